package com.talleria.brahmavidya.player.receiver;

import android.content.Context;
import android.content.Intent;
import android.os.PowerManager;

import androidx.legacy.content.WakefulBroadcastReceiver;

import com.talleria.brahmavidya.player.service.WakefulService;

import org.baps.akshar_amrutam.R;

/**
 * Wakes the device up and starts the {@link WakefulService}.
 */
public class AlarmBroadCastReceiver extends WakefulBroadcastReceiver {
    /**
     * Wake lock that turns the screen on while the service is started.
     */
    private PowerManager.WakeLock wakeLock;

    /**
     * Acquires the wake lock, starts the service and releases the lock again.
     */
    @Override
    public void onReceive(final Context context, final Intent intent) {
        // ACQUIRE_CAUSES_WAKEUP makes acquiring this lock turn the screen on, not just keep the
        // CPU running. The lock is created and acquired only while the field is still null.
        if (wakeLock == null) {
            wakeLock = ((PowerManager) context.getSystemService(Context.POWER_SERVICE))
                    .newWakeLock(PowerManager.SCREEN_DIM_WAKE_LOCK | PowerManager.ACQUIRE_CAUSES_WAKEUP,
                            context.getResources().getString(R.string.app_name) + ":ScreenWakeTag");
            wakeLock.acquire();
        }

        Intent svc = new Intent(context, WakefulService.class);
        // startWakefulService takes a separate partial wake lock of its own while starting the
        // service.
        startWakefulService(context, svc);

        if( wakeLock != null ){
            wakeLock.release();
        }
    }
}
