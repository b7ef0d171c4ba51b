/*
 * Lets the user reorder the panels inside each content section, with one tab per section, and save
 * or reset that order in the user preferences. setupPager reads section metadata and stored
 * preferences and keeps only the sections and panels visible to this user. It orders each
 * section's panels by its stored sequence and builds one PanelSequenceSectionsFragment page per
 * section. Saving collects the current panel ids from every page and keeps stored sequences for
 * sections without a page. Restoring builds sequences from the metadata order instead. Both paths
 * go through savePanelSequences, which on success stores the sequences locally and rebuilds the
 * pager.
 */
package com.talleria.brahmavidya.settings.fragment;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.talleria.brahmavidya.playlist.BasePlaylistFragment;
import com.talleria.brahmavidya.home.activity.MainActivity;
import com.talleria.brahmavidya.home.fragment.PanelSequenceSectionsFragment;
import com.google.android.material.tabs.TabLayout;
import com.library.api.response.base.BaseResponse;
import com.library.api.response.home.PanelData;
import com.library.api.response.metadata.MetaDataData;
import com.library.api.response.metadata.Section;
import com.library.api.response.settings.GetUserPreferenceData;
import com.library.api.response.settings.PanelSequence;
import com.library.ui.widget.CustomTextView;
import com.library.util.common.CommonUtils;
import com.library.util.common.Consumer;
import com.library.util.storage.PreferenceStore;

import timber.log.Timber;

import java.util.ArrayList;
import java.util.List;

import org.baps.akshar_amrutam.R;

public class PanelSequenceFragment extends BasePlaylistFragment {

    @BindView(R.id.toolbar_with_left_icon)
    Toolbar toolbarWithLeftIcon;

    @BindView(R.id.tv_toolbar_title)
    CustomTextView tvToolbarTitle;

    @BindView(R.id.iv_back)
    AppCompatImageView ivBack;

    @BindView(R.id.tab_layout_panel_sequence)
    TabLayout tabLayoutPanelSequence;

    @BindView(R.id.vp_panel_sequence)
    ViewPager vpPanelSequence;

    private Unbinder unbinder;
    private PreferenceStore preferenceStore;
    private MainActivity mainActivity;
    /**
     * Preferences read by the latest setupPager. saveSequence uses their stored sequences to keep
     * those of sections that have no page.
     */
    private GetUserPreferenceData userPreferences;

    /**
     * Null until setupPager finds both metadata and user preferences, so a non-null adapter also
     * means userPreferences was non-null when it was built.
     */
    private PanelPagerAdapter pagerAdapter;

    public static PanelSequenceFragment newInstance() {
        Bundle args = new Bundle();

        PanelSequenceFragment panelSequenceFragment = new PanelSequenceFragment();
        panelSequenceFragment.setArguments(args);

        return panelSequenceFragment;
    }

    /**
     * Takes every section and panel from the metadata in their given order, without the visibility
     * filter that loadVisibleSections applies, and saves them with the restore message. Does
     * nothing if no metadata is stored.
     */
    private void restoreDefaultSequence() {
        MetaDataData metaDataData = preferenceStore.getMetaData();
        if (metaDataData == null) {
            return;
        }

        List<PanelSequence> panelSequenceList = new ArrayList<>();
        ArrayList<Section> sectionArrayList = new ArrayList<>(metaDataData.getSections());
        for (Section section : sectionArrayList) {
            PanelSequence panelSequence = new PanelSequence();
            panelSequence.setSectionId(section.getId());

            List<String> sequence = new ArrayList<>();
            for (PanelData panelData : section.getPanelData()) {
                sequence.add(panelData.getId());
            }
            panelSequence.setSequence(sequence);

            panelSequenceList.add(panelSequence);
        }

        savePanelSequences(panelSequenceList, false);
    }

    /**
     * Reads the page fragments from the adapter's own list, so a page not yet added to the
     * FragmentManager is still read; the log line reports that state. A page whose
     * getPanelDataList is null gets an alert and is left out of the saved list.
     */
    private void saveSequence() {
        if (pagerAdapter == null) {
            return;
        }

        List<PanelSequence> panelSequenceList = new ArrayList<>();
        for (int i = 0; i < pagerAdapter.getCount(); i++) {
            Fragment fragment = pagerAdapter.getItem(i);
            Timber.e("IsFragmentAdded: %s", fragment.isAdded());

            // The cast holds because setupPager adds only PanelSequenceSectionsFragment pages.
            PanelSequenceSectionsFragment panelSequenceSectionsFragment = (PanelSequenceSectionsFragment) fragment;

            List<PanelData> panelDataList = panelSequenceSectionsFragment.getPanelDataList();
            if (panelDataList == null) {
                showAlert("Panel Sequence list is null.");
                continue;
            }

            List<String> sequence = new ArrayList<>();
            for (PanelData panelData : panelDataList) {
                sequence.add(panelData.getId());
            }

            panelSequenceList.add(new PanelSequence(panelSequenceSectionsFragment.getSectionId(), sequence));
        }

        // Keep stored sequences of sections that have no page here
        if (userPreferences.getPanelSequences() != null) {
            // Example: with 5 stored sequences and 3 pages, stored entries whose section id
            // matches no page (case-insensitive) are appended. This holds whatever the counts
            // are.
            for (PanelSequence panelSequence : userPreferences.getPanelSequences()) {

                boolean found = false;
                for (int i = 0; i < pagerAdapter.getCount(); i++) {
                    Fragment fragment = pagerAdapter.getItem(i);
                    PanelSequenceSectionsFragment panelSequenceSectionsFragment = (PanelSequenceSectionsFragment) fragment;

                    // Section ids are compared ignoring case, the same way orderSections matches
                    // them.
                    if (panelSequenceSectionsFragment.getSectionId().compareToIgnoreCase(panelSequence.getSectionId()) == 0) {
                        found = true;
                        break;
                    }
                }

                if (!found) {
                    panelSequenceList.add(panelSequence);
                }
            }
        }

        // Passing true selects the save message in savePanelSequences.
        savePanelSequences(panelSequenceList, true);
    }

    /**
     * Rebuilds the adapter from scratch on each call, including after every successful save or
     * restore. Returns without touching the pager if metadata or user preferences are missing.
     * When an adapter was already set, the current page index is remembered and restored after the
     * new adapter is attached.
     */
    private void setupPager(ViewPager viewPager) {
        MetaDataData metaDataData = preferenceStore.getMetaData();
        userPreferences = preferenceStore.getUserPreferences();

        if ((metaDataData == null) || (userPreferences == null)) {
            return;
        }

        pagerAdapter = new PanelPagerAdapter(getChildFragmentManager());

        ArrayList<Section> sectionsList = new ArrayList<>(loadVisibleSections());
        List<Section> orderedSections = orderSections(sectionsList);
        for (Section section : orderedSections) {
            PanelSequenceSectionsFragment panelSequenceSectionsFragment =
                    PanelSequenceSectionsFragment.newInstance(section);

            pagerAdapter.addFragment(panelSequenceSectionsFragment, section.getName());
        }

        int initialPageToShow = 0;
        if (viewPager.getAdapter() != null) {
            initialPageToShow = viewPager.getCurrentItem();
        }

        viewPager.setAdapter(null);

        // An offscreen limit equal to the page count keeps every section page created at once, not
        // only those beside the current tab. Example: with 4 sections, moving to any tab leaves
        // the other 3 pages alive.
        int noOfPagesToLoad = orderedSections.size();
        viewPager.setOffscreenPageLimit(noOfPagesToLoad);
        viewPager.setAdapter(pagerAdapter);

        tabLayoutPanelSequence.setupWithViewPager(viewPager);

        // The pager shows index 0 by default after setAdapter, so only a nonzero remembered page
        // needs setting.
        if (initialPageToShow != 0) {
            viewPager.setCurrentItem(initialPageToShow);
        }
    }

    /**
     * Returns, in metadata order, the sections whose status is visible for this user given the
     * beta flag, each with its panel list replaced by only the visible panels. The list is copied,
     * but the Section objects are those returned by getSections, so setPanelData changes them in
     * place. It assumes metadata is present; only setupPager calls it, after its own null check.
     */
    private List<Section> loadVisibleSections() {
        MetaDataData metaDataData = preferenceStore.getMetaData();
        boolean isBetaTestingEnabled = preferenceStore.isBetaEnabled();

        List<Section> visibleSections = new ArrayList<>();

        ArrayList<Section> sectionArrayList = new ArrayList<>(metaDataData.getSections());

        for (int sectionIndex = 0, sectionArrayListSize = sectionArrayList.size();
             sectionIndex < sectionArrayListSize; sectionIndex++) {
            Section section = sectionArrayList.get(sectionIndex);

            if (!CommonUtils.isFieldVisibleForUser(isBetaTestingEnabled, section.getStatus())) {
                continue;
            }

            List<PanelData> visibleSectionPanelDataArrayList = new ArrayList<>();

            for (int panelIndex = 0, panelDataArrayListSize = section.getPanelData().size();
                 panelIndex < panelDataArrayListSize; panelIndex++) {
                PanelData panelData = section.getPanelData().get(panelIndex);

                if (!CommonUtils.isFieldVisibleForUser(isBetaTestingEnabled, panelData.getStatus())) {
                    continue;
                }

                visibleSectionPanelDataArrayList.add(panelData);
            }

            section.setPanelData(visibleSectionPanelDataArrayList);

            visibleSections.add(section);
        }

        return visibleSections;
    }

    /**
     * Keeps the order of allSections and reorders only the panels inside each section. For a
     * section with a stored sequence (ids compared ignoring case), panels are taken in sequence
     * order and ids with no matching panel are skipped. Sections without a stored sequence keep
     * their panels as they are. With no stored sequences at all, a copy of the input is returned.
     */
    private List<Section> orderSections(List<Section> allSections) {
        List<Section> orderedSections = new ArrayList<>();

        List<PanelSequence> panelSequences = userPreferences.getPanelSequences();
        if (panelSequences == null) {
            return new ArrayList<>(allSections);
        }

        for (int i = 0, allSectionsSize = allSections.size(); i < allSectionsSize; i++) {
            Section section = allSections.get(i);

            boolean sectionOrderExists = false;

            for (PanelSequence panelSequence : panelSequences) {
                if (panelSequence.getSectionId().compareToIgnoreCase(section.getId()) != 0) {
                    continue;
                }

                sectionOrderExists = true;

                List<String> sequence = panelSequence.getSequence();
                List<PanelData> allOrderedPanels = section.getPanelData();

                List<PanelData> orderedPanelList = new ArrayList<>();

                for (String sequenceId : sequence) {
                    for (PanelData panelData : allOrderedPanels) {
                        if (sequenceId.compareToIgnoreCase(panelData.getId()) != 0) {
                            continue;
                        }

                        orderedPanelList.add(panelData);
                        // Removing the matched panel leaves allOrderedPanels holding only the
                        // leftovers used below. The break right after ends the inner loop before
                        // the changed list is iterated again.
                        allOrderedPanels.remove(panelData);
                        break;
                    }
                }

                // Panels missing from the stored sequence go first
                if (!allOrderedPanels.isEmpty()) {
                    // Walking backward while inserting at index 0 keeps the leftovers in their
                    // original relative order. Example: sequence [b, a] with panels [a, b, c, d]
                    // takes b and a, leaving [c, d]; inserting d and then c at index 0 gives [c,
                    // d, b, a].
                    for (int j = allOrderedPanels.size() - 1; j >= 0; j--) {
                        orderedPanelList.add(0, allOrderedPanels.get(j));
                    }
                }

                section.setPanelData(orderedPanelList);
                orderedSections.add(section);

                // The matched entry is removed from the list returned by getPanelSequences so
                // later sections skip it. The break leaves the loop at once, so the removal does
                // not disturb the iteration.
                panelSequences.remove(panelSequence);

                break;
            }

            if (!sectionOrderExists) {
                orderedSections.add(section);
            }
        }

        return orderedSections;
    }

    /**
     * Sends only the panel sequences through updateUserPreferences. On success it shows the
     * message chosen by showSaveSuccessMessage, broadcasts the change, writes the sequences into
     * the stored preferences and rebuilds the pager. If no preferences are stored, it stops after
     * the broadcast and the pager stays as it was.
     */
    private void savePanelSequences(List<PanelSequence> sequences, boolean showSaveSuccessMessage) {
        updateUserPreferences(null, null, sequences, null, null, null, new Consumer<BaseResponse>() {
            @Override
            public void accept(BaseResponse baseResponse) {
                if (showSaveSuccessMessage) {
                    showError(getString(R.string.error_panel_sequence_save));
                } else {
                    showError(getString(R.string.error_panel_sequence_restore_default));
                }

                broadcastPanelChanged();

                GetUserPreferenceData getUserPreferenceData = preferenceStore.getUserPreferences();
                if (getUserPreferenceData == null) {
                    return;
                }

                getUserPreferenceData.setPanelSequences(sequences);
                preferenceStore.storeUserPreferences(getUserPreferenceData);

                setupPager(vpPanelSequence);
            }
        });
    }

    /**
     * mainActivity is set in onAttach only when the host is a MainActivity. preferenceStore must
     * be assigned before setupPager, which reads metadata and preferences from it.
     */
    protected void setupScreen() {
        mainActivity.setSupportActionBar(toolbarWithLeftIcon);

        ivBack.setImageResource(R.drawable.ic_back);

        tvToolbarTitle.setText(getString(R.string.panel_sequence));

        preferenceStore = PreferenceStore.getInstance();

        setupPager(vpPanelSequence);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // Runs after onCreateView, so the toolbar, tabs and pager are already bound.
        setupScreen();
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);

        if (context instanceof MainActivity) {
            mainActivity = (MainActivity) context;
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Needed for onCreateOptionsMenu and onOptionsItemSelected to be called, which is the only
        // route from the save action to saveSequence.
        setHasOptionsMenu(true);
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);

        inflater.inflate(R.menu.toolbar_panel_sequence, menu);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_panel_sequence, container, false);

        unbinder = ButterKnife.bind(this, view);

        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();

        unbinder.unbind();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.action_save) {
            saveSequence();
        }

        return super.onOptionsItemSelected(item);
    }

    @OnClick({R.id.iv_back, R.id.btn_restore_default})
    public void onViewClicked(View view) {
        // The keyboard is hidden before isClickDisabled can drop the click.
        hideKeyBoard(view);

        if (isClickDisabled()) {
            return;
        }

        switch (view.getId()) {
            case R.id.iv_back:
                mainActivity.onBackPressed();
                break;

            case R.id.btn_restore_default:
                restoreDefaultSequence();
                break;

            default:
                break;
        }
    }

    /**
     * Holds page fragments and tab titles in two lists filled by addFragment before the adapter is
     * attached; the same position refers to the same page in both lists.
     */
    private class PanelPagerAdapter extends FragmentStatePagerAdapter {

        private final List<Fragment> fragments = new ArrayList<>();
        private final List<String> titles = new ArrayList<>();

        PanelPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            return fragments.get(position);
        }

        @Override
        public int getCount() {
            return fragments.size();
        }

        void addFragment(Fragment fragment, String title) {
            fragments.add(fragment);
            titles.add(title);
        }

        @Nullable
        @Override
        public CharSequence getPageTitle(int position) {
            return titles.get(position);
        }

        /**
         * POSITION_NONE makes the ViewPager treat every existing page as removed whenever the data
         * set changes, so pages are rebuilt rather than reused.
         */
        @Override
        public int getItemPosition(Object object) {
            return POSITION_NONE;
        }
    }
}
