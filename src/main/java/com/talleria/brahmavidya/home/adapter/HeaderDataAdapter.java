/*
 * Shows a list of panels, each a row_header row with a title, a more link and a horizontal child
 * RecyclerView of cards. getItemViewType picks playlist, track or section from the first of the
 * panel's lists that is non-empty. onBindViewHolder builds a new ChildDataAdapter over that list
 * on every bind. When a row is recycled, the first visible card of its strip is saved in
 * scrollPositions and restored on the next bind of the same position, so each strip keeps its
 * horizontal place.
 */
package com.talleria.brahmavidya.home.adapter;

import android.content.Context;
import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.talleria.brahmavidya.listener.OnPanelActionListener;
import com.library.api.response.favourite.TrackDetails;
import com.library.api.response.home.PanelData;
import com.library.api.response.home.PlayListDetails;
import com.library.api.response.metadata.Section;

import java.util.ArrayList;
import java.util.List;

import org.baps.akshar_amrutam.R;

public class
HeaderDataAdapter extends RecyclerView.Adapter<HeaderDataAdapter.ParentViewHolder> {

    /**
     * View type codes; getItemViewType and onCreateViewHolder must agree on these three values.
     */
    private static int playlistViewType = 1;
    private static int trackViewType    = 2;
    private static int sectionViewType  = 3;
    /**
     * Package-visible so the inner holders can use it for their layout managers and first child
     * adapters.
     */
    Context context;
    private List<PanelData> panels;
    /**
     * Passed to every child adapter and not shown in these rows.
     */
    private String title;
    private OnPanelActionListener listener;
    /**
     * Keyed by the value from holder.getAdapterPosition() and read back in onBindViewHolder with the same key. Rows
     * that were never saved read as 0.
     */
    private SparseIntArray scrollPositions = new SparseIntArray();

    public
    HeaderDataAdapter(Context context, String title, List<PanelData> panels, OnPanelActionListener listener) {
        this.context = context;
        this.title = title;
        this.panels = panels;
        this.listener = listener;
    }

    private void
    onMoreClicked(PanelData details, ParentViewHolder holder, View view) {
        if (listener != null) {
            // Sends the whole panel and the row's current position; card clicks go through the
            // child adapters instead.
            listener.onPanelItemClick(details, holder.getAdapterPosition());
        }
    }

    @Override
    public int
    getItemCount() {
        return panels.size();
    }

    @Override
    public int
    getItemViewType(int position) {
        PanelData details = panels.get(position);
        // Order matters: a panel with both playlists and tracks shows only playlists. Example: 0
        // playlists, 3 tracks and 2 sections gives trackViewType, and all three lists empty falls
        // back to playlistViewType. All three lists must be non-null.
        if (!details.getPlaylistsData().isEmpty()) {
            return playlistViewType;
        }

        if (!details.getTrackList().isEmpty()) {
            return trackViewType;
        }

        if (!details.getSectionList().isEmpty()) {
            return sectionViewType;
        }

        return playlistViewType;

    }

    @Override
    public void
    onBindViewHolder(ParentViewHolder holder, int position) {
        PanelData objData = panels.get(position);
        holder.tvHeaderTitle.setText(objData.getName());
        // Gives each row's child list a view id equal to its position, so strips in different rows
        // carry different ids.
        holder.rvChildList.setId(position);
        // View types map one-to-one to holder classes, so this branch matches the list the holder
        // was created for. Each bind replaces the holder's current child adapter with a new one
        // over this panel's list.
        if (holder.getItemViewType() == playlistViewType) {
            holder.childAdapter = new ChildDataAdapter<>(
                    context,
                    title,
                    objData.getPlaylistsData(),
                    listener
            );
            holder.rvChildList.setAdapter(holder.childAdapter);
        } else if (holder.getItemViewType() == trackViewType) {
            holder.childAdapter = new ChildDataAdapter<>(
                    context,
                    title,
                    objData.getTrackList(),
                    listener
            );
            holder.rvChildList.setAdapter(holder.childAdapter);
        } else if (holder.getItemViewType() == sectionViewType) {
            // Only section rows change tvMore: it is hidden when the panel type slug is
            // sub_section and shown otherwise. Holders are reused only within their own view type,
            // so a section's GONE never reaches playlist or track rows. getPanelTypeDetails() must
            // be non-null here.
            if (objData.getPanelTypeDetails().getSlug().equals("sub_section")) {
                holder.tvMore.setVisibility(View.GONE);
            } else {
                holder.tvMore.setVisibility(View.VISIBLE);
            }
            holder.childAdapter = new ChildDataAdapter<>(
                    context,
                    title,
                    objData.getSectionList(),
                    listener
            );
            holder.rvChildList.setAdapter(holder.childAdapter);
        }

        // childAdapter is never null, because every holder subclass creates one in its
        // constructor.
        holder.childAdapter.notifyDataSetChanged();

        // A position never saved reads as 0, which scrolls the strip to its start. A saved -1,
        // which findFirstVisibleItemPosition returns when no card was visible, fails the check and
        // leaves the strip unscrolled.
        int scrollPosition = scrollPositions.get(position, 0);
        if (scrollPosition >= 0) {
            holder.rvChildList.scrollToPosition(scrollPosition);
        }

        // Set on every bind so the lambda captures this bind's panel and replaces the one from the
        // holder's previous use.
        holder.tvMore.setOnClickListener(view -> onMoreClicked(objData, holder, view));
    }

    @Override
    public ParentViewHolder
    onCreateViewHolder(ViewGroup parent, int viewType) {
        // All three types inflate the same row_header layout and differ only in the holder class.
        // The null branch is not reached while getItemViewType returns only these three codes.
        if (viewType == playlistViewType) {
            View itemView = LayoutInflater.from(context)
                                          .inflate(R.layout.row_header, parent, false);
            return new PlaylistViewHolder(itemView);
        } else if (viewType == trackViewType) {
            View itemView = LayoutInflater.from(context)
                                          .inflate(R.layout.row_header, parent, false);
            return new TrackViewHolder(itemView);
        } else if (viewType == sectionViewType) {
            View itemView = LayoutInflater.from(context)
                                          .inflate(R.layout.row_header, parent, false);
            return new SectionViewHolder(itemView);
        } else {
            return null;
        }
    }

    // Override onViewRecycled to store the scroll position when a ViewHolder is recycled
    @Override
    public void
    onViewRecycled(ParentViewHolder holder) {
        // getAdapterPosition can be RecyclerView.NO_POSITION (-1) for a removed row; the offset is
        // then stored under key -1, which onBindViewHolder never reads.
        int    position        = holder.getAdapterPosition();
        // Save the scroll position for this position in the SparseIntArray
        int visiblePosition = holder.layoutManager.findFirstVisibleItemPosition();
        // Example: recycling the row at position 4 while card 7 is first visible stores 4 → 7, and
        // the next bind of position 4 calls scrollToPosition(7).
        scrollPositions.put(position, visiblePosition);
        super.onViewRecycled(holder);
    }

    public void
    setListener(OnPanelActionListener listener) {
        // Affects later binds and more-link clicks only; child adapters already built keep the
        // listener they were given.
        this.listener = listener;
    }

    @Override
    public void
    onDetachedFromRecyclerView(RecyclerView recyclerView) {
        super.onDetachedFromRecyclerView(recyclerView);
        // Child adapters keep their own listener references and clear them only in their own
        // onDetachedFromRecyclerView.
        listener = null;
    }

    /**
     * An inner class, so it and its subclasses can read the adapter's context, title and listener.
     */
    class
    ParentViewHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.tv_header_title)
        TextView tvHeaderTitle;

        @BindView(R.id.tv_more)
        TextView tvMore;

        @BindView(R.id.rv_child_list)
        RecyclerView rvChildList;

        /**
         * Declared with the raw type so an adapter over any item list fits; it is replaced on each
         * bind.
         */
        public ChildDataAdapter childAdapter;
        /**
         * Kept so onViewRecycled can ask it for the first visible card.
         */
        public LinearLayoutManager layoutManager;

        ParentViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
            // Horizontal and not reversed, so card 0 sits at the start of the strip.
            layoutManager = new LinearLayoutManager(context, RecyclerView.HORIZONTAL, false);
            rvChildList.setLayoutManager(layoutManager);

            // Disable nested scrolling of the child list
            rvChildList.setNestedScrollingEnabled(false);
        }
    }

    class
    PlaylistViewHolder extends ParentViewHolder {
        /**
         * An empty list so the strip has an adapter before its first bind; onBindViewHolder
         * replaces that adapter with one over the panel's playlists.
         */
        List<PlayListDetails> playlists = new ArrayList<>();

        PlaylistViewHolder(View itemView) {
            super(itemView);
            childAdapter = new ChildDataAdapter<>(
                    context,
                    title,
                    playlists,
                    listener
            );
            rvChildList.setAdapter(childAdapter);
        }
    }

    class
    TrackViewHolder extends ParentViewHolder {
        /**
         * Same role as the playlist holder's empty list, typed for tracks.
         */
        List<TrackDetails> tracks = new ArrayList<>();

        TrackViewHolder(View itemView) {
            super(itemView);
            childAdapter = new ChildDataAdapter<>(
                    context,
                    title,
                    tracks,
                    listener
            );
            rvChildList.setAdapter(childAdapter);
        }
    }

    class
    SectionViewHolder extends ParentViewHolder {
        /**
         * Same role as the playlist holder's empty list, typed for sections.
         */
        List<Section> sections = new ArrayList<>();

        SectionViewHolder(View itemView) {
            super(itemView);

            childAdapter = new ChildDataAdapter<>(
                    context,
                    title,
                    sections,
                    listener
            );
            rvChildList.setAdapter(childAdapter);
        }
    }
}
