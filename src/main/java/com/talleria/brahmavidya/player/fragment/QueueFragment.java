/*
 * Shows the audio player's current queue in a list, with a toolbar, an empty-state panel and two
 * bottom-sheet menus: one for the whole queue and one for a single track. onCreateView binds the
 * views, and onActivityCreated then builds a QueueAdapter over the AudioPlayer singleton's track
 * list. It also registers an observer that switches between the list and the empty panel, and
 * subscribes this fragment to the player's state, buffering and event callbacks. onDestroyView
 * undoes each of these steps. Each menu entry carries an integer code, and onItemSelected or
 * onItemOption switch on that code, so a new entry needs both a build line and a matching case.
 */
package com.talleria.brahmavidya.player.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.talleria.brahmavidya.listener.OnBottomSheetItemListener;
import com.talleria.brahmavidya.core.callback.ValueCallback;
import com.talleria.brahmavidya.home.activity.MainActivity;
import com.talleria.brahmavidya.home.adapter.ParentOptionBottomSheetAdapter;
import com.talleria.brahmavidya.home.adapter.TrackOptionBottomSheetAdapter;
import com.talleria.brahmavidya.home.fragment.LyricsFragment;
import com.talleria.brahmavidya.home.fragment.PlayListTrackFragment;
import com.talleria.brahmavidya.model.BottomSheetModel;
import com.talleria.brahmavidya.model.QueuedTrack;
import com.talleria.brahmavidya.player.AudioPlayer;
import com.talleria.brahmavidya.player.TrackList;
import com.talleria.brahmavidya.player.adapter.QueueAdapter;
import com.talleria.brahmavidya.player.listener.PlayerEventListener;
import com.talleria.brahmavidya.player.listener.PlayerStateListener;
import com.talleria.brahmavidya.player.listener.QueueActionListener;
import com.talleria.brahmavidya.player.listener.TrackActionListener;
import com.talleria.brahmavidya.common.dialog.ConfirmDialog;
import com.talleria.brahmavidya.observer.RunnableDataObserver;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.library.api.response.base.BaseResponse;
import com.library.api.response.favourite.Track;
import com.library.api.response.favourite.TrackDetails;
import com.library.api.response.metadata.ContentType;
import com.library.api.response.metadata.MetaDataData;
import com.library.ui.widget.CustomLinearLayout;
import com.library.ui.widget.CustomTextView;
import com.library.util.common.CommonUtils;
import com.library.util.common.Consumer;
import com.library.util.storage.PreferenceStore;

import java.util.ArrayList;
import java.util.List;

import org.baps.akshar_amrutam.R;

/**
 * Queue Fragment
 */
public class QueueFragment extends ErrorHandlingFragment implements QueueActionListener, OnBottomSheetItemListener, PlayerStateListener, TrackActionListener, PlayerEventListener {

    /**
     * Returned by the bind call in onCreateView and released last in onDestroyView, after which
     * the bound view fields are null.
     */
    private Unbinder unbinder;

    @BindView(R.id.toolbar_with_left_icon)
    Toolbar toolbarWithLeftIcon;
    @BindView(R.id.iv_back)
    AppCompatImageView ivBack;
    @BindView(R.id.tv_toolbar_title)
    CustomTextView tvToolbarTitle;
    @BindView(R.id.toolbar_settings)
    Toolbar toolbarSettings;
    @BindView(R.id.rv_queue)
    RecyclerView rvQueue;
    @BindView(R.id.ll_empty_view)
    CustomLinearLayout llEmptyView;
    @BindView(R.id.tv_empty_view_title)
    CustomTextView tvEmptyViewTitle;
    @BindView(R.id.tv_empty_view_message)
    CustomTextView tvEmptyViewMessage;
    @BindView(R.id.iv_toolbar_right)
    AppCompatImageView ivToolbarRight;

    /**
     * Both sheets are kept so that the show methods can avoid opening a second sheet over a
     * visible one, and so that onDestroyView can dismiss them.
     */
    private BottomSheetDialog playlistOptionsDialog;
    private BottomSheetDialog trackOptionsDialog;
    private QueueAdapter queueAdapter;
    private ValueCallback<Fragment> fragmentCallback;
    /**
     * The option lists are cleared and refilled in place, and the sheet adapters get these same
     * list objects.
     */
    private List<BottomSheetModel> playlistOptions = new ArrayList<>();
    private List<BottomSheetModel> trackOptions = new ArrayList<>();
    /**
     * Runs updateEmptyState whenever the adapter reports a data change; kept so that it can be
     * unregistered in onDestroyView.
     */
    private RunnableDataObserver emptyStateObserver;
    private ConfirmDialog confirmDialog;

    /**
     * Adapter position of the track whose menu was last used; -1 means none. onItemOption sets it
     * and onItemSelected resets it.
     */
    private int selectedTrackPosition = -1;

    /**
     * The same three registrations must be added in setup and removed in teardown; otherwise the
     * player singleton would keep calling into this fragment after its views are unbound.
     */
    private void toggleListeners(boolean attach) {
        AudioPlayer player = AudioPlayer.getInstance();
        if (attach) {
            player.addPlayerStateListener(this);
            player.addBufferingListener(this);
            player.addPlayerEventListener(this);
        } else {
            player.removePlayerStateListener(this);
            player.removeBufferingListener(this);
            player.removePlayerEventListener(this);
        }
    }

    private void updateEmptyState() {
        List<QueuedTrack> list = queueAdapter.getList();
        // A null list and an empty list are treated alike and both show the empty panel with its
        // title and message.
        if (null == list || list.isEmpty()) {
            rvQueue.setVisibility(View.GONE);
            llEmptyView.setVisibility(View.VISIBLE);
            tvEmptyViewTitle.setText(getString(R.string.title_empty_queue));
            tvEmptyViewMessage.setText(getString(R.string.message_empty_queue));
        } else {
            rvQueue.setVisibility(View.VISIBLE);
            llEmptyView.setVisibility(View.GONE);
        }
    }

    /**
     * Instantiates a new instance of {@link QueueFragment}
     *
     * @return a new instance of {@link QueueFragment}
     */
    public static QueueFragment newInstance(ValueCallback<Fragment> fragmentCallback) {
        Bundle args = new Bundle();
        QueueFragment fragment = new QueueFragment();
        // The callback is held in a field rather than in the arguments bundle, and it is called
        // from onViewCreated.
        fragment.fragmentCallback = fragmentCallback;
        fragment.setArguments(args);

        return fragment;
    }

    private void openEditQueue() {

        // Open edit queue
        if (null != host) {
            // The edit screen is added, not replaced, on the player container and goes on the back
            // stack, so going back returns to this queue.
            addFragment(EditQueueFragment.newInstance(), R.id.fl_container_player, true);
        }

    }

    /**
     * A fresh view and adapter are built on every call, but a new dialog is created only when none
     * is showing, so a second tap while the sheet is open leaves the open sheet as it is.
     */
    private void showPlaylistOptions() {
        LayoutInflater inflater = getLayoutInflater();
        View playlistOptionsView = inflater.inflate(R.layout.bottom_sheet_playlist_option, null);
        RecyclerView rvPlaylistOptions = (RecyclerView) playlistOptionsView.findViewById(R.id.rv_playlist_option);
        rvPlaylistOptions.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false));
        ParentOptionBottomSheetAdapter parentOptionBottomSheetAdapter = new ParentOptionBottomSheetAdapter(getActivity(), playlistOptions, this);
        rvPlaylistOptions.setAdapter(parentOptionBottomSheetAdapter);

        if (null == playlistOptionsDialog || !playlistOptionsDialog.isShowing()) {
            playlistOptionsDialog = new BottomSheetDialog(getActivity());
            playlistOptionsDialog.setContentView(playlistOptionsView);
            playlistOptionsDialog.show();
        }

    }

    /**
     * Show track option
     *
     * @param track    Track
     * @param position Position
     */
    private void showTrackOptions(final Track track, final int position) {
        // This reuses the playlist sheet layout but makes its track header visible. The position
        // passed to the sheet adapter comes back in onItemOption, which uses it to find the queued
        // track.
        LayoutInflater inflater = getLayoutInflater();
        View playlistOptionsView = inflater.inflate(R.layout.bottom_sheet_playlist_option, null);
        RecyclerView rvPlaylistOptions = (RecyclerView) playlistOptionsView.findViewById(R.id.rv_playlist_option);
        rvPlaylistOptions.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false));

        LinearLayout llTrack = (LinearLayout) playlistOptionsView.findViewById(R.id.ll_playlist_track);
        AppCompatImageView ivTrackImage = (AppCompatImageView) playlistOptionsView.findViewById(R.id.iv_playlist_track);
        CustomTextView tvTrackName = (CustomTextView) playlistOptionsView.findViewById(R.id.tv_track_name);
        CustomTextView tvArtistName = (CustomTextView) playlistOptionsView.findViewById(R.id.tv_artist_name);

        llTrack.setVisibility(View.VISIBLE);

        // With a null track the header stays visible but empty.
        if (null != track) {
            Glide.with(this)
                    .load(track.getImage())
                    .placeholder(R.drawable.ic_placeholder)
                    .transform(new CenterCrop(), new RoundedCorners(getContext().getResources().getDimensionPixelSize(R.dimen.default_radius)))
                    .into(ivTrackImage);

            tvTrackName.setText(track.getName());
            tvArtistName.setText(track.getInfo());
        }

        TrackOptionBottomSheetAdapter trackOptionBottomSheetAdapter = new TrackOptionBottomSheetAdapter(getActivity(), trackOptions, position, this);
        rvPlaylistOptions.setAdapter(trackOptionBottomSheetAdapter);

        if (null == trackOptionsDialog || !trackOptionsDialog.isShowing()) {
            trackOptionsDialog = new BottomSheetDialog(getActivity());
            trackOptionsDialog.setContentView(playlistOptionsView);
            trackOptionsDialog.show();
        }

    }

    /**
     * Queue-wide entries. Each code given as the last argument must match a case in
     * onItemSelected.
     */
    private void buildPlaylistOptions() {
        playlistOptions.clear();
        playlistOptions.add(new BottomSheetModel(R.drawable.ic_delete, getString(R.string.action_remove_queue), 17));
        playlistOptions.add(new BottomSheetModel(R.drawable.ic_playlist, getString(R.string.action_add_to_playlist), 2));
        playlistOptions.add(new BottomSheetModel(R.drawable.ic_download, getString(R.string.action_download), 6));
        playlistOptions.add(new BottomSheetModel(R.drawable.ic_edit, getString(R.string.action_edit), 14));
    }

    /**
     * Build track options
     *
     * @param queuedTrack QueuedTrack
     */
    private void buildTrackOptions(QueuedTrack queuedTrack) {
        // Per-track entries are rebuilt each time a menu opens, so the favourite, listened and
        // lyrics entries reflect the track's current state. Each code must match a case in
        // onItemOption.
        trackOptions.clear();
        trackOptions.add(new BottomSheetModel(R.drawable.ic_play, getString(R.string.action_play_now), 21));
        trackOptions.add(new BottomSheetModel(R.drawable.ic_playlist, getString(R.string.action_add_to_playlist), 2));
        trackOptions.add(new BottomSheetModel(R.drawable.ic_album, getString(R.string.action_go_to_album), 3));

        final String trackId = queuedTrack.getTrack().getTracksDetails().getId();

        // Exactly one of each pair is added: code 4 or 9 for the favourite state, and code 24 or 5
        // for the listened state.
        if (isFavouriteTrack(trackId)) {
            trackOptions.add(new BottomSheetModel(R.drawable.ic_favorite, getString(R.string.action_remove_from_favourite), 4));
        } else {
            trackOptions.add(new BottomSheetModel(R.drawable.ic_favorite, getString(R.string.action_add_to_favourite), 9));
        }

        if (isTrackListened(trackId)) {
            trackOptions.add(new BottomSheetModel(R.drawable.ic_unmark_all, getString(R.string.action_unmark_as_listen), 24));
        } else {
            trackOptions.add(new BottomSheetModel(R.drawable.ic_check, getString(R.string.action_mark_as_listen), 5));
        }

        // The lyrics entry appears only when the track details allow it.
        if (queuedTrack.getTrack().getTracksDetails().isShouldDisplayLyrics()) {
            trackOptions.add(new BottomSheetModel(R.drawable.ic_lyrics, getString(R.string.action_lyrics), 23));
        }

        trackOptions.add(new BottomSheetModel(R.drawable.ic_download, getString(R.string.action_download), 6));
        trackOptions.add(new BottomSheetModel(R.drawable.ic_share, getString(R.string.action_share), 7));

    }

    private void showRemoveConfirmation() {
        // A single ConfirmDialog instance is created the first time and then reused.
        if (null == confirmDialog) {
            confirmDialog = new ConfirmDialog();
        }
        confirmDialog.show(getActivity(), getString(R.string.msg_remove_from_queue), getString(R.string.action_remove),
                getString(R.string.action_cancel), new ConfirmDialog.ConfirmListener() {
                    @Override
                    public void onConfirm() {
                        // The click guard is checked again at confirm time, because the dialog
                        // stays open until the user answers.
                        if (isClickDisabled()) {
                            return;
                        }
                        AudioPlayer player = AudioPlayer.getInstance();
                        // Confirming stops the player. That change reaches this fragment through
                        // the player listeners registered in setup.
                        player.stop();
                    }
                });
    }

    @Override
    public void onTrackMoreClicked(QueuedTrack track, int position) {
        if (isClickDisabled()) {
            return;
        }

        // Show options for the track
        buildTrackOptions(track);
        // The options must be built before the sheet is shown, because showTrackOptions hands
        // trackOptions to its adapter.
        showTrackOptions(track.getTrack(), position);
    }

    @Override
    public void onItemSelected(BottomSheetModel bottomSheetModel, int selectedPosition) {
        if (isClickDisabled()) {
            return;
        }
        // Dismiss dialog
        if (playlistOptionsDialog.isShowing()) {
            playlistOptionsDialog.dismiss();
        }
        // Queue-wide actions concern no single track, so any earlier track selection is cleared.
        this.selectedTrackPosition = -1;

        // Handle item click
        AudioPlayer player = AudioPlayer.getInstance();
        // Both the add-to-playlist and download actions read the player's own track list, not the
        // adapter's.
        List<QueuedTrack> queuedTrackList = player.getTracks();
        List<String> trackIds;

        switch (bottomSheetModel.getPosition()) {
            case 17:
                // Confirm removing the queue
                showRemoveConfirmation();
                break;

            case 2:
                // Add Playlist
                trackIds = new ArrayList<>();
                for (QueuedTrack queuedTrack: queuedTrackList) {
                    trackIds.add(queuedTrack.getId());
                }
                // Every queued entry's id is sent in queue order, with null as the second
                // argument.
                refreshAddToPlaylistDialog(trackIds, null);
                break;

            case 6:
                // Download Queue Tracks
                List<Track> trackList = new ArrayList<>();
                for (QueuedTrack queuedTrack: queuedTrackList) {
                    trackList.add(queuedTrack.getTrack());
                }

                downloadTracks(trackList);
                break;

            case 14:
                openEditQueue();
                break;
        }
    }

    @Override
    public void onTrackClicked(QueuedTrack track, int position) {
        if (isClickDisabled()) {
            return;
        }
        AudioPlayer player = AudioPlayer.getInstance();
        // Tapping the current track toggles playback; tapping another track switches to it and
        // starts it. For example, with index 2 current and playing, tapping 2 pauses, while
        // tapping 4 calls playTrackAt(4) and then play().
        if (position == player.getCurrentIndex()) {
            if (player.isPlaying()) {
                player.pause();
            } else {
                player.play();
            }
        } else {
            player.playTrackAt(position);
            player.play();
        }

    }

    @Override
    public void onTrackPlayNext(QueuedTrack track) {
        // Update the progress
        int position = queueAdapter.getList().indexOf(track);
        Bundle payload = new Bundle();
        // The multiplication is done in long before the division, so it cannot overflow int, and
        // the divisor goes through CommonUtils.getSafeDivisor. For addedAt 30 and a divisor of
        // 120, the result is 3000 / 120 = 25.
        int progress = (int) ((track.getAddedAt() * 100L) / CommonUtils.getSafeDivisor(track.getPlayedPosition()));
        payload.putInt("progress_update_payload", progress);
        // Sending a payload bundle lets the adapter update just the progress of that row instead
        // of rebinding it fully.
        queueAdapter.notifyItemChanged(position, payload);
    }

    @Override
    public void onItemOption(final BottomSheetModel bottomSheetModel, int selectedPosition, final int position) {
        if (isClickDisabled()) {
            return;
        }
        final String extension = "track";

        // Dismiss dialog
        if (trackOptionsDialog.isShowing()) {
            trackOptionsDialog.dismiss();
        }
        // The row is looked up in the adapter's list at the position the sheet adapter returned.
        this.selectedTrackPosition = position;

        final QueuedTrack queuedTrack = queueAdapter.getList().get(selectedTrackPosition);
        final Track track = queuedTrack.getTrack();

        // Without a track or its details nothing can be done, so the method returns without
        // acting.
        if (null == track) {
            return;
        }

        TrackDetails trackDetails = track.getTracksDetails();

        if (null == trackDetails) {
            return;
        }

        // The metadata is read up front, but only the share case uses it.
        MetaDataData metaDataData = PreferenceStore.getInstance().getMetaData();

        final String trackId = track.getId();
        final String trackName = trackDetails.getName();

        // Handle item click
        switch (bottomSheetModel.getPosition()) {
            case 21:
                // Play now
                AudioPlayer player = AudioPlayer.getInstance();
                // The index comes from the player's own list by object lookup, not from the
                // adapter position.
                player.playTrackAt(player.getTracks().indexOf(queuedTrack));
                player.play();
                break;

            case 2:
                // Add Playlist
                List<String> trackIds = new ArrayList<>();
                trackIds.add(queuedTrack.getId());
                refreshAddToPlaylistDialog(trackIds, null);
                break;

            case 3:
                // Open select album
                if (!networkUtils.isConnected()) {
                    showError(getString(R.string.error_internet_connection));
                    return;
                }
                if (null != host) {
                    // The album screen replaces the current content on the player container and
                    // goes on the back stack.
                    replaceFragment(PlayListTrackFragment.newInstance(trackDetails.getAlbumId(), "", "", "", false), R.id.fl_container_player, true);
                }

                break;

            case 9:
                // Add to favourite
                addToFavourites(trackId, track, extension, new Consumer<BaseResponse>() {
                    @Override
                    public void accept(BaseResponse baseResponse) {
                        // Show error message
                        showError(baseResponse.getMessage());

                        // Update track in current queue
                        queuedTrack.getTrack().getTracksDetails().setFavourite(true);
                        queueAdapter.notifyItemChanged(position);
                    }
                });
                break;

            case 4:
                // Remove from favourite
                removeFromFavourites(trackId, extension, new Consumer<BaseResponse>() {
                    @Override
                    public void accept(BaseResponse baseResponse) {
                        // Show error message
                        showError(baseResponse.getMessage());

                        // Update track in current queue
                        queuedTrack.getTrack().getTracksDetails().setFavourite(false);
                        queueAdapter.notifyItemChanged(position);
                    }
                });
                break;

            case 5:
                // Mark as listen
                markTrackAsListened(trackId, false, new Consumer<BaseResponse>() {
                    @Override
                    public void accept(BaseResponse baseResponse) {
                        hideLoader();
                        // Show error message
                        showError(baseResponse.getMessage());
                        markTrackListenedLocally(track);
                    }
                });
                break;

            case 24:
                // Mark as not listened
                markTrackAsNotListened(trackId, false, new Consumer<BaseResponse>() {
                    @Override
                    public void accept(BaseResponse baseResponse) {
                        hideLoader();
                        // Show error message
                        showError(baseResponse.getMessage());
                        markTrackNotListenedLocally(track);
                    }
                });
                break;

            // The lyrics screen replaces this one on the player container and goes on the back
            // stack, keyed by the track id.
            case 23:
                // Open Lyrics
                if (null != host) {
                    replaceFragment(LyricsFragment.newInstance(trackId), R.id.fl_container_player, true);
                }
                break;

            case 6:
                //To download track
                downloadTrack(track);
                break;

            case 7:
                // Share track
                if (!networkUtils.isConnected()) {
                    showError(getString(R.string.error_internet_connection));
                    return;
                }
                // The type name stays empty unless a content type's id matches. When several
                // match, the last one wins.
                String typeName = "";

                for (ContentType contentType : metaDataData.getContentTypes()) {
                    if (contentType.getId().equals(trackDetails.getContentTypeId())) {
                        typeName = contentType.getName();
                    }
                }

                // A favourite track gets the favourite template filled with the type name; any
                // other track gets the generic template with the track label.
                String messageTrack = trackDetails.isFavourite() ? getString(R.string.share_message_my_favourite_type_name, typeName, trackName) :
                        getString(R.string.share_message_type_name, getString(R.string.track), trackName);
                shareCustomLink(trackName, trackDetails.getArtist(), trackDetails.getThumbnail(), messageTrack, trackId, trackDetails.getAlbumId(), extension);

                break;
        }
    }

    @Override
    public void onPlayerStateChanged(TrackList tracks) {
        // A full refresh also notifies the empty-state observer, so the panel follows the queue's
        // contents.
        queueAdapter.notifyDataSetChanged();
    }

    protected void setupToolbarAndList() {
        // Setup toolbar
        ((MainActivity) getActivity()).setSupportActionBar(toolbarWithLeftIcon);
        ivBack.setImageResource(R.drawable.ic_close);

        ivToolbarRight.setVisibility(View.VISIBLE);
        ivToolbarRight.setImageResource(R.drawable.ic_more_vertical);

        tvToolbarTitle.setText(getString(R.string.title_queue));

        AudioPlayer player = AudioPlayer.getInstance();

        // Setup adapter
        queueAdapter = new QueueAdapter(getActivity(), player.getTracks(), this);
        emptyStateObserver = new RunnableDataObserver(this::updateEmptyState);
        // Once this observer is registered, every adapter change notification reruns
        // updateEmptyState.
        queueAdapter.registerAdapterDataObserver(emptyStateObserver);
        rvQueue.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false));
        rvQueue.setAdapter(queueAdapter);

        // Listeners are attached only after the adapter exists, because the player callbacks call
        // into queueAdapter.
        toggleListeners(true);

        // Build playlist options
        buildPlaylistOptions();

    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Setup runs here, after onCreateView has bound the views it uses.
        setupToolbarAndList();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // This makes the framework call onCreateOptionsMenu, where the menu is cleared so no other
        // menu items appear alongside this screen's toolbar.
        setHasOptionsMenu(true);
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
        menu.clear();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_queue, container, false);
        // The views are bound here, and the unbinder is kept so that onDestroyView can release
        // them.
        unbinder = ButterKnife.bind(this, rootView);
        return rootView;
    }

    @Override
    public void onDestroyView() {
        // Teardown reverses setup: the observer comes off the adapter before the adapter is
        // detached, the dialogs are dismissed, and the player listeners are removed before the
        // views are unbound, so no late callback reaches a null view.
        if (null != emptyStateObserver) {
            queueAdapter.unregisterAdapterDataObserver(emptyStateObserver);
            emptyStateObserver = null;
        }
        if (null != confirmDialog) {
            confirmDialog.dismiss();
        }
        rvQueue.setAdapter(null);
        if (null != playlistOptionsDialog) {
            playlistOptionsDialog.dismiss();
        }
        playlistOptionsDialog = null;
        if (null != trackOptionsDialog) {
            trackOptionsDialog.dismiss();
        }
        trackOptionsDialog = null;
        fragmentCallback = null;
        toggleListeners(false);
        super.onDestroyView();
        // Unbinding comes last; after it every bound view field is null.
        unbinder.unbind();
    }

    @OnClick({R.id.iv_back, R.id.iv_toolbar_right})
    public void onViewClicked(View view) {
        // The keyboard is hidden even when clicks are disabled; only the action itself is skipped.
        hideKeyBoard(view);
        if (isClickDisabled()) {
            return;
        }

        switch (view.getId()) {
            case R.id.iv_back:
                // Go back
                getActivity().onBackPressed();
                break;

            // The toolbar's right icon opens the queue-wide options sheet.
            case R.id.iv_toolbar_right:
                // Show Options
                showPlaylistOptions();
                break;
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The creator's callback gets this fragment once its view exists.
        if (null != fragmentCallback) {
            fragmentCallback.onValue(this);
        }
    }

    @Override
    public void onPlayerStateUpdated(TrackList tracks) {
        // When the queue becomes empty, the player screens are popped entirely instead of showing
        // the empty panel.
        if(tracks.size() == 0) {
            ((MainActivity) getActivity()).popPlayerFragments();
        } else {
            queueAdapter.notifyDataSetChanged();
        }
    }

    /**
     * These two callbacks are part of the queue listener interface, and this screen does nothing
     * with them.
     */
    @Override public void onTrackDeleteClicked(QueuedTrack track, int position) {}
    @Override public void onTrackDeleted(QueuedTrack track) {}
}
