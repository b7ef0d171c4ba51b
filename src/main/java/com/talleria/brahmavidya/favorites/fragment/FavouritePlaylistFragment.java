/*
 * Shows the user's playlists in a swipe-to-refresh list and runs the per-playlist actions offered
 * in a bottom sheet. loadPlaylists fetches from the server through base-class calls and refills
 * the one playlists list that the adapter also reads, so a notify is enough to redraw. An adapter
 * data observer recomputes the empty or no-internet view on every change. Bottom-sheet picks
 * arrive in onItemAction as numeric codes and branch to play, queue, download, rename, edit,
 * delete, add-track or share. Lifecycle order is onAttach (stores the activity), onCreateView
 * (binds views), then onActivityCreated (sets up the list); Otto events for network changes and
 * playlist changes trigger reloads.
 */
package com.talleria.brahmavidya.favorites.fragment;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;

import androidx.annotation.Keep;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.squareup.otto.Subscribe;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.talleria.brahmavidya.playlist.BasePlaylistFragment;
import com.talleria.brahmavidya.core.callback.BottomSheetItemListener;
import com.talleria.brahmavidya.common.dialog.ConfirmDialog;
import com.talleria.brahmavidya.common.bottomsheet.BottomSheetHelper;
import com.talleria.brahmavidya.common.event.PlaylistChangedEvent;
import com.talleria.brahmavidya.favorites.adapter.PlaylistAdapter;
import com.talleria.brahmavidya.home.activity.MainActivity;
import com.talleria.brahmavidya.home.fragment.EditPlaylistFragment;
import com.talleria.brahmavidya.home.fragment.PlayListTrackFragment;
import com.talleria.brahmavidya.home.fragment.SearchFragment;
import com.talleria.brahmavidya.model.BottomSheetModel;
import com.talleria.brahmavidya.observer.RunnableDataObserver;
import com.talleria.brahmavidya.item.listener.PlayListOptionListener;
import com.library.api.response.base.BaseResponse;
import com.library.api.response.home.GetAlbumDataResponse;
import com.library.api.response.home.PlayListDetails;
import com.library.api.response.playlist.GetUsersPlaylistResponse;
import com.library.ui.widget.CustomButton;
import com.library.ui.widget.CustomEditText;
import com.library.ui.widget.CustomLinearLayout;
import com.library.ui.widget.CustomTextView;
import com.library.util.common.Consumer;
import com.library.util.network.NetworkChangeEvent;
import com.library.util.storage.PreferenceStore;

import java.net.ConnectException;
import java.util.ArrayList;
import java.util.List;

import org.baps.akshar_amrutam.R;

public class FavouritePlaylistFragment extends BasePlaylistFragment
        implements PlayListOptionListener, BottomSheetItemListener, SwipeRefreshLayout.OnRefreshListener {

    @BindView(R.id.rv_playlist)
    RecyclerView rvPlaylist;
    @BindView(R.id.ll_empty_view)
    CustomLinearLayout llEmptyView;
    @BindView(R.id.tv_empty_view_title)
    CustomTextView tvEmptyViewTitle;
    @BindView(R.id.tv_empty_view_message)
    CustomTextView tvEmptyViewMessage;
    @BindView(R.id.srl_playlist_favourite)
    SwipeRefreshLayout srlPlaylistFavourite;

    private Unbinder binding;
    private AlertDialog renameDialog;
    private MainActivity activity;
    private PlaylistAdapter favouritePlaylistAdapter;
    /**
     * Shared with the adapter, which is given this list instance, so it is cleared and refilled in
     * place rather than replaced.
     */
    private List<PlayListDetails> playlists = new ArrayList<>();
    private ConfirmDialog deleteDialog;
    private BottomSheetHelper bottomSheet;
    private List<BottomSheetModel> bottomSheetItems = new ArrayList<>();
    /**
     * Registered on each setupRecyclerView and removed in onDestroyView, so observers do not pile
     * up across view recreations.
     */
    private RunnableDataObserver adapterObserver;

    /**
     * Does nothing while a rename dialog is already showing, which prevents stacked dialogs from
     * repeated taps.
     */
    private void showRenamePlaylistDialog(PlayListDetails playlist, int position) {
        if (renameDialog != null && renameDialog.isShowing())
            return;

        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        @SuppressLint("InflateParams") View view = getLayoutInflater().inflate(R.layout.dialog_create_rename_playlist, null);
        CustomTextView tvTitle = view.findViewById(R.id.tv_playlist_popup_title);
        final CustomEditText etPlaylistName = view.findViewById(R.id.et_playlist_name);
        CustomButton btnCancel = view.findViewById(R.id.btn_cancel);
        CustomButton btnAction = view.findViewById(R.id.btn_create);

        tvTitle.setText(getString(R.string.title_rename_playlist));
        btnCancel.setText(getString(R.string.action_cancel));
        btnAction.setText(getString(R.string.action_rename));

        etPlaylistName.setText(playlist.getName());
        // Places the cursor after the current name, e.g. at index 5 for a five-character name.
        etPlaylistName.setSelection(playlist.getName().length());

        btnCancel.setOnClickListener(v -> onRenameCancelClicked(v));
        btnAction.setOnClickListener(v -> onRenameConfirmClicked(etPlaylistName, playlist, position, v));

        builder.setView(view);
        renameDialog = builder.create();

        renameDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        renameDialog.supportRequestWindowFeature(Window.FEATURE_NO_TITLE);
        // Not cancelable, so only the two buttons close it.
        renameDialog.setCancelable(false);
        renameDialog.show();
    }

    /**
     * Clears whichever indicator is active: loadPlaylists shows the full loader only when the
     * swipe spinner is not already running, so exactly one of the two needs to be hidden.
     */
    private void stopRefreshing() {
        if (srlPlaylistFavourite.isRefreshing()) {
            srlPlaylistFavourite.setRefreshing(false);
        } else {
            hideLoader();
        }
    }

    /**
     * isPlay chooses between playing and downloading; isQueueAction is only passed to playTracks.
     * A playlist with no tracks shows an error and neither plays nor downloads.
     */
    private void loadPlaylistTracks(final String id, final int position, final boolean isQueueAction, final boolean isPlay) {
        showLoader();
        fetchAlbumData(id, new Consumer<GetAlbumDataResponse>() {
            @Override
            public void accept(GetAlbumDataResponse t) {
                hideLoader();
                // The track list is copied before it is handed on.
                List tracks = new ArrayList<>(t.getData().getTracks());

                if (tracks.isEmpty()) {
                    showError(getString(R.string.error_tracks_not_available));
                    return;
                }

                if (isPlay)
                    playTracks(tracks, position, id, isQueueAction);
                else
                    downloadTracks(tracks);
            }

            @Override
            public void error(Throwable e) {
                handleError(e);
                hideLoader();
            }
        });
    }

    /**
     * On success the list is replaced in place and the adapter notified, which fires the observer
     * that updates the empty view; on failure the empty view is updated directly, with the
     * no-internet text for a ConnectException.
     */
    private void loadPlaylists() {
        if (!srlPlaylistFavourite.isRefreshing())
            showLoader();

        fetchUserPlaylists(new Consumer<GetUsersPlaylistResponse>() {
            @Override
            public void accept(GetUsersPlaylistResponse t) {
                playlists.clear();
                playlists.addAll(t.getData().getPlaylistData());

                stopRefreshing();
                if (favouritePlaylistAdapter != null) {
                    favouritePlaylistAdapter.notifyDataSetChanged();
                }
            }

            @Override
            public void error(Throwable e) {
                stopRefreshing();
                updateEmptyView(e instanceof ConnectException);
                handleError(e);
            }
        });
    }

    /**
     * Handles the visibility of {@link #rvPlaylist}, {@link #tvEmptyViewTitle}, {@link #tvEmptyViewMessage} and {@link #llEmptyView}.
     *
     * @param isConnectivityError {@code true} for connectivity issue, {@code false} otherwise
     */
    private void updateEmptyView(final boolean isConnectivityError) {
        // The no-internet text only replaces an empty list; if playlists are already shown they
        // stay visible, even after a connection error.
        if (isConnectivityError && (playlists == null || playlists.isEmpty())) {
            rvPlaylist.setVisibility(View.GONE);
            llEmptyView.setVisibility(View.VISIBLE);
            tvEmptyViewTitle.setText(getString(R.string.title_no_internet));
            tvEmptyViewMessage.setText(getString(R.string.message_no_internet));
            return;
        }

        if (playlists == null || playlists.isEmpty()) {
            rvPlaylist.setVisibility(View.GONE);
            llEmptyView.setVisibility(View.VISIBLE);
            tvEmptyViewTitle.setText(getString(R.string.title_empty_favourite_playlist));
            tvEmptyViewMessage.setText(getString(R.string.message_empty_favourite_playlist));
        } else {
            rvPlaylist.setVisibility(View.VISIBLE);
            llEmptyView.setVisibility(View.GONE);
        }
    }

    /**
     * Used by the adapter observer, so the empty view reflects the live connection state on each
     * data change.
     */
    private void updateEmptyViewForConnectivity() {
        updateEmptyView(!networkUtils.isConnected());
    }

    private void onRenameCancelClicked(View v) {
        if (isClickDisabled()) return;
        renameDialog.dismiss();
    }

    /**
     * The name is trimmed before validation. An invalid name leaves the dialog open; a valid one
     * closes it right after the request is sent, and on success the model's name is updated and
     * only that row is redrawn.
     */
    private void onRenameConfirmClicked(CustomEditText etPlaylistName, final PlayListDetails playlist, final int position, View v) {
        if (isClickDisabled()) return;

        final String name = etPlaylistName.getText().toString().trim();
        final String id = playlist.getId();

        if (isValidPlaylistName(name)) {
            renamePlaylist(name, id, new Consumer<BaseResponse>() {
                @Override
                public void accept(BaseResponse t) {
                    showError(t.getMessage());
                    playlist.setName(name);
                    favouritePlaylistAdapter.notifyItemChanged(position);
                    hideLoader();
                }
            });

            renameDialog.dismiss();
        }
    }

    // Action codes: 11 play all, 12 add track, 1 add to queue, 13 rename, 14 edit, 15 delete, 6 download, 7 share
    private void initBottomSheetItems() {
        bottomSheetItems.clear();
        bottomSheetItems.add(new BottomSheetModel(R.drawable.ic_play, getString(R.string.action_play_all), 11));
        bottomSheetItems.add(new BottomSheetModel(R.drawable.ic_add, getString(R.string.action_add_track), 12));
        bottomSheetItems.add(new BottomSheetModel(R.drawable.ic_queue, getString(R.string.action_add_to_queue), 1));
        bottomSheetItems.add(new BottomSheetModel(R.drawable.ic_rename_playlist, getString(R.string.action_rename_playlist), 13));
        bottomSheetItems.add(new BottomSheetModel(R.drawable.ic_edit, getString(R.string.action_edit), 14));
        bottomSheetItems.add(new BottomSheetModel(R.drawable.ic_delete, getString(R.string.action_delete_playlist), 15));
        bottomSheetItems.add(new BottomSheetModel(R.drawable.ic_download, getString(R.string.action_download), 6));
        bottomSheetItems.add(new BottomSheetModel(R.drawable.ic_share, getString(R.string.action_share), 7));
    }

    /**
     * The playlist and its position are captured when the dialog opens, and the same position is
     * removed from the list when the delete succeeds. One ConfirmDialog is created lazily and
     * reused.
     */
    private void showDeleteConfirmation(final int position) {
        final PlayListDetails details = playlists.get(position);

        if (deleteDialog == null)
            deleteDialog = new ConfirmDialog();

        deleteDialog.show(activity, getString(R.string.msg_delete_playlist, details.getName()),
                getString(R.string.action_remove), getString(R.string.action_cancel), new ConfirmDialog.ConfirmListener() {
                    @Override
                    public void onConfirm() {
                        if (isClickDisabled()) return;

                        deletePlaylist(details.getId(), details.getName(), new Consumer<BaseResponse>() {
                            @Override
                            public void accept(BaseResponse t) {
                                showError(t.getMessage());
                                playlists.remove(position);
                                favouritePlaylistAdapter.notifyDataSetChanged();
                                hideLoader();
                            }
                        });
                    }
                });
    }

    @Override
    public void onPlayListAdd(PlayListDetails playlist, int position) {
        if (isClickDisabled()) return;

        String id = playlist.getId();
        String name = playlist.getName();
        String info = playlist.getInfo();
        boolean isUserCreated = playlist.isUserCreated();

        host.onFragmentAttached(PlayListTrackFragment.newInstance(id, "", name, info, isUserCreated));
    }

    @Override
    public void onItemAction(BottomSheetModel model, int source, int position) {
        if (isClickDisabled()) return;

        if (bottomSheet != null)
            bottomSheet.dismiss();

        // Position indexes the shared playlists list as it stands when the action is chosen.
        PlayListDetails details = playlists.get(position);
        if (details == null)
            return;

        final String playlistId = details.getId();
        final String playlistName = details.getName();

        switch (model.getPosition()) {
            case 12:
                host.onFragmentAttached(SearchFragment.newInstance(true, details));
                break;

            case 11:
                // Play all (11) and add to queue (1) both start from track 0 and differ only in
                // isQueueAction; download (6) passes isPlay false, so its queue flag has no
                // effect.
                loadPlaylistTracks(playlistId, 0, false, true);
                break;

            case 14:
                // Editing needs at least one track, so a playlist with a track count of 0 stops
                // here with an error.
                if (details.getTrackCount() == 0L) {
                    showError(getString(R.string.no_tracks_to_edit));
                    return;
                }

                host.onFragmentAttached(EditPlaylistFragment.newInstance(details));
                break;

            case 13:
                showRenamePlaylistDialog(details, position);
                break;

            case 1:
                loadPlaylistTracks(playlistId, 0, true, true);
                break;

            case 6:
                loadPlaylistTracks(playlistId, 0, true, false);
                break;

            case 7:
                // Sharing requires a live connection; the link is built with the "user_playlist"
                // type and an empty second id.
                if (!networkUtils.isConnected()) {
                    showError(getString(R.string.error_internet_connection));
                    return;
                }

                String shareInfo = getResources().getString(R.string.share_message_my_favourite_user_playlist_type_name, playlistName);
                shareCustomLink(playlistName, details.getInfo(), details.getThumbnail(), shareInfo, playlistId, "", "user_playlist");
                break;

            case 15:
                showDeleteConfirmation(position);
                break;
        }
    }

    @Override
    public void onPlayListRemove(PlayListDetails details, int position) {
        if (isClickDisabled()) return;

        if (bottomSheet == null)
            bottomSheet = new BottomSheetHelper();

        bottomSheet.show(activity, bottomSheetItems, this, details, position);
    }

    /**
     * The base-class flag clickable marks first setup. On the first run it builds the adapter over
     * the playlists list and loads from the server, then clears the flag. Later view recreations
     * reuse the existing adapter and data, only re-attaching this fragment as listener and
     * redrawing.
     */
    protected void setupRecyclerView() {
        srlPlaylistFavourite.setOnRefreshListener(this);

        PreferenceStore.getInstance();

        if (clickable) {
            favouritePlaylistAdapter = new PlaylistAdapter(activity, playlists, this);
        } else {
            favouritePlaylistAdapter.setListener(this);
        }

        rvPlaylist.setLayoutManager(new LinearLayoutManager(activity, LinearLayoutManager.VERTICAL, false));
        rvPlaylist.setAdapter(favouritePlaylistAdapter);
        // Every adapter data change re-evaluates the empty view against the current connection
        // state.
        adapterObserver = new RunnableDataObserver(() -> updateEmptyViewForConnectivity());
        favouritePlaylistAdapter.registerAdapterDataObserver(adapterObserver);

        if (clickable) {
            clickable = false;
            loadPlaylists();
        } else {
            favouritePlaylistAdapter.notifyDataSetChanged();
        }

        // Rebuilt each time so the labels come from the current resources.
        initBottomSheetItems();
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        setupRecyclerView();
    }

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);

        if (context instanceof MainActivity) {
            activity = (MainActivity) context;
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_favourite_playlist, container, false);
        binding = ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onDestroyView() {
        // The observer is unregistered before the adapter is detached from the RecyclerView.
        if (adapterObserver != null) {
            favouritePlaylistAdapter.unregisterAdapterDataObserver(adapterObserver);
            adapterObserver = null;
        }

        if (deleteDialog != null)
            deleteDialog.dismiss();

        if (renameDialog != null) {
            renameDialog.dismiss();
            // Cleared so the guard in showRenamePlaylistDialog does not see a dialog from the
            // destroyed view.
            renameDialog = null;
        }

        if (bottomSheet != null)
            bottomSheet.destroy();

        srlPlaylistFavourite.setOnRefreshListener(null);
        // Detaching the adapter releases its link to the view being destroyed; unbind runs last,
        // because the steps above still use bound views.
        rvPlaylist.setAdapter(null);
        super.onDestroyView();
        binding.unbind();
    }

    @Keep
    @Subscribe
    public void onNetworkChange(NetworkChangeEvent event) {
        // Reloads only when the network comes back, no playlists are loaded yet, this fragment is
        // visible and the home tab is not showing.
        if (event.isNetworkAvailable() && (playlists == null || playlists.isEmpty())) {
            if (isVisible() && !isHomeTabShowing()) {
                loadPlaylists();
            }
        }
    }

    @Keep
    @Subscribe
    public void onNewPlaylistCreated(PlaylistChangedEvent event) {
        loadPlaylists();
    }

    @Override
    public void onPause() {
        // Saves the first visible row into the base-class field, e.g. 7 if the user had scrolled
        // so row 7 is at the top.
        selectedPosition = ((LinearLayoutManager) rvPlaylist.getLayoutManager()).findFirstVisibleItemPosition();
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();

        // A value of 0 means nothing to restore; it is reset after use so a later resume does not
        // scroll again.
        if (selectedPosition != 0) {
            ((LinearLayoutManager) rvPlaylist.getLayoutManager()).scrollToPosition(selectedPosition);
            selectedPosition = 0;
        }
    }

    @OnClick({R.id.btn_create_new_playlist})
    public void onViewClicked(View view) {
        // The keyboard is hidden before the click check, so it closes even when the click is
        // ignored.
        hideKeyBoard(view);

        if (isClickDisabled())
            return;

        switch (view.getId()) {
            case R.id.btn_create_new_playlist:
                showCreatePlaylistDialog(false);
                break;
        }
    }

    @Override
    public void onRefresh() {
        // Offline refreshes are rejected with an error and the spinner is stopped at once instead
        // of waiting for a request.
        if (!networkUtils.isConnected()) {
            showError(getString(R.string.error_internet_connection));
            stopRefreshing();
            return;
        }

        loadPlaylists();
    }
}
