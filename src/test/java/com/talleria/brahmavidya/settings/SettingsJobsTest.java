/*
 * Drives MainActivity under Robolectric through the settings tab, push messages and the data
 * service, then checks what the app sent to the backend (read back through
 * AppHost.BACKEND.lastCall and contactMessages) and the state it left in PreferenceStore,
 * DownloadManager, the database and the notification manager. Each test logs in through start or
 * AppHost.login after AppHost.reset has run. The update helper records the last
 * updateUserPreferences call, runs an action and polls until a newer call appears, so each
 * preference change is checked as one request body. push feeds a data Bundle straight to
 * FCMFirebaseMessagingService.onMessageReceived, and lastNotification reads back what was posted.
 * Asynchronous effects are awaited with AppHost.waitFor and a timeout in milliseconds.
 */
package com.talleria.brahmavidya.settings;

import static com.talleria.brahmavidya.profile.ProfileSettingsJobsTest.ASHA;
import static com.talleria.brahmavidya.profile.ProfileSettingsJobsTest.RAVI;
import static com.talleria.brahmavidya.profile.ProfileSettingsJobsTest.click;
import static com.talleria.brahmavidya.profile.ProfileSettingsJobsTest.confirm;
import static com.talleria.brahmavidya.profile.ProfileSettingsJobsTest.openAlbum;
import static com.talleria.brahmavidya.profile.ProfileSettingsJobsTest.post;
import static com.talleria.brahmavidya.profile.ProfileSettingsJobsTest.row;
import static com.talleria.brahmavidya.profile.ProfileSettingsJobsTest.select;
import static com.talleria.brahmavidya.profile.ProfileSettingsJobsTest.settle;
import static com.talleria.brahmavidya.profile.ProfileSettingsJobsTest.start;
import static com.talleria.brahmavidya.profile.ProfileSettingsJobsTest.tap;
import static com.talleria.brahmavidya.profile.ProfileSettingsJobsTest.top;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.google.firebase.messaging.RemoteMessage;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.library.api.response.settings.GetUserPreferenceData;
import com.library.util.storage.AudioStore;
import com.library.util.storage.PreferenceStore;
import com.talleria.brahmavidya.AppHost;
import com.talleria.brahmavidya.db.repository.DatabaseManager;
import com.talleria.brahmavidya.fcm.FCMFirebaseMessagingService;
import com.talleria.brahmavidya.home.activity.MainActivity;
import com.talleria.brahmavidya.home.activity.NotificationActivity;
import com.talleria.brahmavidya.home.fragment.PanelSequenceSectionsFragment;
import com.talleria.brahmavidya.player.AudioPlayer;
import com.talleria.brahmavidya.profile.download.DownloadManager;
import com.talleria.brahmavidya.services.GetListenedAndFavoriteDataService;
import com.talleria.brahmavidya.settings.adapter.PanelSequenceAdapter;
import com.talleria.brahmavidya.settings.fragment.ContactUsFragment;

import org.baps.akshar_amrutam.R;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import standin.backend.BackendServer;

import java.io.File;
import java.util.List;

import okhttp3.MediaType;
import okhttp3.RequestBody;

/** Settings, clearing data, links, panel sequence, contact us, push messages and the data service. */
@RunWith(RobolectricTestRunner.class)
public class SettingsJobsTest {

    /**
     * The activity of the running test; snackbar reads its content view, so a test must assign it
     * before calling snackbar.
     */
    private MainActivity main;

    @Before
    public void setUp() {
        // Runs before every test; pushIsDroppedWithoutUserOrWithNotificationsOff then pushes
        // before any login of its own.
        AppHost.reset();
    }

    @Test
    public void settingsSendOneFieldAtATime() throws Exception {
        main = start(ASHA);
        select(R.id.navigation_setting);
        try {
            // The body must hold isNotificationOn=false and exactly one other key (size 2), so
            // turning the switch sends the changed field, not the whole preference set.
            JsonObject sent = update(() -> press(R.id.switch_receive_notification));
            assertEquals(false, sent.get("isNotificationOn").getAsBoolean());
            assertEquals(2, sent.size());
            // The request alone proves nothing local; this waits up to 5 s for the stored flag,
            // which the push that follows depends on.
            assertTrue(AppHost.waitFor(() -> !PreferenceStore.getInstance().getUserPreferences().isIsNotificationOn(), 5000));
            // With the stored flag off, the push must post nothing; lastNotification gives null
            // only when the manager holds no notification at all.
            push("Muted", "Switched off in settings.");
            assertNull(lastNotification());

            click(R.id.ll_track_language);
            RecyclerView languages = ShadowDialog.getLatestDialog().findViewById(R.id.rv_languages);
            // Tapping row 1 adds a second language, so the next body lists lang-gu and lang-hi in
            // that order.
            tap(row(languages, 1).findViewById(R.id.ll_language));
            sent = update(() -> tap(ShadowDialog.getLatestDialog().findViewById(R.id.btn_positive)));
            assertEquals("[\"lang-gu\",\"lang-hi\"]", sent.get("trackLanguage").toString());
            assertTrue(AppHost.waitFor(() -> PreferenceStore.getInstance().getUserPreferences().getTrackLanguage().size() == 2, 5000));

            // List rows map by index to this server-values array: pick(1) must send titles[1] and
            // store the same string.
            String[] titles = main.getResources().getStringArray(R.array.track_title_language_server_values);
            click(R.id.tv_selected_track_language);
            assertEquals(titles[1], update(() -> pick(1)).get("trackTitleLanguage").getAsString());
            assertTrue(AppHost.waitFor(() -> titles[1].equals(PreferenceStore.getInstance().getUserPreferences().getTrackTitleLanguage()), 5000));

            String[] lyricists = main.getResources().getStringArray(R.array.lyrics_language_server_values);
            click(R.id.tv_selected_lyrics_language);
            assertEquals(lyricists[1], update(() -> pick(1)).get("lyricistLanguage").getAsString());

            // No update is awaited for this switch; the setting is asserted directly in
            // PreferenceStore right after press.
            press(R.id.switch_download_over_wifi);
            assertTrue(PreferenceStore.getInstance().isDownloadOnlyOverWifi());
        } finally {
            // Puts notifications, one language and english titles back through the user's token
            // even when an assertion above fails; close releases what post returns.
            post("updateUserPreferences", PreferenceStore.getInstance().getAccessToken(), RequestBody.create(MediaType.parse("application/json"),
                    "{\"isNotificationOn\":true,\"trackLanguage\":[\"lang-gu\"],\"trackTitleLanguage\":\"english\",\"lyricistLanguage\":\"english\"}")).close();
        }
    }

    @Test
    public void clearAppDataAndSearchHistory() throws Exception {
        main = start(ASHA);
        // Downloading the album must yield three downloaded items within 15 s before clearing has
        // anything to remove.
        tap(openAlbum("al-dhun").getView().findViewById(R.id.iv_download));
        DownloadManager downloads = DownloadManager.getInstance();
        assertTrue(AppHost.waitFor(() -> downloads.getDownloadedList().size() == 3, 15000));
        // Playing all writes play history, awaited below so the clear step removes real entries.
        tap(top().getView().findViewById(R.id.btn_play_all));
        DatabaseManager db = new DatabaseManager();
        String user = PreferenceStore.getInstance().getUserId();
        assertTrue(AppHost.waitFor(() -> !db.getHistory(user).isEmpty(), 5000));
        // Stored here only so the clear-search-history step at the end has a keyword to remove.
        PreferenceStore.getInstance().storeSearchKeyword("dhun");

        select(R.id.navigation_setting);
        click(R.id.ll_clear_app_data);
        RecyclerView options = ShadowDialog.getLatestDialog().findViewById(R.id.rv_languages);
        // The clear-data dialog reuses the language list ids; tapping rows 0 to 2 selects all
        // three options before confirming.
        for (int i = 0; i < 3; i++) {
            tap(row(options, i).findViewById(R.id.ll_language));
        }
        tap(ShadowDialog.getLatestDialog().findViewById(R.id.btn_positive));
        // These checks use no waitFor, so history, downloads, the t10.wav file and the player
        // queue must all be empty as soon as the positive button returns.
        assertTrue(db.getHistory(user).isEmpty());
        assertTrue(downloads.getDownloadedList().isEmpty());
        assertFalse(new File(AudioStore.getInstance().getFilepath("t10.wav", false)).exists());
        assertTrue(AudioPlayer.getInstance().getTracks().isEmpty());

        // Clearing search history goes through a confirm dialog first.
        click(R.id.ll_clear_search_history);
        confirm();
        assertTrue(PreferenceStore.getInstance().getSearchKeywords().isEmpty());
    }

    @Test
    public void aboutPrivacyAndTermsOpenTheirLinks() {
        main = start(RAVI);
        select(R.id.navigation_setting);
        // rows and links pair by index; getNextStartedActivity consumes started intents in order,
        // so each pass reads the intent of its own click.
        int[] rows = {R.id.ll_about_us, R.id.ll_privacy_policy, R.id.ll_terms_and_condition};
        String[] links = {"https://example.org/about", "https://example.org/privacy", "https://example.org/terms"};
        for (int i = 0; i < rows.length; i++) {
            click(rows[i]);
            Intent browser = shadowOf(main).getNextStartedActivity();
            assertEquals(Intent.ACTION_VIEW, browser.getAction());
            assertEquals(links[i], browser.getDataString());
        }
    }

    @Test
    public void panelSequenceSavesRestoresAndHomeFollows() throws Exception {
        main = start(ASHA);
        select(R.id.navigation_setting);
        click(R.id.ll_panel_sequence);
        // The panel-sequence screen is the first child fragment of the top fragment.
        PanelSequenceSectionsFragment home = (PanelSequenceSectionsFragment) top().getChildFragmentManager().getFragments().get(0);
        RecyclerView panels = home.getView().findViewById(R.id.rv_panel_sequence);
        ((PanelSequenceAdapter) panels.getAdapter()).onItemMove(1, 2);
        JsonObject sent = update(() -> shadowOf(main).clickMenuItem(R.id.action_save));
        assertEquals("[\"pn-pinned\",\"pn-albums\",\"pn-trending\",\"pn-new\",\"pn-browse\"]",
                sent.getAsJsonArray("panelSequences").get(0).getAsJsonObject().get("sequence").toString());
        // Waits until more than one sequence is stored, then checks that index 1 of the first one
        // is pn-albums.
        assertTrue(AppHost.waitFor(() -> PreferenceStore.getInstance().getUserPreferences().getPanelSequences().size() > 1, 5000));
        assertEquals("pn-albums", PreferenceStore.getInstance().getUserPreferences().getPanelSequences().get(0).getSequence().get(1));

        select(R.id.navigation_home);
        // The wait result is not asserted; the next lines require Albums to be shown and to come
        // before Trending on the home screen.
        AppHost.waitFor(() -> AppHost.visibleTexts(main.getWindow().getDecorView()).contains("Trending"), 5000);
        List<String> shown = AppHost.visibleTexts(main.getWindow().getDecorView());
        assertTrue(shown.indexOf("Albums") >= 0 && shown.indexOf("Albums") < shown.indexOf("Trending"));

        select(R.id.navigation_setting);
        // Restoring defaults sends six entries, with pn-trending back ahead of pn-albums and
        // pn-hidden at the end.
        sent = update(() -> click(R.id.btn_restore_default));
        assertEquals("[\"pn-pinned\",\"pn-trending\",\"pn-albums\",\"pn-new\",\"pn-browse\",\"pn-hidden\"]",
                sent.getAsJsonArray("panelSequences").get(0).getAsJsonObject().get("sequence").toString());
    }

    @Test
    public void contactUsSendsTheMessageAndRefusesAnEmptyOne() {
        main = start(RAVI);
        select(R.id.navigation_setting);
        click(R.id.ll_contact_us);
        Fragment form = top();
        assertTrue(form instanceof ContactUsFragment);
        // The form is prefilled with RAVI's first name.
        assertEquals("Ravi", ((TextView) form.getView().findViewById(R.id.et_first_name)).getText().toString());
        // The count taken before submitting shows that the two rejected attempts sent nothing and
        // the valid one added exactly one message.
        int kept = AppHost.BACKEND.contactMessages().size();

        ((TextView) form.getView().findViewById(R.id.et_description)).setText("   ");
        // A description of only spaces counts as empty and gives the required-field error.
        click(R.id.btn_submit);
        assertTrue(snackbar().contains(main.getString(R.string.error_field_required, main.getString(R.string.description))));
        ((TextView) form.getView().findViewById(R.id.et_description)).setText("short");
        // "short" has 5 characters, below the minimum of 10 passed to error_min_length.
        click(R.id.btn_submit);
        assertTrue(snackbar().contains(main.getString(R.string.error_min_length, main.getString(R.string.description), 10)));
        assertEquals(kept, AppHost.BACKEND.contactMessages().size());

        String message = "The downloads tab could show the total size.";
        ((TextView) form.getView().findViewById(R.id.et_description)).setText(message);
        click(R.id.btn_submit);
        assertTrue(AppHost.waitFor(() -> AppHost.BACKEND.contactMessages().size() == kept + 1, 5000));
        // The new message sits at index kept, since the list grew by exactly one.
        JsonObject sent = AppHost.BACKEND.contactMessages().get(kept);
        assertEquals("u-ravi", sent.get("userId").getAsString());
        assertEquals(message, sent.get("message").getAsString());
        // After a successful send the form must leave the top of the stack.
        settle();
        assertFalse(top() instanceof ContactUsFragment);
    }

    @Test
    public void pushMessageShowsNotificationThatOpensTheInbox() throws Exception {
        main = start(ASHA);
        // Preferences must be loaded before pushing; the other push test shows delivery depends on
        // the stored notification flag.
        assertTrue(AppHost.waitFor(() -> PreferenceStore.getInstance().getUserPreferences() != null, 5000));
        push("New album", "Evening Katha is now available.");
        Notification shown = lastNotification();
        assertEquals("New album", shown.extras.getCharSequence(Notification.EXTRA_TITLE).toString());
        assertEquals("Evening Katha is now available.", shown.extras.getCharSequence(Notification.EXTRA_TEXT).toString());

        // The content intent carries a stack whose first intent targets MainActivity; sending it
        // must start NotificationActivity.
        Intent[] stack = shadowOf(shown.contentIntent).getSavedIntents();
        assertEquals(MainActivity.class.getName(), stack[0].getComponent().getClassName());
        shown.contentIntent.send();
        Intent inbox = shadowOf(AppHost.app()).getNextStartedActivity();
        assertEquals(NotificationActivity.class.getName(), inbox.getComponent().getClassName());
        AppHost.launch(inbox);
        // Opening the inbox must make the app request getUsersNotifications.
        assertTrue(AppHost.waitFor(() -> AppHost.BACKEND.lastCall("getUsersNotifications") != null, 5000));
    }

    @Test
    public void pushIsDroppedWithoutUserOrWithNotificationsOff() throws Exception {
        // Pushed before start, with no user logged in in this test.
        push("Nobody", "No user is logged in.");
        assertNull(lastNotification());

        main = start(ASHA);
        assertTrue(AppHost.waitFor(() -> PreferenceStore.getInstance().getUserPreferences() != null, 5000));
        GetUserPreferenceData prefs = PreferenceStore.getInstance().getUserPreferences();
        // Only the stored copy is changed; no request goes to the backend, so the drop must come
        // from the local flag.
        prefs.setIsNotificationOn(false);
        PreferenceStore.getInstance().storeUserPreferences(prefs);
        push("Muted", "Notifications are off.");
        assertNull(lastNotification());
    }

    @Test
    public void dataServiceMarksTheUserAsMigrated() {
        AppHost.login(RAVI);
        assertFalse(PreferenceStore.getInstance().isDatabaseMigrationImplemented());
        // handleIntent runs the service's work synchronously on this thread, so the migration flag
        // can be asserted right after.
        Robolectric.buildIntentService(GetListenedAndFavoriteDataService.class, new Intent()).create().handleIntent();
        assertTrue(PreferenceStore.getInstance().isDatabaseMigrationImplemented());
    }

    // ---- helpers

    /** The JSON body of the preferences update that the action sends. */
    private static JsonObject update(Runnable action) {
        // May be null when no update came yet; the wait compares references, so a repeated
        // identical body still counts when the backend records a new Call for it, and the
        // assertion fails if none arrives within 5 s.
        BackendServer.Call before = AppHost.BACKEND.lastCall("updateUserPreferences");
        action.run();
        assertTrue(AppHost.waitFor(() -> AppHost.BACKEND.lastCall("updateUserPreferences") != before, 5000));
        return JsonParser.parseString(AppHost.BACKEND.lastCall("updateUserPreferences").body).getAsJsonObject();
    }

    /** A user's touch on a switch: pressed while clicked, as the screen checks. */
    private static void press(int id) {
        // The view is looked up in the top fragment, so id must exist there; settle runs before
        // and after so pending work does not mix with the click.
        View view = top().getView().findViewById(id);
        settle();
        view.setPressed(true);
        view.performClick();
        view.setPressed(false);
        settle();
    }

    /** The texts of the snackbars shown. */
    private List<String> snackbar() {
        // Collects every visible text under the content view, not only snackbar texts, so callers
        // test with contains.
        return AppHost.visibleTexts(main.findViewById(android.R.id.content));
    }

    /** Picks a row of the latest list dialog. */
    private static void pick(int position) {
        // The latest dialog must be an AlertDialog with a list, or the cast fails.
        ListView list = ((AlertDialog) ShadowDialog.getLatestDialog()).getListView();
        shadowOf(list).performItemClick(position);
        settle();
    }

    private static void push(String title, String message) {
        Bundle data = new Bundle();
        data.putString("from", "/topics/all");
        data.putString("title", title);
        data.putString("message", message);
        // A new service is created on each call; the Bundle carries from, title and message as the
        // data of the RemoteMessage.
        Robolectric.buildService(FCMFirebaseMessagingService.class).create().get().onMessageReceived(new RemoteMessage(data));
    }

    private static Notification lastNotification() {
        List<Notification> all = shadowOf((NotificationManager) AppHost.app().getSystemService(Context.NOTIFICATION_SERVICE)).getAllNotifications();
        // The most recently posted notification, or null when none was posted.
        return all.isEmpty() ? null : all.get(all.size() - 1);
    }
}
