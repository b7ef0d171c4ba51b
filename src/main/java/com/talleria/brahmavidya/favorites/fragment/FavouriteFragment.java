/*
 * Builds the Favourites screen, a tabbed pager whose pages are the favourite tracks, albums,
 * playlists and downloads lists. The list of tab codes filled in setupViewPager is the single
 * source of order: the adapter pages, the tab strip and the analytics mapping in onTabSelected all
 * index into it by tab position. onCreateView binds the views, then onActivityCreated runs
 * initViews, which builds the pager and marks the fragment ready. A listener registered through
 * setReadyListener is called at that point, and onDestroyView clears both the ready flag and the
 * listener.
 */
package com.talleria.brahmavidya.favorites.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.Toolbar;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.talleria.brahmavidya.common.adapter.FragmentStateTitleAdapter;
import com.talleria.brahmavidya.playlist.BasePlaylistFragment;
import com.talleria.brahmavidya.core.callback.ValueCallback;
import com.talleria.brahmavidya.home.activity.MainActivity;
import com.talleria.brahmavidya.utils.widget.CustomTabLayout;
import com.google.android.material.tabs.TabLayout;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.baps.akshar_amrutam.R;

public class FavouriteFragment extends BasePlaylistFragment implements TabLayout.OnTabSelectedListener {
    @BindView(R.id.tab_layout_favorite)
    CustomTabLayout tabLayoutFavorite;
    @BindView(R.id.vp_favorite)
    ViewPager vpFavorite;
    @BindView(R.id.tv_toolbar_title)
    AppCompatTextView tvToolbarTitle;

    @BindView(R.id.toolbar_main)
    Toolbar toolbarFavourite;
    /**
     * Called once from initViews when the pager is built, and cleared in onDestroyView; a listener
     * set after that point is never called, so callers check isReady first.
     */
    private ValueCallback<FavouriteFragment> readyListener;
    /**
     * True only between the end of initViews and onDestroyView, i.e. while the bound views and
     * pager exist.
     */
    private boolean isReady;
    private Unbinder binding;
    // Tab type codes: 1 tracks, 2 album, 3 playlist, 4 artist, 5 downloads
    private List<Integer> trackTypes = new ArrayList<>();

    /**
     * Sends one analytics event whose single parameter is the visible title of the selected tab.
     */
    private void logTabEvent(String favouriteName) {
        Map<String, String> params = new HashMap<>();
        params.put("favourite_name", favouriteName);
        analyticsHelper.logAnalyticsEvent("event_favourite_tab", params);
    }

    /**
     * Fills the tab code list and adds one page per code, in list order, so page index i
     * corresponds to trackTypes.get(i); with the current codes 1, 2, 3, 5 there are four pages.
     */
    private void setupViewPager(ViewPager viewPager) {
        trackTypes.clear();
        trackTypes.add(1);
        trackTypes.add(2);
        trackTypes.add(3);
        trackTypes.add(5);

        FragmentStateTitleAdapter adapter = new FragmentStateTitleAdapter(getChildFragmentManager());
        // The limit equals the page count (4), so every page stays alive while the user swipes and
        // none is rebuilt.
        vpFavorite.setOffscreenPageLimit(trackTypes.size());

        for (int trackType : trackTypes) {
            switch (trackType) {
                case 1:
                    adapter.addFragment(new FavouriteTracksFragment(), getString(R.string.title_tracks));
                    break;
                case 2:
                    adapter.addFragment(new FavouriteAlbumFragment(), getString(R.string.title_album));
                    break;
                case 3:
                    adapter.addFragment(new FavouritePlaylistFragment(), getString(R.string.title_playlist));
                    break;
                case 4:
                    adapter.addFragment(new FavouriteArtistFragment(), getString(R.string.title_artist));
                    break;
                case 5:
                    adapter.addFragment(new FavouriteDownloadsFragment(), getString(R.string.title_downloads));
                    break;
            }
        }

        viewPager.setAdapter(adapter);
    }

    @Override
    public void onTabReselected(TabLayout.Tab tab) {

    }

    @Override
    public void onTabUnselected(TabLayout.Tab tab) {
    }

    @Override
    public void onTabSelected(TabLayout.Tab tab) {
        // Tab position maps back to a code through the same list, e.g. position 3 gives code 5 and
        // logs the downloads title.
        int trackType = trackTypes.get(tab.getPosition());
        switch (trackType) {
            case 1:
                logTabEvent(getString(R.string.title_tracks));
                break;
            case 2:
                logTabEvent(getString(R.string.title_album));
                break;
            case 3:
                logTabEvent(getString(R.string.title_playlist));
                break;
            case 4:
                logTabEvent(getString(R.string.title_artist));
                break;
            case 5:
                logTabEvent(getString(R.string.title_downloads));
                break;
        }
    }

    /**
     * Must run after the views are bound; it depends on the activity being a MainActivity.
     */
    protected void initViews() {
        ((MainActivity) getActivity()).setSupportActionBar(toolbarFavourite);
        tvToolbarTitle.setText(getString(R.string.title_favourite));
        tvToolbarTitle.setSelected(true);

        // The adapter must be set before setupWithViewPager, which creates the tabs from the
        // adapter's page titles; the selection listener is added afterwards.
        setupViewPager(vpFavorite);
        tabLayoutFavorite.setupWithViewPager(vpFavorite);
        tabLayoutFavorite.setTabMode(TabLayout.MODE_SCROLLABLE);
        tabLayoutFavorite.addOnTabSelectedListener(this);

        // Readiness is flagged only after the pager and tabs exist, so a listener can safely call
        // selectDownloadsTab.
        isReady = true;
        if (readyListener != null)
            readyListener.onValue(this);
    }

    public boolean isReady() {
        return isReady;
    }

    /**
     * Uses the position of code 5 in the tab list, index 3 with the current list; requires the
     * views to be bound, which isReady reports.
     */
    public void selectDownloadsTab() {
        vpFavorite.setCurrentItem(trackTypes.indexOf(5));
    }

    public void setReadyListener(@Nullable ValueCallback<FavouriteFragment> listener) {
        this.readyListener = listener;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        initViews();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_favorite, container, false);
        binding = ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onDestroyView() {
        // The tab listener is removed before unbind, because unbind sets the bound view fields to
        // null.
        isReady = false;
        readyListener = null;
        tabLayoutFavorite.removeOnTabSelectedListener(this);
        super.onDestroyView();
        binding.unbind();
    }
}
