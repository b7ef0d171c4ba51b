/*
 * Builds ViewPager pages for a list of queued tracks. Each page shows artwork, a name, an info
 * line and, when details exist, a duration. Each page view is inflated fresh in instantiateItem
 * and returned as its own key object, which isViewFromObject compares back. The view is also
 * recorded in viewsByPosition so callers can reach a page's views by index. Because
 * getItemPosition reports POSITION_NONE, notifyDataSetChanged makes the pager rebuild every page
 * from the current track list.
 */
package com.talleria.brahmavidya.home.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.viewpager.widget.PagerAdapter;

import com.talleria.brahmavidya.model.QueuedTrack;
import com.talleria.brahmavidya.player.AudioPlayer;
import com.talleria.brahmavidya.utils.widget.playing_indicator.MKLoader;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.library.ui.widget.CustomTextView;
import com.library.util.common.CommonUtils;

import java.util.HashMap;
import java.util.List;

import org.baps.akshar_amrutam.R;

public class QueuedTrackPagerAdapter extends PagerAdapter {
    private Context context;
    private List<QueuedTrack> tracks;
    private LayoutInflater inflater;
    /**
     * Holds the page view for each position and is filled by instantiateItem. A later put for the
     * same position replaces the older view, and destroyItem only detaches the view from the
     * container.
     */
    private HashMap<Integer, View> viewsByPosition;

    public QueuedTrackPagerAdapter(Context context, List<QueuedTrack> tracks) {
        this.context = context;
        this.tracks = tracks;
        this.inflater = LayoutInflater.from(context);
        this.viewsByPosition = new HashMap<>();
        AudioPlayer.getInstance();
    }


    @Override
    public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
        container.removeView((View) object);
    }

    @Override
    public int getCount() {
        return tracks.size();
    }

    @NonNull
    @Override
    public Object instantiateItem(@NonNull ViewGroup container, int position) {
        View view = inflater.inflate(R.layout.row_player_strip_viewpager, container, false);

        AppCompatImageView ivTrackImage = view.findViewById(R.id.iv_track_image);
        CustomTextView tvTrackNameCurrent = view.findViewById(R.id.tv_track_name_current);
        CustomTextView tvArtistNameCurrent = view.findViewById(R.id.tv_artist_name_current);
        MKLoader indicatorPlaying = view.findViewById(R.id.indicator_playing);

        CustomTextView tvTrackDuration = view.findViewById(R.id.tv_track_duration);

        QueuedTrack track = tracks.get(position);
        String image = track.getImage();
        // Artwork is requested only for a non-empty URL. Otherwise the freshly inflated image view
        // keeps whatever its layout sets.
        if (!TextUtils.isEmpty(image)) {
            Glide.with(context)
                    .load(image)
                    .placeholder(R.drawable.ic_placeholder)
                    .transform(new CenterCrop(), new RoundedCorners(context.getResources().getDimensionPixelSize(R.dimen.default_radius)))
                    .into(ivTrackImage);
        }
        // Both the nested track and its details can be null. In that case the duration view keeps
        // its inflated text.
        if (track.getTrack() != null && track.getTrack().getTracksDetails() != null) {
            tvTrackDuration.setText(CommonUtils.getDurationFromSeconds(track.getTrack().getTracksDetails().getDuration()));
        }
        tvTrackNameCurrent.setText(track.getName());
        // A TextView with marquee ellipsizing only scrolls while it is selected, so this lets a
        // long name scroll if the layout uses marquee.
        tvTrackNameCurrent.setSelected(true);
        tvArtistNameCurrent.setText(track.getInfo());
        // Taps on a page are forwarded to the pager itself, so a click listener set on the pager
        // handles them.
        view.setOnClickListener(view1 -> container.performClick());
        container.addView(view, 0);

        viewsByPosition.put(position, view);

        return view;
    }

    @Override
    public boolean isViewFromObject(@NonNull View view, @NonNull Object o) {
        return view.equals(o);
    }

    public HashMap<Integer, View> getViewsByPosition() {
        return viewsByPosition;
    }

    public List<QueuedTrack> getTracks() {
        return tracks;
    }

    @Override
    public int getItemPosition(@NonNull Object object) {
        return POSITION_NONE;
    }

}
