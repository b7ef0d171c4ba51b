/*
 * Launch screen that decides where the user goes next. It resets the saved list filter; when
 * online, it fetches app metadata, stores it and compares the published app version with this
 * build before routing, sending a user with no stored id to login and anyone else to the main
 * screen. When offline, it opens the main screen in offline mode only if both metadata and a user
 * id are already stored, and otherwise waits on a retry snackbar. Retry buttons rerun the metadata
 * fetch, and returning from the store page reruns the version check.
 */
package com.talleria.brahmavidya.common.activity;

import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import com.talleria.brahmavidya.authentication.activity.LoginActivity;
import com.talleria.brahmavidya.common.dialog.ConfirmDialog;
import com.talleria.brahmavidya.home.activity.MainActivity;
import com.google.android.material.snackbar.Snackbar;
import com.google.firebase.iid.FirebaseInstanceId;
import com.library.api.response.metadata.DefaultSettings;
import com.library.api.response.metadata.MetaDataData;
import com.library.api.response.metadata.MetaDataResponse;
import com.library.util.storage.PreferenceStore;

import io.reactivex.Flowable;
import io.reactivex.subscribers.DisposableSubscriber;

import java.net.ConnectException;
import java.util.HashMap;

import org.baps.akshar_amrutam.R;
import timber.log.Timber;

public class SplashActivity extends AppBaseActivity {

    /**
     * Set on each successful metadata fetch and null until then; onActivityResult skips the
     * version check while it is null.
     */
    private DefaultSettings defaultSettings = null;

    private void logSplashEvent() {
        HashMap<String, String> params = new HashMap<>();
        analyticsHelper.logAnalyticsEvent("event_splash", params);
    }

    private void loadMetaData() {
        // The Firebase push token is requested on every fetch, retries included, and stored
        // whenever it arrives, whether or not the metadata call succeeds.
        FirebaseInstanceId.getInstance().getInstanceId().addOnSuccessListener(instanceIdResult -> {
            String newToken = instanceIdResult.getToken();
            Timber.e("FCM token received");
            PreferenceStore.getInstance().storeDeviceToken(newToken);
        });

        Flowable<MetaDataResponse> observable = apiManager.callMetaData();
        DisposableSubscriber<MetaDataResponse> observer = new DisposableSubscriber<MetaDataResponse>() {

            @Override
            public void onNext(MetaDataResponse metaDataResponse) {
                // Metadata is stored before the version check so the cached copy is there for
                // offline launches and for logout, which keeps it.
                PreferenceStore preferenceStore = PreferenceStore.getInstance();
                MetaDataData metaDataData = metaDataResponse.getData();
                preferenceStore.storeMetaData(metaDataData);
                defaultSettings = metaDataData.getDefaultSettings();
                checkForceUpdate(defaultSettings);
            }

            @Override
            public void onError(Throwable e) {
                handleError(e);
                if (e instanceof ConnectException) {
                    Snackbar snackbar = Snackbar.make(getRootView(), getString(R.string.error_internet_connection), Snackbar.LENGTH_INDEFINITE);
                    snackbar.setActionTextColor(Color.RED);
                    snackbar.setAction(getString(R.string.action_retry), v -> onRetryInternetClicked(v));
                    snackbar.show();

                } else {
                    Snackbar snackbar = Snackbar.make(getRootView(), getString(R.string.something_went_wrong), Snackbar.LENGTH_INDEFINITE);
                    snackbar.setActionTextColor(Color.RED);
                    snackbar.setAction(getString(R.string.action_retry), v -> onRetryErrorClicked(v));
                    snackbar.show();
                }
            }

            @Override
            public void onComplete() {

            }
        };
        observable.subscribeWith(observer);
        mCompositeDisposable.add(observer);
    }

    /**
     * All three retry handlers do the same thing, which is to fetch metadata again.
     */
    private void onRetryClicked(View v) {
        loadMetaData();
    }

    private void onRetryErrorClicked(View v) {
        loadMetaData();
    }

    private void onRetryInternetClicked(View v) {
        loadMetaData();
    }

    /**
     * When the published version is higher, shows a dialog whose negative label is empty if force
     * update is set and cancel otherwise; cancel continues to navigation as if no update were
     * needed. Otherwise navigation happens straight away.
     */
    private void checkForceUpdate(DefaultSettings defaultSettings) {
        // offer the update when the published version is newer than this build (37)
        if (37L < defaultSettings.getAndroidAppVersion()) {
            new ConfirmDialog().showDialog(SplashActivity.this, getString(R.string.msg_force_update_app), getString(R.string.action_update), defaultSettings.isAndroidForceUpdate() ? "" : getString(R.string.action_cancel), new ConfirmDialog.ConfirmListener() {
                @Override
                public void onNegativeClick() {
                    navigateAfterLogin(PreferenceStore.getInstance().getUserId());
                }

                @Override
                public void onPositiveClick() {
                    // Tries the store app's market URI first and opens the store web page if no
                    // activity handles it. Request code 101 brings control back to
                    // onActivityResult.
                    final String appPackageName = getPackageName();
                    try {
                        startActivityForResult(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + appPackageName)), 101);
                    } catch (android.content.ActivityNotFoundException anfe) {
                        startActivityForResult(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + appPackageName)), 101);
                    }
                }
            });
        } else {
            navigateAfterLogin(PreferenceStore.getInstance().getUserId());
        }

    }

    private void navigateAfterLogin(String userId) {
        // TextUtils.isEmpty treats null and empty alike, so a missing user id also leads to login;
        // finish keeps back from returning to the splash.
        if (TextUtils.isEmpty(userId)) {
            startActivity(new Intent(SplashActivity.this, LoginActivity.class));
        } else {
            startActivity(new Intent(SplashActivity.this, MainActivity.class));
        }
        finish();
    }

    protected void startSplashFlow() {
        logSplashEvent();
        PreferenceStore preferenceStore = PreferenceStore.getInstance();
        // Saved filter state is reset on each launch.
        prefUtils.setObject("filter_data", null);
        prefUtils.setBoolean("is_filter_applied", false);
        if (networkUtils.isConnected()) {
            loadMetaData();
        } else {
            // An offline launch needs both cached metadata and a user id; -2 is
            // Snackbar.LENGTH_INDEFINITE, so the bar stays until retry is tapped.
            if (preferenceStore.getMetaData() == null || TextUtils.isEmpty(preferenceStore.getUserId())) {
                Snackbar snackbar = Snackbar.make(getRootView(), getString(R.string.error_internet_connection), -2);
                snackbar.setActionTextColor(Color.RED);
                snackbar.setAction(getString(R.string.action_retry), v -> onRetryClicked(v));
                snackbar.show();
            } else {
                Intent intent = new Intent(SplashActivity.this, MainActivity.class);
                intent.putExtra("is_offline", true);
                startActivity(intent);
                finish();
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Coming back from the store page repeats the check with the settings from the last fetch,
        // so the dialog appears again while this build is still older.
        if (defaultSettings != null) {
            checkForceUpdate(defaultSettings);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        startSplashFlow();
    }
}
