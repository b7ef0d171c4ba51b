/*
 * Binds QueueFragment's views from a source view and clears them again. The constructor looks up
 * each required view by id, casts it to the expected type and writes it into the fragment's
 * fields. It also attaches debounced click listeners to the back and toolbar-right icons, and both
 * forward to onViewClicked. Those two views are kept in fields so unbind can detach their
 * listeners, and unbind may run only once.
 */
package com.talleria.brahmavidya.player.fragment;

import android.view.View;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.library.ui.widget.CustomLinearLayout;
import com.library.ui.widget.CustomTextView;

import org.baps.akshar_amrutam.R;

public class QueueFragment_ViewBinding implements Unbinder {
    /**
     * Non-null from construction until unbind; unbind treats null as the already-cleared marker.
     */
    private com.talleria.brahmavidya.player.fragment.QueueFragment target;

    private View viewIvBack;

    private View viewIvToolbarRight;

    public QueueFragment_ViewBinding(final com.talleria.brahmavidya.player.fragment.QueueFragment target, View source) {
        this.target = target;

        // Reused for both clickable views, so the raw View can be cast, stored and given a
        // listener.
        View view;
        // The description string names the field in the error raised when the id is absent or the
        // view has the wrong type.
        target.rvQueue = Utils.findRequiredViewAsType(source, R.id.rv_queue, "field 'rvQueue'", RecyclerView.class);
        view = Utils.findRequiredView(source, R.id.iv_back, "field 'ivBack' and method 'onViewClicked'");
        target.ivBack = Utils.castView(view, R.id.iv_back, "field 'ivBack'", AppCompatImageView.class);
        viewIvBack = view;
        // The debouncing listener filters rapid repeat taps, and since both icons call the same
        // method, onViewClicked must tell them apart by the clicked view.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onViewClicked(clickedView);
            }
        });
        target.tvToolbarTitle = Utils.findRequiredViewAsType(source, R.id.tv_toolbar_title, "field 'tvToolbarTitle'", CustomTextView.class);
        target.toolbarWithLeftIcon = Utils.findRequiredViewAsType(source, R.id.toolbar_with_left_icon, "field 'toolbarWithLeftIcon'", Toolbar.class);
        target.toolbarSettings = Utils.findRequiredViewAsType(source, R.id.toolbar_settings, "field 'toolbarSettings'", Toolbar.class);
        target.llEmptyView = Utils.findRequiredViewAsType(source, R.id.ll_empty_view, "field 'llEmptyView'", CustomLinearLayout.class);
        target.tvEmptyViewTitle = Utils.findRequiredViewAsType(source, R.id.tv_empty_view_title, "field 'tvEmptyViewTitle'", CustomTextView.class);
        target.tvEmptyViewMessage = Utils.findRequiredViewAsType(source, R.id.tv_empty_view_message, "field 'tvEmptyViewMessage'", CustomTextView.class);
        view = Utils.findRequiredView(source, R.id.iv_toolbar_right, "field 'ivToolbarRight' and method 'onViewClicked'");
        target.ivToolbarRight = Utils.castView(view, R.id.iv_toolbar_right, "field 'ivToolbarRight'", AppCompatImageView.class);
        viewIvToolbarRight = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onViewClicked(clickedView);
            }
        });
    }

    @Override
    public void unbind() {
        com.talleria.brahmavidya.player.fragment.QueueFragment target = this.target;
        // Checking the local copy makes a second unbind throw instead of silently nulling fields
        // again.
        if(target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.rvQueue = null;
        target.ivBack = null;
        target.tvToolbarTitle = null;
        target.toolbarWithLeftIcon = null;
        target.toolbarSettings = null;
        target.llEmptyView = null;
        target.tvEmptyViewTitle = null;
        target.tvEmptyViewMessage = null;
        target.ivToolbarRight = null;

        // Removing the listeners stops the views from keeping references to the fragment through
        // the anonymous classes.
        viewIvBack.setOnClickListener(null);
        viewIvBack = null;

        viewIvToolbarRight.setOnClickListener(null);
        viewIvToolbarRight = null;
    }
}
