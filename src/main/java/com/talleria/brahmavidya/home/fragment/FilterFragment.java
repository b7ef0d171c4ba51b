/*
 * Lets the user pick search filters and saves them to preferences: listened or not-listened
 * toggles, content-type chips, languages and four field checkboxes. setupViews builds the chip and
 * language lists from cached metadata, keeping only content types marked for filtering and
 * languages visible to the user, then restores any saved selection. Chip and language toggles come
 * back through onToggle and onFlagChanged and set the selected flags on the model lists. Apply
 * stores a FilterData and an applied flag, then goes back; reset clears only the on-screen
 * selection. The home bottom navigation is hidden while the fragment is attached.
 */
package com.talleria.brahmavidya.home.fragment;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.talleria.brahmavidya.playlist.BasePlaylistFragment;
import com.talleria.brahmavidya.listener.OnFlagChangeListener;
import com.talleria.brahmavidya.listener.OnToggleListener;
import com.talleria.brahmavidya.home.activity.MainActivity;
import com.talleria.brahmavidya.home.adapter.ChipAdapter;
import com.talleria.brahmavidya.settings.adapter.LanguageAdapter;
import com.library.api.response.metadata.ContentType;
import com.library.api.response.metadata.Language;
import com.library.api.response.metadata.MetaDataData;
import com.library.api.response.search.FilterData;
import com.library.ui.widget.CustomCheckBox;
import com.library.ui.widget.CustomTextView;
import com.library.util.common.CommonUtils;
import com.library.util.storage.PreferenceStore;

import timber.log.Timber;

import java.util.ArrayList;
import java.util.List;

import org.baps.akshar_amrutam.R;

public class FilterFragment extends BasePlaylistFragment implements
        OnToggleListener,
        OnFlagChangeListener {

    /**
     * Filtered subset of the metadata content types, in the order the chip adapter shows them;
     * positions from onToggle index into this list.
     */
    private List<ContentType> contentTypes = new ArrayList<>();
    private Unbinder unbinder;
    private ChipAdapter chipAdapter = null;
    private LanguageAdapter languageAdapter = null;
    /**
     * Mirrors the saved applied flag; applyFilter sets it from hasSelectedFilters.
     */
    private boolean filterApplied = false;

    /**
     * Languages visible to the user; positions from onFlagChanged index into this list.
     */
    private List<Language> languages = new ArrayList<>();
    private FilterData filterData = null;

    @BindView(R.id.toolbar_with_left_icon)
    Toolbar toolbarProfile;

    @BindView(R.id.iv_back)
    AppCompatImageView ivBack;

    @BindView(R.id.tv_toolbar_title)
    CustomTextView tvToolbarTitle;

    @BindView(R.id.rv_sections)
    RecyclerView rvSections;

    @BindView(R.id.rv_languages)
    RecyclerView rvLanguages;

    @BindView(R.id.tv_reset)
    CustomTextView tvReset;

    @BindView(R.id.cb_title)
    CustomCheckBox cbTitle;

    @BindView(R.id.cb_lyricist)
    CustomCheckBox cbLyricist;

    @BindView(R.id.tv_listened)
    CustomTextView tvListened;

    @BindView(R.id.tv_not_listened)
    CustomTextView tvNotListened;

    @BindView(R.id.cb_category)
    CustomCheckBox cbCategory;

    @BindView(R.id.cb_artist)
    CustomCheckBox cbArtist;

    /**
     * Returns true as soon as any single control is selected. One ticked language alone gives
     * true; with everything cleared it gives false, and applyFilter then saves the applied flag as
     * false.
     */
    private boolean hasSelectedFilters() {
        if (tvListened.isSelected()) {
            return true;
        }

        if (tvNotListened.isSelected()) {
            return true;
        }

        int totalContentTypes = contentTypes.size();
        for (int index = 0; index < totalContentTypes; index++) {
            ContentType oneContentType = contentTypes.get(index);
            if (oneContentType.isSelected()) {
                return true;
            }
        }

        int totalTracks = languages.size();
        for (int index = 0; index < totalTracks; index++) {
            Language oneTrack = languages.get(index);
            if (oneTrack.isSelected()) {
                return true;
            }
        }

        if (cbTitle.isChecked()) {
            return true;
        }

        if (cbLyricist.isChecked()) {
            return true;
        }

        if (cbCategory.isChecked()) {
            return true;
        }

        if (cbArtist.isChecked()) {
            return true;
        }

        return false;
    }

    /**
     * Both lists are cleared first, so repeated calls do not stack entries. With no cached
     * metadata it returns before any adapter is set, leaving the lists empty and the saved filter
     * unrestored.
     */
    private void setupFilters() {
        contentTypes.clear();
        languages.clear();

        PreferenceStore prefUtils = PreferenceStore.getInstance();
        MetaDataData metaData = prefUtils.getMetaData();
        if (metaData == null) {
            return;
        }

        boolean isBetaEnabled = prefUtils.isBetaEnabled();

        List<ContentType> types = metaData.getContentTypes();
        // Only types flagged isUseInFilter become chips; the rest are left out of contentTypes.
        for (ContentType oneType : types) {
            if (!oneType.isUseInFilter()) {
                continue;
            }

            contentTypes.add(oneType);
        }

        rvSections.setLayoutManager(new LinearLayoutManager(getContext(), RecyclerView.HORIZONTAL, false));
        chipAdapter = new ChipAdapter(getContext(), contentTypes, this);
        rvSections.setAdapter(chipAdapter);

        List<Language> all = metaData.getLanguages();
        for (Language oneLanguage : all) {
            // Whether a language shows depends on the beta setting and on the language's status,
            // through CommonUtils.
            boolean isVisible = CommonUtils.isFieldVisibleForUser(isBetaEnabled, oneLanguage.getStatus());
            if (!isVisible) {
                continue;
            }

            languages.add(oneLanguage);
        }

        rvLanguages.setLayoutManager(new LinearLayoutManager(getContext(), RecyclerView.VERTICAL, false));
        languageAdapter = new LanguageAdapter(getContext(), languages, this);
        rvLanguages.setNestedScrollingEnabled(false);
        rvLanguages.setHasFixedSize(false);
        rvLanguages.setAdapter(languageAdapter);

        // Restore
        filterData = this.prefUtils.getObject("filter_data", FilterData.class);

        // Restoring happens only when the saved applied flag is true; otherwise any stored
        // FilterData from an earlier apply is ignored.
        filterApplied = this.prefUtils.getBoolean("is_filter_applied");
        if (filterApplied && filterData != null) {
            tvListened.setSelected(filterData.isListened());
            tvNotListened.setSelected(filterData.isNotListened());

            cbTitle.setChecked(filterData.isTitle());
            cbLyricist.setChecked(filterData.isLyricist());

            cbCategory.setChecked(filterData.isCategory());
            cbArtist.setChecked(filterData.isArtist());

            // Marks each visible language whose id appears in the saved ids. The nested scan costs
            // languages times saved ids, and saved ids of languages no longer visible are skipped.
            int totalLanguages = languages.size();
            for (int i = 0; i < totalLanguages; i++) {
                Language oneLanguage = languages.get(i);

                int totalFilterLanguages = filterData.getLanguageIds().size();
                for (int j = 0; j < totalFilterLanguages; j++) {
                    String oneFilterLanguageId = filterData.getLanguageIds().get(j);

                    if (oneLanguage.getId().equals(oneFilterLanguageId)) {
                        languages.get(i).setSelected(true);
                    }
                }
            }

            // Walks the full metadata list; contentTypes holds these same objects, so a match here
            // also shows as selected on the chips, and saved ids of types dropped by the filter
            // have no visible effect.
            int totalContentTypes = types.size();
            for (int i = 0; i < totalContentTypes; i++) {
                ContentType oneContentType = types.get(i);

                int totalFilterContentTypes = filterData.getContentTypeIds().size();
                for (int j = 0; j < totalFilterContentTypes; j++) {
                    String oneFilterContentTypeId = filterData.getContentTypeIds().get(j);

                    if (oneContentType.getId().equals(oneFilterContentTypeId)) {
                        types.get(i).setSelected(true);
                    }
                }
            }
        }
    }

    /**
     * Flips the selected state; hasSelectedFilters and applyFilter read it back from the view.
     */
    private void toggleListened(View view) {
        tvListened.setSelected(!tvListened.isSelected());
    }

    private void toggleNotListened(View view) {
        tvNotListened.setSelected(!tvNotListened.isSelected());
    }

    /**
     * Takes no arguments; all filter state comes from preferences.
     */
    public static FilterFragment newInstance() {
        Bundle args = new Bundle();

        FilterFragment fragment = new FilterFragment();
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * When nothing is selected no FilterData is written, so the earlier stored object stays but
     * the applied flag is saved as false, and setupFilters then skips restoring it. Ids are
     * gathered in list order from selected entries only.
     */
    private void applyFilter() {
        filterApplied = hasSelectedFilters();

        if (filterApplied) {
            FilterData data = new FilterData();
            data.setArtist(cbArtist.isChecked());
            data.setCategory(cbCategory.isChecked());
            data.setArtist(cbArtist.isChecked());

            data.setTitle(cbTitle.isChecked());
            data.setLyricist(cbLyricist.isChecked());

            data.setListened(tvListened.isSelected());
            data.setNotListened(tvNotListened.isSelected());

            List<String> languageIds = new ArrayList<>();
            List<String> contentTypeIds = new ArrayList<>();

            for (int i = 0; i < languages.size(); i++) {
                if (!languages.get(i).isSelected()) {
                    continue;
                }

                languageIds.add(languages.get(i).getId());
            }

            for (int i = 0; i < contentTypes.size(); i++) {
                if (!contentTypes.get(i).isSelected()) {
                    continue;
                }

                contentTypeIds.add(contentTypes.get(i).getId());
            }

            data.setLanguageIds(languageIds);
            data.setContentTypeIds(contentTypeIds);

            Timber.i("Filter data : " + data.toString());

            // Store
            prefUtils.setObject("filter_data", data);
        }

        prefUtils.setBoolean("is_filter_applied", filterApplied);

        // Goes back after saving, whether or not a filter was applied.
        getActivity().onBackPressed();
    }

    /**
     * Clears only the in-memory and on-screen selection; preferences stay unchanged until apply.
     * Both adapters are notified so the chips and language rows redraw.
     */
    private void resetFilters() {
        tvListened.setSelected(false);
        tvNotListened.setSelected(false);

        cbTitle.setChecked(false);
        cbLyricist.setChecked(false);

        cbCategory.setChecked(false);
        cbArtist.setChecked(false);

        for (int i = 0; i < contentTypes.size(); i++) {
            contentTypes.get(i).setSelected(false);
        }

        for (int i = 0; i < languages.size(); i++) {
            languages.get(i).setSelected(false);
        }

        if (chipAdapter != null) {
            chipAdapter.notifyDataSetChanged();
        }
        if (languageAdapter != null) {
            languageAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Called from onActivityCreated once the views are bound. setupFilters runs before the click
     * listeners are set, so the restored selection is already in place.
     */
    protected void setupViews() {
        ((MainActivity)getActivity()).setSupportActionBar(toolbarProfile);

        ivBack.setImageResource(R.drawable.ic_back);
        tvReset.setVisibility(View.VISIBLE);

        tvReset.setText(getString(R.string.title_reset));

        setupFilters();

        tvToolbarTitle.setText(getString(R.string.filter));

        tvListened.setOnClickListener(view -> {
            toggleListened(view);
        });

        tvNotListened.setOnClickListener(view -> {
            toggleNotListened(view);
        });
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        setupViews();
    }

    /**
     * Hides the home bottom navigation while this screen is attached; onDetach shows it again.
     */
    @Override
    public void onAttach(Context context) {
        super.onAttach(context);

        ((MainActivity)getActivity()).bnvHome.setVisibility(View.GONE);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        final View view = inflater.inflate(R.layout.fragment_filter, container, false);

        unbinder = ButterKnife.bind(this, view);
        return view;
    }

    /**
     * Adapters are detached before unbind nulls the RecyclerView fields.
     */
    @Override
    public void onDestroyView() {
        rvLanguages.setAdapter(null);
        rvSections.setAdapter(null);

        super.onDestroyView();

        unbinder.unbind();
    }

    @Override
    public void onDetach() {
        super.onDetach();
        ((MainActivity)getActivity()).bnvHome.setVisibility(View.VISIBLE);
    }

    /**
     * Back leaves without saving, reset clears the selection, and apply saves and then leaves.
     */
    @OnClick({R.id.iv_back, R.id.tv_reset, R.id.btn_apply})
    public void onViewClicked(View view) {
        hideKeyBoard(view);
        if (isClickDisabled()) {
            return;
        }

        int id = view.getId();
        if (id == R.id.iv_back) {
            getActivity().onBackPressed();
        } else if (id == R.id.tv_reset) {
            resetFilters();
        } else if (id == R.id.btn_apply) {
            applyFilter();
        }
    }

    /**
     * ChipAdapter calls this with a position in contentTypes; the full redraw keeps the chips in
     * step with the selected flags.
     */
    @Override
    public void onToggle(int position, boolean isActive) {
        contentTypes.get(position).setSelected(isActive);

        chipAdapter.notifyDataSetChanged();
    }

    /**
     * LanguageAdapter calls this with a position in languages; the full redraw keeps the rows in
     * step with the selected flags.
     */
    @Override
    public void onFlagChanged(int position, boolean isActive) {
        languages.get(position).setSelected(isActive);

        languageAdapter.notifyDataSetChanged();
    }
}
