/*
 * Assigns DownloadedFragment's four view fields from the inflated layout and nulls them again on
 * unbind. No click handlers are bound here, so unbind has no listeners to detach. Each view id
 * must be present in the layout with a matching type.
 */
package com.talleria.brahmavidya.profile.fragment;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.library.ui.widget.CustomLinearLayout;
import com.library.ui.widget.CustomTextView;

import org.baps.akshar_amrutam.R;

public class DownloadedFragment_ViewBinding implements Unbinder {

    private DownloadedFragment target;

    @UiThread
    public DownloadedFragment_ViewBinding(DownloadedFragment target, View source) {
        this.target = target;

        // A missing id or a wrong view type throws here, at bind time, rather than when the
        // fragment first uses the field.
        target.rvDownloaded = Utils.findRequiredViewAsType(source, R.id.rv_downloaded, "field 'rvDownloaded'", RecyclerView.class);
        target.llEmptyView = Utils.findRequiredViewAsType(source, R.id.ll_empty_view, "field 'llEmptyView'", CustomLinearLayout.class);
        target.tvEmptyViewTitle = Utils.findRequiredViewAsType(source, R.id.tv_empty_view_title, "field 'tvEmptyViewTitle'", CustomTextView.class);
        target.tvEmptyViewMessage = Utils.findRequiredViewAsType(source, R.id.tv_empty_view_message, "field 'tvEmptyViewMessage'", CustomTextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        DownloadedFragment target = this.target;
        // Clearing target first makes a second unbind call throw, so the cleanup runs only once.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.rvDownloaded = null;
        target.llEmptyView = null;
        target.tvEmptyViewTitle = null;
        target.tvEmptyViewMessage = null;
    }
}
