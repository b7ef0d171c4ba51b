/*
 * Fills and clears HeaderDataAdapter.ParentViewHolder's header title, more link and nested child
 * list. The ButterKnife.bind call in that holder's constructor runs this before the constructor
 * sets the child list's layout manager.
 */
package com.talleria.brahmavidya.home.adapter;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import org.baps.akshar_amrutam.R;

public class
HeaderDataAdapter$ParentViewHolder_ViewBinding implements Unbinder {
    private HeaderDataAdapter.ParentViewHolder target;

    public
    HeaderDataAdapter$ParentViewHolder_ViewBinding(HeaderDataAdapter.ParentViewHolder target, View source) {
        this.target = target;

        target.tvHeaderTitle = Utils.findRequiredViewAsType(source, R.id.tv_header_title, "field 'tvHeaderTitle'", TextView.class);
        target.tvMore = Utils.findRequiredViewAsType(source, R.id.tv_more, "field 'tvMore'", TextView.class);
        // rvChildList must be filled here because the holder's constructor uses it right after
        // binding.
        target.rvChildList = Utils.findRequiredViewAsType(source, R.id.rv_child_list, "field 'rvChildList'", RecyclerView.class);
    }

    @Override
    public void unbind() {
        HeaderDataAdapter.ParentViewHolder target = this.target;
        // Clearing target first makes a repeated unbind throw.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.tvHeaderTitle = null;
        target.tvMore = null;
        target.rvChildList = null;
    }
}
