/*
 * Drives the app's main screen under Robolectric from login onward. It checks bottom and section
 * tabs, home panels, album and trending lists, the notification inbox, shared links, beta
 * visibility and the storage permission gate, all against recorded backend calls. Each test starts
 * from AppHost.reset. Most reach the home screen through startMain, which runs the launcher,
 * launches what it starts and waits until stored preferences, the first sync flag and both section
 * pages' panel titles are present. The view helpers walk only visible views: shown picks the
 * pushed fragment or the current ViewPager page, and the tap helpers climb from a matching text to
 * the nearest clickable ancestor. Assertions compare request bodies, and whether the Call object
 * returned by AppHost.BACKEND.lastCall changed, before and after each action.
 */
package com.talleria.brahmavidya.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Looper;
import android.provider.Settings;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.google.android.material.tabs.TabLayout;
import com.google.firebase.dynamiclinks.FirebaseDynamicLinks;
import com.library.api.response.settings.GetUserPreferenceData;
import com.library.api.response.settings.PanelSequence;
import com.library.util.storage.PreferenceStore;
import com.talleria.brahmavidya.AppHost;
import com.talleria.brahmavidya.favorites.fragment.FavouriteFragment;
import com.talleria.brahmavidya.home.activity.MainActivity;
import com.talleria.brahmavidya.home.activity.NotificationActivity;
import com.talleria.brahmavidya.home.adapter.FragmentTabAdapter;
import com.talleria.brahmavidya.home.fragment.AlbumFragment;
import com.talleria.brahmavidya.home.fragment.HomeFragment;
import com.talleria.brahmavidya.home.fragment.HomeSectionsFragments;
import com.talleria.brahmavidya.home.fragment.PlayListTrackFragment;
import com.talleria.brahmavidya.home.fragment.TracksFragment;
import com.talleria.brahmavidya.player.AudioPlayer;
import com.talleria.brahmavidya.player.fragment.PlayerFragment;
import com.talleria.brahmavidya.player.service.PlaybackService;
import com.talleria.brahmavidya.profile.download.DownloadService;
import com.talleria.brahmavidya.profile.fragment.ProfileFragment;

import org.baps.akshar_amrutam.R;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import standin.backend.BackendServer;

/** The main screen, home sections and panels, their albums and trending tracks, the notification inbox and shared links, from the start after login. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h1200dp")
public class HomeJobsTest {

    /**
     * Login phone numbers. The tests treat ASHA (user id u-asha) as a beta user with
     * notifications, and RAVI as a non-beta user with an empty inbox.
     */
    private static final String ASHA = "9876543210";
    private static final String RAVI = "9123456789";

    /**
     * Every test starts after this reset and then logs in itself, so no test depends on another
     * one running first.
     */
    @Before
    public void setUp() {
        AppHost.reset();
    }

    /**
     * Without these grants MainActivity asks for storage and holds back the home screen, as
     * storagePermissionGate shows.
     */
    private static void grantStorage() {
        shadowOf(AppHost.app()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }

    /** With storage granted, logs in, starts the launcher (Splash stores the metadata) and the screen it opens; waits for the home panels. */
    private static MainActivity startMain(String number) {
        grantStorage();
        AppHost.login(number);
        AppHost.launchApp();
        // The launcher's next started intent is taken to be MainActivity; if it opens anything
        // else, the cast on the next line throws.
        Intent next = AppHost.nextStarted(10000);
        MainActivity main = (MainActivity) AppHost.launch(next).get();
        // Returns only once preferences are stored, the sync flag is set and the first two section
        // pages each show at least one panel title; tests that read panels right after startMain
        // rely on this.
        AppHost.waitFor(() -> PreferenceStore.getInstance().getUserPreferences() != null && synced()
                && !titles(page(main, 0)).isEmpty() && !titles(page(main, 1)).isEmpty(), 10000);
        return main;
    }

    /**
     * An absent key reads as false, so a fresh install counts as not yet synced until the app
     * writes is_user_data_got_success_once.
     */
    private static boolean synced() {
        return AppHost.app().getSharedPreferences("default_shared_prefs", 0).getBoolean("is_user_data_got_success_once", false);
    }

    /**
     * HomeFragment at the root of the home tab, or whatever has been pushed over it (album,
     * tracks, sub-section, favourites, profile); null before the home is set up, as in the
     * permission test.
     */
    private static Fragment top(MainActivity main) {
        return main.getSupportFragmentManager().findFragmentById(R.id.fl_container_home);
    }

    /**
     * The page index follows the selected tab, so this reads whichever section is showing.
     */
    private static View page(MainActivity main) {
        return page(main, ((ViewPager) main.findViewById(R.id.vp_home)).getCurrentItem());
    }

    private static View page(MainActivity main, int index) {
        return tab(main, index).getView();
    }

    /**
     * Asks the adapter for the fragment at that index; the cast assumes every home tab holds a
     * HomeSectionsFragments.
     */
    private static HomeSectionsFragments tab(MainActivity main, int index) {
        return (HomeSectionsFragments) ((FragmentTabAdapter) ((ViewPager) main.findViewById(R.id.vp_home)).getAdapter()).getItem(index);
    }

    /** The shown screen of the home tab: the pushed fragment's view, or at the root the current section page. */
    private static View shown(MainActivity main) {
        // At the root the panels live in the ViewPager page, not in HomeFragment's own view, so
        // reading top(main).getView() there would miss them.
        return top(main) instanceof HomeFragment ? page(main) : top(main).getView();
    }

    /** The panel titles of the shown screen, top to bottom. */
    private static List<String> panels(MainActivity main) {
        return titles(shown(main));
    }

    /**
     * Titles come out in depth-first child order, which the tests take as top to bottom on the
     * screen.
     */
    private static List<String> titles(View root) {
        List<String> titles = new ArrayList<>();
        collect(root, R.id.tv_header_title, titles);
        return titles;
    }

    private static void collect(View view, int id, List<String> into) {
        // A GONE or INVISIBLE view hides its whole subtree, so a hidden panel contributes no
        // title; a null view (a page not yet created) adds nothing.
        if (view == null || view.getVisibility() != View.VISIBLE) return;
        // The cast means the id must only ever sit on TextViews.
        if (view.getId() == id) into.add(((TextView) view).getText().toString());
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) collect(((ViewGroup) view).getChildAt(i), id, into);
        }
    }

    private static List<String> texts(MainActivity main) {
        return AppHost.visibleTexts(shown(main));
    }

    /**
     * Returns the first visible TextView whose whole text equals the argument, searching
     * depth-first; a partial match does not count, and null is returned when nothing matches.
     */
    private static TextView find(View view, String text) {
        if (view.getVisibility() != View.VISIBLE) return null;
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) return (TextView) view;
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                TextView t = find(((ViewGroup) view).getChildAt(i), text);
                if (t != null) return t;
            }
        }
        return null;
    }

    /** A user's tap: some time after the last one (the app ignores taps closer than 300 ms), then the screen settles. */
    private static void tap(View view) {
        // Moving the clock a full second first keeps a tap right after another one from being
        // dropped by the 300 ms guard.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        view.performClick();
        // A condition that never holds just makes waitFor run its full 1.5 s, which lets posted
        // work and background calls finish.
        AppHost.waitFor(() -> false, 1500);
    }

    /** Taps the row or card that holds the text on the shown screen. */
    private static void tap(MainActivity main, String text) {
        // Rows usually come from an asynchronous backend load, so the text may appear late; if it
        // never does, the assertion in the next tap reports the texts that were visible.
        AppHost.waitFor(() -> texts(main).contains(text), 5000);
        tap(shown(main), text);
    }

    /** Taps the view that holds the text, or the nearest one around it that takes taps. */
    private static void tap(View root, String text) {
        // Rows often put the click listener on a container rather than on the label. Climbing
        // stops at the first parent that has a listener; reaching the root without one leaves v
        // null.
        View v = find(root, text);
        while (v != null && !v.hasOnClickListeners()) v = v.getParent() instanceof View ? (View) v.getParent() : null;
        assertNotNull(text + " in " + AppHost.visibleTexts(root), v);
        tap(v);
    }

    /**
     * The title must be on the current page, otherwise find returns null. The loop climbs until an
     * ancestor holds R.id.tv_more, which is that panel's More view.
     */
    private static View moreOf(MainActivity main, String panel) {
        View v = find(page(main), panel);
        while (v.findViewById(R.id.tv_more) == null) v = (View) v.getParent();
        return v.findViewById(R.id.tv_more);
    }

    private static void back(MainActivity main) {
        // Calls onBackPressed directly, then waits half a second for fragment transactions to
        // settle.
        main.onBackPressed();
        AppHost.waitFor(() -> false, 500);
    }

    /** A pull on the list's SwipeRefreshLayout: the spinner shows and the screen's listener runs. */
    private static void pull(SwipeRefreshLayout layout, SwipeRefreshLayout.OnRefreshListener screen) {
        // setRefreshing(true) stands for the spinner a real drag shows; the wait ends when the
        // screen's listener clears it, or after ten seconds.
        layout.setRefreshing(true);
        screen.onRefresh();
        AppHost.waitFor(() -> !layout.isRefreshing(), 10000);
    }

    private static String string(int id) {
        return AppHost.app().getString(id);
    }

    @Test
    public void mainScreenTabsStripAndStartUpCalls() {
        MainActivity main = startMain(ASHA);

        // startMain has already waited for preferences, so these reads see the final stored
        // values.
        assertEquals("u-asha", PreferenceStore.getInstance().getUserPreferences().getUserId());
        // The preferences request sends the user id as a form field in its body.
        assertTrue(AppHost.BACKEND.lastCall("getUserPreferences").body.contains("userId=u-asha"));
        assertTrue(PreferenceStore.getInstance().isBetaUser());
        List<String> services = new ArrayList<>();
        // Drains every service start issued during launch; only membership is checked, not order.
        for (Intent started; (started = shadowOf(AppHost.app()).getNextStartedService()) != null; ) services.add(started.getComponent().getClassName());
        assertTrue(services.containsAll(Arrays.asList(PlaybackService.class.getName(), DownloadService.class.getName())));
        BottomNavigationView nav = main.findViewById(R.id.bnv_home);
        // Selecting a bottom item swaps the fragment in the home container.
        nav.setSelectedItemId(R.id.navigation_favorite);
        assertTrue(top(main) instanceof FavouriteFragment);
        nav.setSelectedItemId(R.id.navigation_profile);
        assertTrue(top(main) instanceof ProfileFragment);
        // Back returns to the previously selected bottom tab rather than straight to home, so tab
        // switches go on the back stack.
        back(main);
        assertTrue(top(main) instanceof FavouriteFragment);

        nav.setSelectedItemId(R.id.navigation_home);
        View strip = main.findViewById(R.id.ll_current_player);
        // The mini player strip stays hidden until a track plays.
        assertEquals(View.GONE, strip.getVisibility());
        tap(main, "Sunrise Bhajan");
        assertEquals(View.VISIBLE, strip.getVisibility());
        assertTrue(AppHost.visibleTexts(strip).contains("Sunrise Bhajan"));
        // Tapping the strip opens the full player in its own container, apart from the home
        // container.
        tap(strip);
        assertTrue(main.getSupportFragmentManager().findFragmentById(R.id.fl_container_player) instanceof PlayerFragment);
        assertEquals(View.VISIBLE, main.findViewById(R.id.fl_container_player).getVisibility());
    }

    @Test
    public void listenedAndFavouriteSyncRunsUntilItSucceedsOnce() {
        // The first sync call gets HTTP 500, so the success flag stays unset.
        AppHost.BACKEND.answerNext("getListenedAndFavouriteList", 500, "{\"message\":\"down\"}");
        grantStorage();
        AppHost.login(ASHA);
        // Built directly rather than through the launcher; the failed call is still recorded.
        Robolectric.buildActivity(MainActivity.class).setup();
        AppHost.waitFor(() -> false, 1500);
        BackendServer.Call failed = AppHost.BACKEND.lastCall("getListenedAndFavouriteList");
        assertNotNull(failed);

        // A second start retries because no success is stored yet; a different Call object proves
        // a new request was made.
        Robolectric.buildActivity(MainActivity.class).setup();
        assertTrue(AppHost.waitFor(() -> AppHost.BACKEND.lastCall("getListenedAndFavouriteList") != failed, 5000));
        BackendServer.Call succeeded = AppHost.BACKEND.lastCall("getListenedAndFavouriteList");
        AppHost.waitFor(() -> false, 1000);

        // The third start must still fetch preferences, which proves start-up ran, but must not
        // sync again, so the last sync call stays the same object.
        BackendServer.Call preferences = AppHost.BACKEND.lastCall("getUserPreferences");
        Robolectric.buildActivity(MainActivity.class).setup();
        assertTrue(AppHost.waitFor(() -> AppHost.BACKEND.lastCall("getUserPreferences") != preferences, 5000));
        AppHost.waitFor(() -> false, 1000);
        assertSame(succeeded, AppHost.BACKEND.lastCall("getListenedAndFavouriteList"));
    }

    @Test
    public void storagePermissionGate() {
        // No grantStorage here, so MainActivity has to ask for the permission.
        AppHost.login(ASHA);
        BackendServer.Call before = AppHost.BACKEND.lastCall("getUserPreferences");
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        AppHost.waitFor(() -> false, 1000);
        // Without the permission, neither the preferences fetch nor the home fragment happens.
        assertSame(before, AppHost.BACKEND.lastCall("getUserPreferences"));
        assertNull(top(main));
        String[] asked = shadowOf(main).getLastRequestedPermission().requestedPermissions;
        assertTrue(Arrays.asList(asked).contains(Manifest.permission.WRITE_EXTERNAL_STORAGE));

        // Both permissions are reported denied; the app answers with a dialog explaining why
        // storage is needed.
        main.onRequestPermissionsResult(11, asked, new int[]{PackageManager.PERMISSION_DENIED, PackageManager.PERMISSION_DENIED});
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertTrue(AppHost.visibleTexts(dialog.getWindow().getDecorView()).contains(string(R.string.msg_storage_permission)));
        // Clears any earlier started-for-result activity so the next read returns the one the
        // positive button starts.
        shadowOf(main).getNextStartedActivityForResult();
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Intent settings = shadowOf(main).getNextStartedActivityForResult().intent;
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, settings.getAction());

        // The result comes back CANCELED, as it does from the settings screen, yet the home is
        // expected to load. The app's resume path therefore goes by the now-granted permission,
        // not by the result code.
        grantStorage();
        shadowOf(main).receiveResult(settings, Activity.RESULT_CANCELED, null);
        assertTrue(AppHost.waitFor(() -> AppHost.BACKEND.lastCall("getUserPreferences") != before, 5000));
        assertTrue(top(main) instanceof HomeFragment);
    }

    @Test
    public void backTwiceExitsWithinTwoSeconds() {
        MainActivity main = startMain(ASHA);
        // The first back shows the double-press hint instead of leaving.
        back(main);
        assertFalse(main.isFinishing());
        assertNotNull(find(main.findViewById(android.R.id.content), string(R.string.msg_double_back_press_to_exit)));
        // Three seconds pass, beyond the two-second window, so the next back only shows the hint
        // again; the third back, made at once, finishes.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        back(main);
        assertFalse(main.isFinishing());
        back(main);
        assertTrue(main.isFinishing());
    }

    @Test
    public void sharedLinkOpensTheTrackInItsAlbum() {
        grantStorage();
        AppHost.login(ASHA);
        // Wraps a web URL whose query names track t04, album al-morning and type track;
        // MainActivity receives the short link as an ACTION_VIEW intent.
        Uri link = FirebaseDynamicLinks.getInstance().createDynamicLink()
                .setLink(Uri.parse("https://www.app-site.example/Downloads/Smartphone-Apps/Audio-App.aspx?id=t04&playlist=al-morning&type=track"))
                .setDomainUriPrefix("https://app.links.example")
                .buildShortDynamicLink().getResult().getShortLink();
        Intent open = new Intent(Intent.ACTION_VIEW, link).setClass(AppHost.app(), MainActivity.class);
        MainActivity main = (MainActivity) AppHost.launch(open).get();
        AppHost.waitFor(() -> top(main) instanceof PlayListTrackFragment && texts(main).contains("Dawn Chant"), 10000);

        assertTrue(texts(main).containsAll(Arrays.asList("Morning Kirtans", "Prabhati Raag", "Dawn Chant")));
        View row = find(top(main).getView(), "Dawn Chant");
        while (row.getId() != R.id.ll_track) row = (View) row.getParent();
        // The linked track's row is highlighted; the cast assumes the background is a plain
        // ColorDrawable.
        assertEquals(ContextCompat.getColor(main, R.color.selectedTrackBackgroundColor), ((ColorDrawable) row.getBackground()).getColor());
        // Back from an album opened by a link lands on the home root.
        back(main);
        assertTrue(top(main) instanceof HomeFragment);
    }

    @Test
    public void homeTabsPerVisibleSectionPanelsAndPullToRefresh() {
        MainActivity main = startMain(ASHA);
        TabLayout tabs = main.findViewById(R.id.tab_layout_home);
        // Before the beta switch is turned on, only two sections are shown as tabs.
        assertEquals(2, tabs.getTabCount());
        assertEquals("Home", tabs.getTabAt(0).getText().toString());
        assertEquals("Kirtan", tabs.getTabAt(1).getText().toString());

        HomeSectionsFragments home = tab(main, 0);
        // Pull-to-refresh on the Home tab fetches its section file again; a new getFile call
        // naming sec-home.json replaces the one made at start-up.
        BackendServer.Call first = AppHost.BACKEND.lastCall("getFile");
        pull(home.getView().findViewById(R.id.srl_home), home);
        assertNotSame(first, AppHost.BACKEND.lastCall("getFile"));
        assertTrue(AppHost.BACKEND.lastCall("getFile").body.contains("fileName=sec-home.json"));
        // With no saved panel sequence, this is the order the panels appear in.
        assertEquals(Arrays.asList("Pinned for you", "Trending", "Albums", "New this week", "Browse by language"), panels(main));
        assertTrue(texts(main).containsAll(Arrays.asList("Morning Kirtans", "Prabhati Raag", "Gujarati", "Hindi")));

        // Selecting the second tab changes the current page, so panels now reads the Kirtan
        // section.
        tabs.getTabAt(1).select();
        AppHost.waitFor(() -> false, 1000);
        assertEquals(Arrays.asList("Kirtan albums", "Kirtan tracks"), panels(main));
    }

    @Test
    public void tappingACardOpensTheAlbumPlaysTheTrackOrOpensTheSubSection() {
        MainActivity main = startMain(ASHA);

        // An album card opens its playlist screen over home.
        tap(main, "Evening Katha");
        assertTrue(top(main) instanceof PlayListTrackFragment);
        AppHost.waitFor(() -> texts(main).contains("Katha Part 4"), 5000);
        assertTrue(texts(main).containsAll(Arrays.asList("Evening Katha", "Katha Part 1", "Katha Part 4")));
        back(main);

        // A track card plays in place, and the home root stays on top.
        tap(main, "Dawn Chant");
        assertTrue(top(main) instanceof HomeFragment);
        assertEquals("t04", AudioPlayer.getInstance().getCurrentTrack().getId());

        // A language card opens a sub-section screen that has a back toolbar and its own panels.
        tap(main, "Gujarati");
        assertTrue(top(main) instanceof HomeSectionsFragments);
        AppHost.waitFor(() -> !panels(main).isEmpty(), 5000);
        assertEquals(View.VISIBLE, top(main).getView().findViewById(R.id.toolbar_with_left_icon).getVisibility());
        assertEquals(Collections.singletonList("Gujarati albums"), panels(main));
        tap(top(main).getView().findViewById(R.id.iv_back));
        assertTrue(top(main) instanceof HomeFragment);
    }

    @Test
    public void moreOpensTheAlbumsTheTrendingTracksOrTheAlbum() {
        MainActivity main = startMain(ASHA);

        // More opens the album list from an album panel, the tracks list from a track panel, and
        // that album's screen from a panel tied to one album.
        tap(moreOf(main, "Albums"));
        assertTrue(top(main) instanceof AlbumFragment);
        back(main);
        tap(moreOf(main, "Trending"));
        assertTrue(top(main) instanceof TracksFragment);
        back(main);
        tap(moreOf(main, "New this week"));
        assertTrue(top(main) instanceof PlayListTrackFragment);
        AppHost.waitFor(() -> texts(main).contains("Morning Prayer"), 5000);
        assertTrue(texts(main).contains("Morning Kirtans"));
        back(main);
        // A panel of sub-section cards hides More entirely.
        assertEquals(View.GONE, moreOf(main, "Browse by language").getVisibility());
    }

    @Test
    public void albumsOfAPanel() {
        MainActivity main = startMain(ASHA);
        tap(moreOf(main, "Albums"));
        AppHost.waitFor(() -> texts(main).contains("Editor's Picks"), 5000);

        // The list comes from the panel's own file, not from the section file.
        assertTrue(AppHost.BACKEND.lastCall("getFile").body.contains("fileName=pn-albums.json"));
        List<String> shown = texts(main);
        // Editor's Picks is awaited as the last expected album before the whole list is read;
        // Archive Recordings and Festival Songs must be left out.
        assertTrue(shown.toString(), shown.containsAll(Arrays.asList("Albums", "Home", "Morning Kirtans", "Evening Katha", "Dhun Collection", "Gyan Sessions", "Editor's Picks")));
        assertFalse(shown.contains("Archive Recordings"));
        assertFalse(shown.contains("Festival Songs"));

        // The option label flips after adding. Each tap sends its own request, and a change in the
        // Call identity detects it.
        View add = albumSheetFavouriteRow(main, "Gyan Sessions");
        assertEquals(string(R.string.action_add_to_favourite), AppHost.visibleTexts(add).get(0));
        BackendServer.Call added = AppHost.BACKEND.lastCall("addToFavourite");
        tap(add);
        assertTrue(AppHost.waitFor(() -> AppHost.BACKEND.lastCall("addToFavourite") != added, 5000));
        assertTrue(AppHost.BACKEND.lastCall("addToFavourite").body.contains("favouriteId=al-gyan"));
        View remove = albumSheetFavouriteRow(main, "Gyan Sessions");
        assertEquals(string(R.string.action_remove_from_favourite), AppHost.visibleTexts(remove).get(0));
        BackendServer.Call removed = AppHost.BACKEND.lastCall("removeFromFavourite");
        tap(remove);
        assertTrue(AppHost.waitFor(() -> AppHost.BACKEND.lastCall("removeFromFavourite") != removed, 5000));

        // Play now queues the album from its first track, which for Evening Katha is t06.
        tap(sheet(main, "Evening Katha"), string(R.string.action_play_now));
        assertTrue("play now starts at the album's first track", AppHost.waitFor(() -> AudioPlayer.getInstance().getCurrentTrack() != null
                && "t06".equals(AudioPlayer.getInstance().getCurrentTrack().getId()), 5000));

        tap(main, "Gyan Sessions");
        assertTrue(top(main) instanceof PlayListTrackFragment);
        AppHost.waitFor(() -> texts(main).contains("On Devotion"), 5000);
        assertTrue(texts(main).contains("Gyan Sessions"));
    }

    /** Opens the ⋮ sheet of the album row and returns its favourite row (the fourth option). */
    private static View albumSheetFavouriteRow(MainActivity main, String album) {
        // Index 3 relies on the sheet's option order and on the RecyclerView having laid out at
        // least four rows.
        return sheet(main, album).getChildAt(3);
    }

    /** Opens the ⋮ sheet of the row that holds the name on the shown screen and returns its options. */
    private static RecyclerView sheet(MainActivity main, String name) {
        // Climbs to the enclosing ll_track row so that the option icon tapped belongs to the same
        // row as the name.
        View row = find(shown(main), name);
        while (row.getId() != R.id.ll_track) row = (View) row.getParent();
        tap(row.findViewById(R.id.iv_track_option));
        return ShadowDialog.getLatestDialog().findViewById(R.id.rv_playlist_option);
    }

    @Test
    public void trendingTracksOfAPanel() {
        MainActivity main = startMain(ASHA);
        tap(moreOf(main, "Trending"));
        AppHost.waitFor(() -> texts(main).contains("On Devotion"), 5000);

        // Trending tracks come from the panel's own file.
        assertTrue(AppHost.BACKEND.lastCall("getFile").body.contains("fileName=pn-trending.json"));
        List<String> shown = texts(main);
        assertTrue(shown.containsAll(Arrays.asList("Trending", "Prabhati Raag", "Katha Part 1", "Dhun of Peace", "On Devotion")));
        // Both stay hidden without beta; visibilityFollowsStatusAndTheBetaSwitch shows On Humility
        // appearing once beta is on.
        assertFalse(shown.contains("On Humility"));
        assertFalse(shown.contains("On Patience"));

        tap(main, "On Devotion");
        assertEquals("t17", AudioPlayer.getInstance().getCurrentTrack().getId());

        // Each action goes through a freshly opened sheet; the second sheet offers unmark because
        // the track is now marked.
        BackendServer.Call marked = AppHost.BACKEND.lastCall("markTrackAsListen");
        tap(sheet(main, "On Devotion"), string(R.string.action_mark_as_listen));
        assertTrue(AppHost.waitFor(() -> AppHost.BACKEND.lastCall("markTrackAsListen") != marked, 5000));
        BackendServer.Call unmarked = AppHost.BACKEND.lastCall("markTrackAsNotListen");
        tap(sheet(main, "On Devotion"), string(R.string.action_unmark_as_listen));
        assertTrue(AppHost.waitFor(() -> AppHost.BACKEND.lastCall("markTrackAsNotListen") != unmarked, 5000));
    }

    @Test
    public void notificationInboxNewestFirstAndPullToRefresh() {
        MainActivity main = startMain(ASHA);
        // Robolectric only records the started intent, so the inbox activity is launched
        // separately from it.
        tap(main.findViewById(R.id.action_notification));
        Intent inbox = shadowOf(main).getNextStartedActivity();
        assertEquals(NotificationActivity.class.getName(), inbox.getComponent().getClassName());

        NotificationActivity screen = (NotificationActivity) AppHost.launch(inbox).get();
        AppHost.waitFor(() -> find(screen.findViewById(R.id.rv_notification), "Welcome") != null, 5000);
        List<String> shown = AppHost.visibleTexts(screen.findViewById(R.id.rv_notification));
        // Newest first: New album comes before Welcome.
        assertTrue(shown.indexOf("New album") < shown.indexOf("Welcome"));
        assertTrue(shown.contains("Evening Katha is now available."));

        // A notification added to ASHA's inbox on the backend shows at the top after a pull.
        AppHost.BACKEND.addNotification(ASHA, "Satsang tonight", "Join the evening satsang at 7.");
        pull(screen.findViewById(R.id.srl_notification), screen);
        assertEquals("Satsang tonight", AppHost.visibleTexts(screen.findViewById(R.id.rv_notification)).get(0));
    }

    @Test
    public void notificationInboxEmptyState() {
        // RAVI has no notifications; the activity is built directly, without the main screen.
        AppHost.login(RAVI);
        NotificationActivity screen = Robolectric.buildActivity(NotificationActivity.class).setup().get();
        AppHost.waitFor(() -> screen.findViewById(R.id.ll_empty_view).getVisibility() == View.VISIBLE, 5000);
        assertEquals(View.GONE, screen.findViewById(R.id.rv_notification).getVisibility());
        assertTrue(AppHost.visibleTexts(screen.findViewById(R.id.ll_empty_view)).contains(string(R.string.title_empty_notification)));
    }

    @Test
    public void visibilityFollowsStatusAndTheBetaSwitch() {
        MainActivity main = startMain(ASHA);
        BottomNavigationView nav = main.findViewById(R.id.bnv_home);
        nav.setSelectedItemId(R.id.navigation_profile);
        // The switch and its label show only for a beta user such as ASHA.
        View beta = top(main).getView().findViewById(R.id.switch_beta);
        assertEquals(View.VISIBLE, top(main).getView().findViewById(R.id.tv_switch_to_beta).getVisibility());
        // Turning it on stores isBetaEnabled; back on home, an Early Access section tab is added.
        tap(beta);
        assertTrue(PreferenceStore.getInstance().isBetaEnabled());
        nav.setSelectedItemId(R.id.navigation_home);
        AppHost.waitFor(() -> false, 1500);

        TabLayout tabs = main.findViewById(R.id.tab_layout_home);
        assertEquals(3, tabs.getTabCount());
        assertEquals("Early Access", tabs.getTabAt(2).getText().toString());
        // Items titled Withdrawn and Retired stay hidden even with beta on, while On Humility now
        // shows and On Patience still does not.
        assertFalse(panels(main).contains("Withdrawn"));
        assertFalse(texts(main).contains("Retired"));
        tap(moreOf(main, "Trending"));
        AppHost.waitFor(() -> texts(main).contains("On Humility"), 5000);
        assertTrue(texts(main).contains("On Humility"));
        assertFalse(texts(main).contains("On Patience"));
        // Once the switch is on, file requests carry isBetaEnabled=true.
        assertTrue(AppHost.BACKEND.lastCall("getFile").body.contains("isBetaEnabled=true"));
    }

    @Test
    public void betaSwitchAloneShowsNothingToANonBetaUser() {
        // Beta is stored as enabled before login; a non-beta user's start-up clears it, leaving
        // two tabs and no switch label.
        PreferenceStore.getInstance().setBetaEnabled(true);
        MainActivity main = startMain(RAVI);
        assertFalse(PreferenceStore.getInstance().isBetaEnabled());
        assertEquals(2, ((TabLayout) main.findViewById(R.id.tab_layout_home)).getTabCount());
        ((BottomNavigationView) main.findViewById(R.id.bnv_home)).setSelectedItemId(R.id.navigation_profile);
        assertEquals(View.GONE, top(main).getView().findViewById(R.id.tv_switch_to_beta).getVisibility());
    }

    @Test
    public void panelsFollowTheSavedSequenceAfterTheUnorderedOnes() {
        MainActivity main = startMain(ASHA);
        GetUserPreferenceData preferences = PreferenceStore.getInstance().getUserPreferences();
        // pn-gone names no panel and is skipped. Panels not named in the sequence keep their file
        // order first (Pinned for you, Albums, Browse by language), then the named ones follow in
        // sequence order (New this week, Trending).
        preferences.setPanelSequences(Arrays.asList(new PanelSequence("sec-kirtan", Arrays.asList("pn-kirtan-tracks")),
                new PanelSequence("sec-home", Arrays.asList("pn-new", "pn-gone", "pn-trending"))));
        PreferenceStore.getInstance().storeUserPreferences(preferences);

        HomeSectionsFragments home = tab(main, 0);
        // The pull reloads the section so that the edited preferences apply.
        pull(home.getView().findViewById(R.id.srl_home), home);
        assertEquals(Arrays.asList("Pinned for you", "Albums", "Browse by language", "New this week", "Trending"), panels(main));
    }

    @Test
    public void fileWithAStatusCodeLeavesTheScreenEmptyAndSilent() {
        MainActivity main = startMain(ASHA);

        // HTTP 200 with a body status_code of 200 but no panels leaves the sub-section empty, and
        // the body's message is never shown.
        AppHost.BACKEND.answerNext("getFile", 200, "{\"status_code\":200,\"message\":\"Section file\",\"panels\":[]}");
        tap(main, "Hindi");
        AppHost.waitFor(() -> false, 1000);
        View screen = top(main).getView();
        assertEquals(View.VISIBLE, screen.findViewById(R.id.ll_empty_view).getVisibility());
        assertTrue(AppHost.visibleTexts(screen).contains(string(R.string.title_no_record_found)));
        assertNull(find(main.findViewById(android.R.id.content), "Section file"));
        back(main);

        // A body status_code of 404 on a panel file also shows the no-record view, with the server
        // message kept off screen.
        AppHost.BACKEND.answerNext("getFile", 200, "{\"status_code\":404,\"message\":\"This panel is not available\"}");
        tap(moreOf(main, "Albums"));
        AppHost.waitFor(() -> false, 1000);
        screen = top(main).getView();
        assertEquals(View.VISIBLE, screen.findViewById(R.id.ll_empty_view).getVisibility());
        assertTrue(AppHost.visibleTexts(screen).contains(string(R.string.title_no_record_found)));
        assertNull(find(main.findViewById(android.R.id.content), "This panel is not available"));
    }
}
