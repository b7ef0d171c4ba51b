/*
 * Singleton facade over PrefUtils that fixes the key names and types for app state: tokens, user
 * id, user data, preferences, flags and recent search terms. PrefUtils and the event bus come from
 * General's app component when the first instance is built. storeUserData saves the login object,
 * the formatted access token and the user id, then posts a UserChangedEvent. Search keywords are
 * kept as one comma-joined string of up to five entries.
 */
package com.library.util.storage;

import android.content.Context;
import android.text.TextUtils;

import com.squareup.otto.Bus;

import com.library.General;
import com.library.R;
import com.library.api.response.authentication.LoginData;
import com.library.api.response.metadata.MetaDataData;
import com.library.api.response.settings.GetUserPreferenceData;
import com.library.util.preference.PrefUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class PreferenceStore {

    private static final String KEY_ACCESS_TOKEN = "access_token";
    private static final String KEY_USER_ID = "user_id";
    private static final String KEY_DEVICE_TOKEN = "device_token";
    private static final String KEY_META_DATA = "meta_data";
    private static final String KEY_SEARCH_KEYWORDS = "search_keyword";
    private static final String KEY_USER_DATA = "user_data";
    private static final String KEY_USER_PREFERENCES = "user_preferences";
    private static final String KEY_IS_APP_LAUNCH_FIRST_TIME = "is_app_launch_first_time";
    private static final String KEY_IS_BETA_USER = "is_beta_user";
    private static final String KEY_IS_BETA_ENABLED = "is_beta_enabled";
    private static final String KEY_IS_USER_FROM_DATABASE_MIGRATION = "is_user_from_database_migration";
    private static final String KEY_IS_DOWNLOAD_OVER_WIFI = "is_download_over_wifi";

    /**
     * Both fields are resolved once in the constructor, so General's app component must be ready
     * before the first getInstance call.
     */
    private final PrefUtils prefUtils;
    private final Bus bus;

    private static volatile PreferenceStore instance = null;

    private PreferenceStore() {

        prefUtils = General.getInstance()
                .getAppComponent()
                .providePrefUtils();

        bus = General.getInstance()
                .getAppComponent()
                .provideBus();
    }

    public static PreferenceStore getInstance() {

        if (instance == null) {
            synchronized (PreferenceStore.class) {
                if (instance == null) {
                    instance = new PreferenceStore();
                }
            }
        }

        return instance;
    }

    private void setAccessToken(String accessToken) {
        Context context = General.getInstance().getApplicationContext();
        // The token is stored after formatting through a string resource, so getAccessToken
        // returns the formatted text, not the raw token.
        prefUtils.setString(KEY_ACCESS_TOKEN, context.getString(R.string.access_token_format, accessToken));
    }

    private void setUserId(String userId) {
        prefUtils.setString(KEY_USER_ID, userId);
    }

    /**
     * Wipes every key, including the device token and the beta and Wi-Fi flags.
     */
    public void clear() {
        prefUtils.clearAll();
    }

    public String getAccessToken() {
        return prefUtils.getString(KEY_ACCESS_TOKEN);
    }

    public String getDeviceToken() {
        return prefUtils.getString(KEY_DEVICE_TOKEN);
    }

    public MetaDataData getMetaData() {
        return prefUtils.getObject(KEY_META_DATA, MetaDataData.class);
    }

    public List<String> getSearchKeywords() {

        String keywords = prefUtils.getString(KEY_SEARCH_KEYWORDS);

        if (TextUtils.isEmpty(keywords)) {
            return new ArrayList<>();
        }

        // Copied into an ArrayList so the result can be changed; storeSearchKeyword adds to it. A
        // keyword containing a comma comes back as several entries.
        return new ArrayList<>(Arrays.asList(keywords.split(",")));
    }

    public LoginData getUserData() {
        return prefUtils.getObject(KEY_USER_DATA, LoginData.class);
    }

    public String getUserId() {
        return prefUtils.getString(KEY_USER_ID);
    }

    public GetUserPreferenceData getUserPreferences() {
        return prefUtils.getObject(KEY_USER_PREFERENCES, GetUserPreferenceData.class);
    }

    public boolean isAppLaunchedFirstTime() {
        return prefUtils.getBoolean(KEY_IS_APP_LAUNCH_FIRST_TIME);
    }

    public boolean isBetaEnabled() {
        // Both flags must be true; an absent key reads as false, so a fresh install is never
        // beta-enabled.
        return prefUtils.getBoolean(KEY_IS_BETA_USER) && prefUtils.getBoolean(KEY_IS_BETA_ENABLED);
    }

    public boolean isBetaUser() {
        return prefUtils.getBoolean(KEY_IS_BETA_USER);
    }

    public boolean isDatabaseMigrationImplemented() {
        return prefUtils.getBoolean(KEY_IS_USER_FROM_DATABASE_MIGRATION);
    }

    public boolean isDownloadOnlyOverWifi() {
        return prefUtils.getBoolean(KEY_IS_DOWNLOAD_OVER_WIFI);
    }

    public void setAppLaunchedFirstTime(boolean value) {
        prefUtils.setBoolean(KEY_IS_APP_LAUNCH_FIRST_TIME, value);
    }

    public void setBetaEnabled(boolean value) {
        prefUtils.setBoolean(KEY_IS_BETA_ENABLED, value);
    }

    public void setBetaUser(boolean value) {
        prefUtils.setBoolean(KEY_IS_BETA_USER, value);
    }

    public void setDatabaseMigrationImplemented(boolean value) {
        prefUtils.setBoolean(KEY_IS_USER_FROM_DATABASE_MIGRATION, value);
    }

    public void setDownloadOnlyOverWifi(boolean value) {
        prefUtils.setBoolean(KEY_IS_DOWNLOAD_OVER_WIFI, value);
    }

    public void storeDeviceToken(String deviceToken) {
        prefUtils.setString(KEY_DEVICE_TOKEN, deviceToken);
    }

    public void storeMetaData(MetaDataData metaDataData) {
        prefUtils.setObject(KEY_META_DATA, metaDataData);
    }

    /**
     * Adds new keywords at the front and keeps at most five. For example, stored "b,c,d,e,f" plus
     * "a" gives "a,b,c,d,e". A keyword already present stays where it is and is not moved.
     */
    public void storeSearchKeyword(String searchKeyword) {

        List<String> searchKeywords = getSearchKeywords();

        if (!searchKeywords.contains(searchKeyword)) {
            searchKeywords.add(0, searchKeyword);
        }

        if (searchKeywords.size() > 5) {
            // The subList view is joined right away below, so it is never kept after the call.
            searchKeywords = searchKeywords.subList(0, 5);
        }

        // Join the list back with ','
        String keywordsString = TextUtils.join(",", searchKeywords);

        prefUtils.setString(KEY_SEARCH_KEYWORDS, keywordsString);
    }

    /**
     * Calls getters on loginData, so it must not be null. The object, token and id are all written
     * before the event is posted, and apply updates memory at once. Subscribers reading getUserId
     * during the post therefore see the new id.
     */
    public void storeUserData(LoginData loginData) {

        prefUtils.setObject(KEY_USER_DATA, loginData);
        setAccessToken(loginData.getAccessToken());

        setUserId(loginData.getId());

        bus.post(new UserChangedEvent(loginData));
    }

    public void storeUserPreferences(GetUserPreferenceData userPreferenceData) {

        prefUtils.setObject(KEY_USER_PREFERENCES, userPreferenceData);
        // Copies the beta flag into its own key so isBetaUser and isBetaEnabled read a plain
        // boolean instead of decoding JSON.
        setBetaUser(userPreferenceData.isBetaUser());
    }

    /**
     * The key constants are private, so callers must pass the literal key text.
     */
    public void clear(String key) {
        prefUtils.removeKey(key);
    }
}
