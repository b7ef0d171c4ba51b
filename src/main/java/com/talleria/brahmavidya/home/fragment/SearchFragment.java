/*
 * Runs a search screen in one of two modes chosen by the fragment arguments. In add-track mode it
 * shows a flat, checkable track list for appending selected tracks to one playlist. Otherwise it
 * shows a tabbed pager of track and album results. A keyword comes from the keyboard's search
 * action or from a recent-search row, is stored in preferences, and is sent through searchTracks,
 * which builds a SearchRequest (optionally shaped by saved filter data) and routes the response
 * either into trackResults or into showSearchTabs. Option bottom sheets for tracks and playlists
 * dispatch numeric position codes to base-class helpers for playing, queueing, downloading,
 * sharing and favouriting. onCreateView must bind views and read arguments before
 * onActivityCreated calls setupViews.
 */
package com.talleria.brahmavidya.home.fragment;

import android.content.Context;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.talleria.brahmavidya.playlist.BasePlaylistFragment;
import com.talleria.brahmavidya.listener.OnBottomSheetItemListener;
import com.talleria.brahmavidya.listener.OnPlaylistActionListener;
import com.talleria.brahmavidya.common.adapter.FragmentTitlePagerAdapter;
import com.talleria.brahmavidya.observer.RunnableDataObserver;
import com.talleria.brahmavidya.home.activity.MainActivity;
import com.talleria.brahmavidya.home.adapter.ComplexRecyclerViewAdapter;
import com.talleria.brahmavidya.home.adapter.ParentOptionBottomSheetAdapter;
import com.talleria.brahmavidya.home.adapter.RecentSearchAdapter;
import com.talleria.brahmavidya.home.adapter.SearchTrackAdapter;
import com.talleria.brahmavidya.home.adapter.TrackOptionBottomSheetAdapter;
import com.talleria.brahmavidya.model.BottomSheetModel;
import com.talleria.brahmavidya.utils.widget.CustomTabLayout;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.library.api.request.search.SearchRequest;
import com.library.api.response.base.BaseResponse;
import com.library.api.response.favourite.Track;
import com.library.api.response.favourite.TrackDetails;
import com.library.api.response.home.GetAlbumData;
import com.library.api.response.home.PlayListDetails;
import com.library.api.response.metadata.ContentType;
import com.library.api.response.metadata.MetaDataData;
import com.library.api.response.search.FilterData;
import com.library.api.response.search.GetSearchResponse;
import com.library.api.response.search.SearchData;
import com.library.api.response.search.SearchTrack;
import com.library.api.response.search.SearchTrackData;
import com.library.ui.widget.CustomEditText;
import com.library.ui.widget.CustomLinearLayout;
import com.library.ui.widget.CustomTextView;
import com.library.util.common.CommonUtils;
import com.library.util.common.Consumer;
import com.library.util.storage.PreferenceStore;

import io.reactivex.Flowable;

import org.baps.akshar_amrutam.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Implements the playlist-action and bottom-sheet listener interfaces so the result adapters and
 * the option sheets call back into this fragment with an item and its adapter position.
 */
public class SearchFragment extends BasePlaylistFragment implements OnPlaylistActionListener, OnBottomSheetItemListener  {

    @BindView(R.id.iv_back)
    AppCompatImageView ivBack;
    @BindView(R.id.iv_filter)
    AppCompatImageView ivFilter;
    @BindView(R.id.iv_close)
    AppCompatImageView ivClose;
    @BindView(R.id.tv_search_title)
    CustomTextView tvSearchTitle;
    @BindView(R.id.et_search)
    CustomEditText etSearch;
    @BindView(R.id.rv_search_suggestion)
    RecyclerView rvSearchSuggestion;
    @BindView(R.id.rv_track_search_result)
    RecyclerView rvTrackSearchResult;
    @BindView(R.id.tab_layout_search)
    CustomTabLayout tabLayoutSearch;
    @BindView(R.id.vp_search_album_track)
    ViewPager vpSearchAlbumTrack;
    @BindView(R.id.btn_add_track)
    AppCompatImageView btnAddTrack;
    @BindView(R.id.tv_no_of_track)
    CustomTextView tvNoOfTrack;
    @BindView(R.id.ll_add_button)
    CustomLinearLayout llAddButton;
    @BindView(R.id.toolbar_with_left_icon)
    Toolbar toolbarWithLeftIcon;
    @BindView(R.id.ll_lazy_loading)
    CustomLinearLayout llLazyLoading;
    @BindView(R.id.ll_empty_view)
    CustomLinearLayout llEmptyView;
    @BindView(R.id.tv_empty_view_title)
    CustomTextView tvEmptyViewTitle;
    @BindView(R.id.tv_empty_view_message)
    CustomTextView tvEmptyViewMessage;
    @BindView(R.id.ll_parent_all_search_view)
    CustomLinearLayout llParentAllSearchView;
    @BindView(R.id.ll_parent_search_view)
    CustomLinearLayout llParentSearchView;
    /**
     * Rebuilt for each track by buildTrackOptions and handed to TrackOptionBottomSheetAdapter, so
     * the entries in an open sheet reflect the track it was opened for.
     */
    private List<BottomSheetModel> trackOptions;
    private List<BottomSheetModel> playlistOptions;
    /**
     * Target playlist in add-track mode, read from the arguments; setupViews shows its name and
     * addTracksToPlaylist sends its id.
     */
    private PlayListDetails playlist;
    /**
     * Backing list of RecentSearchAdapter; it is only mutated in place, so the adapter keeps
     * seeing the same instance.
     */
    private List<String> recentKeywords;
    private RecentSearchAdapter recentSearchAdapter;
    private SearchTrackAdapter searchTrackAdapter;
    private ComplexRecyclerViewAdapter complexAdapter;
    /**
     * Backing list of SearchTrackAdapter; positions passed to onPlaylistFlagChanged and
     * onItemOption index straight into it.
     */
    private List<Track> trackResults;
    private List<PlayListDetails> playlistResults;
    /**
     * Read only by updateEmptyView, where it counts alongside trackResults when deciding whether
     * to show the empty-search message.
     */
    private List<SearchData> searchResults;
    private Unbinder unbinder;
    private BottomSheetDialog trackOptionSheet, playlistOptionSheet;
    /**
     * Set by onPlaylistOption just before the playlist sheet opens; onItemSelected reads its id,
     * name and flags.
     */
    private PlayListDetails selectedPlaylist;
    /**
     * Re-runs the empty-view check whenever the track adapter's data changes; onDestroyView
     * unregisters it and sets it to null.
     */
    private RecyclerView.AdapterDataObserver adapterObserver;
    private boolean isFromAddTrack = false;
    private MainActivity mainActivity;
    /**
     * Kept in step with selectedTrackIds2 by onPlaylistFlagChanged; addTracksToPlaylist refuses to
     * send when it is zero.
     */
    private int selectedCount = 0;
    private List<String> selectedTrackIds2;
    /**
     * Sent as the request type: "track" in add-track mode, "all" otherwise.
     */
    private String searchType;
    private String searchKeyword;
    /**
     * setupViews sets the page size to 10 in add-track mode and 3 otherwise; clearResults resets
     * the offset to 0 before each new keyword.
     */
    private long pageLimit, pageOffset;
    private int resultChildCount;
    private PreferenceStore preferenceStore;
    private ViewAllFragment trackListFragment, albumListFragment;
    private boolean isFilterApplied = false;
    /**
     * Tab codes in display order; showSearchTabs maps 8 to the track page and 9 to the album page.
     */
    private List<Integer> tabIds;

    /**
     * Creates every list up front so callbacks never meet a null collection. The default mode is
     * "all" with an empty keyword, which stops setupViews from searching on first display.
     */
    public SearchFragment() {
        selectedTrackIds2 = new ArrayList<>();
        selectedPlaylist = null;
        trackOptions = new ArrayList<>();
        playlistOptions = new ArrayList<>();
        recentKeywords = new ArrayList<>();
        trackResults = new ArrayList<>();
        playlistResults = new ArrayList<>();
        searchResults = new ArrayList<>();
        searchType = "all";
        searchKeyword = "";
        isFilterApplied = false;
        tabIds = new ArrayList<>();
    }

    /**
     * Passes the mode flag and the target playlist through the argument bundle so the framework
     * can restore them when it recreates the fragment. onCreateView reads both back with the same
     * keys.
     */
    public static SearchFragment newInstance( boolean fromAddTrack, PlayListDetails playlist) {
        Bundle args = new Bundle();
        args.putBoolean("is_from_add_track", fromAddTrack);
        args.putParcelable("playlist_model", playlist);
        SearchFragment fragment = new SearchFragment();
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Offline with no track results shows the no-internet text. Otherwise, when both trackResults
     * and searchResults are empty, it shows the empty-search text. Only when results exist does it
     * hide the empty view. Being offline while tracks are already listed falls through to the
     * second check, so the list stays visible.
     */
    private void updateEmptyView(boolean isOffline) {
        if (isOffline && (trackResults == null || trackResults.isEmpty())) {
            llEmptyView.setVisibility(View.VISIBLE);
            tvEmptyViewTitle.setText(getString(R.string.title_no_internet));
            tvEmptyViewMessage.setText(getString(R.string.message_no_internet));
        } else {
            if ((trackResults == null || trackResults.isEmpty()) && (searchResults == null || searchResults.isEmpty())) {
                llEmptyView.setVisibility(View.VISIBLE);
                // The title embeds the current field text, for example a query of "bhajan" yields
                // the empty-search title formatted with "bhajan".
                tvEmptyViewTitle.setText(getString(R.string.title_empty_search, etSearch.getText().toString()));
                tvEmptyViewMessage.setText(getString(R.string.message_empty_search));
            } else {
                rvTrackSearchResult.setVisibility(View.VISIBLE);
                llEmptyView.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Called by adapterObserver, so every change to the track adapter re-evaluates connectivity
     * and the empty state.
     */
    private void updateConnectionState() {
        boolean isOffline = !networkUtils.isConnected();
        updateEmptyView(isOffline);
    }

    /**
     * A tap on the field shows the recent-search list only while the field holds focus.
     */
    private void showSuggestionsOnClick(View view) {
        if (etSearch.hasFocus()) {
            rvSearchSuggestion.setVisibility(View.VISIBLE);
        } else {
            rvSearchSuggestion.setVisibility(View.GONE);
        }
    }

    /**
     * Only ever shows the list on gaining focus; hiding is left to clearSearch, a search response
     * and hideSuggestionsIfShown.
     */
    private void onSearchFocusChange(View view, boolean hasFocus) {
        if (hasFocus && rvSearchSuggestion != null) {
            rvSearchSuggestion.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Returns true only when it consumes the keyboard's search action. Text shorter than two
     * characters, counted before trimming, is left unhandled, as is any other IME action.
     */
    private boolean handleSearchAction(TextView v, int actionId, KeyEvent event) {
        String keyword = etSearch.getText().toString().trim();
        timber.log.Timber.e("searchText %s", keyword);
        if (etSearch.getText().toString().length() < 2) {
            return false;
        } else if (actionId == EditorInfo.IME_ACTION_SEARCH) {
            hideKeyBoard(etSearch);
            // New keywords go to the front of the recent list; a keyword already present is
            // neither duplicated nor moved.
            if (!recentKeywords.contains(keyword)) {
                recentKeywords.add(0, keyword);
            }
            if (recentSearchAdapter != null) {
                recentSearchAdapter.notifyDataSetChanged();
            }
            // Persisted so loadRecentKeywords can restore it the next time the view is set up.
            preferenceStore.storeSearchKeyword(keyword);
            searchKeyword = etSearch.getText().toString().trim();
            // Clears previous results and resets pageOffset to 0, so the search that follows
            // starts a fresh first page instead of appending to old tracks.
            clearResults();
            searchTracks(pageOffset);
            return true;
        } else {
            return false;
        }

    }

    /**
     * Fills the field with the chosen keyword and places the cursor after it. It then runs the
     * same reset-and-search sequence as the keyboard action, but without adding the keyword to the
     * recent list again.
     */
    private void onRecentSearchSelected(int pos, String keyword) {
        hideKeyBoard(etSearch);
        ivClose.requestFocus();
        etSearch.setText(keyword);
        etSearch.setSelection(etSearch.getText().length());
        searchKeyword = keyword;
        clearResults();
        searchTracks(pageOffset);

    }


    /**
     * With nothing checked it shows an error naming the playlist, or stays silent when there is no
     * playlist. Otherwise it sends the playlist id and the collected track ids through the
     * inherited overload, and goes back once that call succeeds.
     */
    private void addTracksToPlaylist() {
        if (selectedCount == 0) {
            if (playlist != null) {
                showError(getString(R.string.please_select_tracks, playlist.getName()));
            }
        } else {
            addTracksToPlaylist(
                    playlist.getId(),
                    selectedTrackIds2,
                    new Consumer<BaseResponse>() {
                        @Override
                        public void accept(BaseResponse baseResponse) {
                            mainActivity.onBackPressed();
                        }
                    });
        }
    }

    /**
     * Emptying the text fires afterTextChanged, which hides the close icon as a side effect.
     */
    private void clearSearch() {
        hideKeyBoard(etSearch);
        etSearch.setText("");
        rvSearchSuggestion.setVisibility(View.GONE);
    }

    /**
     * Inflates a new sheet view on every call and fills its header from the playlist's image and
     * name. Glide centre-crops the image and then rounds it using the default_radius dimension.
     */
    private void showPlaylistOptions(PlayListDetails data) {
        View playlistView = getLayoutInflater().inflate(R.layout.bottom_sheet_playlist_option, null);
        RecyclerView rvPlaylistOption = playlistView.findViewById(R.id.rv_playlist_option);
        LinearLayout parentTrack = playlistView.findViewById(R.id.ll_playlist_track);
        AppCompatImageView thumbnail = playlistView.findViewById(R.id.iv_playlist_track);
        TextView title = playlistView.findViewById(R.id.tv_track_name);
        parentTrack.setVisibility(View.VISIBLE);
        rvPlaylistOption.setLayoutManager(new LinearLayoutManager(mainActivity, RecyclerView.VERTICAL, false));

        if (data != null) {
            Glide.with(this)
                    .load(data.getImage())
                    .placeholder(R.drawable.ic_placeholder)
                    .transform(new CenterCrop(), new RoundedCorners(getContext().getResources().getDimensionPixelSize(R.dimen.default_radius)))
                    .into(thumbnail);
            title.setText(data.getName());
        }

        ParentOptionBottomSheetAdapter optionAdapter = new ParentOptionBottomSheetAdapter(mainActivity, playlistOptions, SearchFragment.this);
        rvPlaylistOption.setAdapter(optionAdapter);

        // A new dialog is created only when none is currently showing; a second tap while a sheet
        // is open builds a view that is never attached.
        if (playlistOptionSheet == null || !playlistOptionSheet.isShowing()) {
            playlistOptionSheet = new BottomSheetDialog(mainActivity);
            playlistOptionSheet.setContentView(playlistView);
            playlistOptionSheet.show();
        }
    }

    /**
     * Same construction as showPlaylistOptions, with an extra subtitle from the track info. The
     * adapter also receives the position, which it hands back to onItemOption so the action hits
     * the right trackResults entry.
     */
    private void showTrackOptions(Track track, int pos) {
        View trackView = getLayoutInflater().inflate(R.layout.bottom_sheet_playlist_option, null);
        RecyclerView rvTrackOption = trackView.findViewById(R.id.rv_playlist_option);
        LinearLayout parentTrack = trackView.findViewById(R.id.ll_playlist_track);
        AppCompatImageView thumbnail = trackView.findViewById(R.id.iv_playlist_track);
        TextView title = trackView.findViewById(R.id.tv_track_name);
        TextView subTitle = trackView.findViewById(R.id.tv_artist_name);
        parentTrack.setVisibility(View.VISIBLE);
        rvTrackOption.setLayoutManager(new LinearLayoutManager(mainActivity, RecyclerView.VERTICAL, false));

        if (track != null) {
            Glide.with(this)
                    .load(track.getImage())
                    .placeholder(R.drawable.ic_placeholder)
                    .transform(new CenterCrop(), new RoundedCorners(getContext().getResources().getDimensionPixelSize(R.dimen.default_radius)))
                    .into(thumbnail);
            title.setText(track.getName());
            subTitle.setText(track.getInfo());
        }

        TrackOptionBottomSheetAdapter optionAdapter = new TrackOptionBottomSheetAdapter(mainActivity, trackOptions, pos, this);
        rvTrackOption.setAdapter(optionAdapter);

        if (trackOptionSheet == null || !trackOptionSheet.isShowing()) {
            trackOptionSheet = new BottomSheetDialog(mainActivity);
            trackOptionSheet.setContentView(trackView);
            trackOptionSheet.show();
        }
    }

    /**
     * Runs after the views are bound and the arguments are read. It restores the filter state from
     * preferences and wires the recent-search list, then configures one of the two modes before
     * attaching the field listeners.
     */
    protected void setupViews() {
        // The filter icon's selected state mirrors the stored flag, and searchTracks uses the same
        // field to decide whether to apply filter data.
        isFilterApplied = prefUtils.getBoolean("is_filter_applied");
        ivFilter.setSelected(isFilterApplied);
        preferenceStore = PreferenceStore.getInstance();
        etSearch.requestFocus();
        recentSearchAdapter = new RecentSearchAdapter(getContext(), recentKeywords);
        rvSearchSuggestion.setLayoutManager(new LinearLayoutManager(getContext(), RecyclerView.VERTICAL, false));
        rvSearchSuggestion.setAdapter(recentSearchAdapter);
        // Add-track mode uses the flat list, 10 results per page, and a count bar whose text
        // starts at zero selected tracks.
        if (isFromAddTrack) {
            llParentSearchView.setVisibility(View.VISIBLE);
            llParentAllSearchView.setVisibility(View.GONE);
            searchType = "track";
            pageLimit = 10L;
            pageOffset = 0;
            tvSearchTitle.setVisibility(View.VISIBLE);
            // This mode requires a non-null playlist argument, because its name is read without a
            // check.
            tvSearchTitle.setText(playlist.getName());
            llAddButton.setVisibility(View.VISIBLE);
            tvSearchTitle.setText(playlist.getName());
            String noOfTracks = getString(R.string.track_add, selectedCount);
            tvNoOfTrack.setText(noOfTracks);
            etSearch.setHint(getString(R.string.search_for_track_hint));

            // Clears the results before the adapter is created, so the adapter starts on an empty
            // list.
            clearResults();
            searchTrackAdapter = new SearchTrackAdapter(mainActivity, trackResults, this, isFromAddTrack);
            rvTrackSearchResult.setLayoutManager(new LinearLayoutManager(mainActivity, RecyclerView.VERTICAL, false));
            rvTrackSearchResult.setAdapter(searchTrackAdapter);
            // The observer calls updateConnectionState on each adapter change, keeping the empty
            // view in sync with the list contents.
            adapterObserver = new RunnableDataObserver(() -> updateConnectionState());
            searchTrackAdapter.registerAdapterDataObserver(adapterObserver);
        } else {
            tabLayoutSearch.setAllCaps(false);
            llParentSearchView.setVisibility(View.GONE);
            llParentAllSearchView.setVisibility(View.VISIBLE);
            llAddButton.setVisibility(View.GONE);
            searchType = "all";
            pageLimit = 3L;
            pageOffset = 0;
            if (!TextUtils.isEmpty(searchKeyword)) {
                searchTracks(pageOffset);
            }
        }
        // Runs after recentSearchAdapter exists, because loadRecentKeywords notifies it.
        loadRecentKeywords();
        etSearch.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            // The close icon follows the trimmed text, so a field holding only spaces keeps it
            // hidden.
            @Override
            public void afterTextChanged(Editable s) {
                String keyword = etSearch.getText().toString().trim();
                if (!TextUtils.isEmpty(keyword)) {
                    ivClose.setVisibility(View.VISIBLE);
                } else {
                    ivClose.setVisibility(View.GONE);
                }
            }
        });
        etSearch.setOnClickListener(this::showSuggestionsOnClick);
        etSearch.setOnFocusChangeListener(this::onSearchFocusChange);
        etSearch.setOnEditorActionListener(this::handleSearchAction);
        recentSearchAdapter.setItemClickListener(this::onRecentSearchSelected);
    }

    /**
     * Replaces the recent list's contents in place from preferences. Null or empty stored data
     * leaves it empty, and the adapter is refreshed either way.
     */
    private void loadRecentKeywords() {
        recentKeywords.clear();
        List<String> keywords = preferenceStore.getSearchKeywords();
        if (keywords != null && !keywords.isEmpty()) {
            recentKeywords.addAll(keywords);
        }
        recentSearchAdapter.notifyDataSetChanged();
    }

    /**
     * Handles a choice from the playlist sheet for selectedPlaylist after closing the sheet. The
     * codes match those built for tracks: 21 play now, 1 add to queue, 2 add to playlist, 6
     * download, 7 share.
     */
    @Override
    public void onItemSelected(BottomSheetModel model, int pos) {
        if (isClickDisabled()) return;
        if (playlistOptionSheet.isShowing()) {
            playlistOptionSheet.dismiss();
        }

        if (playlistResults == null) return;

        String playlistId = selectedPlaylist.getId();
        String playlistName = selectedPlaylist.getName();
        final List<Track> tracksToAdd = new ArrayList<>();

        switch (model.getPosition()) {
            // Play now: fetches the album's tracks, keeps those visible for the user's beta
            // setting, and plays from index 0 with an empty playlist id and a false flag.
            case 21:
                fetchAlbumFile(playlistId, new Consumer<GetAlbumData>() {
                    @Override
                    public void accept(GetAlbumData getAlbumData) {
                        // The list is captured by the callback, so it is cleared before refilling
                        // in case the callback runs more than once.
                        tracksToAdd.clear();
                        boolean isBetaEnabled = preferenceStore.isBetaEnabled();
                        for (Track track : getAlbumData.getTracks()) {
                            // A track is kept only when CommonUtils.isFieldVisibleForUser accepts
                            // its status under the current beta flag.
                            if (CommonUtils.isFieldVisibleForUser(isBetaEnabled, track.getTracksDetails().getStatus())) {
                                tracksToAdd.add(track);
                            }
                        }
                        hideLoader();
                        playTracks(tracksToAdd, 0, "", false);
                    }

                    @Override
                    public void error(Throwable throwable) {
                        hideLoader();
                        handleError(throwable);
                    }
                });
                break;
            // Add to queue: same fetch and filter as play now, but it passes the playlist id and a
            // true flag to playTracks.
            case 1:
                fetchAlbumFile(playlistId, new Consumer<GetAlbumData>() {
                    @Override
                    public void accept(GetAlbumData getAlbumData) {
                        tracksToAdd.clear();
                        boolean isBetaEnabled = preferenceStore.isBetaEnabled();
                        for (Track track : getAlbumData.getTracks()) {
                            if (CommonUtils.isFieldVisibleForUser(isBetaEnabled, track.getTracksDetails().getStatus())) {
                                tracksToAdd.add(track);
                            }
                        }
                        hideLoader();
                        playTracks(tracksToAdd, 0, playlistId, true);
                    }

                    @Override
                    public void error(Throwable throwable) {
                        hideLoader();
                        handleError(throwable);
                    }
                });
                break;
            case 2:
                showAddToPlaylistDialog(playlistId);
                break;
            // Download: fetches and filters the tracks the same way, then hands the whole visible
            // set to downloadTracks.
            case 6:
                fetchAlbumFile(playlistId, new Consumer<GetAlbumData>() {
                    @Override
                    public void accept(GetAlbumData getAlbumData) {
                        tracksToAdd.clear();
                        boolean isBetaEnabled = preferenceStore.isBetaEnabled();
                        for (Track track : getAlbumData.getTracks()) {
                            if (CommonUtils.isFieldVisibleForUser(isBetaEnabled, track.getTracksDetails().getStatus())) {
                                tracksToAdd.add(track);
                            }
                        }
                        hideLoader();
                        downloadTracks(tracksToAdd);
                    }

                    @Override
                    public void error(Throwable throwable) {
                        hideLoader();
                        handleError(throwable);
                    }
                });
                break;
            // Share needs a connection; offline it reports the error and returns without building
            // a link.
            case 7:
                if (!networkUtils.isConnected()) {
                    showError(getString(R.string.error_internet_connection));
                    return;
                }
                String messageType = "";
                // A playlist counts as "user_playlist" only when it is user-created and its
                // creator equals the stored user id; the creator is compared only after the first
                // test passes. Any other playlist is "system_playlist".
                if (selectedPlaylist.isUserCreated() &&
                        selectedPlaylist.getCreatedBy().equals(PreferenceStore.getInstance().getUserId())) {
                    messageType = "user_playlist";
                } else {
                    messageType = "system_playlist";
                }
                String message = "";
                if (messageType.equals("user_playlist")) {
                    message = getResources().getString(R.string.share_message_my_favourite_user_playlist_type_name, playlistName);
                } else if (messageType.equals("system_playlist")) {
                    // A system playlist marked favourite gets the favourite wording; both system
                    // messages use the album label plus the playlist name.
                    if (selectedPlaylist.isFavourite()) {
                        message = getString(R.string.share_message_my_favourite_type_name, getString(R.string.album), playlistName);
                    } else {
                        message = getString(R.string.share_message_type_name, getString(R.string.album), playlistName);
                    }
                }
                // For playlists the album-id argument is empty; the track share in onItemOption
                // passes the track's album id in that slot instead.
                shareCustomLink(playlistName, selectedPlaylist.getInfo(), selectedPlaylist.getThumbnail(), message, playlistId, "", messageType);
                break;
        }
    }

    /**
     * Adds or removes the id of the track at pos and moves the counter by one. For example,
     * checking positions 0 and 2 gives a count of 2, and unchecking 0 drops it to 1. The label is
     * rebuilt from the count each time.
     */
    @Override
    public void onPlaylistFlagChanged(int pos, boolean isChecked) {
        if (isChecked) {
            selectedTrackIds2.add(trackResults.get(pos).getId());
            selectedCount = selectedCount + 1;
        } else {
            selectedTrackIds2.remove(trackResults.get(pos).getId());
            selectedCount = selectedCount - 1;
        }
        String noOfTracks = getString(R.string.track_add, selectedCount);
        tvNoOfTrack.setText(noOfTracks);
    }

    /**
     * Handles a choice from the track sheet after closing it. position indexes trackResults, and a
     * null track or null track details ends the call without doing anything.
     */
    @Override
    public void onItemOption(BottomSheetModel data, int childPos, int position) {
        if (trackOptionSheet.isShowing()) {
            trackOptionSheet.dismiss();
        }
        Track track = trackResults.get(position);
        if (track == null) return;
        final TrackDetails trackDetails = track.getTracksDetails();
        if (trackDetails == null) return;

        final MetaDataData metaDataData = PreferenceStore.getInstance().getMetaData();

        final String trackId = track.getId();
        final List<String> trackIds = new ArrayList<>();
        trackIds.clear();

        final String trackName = trackDetails.getName();
        // Uses the same codes as buildTrackOptions (21, 1, 2, 6, 7, 23), plus 9 and 4 for adding
        // and removing a favourite.
        switch (data.getPosition()) {
            case 21:
                playTrack(track, track.getPlaylistId(), false);
                break;
            case 1:
                playTrack(track, track.getPlaylistId(), true);
                break;
            // Add to playlist passes a single-item id list to refreshAddToPlaylistDialog.
            case 2:
                trackIds.add(trackId);
                refreshAddToPlaylistDialog(trackIds, null);
                break;
            case 6:
                downloadTrack(track);
                break;
            case 7:
                if (!networkUtils.isConnected()) {
                    showError(getString(R.string.error_internet_connection));
                    return;
                }
                // Looks up the name of the track's content type in the cached metadata. If several
                // entries match, the last one wins; with no match the name stays empty.
                String contentType = "";
                for (ContentType content : metaDataData.getContentTypes()) {
                    if (content.getId().equals(trackDetails.getContentTypeId())) {
                        contentType = content.getName();
                    }
                }
                String Message = "";
                // A favourite track is shared with its content-type name, and any other track with
                // the generic track label.
                if (trackDetails.isFavourite()) {
                    Message = getString(R.string.share_message_my_favourite_type_name, contentType, trackName);
                } else {
                    Message = getString(R.string.share_message_type_name, getString(R.string.track), trackName);
                }
                shareCustomLink(trackName, trackDetails.getArtist(), trackDetails.getThumbnail(), Message, trackId, trackDetails.getAlbumId(), "track");
                break;
            case 9:
                // On success it shows the server's message and updates the in-memory favourite
                // flag on these track details.
                addToFavourites(trackId, track, "track", new Consumer<BaseResponse>() {
                    @Override
                    public void accept(BaseResponse baseResponse) {
                        showError(baseResponse.getMessage());
                        trackDetails.setFavourite(true);
                    }
                });
                break;
            case 4:
                removeFromFavourites(trackId, "track", new Consumer<BaseResponse>() {
                    @Override
                    public void accept(BaseResponse baseResponse) {
                        showError(baseResponse.getMessage());
                        trackDetails.setFavourite(false);
                    }
                });
                break;
            // Lyrics opens a LyricsFragment for the track id through the host; buildTrackOptions
            // offers this entry only for tracks flagged to display lyrics.
            case 23:
                host.onFragmentAttached(LyricsFragment.newInstance(trackId));
                break;
        }
    }

    /**
     * Returns whether it actually hid the suggestion list, so a caller can treat the call as
     * handled or fall back to its own behaviour.
     */
    public boolean hideSuggestionsIfShown() {
        if (rvSearchSuggestion.getVisibility() == View.VISIBLE) {
            rvSearchSuggestion.setVisibility(View.GONE);
            return true;
        }
        return false;
    }

    /**
     * The keyboard is hidden before the click-disabled check, so a blocked tap still closes it.
     */
    @OnClick({R.id.iv_back, R.id.iv_filter, R.id.iv_close, R.id.btn_add_track})
    public void onViewClicked(View view) {
        hideKeyBoard(view);
        if (isClickDisabled()) return;

        switch (view.getId()) {
            case R.id.iv_back:
                mainActivity.onBackPressed();
                break;
            case R.id.iv_filter:
                host.onFragmentAttached(FilterFragment.newInstance());
                break;
            case R.id.btn_add_track:
                addTracksToPlaylist();
                break;
            case R.id.iv_close:
                clearSearch();
                break;
            default:
                break;
        }
    }

    /**
     * A plain tap plays the track the same way as the play-now option, with a false flag.
     */
    @Override
    public void onTrackSelected(Track track, int pos) {
        if (isClickDisabled()) return;
        playTrack(track, track.getPlaylistId(), false);
    }

    /**
     * Options are rebuilt for each tap because the lyrics entry depends on the tapped track.
     */
    @Override
    public void onTrackOptionSelected(Track track, int pos) {
        if (isClickDisabled()) return;
        buildTrackOptions(track);
        showTrackOptions(track, pos);
    }

    /**
     * Opens the playlist's track screen, passing an empty string in the second argument slot.
     */
    @Override
    public void onPlaylistSelected(PlayListDetails playList, int pos) {
        if (isClickDisabled()) return;
        host.onFragmentAttached(PlayListTrackFragment.newInstance(playList.getId(), "", playList.getName(), playList.getInfo(), playList.isUserCreated()));
    }

    /**
     * Stores the playlist before opening its sheet, because onItemSelected later reads
     * selectedPlaylist rather than receiving the playlist.
     */
    @Override
    public void onPlaylistOption(PlayListDetails data, int position) {
        if (isClickDisabled()) return;
        selectedPlaylist = data;
        showPlaylistOptions(data);
    }

    /**
     * By this point onCreateView has bound the views and read the arguments that setupViews
     * depends on.
     */
    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        setupViews();
    }

    /**
     * mainActivity is set only when the host is a MainActivity; any other host leaves it null for
     * the dialogs and callbacks that use it.
     */
    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        if (context instanceof MainActivity) {
            mainActivity = (MainActivity) context;
        }
    }

    /**
     * Binds the layout's views through ButterKnife and keeps the Unbinder, then reads the mode
     * flag and playlist written by newInstance.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_search, container, false);
        unbinder = ButterKnife.bind(this, view);
        Bundle args = getArguments();
        if (args != null) {
            playlist = args.getParcelable("playlist_model");
            isFromAddTrack = args.getBoolean("is_from_add_track");
        }
        return view;
    }

    @Override
    public void onDestroy() {
        Log.e("Log", "Destroying Fragment Search");
        super.onDestroy();
    }

    @Override
    public void onDestroyView() {
        hideLoading();
        super.onDestroyView();
        // Detaches both adapters from their RecyclerViews before the views are released.
        rvTrackSearchResult.setAdapter(null);
        rvSearchSuggestion.setAdapter(null);
        // The observer is unregistered from whichever adapter exists and then set to null, so a
        // later view rebuild registers a fresh one.
        if (adapterObserver != null) {
            if (searchTrackAdapter != null) {
                searchTrackAdapter.unregisterAdapterDataObserver(adapterObserver);
            }
            if (complexAdapter != null) {
                complexAdapter.unregisterAdapterDataObserver(adapterObserver);
            }
            adapterObserver = null;
        }
        // Dropping the sheets makes the next showTrackOptions or showPlaylistOptions call build a
        // new dialog.
        trackOptionSheet = null;
        playlistOptionSheet = null;
        super.onDestroy();
        // Unbinding comes last because the earlier steps still use bound views.
        unbinder.unbind();
    }

    /**
     * Logs the search, then shows the small lazy-loading bar when pageOffset is non-zero or the
     * full loader for a first page. It builds the request, subscribes to it, and adds the
     * subscriber to mCompositeDisposable so the base class can dispose of it.
     */
    private void searchTracks(long offset) {
        logSearchEvent();
        if (pageOffset != 0) {
            llLazyLoading.setVisibility(View.VISIBLE);
        } else {
            showLoader();
        }

        Flowable<GetSearchResponse> searchFlowable;
        SearchRequest searchRequest = new SearchRequest();
        // With the filter on, the request takes the content-type and language ids and the field
        // flags from the saved FilterData. Without saved filter data the method returns before any
        // request is sent.
        if (isFilterApplied) {
            FilterData filterData = prefUtils.getObject("filter_data", FilterData.class);
            if (filterData == null) return;
            searchRequest.setSearchKey(searchKeyword);
            searchRequest.setIsBetaEnabled(String.valueOf(preferenceStore.isBetaEnabled()));
            searchRequest.setContentTypeId(filterData.getContentTypeIds());
            searchRequest.setLanguageId(filterData.getLanguageIds());
            // Boolean filter fields are sent as the strings "true" or "false".
            searchRequest.setArtist(String.valueOf(filterData.isArtist()));
            searchRequest.setCategory(String.valueOf(filterData.isCategory()));
            searchRequest.setLyricist(String.valueOf(filterData.isLyricist()));
            searchRequest.setType(searchType);
            searchRequest.setTitle(String.valueOf(filterData.isTitle()));
            searchRequest.setLimit(String.valueOf(pageLimit));
            searchRequest.setOffset(String.valueOf(offset));
            searchRequest.setUserId(preferenceStore.getUserId());

            // Both or neither listen flags set means no listen filter
            if ((filterData.isListened() && filterData.isNotListened()) ||
                    (!filterData.isListened() && !filterData.isNotListened())) {
                searchRequest.setListen(null);
                searchFlowable = apiManager.callGetSearch(searchRequest);
            } else {
                // Only one flag is set here: listened true with not-listened false sends true, and
                // the reverse sends false.
                searchRequest.setListen(filterData.isListened());
                searchFlowable = apiManager.callGetSearch(searchRequest);
            }
        } else {
            // The unfiltered request turns off every field flag and sends no listen filter.
            searchRequest.setSearchKey(searchKeyword);
            searchRequest.setIsBetaEnabled(String.valueOf(preferenceStore.isBetaEnabled()));
            searchRequest.setType(searchType);
            searchRequest.setCategory(String.valueOf(false));
            searchRequest.setArtist(String.valueOf(false));
            searchRequest.setTitle(String.valueOf(false));
            searchRequest.setLyricist(String.valueOf(false));
            searchRequest.setLimit(String.valueOf(pageLimit));
            searchRequest.setOffset(String.valueOf(offset));
            searchRequest.setUserId(preferenceStore.getUserId());
            searchRequest.setListen(null);
            searchFlowable = apiManager.callGetSearch(searchRequest);
        }
        io.reactivex.subscribers.DisposableSubscriber<GetSearchResponse> subscriber = new io.reactivex.subscribers.DisposableSubscriber<GetSearchResponse>() {
            @Override
            public void onComplete() {
                // Do nothing.
            }

            // Hides the loaders and reports the error. In add-track mode it steps the offset back
            // one and clamps it at zero, so an offset of 0 becomes -1 and then 0 again.
            @Override
            public void onError(Throwable t) {
                hideLoading();
                handleError(t);
                if (isFromAddTrack) {
                    pageOffset = pageOffset - 1;
                    pageOffset = (pageOffset > 0) ? pageOffset : 0;
                    resultChildCount = rvTrackSearchResult.getChildCount();
                }
            }

            // Any response hides the suggestions and loaders first. In add-track mode the tracks
            // are converted to Track objects and appended, so pages accumulate until clearResults.
            // Otherwise the data goes to showSearchTabs.
            @Override
            public void onNext(GetSearchResponse response) {
                rvSearchSuggestion.setVisibility(View.GONE);
                hideLoading();
                // A response without data leaves the suggestions hidden and shows no results.
                if(response.getData() == null){
                    return;
                }

                List<SearchTrack> tracks = response.getData().getTrack();
                response.getData().getPlaylist();
                if(isFromAddTrack){
                    if (tracks != null) {
                        for (SearchTrack track : tracks) {
                            trackResults.add(new Track(track));
                        }
                    }

                    if (searchTrackAdapter != null) {
                        searchTrackAdapter.notifyDataSetChanged();
                    }
                }else {
                    showSearchTabs(response.getData());
                }

            }
        };
        // subscribeWith returns the same subscriber, which is then registered for disposal.
        searchFlowable.subscribeWith(subscriber);
        mCompositeDisposable.add(subscriber);
    }

    /**
     * Builds a fresh pair of ViewAllFragment pages for the current keyword on every response. Each
     * tab title is the localized label followed by the server's total in parentheses, so a total
     * of 12 tracks adds " (12)".
     */
    private void showSearchTabs(SearchTrackData data) {
        if(data == null) return;

        trackListFragment = ViewAllFragment.newInstance("Track", searchKeyword);
        albumListFragment = ViewAllFragment.newInstance("Albums", searchKeyword);

        List<String> titles = new ArrayList<>();
        String trackTabTitle = getResources().getString(R.string.search_track_tab_title) + " ("+data.getTotalTracks()+")";
        String albumTabTitle = getResources().getString(R.string.search_album_tab_title) + " ("+data.getTotalPlaylists()+")";
        titles.add(trackTabTitle);
        titles.add(albumTabTitle);

        // Order in tabIds fixes the tab order: 8 becomes the first (track) page and 9 the second
        // (album) page.
        tabIds.clear();
        tabIds.add(8);
        tabIds.add(9);

        FragmentTitlePagerAdapter adapter = new FragmentTitlePagerAdapter(getChildFragmentManager());
        // The offscreen limit equals the number of tabs, two here, so both pages are kept alive
        // while the user swipes.
        vpSearchAlbumTrack.setOffscreenPageLimit(tabIds.size());
        for (Integer id : tabIds){
            switch (id){
                case 8:
                    adapter.addFragment(trackListFragment, titles.get(0));
                    break;
                case 9:
                    adapter.addFragment(albumListFragment, titles.get(1));
                    break;
            }

        }

        llParentAllSearchView.setVisibility(View.VISIBLE);
        // The adapter is set before setupWithViewPager so the tab layout can read its page titles.
        vpSearchAlbumTrack.setAdapter(adapter);
        tabLayoutSearch.setupWithViewPager(vpSearchAlbumTrack);
    }

    /**
     * Empties the track list, refreshes the adapter if it exists, and resets paging to the first
     * page; searchResults is left untouched.
     */
    private void clearResults() {
        if (trackResults != null) {
            trackResults.clear();
            if (searchTrackAdapter != null) {
                searchTrackAdapter.notifyDataSetChanged();
            }
        }
        pageOffset = 0;
    }

    /**
     * The entry order here is the order shown in the sheet. The lyrics entry is added only when
     * the track's details allow lyrics, which shifts the download and share rows down by one.
     */
    private void buildTrackOptions(Track track) {
        trackOptions.clear();
        trackOptions.add(new BottomSheetModel(R.drawable.ic_play, getString(R.string.action_play_now), 21));
        trackOptions.add(new BottomSheetModel(R.drawable.ic_queue, getString(R.string.action_add_to_queue), 1));
        trackOptions.add(new BottomSheetModel(R.drawable.ic_playlist, getString(R.string.action_add_to_playlist), 2));
        if(track.getTracksDetails().isShouldDisplayLyrics()){
            trackOptions.add(new BottomSheetModel(R.drawable.ic_lyrics, getString(R.string.action_lyrics), 23));
        }
        trackOptions.add(new BottomSheetModel(R.drawable.ic_download, getString(R.string.action_download), 6));
        trackOptions.add(new BottomSheetModel(R.drawable.ic_share, getString(R.string.action_share), 7));

    }

    /**
     * Hides both the lazy-loading bar and the full loader, since a response may follow either one.
     */
    private void hideLoading() {
        llLazyLoading.setVisibility(View.GONE);
        hideLoader();
    }

    /**
     * Records the keyword held at call time; callers update searchKeyword before calling
     * searchTracks, so the logged value matches the request.
     */
    private void logSearchEvent() {
        Map<String, String> params = new HashMap<>();
        params.put("search_keyword", searchKeyword);
        analyticsHelper.logAnalyticsEvent("event_search", params);
    }

}
