/*
 * Gives the playlist tests a shared base. Each test resets the host and logs in with a phone
 * number, then launches MainActivity and drives its screens by tapping views. Server-side state is
 * checked by posting straight to the backend's endpoints with the access token that login
 * returned. UI helpers walk the home fragment container, the track RecyclerView and the latest
 * dialog, and settle advances the main looper between steps. Playlists made through ownPlaylist
 * are recorded in made and deleted after each test, so start must run before any backend helper
 * because only start sets the token.
 */
package com.talleria.brahmavidya.playlist;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.talleria.brahmavidya.AppHost;
import com.talleria.brahmavidya.home.activity.MainActivity;
import com.talleria.brahmavidya.home.fragment.PlayListTrackFragment;

import org.baps.akshar_amrutam.R;
import org.junit.After;
import org.junit.Before;
import org.robolectric.shadows.ShadowDialog;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

/**
 * What the playlist job tests share: the app started after login and driven as a user drives it, and the stand-in's state read
 * through its endpoints with the user's token. Own playlists made for a test are deleted after it.
 */
public abstract class PlaylistScreens {

    /**
     * Phone numbers of the two accounts that tests log in with.
     */
    static final String ASHA = "9876543210", RAVI = "9123456789";

    MainActivity main;
    /**
     * Set only by start. call sends it as a bearer token on every backend request.
     */
    private String token;
    final List<String> made = new ArrayList<>();

    @Before
    public void setUp() {
        AppHost.reset();
    }

    @After
    public void dropOwnPlaylists() {
        // Deletes through the API with the user's token, so this depends on start having run. If a
        // test made nothing, the loop does nothing.
        for (String id : made) api("deletePlaylist", "playlistId", id);
    }

    // ---- the app, as a user reaches it

    void start(String number) {
        // Keeps the login's access token so the backend helpers can act as this user.
        token = AppHost.login(number).getAccessToken();
        // Grants storage permissions before launch, so the app finds them already granted.
        shadowOf(AppHost.app()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        AppHost.launchApp();
        // Launches whatever activity the launcher flow starts next within 10 s. The cast fails if
        // that activity is not MainActivity.
        Intent next = AppHost.nextStarted(10000);
        main = (MainActivity) AppHost.launch(next).get();
        // Waits up to 5 s for the app's first listened/favourite fetch so home data is in place.
        // The result is not asserted, so a timeout here does not fail the test.
        AppHost.waitFor(() -> AppHost.BACKEND.lastCall("getListenedAndFavouriteList") != null, 5000);
        settle();
    }

    PlayListTrackFragment open(String id, boolean userCreated) {
        // Attaches the track page directly through the activity instead of navigating to it.
        main.onFragmentAttached(PlayListTrackFragment.newInstance(id, "", "", "", userCreated));
        settle();
        PlayListTrackFragment page = (PlayListTrackFragment) top();
        // Treats the page as loaded once some visible text reads like "12 tracks". The test fails
        // if that text does not appear within 5 s.
        assertTrue(AppHost.waitFor(() -> AppHost.visibleTexts(page.getView()).stream().anyMatch(t -> t.matches("\\d+ tracks")), 5000));
        settle();
        return page;
    }

    Fragment top() {
        return main.getSupportFragmentManager().findFragmentById(R.id.fl_container_home);
    }

    static int rows(Fragment page) {
        RecyclerView list = page.getView().findViewById(R.id.rv_playlist_track);
        // Returns 0 until the page has set an adapter.
        return list.getAdapter() == null ? 0 : list.getAdapter().getItemCount();
    }

    static View row(Fragment page, int index) {
        RecyclerView list = page.getView().findViewById(R.id.rv_playlist_track);
        // The layout manager returns null for positions that are not laid out, so only rows
        // currently on screen can be read.
        return list.getLayoutManager().findViewByPosition(index);
    }

    static List<Boolean> ticks(Fragment page) {
        List<Boolean> out = new ArrayList<>();
        // Gives one entry per adapter row, true where the listened marker is visible. For example,
        // three rows with only the middle one marked give [false, true, false].
        for (int i = 0; i < rows(page); i++) out.add(row(page, i).findViewById(R.id.view_mark_as_listen).getVisibility() == View.VISIBLE);
        return out;
    }

    void menu(PlayListTrackFragment page) {
        tap(page.getView().findViewById(R.id.iv_more_horizontal));
    }

    /** The option texts of the sheet on screen. */
    static List<String> sheet() {
        // Reads the option list of the most recent dialog. Only children currently attached to the
        // list are read.
        RecyclerView options = ShadowDialog.getLatestDialog().findViewById(R.id.rv_playlist_option);
        List<String> out = new ArrayList<>();
        for (int i = 0; i < options.getChildCount(); i++) out.add(((TextView) options.getChildAt(i).findViewById(R.id.tv_playlist_track_name)).getText().toString());
        return out;
    }

    void choose(int option) {
        // option is a string resource id. Resolving it through the activity makes the text match
        // the label the app shows.
        pick(main.getString(option));
    }

    /** Taps the row of the dialog on screen that shows this text. */
    static void pick(String text) {
        Dialog dialog = ShadowDialog.getLatestDialog();
        // Searches the dialog's whole decor view, so the text may sit anywhere in the dialog.
        View hit = find(dialog.getWindow().getDecorView(), text);
        assertNotNull(text + " not in " + texts(dialog), hit);
        while (!hit.hasOnClickListeners()) hit = (View) hit.getParent();
        tap(hit);
    }

    static View find(View view, String text) {
        // Depth-first search in child order, so the first exact match in the tree wins.
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) return view;
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View hit = find(((ViewGroup) view).getChildAt(i), text);
                if (hit != null) return hit;
            }
        }
        return null;
    }

    static List<String> texts(Dialog dialog) {
        return AppHost.visibleTexts(dialog.getWindow().getDecorView());
    }

    /**
     * Requires an exact match among the visible texts of the activity's own window.
     */
    boolean shown(String text) {
        return AppHost.visibleTexts(main.getWindow().getDecorView()).contains(text);
    }

    List<String> strings(int... ids) {
        List<String> out = new ArrayList<>();
        for (int id : ids) out.add(main.getString(id));
        return out;
    }

    static void tap(View view) {
        settle();
        // Fails the test if the view has no click listener to run.
        assertTrue(view.performClick());
        settle();
        // The condition is never true, so this waits out the whole 500 ms, giving work started by
        // the click time to run.
        AppHost.waitFor(() -> false, 500);
    }

    /** Lets the clock pass the click guard and runs what is due. */
    static void settle() {
        // Advances the paused main looper's clock by 400 ms and runs every task that falls due in
        // that time.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(400));
    }

    // ---- the stand-in's state, read through its endpoints with the user's token

    String ownPlaylist(String name, String... trackIds) {
        // A random six-character suffix keeps the name unique between tests. The new id is read
        // from data._id.
        String id = api("createPlaylist", "name", name + " " + UUID.randomUUID().toString().substring(0, 6))
                .getAsJsonObject("data").get("_id").getAsString();
        made.add(id);
        if (trackIds.length > 0) {
            JsonObject body = new JsonObject();
            body.addProperty("playlistId", id);
            JsonArray ids = new JsonArray();
            for (String t : trackIds) ids.add(t);
            body.add("trackId", ids);
            // Adds all tracks in one JSON request, with their ids under trackId in the order
            // given.
            call("addNewTrackIntoPlaylist", "application/json", body.toString());
        }
        return id;
    }

    JsonObject playlist(String id) {
        // Sends the same request as tracksOf but reads data.playlistData instead of the track
        // list.
        return api("getAlbumData", "playlistId", id, "limit", "0", "offset", "0").getAsJsonObject("data").getAsJsonObject("playlistData");
    }

    List<String> tracksOf(String id) {
        List<String> out = new ArrayList<>();
        // Collects the trackId of each track entry, in the order the server returns them.
        api("getAlbumData", "playlistId", id, "limit", "0", "offset", "0").getAsJsonObject("data").getAsJsonArray("tracks")
                .forEach(e -> out.add(e.getAsJsonObject().get("trackId").getAsString()));
        return out;
    }

    JsonArray myPlaylists() {
        return api("getUsersPlaylist").getAsJsonObject("data").getAsJsonArray("playlistData");
    }

    /** The id of the user's playlist of this name, or null. */
    String playlistNamed(String name) {
        for (JsonElement e : myPlaylists()) {
            // Returns the first exact name match. Names made by ownPlaylist carry the random
            // suffix, so callers must pass the full name.
            if (e.getAsJsonObject().get("name").getAsString().equals(name)) return e.getAsJsonObject().get("_id").getAsString();
        }
        return null;
    }

    List<String> playlistIds() {
        List<String> out = new ArrayList<>();
        myPlaylists().forEach(e -> out.add(e.getAsJsonObject().get("_id").getAsString()));
        return out;
    }

    List<String> favourites() {
        return listOf("favouritePlaylists");
    }

    List<String> pinned() {
        List<String> out = new ArrayList<>();
        // Pinned entries are objects whose _id is read, unlike listOf, which expects plain string
        // elements.
        api("getListenedAndFavouriteList").getAsJsonObject("data").getAsJsonArray("pinnedPlaylists")
                .forEach(e -> out.add(e.getAsJsonObject().get("_id").getAsString()));
        return out;
    }

    List<String> listened() {
        return listOf("listenTracks");
    }

    List<String> listOf(String key) {
        List<String> out = new ArrayList<>();
        // Each element must be a plain string, or getAsString throws.
        api("getListenedAndFavouriteList").getAsJsonObject("data").getAsJsonArray(key).forEach(e -> out.add(e.getAsString()));
        return out;
    }

    JsonObject api(String path, String... kv) {
        StringBuilder form = new StringBuilder();
        // kv is read as key/value pairs, so an odd count throws ArrayIndexOutOfBoundsException.
        // Only values are encoded: api("x", "name", "a b") sends "name=a+b".
        for (int i = 0; i < kv.length; i += 2) {
            form.append(i == 0 ? "" : "&").append(kv[i]).append('=').append(URLEncoder.encode(kv[i + 1], StandardCharsets.UTF_8));
        }
        return call(path, "application/x-www-form-urlencoded", form.toString());
    }

    JsonObject call(String path, String type, String body) {
        try {
            // Every endpoint is called as a POST to the backend's base URL plus the path.
            HttpURLConnection c = (HttpURLConnection) new URL(AppHost.BACKEND.baseUrl() + path).openConnection();
            c.setRequestMethod("POST");
            c.setDoOutput(true);
            c.setRequestProperty("Content-Type", type);
            c.setRequestProperty("Authorization", "Bearer " + token);
            try (OutputStream out = c.getOutputStream()) {
                out.write(body.getBytes(StandardCharsets.UTF_8));
            }
            // For an HTTP error status, getInputStream throws IOException, which surfaces below as
            // IllegalStateException.
            try (InputStream in = c.getInputStream()) {
                return JsonParser.parseString(new String(in.readAllBytes(), StandardCharsets.UTF_8)).getAsJsonObject();
            }
        } catch (IOException e) {
            // Wraps the exception as unchecked so the helpers and tests need no throws clause.
            throw new IllegalStateException(e);
        }
    }

    static JsonObject json(String body) {
        return JsonParser.parseString(body).getAsJsonObject();
    }

    static Map<String, String> form(String body) {
        Map<String, String> out = new HashMap<>();
        // Splits on & and then on the first = only. "a=1&b&c=x=y" gives a→1, b→"" and c→"x=y". A
        // repeated key keeps its last value.
        for (String kv : body.split("&")) {
            String[] a = kv.split("=", 2);
            out.put(URLDecoder.decode(a[0], StandardCharsets.UTF_8), a.length > 1 ? URLDecoder.decode(a[1], StandardCharsets.UTF_8) : "");
        }
        return out;
    }
}
