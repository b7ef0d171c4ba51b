/*
 * Shows a contact page with three parts: an HTML message passed in as a fragment argument, the
 * signed-in user's first and last name in read-only fields, and a description box whose text is
 * sent to the server. newInstance stores the message in the arguments and onCreateView reads it
 * back. populateFields runs later from onActivityCreated, after ButterKnife has bound the views.
 * Tapping submit trims and validates the description, then sendContactUs posts it with the stored
 * user id. On success the field is cleared and the screen closes through a back press.
 */
package com.talleria.brahmavidya.settings.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.talleria.brahmavidya.playlist.BasePlaylistFragment;
import com.library.api.request.settings.ContactUsRequest;
import com.library.api.response.authentication.LoginData;
import com.library.api.response.base.BaseResponse;
import com.library.ui.widget.CustomEditText;
import com.library.util.storage.PreferenceStore;

import io.reactivex.Flowable;
import io.reactivex.subscribers.DisposableSubscriber;

import org.baps.akshar_amrutam.R;

public class ContactUsFragment extends BasePlaylistFragment {

    @BindView(R.id.wv_contact_us)
    WebView wvContactUs;

    @BindView(R.id.et_first_name)
    CustomEditText etFirstName;

    @BindView(R.id.et_last_name)
    CustomEditText etLastName;

    @BindView(R.id.et_description)
    CustomEditText etDescription;

    private Unbinder unbinder;
    /**
     * HTML shown in wvContactUs. It is read from the "contact_us" argument and stays null if the
     * fragment has no arguments or the key is absent.
     */
    private String contactMessage;

    /**
     * Shows the loader before the request, and each outcome hides it again. onNext also shows the
     * success text, clears the description and leaves the screen. onError passes the failure to
     * handleError.
     */
    private void sendContactUs(String description) {
        showLoader();

        PreferenceStore preferenceStore = PreferenceStore.getInstance();

        ContactUsRequest contactUsRequest = new ContactUsRequest();
        contactUsRequest.setUserId(preferenceStore.getUserId());
        contactUsRequest.setMessage(description);

        Flowable<BaseResponse> apiCall = apiManager.callContactUsToAdmin(contactUsRequest);

        DisposableSubscriber<BaseResponse> disposableObserver = new DisposableSubscriber<BaseResponse>() {
            @Override
            public void onNext(BaseResponse baseResponse) {
                hideLoader();
                showError(getString(R.string.msg_contact_us_api_success));
                etDescription.setText("");
                getActivity().onBackPressed();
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

        apiCall.subscribeWith(disposableObserver);

        // Adding the subscriber to mCompositeDisposable lets it be disposed along with the other
        // subscriptions held there.
        mCompositeDisposable.add(disposableObserver);
    }

    /**
     * Shows one message and returns false on the first failed check, testing emptiness before
     * length. The minimum comes from R.integer.description_min_length and is held in
     * descriptionMaxLength. Example: with a minimum of 10, "" gets the required message, "hello"
     * gets the length message, and a 12-character text passes.
     */
    private boolean validateDescription(String description) {
        int descriptionMaxLength = getResources().getInteger(R.integer.description_min_length);

        if (validationUtils.isFieldEmpty(description)) {
            showError(validationUtils.getRequiredValidationMsg(R.string.description));
            return false;
        } else if (validationUtils.isMinLengthNotSatisfied(description, descriptionMaxLength)) {
            showError(validationUtils.getMinLengthValidationMsg(R.string.description, descriptionMaxLength));
            return false;
        }
        return true;
    }

    /**
     * While the description field has focus, asks the parent not to intercept touches, so gestures
     * reach the field rather than an enclosing scroller. A generic ACTION_SCROLL event hands
     * interception back and is consumed. Every other event returns false, so the field still
     * handles it normally. Without focus nothing changes.
     */
    private boolean onDescriptionTouch(View view, MotionEvent motionEvent) {
        if (etDescription.hasFocus()) {
            view.getParent().requestDisallowInterceptTouchEvent(true);
            switch (motionEvent.getAction() & MotionEvent.ACTION_MASK) {
                case MotionEvent.ACTION_SCROLL:
                    view.getParent().requestDisallowInterceptTouchEvent(false);
                    return true;
                default:
            }
        }
        return false;
    }

    /**
     * The message goes into the arguments Bundle under "contact_us", the key onCreateView reads.
     * That way it survives the system recreating the fragment.
     */
    public static ContactUsFragment newInstance(String contactMessage) {
        Bundle args = new Bundle();
        args.putString("contact_us", contactMessage);

        ContactUsFragment contactUsFragment = new ContactUsFragment();
        contactUsFragment.setArguments(args);

        return contactUsFragment;
    }

    /**
     * Trims before validating, so a description of only spaces counts as empty and the text sent
     * has no leading or trailing blanks.
     */
    private void submitDescription() {
        String description = etDescription.getText().toString().trim();

        if (validateDescription(description)) {
            sendContactUs(description);
        }
    }

    protected void populateFields() {
        wvContactUs.loadData(contactMessage, "text/html", "UTF-8");

        // The name fields are disabled before the stored login data is checked, so they stay
        // read-only even when no user data exists and they are left empty.
        etFirstName.setEnabled(false);
        etLastName.setEnabled(false);

        LoginData loginData = PreferenceStore.getInstance().getUserData();
        if (loginData == null) {
            return;
        }

        etFirstName.setText(loginData.getFirstName());
        etLastName.setText(loginData.getLastName());
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_contact_us, container, false);

        // Binding must come before the touch listener is attached, since etDescription is only set
        // by this call. The returned unbinder is released in onDestroyView.
        unbinder = ButterKnife.bind(this, view);

        Bundle bundle = getArguments();
        if (bundle != null) {
            contactMessage = bundle.getString("contact_us");
        }

        etDescription.setOnTouchListener((View v, MotionEvent event) -> onDescriptionTouch(v, event));

        return view;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // Runs after onCreateView, so the bound views and contactMessage are already in place.
        populateFields();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();

        // Clears the bound view fields and click listeners so the fragment stops holding the
        // destroyed view tree.
        unbinder.unbind();
    }

    @OnClick({R.id.iv_back, R.id.btn_submit})
    public void onViewClicked(View view) {
        // The keyboard is hidden even when isClickDisabled then drops the click.
        hideKeyBoard(view);

        if (isClickDisabled()) {
            return;
        }

        switch (view.getId()) {
            case R.id.iv_back:
                getActivity().onBackPressed();
                break;

            case R.id.btn_submit:
                submitDescription();
                break;

            default:
                break;
        }
    }
}
