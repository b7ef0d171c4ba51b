/*
 * Shows the signed-in user's listening history from the local DatabaseManager as a list, with a
 * clear-all action and a per-track options sheet. onCreateView binds the views, and
 * onActivityCreated then runs setupViews, which builds the adapter over the shared tracks list and
 * registers an observer so each adapter notification calls updateEmptyView. loadHistory refills
 * tracks for the stored user id, both at setup and when a ClearHistoryEvent arrives. Removals
 * change the database and tracks, then notify the adapter. onDestroyView unregisters the observer,
 * dismisses the dialog and releases the sheet before the views are unbound.
 */
package com.talleria.brahmavidya.profile.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Keep;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.squareup.otto.Subscribe;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.talleria.brahmavidya.core.callback.BottomSheetItemListener;
import com.talleria.brahmavidya.db.repository.DatabaseManager;
import com.talleria.brahmavidya.common.dialog.ConfirmDialog;
import com.talleria.brahmavidya.common.bottomsheet.BottomSheetHelper;
import com.talleria.brahmavidya.common.event.ClearHistoryEvent;
import com.talleria.brahmavidya.favorites.adapter.TrackAdapter;
import com.talleria.brahmavidya.home.activity.MainActivity;
import com.talleria.brahmavidya.home.fragment.LyricsFragment;
import com.talleria.brahmavidya.home.fragment.PlayListTrackFragment;
import com.talleria.brahmavidya.item.listener.TrackClickListener;
import com.talleria.brahmavidya.model.BottomSheetModel;
import com.talleria.brahmavidya.observer.RunnableDataObserver;
import com.library.api.response.base.BaseResponse;
import com.library.api.response.favourite.Track;
import com.library.api.response.favourite.TrackDetails;
import com.library.api.response.metadata.ContentType;
import com.library.api.response.metadata.MetaDataData;
import com.library.ui.widget.CustomLinearLayout;
import com.library.ui.widget.CustomTextView;
import com.library.util.common.Consumer;
import com.library.util.storage.PreferenceStore;

import java.util.ArrayList;
import java.util.List;

import org.baps.akshar_amrutam.R;

public class HistoryFragment extends BaseProfileFragment implements TrackClickListener, BottomSheetItemListener {

    @BindView(R.id.toolbar_with_left_icon)
    Toolbar toolbarWithLeftIcon;
    @BindView(R.id.iv_back)
    AppCompatImageView ivBack;
    @BindView(R.id.tv_toolbar_title)
    CustomTextView tvToolbarTitle;
    @BindView(R.id.iv_toolbar_right)
    AppCompatImageView ivToolbarRight;
    @BindView(R.id.ll_empty_view)
    CustomLinearLayout llEmptyView;
    @BindView(R.id.tv_empty_view_title)
    CustomTextView tvEmptyViewTitle;
    @BindView(R.id.tv_empty_view_message)
    CustomTextView tvEmptyViewMessage;
    @BindView(R.id.rv_history)
    RecyclerView rvHistory;
    private Unbinder unbinder;
    private TrackAdapter adapter;
    private RecyclerView.AdapterDataObserver adapterDataObserver;
    /**
     * This list instance is handed to TrackAdapter, so it must be changed in place; assigning a
     * new list would leave the adapter showing the old one.
     */
    private List<Track> tracks = new ArrayList<>();
    private ConfirmDialog confirmDialog;
    private BottomSheetHelper trackBottomSheet;
    /**
     * Rebuilt by buildBottomSheetModels each time an options sheet opens, so it always matches the
     * track that was tapped.
     */
    private List<BottomSheetModel> bottomSheetModels = new ArrayList<>();
    /**
     * Null until setupViews runs, so loadHistory and the dialog callbacks need setupViews to have
     * run first.
     */
    private DatabaseManager historyRepository = null;

    public static HistoryFragment newInstance() {
        Bundle args = new Bundle();
        HistoryFragment fragment = new HistoryFragment();
        // The arguments bundle is empty; the fragment reads everything it needs from the
        // repository and PreferenceStore.
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        View view = inflater.inflate(R.layout.fragment_history, container, false);
        unbinder = ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setHasOptionsMenu(true);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        setupViews();
    }

    /**
     * Needs the host activity to be MainActivity; any other host fails the cast when the toolbar
     * is set up.
     */
    protected void setupViews() {
        historyRepository = new DatabaseManager();

        ((MainActivity) getActivity()).setSupportActionBar(toolbarWithLeftIcon);
        // The clear-all icon starts visible; updateEmptyView hides it once the list is empty.
        ivToolbarRight.setVisibility(View.VISIBLE);
        ivToolbarRight.setImageResource(R.drawable.ic_clear);
        ivBack.setImageResource(R.drawable.ic_back);
        tvToolbarTitle.setText(getString(R.string.history));

        adapter = new TrackAdapter(getActivity(), tracks, this, true);
        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity(), RecyclerView.VERTICAL, false);
        rvHistory.setLayoutManager(layoutManager);
        rvHistory.setAdapter(adapter);
        // The observer is registered before loadHistory, so the first notifyDataSetChanged already
        // decides between the list and the empty view.
        adapterDataObserver = new RunnableDataObserver(this::updateEmptyView);
        adapter.registerAdapterDataObserver(adapterDataObserver);

        loadHistory();
    }

    private void loadHistory() {
        tracks.clear();
        // A null result from getHistory is handled like an empty list, which leaves tracks empty
        // and shows the empty view.
        List<Track> tracksFromLocal = historyRepository.getHistory(PreferenceStore.getInstance().getUserId());
        if(tracksFromLocal != null && !tracksFromLocal.isEmpty()) {
            tracks.addAll(tracksFromLocal);
        }
        // This notification reaches the observer, which calls updateEmptyView.
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onDestroyView() {
        // The observer is removed while the adapter is still reachable, before the adapter is
        // detached below.
        if (adapterDataObserver != null) {
            adapter.unregisterAdapterDataObserver(adapterDataObserver);
            adapterDataObserver = null;
        }
        if (confirmDialog != null) {
            confirmDialog.dismiss();
        }
        if (trackBottomSheet != null) {
            trackBottomSheet.release();
        }
        // Detaching the adapter before unbind means the RecyclerView stops drawing rows just
        // before its field is set to null.
        rvHistory.setAdapter(null);
        super.onDestroyView();
        // unbind sets every bound view field to null, so no view may be used after this point.
        unbinder.unbind();
    }

    @Keep
    @Subscribe
    public void onClearHistoryData(ClearHistoryEvent event) {
        loadHistory();
    }

    @OnClick({R.id.iv_back, R.id.iv_toolbar_right})
    public void onViewClicked(View view) {
        // The keyboard is hidden before the disabled-click check, so it closes even when the click
        // is then ignored.
        hideKeyBoard(view);
        if (isClickDisabled()) {
            return;
        }
        switch (view.getId()) {
            case R.id.iv_back:
                getActivity().onBackPressed();
                break;
            case R.id.iv_toolbar_right:
                showRemoveAllDialog();
                break;
            default:
                break;
        }
    }

    /**
     * For example, after clear-all leaves tracks empty, the list and clear icon are hidden and the
     * empty-history title and message are shown.
     */
    private void updateEmptyView() {
        if (tracks == null || tracks.isEmpty()) {
            ivToolbarRight.setVisibility(View.GONE);
            rvHistory.setVisibility(View.GONE);
            llEmptyView.setVisibility(View.VISIBLE);
            tvEmptyViewTitle.setText(getString(R.string.title_empty_history));
            tvEmptyViewMessage.setText(getString(R.string.message_empty_history));
        } else {
            rvHistory.setVisibility(View.VISIBLE);
            llEmptyView.setVisibility(View.GONE);
        }
    }

    private void showRemoveAllDialog() {
        // One ConfirmDialog is created lazily and reused by both the clear-all and the
        // single-remove flows.
        if (confirmDialog == null) {
            confirmDialog = new ConfirmDialog();
        }
        confirmDialog.show(
                getActivity(),
                getString(R.string.confirmation_msg_remove_history),
                getString(R.string.action_remove),
                getString(R.string.action_cancel),
                new ConfirmDialog.ConfirmListener() {
                    @Override
                    public void onConfirm() {
                        // Clicks are checked again at confirm time, because the dialog can stay
                        // open while click handling becomes disabled.
                        if (isClickDisabled()) {
                            return;
                        }
                        // History is cleared both in the database and in memory, and the
                        // notification then switches to the empty view.
                        historyRepository.clearHistory(PreferenceStore.getInstance().getUserId());
                        tracks.clear();
                        adapter.notifyDataSetChanged();
                    }
                });
    }

    // The last argument of each entry is the action id handled in onItemAction.
    private void buildBottomSheetModels(Track trackDetails) {
        // List order is the order shown in the sheet. Paired actions change id with state:
        // favourite uses 4 or 9, listened uses 24 or 5, and lyrics is added only when the details
        // ask for it.
        bottomSheetModels.clear();

        bottomSheetModels.add(new BottomSheetModel(R.drawable.ic_play, getString(R.string.action_play_now), 21));
        bottomSheetModels.add(new BottomSheetModel(R.drawable.ic_queue, getString(R.string.action_add_to_queue), 1));
        bottomSheetModels.add(new BottomSheetModel(R.drawable.ic_playlist, getString(R.string.action_add_to_playlist), 2));
        if (isFavouriteTrack(trackDetails.getId())) {
            bottomSheetModels.add(new BottomSheetModel(R.drawable.ic_favorite,
                    getString(R.string.action_remove_from_favourite), 4));
        } else {
            bottomSheetModels.add(new BottomSheetModel(R.drawable.ic_favorite,
                    getString(R.string.action_add_to_favourite), 9));
        }
        bottomSheetModels.add(new BottomSheetModel(R.drawable.ic_album, getString(R.string.action_go_to_album), 3));
        bottomSheetModels.add(new BottomSheetModel(R.drawable.ic_download, getString(R.string.action_download), 6));

        // The listened check uses the id of the track details, while the favourite check above
        // uses the track's own id.
        if (isTrackListened(trackDetails.getTracksDetails().getId())) {
            bottomSheetModels.add(new BottomSheetModel(R.drawable.ic_unmark_all, getString(R.string.action_unmark_as_listen), 24));
        } else {
            bottomSheetModels.add(new BottomSheetModel(R.drawable.ic_check, getString(R.string.action_mark_as_listen), 5));
        }
        bottomSheetModels.add(new BottomSheetModel(R.drawable.ic_clear, getString(R.string.action_remove_from_history), 18));
        if (trackDetails.getTracksDetails().isShouldDisplayLyrics()) {
            bottomSheetModels.add(new BottomSheetModel(R.drawable.ic_lyrics, getString(R.string.action_lyrics), 23));
        }
        bottomSheetModels.add(new BottomSheetModel(R.drawable.ic_share, getString(R.string.action_share), 7));
    }

    /**
     * The position and the Track are captured when the dialog opens, and onConfirm uses both of
     * these captured values.
     */
    private void showRemoveTrackDialog(final int position) {
        final Track model = tracks.get(position);
        if (confirmDialog == null) {
            confirmDialog = new ConfirmDialog();
        }
        confirmDialog.show(
                getActivity(),
                getString(R.string.msg_remove_from_history, model.getName()),
                getString(R.string.action_remove),
                getString(R.string.action_cancel),
                new ConfirmDialog.ConfirmListener() {
                    @Override
                    public void onConfirm() {
                        if (isClickDisabled()) {
                            return;
                        }
                        // The entry is deleted from the database by track id, and from the list by
                        // the captured position.
                        historyRepository.removeFromHistory(PreferenceStore.getInstance().getUserId(), model.getId());
                        showError(getString(R.string.msg_track_removed_from_history, model.getName()));
                        tracks.remove(position);
                        adapter.notifyDataSetChanged();
                    }
                });
    }

    @Override
    public void onTrackPlay(Track track, int position) {
        if (isClickDisabled()) {
            return;
        }
        // Play Now in the sheet (id 21) makes this same call, and Add to Queue (id 1) differs only
        // in passing true.
        playTrack(track, track.getPlaylistId(), false);
    }

    @Override
    public void onTrackOptions(Track track, int position) {
        if (isClickDisabled()) {
            return;
        }
        if (trackBottomSheet == null) {
            trackBottomSheet = new BottomSheetHelper();
        }
        buildBottomSheetModels(track);
        // The track and its position go to the sheet, which hands the position back to
        // onItemAction for the chosen row.
        trackBottomSheet.show(getActivity(), bottomSheetModels, this, track, position, true);
    }

    @Override
    public void onItemAction(BottomSheetModel model, int bottomSheetType, int position) {
        if (isClickDisabled()) {
            return;
        }
        if (trackBottomSheet != null) {
            trackBottomSheet.dismiss();
        }
        Track track = tracks.get(position);
        if (track == null) {
            return;
        }
        TrackDetails trackDetails = track.getTracksDetails();
        if (trackDetails == null) {
            return;
        }
        // The metadata is used only by the share action, to look up the track's content type name.
        MetaDataData metaDataData = PreferenceStore.getInstance().getMetaData();
        String id = track.getId();
        String name = trackDetails.getName();
        switch (model.getPosition()) {
            case 1:
                playTrack(track, track.getPlaylistId(), true);
                break;
            case 2:
                List<String> trackIds = new ArrayList<>();
                trackIds.add(id);
                refreshAddToPlaylistDialog(trackIds, null);
                break;
            case 3:
                // Only the album and share actions check the network here; the user sees an error
                // message and nothing else happens.
                if (!networkUtils.isConnected()) {
                    showError(getString(R.string.error_internet_connection));
                    return;
                }
                host.onFragmentAttached(PlayListTrackFragment.newInstance(trackDetails.getAlbumId(), "", "", "", false));
                break;
            case 6:
                downloadTrack(track);
                break;
            case 5:
                // When the call succeeds, the callback hides the loader, shows the server's
                // message and updates the listened state kept on the device.
                markTrackAsListened(id, false, new Consumer<BaseResponse>() {
                    @Override
                    public void accept(BaseResponse baseResponse) {
                        hideLoader();
                        showError(baseResponse.getMessage());
                        markTrackListenedLocally(track);
                    }
                });
                break;
            case 9:
                addToFavourites(id, track, "track", new Consumer<BaseResponse>() {
                    @Override
                    public void accept(BaseResponse baseResponse) {
                        showError(baseResponse.getMessage());
                        // The change is made on the shared TrackDetails object, and
                        // notifyItemChanged redraws only that row.
                        trackDetails.setFavourite(true);
                        adapter.notifyItemChanged(position);
                    }
                });
                break;
            case 4:
                removeFromFavourites(id, "track", new Consumer<BaseResponse>() {
                    @Override
                    public void accept(BaseResponse baseResponse) {
                        showError(baseResponse.getMessage());
                        trackDetails.setFavourite(false);
                        adapter.notifyItemChanged(position);
                    }
                });
                break;
            case 7:
                if (!networkUtils.isConnected()) {
                    showError(getString(R.string.error_internet_connection));
                    return;
                }
                String trackContentType = "";
                // If several content types match, the last one wins; with no match,
                // trackContentType stays empty.
                for (ContentType contentType : metaDataData.getContentTypes()) {
                    if (contentType.getId().equals(trackDetails.getContentTypeId())) {
                        trackContentType = contentType.getName();
                    }
                }
                // A favourite track uses the my-favourite wording with its content type name; any
                // other track uses the generic wording with the track label.
                String message = trackDetails.isFavourite() ? getString(R.string.share_message_my_favourite_type_name, trackContentType, name) :
                        getString(R.string.share_message_type_name, getString(R.string.track), name);
                shareCustomLink(name, trackDetails.getArtist(), trackDetails.getThumbnail(), message, id, trackDetails.getAlbumId(), "track");
                break;
            case 21:
                playTrack(track, track.getPlaylistId(), false);
                break;
            case 24:
                markTrackAsNotListened(id, false, new Consumer<BaseResponse>() {
                    @Override
                    public void accept(BaseResponse baseResponse) {
                        hideLoader();
                        showError(baseResponse.getMessage());
                        markTrackNotListenedLocally(track);
                    }
                });
                break;
            case 23:
                // Lyrics opens without a network check, unlike the album and share actions.
                host.onFragmentAttached(LyricsFragment.newInstance(id));
                break;
            case 18:
                showRemoveTrackDialog(position);
                break;
            default:
                break;
        }
    }
}
