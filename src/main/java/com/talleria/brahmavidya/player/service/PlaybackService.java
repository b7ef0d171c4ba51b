/*
 * Runs the foreground media service around the AudioPlayer singleton, owning the media session,
 * audio focus and two broadcast receivers, and keeps a media-style notification in step with the
 * player. Setup happens once, in the first onStartCommand that finds no session; later starts
 * carrying an action go to the notification action receiver. Player events arrive through the
 * listener interfaces and drive refreshNotification, which reuses cached artwork for the same
 * track or loads new artwork with Glide on an IO thread. disposePlayer tears it all down from
 * onDestroy and onTaskRemoved.
 */
package com.talleria.brahmavidya.player.service;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.AudioManager;
import android.os.Build;
import android.os.IBinder;
import android.support.v4.media.MediaMetadataCompat;
import android.support.v4.media.session.MediaSessionCompat;
import android.text.TextUtils;

import androidx.core.app.NotificationCompat;
import androidx.core.content.ContextCompat;
import androidx.media.AudioAttributesCompat;

import com.talleria.brahmavidya.home.activity.MainActivity;
import com.talleria.brahmavidya.model.QueuedTrack;
import com.talleria.brahmavidya.player.AudioPlayer;
import com.talleria.brahmavidya.player.TrackList;
import com.talleria.brahmavidya.player.audio.AudioFocusConfig;
import com.talleria.brahmavidya.player.audio.AudioFocusHelper;
import com.talleria.brahmavidya.player.audio.DuckablePlayer;
import com.talleria.brahmavidya.player.listener.ItemMoveListener;
import com.talleria.brahmavidya.player.listener.PlayerStateListener;
import com.talleria.brahmavidya.player.listener.TrackChangeListener;
import com.talleria.brahmavidya.player.receiver.AudioBecomingNoisyReceiver;
import com.talleria.brahmavidya.player.receiver.MediaButtonReceiver;
import com.talleria.brahmavidya.player.receiver.NotificationActionReceiver;
import com.bumptech.glide.Glide;

import io.reactivex.Single;
import io.reactivex.SingleObserver;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import org.baps.akshar_amrutam.R;

import timber.log.Timber;

public class PlaybackService extends Service implements
        ItemMoveListener,
        TrackChangeListener,
        DuckablePlayer,
        PlayerStateListener {

    /**
     * Holds the artwork load in flight. Clearing it cancels that load, so a slow image for an
     * earlier track never replaces the notification of a later one.
     */
    private final CompositeDisposable disposables = new CompositeDisposable();

    private AudioFocusHelper audioFocusHelper;
    private AudioFocusConfig audioFocusRequest;

    private BroadcastReceiver noisyReceiver;
    /**
     * Holds a NotificationActionReceiver despite its name. Once it is non-null, onStartCommand
     * forwards action intents to it instead of running setup.
     */
    private BroadcastReceiver mediaButtonReceiver;

    private MediaSessionCompat mediaSession;
    /**
     * Transport controls from the session go to the AudioPlayer singleton. Stop and pause both
     * only pause, leaving the queue and the service in place.
     */
    private final MediaSessionCompat.Callback mediaSessionCallback = new MediaSessionCompat.Callback() {
        @Override
        public void onStop() {
            AudioPlayer.getInstance().pause();
        }

        @Override
        public void onPause() {
            AudioPlayer.getInstance().pause();
        }

        @Override
        public void onPlay() {
            AudioPlayer.getInstance().play();
        }

        @Override
        public void onSkipToNext() {
            AudioPlayer.getInstance().playNext(true);
        }

        @Override
        public void onSkipToPrevious() {
            AudioPlayer.getInstance().playPrevious(true);
        }
    };

    /**
     * Gives up focus, releases the session, unregisters both receivers, then empties and disposes
     * the player. Focus and session fields are nulled so a repeat call skips them, but the
     * receiver fields are not, so a repeat call (onDestroy after onTaskRemoved) reaches
     * unregisterReceiver again and lands in the catch.
     */
    private void disposePlayer() {
        Timber.e("disposePlayer");

        if (audioFocusHelper != null) {
            audioFocusHelper.abandonFocus(audioFocusRequest);
            audioFocusHelper= null;
        }

        if (mediaSession != null) {
            mediaSession.setActive(false);
            mediaSession.setCallback(null);
            mediaSession.release();
            mediaSession = null;
        }

        if (noisyReceiver != null) {
            try {
                unregisterReceiver(noisyReceiver);
            } catch (IllegalArgumentException e) {
                e.printStackTrace();
            }
        }

        if (mediaButtonReceiver != null) {
            try {
                unregisterReceiver(mediaButtonReceiver);
            } catch (IllegalArgumentException e) {
                e.printStackTrace();
            }
        }

        AudioPlayer audioPlayer = AudioPlayer.getInstance();
        audioPlayer.clearHistory();
        audioPlayer.clearQueue();
        audioPlayer.release();
        AudioPlayer.dispose();
    }

    /**
     * Builds the implicit broadcast for a notification button, matched by the filter registered in
     * onStartCommand. The time-based request code gives each button its own PendingIntent, and
     * FLAG_ONE_SHOT lets it fire once, so each redraw builds fresh ones.
     */
    private PendingIntent buildActionIntent(String action) {
        Intent intent = new Intent(action);
        return PendingIntent.getBroadcast(this, (int) System.currentTimeMillis(), intent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_ONE_SHOT);
    }

    /**
     * Brings MainActivity forward, reusing an instance already on top, with extra "from" set to
     * this class's simple name.
     */
    private PendingIntent buildContentIntent() {
        Intent intent = new Intent(this, MainActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        intent.putExtra("from",getClass().getSimpleName());
        return PendingIntent.getActivity(this, (int) System.currentTimeMillis(), intent, PendingIntent.FLAG_UPDATE_CURRENT);
    }

    /**
     * Last artwork shown. Redraws for the same track reuse it instead of loading again, and
     * clearNotification drops it.
     */
    private Bitmap artwork;
    /**
     * Blocks until Glide has fetched and decoded the image and throws on failure, so it is only
     * called inside the Single on the IO scheduler.
     */
    private Bitmap loadArtwork(String url) throws Exception{
        return (Bitmap) Glide.with(getApplicationContext())
                .asBitmap()
                .load(url)
                .submit()
                .get();
    }

    /**
     * The session is active only while focus is granted, so a refused request also deactivates it.
     */
    private boolean requestAudioFocus() {
        final boolean granted = audioFocusHelper.requestFocus(audioFocusRequest);
        mediaSession.setActive(granted);
        return granted;
    }

    /**
     * Posts the notification through startForeground with the same id each time, replacing the
     * earlier one. Null artwork leaves no large icon and keeps the cached artwork unchanged.
     */
    private void showNotification(QueuedTrack entry, Bitmap artwork){
        Timber.e("showNotification %s",entry.getName());

        final AudioPlayer audioPlayer = AudioPlayer.getInstance();
        final String CHANNEL_ID = getString(R.string.player_channel);

        final NotificationCompat.Builder builder = new NotificationCompat.Builder(this, CHANNEL_ID);
        // Open main activity when notification click.
        builder.setContentIntent(buildContentIntent());
        builder.setSmallIcon(R.mipmap.ic_push_notification);
        builder.setColor(ContextCompat.getColor(this, R.color.colorPrimary));
        builder.setWhen(System.currentTimeMillis());
        builder.setAutoCancel(false);
        builder.setOnlyAlertOnce(true);
        builder.setCategory(NotificationCompat.CATEGORY_SERVICE);
        builder.setPriority(NotificationCompat.PRIORITY_MAX);
        builder.setContentTitle(entry.getName());
        builder.setContentText(entry.getInfo());
        builder.setVisibility(NotificationCompat.VISIBILITY_PUBLIC);
        builder.setSound(null);
        builder.setVibrate(null);
        // While playing, the notification cannot be swiped away and gets maximum priority. When
        // paused it is swipeable and minimum priority, overriding the priority set above.
        builder.setOngoing(audioPlayer.isPlaying());
        if (audioPlayer.isPlaying()) {
            builder.setPriority(NotificationCompat.PRIORITY_MAX);
        } else {
            builder.setPriority(NotificationCompat.PRIORITY_MIN);
        }

        // Metadata
        final MediaMetadataCompat.Builder metadata = new MediaMetadataCompat.Builder();
        metadata.putString(MediaMetadataCompat.METADATA_KEY_DISPLAY_TITLE, entry.getName());
        metadata.putString(MediaMetadataCompat.METADATA_KEY_DISPLAY_SUBTITLE, entry.getInfo());
        if (artwork != null) {
            builder.setLargeIcon(artwork);
            metadata.putBitmap(MediaMetadataCompat.METADATA_KEY_ALBUM_ART, artwork);
            this.artwork = artwork;
        }
        mediaSession.setMetadata(metadata.build());

        //Build Play Controls
        builder.addAction(R.drawable.ic_notification_prev, getString(R.string.previous), buildActionIntent("org.baps.akshar_amrutam.PLAY_PREVIOUS"));
        builder.addAction(audioPlayer.isPlaying() ? R.drawable.ic_notification_pause : R.drawable.ic_notification_play,
                getString(R.string.play_pause),
                buildActionIntent("org.baps.akshar_amrutam.PLAY_TOGGLE"));
        builder.addAction(R.drawable.ic_notification_next, getString(R.string.next), buildActionIntent("org.baps.akshar_amrutam.PLAY_NEXT"));
        //style
        final androidx.media.app.NotificationCompat.MediaStyle style = new androidx.media.app.NotificationCompat.MediaStyle();
        // These indices follow the addAction order above (previous, play/pause, next), so
        // reordering the buttons means changing them too.
        style.setShowActionsInCompactView(0, 1, 2);
        style.setMediaSession(mediaSession.getSessionToken());
        builder.setStyle(style);

        // Notification Channel using Notification Manager.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            int importance = NotificationManager.IMPORTANCE_DEFAULT;
            NotificationChannel mChannel = new NotificationChannel(CHANNEL_ID, CHANNEL_ID, importance);
            mChannel.setSound(null, null);
            NotificationManager mNotificationManager =
                    (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
            mNotificationManager.createNotificationChannel(mChannel);
        }

        //Show Notification
        startForeground(11, builder.build());
    }

    /**
     * Cancels any artwork load first so a late result cannot post the notification again, then
     * leaves foreground and removes the notification.
     */
    private void clearNotification(){
        artwork = null;
        disposables.clear();
        stopForeground(true);
    }

    /**
     * With no current track, the notification is removed. The same track redraws with cached
     * artwork, updating the shown play state. A new track cancels any pending load and shows the
     * launcher icon if it has no image URL. Otherwise it shows the loaded image, or the launcher
     * icon on error. Example: switching from A to B while A's image loads disposes A's load, so
     * only B's result is shown.
     */
    private void refreshNotification(boolean newEntry) {
        QueuedTrack entry = AudioPlayer.getInstance().getCurrentTrack();
        if( entry == null ){
            clearNotification();
            return;
        }

        if( !newEntry ){
            showNotification(entry, artwork);
            return;
        }

        disposables.clear();
        String url = entry.getImage();
        if (TextUtils.isEmpty(url)) {
            Bitmap artwork = BitmapFactory.decodeResource(getApplicationContext().getResources(), R.mipmap.ic_launcher);
            showNotification(entry, artwork);
            return;
        }

        Single.just(url)
            .map((s -> loadArtwork(s)))
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(new SingleObserver<Bitmap>() {
                @Override
                public void onSubscribe(Disposable disposable) {
                    // Keeping the disposable is what lets disposables.clear() cancel this load.
                    disposables.add(disposable);
                }

                @Override
                public void onSuccess(Bitmap artwork) {
                    showNotification(entry, artwork);
                }

                @Override
                public void onError(Throwable throwable) {
                    Timber.e(throwable);
                    Bitmap artwork = BitmapFactory.decodeResource(getApplicationContext().getResources(), R.mipmap.ic_launcher);
                    showNotification(entry, artwork);
                }
            });
    }

    /**
     * DuckablePlayer hooks, handed to the focus listener made in onStartCommand; each acts on the
     * AudioPlayer singleton.
     */
    @Override
    public boolean isPlaying() {
        return AudioPlayer.getInstance().isPlaying();
    }

    @Override
    public void pause() {
        Timber.e("onTransientFocusLoss");
        AudioPlayer.getInstance().pause();
    }

    /**
     * Playback starts only if focus is granted. A refusal leaves the player as it is and the
     * session inactive.
     */
    @Override
    public void play() {
        Timber.e("onFocusGain");
        final boolean granted = requestAudioFocus();
        Timber.e("got requested focus on gain %s",granted);
        if( granted ){
            AudioPlayer.getInstance().play();
        }
    }

    @Override
    public void setVolume(float volume) {
        AudioPlayer.getInstance().setVolume(volume);
    }

    /**
     * Any state except -1 redraws the notification, reloading artwork only for value -1 with state
     * 1. Example: value 0 with state 2 redraws with cached artwork, and if paused the service
     * leaves foreground but keeps the notification. State 3 also requests focus after that redraw.
     */
    @Override
    public void onItemMoved(int value, int state) {
        if( state != -1){
            refreshNotification((value == -1) && (state == 1));
            if( !isPlaying() ) stopForeground(false);
        }
        if( state == 3 ){
            final boolean granted = requestAudioFocus();
            Timber.e("got requested focus before starting player %s", granted);
        }
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        Timber.e("onCreate");
    }

    @Override
    public void onDestroy() {
        Timber.e("onDestroy");
        disposables.clear();
        disposePlayer();
        super.onDestroy();
    }

    /**
     * An intent with an action, once the receiver exists, goes straight to
     * NotificationActionReceiver; this is how MediaButtonReceiver's starts arrive. A start after
     * setup does nothing more. Otherwise the one-time setup runs, and an action arriving before
     * setup is not performed.
     */
    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        Timber.e("onStartCommand");
        if (intent != null && intent.getAction() != null && mediaButtonReceiver != null) {
            mediaButtonReceiver.onReceive(this, intent);
            return START_STICKY;
        }
        if (mediaSession != null) {
            return START_STICKY;
        }

        final ComponentName mbrName = new ComponentName(this, MediaButtonReceiver.class);
        mediaSession = new MediaSessionCompat(this, getClass().getSimpleName(), mbrName, null);
        mediaSession.setCallback(mediaSessionCallback);
        mediaSession.setFlags(MediaSessionCompat.FLAG_HANDLES_MEDIA_BUTTONS | MediaSessionCompat.FLAG_HANDLES_TRANSPORT_CONTROLS
                | MediaSessionCompat.FLAG_HANDLES_QUEUE_COMMANDS);

        // Helper and config must exist before requestAudioFocus below, which also needs the
        // session just made.
        audioFocusHelper = new AudioFocusHelper(getApplicationContext());
        final AudioManager.OnAudioFocusChangeListener focusListener = audioFocusHelper.createFocusListener(this);

        final AudioAttributesCompat audioAttributes = new AudioAttributesCompat.Builder()
                .setLegacyStreamType(AudioManager.STREAM_MUSIC)
                .setUsage(AudioAttributesCompat.USAGE_MEDIA)
                .setContentType(AudioAttributesCompat.CONTENT_TYPE_MUSIC)
                .build();

        audioFocusRequest =  new AudioFocusConfig.Builder(AudioManager.AUDIOFOCUS_GAIN)
                .setWillPauseWhenDucked(true)
                .setAcceptsDelayedFocusGain(true)
                .setAudioAttributes(audioAttributes)
                .setFocusChangeListener(focusListener)
                .build();

        final boolean granted = requestAudioFocus();
        Timber.e("got requested focus first time %s",granted);

        //Noisy Receiver
        noisyReceiver = new AudioBecomingNoisyReceiver();
        final IntentFilter noisyIntentFilter = new IntentFilter();
        noisyIntentFilter.addAction(AudioManager.ACTION_AUDIO_BECOMING_NOISY);
        // Hears the system broadcast sent when audio is about to move to the speaker, such as on
        // headset unplug.
        registerReceiver(noisyReceiver, noisyIntentFilter);

        //Notification Action Receiver
        mediaButtonReceiver = new NotificationActionReceiver();
        final IntentFilter filter = new IntentFilter();
        filter.addAction("org.baps.akshar_amrutam.PLAY_TOGGLE");
        filter.addAction("org.baps.akshar_amrutam.PLAY_NEXT");
        filter.addAction("org.baps.akshar_amrutam.PLAY_PREVIOUS");
        // Matches the broadcasts from buildActionIntent, so notification buttons work only while
        // this registration lasts.
        registerReceiver(mediaButtonReceiver, filter);

        AudioPlayer audioPlayer = AudioPlayer.getInstance();
        audioPlayer.addStateListener(this);
        audioPlayer.addPlayerStateListener(this);
        audioPlayer.addTrackChangeListener(this);

        // After the process is killed, the system recreates the service and calls this again with
        // a null intent, which skips the action handling above.
        return START_STICKY;
    }

    /**
     * Runs when the app's task is removed. onDestroy may later call disposePlayer again, which the
     * null checks and caught exceptions absorb.
     */
    @Override
    public void onTaskRemoved(Intent rootIntent) {
        Timber.e("onTaskRemoved");

        disposePlayer();
        clearNotification();

        super.onTaskRemoved(rootIntent);
    }

    /**
     * Overrides Context.stopService, so the notification goes only when this service object itself
     * asks to stop a service.
     */
    @Override
    public boolean stopService(Intent name) {
        clearNotification();
        return super.stopService(name);
    }

    @Override
    public void onPlayerStateUpdated(TrackList trackList) {
        if( trackList.size() == 0 ) clearNotification();
    }

    /**
     * Only a changed track id counts as a new entry; equal ids just redraw with cached artwork.
     */
    @Override
    public void onTrackChanged(QueuedTrack old, QueuedTrack current, boolean fromHistory) {
        boolean newEntry = old == null || !old.getId().equals( current.getId());
        refreshNotification( newEntry );
    }
}
