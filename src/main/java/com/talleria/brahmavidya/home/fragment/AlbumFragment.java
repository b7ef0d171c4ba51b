/*
 * Shows the playlists of one home panel as a scrollable list with pull-to-refresh, and runs
 * per-playlist actions from a bottom sheet. setupViews binds the shared playlists list to the
 * adapter. It then either loads the panel file through loadPlaylists or, for the pinned-playlist
 * panel, copies in the locally stored playlists. Load results, refreshes and network events all
 * change that same list and then notify the adapter, whose registered observer re-runs
 * updateEmptyState to switch between the list and the empty or no-internet view. Bottom-sheet
 * choices are dispatched by numeric action id in onItemAction, and most track-level actions reach
 * the album's tracks through loadAlbumTracks.
 */
package com.talleria.brahmavidya.home.fragment;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Keep;
import androidx.appcompat.widget.AppCompatImageView;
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
import com.talleria.brahmavidya.item.listener.PlayListClickListener;
import com.talleria.brahmavidya.favorites.adapter.PlaylistTrackAdapter;
import com.talleria.brahmavidya.home.activity.MainActivity;
import com.talleria.brahmavidya.model.BottomSheetModel;
import com.talleria.brahmavidya.common.bottomsheet.BottomSheetHelper;
import com.talleria.brahmavidya.observer.RunnableDataObserver;
import com.library.api.request.home.GetFilePanelRequest;
import com.library.api.response.base.BaseResponse;
import com.library.api.response.favourite.Track;
import com.library.api.response.home.GetAlbumData;
import com.library.api.response.home.GetPlaylistOfPanelDataData;
import com.library.api.response.home.PanelData;
import com.library.api.response.home.PlayListDetails;
import com.library.api.response.metadata.Section;
import com.library.ui.widget.CustomLinearLayout;
import com.library.ui.widget.CustomTextView;
import com.library.util.common.CommonUtils;
import com.library.util.common.Consumer;
import com.library.util.network.NetworkChangeEvent;
import com.library.util.storage.PreferenceStore;

import io.reactivex.SingleObserver;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.net.ConnectException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.baps.akshar_amrutam.R;

/**
 * Keeps its adapter and playlists across view recreation: onDestroyView only detaches them, and
 * setupViews reuses them when clickable is false.
 */
public class AlbumFragment extends BasePlaylistFragment
        implements PlayListClickListener, BottomSheetItemListener, SwipeRefreshLayout.OnRefreshListener {
    private MainActivity mainActivity;
    private Unbinder unbinder;
    /**
     * Shared by reference with the adapter built in setupViews, so each change here must be
     * followed by an adapter notification; filled by loadPlaylists or with local playlists.
     */
    private List<PlayListDetails> playlists = new ArrayList<>();
    /**
     * Refilled on each options click by buildBottomSheetOptions and passed to the bottom sheet;
     * each model's third argument is the action id that onItemAction switches on.
     */
    private List<BottomSheetModel> bottomSheetModels = new ArrayList<>();
    private PlaylistTrackAdapter albumAdapter;
    /**
     * Non-null only while the current view is set up; onDestroyView unregisters and nulls it, so
     * the kept adapter does not collect a second observer when setupViews runs again.
     */
    private RecyclerView.AdapterDataObserver adapterDataObserver;
    private BottomSheetHelper bottomSheetDialog;

    @BindView(R.id.rv_album)
    RecyclerView rvAlbum;

    @BindView(R.id.srl_album)
    SwipeRefreshLayout srlAlbum;

    @BindView(R.id.iv_back)
    AppCompatImageView ivBack;

    @BindView(R.id.tv_toolbar_title)
    CustomTextView tvToolbarTitle;

    @BindView(R.id.tv_toolbar_description)
    CustomTextView tvToolbarDescription;

    @BindView(R.id.ll_empty_view)
    CustomLinearLayout llEmptyView;

    @BindView(R.id.tv_empty_view_title)
    CustomTextView tvEmptyViewTitle;

    @BindView(R.id.tv_empty_view_message)
    CustomTextView tvEmptyViewMessage;

    @BindView(R.id.ll_lazy_loading)
    CustomLinearLayout llLazyLoading;

    private int childCount;
    private PreferenceStore preferenceStore;

    /**
     * Page counter for the panel request. The skip passed to loadPlaylists is pageIndex *
     * pageSize, so pageIndex 2 with pageSize 10 gives skip 20. clearPlaylists resets it to 0, and
     * onError steps it back but never below 0.
     */
    private long pageIndex;
    private long pageSize = 10;
    private Section section;
    private PanelData panelData;

    private void updateEmptyState(boolean isNetworkFailure) {
        // The no-internet message is shown only when nothing is loaded; with rows already on
        // screen a network failure leaves the list visible. A null list counts as empty.
        boolean shouldShowNetworkError =
                isNetworkFailure && (playlists == null || playlists.isEmpty());
        if (shouldShowNetworkError) {
            rvAlbum.setVisibility(View.GONE);
            llEmptyView.setVisibility(View.VISIBLE);
            tvEmptyViewTitle.setText(getString(R.string.title_no_internet));
            tvEmptyViewMessage.setText(getString(R.string.message_no_internet));
        } else if (playlists == null || playlists.isEmpty()) {
            rvAlbum.setVisibility(View.GONE);
            llEmptyView.setVisibility(View.VISIBLE);
            tvEmptyViewTitle.setText(getString(R.string.title_no_record_found));
            tvEmptyViewMessage.setText(getString(R.string.message_no_record_found));
        } else {
            rvAlbum.setVisibility(View.VISIBLE);
            llEmptyView.setVisibility(View.GONE);
        }
    }

    private void refreshEmptyStateForConnection() {
        // Uses the current connection state rather than a request result, so after any adapter
        // change an empty list reads as no internet while offline and as no records while online.
        boolean isNetworkFailure = !networkUtils.isConnected();
        updateEmptyState(isNetworkFailure);
    }

    public static AlbumFragment newInstance(Section section, PanelData panelData) {
        // These keys must match the ones read back in onCreateView.
        Bundle bundle = new Bundle();
        bundle.putParcelable("section", section);
        bundle.putParcelable("header_data_model", panelData);
        AlbumFragment fragment = new AlbumFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    private void clearPlaylists() {
        // Resetting pageIndex makes the next loadPlaylists call use skip 0, which replaces the
        // list instead of appending and shows the full-screen loader unless the refresh spinner is
        // active.
        if (playlists != null) {
            playlists.clear();
            if (albumAdapter != null) {
                albumAdapter.notifyDataSetChanged();
            }
        }
        pageIndex = 0;
    }

    private void buildBottomSheetOptions(PlayListDetails playListDetails) {
        // Cleared first because the same list is reused across option clicks. The numeric ids must
        // match the cases in onItemAction. Only one favourite entry is added: id 4 when
        // isFavouriteAlbum reports the playlist, otherwise id 9.
        bottomSheetModels.clear();
        bottomSheetModels.add(new BottomSheetModel(R.drawable.ic_play, getString(R.string.action_play_now), 21));
        bottomSheetModels.add(
                new BottomSheetModel(R.drawable.ic_playlist, getString(R.string.action_add_to_playlist), 2));
        bottomSheetModels.add(
                new BottomSheetModel(R.drawable.ic_queue, getString(R.string.action_add_to_queue), 1));
        if (isFavouriteAlbum(playListDetails.getId())) {
            bottomSheetModels.add(new BottomSheetModel(R.drawable.ic_favorite,
                    getString(R.string.action_remove_from_favourite), 4));
        } else {
            bottomSheetModels.add(new BottomSheetModel(R.drawable.ic_favorite,
                    getString(R.string.action_add_to_favourite), 9));
        }
        bottomSheetModels.add(new BottomSheetModel(R.drawable.ic_mark_all,
                getString(R.string.action_mark_all_as_listen), 16));
        bottomSheetModels.add(new BottomSheetModel(R.drawable.ic_unmark_all,
                getString(R.string.action_unmark_all_as_listen), 25));
        bottomSheetModels.add(
                new BottomSheetModel(R.drawable.ic_download, getString(R.string.action_download), 6));
        bottomSheetModels.add(new BottomSheetModel(R.drawable.ic_share, getString(R.string.action_share), 7));
    }

    /**
     * loadPlaylists shows the loader only when srlAlbum.isRefreshing() is false, so the same check decides
     * which indicator to stop.
     */
    private void hideLoadingIndicators() {
        llLazyLoading.setVisibility(View.GONE);
        if (srlAlbum.isRefreshing()) {
            srlAlbum.setRefreshing(false);
        } else {
            hideLoader();
        }
    }

    private void logAlbumOpenEvent(String albumId, String albumName) {
        Map<String, String> params = new HashMap<>();
        params.put("album_id", albumId);
        params.put("album_name", albumName);
        // Logged each time a playlist row is opened, before the track screen is attached.
        analyticsHelper.logAnalyticsEvent("event_album_open", params);
    }


    private void loadPlaylists(long skip) {
        // A non-zero pageIndex means a later page, shown with the small bottom indicator. The
        // first page uses the full loader, except during pull-to-refresh, where the spinner
        // already shows progress.
        if (pageIndex != 0) {
            llLazyLoading.setVisibility(View.VISIBLE);
        } else {
            llLazyLoading.setVisibility(View.GONE);
            if (!srlAlbum.isRefreshing()) {
                showLoader();
            }
        }
        GetFilePanelRequest getFilePanelRequest = new GetFilePanelRequest();
        // The panel's content is fetched as a file named after the panel id plus .json; the beta
        // flag is read again in onSuccess to filter the results.
        getFilePanelRequest.setFileName(panelData.getId() + ".json");
        getFilePanelRequest.setType("panel");
        getFilePanelRequest.setBetaEnabled(preferenceStore.isBetaEnabled());
        // flatMapIterable splits the response's playlist entries into single items, and toList
        // gathers them back into one list. The request runs on a new thread, and the result
        // arrives on the main thread, where views and the shared list are touched.
        apiManager.callGetPanelFile(getFilePanelRequest)
                .flatMapIterable(GetPlaylistOfPanelDataData::getPlaylistData)
                .toList()
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new SingleObserver<List<PlayListDetails>>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        // Adding the subscription to mCompositeDisposable lets it be disposed
                        // together with the fragment's other subscriptions.
                        mCompositeDisposable.add(d);
                    }

                    @Override
                    public void onSuccess(List<PlayListDetails> responses) {
                        responses.isEmpty();
                        // A skip of 0 means the first page, so earlier rows are dropped; any other
                        // skip appends, for example skip 20 keeps the existing rows and adds the
                        // new ones after them.
                        if (skip == 0) {
                            playlists.clear();
                        }
                        boolean isBeta = preferenceStore.isBetaEnabled();
                        for (PlayListDetails playListDetails : responses) {
                            // Only entries whose status is visible under the current beta setting
                            // are kept, so the list can end up shorter than the response, or
                            // empty.
                            if (CommonUtils.isFieldVisibleForUser(isBeta, playListDetails.getStatus())) {
                                playlists.add(playListDetails);
                            }
                        }
                        if (albumAdapter != null) {
                            albumAdapter.notifyDataSetChanged();
                        }
                        hideLoadingIndicators();
                    }

                    @Override
                    public void onError(Throwable e) {
                        hideLoadingIndicators();
                        // A failed page does not count: pageIndex goes back one and is clamped, so
                        // a failure at 0 gives -1 and then 0 again.
                        pageIndex--;
                        pageIndex = pageIndex > 0 ? pageIndex : 0;
                        childCount = rvAlbum.getChildCount();
                        // Only a ConnectException counts as a network failure; any other error
                        // shows the no-records view when the list is empty, and handleError still
                        // receives every error.
                        boolean isNetworkFailure = e instanceof ConnectException;
                        updateEmptyState(isNetworkFailure);
                        handleError(e);
                    }
                });
    }



    /**
     * clickType picks the action on the filtered tracks: 1 plays from position, 6 downloads, 16
     * marks them listened here, 25 marks them not listened. Any other value only hides the loader.
     */
    private void loadAlbumTracks(String albumId, int position, boolean isTopPressed, int clickType) {
        // The loader is hidden on every path below: after the action, when no visible tracks
        // remain, and on error.
        showLoader();
        fetchAlbumFile(albumId, new Consumer<GetAlbumData>() {
            @Override
            public void accept(GetAlbumData getAlbumData) {
                boolean isBeta = preferenceStore.isBetaEnabled();
                List<Track> trackList = new ArrayList();
                // Tracks whose status is not visible under the beta setting are dropped before any
                // action, so each action works only on tracks the user can see.
                for (final Track track : getAlbumData.getTracks()) {
                    if (CommonUtils.isFieldVisibleForUser(isBeta, track.getTracksDetails().getStatus())) {
                        trackList.add(track);
                    }
                }
                if (trackList.isEmpty()) {
                    showError(getString(R.string.error_tracks_not_available));
                    hideLoader();
                    return;
                }
                switch (clickType) {
                    case 1:
                        playTracks(trackList, position, albumId, isTopPressed);
                        break;
                    case 6:
                        downloadTracks(trackList);
                        break;
                    case 16:
                        markTracksListenedLocally(trackList);
                        break;
                    case 25:
                        markTracksNotListenedLocally(trackList);
                        break;
                }
                hideLoader();
            }

            @Override
            public void error(Throwable throwable) {
                handleError(throwable);
                hideLoader();
            }
        });
    }

    @Override
    public void onPlayListPlay(final PlayListDetails playListDetails, int position) {
        // Ignored while clicks are disabled; each click handler here makes the same check first.
        if (isClickDisabled())
            return;
        logAlbumOpenEvent(playListDetails.getId(), playListDetails.getName());
        // Opens the album's track list through the host, passing the playlist's id, name, info and
        // user-created flag.
        host.onFragmentAttached(PlayListTrackFragment.newInstance(playListDetails.getId(), "", playListDetails.getName(), playListDetails.getInfo(), playListDetails.isUserCreated()));
    }

    @Override
    public void onPlayListOptions(PlayListDetails playListDetails, int position) {
        if (isClickDisabled())
            return;
        // Created on first use and reused for later clicks; onDestroyView dismisses it.
        if (bottomSheetDialog == null) {
            bottomSheetDialog = new BottomSheetHelper();
        }
        buildBottomSheetOptions(playListDetails);
        // The adapter position goes with the sheet and comes back as the last argument of
        // onItemAction, where it indexes the same shared playlists list the adapter shows.
        bottomSheetDialog.showBottomSheet(mainActivity, bottomSheetModels, this, playListDetails, position);
    }

    @Override
    public void onItemAction(BottomSheetModel bottomSheetModel, int listPosition, final int position) {
        if (isClickDisabled())
            return;
        if (bottomSheetDialog != null) {
            bottomSheetDialog.hide();
        }
        final PlayListDetails playlist = playlists.get(position);
        if (playlist == null) {
            return;
        }
        final String playlistId = playlist.getId();
        final String playlistName = playlist.getName();

        // Action ids are the ones given in buildBottomSheetOptions
        switch (bottomSheetModel.getPosition()) {
            // Ids 1 and 21 both reach playTracks through clickType 1 and differ only in the
            // isTopPressed flag: true here, false for 21.
            case 1:
                loadAlbumTracks(playlistId, 0, true, 1);
                break;
            case 2:
                showAddToPlaylistDialog(playlistId);
                break;
            case 4:
                // On success the server message is shown, the row's favourite flag is cleared, and
                // only that row is redrawn; case 9 does the reverse.
                removeFromFavourites(playlistId, "playlist", new Consumer<BaseResponse>() {
                    @Override
                    public void accept(BaseResponse baseResponse) {
                        showError(baseResponse.getMessage());
                        playlist.setFavourite(false);
                        albumAdapter.notifyItemChanged(position);
                    }
                });
                break;
            case 6:
                loadAlbumTracks(playlistId, 0, true, 6);
                break;
            case 7:
                // Sharing needs a connection; offline it shows an error and returns without
                // sharing.
                if (!networkUtils.isConnected()) {
                    showError(getString(R.string.error_internet_connection));
                    return;
                }
                // The share text has a favourite variant when the playlist is flagged as
                // favourite; both variants name the type as album.
                String message = playlist.isFavourite() ? getString(R.string.share_message_my_favourite_type_name,
                        getString(R.string.album), playlistName) :
                        getString(R.string.share_message_type_name, getString(R.string.album), playlistName);
                shareCustomLink(playlistName, playlist.getInfo(), playlist.getThumbnail(), message, playlistId, "", "system_playlist");
                break;
            case 9:
                addToFavourites(playlistId, null, "playlist", new Consumer<BaseResponse>() {
                    @Override
                    public void accept(BaseResponse baseResponse) {
                        showError(baseResponse.getMessage());
                        playlist.setFavourite(true);
                        albumAdapter.notifyItemChanged(position);
                    }
                });
                break;
            case 16:
                // The server call runs first, and only after it succeeds are the album's tracks
                // fetched again with clickType 16 so they are also marked listened locally. Case
                // 25 does the same for not listened.
                markTrackAsListened(playlistId, true, new Consumer<BaseResponse>() {
                    @Override
                    public void accept(BaseResponse baseResponse) {
                        hideLoader();
                        showError(baseResponse.getMessage());
                        loadAlbumTracks(playlistId, 0, true, 16);
                    }
                });
                break;
            case 21:
                loadAlbumTracks(playlistId, 0, false, 1);
                break;
            case 25:
                markTrackAsNotListened(playlistId, true, new Consumer<BaseResponse>() {
                    @Override
                    public void accept(BaseResponse baseResponse) {
                        hideLoader();
                        showError(baseResponse.getMessage());
                        loadAlbumTracks(playlistId, 0, true, 25);
                    }
                });
                break;
        }
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        setupViews();
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // mainActivity stays null when attached to any other context; setupViews, the bottom sheet
        // and the back button all use it.
        if (context instanceof MainActivity) {
            this.mainActivity = (MainActivity) context;
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_album, container, false);
        // Views are bound before the arguments are read; unbinder is released in onDestroyView
        // after super.
        unbinder = ButterKnife.bind(this, view);
        Bundle bundle = getArguments();
        if (bundle != null) {
            section = bundle.getParcelable("section");
            panelData = bundle.getParcelable("header_data_model");
        }
        return view;
    }

    @Override
    public void onDestroyView() {
        // Stops whichever indicator is showing, so no loader outlives the view.
        hideLoadingIndicators();
        if (adapterDataObserver != null) {
            // The adapter outlives the view, so its observer and the RecyclerView's adapter
            // reference are removed here; otherwise the kept adapter would still call into this
            // view's widgets after unbind clears them.
            albumAdapter.unregisterAdapterDataObserver(adapterDataObserver);
            adapterDataObserver = null;
        }
        if (bottomSheetDialog != null) {
            bottomSheetDialog.dismiss();
        }
        srlAlbum.setOnRefreshListener(null);
        rvAlbum.setAdapter(null);
        super.onDestroyView();
        unbinder.unbind();
    }

    @Keep
    @Subscribe
    public void onNetworkChange(NetworkChangeEvent event) {
        // Reloads only when the network returns, the list is empty, this fragment is visible,
        // the home tab is not showing and the panel is not a pinned-playlist panel.
        if (event.isNetworkAvailable() && (playlists == null || playlists.isEmpty()) && isVisible() && !isHomeTabShowing()
                && !panelData.getPanelTypeDetails().getSlug().equals("userPinnedPlaylist")) {
            loadPlaylists(pageIndex * pageSize);
        }
    }

    @Override
    public void onPause() {
        // The first visible row is kept in selectedPosition and scrolled back to in onResume.
        selectedPosition = ((LinearLayoutManager) rvAlbum.getLayoutManager()).findFirstVisibleItemPosition();
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        // 0 is the default and needs no scroll; the value is reset so each saved position is used
        // once.
        if (selectedPosition != 0) {
            ((LinearLayoutManager) rvAlbum.getLayoutManager()).scrollToPosition(selectedPosition);
            selectedPosition = 0;
        }
    }

    @OnClick({R.id.iv_back})
    public void onViewClicked(View view) {
        // The keyboard is hidden even when the click is then ignored.
        hideKeyBoard(view);
        if (isClickDisabled())
            return;

        switch (view.getId()) {
            case R.id.iv_back:
                mainActivity.onBackPressed();
                break;
        }
    }

    @Override
    public void onRefresh() {
        // Offline, the current rows and pageIndex are kept, so the load below uses the existing
        // skip; for example pageIndex 2 gives skip 20, which appends instead of replacing.
        if (networkUtils.isConnected()) {
            clearPlaylists();
        }
        // Pinned playlists are kept locally and are not loaded from the panel file
        if (panelData.getPanelTypeDetails().getSlug().equals("userPinnedPlaylist")) {
            // Local playlists replace the list whether or not a connection exists, and no request
            // is made.
            playlists.clear();
            playlists.addAll(getLocalPlaylists());
            hideLoadingIndicators();
            albumAdapter.notifyDataSetChanged();
        } else {
            loadPlaylists(pageIndex * pageSize);
        }
    }

    protected void setupViews() {
        ivBack.setImageResource(R.drawable.ic_back);
        tvToolbarTitle.setText(panelData.getName());
        tvToolbarDescription.setText(section.getName());
        srlAlbum.setOnRefreshListener(this);
        preferenceStore = PreferenceStore.getInstance();

        // clickable true marks a first setup: the list is emptied, a new adapter is built over it
        // and the data is loaded. When false, the kept adapter and rows are reused and only the
        // listener is pointed at this instance.
        if (clickable)
            clearPlaylists();

        if (clickable)
            albumAdapter = new PlaylistTrackAdapter(mainActivity, playlists, this);
        else
            albumAdapter.setListener(this);
        rvAlbum.setLayoutManager(new LinearLayoutManager(mainActivity, RecyclerView.VERTICAL, false));
        rvAlbum.setAdapter(albumAdapter);

        // The observer wraps refreshEmptyStateForConnection, so each adapter notification
        // re-evaluates the empty view.
        adapterDataObserver = new RunnableDataObserver(() -> refreshEmptyStateForConnection());
        albumAdapter.registerAdapterDataObserver(adapterDataObserver);

        if (panelData == null) {
            return;
        }
        if (clickable) {
            // Cleared before loading, so a later setupViews for a recreated view reuses the loaded
            // rows instead of fetching again.
            clickable = false;
            if (panelData.getPanelTypeDetails().getSlug().equals("userPinnedPlaylist")) {
                playlists.clear();
                playlists.addAll(getLocalPlaylists());
            } else {
                // pageIndex is 0 here because clearPlaylists has just reset it.
                loadPlaylists(pageIndex);
            }
        } else {
            albumAdapter.notifyDataSetChanged();
        }
    }
}
