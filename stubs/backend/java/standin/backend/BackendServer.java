// Backend stand-in: the app's REST backend (the endpoints of com.library.api.API) served on a loopback port for the start command and the tests.
package standin.backend;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.Headers;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.imageio.ImageIO;

import static java.nio.charset.StandardCharsets.ISO_8859_1;
import static java.nio.charset.StandardCharsets.UTF_8;

public final class BackendServer {

    private static final String ROOT = "/v2/api/";

    /** One request as the app sent it. */
    public static final class Call {
        public final String method;
        public final Headers headers;
        public final String body;

        Call(String method, Headers headers, String body) {
            this.method = method;
            this.headers = headers;
            this.body = body;
        }
    }

    private final HttpServer http;
    private final ExecutorService pool;
    private final Store store;
    private final Map<String, Call> calls = new ConcurrentHashMap<>();
    private final Map<String, Object[]> canned = new ConcurrentHashMap<>();
    private final Map<String, byte[]> media = new ConcurrentHashMap<>();
    private volatile int mediaRate;

    private BackendServer() throws IOException {
        store = new Store(System.getProperty("backend.catalogue", "stubs/backend/catalogue.json"));
        http = HttpServer.create(new InetSocketAddress(InetAddress.getByName("127.0.0.1"), 0), 0);
        pool = Executors.newCachedThreadPool(r -> {
            Thread t = new Thread(r, "backend-stand-in");
            t.setDaemon(true);
            return t;
        });
        http.setExecutor(pool);
        http.createContext(ROOT, this::handle);
        store.base = "http://127.0.0.1:" + http.getAddress().getPort() + ROOT;
    }

    public static BackendServer start() {
        try {
            BackendServer s = new BackendServer();
            s.http.start();
            return s;
        } catch (IOException e) {
            throw new IllegalStateException("backend stand-in did not start", e);
        }
    }

    public String baseUrl() {
        return store.base;
    }

    public void stop() {
        http.stop(0);
        pool.shutdownNow();
    }

    /** The last request to a path below the base, e.g. "searchSolr" or "media/t01.wav"; null if none came. */
    public Call lastCall(String path) {
        return calls.get(path);
    }

    /** The next request to the path gets this HTTP status and JSON body instead of its usual answer. */
    public void answerNext(String path, int httpStatus, String json) {
        canned.put(path, new Object[]{httpStatus, json});
    }

    /** Logs in the user of a national number as the login endpoint does: its LoginData with a fresh token. */
    public JsonObject login(String number) {
        synchronized (store) {
            JsonObject u = store.byNumber(number);
            return u == null ? null : store.loginData(u, store.issue(u));
        }
    }

    public void addNotification(String number, String title, String message) {
        synchronized (store) {
            store.notify(store.byNumber(number), title, message);
        }
    }

    /** The live default settings of the metadata (e.g. to raise androidAppVersion). */
    public JsonObject defaultSettings() {
        return store.settings;
    }

    /** Serves media at this many bytes a second, as a slow network would; 0 for full speed. */
    public void mediaRate(int bytesPerSecond) {
        mediaRate = bytesPerSecond;
    }

    /** The media bytes of a path such as "media/t01.wav", as served. */
    public byte[] media(String path) {
        JsonObject t = store.byMedia.get(path);
        return media.computeIfAbsent(path, k -> wav(t.get("duration").getAsInt(), 220 + Math.floorMod(k.hashCode(), 40) * 10));
    }

    /** Contact-us messages kept: {userId, message, createdAt}. */
    public List<JsonObject> contactMessages() {
        synchronized (store) {
            return new ArrayList<>(store.contact);
        }
    }

    /** Plays recorded by playTrack: {userId, trackId, createdAt}. */
    public List<JsonObject> plays() {
        synchronized (store) {
            return new ArrayList<>(store.plays);
        }
    }

    private void handle(HttpExchange ex) {
        try {
            String p = ex.getRequestURI().getPath().substring(ROOT.length());
            byte[] body = ex.getRequestBody().readAllBytes();
            calls.put(p, new Call(ex.getRequestMethod(), ex.getRequestHeaders(), new String(body, UTF_8)));
            Object[] c = canned.remove(p);
            if (c != null) {
                send(ex, (int) c[0], "application/json", ((String) c[1]).getBytes(UTF_8));
            } else if (p.startsWith("media/")) {
                if (store.byMedia.get(p) == null) send(ex, 404, "text/plain", "no such media".getBytes(UTF_8));
                else send(ex, 200, "audio/wav", media(p), mediaRate);
            } else if (p.startsWith("image/")) {
                send(ex, 200, "image/png", media.computeIfAbsent(p, k -> png(k.substring(6, 12))));
            } else if (p.startsWith("profile/")) {
                byte[] pic;
                synchronized (store) {
                    pic = store.pictures.get(p);
                }
                if (pic == null) send(ex, 404, "text/plain", "no such picture".getBytes(UTF_8));
                else send(ex, 200, "image/jpeg", pic);
            } else {
                JsonElement out;
                int code = 200;
                try {
                    synchronized (store) {
                        out = store.api(p, parse(ex.getRequestHeaders().getFirst("Content-Type"),
                                ex.getRequestURI().getRawQuery(), body), ex.getRequestHeaders().getFirst("Authorization"));
                    }
                } catch (Store.Fail f) {
                    if (f.inBody) {
                        out = Store.answer(f.code, f.getMessage());
                    } else {
                        code = f.code;
                        JsonObject o = new JsonObject();
                        o.addProperty("message", f.getMessage());
                        out = o;
                    }
                }
                send(ex, code, "application/json; charset=utf-8", out.toString().getBytes(UTF_8));
            }
        } catch (Exception e) {
            e.printStackTrace();
            try {
                send(ex, 500, "application/json", ("{\"message\":\"" + e + "\"}").getBytes(UTF_8));
            } catch (IOException ignored) {
            }
        } finally {
            ex.close();
        }
    }

    /** Sends the bytes, or the part a `Range: bytes=N-[M]` header asks for with 206. */
    private static void send(HttpExchange ex, int code, String type, byte[] data) throws IOException {
        send(ex, code, type, data, 0);
    }

    private static void send(HttpExchange ex, int code, String type, byte[] data, int rate) throws IOException {
        int from = 0, to = data.length - 1;
        String range = ex.getRequestHeaders().getFirst("Range");
        if (code == 200 && range != null && range.startsWith("bytes=")) {
            String[] a = range.substring(6).split("-", 2);
            from = Integer.parseInt(a[0].trim());
            if (a.length > 1 && !a[1].isBlank()) to = Math.min(to, Integer.parseInt(a[1].trim()));
            if (from >= data.length) {
                ex.getResponseHeaders().set("Content-Range", "bytes */" + data.length);
                ex.sendResponseHeaders(416, -1);
                return;
            }
            code = 206;
            ex.getResponseHeaders().set("Content-Range", "bytes " + from + "-" + to + "/" + data.length);
        }
        ex.getResponseHeaders().set("Content-Type", type);
        ex.getResponseHeaders().set("Accept-Ranges", "bytes");
        boolean head = ex.getRequestMethod().equals("HEAD");
        ex.sendResponseHeaders(code, head || to < from ? -1 : to - from + 1);
        if (!head) {
            try (OutputStream os = ex.getResponseBody()) {
                for (int at = from, step = rate > 0 ? Math.max(rate / 10, 1) : data.length; at <= to; at += step) {
                    os.write(data, at, Math.min(step, to - at + 1));
                    os.flush();
                    if (rate > 0) pause(100);
                }
            }
        }
    }

    private static void pause(long millis) throws IOException {
        try {
            Thread.sleep(millis);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
            throw new IOException(e);
        }
    }

    /** Form, JSON and multipart bodies (and the query) as one request. */
    private static Store.Req parse(String contentType, String query, byte[] body) {
        Store.Req r = new Store.Req();
        String type = contentType == null ? "" : contentType.toLowerCase();
        if (type.startsWith("application/json")) {
            r.json = JsonParser.parseString(new String(body, UTF_8)).getAsJsonObject();
            r.json.entrySet().forEach(e -> {
                if (e.getValue().isJsonPrimitive()) r.f.put(e.getKey(), e.getValue().getAsString());
            });
        } else if (type.startsWith("multipart/")) {
            String boundary = contentType.substring(contentType.indexOf("boundary=") + 9).replace("\"", "");
            Pattern name = Pattern.compile("name=\"([^\"]*)\"");
            for (String part : new String(body, ISO_8859_1).split(Pattern.quote("--" + boundary))) {
                int h = part.indexOf("\r\n\r\n");
                Matcher m = name.matcher(h < 0 ? "" : part.substring(0, h));
                if (!m.find()) continue;
                String v = part.substring(h + 4);
                byte[] bytes = (v.endsWith("\r\n") ? v.substring(0, v.length() - 2) : v).getBytes(ISO_8859_1);
                if (part.substring(0, h).contains("filename=")) r.files.put(m.group(1), bytes);
                else r.f.put(m.group(1), new String(bytes, UTF_8));
            }
        } else {
            form(new String(body, UTF_8), r.f);
        }
        form(query, r.f);
        return r;
    }

    private static void form(String s, Map<String, String> into) {
        if (s == null || s.isEmpty()) return;
        for (String kv : s.split("&")) {
            int i = kv.indexOf('=');
            if (i > 0) into.put(URLDecoder.decode(kv.substring(0, i), UTF_8), URLDecoder.decode(kv.substring(i + 1), UTF_8));
        }
    }

    /** A WAV of the given seconds: 8 kHz, mono, 8-bit, a tone whose pitch differs per file. */
    private static byte[] wav(int seconds, int hz) {
        int rate = 8000, samples = rate * seconds;
        ByteBuffer b = ByteBuffer.allocate(44 + samples).order(ByteOrder.LITTLE_ENDIAN);
        b.put("RIFF".getBytes(ISO_8859_1)).putInt(36 + samples).put("WAVEfmt ".getBytes(ISO_8859_1))
                .putInt(16).putShort((short) 1).putShort((short) 1).putInt(rate).putInt(rate)
                .putShort((short) 1).putShort((short) 8).put("data".getBytes(ISO_8859_1)).putInt(samples);
        for (int i = 0; i < samples; i++) b.put((byte) (128 + 60 * Math.sin(2 * Math.PI * hz * i / rate)));
        return b.array();
    }

    /** A 48x48 PNG of one colour, given as RRGGBB. */
    private static byte[] png(String rgb) {
        BufferedImage img = new BufferedImage(48, 48, BufferedImage.TYPE_INT_RGB);
        int colour = Integer.parseInt(rgb, 16);
        for (int y = 0; y < 48; y++) for (int x = 0; x < 48; x++) img.setRGB(x, y, colour);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try {
            ImageIO.write(img, "png", out);
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        return out.toByteArray();
    }
}
