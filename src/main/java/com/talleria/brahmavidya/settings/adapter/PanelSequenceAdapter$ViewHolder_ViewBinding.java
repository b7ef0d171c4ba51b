/*
 * Looks up the panel label and drag-handle views of a PanelSequenceAdapter.ViewHolder by id and
 * assigns them, then nulls them in unbind. Only the first unbind succeeds.
 */
package com.talleria.brahmavidya.settings.adapter;

import android.view.View;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import org.baps.akshar_amrutam.R;

public class PanelSequenceAdapter$ViewHolder_ViewBinding implements Unbinder {
  private PanelSequenceAdapter.ViewHolder target;

  public PanelSequenceAdapter$ViewHolder_ViewBinding(PanelSequenceAdapter.ViewHolder target,
      View source) {
    this.target = target;

    // A missing id, or a view that is not an AppCompatTextView, makes this throw, with the field
    // name in the message.
    target.tvPanelSequence = Utils.findRequiredViewAsType(source, R.id.tv_panel_sequence, "field 'tvPanelSequence'", AppCompatTextView.class);
    target.ivDragPanelSequence = Utils.findRequiredViewAsType(source, R.id.iv_drag_panel_sequence, "field 'ivDragPanelSequence'", AppCompatImageView.class);
  }

  @Override
  public void unbind() {
    PanelSequenceAdapter.ViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The target is cleared before the fields, so a repeated call fails at the check above.
    this.target = null;

    target.tvPanelSequence = null;
    target.ivDragPanelSequence = null;
  }
}
