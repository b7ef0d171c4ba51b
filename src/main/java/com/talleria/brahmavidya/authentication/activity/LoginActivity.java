/*
 * Drives the login screen. The user picks a country code and enters a mobile number. The number is
 * checked for presence and minimum length, then passed to the base activity's checkNumber lookup.
 * The reply sends the user one of three ways: a blocked-account dialog, VerificationActivity for
 * an active existing account, or RegisterActivity for an unknown number. onCreate must apply the
 * theme, set the layout and bind views before any field is used. Every click goes through
 * onViewClicked, which hides the keyboard first and then respects the base class's click guard.
 */
package com.talleria.brahmavidya.authentication.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.appcompat.widget.AppCompatEditText;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.talleria.brahmavidya.common.activity.AppBaseActivity;
import com.talleria.brahmavidya.common.dialog.ConfirmDialog;
import com.talleria.brahmavidya.theme.ThemeApplier;
import com.talleria.brahmavidya.utils.countryPicker.CountryCodePicker;
import com.library.api.response.authentication.CheckNumberData;
import com.library.api.response.authentication.CheckNumberResponse;
import com.library.util.common.Consumer;

import java.util.HashMap;

import org.baps.akshar_amrutam.R;

public class LoginActivity extends AppBaseActivity {

    /**
     * Null until ButterKnife.bind runs in onCreate; its selected code is read only when the send
     * button is tapped.
     */
    @BindView(R.id.tv_country_code)
    CountryCodePicker tvCountryCode;

    @BindView(R.id.et_mobile_no)
    AppCompatEditText etPhoneNumber;


    /**
     * Runs once per onCreate, after views are bound, and records the visit as the event_login
     * analytics event with an empty parameter map.
     */
    protected void trackScreenView() {
        trackLoginEvent();
    }

    private void trackLoginEvent(){
        HashMap<String,String> param = new HashMap<>();
        analyticsHelper.logAnalyticsEvent("event_login", param);
    }


    /**
     * Only the bare number goes to checkNumber; code is the formatted country code and is just
     * forwarded in the intents. The loader is dismissed before branching, so it closes on every
     * outcome.
     */
    private void checkMobileNumber(final String code, final String mobileNumber) {

        checkNumber(mobileNumber, new Consumer<CheckNumberResponse>() {

            @Override
            public void accept(CheckNumberResponse response) {
                hideLoader();
                CheckNumberData data = response.getData();
                if (data.isIsExists()) {
                    // An existing but inactive account cannot continue: the dialog's OK action
                    // sends a feedback email instead of moving on to verification.
                    if (!data.isActive()) {
                        ConfirmDialog confirmDialog = new ConfirmDialog();
                        Activity activity = LoginActivity.this;
                        confirmDialog.show(activity,
                                        activity.getString(R.string.msg_user_blocked_by_admin),
                                        getString(R.string.action_ok),
                                        "", new ConfirmDialog.ConfirmListener() {
                                            @Override
                                            public void onPositiveClick() {
                                                if (isClickDisabled()) return;
                                                sendFeedbackEmail();
                                            }
                                        });
                    } else {
                        Intent intent = new Intent(LoginActivity.this, VerificationActivity.class);
                        intent.putExtra("mobile_number", mobileNumber);
                        intent.putExtra("country_code", code);
                        // Tells VerificationActivity which screen started it; RegisterActivity
                        // puts its own class name here and also adds a signup_request extra.
                        intent.putExtra("from", LoginActivity.class.getName());
                        startActivity(intent);
                    }
                } else {
                    // Unknown number: RegisterActivity reads these two extras in initViews to
                    // prefill its form and show a not-registered message.
                    Intent intent = new Intent(LoginActivity.this, RegisterActivity.class);
                    intent.putExtra("mobile_number", mobileNumber);
                    intent.putExtra("country_code", code);
                    startActivity(intent);
                }
            }
        });
    }

    /**
     * Stops at the first failure and shows a single error. Empty input gives the required-field
     * message, and input shorter than the phone_min_length resource gives the invalid-number
     * message.
     */
    private boolean isMobileNumberValid(String mobileNumber){
        int phoneMinLength = getResources().getInteger(R.integer.phone_min_length);
        if (validationUtils.isFieldEmpty(mobileNumber)) {
            showError(validationUtils.getRequiredValidationMsg(R.string.mobile_number));
            return false;
        }


        if (validationUtils.isMinLengthNotSatisfied(mobileNumber, phoneMinLength)) {
            showError(getString(R.string.error_enter_valid_mobile_number));
            return false;
        }


        return true;
    }

    private void submitLogin() {
        // Both values are trimmed, so surrounding spaces count toward neither emptiness nor
        // minimum length.
        String countryCode = getString(R.string.country_code_format, tvCountryCode.getSelectedCountryCode().trim());
        String phoneNumber = etPhoneNumber.getText().toString().trim();
        if (isMobileNumberValid(phoneNumber)){
            checkMobileNumber(countryCode, phoneNumber);
        }
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ThemeApplier.applyTheme(this);
        setContentView(R.layout.activity_login);
        // Binding must follow setContentView because views are looked up in the inflated layout,
        // and it must precede trackScreenView and any field access.
        ButterKnife.bind(this);
        trackScreenView();

    }

    @OnClick({R.id.btn_send, R.id.tv_register})
    public void onViewClicked(View view) {
        hideKeyBoard(view);
        // The keyboard is hidden before the guard, so a suppressed click still dismisses it.
        if (isClickDisabled()) return;
        switch (view.getId()) {
            case R.id.btn_send:
                submitLogin();
                break;
            case R.id.tv_register:
                startActivity(new Intent(this, RegisterActivity.class));
                break;
        }
    }

}
