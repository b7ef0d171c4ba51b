/*
 * Shows two tab pages, one for downloads in progress and one for finished downloads, in a
 * ViewPager tied to a tab layout. The order of ids in tabIds fixes the page order, and selectTab
 * turns an id back into a page position through that same list. After the pages are built, the
 * starting tab is picked from the shared DownloadManager's two lists. The fragment then registers
 * as a download callback so it can move to the finished tab once nothing is still downloading. The
 * callback is removed in onDestroyView before the views are unbound.
 */
package com.talleria.brahmavidya.profile.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.talleria.brahmavidya.common.adapter.FragmentStateTitleAdapter;
import com.talleria.brahmavidya.profile.download.DownloadCallback;
import com.talleria.brahmavidya.profile.download.DownloadManager;
import com.talleria.brahmavidya.utils.widget.CustomTabLayout;
import com.library.interfaces.Downloadable;
import com.library.ui.widget.CustomTextView;

import java.util.ArrayList;
import java.util.List;

import org.baps.akshar_amrutam.R;

public class DownloadManagerFragment extends BaseProfileFragment implements DownloadCallback {

    @BindView(R.id.tab_layout_downloads)
    CustomTabLayout tabLayoutDownloads;
    @BindView(R.id.vp_downloads)
    ViewPager vpDownloads;
    @BindView(R.id.iv_back)
    AppCompatImageView ivBack;
    @BindView(R.id.tv_toolbar_title)
    CustomTextView tvToolbarTitle;
    private Unbinder unbinder;
    // Tab ids: 7 = downloading, 6 = downloaded
    private List<Integer> tabIds = new ArrayList<>();

    public static DownloadManagerFragment newInstance() {

        Bundle args = new Bundle();
        DownloadManagerFragment fragment = new DownloadManagerFragment();
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Maps an id to its index in tabIds and scrolls there with animation; for example,
     * selectTab(6) finds index 1 and shows the second page.
     */
    private void selectTab(Integer tabId) {
        int tabPosition = tabIds.indexOf(tabId);
        vpDownloads.setCurrentItem(tabPosition, true);
    }

    /**
     * Clears tabIds first so a repeated call does not add the ids twice, then adds the pages in
     * list order so that adapter positions match the indices selectTab looks up.
     */
    private void setupPages(ViewPager viewPager) {
        tabIds.clear();
        tabIds.add(7);
        tabIds.add(6);

        FragmentStateTitleAdapter adapter = new FragmentStateTitleAdapter(getChildFragmentManager());

        for (Integer tab : tabIds) {
            switch (tab) {
                case 7:
                    adapter.addFragment(new DownloadingFragment(), getString(R.string.title_downloading));
                    break;
                case 6:
                    adapter.addFragment(new DownloadedFragment(), getString(R.string.title_downloaded));
                    break;
            }
        }

        viewPager.setAdapter(adapter);
    }

    /**
     * The pages must be set up before setupWithViewPager and before selectTab, because both need
     * the adapter in place.
     */
    protected void loadContent() {
        ivBack.setImageResource(R.drawable.ic_back);
        tvToolbarTitle.setText(getString(R.string.download_manager));
        setupPages(vpDownloads);
        tabLayoutDownloads.setupWithViewPager(vpDownloads);

        List<Downloadable> downloading = DownloadManager.getInstance().getDownloadList();
        List<Downloadable> downloaded = DownloadManager.getInstance().getDownloadedList();
        // The finished tab opens only when nothing is downloading and at least one item is
        // finished; for example, lists of sizes 0 and 3 choose tab 6, while sizes 0 and 0 or 2 and
        // 5 both stay on tab 7.
        if (downloading.isEmpty() && !downloaded.isEmpty()) {
            //Show downloaded tab
            selectTab(6);
        } else {
            //Show downloading tab
            selectTab(7);
        }

        // The callback is registered only after the pager is ready, since onListsChanged calls
        // selectTab on it.
        DownloadManager.getInstance().addCallback(this);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        loadContent();
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View layoutView = inflater.inflate(R.layout.fragment_download_manager, container, false);
        unbinder = ButterKnife.bind(this, layoutView);
        return layoutView;
    }

    @Override
    public void onDestroyView() {
        // The callback is removed before the bindings are cleared, so a late list change cannot
        // reach the nulled pager.
        DownloadManager.getInstance().removeCallback(this);
        super.onDestroyView();
        unbinder.unbind();
    }

    @OnClick(R.id.iv_back)
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.iv_back:
                getActivity().onBackPressed();
                break;
        }
    }

    @Override
    public void onListsChanged(List<Downloadable> downloading, List<Downloadable> downloaded) {
        // Only ever moves toward the finished tab; the screen never switches back to the
        // downloading tab on its own.
        if (downloading.isEmpty() && !downloaded.isEmpty()) {
            //Show downloaded tab
            selectTab(6);
        }
    }

    /**
     * Per-item status changes do not affect which tab is shown, so this screen ignores them.
     */
    @Override
    public void onStatusChanged(Downloadable item, int listType, int status) {

    }

    /**
     * Progress updates are likewise not needed for tab selection.
     */
    @Override
    public void onProgress(Downloadable item, int progress) {

    }
}
