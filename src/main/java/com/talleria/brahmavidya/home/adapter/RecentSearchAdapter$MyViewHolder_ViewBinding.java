/*
 * Finds the search-text view of a recent-search row by id and stores it in the holder. unbind
 * nulls it, and a second unbind throws because the target is already cleared.
 */
package com.talleria.brahmavidya.home.adapter;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.library.ui.widget.CustomTextView;

import org.baps.akshar_amrutam.R;

public class RecentSearchAdapter$MyViewHolder_ViewBinding implements Unbinder {

    private RecentSearchAdapter.MyViewHolder target;

    public RecentSearchAdapter$MyViewHolder_ViewBinding(RecentSearchAdapter.MyViewHolder target, View source) {
        this.target = target;

        // This fails, naming the quoted field, if the row has no tv_search or it is not a
        // CustomTextView.
        target.tvSearch = Utils.findRequiredViewAsType(source, R.id.tv_search, "field 'tvSearch'", CustomTextView.class);
    }

    @Override
    public void unbind() {
        RecentSearchAdapter.MyViewHolder target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.tvSearch = null;
    }
}
