/*
 * Lists the options of a bottom sheet in a RecyclerView, with an icon and a title per row taken
 * from a BottomSheetModel. A row tap passes the model, its current position and the sheetType
 * given at construction to OnBottomSheetItemListener, so one listener can tell which sheet an
 * option came from. Taps do nothing once the adapter has left its RecyclerView, since the listener
 * is then cleared.
 */
package com.talleria.brahmavidya.home.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.talleria.brahmavidya.listener.OnBottomSheetItemListener;
import com.talleria.brahmavidya.model.BottomSheetModel;

import java.util.List;

import org.baps.akshar_amrutam.R;

public class TrackOptionBottomSheetAdapter extends RecyclerView.Adapter<TrackOptionBottomSheetAdapter.ViewHolder> {
    private List<BottomSheetModel> models;
    private Context context;
    private int sheetType;
    private OnBottomSheetItemListener listener;

    public TrackOptionBottomSheetAdapter(Context context, List<BottomSheetModel> models, int sheetType, OnBottomSheetItemListener listener) {
        this.models = models;
        this.context = context;
        this.sheetType = sheetType;
        this.listener = listener;
    }

    private void onItemClicked(BottomSheetModel model, @NonNull ViewHolder holder, View view) {
        if (listener != null) {
            // The position is read when the row is clicked, so it can be RecyclerView.NO_POSITION
            // for a row that is being removed.
            listener.onItemOption(model, holder.getAdapterPosition(), sheetType);
        }
    }

    @Override
    public int getItemCount() {
        return models.size();
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        BottomSheetModel model = models.get(position);
        // The value of getType is passed on as a drawable resource id, so each model must carry a
        // valid image resource there.
        holder.ivPlaylistTrackIcon.setImageResource(model.getType());
        holder.tvPlaylistTrackName.setText(model.getTitle());
        // Rebound on every bind so the recycled row's listener captures this position's model.
        holder.llPlaylistTrackBottomSheet.setOnClickListener(view -> onItemClicked(model, holder, view));
    }

    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.row_bottom_sheet, parent, false);
        return new ViewHolder(view);
    }


    @Override
    public void onDetachedFromRecyclerView(@NonNull RecyclerView recyclerView) {
        super.onDetachedFromRecyclerView(recyclerView);
        listener = null;
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.iv_playlist_track_icon)
        AppCompatImageView ivPlaylistTrackIcon;
        @BindView(R.id.tv_playlist_track_name)
        AppCompatTextView tvPlaylistTrackName;
        @BindView(R.id.ll_playlist_track_bottom_sheet)
        LinearLayout llPlaylistTrackBottomSheet;

        ViewHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
            // Runs after binding fills the field. The selected state lets a title with marquee
            // ellipsizing scroll.
            tvPlaylistTrackName.setSelected(true);
        }
    }
}
