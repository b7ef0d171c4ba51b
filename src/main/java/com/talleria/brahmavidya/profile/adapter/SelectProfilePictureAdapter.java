/*
 * Lists text options for choosing a profile picture in rows built from the add-to-playlist layout,
 * and reports the tapped row's position to an ImageOptionListener. Each row shows one string from
 * the list, plus a divider that is hidden on the last row. The listener is dropped when the
 * adapter is detached.
 */
package com.talleria.brahmavidya.profile.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.talleria.brahmavidya.listener.adapter.ImageOptionListener;

import java.util.List;

import org.baps.akshar_amrutam.R;

public class SelectProfilePictureAdapter extends RecyclerView.Adapter<SelectProfilePictureAdapter.ViewHolder> {

    private List<String> items;
    private Context context;
    private ImageOptionListener listener;

    public SelectProfilePictureAdapter(Context context, List<String> items, ImageOptionListener listener) {
        this.items = items;
        this.context = context;
        this.listener = listener;
    }

    /**
     * Only the tapped position is reported, not the string. NO_POSITION is passed on unchanged if
     * the row has left the adapter.
     */
    private void onItemClicked(ViewHolder holder, View view) {
        if (listener != null) {
            listener.onImageOptionSelected(holder.getAdapterPosition());
        }
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        // The label and the last-row check use getAdapterPosition rather than the position
        // argument.
        holder.tvAddToPlayListName.setText(items.get(holder.getAdapterPosition()));
        holder.llAddToPlaylist.setOnClickListener(view -> onItemClicked(holder, view));
        // With three items, rows 0 and 1 show the divider and row 2 hides it. Both branches set
        // visibility because a recycled holder keeps its last value.
        if (holder.getAdapterPosition() == items.size() - 1)
            holder.viewAddToPlaylist.setVisibility(View.GONE);
        else holder.viewAddToPlaylist.setVisibility(View.VISIBLE);
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.row_add_to_playlist, parent, false);
        return new ViewHolder(view);
    }


    @Override
    public void onDetachedFromRecyclerView(RecyclerView recyclerView) {
        super.onDetachedFromRecyclerView(recyclerView);
        // After this, onItemClicked finds no listener and ignores taps.
        listener = null;
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.ll_add_to_playlist)
        LinearLayout llAddToPlaylist;
        @BindView(R.id.tv_add_to_play_list_name)
        AppCompatTextView tvAddToPlayListName;
        @BindView(R.id.view_add_to_playlist)
        View viewAddToPlaylist;

        ViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }
}
