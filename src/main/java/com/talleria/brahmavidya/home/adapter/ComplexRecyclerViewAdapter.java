/*
 * An abstract adapter that only declares the shared row holder; subclasses supply the item count,
 * holder creation and binding.
 */
package com.talleria.brahmavidya.home.adapter;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.library.ui.widget.CustomFrameLayout;
import com.library.ui.widget.CustomTextView;

import org.baps.akshar_amrutam.R;

public abstract class
ComplexRecyclerViewAdapter extends RecyclerView.Adapter<ComplexRecyclerViewAdapter.MyViewHolder> {

    static class
    MyViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.tv_track_type)
        CustomTextView tvTrackType;

        @BindView(R.id.tv_view_all)
        CustomTextView tvViewAll;

        @BindView(R.id.rv_search_list)
        RecyclerView rvSearchList;

        @BindView(R.id.fl_header)
        CustomFrameLayout flHeader;

        /**
         * Does not call ButterKnife.bind, so the four fields stay null until the matching
         * _ViewBinding class is constructed for this holder.
         */
        protected
        MyViewHolder(View itemView) { super(itemView); }
    }
}
