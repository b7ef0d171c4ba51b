/*
 * Holds the four views of one sub-section row (an image, section and artist text, and a track
 * layout), each tagged with a view id so that AllSubSectionAdapter$ViewHolder_ViewBinding can fill
 * the field.
 */
package com.talleria.brahmavidya.home.adapter;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.library.ui.widget.CustomLinearLayout;
import com.library.ui.widget.CustomTextView;

import org.baps.akshar_amrutam.R;

class
AllSubSectionAdapter$ViewHolder extends RecyclerView.ViewHolder {

    @BindView(R.id.iv_sub_section)
    AppCompatImageView ivSubSection;
    @BindView(R.id.tv_section_name)
    CustomTextView tvSectionName;
    @BindView(R.id.tv_artist_name)
    CustomTextView tvArtistName;
    @BindView(R.id.ll_track)
    CustomLinearLayout llTrack;

    protected AllSubSectionAdapter$ViewHolder() {
        super(null);
    }
}
