/*
 * Shows recent search strings, one text row each, building on BaseRecyclerViewAdapter. It reads
 * the list through getList and the context through getContext. bind sets a row's text to its
 * string, and getItemCount caps the visible rows.
 */
package com.talleria.brahmavidya.home.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.library.ui.base.BaseRecyclerViewAdapter;
import com.library.ui.widget.CustomTextView;

import java.util.List;

import org.baps.akshar_amrutam.R;

public class RecentSearchAdapter extends BaseRecyclerViewAdapter<String, RecentSearchAdapter.MyViewHolder> {
    public RecentSearchAdapter(Context context, List<String> items) {
        super(context, items);
    }

    // Shows at most five recent searches
    @Override
    public int getItemCount() {
        // This is the same as Math.min(size, 5). Three searches give three rows, while eight give
        // five rows at positions 0 to 4, so entries past index 4 are never shown.
        return getList().size() <= 5 ? getList().size() : 5;
    }

    @Override
    protected void bind(MyViewHolder holder, String item) {
        holder.tvSearch.setText(item);
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        View view = LayoutInflater.from(getContext()).inflate(R.layout.row_search, viewGroup, false);
        return new MyViewHolder(view);
    }

    /**
     * The holder is a non-static inner class, so each holder keeps a reference to its
     * RecentSearchAdapter.
     */
    public class MyViewHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.tv_search)
        CustomTextView tvSearch;

        public MyViewHolder(View view) {
            super(view);

            ButterKnife.bind(this, view);
        }
    }
}
