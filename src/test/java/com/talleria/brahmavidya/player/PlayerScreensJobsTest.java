/*
 * Drives the player screens of a running app under Robolectric and checks what each control does
 * to the shared AudioPlayer, the local database and the backend's recorded calls. Every test
 * except wakeAlarm first calls app.start, and most then play the al-morning album from its first
 * track, so the queue begins as t01 to t05 in order. A PlayerJobsTest instance launches the app,
 * and several helpers come from it by static import. The helpers at the end of the class find
 * controls, texts and list rows in view trees and feed media keys to the playback service. Waits
 * poll with AppHost.waitFor because playback changes and backend requests finish later than the
 * tap that causes them.
 */
package com.talleria.brahmavidya.player;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static com.talleria.brahmavidya.player.PlayerJobsTest.advance;
import static com.talleria.brahmavidya.player.PlayerJobsTest.confirm;
import static com.talleria.brahmavidya.player.PlayerJobsTest.dialog;
import static com.talleria.brahmavidya.player.PlayerJobsTest.ids;
import static com.talleria.brahmavidya.player.PlayerJobsTest.message;
import static com.talleria.brahmavidya.player.PlayerJobsTest.tap;
import static com.talleria.brahmavidya.player.PlayerJobsTest.waitState;

import android.app.Dialog;
import android.app.Notification;
import android.content.Intent;
import android.os.Looper;
import android.os.PowerManager;
import android.util.Base64;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.talleria.brahmavidya.AppHost;
import com.talleria.brahmavidya.db.repository.DatabaseManager;
import com.talleria.brahmavidya.home.fragment.LyricsFragment;
import com.talleria.brahmavidya.model.BottomSheetModel;
import com.talleria.brahmavidya.player.adapter.EditQueueAdapter;
import com.talleria.brahmavidya.player.fragment.EditQueueFragment;
import com.talleria.brahmavidya.player.fragment.PlayerFragment;
import com.talleria.brahmavidya.player.fragment.QueueFragment;
import com.talleria.brahmavidya.player.receiver.AlarmBroadCastReceiver;
import com.talleria.brahmavidya.player.receiver.MediaButtonReceiver;
import com.talleria.brahmavidya.player.service.WakefulService;
import com.talleria.brahmavidya.profile.fragment.HistoryFragment;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPowerManager;

import java.util.Arrays;
import java.util.List;

import org.baps.akshar_amrutam.R;

import standin.backend.BackendServer;

/**
 * The player's screens from the start after login, against the backend stand-in: media keys and notification
 * buttons, the full player, the queue and its editing, lyrics, listening history and the wake alarm. The app is
 * driven as in {@link PlayerJobsTest}.
 */
@RunWith(RobolectricTestRunner.class)
public class PlayerScreensJobsTest {

    /**
     * One PlayerJobsTest is kept as the driver, and its main activity, its service controller and
     * its playAlbum are used instead of launching the app here.
     */
    private final PlayerJobsTest app = new PlayerJobsTest();

    @Before
    public void setUp() {
        // Delegated so this class starts from the same state that PlayerJobsTest sets up before
        // each of its own tests.
        app.setUp();
    }

    @Test
    public void mediaKeysAndNotificationButtons() throws Exception {
        app.start();
        AudioPlayer player = app.playAlbum("al-morning", 0);
        // Actions are read from the last foreground notification by position: this test drives
        // index 1 as play/pause, 2 as next and 0 as previous, as the asserted tracks show.
        buttons().actions[1].actionIntent.send();
        // The main looper is idled so the work the intent posts has run before the state is read.
        shadowOf(Looper.getMainLooper()).idle();
        // 5 is the state this test's messages call paused; 4, seen below, is the one the
        // play/pause control switches back to.
        assertEquals("notification play/pause", 5, player.getPlaybackState());
        buttons().actions[2].actionIntent.send();
        // Next from the notification moves from t01 to t02, and playback must be running again, so
        // the check polls for up to 5 seconds.
        assertTrue(AppHost.waitFor(() -> player.getPlaybackState() == 4 && "t02".equals(player.getCurrentTrack().getId()), 5000));

        // The keys trace t02, then next to t03, previous back to t02, then stop, and finally the
        // notification's index 0 action back to t01.
        key(KeyEvent.KEYCODE_MEDIA_PLAY_PAUSE);
        assertEquals("media key play/pause", 5, player.getPlaybackState());
        key(KeyEvent.KEYCODE_MEDIA_NEXT);
        assertTrue(AppHost.waitFor(() -> player.getPlaybackState() == 4 && "t03".equals(player.getCurrentTrack().getId()), 5000));
        key(KeyEvent.KEYCODE_MEDIA_PREVIOUS);
        assertTrue(AppHost.waitFor(() -> player.getPlaybackState() == 4 && "t02".equals(player.getCurrentTrack().getId()), 5000));
        key(KeyEvent.KEYCODE_MEDIA_STOP);
        assertEquals("stop pauses", 5, player.getPlaybackState());
        buttons().actions[0].actionIntent.send();
        assertTrue(AppHost.waitFor(() -> player.getPlaybackState() == 4 && "t01".equals(player.getCurrentTrack().getId()), 5000));
    }

    @Test
    public void fullPlayer() {
        app.start();
        AudioPlayer player = app.playAlbum("al-morning", 0);
        player.pause();
        // Tapping the mini player bar shows the full player in the player container; playback was
        // paused first so the play/pause taps below start from a known state.
        tap(app.main.findViewById(R.id.ll_current_player));
        Fragment shown = app.main.getSupportFragmentManager().findFragmentById(R.id.fl_container_player);
        assertTrue(shown instanceof PlayerFragment);
        View screen = shown.getView();
        // The text is checked only after 400 ms have been advanced, so the screen has bound its
        // track first.
        advance(400);
        assertTrue(AppHost.visibleTexts(screen).contains("Prabhati Raag"));

        // control is used instead of findViewById because carousel pages inside a RecyclerView can
        // hold views with the same ids.
        tap(control(screen, R.id.iv_play_pause));
        assertEquals(4, player.getPlaybackState());
        tap(control(screen, R.id.iv_play_pause));
        assertEquals(5, player.getPlaybackState());
        // The index is captured so next and previous can be checked relative to it without
        // assuming the starting track.
        int at = player.getCurrentIndex();
        tap(control(screen, R.id.iv_next));
        assertTrue(AppHost.waitFor(() -> player.getPlaybackState() == 4 && player.getCurrentIndex() == at + 1, 5000));
        tap(control(screen, R.id.iv_previous));
        assertTrue(AppHost.waitFor(() -> player.getPlaybackState() == 4 && player.getCurrentIndex() == at, 5000));
        tap(control(screen, R.id.iv_shuffle));
        // Each toggle is checked in two places: in the player and in the button's selected state.
        assertTrue(player.isTrackAvailable(4) && control(screen, R.id.iv_shuffle).isSelected());
        tap(control(screen, R.id.iv_repeat));
        assertTrue(player.isTrackAvailable(1) && control(screen, R.id.iv_repeat).isSelected());
        tap(control(screen, R.id.iv_more));
        advance(400);
        // The ⋮ control opens a sheet dialog, and the check passes if the lyrics action is among
        // its visible texts.
        Dialog sheet = dialog();
        assertTrue(AppHost.visibleTexts(sheet.getWindow().getDecorView()).contains(app.main.getString(R.string.action_lyrics)));
    }

    @Test
    public void queueRowsAndClearQueue() {
        app.start();
        AudioPlayer player = app.playAlbum("al-morning", 0);
        QueueFragment queue = openQueue();
        RecyclerView rows = queue.getView().findViewById(R.id.rv_queue);
        // Row 2 of the queue holds t03, the album's third track, and tapping a row that is not
        // playing starts it.
        tap(row(rows, 2).findViewById(R.id.ll_track));
        assertTrue(AppHost.waitFor(() -> player.getPlaybackState() == 4 && "t03".equals(player.getCurrentTrack().getId()), 5000));
        // A second tap on the row that is already playing pauses it instead of restarting it.
        tap(row(rows, 2).findViewById(R.id.ll_track));
        assertEquals("the playing row pauses", 5, player.getPlaybackState());

        tap(queue.getView().findViewById(R.id.iv_toolbar_right));
        advance(400);
        // The item is selected directly on the fragment by the sheet item's id; only that id
        // differs between the three queue menu actions in this test.
        queue.onItemSelected(new BottomSheetModel(R.drawable.ic_playlist, "", 2), 0);
        assertTrue(AppHost.waitFor(() -> ShadowDialog.getLatestDialog().findViewById(R.id.rv_playlist) != null, 5000));
        RecyclerView playlists = ShadowDialog.getLatestDialog().findViewById(R.id.rv_playlist);
        // Called only for its layout pass, so the playlist rows exist before tapText searches
        // them.
        row(playlists, 0);
        tapText(playlists, "Asha's Mix");
        assertTrue(AppHost.waitFor(() -> AppHost.BACKEND.lastCall("addNewTrackIntoPlaylist") != null, 5000));
        // The request body must name every track now in the queue, so the whole queue is added to
        // the chosen playlist.
        String added = AppHost.BACKEND.lastCall("addNewTrackIntoPlaylist").body;
        for (String id : ids(player.getTracks())) {
            assertTrue(added, added.contains(id));
        }

        tap(queue.getView().findViewById(R.id.iv_toolbar_right));
        advance(400);
        queue.onItemSelected(new BottomSheetModel(R.drawable.ic_download, "", 6), 0);
        // Downloads are counted in both lists kept for the user, and 5 matches the album's five
        // tracks, whatever stage each has reached.
        assertTrue("download all", AppHost.waitFor(() -> new DatabaseManager().getDownloads(false, "u-asha").size()
                + new DatabaseManager().getDownloads(true, "u-asha").size() == 5, 5000));

        tap(queue.getView().findViewById(R.id.iv_toolbar_right));
        advance(400);
        queue.onItemSelected(new BottomSheetModel(R.drawable.ic_delete, "", 17), 0);
        Dialog ask = dialog();
        assertEquals(app.main.getString(R.string.msg_remove_from_queue), message(ask));
        // Clearing needs the confirm dialog; afterwards both the player's list and the stored
        // queue must be empty.
        confirm(ask);
        assertTrue(player.getTracks().isEmpty());
        assertTrue(new DatabaseManager().getQueue("u-asha").isEmpty());
    }

    @Test
    public void editQueueReorderAndRemove() {
        app.start();
        AudioPlayer player = app.playAlbum("al-morning", 0);
        player.pause();
        QueueFragment queue = openQueue();
        tap(queue.getView().findViewById(R.id.iv_toolbar_right));
        advance(400);
        queue.onItemSelected(new BottomSheetModel(R.drawable.ic_edit, "", 14), 0);
        // The condition never holds, so this call only lets 500 ms pass while the edit screen is
        // shown.
        AppHost.waitFor(() -> false, 500);
        Fragment edit = app.main.getSupportFragmentManager().findFragmentById(R.id.fl_container_player);
        assertTrue(edit instanceof EditQueueFragment);
        RecyclerView rows = edit.getView().findViewById(R.id.rv_queue);
        ((EditQueueAdapter) rows.getAdapter()).onItemMove(4, 1);
        tap(row(rows, 3).findViewById(R.id.iv_track_delete));
        tap(edit.getView().findViewById(R.id.iv_toolbar_right));
        assertEquals(Arrays.asList("t01", "t05", "t02", "t04"), ids(player.getTracks()));
        assertEquals("t01", player.getCurrentTrack().getId());
    }

    @Test
    public void lyricsAndTheNoLyricsAlert() {
        app.start();
        LyricsFragment lyrics = app.open(LyricsFragment.newInstance("t01"));
        WebView page = lyrics.getView().findViewById(R.id.wv_lyrics);
        assertTrue(AppHost.waitFor(() -> shadowOf(page).getLastLoadData() != null, 5000));
        // The WebView is given its HTML as base64 data, so the data is decoded before the lyric
        // line is searched for.
        String html = new String(Base64.decode(shadowOf(page).getLastLoadData().data, Base64.DEFAULT));
        assertTrue(html, html.contains("Wake, the morning has come"));

        // Attaching a lyrics screen for t04 is expected to end in the no-lyrics alert.
        app.main.onFragmentAttached(LyricsFragment.newInstance("t04"));
        // The alert is looked up among the shown dialogs: back on the first lyrics screen, its own
        // loader shows again over it.
        assertTrue(AppHost.waitFor(() -> ShadowDialog.getShownDialogs().stream().anyMatch(d -> d.isShowing()
                && app.main.getString(R.string.error_lyrics_data_not_available).equals(message(d))), 5000));
    }

    @Test
    public void listeningHistory() {
        app.start();
        AudioPlayer player = app.playAlbum("al-morning", 0);
        // Two tracks are played so the history holds two entries; pausing and waiting 500 ms lets
        // both plays be recorded before the history screen loads.
        player.playNext(true);
        assertTrue(waitState(player, 4));
        player.pause();
        AppHost.waitFor(() -> false, 500);
        HistoryFragment history = app.open(HistoryFragment.newInstance());
        RecyclerView rows = history.getView().findViewById(R.id.rv_history);
        assertTrue(AppHost.waitFor(() -> rows.getAdapter().getItemCount() == 2, 3000));
        List<String> texts = AppHost.visibleTexts(rows);
        // The newest entry comes first, so Mangal Aarti, played second, must come before Prabhati
        // Raag. It must also be present at all, since indexOf gives -1 for a missing text.
        assertTrue(texts.toString(), texts.indexOf("Mangal Aarti") < texts.indexOf("Prabhati Raag") && texts.indexOf("Mangal Aarti") >= 0);

        // Row 1 is the older entry, so tapping it plays t01 again.
        tap(row(rows, 1).findViewById(R.id.ll_track));
        assertTrue(AppHost.waitFor(() -> player.getPlaybackState() == 4 && "t01".equals(player.getCurrentTrack().getId()), 5000));
        // The first call unmarks row 0 and the second marks it again, so the sheet then offers
        // unmark once more, as checked next.
        listened(rows, 0, R.string.action_unmark_as_listen, "markTrackAsNotListen");
        listened(rows, 0, R.string.action_mark_as_listen, "markTrackAsListen");
        tap(row(rows, 0).findViewById(R.id.iv_track_option));
        assertTrue(AppHost.visibleTexts(dialog().getWindow().getDecorView()).contains(app.main.getString(R.string.action_unmark_as_listen)));
        dialog().dismiss();
        advance(400);
        // Removing one entry through the item action and its confirm drops the count from 2 to 1;
        // the toolbar button then clears the rest.
        history.onItemAction(new BottomSheetModel(R.drawable.ic_clear, "", 18), 0, 1);
        confirm(dialog());
        assertEquals(1, rows.getAdapter().getItemCount());
        tap(history.getView().findViewById(R.id.iv_toolbar_right));
        confirm(dialog());
        assertEquals(View.VISIBLE, history.getView().findViewById(R.id.ll_empty_view).getVisibility());
        AppHost.waitFor(() -> false, 500);
        // A short wait lets the clear reach the database before the user's stored history is read.
        assertTrue(new DatabaseManager().getHistory("u-asha").isEmpty());
    }

    @Test
    public void wakeAlarm() {
        // No login or playback is needed, because the receiver is reached directly by a broadcast.
        AppHost.app().sendBroadcast(new Intent(AppHost.app(), AlarmBroadCastReceiver.class));
        shadowOf(Looper.getMainLooper()).idle();
        Intent started = shadowOf(AppHost.app()).getNextStartedService();
        assertEquals(WakefulService.class.getName(), started.getComponent().getClassName());
        PowerManager.WakeLock serviceLock = ShadowPowerManager.getLatestWakeLock();
        // The latest lock must be the one taken while the service starts, not a lock tagged for
        // the screen.
        assertFalse(shadowOf(serviceLock).getTag().endsWith(":ScreenWakeTag"));
        assertTrue("startWakefulService holds its own lock while the service starts", serviceLock.isHeld());
        // The started intent is run through a real IntentService lifecycle so that the lock's
        // release at the end of the work can be observed.
        Robolectric.buildIntentService(WakefulService.class, started).create().handleIntent();
        assertFalse("the service releases the lock when its work is done", serviceLock.isHeld());
    }

    /** Chooses the option in the ⋮ sheet of the row and waits for its call to reach the stand-in. */
    void listened(RecyclerView rows, int position, int option, String path) {
        // The last call is captured before tapping. The wait compares by identity, so any new call
        // to the path counts, even one with the same body.
        BackendServer.Call before = AppHost.BACKEND.lastCall(path);
        tap(row(rows, position).findViewById(R.id.iv_track_option));
        tapText(dialog().getWindow().getDecorView(), app.main.getString(option));
        assertTrue(AppHost.waitFor(() -> AppHost.BACKEND.lastCall(path) != before, 5000));
        // A short pause lets the screen apply the result before the next step.
        AppHost.waitFor(() -> false, 300);
    }

    QueueFragment openQueue() {
        // Tapping the queue icon must show QueueFragment in the same container as the full player;
        // any other fragment fails the test here.
        tap(app.main.findViewById(R.id.iv_queue));
        Fragment shown = app.main.getSupportFragmentManager().findFragmentById(R.id.fl_container_player);
        assertTrue(shown instanceof QueueFragment);
        return (QueueFragment) shown;
    }

    /** The screen's own control, not a same-named view inside its carousel's pages. */
    static View control(View root, int id) {
        // The search is depth-first and returns the first match, including root itself, but it
        // never enters a RecyclerView subtree.
        if (root.getId() == id) {
            return root;
        }
        if (root instanceof ViewGroup && !(root instanceof RecyclerView)) {
            ViewGroup group = (ViewGroup) root;
            for (int i = 0; i < group.getChildCount(); i++) {
                View found = control(group.getChildAt(i), id);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** Taps the view showing the text, or the nearest clickable view around it. */
    static void tapText(View root, String text) {
        assertTrue(AppHost.waitFor(() -> withText(root, text) != null, 3000));
        View view = withText(root, text);
        // The matching text is often a label inside a row, so the walk goes up through the parents
        // until it reaches one that handles clicks.
        while (!view.isClickable()) {
            view = (View) view.getParent();
        }
        tap(view);
    }

    static View withText(View root, String text) {
        // contentEquals compares characters, so styled or spannable text matches a plain String
        // too.
        if (root instanceof TextView && text.contentEquals(((TextView) root).getText())) {
            return root;
        }
        if (root instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) root;
            for (int i = 0; i < group.getChildCount(); i++) {
                View found = withText(group.getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    static View row(RecyclerView rows, int position) {
        // A RecyclerView under test is not laid out on its own. Measuring it at exactly 480 by
        // 2000 pixels and laying it out binds view holders for the rows that fit, and only those
        // positions can be found.
        rows.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.EXACTLY));
        rows.layout(0, 0, 480, 2000);
        return rows.findViewHolderForAdapterPosition(position).itemView;
    }

    Notification buttons() {
        // The notification is the last one the playback service put in the foreground, read
        // through the service controller the driver keeps.
        return shadowOf(app.service.get()).getLastForegroundNotification();
    }

    /**
     * A headset key, pressed as a headset does: a key-down, then a key-up. Android hands each to
     * the manifest's media button receiver, which starts the playback service.
     */
    void key(int code) {
        // Each event goes straight to the receiver's onReceive rather than through a broadcast, so
        // it runs at once.
        for (int action : new int[]{KeyEvent.ACTION_DOWN, KeyEvent.ACTION_UP}) {
            Intent press = new Intent(Intent.ACTION_MEDIA_BUTTON).putExtra(Intent.EXTRA_KEY_EVENT, new KeyEvent(action, code));
            new MediaButtonReceiver().onReceive(AppHost.app(), press);
        }
        Intent started;
        // Every service start the receiver asked for is drained and delivered to the service
        // controller with flags 0 and start id 2, so the service acts on the key-down and the
        // key-up in order.
        while ((started = shadowOf(AppHost.app()).getNextStartedService()) != null) {
            app.service.withIntent(started).startCommand(0, 2);
        }
        // Idling afterwards runs any work the service posted, so callers can assert the state
        // right away.
        shadowOf(Looper.getMainLooper()).idle();
    }
}
