/*
 * Fills and clears the view fields of AllSubSectionAdapter$ViewHolder. The constructor looks up
 * each id under the given source view and casts the result into the matching field. unbind then
 * nulls the same fields and the stored target, so each binding can be cleared only once.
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
AllSubSectionAdapter$ViewHolder_ViewBinding implements Unbinder {
    private AllSubSectionAdapter$ViewHolder target;

    public
    AllSubSectionAdapter$ViewHolder_ViewBinding(AllSubSectionAdapter$ViewHolder target, View source) {
        this.target = target;

        // findRequiredViewAsType throws an exception naming the field when the id is absent under
        // source or has another type, so a layout missing any of these four ids cannot bind.
        target.ivSubSection = Utils.findRequiredViewAsType(source, R.id.iv_sub_section, "field 'ivSubSection'", AppCompatImageView.class);
        target.tvSectionName = Utils.findRequiredViewAsType(source, R.id.tv_section_name, "field 'tvSectionName'", CustomTextView.class);
        target.tvArtistName = Utils.findRequiredViewAsType(source, R.id.tv_artist_name, "field 'tvArtistName'", CustomTextView.class);
        target.llTrack = Utils.findRequiredViewAsType(source, R.id.ll_track, "field 'llTrack'", CustomLinearLayout.class);
    }

    @Override
    public void unbind() {
        AllSubSectionAdapter$ViewHolder target = this.target;
        // A second unbind finds target already null and throws instead of passing silently.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.ivSubSection = null;
        target.tvSectionName = null;
        target.tvArtistName = null;
        target.llTrack = null;
    }
}
