/*
 * Binds the views of the edit-profile layout to fields of EditProfileFragment and sends their
 * clicks to its onViewClicked method; unbind reverses this. The constructor finds each view by id
 * in source, casts it to the field's type and stores it on the target. Four clickable views get a
 * DebouncingOnClickListener that forwards to onViewClicked, and the binding keeps its own
 * reference to each so unbind can detach the listener. unbind clears the target first, so a second
 * call throws IllegalStateException.
 */
package com.talleria.brahmavidya.profile.fragment;

import android.view.View;
import android.widget.Spinner;

import androidx.appcompat.widget.AppCompatImageView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.library.ui.widget.CustomEditText;
import com.library.ui.widget.CustomTextView;

import org.baps.akshar_amrutam.R;

public class EditProfileFragment_ViewBinding implements Unbinder {
  /**
   * Non-null while the bindings are live; unbind sets it to null, and the unbind guard checks it.
   */
  private EditProfileFragment target;

  /**
   * The binding holds the clickable views itself, so unbind can remove their listeners after the
   * fragment's fields are nulled.
   */
  private View ivProfileView;

  private View ivBackView;

  private View btnSaveView;

  private View ivCameraView;

  public EditProfileFragment_ViewBinding(final EditProfileFragment target, View source) {
    this.target = target;

    View view;
    // findRequiredView fails if the layout has no view with this id, and the description string
    // names the field and method in that failure message.
    view = Utils.findRequiredView(source, R.id.iv_profile, "field 'ivProfile' and method 'onViewClicked'");
    target.ivProfile = Utils.castView(view, R.id.iv_profile, "field 'ivProfile'", AppCompatImageView.class);
    ivProfileView = view;
    // The listener only forwards to the fragment, so every bound click ends in the single
    // onViewClicked, which must tell the views apart by id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.etFirstName = Utils.findRequiredViewAsType(source, R.id.et_first_name, "field 'etFirstName'", CustomEditText.class);
    target.etLastName = Utils.findRequiredViewAsType(source, R.id.et_last_name, "field 'etLastName'", CustomEditText.class);
    view = Utils.findRequiredView(source, R.id.iv_back, "field 'ivBack' and method 'onViewClicked'");
    target.ivBack = Utils.castView(view, R.id.iv_back, "field 'ivBack'", AppCompatImageView.class);
    ivBackView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.tvToolbarTitle = Utils.findRequiredViewAsType(source, R.id.tv_toolbar_title, "field 'tvToolbarTitle'", CustomTextView.class);
    target.etEmail = Utils.findRequiredViewAsType(source, R.id.et_email, "field 'etEmail'", CustomEditText.class);
    target.spGender = Utils.findRequiredViewAsType(source, R.id.sp_gender, "field 'spGender'", Spinner.class);
    target.spAgeGroup = Utils.findRequiredViewAsType(source, R.id.sp_age_group, "field 'spAgeGroup'", Spinner.class);
    // Save and camera are bound only for clicks, with no field on the fragment, so the binding's
    // own reference is the only one kept.
    view = Utils.findRequiredView(source, R.id.btn_save, "method 'onViewClicked'");
    btnSaveView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_camera, "method 'onViewClicked'");
    ivCameraView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  @Override
  public void unbind() {
    EditProfileFragment target = this.target;
    // Copying target to a local and nulling the field first makes a repeated unbind throw instead
    // of clearing things twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivProfile = null;
    target.etFirstName = null;
    target.etLastName = null;
    target.ivBack = null;
    target.tvToolbarTitle = null;
    target.etEmail = null;
    target.spGender = null;
    target.spAgeGroup = null;

    // Removing each listener drops the anonymous class's hold on the fragment, so the views no
    // longer reach it after unbind.
    ivProfileView.setOnClickListener(null);
    ivProfileView = null;
    ivBackView.setOnClickListener(null);
    ivBackView = null;
    btnSaveView.setOnClickListener(null);
    btnSaveView = null;
    ivCameraView.setOnClickListener(null);
    ivCameraView = null;
  }
}
