/*
 * Shows the user's favourite tracks as a paged, pull-to-refresh list and carries out the actions
 * offered on each track. loadFavouriteTracksPage fetches pageSize tracks at an offset and merges
 * them into the shared tracks list that the adapter renders. A scroll listener asks for the next
 * page as the list nears its end, and an adapter data observer switches between the list and an
 * empty or offline view. Tapping a track fetches the favourites again and plays them, while the
 * options sheet builds numeric action codes that onItemAction dispatches. The clickable flag, set
 * by a local broadcast, decides in initViews whether the list is reset and reloaded or the
 * existing adapter is reused.
 */
package com.talleria.brahmavidya.favorites.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Keep;
import androidx.appcompat.widget.Toolbar;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.squareup.otto.Subscribe;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.talleria.brahmavidya.playlist.BasePlaylistFragment;
import com.talleria.brahmavidya.core.callback.BottomSheetItemListener;
import com.talleria.brahmavidya.item.listener.TrackClickListener;
import com.talleria.brahmavidya.favorites.adapter.TrackAdapter;
import com.talleria.brahmavidya.home.activity.MainActivity;
import com.talleria.brahmavidya.home.fragment.LyricsFragment;
import com.talleria.brahmavidya.home.fragment.PlayListTrackFragment;
import com.talleria.brahmavidya.model.BottomSheetModel;
import com.talleria.brahmavidya.model.QueuedTrack;
import com.talleria.brahmavidya.player.AudioPlayer;
import com.talleria.brahmavidya.player.listener.TrackActionListener;
import com.talleria.brahmavidya.common.bottomsheet.BottomSheetHelper;
import com.talleria.brahmavidya.common.dialog.ConfirmDialog;
import com.talleria.brahmavidya.observer.RunnableDataObserver;
import com.library.api.request.favourite.GetFavouritesRequest;
import com.library.api.response.base.BaseResponse;
import com.library.api.response.favourite.GetFavouritesResponse;
import com.library.api.response.favourite.Track;
import com.library.api.response.favourite.TrackDetails;
import com.library.api.response.metadata.ContentType;
import com.library.api.response.metadata.MetaDataData;
import com.library.ui.widget.CustomLinearLayout;
import com.library.ui.widget.CustomTextView;
import com.library.util.common.Consumer;
import com.library.util.network.NetworkChangeEvent;
import com.library.util.storage.PreferenceStore;

import io.reactivex.Flowable;
import io.reactivex.subscribers.DisposableSubscriber;

import java.net.ConnectException;
import java.util.ArrayList;
import java.util.List;

import org.baps.akshar_amrutam.R;
import timber.log.Timber;

public class FavouriteTracksFragment extends BasePlaylistFragment
        implements TrackClickListener, BottomSheetItemListener,
        SwipeRefreshLayout.OnRefreshListener, TrackActionListener {

    @BindView(R.id.rv_tracks)
    RecyclerView rvTracks;
    @BindView(R.id.toolbar_with_left_icon)
    Toolbar toolbarWithLeftIcon;

    @BindView(R.id.srl_tracks)
    SwipeRefreshLayout srlTracks;

    @BindView(R.id.ll_empty_view)
    CustomLinearLayout llEmptyView;

    // Empty view members
    @BindView(R.id.tv_empty_view_title)
    CustomTextView tvEmptyViewTitle;
    @BindView(R.id.tv_empty_view_message)
    CustomTextView tvEmptyViewMessage;


    @BindView(R.id.ll_lazy_loading)
    CustomLinearLayout llLazyLoading;

    private Unbinder unbinder;
    private MainActivity mainActivity;
    private TrackAdapter adapter;
    private RecyclerView.AdapterDataObserver adapterDataObserver;
    private List<Track> tracks = new ArrayList<>();
    private List<BottomSheetModel> bottomSheetModels = new ArrayList<>();
    private BottomSheetHelper bottomSheetHelper;
    private ConfirmDialog confirmDialog;

    /**
     * Adapter item count recorded when a page request was last armed; the scroll listener arms a
     * new request only once the list has grown past this.
     */
    private int previousItemCount = 0;
    /**
     * How close to the end of the list, in items, a downward scroll may come before the next page
     * is requested.
     */
    private int loadThreshold = 1;
    /**
     * Zero-based page number; requests use pageIndex * pageSize as the offset, so page 2 starts at
     * offset 20.
     */
    private long pageIndex;
    private long pageSize = 10L;
    /**
     * True while waiting for the list to grow; the scroll listener sets it false once growth is
     * seen, which arms the next page request, and sets it true again after firing.
     */
    private boolean canLoadMore = true;

    // Marks the list for a reload when favourite tracks were changed elsewhere.
    private BroadcastReceiver dataUpdateReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // The action is compared ignoring case; setting clickable makes the next initViews
            // clear the list and reload from the first page instead of reusing the adapter.
            if (intent.getAction() != null
                    && intent.getAction().compareToIgnoreCase("BROADCAST_ACTION_FAVOURITE_TRACK_DATA_UPDATED") == 0) {
                clickable = true;
            }
        }
    };


    /**
     * Called with true in initViews and with false in onDestroyView, so the shared player stops
     * calling back into this fragment once its views are unbound.
     */
    private void setPlayerListening(boolean startListening) {
        AudioPlayer player = AudioPlayer.getInstance();
        if (startListening) {
            player.addBufferingListener(this);
        } else {
            player.removeBufferingListener(this);
        }
    }

    /**
     * Requests favourite tracks with a limit of -1 instead of pageSize, sending position as the
     * offset, and plays the returned list from its first item; the paged tracks field is left
     * untouched.
     */
    private void loadAllFavouriteTracks(int position) {
        PreferenceStore store = PreferenceStore.getInstance();

        GetFavouritesRequest favouritesRequest = new GetFavouritesRequest();
        favouritesRequest.setUserId(store.getUserId());
        favouritesRequest.setLimit(-1L);
        favouritesRequest.setOffset(position);
        favouritesRequest.setType("track");
        favouritesRequest.setBetaEnabled(store.isBetaEnabled());

        Flowable<GetFavouritesResponse<Track>> favouritesResponseObservable =
                apiManager.callGetFavouriteTracks(favouritesRequest);

        DisposableSubscriber<GetFavouritesResponse<Track>> favouritesResponseObserver =
                new DisposableSubscriber<GetFavouritesResponse<Track>>() {
                    @Override
                    public void onNext(GetFavouritesResponse<Track> response) {
                        List<Track> tracks = new ArrayList<>(response.getData().getResponseData());
                        if (tracks.isEmpty()) {

                        }
                        playTracks(tracks, 0, "", false);
                        hideLoading();
                    }

                    @Override
                    public void onError(Throwable t) {
                        hideLoading();
                        updateEmptyState(t instanceof ConnectException);
                        handleError(t); // Let super class handle this.
                    }

                    @Override
                    public void onComplete() {
                        // Do nothing.
                    }
                };
        // The subscriber is added to mCompositeDisposable so it is disposed together with the
        // fragment's other subscriptions.
        favouritesResponseObservable.subscribeWith(favouritesResponseObserver);
        mCompositeDisposable.add(favouritesResponseObserver);
    }

    /**
     * Requests one page of pageSize tracks starting at offset. The first page shows the
     * full-screen loader unless pull-to-refresh already shows its own spinner; later pages show
     * the lazy-loading footer instead.
     */
    private void loadFavouriteTracksPage(long offset) {
        if (pageIndex != 0) {
            llLazyLoading.setVisibility(View.VISIBLE);
        } else {
            llLazyLoading.setVisibility(View.GONE);
            if (!srlTracks.isRefreshing()) {
                showLoader();
            }
        }

        PreferenceStore store = PreferenceStore.getInstance();

        GetFavouritesRequest favouritesRequest = new GetFavouritesRequest();
        favouritesRequest.setUserId(store.getUserId());
        favouritesRequest.setLimit(pageSize);
        favouritesRequest.setOffset(offset);
        favouritesRequest.setType("track");
        favouritesRequest.setBetaEnabled(store.isBetaEnabled());

        Flowable<GetFavouritesResponse<Track>> favouritesResponseObservable =
                apiManager.callGetFavouriteTracks(favouritesRequest);

        DisposableSubscriber<GetFavouritesResponse<Track>> favouritesResponseObserver =
                new DisposableSubscriber<GetFavouritesResponse<Track>>() {
                    @Override
                    public void onNext(GetFavouritesResponse<Track> response) {
                        List<Track> tracks = new ArrayList<>(response.getData().getResponseData());
                        if (tracks.isEmpty()) {

                        }
                        // Offset 0 means the first page, so earlier items are dropped before
                        // appending, as after a refresh or after the last favourite is removed.
                        if (offset == 0) {
                            FavouriteTracksFragment.this.tracks.clear();
                        }

                        // The ids of each non-empty page are handed to saveLocalTrackIds before
                        // the page is appended.
                        if (!tracks.isEmpty()) {
                            List<String> trackIds = new ArrayList<>();
                            for (Track track : tracks) {
                                trackIds.add(track.getId());
                            }
                            saveLocalTrackIds(trackIds);
                        }
                        FavouriteTracksFragment.this.tracks.addAll(tracks);
                        hideLoading();
                        if (adapter != null) {
                            // The data observer registered in initViews reacts to this change and
                            // refreshes the empty state; updatePlayingPosition then runs against
                            // the new list.
                            adapter.notifyDataSetChanged();
                            adapter.updatePlayingPosition();
                        }
                    }

                    @Override
                    public void onError(Throwable t) {
                        hideLoading();
                        // Rolls back the page the scroll listener advanced to, clamped at 0, so
                        // the next trigger retries the same offset; a failed request for page 3
                        // (offset 30) leaves pageIndex at 2, and the next trigger asks for offset
                        // 30 again.
                        pageIndex--;
                        FavouriteTracksFragment.this.pageIndex = pageIndex > 0 ? pageIndex : 0;
                        // Sets previousItemCount to the number of attached child views, so a later
                        // scroll can see the adapter's item count above it and arm a retry.
                        previousItemCount = rvTracks.getChildCount();
                        updateEmptyState(t instanceof ConnectException);
                        handleError(t); // Let super class handle this.
                    }

                    @Override
                    public void onComplete() {
                        // Do nothing.
                    }
                };
        favouritesResponseObservable.subscribeWith(favouritesResponseObserver);
        mCompositeDisposable.add(favouritesResponseObserver);
    }

    /**
     * Checks in order: while pull-to-refresh is running nothing changes; an empty list while
     * offline shows the no-internet texts; an empty list otherwise shows the empty-favourites
     * texts; any tracks show the list.
     */
    private void updateEmptyState(boolean isUnableToConnect) {
        if (srlTracks != null && srlTracks.isRefreshing()) {
            // Show no empty state while refreshing
            return;
        }

        if (isUnableToConnect && (tracks == null || tracks.isEmpty())) {
            rvTracks.setVisibility(View.GONE);
            llEmptyView.setVisibility(View.VISIBLE);

            tvEmptyViewTitle.setText(getString(R.string.title_no_internet));
            tvEmptyViewMessage.setText(getString(R.string.message_no_internet));
            return;
        }

        if (tracks == null || tracks.isEmpty()) {
            rvTracks.setVisibility(View.GONE);
            llEmptyView.setVisibility(View.VISIBLE);

            tvEmptyViewTitle.setText(getString(R.string.title_empty_favourite_tracks));
            tvEmptyViewMessage.setText(getString(R.string.message_empty_favourite_tracks));

        } else {
            rvTracks.setVisibility(View.VISIBLE);
            llEmptyView.setVisibility(View.GONE);
        }
    }

    private void refreshEmptyState() {
        // Derives the offline flag from the current connection, so the observer callback needs no
        // error to pick the no-internet texts.
        updateEmptyState(!networkUtils.isConnected());
    }

    private void setupPagination() {
        rvTracks.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx,
                        dy);
                // Only downward scrolls can trigger a page request.
                if (dy > 0) {
                    LinearLayoutManager layoutManager =
                            (LinearLayoutManager) rvTracks.getLayoutManager();
                    int visibleItemCount = recyclerView.getChildCount();
                    int totalItemCount = layoutManager.getItemCount();
                    int firstVisibleItem = layoutManager.findFirstVisibleItemPosition();
                    // Trace: after the first page of 10 arrives, previousItemCount is 0, so the
                    // first downward scroll records 10 and arms a request by clearing canLoadMore.
                    if (canLoadMore && totalItemCount > previousItemCount) {
                        canLoadMore = false;
                        previousItemCount = totalItemCount;
                    }

                    // With the list armed, a page loads when the items left below the visible ones
                    // fit within firstVisibleItem + loadThreshold; with 10 items, 6 visible and
                    // the first at position 3, 10 - 6 = 4 <= 3 + 1, so offset 10 is requested.
                    if (!canLoadMore
                            && (totalItemCount - visibleItemCount)
                            <= (firstVisibleItem + loadThreshold)) {

                        ++pageIndex;
                        Timber.e("New Offset: %d", pageIndex * pageSize);
                        loadFavouriteTracksPage(pageIndex * pageSize);
                        canLoadMore = true;
                    }
                }
            }
        });
    }

    /**
     * Clears the list in place because the adapter was built on this same list instance, so both
     * stay in step; it also rewinds the paging state to the first page.
     */
    private void resetTracks() {
        if (tracks != null) {
            tracks.clear();
            if (adapter != null) {
                adapter.notifyDataSetChanged();
            }
        }

        pageIndex = 0;
        previousItemCount = 0;
    }

    /**
     * The numeric code given to each entry is the value onItemAction switches on, so the two must
     * match.
     */
    private void populateBottomSheetActions(Track track) {
        bottomSheetModels.clear();

        bottomSheetModels.add(new BottomSheetModel(R.drawable.ic_play,
                getString(R.string.action_play_now),
                21));
        bottomSheetModels.add(new BottomSheetModel(R.drawable.ic_queue,
                getString(R.string.action_add_to_queue),
                1));
        bottomSheetModels.add(new BottomSheetModel(R.drawable.ic_playlist,
                getString(R.string.action_add_to_playlist),
                2));
        bottomSheetModels.add(new BottomSheetModel(R.drawable.ic_album,
                getString(R.string.action_go_to_album),
                3));
        bottomSheetModels.add(new BottomSheetModel(R.drawable.ic_favorite,
                getString(R.string.action_remove_from_favourite),
                4));
        // Exactly one of unmark (24) or mark (5) is offered, chosen by isTrackListened on the
        // track's details id.
        if (isTrackListened(track.getTracksDetails().getId())) {
            bottomSheetModels.add(new BottomSheetModel(R.drawable.ic_unmark_all,
                    getString(R.string.action_unmark_as_listen),
                    24));
        } else {
            bottomSheetModels.add(new BottomSheetModel(R.drawable.ic_check,
                    getString(R.string.action_mark_as_listen),
                    5));
        }
        // The lyrics entry appears only for tracks whose details allow lyrics.
        if (track.getTracksDetails().isShouldDisplayLyrics()) {
            bottomSheetModels.add(new BottomSheetModel(R.drawable.ic_lyrics,
                    getString(R.string.action_lyrics),
                    23));
        }
        bottomSheetModels.add(new BottomSheetModel(R.drawable.ic_download,
                getString(R.string.action_download),
                6));

        bottomSheetModels.add(new BottomSheetModel(R.drawable.ic_share,
                getString(R.string.action_share),
                7));
    }

    /**
     * Shows a confirmation before removing the track at position from the favourites.
     */
    private void showRemoveFavouriteDialog(final int position) {
        final Track album = tracks.get(position);
        if (album == null) {
            return;
        }

        if (confirmDialog == null) {
            confirmDialog = new ConfirmDialog();
        }

        confirmDialog.show(mainActivity,
                getString(R.string.msg_remove_from_favourite_track, album.getName()),
                getString(R.string.action_remove), getString(R.string.action_cancel),
                new ConfirmDialog.ConfirmListener() {
                    @Override
                    public void onConfirm() {
                        // The click check runs again on confirm, since time passes between opening
                        // the dialog and confirming it.
                        if (isClickDisabled()) {
                            return;
                        }

                        removeFromFavourites(album.getId(),
                                "track", new Consumer<BaseResponse>() {
                                    @Override
                                    public void accept(BaseResponse response) {
                                        showError(response.getMessage());

                                        // Removes by the position captured when the dialog opened,
                                        // and the adapter is notified so the view and the data
                                        // observer update.
                                        tracks.remove(position);
                                        adapter.notifyDataSetChanged();
                                        // Once the last favourite is gone, the first page is
                                        // reloaded from offset 0 so the list or empty view
                                        // reflects what the server returns.
                                        if (tracks.isEmpty()) {
                                            pageIndex = 0;
                                            previousItemCount = 0;
                                            loadFavouriteTracksPage(pageIndex);
                                        }
                                    }
                                });
                    }
                });
    }

    /**
     * The lazy-loading footer is always hidden; of the two loaders only the one in use is stopped,
     * either the refresh spinner or the full-screen loader.
     */
    private void hideLoading() {
        llLazyLoading.setVisibility(View.GONE);
        if (srlTracks.isRefreshing()) {
            srlTracks.setRefreshing(false);
        } else {
            hideLoader();
        }
    }

    /**
     * Computes remaining_duration_payload as (playedPosition - addedAt) / 1000 and redraws only
     * the playing row with it; 95000 and 5000 give 90, while a result of 0 or below sends nothing.
     */
    @Override
    public void onTrackPlayNext(QueuedTrack playedTrack) {
        if (adapter != null && adapter.getPlayingPosition() >= 0) {
            long seekPosition = playedTrack.getAddedAt();
            Timber.e("onIntervalProgressUpdated seekPosition %d", seekPosition);
            long remainingDuration = (playedTrack.getPlayedPosition() - seekPosition) / 1000L;
            if (remainingDuration > 0) {
                Bundle payload = new Bundle();
                payload.putLong("remaining_duration_payload", remainingDuration);
                adapter.notifyItemChanged(adapter.getPlayingPosition(), payload);
            }
        }
    }

    /**
     * Runs on every view creation. With clickable set, the list is cleared, a new adapter is built
     * and the first page loads; otherwise the adapter kept from the earlier view is reattached and
     * redrawn without a request.
     */
    protected void initViews() {
        srlTracks.setOnRefreshListener(this);
        toolbarWithLeftIcon.setVisibility(View.GONE);

        if (clickable) {
            resetTracks();
        }

        setupPagination();
        if (clickable) {
            // The adapter receives the tracks list itself, which is why resetTracks and page loads
            // change that list in place.
            adapter = new TrackAdapter(mainActivity, tracks, this, true);
        } else {
            adapter.setListener(this);
        }
        rvTracks.setLayoutManager(new LinearLayoutManager(mainActivity, RecyclerView.VERTICAL, false));
        rvTracks.setAdapter(adapter);
        // The observer is unregistered in onDestroyView, so each view registers a fresh one on the
        // adapter, which can outlive the view.
        adapterDataObserver = new RunnableDataObserver(this::refreshEmptyState);
        adapter.registerAdapterDataObserver(adapterDataObserver);
        setPlayerListening(true);

        if (clickable) {
            // Cleared before loading so that a later view recreation without a new broadcast
            // reuses the loaded data.
            clickable = false;
            loadFavouriteTracksPage(pageIndex);

        } else {
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onTrackPlay(Track track, int position) {
        if (isClickDisabled()) {
            return;
        }

        // The tapped position is sent as the offset of the request whose tracks are then played.
        loadAllFavouriteTracks(position);
    }

    @Override
    public void onTrackOptions(Track track, int position) {
        if (isClickDisabled()) {
            return;
        }

        populateBottomSheetActions(track);

        if (bottomSheetHelper == null) {
            bottomSheetHelper = new BottomSheetHelper();
        }
        bottomSheetHelper.show(mainActivity, bottomSheetModels,
                this, track, position, true);
    }

    @Override
    public void onItemAction(BottomSheetModel action, int albumPosition, int position) {
        if (isClickDisabled()) {
            return;
        }

        if (bottomSheetHelper != null) {
            bottomSheetHelper.dismiss();
        }

        // The track is looked up by position; albumPosition is not used.
        final Track track = tracks.get(position);
        if (track == null) {
            return;
        }

        final TrackDetails tracksDetails = track.getTracksDetails();
        if (tracksDetails == null) {
            return;
        }

        final MetaDataData metaData = PreferenceStore.getInstance().getMetaData();

        final String trackId = track.getId();
        final String trackName = track.getName();
        switch (action.getPosition()) {
            case 21:
                loadAllFavouriteTracks(position);
                break;

            case 1:
                playTrack(track, track.getPlaylistId(), true);
                break;

            case 2:
                List<String> trackIds = new ArrayList<>();
                trackIds.add(trackId);
                refreshAddToPlaylistDialog(trackIds, null);
                break;

            case 3:
                // Opening the album and sharing both stop early with an error message when there
                // is no connection.
                if (!networkUtils.isConnected()) {
                    showError(getString(R.string.error_internet_connection));
                    return;
                }
                host.onFragmentAttached(PlayListTrackFragment.newInstance(tracksDetails.getAlbumId(), "", "", "", false));
                break;

            case 4:
                showRemoveFavouriteDialog(position);
                break;

            case 5:
                markTrackAsListened(trackId, false, new Consumer<BaseResponse>() {
                    @Override
                    public void accept(BaseResponse response) {
                        hideLoader();
                        showError(response.getMessage());
                        markTrackListenedLocally(track);
                    }
                });
                break;

            case 24:
                markTrackAsNotListened(trackId, false, new Consumer<BaseResponse>() {
                    @Override
                    public void accept(BaseResponse response) {
                        hideLoader();
                        showError(response.getMessage());
                        markTrackNotListenedLocally(track);
                    }
                });
                break;

            case 6:
                downloadTrack(track);
                break;

            case 7:
                if (!networkUtils.isConnected()) {
                    showError(getString(R.string.error_internet_connection));
                    return;
                }
                String shareTrackType = "";
                // Picks the content type name whose id matches the track's; with several matches
                // the last wins, and with none the name stays empty.
                for (ContentType type : metaData.getContentTypes()) {
                    if (type.getId().equals(tracksDetails.getContentTypeId())) {
                        shareTrackType = type.getName();
                    }
                }

                String trackShareMessage = getResources().getString(R.string.share_message_my_favourite_type_name, shareTrackType, trackName);
                shareCustomLink(trackName, track.getInfo(), track.getImage(), trackShareMessage, trackId, tracksDetails.getAlbumId(), "track");
                break;

            case 23:
                host.onFragmentAttached(LyricsFragment.newInstance(trackId));
                break;

            default:
                // Do nothing.
                break;
        }
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // initViews runs here because the views are bound in onCreateView, which runs before this
        // callback.
        initViews();
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);

        // mainActivity stays null for any other host, and onCreate, which runs after onAttach,
        // passes it to LocalBroadcastManager.
        if (context instanceof MainActivity) {
            mainActivity = (MainActivity) context;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("BROADCAST_ACTION_FAVOURITE_TRACK_DATA_UPDATED");
        // The receiver lives from onCreate to onDestroy, so the reload flag can be set while the
        // view is destroyed, such as when the fragment is on the back stack.
        LocalBroadcastManager.getInstance(mainActivity).registerReceiver(dataUpdateReceiver, intentFilter);

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_favourite_tracks, container, false);
        unbinder = ButterKnife.bind(this, rootView);
        return rootView;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // An IllegalArgumentException while unregistering is printed instead of being rethrown.
        try {
            LocalBroadcastManager.getInstance(mainActivity).unregisterReceiver(dataUpdateReceiver);
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onDestroyView() {
        // Loaders are hidden and listeners detached while the bound views still exist; unbind runs
        // last because it nulls those view fields.
        hideLoading();
        srlTracks.setOnRefreshListener(null);
        if (adapterDataObserver != null) {
            adapter.unregisterAdapterDataObserver(adapterDataObserver);
            adapterDataObserver = null;
        }

        if (confirmDialog != null) {
            confirmDialog.dismiss();
        }

        if (bottomSheetHelper != null) {
            bottomSheetHelper.release();
        }

        rvTracks.setAdapter(null);
        setPlayerListening(false);
        super.onDestroyView();
        unbinder.unbind();
    }

    @Subscribe
    @Keep
    public void onNetworkChange(NetworkChangeEvent event) {
        if (event.isNetworkAvailable()) {
            // After the network returns, reloads the current page only if the list is still empty,
            // the fragment is visible and the home tab is not showing.
            if ((tracks == null || tracks.isEmpty()) && isVisible() && !isHomeTabShowing()) {
                loadFavouriteTracksPage(pageIndex * pageSize);
            }
        }
    }

    @Override
    public void onPause() {
        // Saves the first visible row so onResume can scroll back to it; 0 doubles as "nothing to
        // restore".
        selectedPosition = ((LinearLayoutManager) rvTracks.getLayoutManager()).findFirstVisibleItemPosition();
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        if (selectedPosition != 0) {
            ((LinearLayoutManager) rvTracks.getLayoutManager()).scrollToPosition(selectedPosition);
            selectedPosition = 0;
        }
    }

    @Override
    public void onRefresh() {
        // When offline the current list is kept instead of being cleared; the load that follows
        // still runs and, on failure, goes through the error path.
        if (networkUtils.isConnected()) {
            resetTracks();
        }
        loadFavouriteTracksPage(pageIndex * pageSize);
    }

    @Override
    public void onTrackDeleted(QueuedTrack removeTrack) {
        // Do nothing.
    }
}
