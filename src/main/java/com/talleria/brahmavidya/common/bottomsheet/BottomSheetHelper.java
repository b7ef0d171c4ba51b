/*
 * Builds and shows a bottom sheet of options for one item. Each show inflates a fresh view, fills
 * a RecyclerView through BottomSheetAdapter and, for Playable items, fills a header with artwork
 * and text. The helper keeps at most one dialog: each show first dismisses the previous one.
 * release also drops the reference. hide and destroy only forward to dismiss and release.
 */
package com.talleria.brahmavidya.common.bottomsheet;

import android.app.Activity;
import android.os.Parcelable;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.library.interfaces.Playable;
import com.talleria.brahmavidya.common.adapter.BottomSheetAdapter;
import com.talleria.brahmavidya.core.callback.BottomSheetItemListener;
import com.talleria.brahmavidya.model.BottomSheetModel;

import java.util.List;

import org.baps.akshar_amrutam.R;

/**
 * Shows a list of BottomSheetModel options in a BottomSheetDialog. A click reaches the listener as
 * onItemAction(model, row, position), position being the one given to show.
 */
public class BottomSheetHelper {

    /**
     * Holds the last dialog shown, or null before the first show and after release.
     */
    private BottomSheetDialog dialog;

    /**
     * Uses position 0 and shows the header.
     */
    public void show(Activity activity, List<BottomSheetModel> items, BottomSheetItemListener listener, Parcelable item) {
        show(activity, items, listener, item, 0, true);
    }

    public void show(Activity activity, List<BottomSheetModel> items, BottomSheetItemListener listener, Parcelable item, int position) {
        show(activity, items, listener, item, position, true);
    }

    /**
     * Same as the five-argument show, which also keeps the header on.
     */
    public void showBottomSheet(Activity activity, List<BottomSheetModel> items, BottomSheetItemListener listener, Parcelable item, int position) {
        show(activity, items, listener, item, position);
    }

    /**
     * showHeader shows the item's artwork, name and info above the options when the item is
     * Playable.
     */
    public void show(Activity activity, List<BottomSheetModel> items, BottomSheetItemListener listener, Parcelable item, int position, boolean showHeader) {
        // Closes any sheet still open so only one is visible at a time.
        dismiss();
        View view = activity.getLayoutInflater().inflate(R.layout.bottom_sheet_playlist_option, null);
        RecyclerView rvOptions = view.findViewById(R.id.rv_playlist_option);
        rvOptions.setLayoutManager(new LinearLayoutManager(activity, LinearLayoutManager.VERTICAL, false));
        // The adapter receives the list, position and listener; clicks are wired inside it.
        rvOptions.setAdapter(new BottomSheetAdapter(activity, items, position, listener));
        // A null or non-Playable item skips the header even when showHeader is true.
        if (showHeader && item instanceof Playable) {
            Playable playable = (Playable) item;
            view.findViewById(R.id.ll_playlist_track).setVisibility(View.VISIBLE);
            ((TextView) view.findViewById(R.id.tv_track_name)).setText(playable.getName());
            ((TextView) view.findViewById(R.id.tv_artist_name)).setText(playable.getInfo());
            // Glide loads the image asynchronously, shows the placeholder until then, and
            // centre-crops before rounding corners by the default radius.
            Glide.with(activity)
                    .load(playable.getImage())
                    .placeholder(R.drawable.ic_placeholder)
                    .transform(new CenterCrop(), new RoundedCorners(activity.getResources().getDimensionPixelSize(R.dimen.default_radius)))
                    .into((ImageView) view.findViewById(R.id.iv_playlist_track));
        }
        // A new dialog is made on every show; the earlier one is not reused.
        dialog = new BottomSheetDialog(activity);
        dialog.setContentView(view);
        dialog.show();
    }

    public void dismiss() {
        // Does nothing when no dialog exists or it is already closed, so it can be called
        // repeatedly.
        if (dialog != null && dialog.isShowing()) dialog.dismiss();
    }

    public void hide() {
        dismiss();
    }

    public void release() {
        dismiss();
        // Dropping the reference lets the dialog, which holds the Activity, be released. A later
        // dismiss then does nothing.
        dialog = null;
    }

    public void destroy() {
        release();
    }
}
