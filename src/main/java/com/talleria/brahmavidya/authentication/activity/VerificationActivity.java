/*
 * Drives phone-number verification by one-time code, then finishes one of three account flows:
 * sign-up, login or mobile number change. startVerification reads the intent extras and asks
 * Firebase to send a code. The state callbacks store the verification id and set the timeout and
 * failure flags that gate the verify and resend buttons. A typed code or an auto-retrieved
 * credential goes through signInWithCredential, and its result routes to signUpUser, loginUser or
 * changeMobileNumber. Those call the backend through RxJava, store the returned user data in
 * PreferenceStore, and then either open MainActivity or finish with a result.
 */
package com.talleria.brahmavidya.authentication.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.talleria.brahmavidya.common.activity.AppBaseActivity;
import com.talleria.brahmavidya.db.repository.DatabaseManager;
import com.talleria.brahmavidya.home.activity.MainActivity;
import com.talleria.brahmavidya.player.AudioPlayer;
import com.talleria.brahmavidya.theme.ThemeApplier;
import com.talleria.brahmavidya.utils.widget.otp.OnOtpCompletionListener;
import com.talleria.brahmavidya.utils.widget.otp.OtpView;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.TaskExecutors;
import com.google.firebase.FirebaseException;
import com.google.firebase.auth.AuthResult;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.auth.PhoneAuthCredential;
import com.google.firebase.auth.PhoneAuthProvider;
import com.library.api.request.authentication.LoginRequest;
import com.library.api.request.authentication.SignUpRequest;
import com.library.api.request.home.GetListenedFavoriteTrackAlbumRequest;
import com.library.api.request.profile.ChangeNumberRequest;
import com.library.api.response.authentication.LoginData;
import com.library.api.response.authentication.LoginResponse;
import com.library.api.response.base.BaseResponse;
import com.library.api.response.home.GetListenedAndFavoriteTrackAlbumData;
import com.library.api.response.home.GetListenedAndFavoriteTrackAlbumResponse;
import com.library.ui.widget.CustomTextView;
import com.library.util.storage.PreferenceStore;

import io.reactivex.Flowable;
import io.reactivex.SingleObserver;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;
import io.reactivex.subscribers.DisposableSubscriber;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import org.baps.akshar_amrutam.R;
import timber.log.Timber;

/**
 * Registers itself on the OtpView as the completion listener, but the callback is empty, so
 * verification starts only from the verify button.
 */
public class VerificationActivity extends AppBaseActivity implements OnOtpCompletionListener {

    @BindView(R.id.tv_phone_number)
    CustomTextView tvPhoneNumber;
    @BindView(R.id.otp_view)
    OtpView otpView;

    /**
     * Id from onCodeSent that is paired with the typed code to build a credential; it is null
     * until the first code is sent and is reset to empty on auto-retrieval timeout.
     */
    private String verificationId;
    /**
     * Non-null only when launched from RegisterActivity; its presence, not fromScreen, is what
     * selects the sign-up path after verification.
     */
    private SignUpRequest signUpRequest = null;
    private String countryCode = "";
    private String mobileNumber = "";
    private String oldMobileNumber = "";
    /**
     * Class name of the launching activity, read from the "from" extra and compared against
     * RegisterActivity and LoginActivity.
     */
    private String fromScreen = "";
    private PhoneAuthProvider.OnVerificationStateChangedCallbacks verificationCallbacks;
    private PhoneAuthProvider phoneAuthProvider;
    private FirebaseAuth firebaseAuth;
    /**
     * Cleared by onVerificationFailed and never set back to true in this class; after that, both
     * verify and resend only show an error.
     */
    private boolean verificationEnabled = true;
    /**
     * True between the auto-retrieval timeout and the next onCodeSent; resend is accepted only
     * while it is true.
     */
    private boolean isTimedOut = false;
    /**
     * Prevents a second sign-in while one is pending, for example when an auto-retrieved
     * credential arrives after the user pressed verify.
     */
    private boolean isVerifying = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ThemeApplier.applyTheme(this);
        setContentView(R.layout.activity_verification);
        // Binding must happen before startVerification, which uses otpView and tvPhoneNumber.
        ButterKnife.bind(this);
        startVerification();
    }

    protected void startVerification() {
        // Shown before the extras are read; onCodeSent or onVerificationFailed hides it once
        // Firebase answers.
        showLoader();
        Intent intent = getIntent();
        otpView.setOtpCompletionListener(this);
        otpView.requestFocus();
        firebaseAuth = FirebaseAuth.getInstance();
        phoneAuthProvider = PhoneAuthProvider.getInstance();
        // The "from" extra must be present, because a missing one makes the equals call below
        // throw.
        fromScreen = intent.getStringExtra("from");
        if (fromScreen.equals(RegisterActivity.class.getName())) {
            signUpRequest = intent.getParcelableExtra("signup_request");
        }
        if (intent.hasExtra("old_mobile_number")) {
            oldMobileNumber = intent.getStringExtra("old_mobile_number");
        }
        if (intent.hasExtra("country_code") && intent.hasExtra("mobile_number")) {
            countryCode = intent.getStringExtra("country_code");
            mobileNumber = intent.getStringExtra("mobile_number");
            // The number is split at indexes 3 and 6, so it needs at least six characters; for
            // example, 1234567890 is shown as 123, 456 and 7890.
            tvPhoneNumber.setText(getString(R.string.please_type_verification_code_sent_to,
                    countryCode,
                    mobileNumber.substring(0, 3),
                    mobileNumber.substring(3, 6),
                    mobileNumber.substring(6)
            ));
            if (!TextUtils.isEmpty(countryCode) && !TextUtils.isEmpty(mobileNumber)) {
                sendVerificationCode(countryCode, mobileNumber, false);
            }
        }
    }

    /**
     * isClickDisabled is checked after hiding the keyboard, so the keyboard closes even for an
     * ignored click.
     */
    @OnClick({R.id.btn_verify, R.id.iv_back, R.id.tv_resend_otp})
    public void onViewClicked(View view) {
        hideKeyBoard(view);
        if (isClickDisabled()) {
            return;
        }
        switch (view.getId()) {
            case R.id.btn_verify:
                verifyEnteredOtp();
                break;
            case R.id.iv_back:
                finish();
                break;
            case R.id.tv_resend_otp:
                // Resend checks run in order. A failed verification blocks resend entirely.
                // Otherwise resend is refused until the 120 second window passed to
                // verifyPhoneNumber has timed out, and only then is a new code requested with
                // isResend set.
                if (!verificationEnabled) {
                    showError(getString(R.string.error_verification_fail));
                } else if (!isTimedOut) {
                    showError(getString(R.string.error_verification_code_timeout, 120L));
                } else {
                    if (!TextUtils.isEmpty(countryCode) && !TextUtils.isEmpty(mobileNumber)) {
                        showLoader();
                        sendVerificationCode(countryCode, mobileNumber, true);
                    }
                }
                break;
        }
    }

    @Override
    protected void onDestroy() {
        // Drops the Firebase references and callbacks and resets isVerifying;
        // onVerificationComplete checks isDestroyed, so a late sign-in result does nothing.
        firebaseAuth = null;
        phoneAuthProvider = null;
        verificationCallbacks = null;
        otpView.setOtpCompletionListener(null);
        isVerifying = false;
        super.onDestroy();
    }

    /**
     * Left empty: filling all code boxes does not verify, so the user must press the verify
     * button.
     */
    @Override
    public void onOtpCompleted(String otp) {
    }

    private void navigateToHome() {
        Intent intent = new Intent(this, MainActivity.class);
        // NEW_TASK together with CLEAR_TASK clears the whole task, so MainActivity becomes the
        // only activity and back does not return here.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK |
                Intent.FLAG_ACTIVITY_CLEAR_TOP |
                Intent.FLAG_ACTIVITY_REORDER_TO_FRONT |
                Intent.FLAG_ACTIVITY_CLEAR_TASK);
        startActivity(intent);
        finish();
    }

    /**
     * Checks run in order: failed verification, then empty input, then input shorter than the
     * otp_length resource. The first failing check shows its error and stops; the local named
     * mobileNumber holds the typed code.
     */
    private void verifyEnteredOtp() {
        // Validate form
        String mobileNumber = otpView.getText().toString().trim();
        int otpLength = getResources().getInteger(R.integer.otp_length);
        if (!verificationEnabled) {
            showError(getString(R.string.error_verification_fail));
            return;
        }
        if (validationUtils.isFieldEmpty(mobileNumber)) {
            showError(validationUtils.getRequiredValidationMsg(R.string.verification_code));
            return;
        }
        if (validationUtils.isMinLengthNotSatisfied(mobileNumber, otpLength)) {
            showError(getString(R.string.error_enter_valid_verification_code));
            return;
        }

        verifyOtp(mobileNumber);
    }

    /**
     * The first parameter is the country code, joined to the number with no separator; for
     * example, +91 and 1234567890 give +911234567890. Each call replaces the callbacks object, and
     * the captured isResend makes only resends show the new-code message.
     */
    private void sendVerificationCode(String phoneNumber, String mobileNumber, boolean isResend) {

        Timber.i("Number : %s %s", phoneNumber, mobileNumber);
        verificationCallbacks = new PhoneAuthProvider.OnVerificationStateChangedCallbacks() {

            @Override
            public void onCodeAutoRetrievalTimeOut(String verificationId) {
                Timber.e("Verification: Timeout: %s", verificationId);
                // Allows resend and clears verificationId, so a code typed after this point is
                // rejected by verifyOtp.
                isTimedOut = true;
                VerificationActivity.this.verificationId = "";
                showError(getString(R.string.error_verification_code_expired));
            }

            @Override
            public void onCodeSent(String verificationId, PhoneAuthProvider.ForceResendingToken forceResendingToken) {
                // Code sent; keep the verification id for manual entry
                super.onCodeSent(verificationId, forceResendingToken);
                // Resets the timeout flag, so resend is refused again until this new code times
                // out.
                isTimedOut = false;
                VerificationActivity.this.verificationId = verificationId;
                if (isResend) {
                    showError(getString(R.string.error_new_otp_send));
                }
                hideLoader();
            }

            @Override
            public void onVerificationCompleted(PhoneAuthCredential credential) {
                // This callback will be invoked in two situations:
                // 1 - Instant verification. In some cases the phone number can be instantly
                //     verified without needing to send or enter a verification code.
                // 2 - Auto-retrieval. On some devices Google Play services can automatically
                //     detect the incoming verification SMS and perform verification without
                //     user action.
                // Call sign in method
                if (!isVerifying) {
                    // Skipped while a manual sign-in is pending, so the same verification is not
                    // submitted twice.
                    showLoader();
                    signInWithCredential(credential);
                }
            }

            @Override
            public void onVerificationFailed(FirebaseException ex) {
                // This callback is invoked in an invalid request for verification is made,
                // for instance if the phone number format is not valid.
                ex.printStackTrace();
                Timber.e("Verification: Failed: %s", ex.getMessage());
                // Marks verification as unusable for the rest of this screen.
                verificationEnabled = false;
                hideLoader();
                logOtpError(ex.getMessage());
            }

        };

        // Send the OTP to the entered number with a 120 second timeout
        phoneAuthProvider.verifyPhoneNumber(phoneNumber + mobileNumber, 120L, TimeUnit.SECONDS, TaskExecutors.MAIN_THREAD, verificationCallbacks);
    }

    private void verifyOtp(String verificationCode) {
        showLoader();
        PhoneAuthCredential credential;
        // verificationId is null before onCodeSent and empty after a timeout; in either case no
        // credential can be built, so the typed code is reported as invalid.
        if (verificationId == null || TextUtils.isEmpty(verificationId)) {
            showError(getString(R.string.error_enter_valid_verification_code));
            hideLoader();
            return;
        }
        // Instantiate a PhoneAuthCredential with Verification Id and verification code
        credential = PhoneAuthProvider.getCredential(verificationId, verificationCode);
        // If a sign-in is already running, the new credential is dropped and the loader stays up
        // until that sign-in completes.
        if (!isVerifying) {
            signInWithCredential(credential);
        }
    }

    private void signInWithCredential(PhoneAuthCredential credential) {
        // Set before the async call and cleared in onVerificationComplete. The listener runs on
        // the main thread and is kept even if the activity stops; after destroy it does nothing.
        isVerifying = true;

        // Verify OTP with verification Id
        firebaseAuth.signInWithCredential(credential)
                .addOnCompleteListener(TaskExecutors.MAIN_THREAD, this::onVerificationComplete);
    }

    private void onVerificationComplete(Task<AuthResult> task) {
        // Cleared before the destroyed check, so the flag never stays set after a result arrives.
        isVerifying = false;
        if (isDestroyed()) {
            return;
        }
        // Routing order: a sign-up request takes priority, then a launch from LoginActivity
        // (case-insensitive name match) logs in, and any other caller is treated as the
        // change-number screen.
        if (task.isSuccessful()) {
            hideLoader();
            // If request not null
            if (signUpRequest != null) {
                signUpUser();
            } else {
                // Check if from login screen
                if (fromScreen.equalsIgnoreCase(LoginActivity.class.getName())) {
                    loginUser();
                } else {
                    // from change number screen
                    changeMobileNumber();
                }
            }
        } else {
            isVerifying = false;
            // Task failed with an exception
            hideLoader();
            showError(getString(R.string.error_enter_valid_verification_code));
        }
    }


    // LOGIN USER
    private void loginUser() {
        // The loader hidden on verification success is shown again for the API call.
        showLoader();
        LoginRequest request = new LoginRequest();
        request.setMobileNumber(mobileNumber);
        request.setDeviceToken(PreferenceStore.getInstance().getDeviceToken());
        request.setDeviceOs("android");

        // Call Login API
        apiManager.callLogin(request)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new SingleObserver<LoginResponse>() {

                    @Override
                    public void onSubscribe(Disposable disposable) {
                        // Tracked in mCompositeDisposable, like the Flowable subscribers used for
                        // the other calls.
                        mCompositeDisposable.add(disposable);
                    }

                    @Override
                    public void onSuccess(LoginResponse loginResponse) {
                        // Home is not opened here; fetchListenedAndFavoriteTracks opens it once
                        // the data is saved.
                        hideLoader();
                        logUserLogin();
                        LoginData loginData = loginResponse.getData();

                        // Store user data
                        PreferenceStore.getInstance().storeUserData(loginData);

                        // Call API to get listened / favourite tracks
                        fetchListenedAndFavoriteTracks();
                    }

                    @Override
                    public void onError(Throwable e) {
                        hideLoader();
                        handleError(e);
                    }
                });
    }

    // REGISTER USER
    private void signUpUser() {
        showLoader();
        // Unlike loginUser, sign-up goes straight home without fetching listened and favourite
        // data.
        Flowable<LoginResponse> observable = apiManager.callSignUp(signUpRequest);
        DisposableSubscriber<LoginResponse> observer = new DisposableSubscriber<LoginResponse>() {
                    @Override
                    public void onNext(LoginResponse loginResponse) {
                        hideLoader();
                        logUserSignup();
                        LoginData loginData = loginResponse.getData();

                        // Store user data
                        PreferenceStore.getInstance().storeUserData(loginData);

                        // Navigate to Home
                        navigateToHome();

                    }

                    @Override
                    public void onError(Throwable e) {
                        hideLoader();
                        handleError(e);
                    }

                    @Override
                    public void onComplete() {
                    }
                };
        // subscribeWith returns the same subscriber, which is then tracked in
        // mCompositeDisposable; no schedulers are set here, unlike the login call.
        observable.subscribeWith(observer);
        mCompositeDisposable.add(observer);
    }

    private void fetchListenedAndFavoriteTracks() {

        GetListenedFavoriteTrackAlbumRequest request = new GetListenedFavoriteTrackAlbumRequest();
        request.setUserId(PreferenceStore.getInstance().getUserId());

        // Call API to get listened / favourite tracks
        Flowable<GetListenedAndFavoriteTrackAlbumResponse> observable = apiManager.callGetListenAndFavoriteTracksAndAlbum(request);
        DisposableSubscriber<GetListenedAndFavoriteTrackAlbumResponse> observer = new DisposableSubscriber<GetListenedAndFavoriteTrackAlbumResponse>() {
                    @Override
                    public void onNext(GetListenedAndFavoriteTrackAlbumResponse response) {
                        Timber.i(response.getData().toString());
                        saveListenedAndFavoriteData(response.getData());
                    }

                    @Override
                    public void onError(Throwable e) {
                        // An error ends here without navigating home, so after a successful login
                        // the user remains on this screen.
                        handleError(e);
                    }

                    @Override
                    public void onComplete() {

                    }
                };
        observable.subscribeWith(observer);
        mCompositeDisposable.add(observer);
    }

    private void saveListenedAndFavoriteData(GetListenedAndFavoriteTrackAlbumData data) {

        // A null payload skips every save but still sets the flag and goes home.
        if (data != null) {

            DatabaseManager dbManager = new DatabaseManager();

            // Save Listened Tracks
            if (data.getListenedTracks() != null) {
                String userId = PreferenceStore.getInstance().getUserId();
                dbManager.saveListenedTracks(userId, data.getListenedTracks());
                // Listened ids are written to the database and also marked on the AudioPlayer
                // singleton.
                AudioPlayer.getInstance().markIdsListened(data.getListenedTracks());
            }

            // Save Favourite Tracks
            if (data.getFavouriteTracks() != null) {
                String userId = PreferenceStore.getInstance().getUserId();
                dbManager.saveFavouriteTrackIds(userId, data.getFavouriteTracks());
            }

            // Save Favourite Albums
            if (data.getFavoritePlaylists() != null) {
                String userId = PreferenceStore.getInstance().getUserId();
                dbManager.saveFavouriteAlbums(userId, data.getFavoritePlaylists());
            }

            // Save Pinned Playlists
            if (data.getPinnedPlaylists() != null) {
                String userId = PreferenceStore.getInstance().getUserId();
                dbManager.savePlaylistsForUser(data.getPinnedPlaylists(), userId);
            }
        }
        // Set whether or not any data came back; this method is reached only from a successful
        // fetch.
        prefUtils.setBoolean("is_user_data_got_success_once", true);

        // Navigate to Home
        navigateToHome();
    }

    private void logUserSignup() {
        // The map is empty, so the event carries no parameters.
        HashMap<String, String> map = new HashMap<>();
        analyticsHelper.logAnalyticsEvent("event_user_signup",map);
    }

    private void logUserLogin() {
        HashMap<String, String> map = new HashMap<>();
        analyticsHelper.logAnalyticsEvent("event_user_login",map);
    }

    private void logOtpError(String error) {
        Map<String, String> params = new HashMap<>();
        // Records the failure message together with the number the code was sent to.
        params.put("otp_error", error);
        params.put("country_code", countryCode);
        params.put("mobile_number",mobileNumber);
        analyticsHelper.logAnalyticsEvent("event_otp_issue", params);
    }

    private void logMobileNumberChanged() {
        Map<String, String> params = new HashMap<>();
        params.put("old_number", oldMobileNumber);
        // The new number is logged with its country code, while the old one is logged as passed in
        // the old_mobile_number extra, or empty if that extra was absent.
        params.put("new_number",countryCode + mobileNumber);
        analyticsHelper.logAnalyticsEvent("event_mobile_number_changed",params);
    }

    //CHANGE MOBILE NUMBER
    private void changeMobileNumber() {
        showLoader();
        ChangeNumberRequest request = new ChangeNumberRequest();
        request.setUserId(PreferenceStore.getInstance().getUserId());
        request.setCountryCode(countryCode);
        // Sends the number both with and without the country code, matching the two fields later
        // updated in local storage.
        request.setPhoneNumberWithCountryCode(countryCode + mobileNumber);
        request.setPhoneNumberWithOutCountryCode(mobileNumber);
        Flowable<BaseResponse> observable = apiManager.callChangeNumber(request);
        DisposableSubscriber<BaseResponse> observer = new DisposableSubscriber<BaseResponse>() {
                    @Override
                    public void onNext(BaseResponse baseResponse) {
                        hideLoader();

                        // Update user data
                        PreferenceStore pref = PreferenceStore.getInstance();
                        // Reads the stored user, updates both phone fields and writes the user
                        // back; this relies on user data having been stored earlier.
                        LoginData loginData = pref.getUserData();
                        loginData.setPhoneNumberWithCountryCode(countryCode + mobileNumber);
                        loginData.setPhoneNumberWithOutCountryCode(mobileNumber);
                        pref.storeUserData(loginData);
                        logMobileNumberChanged();
                        Intent intent = new Intent();
                        intent.putExtra("result", baseResponse.getMessage());
                        // The server message is returned to the caller under the "result" extra.
                        setResult(Activity.RESULT_OK, intent);

                        // Finish activity
                        finish();
                    }

                    @Override
                    public void onError(Throwable e) {
                        hideLoader();
                        handleError(e);
                    }

                    @Override
                    public void onComplete() {
                    }
                };
        observable.subscribeWith(observer);
        mCompositeDisposable.add(observer);
    }

}
