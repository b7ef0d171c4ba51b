/*
 * Abstract base for the app's activities that turns failed API calls into user-facing messages and
 * handles loss of the session. Shared helpers come from the component held by General and are
 * fixed when the activity is constructed. Any RxJava failure goes through handleError, which picks
 * a message by exception type. HTTP 401 and 403 open a single non-cancelable dialog whose OK
 * button calls logout. Logout stops downloads and playback, clears the preference store except the
 * device token and metadata, and restarts at the login screen. checkNumber shows the request
 * pattern: show the loader, subscribe, track the subscriber in mCompositeDisposable, and send
 * errors to handleError.
 */
package com.talleria.brahmavidya.common.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;

import androidx.appcompat.app.AlertDialog;

import com.talleria.brahmavidya.authentication.activity.LoginActivity;
import com.talleria.brahmavidya.playlist.BasePlaylistFragment;
import com.talleria.brahmavidya.player.service.PlaybackService;
import com.talleria.brahmavidya.profile.download.DownloadManager;
import com.talleria.brahmavidya.profile.download.DownloadService;
import com.library.General;
import com.library.api.ApiManager;
import com.library.api.CustomApiError;
import com.library.api.HttpError;
import com.library.api.NoDataError;
import com.library.api.request.authentication.CheckNumberRequest;
import com.library.api.response.authentication.CheckNumberResponse;
import com.library.api.response.metadata.MetaDataData;
import com.library.helper.MasterGson;
import com.library.helper.analytics_helper.AnalyticsHelper;
import com.library.ui.base.BaseActivity;
import com.library.util.common.CommonUtils;
import com.library.util.common.Consumer;
import com.library.util.network.NetworkUtils;
import com.library.util.permission.PermissionUtils;
import com.library.util.preference.PrefUtils;
import com.library.util.storage.PreferenceStore;
import com.library.util.validation.ValidationUtils;

import io.reactivex.Flowable;
import io.reactivex.subscribers.DisposableSubscriber;

import java.net.ConnectException;
import java.net.HttpURLConnection;

import org.baps.akshar_amrutam.R;

import retrofit2.HttpException;
import timber.log.Timber;

public abstract class AppBaseActivity extends BaseActivity {

    /**
     * Common variables
     */
    protected final ValidationUtils validationUtils = General.getInstance().getAppComponent().provideValidationUtils();
    protected final NetworkUtils networkUtils = General.getInstance().getAppComponent().provideNetworkUtils();
    protected final ApiManager apiManager = General.getInstance().getAppComponent().provideApiManager();
    protected final AnalyticsHelper analyticsHelper = General.getInstance().getAppComponent().provideAnalyticsHelper();
    protected final PermissionUtils permissionUtils = General.getInstance().getAppComponent().providePermissionUtils();
    protected final PrefUtils prefUtils;
    private final MasterGson masterGson;
    /**
     * Kept so showSessionDialog can tell whether a session dialog is already on screen.
     */
    private AlertDialog dialog;
    /**
     * Text for the next session dialog; handleHttpError sets it just before calling
     * showSessionDialog.
     */
    private String dialogMessage = "";
    public BasePlaylistFragment.FragmentHost playerState;

    public AppBaseActivity() {
        General.getInstance().getAppComponent().provideDateTimeUtils();
        prefUtils = General.getInstance().getAppComponent().providePrefUtils();
        masterGson = General.getInstance().getAppComponent().provideMasterGson();
    }

    /**
     * Shows the error text carried by the CustomApiError rather than its exception message, which
     * is only logged.
     */
    private void handleCustomError(CustomApiError error) {
        Timber.e(error, "handleCustomError() called \nmessage : %s ", error.getMessage());
        showError(error.getError());
    }

    /**
     * Chooses the reaction by status code: 401 and 403 end the session through the dialog, 400
     * shows the server's message, and every other code shows the generic message even when the
     * body had one. For example, a 500 whose body parses to a message still shows
     * something_went_wrong.
     */
    private void handleHttpError(retrofit2.HttpException error) {
        Timber.d("handleHttpError called. \ncode : %d and message : %s", error.code(), error.message());
        int code = error.code();
        String errorMessage = "";
        try {
            // The error body is parsed for a server message. If it cannot be read or parsed,
            // the generic message is used instead.
            HttpError httpError = masterGson.createPOJOFromString(error.response().errorBody().string(), HttpError.class);
            errorMessage = httpError.getMessage();
        } catch (Exception e) {
            e.printStackTrace();
        }
        // An empty or missing server message falls back to the generic text, so the 403 dialog and
        // the 400 error never show a blank message.
        if (errorMessage == null || errorMessage.isEmpty()) {
            errorMessage = getString(R.string.something_went_wrong);
        }
        switch (code) {
            // A 401 replaces any server message with the invalid access token text.
            case HttpURLConnection.HTTP_UNAUTHORIZED:
                Timber.e("Access Token Error");
                dialogMessage = getString(R.string.msg_invalid_access_token);
                showSessionDialog();
                break;
            case HttpURLConnection.HTTP_FORBIDDEN:
                dialogMessage = errorMessage;
                Timber.e("Invalid User Error" + dialogMessage);
                showSessionDialog();
                break;
            case HttpURLConnection.HTTP_BAD_REQUEST:
                showError(errorMessage);
                break;
            default:
                showError(getString(R.string.something_went_wrong));
                break;
        }
    }

    private void handleNetworkError(ConnectException exception) {
        Timber.d("handleNetworkError() called. \nmessage : %s", exception.getMessage());
        showError(getString(R.string.error_internet_connection));
    }

    private void onDialogConfirm(DialogInterface dialogInterface, int which) {
        logout();
    }

    /**
     * Builds and shows a new dialog only when none is visible, so several calls failing at once
     * produce one dialog; the message set by a call that arrives while one is showing is not
     * displayed.
     */
    private void showSessionDialog() {
        if (dialog == null || !dialog.isShowing()) {
            dialog = new AlertDialog.Builder(this).create();
            // Both the platform and the AppCompat window feature calls are made to drop the title
            // area.
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog.supportRequestWindowFeature(Window.FEATURE_NO_TITLE);
            // Not cancelable, so the OK button, which logs out, is the only way to dismiss it.
            dialog.setCancelable(false);
            dialog.setButton(DialogInterface.BUTTON_POSITIVE, getString(R.string.action_ok), (dialogInterface, which) -> onDialogConfirm(dialogInterface, which));
            dialog.setMessage(dialogMessage);
            dialog.show();
        }
    }

    /**
     * Sends the mobile number to the check-number API and passes each response to the consumer, if
     * one was given. On failure the loader is hidden and the error goes through handleError.
     */
    public void checkNumber(String mobileNumber, Consumer<CheckNumberResponse> consumer) {
        showLoader();
        CheckNumberRequest checkNumberRequest = new CheckNumberRequest();
        checkNumberRequest.setMobileNumber(mobileNumber);
        Flowable<CheckNumberResponse> observable = apiManager.callCheckNumber(checkNumberRequest);
        DisposableSubscriber<CheckNumberResponse> observer = new DisposableSubscriber<CheckNumberResponse>() {
            @Override
            public void onNext(CheckNumberResponse checkNumberResponse) {
                if (consumer != null) {
                    consumer.accept(checkNumberResponse);
                }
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
        // Adding the subscriber to the inherited composite lets it be disposed together with the
        // activity's other subscriptions.
        mCompositeDisposable.add(observer);
    }

    public BasePlaylistFragment.FragmentHost getPlayerState() {
        return playerState;
    }

    /**
     * Returns the content root view, used to anchor snackbars.
     *
     * @return view
     */
    protected View getRootView() {
        // android.R.id.content is the container that holds the layout set with setContentView.
        return getWindow().getDecorView().findViewById(android.R.id.content);
    }

    /**
     * Dispatches by exception type: ConnectException gives the internet message, retrofit's
     * HttpException goes to handleHttpError, CustomApiError shows its own text, NoDataError shows
     * nothing, and anything else shows the generic message.
     */
    public void handleError(Throwable error) {
        if (error instanceof ConnectException) {
            handleNetworkError(((ConnectException) error));
        } else if (error instanceof HttpException) {
            handleHttpError(((HttpException) error));
        } else if (error instanceof CustomApiError) {
            handleCustomError(((CustomApiError) error));
        } else if (!(error instanceof NoDataError)) {
            showError(getString(R.string.something_went_wrong));
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    /**
     * Stops downloads, the download and playback services and all notifications before touching
     * stored data.
     */
    public void logout() {
        DownloadManager.getInstance().stopDownloading();
        stopService(new Intent(AppBaseActivity.this, DownloadService.class));
        stopService(new Intent(AppBaseActivity.this, PlaybackService.class));
        CommonUtils.clearAllNotification(AppBaseActivity.this);
        PreferenceStore instance = PreferenceStore.getInstance();
        // The device token and metadata are read before clear and written back after it, so these
        // two values are kept across logout.
        String token = instance.getDeviceToken();
        MetaDataData metaData = instance.getMetaData();
        instance.clear();
        instance.storeDeviceToken(token);
        instance.storeMetaData(metaData);
        Intent intent = new Intent(this, LoginActivity.class);
        // NEW_TASK with CLEAR_TASK empties the task, leaving the login screen as its only
        // activity; finish ends this one as well.
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK | Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
        startActivity(intent);
        finish();
    }

    /**
     * Opens a chooser for a plain-text email addressed to the contact email from stored metadata,
     * with the user id in the body; if no app can handle it, an alert is shown instead.
     */
    public void sendFeedbackEmail() {
        Intent emailIntent = new Intent(Intent.ACTION_SEND);
        emailIntent.setType("text/plain");
        emailIntent.putExtra(Intent.EXTRA_EMAIL, new String[]{PreferenceStore.getInstance().getMetaData().getDefaultSettings().getContactEmail()});
        emailIntent.putExtra(Intent.EXTRA_SUBJECT, "Contact Us");
        emailIntent.putExtra(Intent.EXTRA_TEXT, String.format("Feedback form from user %s", PreferenceStore.getInstance().getUserId()));

        try {
            startActivity(Intent.createChooser(emailIntent, "Send mail..."));
        } catch (android.content.ActivityNotFoundException ex) {
            showAlert("There is no email client installed.");
        }
    }
}
