/*
 * Fills and clears the title, image and clickable content layout of ChildDataAdapter.ViewHolder;
 * the ButterKnife.bind call in that holder's constructor runs this constructor.
 */
package com.talleria.brahmavidya.home.adapter;

import android.view.View;

import androidx.appcompat.widget.AppCompatImageView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.library.ui.widget.CustomLinearLayout;
import com.library.ui.widget.CustomTextView;

import org.baps.akshar_amrutam.R;

public class
ChildDataAdapter$ViewHolder_ViewBinding implements Unbinder {
    private ChildDataAdapter.ViewHolder target;

    public
    ChildDataAdapter$ViewHolder_ViewBinding(ChildDataAdapter.ViewHolder target, View source) {
        this.target = target;

        // Each lookup throws if its id is missing from the inflated row_child view or is of
        // another type.
        target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", CustomTextView.class);
        target.ivPlaylistImage = Utils.findRequiredViewAsType(source, R.id.iv_playlist_image, "field 'ivPlaylistImage'", AppCompatImageView.class);
        target.llChildContent = Utils.findRequiredViewAsType(source, R.id.ll_child_content, "field 'llChildContent'", CustomLinearLayout.class);
    }

    @Override
    public void unbind() {
        ChildDataAdapter.ViewHolder target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // Clearing target before the fields makes any later unbind throw rather than null the
        // fields twice.
        this.target = null;

        target.tvTitle = null;
        target.ivPlaylistImage = null;
        target.llChildContent = null;
    }
}
