/*
 * Shows the signed-in user's profile and routes its actions. The lifecycle runs onCreate, which
 * enables the options menu, then onCreateView, which inflates and binds the views, then
 * onActivityCreated. onActivityCreated calls setupViews, which fills the toolbar, the beta row and
 * the user data from PreferenceStore, then flags the view ready and notifies readyListener. Row
 * clicks and the edit menu item hand new fragments to host, while the logout row asks for
 * confirmation before calling the logout API. onDestroyView undoes this state before unbinding the
 * views.
 */
package com.talleria.brahmavidya.profile.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.Toolbar;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.talleria.brahmavidya.common.activity.AppBaseActivity;
import com.talleria.brahmavidya.core.callback.ValueCallback;
import com.talleria.brahmavidya.common.dialog.ConfirmDialog;
import com.talleria.brahmavidya.home.activity.MainActivity;
import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.library.api.request.profile.LogoutRequest;
import com.library.api.response.authentication.LoginData;
import com.library.api.response.base.BaseResponse;
import com.library.ui.widget.CustomLinearLayout;
import com.library.ui.widget.CustomSwitch;
import com.library.ui.widget.CustomTextView;
import com.library.util.storage.PreferenceStore;

import io.reactivex.Flowable;
import io.reactivex.subscribers.DisposableSubscriber;

import java.util.HashMap;

import org.baps.akshar_amrutam.R;

public class ProfileFragment extends BaseProfileFragment
  implements CompoundButton.OnCheckedChangeListener {

  /**
   * Created on the first logout click and reused for later ones; dismissed in onDestroyView so it
   * does not outlive the view.
   */
  private ConfirmDialog confirmDialog;
  @BindView(R.id.tv_phone_no)
  public CustomTextView tvPhoneNo;
  @BindView(R.id.iv_profile)
  AppCompatImageView ivProfile;
  @BindView(R.id.tv_downloads)
  CustomTextView tvDownloads;
  @BindView(R.id.view_downloads)
  View viewDownloads;
  @BindView(R.id.tv_profile_name)
  CustomTextView tvProfileName;
  @BindView(R.id.switch_beta)
  CustomSwitch switchBeta;
  @BindView(R.id.tv_switch_to_beta)
  CustomLinearLayout tvSwitchToBeta;
  @BindView(R.id.tv_toolbar_title)
  AppCompatTextView tvToolbarTitle;
  @BindView(R.id.toolbar_main)
  Toolbar toolbarProfile;
  @BindView(R.id.view_switch_to_beta)
  View viewSwitchToBeta;
  /**
   * True from the end of setupViews until onDestroyView, so a caller that attaches a listener late
   * can still check readiness here.
   */
  private boolean viewReady;
  /**
   * Called once, at the end of setupViews, and cleared in onDestroyView; a listener set after
   * setupViews has run is not called for that view.
   */
  private ValueCallback<ProfileFragment> readyListener;
  /**
   * Returned by ButterKnife.bind in onCreateView and released in onDestroyView; its unbind nulls
   * every bound field.
   */
  private Unbinder unbinder;

  public boolean isViewReady() {
    return viewReady;
  }

  public void setReadyListener(ValueCallback<ProfileFragment> readyListener) {
    this.readyListener = readyListener;
  }

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    View view = inflater.inflate(R.layout.fragment_profile, container, false);
    // Binding before the view is returned means every @BindView field is set by the time
    // onActivityCreated runs setupViews.
    unbinder = ButterKnife.bind(this, view);
    return view;
  }

  /**
   * Requires the host activity to be a MainActivity; any other activity makes this cast throw
   * ClassCastException.
   */
  protected void setupViews() {
    ((MainActivity) getActivity()).setSupportActionBar(toolbarProfile);
    // noinspection ConstantConditions
    tvToolbarTitle.setText(getString(R.string.title_profile));
    tvToolbarTitle.setSelected(true);

    // The beta row and its companion view are shown only to beta users; the switch's checked state
    // is set separately in loadUserData.
    if (PreferenceStore.getInstance().isBetaUser()) {
      tvSwitchToBeta.setVisibility(View.VISIBLE);
      viewSwitchToBeta.setVisibility(View.VISIBLE);
    } else {
      tvSwitchToBeta.setVisibility(View.GONE);
      viewSwitchToBeta.setVisibility(View.GONE);
    }

    tvDownloads.setVisibility(View.VISIBLE);
    viewDownloads.setVisibility(View.VISIBLE);

    logProfileTabEvent();

    loadUserData();
    // Attached only after loadUserData has called setChecked, so restoring the saved state does
    // not fire onCheckedChanged, write the preference back or broadcast a change.
    switchBeta.setOnCheckedChangeListener(this);
    // Set last so the listener sees fully populated views.
    viewReady = true;
    if (readyListener != null)
      readyListener.onValue(this);
  }

  private void logProfileTabEvent() {
    HashMap<String, String> props = new HashMap<>();
    analyticsHelper.logAnalyticsEvent("event_profile_tab", props);
  }

  /**
   * Shows the loader and sends the stored user id to the logout endpoint. On a response it hides
   * the loader, shows the server message and lets the activity finish the sign-out. On failure it
   * only hides the loader and passes the error to handleError, so the user stays signed in.
   */
  private void logout() {
    showLoader();
    LogoutRequest request = new LogoutRequest();
    request.setUserId(PreferenceStore.getInstance().getUserId());

    Flowable<BaseResponse> observable = apiManager.callLogout(request);
    DisposableSubscriber<BaseResponse> observer = new DisposableSubscriber<BaseResponse>() {
      @Override
      public void onComplete() {

      }

      @Override
      public void onError(Throwable throwable) {
        hideLoader();
        handleError(throwable);
      }

      @Override
      public void onNext(BaseResponse baseResponse) {
        hideLoader();
        showError(baseResponse.getMessage());
        ((AppBaseActivity) getActivity()).logout();
      }
    };
    observable.subscribeWith(observer);
    // Adding the subscriber to mCompositeDisposable lets it be disposed along with the other
    // subscriptions held there.
    this.mCompositeDisposable.add(observer);
  }

  /**
   * Fills the name, phone number, beta switch and avatar from the saved login data; with no saved
   * data it returns at once and the views keep their layout defaults.
   */
  private void loadUserData() {
    LoginData loginData = PreferenceStore.getInstance().getUserData();

    if (loginData == null) {
      return;
    }
    tvProfileName.setText(
      getString(R.string.full_name_format, loginData.getFirstName(), loginData.getLastName()));
    tvPhoneNo.setText(
      getString(R.string.phone_number_format, loginData.getCountryCode(),
        loginData.getPhoneNumberWithOutCountryCode()));
    switchBeta.setChecked(PreferenceStore.getInstance().isBetaEnabled());

    // The placeholder drawable shows until the picture has loaded.
    RequestBuilder glideRequest = (RequestBuilder) Glide.with(this).load(loginData.getProfilePicture())
      .placeholder(R.drawable.ic_profile_place_holder);
    // CenterCrop runs before RoundedCorners, so the corners are rounded on the already cropped
    // bitmap, using a radius read in pixels from a dimension resource.
    glideRequest = (RequestBuilder) glideRequest.transform(new CenterCrop(),
      new RoundedCorners(getContext().getResources().getDimensionPixelSize(R.dimen.profile_radius)));
    glideRequest.into(ivProfile);
  }

  @Override
  public void onActivityCreated(Bundle savedInstanceState) {
    super.onActivityCreated(savedInstanceState);
    setupViews();
  }

  @Override
  public void onDestroyView() {
    // Dismissed so an open logout confirmation does not stay attached after the view is gone.
    if (confirmDialog != null) {
      confirmDialog.dismiss();
    }
    // These steps touch bound views, so they must run before unbinder.unbind nulls the fields.
    switchBeta.setOnCheckedChangeListener(null);
    viewReady = false;
    readyListener = null;
    super.onDestroyView();
    // Clears every bound field and click listener; a second call throws IllegalStateException.
    unbinder.unbind();
  }

  @Override
  public boolean onOptionsItemSelected(MenuItem item) {
    // While clicks are disabled the item is still reported as handled, so the activity and other
    // fragments get no chance to act on it.
    if (isClickDisabled()) {
      return true;
    }

    //noinspection SimplifiableIfStatement
    if (item.getItemId() == R.id.action_edit) {
      host.onFragmentAttached(EditProfileFragment.newInstance());
      return true;
    }

    return super.onOptionsItemSelected(item);
  }

  @OnClick({ R.id.tv_downloads, R.id.tv_history, R.id.tv_change_mobile_no, R.id.tv_logout })
  public void onViewClicked(View view) {
    // The keyboard is hidden even when the click is then ignored.
    hideKeyBoard(view);

    if (isClickDisabled()) {
      return;
    }

    switch (view.getId()) {
      case R.id.tv_downloads:
        host.onFragmentAttached(DownloadManagerFragment.newInstance());
        break;
      case R.id.tv_history:
        host.onFragmentAttached(HistoryFragment.newInstance());
        break;

      case R.id.tv_change_mobile_no:
        host.onFragmentAttached(ChangePhoneNumberFragment.newInstance());
        break;

      case R.id.tv_logout:
        if (confirmDialog == null) {
          confirmDialog = new ConfirmDialog();
        }
        // Confirming calls logout; declining does nothing here.
        confirmDialog.show(getActivity(), getString(R.string.msg_logout), getString(R.string.logout),
          getString(R.string.action_no), new ConfirmDialog.ConfirmListener() {
            @Override
            public void onConfirm() {
              logout();
            }
          });
        break;
    }
  }

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    // Without this, onCreateOptionsMenu is not called for this fragment.
    setHasOptionsMenu(true);
  }

  @Override
  public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
    super.onCreateOptionsMenu(menu, inflater);
    // Clearing first drops items added by the activity or earlier fragments, so only the profile
    // toolbar menu shows.
    menu.clear();
    // Inflate the menu; this adds items to the action bar if it is present.
    inflater.inflate(R.menu.toolbar_profile, menu);
  }

  @Override
  public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
    // Persists the new state, then calls broadcastSectionChanged so listeners elsewhere learn of
    // the change.
    PreferenceStore.getInstance().setBetaEnabled(isChecked);
    broadcastSectionChanged();
  }
}
