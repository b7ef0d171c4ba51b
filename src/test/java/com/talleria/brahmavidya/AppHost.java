package com.talleria.brahmavidya;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.media.MediaPlayer;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import com.google.gson.Gson;
import com.library.api.response.authentication.LoginData;
import com.library.util.storage.PreferenceStore;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.Field;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.function.Supplier;

import standin.backend.BackendServer;

/** The host's part: the backend stand-in on loopback, the app's base-URL setting pointed at it, the media player told each source's duration, screens printed and saved. */
public final class AppHost {
    public static final BackendServer BACKEND = BackendServer.start();

    static {
        System.setProperty("api.base.url", BACKEND.baseUrl());
    }

    private AppHost() {
    }

    private static final String[][] SINGLETONS = {{"com.library.util.storage.PreferenceStore", "instance"},
            {"com.library.util.storage.AudioStore", "instance"}, {"com.talleria.brahmavidya.db.BrahmvidyaDatabase", "instance"},
            {"com.talleria.brahmavidya.player.AudioPlayer", "instance"},
            {"com.talleria.brahmavidya.profile.download.DownloadManager", "instance"},
            {"com.google.android.material.snackbar.SnackbarManager", "snackbarManager"}};

    /**
     * Call from each test's setup. Each test gets a new Application, as a new process would; the app's own singletons
     * (and the snackbar queue, whose pending timeouts went with the last test's looper) are dropped so that they are built
     * again on it, and the media player is told the sources' durations.
     */
    public static void reset() {
        for (String[] singleton : SINGLETONS) {
            try {
                Field field = Class.forName(singleton[0]).getDeclaredField(singleton[1]);
                field.setAccessible(true);
                field.set(null, null);
            } catch (ClassNotFoundException e) {
                // not in this build
            } catch (ReflectiveOperationException e) {
                throw new IllegalStateException(e);
            }
        }
        prepareMedia();
    }

    /** Stores a registered user as the app does after verification, so that the app starts logged in. */
    public static LoginData login(String number) {
        LoginData user = new Gson().fromJson(BACKEND.login(number), LoginData.class);
        PreferenceStore.getInstance().storeUserData(user);
        return user;
    }

    /** A source that can't be read as WAV fails as the real player would, with MEDIA_ERROR_UNSUPPORTED. */
    private static void prepareMedia() {
        ShadowMediaPlayer.setMediaInfoProvider(source -> {
            int duration = durationOf(sourceOf(source));
            if (duration >= 0) {
                return new ShadowMediaPlayer.MediaInfo(duration, 0);
            }
            ShadowMediaPlayer.MediaInfo unusable = new ShadowMediaPlayer.MediaInfo(1000, 0);
            unusable.scheduleErrorAtOffset(1, MediaPlayer.MEDIA_ERROR_UNKNOWN, MediaPlayer.MEDIA_ERROR_UNSUPPORTED);
            return unusable;
        });
    }

    static String sourceOf(DataSource source) {
        try {
            Field field = DataSource.class.getDeclaredField("dataSource");
            field.setAccessible(true);
            return (String) field.get(source);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    /** Reads a WAV source's duration in milliseconds from its header (byte rate) and data size. */
    static int durationOf(String source) {
        try {
            byte[] wav;
            if (source.startsWith("http")) {
                HttpURLConnection c = (HttpURLConnection) new URL(source).openConnection();
                try (InputStream in = c.getInputStream()) {
                    wav = in.readAllBytes();
                }
            } else {
                wav = Files.readAllBytes(new File(source).toPath());
            }
            if (wav.length < 44 || !new String(wav, 0, 4, StandardCharsets.US_ASCII).equals("RIFF")) {
                return -1;
            }
            ByteBuffer b = ByteBuffer.wrap(wav).order(ByteOrder.LITTLE_ENDIAN);
            int byteRate = b.getInt(28);
            return (int) ((wav.length - 44) * 1000L / byteRate);
        } catch (IOException | RuntimeException e) {
            return -1;
        }
    }

    public static Application app() {
        return RuntimeEnvironment.getApplication();
    }

    /** Runs the main looper until the condition holds, letting background (Rx io) work finish; false on timeout. */
    public static boolean waitFor(Supplier<Boolean> condition, long millis) {
        long end = System.currentTimeMillis() + millis;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.get()) {
                return true;
            }
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
                return false;
            }
        }
        shadowOf(Looper.getMainLooper()).idle();
        return condition.get();
    }

    /** Starts the activity an intent names, as Android would. */
    @SuppressWarnings("unchecked")
    public static ActivityController<? extends Activity> launch(Intent intent) {
        try {
            Class<? extends Activity> type = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
            return Robolectric.buildActivity(type, intent).setup();
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException(e);
        }
    }

    /** The manifest's launcher activity, started from the launcher's intent. */
    public static ActivityController<? extends Activity> launchApp() {
        Application app = app();
        return launch(app.getPackageManager().getLaunchIntentForPackage(app.getPackageName()));
    }

    /** The next activity the app started, or null within the wait. */
    public static Intent nextStarted(long millis) {
        Intent[] next = new Intent[1];
        waitFor(() -> (next[0] = shadowOf(app()).getNextStartedActivity()) != null, millis);
        return next[0];
    }

    public static List<String> visibleTexts(View root) {
        List<String> texts = new ArrayList<>();
        collect(root, texts);
        return texts;
    }

    private static void collect(View view, List<String> texts) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView) {
            TextView t = (TextView) view;
            String s = t.getText().length() > 0 ? t.getText().toString() : t.getHint() == null ? "" : "[" + t.getHint() + "]";
            if (!s.isEmpty()) {
                texts.add(s);
            }
        }
        if (view instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) view;
            for (int i = 0; i < g.getChildCount(); i++) {
                collect(g.getChildAt(i), texts);
            }
        }
    }

    /** Draws a view into target/screens/<name>.png. */
    public static File saveScreen(View root, String name) throws IOException {
        File dir = new File("target/screens");
        dir.mkdirs();
        File file = new File(dir, name + ".png");
        Bitmap bitmap = Bitmap.createBitmap(Math.max(root.getWidth(), 1), Math.max(root.getHeight(), 1), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return file;
    }
}
