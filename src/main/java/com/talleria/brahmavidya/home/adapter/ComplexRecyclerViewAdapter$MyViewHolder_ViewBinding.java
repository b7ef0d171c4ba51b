/*
 * Fills and clears the four view fields of ComplexRecyclerViewAdapter.MyViewHolder: the track type
 * label, the view-all text, a nested RecyclerView and a header frame. The constructor looks up
 * each id under source and casts it, throwing if one is missing or has another type. unbind nulls
 * the fields and the target, so a second call throws.
 */
package com.talleria.brahmavidya.home.adapter;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.library.ui.widget.CustomFrameLayout;
import com.library.ui.widget.CustomTextView;

import org.baps.akshar_amrutam.R;

public class
ComplexRecyclerViewAdapter$MyViewHolder_ViewBinding implements Unbinder {
    private ComplexRecyclerViewAdapter.MyViewHolder target;

    public
    ComplexRecyclerViewAdapter$MyViewHolder_ViewBinding(ComplexRecyclerViewAdapter.MyViewHolder target, View source) {
        this.target = target;

        target.tvTrackType = Utils.findRequiredViewAsType(source, R.id.tv_track_type, "field 'tvTrackType'", CustomTextView.class);
        target.tvViewAll = Utils.findRequiredViewAsType(source, R.id.tv_view_all, "field 'tvViewAll'", CustomTextView.class);
        // The lookup type is plain RecyclerView, so any RecyclerView subclass in the layout passes
        // the cast.
        target.rvSearchList = Utils.findRequiredViewAsType(source, R.id.rv_search_list, "field 'rvSearchList'", RecyclerView.class);
        target.flHeader = Utils.findRequiredViewAsType(source, R.id.fl_header, "field 'flHeader'", CustomFrameLayout.class);
    }

    @Override
    public void unbind() {
        ComplexRecyclerViewAdapter.MyViewHolder target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.tvTrackType = null;
        target.tvViewAll = null;
        target.rvSearchList = null;
        target.flHeader = null;
    }
}
