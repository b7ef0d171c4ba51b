/*
 * Drives album and playlist pages through MainActivity under Robolectric and checks both what the
 * screen shows and what the backend holds afterwards. Each test logs in a user with start and
 * opens a page with open, whose flag is set for user playlists. It then works through the ⋮ sheet,
 * row options and dialogs, reading results back through helpers such as tracksOf, favourites,
 * pinned and listened. The backend keeps its data for the whole run, so a test that changes the
 * catalogue's own state calls api at the end to set it back. Playlists made through the screens
 * are added to made.
 */
package com.talleria.brahmavidya.playlist;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import com.talleria.brahmavidya.AppHost;
import com.talleria.brahmavidya.home.fragment.EditPlaylistFragment;
import com.talleria.brahmavidya.home.fragment.PlayListTrackFragment;
import com.talleria.brahmavidya.home.fragment.SearchFragment;
import com.talleria.brahmavidya.player.AudioPlayer;
import com.talleria.brahmavidya.player.adapter.EditPlaylistAdapter;
import com.talleria.brahmavidya.profile.download.DownloadManager;

import org.baps.akshar_amrutam.R;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import standin.backend.BackendServer;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.UUID;

/**
 * Album and playlist screens (open, menus, edit, add tracks, add to a playlist), reached from the start after login through MainActivity's navigation, against the
 * backend stand-in. The stand-in lives for the whole run, so what a test changes in the catalogue's own data it sets back, and
 * own playlists are made fresh for each test.
 */
@RunWith(RobolectricTestRunner.class)
public class PlaylistJobsTest extends PlaylistScreens {

    // ---- opening an album

    @Test
    public void albumDetailPlaysAndDownloads() {
        start(ASHA);
        PlayListTrackFragment page = open("al-morning", false);
        List<String> texts = AppHost.visibleTexts(page.getView());
        assertTrue(texts.toString(), texts.containsAll(Arrays.asList("Morning Kirtans", "5 tracks", "Prabhati Raag", "Morning Prayer")));
        // The ticks show the album's starting listened state: t01 and t02 marked, t03 to t05 not.
        // albumMenuPinsMarksAndAddsToPlaylist relies on this state and restores it.
        assertEquals(Arrays.asList(true, true, false, false, false), ticks(page));

        tap(page.getView().findViewById(R.id.btn_play_all));
        assertEquals("t01", AudioPlayer.getInstance().getCurrentTrack().getId());
        // Tapping row 2 makes t03 current and leaves three tracks in the queue.
        tap(row(page, 2));
        assertEquals("t03", AudioPlayer.getInstance().getCurrentTrack().getId());
        assertEquals(3, AudioPlayer.getInstance().getTracks().size());

        // The download button queues the whole album; identifiers are gathered from both the
        // pending and the finished lists because a download may already have completed.
        tap(page.getView().findViewById(R.id.iv_download));
        List<String> queued = new ArrayList<>();
        DownloadManager.getInstance().getDownloadList().forEach(d -> queued.add(d.getIdentifier()));
        DownloadManager.getInstance().getDownloadedList().forEach(d -> queued.add(d.getIdentifier()));
        assertTrue(queued.toString(), queued.containsAll(Arrays.asList("t01", "t02", "t03", "t04", "t05")));
    }

    @Test
    public void unknownOrHiddenAlbumShowsMessageAndGoesBack() {
        start(ASHA);
        // Each id shows its own alert, with the no-usable-content message expected for al-archive,
        // and pressing OK must take the page off the top.
        for (String id : new String[]{"al-nope", "al-archive"}) {
            main.onFragmentAttached(PlayListTrackFragment.newInstance(id, "", "", "", false));
            assertTrue(AppHost.waitFor(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog
                    && ShadowDialog.getLatestDialog().isShowing(), 5000));
            AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
            assertTrue(texts(dialog).toString(), texts(dialog).contains(
                    id.equals("al-archive") ? main.getString(R.string.dialog_msg_for_no_usable_content) : "This album is not available"));
            tap(dialog.getButton(DialogInterface.BUTTON_POSITIVE));
            assertFalse(top() instanceof PlayListTrackFragment);
        }
    }

    // ---- favourite a system album, save another user's playlist

    @Test
    public void favouriteAlbumAndSaveOthersPlaylist() {
        start(ASHA);
        PlayListTrackFragment page = open("al-dhun", false);
        // A first tap adds the system album to favourites and shows a message; a second tap
        // removes it, leaving the backend as it was.
        tap(page.getView().findViewById(R.id.iv_favourite));
        assertTrue(AppHost.waitFor(() -> favourites().contains("al-dhun"), 5000));
        assertTrue(shown("Added to favourites"));
        tap(page.getView().findViewById(R.id.iv_favourite));
        assertTrue(AppHost.waitFor(() -> !favourites().contains("al-dhun"), 5000));

        // On another user's playlist the same icon saves it, which creates a copy owned by the
        // current user.
        page = open("pl-ravi-evening", true);
        tap(page.getView().findViewById(R.id.iv_favourite));
        assertTrue(AppHost.waitFor(() -> shown("Playlist saved to your playlists"), 5000));
        String copy = playlistNamed("Ravi's Evening");
        assertNotNull(copy);
        // After saving, the page reloads from the copy: the last getAlbumData request asks for the
        // copy's id, and the save icon is then hidden, as on any own playlist.
        assertEquals(copy, form(AppHost.BACKEND.lastCall("getAlbumData").body).get("playlistId"));
        // The copy was made through the screen, so it joins made with the test's other playlists.
        made.add(copy);
        assertEquals(View.INVISIBLE, page.getView().findViewById(R.id.iv_favourite).getVisibility());
    }

    // ---- own playlist menu

    @Test
    public void ownPlaylistRenameQueueShareDelete() {
        start(ASHA);
        // A fresh own playlist with t03 and t10 keeps this test apart from the catalogue's data.
        String id = ownPlaylist("Road Mix", "t03", "t10");
        PlayListTrackFragment page = open(id, true);

        menu(page);
        choose(R.string.action_rename_playlist);
        Dialog rename = ShadowDialog.getLatestDialog();
        ((EditText) rename.findViewById(R.id.et_playlist_name)).setText("Long Road Mix");
        tap(rename.findViewById(R.id.btn_create));
        // The new name must reach both the page header and the backend's record.
        assertTrue(AppHost.waitFor(() -> AppHost.visibleTexts(page.getView()).contains("Long Road Mix"), 5000));
        assertEquals("Long Road Mix", playlist(id).get("name").getAsString());

        menu(page);
        choose(R.string.action_add_to_queue);
        List<String> queue = new ArrayList<>();
        AudioPlayer.getInstance().getTracks().forEach(t -> queue.add(t.getId()));
        // Add to queue must leave the player with the playlist's tracks in their stored order.
        assertEquals(Arrays.asList("t03", "t10"), queue);

        menu(page);
        choose(R.string.action_share);
        Intent share = AppHost.nextStarted(3000);
        assertNotNull(share);
        // The share text carries a percent-encoded link, where %3D is = and %26 is &, so this
        // matches id=<playlist id>&playlist=&type=user_playlist.
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT), share.getStringExtra(Intent.EXTRA_TEXT).contains("id%3D" + id + "%26playlist%3D%26type%3Duser_playlist"));

        menu(page);
        choose(R.string.action_add_track);
        assertTrue(top() instanceof SearchFragment);
        // Going back from search, and below from edit, returns to the playlist page so the next
        // menu opens on it.
        main.onBackPressed();
        settle();

        menu(page);
        choose(R.string.action_edit);
        assertTrue(top() instanceof EditPlaylistFragment);
        main.onBackPressed();
        settle();

        menu(page);
        choose(R.string.action_delete_playlist);
        tap(((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE));
        // Deleting closes the page, and the id must then be gone from the user's playlists.
        assertTrue(AppHost.waitFor(() -> !(top() instanceof PlayListTrackFragment), 5000));
        assertFalse(playlistIds().contains(id));
    }

    // ---- album menu

    /** A page opened again reads pin and listened state from the local stores. */
    @Test
    public void albumMenuPinsMarksAndAddsToPlaylist() {
        start(ASHA);
        String mine = ownPlaylist("Album Copies");
        String mineName = playlist(mine).get("name").getAsString();
        PlayListTrackFragment page = open("al-morning", false);

        menu(page);
        // The album starts pinned. After unpinning, the page is opened again because a reopened
        // page reads pin state from the local store, and it must then offer pin.
        choose(R.string.action_unpin_from_home);
        assertTrue(AppHost.waitFor(() -> !pinned().contains("al-morning"), 5000));
        page = open("al-morning", false);
        menu(page);
        assertTrue(sheet().contains(main.getString(R.string.action_pin_to_home)));
        choose(R.string.action_pin_to_home);
        assertTrue(AppHost.waitFor(() -> pinned().contains("al-morning"), 5000));

        menu(page);
        choose(R.string.action_mark_all_as_listen);
        // Only t03 to t05 are awaited because t01 and t02 were already marked at the start.
        assertTrue(AppHost.waitFor(() -> listened().containsAll(Arrays.asList("t03", "t04", "t05")), 5000));
        page = open("al-morning", false);
        assertEquals(Arrays.asList(true, true, true, true, true), ticks(page));
        menu(page);
        choose(R.string.action_unmark_all_as_listen);
        // Unmark all is confirmed by t01 dropping out, and then a reopened page must show no ticks
        // at all.
        assertTrue(AppHost.waitFor(() -> !listened().contains("t01"), 5000));
        page = open("al-morning", false);
        assertEquals(Arrays.asList(false, false, false, false, false), ticks(page));
        // These two calls restore the listened marks t01 and t02 had at the start, since the
        // backend outlives this test.
        api("markTrackAsListen", "trackId", "t01", "isAll", "false");
        api("markTrackAsListen", "trackId", "t02", "isAll", "false");

        menu(page);
        choose(R.string.action_add_to_playlist);
        pick(mineName);
        // All five album tracks go into the chosen own playlist.
        assertTrue(AppHost.waitFor(() -> tracksOf(mine).size() == 5, 5000));

        menu(page);
        choose(R.string.action_add_to_queue);
        assertEquals(5, AudioPlayer.getInstance().getTracks().size());

        menu(page);
        choose(R.string.action_share);
        Intent share = AppHost.nextStarted(3000);
        // The link has the same shape as for a user playlist, with the album id and type
        // system_playlist.
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).contains("id%3Dal-morning%26playlist%3D%26type%3Dsystem_playlist"));
    }

    // ---- track menu inside an own playlist

    @Test
    public void trackMenuRemovesFromPlaylist() {
        start(ASHA);
        // A second, empty playlist is the target for the add-to-other-playlist flow.
        String id = ownPlaylist("Short Mix", "t04", "t11", "t17");
        String other = ownPlaylist("Other Mix");
        PlayListTrackFragment page = open(id, true);
        assertEquals(Color.parseColor("#8E24AA"), ((TextView) row(page, 1).findViewById(R.id.tv_track_name)).getCurrentTextColor());

        tap(row(page, 2).findViewById(R.id.iv_track_option));
        choose(R.string.action_add_to_other_playlist);
        List<String> choices = AppHost.visibleTexts(ShadowDialog.getLatestDialog().findViewById(R.id.rv_playlist));
        // The playlist being viewed is left out of the add-to-other-playlist choices.
        assertFalse(choices.toString(), choices.contains(playlist(id).get("name").getAsString()));
        pick(playlist(other).get("name").getAsString());
        // Row 2 holds t17, so only t17 goes into the other playlist.
        assertTrue(AppHost.waitFor(() -> tracksOf(other).equals(Arrays.asList("t17")), 5000));

        tap(row(page, 1).findViewById(R.id.iv_track_option));
        // Removing row 1 (t11) after confirming leaves t04 and t17, which must show in the row
        // count, the header text and the backend.
        choose(R.string.action_remove_from_playlist);
        tap(((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE));
        assertTrue(AppHost.waitFor(() -> rows(page) == 2, 5000));
        assertTrue(AppHost.visibleTexts(page.getView()).contains("2 tracks"));
        assertEquals(Arrays.asList("t04", "t17"), tracksOf(id));

        tap(row(page, 0).findViewById(R.id.iv_track_option));
        choose(R.string.action_add_to_favourite);
        // The favourites list is polled until t04 appears; the next line removes it again to
        // restore the backend.
        assertTrue(AppHost.waitFor(() -> api("getListenedAndFavouriteList").getAsJsonObject("data")
                .getAsJsonArray("favouriteTracks").toString().contains("t04"), 5000));
        api("removeFromFavourite", "favouriteId", "t04", "type", "track");
    }

    // ---- edit a playlist: reorder and remove, then save

    @Test
    public void editPlaylistReordersRemovesAndSaves() {
        start(ASHA);
        PlayListTrackFragment empty = open(ownPlaylist("Empty Mix"), true);
        menu(empty);
        choose(R.string.action_edit);
        // Edit on a playlist with no tracks is refused with a message, and the same page stays on
        // top.
        assertTrue(shown(main.getString(R.string.no_tracks_to_edit)));
        assertSame(empty, top());

        String id = ownPlaylist("Edit Mix", "t01", "t03", "t10", "t17");
        PlayListTrackFragment page = open(id, true);
        menu(page);
        choose(R.string.action_edit);
        EditPlaylistFragment edit = (EditPlaylistFragment) top();
        RecyclerView list = edit.getView().findViewById(R.id.rv_queue);
        assertTrue(AppHost.waitFor(() -> list.getAdapter().getItemCount() == 4, 5000));
        settle();

        ((EditPlaylistAdapter) list.getAdapter()).onItemMove(0, 3);
        // settle lets the list lay out again, so child 0 is the first row of the moved order.
        settle();
        tap(list.getChildAt(0).findViewById(R.id.iv_track_delete));
        assertTrue(AppHost.visibleTexts(edit.getView()).contains("3 tracks"));
        // Save is an item in the activity's options menu; it returns to the playlist page with the
        // new order stored.
        shadowOf(main).clickMenuItem(R.id.action_save);
        assertTrue(AppHost.waitFor(() -> top() instanceof PlayListTrackFragment, 5000));
        assertEquals(Arrays.asList("t10", "t17", "t01"), tracksOf(id));
        assertTrue(shown("Playlist updated"));
    }

    // ---- add tracks through search

    @Test
    public void searchAddsTracksToPlaylist() {
        start(ASHA);
        String id = ownPlaylist("Search Mix", "t01");
        PlayListTrackFragment page = open(id, true);
        menu(page);
        choose(R.string.action_add_track);
        SearchFragment search = (SearchFragment) top();
        EditText field = search.getView().findViewById(R.id.et_search);
        // The search is run through the keyboard's search action, as a user pressing search would
        // run it.
        field.setText("dhun");
        field.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        RecyclerView results = search.getView().findViewById(R.id.rv_track_search_result);
        assertTrue(AppHost.waitFor(() -> results.getAdapter().getItemCount() == 3, 5000));
        settle();
        // The request must ask for tracks only, since this search adds tracks to a playlist.
        assertEquals("track", json(AppHost.BACKEND.lastCall("searchSolr").body).get("type").getAsString());

        // Selecting the first and third of the three results, t10 and t12, makes the label read 2
        // tracks selected. Add then appends them after the existing t01.
        tap(results.getChildAt(0));
        tap(results.getChildAt(2));
        assertTrue(AppHost.visibleTexts(search.getView()).contains("2 tracks selected"));
        tap(search.getView().findViewById(R.id.btn_add_track));
        assertTrue(AppHost.waitFor(() -> top() instanceof PlayListTrackFragment, 5000));
        assertEquals(Arrays.asList("t01", "t10", "t12"), tracksOf(id));
    }

    // ---- add-to-playlist dialog with "Create new playlist"

    @Test
    public void addToNewPlaylistThroughDialog() {
        start(RAVI);
        PlayListTrackFragment page = open("al-katha", false);
        tap(row(page, 0).findViewById(R.id.iv_track_option));
        choose(R.string.action_add_to_playlist);
        List<String> rows = AppHost.visibleTexts(ShadowDialog.getLatestDialog().findViewById(R.id.rv_playlist));
        // The create-new-playlist entry must be the first row, ahead of the user's own playlists.
        assertEquals(main.getString(R.string.title_create_new_playlist), rows.get(0));
        assertTrue(rows.toString(), rows.contains("Ravi's Evening"));
        pick(main.getString(R.string.title_create_new_playlist));

        // A random suffix keeps the name unique, since the backend keeps earlier playlists for the
        // whole run.
        String name = "Katha " + UUID.randomUUID().toString().substring(0, 6);
        Dialog create = ShadowDialog.getLatestDialog();
        ((EditText) create.findViewById(R.id.et_playlist_name)).setText(name);
        tap(create.findViewById(R.id.btn_create));
        assertTrue(AppHost.waitFor(() -> shown("Added to " + name), 5000));
        String created = playlistNamed(name);
        made.add(created);
        // A playlist made from a track's menu holds just that track, t06 from row 0.
        assertEquals(Arrays.asList("t06"), tracksOf(created));
    }

    // ---- rules

    /** The owner gets add/rename/edit/delete; another user's playlist gets add-to-playlist and mark all, and a save icon. */
    @Test
    public void ownerAndOtherUserGetDifferentPlaylistMenus() {
        // The owner's side is checked first: its sheet must list exactly these six actions, in
        // this order.
        start(RAVI);
        PlayListTrackFragment own = open("pl-ravi-evening", true);
        assertEquals(View.INVISIBLE, own.getView().findViewById(R.id.iv_favourite).getVisibility());
        menu(own);
        assertEquals(strings(R.string.action_add_track, R.string.action_add_to_queue, R.string.action_rename_playlist,
                R.string.action_edit, R.string.action_delete_playlist, R.string.action_share), sheet());
        ShadowDialog.getLatestDialog().dismiss();
        tap(row(own, 0).findViewById(R.id.iv_track_option));
        assertTrue(sheet().contains(main.getString(R.string.action_remove_from_playlist)));
        ShadowDialog.getLatestDialog().dismiss();

        PlayListTrackFragment other = open("pl-asha-mix", true);
        // On another user's playlist the save icon shows, the sheet has these four actions, and
        // rows offer no remove.
        assertEquals(View.VISIBLE, other.getView().findViewById(R.id.iv_favourite).getVisibility());
        menu(other);
        assertEquals(strings(R.string.action_add_to_playlist, R.string.action_add_to_queue, R.string.action_mark_all_as_listen,
                R.string.action_unmark_all_as_listen), sheet());
        ShadowDialog.getLatestDialog().dismiss();
        tap(row(other, 0).findViewById(R.id.iv_track_option));
        assertFalse(sheet().contains(main.getString(R.string.action_remove_from_playlist)));
    }

    /** An empty or blank name is refused with an alert and no request, one character is too short; a good name is trimmed and gets the album. */
    @Test
    public void playlistNameIsChecked() {
        start(RAVI);
        PlayListTrackFragment page = open("al-katha", false);
        menu(page);
        choose(R.string.action_add_to_playlist);
        pick(main.getString(R.string.title_create_new_playlist));
        Dialog create = ShadowDialog.getLatestDialog();
        EditText name = create.findViewById(R.id.et_playlist_name);
        BackendServer.Call before = AppHost.BACKEND.lastCall("createPlaylist");
        // Trace: "" and "   " trim to empty and get the enter-name alert, while "K" is one
        // character and gets the minimum-length alert with 2. In every case the create dialog
        // stays open.
        for (String bad : new String[]{"", "   ", "K"}) {
            name.setText(bad);
            tap(create.findViewById(R.id.btn_create));
            Dialog alert = ShadowDialog.getLatestDialog();
            assertTrue(create.isShowing());
            assertTrue(texts(alert).toString(), texts(alert).contains(bad.trim().isEmpty()
                    ? main.getString(R.string.error_enter_playlist_name)
                    : main.getString(R.string.error_min_length, main.getString(R.string.hint_playlist_name), 2)));
            alert.dismiss();
        }
        // assertSame shows that no createPlaylist request was sent for any of the three bad names.
        assertSame(before, AppHost.BACKEND.lastCall("createPlaylist"));

        String good = "Katha " + UUID.randomUUID().toString().substring(0, 6);
        // The spaces around the name are trimmed, since the playlist is later looked up by the
        // bare name.
        name.setText(" " + good + " ");
        tap(create.findViewById(R.id.btn_create));
        assertTrue(AppHost.waitFor(() -> shown("Added to " + good), 5000));
        String created = playlistNamed(good);
        made.add(created);
        // Creating from the album menu fills the new playlist with all four album tracks.
        assertEquals(Arrays.asList("t06", "t07", "t08", "t09"), tracksOf(created));
    }

    /** Pin is offered only for a favourite album; un-favouriting also drops the pin, on the server and in the local store. */
    @Test
    public void pinNeedsFavourite() {
        start(RAVI);
        PlayListTrackFragment page = open("al-gyan", false);
        // Before the album is a favourite, neither pin nor unpin is offered.
        menu(page);
        List<String> options = sheet();
        assertFalse(options.contains(main.getString(R.string.action_pin_to_home)));
        assertFalse(options.contains(main.getString(R.string.action_unpin_from_home)));
        ShadowDialog.getLatestDialog().dismiss();

        tap(page.getView().findViewById(R.id.iv_favourite));
        assertTrue(AppHost.waitFor(() -> favourites().contains("al-gyan"), 5000));
        menu(page);
        choose(R.string.action_pin_to_home);
        assertTrue(AppHost.waitFor(() -> pinned().contains("al-gyan"), 5000));

        tap(page.getView().findViewById(R.id.iv_favourite));
        assertTrue(AppHost.waitFor(() -> !favourites().contains("al-gyan"), 5000));
        // Un-favouriting drops the pin as well.
        assertFalse(pinned().contains("al-gyan"));

        // A freshly opened page after re-favouriting must offer pin, not unpin, because the pin
        // was dropped earlier.
        PlayListTrackFragment again = open("al-gyan", false);
        tap(again.getView().findViewById(R.id.iv_favourite));
        assertTrue(AppHost.waitFor(() -> favourites().contains("al-gyan"), 5000));
        menu(again);
        options = sheet();
        assertTrue(options.contains(main.getString(R.string.action_pin_to_home)));
        assertFalse(options.contains(main.getString(R.string.action_unpin_from_home)));
        ShadowDialog.getLatestDialog().dismiss();
        // Un-favourites the album at the end to set the backend back.
        api("removeFromFavourite", "favouriteId", "al-gyan", "type", "playlist");
    }
}
