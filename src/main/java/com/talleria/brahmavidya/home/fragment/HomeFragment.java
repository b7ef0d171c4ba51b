/*
 * Shows the home screen: a toolbar with search and notification menu actions above a tab strip
 * driven by a view pager, with one page per metadata section the user is allowed to see.
 * onCreateView binds the views, then onActivityCreated calls setupHomeContent, which builds the
 * tabs from the metadata in PreferenceStore. A local broadcast marks the tabs for a rebuild on the
 * next setup. The sections list and the pager pages are filled in the same loop, so a tab position
 * indexes both, and each tab selection is logged as an analytics event.
 */
package com.talleria.brahmavidya.home.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.widget.Toolbar;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.talleria.brahmavidya.playlist.BasePlaylistFragment;
import com.talleria.brahmavidya.home.activity.MainActivity;
import com.talleria.brahmavidya.home.activity.NotificationActivity;
import com.talleria.brahmavidya.home.adapter.FragmentTabAdapter;
import com.talleria.brahmavidya.utils.widget.NonSwipeableViewPager;
import com.google.android.material.tabs.TabLayout;
import com.library.api.response.metadata.MetaDataData;
import com.library.api.response.metadata.Section;
import com.library.ui.widget.CustomTextView;
import com.library.util.common.CommonUtils;
import com.library.util.storage.PreferenceStore;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.baps.akshar_amrutam.R;

/**
 * Shows the home toolbar with search and notification actions and a tab host
 * with one tab per section visible to the user.
 */
public class HomeFragment extends BasePlaylistFragment implements TabLayout.BaseOnTabSelectedListener<TabLayout.Tab>  {
    /**
     * Set in onCreateView and used in onDestroyView, so the bound view fields are valid only
     * between those two callbacks.
     */
    private Unbinder unbinder;

    @BindView(R.id.tv_toolbar_title)
    CustomTextView tvToolbarTitle;

    @BindView(R.id.toolbar_main)
    Toolbar toolbarHome;

    @BindView(R.id.tab_layout_home)
    TabLayout tabLayoutHome;

    @BindView(R.id.vp_home)
    NonSwipeableViewPager vpHome;

    /**
     * Set only when the fragment is attached to a MainActivity; onCreate, onDestroy and the
     * notification action use it as the Context.
     */
    private MainActivity activity;

    private FragmentTabAdapter pagerAdapter;

    private List<Section> sections = new ArrayList<>();
    /**
     * True once the tabs have been built; the receiver sets it back to false so the next
     * setupHomeContent builds them again.
     */
    private boolean sectionsStale = false;

    /**
     * Registered in onCreate and unregistered in onDestroy, so it stays active across view
     * recreation and can flag a rebuild while no view exists. The action name is compared without
     * regard to case.
     */
    private BroadcastReceiver sectionReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {

            if (intent.getAction() != null) {
                if (intent.getAction()
                        .compareToIgnoreCase("BROADCAST_ACTION_SECTION_DATA_UPDATED") == 0) {
                    sectionsStale = false;
                }
            }

        }
    };

    private void logHomeTabEvent(String sectionId, String sectionName) {
        Map<String, String> params = new HashMap<>();
        params.put("section_id", sectionId);
        params.put("section_name", sectionName);
        analyticsHelper.logAnalyticsEvent("event_home_tab", params);
    }



    private void populateSectionPages(ViewPager pagerSections) {
        PreferenceStore preferenceStore = PreferenceStore.getInstance();
        MetaDataData metaDataData = preferenceStore.getMetaData();
        // With no metadata, no new adapter is made and pagerAdapter keeps its earlier value, which
        // is null on the first setup.
        if (metaDataData == null) {
            return;
        }

        pagerAdapter = new FragmentTabAdapter(getChildFragmentManager());

        // Read once, so every section in this pass is judged against the same beta setting.
        boolean betaEnabled = preferenceStore.isBetaEnabled();

        // Only sections that get a tab are kept, so tab positions index this list.
        sections.clear();
        for (Section section : metaDataData.getSections()) {
            if (CommonUtils.isFieldVisibleForUser(betaEnabled, section.getStatus())) {
                sections.add(section);
                HomeSectionsFragments fragment =
                        HomeSectionsFragments.newInstance(section, section.getName(), "HOME");
                pagerAdapter.addFragment(fragment, section.getName());
            }
        }
    }
    @Override
    public void onTabSelected(TabLayout.Tab tab) {
        // Works only because positions match the sections list. For example, with sections A, B
        // and C where B is hidden, tab 1 shows C and sections.get(1) is also C.
        Section section = sections.get(tab.getPosition());
        logHomeTabEvent(section.getId(), section.getName());
    }

    @Override
    public void onTabUnselected(TabLayout.Tab tab) {

    }

    @Override
    public void onTabReselected(TabLayout.Tab tab) {

    }

    /**
     * Setup content on home screen.
     */
    protected void setupHomeContent() {

        // Runs on every setup because each onCreateView inflates a new toolbar.
        activity.setSupportActionBar(toolbarHome);

        tvToolbarTitle.setText(getString(R.string.title_aksharamrutam));
        tvToolbarTitle.setSelected(true);

        //Rebuild the tabs unless they are already loaded and no data update was received since.
        if(!sectionsStale || pagerAdapter == null) {
            vpHome.setAdapter(null);
            populateSectionPages(vpHome);
            sectionsStale = true;
        }

        // Runs on every setup, so a recreated view reuses the existing adapter when no rebuild was
        // needed.
        vpHome.setAdapter(pagerAdapter);
        tabLayoutHome.setupWithViewPager(vpHome);
        // Balanced by the removal in onDestroyView.
        tabLayoutHome.addOnTabSelectedListener(this);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        setupHomeContent();
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        if (context instanceof MainActivity) {
            activity = (MainActivity) context;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without this call, onCreateOptionsMenu and onOptionsItemSelected are not called for this
        // fragment.
        setHasOptionsMenu(true);

        IntentFilter filter = new IntentFilter();
        filter.addAction("BROADCAST_ACTION_SECTION_DATA_UPDATED");
        LocalBroadcastManager.getInstance(activity).registerReceiver(sectionReceiver,
                filter);
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
        inflater.inflate(R.menu.toolbar_home, menu);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_home, container, false);
        unbinder = ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onDestroy() {
        try {
            // An IllegalArgumentException here is only printed, so super.onDestroy still runs.
            LocalBroadcastManager.getInstance(activity).unregisterReceiver(sectionReceiver);
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
        }
        super.onDestroy();
    }

    @Override
    public void onDestroyView() {
        // Removed before unbind, which nulls tabLayoutHome.
        tabLayoutHome.removeOnTabSelectedListener(this);
        super.onDestroyView();
        unbinder.unbind();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case R.id.action_search:
                // Search opens as a fragment through the host callback, while notifications start
                // a separate activity.
                host.onFragmentAttached(
                        SearchFragment.newInstance(false, null));
                return true;

            case R.id.action_notification:

                Intent notificationIntent = new Intent(activity, NotificationActivity.class);
                startActivity(notificationIntent);
                return true;

            default:
                return super.onOptionsItemSelected(item);
        }
    }
}
