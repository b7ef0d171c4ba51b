/*
 * Assigns DownloadManagerFragment's four view fields from the inflated layout. It also sends
 * clicks on the back icon to onViewClicked. The back icon serves as both a field and a click
 * target, so it is looked up once as a plain view and then cast. It is kept in ivBackView so
 * unbind can detach its listener.
 */
package com.talleria.brahmavidya.profile.fragment;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.talleria.brahmavidya.utils.widget.CustomTabLayout;
import com.library.ui.widget.CustomTextView;

import org.baps.akshar_amrutam.R;

public class DownloadManagerFragment_ViewBinding implements Unbinder {

    private DownloadManagerFragment target;

    private View ivBackView;

    @UiThread
    public DownloadManagerFragment_ViewBinding(final DownloadManagerFragment target, View source) {
        this.target = target;

        target.tabLayoutDownloads = Utils.findRequiredViewAsType(source, R.id.tab_layout_downloads, "field 'tabLayoutDownloads'", CustomTabLayout.class);
        target.vpDownloads = Utils.findRequiredViewAsType(source, R.id.vp_downloads, "field 'vpDownloads'", ViewPager.class);

        View ivBack = Utils.findRequiredView(source, R.id.iv_back, "field 'ivBack' and method 'onViewClicked'");
        // castView checks the already found view against the expected type instead of searching
        // the layout a second time.
        target.ivBack = Utils.castView(ivBack, R.id.iv_back, "field 'ivBack'", AppCompatImageView.class);
        ivBackView = ivBack;

        // The debouncing listener keeps a rapid double tap from sending back presses to the
        // fragment twice.
        ivBack.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });

        target.tvToolbarTitle = Utils.findRequiredViewAsType(source, R.id.tv_toolbar_title, "field 'tvToolbarTitle'", CustomTextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        DownloadManagerFragment target = this.target;
        // Clearing target first makes a second unbind call throw instead of repeating the cleanup.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.tabLayoutDownloads = null;
        target.vpDownloads = null;
        target.ivBack = null;
        target.tvToolbarTitle = null;

        // The listener is removed before the reference is dropped, so the icon no longer calls the
        // fragment.
        ivBackView.setOnClickListener(null);
        ivBackView = null;
    }
}
