/*
 * Shows the tracks of one playlist or album and lets the user play, queue, favourite, share and
 * edit them through two bottom sheets. The tracks are loaded from the API on first view, on swipe
 * refresh and when the network returns. onCreateView reads the newInstance arguments; initViews
 * then wires the adapter and either calls reloadTracks or redraws the list it already holds. Each
 * load refills the shared tracks list, stores playlistDetails and redraws the header. User-created
 * playlists and albums are fetched by different calls, and albums are filtered by the beta flag
 * first. Menu entries carry numeric codes set in buildPlaylistOptions and buildTrackOptions, which
 * onItemSelected and onItemOption switch on, so each code must agree in both places.
 */
package com.talleria.brahmavidya.home.fragment;

import android.content.Context;
import android.content.DialogInterface;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.LinearLayout;

import androidx.annotation.Keep;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.core.content.ContextCompat;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.talleria.brahmavidya.playlist.BasePlaylistFragment;
import com.talleria.brahmavidya.common.dialog.ConfirmDialog;
import com.talleria.brahmavidya.common.event.PlaylistChangedEvent;
import com.talleria.brahmavidya.observer.RunnableDataObserver;
import com.talleria.brahmavidya.home.activity.MainActivity;
import com.talleria.brahmavidya.home.adapter.ParentOptionBottomSheetAdapter;
import com.talleria.brahmavidya.home.adapter.PlayableTrackAdapter;
import com.talleria.brahmavidya.home.adapter.TrackOptionBottomSheetAdapter;
import com.talleria.brahmavidya.listener.OnBottomSheetItemListener;
import com.talleria.brahmavidya.listener.OnTrackActionListener;
import com.talleria.brahmavidya.model.BottomSheetModel;
import com.talleria.brahmavidya.model.QueuedTrack;
import com.talleria.brahmavidya.player.AudioPlayer;
import com.talleria.brahmavidya.player.listener.TrackActionListener;
import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.library.api.NoDataError;
import com.library.api.request.home.AddSharedPlaylistRequest;
import com.library.api.request.playlist.RemoveTrackFromPlaylistRequest;
import com.library.api.response.base.BaseResponse;
import com.library.api.response.favourite.Track;
import com.library.api.response.favourite.TrackDetails;
import com.library.api.response.home.AddSharedPlaylist;
import com.library.api.response.home.AddSharedPlaylistData;
import com.library.api.response.home.AddSharedPlaylistResponse;
import com.library.api.response.home.GetAlbumData;
import com.library.api.response.home.GetAlbumDataResponse;
import com.library.api.response.home.PlayListDetails;
import com.library.api.response.metadata.ContentType;
import com.library.api.response.metadata.MetaDataData;
import com.library.ui.widget.CustomButton;
import com.library.ui.widget.CustomEditText;
import com.library.ui.widget.CustomLinearLayout;
import com.library.ui.widget.CustomTextView;
import com.library.util.common.CommonUtils;
import com.library.util.common.Consumer;
import com.library.util.network.NetworkChangeEvent;
import com.library.util.storage.PreferenceStore;

import java.net.ConnectException;
import java.util.ArrayList;
import java.util.List;

import org.baps.akshar_amrutam.R;

/**
 * Acts as the track row listener, the bottom-sheet item listener, the swipe-refresh listener and
 * an AudioPlayer callback target. One instance therefore receives input from the list, both option
 * sheets, the refresh gesture and the player singleton.
 */
public class PlayListTrackFragment extends BasePlaylistFragment implements OnTrackActionListener, OnBottomSheetItemListener, SwipeRefreshLayout.OnRefreshListener, TrackActionListener {
    @BindView(R.id.iv_back)
    AppCompatImageView ivBack;
    @BindView(R.id.tv_toolbar_title)
    CustomTextView tvToolbarTitle;
    @BindView(R.id.tv_toolbar_description)
    CustomTextView tvToolbarDescription;
    @BindView(R.id.iv_favourite)
    AppCompatImageView ivFavourite;
    @BindView(R.id.iv_download)
    AppCompatImageView ivDownload;
    @BindView(R.id.ll_playlist_details)
    LinearLayout llPlaylistDetails;
    @BindView(R.id.iv_playlist_track_cover)
    AppCompatImageView ivPlaylistTrackCover;
    @BindView(R.id.rv_playlist_track)
    RecyclerView rvPlaylistTrack;
    @BindView(R.id.srl_playlist_tracks)
    SwipeRefreshLayout srlPlaylistTracks;
    @BindView(R.id.nsv_playlist_track)
    NestedScrollView nsvPlaylistTrack;
    @BindView(R.id.ll_empty_view)
    CustomLinearLayout llEmptyView;
    @BindView(R.id.tv_empty_view_title)
    CustomTextView tvEmptyViewTitle;
    @BindView(R.id.tv_empty_view_message)
    CustomTextView tvEmptyViewMessage;
    /**
     * Set in initViews and read by loadAlbumTracks for the beta flag; other methods call
     * PreferenceStore.getInstance() directly.
     */
    private PreferenceStore preferenceStore;
    private Unbinder unbinder;
    /**
     * playlistId picks what is loaded and is the source id passed when playing;
     * addToSharedPlaylist can replace it with the id of the returned playlist. selectedTrackId
     * comes from the arguments and marks the track to flag and scroll to after a load; when it
     * matches no track id, nothing is flagged or scrolled.
     */
    private String playlistId, selectedTrackId;
    private MainActivity mainActivity;
    /**
     * Created only while clickable is true and kept across view recreation, which lets a returning
     * view reattach it without a new request.
     */
    private PlayableTrackAdapter trackAdapter;
    /**
     * Registered on the adapter in initViews and removed in onDestroyView, where it is nulled once
     * unregistered.
     */
    private RecyclerView.AdapterDataObserver adapterObserver;
    /**
     * Mutated in place and never reassigned: each load clears and refills it, and removeTrack
     * shrinks it. It is the list handed to the adapter at construction and to playTracks and
     * downloadTracks.
     */
    private List<Track> tracks = new ArrayList<>();
    /**
     * Each sheet is created only when none is showing, so repeated taps do not stack dialogs; both
     * are nulled in onDestroyView.
     */
    private BottomSheetDialog playlistSheet, trackSheet;
    /**
     * Number of tracks currently listed, set after each load and decremented after a removal.
     * updatePlaylistHeader copies it into playlistDetails, and the edit option checks that copy
     * for zero.
     */
    private int trackCount;
    /**
     * Rebuilt by buildPlaylistOptions and buildTrackOptions before each sheet is shown; the sheet
     * adapters receive these same list objects.
     */
    private List<BottomSheetModel> playlistOptions, trackOptions;
    /**
     * Stays null until a load succeeds. The favourite button, the playlist option handler and the
     * header update all return early while it is null.
     */
    private PlayListDetails playlistDetails = null;
    private AlertDialog renameDialog;
    /**
     * Read from the arguments: true sends reloadTracks to loadPlaylistTracks, false to
     * loadAlbumTracks.
     */
    private boolean isUserCreated;
    /**
     * One ConfirmDialog instance serves both the remove-track and the delete-playlist
     * confirmation; it is created on first use and dismissed in onDestroyView.
     */
    private ConfirmDialog deleteConfirmDialog;
    /**
     * Holds the blocking message shown when album content is not visible to the user or the API
     * reports no data; it is rebuilt only when none is showing.
     */
    private AlertDialog messageDialog;
    {
        // Both option lists are created once per instance and reused, because each build clears
        // and refills them.
        playlistOptions = new ArrayList<>();
        trackOptions = new ArrayList<>();
    }

    /**
     * Helper method to register listener to get player callback
     *
     * @param isRegister boolean indicates if to register or unregister
     */
    private void registerPlayerListener(boolean isRegister) {
        // AudioPlayer is a process-wide singleton, so a registration outlives the view unless
        // undone. initViews registers and onDestroyView unregisters, which keeps one registration
        // per view lifetime.
        AudioPlayer audioPlayer = AudioPlayer.getInstance();
        if (isRegister) {
            audioPlayer.addTrackActionListener(this);
        } else {
            audioPlayer.removeTrackActionListener(this);
        }
    }

    private void setScrollListener() {
        // Stores each vertical scroll offset into selectedPosition so that onResume can scroll
        // back to where the user left the list.
        nsvPlaylistTrack.setOnScrollChangeListener(new View.OnScrollChangeListener() {
            @Override
            public void onScrollChange(View v, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
                selectedPosition = scrollY;
            }
        });
    }

    /**
     * Sends the user id and the shown playlist's id to the add-shared-playlist call. When the
     * response carries a playlist, the screen switches to that playlist's id and reloads.
     */
    private void addToSharedPlaylist() {
        // Hidden again in onNext. The error path goes through hideRefreshIndicator, which hides
        // this same loader because no swipe refresh is running.
        showLoader();
        AddSharedPlaylistRequest request = new AddSharedPlaylistRequest();
        request.setUserId(PreferenceStore.getInstance().getUserId());
        // Needs playlistDetails to be loaded; the favourite button that calls this returns early
        // while it is null.
        request.setPlaylistId(playlistDetails.getId());
        io.reactivex.Flowable<AddSharedPlaylistResponse> single = apiManager.callAddSharedPlaylist(request);
        io.reactivex.subscribers.DisposableSubscriber<AddSharedPlaylistResponse> observer = new io.reactivex.subscribers.DisposableSubscriber<AddSharedPlaylistResponse>() {
            @Override
            public void onNext(AddSharedPlaylistResponse addSharedPlaylistResponse) {
                hideLoader();
                // The server message is shown on every successful response, whether or not a
                // playlist comes back.
                showError(addSharedPlaylistResponse.getMessage());
                AddSharedPlaylistData data = addSharedPlaylistResponse.getData();
                // Without data or a playlist in the response, the screen keeps showing the
                // original playlist.
                if (data == null) {
                    return;
                }
                AddSharedPlaylist addSharedPlaylist = data.getPlaylist();
                if (addSharedPlaylist == null) {
                    return;
                }
                // playlistId now names the returned playlist, and reloadTracks fetches it through
                // the same isUserCreated branch as before.
                playlistId = addSharedPlaylist.getPlaylistId();
                reloadTracks();
            }

            @Override
            public void onError(Throwable e) {
                hideRefreshIndicator();
                handleError(e);
            }

            @Override
            public void onComplete() {

            }
        };
        single.subscribeWith(observer);
        // Adding the subscriber to the composite disposable lets it be disposed along with the
        // other requests held there.
        mCompositeDisposable.add(observer);
    }

    /**
     * Helper method to reload track from api based on userCreated flag
     */
    private void reloadTracks() {
        // isUserCreated is fixed by the arguments, so every reload uses the same endpoint. That
        // covers first view, swipe refresh, network return and the switch to a shared copy.
        if (isUserCreated) {
            loadPlaylistTracks(playlistId);
        } else {
            loadAlbumTracks(playlistId);
        }
    }

    /**
     * Helper method to load tracks list of a user created playlist from API
     *
     * @param id id of playlist
     */
    private void loadPlaylistTracks(String id) {
        // During a swipe refresh the spinner already shows progress, so the full loader is
        // skipped; hideRefreshIndicator later turns off whichever one is active.
        if (!srlPlaylistTracks.isRefreshing()) {
            showLoader();
        }
        fetchAlbumData(id, new Consumer<GetAlbumDataResponse>() {
            @Override
            public void accept(GetAlbumDataResponse response) {
                GetAlbumData playlistData = response.getData();
                // Cleared before refilling so a reload replaces the list rather than appending to
                // it.
                tracks.clear();
                List<Track> responseTrack = playlistData.getTracks();
                int position = -1;
                int size = responseTrack.size();
                // Each track whose id equals selectedTrackId is flagged as opened from a deep
                // link. If several match, all are flagged and position keeps the last index.
                for (int i = 0; i < size; i++) {
                    Track track = responseTrack.get(i);
                    if (track.getId().equals(selectedTrackId)) {
                        track.setFromDeepLink(true);
                        position = i;
                    }
                    tracks.add(track);
                }
                trackCount = tracks.size();
                if (tracks.isEmpty()) {

                }
                if (trackAdapter != null) {
                    // Only non-album playlists switch on colouring by content type. Nothing here
                    // switches it off, so once set it stays on for this adapter.
                    if (!playlistData.getPlaylistData().isAlbum()) {
                        trackAdapter.setColorizeByContentType(true);
                    }
                    trackAdapter.notifyDataSetChanged();
                    // Called after the data change so the adapter's playing position is recomputed
                    // against the refilled list.
                    trackAdapter.updatePlayingPosition();
                }
                hideRefreshIndicator();
                if (position >= 0) {
                    final int selectedPosition = position;
                    // The 100 ms delay gives the RecyclerView time to lay out its rows before
                    // scrollToTrack reads the row's offset.
                    mSafeHandler.postDelayed(() -> scrollToTrack(selectedPosition), 100);
                }

                // The details panel is shown on success even when the list is empty; the error
                // path hides it only when nothing is loaded.
                llPlaylistDetails.setVisibility(View.VISIBLE);
                playlistDetails = playlistData.getPlaylistData();
                if (playlistDetails != null) {
                    // Favourite and pinned state come from local lookups by id and override the
                    // response values before the header is drawn.
                    playlistDetails.setFavourite(isFavouriteAlbum(playlistDetails.getId()));
                    playlistDetails.setIsPinned(isFavouritePlaylist(playlistDetails.getId()));
                }
                updatePlaylistHeader();
            }

            @Override
            public void error(Throwable throwable) {
                hideRefreshIndicator();
                // A failed reload keeps the previously loaded list and header on screen; only a
                // screen with no tracks hides the details panel.
                if (tracks == null || tracks.isEmpty()) {
                    llPlaylistDetails.setVisibility(View.GONE);
                }
                // A ConnectException selects the no-internet placeholder. Other failures show the
                // empty-playlist placeholder when there are no tracks.
                updateEmptyView(throwable instanceof ConnectException);
                handleError(throwable);
            }

            private void scrollToTrack(int position) {
                // The target is the RecyclerView's top inside the scroll content plus the row's
                // top inside the RecyclerView, minus the default margin. For example, 300 + 640 -
                // 16 scrolls to 924, so the row sits just below the top edge. getChildAt takes the
                // list index as a child-view index.
                float y = rvPlaylistTrack.getY() + rvPlaylistTrack.getChildAt(position).getY() - getContext().getResources().getDimension(R.dimen.default_layout_margin_padding);
                nsvPlaylistTrack.smoothScrollTo(0, (int) y);
            }
        });
    }

    /**
     * Loads an album and shows only the content visible to this user. Success and error handling
     * match loadPlaylistTracks, with blocking dialogs added.
     */
    private void loadAlbumTracks(String playlistId) {
        if (!srlPlaylistTracks.isRefreshing()) {
            showLoader();
        }
        fetchAlbumFile(playlistId, new Consumer<GetAlbumData>() {
            @Override
            public void accept(GetAlbumData playlistData) {
                // Cleared before the visibility check, so a hidden album leaves the list empty and
                // the notifyDataSetChanged below shows that.
                tracks.clear();
                boolean betaUser = preferenceStore.isBetaEnabled();
                // When the album's own status is not visible for this user's beta setting, no
                // tracks are shown. A non-cancelable dialog is raised whose only button leaves the
                // screen.
                if (!CommonUtils.isFieldVisibleForUser(betaUser, playlistData.getPlaylistData().getStatus())) {
                    // A new dialog is built only when none is showing, so a second load while it
                    // is up does not stack another one.
                    if (messageDialog == null || !messageDialog.isShowing()) {
                        AlertDialog.Builder builder = new AlertDialog.Builder(requireContext());
                        messageDialog = builder.create();
                        // The no-title feature is requested both on the platform dialog and
                        // through the AppCompat dialog call.
                        messageDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                        messageDialog.supportRequestWindowFeature(Window.FEATURE_NO_TITLE);
                        // Not cancelable, so back presses and outside touches do not dismiss it
                        // and the button is the only way out.
                        messageDialog.setCancelable(false);
                        messageDialog.setButton(DialogInterface.BUTTON_POSITIVE, getString(R.string.action_ok),
                                (dialog, which) -> closeOnConfirm(dialog, which));
                        messageDialog.setMessage(getString(R.string.dialog_msg_for_no_usable_content));
                        messageDialog.show();
                    }
                    if (trackAdapter != null) {
                        trackAdapter.notifyDataSetChanged();
                    }
                    hideRefreshIndicator();
                    // Returns before trackCount, playlistDetails and the header are updated, so
                    // they keep their previous values.
                    return;
                }
                List<Track> responseTrack = playlistData.getTracks();
                int selectedPosition = -1;
                int size = responseTrack.size();
                // Tracks whose status is hidden for the user are skipped, so later positions shift
                // down. With five response tracks where index 1 is hidden, a selected track at
                // response index 3 lands at list position 2.
                for (int i = 0; i < size; i++) {
                    Track track = responseTrack.get(i);
                    if (CommonUtils.isFieldVisibleForUser(betaUser, track.getTracksDetails().getStatus())) {
                        if (track.getId().equals(selectedTrackId)) {
                            track.setFromDeepLink(true);
                            // position within the visible list, which is what the adapter shows
                            selectedPosition = tracks.size();
                        }
                        // The listened flag on each kept track is set from local state, replacing
                        // what the response carried.
                        track.getTracksDetails().setListen(isTrackListened(track.getId()));
                        tracks.add(track);
                    }
                }
                trackCount = tracks.size();
                if (tracks.isEmpty()) {

                }
                if (trackAdapter != null) {
                    PlayListDetails playListDetails = playlistData.getPlaylistData();
                    // Unlike loadPlaylistTracks, this path checks for a null playlist part before
                    // calling isAlbum.
                    if (playListDetails != null && !playListDetails.isAlbum()) {
                        trackAdapter.setColorizeByContentType(true);
                    }
                    trackAdapter.notifyDataSetChanged();
                    trackAdapter.updatePlayingPosition();
                }
                hideRefreshIndicator();
                if (selectedPosition >= 0) {
                    final int position = selectedPosition;
                    mSafeHandler.postDelayed(() -> scrollToTrack(position), 100);
                }

                llPlaylistDetails.setVisibility(View.VISIBLE);
                playlistDetails = playlistData.getPlaylistData();
                if (playlistDetails != null) {
                    playlistDetails.setFavourite(isFavouriteAlbum(playlistDetails.getId()));
                    playlistDetails.setIsPinned(isFavouritePlaylist(playlistDetails.getId()));
                }
                updatePlaylistHeader();
            }

            @Override
            public void error(Throwable throwable) {
                hideRefreshIndicator();
                if (tracks == null || tracks.isEmpty()) {
                    llPlaylistDetails.setVisibility(View.GONE);
                }
                updateEmptyView(throwable instanceof ConnectException);
                // A NoDataError also raises the blocking dialog, using the error's own message;
                // its button leaves the screen like the hidden-content dialog.
                if (throwable instanceof NoDataError) {
                    if (messageDialog == null || !messageDialog.isShowing()) {
                        AlertDialog.Builder builder = new AlertDialog.Builder(requireContext());
                        messageDialog = builder.create();
                        messageDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                        messageDialog.supportRequestWindowFeature(Window.FEATURE_NO_TITLE);
                        messageDialog.setCancelable(false);
                        messageDialog.setButton(DialogInterface.BUTTON_POSITIVE, getString(R.string.action_ok),
                                (dialog, which) -> closeOnNoData(dialog, which));
                        NoDataError error = (NoDataError) throwable;
                        if (error != null) {
                            messageDialog.setMessage(error.getMessage());
                        } else {
                            messageDialog.setMessage(getString(R.string.dialog_msg_for_no_usable_content));
                        }
                        messageDialog.show();
                    }
                }
                handleError(throwable);
            }

            private void closeOnNoData(DialogInterface dialog, int which) {
                // Both dialog buttons reuse the back button's click, which goes through
                // onViewClicked and its isClickDisabled check to the activity's back press.
                ivBack.performClick();
            }

            private void closeOnConfirm(DialogInterface dialog, int which) {
                ivBack.performClick();
            }

            private void scrollToTrack(int position) {
                // Same offset calculation as the scrollToTrack in loadPlaylistTracks.
                float y = rvPlaylistTrack.getY() + rvPlaylistTrack.getChildAt(position).getY() - getContext().getResources().getDimension(R.dimen.default_layout_margin_padding);
                nsvPlaylistTrack.smoothScrollTo(0, (int) y);
            }
        });
    }

    /**
     * Removes the track with this id from the current playlist on the server, then drops the entry
     * at position from the local list. position is the index captured when the confirmation
     * opened.
     */
    private void removeTrack(final String id, final int position) {
        showLoader();
        RemoveTrackFromPlaylistRequest request = new RemoveTrackFromPlaylistRequest();
        request.setPlaylistId(playlistId);
        request.setTrackId(id);
        io.reactivex.Flowable<BaseResponse> single = apiManager.callRemoveTrackFromPlaylist(request);
        io.reactivex.subscribers.DisposableSubscriber<BaseResponse> observer = new io.reactivex.subscribers.DisposableSubscriber<BaseResponse>() {
            @Override
            public void onNext(BaseResponse response) {
                hideLoader();
                showAlert(response.getMessage());
                // Removes by index, not by id, so this relies on the list being unchanged between
                // opening the confirmation and this response.
                tracks.remove(position);
                trackAdapter.notifyDataSetChanged();
                trackCount--;
                // Keeps the toolbar count in step: for example, 12 tracks shows 11 after one
                // removal.
                tvToolbarDescription.setText(getString(R.string.total_tracks, trackCount));
            }

            @Override
            public void onError(Throwable t) {
                // Unlike the shared-playlist call, a failure here hides the loader directly.
                hideLoader();
                handleError(t);
            }

            @Override
            public void onComplete() {

            }
        };
        single.subscribeWith(observer);
        mCompositeDisposable.add(observer);
    }

    /**
     * Helper method to display proper placeholder base on list
     *
     * @param isOffline true when the network is not available
     */
    private void updateEmptyView(final boolean isOffline) {
        // Three outcomes: offline with no tracks shows the no-internet placeholder; any tracks
        // show the list whatever the connectivity; online with no tracks shows the empty-playlist
        // message.
        if (isOffline && (tracks == null || tracks.isEmpty())) {
            rvPlaylistTrack.setVisibility(View.GONE);
            llEmptyView.setVisibility(View.VISIBLE);
            tvEmptyViewTitle.setText(getString(R.string.title_no_internet));
            tvEmptyViewMessage.setText(getString(R.string.message_no_internet));
        } else if (tracks != null && !tracks.isEmpty()) {
            rvPlaylistTrack.setVisibility(View.VISIBLE);
            llEmptyView.setVisibility(View.GONE);
        } else {
            rvPlaylistTrack.setVisibility(View.GONE);
            llEmptyView.setVisibility(View.VISIBLE);
            tvEmptyViewTitle.setText(getString(R.string.title_empty_playlist_track));
            tvEmptyViewMessage.setText(getString(R.string.message_empty_playlist_track));
        }
    }

    private void scrollToTop() {
        // Posted from initViews so it runs after layout and the screen opens at the top.
        nsvPlaylistTrack.scrollTo(0, 0);
    }

    /**
     * Helper method to display blank page with notification, based on current network connection
     */
    private void updateEmptyViewForConnection() {
        // Connectivity is checked at call time, so the placeholder reflects the network as it is
        // when the adapter reports a change.
        boolean isOffline = !networkUtils.isConnected();
        updateEmptyView(isOffline);
    }

    /**
     * Closes the rename dialog without sending a request; ignored while clicks are disabled.
     */
    private void onRenameCancelClick(View v) {
        if (isClickDisabled()) {
            return;
        }
        renameDialog.dismiss();
    }

    private void onRenameConfirmClick(CustomEditText etName, PlayListDetails details, View v) {
        if (isClickDisabled()) {
            return;
        }
        // Leading and trailing spaces are trimmed before validation, so a name of only spaces is
        // validated as empty.
        final String name = etName.getText().toString().trim();
        String id = details.getId();
        // An invalid name leaves the dialog open. A valid one closes it at once without waiting
        // for the server, and the toolbar title changes only when the rename succeeds.
        if (isValidPlaylistName(name)) {
            renamePlaylist(name, id, new Consumer<BaseResponse>() {
                @Override
                public void accept(BaseResponse baseResponse) {
                    tvToolbarTitle.setText(name);
                    showError(baseResponse.getMessage());
                    hideLoader();
                }
            });
            renameDialog.dismiss();
        }
    }

    /**
     * Stores the arguments under the keys that onCreateView reads back; isUserCreated later
     * decides which endpoint reloadTracks uses.
     */
    public static PlayListTrackFragment newInstance(final String id, final String trackId, final String title, final String description, final boolean isUserCreated) {
        final Bundle args = new Bundle();
        args.putString("playlist_album_id", id);
        args.putString("selected_track_id", trackId);
        args.putString("playlist_name", title);
        args.putString("playlist_info", description);
        args.putBoolean("is_user_created_playlist", isUserCreated);
        final PlayListTrackFragment fragment = new PlayListTrackFragment();
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Runs from onActivityCreated, after onCreateView has bound the views and read the arguments.
     */
    protected void initViews() {
        ivBack.setImageResource(R.drawable.ic_back);
        srlPlaylistTracks.setOnRefreshListener(this);
        preferenceStore = PreferenceStore.getInstance();
        // postDelayed defers the reset to the top until after the pending layout pass.
        mSafeHandler.postDelayed(() -> scrollToTop(), 1);
        ivDownload.setImageDrawable(ContextCompat.getDrawable(mainActivity, R.drawable.ic_download));
        // clickable is true only for the first setup, which creates the adapter and loads, then
        // sets it false. A recreated view then reattaches the kept adapter and redraws the kept
        // tracks instead of loading again.
        if (clickable) {
            trackAdapter = new PlayableTrackAdapter(mainActivity, tracks, this);
            trackAdapter.setSourceId(playlistId);
            rvPlaylistTrack.setLayoutManager(new LinearLayoutManager(mainActivity, LinearLayoutManager.VERTICAL, false));
            rvPlaylistTrack.setAdapter(trackAdapter);
        } else {
            rvPlaylistTrack.setLayoutManager(new LinearLayoutManager(mainActivity, LinearLayoutManager.VERTICAL, false));
            trackAdapter.setListener(this);
            rvPlaylistTrack.setAdapter(trackAdapter);
        }
        // Wraps updateEmptyViewForConnection in an adapter data observer, tying the
        // list-or-placeholder choice to the adapter's change notifications.
        adapterObserver = new RunnableDataObserver(() -> {
            updateEmptyViewForConnection();
        });
        trackAdapter.registerAdapterDataObserver(adapterObserver);
        // Paired with the unregister in onDestroyView.
        registerPlayerListener(true);
        if (clickable) {
            clickable = false;
            reloadTracks();
        } else {
            trackAdapter.notifyDataSetChanged();
            updatePlaylistHeader();
        }
    }

    @Override
    public void onTrackPlay(Track track, int position) {
        if (isClickDisabled()) {
            return;
        }
        playTracks(tracks, position, playlistId, false);
    }

    /**
     * Callback of over flow icon from track list
     *
     * @param track    object representing track
     * @param position position of track from list
     */
    @Override
    public void onTrackOption(Track track, int position) {
        if (isClickDisabled()) {
            return;
        }
        // Options are rebuilt for this track before the sheet opens, because the entries depend on
        // its listened, favourite and lyrics state at tap time.
        buildTrackOptions(track);
        showTrackOptionsSheet(track, position);
    }


    /* Overridden methods */
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // initViews needs the bound views and arguments from onCreateView and the host from
        // onAttach, and all of them are available by this point.
        initViews();
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // mainActivity stays null for any other host; initViews and both sheets use it as their
        // Context.
        if (context instanceof MainActivity) {
            mainActivity = (MainActivity) context;
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.fragment_play_list_track, container, false);
        // Binding returns the Unbinder that is released in onDestroyView.
        unbinder = ButterKnife.bind(this, root);

        // Without arguments, playlistId stays null and isUserCreated false, so reloadTracks would
        // request an album with a null id.
        final Bundle args = getArguments();
        if (args != null) {
            playlistId = args.getString("playlist_album_id");
            selectedTrackId = args.getString("selected_track_id");
            String title = args.getString("playlist_name");
            // The title and description from the arguments show at once and are replaced by the
            // loaded details in updatePlaylistHeader.
            tvToolbarTitle.setText(title);
            isUserCreated = args.getBoolean("is_user_created_playlist");
            String description = args.getString("playlist_info");
            tvToolbarDescription.setText(description);
        }
        return root;
    }

    @Override
    public void onDestroyView() {
        // The observer is unregistered first because trackAdapter outlives this view, and the
        // observer's callback touches views that are about to be unbound.
        if (adapterObserver != null) {
            trackAdapter.unregisterAdapterDataObserver(adapterObserver);
            adapterObserver = null;
        }
        // Open dialogs are dismissed so none stays attached after the view is gone.
        if (deleteConfirmDialog != null) {
            deleteConfirmDialog.dismiss();
        }
        if (renameDialog != null) {
            renameDialog.dismiss();
        }
        if (messageDialog != null) {
            messageDialog.dismiss();
        }
        // Detaching the adapter releases the RecyclerView, while the fragment keeps trackAdapter
        // for the next view.
        rvPlaylistTrack.setAdapter(null);
        trackSheet = playlistSheet = null;
        srlPlaylistTracks.setOnRefreshListener(null);
        registerPlayerListener(false);
        super.onDestroyView();
        // Unbinding after super clears the ButterKnife fields, so view fields must not be used
        // once this returns.
        unbinder.unbind();
    }

    /**
     * Receives a notification if there is any network connection change alerts
     */
    @com.squareup.otto.Subscribe
    @Keep
    public void onNetworkChange(NetworkChangeEvent event) {
        // Reloads only when the network is back, the fragment is visible and the home tab is not
        // in front. Otto finds this method by its annotation, and @Keep stops code shrinking from
        // removing it as unused.
        if (event.isNetworkAvailable() && isVisible() && !isHomeTabShowing()) {
            reloadTracks();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        if (nsvPlaylistTrack != null) {
            // Posted so the restore runs after layout. fling(0) stops any running fling before the
            // jump to the saved offset, and the listener is attached only afterwards so later
            // scrolls keep selectedPosition current.
            nsvPlaylistTrack.post(new Runnable() {
                @Override
                public void run() {
                    nsvPlaylistTrack.fling(0);
                    nsvPlaylistTrack.scrollTo(0, selectedPosition);
                    setScrollListener();
                }
            });
        }
    }

    @OnClick({R.id.iv_back, R.id.iv_download, R.id.btn_play_all, R.id.iv_more_horizontal, R.id.iv_favourite})
    public void onViewClicked(View view) {
        // The keyboard is hidden even when the click is then ignored.
        hideKeyBoard(view);
        if (isClickDisabled()) {
            return;
        }
        switch (view.getId()) {
            case R.id.iv_back:
                mainActivity.onBackPressed();
                break;
            case R.id.iv_download:
                // Download and Play All act on the currently loaded list, which is empty until a
                // load succeeds.
                downloadTracks(tracks);
                break;
            case R.id.btn_play_all:
                playTracks(tracks, 0, playlistId, false);
                break;
            case R.id.iv_more_horizontal:
                showPlaylistOptionsSheet();
                break;
            case R.id.iv_favourite:
                // Returns until a load has filled playlistDetails.
                if (playlistDetails == null) {
                    return;
                }
                // For user-created playlists the button saves a copy rather than favouriting.
                // updatePlaylistHeader hides it for the owner and shows the save icon to everyone
                // else.
                if (playlistDetails.isUserCreated()) {
                    addToSharedPlaylist();
                } else {
                    // System playlists toggle favourite state, and the icon and flag change only
                    // after the server confirms.
                    if (playlistDetails.isFavourite()) {
                        removeFromFavourites(playlistDetails.getId(), "playlist", new Consumer<BaseResponse>() {
                            @Override
                            public void accept(BaseResponse baseResponse) {
                                showError(baseResponse.getMessage());
                                ivFavourite.setImageResource(R.drawable.ic_favorite);
                                playlistDetails.setFavourite(false);
                            }
                        });
                    } else {
                        addToFavourites(playlistDetails.getId(), null, "playlist", new Consumer<BaseResponse>() {
                            @Override
                            public void accept(BaseResponse baseResponse) {
                                showError(baseResponse.getMessage());
                                ivFavourite.setImageResource(R.drawable.ic_favorite_fill);
                                playlistDetails.setFavourite(true);
                            }
                        });
                    }
                }
                break;
            default:
                break;
        }
    }

    /**
     * Helper method to show playlist options dialog on view of headre image
     */
    private void showPlaylistOptionsSheet() {
        // A fresh sheet view is inflated on every call; when a sheet is already showing, the new
        // view is discarded.
        final View bottomSheetView = getLayoutInflater().inflate(R.layout.bottom_sheet_playlist_option, null);
        RecyclerView rvOptions = bottomSheetView.findViewById(R.id.rv_playlist_option);
        final LinearLayout llPlaylist = bottomSheetView.findViewById(R.id.ll_playlist_track);
        final AppCompatImageView ivPlaylist = bottomSheetView.findViewById(R.id.iv_playlist_track);
        final CustomTextView tvTitle = bottomSheetView.findViewById(R.id.tv_track_name);
        final CustomTextView tvSubTitle = bottomSheetView.findViewById(R.id.tv_artist_name);

        llPlaylist.setVisibility(View.VISIBLE);
        rvOptions.setLayoutManager(new LinearLayoutManager(mainActivity, LinearLayoutManager.VERTICAL, false));
        // Without loaded details the header and options are not rebuilt, so the sheet lists
        // whatever playlistOptions held from the previous build, which is nothing the first time.
        if (playlistDetails != null) {
            RequestBuilder<Drawable> glide = Glide.with(this)
                    .load(playlistDetails.getImage())
                    .placeholder(R.drawable.ic_placeholder)
                    .transform(new CenterCrop(), new RoundedCorners(getContext().getResources().getDimensionPixelSize(R.dimen
                            .default_radius)));
            glide.into(ivPlaylist);
            tvTitle.setText(playlistDetails.getName());
            tvSubTitle.setText(playlistDetails.getInfo());
            buildPlaylistOptions(playlistDetails);
        }
        // The adapter receives this fragment as its listener, so taps come back to onItemSelected.
        rvOptions.setAdapter(new ParentOptionBottomSheetAdapter(mainActivity, playlistOptions, this));
        if (playlistSheet == null || !playlistSheet.isShowing()) {
            playlistSheet = new BottomSheetDialog(mainActivity);
            playlistSheet.setContentView(bottomSheetView);
            playlistSheet.show();
        }
    }

    /**
     * Callback for item selection from playlist options dialog
     *
     * @param model    object having information about item
     * @param position position of the item in options list
     */
    @Override
    public void onItemSelected(BottomSheetModel model, int position) {
        if (isClickDisabled()) {
            return;
        }
        // The sheet is dismissed before handling so that dialogs or fragments opened by the action
        // do not appear under it.
        if (playlistSheet.isShowing()) {
            playlistSheet.dismiss();
        }
        if (playlistDetails == null) {
            return;
        }
        String id = playlistDetails.getId();
        String title = playlistDetails.getName();
        // Switches on the code stored in each BottomSheetModel by buildPlaylistOptions, not on the
        // row index passed as position.
        switch (model.getPosition()) {
            case 1:
                // Code 1 queues the whole list from the first track; the true flag is what
                // separates it from Play All.
                playTracks(tracks, 0, playlistId, true);
                break;
            case 2:
                showAddToPlaylistDialog(id);
                break;
            case 12:
                host.onFragmentAttached(SearchFragment.newInstance(true, playlistDetails));
                break;
            case 13:
                showRenamePlaylistDialog(playlistDetails);
                break;
            case 14:
                // updatePlaylistHeader copies trackCount into playlistDetails, so an empty
                // playlist cannot be opened for editing.
                if (playlistDetails.getTrackCount() == 0) {
                    showError(getString(R.string.no_tracks_to_edit));
                    return;
                }
                host.onFragmentAttached(EditPlaylistFragment.newInstance(playlistDetails));
                break;
            case 15:
                showDeletePlaylistDialog(playlistDetails);
                break;
            case 16:
                // Code 16 marks the whole playlist as listened on the server, then updates every
                // loaded track locally; code 25 does the reverse.
                markTrackAsListened(id, true, new Consumer<BaseResponse>() {
                    @Override
                    public void accept(BaseResponse baseResponse) {
                        hideLoader();
                        showError(baseResponse.getMessage());
                        markTracksListenedLocally(tracks);
                    }
                });
                break;
            case 25:
                markTrackAsNotListened(id, true, new Consumer<BaseResponse>() {
                    @Override
                    public void accept(BaseResponse baseResponse) {
                        hideLoader();
                        showError(baseResponse.getMessage());
                        markTracksNotListenedLocally(tracks);
                    }
                });
                break;
            case 8:
                pinPlaylistToHome(playlistDetails, new Consumer<BaseResponse>() {
                    @Override
                    public void accept(BaseResponse baseResponse) {
                        hideLoader();
                        showError(baseResponse.getMessage());
                        playlistDetails.setIsPinned(true);
                        // Pinning and unpinning post PlaylistChangedEvent on the bus. The local
                        // pinned flag flips so the next sheet offers the opposite option.
                        mBus.post(new PlaylistChangedEvent());
                    }
                });
                break;
            case 22:
                unpinPlaylistFromHome(id, new Consumer<BaseResponse>() {
                    @Override
                    public void accept(BaseResponse baseResponse) {
                        hideLoader();
                        showError(baseResponse.getMessage());
                        playlistDetails.setIsPinned(false);
                        mBus.post(new PlaylistChangedEvent());
                    }
                });
                break;
            case 7:
                if (!networkUtils.isConnected()) {
                    showError(getString(R.string.error_internet_connection));
                    return;
                }
                // The share type is user_playlist only for the current user's own playlist.
                // Anything else is shared as a system playlist, with a favourite-specific message
                // when it is favourited.
                String type = "system_playlist";
                if (playlistDetails.isUserCreated() && playlistDetails.getCreatedBy().equals(PreferenceStore.getInstance().getUserId())) {
                    type = "user_playlist";
                }
                String message = "";
                if (type.equals("user_playlist")) {
                    message = getResources().getString(R.string.share_message_my_favourite_user_playlist_type_name, playlistDetails.getName());
                } else if (type.equals("system_playlist")) {
                    if (playlistDetails.isFavourite()) {
                        message = getString(R.string.share_message_my_favourite_type_name, getString(R.string.album), title);
                    } else {
                        message = getString(R.string.share_message_type_name, getString(R.string.album), title);
                    }
                }
                shareCustomLink(title, playlistDetails.getInfo(), playlistDetails.getThumbnail(), message, id, "", type);
                break;
            default:
                break;
        }
    }

    @Override
    public void onTrackPlayNext(QueuedTrack track) {
        // Skips the update when the adapter reports no playing row, that is, when
        // getPlayingPosition is below zero.
        if (trackAdapter != null && trackAdapter.getPlayingPosition() >= 0) {
            long position = track.getAddedAt();
            timber.log.Timber.e("onIntervalProgressUpdated seekPosition %d", position);
            // Seconds are the played position minus the added-at value, divided by 1000 with
            // truncation: 95000 and 20000 give 75. Only positive results are sent.
            long remainingTime = (track.getPlayedPosition() - position) / 1000;
            if (remainingTime > 0) {
                Bundle bundle = new Bundle();
                bundle.putLong("remaining_duration_payload", remainingTime);
                // A Bundle payload passed to notifyItemChanged lets the adapter rebind only the
                // remaining time on the playing row.
                trackAdapter.notifyItemChanged(trackAdapter.getPlayingPosition(), bundle);
            }
        }
    }

    /**
     * Callback for item selection from track options dialog
     *
     * @param model          object having information about item
     * @param position       position of the item in options list
     * @param trackPosition position of the track from list on which option is selected
     */
    @Override
    public void onItemOption(BottomSheetModel model, int position, int trackPosition) {
        if (isClickDisabled()) {
            return;
        }
        // trackSheet is set by showTrackOptionsSheet, which opens the sheet whose entries lead
        // here.
        if (trackSheet.isShowing()) {
            trackSheet.dismiss();
        }
        // trackPosition comes from the sheet adapter and indexes tracks as they were when the
        // sheet opened.
        final Track track = tracks.get(trackPosition);
        if (track == null) {
            return;
        }
        final TrackDetails details = track.getTracksDetails();
        if (details == null) {
            return;
        }
        MetaDataData metaDataData = PreferenceStore.getInstance().getMetaData();
        String id = track.getId();
        String source;
        // Holds the single id passed to the add-to-playlist dialog for codes 2 and 20.
        List<String> trackIds = new ArrayList<>();
        trackIds.clear();
        String title = details.getName();
        // Codes match those added by buildTrackOptions, addFavouriteOption and addLyricsOption;
        // the row index passed as position is not used.
        switch (model.getPosition()) {
            case 21:
                // Code 21 plays the whole list starting at this track, while code 1 sends only
                // this track to playTrack with the queue flag.
                playTracks(tracks, trackPosition, playlistId, false);
                break;
            case 1:
                playTrack(track, playlistId, true);
                break;
            case 2:
                trackIds.add(id);
                refreshAddToPlaylistDialog(trackIds, null);
                break;
            case 20:
                trackIds.add(id);
                // Code 20 passes the current playlistId where code 2 passes null.
                // buildTrackOptions offers 20 instead of 2 for the owner's non-album playlists.
                refreshAddToPlaylistDialog(trackIds, playlistId);
                break;
            case 3:
                if (!networkUtils.isConnected()) {
                    showError(getString(R.string.error_internet_connection));
                    return;
                }
                // Opens a new instance of this screen for the track's album, with blank title,
                // description and selected track and isUserCreated false, so it loads through
                // loadAlbumTracks.
                host.onFragmentAttached(newInstance(details.getAlbumId(), "", "", "", false));
                break;
            case 4:
                removeFromFavourites(id, "track", new Consumer<BaseResponse>() {
                    @Override
                    public void accept(BaseResponse baseResponse) {
                        showError(baseResponse.getMessage());
                        details.setFavourite(false);
                        // Favourite changes redraw only this row, once the server confirms.
                        trackAdapter.notifyItemChanged(trackPosition);
                    }
                });
                break;
            case 9:
                addToFavourites(id, track, "track", new Consumer<BaseResponse>() {
                    @Override
                    public void accept(BaseResponse baseResponse) {
                        showError(baseResponse.getMessage());
                        details.setFavourite(true);
                        trackAdapter.notifyItemChanged(trackPosition);
                    }
                });
                break;
            case 5:
                markTrackAsListened(id, false, new Consumer<BaseResponse>() {
                    @Override
                    public void accept(BaseResponse baseResponse) {
                        hideLoader();
                        showError(baseResponse.getMessage());
                        // The mark and unmark callbacks update only this track locally, after the
                        // server confirms.
                        markTrackListenedLocally(track);
                    }
                });
                break;
            case 24:
                markTrackAsNotListened(id, false, new Consumer<BaseResponse>() {
                    @Override
                    public void accept(BaseResponse baseResponse) {
                        hideLoader();
                        showError(baseResponse.getMessage());
                        markTrackNotListenedLocally(track);
                    }
                });
                break;
            case 6:
                downloadTrack(track);
                break;
            case 7:
                if (!networkUtils.isConnected()) {
                    showError(getString(R.string.error_internet_connection));
                    return;
                }
                source = "";
                // The source label is the name of the content type whose id equals the track's. If
                // several match, the last one wins; with no match it stays empty.
                for (ContentType contentType : metaDataData.getContentTypes()) {
                    if (contentType.getId().equals(details.getContentTypeId())) {
                        source = contentType.getName();
                    }
                }
                String message;
                // Favourited tracks are shared with the content-type name, others with the generic
                // track label.
                if (details.isFavourite()) {
                    message = getString(R.string.share_message_my_favourite_type_name, source, title);
                } else {
                    message = getString(R.string.share_message_type_name, getString(R.string.track), title);
                }
                // Reads playlistDetails.getId(), so sharing needs a loaded playlist, which
                // buildTrackOptions also requires.
                shareCustomLink(title, details.getArtist(), details.getThumbnail(), message, id, playlistDetails.getId(), "track");
                break;
            case 19:
                // Code 19 is offered only in the owner's option list.
                showRemoveTrackDialog(trackPosition);
                break;
            case 23:
                host.onFragmentAttached(LyricsFragment.newInstance(id));
                break;
            default:
                break;
        }
    }

    /**
     * Helper method to display dialog to confirm removing of track from playlist
     *
     * @param position position of track from list which needs to be removed
     */
    private void showRemoveTrackDialog(final int position) {
        // Captures the track and its index now; the confirm callback removes by that same index.
        final Track track = tracks.get(position);
        if (track == null || playlistDetails == null) {
            return;
        }
        if (deleteConfirmDialog == null) {
            deleteConfirmDialog = new ConfirmDialog();
        }
        deleteConfirmDialog.show(mainActivity, getString(R.string.msg_remove_from_playlist,
                track.getName(), playlistDetails.getName()), getString(R.string.action_remove),
                getString(R.string.action_cancel), new ConfirmDialog.ConfirmListener() {
                    @Override
                    public void onConfirm() {
                        // The click guard is checked again on confirm because the dialog outlives
                        // the tap that opened it.
                        if (isClickDisabled()) {
                            return;
                        }
                        removeTrack(track.getId(), position);
                    }
                });
    }

    /**
     * Helper method to display dialog for renaming playlist
     *
     * @param details object having information about playlist
     */
    private void showRenamePlaylistDialog(final PlayListDetails details) {
        // A new dialog is built from the current details only when no rename dialog is showing.
        if (renameDialog == null || !renameDialog.isShowing()) {
            AlertDialog.Builder builder = new AlertDialog.Builder(mainActivity);
            final View renamePlaylistView = getLayoutInflater().inflate(R.layout.dialog_create_rename_playlist, null);
            CustomTextView tvTitle = renamePlaylistView.findViewById(R.id.tv_playlist_popup_title);
            final CustomEditText etName = renamePlaylistView.findViewById(R.id.et_playlist_name);
            CustomButton btnCancel = renamePlaylistView.findViewById(R.id.btn_cancel);
            CustomButton btnConfirm = renamePlaylistView.findViewById(R.id.btn_create);

            tvTitle.setText(getString(R.string.title_rename_playlist));
            btnCancel.setText(getString(R.string.action_cancel));
            btnConfirm.setText(getString(R.string.action_rename));
            etName.setText(details.getName());
            // Places the cursor after the current name.
            etName.setSelection(details.getName().length());
            btnCancel.setOnClickListener(v -> onRenameCancelClick(v));
            btnConfirm.setOnClickListener(v -> onRenameConfirmClick(etName, details, v));
            builder.setView(renamePlaylistView);
            renameDialog = builder.create();
            renameDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            renameDialog.supportRequestWindowFeature(Window.FEATURE_NO_TITLE);
            // Not cancelable, so only the cancel or rename button closes it.
            renameDialog.setCancelable(false);
            renameDialog.show();
        }
    }

    /**
     * Helper method to dismiss progress bar
     */
    private void hideRefreshIndicator() {
        // Turns off exactly one progress indicator, matching the load methods, which show the
        // loader only when no swipe refresh is running.
        if (srlPlaylistTracks.isRefreshing()) {
            srlPlaylistTracks.setRefreshing(false);
        } else {
            hideLoader();
        }
    }

    /**
     * Overridden callback for swipe to refresh
     */
    @Override
    public void onRefresh() {
        // Swipe refresh reloads through the same path as the first load, and the spinner stays up
        // until hideRefreshIndicator.
        reloadTracks();
    }

    @Override
    public void onTrackDeleted(QueuedTrack track) {

    }

    /**
     * Helper method to build playlist options for the bottom sheet
     *
     * @param details object having details about playlist
     */
    private void buildPlaylistOptions(final PlayListDetails details) {
        // The owner of a user-created playlist gets add track, queue, rename, edit, delete and
        // share (codes 12, 1, 13, 14, 15, 7). Another user's playlist gets add to playlist, queue
        // and the mark-all pair (2, 1, 16, 25), with no share.
        playlistOptions.clear();
        if (details.isUserCreated()) {
            final PreferenceStore preferenceStore = PreferenceStore.getInstance();
            if (details.getCreatedBy().equals(preferenceStore.getUserId())) {
                playlistOptions.add(new BottomSheetModel(R.drawable.ic_add, getString(R.string.action_add_track),
                        12));
                playlistOptions.add(new BottomSheetModel(R.drawable.ic_queue, getString(R.string.action_add_to_queue),
                        1));
                playlistOptions.add(new BottomSheetModel(R.drawable.ic_rename_playlist, getString(R.string.action_rename_playlist),
                        13));
                playlistOptions.add(new BottomSheetModel(R.drawable.ic_edit, getString(R.string.action_edit),
                        14));
                playlistOptions.add(new BottomSheetModel(R.drawable.ic_delete, getString(R.string.action_delete_playlist),
                        15));
                playlistOptions.add(new BottomSheetModel(R.drawable.ic_share, getString(R.string.action_share),
                        7));
            } else {
                playlistOptions.add(new BottomSheetModel(R.drawable.ic_playlist, getString(R.string.action_add_to_playlist),
                        2));
                playlistOptions.add(new BottomSheetModel(R.drawable.ic_queue, getString(R.string.action_add_to_queue),
                        1));
                playlistOptions.add(new BottomSheetModel(R.drawable.ic_mark_all, getString(R.string.action_mark_all_as_listen),
                        16));
                playlistOptions.add(new BottomSheetModel(R.drawable.ic_unmark_all, getString(R.string.action_unmark_all_as_listen),
                        25));
            }
        } else {
            // System playlists get 2, 1, the mark-all pair 16 and 25, and share 7. Only favourited
            // ones also get a pin option: 22 when already pinned, 8 otherwise.
            if (details.isFavourite()) {
                playlistOptions.add(new BottomSheetModel(R.drawable.ic_playlist, getString(R.string.action_add_to_playlist),
                        2));
                playlistOptions.add(new BottomSheetModel(R.drawable.ic_queue, getString(R.string.action_add_to_queue),
                        1));
                if (details.isPinned()) {
                    playlistOptions.add(new BottomSheetModel(R.drawable.ic_pin_to_home, getString(R.string.action_unpin_from_home),
                            22));
                } else {
                    playlistOptions.add(new BottomSheetModel(R.drawable.ic_pin_to_home, getString(R.string.action_pin_to_home),
                            8));
                }
                playlistOptions.add(new BottomSheetModel(R.drawable.ic_mark_all, getString(R.string.action_mark_all_as_listen),
                        16));
                playlistOptions.add(new BottomSheetModel(R.drawable.ic_unmark_all, getString(R.string.action_unmark_all_as_listen),
                        25));
                playlistOptions.add(new BottomSheetModel(R.drawable.ic_share, getString(R.string.action_share),
                        7));
            } else {
                playlistOptions.add(new BottomSheetModel(R.drawable.ic_playlist, getString(R.string.action_add_to_playlist),
                        2));
                playlistOptions.add(new BottomSheetModel(R.drawable.ic_queue, getString(R.string.action_add_to_queue),
                        1));
                playlistOptions.add(new BottomSheetModel(R.drawable.ic_mark_all, getString(R.string.action_mark_all_as_listen),
                        16));
                playlistOptions.add(new BottomSheetModel(R.drawable.ic_unmark_all, getString(R.string.action_unmark_all_as_listen),
                        25));
                playlistOptions.add(new BottomSheetModel(R.drawable.ic_share, getString(R.string.action_share),
                        7));
            }
        }
    }

    /**
     * Helper method to build track options as per type
     *
     * @param track object having details about track
     */
    private void buildTrackOptions(final Track track) {
        // Cleared first, so a track without details leaves an empty option list and the sheet
        // opens with no entries.
        trackOptions.clear();
        final TrackDetails details = track.getTracksDetails();
        if (details == null) {
            return;
        }
        // Needs playlistDetails to be loaded. The owner of a user-created playlist gets play now,
        // queue, one add-to-playlist variant, remove, go to album, the listened toggle, favourite,
        // optional lyrics, download and share.
        if (playlistDetails.isUserCreated() && playlistDetails.getCreatedBy().equals(PreferenceStore.getInstance().getUserId())) {
            trackOptions.add(new BottomSheetModel(R.drawable.ic_play, getString(R.string.action_play_now),
                    21));
            trackOptions.add(new BottomSheetModel(R.drawable.ic_queue, getString(R.string.action_add_to_queue),
                    1));
            // In the owner's list, an album offers code 2 and any other playlist offers code 20.
            if (playlistDetails.isAlbum()) {
                trackOptions.add(new BottomSheetModel(R.drawable.ic_playlist, getString(R.string.action_add_to_playlist),
                        2));
            } else {
                trackOptions.add(new BottomSheetModel(R.drawable.ic_playlist, getString(R.string.action_add_to_other_playlist),
                        20));
            }
            trackOptions.add(new BottomSheetModel(R.drawable.ic_delete, getString(R.string.action_remove_from_playlist),
                    19));
            trackOptions.add(new BottomSheetModel(R.drawable.ic_album, getString(R.string.action_go_to_album),
                    3));
            // The listened toggle offers unmark (24) when the track is already listened and mark
            // (5) otherwise.
            if (isTrackListened(details.getId())) {
                trackOptions.add(new BottomSheetModel(R.drawable.ic_unmark_all, getString(R.string.action_unmark_as_listen),
                        24));
            } else {
                trackOptions.add(new BottomSheetModel(R.drawable.ic_check, getString(R.string.action_mark_as_listen),
                        5));
            }
            addFavouriteOption(isFavouriteTrack(details.getId()));
            addLyricsOption(details.isShouldDisplayLyrics());
            trackOptions.add(new BottomSheetModel(R.drawable.ic_download, getString(R.string.action_download),
                    6));
            trackOptions.add(new BottomSheetModel(R.drawable.ic_share, getString(R.string.action_share),
                    7));
        } else {
            // Everyone else gets play now, queue and add to playlist, plus go to album only when
            // this screen is not an album. Favourite then comes before the listened toggle, the
            // reverse of the owner's order.
            trackOptions.add(new BottomSheetModel(R.drawable.ic_play, getString(R.string.action_play_now),
                    21));
            trackOptions.add(new BottomSheetModel(R.drawable.ic_queue, getString(R.string.action_add_to_queue),
                    1));
            trackOptions.add(new BottomSheetModel(R.drawable.ic_playlist, getString(R.string.action_add_to_playlist),
                    2));
            if (!(playlistDetails.isAlbum())) {
                trackOptions.add(new BottomSheetModel(R.drawable.ic_album, getString(R.string.action_go_to_album),
                        3));
            }
            addFavouriteOption(isFavouriteTrack(details.getId()));
            if (isTrackListened(details.getId())) {
                trackOptions.add(new BottomSheetModel(R.drawable.ic_unmark_all, getString(R.string.action_unmark_as_listen),
                        24));
            } else {
                trackOptions.add(new BottomSheetModel(R.drawable.ic_check, getString(R.string.action_mark_as_listen),
                        5));
            }
            addLyricsOption(details.isShouldDisplayLyrics());
            trackOptions.add(new BottomSheetModel(R.drawable.ic_download, getString(R.string.action_download),
                    6));
            trackOptions.add(new BottomSheetModel(R.drawable.ic_share, getString(R.string.action_share),
                    7));
        }
    }

    /**
     * Helper method to display track option dialog, if not displayed
     *
     * @param track    object having details about track
     * @param position position of the track
     */
    private void showTrackOptionsSheet(Track track, int position) {
        // The sheet view is inflated fresh each time and discarded if a sheet is already showing.
        View bottomSheetView = getLayoutInflater().inflate(R.layout.bottom_sheet_playlist_option, null);
        RecyclerView rvOptions = bottomSheetView.findViewById(R.id.rv_playlist_option);
        final LinearLayout llPlaylist = bottomSheetView.findViewById(R.id.ll_playlist_track);
        final AppCompatImageView ivPlaylist = bottomSheetView.findViewById(R.id.iv_playlist_track);
        final CustomTextView tvTitle = bottomSheetView.findViewById(R.id.tv_track_name);
        final CustomTextView tvSubTitle = bottomSheetView.findViewById(R.id.tv_artist_name);

        llPlaylist.setVisibility(View.VISIBLE);
        rvOptions.setLayoutManager(new LinearLayoutManager(mainActivity, LinearLayoutManager.VERTICAL, false));
        if (track != null) {
            RequestBuilder<Drawable> glide = Glide.with(this)
                    .load(track.getImage())
                    .placeholder(R.drawable.ic_placeholder)
                    .transform(new CenterCrop(), new RoundedCorners(getContext().getResources().getDimensionPixelSize(R.dimen
                            .default_radius)));
            glide.into(ivPlaylist);
            tvTitle.setText(track.getName());
            tvSubTitle.setText(track.getInfo());
        }
        // The track's list position goes into the adapter so that onItemOption receives it as
        // trackPosition.
        rvOptions.setAdapter(new TrackOptionBottomSheetAdapter(mainActivity, trackOptions, position, this));

        if (trackSheet == null || !trackSheet.isShowing()) {
            trackSheet = new BottomSheetDialog(mainActivity);
            trackSheet.setContentView(bottomSheetView);
            trackSheet.show();
        }
    }

    private void addFavouriteOption(final boolean isFavourite) {
        // Both entries use the same icon; code 4 removes and code 9 adds, matching the cases in
        // onItemOption.
        if (isFavourite) {
            trackOptions.add(new BottomSheetModel(R.drawable.ic_favorite, getString(R.string.action_remove_from_favourite),
                    4));
        } else {
            trackOptions.add(new BottomSheetModel(R.drawable.ic_favorite, getString(R.string.action_add_to_favourite),
                    9));
        }
    }

    private void addLyricsOption(final boolean isDisplayLyrics) {
        // Lyrics (23) are listed only when the track's details allow them.
        if (isDisplayLyrics) {
            trackOptions.add(new BottomSheetModel(R.drawable.ic_lyrics, getString(R.string.action_lyrics), 23));
        }
    }

    /**
     * Helper method to display update UI to display playlist details pertaining to playlist
     */
    private void updatePlaylistHeader() {
        // Does nothing until details are loaded, which leaves the argument title and description
        // on screen.
        if (playlistDetails == null) {
            return;
        }
        // trackCount is written into the details before saveLocalPlaylist receives them, so they
        // carry the count from the latest load.
        playlistDetails.setTrackCount(trackCount);
        saveLocalPlaylist(playlistDetails);
        llPlaylistDetails.setVisibility(View.VISIBLE);
        tvToolbarTitle.setText(playlistDetails.getName());
        tvToolbarDescription.setText(getString(R.string.total_tracks, trackCount));
        RequestBuilder<Drawable> glide = Glide.with(this)
                .load(playlistDetails.getImage())
                .placeholder(R.drawable.ic_placeholder)
                .transform(new CenterCrop(), new RoundedCorners(
                        getContext().getResources().getDimensionPixelSize(R.dimen.child_playlist_image_radius)));
        glide.into(ivPlaylistTrackCover);
        // The favourite button has three looks. It is invisible but still takes its space for the
        // owner's own playlist, shows a save icon for another user's playlist, and shows a filled
        // or outline heart for system playlists by favourite state.
        if (playlistDetails.isUserCreated()) {
            if (playlistDetails.getCreatedBy().equals(PreferenceStore.getInstance().getUserId())) {
                ivFavourite.setVisibility(View.INVISIBLE);
            } else {
                ivFavourite.setVisibility(View.VISIBLE);
                ivFavourite.setImageResource(R.drawable.ic_save);
            }
        } else {
            ivFavourite.setVisibility(View.VISIBLE);
            if (playlistDetails.isFavourite()) {
                ivFavourite.setImageResource(R.drawable.ic_favorite_fill);
            } else {
                ivFavourite.setImageResource(R.drawable.ic_favorite);
            }
        }
    }

    /**
     * Helper method to display confirmation box before deleting playlist
     *
     * @param playlist object having details about playlist
     */
    private void showDeletePlaylistDialog(final PlayListDetails playlist) {
        if (deleteConfirmDialog == null) {
            deleteConfirmDialog = new ConfirmDialog();
        }
        // On confirm the playlist is deleted on the server; once that succeeds, the screen leaves
        // through the activity's back press.
        deleteConfirmDialog.show(mainActivity, getString(R.string.msg_delete_playlist,
                playlist.getName()), getString(R.string.action_remove),
                getString(R.string.action_cancel), new ConfirmDialog.ConfirmListener() {
                    @Override
                    public void onConfirm() {
                        // Checked again at confirm time, since the dialog stays open after the tap
                        // that opened it.
                        if (isClickDisabled()) {
                            return;
                        }
                        deletePlaylist(playlist.getId(), playlist.getName(), new Consumer<BaseResponse>() {
                            @Override
                            public void accept(BaseResponse baseResponse) {
                                showError(baseResponse.getMessage());
                                hideLoader();
                                mainActivity.onBackPressed();
                            }
                        });
                    }
                });
    }
}
