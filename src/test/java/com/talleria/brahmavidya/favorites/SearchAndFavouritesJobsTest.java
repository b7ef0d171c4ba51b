/*
 * Drives the app's search and favourites screens under Robolectric and checks both what the views
 * show and which requests AppHost.BACKEND records. setUp logs a user in, notes how many plays the
 * backend holds, launches the app and keeps the MainActivity it starts. Tests that change the
 * user's favourites on the backend push the inverse call onto restore, and tearDown replays those
 * calls through backend(). The helpers share one pattern: tap idles the main looper for a second
 * and then clicks, choose taps an entry in the latest dialog, row finds a list row by its
 * tv_track_name text, and sent or form parse the body of the last request to a path.
 */
package com.talleria.brahmavidya.favorites;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewpager.widget.ViewPager;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.android.material.tabs.TabLayout;
import com.talleria.brahmavidya.AppHost;
import com.talleria.brahmavidya.favorites.fragment.FavouriteFragment;
import com.talleria.brahmavidya.home.activity.MainActivity;
import com.talleria.brahmavidya.home.fragment.EditPlaylistFragment;
import com.talleria.brahmavidya.home.fragment.FilterFragment;
import com.talleria.brahmavidya.home.fragment.PlayListTrackFragment;
import com.talleria.brahmavidya.home.fragment.SearchFragment;
import com.talleria.brahmavidya.home.fragment.ViewAllFragment;
import com.talleria.brahmavidya.model.QueuedTrack;
import com.talleria.brahmavidya.player.AudioPlayer;
import com.talleria.brahmavidya.profile.download.DownloadManager;

import org.baps.akshar_amrutam.R;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Supplier;

import standin.backend.BackendServer;

/** Search, its results and filters, and the favourites tabs, from the start with a stored user, against the stand-in. */
@RunWith(RobolectricTestRunner.class)
public class SearchAndFavouritesJobsTest {

    /**
     * The activity the helpers search. offlineStartShowsDownloadsFirst replaces it after a
     * relaunch, so current() and every lookup then read the new activity.
     */
    private MainActivity main;
    /**
     * The index into BACKEND.plays() from which played() looks. Plays recorded before the count
     * are ignored.
     */
    private int playsBefore;
    /**
     * Access token of the logged-in user, sent as the bearer header by backend().
     */
    private String token;
    /**
     * Pairs of {path, form} that tearDown replays in insertion order.
     */
    private final List<String[]> restore = new ArrayList<>();

    @Before
    public void setUp() {
        // The reset comes before the login and the play count, so both are taken after it.
        AppHost.reset();
        // Granted before the app launches, so any permission check it makes at start already sees
        // them.
        shadowOf(AppHost.app()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        token = AppHost.login("9876543210").getAccessToken();
        // Taken before launch, so any play the app reports from launch on lies at or past this
        // index.
        playsBefore = AppHost.BACKEND.plays().size();
        AppHost.launchApp();
        // The intent the launched app starts next, waited for up to 10 s, is built into an
        // activity and cast. The cast fails if that activity is not MainActivity.
        main = (MainActivity) AppHost.launch(AppHost.nextStarted(10000)).get();
        // openSearch taps this action, so the test does not start until the view exists.
        AppHost.waitFor(() -> main.findViewById(R.id.action_search) != null, 5000);
    }

    /** Gives the stand-in's user back the state a test changed, so that later tests find the catalogue's state. */
    @After
    public void tearDown() throws IOException {
        // Each entry is one backend call. A non-200 status fails its assertEquals, and the calls
        // after it are not made.
        for (String[] call : restore) backend(call[0], call[1]);
    }

    // ---- one test per job

    @Test
    public void searchShowsTracksAndAlbumsWithTotals() {
        openSearch();
        // For "katha" the backend's catalogue yields 4 tracks and 1 album. The tab titles carry
        // these totals.
        submit("katha");
        TabLayout tabs = main.findViewById(R.id.tab_layout_search);
        assertTrue(AppHost.waitFor(() -> tabs.getTabCount() == 2, 5000));
        assertEquals("Tracks (4)", tabs.getTabAt(0).getText().toString());
        assertEquals("Albums (1)", tabs.getTabAt(1).getText().toString());
    }

    @Test
    public void resultListsPlayOpenAndOfferOptions() {
        openSearch();
        submit("katha");
        RecyclerView tracks = results("Track");
        // A tapped track row starts playback. played() confirms it through the backend's play
        // reports.
        tap(row(tracks, "Katha Part 2"));
        assertTrue(played("t07"));

        tap(row(tracks, "Katha Part 3").findViewById(R.id.iv_track_option));
        choose("Add to queue");
        assertTrue(AppHost.waitFor(() -> queued("t08"), 5000));

        // Selecting the second tab brings up the album results page.
        RecyclerView albums = results("Albums");
        tap(row(albums, "Evening Katha").findViewById(R.id.iv_track_option));
        choose("Add to queue");
        assertTrue(AppHost.waitFor(() -> queued("t09"), 5000));
        // Queuing an album fetches its tracks with getAlbumData, sending the album's playlistId.
        // That is how t09 reaches the queue.
        assertEquals("al-katha", form("getAlbumData").get("playlistId"));

        tap(row(albums, "Evening Katha"));
        // Tapping the album row itself, not its ⋮ icon, opens the album's track screen.
        assertTrue(AppHost.waitFor(() -> current() instanceof PlayListTrackFragment, 5000));
    }

    @Test
    public void resultListsShowTheEmptyStateAndRefresh() {
        openSearch();
        // A keyword with no matches shows the empty view, whose title quotes the keyword.
        submit("zzzz");
        ViewAllFragment page = page("Track");
        View empty = page.getView().findViewById(R.id.ll_empty_view);
        assertTrue(AppHost.waitFor(() -> empty.getVisibility() == View.VISIBLE, 5000));
        assertEquals("No results for \"zzzz\"", ((TextView) page.getView().findViewById(R.id.tv_empty_view_title)).getText().toString());

        submit("katha");
        RecyclerView tracks = results("Track");
        ((SwipeRefreshLayout.OnRefreshListener) page("Track")).onRefresh();
        // Refresh clears the adapter at once, before the reload brings back all 4 tracks.
        assertEquals(0, tracks.getAdapter().getItemCount());
        assertTrue(AppHost.waitFor(() -> tracks.getAdapter().getItemCount() == 4, 5000));
        // A refresh asks again from offset 0 rather than from the next page.
        assertEquals("0", sent("searchSolr").get("offset").getAsString());
    }

    @Test
    public void filtersNarrowTheNextSearchAndResetClearsThem() {
        openSearch();
        submit("swami");
        // "swami" gives 7 tracks. Not listened plus the Kirtan section narrows this to 1, and
        // reset brings it back to 7.
        assertEquals("Tracks (7)", tabTitle(0));
        openFilter();
        // The bottom navigation is hidden while the filter screen is open.
        assertEquals(View.GONE, main.bnvHome.getVisibility());
        tap(main.findViewById(R.id.tv_not_listened));
        tap(withText(main.findViewById(R.id.rv_sections), "Kirtan"));
        tap(main.findViewById(R.id.btn_apply));
        assertTrue(AppHost.waitFor(() -> current() instanceof SearchFragment, 5000));
        assertTrue(AppHost.waitFor(() -> "Tracks (1)".equals(tabTitle(0)), 5000));
        // The filter icon stays selected while a filter is in force.
        assertTrue(main.findViewById(R.id.iv_filter).isSelected());

        openFilter();
        // Reopening the filter shows the choice applied before.
        assertTrue(main.findViewById(R.id.tv_not_listened).isSelected());
        tap(main.findViewById(R.id.tv_reset));
        assertFalse(main.findViewById(R.id.tv_not_listened).isSelected());
        tap(main.findViewById(R.id.btn_apply));
        // The result is not checked here, because the tab title wait below does the checking.
        AppHost.waitFor(() -> current() instanceof SearchFragment, 5000);
        assertTrue(AppHost.waitFor(() -> "Tracks (7)".equals(tabTitle(0)), 5000));
    }

    @Test
    public void favouritesTabs() {
        FavouriteFragment favourites = openFavourites();
        TabLayout tabs = favourites.getView().findViewById(R.id.tab_layout_favorite);
        // Four tabs, the fourth being Downloads. offlineStartShowsDownloadsFirst relies on that
        // position as index 3.
        assertEquals(4, tabs.getTabCount());
        assertEquals(Arrays.asList("Tracks", "Album", "Playlist", "Downloads"), Arrays.asList(tabs.getTabAt(0).getText().toString(),
                tabs.getTabAt(1).getText().toString(), tabs.getTabAt(2).getText().toString(), tabs.getTabAt(3).getText().toString()));
    }

    @Test
    public void favouriteTracksPlayAllAndRemoveWithConfirm() {
        openFavourites();
        RecyclerView list = list(R.id.rv_tracks, "Prabhati Raag");
        // Tapping a favourite track plays it and queues the whole favourites list: t06 plays while
        // t01 from the same list is queued.
        tap(row(list, "Katha Part 1"));
        assertTrue(played("t06"));
        assertTrue(queued("t01"));
        // The favourites list is fetched with a limit of -1.
        assertEquals("-1", form("getFavourites").get("limit"));

        // The same row is first marked and then unmarked. Each call must reach the backend before
        // the next step.
        listenedCall(list, "Katha Part 1", "Mark as listened", "markTrackAsListen");
        listenedCall(list, "Katha Part 1", "Unmark as listened", "markTrackAsNotListen");

        tap(row(list, "Katha Part 1").findViewById(R.id.iv_track_option));
        choose("Remove from favourites");
        // "Remove" confirms the removal in a second dialog.
        choose("Remove");
        // Two favourite tracks were shown, so one row is left after the removal.
        assertTrue(until(() -> list.getChildCount() == 1));
        assertEquals("t06", form("removeFromFavourite").get("favouriteId"));
        // Puts t06 back in the user's favourites after the test.
        restore.add(new String[]{"addToFavourite", "favouriteId=t06&type=track"});
    }

    @Test
    public void favouriteAlbumsOpenPinUnpinAndRemove() {
        openFavourites();
        RecyclerView list = list(R.id.rv_album, "Evening Katha");
        tap(row(list, "Morning Kirtans").findViewById(R.id.iv_track_option));
        choose("Play now");
        // Play now on an album plays its first track and puts it at the head of the queue.
        assertTrue(played("t01"));
        assertEquals("t01", queue().get(0));
        tap(row(list, "Evening Katha").findViewById(R.id.iv_track_option));
        choose("Add to queue");
        assertTrue(until(() -> queued("t06")));
        assertEquals("adding to the queue keeps the playing track", "t01", AudioPlayer.getInstance().getCurrentTrack().getId());
        tap(row(list, "Evening Katha").findViewById(R.id.iv_track_option));
        choose("Pin to home");
        // Only the presence of a recorded pin call is checked, not its form.
        assertTrue(AppHost.waitFor(() -> AppHost.BACKEND.lastCall("pinnedPlaylistToHome") != null, 5000));
        tap(row(list, "Evening Katha").findViewById(R.id.iv_track_option));
        choose("Unpin from home");
        assertTrue(AppHost.waitFor(() -> AppHost.BACKEND.lastCall("unpinnedPlaylistFromHome") != null, 5000));
        assertEquals("al-katha", form("unpinnedPlaylistFromHome").get("playlistId"));

        tap(row(list, "Evening Katha").findViewById(R.id.iv_track_option));
        choose("Remove from favourites");
        choose("Remove");
        // Two favourite albums were shown, so one row is left after Evening Katha goes.
        assertTrue(until(() -> list.getChildCount() == 1));
        // Puts al-katha back in the user's favourites after the test.
        restore.add(new String[]{"addToFavourite", "favouriteId=al-katha&type=playlist"});

        // The remaining album still opens its track screen.
        tap(row(list, "Morning Kirtans"));
        assertTrue(AppHost.waitFor(() -> current() instanceof PlayListTrackFragment, 5000));
    }

    @Test
    public void myPlaylistsCreatePlayRenameAndDelete() {
        openFavourites();
        RecyclerView list = list(R.id.rv_playlist, "Asha's Mix");
        tap(main.findViewById(R.id.btn_create_new_playlist));
        // Types the name into the name field of the dialog shown last. Create then submits it.
        typeInDialog("Road Trip");
        choose("Create");
        assertTrue(until(() -> hasRow(list, "Road Trip")));
        // playlistOption works on "Asha's Mix", not on the new playlist. Its three tracks are
        // queued in order and t01 plays.
        playlistOption("Play all");
        assertTrue(played("t01"));
        assertEquals(Arrays.asList("t01", "t06", "t10"), queue());

        tap(row(list, "Road Trip").findViewById(R.id.iv_track_option));
        choose("Rename playlist");
        typeInDialog("Long Drive");
        choose("Rename");
        assertTrue(until(() -> hasRow(list, "Long Drive")));

        tap(row(list, "Long Drive").findViewById(R.id.iv_track_option));
        choose("Delete playlist");
        // Deleting a playlist is confirmed with the same "Remove" button as removing a favourite.
        choose("Remove");
        assertTrue(until(() -> !hasRow(list, "Long Drive")));

    }

    @Test
    public void myPlaylistMenuQueuesAddsEditsAndShares() {
        openFavourites();
        playlistOption("Add to queue");
        // Add to queue appends Asha's Mix's three tracks in the order t01, t06, t10.
        assertTrue(AppHost.waitFor(() -> queue().equals(Arrays.asList("t01", "t06", "t10")), 5000));

        playlistOption("Share");
        // Share starts an ACTION_SEND intent whose text carries the playlist's name.
        Intent share = AppHost.nextStarted(5000);
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).contains("Asha's Mix"));

        playlistOption("Edit");
        assertTrue(AppHost.waitFor(() -> current() instanceof EditPlaylistFragment, 5000));
        main.onBackPressed();
        AppHost.waitFor(() -> current() instanceof FavouriteFragment, 5000);
        // "Add tracks" leads to the search screen.
        playlistOption("Add tracks");
        assertTrue(AppHost.waitFor(() -> current() instanceof SearchFragment, 5000));
        main.onBackPressed();
        AppHost.waitFor(() -> current() instanceof FavouriteFragment, 5000);
        // The list is looked up again after the back navigation rather than reusing an earlier
        // reference.
        tap(row(list(R.id.rv_playlist, "Asha's Mix"), "Asha's Mix"));
        assertTrue(AppHost.waitFor(() -> current() instanceof PlayListTrackFragment, 5000));
    }

    @Test
    public void downloadedTracksPlayAndRemoveFromStorage() {
        openFavourites();
        tap(row(list(R.id.rv_tracks, "Prabhati Raag"), "Prabhati Raag").findViewById(R.id.iv_track_option));
        // Downloading from the favourite track's sheet makes the track appear under the Downloads
        // tab.
        choose("Download");
        RecyclerView downloads = list(R.id.rv_downloads, "Prabhati Raag");
        tap(row(downloads, "Prabhati Raag"));
        assertTrue(played("t01"));
        // The track starts as listened from being played, so the order here is unmark, then mark.
        listenedCall(downloads, "Prabhati Raag", "Unmark as listened", "markTrackAsNotListen");
        listenedCall(downloads, "Prabhati Raag", "Mark as listened", "markTrackAsListen");
        tap(row(downloads, "Prabhati Raag").findViewById(R.id.iv_track_option));
        // The sheet now offers "Unmark as listened", showing that the mark was kept.
        assertNotNull(withText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "Unmark as listened"));
        choose("Remove from storage");
        // The confirmation text is the app's remove-from-downloads string formatted with the
        // track's name.
        assertTrue(AppHost.visibleTexts(ShadowDialog.getLatestDialog().getWindow().getDecorView())
                .contains(AppHost.app().getString(R.string.msg_remove_from_downloads, "Prabhati Raag")));
        choose("Remove");
        assertTrue(until(() -> !hasRow(downloads, "Prabhati Raag")));
        // Removing from storage also empties DownloadManager's list, not only the row.
        assertTrue(DownloadManager.getInstance().getDownloadedList().isEmpty());
    }

    @Test
    public void offlineStartShowsDownloadsFirst() {
        openFavourites();
        tap(row(list(R.id.rv_tracks, "Katha Part 1"), "Katha Part 1").findViewById(R.id.iv_track_option));
        choose("Download");
        list(R.id.rv_downloads, "Katha Part 1");
        ConnectivityManager connectivity = (ConnectivityManager) AppHost.app().getSystemService(Context.CONNECTIVITY_SERVICE);
        // With no active network the relaunched app takes the offline path.
        shadowOf(connectivity).setActiveNetworkInfo(null);
        AppHost.launchApp();
        Intent next = AppHost.nextStarted(10000);
        // The intent the app starts next carries is_offline=true.
        assertTrue(next.getBooleanExtra("is_offline", false));
        // All later lookups go through the activity from the offline launch.
        main = (MainActivity) AppHost.launch(next).get();
        AppHost.waitFor(() -> current() instanceof FavouriteFragment, 5000);
        ViewPager pages = current().getView().findViewById(R.id.vp_favorite);
        // Page 3 is the Downloads tab, so an offline start opens on it.
        assertTrue(AppHost.waitFor(() -> pages.getCurrentItem() == 3, 5000));
        RecyclerView downloads = list(R.id.rv_downloads, "Katha Part 1");
        tap(row(downloads, "Katha Part 1").findViewById(R.id.iv_track_option));
        // Offline, the sheet holds title, artist and exactly three options: no listened, favourite
        // or download entry.
        assertEquals(Arrays.asList("Katha Part 1", "Swami Anand", "Play now", "Add to queue", "Remove from storage"),
                AppHost.visibleTexts(ShadowDialog.getLatestDialog().getWindow().getDecorView()));
        choose("Add to queue");
        assertTrue(AppHost.waitFor(() -> queued("t06"), 5000));
    }

    // ---- rules

    @Test
    public void keywordNeedsTwoCharacters() {
        openSearch();
        // Kept so that the test can tell by identity whether a new search call was recorded.
        BackendServer.Call before = AppHost.BACKEND.lastCall("searchSolr");
        submit("k");
        // The condition is never true, so this only lets 500 ms pass.
        AppHost.waitFor(() -> false, 500);
        // The same Call object means a one-character keyword sent no request.
        assertTrue(before == AppHost.BACKEND.lastCall("searchSolr"));
        assertEquals(0, ((TabLayout) main.findViewById(R.id.tab_layout_search)).getTabCount());
        // Two characters are enough to send the search, with the keyword as searchKey.
        assertEquals("ka", nextSearch(() -> submit("ka")).get("searchKey").getAsString());
    }

    @Test
    public void recentKeywordsKeepFiveWithoutRepeats() {
        openSearch();
        // Seven keywords with "cc" repeated. After "ff" the list holds ff, ee, dd, cc, bb and
        // "aa", the sixth, has dropped out. The second "cc" leaves it as it is.
        for (String k : new String[]{"aa", "bb", "cc", "dd", "ee", "ff", "cc"}) submit(k);
        // Backs out until the search screen is gone, so that reopening it shows the stored
        // keywords.
        while (current() instanceof SearchFragment) {
            main.onBackPressed();
            AppHost.waitFor(() -> false, 100);
        }
        openSearch();
        tap(main.findViewById(R.id.et_search));
        RecyclerView recent = main.findViewById(R.id.rv_search_suggestion);
        AppHost.waitFor(() -> recent.getChildCount() > 0, 5000);
        assertEquals(Arrays.asList("ff", "ee", "dd", "cc", "bb"), AppHost.visibleTexts(recent));
        // Tapping a stored keyword runs the search for it.
        tap(withText(recent, "dd"));
        assertTrue(AppHost.waitFor(() -> "dd".equals(sent("searchSolr").get("searchKey").getAsString()), 5000));
    }

    @Test
    public void filterShapesTheRequest() {
        openSearch();
        JsonObject plain = nextSearch(() -> submit("katha"));
        // Without a filter the request has no listened, content-type or language fields, and title
        // is the string "false".
        assertFalse(plain.has("isListen") || plain.has("contentTypeId") || plain.has("languageId"));
        assertEquals("false", plain.get("title").getAsString());

        openFilter();
        tap(main.findViewById(R.id.tv_listened));
        tap(withText(main.findViewById(R.id.rv_languages), "Hindi"));
        tap(main.findViewById(R.id.cb_title));
        JsonObject filtered = nextSearch(() -> tap(main.findViewById(R.id.btn_apply)));
        // Listened plus Hindi plus the title box gives isListen true, languageId ["lang-hi"], an
        // empty contentTypeId, and title "true" with artist "false".
        assertTrue(filtered.get("isListen").getAsBoolean());
        assertEquals("[\"lang-hi\"]", filtered.get("languageId").toString());
        assertEquals("[]", filtered.get("contentTypeId").toString());
        assertEquals("true", filtered.get("title").getAsString());
        assertEquals("false", filtered.get("artist").getAsString());

        openFilter();
        tap(main.findViewById(R.id.tv_not_listened));
        // Switching from listened to not listened leaves no isListen field in the request.
        assertFalse(nextSearch(() -> tap(main.findViewById(R.id.btn_apply))).has("isListen"));
    }

    @Test
    public void pagingStopsAtTheEnd() {
        openSearch();
        submit("an");
        // The total is the digits of the Tracks tab title, so "Tracks (23)" gives 23.
        int total = Integer.parseInt(tabTitle(0).replaceAll("\\D", ""));
        RecyclerView list = results("Track");
        // The first page holds 10 results.
        assertEquals(10, list.getAdapter().getItemCount());
        // Five long scrolls, each followed by a pause so that the next page can load.
        for (int i = 0; i < 5; i++) {
            list.scrollBy(0, 5000);
            settle();
        }
        assertEquals(total, list.getAdapter().getItemCount());
        BackendServer.Call last = AppHost.BACKEND.lastCall("searchSolr");
        list.scrollBy(0, -5000);
        list.scrollBy(0, 5000);
        settle();
        // Once the list holds the total, scrolling back and down sends no further request: the
        // last Call is the same object.
        assertTrue(last == AppHost.BACKEND.lastCall("searchSolr"));
    }

    @Test
    public void favouriteTracksArePagedToTheEnd() throws IOException {
        // Adds t02 to t12 except t06, which is 10 tracks. With t01 and t06 already favourites, the
        // user then has 12.
        for (int i = 2; i <= 12; i++) {
            String favourite = String.format("favouriteId=t%02d&type=track", i);
            if (i != 6) {
                backend("addToFavourite", favourite);
                // Each added favourite gets its removal queued for tearDown.
                restore.add(new String[]{"removeFromFavourite", favourite});
            }
        }
        openFavourites();
        RecyclerView list = list(R.id.rv_tracks, "Dhun of Light");
        // Of the 12 favourites the first page shows 10, and scrolling loads the last 2.
        assertEquals(10, list.getAdapter().getItemCount());
        for (int i = 0; i < 5; i++) {
            list.scrollBy(0, 5000);
            settle();
        }
        assertEquals(12, list.getAdapter().getItemCount());
        BackendServer.Call last = AppHost.BACKEND.lastCall("getFavourites");
        list.scrollBy(0, -5000);
        list.scrollBy(0, 5000);
        settle();
        // No further getFavourites call is made once all 12 are shown.
        assertTrue(last == AppHost.BACKEND.lastCall("getFavourites"));
    }

    // ---- helpers

    /** A call to the stand-in as the stored user, for setting up and restoring its state. */
    private void backend(String path, String form) throws IOException {
        // setDoOutput makes HttpURLConnection send a POST with the written body.
        HttpURLConnection c = (HttpURLConnection) new URL(AppHost.BACKEND.baseUrl() + path).openConnection();
        c.setDoOutput(true);
        c.setRequestProperty("Authorization", "Bearer " + token);
        // The form must already be URL-encoded, and the user id is put in front of it.
        c.getOutputStream().write(("userId=u-asha&" + form).getBytes(StandardCharsets.UTF_8));
        // Reading the status sends the request. Any status other than 200 fails the test.
        assertEquals(200, c.getResponseCode());
    }

    private String tabTitle(int index) {
        TabLayout tabs = main.findViewById(R.id.tab_layout_search);
        // Waits for both tabs to exist before reading a title.
        AppHost.waitFor(() -> tabs.getTabCount() == 2, 5000);
        return tabs.getTabAt(index).getText().toString();
    }

    private FavouriteFragment openFavourites() {
        tap(main.findViewById(R.id.navigation_favorite));
        // Also waits until the fragment reports itself ready, not only until it is on screen.
        AppHost.waitFor(() -> current() instanceof FavouriteFragment && ((FavouriteFragment) current()).isReady(), 5000);
        return (FavouriteFragment) current();
    }

    /** A list of the favourites tabs once the row is shown in it. */
    private RecyclerView list(int id, String name) {
        RecyclerView list = main.findViewById(id);
        // Waits with frames passing, since the row may only appear after a load and a layout.
        assertTrue(until(() -> hasRow(list, name)));
        return list;
    }

    /** Lets background work finish and a few frames pass. */
    private static void settle() {
        // The condition is never true, so this waits the full 300 ms.
        AppHost.waitFor(() -> false, 300);
        // Then runs 100 ms of the main looper's queued work.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
    }

    /** Waits (up to 5 s) while frames pass, so that lists lay out their changes. */
    private static boolean until(Supplier<Boolean> condition) {
        return AppHost.waitFor(() -> {
            // Each check first runs 20 ms of the main looper, so lists can lay out between checks.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            return condition.get();
        }, 5000);
    }

    private static boolean hasRow(RecyclerView list, String name) {
        try {
            // row throws AssertionError when the row is absent, and that becomes false here.
            row(list, name);
            return true;
        } catch (AssertionError e) {
            return false;
        }
    }

    /** Chooses the listened option in the track's ⋮ sheet and waits for its call to reach the stand-in. */
    private static void listenedCall(RecyclerView list, String name, String option, String path) {
        // Identity of the last Call tells whether this option sent a new one.
        BackendServer.Call before = AppHost.BACKEND.lastCall(path);
        tap(row(list, name).findViewById(R.id.iv_track_option));
        choose(option);
        assertTrue(AppHost.waitFor(() -> AppHost.BACKEND.lastCall(path) != before, 5000));
        // Lets the list redraw with the new state before the next tap.
        settle();
    }

    private void playlistOption(String option) {
        // Always the "Asha's Mix" row, after waiting for it to be shown.
        tap(row(list(R.id.rv_playlist, "Asha's Mix"), "Asha's Mix").findViewById(R.id.iv_track_option));
        choose(option);
    }

    private static List<String> queue() {
        List<String> ids = new ArrayList<>();
        // Track ids in the player's queue order.
        for (QueuedTrack t : AudioPlayer.getInstance().getTracks()) ids.add(t.getId());
        return ids;
    }

    private static void typeInDialog(String text) {
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.et_playlist_name)).setText(text);
    }

    private void openSearch() {
        // The search action lives in the activity, so it is reachable from any screen.
        tap(main.findViewById(R.id.action_search));
        assertTrue(AppHost.waitFor(() -> current() instanceof SearchFragment, 5000));
    }

    private void openFilter() {
        tap(main.findViewById(R.id.iv_filter));
        assertTrue(AppHost.waitFor(() -> current() instanceof FilterFragment, 5000));
    }

    /** The body of the search request the action leads to. */
    private static JsonObject nextSearch(Runnable action) {
        // The call recorded before the action, used to detect the next one by identity.
        BackendServer.Call before = AppHost.BACKEND.lastCall("searchSolr");
        action.run();
        assertTrue(AppHost.waitFor(() -> AppHost.BACKEND.lastCall("searchSolr") != before, 5000));
        // The new call's body, parsed as JSON.
        return sent("searchSolr");
    }

    private void submit(String keyword) {
        EditText field = main.findViewById(R.id.et_search);
        field.setText(keyword);
        // Fires the field's editor action as the keyboard's search key would.
        field.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
    }

    /** The list of a search result tab ("Track" or "Albums") once its first page is shown. */
    private RecyclerView results(String tab) {
        SearchFragment search = (SearchFragment) current();
        TabLayout tabs = search.getView().findViewById(R.id.tab_layout_search);
        assertTrue(AppHost.waitFor(() -> tabs.getTabCount() == 2, 5000));
        // "Track" selects tab 0, and any other name selects tab 1.
        tabs.getTabAt(tab.equals("Track") ? 0 : 1).select();
        RecyclerView list = page(tab).getView().findViewById(R.id.rv_view_all);
        // The wait's result is not checked here. Callers go on to look for rows.
        AppHost.waitFor(() -> list.getChildCount() > 0, 5000);
        return list;
    }

    /** The result page of a tab ("Track" or "Albums") for the keyword in the search field. */
    private ViewAllFragment page(String tab) {
        SearchFragment search = (SearchFragment) current();
        // The keyword is trimmed, so it matches the page's searchKey argument.
        String keyword = ((EditText) main.findViewById(R.id.et_search)).getText().toString().trim();
        // A one-element array lets the lambda hand back the page it finds.
        ViewAllFragment[] page = new ViewAllFragment[1];
        AppHost.waitFor(() -> {
            for (Fragment f : search.getChildFragmentManager().getFragments()) {
                // Only a resumed page whose arguments match both the tab and the current keyword
                // counts, so a page left from an earlier keyword is not returned.
                if (f instanceof ViewAllFragment && f.isResumed() && tab.equals(f.getArguments().getString("from"))
                        && keyword.equals(f.getArguments().getString("searchKey"))) page[0] = (ViewAllFragment) f;
            }
            return page[0] != null;
        }, 5000);
        assertNotNull("no " + tab + " page for " + keyword, page[0]);
        return page[0];
    }

    private Fragment current() {
        // The fragment shown in the home container.
        return main.getSupportFragmentManager().findFragmentById(R.id.fl_container_home);
    }

    private static View row(RecyclerView list, String name) {
        // An invisible list yields no rows. Only laid-out children are searched, so rows scrolled
        // out of view are not found.
        for (int i = 0; list.getVisibility() == View.VISIBLE && i < list.getChildCount(); i++) {
            View row = list.getChildAt(i);
            TextView title = row.findViewById(R.id.tv_track_name);
            if (title != null && name.equals(title.getText().toString())) return row;
        }
        // The message lists the visible texts, to show what the list did hold.
        throw new AssertionError("no row " + name + " in " + AppHost.visibleTexts(list));
    }

    /** A tap a second after the last one (the app ignores taps that come quicker). */
    private static void tap(View view) {
        // One second of looper time passes first, so that no tap follows the last one too quickly.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        // A row with an ll_track child is tapped on that child, unless the view is the ⋮ icon
        // itself.
        if (view.getId() != R.id.iv_track_option && view.findViewById(R.id.ll_track) != null) view = view.findViewById(R.id.ll_track);
        while (!view.isClickable()) view = (View) view.getParent();
        view.performClick();
        // Gives the click's work 50 ms to start.
        AppHost.waitFor(() -> false, 50);
    }

    /** Taps the entry with this text in the dialog or sheet shown last. */
    private static void choose(String text) {
        Dialog dialog = ShadowDialog.getLatestDialog();
        // Fails if no dialog has been shown or the latest one is closed.
        assertTrue(dialog != null && dialog.isShowing());
        View entry = withText(dialog.getWindow().getDecorView(), text);
        assertNotNull("no " + text + " in " + AppHost.visibleTexts(dialog.getWindow().getDecorView()), entry);
        tap(entry);
    }

    private static View withText(View view, String text) {
        // contentEquals compares the characters whatever CharSequence type the view holds.
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) return view;
        // Depth first in child order, so the first match wins.
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = withText(((ViewGroup) view).getChildAt(i), text);
                if (found != null) return found;
            }
        }
        return null;
    }

    /** Whether the track started playing in this test (the player reports each start to the backend). */
    private boolean played(String trackId) {
        return AppHost.waitFor(() -> {
            List<JsonObject> plays = AppHost.BACKEND.plays();
            // Only plays recorded since setUp count, so one from an earlier test cannot pass.
            for (JsonObject p : plays.subList(playsBefore, plays.size())) {
                if (trackId.equals(p.get("trackId").getAsString())) return true;
            }
            return false;
        }, 5000);
    }

    private static boolean queued(String trackId) {
        // True when the id is anywhere in the queue, whatever its position.
        return queue().contains(trackId);
    }

    private static JsonObject sent(String path) {
        // The last call's body parsed as one JSON object.
        return JsonParser.parseString(AppHost.BACKEND.lastCall(path).body).getAsJsonObject();
    }

    /** The form fields of the last request to the path. */
    private static Map<String, String> form(String path) {
        Map<String, String> out = new HashMap<>();
        // "favouriteId=t06&type=track" gives {favouriteId: t06, type: track}.
        for (String kv : AppHost.BACKEND.lastCall(path).body.split("&")) {
            // Splits at the first "=" only. A key with no "=" maps to "".
            String[] p = kv.split("=", 2);
            out.put(URLDecoder.decode(p[0], StandardCharsets.UTF_8), URLDecoder.decode(p.length > 1 ? p[1] : "", StandardCharsets.UTF_8));
        }
        return out;
    }
}
