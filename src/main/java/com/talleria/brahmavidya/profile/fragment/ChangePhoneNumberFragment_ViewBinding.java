/*
 * Wires ChangePhoneNumberFragment to its inflated layout and undoes that wiring on unbind. The
 * constructor assigns the three view fields and attaches click listeners to the save and back
 * buttons. Both listeners forward to the fragment's single onViewClicked method. The two button
 * views are kept in fields so unbind can detach their listeners.
 */
package com.talleria.brahmavidya.profile.fragment;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.talleria.brahmavidya.utils.countryPicker.CountryCodePicker;
import com.library.ui.widget.CustomEditText;
import com.library.ui.widget.CustomTextView;

import org.baps.akshar_amrutam.R;

public class ChangePhoneNumberFragment_ViewBinding implements Unbinder {

    private ChangePhoneNumberFragment target;

    private View saveButton;
    private View backButton;

    @UiThread
    public ChangePhoneNumberFragment_ViewBinding(final ChangePhoneNumberFragment target, View source) {
        this.target = target;

        // Each required lookup throws if the id is missing from the layout or the view has another
        // type, so a broken layout fails at bind time rather than on first use.
        target.tvCountryCode = Utils.findRequiredViewAsType(source, R.id.tv_country_code, "field 'tvCountryCode'", CountryCodePicker.class);
        target.etMobileNo = Utils.findRequiredViewAsType(source, R.id.et_mobile_no, "field 'etMobileNo'", CustomEditText.class);
        target.tvToolbarTitle = Utils.findRequiredViewAsType(source, R.id.tv_toolbar_title, "field 'tvToolbarTitle'", CustomTextView.class);

        saveButton = Utils.findRequiredView(source, R.id.btn_save, "method 'onViewClicked'");
        // The debouncing listener drops a click that arrives right after another one, which keeps
        // a double tap from starting two saves.
        saveButton.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });

        backButton = Utils.findRequiredView(source, R.id.iv_back, "method 'onViewClicked'");
        backButton.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        ChangePhoneNumberFragment target = this.target;
        // Clearing target first makes a second unbind call throw instead of running twice.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.tvCountryCode = null;
        target.etMobileNo = null;
        target.tvToolbarTitle = null;

        // Listeners are removed before the references are dropped, so the detached views no longer
        // call back into the fragment.
        saveButton.setOnClickListener(null);
        saveButton = null;

        backButton.setOnClickListener(null);
        backButton = null;
    }
}
