/*
 * Shows the user's favourite albums in a swipe-to-refresh list that loads ten at a time from the
 * favourites API and appends further pages as the user scrolls down. loadFavourites fills the
 * shared results list that the adapter draws. The fields pageIndex, prevTotal and loading keep the
 * scroll listener in step with the requests, and a failed request steps pageIndex back. A local
 * broadcast sets the inherited clickable flag, which onResume and setupViews read as the signal to
 * reset paging and reload from offset zero. Each album's options sheet sends a numeric code to
 * onItemAction, which plays, queues, downloads, pins, shares, marks as listened or removes the
 * album.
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
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.squareup.otto.Subscribe;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.talleria.brahmavidya.favorites.adapter.PlaylistTrackAdapter;
import com.talleria.brahmavidya.common.dialog.ConfirmDialog;
import com.talleria.brahmavidya.common.bottomsheet.BottomSheetHelper;
import com.talleria.brahmavidya.core.callback.BottomSheetItemListener;
import com.talleria.brahmavidya.item.listener.PlayListClickListener;
import com.talleria.brahmavidya.observer.RunnableDataObserver;
import com.talleria.brahmavidya.playlist.BasePlaylistFragment;
import com.talleria.brahmavidya.home.activity.MainActivity;
import com.talleria.brahmavidya.home.fragment.PlayListTrackFragment;
import com.talleria.brahmavidya.model.BottomSheetModel;
import com.library.api.request.favourite.GetFavouritesRequest;
import com.library.api.response.base.BaseResponse;
import com.library.api.response.favourite.GetFavouritesResponse;
import com.library.api.response.favourite.Track;
import com.library.api.response.home.GetAlbumData;
import com.library.api.response.home.PlayList;
import com.library.api.response.home.PlayListDetails;
import com.library.ui.widget.CustomLinearLayout;
import com.library.ui.widget.CustomTextView;
import com.library.util.common.CommonUtils;
import com.library.util.common.Consumer;
import com.library.util.network.NetworkChangeEvent;
import com.library.util.storage.PreferenceStore;

import io.reactivex.Flowable;
import io.reactivex.subscribers.DisposableSubscriber;

import java.net.ConnectException;
import java.util.ArrayList;
import java.util.List;

import org.baps.akshar_amrutam.R;

public class FavouriteAlbumFragment extends BasePlaylistFragment
        implements PlayListClickListener, BottomSheetItemListener, SwipeRefreshLayout.OnRefreshListener {

    @BindView(R.id.rv_album)
    RecyclerView rvAlbum;
    @BindView(R.id.srl_album)
    SwipeRefreshLayout srlAlbum;
    @BindView(R.id.ll_empty_view)
    CustomLinearLayout llEmptyView;
    @BindView(R.id.tv_empty_view_title)
    CustomTextView tvEmptyViewTitle;
    @BindView(R.id.tv_empty_view_message)
    CustomTextView tvEmptyViewMessage;
    @BindView(R.id.ll_lazy_loading)
    CustomLinearLayout llLazyLoading;

    private BottomSheetHelper bottomSheet;
    private ConfirmDialog confirmDialog;
    private MainActivity activity;
    private Unbinder unbinder;
    /**
     * Options for the sheet shown from onPlayListOptions; it is rebuilt for each album, so its
     * entries reflect that album's pin state.
     */
    private List<BottomSheetModel> items = new ArrayList<>();
    /**
     * Albums in display order; the adapter is built over this list, loadFavourites fills it, and
     * resetList or a first-page response clears it.
     */
    private List<PlayListDetails> results = new ArrayList<>();
    private RecyclerView.AdapterDataObserver adapterDataObserver;
    private PlaylistTrackAdapter adapter;
    /**
     * Item count seen when the last page arrived; the scroll listener clears loading only once the
     * adapter holds more items than this.
     */
    private int prevTotal = 0;
    /**
     * Extra rows of slack added to the first visible position when deciding whether to fetch the
     * next page.
     */
    private int visibleThreshold = 1;
    /**
     * True while a page request is outstanding or before the first page is counted; while true, no
     * further page is requested.
     */
    private boolean loading = true;
    /**
     * Zero-based page number; the request offset is pageIndex * limit, so page 2 with limit 10
     * asks from offset 20.
     */
    private long pageIndex;
    private long limit = 10;
    private LinearLayoutManager layoutManager;
    private PreferenceStore preferenceStore;

    // Marks the list for reload when the favourite albums change elsewhere
    private BroadcastReceiver dataUpdateReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Intents without an action are ignored; the comparison ignores case, and a match
            // makes the next onResume reload the list.
            if (intent.getAction() != null && intent.getAction().compareToIgnoreCase("BROADCAST_ACTION_FAVOURITE_ALBUM_DATA_UPDATED") == 0) {
                clickable = true;
            }
        }
    };

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Views are set up here, after onCreateView has bound them, because setupViews hands the
        // attached activity to the adapter and layout manager.
        setupViews();
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        if (context instanceof MainActivity) {
            // Stored here because onCreate, which runs after onAttach, registers the receiver
            // through this activity.
            this.activity = (MainActivity) context;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        IntentFilter filter = new IntentFilter();
        filter.addAction("BROADCAST_ACTION_FAVOURITE_ALBUM_DATA_UPDATED");
        // Registered for the fragment's whole life rather than only while its view exists, so
        // updates made while another screen is shown still mark this list for reload.
        LocalBroadcastManager.getInstance(activity).registerReceiver(dataUpdateReceiver, filter);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_favourite_album, container, false);
        unbinder = ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // An IllegalArgumentException from unregistering is caught and printed so the rest of
        // teardown still runs.
        try {
            LocalBroadcastManager.getInstance(activity).unregisterReceiver(dataUpdateReceiver);
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onDestroyView() {
        // All view cleanup comes before unbinder.unbind, which nulls every bound view field that
        // stopLoading and the later calls read.
        stopLoading();
        srlAlbum.setOnRefreshListener(null);
        if (adapterDataObserver != null) {
            // The adapter is kept in a field and reused by setupViews, so its observer is removed
            // here to stop it calling refreshEmptyState for views that are going away.
            adapter.unregisterAdapterDataObserver(adapterDataObserver);
            adapterDataObserver = null;
        }
        if (confirmDialog != null) {
            confirmDialog.dismiss();
        }
        if (bottomSheet != null) {
            bottomSheet.destroy();
        }
        // Detaches the adapter from this RecyclerView so setupViews can attach the same adapter to
        // the next view.
        rvAlbum.setAdapter(null);
        super.onDestroyView();
        unbinder.unbind();
    }

    @Subscribe
    @Keep
    public void onNetworkChange(NetworkChangeEvent event) {
        if (event.isNetworkAvailable()) {
            // Reloads only when nothing is shown, the fragment is visible and the inherited
            // home-tab check is false; a list that already has data is left as it is.
            if ((results == null || results.isEmpty()) && isVisible() && !isHomeTabShowing()) {
                // Requests the current page again, at offset pageIndex * limit.
                loadFavourites(pageIndex * limit);
            }
        }
    }

    @Override
    public void onPause() {
        // Saves the first visible row so onResume can scroll back to it; a saved 0 counts as
        // nothing to restore.
        selectedPosition = ((LinearLayoutManager) rvAlbum.getLayoutManager()).findFirstVisibleItemPosition();
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        if (selectedPosition != 0) {
            ((LinearLayoutManager) rvAlbum.getLayoutManager()).scrollToPosition(selectedPosition);
            selectedPosition = 0;
        }
        // A pending change set by the broadcast resets paging and reloads from offset 0; otherwise
        // the list is only redrawn from the data already held.
        if (clickable) {
            clickable = false;
            pageIndex = 0;
            prevTotal = 0;
            loadFavourites(pageIndex * limit);
        } else {
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onPlayListPlay(PlayListDetails playlistDetails, int position) {
        if (isClickDisabled()) {
            return;
        }

        // Opens the album's track screen with an empty second argument, passing the album's id,
        // name, info and user-created flag.
        host.onFragmentAttached(PlayListTrackFragment.newInstance(playlistDetails.getId(), "", playlistDetails.getName(), playlistDetails.getInfo(), playlistDetails.isUserCreated()));
    }

    @Override
    public void onPlayListOptions(PlayListDetails playlistDetails, int position) {
        if (isClickDisabled()) {
            return;
        }

        if (bottomSheet == null) {
            bottomSheet = new BottomSheetHelper();
        }
        // Rebuilt on every open so the pin or unpin entry matches this album.
        buildBottomSheetItems(playlistDetails);
        // The adapter position passed to the sheet comes back as the position argument of
        // onItemAction.
        bottomSheet.show(activity, items, this, playlistDetails, position);
    }

    @Override
    public void onItemAction(BottomSheetModel item, int option, int position) {
        if (isClickDisabled()) {
            return;
        }

        // The sheet closes before any action runs, including actions that stop early when there is
        // no connection.
        if (bottomSheet != null) {
            bottomSheet.dismiss();
        }
        // The position indexes results directly; the null check covers only a null entry in the
        // list.
        PlayListDetails playlistDetails = results.get(position);
        if (playlistDetails == null) {
            return;
        }
        String playListId = playlistDetails.getId();
        String name = playlistDetails.getName();

        // The codes match those set in buildBottomSheetItems: 21 play now, 22 unpin, 8 pin, 1 add
        // to queue, 2 add to playlist, 4 remove, 16 and 25 mark all as listened or not listened, 6
        // download, 7 share. Codes 21 and 1 both run play action 1 and differ only in the autoPlay
        // flag.
        switch (item.getPosition()) {
            case 21:
                performTrackAction(playListId, 0, false, 1);
                break;
            case 1:
                performTrackAction(playListId, 0, true, 1);
                break;
            case 2:
                showAddToPlaylistDialog(playListId);
                break;
            case 6:
                performTrackAction(playListId, 0, true, 6);
                break;
            case 8:
                pinPlaylistToHome(playlistDetails, new Consumer<BaseResponse>() {
                    @Override
                    public void accept(BaseResponse baseResponse) {
                        hideLoader();
                        showError(baseResponse.getMessage());
                        // Only the in-memory entry changes and its row is redrawn; the list is not
                        // reloaded.
                        playlistDetails.setIsPinned(true);
                        adapter.notifyItemChanged(position);
                    }
                });
                break;
            case 22:
                unpinPlaylistFromHome(playListId, new Consumer<BaseResponse>() {
                    @Override
                    public void accept(BaseResponse baseResponse) {
                        hideLoader();
                        showError(baseResponse.getMessage());
                        playlistDetails.setIsPinned(false);
                        adapter.notifyItemChanged(position);
                    }
                });
                break;
            case 7:
                if (!networkUtils.isConnected()) {
                    showError(getString(R.string.error_internet_connection));
                    return;
                }
                // The share text names the type as album and inserts the album name.
                String info = getResources().getString(R.string.share_message_my_favourite_type_name, getResources().getString(R.string.album), name);
                shareCustomLink(name, playlistDetails.getInfo(), playlistDetails.getThumbnail(), info, playListId, "", "system_playlist");
                break;
            case 4:
                confirmRemoveFromFavourite(position);
                break;
            case 16:
                // The server update comes first; only when it succeeds are the album's tracks
                // fetched and marked locally through action 16.
                markTrackAsListened(playListId, true, new Consumer<BaseResponse>() {
                    @Override
                    public void accept(BaseResponse baseResponse) {
                        hideLoader();
                        showError(baseResponse.getMessage());
                        performTrackAction(playListId, 0, true, 16);
                    }
                });
                break;
            case 25:
                markTrackAsNotListened(playListId, true, new Consumer<BaseResponse>() {
                    @Override
                    public void accept(BaseResponse baseResponse) {
                        hideLoader();
                        showError(baseResponse.getMessage());
                        performTrackAction(playListId, 0, true, 25);
                    }
                });
                break;
        }
    }

    @Override
    public void onRefresh() {
        // When online, the list is cleared and paging reset, so the request asks for offset 0;
        // when offline, the current list stays and the current page is requested again.
        if (networkUtils.isConnected()) {
            resetList();
        }

        loadFavourites(pageIndex * limit);
    }

    protected void setupViews() {
        srlAlbum.setOnRefreshListener(this);
        preferenceStore = PreferenceStore.getInstance();
        // When a reload is pending, old results are cleared before the adapter is created.
        if (clickable) {
            resetList();
        }

        setupPagination();

        // A new adapter is made over results only when a reload is pending; otherwise the adapter
        // kept from the previous view is reused and only its listener is rebound, so in that case
        // the adapter must already exist.
        if (clickable) {
            adapter = new PlaylistTrackAdapter(activity, results, this);
        } else {
            adapter.setListener(this);
        }
        rvAlbum.setLayoutManager(new LinearLayoutManager(activity,
                LinearLayoutManager.VERTICAL, false));
        rvAlbum.setAdapter(adapter);
        // The observer is built with refreshEmptyState as its runnable, which ties the empty view
        // to adapter changes; onDestroyView unregisters it.
        adapterDataObserver = new RunnableDataObserver(() -> this.refreshEmptyState());
        adapter.registerAdapterDataObserver(adapterDataObserver);
    }

    private void loadFavourites(long nextRequestedOffset) {
        // Later pages show the footer spinner. The first page shows the full loader unless the
        // swipe spinner is already showing, and stopLoading undoes whichever was shown.
        if (pageIndex != 0) {
            llLazyLoading.setVisibility(View.VISIBLE);
        } else {
            llLazyLoading.setVisibility(View.GONE);
            if (!srlAlbum.isRefreshing()) {
                showLoader();
            }
        }

        PreferenceStore preferenceStore = PreferenceStore.getInstance();

        GetFavouritesRequest request = new GetFavouritesRequest();
        request.setUserId(preferenceStore.getUserId());
        request.setLimit(limit);
        request.setOffset(nextRequestedOffset);
        // Asks for favourites of type playlist, limit items from the given offset, filtered by the
        // user's beta setting.
        request.setType("playlist");
        request.setBetaEnabled(preferenceStore.isBetaEnabled());

        Flowable<GetFavouritesResponse<PlayList>> callback = apiManager.callGetFavouriteAlbum(request);
        DisposableSubscriber<GetFavouritesResponse<PlayList>> observer = new DisposableSubscriber<GetFavouritesResponse<PlayList>>() {
            @Override
            public void onNext(GetFavouritesResponse<PlayList> response) {
                List<PlayList> playLists = new ArrayList<>(response.getData().getResponseData());
                boolean isEmpty = playLists.isEmpty();

                // A response for offset 0 replaces the list and any other offset appends, so pages
                // must arrive in order.
                if (nextRequestedOffset == 0) {
                    results.clear();
                }

                List<String> ids = new ArrayList<>();
                for (PlayList playList : playLists) {
                    results.add(playList.getPlaylistDetails());
                    ids.add(playList.getPlaylistDetails().getId());
                }
                // Saves the ids of the albums on this page only.
                if (!ids.isEmpty()) {
                    saveSelectedTrackIds(ids);
                }
                stopLoading();
                if (adapter != null) {
                    adapter.notifyDataSetChanged();
                }
            }

            @Override
            public void onError(Throwable e) {
                stopLoading();
                // Undoes the pageIndex step made by the scroll listener, never going below 0. For
                // example, a failure at page 2 leaves pageIndex 1, so the next scroll trigger asks
                // for page 2 again at offset 20.
                pageIndex--;
                pageIndex = pageIndex > 0 ? pageIndex : 0;
                // prevTotal becomes the number of row views on screen, which is below the item
                // count, so the next downward scroll clears loading and paging can retry.
                prevTotal = rvAlbum.getChildCount();
                // A ConnectException shows the no-internet view if the list is empty; other errors
                // show the empty-favourites view when the list is empty.
                updateEmptyState(e instanceof ConnectException);
                handleError(e);
            }

            @Override
            public void onComplete() {
            }
        };
        callback.subscribeWith(observer);
        // Added to the inherited composite disposable so it can be disposed along with the others.
        mCompositeDisposable.add(observer);
    }

    private void setupPagination() {
        rvAlbum.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // Only downward scrolls can trigger paging.
                if (dy > 0) {
                    layoutManager = (LinearLayoutManager) rvAlbum.getLayoutManager();

                    // As used here, firstVisibleItem holds the adapter's total item count, the
                    // local visibleThreshold holds the first visible position, and
                    // visibleItemCount holds the rows on screen.
                    int visibleItemCount = recyclerView.getChildCount();
                    int firstVisibleItem = layoutManager.getItemCount();
                    int visibleThreshold = layoutManager.findFirstVisibleItemPosition();

                    // Once the item count rises past prevTotal, the previous page has landed. An
                    // empty page never raises the count, so loading stays true and paging stops.
                    if (loading && firstVisibleItem > prevTotal) {
                        loading = false;
                        prevTotal = firstVisibleItem;
                    }

                    // Request the next page when the end of the list comes near
                    if (!loading && (firstVisibleItem - visibleItemCount) <= (visibleThreshold + FavouriteAlbumFragment.this.visibleThreshold)) {
                        // With 10 items, 5 rows on screen and first visible row 4, the check 10 -
                        // 5 = 5 is at most 4 + 1 = 5, so page 1 is requested at offset 10.
                        pageIndex++;
                        loadFavourites(pageIndex * limit);
                        // Set after the call, so no further page is requested until the count
                        // grows past prevTotal.
                        loading = true;
                    }
                }
            }
        });
    }

    /**
     * Fetches the album's tracks and keeps those visible for the current beta setting. It shows an
     * error if none are left, then runs `action`: 1 plays, 6 downloads, 16 marks listened, 25 marks
     * not listened. Any other code does nothing.
     */
    private void performTrackAction(String playListId, int index, boolean autoPlay, int action) {
        showLoader();
        fetchAlbumFile(playListId, new Consumer<GetAlbumData>() {
            @Override
            public void accept(GetAlbumData data) {
                // The loader is hidden before the checks, so it goes away even when no track is
                // left.
                hideLoader();
                // Reads the beta setting when the tracks arrive, through the preferenceStore
                // assigned in setupViews.
                boolean betaEnabled = preferenceStore.isBetaEnabled();
                List<Track> tracks = new ArrayList<>();
                for (Track track : data.getTracks()) {
                    if (CommonUtils.isFieldVisibleForUser(betaEnabled, track.getTracksDetails().getStatus())) {
                        tracks.add(track);
                    }
                }
                if (tracks.isEmpty()) {
                    showError(getString(R.string.error_tracks_not_available));
                    return;
                }

                // Only the play action uses index and autoPlay.
                switch (action) {
                    case 1:
                        playTracks(tracks, index, playListId, autoPlay);
                        break;
                    case 6:
                        downloadTracks(tracks);
                        break;
                    case 16:
                        markTracksListenedLocally(tracks);
                        break;
                    case 25:
                        markTracksNotListenedLocally(tracks);
                        break;
                }
            }

            @Override
            public void error(Throwable error) {
                handleError(error);
                hideLoader();
            }
        });
    }

    private void refreshEmptyState() {
        updateEmptyState(!networkUtils.isConnected());
    }

    private void updateEmptyState(boolean isNetworkError) {
        // Nothing changes while the swipe spinner shows; the next adapter change or load result
        // updates the view.
        if (srlAlbum != null && srlAlbum.isRefreshing()) {
            return;
        }

        // The no-internet text appears only when the list is empty; any data already held is shown
        // even when offline.
        if (isNetworkError && (results == null || results.isEmpty())) {
            rvAlbum.setVisibility(View.GONE);
            llEmptyView.setVisibility(View.VISIBLE);
            tvEmptyViewTitle.setText(getString(R.string.title_no_internet));
            tvEmptyViewMessage.setText(getString(R.string.message_no_internet));
        } else if (results != null && !results.isEmpty()) {
            rvAlbum.setVisibility(View.VISIBLE);
            llEmptyView.setVisibility(View.GONE);
        } else {
            rvAlbum.setVisibility(View.GONE);
            llEmptyView.setVisibility(View.VISIBLE);
            tvEmptyViewTitle.setText(getString(R.string.title_empty_favourite_album));
            tvEmptyViewMessage.setText(getString(R.string.message_empty_favourite_album));
        }
    }

    private void resetList() {
        if (results != null) {
            // Besides clearing the list, pageIndex and prevTotal go back to 0, so the next load
            // asks for offset 0 and the scroll listener counts from scratch.
            results.clear();
            if (adapter != null) {
                adapter.notifyDataSetChanged();
            }
        }
        pageIndex = 0;
        prevTotal = 0;
    }

    private void buildBottomSheetItems(PlayListDetails playlistDetails) {
        // Cleared first because items is reused across sheets.
        items.clear();
        // The third argument is the code that onItemAction switches on.
        items.add(new BottomSheetModel(R.drawable.ic_play, getString(R.string.action_play_now), 21));
        if (playlistDetails.isPinned()) {
            items.add(new BottomSheetModel(R.drawable.ic_pin_to_home, getString(R.string.action_unpin_from_home), 22));
        } else {
            items.add(new BottomSheetModel(R.drawable.ic_pin_to_home, getString(R.string.action_pin_to_home), 8));
        }
        items.add(new BottomSheetModel(R.drawable.ic_queue, getString(R.string.action_add_to_queue), 1));
        items.add(new BottomSheetModel(R.drawable.ic_playlist, getString(R.string.action_add_to_playlist), 2));
        items.add(new BottomSheetModel(R.drawable.ic_favorite, getString(R.string.action_remove_from_favourite), 4));
        items.add(new BottomSheetModel(R.drawable.ic_mark_all, getString(R.string.action_mark_all_as_listen), 16));
        items.add(new BottomSheetModel(R.drawable.ic_unmark_all, getString(R.string.action_unmark_all_as_listen), 25));
        items.add(new BottomSheetModel(R.drawable.ic_download, getString(R.string.action_download), 6));
        items.add(new BottomSheetModel(R.drawable.ic_share, getString(R.string.action_share), 7));
    }

    private void confirmRemoveFromFavourite(int position) {
        // The album is captured now, so the dialog acts on this object and removes it by identity
        // even if the list changes before confirmation.
        PlayListDetails playlistDetails = results.get(position);
        if (playlistDetails == null) {
            return;
        }

        if (confirmDialog == null) {
            confirmDialog = new ConfirmDialog();
        }
        confirmDialog.show(activity, getString(R.string.msg_remove_from_favourite_album, playlistDetails.getName()), getString(R.string.action_remove), getString(R.string.action_cancel), new ConfirmDialog.ConfirmListener() {
            @Override
            public void onConfirm() {
                // Checked again at confirm time, since clicks may become disabled while the dialog
                // is open.
                if (isClickDisabled()) {
                    return;
                }
                removeFromFavourites(playlistDetails.getId(), "playlist", new Consumer<BaseResponse>() {
                    @Override
                    public void accept(BaseResponse baseResponse) {
                        showError(baseResponse.getMessage());
                        // Removes the album captured when the dialog opened. When the last item
                        // goes, the first page is requested again.
                        results.remove(playlistDetails);
                        adapter.notifyDataSetChanged();
                        if (results.isEmpty()) {
                            pageIndex = 0;
                            prevTotal = 0;
                            loadFavourites(pageIndex);
                        }
                    }
                });
            }
        });
    }

    private void stopLoading() {
        llLazyLoading.setVisibility(View.GONE);
        // Ends whichever indicator loadFavourites started: the swipe spinner if it is showing,
        // otherwise the full loader. The footer is always hidden.
        if (srlAlbum.isRefreshing()) {
            srlAlbum.setRefreshing(false);
        } else {
            hideLoader();
        }
    }
}
