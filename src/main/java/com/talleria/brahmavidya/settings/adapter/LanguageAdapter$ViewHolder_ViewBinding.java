/*
 * Fills the checkbox, row layout and label fields of a LanguageAdapter.ViewHolder from the row
 * view by id, and nulls them in unbind. After one unbind the target is gone, so any further unbind
 * call throws.
 */
package com.talleria.brahmavidya.settings.adapter;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.library.ui.widget.CustomCheckBox;
import com.library.ui.widget.CustomLinearLayout;
import com.library.ui.widget.CustomTextView;

import org.baps.akshar_amrutam.R;

public class LanguageAdapter$ViewHolder_ViewBinding implements Unbinder {
  private LanguageAdapter.ViewHolder target;

  public LanguageAdapter$ViewHolder_ViewBinding(LanguageAdapter.ViewHolder target, View source) {
    this.target = target;

    // This throws if the id is absent or the view is not a CustomCheckBox; the field name string
    // is only for that message.
    target.cbLanguages = Utils.findRequiredViewAsType(source, R.id.cb_languages, "field 'cbLanguages'", CustomCheckBox.class);
    target.llLanguage = Utils.findRequiredViewAsType(source, R.id.ll_language, "field 'llLanguage'", CustomLinearLayout.class);
    target.tvLanguage = Utils.findRequiredViewAsType(source, R.id.tv_language, "field 'tvLanguage'", CustomTextView.class);
  }

  @Override
  public void unbind() {
    LanguageAdapter.ViewHolder target = this.target;
    // This guards against double unbinding, since the target was cleared by the earlier call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.cbLanguages = null;
    target.llLanguage = null;
    target.tvLanguage = null;
  }
}
