/*
 * Settings screen that reads cached user preferences and server metadata from PreferenceStore,
 * shows them in switches and labels, and sends changes back through updateUserPreferences.
 * onCreateView binds the views first. onActivityCreated then runs setupViews, which loads the
 * language value and label lists and attaches this fragment as the switches' listener only after
 * their initial states are set. Taps reach onViewClicked, which opens one of several screens: a
 * custom multi-select dialog for track languages or for clearing app data, a single-choice picker
 * for track-title or lyrics language, a web page, or a child fragment. Each server update's
 * callback copies the new value into the locally stored preferences. onDestroyView closes any open
 * dialog before the bindings are released.
 */
package com.talleria.brahmavidya.settings.fragment;

import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ArrayAdapter;
import android.widget.CompoundButton;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.talleria.brahmavidya.playlist.BasePlaylistFragment;
import com.talleria.brahmavidya.common.dialog.ConfirmDialog;
import com.talleria.brahmavidya.common.event.ClearHistoryEvent;
import com.talleria.brahmavidya.db.repository.DatabaseManager;
import com.talleria.brahmavidya.home.activity.MainActivity;
import com.talleria.brahmavidya.player.AudioPlayer;
import com.talleria.brahmavidya.profile.download.DownloadManager;
import com.talleria.brahmavidya.settings.adapter.ClearAppDataAdapter;
import com.talleria.brahmavidya.settings.adapter.LanguageAdapter;
import com.library.api.response.base.BaseResponse;
import com.library.api.response.metadata.DefaultSettings;
import com.library.api.response.metadata.Language;
import com.library.api.response.metadata.MetaDataData;
import com.library.api.response.settings.ClearAppData;
import com.library.api.response.settings.GetUserPreferenceData;
import com.library.ui.widget.CustomButton;
import com.library.ui.widget.CustomLinearLayout;
import com.library.ui.widget.CustomSwitch;
import com.library.ui.widget.CustomTextView;
import com.library.util.common.CommonUtils;
import com.library.util.common.Consumer;
import com.library.util.storage.PreferenceStore;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.baps.akshar_amrutam.R;

public class SettingsFragment extends BasePlaylistFragment implements CompoundButton.OnCheckedChangeListener {

  /**
   * Shared singleton, used here only to delete every downloaded item from the clear-data dialog.
   */
  private final DownloadManager downloadManager = DownloadManager.getInstance();
  @BindView(R.id.ll_download_over_wifi)
  CustomLinearLayout llDownloadOverWifi;
  @BindView(R.id.switch_download_over_wifi)
  CustomSwitch switchDownloadOverWifi;
  @BindView(R.id.switch_receive_notification)
  CustomSwitch switchReceiveNotification;
  @BindView(R.id.toolbar_main)
  Toolbar toolbarSettings;
  @BindView(R.id.tv_selected_lyrics_language)
  CustomTextView tvSelectedLyricsLanguage;
  @BindView(R.id.tv_selected_track_language)
  CustomTextView tvSelectedTrackLanguage;
  @BindView(R.id.tv_toolbar_title)
  AppCompatTextView tvToolbarTitle;
  /**
   * Each value list and its label list are read from parallel string arrays, and one index
   * addresses both. The two arrays of a pair must therefore keep the same order and length.
   */
  private List<String> trackTitleLanguageValues;
  private List<String> trackTitleLanguageLabels;
  /**
   * Stays 0 when the stored value is null or not in the list, so the first label is shown.
   */
  private int trackTitleLanguageIndex;
  private List<String> lyricsLanguageValues;
  private List<String> lyricsLanguageLabels;
  private int lyricsLanguageIndex;
  private Unbinder unbinder;
  private GetUserPreferenceData userPreferences;
  private MetaDataData metaData;
  /**
   * Backing list handed to LanguageAdapter. loadLanguages refills it in place each time the dialog
   * opens.
   */
  private List<Language> languages = new ArrayList<>();
  /**
   * Rebuilt as three unchecked rows each time the clear-data dialog opens.
   */
  private List<ClearAppData> clearAppDataItems = new ArrayList<>();
  private LanguageAdapter languageAdapter;
  private ClearAppDataAdapter clearAppDataAdapter;
  private AlertDialog languageDialog;
  private AlertDialog clearAppDataDialog;
  /**
   * Created in setupViews; the history branch of onClearDataConfirmed depends on it.
   */
  private DatabaseManager userHistoryRepository = null;
  /**
   * Link targets and contact info stay empty unless the cached metadata carries default settings.
   */
  private String aboutUsUrl = "";
  private String termsAndConditionsUrl = "";
  private String privacyPolicyUrl = "";
  private String contactInfo = "";
  private ConfirmDialog confirmDialog;

  /**
   * Returns early while the dialog is already showing, so a second tap cannot stack another
   * dialog. The same layout as the language dialog is reused, but with a different adapter.
   */
  private void showClearAppDataDialog() {
    if (clearAppDataDialog != null && clearAppDataDialog.isShowing()) {
      return;
    }
    // Clear all items first
    clearAppDataItems.clear();
    // The titles double as keys: onClearDataConfirmed compares each checked row's title against
    // these same string resources to pick its action.
    clearAppDataItems.add(new ClearAppData(getString(R.string.history), false));
    clearAppDataItems.add(new ClearAppData(getString(R.string.title_downloaded), false));
    clearAppDataItems.add(new ClearAppData(getString(R.string.title_current_queue), false));

    AlertDialog.Builder alertDialogBuilder =
        new AlertDialog.Builder(getActivity());
    final View dialogView = getLayoutInflater().inflate(R.layout.dialog_select_language, null);
    final CustomTextView tvTitle = dialogView.findViewById(R.id.tv_title);
    final RecyclerView rvLanguages = dialogView.findViewById(R.id.rv_languages);
    final CustomButton btnPositive = dialogView.findViewById(R.id.btn_positive);
    final CustomButton btnNegative = dialogView.findViewById(R.id.btn_negative);

    tvTitle.setText(getString(R.string.title_choose_options));

    clearAppDataAdapter = new ClearAppDataAdapter(getActivity(), clearAppDataItems);
    rvLanguages.setLayoutManager(new LinearLayoutManager(getActivity(), RecyclerView.VERTICAL, false));
    rvLanguages.setAdapter(clearAppDataAdapter);

    // These buttons belong to the custom layout, not to AlertDialog's own button bar, so their
    // handlers must dismiss the dialog themselves.
    btnPositive.setOnClickListener(v -> onClearDataConfirmed(v));
    btnNegative.setOnClickListener(v -> dismissClearAppDataDialog(v));

    alertDialogBuilder.setView(dialogView);
    clearAppDataDialog = alertDialogBuilder.create();
    // Both calls are made so that neither the framework window nor the AppCompat layer adds a
    // title bar above the custom title.
    clearAppDataDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
    clearAppDataDialog.supportRequestWindowFeature(Window.FEATURE_NO_TITLE);
    // Back press and outside taps are ignored, so only the two buttons close the dialog.
    clearAppDataDialog.setCancelable(false);
    clearAppDataDialog.show();
  }

  /**
   * Creates the ConfirmDialog once and reuses it. Confirming removes the "search_keyword" entry
   * from PreferenceStore; cancelling changes nothing.
   */
  private void showClearSearchHistoryDialog() {
    if (confirmDialog == null) {
      confirmDialog = new ConfirmDialog();
    }
    confirmDialog.show(getActivity(),
        getString(R.string.clear_search_history_message),
        getString(R.string.action_clear),
        getString(R.string.action_cancel),
        new ConfirmDialog.OnConfirmListener() {
          @Override
          public void onConfirm() {
            PreferenceStore.getInstance()
                .clear("search_keyword");
          }
        });
  }

  /**
   * Captured before the guard so the confirm lambda writes through the same store instance.
   */
  private void showTrackLanguageDialog() {
    final PreferenceStore preferenceStore = PreferenceStore.getInstance();
    if (languageDialog != null && languageDialog.isShowing()) {
      return;
    }
    // Refreshes languages before the adapter is built, so the checkboxes reflect the currently
    // stored track languages.
    loadLanguages();
    AlertDialog.Builder alertDialogBuilder =
        new AlertDialog.Builder(getActivity());
    final View dialogView = getLayoutInflater().inflate(R.layout.dialog_select_language, null);
    final CustomTextView tvTitle = dialogView.findViewById(R.id.tv_title);
    final RecyclerView rvLanguages = dialogView.findViewById(R.id.rv_languages);
    final CustomButton btnPositive = dialogView.findViewById(R.id.btn_positive);
    final CustomButton btnNegative = dialogView.findViewById(R.id.btn_negative);

    tvTitle.setText(getString(R.string.title_choose_languages));

    // The adapter shares the languages list. Ticking a row sets the flag on the Language object
    // itself, which onLanguageConfirmed reads back.
    languageAdapter = new LanguageAdapter(getActivity(), languages);
    rvLanguages.setLayoutManager(new LinearLayoutManager(getActivity(), RecyclerView.VERTICAL, false));
    rvLanguages.setAdapter(languageAdapter);

    btnPositive.setOnClickListener(v -> onLanguageConfirmed(preferenceStore, v));
    btnNegative.setOnClickListener(v -> dismissLanguageDialog(v));

    alertDialogBuilder.setView(dialogView);
    languageDialog = alertDialogBuilder.create();
    languageDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
    languageDialog.supportRequestWindowFeature(Window.FEATURE_NO_TITLE);
    languageDialog.setCancelable(false);
    languageDialog.show();
  }

  /**
   * Rebuilds languages from cached metadata, and returns leaving the previous list untouched if
   * metadata is absent. Without stored preferences, every metadata language is added as-is, with
   * no beta filter. Otherwise a language is marked selected when its id matches any stored track
   * language. For example, ids en and gu with stored [gu] leave only gu checked. The language is
   * then kept only if it is visible for the user's beta setting.
   */
  private void loadLanguages() {
    PreferenceStore preferenceStore = PreferenceStore.getInstance();
    metaData = preferenceStore.getMetaData();
    userPreferences = preferenceStore.getUserPreferences();
    boolean isBetaEnabled = preferenceStore.isBetaEnabled();
    if (metaData == null) {
      return;
    }
    languages.clear();
    if (userPreferences == null) {
      languages.addAll(metaData.getLanguages());
    } else {
      for (Language language : metaData.getLanguages()) {
        // Clearing first means only ids in the current preference list end up selected, whatever
        // the flag held before.
        language.setSelected(false);
        for (String selectedLanguage : userPreferences.getTrackLanguage()) {
          if (language.getId()
              .equals(selectedLanguage)) {
            language.setSelected(true);
          }
        }
        // Selection is decided before this filter, so a hidden language can still be flagged but
        // never appears in the dialog.
        if (CommonUtils.isFieldVisibleForUser(isBetaEnabled, language.getStatus())) {
          languages.add(language);
        }
      }
    }
  }

  /**
   * Walks the adapter's rows and runs the action for each checked one, matched by title. History
   * deletes the user's favourite tracks from the database and posts ClearHistoryEvent on the bus.
   * Downloaded calls deleteAll on the full downloaded list. Current queue stops the player. If no
   * row is checked, the dialog stays open with an error.
   */
  private void onClearDataConfirmed(View v) {
    if (isClickDisabled()) {
      return;
    }
    boolean dataSelected = false;
    for (ClearAppData data : clearAppDataAdapter.getClearAppDataList()) {
      if (data.isSelected()) {
        dataSelected = true;
        String title = data.getClearAppDataTitle();
        if (title.equals(getString(R.string.history))) {
          userHistoryRepository.deleteFavouriteTracks(
              PreferenceStore.getInstance()
                  .getUserId());
          // Posted after the delete call returns, so subscribers can react to the cleared history.
          mBus.post(new ClearHistoryEvent());
        } else if (title.equals(getString(R.string.title_downloaded))) {
          downloadManager.deleteAll(downloadManager.getDownloadedList(), true);
        } else if (title.equals(getString(R.string.title_current_queue))) {
          AudioPlayer.getInstance()
              .stop();
        }
      }
    }
    // Dismisses only when at least one action ran; an empty choice leaves the dialog open for
    // another try.
    if (dataSelected) {
      clearAppDataDialog.dismiss();
    } else {
      showError(getString(R.string.error_select_clear_data_field));
    }
  }

  private void dismissClearAppDataDialog(View v) {
    clearAppDataDialog.dismiss();
  }

  /**
   * Collects the ids of the checked languages. An empty selection shows an error and keeps the
   * dialog open. Otherwise the list is sent as the second argument with every other slot null. The
   * dialog is dismissed right away, without waiting for the response.
   */
  private void onLanguageConfirmed(final PreferenceStore preferenceStore, View v) {
    if (isClickDisabled()) {
      return;
    }
    final List<String> selectedLanguages = new ArrayList<>();
    for (Language language : languageAdapter.getLanguages()) {
      if (language.isSelected()) {
        selectedLanguages.add(language.getId());
      }
    }
    if (selectedLanguages.isEmpty()) {
      showError(getString(R.string.error_select_language));
    } else {
      updateUserPreferences(null, selectedLanguages, null, null, null,null, new Consumer<BaseResponse>() {
        @Override
        public void accept(BaseResponse baseResponse) {
          // Re-reads the cached preferences at response time and updates them only if a cached
          // copy exists; a missing copy is skipped rather than created.
          GetUserPreferenceData userPreferences = preferenceStore.getUserPreferences();
          if (userPreferences == null) {
            return;
          }
          userPreferences.setTrackLanguage(selectedLanguages);
          preferenceStore.storeUserPreferences(userPreferences);
        }
      });
      languageDialog.dismiss();
    }
  }

  private void dismissLanguageDialog(View v) {
    languageDialog.dismiss();
  }

  /**
   * Shows the labels in a plain list dialog. Picking row which stores it as the index, updates the
   * label at once, and sends the value at the same position as the fifth argument. For example,
   * which = 1 shows label[1] and sends value[1]. The callback reads the index field when the
   * response arrives, not the value captured here.
   */
  public void showTrackTitleLanguagePicker() {
    AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
    final ArrayAdapter<String> arrayAdapter = new ArrayAdapter<>(getActivity(), android.R.layout.select_dialog_item);
    arrayAdapter.addAll(trackTitleLanguageLabels);
    builder.setAdapter(arrayAdapter, new DialogInterface.OnClickListener() {
      @Override
      public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        SettingsFragment.this.trackTitleLanguageIndex = which;
        tvSelectedTrackLanguage.setText(trackTitleLanguageLabels.get(trackTitleLanguageIndex));
        updateUserPreferences(null, null, null, null, trackTitleLanguageValues.get(trackTitleLanguageIndex), null, new Consumer<BaseResponse>() {
          @Override
          public void accept(BaseResponse baseResponse) {
            PreferenceStore preferenceStore = PreferenceStore.getInstance();
            GetUserPreferenceData userPreferences = preferenceStore.getUserPreferences();
            if (userPreferences == null) {
              return;
            }
            userPreferences.setTrackTitleLanguage(trackTitleLanguageValues.get(trackTitleLanguageIndex));
            preferenceStore.storeUserPreferences(userPreferences);
            // Refreshes MainActivity's player strip so the new title language shows there. This is
            // skipped when the fragment is not attached to a MainActivity.
            if (getActivity() != null && getActivity() instanceof MainActivity) {
              ((MainActivity) getActivity()).refreshPlayerStrip();
            }
          }
        });
      }
    });
    builder.show();
  }

  /**
   * Setup waits for the activity because setupViews casts it to MainActivity to install the
   * toolbar, and it needs the views bound in onCreateView.
   */
  @Override
  public void onActivityCreated(@Nullable Bundle savedInstanceState) {
    super.onActivityCreated(savedInstanceState);
    setupViews();
  }

  /**
   * isPressed is true only for a user's touch, so programmatic setChecked calls never save
   * anything. The Wi-Fi switch is stored only on the device; the notification switch goes to the
   * server.
   */
  @Override
  public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
    if (!buttonView.isPressed()) {
      return;
    }
    switch (buttonView.getId()) {
      case R.id.switch_download_over_wifi:
        PreferenceStore.getInstance()
            .setDownloadOnlyOverWifi(isChecked);
        break;
      case R.id.switch_receive_notification:
        // The notification flag goes in the first argument. The server's message is shown on every
        // response, and the local copy is updated as for the other rows.
        updateUserPreferences(isChecked,
            null, null, null, null,null, new Consumer<BaseResponse>() {
              @Override
              public void accept(BaseResponse baseResponse) {
                showError(baseResponse.getMessage());
                PreferenceStore preferenceStore = PreferenceStore.getInstance();
                GetUserPreferenceData userPreferences = preferenceStore.getUserPreferences();
                if (userPreferences == null) {
                  return;
                }
                // isChecked is effectively final, so the callback stores the state the user set
                // when tapping.
                userPreferences.setIsNotificationOn(isChecked);
                preferenceStore.storeUserPreferences(userPreferences);
              }
            });
        break;
    }
  }

  @Nullable
  @Override
  public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
    // Binding returns an Unbinder that onDestroyView releases after the view is torn down.
    View view = inflater.inflate(R.layout.fragment_settings, container, false);
    unbinder = ButterKnife.bind(this, view);
    return view;
  }

  /**
   * Closes any open dialog so none outlives its view. It then detaches the switch listeners before
   * unbind nulls those fields.
   */
  @Override
  public void onDestroyView() {
    if (confirmDialog != null) {
      confirmDialog.dismiss();
    }
    if (languageDialog != null && languageDialog.isShowing()) {
      languageDialog.dismiss();
    }
    if (clearAppDataDialog != null && clearAppDataDialog.isShowing()) {
      clearAppDataDialog.dismiss();
    }
    // Must run while the fields are still bound; after unbinder.unbind() they are null.
    switchReceiveNotification.setOnCheckedChangeListener(null);
    switchDownloadOverWifi.setOnCheckedChangeListener(null);
    super.onDestroyView();
    unbinder.unbind();
  }

  /**
   * Hides the keyboard even when the click is then suppressed by isClickDisabled. The link rows
   * pass whatever URL setupViews found, which is empty if metadata was missing.
   */
  @OnClick({R.id.ll_about_us, R.id.ll_clear_app_data, R.id.ll_clear_search_history,
      R.id.ll_contact_us, R.id.ll_panel_sequence, R.id.ll_privacy_policy, R.id.ll_terms_and_condition,
      R.id.ll_track_language, R.id.tv_selected_lyrics_language, R.id.tv_selected_track_language})
  public void onViewClicked(View view) {
    hideKeyBoard(view);
    if (isClickDisabled()) {
      return;
    }
    switch (view.getId()) {
      case R.id.ll_about_us:
        CommonUtils.openWebBrowser(getActivity(), aboutUsUrl);
        break;
      case R.id.ll_clear_app_data:
        showClearAppDataDialog();
        break;
      case R.id.ll_clear_search_history:
        showClearSearchHistoryDialog();
        break;
      case R.id.ll_contact_us:
        // host may be null here; the contact row checks it before attaching the child fragment.
        if (host != null) {
          host.onFragmentAttached(ContactUsFragment.newInstance(contactInfo));
        }
        break;
      case R.id.ll_panel_sequence:
        host.onFragmentAttached(PanelSequenceFragment.newInstance());
        break;
      case R.id.ll_privacy_policy:
        CommonUtils.openWebBrowser(getActivity(), privacyPolicyUrl);
        break;
      case R.id.ll_terms_and_condition:
        CommonUtils.openWebBrowser(getActivity(), termsAndConditionsUrl);
        break;
      case R.id.ll_track_language:
        showTrackLanguageDialog();
        break;
      case R.id.tv_selected_lyrics_language:
        showLyricsLanguagePicker();
        break;
      case R.id.tv_selected_track_language:
        showTrackTitleLanguagePicker();
        break;
    }
  }

  /**
   * Creates the database access object, sets the toolbar, and loads the four language arrays. It
   * then sets each picker label from the stored preference. For example, a stored track-title
   * value at position 2 of the server values sets the index to 2 and shows label[2]. Without
   * stored preferences, the labels and notification switch keep their layout defaults.
   */
  protected void setupViews() {
    userHistoryRepository = new DatabaseManager();
    ((MainActivity) getActivity()).setSupportActionBar(toolbarSettings);
    tvToolbarTitle.setText(getString(R.string.title_settings));
    // The selected state lets a marquee-ellipsized title scroll.
    tvToolbarTitle.setSelected(true);
    lyricsLanguageValues = Arrays.asList(getResources()
        .getStringArray(R.array.lyrics_language_server_values));
    lyricsLanguageLabels = Arrays.asList(getResources()
        .getStringArray(R.array.lyrics_language_display_values));
    trackTitleLanguageValues = Arrays.asList(getResources()
        .getStringArray(R.array.track_title_language_server_values));
    trackTitleLanguageLabels = Arrays.asList(getResources()
        .getStringArray(R.array.track_title_language_display_values));
    PreferenceStore preferenceStore = PreferenceStore.getInstance();
    userPreferences = preferenceStore.getUserPreferences();
    metaData = preferenceStore.getMetaData();
    // The Wi-Fi row is always shown, whatever its layout default.
    llDownloadOverWifi.setVisibility(View.VISIBLE);
    if (userPreferences != null) {
      switchReceiveNotification.setChecked(userPreferences.isIsNotificationOn());
      if (userPreferences.getTrackTitleLanguage() != null && trackTitleLanguageValues.contains(userPreferences.getTrackTitleLanguage() )) {
        trackTitleLanguageIndex = trackTitleLanguageValues.indexOf(userPreferences.getTrackTitleLanguage() );
      }
      tvSelectedTrackLanguage.setText(trackTitleLanguageLabels.get( trackTitleLanguageIndex));
      if (userPreferences.getLyricistLanguage() != null && lyricsLanguageValues.contains(userPreferences.getLyricistLanguage())) {
        lyricsLanguageIndex = lyricsLanguageValues.indexOf(userPreferences.getLyricistLanguage());
      }
      tvSelectedLyricsLanguage.setText(lyricsLanguageLabels.get(lyricsLanguageIndex));
    }
    if (metaData != null && metaData.getDefaultSettings() != null) {
      DefaultSettings defaultSettings = metaData.getDefaultSettings();
      termsAndConditionsUrl = defaultSettings.getTermsAndConditions();
      aboutUsUrl = defaultSettings.getAboutUs();
      privacyPolicyUrl = defaultSettings.getPrivercyPolicy();
      contactInfo = defaultSettings.getContactUs();
    }
    // Listeners are attached last so the setChecked calls above never reach onCheckedChanged.
    switchDownloadOverWifi.setChecked(preferenceStore.isDownloadOnlyOverWifi());
    switchReceiveNotification.setOnCheckedChangeListener(this);
    switchDownloadOverWifi.setOnCheckedChangeListener(this);
  }

  /**
   * Mirrors showTrackTitleLanguagePicker for lyrics: the value goes in the sixth argument, and the
   * callback stores it as the lyricist language. It does not refresh the player strip.
   */
  public void showLyricsLanguagePicker() {
    AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
    final ArrayAdapter<String> arrayAdapter = new ArrayAdapter<>(getActivity(), android.R.layout.select_dialog_item);
    arrayAdapter.addAll(lyricsLanguageLabels);
    builder.setAdapter(arrayAdapter, new DialogInterface.OnClickListener() {
      @Override
      public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        SettingsFragment.this.lyricsLanguageIndex = which;
        tvSelectedLyricsLanguage.setText(lyricsLanguageLabels.get(lyricsLanguageIndex));
        updateUserPreferences(null, null, null, null, null, lyricsLanguageValues.get(lyricsLanguageIndex), new Consumer<BaseResponse>() {
          @Override
          public void accept(BaseResponse baseResponse) {
            PreferenceStore preferenceStore = PreferenceStore.getInstance();
            GetUserPreferenceData userPreferences = preferenceStore.getUserPreferences();
            if (userPreferences == null) {
              return;
            }
            userPreferences.setLyricistLanguage(lyricsLanguageValues.get(lyricsLanguageIndex));
            preferenceStore.storeUserPreferences(userPreferences);
          }
        });
      }
    });
    builder.show();
  }
}
