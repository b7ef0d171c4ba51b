/*
 * Drives the sign-in flows through AppHost: it launches the app, taps views after idling the main
 * looper, and reads each started Intent with next before launching it, so every step checks where
 * the app went. The second group pins the rules those flows rest on: validation, forced update,
 * offline routing, an unreachable backend and HTTP error codes. The helpers wait through
 * AppHost.waitFor for texts, dialogs and the sent code. Tests that change the backend's shared
 * settings restore them in finally blocks.
 */
package com.talleria.brahmavidya.authentication;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.google.gson.JsonObject;
import com.library.General;
import com.library.api.request.authentication.SignUpRequest;
import com.library.ui.widget.CustomCheckBox;
import com.library.util.preference.PrefUtils;
import com.library.util.storage.PreferenceStore;
import com.library.util.validation.ValidationUtils;
import com.talleria.brahmavidya.AppHost;
import com.talleria.brahmavidya.authentication.activity.LoginActivity;
import com.talleria.brahmavidya.authentication.activity.RegisterActivity;
import com.talleria.brahmavidya.authentication.activity.VerificationActivity;
import com.talleria.brahmavidya.db.repository.DatabaseManager;
import com.talleria.brahmavidya.home.activity.MainActivity;

import org.baps.akshar_amrutam.R;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowNetworkInfo;

import java.io.IOException;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.ServerSocket;
import java.net.URL;
import java.time.Duration;
import java.util.List;

/** Start, login, register, verification and forced logout, from the launcher against the backend stand-in, then the rules they rest on. */
@RunWith(RobolectricTestRunner.class)
public class AuthJobsTest {

    /**
     * Runs before every test, so each one starts from the state AppHost.reset leaves rather than
     * what the previous test stored.
     */
    @Before
    public void setUp() {
        AppHost.reset();
    }

    // ---- the jobs

    @Test
    public void startOffersTheUpdateThenGoesToLogin() {
        // Set true beforehand, so the last assertion shows that start clears this flag.
        prefs().setBoolean("is_filter_applied", true);
        // This is the settings object the backend answers with, so changing it changes the next
        // start; 38 is one above the 37 restored below, which offers an update that can still be
        // cancelled.
        JsonObject settings = AppHost.BACKEND.defaultSettings();
        settings.addProperty("androidAppVersion", 38);
        try {
            AppHost.launchApp();
            AlertDialog update = dialog(text(R.string.msg_force_update_app));
            assertEquals(text(R.string.action_cancel), update.getButton(DialogInterface.BUTTON_NEGATIVE).getText().toString());
            // Cancel lets start carry on, which is why a LoginActivity start follows.
            update.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        } finally {
            settings.addProperty("androidAppVersion", 37);
        }
        assertEquals(LoginActivity.class.getName(), AppHost.nextStarted(5000).getComponent().getClassName());
        // The contact email in the metadata comes from the backend's settings, stored during
        // start.
        assertEquals("support@example.org", PreferenceStore.getInstance().getMetaData().getDefaultSettings().getContactEmail());
        assertFalse(prefs().getBoolean("is_filter_applied"));
    }

    @Test
    public void loginRoutesTheNumber() {
        Activity login = toLogin();
        // An empty number and a five-digit one are each rejected on the screen, and
        // peekNextStartedActivity confirms nothing was started.
        send(login, "");
        waitText(login, "Mobile number is required");
        send(login, "98765");
        waitText(login, text(R.string.error_enter_valid_mobile_number));
        assertNull(shadowOf(AppHost.app()).peekNextStartedActivity());

        // A number the backend knows goes to verification, with the calling screen, country code
        // and bare number as extras.
        send(login, "9876543210");
        Intent verification = next(VerificationActivity.class);
        assertEquals(LoginActivity.class.getName(), verification.getStringExtra("from"));
        assertEquals("+91", verification.getStringExtra("country_code"));
        assertEquals("9876543210", verification.getStringExtra("mobile_number"));

        // A number the backend does not know opens registration with the number already filled in
        // and a message saying why.
        send(login, "9811100001");
        Activity register = AppHost.launch(next(RegisterActivity.class)).get();
        assertEquals("9811100001", ((EditText) register.findViewById(R.id.et_mobile_no)).getText().toString());
        waitText(register, text(R.string.error_number_not_registered));

        send(login, "9000000001");
        AlertDialog blocked = dialog(text(R.string.msg_user_blocked_by_admin));
        tap(blocked.getButton(DialogInterface.BUTTON_POSITIVE));
        // The started Intent wraps the mail Intent in EXTRA_INTENT, as a chooser does, and the
        // mail is addressed to the contact email from the settings.
        Intent mail = AppHost.nextStarted(5000).getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("support@example.org", mail.getStringArrayExtra(Intent.EXTRA_EMAIL)[0]);
    }

    @Test
    public void registerChecksTheFormThenSignsUp() {
        Activity login = toLogin();
        tap(login.findViewById(R.id.tv_register));
        Activity register = AppHost.launch(next(RegisterActivity.class)).get();
        // The two spinners have no background drawable.
        assertNull(register.findViewById(R.id.sp_gender).getBackground());
        assertNull(register.findViewById(R.id.sp_age_group).getBackground());
        // Each row holds first name, last name, mobile, email and the expected message. Each row
        // fixes the field the previous row broke, so the loop pins the order of the form's checks,
        // with the terms checkbox checked last.
        String[][] steps = {
                {"A", "Shah", "9811100002", "", "First name must be at least 2 characters long"},
                {"Kiran", "", "9811100002", "", "Last name is required"},
                {"Kiran", "Shah", "981110", "", text(R.string.error_enter_valid_mobile_number)},
                {"Kiran", "Shah", "9811100002", "kiran@", text(R.string.error_enter_valid_email)},
                {"Kiran", "Shah", "9811100002", "kiran@example.org", text(R.string.error_terms_conditions)}};
        for (String[] step : steps) {
            fill(register, step);
            tap(register.findViewById(R.id.btn_register));
            waitText(register, step[4]);
        }
        ((CustomCheckBox) register.findViewById(R.id.cb_agree_to_terms_conditions)).setChecked(true);
        ((Spinner) register.findViewById(R.id.sp_gender)).setSelection(2);
        // An empty email passes the form here, because the message that follows is about the
        // number.
        fill(register, "Kiran", "Shah", "9876543210", "");
        tap(register.findViewById(R.id.btn_register));
        waitText(register, text(R.string.mobile_number_already_registered));

        // A new number with valid fields signs up, and the request travels to verification as a
        // parcelable extra with +91 joined to the number.
        fill(register, "Kiran", "Shah", "9811100002", "kiran@example.org");
        tap(register.findViewById(R.id.btn_register));
        Intent intent = next(VerificationActivity.class);
        SignUpRequest request = intent.getParcelableExtra("signup_request");
        assertEquals("+919811100002", request.getPhoneNumberWithCountryCode());
        assertEquals("Female", request.getGender());

        // The code is read from the log the phone-auth provider writes, and a correct code ends in
        // MainActivity with the backend's user stored.
        verify(AppHost.launch(intent).get(), codeSentTo("+919811100002"));
        next(MainActivity.class);
        assertEquals("Kiran", PreferenceStore.getInstance().getUserData().getFirstName());
        assertEquals(AppHost.BACKEND.login("9811100002").get("id").getAsString(), PreferenceStore.getInstance().getUserId());
    }

    @Test
    public void verificationSignsInWithTheSentCode() {
        Activity login = toLogin();
        send(login, "9876543210");
        Activity verification = AppHost.launch(next(VerificationActivity.class)).get();
        String code = codeSentTo("+919876543210");
        // Changing only the first digit always gives a wrong code: 123456 becomes 223456, and
        // 456789 becomes 156789.
        verify(verification, code.charAt(0) == '1' ? "2" + code.substring(1) : "1" + code.substring(1));
        waitText(verification, text(R.string.error_enter_valid_verification_code));
        assertTrue(PreferenceStore.getInstance().getUserId().isEmpty());

        verify(verification, code);
        Intent main = next(MainActivity.class);
        // FLAG_ACTIVITY_CLEAR_TASK drops the authentication screens from the task, so back cannot
        // return to them.
        assertTrue((main.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TASK) != 0);
        PreferenceStore store = PreferenceStore.getInstance();
        assertEquals("u-asha", store.getUserId());
        // Calls after sign-in carry the stored access token unchanged as the Authorization header.
        assertEquals(store.getAccessToken(), AppHost.BACKEND.lastCall("getListenedAndFavouriteList").headers.getFirst("Authorization"));
        assertTrue(prefs().getBoolean("is_user_data_got_success_once"));
        DatabaseManager db = new DatabaseManager();
        // The lists reach the database in the background, so the test waits up to 5000 ms for the
        // first playlist.
        AppHost.waitFor(() -> !db.getPlaylists("u-asha").isEmpty(), 5000);
        assertEquals("al-morning", db.getPlaylists("u-asha").get(0).getId());
        assertTrue(db.getFavouriteArtistIds("u-asha").containsAll(List.of("t01", "t02")));
        assertTrue(db.isFavouriteTrack("u-asha", "t06"));
    }

    @Test
    public void revokedTokenLogsOut() throws IOException {
        AppHost.login("9876543210");
        // The token is revoked at the backend after login, so the next start runs with a token the
        // backend no longer accepts.
        revoke(PreferenceStore.getInstance().getAccessToken());
        AppHost.launchApp();
        shadowOf(AppHost.app()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        Activity main = AppHost.launch(next(MainActivity.class)).get();
        AlertDialog expired = dialog(text(R.string.msg_invalid_access_token));
        // The expiry dialog cannot be cancelled; its OK starts login in a new task, finishes
        // MainActivity and clears the user while keeping the metadata from start.
        assertFalse(shadowOf(expired).isCancelable());
        tap(expired.getButton(DialogInterface.BUTTON_POSITIVE));
        Intent login = next(LoginActivity.class);
        assertTrue((login.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);
        assertTrue(main.isFinishing());
        assertTrue(PreferenceStore.getInstance().getUserId().isEmpty());
        assertNull(PreferenceStore.getInstance().getUserData());
        assertNotNull(PreferenceStore.getInstance().getMetaData());
    }

    // ---- the rules

    @Test
    public void validationChecks() {
        ValidationUtils v = General.getInstance().getAppComponent().provideValidationUtils();
        // Null and whitespace-only count as empty, while text with spaces around it does not.
        assertTrue(v.isFieldEmpty(null));
        assertTrue(v.isFieldEmpty("   "));
        assertFalse(v.isFieldEmpty(" a "));
        // Lengths count after trimming: ' 98765 ' has seven characters but counts as five, below
        // six.
        assertTrue(v.isMinLengthNotSatisfied(" 98765 ", 6));
        assertFalse(v.isMinLengthNotSatisfied("987654", 6));
        assertTrue(v.isEmailInvalid("asha@"));
        assertTrue(v.isEmailInvalid(null));
        // Emails are trimmed too, and null counts as invalid.
        assertFalse(v.isEmailInvalid(" asha@example.org "));
        // Messages are built from the field's string resource, and the minimum length is put into
        // the message.
        assertEquals("Verification code is required", v.getRequiredValidationMsg(R.string.verification_code));
        assertEquals("First name must be at least 2 characters long", v.getMinLengthValidationMsg(R.string.hint_first_name, 2));
    }

    @Test
    public void forcedUpdateHasNoCancel() {
        JsonObject settings = AppHost.BACKEND.defaultSettings();
        // Version 40 with the force flag set gives an update that can be neither cancelled nor
        // dismissed.
        settings.addProperty("androidAppVersion", 40);
        settings.addProperty("isAndroidForceUpdate", true);
        try {
            AppHost.launchApp();
            AlertDialog update = dialog(text(R.string.msg_force_update_app));
            assertEquals(View.GONE, update.getButton(DialogInterface.BUTTON_NEGATIVE).getVisibility());
            assertFalse(shadowOf(update).isCancelable());
            update.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        } finally {
            settings.addProperty("androidAppVersion", 37);
            settings.addProperty("isAndroidForceUpdate", false);
        }
        // The only way on opens the store page for this package, and start goes no further:
        // nothing else starts within 500 ms.
        Intent store = AppHost.nextStarted(5000);
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        assertTrue(store.getDataString().endsWith("details?id=" + AppHost.app().getPackageName()));
        assertNull(AppHost.nextStarted(500));
    }

    @Test
    public void splashRoutesOnlineAndOffline() {
        // With no active network the splash offers retry and starts nothing; once online, retry
        // carries on to login.
        setOnline(false);
        Activity splash = AppHost.launchApp().get();
        waitText(splash, text(R.string.error_internet_connection));
        assertNull(AppHost.nextStarted(500));
        setOnline(true);
        tap(textView(splash.getWindow().getDecorView(), text(R.string.action_retry)));
        next(LoginActivity.class);

        // A signed-in user reaches MainActivity online or offline; only offline does the Intent
        // carry is_offline set to true.
        AppHost.login("9123456789");
        AppHost.launchApp();
        assertFalse(next(MainActivity.class).hasExtra("is_offline"));
        setOnline(false);
        AppHost.launchApp();
        assertTrue(next(MainActivity.class).getBooleanExtra("is_offline", false));
    }

    @Test
    public void unreachableBackendOffersRetry() throws IOException {
        String base = System.getProperty("api.base.url");
        // Binding port 0 takes a free port, and closing the socket when the try ends leaves that
        // port refusing connections, so the app's calls fail at once.
        try (ServerSocket closed = new ServerSocket(0)) {
            System.setProperty("api.base.url", "http://127.0.0.1:" + closed.getLocalPort() + "/v2/api/");
        }
        Activity splash;
        // The property is restored right after launch, so the test relies on the app having read
        // the base URL by the time launchApp returns.
        try {
            splash = AppHost.launchApp().get();
        } finally {
            System.setProperty("api.base.url", base);
        }
        // A refused connection gives the same internet error and retry as being offline, and
        // nothing is started.
        waitText(splash, text(R.string.error_internet_connection));
        assertNotNull(textView(splash.getWindow().getDecorView(), text(R.string.action_retry)));
        assertNull(AppHost.nextStarted(500));
    }

    @Test
    public void httpErrorsOfACall() {
        // Logging in first lets the 403 case below show its effect on the stored user.
        AppHost.login("9123456789");
        Activity login = AppHost.launch(new Intent(AppHost.app(), LoginActivity.class)).get();
        // answerNext answers only the next check_number call. A 400 shows the backend's own
        // message and a 502 the generic one; neither starts anything or touches the user.
        AppHost.BACKEND.answerNext("check_number", 400, "{\"message\":\"Number format not accepted\"}");
        send(login, "9876543210");
        waitText(login, "Number format not accepted");
        AppHost.BACKEND.answerNext("check_number", 502, "{\"message\":\"Bad gateway\"}");
        send(login, "9876543210");
        waitText(login, text(R.string.something_went_wrong));
        assertNull(shadowOf(AppHost.app()).peekNextStartedActivity());
        assertEquals("u-ravi", PreferenceStore.getInstance().getUserId());

        // A 403 shows the backend's message in a dialog that cannot be cancelled, and its OK
        // returns to login and clears the user.
        AppHost.BACKEND.answerNext("check_number", 403, "{\"message\":\"Your account is on hold\"}");
        send(login, "9876543210");
        AlertDialog held = dialog("Your account is on hold");
        assertFalse(shadowOf(held).isCancelable());
        tap(held.getButton(DialogInterface.BUTTON_POSITIVE));
        next(LoginActivity.class);
        assertTrue(PreferenceStore.getInstance().getUserId().isEmpty());
    }

    // ---- helpers

    private static PrefUtils prefs() {
        return General.getInstance().getAppComponent().providePrefUtils();
    }

    private static String text(int res) {
        return AppHost.app().getString(res);
    }

    /**
     * Expects no signed-in user, since a signed-in start goes to MainActivity instead.
     */
    private static Activity toLogin() {
        AppHost.launchApp();
        return AppHost.launch(next(LoginActivity.class)).get();
    }

    /**
     * Waits up to 10000 ms for a started Intent and checks its class; the Intent comes back
     * unlaunched, so callers can read its extras or pass it to AppHost.launch.
     */
    private static Intent next(Class<? extends Activity> type) {
        Intent next = AppHost.nextStarted(10000);
        assertNotNull("nothing started, " + type.getSimpleName() + " expected", next);
        assertEquals(type.getName(), next.getComponent().getClassName());
        return next;
    }

    /** A tap after the screens' click guard has let time pass. */
    private static void tap(View view) {
        // Idling one second moves the looper's clock past the guard and runs posted work;
        // performClick returns false for a view without a click listener, which fails the test.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertTrue(view.performClick());
    }

    private static void send(Activity login, String number) {
        ((EditText) login.findViewById(R.id.et_mobile_no)).setText(number);
        tap(login.findViewById(R.id.btn_send));
    }

    /**
     * Fields go by position into first name, last name, mobile and email; a fifth entry, as in the
     * step rows, is ignored.
     */
    private static void fill(Activity register, String... fields) {
        int[] ids = {R.id.et_first_name, R.id.et_last_name, R.id.et_mobile_no, R.id.et_email};
        for (int i = 0; i < ids.length; i++) {
            ((EditText) register.findViewById(ids[i])).setText(fields[i]);
        }
    }

    /** The code the phone-auth stand-in sent to the number, read from its log as the user reads the SMS. */
    private static String codeSentTo(String number) {
        // The one-element array lets the lambda hand back the code. Every matching log line is
        // read and the last one wins, so after a resend the newest code is used; the code is the
        // text after the last space.
        String[] code = new String[1];
        AppHost.waitFor(() -> {
            for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("PhoneAuthProvider")) {
                if (item.msg.startsWith("Verification code for " + number + ": ")) {
                    code[0] = item.msg.substring(item.msg.lastIndexOf(' ') + 1);
                }
            }
            return code[0] != null;
        }, 5000);
        assertNotNull("no code sent to " + number, code[0]);
        return code[0];
    }

    private static void verify(Activity verification, String code) {
        ((EditText) verification.findViewById(R.id.otp_view)).setText(code);
        tap(verification.findViewById(R.id.btn_verify));
    }

    /** Waits until a text shows on the screen (a snackbar included), letting its animation run, then lets it go. */
    private static void waitText(Activity activity, String text) {
        View root = activity.getWindow().getDecorView();
        boolean shown = AppHost.waitFor(() -> {
            // Each poll moves the main looper on by 50 ms, so the snackbar's animation and posted
            // work advance before the texts are read.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            return AppHost.visibleTexts(root).contains(text);
        }, 10000);
        assertTrue("not shown: " + text + " in " + AppHost.visibleTexts(root), shown);
        // Lets the snackbar time out and leave, so that the next one shows at once instead of queueing behind it.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4));
    }

    private static AlertDialog dialog(String message) {
        // Only the latest dialog is checked, and only once it is a showing AlertDialog; its
        // message must equal the given text exactly.
        AppHost.waitFor(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog && ShadowDialog.getLatestDialog().isShowing(), 10000);
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertNotNull("no dialog: " + message, dialog);
        assertEquals(message, ((TextView) dialog.findViewById(android.R.id.message)).getText().toString());
        return dialog;
    }

    /**
     * Searches depth first in child order and returns the first TextView whose text equals the
     * given one, or null; contentEquals compares styled text by its characters.
     */
    private static TextView textView(View view, String text) {
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) {
            return (TextView) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                TextView found = textView(((ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    private static void setOnline(boolean online) {
        ConnectivityManager cm = (ConnectivityManager) AppHost.app().getSystemService(Context.CONNECTIVITY_SERVICE);
        // Offline means no active network at all, and online means a connected Wi-Fi network.
        shadowOf(cm).setActiveNetworkInfo(online ? ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED) : null);
    }

    /** Logs the token out at the backend, as another device of the user would. */
    private static void revoke(String token) throws IOException {
        // Posts userId as a form body with the token as the Authorization header, as the app's own
        // calls carry it, and expects 200.
        HttpURLConnection c = (HttpURLConnection) new URL(AppHost.BACKEND.baseUrl() + "logout").openConnection();
        c.setRequestMethod("POST");
        c.setDoOutput(true);
        c.setRequestProperty("Authorization", token);
        c.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
        try (OutputStream out = c.getOutputStream()) {
            out.write(("userId=" + PreferenceStore.getInstance().getUserId()).getBytes());
        }
        assertEquals(200, c.getResponseCode());
    }
}
