/*
 * Runs the app's main screen: four tabs held in the home container by a FragmentNavigator, a
 * player and queue overlay in a second container, and a swipeable strip of queued tracks that
 * follows the AudioPlayer singleton. onCreate builds the navigator and then calls initMainContent,
 * which does nothing until storage permission is granted; the permission and settings callbacks
 * call it again. Once past that gate it loads user data, resolves any dynamic link, starts the
 * playback and download services, registers this activity as a player listener and selects the
 * start tab. Player callbacks then update the strip's pager, seek bar and play button. onDestroy
 * undoes the registrations.
 */
package com.talleria.brahmavidya.home.activity;

import android.Manifest;
import android.app.ActivityManager;
import android.app.NotificationManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.media.AudioManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.service.notification.StatusBarNotification;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.Window;
import android.widget.ProgressBar;

import androidx.annotation.Keep;
import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.talleria.brahmavidya.playlist.BasePlaylistFragment;
import com.talleria.brahmavidya.common.activity.AppBaseActivity;
import com.talleria.brahmavidya.db.repository.DatabaseManager;
import com.talleria.brahmavidya.favorites.fragment.FavouriteFragment;
import com.talleria.brahmavidya.home.adapter.QueuedTrackPagerAdapter;
import com.talleria.brahmavidya.home.fragment.FilterFragment;
import com.talleria.brahmavidya.home.fragment.PlayListTrackFragment;
import com.talleria.brahmavidya.home.fragment.SearchFragment;
import com.talleria.brahmavidya.model.QueuedTrack;
import com.talleria.brahmavidya.player.AudioPlayer;
import com.talleria.brahmavidya.player.TrackList;
import com.talleria.brahmavidya.player.fragment.ErrorHandlingFragment;
import com.talleria.brahmavidya.player.fragment.PlayerFragment;
import com.talleria.brahmavidya.player.fragment.QueueFragment;
import com.talleria.brahmavidya.player.listener.ItemMoveListener;
import com.talleria.brahmavidya.player.listener.PlayerStateListener;
import com.talleria.brahmavidya.player.listener.TrackActionListener;
import com.talleria.brahmavidya.player.listener.TrackChangeListener;
import com.talleria.brahmavidya.player.service.PlaybackService;
import com.talleria.brahmavidya.profile.download.DownloadManager;
import com.talleria.brahmavidya.profile.download.DownloadService;
import com.talleria.brahmavidya.profile.fragment.BaseProfileFragment;
import com.talleria.brahmavidya.profile.fragment.ProfileFragment;
import com.talleria.brahmavidya.support.navigation.FragmentNavigator;
import com.talleria.brahmavidya.support.navigation.TabHistory;
import com.talleria.brahmavidya.theme.ThemeApplier;
import com.talleria.brahmavidya.utils.widget.playing_indicator.MKLoader;
import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.google.android.material.snackbar.Snackbar;
import com.google.firebase.dynamiclinks.FirebaseDynamicLinks;
import com.google.firebase.dynamiclinks.PendingDynamicLinkData;
import com.library.api.request.home.GetListenedFavoriteTrackAlbumRequest;
import com.library.api.request.settings.GetUserPreferencesRequest;
import com.library.api.response.home.GetListenedAndFavoriteTrackAlbumData;
import com.library.api.response.home.GetListenedAndFavoriteTrackAlbumResponse;
import com.library.api.response.settings.GetUserPreferencesResponse;
import com.library.ui.widget.CustomFrameLayout;
import com.library.ui.widget.CustomLinearLayout;
import com.library.ui.widget.CustomTextView;
import com.library.ui.widget.WrapHeightViewPager;
import com.library.util.common.CommonUtils;
import com.library.util.network.NetworkChangeEvent;
import com.library.util.storage.PreferenceStore;
import com.squareup.otto.Subscribe;

import io.reactivex.subscribers.DisposableSubscriber;

import java.util.HashMap;

import org.baps.akshar_amrutam.R;
import timber.log.Timber;

/**
 * One object fills several roles: fragment host, bottom-navigation listener, pager listener,
 * navigator transaction listener and player listener. The player registrations are made and
 * removed only through setPlayerListeners.
 */
public class MainActivity extends AppBaseActivity
        implements BasePlaylistFragment.FragmentHost,
        BottomNavigationView.OnNavigationItemSelectedListener,
        ViewPager.OnPageChangeListener,
        ItemMoveListener,
        TrackChangeListener,
        PlayerStateListener,
        TrackActionListener,
        FragmentNavigator.TransactionListener {

    /**
     * Bottom Navigation View
     */
    @BindView(R.id.bnv_home) public BottomNavigationView bnvHome;
    /**
     * Holds the tab fragments; its bottom padding is kept equal to the player strip's height while
     * the strip is shown, and 0 otherwise.
     */
    @BindView(R.id.fl_container_home)
    CustomFrameLayout flContainerHome;

    @BindView(R.id.pb_seek_progress)
    ProgressBar pbSeekProgress;

    @BindView(R.id.pb_buffering)
    ProgressBar pbBuffering;

    @BindView(R.id.iv_play_pause_current)
    AppCompatImageView ivPlayPauseCurrent;

    /**
     * The player strip row; its visibility also serves as a flag in updatePlayerStripVisibility
     * and onStart.
     */
    @BindView(R.id.ll_current_player)
    CustomLinearLayout llCurrentPlayer;

    @BindView(R.id.ll_root_main)
    CustomLinearLayout llRootMain;

    /**
     * Its current item indexes both the adapter's track list and the adapter's view map, so those
     * two must stay in step with the pager.
     */
    @BindView(R.id.vp_current_music)
    WrapHeightViewPager vpCurrentMusic;

    /**
     * Overlay container for PlayerFragment and QueueFragment; onBackPressed checks its visibility
     * before anything else.
     */
    @BindView(R.id.fl_container_player)
    CustomFrameLayout flContainerPlayer;

    /**
     * Stays null until setupPlayer runs, so each player callback that uses it checks for null
     * first.
     */
    private QueuedTrackPagerAdapter playerStripAdapter;

    /**
     * Kept so showPermissionDialog does not stack a second dialog on one that is showing.
     */
    private AlertDialog permissionDialog = null;

    /**
     * Set in initMainContent from the launch intent's "is_offline" extra; cleared once a
     * FavouriteFragment has selected its downloads tab.
     */
    private boolean isOfflineMode;
    /**
     * Set by onNewIntent when a download notification arrives and the profile tab is not showing;
     * cleared once a ProfileFragment opens its download manager.
     */
    private boolean profileTabPending;
    /**
     * Cached strip height in pixels; 0 means it has not been measured yet.
     */
    private int playerStripHeight = 0;

    private FragmentNavigator navigator;
    /**
     * History of selected tab indices: onNavigationItemSelected pushes to it and onBackPressed
     * pops from it.
     */
    private TabHistory navigationConfig;

    /**
     * Kept in a field so onDestroy can remove the same listener instance that initMainContent
     * added.
     */
    private ViewTreeObserver.OnGlobalLayoutListener globalLayoutListener;
    /**
     * Marks the first back press of a double-press exit; a delayed task clears it 2000 ms later.
     */
    private boolean backPressedOnce = false;

    /**
     * Adds or removes this activity as track-change, player-state, state and buffering listener in
     * one place. Detaching also cancels the player's pending callbacks. onStart detaches before
     * calling setupPlayer, which attaches again.
     */
    private void setPlayerListeners(boolean attach) {
        AudioPlayer player = AudioPlayer.getInstance();

        if (attach) {
            player.addTrackChangeListener(this);
            player.addPlayerStateListener(this);
            player.addStateListener(this);
            player.addBufferingListener(this);
        } else {
            player.removeTrackChangeListener(this);
            player.removePlayerStateListener(this);
            player.removeStateListener(this);
            player.removeBufferingListener(this);
            player.cancelPendingCallbacks();
        }
    }

    /**
     * Logs the queue-open event with an empty parameter map.
     */
    private void logQueueEvent(){
        HashMap<String, String> eventParam = new HashMap<>();
        analyticsHelper.logAnalyticsEvent("event_queue", eventParam);
    }

    /**
     * Requests the current user's listened and favourite data. Results go to
     * storeListenedAndFavorites and failures go to handleError. The subscription is added to
     * mCompositeDisposable so it is disposed along with the others.
     */
    private void fetchListenedAndFavorites() {
        GetListenedFavoriteTrackAlbumRequest request = new GetListenedFavoriteTrackAlbumRequest();
        request.setUserId(PreferenceStore.getInstance().getUserId());
        DisposableSubscriber<GetListenedAndFavoriteTrackAlbumResponse> disposable = apiManager.callGetListenAndFavoriteTracksAndAlbum(request).subscribeWith(new DisposableSubscriber<GetListenedAndFavoriteTrackAlbumResponse>() {
            @Override
            public void onNext(GetListenedAndFavoriteTrackAlbumResponse response) {
                Timber.i(response.getData().toString());
                MainActivity.this.storeListenedAndFavorites(response.getData());

            }

            @Override
            public void onError(Throwable e) {
                MainActivity.this.handleError(e);

            }

            @Override
            public void onComplete() {
            }
        });
        mCompositeDisposable.add(disposable);
    }

    /**
     * Shows the loader before the request; both onNext and onError hide it. The received
     * preferences are written to PreferenceStore.
     */
    private void fetchUserPreferences() {
        showLoader();
        GetUserPreferencesRequest request = new GetUserPreferencesRequest();
        request.setUserId(PreferenceStore.getInstance().getUserId());
        DisposableSubscriber<GetUserPreferencesResponse> disposable = apiManager.callGetUserPreference(request).subscribeWith(new DisposableSubscriber<GetUserPreferencesResponse>() {
            @Override
            public void onNext(GetUserPreferencesResponse response) {
                MainActivity.this.hideLoader();
                PreferenceStore.getInstance().storeUserPreferences(response.getData());

            }

            @Override
            public void onError(Throwable e) {
                MainActivity.this.hideLoader();
                MainActivity.this.handleError(e);

            }

            @Override
            public void onComplete() {
            }
        });
        mCompositeDisposable.add(disposable);
    }

    /**
     * Reads a dynamic link from the intent that started the activity. The listeners are registered
     * with this activity, so the Task API removes them when the activity stops.
     */
    private void handleDeepLink() {
        FirebaseDynamicLinks firebaseDynamicLinks = FirebaseDynamicLinks.getInstance();
        firebaseDynamicLinks
                .getDynamicLink(getIntent())
                .addOnSuccessListener(this, pendingDynamicLinkData -> {
                    handleDeepLinkData(pendingDynamicLinkData);
                })
                .addOnFailureListener(this, e -> {
                    e.printStackTrace();
                    Timber.e("Deep Link Fail %s", e.getMessage());
                });
    }

    /**
     * Sets the seek bar maximum from getPlayedPosition and the progress from getAddedAt. The
     * progress is applied only if isValidProgress accepts it and it differs from the shown value.
     * Example: max 180000 and value 60000 sets progress to 60000; with max 0 nothing is set.
     */
    private void updateSeekProgress(QueuedTrack currentTrack) {
        if (currentTrack != null) {
            pbSeekProgress.setMax((int) currentTrack.getPlayedPosition());

            long newProgress = currentTrack.getAddedAt();
            if (isValidProgress(newProgress) && pbSeekProgress.getProgress() != newProgress) {
                pbSeekProgress.setProgress((int) newProgress);
            }
        }
    }

    /**
     * Attaches the player listeners, starts both services, builds the strip adapter over the
     * player's track list and moves the pager to the player's current index. It then sets the seek
     * bar from the current track. The duration is taken in seconds and scaled by 1000, so a
     * 240-second track gives a maximum of 240000.
     */
    private void setupPlayer() {

        AudioPlayer player = AudioPlayer.getInstance();

        setPlayerListeners(true);
        startPlaybackService();
        startDownloadService();

        playerStripAdapter = new QueuedTrackPagerAdapter(MainActivity.this, player.getTracks());

        vpCurrentMusic.setAdapter(playerStripAdapter);
        vpCurrentMusic.addOnPageChangeListener(this);
        vpCurrentMusic.setOffscreenPageLimit(0);
        vpCurrentMusic.setCurrentItem(player.getCurrentIndex());

        CommonUtils.tintProgressBar(MainActivity.this, pbSeekProgress, R.color.progressPrimaryColor);
        CommonUtils.tintProgressBar(MainActivity.this, pbBuffering, R.color.progressPrimaryColor);

        QueuedTrack currentTrack = player.getCurrentTrack();
        // Both the queued track and its inner track must be present; otherwise the seek bar keeps
        // its previous values.
        if (currentTrack != null && currentTrack.getTrack() != null) {

            pbSeekProgress.setMax((int) (currentTrack.getTrack().getDuration() * 1000L));

            long newProgress = (long) currentTrack.getAddedAt();

            if (isValidProgress(newProgress) && pbSeekProgress.getProgress() != newProgress) {
                pbSeekProgress.setProgress((int) newProgress);
            }
        }

    }

    /**
     * A null fragment gives false, because instanceof fails on null.
     */
    private boolean isFilterFragmentVisible(Fragment fragment){
        return fragment instanceof FilterFragment && fragment.isVisible();
    }

    /**
     * Scans the services reported by ActivityManager and returns true on the first one whose class
     * name equals the given class's name.
     */
    private boolean isServiceRunning(Class<?> serviceClass) {
        ActivityManager manager = (ActivityManager) getSystemService(Context.ACTIVITY_SERVICE);
        for (ActivityManager.RunningServiceInfo service : manager.getRunningServices(Integer.MAX_VALUE)) {
            if (serviceClass.getName().equals(service.service.getClassName())) {
                return true;
            }
        }
        return false;
    }

    /**
     * Accepts a value only when the maximum is positive and the value does not exceed it. Only the
     * upper bound is compared, so a negative value still passes when the maximum is above 0.
     */
    private boolean isValidProgress(long newProgress) {
        return newProgress <= pbSeekProgress.getMax() && pbSeekProgress.getMax() > 0;
    }

    /**
     * Uses request code 11, which onRequestPermissionsResult matches; showDialog is passed through
     * to permissionUtils.
     */
    private boolean checkStoragePermission(boolean showDialog) {
        return permissionUtils.checkMissingPermission(this, showDialog, 11,
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }

    /**
     * Reads the "id", "type" and "playlist" query parameters and, based on type, pushes a
     * PlayListTrackFragment through playerState.onFragmentAttached. A null link, a null type or an
     * unknown type leaves the screen unchanged. Example: type=track, id=7, playlist=3 calls
     * newInstance("3", "7", "", "", true).
     */
    private void handleDeepLinkData(PendingDynamicLinkData pendingDynamicLinkData) {
        if (pendingDynamicLinkData == null) {
            return;
        }
        Uri deepLink = pendingDynamicLinkData.getLink();
        Timber.e("DeepLink: %s", deepLink);
        if (deepLink == null) {
            return;
        }
        String id = deepLink.getQueryParameter("id");
        String type = deepLink.getQueryParameter("type");
        String playlistId = deepLink.getQueryParameter("playlist");
        Timber.e("Id ---> %s, \nType ---> %s, \nPlaylist Id ---> %s", id, type, playlistId);

        if (type == null) return;
        switch (type) {
            case "user_playlist":
                playerState.onFragmentAttached(PlayListTrackFragment.newInstance(id, "", "", "", true));
                break;
            case "track":
                playerState.onFragmentAttached(PlayListTrackFragment.newInstance(playlistId, id, "", "", true));
                break;
            case "system_playlist":
                playerState.onFragmentAttached(PlayListTrackFragment.newInstance(id, "", "", "", false));
                break;
            default:
                break;
        }
    }

    /**
     * Called on every global layout of the root view. If the content view is more than 200 shorter
     * than getDeviceHeight, the navigation bar and strip are hidden. Otherwise they are hidden
     * only while a FilterFragment is visible in the home container.
     */
    private void updateBottomNavVisibility() {
        int heightDiff = CommonUtils.getDeviceHeight(getApplicationContext()) -
                findViewById(android.R.id.content).getHeight();
        if (heightDiff > 200) {
            setBottomNavAndStripVisible(false);
        } else {
            Fragment homeFragment = getSupportFragmentManager().findFragmentById(R.id.fl_container_home);
            if(isFilterFragmentVisible(homeFragment)){
                setBottomNavAndStripVisible(false);
            }else {
                setBottomNavAndStripVisible(true);
            }
        }
    }

    private void resetBackPressed() {
        backPressedOnce = false;
    }

    /**
     * Ready callback for FavouriteFragment; it runs the pending downloads-tab switch and clears
     * the offline flag.
     */
    private void clearFavouriteFragmentPending(FavouriteFragment favouriteFragment) {
        favouriteFragment.selectDownloadsTab();
        isOfflineMode = false;
    }

    /**
     * Ready callback for ProfileFragment; it opens the download manager and clears the pending
     * flag.
     */
    private void clearProfileFragmentPending(ProfileFragment profileFragment) {
        profileFragment.openDownloadManager();
        profileTabPending = false;
    }

    /**
     * Open callback handed to PlayerFragment; the fragment argument is ignored and the overlay
     * container is shown.
     */
    private void showPlayerContainerOnOpen(Fragment f) {
        flContainerPlayer.setVisibility(View.VISIBLE);
    }

    /**
     * Open callback handed to QueueFragment; it behaves the same way as the player callback.
     */
    private void showPlayerContainerOnQueue(Fragment f) {
        flContainerPlayer.setVisibility(View.VISIBLE);
    }

    /**
     * Opens this app's details page in system settings with request code 10. onActivityResult
     * checks that code and rechecks the permission when the user returns.
     */
    private void openAppSettings(DialogInterface dialog, int which) {
        Intent intent = new Intent();
        intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
        Uri uri = Uri.fromParts("package", this.getPackageName(), null);
        intent.setData(uri);
        startActivityForResult(intent, 10);
    }

    /**
     * Each non-null list is saved for the current user, and listened track ids are also marked in
     * the player. savePinnedPlaylists takes the user id as its second argument, unlike the other
     * save calls. The "is_user_data_got_success_once" flag is set even when data is null, so
     * initMainContent skips the fetch on later launches.
     */
    private void storeListenedAndFavorites(GetListenedAndFavoriteTrackAlbumData data) {
        if (data != null) {
            DatabaseManager manager = new DatabaseManager();
            if (data.getListenedTracks() != null) {
                manager.saveListenedTracks(PreferenceStore.getInstance().getUserId(), data.getListenedTracks());
                AudioPlayer.getInstance().markIdsListened(data.getListenedTracks());
            }
            if (data.getFavouriteTracks() != null) {
                manager.saveFavouriteTracks(PreferenceStore.getInstance().getUserId(), data.getFavouriteTracks());
            }
            if (data.getFavoritePlaylists() != null) {
                manager.saveFavoritePlaylists(PreferenceStore.getInstance().getUserId(), data.getFavoritePlaylists());
            }
            if (data.getPinnedPlaylists() != null) {
                manager.savePinnedPlaylists(data.getPinnedPlaylists(), PreferenceStore.getInstance().getUserId());
            }

        }

        prefUtils.setBoolean("is_user_data_got_success_once", true);
    }

    /**
     * The keyboard is hidden before the isClickDisabled check, so it closes even when the click is
     * then ignored. A tap on the strip row or on its pager opens the player.
     */
    @OnClick({R.id.iv_queue, R.id.ll_current_player, R.id.vp_current_music, R.id.iv_play_pause_current})
    public void onViewClicked(View view) {
        hideKeyBoard(view);
        if (isClickDisabled()) return;

        switch (view.getId()) {
            case R.id.iv_queue:
                logQueueEvent();
                openQueueFragment();
                break;
            case R.id.ll_current_player:
            case R.id.vp_current_music:
                openPlayerFragment();
                break;
            case R.id.iv_play_pause_current:
                togglePlayPause();
                break;
        }
    }

    /**
     * The strip page can differ from the playing track after a swipe. If they match, playback
     * toggles. If not, the strip track is located in the player's list and played from there. An
     * empty strip does nothing.
     */
    private void togglePlayPause() {
        AudioPlayer player = AudioPlayer.getInstance();

        if (!playerStripAdapter.getTracks().isEmpty()) {
            QueuedTrack stripTrack = playerStripAdapter.getTracks().get(vpCurrentMusic.getCurrentItem());
            if (stripTrack.equals(player.getCurrentTrack())) {
                player.togglePlayPause();
            } else {
                int stripTrackIndex = player.getTracks().indexOf(stripTrack);
                player.playTrackAt(stripTrackIndex);
                player.play();
            }
        }
    }

    /**
     * If the overlay already holds an added PlayerFragment, only the container is shown. Otherwise
     * every managed fragment is scanned: each ErrorHandlingFragment found triggers one back press,
     * and any PlayerFragment found means the container is shown without adding another. Only when
     * none exists is a new PlayerFragment put in the overlay with a back-stack entry.
     */
    private void openPlayerFragment() {

        Fragment playerFragment = getSupportFragmentManager().findFragmentById(R.id.fl_container_player);

        if (playerFragment instanceof PlayerFragment && playerFragment.isAdded()) {
            flContainerPlayer.setVisibility(View.VISIBLE);
        } else {
            boolean isPlayerAdded = false;
            for (Fragment fragment : getSupportFragmentManager().getFragments()) {
                if (fragment instanceof PlayerFragment) {
                    isPlayerAdded = true;
                } else if (fragment instanceof ErrorHandlingFragment) {
                    onBackPressed();
                }
            }
            if (isPlayerAdded) {
                flContainerPlayer.setVisibility(View.VISIBLE);
                return;
            }

            replaceFragment(
                    PlayerFragment.newInstance(f -> showPlayerContainerOnOpen(f)),
                    R.id.fl_container_player,
                    true);
        }
    }

    /**
     * Shows an existing added QueueFragment, or replaces the overlay with a new one added to the
     * back stack.
     */
    private void openQueueFragment() {
        Fragment playerFragment = getSupportFragmentManager().findFragmentById(R.id.fl_container_player);
        if (playerFragment instanceof QueueFragment && playerFragment.isAdded()) {
            flContainerPlayer.setVisibility(View.VISIBLE);
        } else {
            replaceFragment(
                    QueueFragment.newInstance(f -> showPlayerContainerOnQueue(f)),
                    R.id.fl_container_player,
                    true);
        }
    }

    /**
     * With the maximum at 0, isValidProgress rejects every value until a new maximum is set, so no
     * stale progress can be applied.
     */
    private void resetSeekProgress() {
        pbSeekProgress.setMax(0);
        pbSeekProgress.setProgress(0);
        pbSeekProgress.setSecondaryProgress(0);
    }

    /**
     * A dialog is built only when none exists or the last one is no longer showing. It cannot be
     * cancelled by back or by an outside touch, so the settings button is the only way out. The
     * no-title feature is requested through both the framework call and the AppCompat call.
     */
    private void showPermissionDialog() {

        if (permissionDialog == null || !permissionDialog.isShowing()) {
            permissionDialog = new AlertDialog.Builder(this)
                    .create();

            permissionDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            permissionDialog.supportRequestWindowFeature(Window.FEATURE_NO_TITLE);
            permissionDialog.setCancelable(false);
            permissionDialog.setCanceledOnTouchOutside(false);
            permissionDialog.setButton(DialogInterface.BUTTON_POSITIVE, getString(R.string.go_to_settings), (dialog, which) -> {
                openAppSettings(dialog, which);

            });
            permissionDialog.setMessage(getString(R.string.msg_storage_permission));
            permissionDialog.show();
        }
    }

    /**
     * Starts DownloadService; onNewIntent reacts to intents whose "from" extra names this service.
     */
    private void startDownloadService() {
        Intent downloadService = new Intent(this, DownloadService.class);
        startService(downloadService);
    }

    /**
     * Starts PlaybackService; onStart later checks whether it is still running.
     */
    private void startPlaybackService() {
        Intent playbackService = new Intent(this, PlaybackService.class);
        startService(playbackService);
    }

    /**
     * Pushes the tab index into the history before switching. Indices 0 to 3 match setTabCount(4)
     * in onCreate. Returning true marks the item as selected; an unknown id returns false and
     * leaves both the tab and the history unchanged.
     */
    @Override
    public boolean onNavigationItemSelected(@NonNull MenuItem item) {
        Timber.e("onNavigationItemSelected %s", item);
        switch (item.getItemId()) {
            case R.id.navigation_home:
                navigationConfig.push(0);
                showTab(0);
                return true;
            case R.id.navigation_favorite:
                navigationConfig.push(1);
                showTab(1);
                return true;
            case R.id.navigation_profile:
                navigationConfig.push(2);
                showTab(2);
                return true;
            case R.id.navigation_setting:
                navigationConfig.push(3);
                showTab(3);
                return true;
        }
        return false;
    }

    private void showTab(int position) {
        navigator.switchTab(position);
    }

    /**
     * Hides the navigation bar with GONE so it takes no space, and passes the same flag on to the
     * player strip.
     */
    private void setBottomNavAndStripVisible(boolean visible) {
        if (visible) {
            bnvHome.setVisibility(View.VISIBLE);
        } else {
            bnvHome.setVisibility(View.GONE);
        }
        updatePlayerStripVisibility(visible);
    }

    /**
     * The strip is shown only when the player has a current track. Nothing changes when the strip
     * is already in the requested state. Showing it pads the home container by the strip's height
     * so content is not covered; hiding it removes the padding.
     */
    private void updatePlayerStripVisibility(boolean visible) {
        QueuedTrack currentTrack = AudioPlayer.getInstance().getCurrentTrack();
        boolean visibleAlready = llCurrentPlayer.getVisibility() == View.VISIBLE;

        if (visible && currentTrack != null) {
            if (!visibleAlready) {
                llCurrentPlayer.setVisibility(View.VISIBLE);
                // Update bottom padding according to the player strip height on the next layout pass.
                if (playerStripHeight == 0) {
                    // The height is not known until the strip has been laid out, so it is measured
                    // on the next layout pass and cached in playerStripHeight. Later shows reuse
                    // the cached value.
                    llCurrentPlayer.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                        @Override
                        public void onGlobalLayout() {
                            playerStripHeight = llCurrentPlayer.getHeight();
                            Timber.e("playerStripHeight = %d", playerStripHeight);
                            flContainerHome.setPadding(0, 0, 0, playerStripHeight);
                            flContainerHome.requestLayout();
                            // The listener removes itself so the measurement and padding run only
                            // once.
                            llCurrentPlayer.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                        }
                    });
                } else {
                    flContainerHome.setPadding(0, 0, 0, playerStripHeight);
                    flContainerHome.requestLayout();
                }
            }
        } else if (visibleAlready) {
            llCurrentPlayer.setVisibility(View.GONE);
            flContainerHome.setPadding(0, 0, 0, 0);
            flContainerHome.requestLayout();
        }
    }

    /**
     * Applies the player's real state only when the track at this pager position is the current
     * track; any other page gets state 5.
     */
    private void updateStripForTrack(int position) {
        QueuedTrack stripTrack = playerStripAdapter.getTracks().get(position);
        AudioPlayer player = AudioPlayer.getInstance();
        QueuedTrack currentTrack = player.getCurrentTrack();
        if (currentTrack != null && currentTrack.equals(stripTrack)) {
            updatePlayerStripState(player.getPlaybackState());
        } else {
            // A track other than the current one is shown in the stopped state.
            updatePlayerStripState(5);
        }
    }

    /**
     * Changes the play button, the buffering bar and the page's indicator and overlay for each
     * state code. The page view comes from the adapter's view map and can be null if the page has
     * not been created, so every use of it is guarded. Codes -1, 5, 6 and 7 share one layout:
     * button enabled but not selected, buffering hidden, indicator stopped, dark overlay with
     * white duration text. Codes not listed leave the strip unchanged.
     */
    private void updatePlayerStripState(int state) {

        View itemView = playerStripAdapter.getViewsByPosition().get(vpCurrentMusic.getCurrentItem());
        MKLoader playingIndicator = null;
        if (itemView != null) {
            playingIndicator = itemView.findViewById(R.id.indicator_playing);
        }
        switch (state) {
            case -1:
            case 5:
            case 6:
            case 7:

                ivPlayPauseCurrent.setEnabled(true);
                ivPlayPauseCurrent.setVisibility(View.VISIBLE);

                pbBuffering.setVisibility(View.INVISIBLE);
                if (playingIndicator != null) {
                    playingIndicator.stopLoading();
                }
                ivPlayPauseCurrent.setSelected(false);
                if (itemView != null) {
                    View colorLayer = itemView.findViewById(R.id.view_color_layer);
                    CustomTextView trackDuration = itemView.findViewById(R.id.tv_track_duration);

                    colorLayer.setBackground(ContextCompat.getDrawable(this, R.drawable.player_black_60_opacity));
                    trackDuration.setTextColor(ContextCompat.getColor(this, R.color.white));
                }
                break;
            // Shows the buffering bar in place of a hidden, disabled button. It first clears the
            // seek bar if the visible page is not the current track, so no progress from another
            // track remains.
            case 1:
                QueuedTrack currentTrack = AudioPlayer.getInstance().getCurrentTrack();
                QueuedTrack stripTrack = playerStripAdapter.getTracks().get(vpCurrentMusic.getCurrentItem());
                if (stripTrack.getId().compareToIgnoreCase(currentTrack.getId()) != 0) {
                    resetSeekProgress();
                }
                ivPlayPauseCurrent.setEnabled(false);
                ivPlayPauseCurrent.setVisibility(View.INVISIBLE);

                pbBuffering.setVisibility(View.VISIBLE);
                if (playingIndicator != null) {
                    playingIndicator.stopLoading();
                }
                break;
            // Only the seek bar is refreshed; the button and indicator keep their previous state.
            case 2:
                updateSeekProgress(AudioPlayer.getInstance().getCurrentTrack());
                break;
            // Shows the button and starts the indicator with a light overlay and black text; the
            // button's enabled and selected flags are not changed here.
            case 3:
                ivPlayPauseCurrent.setVisibility(View.VISIBLE);
                pbBuffering.setVisibility(View.INVISIBLE);

                if (playingIndicator != null) {
                    playingIndicator.startLoading();
                }
                if (itemView != null) {
                    View colorLayer = itemView.findViewById(R.id.view_color_layer);
                    CustomTextView trackDuration = itemView.findViewById(R.id.tv_track_duration);

                    colorLayer.setBackground(ContextCompat.getDrawable(this, R.drawable.player_white_75_opacity));
                    trackDuration.setTextColor(ContextCompat.getColor(this, R.color.black));

                }

                break;
            // The button is enabled and selected and the indicator keeps running; the page overlay
            // is not changed.
            case 4:
                ivPlayPauseCurrent.setEnabled(true);
                ivPlayPauseCurrent.setVisibility(View.VISIBLE);

                pbBuffering.setVisibility(View.INVISIBLE);
                if (playingIndicator != null) {
                    playingIndicator.startLoading();
                }
                ivPlayPauseCurrent.setSelected(true);
                break;
            // Same controls as code 1, but the seek bar is not reset.
            case 8:
                ivPlayPauseCurrent.setEnabled(false);
                ivPlayPauseCurrent.setVisibility(View.INVISIBLE);

                pbBuffering.setVisibility(View.VISIBLE);
                if (playingIndicator != null) {
                    playingIndicator.stopLoading();
                }
                break;
            // Uses the same stopped look as code -1, then checks the stored error flag.
            case 9:
                ivPlayPauseCurrent.setEnabled(true);
                ivPlayPauseCurrent.setVisibility(View.VISIBLE);

                pbBuffering.setVisibility(View.INVISIBLE);
                if (playingIndicator != null) {
                    playingIndicator.stopLoading();
                }
                ivPlayPauseCurrent.setSelected(false);
                if (itemView != null) {
                    View colorLayer = itemView.findViewById(R.id.view_color_layer);
                    CustomTextView trackDuration = itemView.findViewById(R.id.tv_track_duration);

                    colorLayer.setBackground(ContextCompat.getDrawable(this, R.drawable.player_black_60_opacity));
                    trackDuration.setTextColor(ContextCompat.getColor(this, R.color.white));
                }
                // The message is shown at most once per set flag, and the flag is cleared right
                // after show. The next track is played when the snackbar is dismissed.
                Boolean isErrorCome = Boolean.valueOf(prefUtils.getBoolean("is_error_come"));
                if (isErrorCome) {
                    Snackbar snackbar = Snackbar.make(findViewById(android.R.id.content),
                            getString(R.string.dialog_msg_for_no_usable_content),
                            Snackbar.LENGTH_LONG);
                    snackbar.addCallback(new Snackbar.Callback() {
                        @Override
                        public void onDismissed(Snackbar transientBottomBar, int event) {
                            // Playback moves on only after the snackbar is dismissed, whether it
                            // times out or is swiped away.
                            AudioPlayer.getInstance().playNext(true);
                        }

                        @Override
                        public void onShown(Snackbar transientBottomBar) {

                        }
                    });
                    snackbar.show();
                    prefUtils.setBoolean("is_error_come", false);
                }
                break;
        }
    }

    /**
     * Sets the seek bar from getAddedAt. When the visible page shows the same track id, it also
     * writes the remaining time to the page's duration text as (getPlayedPosition minus progress)
     * / 1000 seconds. Example: 200000 and 50000 give 150 seconds.
     */
    @Override
    public void onTrackPlayNext(@NonNull QueuedTrack currentTrack) {
        long newProgress = currentTrack.getAddedAt();
        if (isValidProgress(newProgress) && pbSeekProgress.getProgress() != newProgress) {
            pbSeekProgress.setProgress((int) newProgress);
        }

        /*Update duration in track strip*/
        if (playerStripAdapter != null) {
            QueuedTrack stripTrack = playerStripAdapter.getTracks().get(vpCurrentMusic.getCurrentItem());
            if (stripTrack.getId().compareToIgnoreCase(currentTrack.getId()) == 0) {
                long duration = (currentTrack.getPlayedPosition() - newProgress) / 1000L;
                View itemView = playerStripAdapter.getViewsByPosition().get(vpCurrentMusic.getCurrentItem());
                if (itemView != null) {
                    CustomTextView trackDuration = itemView.findViewById(R.id.tv_track_duration);
                    trackDuration.setText(CommonUtils.getDurationFromSeconds(duration));
                }
            }
        }
    }

    /**
     * Sets the secondary progress to getIndex × getPlayedPosition / 100. Example: index 40 with
     * 200000 gives 80000, which is applied only if it does not exceed the seek bar maximum.
     */
    @Override
    public void onTrackDeleted(QueuedTrack removedTrack) {
        long newProgress = removedTrack.getIndex() * removedTrack.getPlayedPosition() / 100L;
        if (isValidProgress(newProgress) && pbSeekProgress.getSecondaryProgress() != newProgress) {
            pbSeekProgress.setSecondaryProgress((int) newProgress);
        }
    }

    /**
     * Refreshes the strip adapter, then shows or hides the strip depending on whether the list is
     * empty. The volume keys control the music stream only while tracks are queued; otherwise the
     * default stream is restored.
     */
    @Override
    public void onPlayerStateUpdated(TrackList updatedTrackList) {

        Timber.e("updatedTrackList %d", updatedTrackList.size());
        Timber.e("updatedTrackList player %s", AudioPlayer.getInstance().getTracks());
        Timber.e("updatedTrackList playerStripAdapter %s", AudioPlayer.getInstance().getTracks());

        if (playerStripAdapter == null) return;

        playerStripAdapter.notifyDataSetChanged();

        if (updatedTrackList.size() == 0) {
            updatePlayerStripVisibility(false);
            setVolumeControlStream(AudioManager.USE_DEFAULT_STREAM_TYPE);
        } else {
            updatePlayerStripVisibility(true);
            setVolumeControlStream(AudioManager.STREAM_MUSIC);
        }
    }

    /**
     * Scrolls the pager to the new track. A track not in the strip's list is ignored. When the
     * track actually changed, rather than only moving within the queue, the seek bar is cleared
     * and position updates restart if the player is playing. Then the page state and the strip
     * visibility are refreshed.
     */
    @Override
    public void onTrackChanged(QueuedTrack oldTrack, QueuedTrack newTrack, boolean isTrackIndexRearranged) {
        Timber.e("onCurrentTrackChanged called with newTrack %s and isTrackIndexRearranged %s", newTrack.getName(), isTrackIndexRearranged);

        if (playerStripAdapter == null) {
            return;
        }

        int playingIndex = playerStripAdapter.getTracks().indexOf(newTrack);
        Timber.e("playingIndex %d", playingIndex);

        if (playingIndex == -1) {
            return;
        }

        vpCurrentMusic.setCurrentItem(playingIndex, true /* scroll */);

        // Restart seek progress update.
        if (!isTrackIndexRearranged) {
            resetSeekProgress();
            AudioPlayer player = AudioPlayer.getInstance();
            player.stopSeekPositionUpdates();
            if (player.isPlaying()) {
                player.startSeekPositionUpdates();
            }
        }

        updateStripForTrack(playingIndex);
        updatePlayerStripVisibility(true);
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    /**
     * After a swipe, the button is updated for the newly selected page.
     */
    @Override
    public void onPageSelected(int position) {
        updateStripForTrack(position);
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }

    /**
     * Restarts position updates while playing and stops them otherwise, then applies the given
     * state to the strip.
     */
    @Override
    public void onItemMoved(int to, int state) {
        Timber.e("onPlayerStateChanged");
        AudioPlayer player = AudioPlayer.getInstance();
        if (player.isPlaying()) {
            player.stopSeekPositionUpdates();
            player.startSeekPositionUpdates();
        } else {
            player.stopSeekPositionUpdates();
        }
        updatePlayerStripState(state);
    }

    /**
     * Runs an action that was waiting for a tab fragment. The offline flag is checked first and a
     * pending profile action only when it is not set. If the fragment is not ready, a ready
     * listener does the work later and clears the flag.
     */
    @Override
    public void onFragmentChanged(Fragment fragment, int position) {
        if (isOfflineMode) {
            boolean isFavouriteFragmentPending = fragment instanceof FavouriteFragment && fragment.isAdded();
            if (!isFavouriteFragmentPending) return;
            FavouriteFragment favFragment = (FavouriteFragment) fragment;
            if (favFragment.isReady()) {
                favFragment.selectDownloadsTab();
                isOfflineMode = false;
            } else {
                favFragment.setReadyListener(f -> clearFavouriteFragmentPending(f));
            }
        } else if (profileTabPending) {
            boolean isProfileFragmentPending = fragment instanceof ProfileFragment && fragment.isAdded();
            if (!isProfileFragmentPending) return;
            ProfileFragment profileFragment = (ProfileFragment) fragment;
            if (profileFragment.isViewReady()) {
                profileFragment.openDownloadManager();
                profileTabPending = false;
            } else {
                profileFragment.setReadyListener(f -> clearProfileFragmentPending(f));
            }
        }
    }

    /**
     * After onDestroy has nulled the navigator, the fragment is dropped.
     */
    @Override
    public void onFragmentAttached(Fragment fragment) {
        if (navigator != null) navigator.pushFragment(fragment);
    }

    /**
     * Any fragment other than a visible FilterFragment brings the navigation bar and strip back.
     */
    @Override
    public void onFragmentVisibilityChanged(Fragment fragment, FragmentNavigator.TransactionType visibility) {
        if(isFilterFragmentVisible(fragment)){
            setBottomNavAndStripVisible(false);
        }else {
            setBottomNavAndStripVisible(true);
        }
    }

    /**
     * Public entry point for redrawing the strip from outside; it does nothing before setupPlayer.
     */
    public void refreshPlayerStrip() {
        if(playerStripAdapter != null) {
            playerStripAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Code 10 comes from openAppSettings. The check runs without a dialog so a denial does not
     * start a new system request; if permission is still missing, the settings dialog is shown
     * again.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if (requestCode == 10) {
            if (checkStoragePermission(false)) {
                initMainContent();
            } else {
                showPermissionDialog();

            }
        }
    }

    /**
     * Back presses are handled in a fixed order: the overlay container, then the current tab's
     * fragment stack, then a double-press exit when at most one tab is in the history, and
     * otherwise a return to the previous tab.
     */
    @Override
    public void onBackPressed() {
        FragmentManager fragmentManager = getSupportFragmentManager();

        if (flContainerPlayer.getVisibility() == View.VISIBLE) {
            Fragment playerFragment = fragmentManager.findFragmentById(R.id.fl_container_player);

            // The container is hidden before the pop when only one back-stack entry is left, so
            // the tabs are not left covered by an empty overlay.
            if (fragmentManager.getBackStackEntryCount() == 1) {
                // It's the last fragment, hide the container.
                flContainerPlayer.setVisibility(View.GONE);
            }
            if (playerFragment != null && playerFragment.isAdded()) {
                fragmentManager.popBackStack();
            }
        } else if (!navigator.isRootFragment()) {
            Fragment fragment = fragmentManager.findFragmentById(R.id.fl_container_home);
            if (fragment instanceof SearchFragment) {
                SearchFragment searchFragment = (SearchFragment) fragment;
                // An open suggestion list uses up the back press without popping the search
                // screen.
                if (searchFragment.hideSuggestionsIfShown()) return;
            }
            navigator.popFragment();
        } else if (navigationConfig.isEmpty() || navigationConfig.getSize() == 1) {
            if (backPressedOnce) {
                if (Build.VERSION.SDK_INT >= 21) {
                    finishAndRemoveTask();
                } else {
                    finishAffinity();
                }
            } else {
                backPressedOnce = true;
                showError(getString(R.string.msg_double_back_press_to_exit));
                // A second press within 2000 ms finishes the task; after that the flag is cleared
                // and the count starts over.
                mSafeHandler.postDelayed(() -> resetBackPressed(), 2000L);
            }
        } else if (navigationConfig.getSize() > 1) {
            // The popped index selects a menu item by position, so the menu's order must match the
            // indices pushed in onNavigationItemSelected. showTab then switches the tab directly.
            int index = navigationConfig.pop();
            bnvHome.getMenu().getItem(index).setChecked(true);
            showTab(index);
        } else {
            bnvHome.getMenu().getItem(0).setChecked(true);
            showTab(0);
            navigationConfig.clear();
        }
    }

    /**
     * The theme is applied before setContentView so the layout inflates with it. The navigator
     * receives savedInstanceState so it can restore the tab stacks. The tab count of 4 matches the
     * navigation items.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ThemeApplier.applyTheme(this);
        setContentView(R.layout.activity_main);
        ButterKnife.bind(this);
        navigationConfig = new TabHistory();

        FragmentNavigator.Builder builder = FragmentNavigator.newBuilder(savedInstanceState,
                getSupportFragmentManager(),
                R.id.fl_container_home);
        builder.setTabCount(4);
        builder.setTransactionListener(this);
        navigator = builder.build();

        initMainContent();
        updatePlayerStripVisibility(true);
    }

    /**
     * Removes the player listeners and the layout listener, then releases the navigator and sets
     * it to null so later callbacks skip it. The layout observer is used only while it is still
     * alive.
     */
    @Override
    protected void onDestroy() {
        setPlayerListeners(false);

        bnvHome.setOnNavigationItemSelectedListener(null);

        ViewTreeObserver layoutObserver = llRootMain.getViewTreeObserver();
        if (layoutObserver.isAlive()) {
            layoutObserver.removeOnGlobalLayoutListener(globalLayoutListener);
            globalLayoutListener = null;
        }

        vpCurrentMusic.removeOnPageChangeListener(this);

        if (navigator != null) {
            navigator.release();
            navigator = null;
        }

        super.onDestroy();
    }

    @Subscribe
    @Keep
    public void onNetworkChanged(NetworkChangeEvent networkChangeEvent) {
        if (networkChangeEvent.isNetworkAvailable()) {
            DownloadManager downloadManager = DownloadManager.getInstance();

            // Check whether to download over Wi-Fi only and device connection type.
            boolean only_wifi = PreferenceStore.getInstance().isDownloadOnlyOverWifi();
            if (!downloadManager.getDownloadList().isEmpty() && only_wifi && !networkUtils.isConnectedOnWifi()) {
                showError(getString(R.string.err_not_connected_to_wifi));
            } else {
                downloadManager.retry();
            }
        }
    }

    /**
     * The "from" extra holds a service's simple class name. PlaybackService opens the player.
     * DownloadService opens the download manager at once if a profile fragment is showing;
     * otherwise the flag is set and the profile tab is selected, and onFragmentChanged finishes
     * the job.
     */
    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        Bundle extras = intent.getExtras();
        if (extras != null && extras.containsKey("from")) {
            String from = intent.getStringExtra("from");
            if (from.equalsIgnoreCase(PlaybackService.class.getSimpleName())) {
                openPlayerFragment();
            } else if (from.equalsIgnoreCase(DownloadService.class.getSimpleName())) {
                Fragment fragment = getSupportFragmentManager().findFragmentById(R.id.fl_container_home);
                if (fragment instanceof BaseProfileFragment) {
                    BaseProfileFragment profileFragment = (BaseProfileFragment) fragment;
                    profileFragment.openDownloadManager();
                } else {
                    profileTabPending = true;
                    bnvHome.setSelectedItemId(R.id.navigation_profile);
                }
            }
        }
    }

    /**
     * Code 11 matches checkStoragePermission; granted results rerun the setup and a denial shows
     * the settings dialog.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == 11) {
            if (permissionUtils.checkGrantResults(grantResults)) {
                initMainContent();
            } else {
                showPermissionDialog();
            }
        }
    }

    /**
     * Everything below depends on storage permission. On a miss it returns, and either
     * onRequestPermissionsResult or onActivityResult calls it again later.
     */
    protected void initMainContent() {
        if (!checkStoragePermission(true)) {
            return;
        }
        bnvHome.setOnNavigationItemSelectedListener(this);
        fetchUserPreferences();

        // This fetch repeats on each launch until storeListenedAndFavorites has set the flag.
        if (!prefUtils.getBoolean("is_user_data_got_success_once")) {
            fetchListenedAndFavorites();
        }
        handleDeepLink();
        setupPlayer();

        Intent intent = getIntent();
        // Navigate to tab.
        bnvHome.setSelectedItemId(R.id.navigation_home);
        // Home is selected first so the tab history starts there. Offline mode needs both the
        // extra and a built navigator, and it then moves to the favourites tab.
        isOfflineMode = intent != null && intent.hasExtra("is_offline") && navigator != null;
        if (isOfflineMode) {
            bnvHome.setSelectedItemId(R.id.navigation_favorite);
        }

        // Rechecks the bottom bar's visibility on every layout pass of the root view.
        globalLayoutListener = () -> updateBottomNavVisibility();
        llRootMain.getViewTreeObserver().addOnGlobalLayoutListener(globalLayoutListener);

    }

    /**
     * Saves the navigator's tab stacks so onCreate can restore them.
     */
    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        if (navigator != null) navigator.onSaveInstanceState(outState);
    }

    /**
     * While the player is playing, the position updates stopped in onStop are restarted.
     * Otherwise, on API level 26 and up, if the strip is shown, no notification with id 11 is
     * active and PlaybackService is not running, the player is set up again. An open
     * PlayerFragment is then closed by clicking its cancel button.
     */
    @Override
    public void onStart() {
        super.onStart();
        AudioPlayer player = AudioPlayer.getInstance();
        if (player.isPlaying()) {
            player.stopSeekPositionUpdates();
            player.startSeekPositionUpdates();
        } else if (llCurrentPlayer.getVisibility() == View.VISIBLE
                && Build.VERSION.SDK_INT >= Build.VERSION_CODES.O
                && !isPlayingNotificationShown(this)
                && !isServiceRunning(PlaybackService.class)) {
            // The playback service is gone while the strip is shown; set the player up again.
            setPlayerListeners(false);
            setupPlayer();

            Fragment playerFragment = getSupportFragmentManager().findFragmentById(R.id.fl_container_player);
            if (playerFragment instanceof PlayerFragment && playerFragment.isAdded()
                    && flContainerPlayer.getVisibility() == View.VISIBLE) {
                ((PlayerFragment) playerFragment).ivCancel.performClick();
            }
        }
    }

    /**
     * Stops position updates while the activity is not visible; onStart resumes them.
     */
    @Override
    public void onStop() {
        super.onStop();
        AudioPlayer.getInstance().stopSeekPositionUpdates();
    }

    /**
     * Searches the app's active notifications for one with id 11 and returns true on the first
     * match. getActiveNotifications needs API level 23, and the only caller checks for level 26
     * first.
     */
    public boolean isPlayingNotificationShown(Context context) {
        NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        StatusBarNotification[] notifications = notificationManager.getActiveNotifications();
        boolean flag = false;
        for (StatusBarNotification notification : notifications) {
            if (notification.getId() == 11) {
                flag = true;
                break;
            }
        }
        return flag;
    }

    /**
     * True only while the home item is selected in the bottom navigation.
     */
    public boolean isHomeTabShowing() {
        return bnvHome.getSelectedItemId() == R.id.navigation_home;
    }

    public boolean isPlayerContainerVisible() {
        return flContainerPlayer.getVisibility() == View.VISIBLE;
    }

    /**
     * Does nothing while the overlay is hidden; otherwise issues one back press for each
     * ErrorHandlingFragment the fragment manager holds.
     */
    public void popPlayerFragments() {
        if (!isPlayerContainerVisible()) {
            return;
        }

        for (Fragment fragment : getSupportFragmentManager().getFragments()) {
            if (fragment instanceof ErrorHandlingFragment) {
                onBackPressed();
            }
        }
    }

}
