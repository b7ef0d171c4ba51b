// Backend stand-in: catalogue and in-memory state, and the work of each endpoint of the app's Retrofit interface com.library.api.API.
package standin.backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.function.Function;

import static java.nio.charset.StandardCharsets.UTF_8;

/**
 * Serves the app's endpoint calls from in-memory JSON state: the constructor reads a catalogue
 * file, indexes its albums, tracks, sections, panels, users and playlists by id into maps, and
 * fills missing fields with defaults. api switches on the endpoint name; getMetaData,
 * check_number, login and signup run without a token, and every other name needs an Authorization
 * value, with or without a Bearer prefix, that issue has mapped to an active user. Answers are
 * JsonObjects carrying status_code and message, with ok adding data, while errors leave as Fail,
 * whose inBody flag selects an HTTP 200 body with that status instead of an HTTP error status.
 * Tracks, lists and panels go out as deep copies whose relative media paths are prefixed with
 * base, whereas write endpoints change the shared maps and per-user arrays in place. The token
 * field keeps the token of the latest authenticated call, which logout and updateprofile read.
 */
final class Store {

    static final class Req {
        final Map<String, String> f = new HashMap<>();
        final Map<String, byte[]> files = new HashMap<>();
        JsonObject json;
    }

    /** An error answer: an HTTP status with {message}, or (inBody) HTTP 200 with that status_code. */
    static final class Fail extends RuntimeException {
        final int code;
        final boolean inBody;

        Fail(int code, String message, boolean inBody) {
            super(message);
            this.code = code;
            this.inBody = inBody;
        }
    }

    private static final long T0 = 1690000000000L;
    private static final String BLOCKED = "Your account has been blocked by the admin. Please contact support.";
    private static final String[] PROFILE = {"firstName", "lastName", "countryCode", "phoneNumber_withCountryCode",
            "phoneNumber_withOutCountryCode", "email", "gender", "ageGroup"};

    String base;
    final JsonObject settings;
    private final JsonArray languages, contentTypes;
    private final Map<String, JsonObject> tracks = new LinkedHashMap<>(), lists = new LinkedHashMap<>(),
            panels = new HashMap<>(), sections = new HashMap<>(), users = new LinkedHashMap<>(), named = new HashMap<>();
    final Map<String, JsonObject> byMedia = new HashMap<>();
    private final List<String> topSections = new ArrayList<>();
    private final Map<String, String> tokens = new HashMap<>();
    final Map<String, byte[]> pictures = new HashMap<>();
    final List<JsonObject> contact = new ArrayList<>(), plays = new ArrayList<>();
    private String token;
    private int seq;

    Store(String path) throws IOException {
        JsonObject c = JsonParser.parseString(new String(Files.readAllBytes(Paths.get(path)), UTF_8)).getAsJsonObject();
        settings = c.getAsJsonObject("defaultSettings");
        languages = c.getAsJsonArray("languages");
        contentTypes = c.getAsJsonArray("contentTypes");
        for (JsonElement e : languages) named.put(s(e.getAsJsonObject(), "id"), e.getAsJsonObject());
        for (JsonElement e : contentTypes) named.put(s(e.getAsJsonObject(), "id"), e.getAsJsonObject());
        for (JsonElement e : c.getAsJsonArray("categories")) named.put(s(e.getAsJsonObject(), "_id"), e.getAsJsonObject());
        for (JsonElement e : c.getAsJsonArray("sections")) topSections.add(s(e.getAsJsonObject(), "id"));
        for (String k : new String[]{"sections", "subSections"})
            for (JsonElement e : c.getAsJsonArray(k)) sections.put(s(e.getAsJsonObject(), "id"), e.getAsJsonObject());
        for (JsonElement e : c.getAsJsonArray("panels")) panels.put(s(e.getAsJsonObject(), "_id"), e.getAsJsonObject());
        List<String> listed = new ArrayList<>();
        for (JsonElement e : c.getAsJsonArray("albums")) {
            JsonObject a = e.getAsJsonObject();
            if (a.has("tracks")) listed.add(s(a, "id"));
            defaults(a, "isUserCreated", false, "isSearchable", true, "createdBy", "admin", "createdAt", T0, "updatedAt", T0);
            lists.put(s(a, "id"), a);
        }
        for (JsonElement e : c.getAsJsonArray("tracks")) {
            JsonObject t = e.getAsJsonObject();
            JsonObject album = lists.get(s(t, "albumId"));
            defaults(t, "isSearchable", true, "should_display_lyrics", false, "createdBy", "admin",
                    "createdAt", T0, "updatedAt", T0, "thumbnail", s(album, "thumbnail"));
            tracks.put(s(t, "_id"), t);
            byMedia.put(s(t, "mediaName"), t);
            if (!listed.contains(s(album, "id"))) arr(album, "tracks").add(s(t, "_id"));
        }
        for (JsonElement e : c.getAsJsonArray("users")) user(e.getAsJsonObject());
        for (JsonElement e : c.getAsJsonArray("playlists")) {
            JsonObject l = e.getAsJsonObject();
            playlist(l, s(l, "createdBy"), s(l, "name"));
        }
    }

    private static void defaults(JsonObject o, Object... kv) {
        for (int i = 0; i < kv.length; i += 2) {
            String k = (String) kv[i];
            if (o.has(k) || kv[i + 1] == null) continue;
            if (kv[i + 1] instanceof Boolean) o.addProperty(k, (Boolean) kv[i + 1]);
            else if (kv[i + 1] instanceof Number) o.addProperty(k, (Number) kv[i + 1]);
            else o.addProperty(k, kv[i + 1].toString());
        }
    }

    private JsonObject user(JsonObject u) {
        defaults(u, "phoneNumber_withCountryCode", s(u, "countryCode") + s(u, "phoneNumber_withOutCountryCode"),
                "isActive", true, "isBetaUser", false);
        if (!u.has("preferences")) u.add("preferences", new JsonObject());
        JsonObject p = u.getAsJsonObject("preferences");
        defaults(p, "isNotificationOn", settings.get("isNotificationOn").getAsBoolean(),
                "trackTitleLanguage", "english", "lyricistLanguage", "english");
        arr(p, "trackLanguage");
        arr(p, "panelSequences");
        users.put(s(u, "id"), u);
        return u;
    }

    private JsonObject playlist(JsonObject l, String owner, String name) {
        long now = System.currentTimeMillis();
        l.addProperty("id", l.has("id") ? s(l, "id") : "pl-" + (++seq));
        l.addProperty("name", name);
        l.addProperty("createdBy", owner);
        defaults(l, "isUserCreated", true, "isAlbum", false, "isSearchable", false, "status", "publish",
                "createdAt", now, "updatedAt", now);
        arr(l, "tracks");
        lists.put(s(l, "id"), l);
        return l;
    }

    // ---- JSON helpers

    static String s(JsonObject o, String k) {
        return o == null || !o.has(k) || o.get(k).isJsonNull() ? null : o.get(k).getAsString();
    }

    private static boolean b(JsonObject o, String k) {
        return o != null && o.has(k) && o.get(k).getAsBoolean();
    }

    private static JsonArray arr(JsonObject o, String k) {
        if (!o.has(k) || !o.get(k).isJsonArray()) o.add(k, new JsonArray());
        return o.getAsJsonArray(k);
    }

    private static List<String> ids(JsonArray a) {
        List<String> out = new ArrayList<>();
        if (a != null) a.forEach(e -> out.add(e.getAsString()));
        return out;
    }

    private static boolean has(JsonObject u, String k, String id) {
        return u != null && arr(u, k).contains(new JsonPrimitive(id));
    }

    private static void mark(JsonObject u, String k, String id, boolean on) {
        JsonArray a = arr(u, k);
        a.remove(new JsonPrimitive(id));
        if (on) a.add(id);
    }

    static JsonObject answer(int code, String message) {
        JsonObject o = new JsonObject();
        o.addProperty("status_code", code);
        o.addProperty("message", message);
        return o;
    }

    private static JsonObject ok(String message, JsonElement data) {
        JsonObject o = answer(200, message);
        if (data != null) o.add("data", data);
        return o;
    }

    private static JsonObject obj(Object... kv) {
        JsonObject o = new JsonObject();
        for (int i = 0; i < kv.length; i += 2) {
            Object v = kv[i + 1];
            if (v instanceof JsonElement) o.add((String) kv[i], (JsonElement) v);
            else if (v instanceof Boolean) o.addProperty((String) kv[i], (Boolean) v);
            else if (v instanceof Number) o.addProperty((String) kv[i], (Number) v);
            else if (v != null) o.addProperty((String) kv[i], v.toString());
        }
        return o;
    }

    private static JsonArray page(List<JsonObject> all, long limit, long offset) {
        JsonArray out = new JsonArray();
        for (int i = (int) Math.max(offset, 0); i < all.size() && (limit <= 0 || i < offset + limit); i++) out.add(all.get(i));
        return out;
    }

    private static List<JsonObject> map(List<String> ids, Function<String, JsonObject> f) {
        List<JsonObject> out = new ArrayList<>();
        for (String id : ids) {
            JsonObject o = f.apply(id);
            if (o != null) out.add(o);
        }
        return out;
    }

    private static long num(String v, long fallback) {
        try {
            return v == null ? fallback : Long.parseLong(v.trim());
        } catch (NumberFormatException e) {
            return fallback;
        }
    }

    private static boolean visible(JsonObject o, boolean beta) {
        String st = s(o, "status");
        return "publish".equals(st) || beta && "betaPublish".equals(st);
    }

    private String abs(String rel) {
        return rel == null || rel.startsWith("http") ? rel : base + rel;
    }

    // ---- what the app reads

    JsonObject byNumber(String number) {
        for (JsonObject u : users.values()) if (s(u, "phoneNumber_withOutCountryCode").equals(number)) return u;
        return null;
    }

    String issue(JsonObject u) {
        String t = UUID.randomUUID().toString().replace("-", "");
        tokens.put(t, s(u, "id"));
        return t;
    }

    void notify(JsonObject u, String title, String message) {
        long now = System.currentTimeMillis();
        arr(u, "notifications").add(obj("id", "n-" + (++seq), "title", title, "message", message, "createdAt", now));
    }

    JsonObject loginData(JsonObject u, String token) {
        JsonObject o = obj("id", s(u, "id"), "_id", s(u, "id"), "accessToken", token, "access_token", token,
                "profilePicture", abs(s(u, "profilePicture")), "isActive", b(u, "isActive"), "isBetaUser", b(u, "isBetaUser"));
        for (String k : PROFILE) o.addProperty(k, s(u, k));
        return o;
    }

    private JsonObject track(String id, JsonObject u) {
        JsonObject t = tracks.get(id);
        if (t == null) return null;
        JsonObject o = t.deepCopy();
        o.remove("lyrics");
        o.addProperty("mediaName", abs(s(t, "mediaName")));
        o.addProperty("thumbnail", abs(s(t, "thumbnail")));
        o.addProperty("isListen", has(u, "listenTracks", id));
        o.addProperty("isFavourite", has(u, "favouriteTracks", id));
        return o;
    }

    private JsonObject entry(String listId, int sequence, String id, JsonObject u) {
        JsonObject t = track(id, u);
        return t == null ? null : obj("playlistId", listId, "trackId", id, "sequence", sequence,
                "createdAt", T0, "updatedAt", T0, "isPinned", false, "trackDetails", t);
    }

    private List<JsonObject> entries(JsonObject l, JsonObject u, Boolean beta) {
        List<JsonObject> out = new ArrayList<>();
        List<String> ids = ids(arr(l, "tracks"));
        for (int i = 0; i < ids.size(); i++) {
            JsonObject e = entry(s(l, "id"), i + 1, ids.get(i), u);
            if (e != null && (beta == null || visible(e.getAsJsonObject("trackDetails"), beta))) out.add(e);
        }
        return out;
    }

    private JsonObject details(String id, JsonObject u) {
        JsonObject l = lists.get(id);
        if (l == null) return null;
        JsonObject o = l.deepCopy();
        o.remove("tracks");
        List<String> t = ids(arr(l, "tracks"));
        String thumb = s(l, "thumbnail") != null ? s(l, "thumbnail") : t.isEmpty() ? "image/9E9E9E.png" : s(tracks.get(t.get(0)), "thumbnail");
        o.addProperty("_id", id);
        o.addProperty("thumbnail", abs(thumb));
        o.addProperty("trackCount", t.size());
        o.addProperty("isFavourite", has(u, "favouritePlaylists", id));
        o.addProperty("isPinned", has(u, "pinnedPlaylists", id));
        return o;
    }

    private JsonObject section(String id, JsonObject u) {
        JsonObject sec = sections.get(id);
        if (sec == null) return null;
        JsonArray ps = new JsonArray();
        map(ids(arr(sec, "panels")), p -> panel(p, u, 0)).forEach(ps::add);
        return obj("id", id, "_id", id, "name", s(sec, "name"), "status", s(sec, "status"),
                "thumbnail", abs(s(sec, "thumbnail")), "panels", ps);
    }

    /** A panel with at most max items in each of its lists (all three always present). */
    private JsonObject panel(String id, JsonObject u, int max) {
        JsonObject pn = panels.get(id);
        if (pn == null) return null;
        JsonObject o = pn.deepCopy();
        String slug = s(pn, "slug");
        o.remove("slug");
        o.addProperty("panelTypeId", "pt-" + slug);
        o.add("panelTypeDetails", obj("_id", "pt-" + slug, "name", slug, "slug", slug));
        o.add("categoryDetails", new JsonArray());
        o.add("playlists", page(max == 0 ? List.of() : map(ids(arr(pn, "playlists")), p -> details(p, u)), max, 0));
        o.add("tracks", page(max == 0 ? List.of() : map(ids(arr(pn, "tracks")), t -> track(t, u)), max, 0));
        o.add("sections", page(max == 0 ? List.of() : map(ids(arr(pn, "sections")), x -> section(x, u)), max, 0));
        return o;
    }

    private JsonObject own(String playlistId, JsonObject u) {
        JsonObject l = lists.get(playlistId);
        if (l == null || !b(l, "isUserCreated") || !s(u, "id").equals(s(l, "createdBy")))
            throw new Fail(404, "Playlist not found", true);
        l.addProperty("updatedAt", System.currentTimeMillis());
        return l;
    }

    private int addTracks(JsonObject l, List<String> ids) {
        int added = 0;
        for (String id : ids) {
            if (tracks.containsKey(id) && !arr(l, "tracks").contains(new JsonPrimitive(id))) {
                arr(l, "tracks").add(id);
                added++;
            }
        }
        return added;
    }

    private List<String> albumTracks(String albumId) {
        JsonObject a = lists.get(albumId);
        if (a == null) throw new Fail(404, "Album not found", true);
        return ids(arr(a, "tracks"));
    }

    private String names(JsonObject o, String k) {
        List<String> out = new ArrayList<>();
        for (String id : ids(o.has(k) && o.get(k).isJsonArray() ? o.getAsJsonArray(k) : null)) out.add(s(named.get(id), "name"));
        return String.join(", ", out);
    }

    private static boolean matches(String key, String... fields) {
        for (String f : fields) if (f != null && f.toLowerCase().contains(key)) return true;
        return false;
    }

    // ---- the endpoints

    JsonObject api(String p, Req r, String auth) {
        Map<String, String> f = r.f;
        switch (p) {
            case "getMetaData": {
                JsonArray secs = new JsonArray();
                map(topSections, x -> section(x, null)).forEach(secs::add);
                return ok("Metadata", obj("languages", languages, "sections", secs, "contentType", contentTypes,
                        "defaultSettings", settings));
            }
            case "check_number": {
                JsonObject u = byNumber(f.get("mobile_number"));
                return ok(u == null ? "This number is not registered" : "Number found",
                        obj("isExists", u != null, "isActive", b(u, "isActive")));
            }
            case "login": {
                JsonObject u = byNumber(f.get("mobile_number"));
                if (u == null) throw new Fail(400, "This number is not registered", false);
                if (!b(u, "isActive")) throw new Fail(403, BLOCKED, false);
                u.addProperty("device_token", f.get("device_token"));
                return ok("Logged in successfully", loginData(u, issue(u)));
            }
            case "signup": {
                if (byNumber(f.get("phoneNumber_withOutCountryCode")) != null)
                    throw new Fail(400, "This number is already registered", false);
                JsonObject u = obj("id", "u-" + (++seq), "device_token", f.get("device_token"));
                for (String k : PROFILE) u.addProperty(k, f.get(k));
                user(u);
                return ok("Signed up successfully", loginData(u, issue(u)));
            }
        }
        token = auth == null ? null : auth.startsWith("Bearer ") ? auth.substring(7) : auth;
        JsonObject u = token == null ? null : users.get(tokens.get(token));
        if (u == null) throw new Fail(401, "Invalid access token", false);
        if (!b(u, "isActive")) throw new Fail(403, BLOCKED, false);
        String uid = s(u, "id");
        boolean beta = "true".equals(f.get("isBetaEnabled"));
        switch (p) {
            case "logout":
                tokens.remove(token);
                return ok("Logged out successfully", null);
            case "changeMobileNumber": {
                JsonObject other = byNumber(f.get("phoneNumber_withOutCountryCode"));
                if (other != null && other != u) throw new Fail(400, "This number is already registered", false);
                for (String k : new String[]{"countryCode", "phoneNumber_withCountryCode", "phoneNumber_withOutCountryCode"})
                    u.addProperty(k, f.get(k));
                return ok("Mobile number changed successfully", null);
            }
            case "updateprofile": {
                for (String k : new String[]{"firstName", "lastName", "email", "gender", "ageGroup"})
                    if (f.containsKey(k)) u.addProperty(k, f.get(k));
                if ("true".equals(f.get("isProfilePicRemove"))) u.remove("profilePicture");
                if (r.files.containsKey("profilePicture")) {
                    String name = "profile/" + uid + "-" + (++seq) + ".jpg";
                    pictures.put(name, r.files.get("profilePicture"));
                    u.addProperty("profilePicture", name);
                }
                return ok("Profile updated successfully", loginData(u, token));
            }
            case "getUserPreferences": {
                JsonObject o = u.getAsJsonObject("preferences").deepCopy();
                o.addProperty("id", "pref-" + uid);
                o.addProperty("userId", uid);
                o.addProperty("isBetaUser", b(u, "isBetaUser"));
                o.addProperty("updatedAt", T0);
                return ok("User preferences", o);
            }
            case "updateUserPreferences":
                r.json.entrySet().forEach(e -> {
                    if (!e.getKey().equals("userId")) u.getAsJsonObject("preferences").add(e.getKey(), e.getValue());
                });
                return ok("Preferences updated", null);
            case "getFile": {
                String id = String.valueOf(f.get("fileName")).replaceFirst("\\.json$", "");
                String type = String.valueOf(f.get("type"));
                JsonObject o = null;
                if (type.equals("section") && sections.containsKey(id)) {
                    JsonArray ps = new JsonArray();
                    map(ids(arr(sections.get(id), "panels")),
                            x -> panel(x, u, (int) num(s(panels.get(x), "maxDisplayItems"), 10))).forEach(ps::add);
                    o = obj("panels", ps);
                } else if (type.equals("panel") && panels.containsKey(id)) {
                    JsonObject pn = panel(id, u, Integer.MAX_VALUE);
                    o = obj("playlists", pn.get("playlists"), "tracks", pn.get("tracks"));
                } else if (type.equals("album") && lists.containsKey(id)) {
                    o = obj("playlistData", details(id, u), "tracks", page(entries(lists.get(id), u, null), 0, 0));
                }
                return o != null ? o : answer(404, "This " + type + " is not available");
            }
            case "getAlbumData": {
                String id = f.get("playlistId");
                if (!lists.containsKey(id)) throw new Fail(404, "Playlist not found", true);
                return ok("Playlist data", obj("playlistData", details(id, u), "tracks",
                        page(entries(lists.get(id), u, beta), num(f.get("limit"), 0), num(f.get("offset"), 0))));
            }
            case "getAllSubSectionData": {
                JsonObject sec = sections.get(f.get("sectionId"));
                if (sec == null) throw new Fail(404, "Section not found", true);
                List<JsonObject> subs = new ArrayList<>();
                for (JsonObject pn : map(ids(arr(sec, "panels")), x -> panel(x, u, Integer.MAX_VALUE)))
                    if (pn.getAsJsonArray("sections").size() > 0 && visible(pn, beta)) subs.add(pn);
                return ok("Sub sections", obj("subSections", page(subs, num(f.get("limit"), 0), num(f.get("offset"), 0))));
            }
            case "addSharedPlaylist": {
                JsonObject l = lists.get(f.get("playlistId"));
                if (l == null || !b(l, "isUserCreated")) throw new Fail(404, "Playlist not found", true);
                if (!uid.equals(s(l, "createdBy"))) {
                    JsonObject copy = playlist(new JsonObject(), uid, s(l, "name"));
                    addTracks(copy, ids(arr(l, "tracks")));
                    l = copy;
                }
                return ok("Playlist saved to your playlists", obj("playlist", obj("playlistId", s(l, "id"))));
            }
            case "pinnedPlaylistToHome":
            case "unpinnedPlaylistFromHome": {
                boolean pin = p.startsWith("pinned");
                mark(u, "pinnedPlaylists", f.get("playlistId"), pin);
                return ok(pin ? "Pinned to home" : "Removed from home", null);
            }
            case "addToFavourite":
            case "removeFromFavourite": {
                boolean add = p.startsWith("add");
                String id = f.get("favouriteId");
                mark(u, "track".equals(f.get("type")) ? "favouriteTracks" : "favouritePlaylists", id, add);
                if (!add && !"track".equals(f.get("type"))) mark(u, "pinnedPlaylists", id, false);
                return ok(add ? "Added to favourites" : "Removed from favourites", null);
            }
            case "getFavourites": {
                boolean isTrack = "track".equals(f.get("type"));
                List<String> favs = ids(arr(u, isTrack ? "favouriteTracks" : "favouritePlaylists"));
                Collections.reverse(favs);
                List<JsonObject> all = new ArrayList<>();
                for (String id : favs) {
                    JsonObject d = isTrack ? track(id, u) : details(id, u);
                    if (d == null || f.containsKey("isBetaEnabled") && !visible(d, beta)) continue;
                    all.add(isTrack ? obj("playlistId", s(d, "albumId"), "trackId", id, "sequence", 0, "createdAt", T0,
                            "updatedAt", T0, "isPinned", false, "trackDetails", d)
                            : obj("userId", uid, "playlistId", id, "createdAt", T0, "updatedAt", T0, "playlistDetails", d));
                }
                return ok("Favourites", obj("responseData", page(all, num(f.get("limit"), 10), num(f.get("offset"), 0))));
            }
            case "getListenedAndFavouriteList":
                return ok("Listened and favourites", obj("listenTracks", arr(u, "listenTracks").deepCopy(),
                        "favouriteTracks", arr(u, "favouriteTracks").deepCopy(),
                        "favouritePlaylists", arr(u, "favouritePlaylists").deepCopy(),
                        "pinnedPlaylists", page(map(ids(arr(u, "pinnedPlaylists")), x -> details(x, u)), 0, 0)));
            case "getListenedTrackList":
                return ok("Listened tracks", obj("listenedTracks", page(map(ids(arr(u, "listenTracks")),
                        x -> obj("id", "lt-" + x, "userId", uid, "trackId", x, "createdAt", T0, "updatedAt", T0)), 0, 0)));
            case "playTrack":
                plays.add(obj("userId", uid, "trackId", f.get("trackId"), "createdAt", System.currentTimeMillis()));
                return ok("Play recorded", null);
            case "getLyrics": {
                JsonObject t = tracks.get(f.get("trackId"));
                if (t == null) throw new Fail(404, "Track not found", true);
                String lyrics = s(t, "lyrics");
                return ok(lyrics == null ? "Lyrics not available" : "Lyrics",
                        obj("id", s(t, "_id"), "lyrics", lyrics == null ? "" : lyrics));
            }
            case "getUsersNotifications": {
                List<JsonObject> all = new ArrayList<>();
                arr(u, "notifications").forEach(e -> all.add(e.getAsJsonObject()));
                all.sort((a, c) -> Long.compare(c.get("createdAt").getAsLong(), a.get("createdAt").getAsLong()));
                return ok("Notifications", obj("notifications", page(all, 0, 0)));
            }
            case "createPlaylist": {
                String name = f.get("name");
                if (name == null || name.isBlank()) throw new Fail(400, "Please enter a playlist name", false);
                return ok("Playlist created", details(s(playlist(new JsonObject(), uid, name.trim()), "id"), u));
            }
            case "addNewTrackIntoPlaylist": {
                JsonObject l = own(f.get("playlistId"), u);
                List<String> add = ids(r.json.has("trackId") ? r.json.getAsJsonArray("trackId") : null);
                if (f.get("albumId") != null) add.addAll(albumTracks(f.get("albumId")));
                int n = addTracks(l, add);
                return ok(n == 0 ? "Already in " + s(l, "name") : "Added to " + s(l, "name"), null);
            }
            case "addAlbumTracksToPlaylist": {
                JsonObject l = own(f.get("playlistId"), u);
                int n = addTracks(l, albumTracks(f.get("albumId")));
                return ok(n == 0 ? "Already in " + s(l, "name") : "Added to " + s(l, "name"), null);
            }
            case "removeTrackFromPlaylist":
                arr(own(f.get("playlistId"), u), "tracks").remove(new JsonPrimitive(String.valueOf(f.get("trackId"))));
                return ok("Track removed from playlist", null);
            case "getUsersPlaylist": {
                List<JsonObject> mine = new ArrayList<>();
                for (JsonObject l : lists.values())
                    if (b(l, "isUserCreated") && uid.equals(s(l, "createdBy"))) mine.add(0, details(s(l, "id"), u));
                return ok("Playlists", obj("playlistData", page(mine, 0, 0)));
            }
            case "updatePlaylist": {
                JsonObject l = own(f.get("playlistId"), u);
                if (f.get("name") != null && !f.get("name").isBlank()) l.addProperty("name", f.get("name").trim());
                if (r.json == null) return ok("Playlist renamed", null);
                JsonArray order = new JsonArray();
                if (!b(r.json, "isDeleteAll") && r.json.has("trackId"))
                    for (String id : ids(r.json.getAsJsonArray("trackId"))) if (tracks.containsKey(id)) order.add(id);
                l.add("tracks", order);
                return ok("Playlist updated", null);
            }
            case "deletePlaylist": {
                String id = s(own(f.get("playlistId"), u), "id");
                lists.remove(id);
                for (JsonObject x : users.values()) {
                    mark(x, "favouritePlaylists", id, false);
                    mark(x, "pinnedPlaylists", id, false);
                }
                return ok("Playlist deleted", null);
            }
            case "markTrackAsListen":
            case "markTrackAsNotListen": {
                boolean on = p.equals("markTrackAsListen");
                List<String> ids = "true".equals(f.get("isAll")) ? albumTracks(f.get("playlistId"))
                        : Collections.singletonList(f.get("trackId"));
                for (String id : ids) mark(u, "listenTracks", id, on);
                return ok(on ? "Marked as listened" : "Marked as not listened", null);
            }
            case "sendContactUsToAdmin":
                contact.add(obj("userId", uid, "message", f.get("message"), "createdAt", System.currentTimeMillis()));
                return ok("Your message has been sent", null);
            case "searchSolr":
                return search(r.json, u, beta);
            default:
                throw new Fail(404, "Unknown endpoint " + p, false);
        }
    }

    private JsonObject search(JsonObject j, JsonObject u, boolean beta) {
        String key = String.valueOf(s(j, "searchKey")).trim().toLowerCase();
        boolean title = "true".equals(s(j, "title")), artist = "true".equals(s(j, "artist")),
                lyricist = "true".equals(s(j, "lyricist")), category = "true".equals(s(j, "category"));
        boolean any = !(title || artist || lyricist || category);
        List<String> cts = ids(j.has("contentTypeId") ? j.getAsJsonArray("contentTypeId") : null);
        List<String> langs = ids(j.has("languageId") ? j.getAsJsonArray("languageId") : null);
        Boolean listen = j.has("isListen") ? j.get("isListen").getAsBoolean() : null;
        List<JsonObject> foundTracks = new ArrayList<>(), foundLists = new ArrayList<>();
        for (JsonObject t : tracks.values()) {
            String id = s(t, "_id");
            JsonObject album = lists.get(s(t, "albumId"));
            if (!b(t, "isSearchable") || !visible(t, beta) || !cts.isEmpty() && !cts.contains(s(t, "contentTypeId"))
                    || !langs.isEmpty() && !langs.contains(s(t, "languageID"))
                    || listen != null && listen != has(u, "listenTracks", id)) continue;
            if (matches(key, title || any ? s(t, "name") : null, title || any ? s(t, "name_guj") : null,
                    title || any ? s(t, "name_hin") : null, artist || any ? s(t, "artist") : null,
                    lyricist || any ? s(t, "lyricist") : null, category || any ? names(t, "categoryIDs") : null,
                    any ? s(t, "description") : null, any ? s(t, "place") : null, any ? s(album, "name") : null,
                    any ? s(named.get(s(t, "contentTypeId")), "name") : null)) {
                foundTracks.add(obj("_id", id, "name", s(t, "name"), "name_guj", s(t, "name_guj"), "name_hin", s(t, "name_hin"),
                        "thumbnail", abs(s(t, "thumbnail")), "mediaName", abs(s(t, "mediaName")), "language", s(t, "languageID"),
                        "category", names(t, "categoryIDs"), "contentType", s(named.get(s(t, "contentTypeId")), "name"),
                        "contentTypeId", s(t, "contentTypeId"), "artist", s(t, "artist"), "albumId", s(t, "albumId"),
                        "duration", t.get("duration"), "isSearchable", true, "status", s(t, "status"),
                        "should_display_lyrics", b(t, "should_display_lyrics")));
            }
        }
        for (JsonObject l : lists.values()) {
            if (b(l, "isUserCreated") || !b(l, "isSearchable") || !visible(l, beta)
                    || !langs.isEmpty() && !langs.contains(s(l, "languageID"))) continue;
            if (matches(key, title || any ? s(l, "name") : null, artist || any ? s(l, "artist") : null,
                    category || any ? names(l, "categoryIDs") : null)) {
                foundLists.add(obj("_id", s(l, "id"), "name", s(l, "name"), "type", b(l, "isAlbum") ? "album" : "playlist",
                        "thumbnail", abs(s(l, "thumbnail")), "language", s(named.get(s(l, "languageID")), "name"),
                        "category", names(l, "categoryIDs"), "languageid", s(l, "languageID"), "isSearchable", true,
                        "status", s(l, "status"), "_version_", 1));
            }
        }
        String type = String.valueOf(s(j, "type"));
        long limit = num(s(j, "limit"), 10), offset = num(s(j, "offset"), 0);
        return ok(foundTracks.isEmpty() && foundLists.isEmpty() ? "No results" : "Search results",
                obj("totalTracks", foundTracks.size(), "totalPlaylists", foundLists.size(),
                        "track", type.equals("playlist") ? new JsonArray() : page(foundTracks, limit, offset),
                        "playlist", type.equals("track") ? new JsonArray() : page(foundLists, limit, offset)));
    }
}
