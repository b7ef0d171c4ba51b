/*
 * Lets the user edit first name, last name, email, gender, age group and profile picture, then
 * sends them to the server as one multipart request. onActivityCreated builds the two spinner
 * adapters and fills every field from the stored user data. Tapping the picture opens an option
 * dialog whose chosen index goes to onImageOptionSelected, which starts camera or gallery picking
 * through an ImagePickerFragment or marks the picture for removal. The picker callbacks and the
 * remove option set pickedImage and removePicture, which the dialog and the save request read
 * later. Saving validates the trimmed text, uploads, and on a response with data stores it and
 * navigates back.
 */
package com.talleria.brahmavidya.profile.fragment;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.provider.Settings;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.talleria.brahmavidya.listener.adapter.ImageOptionListener;
import com.talleria.brahmavidya.profile.adapter.SelectProfilePictureAdapter;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.CircleCrop;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.library.General;
import com.library.api.request.profile.UpdateProfileRequest;
import com.library.api.response.authentication.LoginData;
import com.library.api.response.authentication.LoginResponse;
import com.library.helper.image_picker.ImagePickerCallback;
import com.library.helper.image_picker.ImagePickerFragment;
import com.library.ui.widget.CustomEditText;
import com.library.ui.widget.CustomTextView;
import com.library.util.file.FileUtils;
import com.library.util.permission.PermissionDeniedException;
import com.library.util.storage.PreferenceStore;

import io.reactivex.Flowable;
import io.reactivex.subscribers.DisposableSubscriber;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import org.baps.akshar_amrutam.R;
import timber.log.Timber;

/**
 * The class should be used to let the user edit the profile details and the profile picture.
 */
public class EditProfileFragment extends BaseProfileFragment implements ImagePickerCallback, ImageOptionListener {

    @BindView(R.id.iv_back)
    AppCompatImageView ivBack;

    @BindView(R.id.tv_toolbar_title)
    CustomTextView tvToolbarTitle;

    /**
     * Also listed in onViewClicked, so tapping the picture opens the image source dialog.
     */
    @BindView(R.id.iv_profile)
    AppCompatImageView ivProfile;

    /**
     * populateProfile selects position 1 for a stored "male", 2 for "female" and 0 for any other
     * non-null value, ignoring case.
     */
    @BindView(R.id.sp_gender)
    Spinner spGender;

    /**
     * Filled from ageGroups, so its positions match the indices searched in populateProfile.
     */
    @BindView(R.id.sp_age_group)
    Spinner spAgeGroup;

    @BindView(R.id.et_first_name)
    CustomEditText etFirstName;

    @BindView(R.id.et_last_name)
    CustomEditText etLastName;

    @BindView(R.id.et_email)
    CustomEditText etEmail;

    /**
     * An instance of {@link Unbinder} should be used to unbind the fields
     * when the view is destroyed.
     */
    private Unbinder unbinder;

    /**
     * FileUtil instance to convert the uri to file
     */
    private FileUtils fileUtils = General.getInstance().getAppComponent().provideFileUtils();

    /**
     * An instance of {@link ImagePickerFragment} to take the image from camera or getting from the gallery.
     * This will provide all the necessary callbacks to handle the flow of image from camera/gallery.
     */
    private ImagePickerFragment imagePicker;

    /**
     * An instance of {@link AlertDialog} required to display the options for the profile picture
     */
    private AlertDialog imagePickerDialog;

    /**
     * Age group options
     */
    private List<String> ageGroups = null;

    /**
     * The options shown in the profile picture dialog.
     */
    private List<String> avatarOptions = new ArrayList<>();

    /**
     * Stored user loaded by populateProfile; saveProfile takes the user id from it.
     */
    private LoginData userData = null;

    /**
     * The dialog to be shown when the required permissions are not provided.
     */
    private AlertDialog permissionDialog = null;

    /**
     * File behind the last picked image; when non-null it is uploaded as the "profilePicture"
     * part, and choosing remove sets it back to null.
     */
    private File pickedImage = null;

    /**
     * Set to true by the remove option and to false when a new image arrives; it is sent as the
     * text "true" or "false" and hides the remove option while true.
     */
    private boolean removePicture = false;

    /**
     * Will be used to track the event of the profile edit in the app.
     */
    private void trackProfileEdited() {

        // The map stays empty, so the event is logged with no parameters.
        HashMap<String, String> params = new HashMap<>();

        // Add event with params to analytics tracker.
        analyticsHelper.logAnalyticsEvent("event_profile_edited", params);
    }

    /**
     * Builds one text/plain part per field and an image part only when pickedImage is set; with no
     * picked image, imagePart stays null and is passed that way to the API call.
     */
    private void submitProfileUpdate(UpdateProfileRequest updateProfileRequest) {
        showLoader();


        // Despite its name this holds a MIME type, used for the image part whatever format the
        // picked file has.
        String extension = "image/jpg";
        RequestBody requestBodyFirstName,requestBodyLastName,requestBodyEmail, requestBodyUserId, requestBodyGender, requestBodyAgeGroup,requestBodyIsProfilePicRemove;
        MultipartBody.Part imagePart = null;

        if (pickedImage != null) {
            RequestBody requestFile = RequestBody.create(MediaType.parse(extension), pickedImage);
            imagePart = MultipartBody.Part.createFormData("profilePicture", pickedImage.getName(), requestFile);
        }

        requestBodyFirstName = RequestBody.create(MediaType.parse("text/plain"), updateProfileRequest.getFirstName());
        requestBodyLastName = RequestBody.create(MediaType.parse("text/plain"), updateProfileRequest.getLastName());
        requestBodyEmail = RequestBody.create(MediaType.parse("text/plain"), updateProfileRequest.getEmail());
        requestBodyUserId = RequestBody.create(MediaType.parse("text/plain"), updateProfileRequest.getUserId());
        requestBodyGender = RequestBody.create(MediaType.parse("text/plain"), updateProfileRequest.getGender());
        requestBodyAgeGroup = RequestBody.create(MediaType.parse("text/plain"), updateProfileRequest.getAgeGroup());
        // Read from the field, not from the request object; both hold the same value because
        // saveProfile copies it from this field.
        requestBodyIsProfilePicRemove = RequestBody.create(MediaType.parse("text/plain"), String.valueOf(removePicture));
        // Argument order puts the user id first, then the names, email, gender, age group, removal
        // flag and image.
        Flowable<LoginResponse> observable = apiManager.callUpdateProfile(
                requestBodyUserId,
                requestBodyFirstName,
                requestBodyLastName,
                requestBodyEmail,
                requestBodyGender,
                requestBodyAgeGroup,
                requestBodyIsProfilePicRemove,
                imagePart);

        DisposableSubscriber<LoginResponse> disposableObserver = new DisposableSubscriber<LoginResponse>() {

            @Override
            public void onNext(LoginResponse loginResponse) {
                // The server message is shown for every response, before checking whether it
                // carries data.
                hideLoader();
                trackProfileEdited();
                showError(loginResponse.getMessage());
                LoginData responseData = loginResponse.getData();

                // Without data the user stays on this screen, with only the message shown.
                if (responseData == null) {
                    return;
                }

                // Replacing the stored user makes later reads of PreferenceStore, including
                // populateProfile, show the updated profile.
                PreferenceStore.getInstance().storeUserData(responseData);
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
        // subscribeWith returns the same subscriber, which is then kept in mCompositeDisposable
        // with the fragment's other subscriptions.
        observable.subscribeWith(disposableObserver);
        mCompositeDisposable.add(disposableObserver);
    }

    /**
     * Checks first name, then last name, then email, and shows only the first failure. With a
     * minimum length of 2, "A" passes the empty check but fails the length check and shows the
     * first-name length message.
     */
    private boolean validateInputs(String firstName, String lastName, String email) {

        int nameMinLength = getResources().getInteger(R.integer.name_min_length);

        if (validationUtils.isFieldEmpty(firstName)) {
            showError(validationUtils.getRequiredValidationMsg(R.string.first_name));
            return false;
        } else if (validationUtils.isMinLengthNotSatisfied(firstName, nameMinLength)) {
            showError(validationUtils.getMinLengthValidationMsg(R.string.hint_first_name, nameMinLength));
            return false;
        }

        if (validationUtils.isFieldEmpty(lastName)) {
            showError(validationUtils.getRequiredValidationMsg(R.string.last_name));
            return false;
        } else if (validationUtils.isMinLengthNotSatisfied(lastName, nameMinLength)) {
            showError(validationUtils.getMinLengthValidationMsg(R.string.hint_last_name, nameMinLength));
            return false;
        }

        // Email is optional: an empty value passes, and only a non-empty invalid one is rejected.
        if (!validationUtils.isFieldEmpty(email) && validationUtils.isEmailInvalid(email)) {
            showError(getString(R.string.error_enter_valid_email));
            return false;
        }

        return true;
    }

    /**
     * Leads the user to the settings page, so that the app permission can be provided.
     *
     * @param dialog The dialog to perform the action upon.
     * @param which  The identifier for the action.
     */
    private void openAppSettings(DialogInterface dialog, int which) {
        // Opens the system details screen for this app's package, identified by a "package:" URI,
        // where permissions can be granted; dialog and which are not used.
        Intent intent = new Intent();
        intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
        Uri uri = Uri.fromParts("package", getActivity().getPackageName(), null);
        intent.setData(uri);
        startActivity(intent);
    }

    /**
     * Dismisses the permission dialog.
     *
     * @param dialog The dialog to perform the action upon.
     * @param which  The identifier for the action.
     */
    private void dismissPermissionDialog(DialogInterface dialog, int which) {
        // Uses the field rather than the dialog argument; both refer to the same dialog when
        // called from its button.
        permissionDialog.dismiss();
    }

    /**
     * Construct an instance of {@link EditProfileFragment}.
     *
     * @return A new instance of {@link EditProfileFragment}.
     */
    public static EditProfileFragment newInstance() {
        // Arguments are empty; the fragment reads everything it shows from PreferenceStore.
        Bundle args = new Bundle();
        EditProfileFragment fragment = new EditProfileFragment();
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * The request is built before validation, but nothing is sent if validation fails.
     */
    private void saveProfile() {
        String firstName = etFirstName.getText().toString().trim();
        String lastName = etLastName.getText().toString().trim();
        String email = etEmail.getText().toString().trim();

        UpdateProfileRequest updateProfileRequest = new UpdateProfileRequest();
        updateProfileRequest.setUserId(userData.getId());
        updateProfileRequest.setFirstName(firstName);
        updateProfileRequest.setLastName(lastName);
        updateProfileRequest.setEmail(email);
        // The spinner's displayed string is sent as the value, not its position.
        updateProfileRequest.setGender(spGender.getSelectedItem().toString());
        updateProfileRequest.setAgeGroup(spAgeGroup.getSelectedItem().toString());
        updateProfileRequest.setIsProfilePicRemove(removePicture);

        if (!validateInputs(firstName, lastName, email)) {
            return;
        }

        submitProfileUpdate(updateProfileRequest);

    }

    /**
     * Shows the dialog with the options to get image either from camera or from gallery.
     */
    private void showImageSourceDialog() {

        // The list is reused on each opening, so it is cleared first; the insertion order fixes
        // the indices 0 camera, 1 gallery, 2 remove that onImageOptionSelected switches on.
        avatarOptions.clear();
        avatarOptions.add(getString(R.string.action_camera));
        avatarOptions.add(getString(R.string.action_gallery));

        // Remove is offered only when there is a picked image or a stored picture URL, and the
        // picture has not already been marked for removal.
        if (pickedImage != null || !TextUtils.isEmpty(PreferenceStore.getInstance().getUserData().getProfilePicture())) {
            // if there is a picture, then give the user
            // an option to remove it.
            if (!removePicture) {
                avatarOptions.add(getString(R.string.action_remove));
            }
        }

        // A new picker replaces the previous one on every opening; onActivityResult and
        // onRequestPermissionsResult forward to whichever picker was created last.
        imagePicker = ImagePickerFragment.newInstance(this);

        // Set the options to crop the image from the picker.
        imagePicker.setCropEnabled(true);
        // A 500 by 500 ratio makes the crop square.
        imagePicker.setCropAspectRatio(500, 500);
        imagePicker.setCropType(100);
        imagePicker.disableRotationWhileCropping(false);
        imagePicker.disableFlipWhileCropping(false);

        // While the dialog is showing nothing is rebuilt; otherwise a new dialog with a new
        // adapter over avatarOptions is created.
        if (imagePickerDialog == null || !imagePickerDialog.isShowing()) {
            // Build the dialog with the list of options.
            AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
            // Reuses the playlist dialog layout, taking its list and title views for the picture
            // options.
            View layout = getLayoutInflater().inflate(R.layout.dialog_add_to_playlist, null);
            RecyclerView rv_playlist = layout.findViewById(R.id.rv_playlist);
            CustomTextView tv_title = layout.findViewById(R.id.tv_title);
            tv_title.setText(getString(R.string.title_profile_picture));
            SelectProfilePictureAdapter adapter = new SelectProfilePictureAdapter(getActivity(), avatarOptions, this);
            rv_playlist.setLayoutManager(new LinearLayoutManager(getActivity(), RecyclerView.VERTICAL, false));
            rv_playlist.setAdapter(adapter);
            builder.setView(layout);
            imagePickerDialog = builder.create();
            // Both calls request no title bar, one for the platform window and one for the
            // AppCompat dialog.
            imagePickerDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            imagePickerDialog.supportRequestWindowFeature(Window.FEATURE_NO_TITLE);
            imagePickerDialog.setCancelable(true);
            imagePickerDialog.show();
        }
    }

    private void populateProfile() {
        // With no stored user the method returns early, leaving every field as the layout defines
        // it.
        userData = PreferenceStore.getInstance().getUserData();
        if (userData == null) return;

        Glide.with(this)
                .load(userData.getProfilePicture())
                .placeholder(R.drawable.ic_profile_place_holder)
                .transform(new CircleCrop(), new RoundedCorners(getResources().getDimensionPixelSize(R.dimen.profile_radius)))
                .into(ivProfile);

        etFirstName.setText(userData.getFirstName());
        etLastName.setText(userData.getLastName());
        etEmail.setText(userData.getEmail());

        if (userData.getGender() != null) {
            if (userData.getGender().equalsIgnoreCase("male")) {
                spGender.setSelection(1);
            } else if (userData.getGender().equalsIgnoreCase("female")) {
                spGender.setSelection(2);
            } else {
                spGender.setSelection(0);
            }
        }

        // Stays 0 when the age group is null or matches no entry; a stored value equal to the
        // third entry, ignoring case, selects position 2.
        int selectedPositionForAgeGroup = 0;
        if (userData.getAgeGroup() != null) {
            // Needs ageGroups filled, which setupViews does before calling this method.
            for (int i = 0; i < ageGroups.size(); i++) {
                if (userData.getAgeGroup().equalsIgnoreCase(ageGroups.get(i))) {
                    selectedPositionForAgeGroup = i;
                    break;
                }
            }
        }
        spAgeGroup.setSelection(selectedPositionForAgeGroup);
    }

    /**
     * Shows the dialog when the required permissions are denied by the user.
     *
     * @param message The message body to be shown to the user
     */
    private void showPermissionDeniedDialog(final String message) {
        // Show dialog if no dialog is visible.
        if (permissionDialog == null || !permissionDialog.isShowing()) {
            // A new dialog is built only when none is showing, so repeated denials do not stack
            // dialogs.
            permissionDialog = new AlertDialog.Builder(getActivity()).create();
            permissionDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            permissionDialog.supportRequestWindowFeature(Window.FEATURE_NO_TITLE);
            // Not cancelable, so the user must pick Settings or Cancel to close it.
            permissionDialog.setCancelable(false);

            permissionDialog.setButton(DialogInterface.BUTTON_POSITIVE, getString(R.string.go_to_settings), (dialog, which) -> openAppSettings(dialog, which));
            permissionDialog.setButton(DialogInterface.BUTTON_NEGATIVE, getString(R.string.action_cancel), (dialog, which) -> dismissPermissionDialog(dialog, which));
            permissionDialog.setMessage(message);
            permissionDialog.show();
        }
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void onImageOptionSelected(int option) {

        // The option dialog is closed even when the click is then ignored as disabled.
        if (imagePickerDialog != null)
            imagePickerDialog.dismiss();

        if (isClickDisabled()) {
            return;
        }

        switch (option) {
            case 0: {
                imagePicker.captureImageFromCamera(this);
                break;
            }
            case 1: {
                imagePicker.selectImageFromGallery(this);
                break;
            }
            // Removal is only local until save, where removePicture is sent to the server; the
            // view shows the placeholder at once.
            case 2: {
                // Remove the picture and show the placeholder.
                removePicture = true;
                pickedImage = null;
                Glide.with(this)
                        .load(R.drawable.ic_profile_place_holder)
                        .transform(new CircleCrop(), new RoundedCorners(getContext().getResources().getDimensionPixelSize(R.dimen.profile_radius)))
                        .into(ivProfile);

                break;
            }
            default: {
            }
        }
    }

    /**
     * Sets up the toolbar and the spinners, then fills in the profile.
     */
    protected void setupViews() {
        ivBack.setImageResource(R.drawable.ic_back);
        tvToolbarTitle.setText(getString(R.string.edit_profile));
        // Both arrays come from resources; ageGroups is kept in a field because populateProfile
        // searches it.
        List<String> genderGroups = new ArrayList<>(Arrays.asList(getResources().getStringArray(R.array.genderGroup)));
        ageGroups = new ArrayList<>(Arrays.asList(getResources().getStringArray(R.array.ageGroup)));
        // Initializing an ArrayAdapter
        ArrayAdapter genderGroupArrayAdapter = new ArrayAdapter<String>(getContext(), R.layout.item_spinner, genderGroups) {
            // Every entry, including position 0, reports enabled and so can be selected.
            @Override
            public boolean isEnabled(int position) {
                return true;
            }
        };

        ArrayAdapter ageGroupArrayAdapter = new ArrayAdapter<String>(getContext(), R.layout.item_spinner, ageGroups) {
            @Override
            public boolean isEnabled(int position) {
                return true;
            }
        };

        genderGroupArrayAdapter.setDropDownViewResource(R.layout.item_spinner);
        spGender.setAdapter(genderGroupArrayAdapter);
        spGender.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // The view can be null; the instanceof check skips that case and only styles a
                // TextView with the down arrow.
                if (view instanceof TextView) {
                    TextView tv = ((TextView) view);
                    tv.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ic_arrow_down, 0);
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });

        ageGroupArrayAdapter.setDropDownViewResource(R.layout.item_spinner);
        spAgeGroup.setAdapter(ageGroupArrayAdapter);
        spAgeGroup.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                if (view instanceof TextView) {
                    TextView tv = ((TextView) view);
                    tv.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ic_arrow_down, 0);
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });


        // Runs after both adapters are attached, so the setSelection positions it uses exist.
        populateProfile();


    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        setupViews();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Passes the result to the picker, which reports back through the ImagePickerCallback
        // methods of this fragment.
        imagePicker.handleActivityResult(requestCode, resultCode, data, this);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void onCancelTakingImage() {
        // Cancelling only logs; the current picture and flags stay as they were.
        Timber.w("user cancelled taking image");
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void onCompleteTakingImage(Uri uri, boolean b) {
        // A null uri is logged and ignored, keeping the previous picture state.
        if (uri == null) {
            Timber.e("onCompleteTakingImage: uri is null.");
            return;
        }

        // A newly picked image cancels an earlier remove choice; the preview is loaded from the
        // uri, the upload from the file.
        removePicture = false;
        pickedImage = fileUtils.getFile(uri);
        Glide.with(this)
                .load(uri)
                .placeholder(R.drawable.ic_profile_place_holder)
                .transform(new CircleCrop(), new RoundedCorners(getContext().getResources().getDimensionPixelSize(R.dimen.profile_radius)))
                .into(ivProfile);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Binding is kept in unbinder so onDestroyView can release the views.
        View view = inflater.inflate(R.layout.fragment_edit_profile, container, false);

        // Bind the view using butterknife.
        unbinder = ButterKnife.bind(this, view);

        return view;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void onDestroyView() {

        // Dismiss and drop the dialog references.
        if (permissionDialog != null) {
            // Both dialogs are dismissed and dropped with the view, so the next opening builds
            // fresh ones.
            permissionDialog.dismiss();
        }
        permissionDialog = null;
        if (imagePickerDialog != null) {
            imagePickerDialog.dismiss();
        }
        imagePickerDialog = null;
        // unbind() runs after super, clearing the view fields last.
        super.onDestroyView();

        // Un-bind the butterknife
        unbinder.unbind();
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void onErrorTakingImage(Throwable throwable) {
        // Only a PermissionDeniedException leads to a dialog; any other error is just printed.
        throwable.printStackTrace();

        if (throwable instanceof PermissionDeniedException) {
            PermissionDeniedException exception = (PermissionDeniedException) throwable;
            // 1 stands for the camera permission.
            if (exception.getDeniedPermissions().contains(1)) {
                // The camera message is chosen when the camera permission is among those denied,
                // otherwise the gallery message.
                showPermissionDeniedDialog(getString(R.string.msg_camera_permission));
            } else {
                showPermissionDeniedDialog(getString(R.string.msg_gallery_permission));
            }
        }
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // The request code and grant results go to the picker, which continues or reports an error
        // through this fragment's callbacks.
        imagePicker.handlePermissionResult(requestCode, grantResults, this);
    }

    @OnClick({R.id.iv_back, R.id.btn_save, R.id.iv_profile, R.id.iv_camera})
    public void onViewClicked(View view) {
        // The keyboard is hidden before the disabled check, so even ignored taps close it.
        hideKeyBoard(view);

        if (isClickDisabled()) {
            return;
        }
        switch (view.getId()) {
            case R.id.iv_back: {
                getActivity().onBackPressed();
                break;
            }
            // The picture and the camera icon both open the same option dialog.
            case R.id.iv_profile:
            case R.id.iv_camera: {
                showImageSourceDialog();
                break;
            }
            case R.id.btn_save: {
                saveProfile();
                break;
            }
            default: {
            }
        }
    }
}
