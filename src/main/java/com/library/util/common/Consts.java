/*
 * Central compile-time constants for the app: feature flags, stored-preference keys, API query
 * values, broadcast action names, screen-argument keys, a date pattern, timing values, paging
 * defaults and deep-link parts. Related values are grouped in nested interfaces, whose fields are
 * implicitly public static final, so callers write for example Consts.SharedPrefs.USER_ID. Nothing
 * here holds state or needs a call order. Primitive and String constants are inlined into the
 * classes that use them, so changing a value means rebuilding those classes.
 */
package com.library.util.common;

public class Consts {
    /**
     * Flags are constants rather than runtime settings, so switching a feature on or off takes a
     * rebuild.
     */
    public static final boolean IS_DOWNLOAD_FEATURE_ENABLE = true;
    public static final boolean IS_DEBUGGABLE = false;
    public static final String DUMMY_EMPTY_IMAGE = "https://i.postimg.cc/ZKZGb47w/dummy.png";
    public static final int PROGRESS_UPDATE_THRESHOLD = 5;
    public static final boolean IS_ANALYTICS_ENABLE = true;

    /**
     * Keys for persisted values; renaming a key string leaves data saved under the old string
     * unreachable.
     */
    public interface SharedPrefs {
        String IS_APP_LAUNCH_FIRST_TIME = "is_app_launch_first_time";
        String META_DATA = "meta_data";
        String ACCESS_TOKEN = "access_token";
        String DEVICE_TOKEN = "device_token";
        String IS_USER_DATA_GOT_SUCCESS_ONCE = "is_user_data_got_success_once";
        String USER_DATA = "user_data";
        String USER_PREFERENCES = "user_preferences";
        String USER_ID = "user_id";
        String IS_BETA_USER = "is_beta_user";
        String IS_BETA_ENABLED = "is_beta_enabled";
        /**
         * The stored key is the singular string value, not the constant name, and saved searches
         * depend on it staying that way.
         */
        String SEARCH_KEYWORDS = "search_keyword";
        String IS_USER_FROM_DATABASE_MIGRATION = "is_user_from_database_migration";
        String IS_DOWNLOAD_OVER_WIFI = "is_download_over_wifi";
        String IS_ERROR_COME = "is_error_come";
    }

    /**
     * String values are sent to the API as-is, so they must match what the server expects exactly.
     */
    public interface ApiKeys {
        String SECTION = "section";
        String ALL = "all";
        String FEMALE = "female";
        String MALE = "male";
        String TRACK = "track";
        String ALBUM = "album";
        String PLAYLIST = "playlist";
        String PANEL = "panel";
        String ANDROID = "android";
        /**
         * Offset and limit are long so they can be passed straight to long-typed request
         * parameters without a cast.
         */
        long DEFAULT_OFFSET = 0;
        long SEARCH_LIMIT = 3;
        String JSON_EXTENSION = ".json";
    }

    /**
     * Each action string equals its own constant name; sender and receiver must use the same
     * constant, or the broadcast is never delivered to that receiver.
     */
    public interface BroadcastActions {
        String BROADCAST_ACTION_PANEL_DATA_UPDATED = "BROADCAST_ACTION_PANEL_DATA_UPDATED";
        String BROADCAST_ACTION_SECTION_DATA_UPDATED = "BROADCAST_ACTION_SECTION_DATA_UPDATED";
        String BROADCAST_ACTION_FAVOURITE_TRACK_DATA_UPDATED = "BROADCAST_ACTION_FAVOURITE_TRACK_DATA_UPDATED";
        String BROADCAST_ACTION_FAVOURITE_ALBUM_DATA_UPDATED = "BROADCAST_ACTION_FAVOURITE_ALBUM_DATA_UPDATED";
    }

    public interface FilterKeys {
        String IS_LISTENED = "is_listened";
        String IS_NOT_LISTENED = "is_not_listened";
        String FILTER_DATA = "filter_data";
        String IS_FILTER_APPLIED = "is_filter_applied";
        String SECTION_IDS = "section_ids";
        String LANGUAGE_IDS = "language_ids";
        String IS_CATEGORY = "is_category";
        String IS_TITLE = "is_title";
    }

    public interface BundleExtras {
        String HEADER_PANEL_DATA = "HEADER_PANEL_DATA";
        String MAIN_SECTION_NAME = "MAIN_SECTION_NAME";
        String PLAYLIST_MODEL = "playlist_model";
        String IS_OFFLINE = "is_offline";
        String SIGN_UP_REQUEST = "signup_request";
        String IS_USER_CREATED_PLAYLIST = "is_user_created_playlist";
        String TRACK_ID = "track_id";
        String SECTION_ID = "section_id";
        String SEARCHED_TRACKS = "SEARCHED_TRACKS";
        String SEARCHED_ALBUMS = "SEARCHED_ALBUMS";
        String SEARCH_KEY = "searchKey";
        String SEARCHED_TRACKS_OBJECTS = "SEARCHED_TRACKS_OBJECTS";
        String HEADER_DATA_MODEL = "header_data_model";
        String PLAYLIST_INFO = "playlist_info";
        String OLD_MOBILE_NUMBER = "old_mobile_number";
        String MOBILE_NUMBER = "mobile_number";
        String COUNTRY_CODE = "country_code";
        String PROGRESS_UPDATE_PAYLOAD = "progress_update_payload";
        String PLAYER_STATE_UPDATE_PAYLOAD = "player_state_update_payload";
        String REMAINING_DURATION_PAYLOAD = "remaining_duration_payload";
        String TRACK_COUNT = "track_count";
        String SELECTED_TRACK_ID = "selected_track_id";
        /**
         * FROM is the key, and FROM_HOME or FROM_SECTION is the value put under it to tell the
         * opened screen where it was launched from.
         */
        String FROM_HOME = "HOME";
        String FROM_SECTION = "SECTION";
        String FROM = "from";
        String SECTION = "section";
        String SUB_SECTION = "sub_section";
        String PLAYLIST_ALBUM_ID = "playlist_album_id";
        String PLAYLIST_NAME = "playlist_name";
        String IS_FROM_ADD_TRACK = "is_from_add_track";
        String CONTACT_US = "contact_us";
    }

    public interface DateTimeFormats {
        /**
         * The quotes make T and Z literal text, so Z is printed as-is and no offset is parsed.
         * Times read as UTC only when the formatter's time zone is set to UTC.
         */
        String ISO_FORMAT = "yyyy-MM-dd'T'HH:mm:ss.SSS'Z'";
    }

    /**
     * The code gives these values no units, so check how each caller uses one before changing it.
     * SWIPE_TO_REFRESH is written as 2 * 1000, which is the constant 2000.
     */
    public interface Delays {
        long UPDATE_PROGRESS_INTERVAL = 1000;
        long MIN_TIME_OTP = 120;
        long DOUBLE_BACK_PRESS_TO_EXIT_INTERVAL = 2000;
        long PLAYER_SCROLL_DELAY = 300;
        long PLAYER_MENU_INTERVAL = 300;
        long SWIPE_TO_REFRESH = 2 * 1000;
        long MIN_TIME_BETWEEN_CLICKS = 300;
    }

    public interface OtherConstant {
        /**
         * Default paging values: an offset of 0 with a limit of 10.
         */
        long DEFAULT_PAGE_OFFSET = 0;
        long DEFAULT_PAGE_LIMIT = 10;
        String ALBUMS = "Albums";
        String TRACKS = "Tracks";
        String ALBUM = "Album";
        String TRACK = "Track";
        int NUMBER_OF_TABS = 4;
        String RESULT = "result";
        int KEYBOARD_HEIGHT = 200;
        int PREVIOUS_TRACK_MIN_TIME = 5000;
        String SLUG_SUB_SECTION = "sub_section";
        String TRENDING = "trending";
        /**
         * Integer codes that are separate from the male and female strings in ApiKeys; nothing
         * converts between the two sets.
         */
        int SELECTED_MALE = 1;
        int SELECTED_FEMALE = 2;
        /**
         * Upper and lower bounds on the number of search keywords, 5 and 2.
         */
        int MAX_SEARCH_KEYWORDS = 5;
        int MIN_SEARCH_KEYWORDS = 2;
        String TYPE_USER_PINNED_PLAYLIST = "userPinnedPlaylist";
        String TEXT_PLAIN = "text/plain";
    }

    /**
     * Query keys and type values for shared deep links. The scheme, host and path segment are kept
     * as separate parts to be put together into one link.
     */
    public interface DynamicLinkConstant {
        String KEY_TYPE = "type";
        String KEY_ID = "id";
        String KEY_PLAYLIST_ID = "playlist";
        String TYPE_TRACK = "track";
        String TYPE_SYSTEM_PLAYLIST = "system_playlist";
        String TYPE_USER_PLAYLIST = "user_playlist";
        String IOS_PACKAGE_NAME = "org.example.audio-app";
        String IOS_APP_STORE_ID = "YOUR_IOS_APP_STORE_ID";
        String DEEP_LINK_HOST = "www.deeplink.example";
        String DEEP_LINK_PATH_SEGMENT = "Downloads/Smartphone-Apps/Audio-App.aspx";
        String DEEP_LINK_SCHEMA = "https";
        String DOMAIN_URI_PREFIX = "https://links.example";
    }
}
