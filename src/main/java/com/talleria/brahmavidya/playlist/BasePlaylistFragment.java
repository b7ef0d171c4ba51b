/*
 * Shared base for fragments that manage playlists, favourites, listened marks, playback, downloads
 * and sharing for the signed-in user, whose id most requests and local lookups read from
 * PreferenceStore. Most network actions follow one pattern: show the loader, build a request,
 * subscribe a DisposableSubscriber to an ApiManager Flowable and keep it in mCompositeDisposable,
 * then on success update the local DatabaseManager store, send a local broadcast or bus event, and
 * hand the response to an optional Consumer. The add-to-playlist flow keeps state between calls.
 * fetchUserPlaylists rebuilds userPlaylists with a create-new entry at index 0, and the dialog
 * methods set pendingAlbumId and selectedTrackIds. onPositionSelected then adds the album or the
 * tracks to the chosen playlist, or opens the create dialog, whose result follows the same
 * album-or-tracks choice. Playback and download helpers wrap Track objects and pass them to the
 * AudioPlayer and DownloadManager singletons.
 */
package com.talleria.brahmavidya.playlist;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.talleria.brahmavidya.common.activity.AppBaseActivity;
import com.talleria.brahmavidya.db.repository.DatabaseManager;
import com.talleria.brahmavidya.common.event.PlaylistChangedEvent;
import com.talleria.brahmavidya.favorites.adapter.AllPlaylistAdapter;
import com.talleria.brahmavidya.home.activity.MainActivity;
import com.talleria.brahmavidya.listener.OnPositionSelectedListener;
import com.talleria.brahmavidya.model.DownloadableTrack;
import com.talleria.brahmavidya.model.QueuedTrack;
import com.talleria.brahmavidya.player.AudioPlayer;
import com.talleria.brahmavidya.profile.download.DownloadManager;
import com.google.android.gms.tasks.Task;
import com.google.firebase.dynamiclinks.DynamicLink;
import com.google.firebase.dynamiclinks.FirebaseDynamicLinks;
import com.google.firebase.dynamiclinks.ShortDynamicLink;
import com.library.General;
import com.library.api.ApiManager;
import com.library.api.request.home.GetAlbumDataRequest;
import com.library.api.request.home.GetFileAlbumRequest;
import com.library.api.request.home.MarkTrackAsListenRequest;
import com.library.api.request.home.PinUnpinPlaylistFromHomeRequest;
import com.library.api.request.playlist.AddOrRemoveFavouriteRequest;
import com.library.api.request.playlist.AddTrackToPlaylistRequest;
import com.library.api.request.playlist.CreatePlaylistRequest;
import com.library.api.request.playlist.DeletePlaylistRequest;
import com.library.api.request.playlist.GetUserPlaylistRequest;
import com.library.api.request.playlist.UpdatePlaylistRequest;
import com.library.api.request.settings.UpdateUserPreferenceRequest;
import com.library.api.response.base.BaseResponse;
import com.library.api.response.favourite.Track;
import com.library.api.response.home.GetAlbumData;
import com.library.api.response.home.GetAlbumDataResponse;
import com.library.api.response.home.PlayListDetails;
import com.library.api.response.playlist.CreatePlaylistResponse;
import com.library.api.response.playlist.GetUsersPlaylistResponse;
import com.library.api.response.settings.PanelSequence;
import com.library.helper.analytics_helper.AnalyticsHelper;
import com.library.interfaces.Downloadable;
import com.library.ui.base.BaseFragment;
import com.library.ui.widget.CustomButton;
import com.library.ui.widget.CustomEditText;
import com.library.ui.widget.CustomTextView;
import com.library.util.common.Consumer;
import com.library.util.network.NetworkUtils;
import com.library.util.preference.PrefUtils;
import com.library.util.storage.PreferenceStore;
import com.library.util.validation.ValidationUtils;

import io.reactivex.Flowable;
import io.reactivex.subscribers.DisposableSubscriber;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.HttpUrl;

import timber.log.Timber;

import org.baps.akshar_amrutam.R;

/**
 * Implements OnPositionSelectedListener because the add-to-playlist dialog hands this fragment to
 * AllPlaylistAdapter, so row taps come back through onPositionSelected.
 */
public abstract class BasePlaylistFragment extends BaseFragment implements OnPositionSelectedListener {
    /**
     * Rows of the add-to-playlist dialog. fetchUserPlaylists rebuilds it in place with a
     * create-new placeholder at index 0, so list position p is the same as the adapter position p.
     */
    private List<PlayListDetails> userPlaylists;
    private AllPlaylistAdapter playlistAdapter;
    /**
     * Track ids that are added when a playlist row is chosen while pendingAlbumId is empty.
     */
    private List<String> selectedTrackIds;
    /**
     * Selects the add mode: an empty string means the selected tracks are added, and any other
     * value is an album id that gets added as a whole.
     */
    private String pendingAlbumId;
    protected final ValidationUtils validationUtils;
    protected final NetworkUtils networkUtils;
    protected final ApiManager apiManager;
    protected final AnalyticsHelper analyticsHelper;
    protected final PrefUtils prefUtils;
    /**
     * Set in onAttach only when the context implements FragmentHost, and cleared in onDetach.
     */
    protected BasePlaylistFragment.FragmentHost host;
    private final DatabaseManager playlistDao;
    /**
     * Kept so that repeated calls can reuse the dialog, or skip it, while it is showing. Both are
     * dropped in onDestroyView.
     */
    private AlertDialog addToPlaylistDialog, createPlaylistDialog;
    public boolean clickable = true;
    public int selectedPosition = 0;

    /**
     * Dependencies are pulled from the app component at construction, so they exist before the
     * fragment is attached and before any lifecycle callback.
     */
    public BasePlaylistFragment() {
        validationUtils = General.getInstance().getAppComponent().provideValidationUtils();
        networkUtils = General.getInstance().getAppComponent().provideNetworkUtils();
        apiManager = General.getInstance().getAppComponent().provideApiManager();
        analyticsHelper = General.getInstance().getAppComponent().provideAnalyticsHelper();
        prefUtils = General.getInstance().getAppComponent().providePrefUtils();
        General.getInstance().getAppComponent().provideMasterGson();
        // Each fragment gets its own DatabaseManager. Every local favourite, listened-mark and
        // playlist read or write in this class goes through it.
        playlistDao = new DatabaseManager();
        selectedTrackIds = new ArrayList<>();
        userPlaylists = new ArrayList<>();
        // Starts in track mode, so a playlist chosen before any album dialog adds
        // selectedTrackIds.
        pendingAlbumId = "";
    }

    /**
     * Completion handler for shareCustomLink. On success it opens the system share sheet with the
     * short link. On failure it only writes a log line, and the user sees nothing.
     */
    private void handleShortLinkResult(String shareText, Task<ShortDynamicLink> task) {
        if (task.isSuccessful()) {
            Uri shortLink = task.getResult().getShortLink();
            Uri flowchartLink = task.getResult().getPreviewLink();
            Timber.e("Short Link: %s", shortLink);
            Timber.e("FlowChart Link: %s", flowchartLink);
            // Anything thrown while building or starting the share intent is logged and swallowed,
            // so a failed share never crashes the fragment.
            try {
                Intent msg = new Intent();
                msg.setAction(android.content.Intent.ACTION_SEND);
                msg.setType("text/plain");
                msg.putExtra(Intent.EXTRA_SUBJECT, getActivity().getString(R.string.app_name));
                // The share text and the short link fill the two placeholders of
                // share_app_content_format, in that order.
                msg.putExtra(android.content.Intent.EXTRA_TEXT, String.format(getString(R.string.share_app_content_format), shareText, shortLink.toString()));
                getActivity().startActivity(msg);
            } catch (Exception e) {
                Timber.e("Link Not Send: %s", e.getMessage());
                e.printStackTrace();
            }

        } else {
            Timber.e("Error creating short link.");
        }
    }


    /**
     * Cancel button of the create-playlist dialog. It returns early while isClickDisabled()
     * reports true.
     */
    private void onCancelClicked(View view) {
        if (isClickDisabled()) {
            return;
        }

        createPlaylistDialog.dismiss();
    }

    /**
     * Create button of the create-playlist dialog. addSong comes from showCreatePlaylistDialog and
     * decides whether the new playlist is filled right away.
     */
    private void onCreateClicked(CustomEditText etPlaylistName, boolean addSong, View view) {
        if (isClickDisabled()) {
            return;
        }

        // Surrounding spaces are trimmed before validation, so "  Chants " is checked and sent as
        // "Chants". A name made only of spaces becomes empty.
        String playlistName = etPlaylistName.getText().toString().trim();
        if (isValidPlaylistName(playlistName)) {
            createPlaylist(playlistName, addSong);
            // The dialog closes only after validation passes. An invalid name keeps it open and
            // shows the alert from isValidPlaylistName instead.
            createPlaylistDialog.dismiss();
        }
    }

    /**
     * Adds every track of an album to a playlist in one request. The album id is sent in place of
     * a list of track ids.
     */
    private void addAlbumToPlaylist(String playlistId, String albumId) {
        showLoader();
        AddTrackToPlaylistRequest request = new AddTrackToPlaylistRequest();
        request.setPlaylistId(playlistId);
        request.setAlbumId(albumId);
        Flowable<BaseResponse> observable = apiManager.callAddAlbumToPlaylist(request);
        final DisposableSubscriber<BaseResponse> observer = new DisposableSubscriber<BaseResponse>() {
            @Override
            public void onNext(BaseResponse data) {
                hideLoader();
                // The server's message is shown to the user through showError even when the call
                // succeeds.
                showError(data.getMessage());
                // Posted on the shared bus so that screens showing playlists can reload after the
                // change.
                mBus.post(new PlaylistChangedEvent());
            }

            @Override
            public void onError(Throwable e) {
                hideLoader();
                handleError(e);
            }

            @Override
            public void onComplete() {

            }
        };
        observable.subscribeWith(observer);
        // Registered with the fragment's composite disposable, like every other request here, so
        // it can be disposed along with the rest.
        mCompositeDisposable.add(observer);
    }

    /**
     * Queues downloadables and starts the manager only when it is idle. The list must not be
     * empty, because its first element picks the start position.
     */
    private void startDownloads(final List<Downloadable> downloadables) {
        final DownloadManager downloadManager = DownloadManager.getInstance();
        downloadManager.addDownloads(downloadables);
        if (!downloadManager.isDownloading()) {
            // Starts at the first newly added item, found in the manager's own list. If downloads
            // are already running, the new items only wait in the queue.
            downloadManager.startAt(downloadManager.getDownloadList().indexOf(downloadables.get(0)));
        }
    }

    /**
     * Sends an analytics event carrying the new playlist's id and name, right after the server
     * confirms the creation.
     */
    private void logPlaylistCreated(String id, String name) {
        Map<String, String> eventParams = new HashMap<>();
        eventParams.put("playlist_id", id);
        eventParams.put("playlist_name", name);

        analyticsHelper.logAnalyticsEvent("event_playlist_create", eventParams);
    }

    /**
     * Same analytics shape as logPlaylistCreated, under the delete event name. deletePlaylist
     * calls it on success.
     */
    private void logPlaylistDeleted(String id, String name) {
        Map<String, String> eventParams = new HashMap<>();
        eventParams.put("playlist_id", id);
        eventParams.put("playlist_name", name);

        analyticsHelper.logAnalyticsEvent("event_playlist_delete", eventParams);
    }

    /**
     * Creates a playlist on the server. With addSong it then fills the playlist, choosing the
     * album or the tracks by pendingAlbumId in the same way as onPositionSelected.
     */
    private void createPlaylist(final String name, boolean addSong) {
        showLoader();
        CreatePlaylistRequest request = new CreatePlaylistRequest();
        final String userId = PreferenceStore.getInstance().getUserId();
        // Without a stored user id no request is sent. The loader is hidden and nothing else
        // happens, with no message to the user.
        if (!TextUtils.isEmpty(userId)) {
            request.setUserId(userId);
            request.setName(name);
            Flowable<CreatePlaylistResponse> observable = apiManager.callCreatePlaylist(request);
            final DisposableSubscriber<CreatePlaylistResponse> observer = new DisposableSubscriber<CreatePlaylistResponse>() {
                @Override
                public void onNext(CreatePlaylistResponse data) {
                    final PlayListDetails playlist = data.getData();
                    logPlaylistCreated(playlist.getId(), playlist.getName());
                    if (addSong) {
                        // In the add branches the loader stays visible here. addTracksToPlaylist
                        // or addAlbumToPlaylist hides it when its own request finishes.
                        if (TextUtils.isEmpty(pendingAlbumId)) {
                            // A no-op consumer. The user feedback comes from the message and bus
                            // event inside addTracksToPlaylist.
                            addTracksToPlaylist(playlist.getId(), selectedTrackIds, new Consumer<BaseResponse>() {
                                @Override
                                public void accept(BaseResponse data) {

                                }
                            });
                        } else {
                            addAlbumToPlaylist(playlist.getId(), pendingAlbumId);
                        }
                    } else {
                        // When nothing is being added, the creation alone ends the flow, so the
                        // loader is hidden here and listeners are told through the bus.
                        hideLoader();
                        mBus.post(new PlaylistChangedEvent());
                    }
                }

                @Override
                public void onError(Throwable e) {
                    hideLoader();
                    handleError(e);
                }

                @Override
                public void onComplete() {

                }
            };
            observable.subscribeWith(observer);
            mCompositeDisposable.add(observer);
        } else {
            hideLoader();
        }
    }

    /**
     * Stores the given ids for the current user through the DAO's saveFavouriteAlbums.
     */
    protected void saveSelectedTrackIds(List<String> trackIds) {
        playlistDao.saveFavouriteAlbums(PreferenceStore.getInstance().getUserId(), trackIds);
    }

    /**
     * Returns false and shows an alert on failure. An empty name gets its own message, checked
     * before the minimum length taken from the playlist_name_min_length integer resource.
     */
    protected boolean isValidPlaylistName(String name) {
        int minLength = getResources().getInteger(R.integer.playlist_name_min_length);
        if (TextUtils.isEmpty(name)) {
            showAlert(getString(R.string.error_enter_playlist_name));
            return false;
        } else if (validationUtils.isMinLengthNotSatisfied(name, minLength)) {
            showAlert(validationUtils.getMinLengthValidationMsg(R.string.hint_playlist_name, minLength));
            return false;
        }

        return true;
    }

    /**
     * These three checks are local only. They ask the DAO about the current user's stored
     * favourites and make no network call.
     */
    protected boolean isFavouriteTrack(String favouriteId) {
        return playlistDao.isFavouriteTrack(PreferenceStore.getInstance().getUserId(), favouriteId);
    }

    protected boolean isFavouriteAlbum(String favouriteId) {
        return playlistDao.isFavouriteAlbum(PreferenceStore.getInstance().getUserId(), favouriteId);
    }

    protected boolean isFavouritePlaylist(String favouriteId) {
        return playlistDao.isFavouritePlaylist(PreferenceStore.getInstance().getUserId(), favouriteId);
    }

    /**
     * Listened state is read back through the DAO's isFavouriteArtist. markTracksListenedLocally
     * writes it with saveFavouriteArtistTracks.
     */
    protected boolean isTrackListened(String trackId) {
        return playlistDao.isFavouriteArtist(PreferenceStore.getInstance().getUserId(), trackId);
    }

    /**
     * Returns false when the fragment is detached (getActivity() is null) or hosted by any
     * activity other than MainActivity.
     */
    protected boolean isHomeTabShowing() {
        final FragmentActivity activity = getActivity();
        return activity instanceof MainActivity && ((MainActivity) activity).isHomeTabShowing();
    }

    /**
     * Marks one track, or with isPlaylist a whole playlist, as listened on the server. Local state
     * is left to the caller, for example through markTrackListenedLocally.
     */
    protected void markTrackAsListened(String id, boolean isPlaylist, final Consumer<BaseResponse> callback) {
        showLoader();
        MarkTrackAsListenRequest request = new MarkTrackAsListenRequest();
        request.setUserId(PreferenceStore.getInstance().getUserId());
        // Exactly one of the two ids is sent. A playlist id goes with a null track id, and a track
        // id goes with a null playlist id.
        if (isPlaylist) {
            request.setTrackId(null);
            request.setPlaylistId(id);
        } else {
            request.setTrackId(id);
            request.setPlaylistId(null);
        }
        // allTrack goes with the playlist mode: true for a whole playlist, false for a single
        // track.
        request.setAllTrack(isPlaylist);
        Flowable<BaseResponse> observable = apiManager.callMarkTrackAsListen(request);
        final DisposableSubscriber<BaseResponse> observer = new DisposableSubscriber<BaseResponse>() {
            @Override
            public void onNext(BaseResponse data) {
                // onNext does not hide the loader. The callback is expected to do it, while the
                // error path hides it itself.
                if (callback != null) {
                    callback.accept(data);
                }
            }

            @Override
            public void onError(Throwable e) {
                hideLoader();
                handleError(e);
            }

            @Override
            public void onComplete() {

            }
        };
        observable.subscribeWith(observer);
        mCompositeDisposable.add(observer);
    }

    /**
     * Mirror of markTrackAsListened. It builds the same request shape and id rules but calls the
     * not-listened endpoint, and again leaves hiding the loader to the callback on success.
     */
    protected void markTrackAsNotListened(String id, boolean isPlaylist, final Consumer<BaseResponse> callback) {
        showLoader();
        MarkTrackAsListenRequest request = new MarkTrackAsListenRequest();
        request.setUserId(PreferenceStore.getInstance().getUserId());
        if (isPlaylist) {
            request.setTrackId(null);
            request.setPlaylistId(id);
        } else {
            request.setTrackId(id);
            request.setPlaylistId(null);
        }
        request.setAllTrack(isPlaylist);
        Flowable<BaseResponse> observable = apiManager.callMarkTrackAsNotListen(request);
        final DisposableSubscriber<BaseResponse> observer = new DisposableSubscriber<BaseResponse>() {
            @Override
            public void onNext(BaseResponse data) {
                if (callback != null) {
                    callback.accept(data);
                }

            }

            @Override
            public void onError(Throwable e) {
                hideLoader();
                handleError(e);
            }

            @Override
            public void onComplete() {

            }
        };
        observable.subscribeWith(observer);
        mCompositeDisposable.add(observer);
    }

    /**
     * Pins a playlist to the home screen on the server. Like the listened calls, hiding the loader
     * on success is left to the callback.
     */
    protected void pinPlaylistToHome(final PlayListDetails playlistDetails, final Consumer<BaseResponse> callback) {
        showLoader();
        PinUnpinPlaylistFromHomeRequest request = new PinUnpinPlaylistFromHomeRequest();
        request.setUserId(PreferenceStore.getInstance().getUserId());
        request.setPlaylistId(playlistDetails.getId());
        Flowable<BaseResponse> observable = apiManager.callPinPlaylistToHome(request);
        final DisposableSubscriber<BaseResponse> observer = new DisposableSubscriber<BaseResponse>() {
            @Override
            public void onNext(BaseResponse data) {
                // The local save and the panel broadcast are inside the null check, so they run
                // only when a callback is passed.
                if (callback != null) {
                    callback.accept(data);
                    // The callback runs before the playlist is saved locally, so code inside it
                    // still sees the old local state.
                    playlistDao.savePlaylistForUser(playlistDetails, PreferenceStore.getInstance().getUserId());

                    broadcastPanelChanged();
                }

            }

            @Override
            public void onError(Throwable e) {
                hideLoader();
                handleError(e);
            }

            @Override
            public void onComplete() {

            }
        };
        observable.subscribeWith(observer);
        mCompositeDisposable.add(observer);
    }

    /**
     * Removes a favourite on the server, then updates the local store for the types "track" and
     * "playlist", matched without regard to case.
     */
    protected void removeFromFavourites(final String favouriteId, final String type, final Consumer<BaseResponse> callback) {
        showLoader();
        AddOrRemoveFavouriteRequest request = new AddOrRemoveFavouriteRequest();
        request.setUserId(PreferenceStore.getInstance().getUserId());
        request.setFavouriteId(favouriteId);
        request.setType(type);
        Flowable<BaseResponse> observable = apiManager.callRemoveFromFavourite(request);
        final DisposableSubscriber<BaseResponse> observer = new DisposableSubscriber<BaseResponse>() {
            @Override
            public void onNext(BaseResponse data) {
                // The loader is hidden before any local change or callback, so the callback runs
                // with the loader already gone.
                hideLoader();
                if (type.equalsIgnoreCase("track")) {
                    playlistDao.removeFavouriteTrack(PreferenceStore.getInstance().getUserId(), favouriteId);
                    broadcastFavouriteTrackChanged();
                } else if (type.equalsIgnoreCase("playlist")) {
                    // A playlist favourite is removed from both the playlist and album stores,
                    // because addToFavourites saves a playlist favourite as an album.
                    playlistDao.removeFavouritePlaylist(PreferenceStore.getInstance().getUserId(), favouriteId);
                    playlistDao.removeFavouriteAlbum(PreferenceStore.getInstance().getUserId(), favouriteId);

                    broadcastFavouriteAlbumChanged();
                    broadcastPanelChanged();
                }

                // The callback runs for every type, including types that match neither branch and
                // so cause no local change.
                if (callback != null) {
                    callback.accept(data);
                }
            }

            @Override
            public void onError(Throwable e) {
                hideLoader();
                handleError(e);
            }

            @Override
            public void onComplete() {

            }
        };
        observable.subscribeWith(observer);
        mCompositeDisposable.add(observer);
    }

    /**
     * All four broadcasts are in-process LocalBroadcastManager intents. Receivers must register
     * for the exact action string, and getActivity() must be non-null when these are called.
     */
    public void broadcastFavouriteAlbumChanged() {
        LocalBroadcastManager.getInstance(getActivity()).sendBroadcast(
                new Intent("BROADCAST_ACTION_FAVOURITE_ALBUM_DATA_UPDATED"));
    }

    public void broadcastFavouriteTrackChanged() {
        LocalBroadcastManager.getInstance(getActivity()).sendBroadcast(
                new Intent("BROADCAST_ACTION_FAVOURITE_TRACK_DATA_UPDATED"));
    }

    public void broadcastPanelChanged() {
        LocalBroadcastManager.getInstance(getActivity()).sendBroadcast(
                new Intent("BROADCAST_ACTION_PANEL_DATA_UPDATED"));
    }

    public void broadcastSectionChanged() {
        LocalBroadcastManager.getInstance(getActivity()).sendBroadcast(
                new Intent("BROADCAST_ACTION_SECTION_DATA_UPDATED"));
    }

    /**
     * Saves a single track as listened by wrapping it in a one-item list. The effect is the same
     * as calling markTracksListenedLocally with that list.
     */
    protected void markTrackListenedLocally(Track track) {
        List<Track> tracks = new ArrayList<>();
        tracks.add(track);
        playlistDao.saveFavouriteArtistTracks(PreferenceStore.getInstance().getUserId(), tracks);

        // The player is updated too, so tracks already in its queue show the new listened state
        // without a reload.
        AudioPlayer.getInstance().markTracksListened(tracks);
    }

    protected void markTracksListenedLocally(List<Track> tracks) {
        playlistDao.saveFavouriteArtistTracks(PreferenceStore.getInstance().getUserId(), tracks);

        AudioPlayer.getInstance().markTracksListened(tracks);
    }

    /**
     * Delegates to markTracksNotListenedLocally with a one-item list.
     */
    protected void markTrackNotListenedLocally(Track track) {
        List<Track> tracks = new ArrayList<>();
        tracks.add(track);
        markTracksNotListenedLocally(tracks);
    }

    /**
     * Undoes markTracksListenedLocally: the tracks are removed from the same DAO store and marked
     * unlistened in the player.
     */
    protected void markTracksNotListenedLocally(List<Track> tracks) {
        playlistDao.removeFavouriteArtistTracks(PreferenceStore.getInstance().getUserId(), tracks);

        AudioPlayer.getInstance().markTracksUnlistened(tracks);
    }

    /**
     * Builds a shareable deep link for a track or playlist and asks Firebase Dynamic Links to
     * shorten it. The share sheet opens later, from handleShortLinkResult.
     */
    protected void shareCustomLink(String artistName, String trackTitle, String bannerImage, String shareText, String trackId, String source, String type) {
        // OkHttp encodes each query value. For example, trackId "t1", source "p9" and type "track"
        // give a query of ?id=t1&playlist=p9&type=track after the fixed path.
        final HttpUrl httpUrl = new HttpUrl.Builder()
                .scheme("https")
                .host("www.app-site.example")
                .addPathSegments("Downloads/Smartphone-Apps/Audio-App.aspx")
                .addQueryParameter("id", trackId)
                .addQueryParameter("playlist", source)
                .addQueryParameter("type", type)
                .build();

        Timber.e("Custom Link: %s", httpUrl.url().toString());
        FirebaseDynamicLinks dynamicLinks = FirebaseDynamicLinks.getInstance();
        DynamicLink.Builder builder = dynamicLinks.createDynamicLink();
        builder.setLink(Uri.parse(httpUrl.url().toString()));
        // The short link is issued under this prefix, while the long link built above is the
        // target it resolves to.
        builder.setDomainUriPrefix("https://app.links.example");

        // The Android parameters are built with no settings, so the builder's defaults apply.
        DynamicLink.AndroidParameters androidParams = new DynamicLink.AndroidParameters.Builder()
                .build();

        builder.setAndroidParameters(androidParams);

        DynamicLink.IosParameters.Builder iosParams = new DynamicLink.IosParameters.Builder("com.example.audioapp");
        iosParams.setAppStoreId("YOUR_APP_STORE_ID");
        builder.setIosParameters(iosParams.build());

        // These tags give link previews their content: the artist name as title, the track title
        // as description, and bannerImage as the image.
        DynamicLink.SocialMetaTagParameters.Builder analyticsParams = new DynamicLink.SocialMetaTagParameters.Builder();
        analyticsParams.setTitle(artistName);
        analyticsParams.setDescription(trackTitle);
        analyticsParams.setImageUrl(Uri.parse(bannerImage));

        builder.setSocialMetaTagParameters(analyticsParams.build());

        // Invoke Firebase async shortlink generator.
        builder.buildShortDynamicLink().addOnCompleteListener(getActivity(), task -> {
            // The listener is registered against the activity, so the Tasks API scopes it to that
            // activity's lifecycle. The share intent is started only from this callback.
            handleShortLinkResult(shareText, task);
        });
    }

    /**
     * Opens the playlist picker in album mode. After the list loads, picking a playlist adds the
     * whole album albumId.
     */
    protected void showAddToPlaylistDialog(String albumId) {
        showLoader();
        // Set before the fetch, so onPositionSelected sees album mode as soon as the dialog rows
        // can be tapped.
        pendingAlbumId = albumId;
        fetchUserPlaylists(new Consumer<GetUsersPlaylistResponse>() {
            @Override
            public void accept(GetUsersPlaylistResponse response) {
                // Clearing the track ids keeps earlier selections from leaking into this
                // album-mode session.
                selectedTrackIds.clear();
                // If the picker is already on screen, the dialog and adapter are reused and only
                // refreshed, so a second dialog is never stacked.
                if (addToPlaylistDialog != null && addToPlaylistDialog.isShowing()) {
                    playlistAdapter.notifyDataSetChanged();
                    addToPlaylistDialog.show();
                } else {
                    // Otherwise a fresh dialog and adapter are built over userPlaylists, with this
                    // fragment as the row listener.
                    AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
                    View view = getLayoutInflater().inflate(R.layout.dialog_add_to_playlist, null);
                    RecyclerView rvPlaylist = view.findViewById(R.id.rv_playlist);
                    playlistAdapter = new AllPlaylistAdapter(getContext(), userPlaylists, BasePlaylistFragment.this);
                    rvPlaylist.setLayoutManager(new LinearLayoutManager(getContext(), RecyclerView.VERTICAL, false));
                    rvPlaylist.setAdapter(playlistAdapter);

                    builder.setView(view);
                    addToPlaylistDialog = builder.create();
                    // Window features have to be requested before show(). Both the framework and
                    // the AppCompat calls are made to remove the title bar.
                    addToPlaylistDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                    addToPlaylistDialog.supportRequestWindowFeature(Window.FEATURE_NO_TITLE);
                    // This picker may be dismissed by back or an outside tap, unlike the create
                    // dialog.
                    addToPlaylistDialog.setCancelable(true);
                    addToPlaylistDialog.show();
                }

                // The loader from the start of the method is hidden only after the dialog is shown
                // or refreshed.
                hideLoader();
            }

            @Override
            public void error(Throwable throwable) {
                hideLoader();
                handleError(throwable);
            }
        });
    }

    /**
     * Opens or refreshes the picker in track mode with the given ids. deletedPlaylistId, when
     * non-null, is removed from the freshly fetched list before it is shown.
     */
    protected void refreshAddToPlaylistDialog(List<String> selectedTrackIds, final String deletedPlaylistId) {
        showLoader();
        // Iteration runs over this copy while entries are removed from userPlaylists, which avoids
        // a ConcurrentModificationException.
        final List<PlayListDetails> tempPlaylists = new ArrayList<>();
        // Resetting to empty switches onPositionSelected to add tracks instead of an album.
        pendingAlbumId = "";
        fetchUserPlaylists(new Consumer<GetUsersPlaylistResponse>() {
            @Override
            public void accept(GetUsersPlaylistResponse response) {
                // The field holds a copy of the caller's list from an earlier call, so this
                // clear() leaves the caller's list untouched.
                BasePlaylistFragment.this.selectedTrackIds.clear();
                if (addToPlaylistDialog != null && addToPlaylistDialog.isShowing()) {
                    // Entries with a null id, such as the create-new placeholder at index 0, are
                    // never matched, so the placeholder always stays.
                    if (deletedPlaylistId != null) {
                        tempPlaylists.clear();
                        tempPlaylists.addAll(userPlaylists);
                        for (PlayListDetails details : tempPlaylists) {
                            if (details.getId() != null && details.getId().equals(deletedPlaylistId)) {
                                userPlaylists.remove(details);
                            }
                        }
                    }
                    playlistAdapter.notifyDataSetChanged();
                    addToPlaylistDialog.show();
                } else {
                    // Keeps a copy of the caller's list; later changes on either side are not
                    // shared.
                    BasePlaylistFragment.this.selectedTrackIds = new ArrayList<>(selectedTrackIds);
                    if (deletedPlaylistId != null) {
                        tempPlaylists.clear();
                        tempPlaylists.addAll(userPlaylists);
                        // For example, with [create-new, A, B] and deletedPlaylistId equal to A's
                        // id, the list becomes [create-new, B] before the adapter is built.
                        for (PlayListDetails details : tempPlaylists) {
                            if (details.getId() != null && details.getId().equals(deletedPlaylistId)) {
                                userPlaylists.remove(details);
                            }
                        }
                    }

                    AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
                    View view = getLayoutInflater().inflate(R.layout.dialog_add_to_playlist, null);
                    RecyclerView rvPlaylist = view.findViewById(R.id.rv_playlist);
                    playlistAdapter = new AllPlaylistAdapter(getContext(), userPlaylists, BasePlaylistFragment.this);
                    rvPlaylist.setLayoutManager(new LinearLayoutManager(getContext(), RecyclerView.VERTICAL, false));
                    rvPlaylist.setAdapter(playlistAdapter);

                    builder.setView(view);
                    addToPlaylistDialog = builder.create();
                    addToPlaylistDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                    addToPlaylistDialog.supportRequestWindowFeature(Window.FEATURE_NO_TITLE);
                    addToPlaylistDialog.setCancelable(true);
                    addToPlaylistDialog.show();
                }

                hideLoader();
            }

            @Override
            public void error(Throwable throwable) {
                hideLoader();
                handleError(throwable);
            }
        });
    }

    /**
     * Opens the name dialog for a new playlist. addSong is passed through to onCreateClicked and
     * createPlaylist.
     */
    protected void showCreatePlaylistDialog(boolean addSong) {
        // The guard keeps a second create dialog from opening while one is already showing.
        if (createPlaylistDialog == null || !createPlaylistDialog.isShowing()) {
            AlertDialog.Builder addVideoBuilder = new AlertDialog.Builder(getContext());
            View dialogView = getLayoutInflater().inflate(R.layout.dialog_create_rename_playlist, null);
            CustomTextView tvPlaylistPopupTitle = dialogView.findViewById(R.id.tv_playlist_popup_title);
            CustomEditText etPlaylistName = dialogView.findViewById(R.id.et_playlist_name);
            CustomButton btnCancel = dialogView.findViewById(R.id.btn_cancel);
            CustomButton btnCreateRename = dialogView.findViewById(R.id.btn_create);

            tvPlaylistPopupTitle.setText(getString(R.string.title_create_new_playlist));
            btnCancel.setText(getString(R.string.action_cancel));
            btnCreateRename.setText(getString(R.string.action_create));

            // Each button forwards the click to a handler that first checks isClickDisabled().
            btnCancel.setOnClickListener(view -> {
                onCancelClicked(view);
            });
            btnCreateRename.setOnClickListener(view -> {
                onCreateClicked(etPlaylistName, addSong, view);
            });

            addVideoBuilder.setView(dialogView);
            createPlaylistDialog = addVideoBuilder.create();
            createPlaylistDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            createPlaylistDialog.supportRequestWindowFeature(Window.FEATURE_NO_TITLE);
            // Not cancelable, so only the Cancel button, or a valid Create, closes it.
            createPlaylistDialog.setCancelable(false);
            createPlaylistDialog.show();
        }
    }

    /**
     * Unpins a playlist from home on the server. The local removal and panel broadcast happen only
     * when a callback is passed.
     */
    protected void unpinPlaylistFromHome(String favouriteId, final Consumer<BaseResponse> callback) {
        showLoader();
        PinUnpinPlaylistFromHomeRequest request = new PinUnpinPlaylistFromHomeRequest();
        request.setUserId(PreferenceStore.getInstance().getUserId());
        request.setPlaylistId(favouriteId);
        Flowable<BaseResponse> observable = apiManager.callUnpinPlaylistToHome(request);
        final DisposableSubscriber<BaseResponse> observer = new DisposableSubscriber<BaseResponse>() {
            @Override
            public void onNext(BaseResponse data) {
                if (callback != null) {
                    callback.accept(data);
                    // The local entry is removed from the favourite-playlist store through
                    // removeFavouritePlaylist, the same store read by isFavouritePlaylist.
                    playlistDao.removeFavouritePlaylist(PreferenceStore.getInstance().getUserId(), favouriteId);

                    broadcastPanelChanged();
                }

            }

            @Override
            public void onError(Throwable e) {
                hideLoader();
                handleError(e);
            }

            @Override
            public void onComplete() {

            }
        };
        observable.subscribeWith(observer);
        mCompositeDisposable.add(observer);
    }

    /**
     * Sends all user preferences in one request. Hiding the loader on success happens before the
     * callback.
     */
    protected void updateUserPreferences(Boolean isNotification, List<String> trackLanguages, List<PanelSequence> panelSequence,
                                         List<String> autoPlayTrackIds, String autoPlayLanguage, String displayLanguage, final Consumer<BaseResponse> callback) {
        showLoader();
        UpdateUserPreferenceRequest request = new UpdateUserPreferenceRequest();
        request.setUserId(PreferenceStore.getInstance().getUserId());
        request.setNotificationOn(isNotification);
        request.setTrackLanguage(trackLanguages);
        request.setPanelSequences(panelSequence);
        // The parameter names differ from the request fields: autoPlayTrackIds goes to the queue
        // dump, displayLanguage to the lyrics language, and autoPlayLanguage to the track title
        // language.
        request.setQueueDump(autoPlayTrackIds);
        request.setLyricsLanguage(displayLanguage);
        request.setTrackTitleLanguage(autoPlayLanguage);

        Flowable<BaseResponse> observable = apiManager.callUpdateUserPreference(request);
        final DisposableSubscriber<BaseResponse> observer = new DisposableSubscriber<BaseResponse>() {
            @Override
            public void onNext(BaseResponse data) {
                hideLoader();
                if (callback != null) {
                    callback.accept(data);
                }
            }

            @Override
            public void onError(Throwable e) {
                hideLoader();
                handleError(e);
            }

            @Override
            public void onComplete() {

            }
        };
        observable.subscribeWith(observer);
        mCompositeDisposable.add(observer);
    }

    /**
     * Adds a favourite on the server, then saves it locally. track is used only when type is
     * "track"; for playlists only favouriteId is stored.
     */
    protected void addToFavourites(final String favouriteId, final Track track, final String type, final Consumer<BaseResponse> callback) {
        showLoader();
        AddOrRemoveFavouriteRequest request = new AddOrRemoveFavouriteRequest();
        request.setUserId(PreferenceStore.getInstance().getUserId());
        request.setFavouriteId(favouriteId);
        request.setType(type);
        Flowable<BaseResponse> observable = apiManager.callAddToFavourite(request);
        final DisposableSubscriber<BaseResponse> observer = new DisposableSubscriber<BaseResponse>() {
            @Override
            public void onNext(BaseResponse data) {
                hideLoader();
                // Types are matched without regard to case. A type that matches neither branch
                // still gets the callback but causes no local change.
                if (type.equalsIgnoreCase("track")) {
                    playlistDao.saveFavouriteTrack(track, PreferenceStore.getInstance().getUserId());

                    broadcastFavouriteTrackChanged();
                } else if (type.equalsIgnoreCase("playlist")) {
                    // A playlist favourite is saved as an album by id, which is why
                    // removeFromFavourites clears both stores.
                    playlistDao.saveFavouriteAlbum(favouriteId, PreferenceStore.getInstance().getUserId());

                    broadcastFavouriteAlbumChanged();
                }

                if (callback != null) {
                    callback.accept(data);
                }
            }

            @Override
            public void onError(Throwable e) {
                hideLoader();
                handleError(e);
            }

            @Override
            public void onComplete() {

            }
        };
        observable.subscribeWith(observer);
        mCompositeDisposable.add(observer);
    }

    /**
     * Adds the given track ids to a playlist. The parameter shadows the selectedTrackIds field, so
     * callers decide which list is sent.
     */
    public void addTracksToPlaylist(String playlistId, List<String> selectedTrackIds, final Consumer<BaseResponse> callback) {
        showLoader();
        AddTrackToPlaylistRequest request = new AddTrackToPlaylistRequest();
        request.setPlaylistId(playlistId);
        request.setTrackId(selectedTrackIds);
        Flowable<BaseResponse> observable = apiManager.callAddTrackToPlaylist(request);
        final DisposableSubscriber<BaseResponse> observer = new DisposableSubscriber<BaseResponse>() {
            @Override
            public void onNext(BaseResponse data) {
                hideLoader();
                // The bus event and the server message come before the callback, so listeners
                // reload even when the callback is a no-op.
                mBus.post(new PlaylistChangedEvent());
                showError(data.getMessage());
                if (callback != null) {
                    callback.accept(data);
                }
            }

            @Override
            public void onError(Throwable e) {
                hideLoader();
                // This is the only call here that passes failures to callback.error as well as to
                // handleError, in that order.
                if (callback != null) {
                    callback.error(e);
                }

                handleError(e);
            }

            @Override
            public void onComplete() {

            }
        };
        observable.subscribeWith(observer);
        mCompositeDisposable.add(observer);
    }

    /**
     * Plays, pauses or queues one track. A null track only shows the not-available error.
     */
    protected void playTrack(final Track track, @Nullable String source, boolean playNext) {
        if (track == null) {
            showError(getString(R.string.error_tracks_not_available));
        } else {
            // With no source given, the track's album id is used, so source always has a value for
            // the comparison below.
            if (source == null || TextUtils.isEmpty(source)) {
                source = track.getTracksDetails().getAlbumId();
            }

            final AudioPlayer player = AudioPlayer.getInstance();
            // Tapping the track that is already loaded from the same source toggles play and pause
            // instead of queueing it again.
            if (player.getCurrentTrack() != null && player.getCurrentTrack().getId().equals(track.getId())
                    && player.getCurrentTrack().getSource().equals(source)) {
                if (player.isPlaying()) {
                    player.pause();
                } else {
                    player.play();
                }
            } else {
                // playNext marks the track as added by hand and lets the player place it next.
                // Otherwise it is added and played at once.
                final QueuedTrack queuedTrack = new QueuedTrack(track);
                queuedTrack.setAddedManual(playNext);
                queuedTrack.setSource(source);
                player.addTrack(queuedTrack, playNext);
                if (!playNext) {
                    // The position is looked up after adding, because the player decides where the
                    // track goes in its list.
                    final int index = player.getTracks().indexOf(queuedTrack);
                    player.playTrackAt(index);
                    player.play();
                }
            }
        }
    }

    /**
     * Queues a list and starts playing at startIndex. startIndex must be within 0 and
     * tracks.size() - 1, otherwise tracks.get(startIndex) throws.
     */
    protected void playTracks(final List<Track> tracks, int startIndex, @Nullable String source, boolean playNext) {
        if (tracks == null || tracks.isEmpty()) {
            showError(getString(R.string.error_tracks_not_available));
        } else {
            final AudioPlayer player = AudioPlayer.getInstance();
            final List<QueuedTrack> queuedTracks = new ArrayList<>();
            //noinspection Convert2streamapi
            for (Track track : tracks) {
                final QueuedTrack queuedTrack = new QueuedTrack(track);
                queuedTrack.setAddedManual(playNext);
                // Each track gets the shared source when one is given, and otherwise its own album
                // id, so mixed lists keep their origin per track.
                if (source != null && !TextUtils.isEmpty(source)) {
                    queuedTrack.setSource(source);
                } else {
                    queuedTrack.setSource(track.getTracksDetails().getAlbumId());
                }
                queuedTracks.add(queuedTrack);
            }

            // Unlike playTrack, this check compares against the source argument as passed, not the
            // per-track album-id fallback.
            if (player.getCurrentTrack() != null && player.getCurrentTrack().getId().equals(tracks.get(startIndex).getId())
                    && player.getCurrentTrack().getSource().equals(source)) {
                if (player.isPlaying()) {
                    player.pause();
                } else {
                    player.play();
                }
            } else {
                // Unless queued next, the player is stopped before the new tracks are added, so a
                // replaced queue does not keep playing the old track.
                if (!playNext) {
                    player.stop();
                }
                // Only tracks from startIndex onward are added. With five tracks and startIndex 2,
                // tracks 2, 3 and 4 are queued and the first two are skipped.
                for (int i = startIndex; i < queuedTracks.size(); i++) {
                    player.addTrack(queuedTracks.get(i), playNext);
                }

                if (!playNext) {
                    // Playback starts at the wrapped form of tracks[startIndex], found by its
                    // position in the player's list after adding.
                    final QueuedTrack firstTrack = queuedTracks.get(startIndex);
                    final int index = player.getTracks().indexOf(firstTrack);
                    player.playTrackAt(index);
                    player.play();
                }
            }
        }
    }

    /**
     * Row tap from the playlist picker. Position 0 is the create-new placeholder that
     * fetchUserPlaylists puts at the front.
     */
    @Override
    public void onPositionSelected(int position) {
        if (isClickDisabled()) {
            return;
        }

        // The picker is closed before acting, so the create dialog or the loader is not shown over
        // it.
        if (addToPlaylistDialog != null && addToPlaylistDialog.isShowing()) {
            addToPlaylistDialog.dismiss();
        }

        // The create dialog gets addSong true, so the new playlist is filled with the same album
        // or tracks once it is created.
        if (position == 0) {
            showCreatePlaylistDialog(true);
        } else {
            // Same album-or-tracks choice as createPlaylist. With [create-new, A, B], position 2
            // adds to B.
            if (TextUtils.isEmpty(pendingAlbumId)) {
                addTracksToPlaylist(userPlaylists.get(position).getId(), selectedTrackIds, new Consumer<BaseResponse>() {
                    @Override
                    public void accept(BaseResponse data) {

                    }
                });
            } else {
                addAlbumToPlaylist(userPlaylists.get(position).getId(), pendingAlbumId);
            }
        }
    }

    /**
     * Deletes a playlist on the server. On success it logs analytics and calls the callback, and
     * hiding the loader is left to that callback.
     */
    protected void deletePlaylist(final String playlistId, final String playlistName, @Nullable final Consumer<BaseResponse> callback) {
        showLoader();
        DeletePlaylistRequest request = new DeletePlaylistRequest();
        request.setPlaylistId(playlistId);
        request.setUserId(PreferenceStore.getInstance().getUserId());
        Flowable<BaseResponse> observable = apiManager.callDeletePlaylist(request);
        final DisposableSubscriber<BaseResponse> observer = new DisposableSubscriber<BaseResponse>() {
            @Override
            public void onNext(BaseResponse data) {
                // The analytics event is sent before the callback runs, whether or not a callback
                // was passed.
                logPlaylistDeleted(playlistId, playlistName);
                if (callback != null) {
                    callback.accept(data);
                }
            }

            @Override
            public void onError(Throwable e) {
                hideLoader();
                handleError(e);
            }

            @Override
            public void onComplete() {

            }
        };
        observable.subscribeWith(observer);
        mCompositeDisposable.add(observer);
    }

    /**
     * Stores the host only when the attaching context implements FragmentHost.
     */
    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        if (context instanceof BasePlaylistFragment.FragmentHost) {
            // The same host is also written to the activity's playerState field. The cast assumes
            // the activity is an AppBaseActivity.
            host = ((AppBaseActivity) getActivity()).playerState = (BasePlaylistFragment.FragmentHost) context;
        }
    }

    /**
     * The dialogs and adapter belong to the destroyed view, so the references are dropped and the
     * next request builds new ones.
     */
    @Override
    public void onDestroyView() {
        addToPlaylistDialog = null;
        playlistAdapter = null;
        createPlaylistDialog = null;
        super.onDestroyView();
    }

    /**
     * Clears the host after detaching, so no reference to the old activity is kept.
     */
    @Override
    public void onDetach() {
        super.onDetach();
        host = null;
    }

    /**
     * Loads an album's data with its tracks and playlist details for the current user. It never
     * touches the loader and passes failures only to callback.error.
     */
    protected void fetchAlbumData(String albumId, final Consumer<GetAlbumDataResponse> callback) {
        final GetAlbumDataRequest getAlbumDataRequest = new GetAlbumDataRequest();
        getAlbumDataRequest.setUserId(PreferenceStore.getInstance().getUserId());
        getAlbumDataRequest.setPlaylistId(albumId);
        // The limit and offset are sent as 0 together with allTrack true.
        getAlbumDataRequest.setLimit(0L);
        getAlbumDataRequest.setOffset(0L);
        getAlbumDataRequest.setGetPlaylistData(true);
        getAlbumDataRequest.setAllTrack(true);
        getAlbumDataRequest.setBetaEnabled(PreferenceStore.getInstance().isBetaEnabled());

        Flowable<GetAlbumDataResponse> observable = apiManager.callGetAlbumData(getAlbumDataRequest);
        final DisposableSubscriber<GetAlbumDataResponse> observer = new DisposableSubscriber<GetAlbumDataResponse>() {
            @Override
            public void onNext(GetAlbumDataResponse data) {
                if (callback != null) {
                    callback.accept(data);
                }

            }

            @Override
            public void onError(Throwable e) {
                if (callback != null) {
                    callback.error(e);
                }
            }

            @Override
            public void onComplete() {

            }
        };
        observable.subscribeWith(observer);
        mCompositeDisposable.add(observer);
    }

    /**
     * Loads album data from a stored JSON file instead of the album endpoint. As with
     * fetchAlbumData, loader and error handling are left to the caller.
     */
    protected void fetchAlbumFile(String id, final Consumer<GetAlbumData> callback) {
        final GetFileAlbumRequest getFileAlbumRequest = new GetFileAlbumRequest();
        // The file name is the id plus ".json", so id "a12" requests "a12.json" with type "album".
        getFileAlbumRequest.setFileName(id + ".json");
        getFileAlbumRequest.setType("album");
        Flowable<GetAlbumData> observable = apiManager.callGetAlbumFile(getFileAlbumRequest);
        final DisposableSubscriber<GetAlbumData> observer = new DisposableSubscriber<GetAlbumData>() {
            @Override
            public void onNext(GetAlbumData data) {
                if (callback != null) {
                    callback.accept(data);
                }
            }

            @Override
            public void onError(Throwable e) {
                if (callback != null) {
                    callback.error(e);
                }
            }

            @Override
            public void onComplete() {

            }
        };
        observable.subscribeWith(observer);
        mCompositeDisposable.add(observer);
    }

    /**
     * Renames a playlist. On success the loader and any refresh are left to the callback, while a
     * failure reports the error and hides the loader.
     */
    protected void renamePlaylist(String playlistName, String playlistId, final Consumer<BaseResponse> callback) {
        showLoader();
        UpdatePlaylistRequest request = new UpdatePlaylistRequest();
        request.setName(playlistName);
        request.setPlaylistId(playlistId);
        Flowable<BaseResponse> observable = apiManager.callRenamePlaylist(request);
        final DisposableSubscriber<BaseResponse> observer = new DisposableSubscriber<BaseResponse>() {
            @Override
            public void onNext(BaseResponse data) {
                if (callback != null) {
                    callback.accept(data);
                }
            }

            @Override
            public void onError(Throwable e) {
                handleError(e);
                hideLoader();
            }

            @Override
            public void onComplete() {

            }
        };
        observable.subscribeWith(observer);
        mCompositeDisposable.add(observer);
    }

    /**
     * Starts or restarts the download of one track, or tells the user why nothing needs to be
     * done.
     */
    protected void downloadTrack(Track track) {
        if (track == null) {
            showError(getString(R.string.error_tracks_not_available));
        } else {
            final List<Downloadable> trackList = Collections.singletonList(new DownloadableTrack(track));
            final DownloadManager downloadManager = DownloadManager.getInstance();
            final DownloadManager.DownloadCounts counts = downloadManager.countStates(trackList);
            // A failed item always wins: one failed track is retried. If it is already completed
            // the user is told so, and if it is completed or queued it is reported as downloading.
            if (counts.failedCount > 0)
                startDownloads(trackList);
            else if (counts.completedCount == trackList.size())
                showError(getString(R.string.err_album_already_downloaded));
            else if (counts.completedCount + counts.queuedCount == trackList.size())
                showError(getString(R.string.err_album_already_downloading));
            else startDownloads(trackList);
        }
    }

    /**
     * Same rules as downloadTrack, applied to the whole list at once. An empty or null list only
     * shows the not-available error.
     */
    protected void downloadTracks(List<Track> tracks) {
        if (tracks == null || tracks.isEmpty()) {
            showError(getString(R.string.error_tracks_not_available));
        } else {
            final List<Downloadable> trackList = new ArrayList<>();
            //noinspection Convert2streamapi
            for (Track track : tracks) {
                trackList.add(new DownloadableTrack(track));
            }

            final DownloadManager downloadManager = DownloadManager.getInstance();
            final DownloadManager.DownloadCounts counts = downloadManager.countStates(trackList);
            // For example, with three tracks: 1 failed starts them all. 3 completed gives already
            // downloaded. 1 completed and 2 queued gives already downloading. 1 completed, 1
            // queued and 1 untouched starts downloads.
            if (counts.failedCount > 0)
                startDownloads(trackList);
            else if (counts.completedCount == trackList.size())
                showError(getString(R.string.err_album_already_downloaded));
            else if (counts.completedCount + counts.queuedCount == trackList.size())
                showError(getString(R.string.err_album_already_downloading));
            else startDownloads(trackList);
        }
    }

    /**
     * Reads the current user's playlists from the local store. No network call is made.
     */
    protected List<PlayListDetails> getLocalPlaylists() {
        return playlistDao.getPlaylists(PreferenceStore.getInstance().getUserId());
    }

    /**
     * Fetches the user's playlists and rebuilds userPlaylists before calling back. The loader and
     * error display are left to the callback, so the callers here handle both.
     */
    protected void fetchUserPlaylists(final Consumer<GetUsersPlaylistResponse> callback) {
        final PreferenceStore preferenceStore = PreferenceStore.getInstance();
        GetUserPlaylistRequest request = new GetUserPlaylistRequest();
        request.setUserId(preferenceStore.getUserId());
        request.setBetaEnabled(preferenceStore.isBetaEnabled());

        Flowable<GetUsersPlaylistResponse> homeResponseObservable = apiManager.callGetUsersPlaylist(request);
        final DisposableSubscriber<GetUsersPlaylistResponse> observer = new DisposableSubscriber<GetUsersPlaylistResponse>() {
            @Override
            public void onNext(GetUsersPlaylistResponse response) {
                // The list is rebuilt rather than appended to. If the server returns [A, B], the
                // list becomes [create-new, A, B], keeping positions aligned with
                // onPositionSelected.
                userPlaylists.clear();
                userPlaylists.add(new PlayListDetails(getString(R.string.title_create_new_playlist)));
                userPlaylists.addAll(response.getData().getPlaylistData());

                // The callback gets the raw response, but userPlaylists is already updated when it
                // runs.
                if (callback != null) {
                    callback.accept(response);
                }
            }

            @Override
            public void onError(Throwable e) {
                // Failures are only passed on. userPlaylists keeps whatever the last successful
                // fetch left in it.
                if (callback != null) {
                    callback.error(e);
                }
            }

            @Override
            public void onComplete() {

            }
        };

        homeResponseObservable.subscribeWith(observer);
        mCompositeDisposable.add(observer);
    }

    /**
     * All request errors here funnel into the host activity's handler. The activity must be an
     * attached AppBaseActivity.
     */
    protected void handleError(Throwable throwable) {
        final AppBaseActivity activity = (AppBaseActivity) getActivity();
        activity.handleError(throwable);
    }

    /**
     * Unlike the other local writes here, this one passes no user id; the playlist details go to
     * the DAO as they are.
     */
    protected void saveLocalPlaylist(PlayListDetails playlistDetails) {
        playlistDao.savePlaylist(playlistDetails);
    }

    /**
     * Stores the given track ids for the current user through the DAO's saveFavouriteTrackIds.
     */
    protected void saveLocalTrackIds(List<String> selectedTrackIds) {
        playlistDao.saveFavouriteTrackIds(PreferenceStore.getInstance().getUserId(), selectedTrackIds);
    }

    /**
     * Implemented by activities that want to be stored as this fragment's host when it attaches.
     */
    public interface FragmentHost {
        void onFragmentAttached(final Fragment fragment);
    }

}
