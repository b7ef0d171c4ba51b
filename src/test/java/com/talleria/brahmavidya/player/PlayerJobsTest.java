/*
 * Tests playback from login under Robolectric. start launches MainActivity through the launcher
 * and builds the PlaybackService it asked for; playAlbum opens an album screen and plays from a
 * row; the tests then drive AudioPlayer directly and check its state, queue, position,
 * notification and audio focus. The first group covers the service side: focus loss and gain,
 * noisy audio, a source the player cannot use, and surviving a restart. The second covers the
 * queue rules: repeat modes, shuffle, previous past five seconds and resume positions. Each test
 * must call start first, because it sets the main and service fields that the rest reads.
 */
package com.talleria.brahmavidya.player;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Dialog;
import android.app.Notification;
import android.content.Intent;
import android.media.AudioManager;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.talleria.brahmavidya.AppHost;
import com.talleria.brahmavidya.home.activity.MainActivity;
import com.talleria.brahmavidya.home.fragment.PlayListTrackFragment;
import com.talleria.brahmavidya.model.QueuedTrack;
import com.talleria.brahmavidya.player.service.PlaybackService;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.baps.akshar_amrutam.R;

/**
 * Playback from the start after login, against the backend stand-in: playback through the album screen, AudioPlayer
 * and PlaybackService (notification, audio focus, noisy audio, unusable content); then the queue's rules (ends of
 * the queue per repeat mode, shuffle, resume position). Its helpers drive the app for {@link PlayerScreensJobsTest}.
 */
@RunWith(RobolectricTestRunner.class)
public class PlayerJobsTest {

    static final String ASHA = "9876543210";

    /**
     * Set by start; open attaches fragments through it.
     */
    MainActivity main;
    /**
     * Built in start from the intent MainActivity sent; it stays null if no such intent was found,
     * which start asserts against.
     */
    ServiceController<PlaybackService> service;

    @Before
    public void setUp() {
        AppHost.reset();
        // Without these grants MainActivity stops at the permission request.
        shadowOf(AppHost.app()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }

    @Test
    public void playbackInPlaybackService() {
        start();
        // Row 1 of al-morning is t02, and the queue holds all four of the album's tracks.
        AudioPlayer player = playAlbum("al-morning", 1);
        player.pause();
        // Throughout these tests getPlaybackState returns 5 after pause and 4 once playing.
        assertEquals(5, player.getPlaybackState());
        assertEquals("t02", player.getCurrentTrack().getId());
        assertEquals(4, player.getTracks().size());
        // The play is reported to the backend asynchronously, hence the wait for a t02 entry.
        assertTrue(AppHost.waitFor(() -> AppHost.BACKEND.plays().stream().anyMatch(p -> p.get("trackId").getAsString().equals("t02")), 5000));
        // The service asks for full audio focus, not transient focus.
        assertEquals(AudioManager.AUDIOFOCUS_GAIN, shadowOf(AppHost.app().getSystemService(AudioManager.class)).getLastAudioFocusRequest().durationHint);
        Notification notification = shadowOf(service.get()).getLastForegroundNotification();
        assertEquals("Mangal Aarti", notification.extras.getString(Notification.EXTRA_TITLE));
        assertEquals(3, notification.actions.length);

        player.play();
        assertEquals(4, player.getPlaybackState());
        // Takes the listener from the last focus request so the test can play the system's part in
        // focus changes.
        AudioManager.OnAudioFocusChangeListener focus = shadowOf(AppHost.app().getSystemService(AudioManager.class)).getLastAudioFocusRequest().listener;
        focus.onAudioFocusChange(AudioManager.AUDIOFOCUS_LOSS_TRANSIENT);
        assertEquals("a passing loss of audio focus pauses", 5, player.getPlaybackState());
        focus.onAudioFocusChange(AudioManager.AUDIOFOCUS_GAIN);
        assertEquals("and regaining it resumes", 4, player.getPlaybackState());
        player.pause();
        // Seeks while paused; idling lets the seek complete before the position is read.
        player.seekTo(3000, 5, null);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(5, player.getPlaybackState());
        assertTrue(player.getCurrentPosition() >= 3000);

        player.playNext(true);
        assertTrue(waitState(player, 4));
        assertEquals("t03", player.getCurrentTrack().getId());
        player.playPrevious(true);
        assertTrue(waitState(player, 4));
        assertEquals("t02", player.getCurrentTrack().getId());

        // Lets 5.5 s of device time pass; by then the track is expected to have ended and a later
        // one to be playing.
        advance(5500);
        assertTrue(waitState(player, 4));
        assertTrue("the end of a track plays the next", player.getCurrentIndex() > 0);

        AppHost.app().sendBroadcast(new Intent(AudioManager.ACTION_AUDIO_BECOMING_NOISY));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("headphones unplugged pause", 5, player.getPlaybackState());
    }

    @Test
    public void queueAndResumePositionSurviveARestart() {
        start();
        AudioPlayer player = playAlbum("al-katha", 0);
        player.pause();
        player.seekTo(2500, 5, null);
        shadowOf(Looper.getMainLooper()).idle();
        // Stores the position that the restart below resumes from.
        player.updateSeekPosition(player.getCurrentPosition());
        List<String> queue = ids(player.getTracks());
        // Destroying the service and finishing the activity ends the session before the reset and
        // a fresh start.
        service.destroy();
        main.finish();
        AppHost.waitFor(() -> false, 1000);

        AppHost.reset();
        start();
        // The queue and current track t06 are restored from stored state, without opening the
        // album again.
        AudioPlayer again = AudioPlayer.getInstance();
        assertEquals(queue, ids(again.getTracks()));
        assertEquals("t06", again.getCurrentTrack().getId());
        again.play();
        assertTrue(waitState(again, 4));
        assertTrue("resumes at 2.5 s, not at 0", again.getCurrentPosition() >= 2500);
    }

    @Test
    public void aSourceThePlayerCannotUseShowsNoUsableContent() {
        start();
        // The next request for t03's media fails with 404; row 2 of al-morning is t03, so the
        // player ends in state 9 and shows the no-usable-content message.
        AppHost.BACKEND.answerNext("media/t03.wav", 404, "{}");
        AudioPlayer player = playAlbum("al-morning", 2);
        assertTrue(waitState(player, 9));
        assertTrue(AppHost.waitFor(() -> AppHost.visibleTexts(main.getWindow().getDecorView())
                .contains(main.getString(R.string.dialog_msg_for_no_usable_content)), 3000));
        // After four seconds the message is gone and the player moves on to t04.
        advance(4000);
        assertTrue("once the message goes, the next track plays", AppHost.waitFor(() -> "t04".equals(player.getCurrentTrack().getId()), 5000));
    }

    // ---- rules

    @Test
    public void nextAndPreviousAtTheEndsOfTheQueue() {
        start();
        // al-katha holds t06 to t09, so row 3 is its last track.
        AudioPlayer player = playAlbum("al-katha", 0);
        player.pause();
        player.playTrackAt(3);
        player.play();
        assertTrue(waitState(player, 4));
        player.pause();
        // Calling onCompletion directly stands for the end of the track without waiting for it.
        player.onCompletion(null);
        assertEquals("no repeat: playback ends after the last track", 6, player.getPlaybackState());
        assertEquals(main.getString(R.string.playback_ended_no_more_items), ShadowToast.getTextOfLatestToast());
        assertFalse("no repeat: nothing after the last", player.playNext(true));
        assertEquals("t09", player.getCurrentTrack().getId());

        // Mode 1 is the one the messages call repeat one; true turns a mode on, and false turns it
        // off, as with mode 2 below.
        player.setQueueMode(1, true);
        player.onCompletion(null);
        assertTrue(waitState(player, 4));
        player.pause();
        assertEquals("repeat one: the end of a track plays it again", "t09", player.getCurrentTrack().getId());
        assertTrue(player.playNext(true));
        // playNext still returns true, but isTrackAvailable(1) turning false is what the message
        // treats as repeat one ending.
        assertFalse("a user's skip ends repeat one", player.isTrackAvailable(1));
        assertEquals("t09", player.getCurrentTrack().getId());
        player.pause();

        // Mode 2 wraps both ways: next after t09 gives t06, and previous from t06 gives t09.
        player.setQueueMode(2, true);
        player.playNext(true);
        assertTrue(waitState(player, 4));
        player.pause();
        assertEquals("repeat all: after the last comes the first", "t06", player.getCurrentTrack().getId());
        player.playPrevious(true);
        assertTrue(waitState(player, 4));
        player.pause();
        assertEquals("repeat all: before the first comes the last", "t09", player.getCurrentTrack().getId());

        // With repeat all off there is no wrap, so previous at index 0 returns false and keeps
        // t06.
        player.setQueueMode(2, false);
        player.playTrackAt(0);
        player.play();
        assertTrue(waitState(player, 4));
        player.pause();
        assertFalse("no repeat: nothing before the first", player.playPrevious(true));
        assertEquals("t06", player.getCurrentTrack().getId());
    }

    @Test
    public void previousPastFiveSecondsRestartsTheTrack() {
        start();
        // Row 4 is t05. After a seek to 5.2 s, previous restarts t05 from near 0 instead of moving
        // to t04.
        AudioPlayer player = playAlbum("al-morning", 4);
        player.pause();
        player.seekTo(5200, 5, null);
        shadowOf(Looper.getMainLooper()).idle();
        player.updateSeekPosition(player.getCurrentPosition());
        player.playPrevious(true);
        assertTrue(waitState(player, 4));
        player.pause();
        assertEquals("t05", player.getCurrentTrack().getId());
        assertTrue(player.getCurrentPosition() < 5000);
    }

    @Test
    public void shuffleKeepsEveryTrackOnce() {
        start();
        AudioPlayer player = playAlbum("al-morning", 0);
        List<String> queue = ids(player.getTracks());
        // Mode 4 is the one the messages call shuffle.
        player.setQueueMode(4, true);
        // Twelve skips, more than the four tracks, and each lands on a different track from the
        // one before. Afterwards getTracks is unchanged, order included, so shuffle does not
        // reorder the list itself.
        for (int i = 0; i < 12; i++) {
            String before = player.getCurrentTrack().getId();
            assertTrue(player.playNext(true));
            assertFalse("shuffle moves to another track", before.equals(player.getCurrentTrack().getId()));
        }
        assertEquals(queue, ids(player.getTracks()));
    }

    @Test
    public void resumePositionOnlyInsideTheTrack() {
        start();
        AudioPlayer player = playAlbum("al-morning", 0);
        player.pause();
        // Read as resume positions in milliseconds: 2000 resumes t02 at 2 s, while 60000 lies past
        // t03's end, so t03 starts near 0.
        player.getTracks().get(1).setAddedAt(2000);
        player.getTracks().get(2).setAddedAt(60000);
        player.playNext(true);
        assertTrue(waitState(player, 4));
        player.pause();
        assertTrue("a saved 2 s resumes there", player.getCurrentPosition() >= 2000);
        player.playNext(true);
        assertTrue(waitState(player, 4));
        player.pause();
        assertEquals("t03", player.getCurrentTrack().getId());
        assertTrue("a saved position past the end starts at 0", player.getCurrentPosition() < 2500);
    }

    // ---- the app, as a user gets there

    void start() {
        AppHost.login(ASHA);
        AppHost.launchApp();
        // The launcher's next started activity is taken to be MainActivity.
        main = (MainActivity) AppHost.launch(AppHost.nextStarted(10000)).get();
        Intent started;
        // Drains every started service intent but builds only PlaybackService, passing it the
        // original intent as the system would.
        while ((started = shadowOf(AppHost.app()).getNextStartedService()) != null) {
            if (started.getComponent().getClassName().equals(PlaybackService.class.getName())) {
                service = Robolectric.buildService(PlaybackService.class, started).create().startCommand(0, 1);
            }
        }
        assertNotNull("MainActivity starts the playback service", service);
        AppHost.waitFor(() -> false, 500);
    }

    /** Opens the album as the app does and plays its list from a row (the first through "Play all"). */
    AudioPlayer playAlbum(String albumId, int row) {
        // Empty strings and false fill the other newInstance arguments.
        PlayListTrackFragment album = open(PlayListTrackFragment.newInstance(albumId, "", "", "", false));
        RecyclerView rows = album.getView().findViewById(R.id.rv_playlist_track);
        assertTrue(AppHost.waitFor(() -> rows.getAdapter().getItemCount() > row, 5000));
        // Row 0 goes through the Play all button. Other rows call onTrackPlay directly after 400
        // ms so the app's click delay does not drop the call.
        if (row == 0) {
            tap(album.getView().findViewById(R.id.btn_play_all));
        } else {
            advance(400);
            album.onTrackPlay(null, row);
        }
        AudioPlayer player = AudioPlayer.getInstance();
        // Returns once playback runs (4) or has failed on its source (9).
        assertTrue(AppHost.waitFor(() -> player.getPlaybackState() == 4 || player.getPlaybackState() == 9, 5000));
        return player;
    }

    <F extends Fragment> F open(F fragment) {
        // Hands the fragment to MainActivity's attach hook and waits until it is resumed with a
        // view, so callers can look up views at once.
        main.onFragmentAttached(fragment);
        assertTrue(AppHost.waitFor(() -> fragment.isResumed() && fragment.getView() != null, 5000));
        return fragment;
    }

    /** A tap as a user makes it, a while after the last one (the app ignores taps closer than its click delay). */
    static void tap(View view) {
        // 400 ms clears the click delay; performClick returns false when the view has no listener,
        // which fails the assertion.
        advance(400);
        assertTrue(view.performClick());
        AppHost.waitFor(() -> false, 200);
    }

    /** Lets the given time pass on the device's clock (the media player's too), then lets background work finish. */
    static void advance(long millis) {
        // Moving the main looper clock also fires timed callbacks, such as the end of a track.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
        AppHost.waitFor(() -> false, 200);
    }

    static boolean waitState(AudioPlayer player, int state) {
        return AppHost.waitFor(() -> player.getPlaybackState() == state, 5000);
    }

    static Dialog dialog() {
        // After 2 s this can still return null, or an older dialog if one was already showing.
        AppHost.waitFor(() -> ShadowDialog.getLatestDialog() != null, 2000);
        return ShadowDialog.getLatestDialog();
    }

    static String message(Dialog dialog) {
        TextView text = dialog.findViewById(android.R.id.message);
        // Null when the dialog has no standard message view.
        return text == null ? null : text.getText().toString();
    }

    /** Presses a dialog's positive button. */
    static void confirm(Dialog dialog) {
        advance(400);
        // button1 is the framework id of the positive button.
        dialog.findViewById(android.R.id.button1).performClick();
        AppHost.waitFor(() -> false, 300);
    }

    /**
     * Track ids in queue order, for comparing queues across shuffle and restart.
     */
    static List<String> ids(List<QueuedTrack> tracks) {
        List<String> ids = new ArrayList<>();
        for (QueuedTrack t : tracks) {
            ids.add(t.getId());
        }
        return ids;
    }
}
