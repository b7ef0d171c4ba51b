/*
 * Base of every screen. onCreate injects the shared members from a ViewComponent built on the
 * application's AppComponent. onStart and onStop register and unregister the screen on the event
 * bus and for connectivity broadcasts. onDestroy dismisses the loader, clears pending Rx work and
 * drops queued handler messages. Subclasses also get one reusable loading dialog, snackbar and
 * alert messages, keyboard hiding, a double-click guard, and fragment transactions tagged by class
 * name.
 */
package com.library.ui.base;

import android.app.Dialog;
import android.content.IntentFilter;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.SystemClock;
import android.view.View;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.ProgressBar;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import com.google.android.material.snackbar.Snackbar;
import com.library.General;
import com.library.di.component.DaggerViewComponent;
import com.library.util.common.Consts;
import com.library.util.network.NetworkChangeReceiver;
import com.squareup.otto.Bus;

import io.reactivex.disposables.CompositeDisposable;

import javax.inject.Inject;

/**
 * Base of every screen: gets its members from a ViewComponent, is registered on the bus and
 * receives connectivity changes while started, and offers the loader, messages, keyboard, click
 * guard and fragment helpers.
 */
public abstract class BaseActivity extends AppCompatActivity {

    /**
     * Each of these is filled by the inject call in onCreate, so none of them can be used before
     * that call.
     */
    @Inject
    protected CompositeDisposable mCompositeDisposable;
    @Inject
    protected Bus mBus;
    @Inject
    protected NetworkChangeReceiver mNetworkChangeReceiver;
    @Inject
    protected InputMethodManager mInputMethodManager;
    @Inject
    protected Handler mSafeHandler;

    /**
     * Created on the first showLoader call and reused after that, so one screen never stacks two
     * loaders.
     */
    private Dialog loader;
    /**
     * The time of the last accepted click, in elapsedRealtime milliseconds. It starts at 0, so the
     * first click after boot time has passed is accepted.
     */
    private long lastClickTime;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Injection runs before super.onCreate because that call restores saved fragments, which
        // may already call into these members. It relies on General.onCreate having built the
        // AppComponent.
        DaggerViewComponent.builder()
                .appComponent(General.getInstance().getAppComponent())
                .build()
                .inject(this);
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Registration happens in onStart and removal in onStop, so the bus and the receiver reach
        // the screen only while it is visible. Each unregister has a matching earlier register.
        mBus.register(this);
        registerReceiver(mNetworkChangeReceiver, new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
    }

    @Override
    protected void onStop() {
        // Undone in reverse order, before super.onStop.
        unregisterReceiver(mNetworkChangeReceiver);
        mBus.unregister(this);
        super.onStop();
    }

    @Override
    protected void onDestroy() {
        // Dismissed before the window is destroyed, so a showing dialog is not left attached to a
        // dead activity.
        hideLoader();
        // clear disposes of every pending subscription, so no result arrives after destruction.
        // The container can still be used.
        mCompositeDisposable.clear();
        // A null token removes every pending callback and message posted on this handler.
        mSafeHandler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }

    public void showLoader() {
        // Does nothing once the screen is finishing, because a dialog shown then would outlive its
        // window.
        if (isFinishing()) {
            return;
        }
        if (loader == null) {
            loader = new Dialog(this);
            loader.requestWindowFeature(Window.FEATURE_NO_TITLE);
            loader.setContentView(new ProgressBar(this));
            // Not cancellable, so Back does not close it; only hideLoader does.
            loader.setCancelable(false);
            if (loader.getWindow() != null) {
                // A transparent background, so only the spinner shows.
                loader.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            }
        }
        if (!loader.isShowing()) {
            loader.show();
        }
    }

    public void hideLoader() {
        // Does nothing if the loader was never created or is already hidden, so it can be called
        // freely, as onDestroy does.
        if (loader != null && loader.isShowing()) {
            loader.dismiss();
        }
    }

    public void showError(String message) {
        // Shown on the content root, so it works on any layout.
        Snackbar.make(findViewById(android.R.id.content), message, Snackbar.LENGTH_LONG).show();
    }

    public void showAlert(String message) {
        if (isFinishing()) {
            return;
        }
        // The OK button has no listener, so pressing it only closes the dialog.
        new AlertDialog.Builder(this)
                .setMessage(message)
                .setPositiveButton(android.R.string.ok, null)
                .show();
    }

    public void hideKeyBoard(View view) {
        // A null view does nothing. Otherwise the keyboard tied to that view's window is hidden.
        if (view != null) {
            mInputMethodManager.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }

    /**
     * True for a click that follows the previous accepted one within MIN_TIME_BETWEEN_CLICKS.
     */
    public boolean isClickDisabled() {
        long now = SystemClock.elapsedRealtime();
        // Only accepted clicks move lastClickTime. With a 500 ms gap, clicks at t, t+300 and t+600
        // give false, true and false, because the third is measured from t and not from the
        // rejected click.
        if (now - lastClickTime < Consts.Delays.MIN_TIME_BETWEEN_CLICKS) {
            return true;
        }
        lastClickTime = now;
        return false;
    }

    public void addFragment(Fragment fragment, int containerId, boolean addToBackStack) {
        // The tag and the back stack name are both the fragment's simple class name, so two
        // fragments of the same class share one tag.
        commit(getSupportFragmentManager().beginTransaction().add(containerId, fragment, tagOf(fragment)),
                fragment, addToBackStack);
    }

    public void replaceFragment(Fragment fragment, int containerId, boolean addToBackStack) {
        commit(getSupportFragmentManager().beginTransaction().replace(containerId, fragment, tagOf(fragment)),
                fragment, addToBackStack);
    }

    /**
     * enter and exit play for this transaction; popEnter and popExit play when the entry is popped
     * from the back stack.
     */
    public void addFragmentWithAnim(Fragment fragment, int containerId, boolean addToBackStack,
                                    int enter, int exit, int popEnter, int popExit) {
        // The animations are set before add because they apply only to operations added after them
        // in the same transaction.
        commit(getSupportFragmentManager().beginTransaction()
                        .setCustomAnimations(enter, exit, popEnter, popExit)
                        .add(containerId, fragment, tagOf(fragment)),
                fragment, addToBackStack);
    }

    private static String tagOf(Fragment fragment) {
        return fragment.getClass().getSimpleName();
    }

    private static void commit(FragmentTransaction transaction, Fragment fragment, boolean addToBackStack) {
        if (addToBackStack) {
            // The back stack entry is named after the fragment class, so popBackStack can find it
            // by that name.
            transaction.addToBackStack(tagOf(fragment));
        }
        // A plain commit, so calling it after the activity has saved its state throws
        // IllegalStateException.
        transaction.commit();
    }
}
