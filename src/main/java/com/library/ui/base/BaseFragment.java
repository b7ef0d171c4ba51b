/*
 * Base fragment that pulls its dependencies from a fresh ViewComponent on attach. It ties bus
 * registration to start/stop and drops pending work when its view goes away. Loader, message,
 * keyboard, click-guard and fragment-transaction calls go to the hosting BaseActivity. If the host
 * is not a BaseActivity, those calls do nothing and isClickDisabled reports false. The injected
 * fields are null until onAttach has run, so no lifecycle method below may touch them earlier.
 */
package com.library.ui.base;

import android.content.Context;
import android.os.Handler;
import android.view.View;

import androidx.fragment.app.Fragment;

import com.library.General;
import com.library.di.component.DaggerViewComponent;
import com.squareup.otto.Bus;

import io.reactivex.disposables.CompositeDisposable;

import javax.inject.Inject;

/**
 * Base of every fragment: gets its members from a ViewComponent when attached, is registered on
 * the bus while started, and hands loader, messages, keyboard, click guard and fragment
 * transactions to its BaseActivity.
 */
public abstract class BaseFragment extends Fragment {

    @Inject
    protected CompositeDisposable mCompositeDisposable;
    @Inject
    protected Bus mBus;
    @Inject
    protected Handler mSafeHandler;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Injection runs after super.onAttach, and every attach builds a new component. The fields
        // are therefore filled before onStart uses mBus.
        DaggerViewComponent.builder()
                .appComponent(General.getInstance().getAppComponent())
                .build()
                .inject(this);
    }

    @Override
    public void onStart() {
        super.onStart();
        // Registering in onStart and unregistering in onStop keeps exactly one unregister for each
        // register. Subscriber methods only receive events while the fragment is started.
        mBus.register(this);
    }

    @Override
    public void onStop() {
        // Unregistering before super.onStop means no event is delivered while the fragment is
        // being stopped.
        mBus.unregister(this);
        super.onStop();
    }

    @Override
    public void onDestroyView() {
        // clear disposes every subscription but leaves the container usable, so a view created
        // later can add new ones.
        mCompositeDisposable.clear();
        // A null token removes every pending callback and message on this handler, so no posted
        // work runs against the destroyed view.
        mSafeHandler.removeCallbacksAndMessages(null);
        super.onDestroyView();
    }

    private BaseActivity getBaseActivity() {
        // Yields null when the fragment is detached (getActivity is null) or when the host is some
        // other Activity type. Every delegating method below checks for that null first.
        return getActivity() instanceof BaseActivity ? (BaseActivity) getActivity() : null;
    }

    public void showLoader() {
        if (getBaseActivity() != null) {
            getBaseActivity().showLoader();
        }
    }

    public void hideLoader() {
        if (getBaseActivity() != null) {
            getBaseActivity().hideLoader();
        }
    }

    public void showError(String message) {
        if (getBaseActivity() != null) {
            getBaseActivity().showError(message);
        }
    }

    public void showAlert(String message) {
        if (getBaseActivity() != null) {
            getBaseActivity().showAlert(message);
        }
    }

    public void hideKeyBoard(View view) {
        if (getBaseActivity() != null) {
            getBaseActivity().hideKeyBoard(view);
        }
    }

    public boolean isClickDisabled() {
        // Reports false, meaning clicks are allowed, when there is no BaseActivity host to ask.
        return getBaseActivity() != null && getBaseActivity().isClickDisabled();
    }

    public void addFragment(Fragment fragment, int containerId, boolean addToBackStack) {
        if (getBaseActivity() != null) {
            getBaseActivity().addFragment(fragment, containerId, addToBackStack);
        }
    }

    public void replaceFragment(Fragment fragment, int containerId, boolean addToBackStack) {
        if (getBaseActivity() != null) {
            getBaseActivity().replaceFragment(fragment, containerId, addToBackStack);
        }
    }

    public void addFragmentWithAnim(Fragment fragment, int containerId, boolean addToBackStack,
                                    int enter, int exit, int popEnter, int popExit) {
        if (getBaseActivity() != null) {
            getBaseActivity().addFragmentWithAnim(fragment, containerId, addToBackStack, enter, exit, popEnter, popExit);
        }
    }
}
