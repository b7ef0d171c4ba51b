/*
 * Shows a paged list of search results, either tracks or playlists depending on the "from"
 * argument, and lets the user play, queue, download, share or add them to playlists. initFragment
 * fills the list from parcelled results in the arguments or, failing that, requests the first page
 * for the search key. A scroll listener then requests further pages by offset, and pull-to-refresh
 * clears everything and restarts at offset zero. Each response is appended to items, and for
 * tracks also to tracks, before the adapter is notified. Bottom-sheet option codes then drive
 * onItemSelected or onItemOption.
 */
package com.talleria.brahmavidya.home.fragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.talleria.brahmavidya.playlist.BasePlaylistFragment;
import com.talleria.brahmavidya.listener.OnBottomSheetItemListener;
import com.talleria.brahmavidya.listener.OnPlaylistActionListener;
import com.talleria.brahmavidya.home.adapter.ParentOptionBottomSheetAdapter;
import com.talleria.brahmavidya.home.adapter.SearchResultAdapter;
import com.talleria.brahmavidya.home.adapter.TrackOptionBottomSheetAdapter;
import com.talleria.brahmavidya.model.BottomSheetModel;
import com.talleria.brahmavidya.observer.RunnableDataObserver;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.library.api.request.search.SearchRequest;
import com.library.api.response.base.BaseResponse;
import com.library.api.response.favourite.Track;
import com.library.api.response.favourite.TrackDetails;
import com.library.api.response.home.GetAlbumDataResponse;
import com.library.api.response.home.PlayListDetails;
import com.library.api.response.metadata.ContentType;
import com.library.api.response.metadata.MetaDataData;
import com.library.api.response.search.FilterData;
import com.library.api.response.search.GetSearchResponse;
import com.library.api.response.search.SearchPlaylist;
import com.library.api.response.search.SearchTrack;
import com.library.api.response.search.SearchTrackData;
import com.library.ui.widget.CustomLinearLayout;
import com.library.ui.widget.CustomTextView;
import com.library.util.common.Consumer;
import com.library.util.storage.PreferenceStore;

import io.reactivex.Flowable;
import io.reactivex.subscribers.DisposableSubscriber;

import java.net.ConnectException;
import java.util.ArrayList;
import java.util.List;

import org.baps.akshar_amrutam.R;

/**
 * Acts as the listener for the result adapter, for both option sheets and for pull-to-refresh, so
 * every user action on this screen arrives through one of its overrides.
 */
public class ViewAllFragment extends BasePlaylistFragment implements OnPlaylistActionListener, OnBottomSheetItemListener, SwipeRefreshLayout.OnRefreshListener {
    @BindView(R.id.rv_view_all)
    RecyclerView rvViewAll;
    @BindView(R.id.srl_view_all)
    SwipeRefreshLayout srlViewAll;
    @BindView(R.id.ll_empty_view)
    CustomLinearLayout llEmptyView;
    @BindView(R.id.tv_empty_view_title)
    CustomTextView tvEmptyViewTitle;
    @BindView(R.id.tv_empty_view_message)
    CustomTextView tvEmptyViewMessage;
    @BindView(R.id.ll_lazy_loading)
    CustomLinearLayout llLazyLoading;

    /**
     * Released in onDestroyView after super, which breaks the ButterKnife bindings to the inflated
     * layout.
     */
    private Unbinder unbinder;
    private SearchResultAdapter searchResultAdapter;
    private RecyclerView.AdapterDataObserver adapterDataObserver;
    private LinearLayoutManager layoutManager;
    /**
     * Holds Track objects in Track mode and PlayListDetails objects otherwise. It is the list the
     * adapter renders, so it must only change on the main thread and be followed by a notify call.
     */
    private List<Object> items = new ArrayList<>();
    private String sourceType = "";
    private String contentType = "";
    private String searchKey = "";
    private int previousItemCount = 0;
    /**
     * Number of extra rows of slack in the near-end test of the scroll listener. With 1, a page is
     * requested once the gap between total and visible rows is at most first visible position plus
     * one.
     */
    private int loadThreshold = 1;
    /**
     * Page size sent as the request limit. The offset for page n is n times this, so page 2 starts
     * at offset 20.
     */
    private long pageSize = 10l;
    /**
     * Zero-based page index. It only advances in the scroll listener and rolls back by one on
     * error, never going below zero.
     */
    private long pageNumber;
    /**
     * Gate for the scroll listener. It is disarmed once the list has grown past previousItemCount
     * and re-armed after each page request, so only one request fires per growth of the list.
     */
    private boolean scrollArmed = true;
    /**
     * In Track mode this runs parallel to items, one Track per row at the same index, because
     * onItemOption looks up this.tracks by the adapter position.
     */
    private List<Track> tracks = new ArrayList<>();
    private List<BottomSheetModel> trackOptions = new ArrayList<>();
    private List<BottomSheetModel> playlistOptions = new ArrayList<>();
    private BottomSheetDialog trackOptionDialog, playlistOptionDialog;
    private PlayListDetails selectedPlaylist = null;
    private boolean filterApplied = false;
    private PreferenceStore preferenceStore;
    /**
     * True from the moment a request starts until onNext or onError runs. While true,
     * updateEmptyState keeps the empty view hidden for an empty list unless an error is forced.
     */
    private boolean isLoading = false;
    /**
     * Kept so onRefresh can dispose an in-flight request before clearing the lists. Otherwise a
     * late page could be appended to the fresh results.
     */
    private DisposableSubscriber<GetSearchResponse> searchSubscriber;


    /**
     * Only "from" and "searchKey" are set here. Preloaded results come from "SEARCHED_TRACKS" or
     * "SEARCHED_ALBUMS" entries, which must be added to the same arguments bundle elsewhere.
     * "from" must be non-null, since initFragment calls equals on it.
     */
    public static ViewAllFragment newInstance(String type, String searchKey) {
        Bundle args = new Bundle();
        args.putString("from", type);
        args.putString("searchKey", searchKey);
        ViewAllFragment fragment = new ViewAllFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onPlaylistSelected(PlayListDetails playlistItem, int position) {
        if (isClickDisabled()) return;
        // Opens the playlist's track screen through the host, using the id, name, info and
        // user-created flag of the tapped row.
        host.onFragmentAttached(PlayListTrackFragment.newInstance(playlistItem.getId(), "", playlistItem.getName(), playlistItem.getInfo(), playlistItem.isUserCreated()));
    }

    @Override
    public void onPlaylistOption(PlayListDetails playlistItem, int position) {
        if (isClickDisabled()) return;
        // Stored because the sheet's callback, onItemSelected, receives only the option and needs
        // this playlist's id, name and flags.
        selectedPlaylist = playlistItem;
        showPlaylistOptions(playlistItem);
    }

    @Override
    public void onPlaylistFlagChanged(int position, boolean flag) {

    }

    /**
     * Uses the same sheet layout as the track sheet, but leaves the artist line empty. The option
     * adapter reports taps back to onItemSelected through this fragment.
     */
    private void showPlaylistOptions(PlayListDetails track) {
        View sheetView = getLayoutInflater().inflate(R.layout.bottom_sheet_playlist_option, null);

        RecyclerView rvOptions = sheetView.findViewById(R.id.rv_playlist_option);
        LinearLayout llTrack = sheetView.findViewById(R.id.ll_playlist_track);
        AppCompatImageView ivTrack = sheetView.findViewById(R.id.iv_playlist_track);
        TextView tvTitle = sheetView.findViewById(R.id.tv_track_name);
        TextView tvArtist = sheetView.findViewById(R.id.tv_artist_name);
        llTrack.setVisibility(View.VISIBLE);
        rvOptions.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false));

        if (track != null) {
            Glide.with(this)
                    .load(track.getImage())
                    .placeholder(R.drawable.ic_placeholder).transform(new CenterCrop(), new RoundedCorners(getContext().getResources().getDimensionPixelSize(R.dimen.default_radius)))
                    .into(ivTrack);
            tvTitle.setText(track.getName());
        }

        ParentOptionBottomSheetAdapter optionAdapter = new ParentOptionBottomSheetAdapter(getActivity(), playlistOptions, this);
        rvOptions.setAdapter(optionAdapter);

        // A new dialog is created only when none is open, so repeated taps do not stack sheets. In
        // that case the view inflated above is simply discarded.
        if (playlistOptionDialog == null || !playlistOptionDialog.isShowing()) {
            playlistOptionDialog = new BottomSheetDialog(getActivity());
            playlistOptionDialog.setContentView(sheetView);

            playlistOptionDialog.show();
        }


    }

    /**
     * Builds the sheet for one track row. The position is handed to the option adapter so that
     * onItemOption can find the matching entry in this.tracks.
     */
    private void showTrackOptions(Track track, int position) {
        View sheetView = getLayoutInflater().inflate(R.layout.bottom_sheet_playlist_option, null);

        RecyclerView rvOptions = sheetView.findViewById(R.id.rv_playlist_option);
        LinearLayout llTrack = sheetView.findViewById(R.id.ll_playlist_track);
        AppCompatImageView ivTrack = sheetView.findViewById(R.id.iv_playlist_track);
        TextView tvTitle = sheetView.findViewById(R.id.tv_track_name);
        TextView tvArtist = sheetView.findViewById(R.id.tv_artist_name);
        llTrack.setVisibility(View.VISIBLE);
        rvOptions.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false));

        if (track != null) {
            Glide.with(this)
                    .load(track.getImage())
                    .placeholder(R.drawable.ic_placeholder).transform(new CenterCrop(), new RoundedCorners(getContext().getResources().getDimensionPixelSize(R.dimen.default_radius)))
                    .into(ivTrack);
            tvTitle.setText(track.getName());
            tvArtist.setText(track.getInfo());
        }

        TrackOptionBottomSheetAdapter optionAdapter =
                new TrackOptionBottomSheetAdapter(getActivity(), trackOptions, position, this);
        rvOptions.setAdapter(optionAdapter);

        // Same guard as the playlist sheet: while a track sheet is showing, a second tap builds
        // views but shows nothing new.
        if (trackOptionDialog == null || !trackOptionDialog.isShowing()) {
            trackOptionDialog = new BottomSheetDialog(getActivity());
            trackOptionDialog.setContentView(sheetView);

            trackOptionDialog.show();
        }


    }

    @Override
    public void onItemSelected(BottomSheetModel bottomSheetModel, int position) {
        // Local list that shadows the field, so fetched album tracks never disturb the parallel
        // tracks and items lists used by the result rows.
        List<Track> tracks = new ArrayList<>();
        if (isClickDisabled()) return;
        if (playlistOptionDialog.isShowing()) {
            playlistOptionDialog.dismiss();
        }
        final String playlistId = selectedPlaylist.getId();
        final String playlistTitle = selectedPlaylist.getName();
        // Codes match those added in buildPlaylistOptions: 21 play now, 2 add to playlist, 1 add
        // to queue, 6 download, 7 share.
        switch (bottomSheetModel.getPosition()) {
            case 1:
                // Add to queue: loads the whole album, then hands all its tracks to playTracks
                // from index 0 with the flag true. Play now, code 21, differs only by passing
                // false.
                fetchAlbumData(playlistId, new Consumer<GetAlbumDataResponse>() {
                    @Override
                    public void accept(GetAlbumDataResponse getAlbumDataResponse) {
                        tracks.clear();
                        tracks.addAll(getAlbumDataResponse.getData().getTracks());
                        // Both callbacks hide the loader first, so it is closed whether the album
                        // request succeeds or fails.
                        hideLoader();
                        playTracks(tracks, 0, playlistId, true);
                    }

                    @Override
                    public void error(Throwable error) {
                        hideLoader();
                        handleError(error);
                    }
                });
                break;
            case 2:
                showAddToPlaylistDialog(playlistId);
                break;
            case 21:
                fetchAlbumData(playlistId, new Consumer<GetAlbumDataResponse>() {
                    @Override
                    public void accept(GetAlbumDataResponse getAlbumDataResponse) {
                        tracks.clear();
                        tracks.addAll(getAlbumDataResponse.getData().getTracks());
                        hideLoader();
                        playTracks(tracks, 0, playlistId, false);
                    }

                    @Override
                    public void error(Throwable error) {
                        hideLoader();
                        handleError(error);
                    }
                });
                break;
            case 6:
                // Download: fetches the album's tracks and passes the full list to downloadTracks.
                fetchAlbumData(playlistId, new Consumer<GetAlbumDataResponse>() {
                    @Override
                    public void accept(GetAlbumDataResponse getAlbumDataResponse) {
                        tracks.clear();
                        tracks.addAll(getAlbumDataResponse.getData().getTracks());
                        hideLoader();
                        downloadTracks(tracks);
                    }

                    @Override
                    public void error(Throwable error) {
                        hideLoader();
                        handleError(error);
                    }
                });
                break;
            case 7: {
                // Sharing builds a link, so it stops here with a message when offline, before any
                // type or message is worked out.
                if (!networkUtils.isConnected()) {
                    showError(getString(R.string.error_internet_connection));
                    return;
                }
                String type = "";

                // A playlist counts as the user's own only when it is user-created and its creator
                // id equals the stored user id. Every other playlist, including one created by
                // another user, is shared as a system playlist.
                if (selectedPlaylist.isUserCreated() && selectedPlaylist.getCreatedBy().equals(PreferenceStore.getInstance().getUserId()))
                    type = "user_playlist";
                else
                    type = "system_playlist";

                String message = "";

                if (type.equals("user_playlist")) {
                    message = getResources().getString(R.string.share_message_my_favourite_user_playlist_type_name, selectedPlaylist.getName());
                } else if (type.equals("system_playlist"))
                    message = selectedPlaylist.isFavourite() ? getString(R.string.share_message_my_favourite_type_name, getString(R.string.album), playlistTitle)
                            : getString(R.string.share_message_type_name, getString(R.string.album), playlistTitle);

                // No album id applies to a playlist share, so an empty string is passed in that
                // position.
                shareCustomLink(playlistTitle, selectedPlaylist.getInfo(), selectedPlaylist.getThumbnail(), message, playlistId, "", type);
            }
            break;


        }
    }

    /**
     * Runs from onActivityCreated, after onCreateView has bound the views. Both lists are cleared
     * first, so calling this again rebuilds from the arguments rather than appending twice.
     */
    public void initFragment() {
        preferenceStore = PreferenceStore.getInstance();
        // The filter flag is read once here, so a filter change takes effect only on the next init
        // and not on later pages or refreshes.
        filterApplied = prefUtils.getBoolean("is_filter_applied");
        items.clear();
        tracks.clear();
        srlViewAll.setOnRefreshListener(this);
        Bundle arguments = getArguments();
        if (arguments != null) {
            sourceType = arguments.getString("from");
            searchKey = arguments.getString("searchKey");

            if (sourceType.equals("Track")) {
                if (arguments.containsKey("SEARCHED_TRACKS")) {
                    // Each parcelled track is wrapped twice, into tracks and into items, keeping
                    // the two lists index-aligned from the first row.
                    for (SearchTrack searchedTrack : arguments.<SearchTrack>getParcelableArrayList("SEARCHED_TRACKS")) {
                        tracks.add(new Track(searchedTrack));
                        items.add(new Track(searchedTrack));
                    }
                }
            } else {
                if (arguments.containsKey("SEARCHED_ALBUMS")) {
                    for (SearchPlaylist searchedPlaylist : arguments.<SearchPlaylist>getParcelableArrayList("SEARCHED_ALBUMS")) {
                        items.add(new PlayListDetails(searchedPlaylist));
                    }
                }
            }
        }
        rvViewAll.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false));
        searchResultAdapter = new SearchResultAdapter(getContext(), items, this, sourceType);
        rvViewAll.setAdapter(searchResultAdapter);
        // The observer is registered on the adapter with a lambda that re-evaluates the empty or
        // no-internet view from current connectivity. This is why each notifyDataSetChanged below
        // matters for what is shown.
        adapterDataObserver = new RunnableDataObserver(() -> {
            updateEmptyStateFromConnection();
        });
        searchResultAdapter.registerAdapterDataObserver((RunnableDataObserver) adapterDataObserver);
        // Preloaded results start at page 0 with no request. Without them, resetResults clears
        // state and marks loading, so the empty view stays hidden until the first response.
        if (sourceType.equals("Track") && tracks != null && !tracks.isEmpty()) {
            pageNumber = 0;
        } else if (sourceType.equals("Album") && items != null && !items.isEmpty()) {
            pageNumber = 0;
        } else {
            resetResults();
        }
        setupPagination();
        if (sourceType.equals("Track")) {
            contentType = "track";
            // A request is made only for a non-empty search key with nothing preloaded. The first
            // page uses pageNumber 0, which gives offset 0.
            if (!TextUtils.isEmpty(searchKey) && tracks.isEmpty()) {
                fetchSearchPage(pageNumber);
            }
        } else {
            contentType = "playlist";
            if (!TextUtils.isEmpty(searchKey) && items.isEmpty()) {
                fetchSearchPage(pageNumber);
            }
            // Playlist options are fixed, so they are built once here. Track options are rebuilt
            // per tap because the lyrics entry depends on the track.
            buildPlaylistOptions();
        }
    }

    private void setupPagination() {
        rvViewAll.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // Only downward scrolls are considered. Scrolling up never triggers a page load.
                if (dy > 0) {
                    layoutManager = (LinearLayoutManager) rvViewAll.getLayoutManager();
                    int visibleItemCount = recyclerView.getChildCount();
                    int totalItemCount = layoutManager.getItemCount();

                    // The value is the first visible position, and the test below compares it
                    // against the gap between total and visible rows.
                    int lastVisibleItem = layoutManager.findFirstVisibleItemPosition();

                    // Once new rows have arrived, the count is recorded and the gate is disarmed.
                    // Until the list grows again, this branch and the request below stay idle.
                    if (scrollArmed && totalItemCount > previousItemCount) {
                        scrollArmed = false;
                        previousItemCount = totalItemCount;
                    }

                    // Near the end of the list: request the next page
                    if (!scrollArmed && ((totalItemCount - visibleItemCount) <= (lastVisibleItem + loadThreshold))) {
                        pageNumber++;
                        timber.log.Timber.e("New Offset: %d", pageNumber * pageSize);
                        fetchSearchPage(pageNumber * pageSize);
                        scrollArmed = true;
                    }
                }
            }
        });
    }

    /**
     * Used before a fresh first page. The adapter is notified right away so stale rows disappear,
     * and the pagination counters restart so the scroll listener can fire again.
     */
    private void resetResults() {
        isLoading = true;
        if (items != null) {
            items.clear();
            if (searchResultAdapter != null) {
                searchResultAdapter.notifyDataSetChanged();
            }
        }
        if (tracks != null) {
            tracks.clear();
        }
        pageNumber = 0;
        previousItemCount = 0;
    }

    /**
     * The empty view appears either for a forced error with no rows, or for no rows while not
     * loading. A forced error with rows on screen keeps the list visible.
     */
    private void updateEmptyState(boolean forceError) {
        boolean showEmpty = forceError && (items == null || items.isEmpty());
        if (!showEmpty && !isLoading && (items == null || items.isEmpty())) {
            showEmpty = true;
        }
        if (showEmpty) {
            rvViewAll.setVisibility(View.GONE);
            llEmptyView.setVisibility(View.VISIBLE);
            // Forced errors show the no-internet texts. The ordinary empty case shows the
            // no-results texts, with the search key inserted into the title.
            if (forceError) {
                tvEmptyViewTitle.setText(getString(R.string.title_no_internet));
                tvEmptyViewMessage.setText(getString(R.string.message_no_internet));
            } else {
                tvEmptyViewTitle.setText(getString(R.string.title_empty_search, searchKey));
                tvEmptyViewMessage.setText(getString(R.string.message_empty_search));
            }
        } else {
            rvViewAll.setVisibility(View.VISIBLE);
            llEmptyView.setVisibility(View.GONE);
        }
    }

    private void updateEmptyStateFromConnection() {
        // Treats any lack of connectivity as a forced error, so an empty list while offline shows
        // the no-internet texts instead of the no-results texts.
        updateEmptyState(!networkUtils.isConnected());
    }

    /**
     * The third argument of each entry is the code that onItemSelected switches on.
     */
    private void buildPlaylistOptions() {
        playlistOptions.clear();
        playlistOptions.add(new BottomSheetModel(R.drawable.ic_play, getString(R.string.action_play_now), 21));
        playlistOptions.add(new BottomSheetModel(R.drawable.ic_playlist, getString(R.string.action_add_to_playlist), 2));
        playlistOptions.add(new BottomSheetModel(R.drawable.ic_queue, getString(R.string.action_add_to_queue), 1));
        playlistOptions.add(new BottomSheetModel(R.drawable.ic_download, getString(R.string.action_download), 6));
        playlistOptions.add(new BottomSheetModel(R.drawable.ic_share, getString(R.string.action_share), 7));

    }

    private void buildTrackOptions(Track track) {
        trackOptions.clear();
        trackOptions.add(new BottomSheetModel(R.drawable.ic_play, getString(R.string.action_play_now), 21));
        trackOptions.add(new BottomSheetModel(R.drawable.ic_queue, getString(R.string.action_add_to_queue), 1));
        trackOptions.add(new BottomSheetModel(R.drawable.ic_playlist, getString(R.string.action_add_to_playlist), 2));
        // The lyrics entry, code 23, is added only when the track's details allow lyrics. This is
        // why the track options are rebuilt per track.
        if (track.getTracksDetails().isShouldDisplayLyrics())
            trackOptions.add(new BottomSheetModel(R.drawable.ic_lyrics, getString(R.string.action_lyrics), 23));
        trackOptions.add(new BottomSheetModel(R.drawable.ic_download, getString(R.string.action_download), 6));
        trackOptions.add(new BottomSheetModel(R.drawable.ic_share, getString(R.string.action_share), 7));
    }

    /**
     * Mirrors the loaders started in fetchSearchPage. It stops the swipe spinner when a
     * pull-to-refresh is active, and otherwise hides the full-screen loader.
     */
    private void stopLoading() {
        llLazyLoading.setVisibility(View.GONE);
        if (srlViewAll.isRefreshing()) {
            srlViewAll.setRefreshing(false);
        } else {
            hideLoader();
        }
    }

    private void fetchSearchPage(final long offset) {
        isLoading = true;
        // Later pages show only the small footer loader. The first page shows the full loader,
        // unless the pull-to-refresh spinner is already visible.
        if (pageNumber != 0) {
            llLazyLoading.setVisibility(View.VISIBLE);
        } else {
            llLazyLoading.setVisibility(View.GONE);
            if (!srlViewAll.isRefreshing())
                showLoader();
        }

        Flowable<GetSearchResponse> responseFlowable;
        SearchRequest searchRequest = new SearchRequest();
        // With a filter, the stored filter data supplies content types, languages and the field
        // flags. Without one, every field flag is sent as "false". Either way the limit is
        // pageSize and the offset is the one passed in.
        if (filterApplied) {
            FilterData filterData = prefUtils.getObject("filter_data", FilterData.class);
            searchRequest.setSearchKey(searchKey);
            searchRequest.setIsBetaEnabled(String.valueOf(preferenceStore.isBetaEnabled()));
            searchRequest.setContentTypeId(filterData.getContentTypeIds());
            searchRequest.setLanguageId(filterData.getLanguageIds());
            searchRequest.setCategory(String.valueOf(filterData.isCategory()));
            searchRequest.setLyricist(String.valueOf(filterData.isLyricist()));
            searchRequest.setArtist(String.valueOf(filterData.isArtist()));
            searchRequest.setType(contentType);
            searchRequest.setTitle(String.valueOf(filterData.isTitle()));
            searchRequest.setLimit(String.valueOf(pageSize));
            searchRequest.setOffset(String.valueOf(offset));
            searchRequest.setUserId(preferenceStore.getUserId());

            // Both or neither listen filters selected: no listen constraint
            if (filterData.isListened() && filterData.isNotListened()
                    || !filterData.isListened() && !filterData.isNotListened()) {
                searchRequest.setListen(null);
                responseFlowable = apiManager.callGetSearch(searchRequest);
            } else {
                // Exactly one listen filter is selected here, so its isListened value is sent.
                // That is true when only listened is chosen and false when only not-listened is
                // chosen.
                searchRequest.setListen(filterData.isListened());
                responseFlowable = apiManager.callGetSearch(searchRequest);
            }
        } else {
            searchRequest.setSearchKey(searchKey);
            searchRequest.setIsBetaEnabled(String.valueOf(preferenceStore.isBetaEnabled()));
            searchRequest.setType(contentType);
            searchRequest.setCategory(String.valueOf(false));
            searchRequest.setTitle(String.valueOf(false));
            searchRequest.setLyricist(String.valueOf(false));
            searchRequest.setArtist(String.valueOf(false));
            searchRequest.setLimit(String.valueOf(pageSize));
            searchRequest.setOffset(String.valueOf(offset));
            searchRequest.setUserId(preferenceStore.getUserId());
            searchRequest.setListen(null);
            responseFlowable = apiManager.callGetSearch(searchRequest);
        }

        DisposableSubscriber<GetSearchResponse> searchObserver = new DisposableSubscriber<GetSearchResponse>() {

            @Override
            public void onError(Throwable error) {
                // The failed page is rolled back, so the next near-end scroll asks for the same
                // offset again, with page 0 as the floor.
                isLoading = false;
                stopLoading();
                pageNumber--;
                pageNumber = pageNumber > 0 ? pageNumber : 0;
                // Setting the count to the number of child views, which is at most the total item
                // count, lets the next downward scroll disarm the gate again and retry.
                previousItemCount = rvViewAll.getChildCount();
                // Only a ConnectException forces the no-internet view. Other errors fall back to
                // the ordinary empty-state rule.
                updateEmptyState(error instanceof ConnectException);
                handleError(error);
            }

            @Override
            public void onComplete() {

            }

            @Override
            public void onNext(GetSearchResponse response) {
                isLoading = false;
                // A response without data ends loading and notifies the adapter without adding
                // rows, so the observer can show the no-results view for an empty list.
                if (response.getData() == null) {
                    stopLoading();
                    if (searchResultAdapter != null) {
                        searchResultAdapter.notifyDataSetChanged();
                    }
                    return;
                }
                // Both result types are read from the data cast as SearchTrackData. Tracks are
                // added to both lists so indexes stay aligned; playlists go only into items.
                if (sourceType.equals("Track"))
                    for (SearchTrack track : ((SearchTrackData) response.getData()).getTrack()) {
                        tracks.add(new Track(track));
                        items.add(new Track(track));
                    }
                else
                    for (SearchPlaylist playlist : ((SearchTrackData) response.getData()).getPlaylist())
                        items.add(new PlayListDetails(playlist));

                stopLoading();
                if (searchResultAdapter != null) {
                    searchResultAdapter.notifyDataSetChanged();
                }
            }
        };
        searchSubscriber = searchObserver;
        responseFlowable.subscribeWith(searchObserver);
        // Also added to the shared composite disposable held by the base fragment.
        mCompositeDisposable.add(searchObserver);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        initFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_view_all, container, false);
        unbinder = ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onDestroyView() {
        // Runs before super and unbind while the bound views still exist, because stopLoading
        // touches the footer and the refresh layout.
        stopLoading();
        Log.e("Log", "Destroying Fragment " + sourceType);
        if (adapterDataObserver != null) {
            searchResultAdapter.unregisterAdapterDataObserver(adapterDataObserver);
            adapterDataObserver = null;
        }
        // Dismissed and dropped so the next sheet is built fresh against the new view.
        if (trackOptionDialog != null) trackOptionDialog.dismiss();
        if (playlistOptionDialog != null) playlistOptionDialog.dismiss();
        trackOptionDialog = null;
        playlistOptionDialog = null;
        // Detaching the adapter and the refresh listener stops the RecyclerView and the swipe
        // layout from keeping references to this fragment after its view is gone.
        rvViewAll.setAdapter(null);
        srlViewAll.setOnRefreshListener(null);
        super.onDestroyView();
        unbinder.unbind();
    }

    @Override
    public void onRefresh() {
        if (!networkUtils.isConnected()) {
            showError(getString(R.string.error_internet_connection));
            stopLoading();
            return;
        }
        // Disposes the current page request before resetResults clears the lists, so a late page
        // cannot be appended to the refreshed results. After the reset, pageNumber is 0, so the
        // refetch starts at offset 0.
        if (searchSubscriber != null) searchSubscriber.dispose();
        resetResults();
        fetchSearchPage(pageNumber);
    }

    @Override
    public void onTrackSelected(Track track, int position) {
        if (isClickDisabled()) return;
        // Plays the tapped track under the album id taken from its details, with the queue flag
        // false.
        playTrack(track, track.getTracksDetails().getAlbumId(), false);
    }

    @Override
    public void onTrackOptionSelected(Track track, int position) {
        if (isClickDisabled()) return;
        buildTrackOptions(track);
        showTrackOptions(track, position);
    }

    @Override
    public void onItemOption(BottomSheetModel item, int position, int trackPosition) {
        // Trackposition is the adapter row passed to the sheet in showTrackOptions, so it indexes
        // this.tracks, which is only filled in Track mode.
        if (trackOptionDialog.isShowing()) {
            trackOptionDialog.dismiss();
        }
        Track tracks = this.tracks.get(trackPosition);
        if (tracks == null)
            return;
        TrackDetails track = tracks.getTracksDetails();
        if (track == null)
            return;
        MetaDataData metaData = PreferenceStore.getInstance().getMetaData();
        final String trackId = tracks.getId();
        List<String> trackIds = new ArrayList<>();
        trackIds.clear();
        final String trackName = track.getName();
        // Codes follow buildTrackOptions: 21 plays now, 1 adds to the queue, 2 opens
        // add-to-playlist, 23 opens lyrics, 6 downloads and 7 shares.
        switch (item.getPosition()) {
            case 21:
                // These play and queue paths use the track's playlist id, while a plain tap in
                // onTrackSelected uses the album id from its details.
                playTrack(tracks, tracks.getPlaylistId(), false);
                break;
            case 1:
                playTrack(tracks, tracks.getPlaylistId(), true);
                break;
            case 2:
                // The add-to-playlist dialog gets a one-element id list, along with null as its
                // second argument.
                trackIds.add(trackId);
                refreshAddToPlaylistDialog(trackIds, null);
                break;
            case 9:
                addToFavourites(trackId, tracks, "track", new Consumer<BaseResponse>() {
                    @Override
                    public void accept(BaseResponse baseResponse) {
                        showError(baseResponse.getMessage());
                        track.setFavourite(true);
                    }
                });
                break;
            case 23:
                host.onFragmentAttached(LyricsFragment.newInstance(trackId));
                break;
            case 6:
                downloadTrack(tracks);
                break;
            case 7:
                if (!networkUtils.isConnected()) {
                    showError(getString(R.string.error_internet_connection));
                    return;
                }
                String type = "";
                // Scans the metadata content types for the track's content type id, keeping the
                // last match. The type stays empty when none matches, and it is only used in the
                // favourite wording.
                for (ContentType contentType : metaData.getContentTypes()) {
                    if (contentType.getId().equals(track.getContentTypeId()))
                        type = contentType.getName();
                }
                String message = track.isFavourite() ? getString(R.string.share_message_my_favourite_type_name, type, trackName)
                        : getString(R.string.share_message_type_name, getString(R.string.track), trackName);
                // Unlike a playlist share, a track share passes the artist as the info text and
                // includes the album id from the track details.
                shareCustomLink(trackName, track.getArtist(), track.getThumbnail(), message, trackId, track.getAlbumId(), "track");
                break;
            case 4:
                removeFromFavourites(trackId, "track", new Consumer<BaseResponse>() {
                    @Override
                    public void accept(BaseResponse baseResponse) {
                        showError(baseResponse.getMessage());
                        track.setFavourite(false);
                    }
                });
                break;
        }
    }

}
