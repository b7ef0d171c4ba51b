/*
 * Shows one horizontal strip of cards whose items may be playlists, panels, tracks or sections,
 * told apart per item by runtime type rather than by view type. Every item uses the row_child
 * layout. onBindViewHolder sizes the image and card to a square taken from dimension resources,
 * sets the title, loads or resets the image, and wires a click. The click reports the item, the
 * strip title and the current position to the OnPanelActionListener. The listener is dropped when
 * the adapter detaches, and clicks after that do nothing.
 */
package com.talleria.brahmavidya.home.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.talleria.brahmavidya.listener.OnPanelActionListener;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.library.api.response.favourite.TrackDetails;
import com.library.api.response.home.PanelData;
import com.library.api.response.home.PlayListDetails;
import com.library.api.response.metadata.Section;
import com.library.ui.widget.CustomLinearLayout;
import com.library.ui.widget.CustomTextView;

import java.util.List;

import org.baps.akshar_amrutam.R;

public class
ChildDataAdapter<T> extends RecyclerView.Adapter<ChildDataAdapter.ViewHolder> {

    /**
     * Side length in pixels of the image square. It is recomputed on every bind from the bound
     * item's type, so it holds the size for the last bound item.
     */
    public int imageSize;
    private List<T> items;
    private Context context;
    /**
     * Passed unchanged with every click report from this strip.
     */
    private String title;
    private OnPanelActionListener listener;
    /**
     * Radius in pixels for RoundedCorners, read once here and applied after CenterCrop to every
     * loaded image.
     */
    private int cornerRadius;


    public
    ChildDataAdapter(Context context, String title, List<T> items, OnPanelActionListener listener) {
        this.items = items;
        this.context = context;
        this.title = title;
        this.listener = listener;
        cornerRadius = context.getResources().getDimensionPixelSize(R.dimen.child_playlist_image_radius);
        if (items instanceof Section) {
            imageSize = context.getResources().getDimensionPixelSize(R.dimen.child_section_image_height_width);
        } else {
            imageSize = context.getResources().getDimensionPixelSize(R.dimen.child_image_height_width);
        }

    }

    private void
    onPlaylistClicked(PlayListDetails details, ChildDataAdapter.ViewHolder holder, View view) {
        // Reads the holder's position at click time, so a click after rows move reports the
        // current index. The value can be RecyclerView.NO_POSITION (-1) while the row is being
        // removed.
        if (listener != null) {
            listener.onPanelAction(details, title, holder.getAdapterPosition());
        }
    }

    private void
    onPanelClicked(PanelData details, ChildDataAdapter.ViewHolder holder, View view) {
        if (listener != null) {
            listener.onPanelAction(details, title, holder.getAdapterPosition());
        }
    }

    private void
    onTrackClicked(TrackDetails details, ChildDataAdapter.ViewHolder holder, View view) {
        if (listener != null) {
            listener.onPanelAction(details, title, holder.getAdapterPosition());
        }
    }

    /**
     * Same pattern as onPlaylistClicked. All four handlers call the same listener method, each
     * with a different item type.
     */
    private void
    onSectionClicked(Section details, ChildDataAdapter.ViewHolder holder, View view) {
        if (listener != null) {
            listener.onPanelAction(details, title, holder.getAdapterPosition());
        }
    }

    @Override
    public int
    getItemCount() {
        // items must be non-null; an empty list shows no cards.
        return items.size();
    }

    @Override
    public void
    onDetachedFromRecyclerView(RecyclerView recyclerView) {
        super.onDetachedFromRecyclerView(recyclerView);
        // After this, every click handler sees a null listener and skips the callback.
        listener = null;
    }

    @Override
    public void
    onBindViewHolder(ChildDataAdapter.ViewHolder holder, int position) {
        T item = items.get(position);
        boolean isSection = false;
        // Section items get the section square size and all other items get the general one. The
        // size is reset on every bind because a recycled holder may have been sized for another
        // item type.
        if (item instanceof Section) {
            isSection = true;

            this.imageSize = context.getResources().getDimensionPixelSize(R.dimen.child_section_image_height_width);
        } else {
            this.imageSize = context.getResources().getDimensionPixelSize(R.dimen.child_image_height_width);
        }
        // Width and height both take imageSize so the image stays square, and the content layout
        // gets the same width so the card matches its image. requestLayout makes the changed
        // params take effect.
        holder.ivPlaylistImage.getLayoutParams().height = this.imageSize;
        holder.ivPlaylistImage.getLayoutParams().width = this.imageSize;
        holder.ivPlaylistImage.requestLayout();
        holder.llChildContent.getLayoutParams().width = this.imageSize;
        holder.llChildContent.requestLayout();
        // These are separate ifs, not else-ifs. An item matching none of the four types keeps the
        // title, image and click listener from the holder's previous binding.
        if (item instanceof PlayListDetails) {
            PlayListDetails obj = (PlayListDetails) item;
            holder.tvTitle.setText(obj.getName());
            // Glide shows the placeholder until the image arrives, center-crops it to the square
            // and then rounds the corners. Loading into the same view replaces any earlier request
            // for that view.
            Glide.with(context)
               .load(obj.getImage())
               .placeholder(R.drawable.ic_placeholder)
               .transform(
                       new CenterCrop(),
                       new RoundedCorners(cornerRadius)
               )
               .into(holder.ivPlaylistImage);
            holder.llChildContent.setOnClickListener(view -> onPlaylistClicked(obj, holder, view));
        }
        if (item instanceof PanelData) {
            PanelData obj = (PanelData) item;
            holder.tvTitle.setText(obj.getName());
            // Clearing cancels any Glide load still pending from an earlier binding of this
            // recycled view, which would otherwise overwrite the placeholder set next.
            Glide.with(context).clear(holder.ivPlaylistImage);
            holder.ivPlaylistImage.setImageResource(R.drawable.ic_placeholder);
            holder.llChildContent.setOnClickListener(view -> onPanelClicked(obj, holder, view));
        }
        if (item instanceof TrackDetails) {
            TrackDetails obj = (TrackDetails) item;
            holder.tvTitle.setText(obj.getName());
            Glide.with(context)
               .load(obj.getThumbnail())
               .placeholder(R.drawable.ic_placeholder)
               .transform(
                       new CenterCrop(),
                       new RoundedCorners(cornerRadius)
               )
               .into(holder.ivPlaylistImage);
            holder.llChildContent.setOnClickListener(view -> onTrackClicked(obj, holder, view));
        }
        // isSection came from the same instanceof test used for sizing, so this branch runs
        // exactly for Section items.
        if (isSection) {
            Section obj = (Section) item;
            holder.tvTitle.setText(obj.getName());
            Glide.with(context)
               .load(obj.getThumbnail())
               .placeholder(R.drawable.ic_placeholder)
               .transform(
                       new CenterCrop(),
                       new RoundedCorners(cornerRadius)
               )
               .into(holder.ivPlaylistImage);
            holder.llChildContent.setOnClickListener(view -> onSectionClicked(obj, holder, view));
        }
    }

    @Override
    public ChildDataAdapter.ViewHolder
    onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView adds the row itself; parent is still passed
        // so the row's layout params are resolved against it.
        View itemView = LayoutInflater.from(context).inflate(R.layout.row_child, parent, false);
        return new ChildDataAdapter.ViewHolder(itemView);
    }

    /**
     * Static, so holders keep no reference to the adapter. Its fields are filled when
     * ButterKnife.bind runs in the constructor.
     */
    static class ViewHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.tv_title)
        CustomTextView tvTitle;

        @BindView(R.id.iv_playlist_image)
        AppCompatImageView ivPlaylistImage;

        @BindView(R.id.ll_child_content)
        CustomLinearLayout llChildContent;

        ViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }
}
