/*
 * Fills ChipAdapter.MyViewHolder's chip text view from the tv_chip id and clears it on unbind; a
 * second unbind throws because target is already null.
 */
package com.talleria.brahmavidya.home.adapter;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.library.ui.widget.CustomTextView;

import org.baps.akshar_amrutam.R;

public class
ChipAdapter$MyViewHolder_ViewBinding implements Unbinder {
    private ChipAdapter.MyViewHolder target;

    public
    ChipAdapter$MyViewHolder_ViewBinding(ChipAdapter.MyViewHolder target, View source) {
        this.target = target;

        // Throws if tv_chip is absent from the inflated row_chip view or is not a CustomTextView.
        target.tvChip = Utils.findRequiredViewAsType(source, R.id.tv_chip, "field 'tvChip'", CustomTextView.class);
    }

    @Override
    public void unbind() {
        ChipAdapter.MyViewHolder target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.tvChip = null;
    }
}
