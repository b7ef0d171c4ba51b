/*
 * Assigns the view with id rv_panel_sequence to PanelSequenceSectionsFragment.rvPanelSequence, and
 * the constructor throws if the layout lacks that view or it is not a RecyclerView; unbind nulls
 * the field and throws if it is called a second time.
 */
package com.talleria.brahmavidya.home.fragment;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import org.baps.akshar_amrutam.R;

public class PanelSequenceSectionsFragment_ViewBinding implements Unbinder {
  private PanelSequenceSectionsFragment target;

  public PanelSequenceSectionsFragment_ViewBinding(PanelSequenceSectionsFragment target,
      View source) {
    this.target = target;

    target.rvPanelSequence = Utils.findRequiredViewAsType(source, R.id.rv_panel_sequence, "field 'rvPanelSequence'", RecyclerView.class);
  }

  @Override
  public void unbind() {
    PanelSequenceSectionsFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rvPanelSequence = null;
  }
}
