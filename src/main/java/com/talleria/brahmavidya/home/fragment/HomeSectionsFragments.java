/*
 * Shows the panels of one content section in a swipe-to-refresh list and sends taps on them to
 * other screens. setupViews, called from onActivityCreated, reads the section, caller name and
 * source screen from the arguments, builds or reuses the adapter and calls loadSections unless a
 * load has already succeeded. loadSections fetches the section's JSON file, reorders the panels by
 * the user's saved sequence when the source is "HOME", filters panels and their items through
 * CommonUtils.isFieldVisibleForUser with the beta flag, and refills panelDataList in place.
 * updateEmptyState switches between the list and the empty view and does nothing while a load is
 * running. onPause and onResume save and restore the scroll offset, and a local broadcast clears
 * dataLoaded so the next view setup reloads.
 */
package com.talleria.brahmavidya.home.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Keep;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.Toolbar;
import androidx.core.widget.NestedScrollView;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.squareup.otto.Subscribe;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.talleria.brahmavidya.playlist.BasePlaylistFragment;
import com.talleria.brahmavidya.listener.OnPanelActionListener;
import com.talleria.brahmavidya.home.activity.MainActivity;
import com.talleria.brahmavidya.home.adapter.HeaderDataAdapter;
import com.talleria.brahmavidya.observer.RunnableDataObserver;
import com.library.api.request.home.GetFileSectionRequest;
import com.library.api.response.favourite.Track;
import com.library.api.response.favourite.TrackDetails;
import com.library.api.response.home.GetSectionData;
import com.library.api.response.home.PanelData;
import com.library.api.response.home.PlayListDetails;
import com.library.api.response.metadata.Section;
import com.library.api.response.settings.GetUserPreferenceData;
import com.library.api.response.settings.PanelSequence;
import com.library.ui.widget.CustomLinearLayout;
import com.library.ui.widget.CustomTextView;
import com.library.util.common.CommonUtils;
import com.library.util.network.NetworkChangeEvent;
import com.library.util.storage.PreferenceStore;

import io.reactivex.Flowable;
import io.reactivex.subscribers.DisposableSubscriber;

import java.net.ConnectException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.baps.akshar_amrutam.R;

public class HomeSectionsFragments extends BasePlaylistFragment implements OnPanelActionListener,
        SwipeRefreshLayout.OnRefreshListener {

    /**
     * Set only in onAttach when the host is a MainActivity; it is the context for the broadcast
     * receiver, the adapter and the layout manager, so any other host leaves it null.
     */
    private MainActivity mainActivity;
    View rootView;
    @BindView(R.id.iv_back)
    AppCompatImageView ivBack;
    @BindView(R.id.rv_section)
    RecyclerView rvSection;
    @BindView(R.id.srl_home)
    SwipeRefreshLayout srlHome;
    @BindView(R.id.ll_empty_view)
    CustomLinearLayout llEmptyView;
    @BindView(R.id.tv_empty_view_title)
    CustomTextView tvEmptyViewTitle;
    @BindView(R.id.tv_empty_view_message)
    CustomTextView tvEmptyViewMessage;
    @BindView(R.id.toolbar_with_left_icon)
    Toolbar toolbarWithLeftIcon;
    @BindView(R.id.tv_toolbar_title)
    CustomTextView tvToolbarTitle;
    @BindView(R.id.tv_toolbar_description)
    CustomTextView tvToolbarDescription;
    @BindView(R.id.nv_sections)
    NestedScrollView nvSections;
    private HeaderDataAdapter headerAdapter;
    private Section section;
    /**
     * The same list instance is handed to HeaderDataAdapter in setupViews, and loads clear and
     * refill it rather than assigning a new list.
     */
    private List<PanelData> panelDataList = new ArrayList<>();
    private Unbinder unbinder;
    private PreferenceStore preferenceStore;
    private String sourceScreen;
    /**
     * Becomes true after a successful onNext and is cleared by panelUpdateReceiver; while it is
     * true, setupViews reuses panelDataList without a network call.
     */
    private boolean dataLoaded = false;
    /**
     * Vertical scroll offset of nvSections in pixels, written on pause and read back on restore.
     */
    private int scrollPosition = -1;
    /**
     * True from the start of loadSections until a callback clears it; updateEmptyState returns
     * immediately while it is set.
     */
    private boolean loading = false;
    private LinearLayoutManager layoutManager;
    /**
     * Null until the first onPause, which replaces it with a new Bundle each time.
     */
    private Bundle savedState;
    /**
     * A new observer is registered on every setupViews and removed in onDestroyView.
     */
    private RecyclerView.AdapterDataObserver adapterObserver;
    private String mainSectionName;

    /**
     * Does nothing before the first pause because savedState is still null; otherwise it scrolls
     * to the saved offset 500 ms later.
     */
    private void scheduleScrollRestore() {
        if (savedState != null) {
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    restoreScrollPosition();
                }
            }, 500);
        }
    }

    /**
     * Needs savedState to be non-null, which onPause ensures by creating it just before calling
     * this; restoreScrollPosition reads the same key back.
     */
    private void saveScrollPosition() {
        scrollPosition = nvSections.getScrollY();
        savedState.putInt("KEY_NESTED_SCROLL_POSITION", scrollPosition);
    }

    /**
     * Ends whichever indicator loadSections started: the swipe spinner when srlHome.isRefreshing() holds,
     * otherwise the loader.
     */
    private void finishRefresh() {
        if (srlHome.isRefreshing()) {
            srlHome.setRefreshing(false);
        } else {
            hideLoader();
        }
    }

    /**
     * Logs "event_panel_more" with four properties; onPanelItemClick passes the fragment's own
     * section and the tapped panel.
     */
    private void logPanelMoreEvent(String sectionId, String sectionTitle, String panelId, String panelTitle) {
        final Map<String, String> eventProperties = new HashMap<>();
        eventProperties.put("section_id", sectionId);
        eventProperties.put("section_name", sectionTitle);
        eventProperties.put("panel_id", panelId);
        eventProperties.put("panel_name", panelTitle);
        analyticsHelper.logAnalyticsEvent("event_panel_more", eventProperties);
    }

    /**
     * The loader is shown only when the load was not started by a swipe, so finishRefresh later
     * stops whichever indicator is actually running.
     */
    private void loadSections() {
        if (!srlHome.isRefreshing()) {
            showLoader();
        }
        loading = true;
        GetFileSectionRequest getFileSectionRequest = new GetFileSectionRequest();
        // The file is named after the section id: an id of "12" requests "12.json".
        getFileSectionRequest.setFileName(section.getId() + ".json");
        getFileSectionRequest.setType("section");
        Flowable<GetSectionData> observable = apiManager.callGetSectionFile(getFileSectionRequest);
        DisposableSubscriber<GetSectionData> observer = new DisposableSubscriber<GetSectionData>() {

            @Override
            public void onNext(GetSectionData getSectionData) {
                List<PanelData> panelDataResponse = getSectionData.getPanelData();
                // With no panel list, loading is cleared before updateEmptyState because that
                // method returns early while it is true; the view then shows either the
                // no-internet or the no-record message.
                if (panelDataResponse == null) {
                    finishRefresh();
                    loading = false;
                    updateEmptyState(!networkUtils.isConnected());
                    return;
                }
                boolean isEarlyAccessEnabled = preferenceStore.isBetaEnabled();
                panelDataList.clear();
                if (sourceScreen.equals("HOME")) {
                    List<PanelSequence> panelSequences = null;
                    GetUserPreferenceData preference = preferenceStore.getUserPreferences();
                    if (preference != null) {
                        panelSequences = preference.getPanelSequences();
                    }
                    // Panels the user has not ordered come first, then the user's ordered panels
                    if (panelSequences != null && !panelSequences.isEmpty()) {
                        List<PanelData> panelDatas = new ArrayList<>();
                        // The copied list holds the same PanelData objects, so setNewPanel on an
                        // element of the copy also marks that panel in panelDataResponse. Trace:
                        // response [A, B, C] and saved sequence [C, A] give panelDatas [C, A],
                        // leave only B unmarked, and rebuild the response as [B, C, A].
                        List<PanelData> panelDataClone = new ArrayList<>(panelDataResponse);
                        for (PanelSequence panelSequence : panelSequences) {
                            // Only the first sequence whose section id matches this section is
                            // used; the break below stops the search after it.
                            if (!section.getId().equals(panelSequence.getSectionId())) {
                                continue;
                            }
                            List<String> sequence = panelSequence.getSequence();
                            for (int j = 0; j < sequence.size(); j++) {
                                String panelId = sequence.get(j);
                                // Each id in the sequence takes the first panel with that id; ids
                                // that match no panel are skipped.
                                for (int i = 0; i < panelDataResponse.size(); i++) {
                                    if (!panelId.equals(panelDataResponse.get(i).getId())) {
                                        continue;
                                    }
                                    PanelData panelData = panelDataClone.get(i);
                                    panelData.setNewPanel(1);
                                    panelDataClone.set(i, panelData);
                                    panelDatas.add(panelDataResponse.get(i));
                                    break;
                                }
                            }
                            break;
                        }
                        panelDataResponse.clear();
                        for (PanelData panelData : panelDataClone) {
                            if (panelData.getNewPanel() == 0) {
                                panelDataResponse.add(panelData);
                            }
                        }
                        panelDataResponse.addAll(panelDatas);
                    }
                }
                for (PanelData panelData : panelDataResponse) {
                    // Panels with the "userPinnedPlaylist" slug get their playlists from
                    // getLocalPlaylists() before the visibility filter runs.
                    if (panelData.getPanelTypeDetails().getSlug().equals("userPinnedPlaylist")) {
                        panelData.setPlaylistsData(getLocalPlaylists());
                    }
                    List<PlayListDetails> playlists = panelData.getPlaylistsData();
                    List<TrackDetails> tracks = panelData.getTrackList();
                    List<Section> sections = panelData.getSectionList();
                    // A visible panel is kept only when one of its lists is non-empty. The lists
                    // are checked in the order playlists, tracks, sections, and only the first
                    // non-empty one is filtered. A panel with all three lists empty is dropped,
                    // while a panel whose items are all filtered out is still added with an empty
                    // list.
                    if (CommonUtils.isFieldVisibleForUser(isEarlyAccessEnabled, panelData.getStatus())) {
                        if (!playlists.isEmpty()) {
                            List<PlayListDetails> data = new ArrayList<>();
                            for (PlayListDetails playlist : playlists) {
                                if (CommonUtils.isFieldVisibleForUser(isEarlyAccessEnabled, playlist.getStatus())) {
                                    data.add(playlist);
                                }
                            }
                            panelData.setPlaylistsData(data);
                            panelDataList.add(panelData);
                        } else if (!tracks.isEmpty()) {
                            List<TrackDetails> data = new ArrayList<>();
                            for (TrackDetails track : tracks) {
                                if (CommonUtils.isFieldVisibleForUser(isEarlyAccessEnabled, track.getStatus())) {
                                    data.add(track);
                                }
                            }
                            panelData.setTrackList(data);
                            panelDataList.add(panelData);
                        } else if (!sections.isEmpty()) {
                            List<Section> data = new ArrayList<>();
                            for (Section section : sections) {
                                if (CommonUtils.isFieldVisibleForUser(isEarlyAccessEnabled, section.getStatus())) {
                                    data.add(section);
                                }
                            }
                            panelData.setSectionList(data);
                            panelDataList.add(panelData);
                        }
                    }
                }
                // Cleared before notifyDataSetChanged so that the adapter observer's call to
                // updateEmptyState is not skipped.
                loading = false;
                if (headerAdapter != null) {
                    headerAdapter.notifyDataSetChanged();
                }
                if (!panelDataList.isEmpty()) {
                }
                finishRefresh();
                // Lets a recreated view reuse the loaded panels instead of fetching again.
                dataLoaded = true;
            }

            @Override
            public void onError(Throwable throwable) {
                finishRefresh();
                loading = false;
                // Only a ConnectException produces the no-internet message, and only when the list
                // is empty; other errors fall through to the list or the no-record view before
                // handleError runs.
                updateEmptyState(throwable instanceof ConnectException);
                handleError(throwable);
            }

            @Override
            public void onComplete() {
                loading = false;
            }
        };
        observable.subscribeWith(observer);
        // The subscriber is added to mCompositeDisposable together with the other subscriptions
        // held by the base fragment.
        mCompositeDisposable.add(observer);
    }

    /**
     * Has three outcomes: the no-internet view when the flag is set and the list is empty, the
     * list when it has panels, and otherwise the no-record view. For example, a connection failure
     * with ten panels already loaded still shows the list.
     */
    private void updateEmptyState(boolean isConnectException) {
        if (loading) {
            return;
        }
        if (isConnectException && (panelDataList == null || panelDataList.isEmpty())) {
            rvSection.setVisibility(View.GONE);
            llEmptyView.setVisibility(View.VISIBLE);
            tvEmptyViewTitle.setText(getString(R.string.title_no_internet));
            tvEmptyViewMessage.setText(getString(R.string.message_no_internet));
            return;
        }
        if (panelDataList != null && !panelDataList.isEmpty()) {
            rvSection.setVisibility(View.VISIBLE);
            llEmptyView.setVisibility(View.GONE);
        } else {
            rvSection.setVisibility(View.GONE);
            llEmptyView.setVisibility(View.VISIBLE);
            tvEmptyViewTitle.setText(getString(R.string.title_no_record_found));
            tvEmptyViewMessage.setText(getString(R.string.message_no_record_found));
        }
    }

    /**
     * Passes the current connectivity to updateEmptyState, so being offline with an empty list
     * shows the no-internet message.
     */
    private void updateEmptyStateFromNetwork() {
        boolean isNetConnected = networkUtils.isConnected();
        updateEmptyState(!isNetConnected);
    }

    private void restoreScrollPosition() {
        // Falls back to 0 when the key is missing. The null check matters because unbind sets
        // nvSections to null, and the delayed restore can run after the view is gone.
        scrollPosition = savedState.getInt("KEY_NESTED_SCROLL_POSITION", 0);
        if (nvSections != null) {
            nvSections.scrollTo(0, scrollPosition);
        }
    }

    /**
     * A "from" value of "HOME" hides the toolbar and turns on panel reordering; any other value,
     * such as "SECTION", shows the toolbar with a back button.
     */
    public static HomeSectionsFragments newInstance(Section section, String sectionName, String from) {
        Bundle args = new Bundle();
        args.putParcelable("section", section);
        args.putString("MAIN_SECTION_NAME", sectionName);
        args.putString("from", from);
        HomeSectionsFragments fragment = new HomeSectionsFragments();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onPanelAction(Object data, String panelName, int sectionId) {
        if (isClickDisabled()) return;
        if (data instanceof PlayListDetails) {
            PlayListDetails playList = (PlayListDetails) data;
            host.onFragmentAttached(PlayListTrackFragment.newInstance(playList.getId(), "", playList.getName(), playList.getInfo(), playList.isUserCreated()));
        } else if (data instanceof TrackDetails) {
            TrackDetails trackDetails = (TrackDetails) data;
            Track track = new Track(trackDetails);
            playTrack(track, track.getPlaylistId(), false);
        } else if (data instanceof PanelData) {
            PanelData panelData = (PanelData) data;
            host.onFragmentAttached(AlbumFragment.newInstance(section, panelData));
        } else if (data instanceof Section) {
            Section section = (Section) data;
            host.onFragmentAttached(HomeSectionsFragments.newInstance(section, panelName, "SECTION"));
        }
    }

    @Override
    public void onPanelItemClick(PanelData panelData, int panelId) {
        if (isClickDisabled()) return;
        List<PlayListDetails> playLists = panelData.getPlaylistsData();
        List<TrackDetails> tracks = panelData.getTrackList();
        List<Section> sections = panelData.getSectionList();
        if (playLists != null && !playLists.isEmpty()) {
            logPanelMoreEvent(section.getId(), section.getName(), panelData.getId(), panelData.getName());
            host.onFragmentAttached(AlbumFragment.newInstance(section, panelData));
        } else if (tracks != null && !tracks.isEmpty()) {
            logPanelMoreEvent(section.getId(), section.getName(), panelData.getId(), panelData.getName());
            // Trending track panels open TracksFragment; other track panels open the panel's album
            // by id with an empty name and info.
            if (panelData.getPanelTypeDetails().getSlug().equals("trending")) {
                host.onFragmentAttached(TracksFragment.newInstance(section, panelData));
            } else {
                host.onFragmentAttached(PlayListTrackFragment.newInstance(panelData.getAlbumId(), "", "", "", false));
            }
        }
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Runs here because setupViews needs the views bound in onCreateView and the mainActivity
        // set in onAttach.
        setupViews();
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        if (context instanceof MainActivity) {
            mainActivity = (MainActivity) context;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        IntentFilter filter = new IntentFilter();
        filter.addAction("BROADCAST_ACTION_PANEL_DATA_UPDATED");
        // Uses the mainActivity set in onAttach, which runs before onCreate. The receiver stays
        // registered for the fragment's whole life, across view recreations, until onDestroy.
        LocalBroadcastManager.getInstance(mainActivity).registerReceiver(panelUpdateReceiver, filter);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_home_tab_content, container, false);
        unbinder = ButterKnife.bind(this, rootView);
        return rootView;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // An IllegalArgumentException from unregistering is printed and then ignored.
        try {
            LocalBroadcastManager.getInstance(mainActivity).unregisterReceiver(panelUpdateReceiver);
        } catch (IllegalArgumentException iae) {
            iae.printStackTrace();
        }
    }

    @Override
    public void onDestroyView() {
        // headerAdapter outlives the view, and setupViews registers a fresh observer for each new
        // view, so it is removed here to keep at most one registered.
        if (adapterObserver != null) {
            headerAdapter.unregisterAdapterDataObserver(adapterObserver);
            adapterObserver = null;
        }
        // Detaches the kept adapter from the RecyclerView that is being destroyed, before the
        // views are unbound.
        rvSection.setAdapter(null);
        super.onDestroyView();
        unbinder.unbind();
    }

    @Subscribe
    @Keep
    public void onNetworkChange(NetworkChangeEvent event) {
        if (event.isNetworkAvailable()) {
            // Reloads only when the list is still empty, the fragment is visible and the home tab
            // is not showing.
            if ((panelDataList == null || panelDataList.isEmpty()) && isVisible() && !isHomeTabShowing()) {
                loadSections();
            }
        }
    }

    @Override
    public void onPause() {
        // A fresh Bundle is created on every pause so saveScrollPosition always has a non-null
        // target.
        savedState = new Bundle();
        saveScrollPosition();
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Rebinds every row with the current panelDataList when the screen returns.
        if (headerAdapter != null) {
            headerAdapter.notifyDataSetChanged();
        }
        scheduleScrollRestore();
    }

    @OnClick(R.id.iv_back)
    public void onViewClicked(View view) {
        // The keyboard is hidden even when clicks are disabled, because this runs before the
        // check.
        hideKeyBoard(view);
        if (isClickDisabled()) return;
        switch (view.getId()) {
            case R.id.iv_back:
                mainActivity.onBackPressed();
                break;
        }
    }

    @Override
    public void onRefresh() {
        // During a swipe, srlHome is already refreshing, so loadSections skips the loader.
        loadSections();
    }

    private BroadcastReceiver panelUpdateReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent.getAction() != null && intent.getAction().compareToIgnoreCase("BROADCAST_ACTION_PANEL_DATA_UPDATED") == 0) {
                // Only marks the data as stale; the current list stays on screen until the next
                // setupViews reloads.
                dataLoaded = false;
            }
        }
    };

    protected void setupViews() {
        srlHome.setOnRefreshListener(this);
        preferenceStore = PreferenceStore.getInstance();
        if (getArguments() != null) {
            section = getArguments().getParcelable("section");
            mainSectionName = getArguments().getString("MAIN_SECTION_NAME");
            sourceScreen = getArguments().getString("from");
        }
        // "HOME" hides the toolbar; any other source shows the back icon, the section name as
        // title and the caller's name as description.
        if (sourceScreen.equals("HOME")) {
            toolbarWithLeftIcon.setVisibility(View.GONE);
        } else {
            toolbarWithLeftIcon.setVisibility(View.VISIBLE);
            ivBack.setImageResource(R.drawable.ic_back);
            tvToolbarTitle.setText(section.getName());
            tvToolbarDescription.setText(mainSectionName);
        }
        // The adapter is built once per fragment instance, and later views only point its listener
        // at this fragment again.
        if (headerAdapter == null) {
            headerAdapter = new HeaderDataAdapter(mainActivity, mainSectionName, panelDataList, this);
        } else {
            headerAdapter.setListener(this);
        }
        layoutManager = new LinearLayoutManager(mainActivity, LinearLayoutManager.VERTICAL, false);
        rvSection.setLayoutManager(layoutManager);
        rvSection.setAdapter(headerAdapter);
        rvSection.setHasFixedSize(true);
        if (!dataLoaded) {
            loadSections();
        }
        // Registered after the first load starts; it wraps updateEmptyStateFromNetwork in a
        // RunnableDataObserver on the adapter.
        adapterObserver = new RunnableDataObserver(() -> updateEmptyStateFromNetwork());
        headerAdapter.registerAdapterDataObserver(adapterObserver);
    }
}
