/*
 * Runs the registration form. initViews sets the toolbar, prefills the number and country code
 * when LoginActivity passed them, and fills the gender and age-group spinners from string arrays.
 * Tapping register builds a SignUpRequest from every field and validates the inputs in a fixed
 * order. If they pass, checkNumber asks whether the number is taken: a free number moves on to
 * VerificationActivity carrying the request, and a taken one shows an error. The back icon and the
 * login link both call onBackPressed, and the terms link opens a URL taken from stored metadata.
 */
package com.talleria.brahmavidya.authentication.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.talleria.brahmavidya.common.activity.AppBaseActivity;
import com.talleria.brahmavidya.theme.ThemeApplier;
import com.talleria.brahmavidya.utils.countryPicker.CountryCodePicker;
import com.library.api.request.authentication.SignUpRequest;
import com.library.api.response.authentication.CheckNumberData;
import com.library.api.response.authentication.CheckNumberResponse;
import com.library.api.response.metadata.DefaultSettings;
import com.library.api.response.metadata.MetaDataData;
import com.library.ui.widget.CustomCheckBox;
import com.library.ui.widget.CustomEditText;
import com.library.util.common.CommonUtils;
import com.library.util.common.Consumer;
import com.library.util.storage.PreferenceStore;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;

import org.baps.akshar_amrutam.R;

public class RegisterActivity extends AppBaseActivity {

    @BindView(R.id.iv_back)
    AppCompatImageView ivBack;

    @BindView(R.id.tv_toolbar_title)
    AppCompatTextView tvToolbarTitle;

    @BindView(R.id.et_first_name)
    CustomEditText etFirstName;

    @BindView(R.id.et_last_name)
    CustomEditText etLastName;

    @BindView(R.id.tv_country_code)
    CountryCodePicker tvCountryCode;

    @BindView(R.id.et_mobile_no)
    CustomEditText etMobileNo;

    @BindView(R.id.et_email)
    CustomEditText etEmail;

    @BindView(R.id.sp_gender)
    Spinner spGender;

    @BindView(R.id.sp_age_group)
    Spinner spAgeGroup;

    /**
     * Must be ticked for validateSignUpInputs to pass; because it is the last check, every other
     * error is reported first.
     */
    @BindView(R.id.cb_agree_to_terms_conditions)
    CustomCheckBox cbAgreeToTermsConditions;





    /**
     * Called from initViews, so each creation of the screen logs event_signup with an empty
     * parameter map.
     */
    private void trackSignUpEvent() {
        HashMap<String, String> param = new HashMap<>();
        analyticsHelper.logAnalyticsEvent("event_signup", param);

    }


    /**
     * Only the number without its country code goes to checkNumber; the callback dismisses the
     * loader and then branches on whether the number already exists.
     */
    private void checkMobileAndSignUp(final SignUpRequest signUpRequest) {
        checkNumber(signUpRequest.getPhoneNumberWithOutCountryCode(), new Consumer<CheckNumberResponse>() {

            @Override
            public void accept(CheckNumberResponse response) {
                hideLoader();
                CheckNumberData data = response.getData();
                // This is the reverse of login: a number that does not exist yet is the success
                // case.
                if (!data.isIsExists()) {
                    Intent intent = new Intent(RegisterActivity.this, VerificationActivity.class);
                    intent.putExtra("mobile_number", signUpRequest.getPhoneNumberWithOutCountryCode());
                    intent.putExtra("country_code", signUpRequest.getCountryCode());
                    // The whole request travels in the Intent, so SignUpRequest must be storable
                    // as an extra; from marks this screen as the caller.
                    intent.putExtra("signup_request", signUpRequest);
                    intent.putExtra("from", RegisterActivity.class.getName());
                    startActivity(intent);
                } else {
                    showError(getString(R.string.mobile_number_already_registered));
                }
            }

        });
    }


    /**
     * Checks run in field order and stop at the first failure with one message. First and last
     * names must be non-empty and at least name_min_length long, and the mobile number non-empty
     * and at least phone_min_length long. For example, with name_min_length 2, a one-letter first
     * name fails with the first-name minimum-length message before the last name is checked.
     */
    private boolean validateSignUpInputs(String firstName, String lastName, String mobileNo, String email) {
        int phoneMinLength = getResources().getInteger(R.integer.phone_min_length);
        int nameMinLength = getResources().getInteger(R.integer.name_min_length);

        if (validationUtils.isFieldEmpty(firstName)) {
            showError(validationUtils.getRequiredValidationMsg(R.string.first_name));
            return false;
        }

        if (validationUtils.isMinLengthNotSatisfied(firstName, nameMinLength)) {
            showError(validationUtils.getMinLengthValidationMsg(R.string.hint_first_name, nameMinLength));
            return false;
        }

        if (validationUtils.isFieldEmpty(lastName)) {
            showError(validationUtils.getRequiredValidationMsg(R.string.last_name));
            return false;
        }

        if (validationUtils.isMinLengthNotSatisfied(lastName, nameMinLength)) {
            showError(validationUtils.getMinLengthValidationMsg(R.string.hint_last_name, nameMinLength));
            return false;
        }

        if (validationUtils.isFieldEmpty(mobileNo)) {
            showError(validationUtils.getRequiredValidationMsg(R.string.mobile_number));
            return false;
        }

        if (validationUtils.isMinLengthNotSatisfied(mobileNo, phoneMinLength)) {
            showError(getString(R.string.error_enter_valid_mobile_number));
            return false;
        }


       // Email is optional: an empty value skips the format check, and only a non-empty one must
       // be valid.
       if (!validationUtils.isFieldEmpty(email)) {
                if (validationUtils.isEmailInvalid(email)) {
                    showError(getString(R.string.error_enter_valid_email));
                    return false;
                }
           }


        // The terms checkbox is read straight from the view rather than passed in like the text
        // fields.
        if (!cbAgreeToTermsConditions.isChecked()) {
            showError(getResources().getString(R.string.error_terms_conditions));
            return false;
        }


        return true;
    }

    private void submitRegistration() {
        // Every text value is trimmed before it is used, so spaces alone count as empty for
        // validation.
        String firstName = etFirstName.getText().toString().trim();
        String lastName = etLastName.getText().toString().trim();
        String countryCode = getString(R.string.country_code_format, tvCountryCode.getSelectedCountryCode().trim());
        String mobileNumber = etMobileNo.getText().toString().trim();
        String email = etEmail.getText().toString().trim();
        // Relies on initViews having given each spinner a non-empty adapter, so that a selected
        // item exists.
        String gender = spGender.getSelectedItem().toString().trim();
        String ageGroup = spAgeGroup.getSelectedItem().toString().trim();
        // The formatted country code and the number are joined with no separator.
        String numberWithCode = countryCode + mobileNumber;

        // The request is filled before validation but sent on only when validation passes; the
        // device OS and the stored device token are attached here as well.
        final SignUpRequest signUpRequest = new SignUpRequest();
        signUpRequest.setFirstName(firstName);
        signUpRequest.setLastName(lastName);
        signUpRequest.setCountryCode(countryCode);
        signUpRequest.setPhoneNumberWithCountryCode(numberWithCode);
        signUpRequest.setPhoneNumberWithOutCountryCode(mobileNumber);
        signUpRequest.setEmail(email);
        signUpRequest.setGender(gender);
        signUpRequest.setAgeGroup(ageGroup);
        signUpRequest.setDeviceOs("android");
        signUpRequest.setDeviceToken(PreferenceStore.getInstance().getDeviceToken());

        if (validateSignUpInputs(firstName, lastName, mobileNumber, email)) {
            checkMobileAndSignUp(signUpRequest);
        }
    }

    protected void initViews() {
        ivBack.setImageResource(R.drawable.ic_back);
        tvToolbarTitle.setText(getString(R.string.register));

        Intent intent = getIntent();
        if (intent != null && intent.hasExtra("mobile_number")
                && intent.hasExtra("country_code")) {
            etMobileNo.setText(intent.getStringExtra("mobile_number"));
            // The extra is expected as digits with an optional plus sign; the plus is removed and
            // the rest parsed, so "+1" selects code 1 in the picker.
            int countryCode = Integer.parseInt(intent.getStringExtra("country_code").replace("+", "").trim());
            tvCountryCode.setCountryForPhoneCode(countryCode);
            // Arriving with both extras means LoginActivity found the number unregistered, so the
            // user is told why they are here.
            showError(getString(R.string.error_number_not_registered));
        }

        trackSignUpEvent();

        // The first entry of each array is what the spinner shows as selected until the user
        // changes it, so that is what submitRegistration sends by default.
        final ArrayList<String> genderGroup = new ArrayList<>(Arrays.asList(getResources().getStringArray(R.array.genderGroup)));
        final ArrayList<String> ageGroup = new ArrayList<>(Arrays.asList(getResources().getStringArray(R.array.ageGroup)));

        // isEnabled returns true for every position, so no entry in the dropdown, including the
        // first, is disabled.
        ArrayAdapter<String> genderAdapter = new ArrayAdapter<String>(this, R.layout.item_spinner, genderGroup) {
            @Override
            public boolean isEnabled(int position) {
                return true;
            }
        };

        ArrayAdapter<String> ageGroupAdapter = new ArrayAdapter<String>(this, R.layout.item_spinner, ageGroup) {
            @Override
            public boolean isEnabled(int position) {
                return true;
            }
        };


        genderAdapter.setDropDownViewResource(R.layout.item_spinner);
        spGender.setAdapter(genderAdapter);
        // On each selection the shown item gets a down-arrow drawable on its right, so the closed
        // spinner keeps showing the arrow.
        spGender.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // The instanceof test also rejects a null view, so no drawable is set in that
                // case.
                if (view instanceof TextView) {
                    TextView myTextView = (TextView) view;
                    myTextView.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ic_arrow_down, 0);

                }
            }


            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

        ageGroupAdapter.setDropDownViewResource(R.layout.item_spinner);
        spAgeGroup.setAdapter(ageGroupAdapter);
        spAgeGroup.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                if (view instanceof TextView) {
                    TextView myTextView = (TextView) view;
                    myTextView.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ic_arrow_down, 0);

                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ThemeApplier.applyTheme(this);
        setContentView(R.layout.activity_register);
        ButterKnife.bind(this);
        // initViews uses the bound fields, so it must follow ButterKnife.bind, which in turn must
        // follow setContentView.
        initViews();
    }

    @OnClick({R.id.btn_register, R.id.tv_login_here, R.id.tv_terms_conditions, R.id.iv_back})
    public void onViewClicked(View view) {
        hideKeyBoard(view);
        if (isClickDisabled()) return;
        switch (view.getId()) {
            case R.id.btn_register:
                submitRegistration();
                break;
            // The back icon and the login link share a case: both just call onBackPressed.
            case R.id.iv_back:
            case R.id.tv_login_here:
                onBackPressed();
                break;
            case R.id.tv_terms_conditions:
                // A missing piece (metadata, default settings, or an empty URL) ends the click
                // silently, with no message shown.
                MetaDataData metaDataData = PreferenceStore.getInstance().getMetaData();
                if (metaDataData == null) {
                    return;
                }
                DefaultSettings defaultSettings = metaDataData.getDefaultSettings();
                if (defaultSettings == null) {
                    return;
                }
                String url = defaultSettings.getTermsAndConditions();
                if (TextUtils.isEmpty(url)) {
                    return;
                }
                CommonUtils.openWebBrowser(this, url);
                break;
        }
    }
}
