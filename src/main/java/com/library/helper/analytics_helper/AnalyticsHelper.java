/*
 * Sends events to Flurry with device details attached. The constructor fills a shared map with the
 * phone model and OS version once. logAnalyticsEvent then merges that map with each caller's
 * parameters before calling FlurryAgent.logEvent. The nested interfaces hold the string constants
 * that callers use for event names, parameter keys and values.
 */
package com.library.helper.analytics_helper;

import android.content.Context;

import com.flurry.android.FlurryAgent;
import com.library.util.common.CommonUtils;
import com.library.util.storage.PreferenceStore;

import java.util.HashMap;
import java.util.Map;

/**
 * One map holds the common keys for every event; caller parameters are added to a copy made for
 * each event, so they are not sent again with later events.
 */
public class AnalyticsHelper {
	/**
	 * Shared by all events of this instance; after the first call with non-null params it also
	 * holds the user id, which then goes out with later events, including those logged with null
	 * params.
	 */
	private Map<String, String> flurryAnalyticsParameters = new HashMap<String, String>();

	public AnalyticsHelper(Context context) {

		String phoneModel	= CommonUtils.getPhoneModel();
		String osVersion	= CommonUtils.getOsVersion();

		flurryAnalyticsParameters.put(AnalyticsCommonKeys.PHONE_MODEL, phoneModel);
		flurryAnalyticsParameters.put(AnalyticsCommonKeys.OS_VERSION, osVersion);
	}

	public void logAnalyticsEvent(String event, Map<String, String>params) {
		// With null params the shared map itself is passed on rather than a copy, so the user id
		// is present only if an earlier call put it there.
		Map<String, String> eventParameters = flurryAnalyticsParameters;
		if(params != null) {
			// The user id is read again on every call with params, so a new value from the store
			// overwrites the one kept in the shared map.
			String userId = PreferenceStore.getInstance().getUserId();
			flurryAnalyticsParameters.put(AnalyticsCommonKeys.USER_ID, userId);
			eventParameters = new HashMap<String, String>(flurryAnalyticsParameters);
			// Added after the common keys, so a caller key equal to phone_model, os_version or
			// user_id overrides that value for this event only; for example, params {user_id: x}
			// sends x while the shared map keeps the stored id.
			eventParameters.putAll(params);
		}

		FlurryAgent.logEvent(event, eventParameters);
	}

	public interface AnalyticsEvents {
		String EVENT_VIEW_LYRICS = "event_view_lyrics";
		String EVENT_PLAYLIST_CREATE = "event_playlist_create";
		String EVENT_PLAYLIST_DELETE = "event_playlist_delete";
		String EVENT_ALBUM_OPEN = "event_album_open";
		String EVENT_SEARCH = "event_search";
		String EVENT_DOWNLOAD_STARTED = "event_download_started";
		String EVENT_DOWNLOAD_COMPLETED = "event_download_completed";
		String EVENT_START_PLAY = "event_start_play";
		String EVENT_QUEUE = "event_queue";
		String EVENT_PANEL_MORE = "event_panel_more";
		String EVENT_MOBILE_NUMBER_CHANGED = "event_mobile_number_changed";
		String EVENT_PROFILE_EDITED = "event_profile_edited";
		String EVENT_PROFILE_TAB = "event_profile_tab";
		String EVENT_USER_LOGIN = "event_user_login";
		String EVENT_USER_SIGNUP = "event_user_signup";
		String EVENT_LOGIN = "event_login";
		String EVENT_SIGNUP = "event_signup";
		String EVENT_OTP_ISSUE = "event_otp_issue";
		String EVENT_SPLASH = "event_splash";
		String EVENT_FAVOURITE_TAB = "event_favourite_tab";
		String EVENT_HOME_TAB = "event_home_tab";
	}

	public interface AnalyticsKeys {
		String FAVOURITE_NAME	= "favourite_name";
		String COUNTRY_CODE	= "country_code";
		String OLD_NUMBER	= "old_number";
		String NEW_NUMBER	= "new_number";
		String OTP_ERROR	= "otp_error";
		String MOBILE_NUMBER = "mobile_number";
		String TRACK_ID = "track_id";
		String TRACK_NAME = "track_name";
		String PANEL_ID = "panel_id";
		String PANEL_NAME = "panel_name";
		String SECTION_ID = "section_id";
		String SECTION_NAME = "section_name";
		String ALBUM_ID = "album_id";
		String ALBUM_NAME = "album_name";
		String PLAYLIST_ID = "playlist_id";
		String PLAYLIST_NAME = "playlist_name";
		String SEARCH_KEYWORD = "search_keyword";
	}

	public interface AnalyticsCommonKeys {
		String PHONE_MODEL	= "phone_model";
		String USER_ID	= "user_id";
		String OS_VERSION	= "os_version";
	}

	public interface AnalyticsValue {
		String FAVOURITE_TRACKS = "Tracks";
		String FAVOURITE_ALBUM = "Album";
		String FAVOURITE_ARTIST = "Artist";
		String FAVOURITE_PLAYLIST = "Playlist";
		String FAVOURITE_DOWNLOADS = "Downloads";
	}
}
