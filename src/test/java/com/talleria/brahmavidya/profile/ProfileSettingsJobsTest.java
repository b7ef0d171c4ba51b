/*
 * Robolectric tests that drive downloads, the profile page, profile editing and change of mobile
 * number the way a user would. Each test resets AppHost and calls start, which logs in, launches
 * MainActivity and builds DownloadService from the service intent the app started. The tests then
 * tap views and check DownloadManager, AudioStore, PreferenceStore and the backend's recorded
 * calls. The static fields controller, main and downloadService are overwritten by every start, so
 * the helpers always act on the latest launch. A nonzero mediaRate is set while a test needs
 * downloads to stay in progress, and 0 is restored after each test.
 */
package com.talleria.brahmavidya.profile;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.app.Notification;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.library.interfaces.Downloadable;
import com.library.util.storage.AudioStore;
import com.library.util.storage.PreferenceStore;
import com.talleria.brahmavidya.AppHost;
import com.talleria.brahmavidya.authentication.activity.LoginActivity;
import com.talleria.brahmavidya.home.activity.MainActivity;
import com.talleria.brahmavidya.home.fragment.PlayListTrackFragment;
import com.talleria.brahmavidya.player.AudioPlayer;
import com.talleria.brahmavidya.profile.download.DownloadManager;
import com.talleria.brahmavidya.profile.download.DownloadService;
import com.talleria.brahmavidya.profile.fragment.DownloadManagerFragment;

import org.baps.akshar_amrutam.R;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowNetworkInfo;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.time.Duration;

import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import standin.backend.BackendServer;

/** Downloads, profile, edit profile and change of number, from the start after login. */
@RunWith(RobolectricTestRunner.class)
public class ProfileSettingsJobsTest {

    public static final String ASHA = "9876543210";
    public static final String RAVI = "9123456789";

    /**
     * Set by start. Tests use it to deliver new intents to the running activity.
     */
    static ActivityController<? extends Activity> controller;
    static MainActivity main;
    /**
     * Built in start from the app's own start request, so tests can read its notification or call
     * its lifecycle methods.
     */
    static DownloadService downloadService;

    @Before
    public void setUp() {
        AppHost.reset();
    }

    @After
    public void tearDown() {
        // Runs after every test, failed ones included, so a slowed media rate never carries over.
        AppHost.BACKEND.mediaRate(0);
    }

    @Test
    public void downloadEngineStoresEncryptedAndPlaysOffline() throws Exception {
        start(ASHA);
        // Keeps the download in progress long enough for the foreground notification to be posted.
        AppHost.BACKEND.mediaRate(16000);
        PlayListTrackFragment album = openAlbum("al-dhun");
        tap(album.getView().findViewById(R.id.iv_download));
        Notification[] progress = new Notification[1];
        // The one-element array lets the lambda hand back the notification it found.
        assertTrue(AppHost.waitFor(() -> (progress[0] = shadowOf(downloadService).getLastForegroundNotification()) != null, 10000));
        assertTrue(progress[0].extras.getCharSequence(Notification.EXTRA_TITLE).toString().startsWith("Downloading Dhun of"));
        AppHost.BACKEND.mediaRate(0);
        DownloadManager manager = DownloadManager.getInstance();
        // Once the rate is back to 0, waits up to 15 s for the downloaded list to reach three
        // entries.
        assertTrue(AppHost.waitFor(() -> manager.getDownloadedList().size() == 3, 15000));
        // Media requests must go out without an Authorization header.
        assertNull(AppHost.BACKEND.lastCall("media/t10.wav").headers.getFirst("Authorization"));

        AudioStore store = AudioStore.getInstance();
        byte[] served = AppHost.BACKEND.media("media/t10.wav");
        byte[] kept = Files.readAllBytes(new File(store.getFilepath("t10.wav", false)).toPath());
        // The stored file must not begin with the WAV "RIFF" header, so the bytes on disk differ
        // from what was served. Decrypting must still give back exactly the served bytes.
        assertFalse(new String(kept, 0, 4).equals("RIFF"));
        assertArrayEquals(served, Files.readAllBytes(new File(store.decryptAudioFile("t10.wav")).toPath()));

        // A null active network leaves the app offline, so playback must come from the local
        // files.
        network(null);
        tap(album.getView().findViewById(R.id.btn_play_all));
        AudioPlayer player = AudioPlayer.getInstance();
        // Accepts either of the two playback states within 5 s.
        assertTrue(AppHost.waitFor(() -> player.getPlaybackState() == 4 || player.getPlaybackState() == 6, 5000));
        assertEquals(100, player.getCurrentTrack().getIndex());

        // Delivers the progress notification's saved content intent to the running activity, which
        // must then show DownloadManagerFragment.
        controller.newIntent(shadowOf(progress[0].contentIntent).getSavedIntent());
        settle();
        assertTrue(top() instanceof DownloadManagerFragment);
    }

    @Test
    public void wifiOnlyHoldsDownloadsBack() throws Exception {
        start(ASHA);
        // With download over Wi-Fi only turned on and a mobile network active, the download must
        // be held back.
        PreferenceStore.getInstance().setDownloadOnlyOverWifi(true);
        network(ConnectivityManager.TYPE_MOBILE);
        PlayListTrackFragment album = openAlbum("al-katha");
        // Records the last media fetch before the tap. assertSame below proves the tap made no new
        // request for this file.
        BackendServer.Call fetched = AppHost.BACKEND.lastCall("media/t06.wav");
        tap(album.getView().findViewById(R.id.iv_download));
        DownloadManager manager = DownloadManager.getInstance();
        assertEquals(4, manager.getDownloadList().get(0).getDownloadStatus());
        assertSame(fetched, AppHost.BACKEND.lastCall("media/t06.wav"));

        network(ConnectivityManager.TYPE_WIFI);
        // Sends the connectivity broadcast so the app learns about the Wi-Fi network, after which
        // all four downloads must finish.
        AppHost.app().sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        assertTrue(AppHost.waitFor(() -> manager.getDownloadedList().size() == 4, 15000));
    }

    @Test
    public void downloadManagerPausesResumesCancelsAndRemoves() throws Exception {
        start(ASHA);
        // Slows serving so the first file stays partial while the test pauses it.
        AppHost.BACKEND.mediaRate(6000);
        tap(openAlbum("al-morning").getView().findViewById(R.id.iv_download));
        select(R.id.navigation_profile);
        click(R.id.tv_downloads);
        RecyclerView downloading = top().getView().findViewById(R.id.rv_downloading);
        DownloadManager manager = DownloadManager.getInstance();
        Downloadable first = manager.getDownloadList().get(0);
        File partial = AudioStore.getInstance().getTempDownloadFile("t01.wav");
        // Waits for the first item to reach status 1 and for its temp file to hold some bytes.
        assertTrue(AppHost.waitFor(() -> first.getDownloadStatus() == 1 && partial.length() > 0, 10000));

        // Pauses the first row. Its status must then read 5.
        tap(row(downloading, 0).findViewById(R.id.iv_track_pause_resume));
        assertEquals(5, first.getDownloadStatus());
        // Cancels the row at position 4 and confirms the dialog, which must leave four entries.
        tap(row(downloading, 4).findViewById(R.id.iv_track_cancel));
        confirm();
        assertEquals(4, manager.getDownloadList().size());
        AppHost.BACKEND.mediaRate(0);
        // With full speed restored, every download except the paused one finishes, leaving a list
        // of one.
        assertTrue(AppHost.waitFor(() -> manager.getDownloadList().size() == 1, 20000));

        // Records the partial length before resuming, so the resumed request can be checked
        // against it.
        long kept = partial.length();
        assertTrue(kept > 0);
        tap(row(downloading, 0).findViewById(R.id.iv_track_pause_resume));
        assertTrue(AppHost.waitFor(() -> manager.getDownloadList().isEmpty(), 10000));
        // The resumed request must ask only for the remaining bytes. For example, a 40000-byte
        // partial gives "bytes=40000-". The decrypted result must still equal the whole served
        // file.
        assertEquals("bytes=" + kept + "-", AppHost.BACKEND.lastCall("media/t01.wav").headers.getFirst("Range"));
        assertArrayEquals(AppHost.BACKEND.media("media/t01.wav"),
                Files.readAllBytes(new File(AudioStore.getInstance().decryptAudioFile("t01.wav")).toPath()));

        ((ViewPager) top().getView().findViewById(R.id.vp_downloads)).setCurrentItem(1);
        // Lets the switch to the second page, the downloaded list, take effect before it is read.
        settle();
        RecyclerView downloaded = top().getView().findViewById(R.id.rv_downloaded);
        // Deletes the first downloaded row and confirms, so four downloaded tracks drop to three.
        tap(row(downloaded, 0).findViewById(R.id.iv_track_delete));
        confirm();
        assertEquals(3, manager.getDownloadedList().size());
    }

    @Test
    public void downloadsStoppedWithTheAppFailAndRetry() throws Exception {
        start(ASHA);
        AppHost.BACKEND.mediaRate(4000);
        tap(openAlbum("al-katha").getView().findViewById(R.id.iv_download));
        assertTrue(AppHost.waitFor(() -> DownloadManager.getInstance().isDownloading(), 10000));
        // Calls the service's task-removed callback directly while a download is running, as if
        // the app's task were removed.
        downloadService.onTaskRemoved(null);
        AppHost.BACKEND.mediaRate(0);

        // Launches the app again. The four queued items must survive with the first at status 3,
        // and refreshing that row downloads it.
        start(ASHA);
        select(R.id.navigation_profile);
        click(R.id.tv_downloads);
        DownloadManager manager = DownloadManager.getInstance();
        assertEquals(4, manager.getDownloadList().size());
        assertEquals(3, manager.getDownloadList().get(0).getDownloadStatus());
        RecyclerView downloading = top().getView().findViewById(R.id.rv_downloading);
        tap(row(downloading, 0).findViewById(R.id.iv_track_refresh));
        assertTrue(AppHost.waitFor(() -> manager.getDownloadedList().size() == 1, 10000));
        assertEquals(3, manager.getDownloadList().size());
    }

    @Test
    public void profileShowsUserTogglesBetaAndLogsOut() throws Exception {
        start(ASHA);
        select(R.id.navigation_profile);
        View page = top().getView();
        assertEquals("Asha Patel", text(page, R.id.tv_profile_name));
        assertEquals("+91 9876543210", text(page, R.id.tv_phone_no));
        // The beta switch row must be visible for this account. Tapping the switch must turn beta
        // on in PreferenceStore.
        assertEquals(View.VISIBLE, page.findViewById(R.id.tv_switch_to_beta).getVisibility());
        tap(page.findViewById(R.id.switch_beta));
        assertTrue(PreferenceStore.getInstance().isBetaEnabled());

        // Keeps the token from before logout so the server can be asked, afterwards, whether it
        // still accepts it.
        String token = PreferenceStore.getInstance().getAccessToken();
        tap(page.findViewById(R.id.tv_logout));
        confirm();
        Intent next = AppHost.nextStarted(5000);
        assertEquals(LoginActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(PreferenceStore.getInstance().getUserId().isEmpty());
        // The old token must now be refused with 401. try-with-resources closes the response.
        try (Response refused = post("getUserPreferences", token, new FormBody.Builder().build())) {
            assertEquals(401, refused.code());
        }
    }

    @Test
    public void editProfileSavesFieldsAndPictureThenRemovesIt() throws Exception {
        start(RAVI);
        select(R.id.navigation_profile);
        // Sends the edit menu item to the activity as a toolbar click would.
        shadowOf(main).clickMenuItem(R.id.action_edit);
        settle();
        // Both spinners must have no background.
        assertNull(top().getView().findViewById(R.id.sp_gender).getBackground());
        assertNull(top().getView().findViewById(R.id.sp_age_group).getBackground());
        ((TextView) top().getView().findViewById(R.id.et_last_name)).setText("Mehta");
        pickPicture(0);
        // Picking option 0 must start a camera capture for result. The reply carries an 800×600
        // bitmap in the "data" extra.
        Intent camera = shadowOf(main).getNextStartedActivityForResult().intent;
        assertEquals("android.media.action.IMAGE_CAPTURE", camera.getAction());
        shadowOf(main).receiveResult(camera, Activity.RESULT_OK,
                new Intent().putExtra("data", Bitmap.createBitmap(800, 600, Bitmap.Config.ARGB_8888)));
        click(R.id.btn_save);
        // Waits for the saved last name to arrive in PreferenceStore. The age group must be
        // unchanged.
        assertTrue(AppHost.waitFor(() -> "Mehta".equals(PreferenceStore.getInstance().getUserData().getLastName()), 5000));
        assertEquals("36 - 50", PreferenceStore.getInstance().getUserData().getAgeGroup());
        String picture = PreferenceStore.getInstance().getUserData().getProfilePicture();
        // Fetches the saved picture URL directly, and it must be served as JPEG.
        try (Response served = new OkHttpClient().newCall(new Request.Builder().url(picture).build()).execute()) {
            assertEquals("image/jpeg", served.header("Content-Type"));
        }

        shadowOf(main).clickMenuItem(R.id.action_edit);
        settle();
        ((TextView) top().getView().findViewById(R.id.et_last_name)).setText("Shah");
        // Option 2 removes the picture, so after saving the stored picture URL must be empty.
        pickPicture(2);
        click(R.id.btn_save);
        assertTrue(AppHost.waitFor(() -> "Shah".equals(PreferenceStore.getInstance().getUserData().getLastName()), 5000));
        assertTrue(TextUtils.isEmpty(PreferenceStore.getInstance().getUserData().getProfilePicture()));
    }

    @Test
    public void changeMobileNumberVerifiesTheNewNumber() throws Exception {
        start(RAVI);
        select(R.id.navigation_profile);
        click(R.id.tv_change_mobile_no);
        ((TextView) top().getView().findViewById(R.id.et_mobile_no)).setText("9988776655");
        click(R.id.btn_save);
        // Waits for the number check, after which the app must have started verification for
        // result.
        assertTrue(AppHost.waitFor(() -> AppHost.BACKEND.lastCall("check_number") != null, 5000));
        Intent verify = shadowOf(main).getNextStartedActivityForResult().intent;
        Activity verification = AppHost.launch(verify).get();
        settle();
        // Reads the code from the first PhoneAuthProvider log entry. The greedy pattern strips
        // everything through the last ": ", so "sent: 123456" leaves "123456".
        String code = ShadowLog.getLogsForTag("PhoneAuthProvider").get(0).msg.replaceAll(".*: ", "");
        ((TextView) verification.findViewById(R.id.otp_view)).setText(code);
        tap(verification.findViewById(R.id.btn_verify));
        assertTrue(AppHost.waitFor(verification::isFinishing, 5000));
        // Hands the finished verification activity's result code and intent back to main, as
        // Android would.
        shadowOf(main).receiveResult(verify, shadowOf(verification).getResultCode(), shadowOf(verification).getResultIntent());
        settle();
        try {
            assertEquals("9988776655", PreferenceStore.getInstance().getUserData().getPhoneNumberWithOutCountryCode());
            assertEquals("+919988776655", PreferenceStore.getInstance().getUserData().getPhoneNumberWithCountryCode());
            assertNotNull(AppHost.BACKEND.login("9988776655"));
        } finally {
            // Restores the account's original number even when an assertion fails, so later logins
            // with RAVI still work.
            post("changeMobileNumber", PreferenceStore.getInstance().getAccessToken(), new FormBody.Builder()
                    .add("userId", "u-ravi").add("countryCode", "+91").add("phoneNumber_withCountryCode", "+91" + RAVI)
                    .add("phoneNumber_withOutCountryCode", RAVI).build()).close();
        }
    }

    // ---- helpers

    /** Starts the app as the launcher does with the user logged in, and the download service as Android would. */
    public static MainActivity start(String number) {
        // The token is not kept here. Backend requests take it from PreferenceStore instead.
        AppHost.login(number);
        // CAMERA is granted as well, for the edit-profile picture flow.
        shadowOf(AppHost.app()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA);
        AppHost.launchApp();
        // Keeps the controller so tests can deliver later intents to this activity.
        controller = AppHost.launch(AppHost.nextStarted(10000));
        main = (MainActivity) controller.get();
        // Waits up to 5 s for the first listened/favourite fetch. A timeout is not asserted.
        AppHost.waitFor(() -> AppHost.BACKEND.lastCall("getListenedAndFavouriteList") != null, 5000);
        Intent service;
        // Drains every service intent the app started. Only DownloadService is built, created and
        // given a start command (flags 0, start id 1). The others are dropped.
        while ((service = shadowOf(AppHost.app()).getNextStartedService()) != null) {
            if (service.getComponent().getClassName().equals(DownloadService.class.getName())) {
                downloadService = Robolectric.buildService(DownloadService.class, service).create().startCommand(0, 1).get();
            }
        }
        settle();
        return main;
    }

    /** Opens the picture options of the edit-profile screen and picks one (0 camera, 1 gallery, 2 remove). */
    public static void pickPicture(int option) {
        click(R.id.iv_camera);
        // The picture options dialog uses the ids rv_playlist and ll_add_to_playlist for its list
        // and rows.
        RecyclerView options = ShadowDialog.getLatestDialog().findViewById(R.id.rv_playlist);
        tap(row(options, option).findViewById(R.id.ll_add_to_playlist));
    }

    public static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    /** A request to the stand-in as the app sends it, with the given token. */
    public static Response post(String path, String token, RequestBody body) throws IOException {
        // Sends the token as the raw Authorization value, with no "Bearer " prefix. The caller
        // must close the Response.
        return new OkHttpClient().newCall(new Request.Builder().url(AppHost.BACKEND.baseUrl() + path)
                .header("Authorization", token).post(body).build()).execute();
    }

    public static PlayListTrackFragment openAlbum(String id) {
        main.onFragmentAttached(PlayListTrackFragment.newInstance(id, "", "", "", false));
        settle();
        PlayListTrackFragment page = (PlayListTrackFragment) top();
        RecyclerView list = page.getView().findViewById(R.id.rv_playlist_track);
        // Counts the page as loaded once the adapter exists and has at least one row.
        assertTrue(AppHost.waitFor(() -> list.getAdapter() != null && list.getAdapter().getItemCount() > 0, 5000));
        settle();
        return page;
    }

    /**
     * Switches tabs through the bottom navigation view, as a tap on that item would.
     */
    public static void select(int tab) {
        ((BottomNavigationView) main.findViewById(R.id.bnv_home)).setSelectedItemId(tab);
        settle();
    }

    public static void click(int id) {
        tap(top().getView().findViewById(id));
    }

    /** A tap as a user makes it, after the app's click guard has passed. */
    public static void tap(View view) {
        settle();
        // The click result is not checked, so tapping a view without a listener does not fail the
        // test.
        view.performClick();
        settle();
    }

    public static Fragment top() {
        return main.getSupportFragmentManager().findFragmentById(R.id.fl_container_home);
    }

    public static View row(RecyclerView list, int position) {
        // Measures unconstrained and lays the list out at 1080×4000 so view holders exist. Rows
        // beyond that height have no holder, and the call then returns null.
        list.measure(0, 0);
        list.layout(0, 0, 1080, 4000);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    public static void confirm() {
        settle();
        // The latest dialog must be an appcompat AlertDialog. Its positive button is the one
        // clicked.
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((AlertDialog) dialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        settle();
    }

    /** Sets the active network to the given type, or none. */
    public static void network(Integer type) {
        ConnectivityManager cm = (ConnectivityManager) AppHost.app().getSystemService(Context.CONNECTIVITY_SERVICE);
        // A null type clears the active network. Otherwise the network is set as connected and
        // available, with subtype 0.
        shadowOf(cm).setActiveNetworkInfo(type == null ? null : ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                type, 0, true, NetworkInfo.State.CONNECTED));
    }

    /** Lets the clock pass the click guard and runs what is due. */
    public static void settle() {
        // Idles 600 ms here, then waits out a further 300 ms for work running off the main thread.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
        AppHost.waitFor(() -> false, 300);
    }
}
