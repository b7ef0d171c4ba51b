/*
 * Launches the app and follows each activity it starts, up to ten screens, printing each screen's
 * visible texts, any showing dialog and the latest toast, and saving its image through AppHost.
 * The loop passes each started Intent to AppHost.launch and stops once nothing is started in time.
 */
package com.talleria.brahmavidya;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** The start: the Application from the manifest, then its launcher activity, following each activity the app starts; prints and saves each screen. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class AppStart {

    @Test
    public void start() throws Exception {
        System.out.println("Backend stand-in at " + AppHost.BACKEND.baseUrl());
        Activity activity = AppHost.launchApp().get();
        for (int screen = 1; activity != null && screen <= 10; screen++) {
            // The next Intent is awaited before printing, so the capture shows the activity after
            // up to 8000 ms of running.
            Intent next = AppHost.nextStarted(8000);
            show(activity, screen);
            activity = next == null ? null : AppHost.launch(next).get();
        }
    }

    private static void show(Activity activity, int screen) throws Exception {
        View root = activity.getWindow().getDecorView();
        // Screen 3 of LoginActivity becomes 03-LoginActivity, so saved names sort in visit order.
        String name = String.format("%02d-%s", screen, activity.getClass().getSimpleName());
        System.out.println("== " + name + " (" + activity.getClass().getName() + ")");
        System.out.println("   texts: " + AppHost.visibleTexts(root));
        Dialog dialog = ShadowDialog.getLatestDialog();
        // The latest dialog may be left from an earlier screen, so it is printed only while
        // showing.
        if (dialog != null && dialog.isShowing()) {
            System.out.println("   dialog: " + AppHost.visibleTexts(dialog.getWindow().getDecorView()));
        }
        if (ShadowToast.getTextOfLatestToast() != null) {
            System.out.println("   toast: " + ShadowToast.getTextOfLatestToast());
        }
        System.out.println("   saved " + AppHost.saveScreen(root, name));
    }
}
