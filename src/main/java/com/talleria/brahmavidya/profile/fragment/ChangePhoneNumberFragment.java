/*
 * Lets the user replace their stored phone number with a new one. When the activity is created,
 * the current number with its country code is read from the stored user data. On save, the picked
 * country code and the typed number are checked locally, then the host activity asks whether the
 * number is already registered. Only an unregistered number opens the verification activity under
 * request code 101. When that activity returns OK, its "result" text is shown and the screen
 * closes; views are bound in onCreateView and released in onDestroyView through the unbinder.
 */
package com.talleria.brahmavidya.profile.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.talleria.brahmavidya.authentication.activity.VerificationActivity;
import com.talleria.brahmavidya.common.activity.AppBaseActivity;
import com.talleria.brahmavidya.utils.countryPicker.CountryCodePicker;
import com.library.api.response.authentication.CheckNumberResponse;
import com.library.api.response.authentication.LoginData;
import com.library.ui.widget.CustomEditText;
import com.library.ui.widget.CustomTextView;
import com.library.util.common.Consumer;
import com.library.util.storage.PreferenceStore;

import org.baps.akshar_amrutam.R;

public class ChangePhoneNumberFragment extends BaseProfileFragment {

    @BindView(R.id.et_mobile_no)
    CustomEditText etMobileNo;
    @BindView(R.id.tv_country_code)
    CountryCodePicker tvCountryCode;
    private Unbinder unbinder;
    @BindView(R.id.tv_toolbar_title)
    CustomTextView tvToolbarTitle;
    /**
     * Full stored number including country code; it stays null when no user data is stored, and
     * then the same-number check in isValidNewNumber can never match.
     */
    private String oldPhoneNumber;

    /**
     * Runs three checks in a fixed order (empty, too short, unchanged), shows the first failure's
     * message and returns false; the minimum length applies to the bare number only, without the
     * country code, while the unchanged check compares the plain concatenation countryCode +
     * mobileNumber against the stored string, so it matches only when both are written in the same
     * form.
     */
    private boolean isValidNewNumber(String countryCode, String mobileNumber) {

        String newPhoneNumber = countryCode + mobileNumber;
        int phoneMinLength = getResources().getInteger(R.integer.phone_min_length);

        if (validationUtils.isFieldEmpty(mobileNumber)) {
            showError(validationUtils.getRequiredValidationMsg(R.string.mobile_number));
            return false;
        } else if (validationUtils.isMinLengthNotSatisfied(mobileNumber, phoneMinLength)) {
            showError(getString(R.string.error_enter_valid_mobile_number));
            return false;
        } else if (newPhoneNumber.equals(oldPhoneNumber)) {
            showError(getString(R.string.error_enter_another_mobile_number));
            return false;
        }

        return true;
    }

    /**
     * Passes an empty arguments bundle; the fragment reads nothing from it and loads its data from
     * the preference store instead.
     */
    public static ChangePhoneNumberFragment newInstance() {

        Bundle args = new Bundle();
        ChangePhoneNumberFragment fragment = new ChangePhoneNumberFragment();
        fragment.setArguments(args);
        return fragment;
    }

    private void onSaveClicked() {
        String countryCode = getString(R.string.country_code_format, tvCountryCode.getSelectedCountryCode());
        // Trimmed so leading or trailing spaces neither count toward the minimum length nor reach
        // the lookup or the verification extras.
        String mobileNumber = etMobileNo.getText().toString().trim();

        if (isValidNewNumber(countryCode, mobileNumber)) {
            ((AppBaseActivity) getActivity()).checkNumber(mobileNumber, new Consumer<CheckNumberResponse>() {
                @Override
                public void accept(CheckNumberResponse value) {
                    hideLoader();
                    // A number that is not yet registered goes on to verification, carrying the
                    // new code, the new number and the old number; a registered one only shows an
                    // error and the screen stays open.
                    if (!value.getData().isIsExists()) {
                        Intent intentOtp = new Intent(getActivity(), VerificationActivity.class);
                        intentOtp.putExtra("country_code", countryCode);
                        intentOtp.putExtra("mobile_number", mobileNumber);
                        intentOtp.putExtra("old_mobile_number", oldPhoneNumber);
                        intentOtp.putExtra("from", ChangePhoneNumberFragment.class.getName());
                        // 101: request code for the OTP verification result
                        startActivityForResult(intentOtp, 101);
                    } else {
                        showError(getString(R.string.mobile_number_already_registered));
                    }
                }
            });
        }
    }

    /**
     * Sets the toolbar title, then reads the signed-in user's data; with no stored user it returns
     * early and oldPhoneNumber keeps its previous value.
     */
    protected void loadCurrentPhoneNumber() {
        tvToolbarTitle.setText(getString(R.string.change_mobile_number_capitalize));
        LoginData preferenceData = PreferenceStore.getInstance().getUserData();
        if (preferenceData == null) {
            return;
        }

        oldPhoneNumber = preferenceData.getPhoneNumberWithCountryCode();
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        loadCurrentPhoneNumber();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        // Handles only request 101 with RESULT_OK, which assumes data is non-null; a cancelled
        // verification leaves this screen open so the user can try another number.
        if (requestCode == 101 && resultCode == Activity.RESULT_OK) {
            showError(data.getStringExtra("result"));
            getActivity().onBackPressed();
        }
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View layoutView = inflater.inflate(R.layout.fragment_change_mobile, container, false);
        unbinder = ButterKnife.bind(this, layoutView);
        return layoutView;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Releases the ButterKnife bindings so the view fields are nulled once the layout is gone.
        unbinder.unbind();
    }

    @OnClick({R.id.btn_save, R.id.iv_back})
    public void onViewClicked(View view) {
        // The keyboard is hidden before the click-disabled check, so it closes even when the click
        // itself is ignored.
        hideKeyBoard(view);
        if (isClickDisabled()) {
            return;
        }

        switch (view.getId()) {
            case R.id.iv_back:
                getActivity().onBackPressed();
                break;
            case R.id.btn_save:
                onSaveClicked();
                break;
        }
    }
}
