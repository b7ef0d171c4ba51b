/*
 * Shows the now-playing screen for the shared AudioPlayer singleton: a carousel of the queued
 * tracks, the title and info labels, a seek bar with elapsed and remaining times, and the
 * transport, shuffle and repeat buttons. The fragment registers itself with the player for queue,
 * track, state and action callbacks in onViewCreated and removes them in onDestroyView.
 * setupPlayer builds the adapter over the player's own track list, so carousel positions and
 * player indices refer to the same list. Button clicks go to the player, and the player's
 * callbacks redraw the views. The overflow menu builds a bottom sheet of track actions whose ids
 * are handled in onItemAction.
 */
package com.talleria.brahmavidya.player.fragment;

import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.SeekBar;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatSeekBar;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.talleria.brahmavidya.common.bottomsheet.BottomSheetHelper;
import com.talleria.brahmavidya.core.callback.BottomSheetItemListener;
import com.talleria.brahmavidya.core.callback.ValueCallback;
import com.talleria.brahmavidya.home.activity.MainActivity;
import com.talleria.brahmavidya.home.adapter.PlayerAdapter;
import com.talleria.brahmavidya.home.fragment.LyricsFragment;
import com.talleria.brahmavidya.home.fragment.PlayListTrackFragment;
import com.talleria.brahmavidya.model.BottomSheetModel;
import com.talleria.brahmavidya.model.QueuedTrack;
import com.talleria.brahmavidya.player.AudioPlayer;
import com.talleria.brahmavidya.player.PlaybackState;
import com.talleria.brahmavidya.player.TrackList;
import com.talleria.brahmavidya.player.listener.ItemMoveListener;
import com.talleria.brahmavidya.player.listener.PlayerStateListener;
import com.talleria.brahmavidya.player.listener.QueueListener;
import com.talleria.brahmavidya.player.listener.TrackActionListener;
import com.talleria.brahmavidya.player.listener.TrackChangeListener;
import com.library.api.response.base.BaseResponse;
import com.library.api.response.favourite.TrackDetails;
import com.library.api.response.metadata.ContentType;
import com.library.api.response.metadata.MetaDataData;
import com.library.ui.listener.ItemClickListener;
import com.library.ui.widget.CustomTextView;
import com.library.util.common.CommonUtils;
import com.library.util.common.Consumer;
import com.library.util.storage.PreferenceStore;
import com.yarolegovich.discretescrollview.DiscreteScrollView;
import com.yarolegovich.discretescrollview.transform.ScaleTransformer;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import timber.log.Timber;

import org.baps.akshar_amrutam.R;

/**
 * Implements many player listener interfaces at once, so one instance receives every callback;
 * each of them touches the bound views, which is why registration is tied to the view lifecycle
 * rather than the fragment lifecycle.
 */
public class PlayerFragment extends ErrorHandlingFragment implements SeekBar.OnSeekBarChangeListener, BottomSheetItemListener,
        TrackChangeListener, PlayerStateListener, ItemMoveListener, DiscreteScrollView.OnItemChangedListener<RecyclerView.ViewHolder>,
        TrackActionListener, ItemClickListener<QueuedTrack>, QueueListener {


    /**
     * The views below are bound by ButterKnife in onCreateView and released by unbinder in
     * onDestroyView, so they may only be touched between those two calls.
     */
    @BindView(R.id.iv_cancel)
    public AppCompatImageView ivCancel;
    @BindView(R.id.tv_player_track_name)
    CustomTextView tvPlayerTrackName;
    @BindView(R.id.tv_player_artist_name)
    CustomTextView tvPlayerArtistName;
    @BindView(R.id.dsv_player)
    DiscreteScrollView dsvPlayer;
    @BindView(R.id.tv_player_seek_start_time)
    CustomTextView tvPlayerSeekStartTime;
    @BindView(R.id.seek_current_track)
    AppCompatSeekBar seekCurrentTrack;
    @BindView(R.id.tv_player_seek_end_time)
    CustomTextView tvPlayerSeekEndTime;
    @BindView(R.id.iv_shuffle)
    AppCompatImageView ivShuffle;
    @BindView(R.id.iv_previous)
    AppCompatImageView ivPrevious;
    @BindView(R.id.iv_play_pause)
    AppCompatImageView ivPlayPause;
    @BindView(R.id.pb_buffering)
    ProgressBar pbBuffering;
    @BindView(R.id.iv_next)
    AppCompatImageView ivNext;
    @BindView(R.id.iv_repeat)
    AppCompatImageView ivRepeat;
    @BindView(R.id.iv_more)
    AppCompatImageView ivMore;
    @BindView(R.id.iv_queue)
    AppCompatImageView ivQueue;
    /**
     * Stays null until setupPlayer runs in onActivityCreated, after the listeners are already
     * registered; onPlayerStateUpdated and onTrackChanged return early while it is null.
     */
    private PlayerAdapter adapter;
    /**
     * Set only through newInstance, called once in onViewCreated with this fragment, and cleared
     * in onDestroyView. It is a plain field rather than an argument, so a fragment built any other
     * way has no callback.
     */
    private ValueCallback<Fragment> parentCallback;
    private BottomSheetHelper bottomSheetHelper;
    /**
     * Reused for every sheet and emptied at the start of each build, so opening the menu twice
     * does not duplicate entries.
     */
    private List<BottomSheetModel> bottomSheetItems = new ArrayList<>();
    private Unbinder unbinder;

    /**
     * Fills the two labels from the given track and does nothing for null, so callers may pass a
     * lookup result unchecked.
     */
    private void updateTrackInfo(QueuedTrack queuedTrack) {
        if (queuedTrack == null) return;
        tvPlayerTrackName.setText(queuedTrack.getName());
        tvPlayerArtistName.setText(queuedTrack.getInfo());
    }


    /**
     * Adds or removes the same five player listeners and two view listeners in one place, keeping
     * the two paths symmetric. Passing false before the views are unbound stops the singleton
     * player from calling back into a destroyed view.
     */
    private void setPlayerListeners(boolean added) {
        AudioPlayer player = AudioPlayer.getInstance();

        if (added) {
            player.addQueueListener(this);
            player.addTrackChangeListener(this);
            player.addPlayerStateListener(this);
            player.addStateListener(this);
            player.addTrackActionListener(this);

            seekCurrentTrack.setOnSeekBarChangeListener(this);
            dsvPlayer.addOnItemChangedListener(this);
        } else {
            player.removeQueueListener(this);
            player.removeTrackChangeListener(this);
            player.removePlayerStateListener(this);
            player.removeStateListener(this);
            player.removeTrackActionListener(this);

            seekCurrentTrack.setOnSeekBarChangeListener(null);
            dsvPlayer.removeItemChangedListener(this);
        }
    }

    /**
     * Sends the queue event with an empty parameter map.
     */
    private void logQueueEvent() {
        HashMap<String, String> params = new HashMap<>();
        analyticsHelper.logAnalyticsEvent("event_queue", params);
    }

    /**
     * Takes the bar maximum from getPlayedPosition, the thumb from getAddedAt and the buffered
     * mark from getIndex, and ignores null tracks. The thumb and the secondary mark are each set
     * only when the value fits within the new maximum and differs from what is shown, which avoids
     * redundant redraws.
     */
    private void updateProgress(QueuedTrack track, boolean animate) {
        if (track == null) return;

        // The long is narrowed to int, so the maximum is only correct while the value fits in an
        // int.
        seekCurrentTrack.setMax((int) track.getPlayedPosition());

        long seekPosition = track.getAddedAt();
        Timber.e("initProgress seekPosition %d", seekPosition);
        if (isSeekPositionValid(seekPosition) && seekCurrentTrack.getProgress() != seekPosition) {
            // The animated setProgress overload exists only from API 24 (N), so older devices jump
            // without animation.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                seekCurrentTrack.setProgress((int) seekPosition, animate);
            } else {
                seekCurrentTrack.setProgress((int) seekPosition);
            }
        }

        // Treats getIndex as a percentage of the maximum, computed in long before dividing. For
        // example, index 40 and played position 200000 give 40 * 200000 / 100 = 80000.
        long seekLoadPosition = track.getIndex() * track.getPlayedPosition() / 100;
        if (isSeekPositionValid(seekLoadPosition) && seekCurrentTrack.getSecondaryProgress() != seekLoadPosition) {
            seekCurrentTrack.setSecondaryProgress((int) seekLoadPosition);
        }

        // Shows the full maximum here; onProgressChanged later replaces it with the remaining
        // time.
        tvPlayerSeekEndTime.setText(CommonUtils.formatDuration(seekCurrentTrack.getMax(), true));
    }

    /**
     * Rejects every position while the maximum is 0, so after resetProgress nothing can move the
     * bar until updateProgress sets a real maximum.
     */
    private boolean isSeekPositionValid(long position) {
        return position <= seekCurrentTrack.getMax() && seekCurrentTrack.getMax() > 0;
    }

    /**
     * The fragment must be created through this factory for the parent to be told when its view
     * exists.
     */
    public static PlayerFragment newInstance(ValueCallback<Fragment> callback) {
        PlayerFragment fragment = new PlayerFragment();
        fragment.parentCallback = callback;
        return fragment;
    }

    /**
     * Stacks the queue screen inside the player's own container and adds it to the back stack, so
     * back returns to the player.
     */
    private void showQueueFragment() {
        addFragmentWithAnim(QueueFragment.newInstance(null), R.id.fl_container_player, true, R.anim.up_from_bottom,
                R.anim.slide_out_bottom, R.anim.down_from_top, R.anim.slide_out_top);
    }

    /**
     * Zeroes the maximum, thumb and buffered mark, and rewrites the end label to the formatted
     * zero.
     */
    private void resetProgress() {
        seekCurrentTrack.setMax(0);
        seekCurrentTrack.setProgress(0);
        seekCurrentTrack.setSecondaryProgress(0);
        tvPlayerSeekEndTime.setText(CommonUtils.formatDuration(seekCurrentTrack.getMax(), true));
    }

    /**
     * A current index of -1 means nothing is selected, and the method then leaves the screen as it
     * is. Otherwise it reads the track from the adapter's list at that index, which relies on the
     * adapter sharing the player's list, then refreshes labels, controls, the shuffle and repeat
     * icons and the animated progress.
     */
    private void syncCurrentTrack() {
        AudioPlayer player = AudioPlayer.getInstance();
        int playingIndex = player.getCurrentIndex();

        if (playingIndex != -1) {
            dsvPlayer.smoothScrollToPosition(playingIndex);
            QueuedTrack queuedTrack = adapter.getTracks().get(playingIndex);

            updateTrackInfo(queuedTrack);
            updatePlaybackState(player.getPlaybackState());
            updateShuffleRepeat();
            updateProgress(queuedTrack, true);
        }
    }


    // the last argument is the action id handled in onItemAction
    private void buildBottomSheetItems(TrackDetails trackDetails) {
        // Order in the list is the order shown in the sheet. Each entry's last argument is the id
        // that onItemAction switches on, not its list position.
        bottomSheetItems.clear();

        bottomSheetItems.add(new BottomSheetModel(R.drawable.ic_playlist, getString(R.string.action_add_to_playlist),
                2));

        bottomSheetItems.add(new BottomSheetModel(R.drawable.ic_album, getString(R.string.action_go_to_album),
                3));

        // Exactly one of the two favourite entries is added: id 4 when the track is already a
        // favourite, otherwise id 9.
        if (isFavouriteTrack(trackDetails.getId()))
            bottomSheetItems.add(new BottomSheetModel(R.drawable.ic_favorite, getString(R.string.action_remove_from_favourite),
                    4));
        else
            bottomSheetItems.add(new BottomSheetModel(R.drawable.ic_favorite, getString(R.string.action_add_to_favourite),
                    9));

        // Likewise, either the unmark entry with id 24 or the mark entry with id 5 is added,
        // depending on the listened state.
        if (isTrackListened(trackDetails.getId()))
            bottomSheetItems.add(new BottomSheetModel(R.drawable.ic_unmark_all, getString(R.string.action_unmark_as_listen),
                    24));
        else
            bottomSheetItems.add(new BottomSheetModel(R.drawable.ic_check, getString(R.string.action_mark_as_listen),
                    5));

        // The lyrics entry, id 23, is added only when the track details ask for it.
        if (trackDetails.isShouldDisplayLyrics())
            bottomSheetItems.add(new BottomSheetModel(R.drawable.ic_lyrics, getString(R.string.action_lyrics),
                    23));

        bottomSheetItems.add(new BottomSheetModel(R.drawable.ic_download, getString(R.string.action_download),
                6));

        bottomSheetItems.add(new BottomSheetModel(R.drawable.ic_share, getString(R.string.action_share),
                7));

    }

    /**
     * Creates the helper lazily on first use. It returns without showing anything when clicks are
     * disabled, when the player has no current track, or when that track carries no details.
     */
    private void showBottomSheet() {
        if (isClickDisabled()) return;

        if (bottomSheetHelper == null) bottomSheetHelper = new BottomSheetHelper();

        AudioPlayer player = AudioPlayer.getInstance();
        player.getTracks();
        QueuedTrack queueTrack = player.getCurrentTrack();
        Timber.e("Player Instance: " + player);

        if (queueTrack == null) return;

        TrackDetails trackDetails = queueTrack.getTrack().getTracksDetails();

        if (trackDetails == null) return;

        buildBottomSheetItems(trackDetails);
        bottomSheetHelper.show(getActivity(), bottomSheetItems, this, queueTrack);
    }

    /**
     * The seek bar follows the play button's enabled state, so seeking is blocked whenever play
     * is.
     */
    private void setControlsEnabled(boolean enablePlay, boolean enablePreviousNext) {
        ivPlayPause.setEnabled(enablePlay);
        seekCurrentTrack.setEnabled(enablePlay);

        ivPrevious.setEnabled(enablePreviousNext);
        ivNext.setEnabled(enablePreviousNext);
    }

    /**
     * Flips the given queue mode by writing back the opposite of what isTrackAvailable reports for
     * it. The click handler passes 4 for shuffle and 1 for repeat.
     */
    private void toggleOption(int option) {
        AudioPlayer player = AudioPlayer.getInstance();
        player.setQueueMode(option, !player.isTrackAvailable(option));
    }

    /**
     * Mirrors the same two flags that toggleOption flips onto the buttons' selected state.
     */
    private void updateShuffleRepeat() {
        AudioPlayer audioPlayer = AudioPlayer.getInstance();

        ivShuffle.setSelected(audioPlayer.isTrackAvailable(4));
        ivRepeat.setSelected(audioPlayer.isTrackAvailable(1));
    }

    // playbackState is one of the state codes reported by AudioPlayer
    private void updatePlaybackState(int playbackState) {
        // Each case below sets the enabled state, the spinner and the play or pause icon for one
        // state code. Codes not listed change nothing in the switch but still reach the
        // seek-update step after it.
        AudioPlayer audioPlayer = AudioPlayer.getInstance();

        switch (playbackState) {
            // Codes -1, 5, 6 and 7 share one branch: controls on, spinner hidden and the
            // play/pause button unselected. Code 9 repeats the same effect further down.
            case -1:
            case 5:
            case 6:
            case 7:
                setControlsEnabled(true, true);
                pbBuffering.setVisibility(View.INVISIBLE);
                ivPlayPause.setSelected(false);
                break;

            // Code 1 clears the bar, blocks play and seeking while leaving previous and next
            // usable, and shows the spinner.
            case 1:
                resetProgress();
                setControlsEnabled(false, true);
                pbBuffering.setVisibility(View.VISIBLE);
                break;

            // Code 2 only redraws progress from the player's current track, without animation.
            case 2:
                updateProgress(AudioPlayer.getInstance().getCurrentTrack(), false);
                break;

            // Code 3 only hides the spinner and leaves the controls as they were.
            case 3:
                pbBuffering.setVisibility(View.INVISIBLE);
                break;

            // Code 4 is the only case that selects the play/pause button.
            case 4:
                setControlsEnabled(true, true);
                pbBuffering.setVisibility(View.INVISIBLE);
                ivPlayPause.setSelected(true);
                break;

            // Code 8 blocks every control and shows the spinner.
            case 8:
                setControlsEnabled(false, false);
                pbBuffering.setVisibility(View.VISIBLE);
                break;

            case 9:
                setControlsEnabled(true, true);
                pbBuffering.setVisibility(View.INVISIBLE);
                ivPlayPause.setSelected(false);
                break;

            default:
                break;
        }

        // Stops before starting on each call while playing, so a start always follows a stop, and
        // updates are stopped whenever the player is not playing.
        if (audioPlayer.isPlaying()) {
            audioPlayer.stopSeekPositionUpdates();
            audioPlayer.startSeekPositionUpdates();
        } else {
            audioPlayer.stopSeekPositionUpdates();
        }
    }

    /**
     * Moves only the thumb, to getAddedAt, with the same bounds and change check as
     * updateProgress. The labels then refresh through onProgressChanged.
     */
    @Override
    public void onTrackPlayNext(QueuedTrack queuedTrack) {
        long seekPosition = queuedTrack.getAddedAt();
        Timber.e("onIntervalProgressUpdated seekPosition %d", seekPosition);

        if (isSeekPositionValid(seekPosition) && seekCurrentTrack.getProgress() != seekPosition) {
            seekCurrentTrack.setProgress((int) seekPosition);
        }
    }

    @Override
    public void onQueueUpdated(List<PlaybackState> playbackState) {
        updateShuffleRepeat();
    }

    /**
     * Updates only the buffered mark, using the same getIndex percentage formula as
     * updateProgress.
     */
    @Override
    public void onTrackDeleted(QueuedTrack queuedTrack) {
        long seekLoadPosition = queuedTrack.getIndex() * queuedTrack.getPlayedPosition() / 100;
        if (isSeekPositionValid(seekLoadPosition) && seekCurrentTrack.getSecondaryProgress() != seekLoadPosition) {
            seekCurrentTrack.setSecondaryProgress((int) seekLoadPosition);
        }
    }

    /**
     * Fires when the carousel settles on an item, including after a user swipe. It changes only
     * the labels, not playback, so the title can show a track other than the one playing until the
     * player reports a change.
     */
    @Override
    public void onCurrentItemChanged(RecyclerView.ViewHolder viewHolder, int adapterPosition) {
        QueuedTrack queuedTrack = adapter.getTracks().get(adapterPosition);
        updateTrackInfo(queuedTrack);
    }

    @Override
    public void onItemMoved(int fromPosition, int toPosition) {
        updatePlaybackState(toPosition);
    }

    /**
     * Called from onActivityCreated. It binds the carousel to the player's live track list. The
     * first sync is posted 300 ms later on mSafeHandler rather than run at once.
     */
    protected void setupPlayer() {
        dsvPlayer.setItemTransitionTimeMillis(80);
        dsvPlayer.setItemTransformer(new ScaleTransformer.Builder().setMinScale(0.9f).build());

        AudioPlayer audioPlayer = AudioPlayer.getInstance();
        adapter = new PlayerAdapter(getContext(), audioPlayer.getTracks(), this);

        dsvPlayer.setAdapter(adapter);

        CommonUtils.tintProgressBar(getContext(), pbBuffering, R.color.playerProgressbarColor);

        // A TextView marquee only scrolls while the view is selected.
        tvPlayerTrackName.setSelected(true);

        mSafeHandler.postDelayed(this::syncCurrentTrack, 300);
    }

    /**
     * Switches on model.getPosition(), which holds the action id given in buildBottomSheetItems.
     * It re-reads the player's current track instead of the one passed to the sheet, so if the
     * track changed while the sheet was open, the action applies to the new current track.
     */
    @Override
    public void onItemAction(BottomSheetModel model, int position, int actionType) {
        if (isClickDisabled()) return;

        // The sheet is dismissed before any action, including ones that later return early on a
        // missing track or network.
        if (bottomSheetHelper != null) {
            bottomSheetHelper.dismiss();
        }

        QueuedTrack queuedTrack = AudioPlayer.getInstance().getCurrentTrack();
        if (queuedTrack == null) return;

        TrackDetails trackDetails = queuedTrack.getTrack().getTracksDetails();

        if (trackDetails == null) return;

        // Read for every action but used only by the share branch.
        MetaDataData data = PreferenceStore.getInstance().getMetaData();

        String trackId = queuedTrack.getId();
        String trackName = trackDetails.getName();

        switch (model.getPosition()) {
            // The playlist dialog takes a list of ids, so the single track id is wrapped in one.
            case 2: {
                List<String> trackIds = new ArrayList<>();
                trackIds.add(queuedTrack.getId());
                refreshAddToPlaylistDialog(trackIds, null);
                break;
            }

            // Needs a connection. It clears the player screens through MainActivity before
            // attaching the album's track list there, so the album does not open under the player.
            case 3: {
                if (!networkUtils.isConnected()) {
                    showError(getString(R.string.error_internet_connection));
                    return;
                }

                MainActivity activity = (MainActivity) getActivity();
                activity.popPlayerFragments();

                PlayListTrackFragment fragment = PlayListTrackFragment.newInstance(trackDetails.getAlbumId(), "", "", "",
                        false);
                activity.onFragmentAttached(fragment);
                break;
            }

            // On the response, the local details are marked as a favourite, so the next sheet
            // built offers removal (id 4) instead.
            case 9:
                addToFavourites(trackDetails.getId(), queuedTrack.getTrack(), "track", new Consumer<BaseResponse>() {
                    @Override
                    public void accept(BaseResponse baseResponse) {
                        showError(baseResponse.getMessage());
                        trackDetails.setFavourite(true);
                        adapter.notifyItemChanged(actionType);
                    }
                });
                break;

            // The reverse of id 9: on the response the local flag is cleared, so the next sheet
            // offers adding again.
            case 4:
                removeFromFavourites(trackDetails.getId(), "track", new Consumer<BaseResponse>() {
                    @Override
                    public void accept(BaseResponse baseResponse) {
                        showError(baseResponse.getMessage());
                        trackDetails.setFavourite(false);
                        adapter.notifyItemChanged(actionType);
                    }
                });
                break;

            // The callback hides the loader, shows the server message and then updates the local
            // listened state.
            case 5:
                markTrackAsListened(trackId, false, new Consumer<BaseResponse>() {
                    @Override
                    public void accept(BaseResponse baseResponse) {
                        hideLoader();
                        showError(baseResponse.getMessage());
                        markTrackListenedLocally(queuedTrack.getTrack());
                    }
                });
                break;

            // Mirrors id 5 with the not-listened calls.
            case 24:
                markTrackAsNotListened(trackId, false, new Consumer<BaseResponse>() {
                    @Override
                    public void accept(BaseResponse baseResponse) {
                        hideLoader();
                        showError(baseResponse.getMessage());
                        markTrackNotListenedLocally(queuedTrack.getTrack());
                    }
                });
                break;

            case 6:
                downloadTrack(queuedTrack.getTrack());
                break;

            // Needs a connection. The content type name is found by matching the track's content
            // type id against the stored metadata; if several match, the last one wins, and if
            // none match it stays empty.
            case 7: {
                if (!networkUtils.isConnected()) {
                    showError(getString(R.string.error_internet_connection));
                    return;
                }

                String contentType = "";
                List<ContentType> contentTypes = data.getContentTypes();
                for (ContentType type : contentTypes) {
                    if (type.getId().equals(trackDetails.getContentTypeId())) {
                        contentType = type.getName();
                    }
                }

                String message;
                // A favourite track uses the favourite wording with the content type name; any
                // other track uses the generic wording with the track string.
                if (trackDetails.isFavourite())
                    message = getString(R.string.share_message_my_favourite_type_name, contentType, trackName);
                else
                    message = getString(R.string.share_message_type_name, getString(R.string.track), trackName);


                shareCustomLink(trackName, trackDetails.getArtist(), trackDetails.getThumbnail(),
                        message, trackId, trackDetails.getAlbumId(), "track");
                break;
            }

            // Like the queue screen, the lyrics open inside the player's container and are added
            // to the back stack.
            case 23: {
                addFragmentWithAnim(LyricsFragment.newInstance(trackId), R.id.fl_container_player, true, R.anim.up_from_bottom,
                        R.anim.slide_out_bottom, R.anim.down_from_top, R.anim.slide_out_top);
                break;
            }

            default:
                break;
        }
    }

    /**
     * Setup waits until here, after onViewCreated has already registered the listeners.
     */
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        setupPlayer();
    }

    /**
     * The Unbinder is kept so onDestroyView can release the bindings.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.fragment_player, container, false);
        unbinder = ButterKnife.bind(this, root);
        return root;
    }

    /**
     * Listeners are removed and the adapter detached while the views are still bound, and unbind
     * runs last, after super, because the earlier steps use the bound views.
     */
    @Override
    public void onDestroyView() {
        Timber.e("onDestroyView");
        if (bottomSheetHelper != null) bottomSheetHelper.release();
        setPlayerListeners(false);
        parentCallback = null;
        dsvPlayer.setAdapter(null);
        super.onDestroyView();
        unbinder.unbind();
    }

    /**
     * The start label shows elapsed progress and the end label the remaining time. For example,
     * max 240000 and progress 60000 give an end label formatted from 180000. It runs for
     * programmatic updates as well as drags.
     */
    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        int max = seekBar.getMax();

        Timber.e("onProgressChanged fromUser %s progress %d max %d", fromUser, progress, max);

        tvPlayerSeekStartTime.setText(CommonUtils.formatDuration(progress, false));
        tvPlayerSeekEndTime.setText(CommonUtils.formatDuration(seekBar.getMax() - progress, true));
    }

    /**
     * Halts the player's position updates while the thumb is dragged, so they do not pull it back
     * under the finger.
     */
    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
        AudioPlayer.getInstance().stopSeekPositionUpdates();
    }

    /**
     * Seeks to the released position, passing the player's current state through. It does nothing
     * when there is no current track.
     */
    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
        AudioPlayer audioPlayer = AudioPlayer.getInstance();

        if (audioPlayer.getCurrentTrack() == null) return;

        int seekPlayerState = audioPlayer.getPlaybackState();
        audioPlayer.seekTo(seekBar.getProgress(), seekPlayerState, null);
    }


    /**
     * A single handler serves all eight buttons. Nothing runs while clicks are disabled, though
     * the keyboard is hidden before that check.
     */
    @OnClick({R.id.iv_cancel, R.id.iv_more, R.id.iv_shuffle, R.id.iv_previous, R.id.iv_repeat, R.id.iv_play_pause,
            R.id.iv_next, R.id.iv_queue})
    public void onViewClicked(View view) {
        hideKeyBoard(view);

        if (isClickDisabled()) return;

        AudioPlayer audioPlayer = AudioPlayer.getInstance();

        switch (view.getId()) {

            case R.id.iv_cancel:
                getActivity().onBackPressed();
                break;

            case R.id.iv_more:
                // The sheet is shown after a 300 ms delay through mSafeHandler rather than
                // straight away.
                mSafeHandler.postDelayed(this::showBottomSheet, 300);
                break;

            case R.id.iv_shuffle:
                toggleOption(4);
                break;

            case R.id.iv_previous:
                audioPlayer.playPrevious(true);
                break;

            case R.id.iv_repeat:
                toggleOption(1);
                break;

            case R.id.iv_play_pause:
                audioPlayer.togglePlayPause();
                break;

            case R.id.iv_next:
                audioPlayer.playNext(true);
                break;

            case R.id.iv_queue:
                // The event is logged before the queue screen is shown.
                logQueueEvent();
                showQueueFragment();
                break;

            default:
                break;
        }
    }

    /**
     * Gives the parent this fragment before registering with the player, so the parent already
     * holds it when callbacks start arriving.
     */
    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        Timber.e("onViewCreated");
        if (parentCallback != null) {
            parentCallback.onValue(this);
        }

        setPlayerListeners(true);
    }

    /**
     * Tapping the track that is already current does nothing; any other item is made current by
     * its position and then played.
     */
    @Override
    public void onItemClicked(int position, QueuedTrack item) {
        if (isClickDisabled()) return;

        AudioPlayer audioPlayer = AudioPlayer.getInstance();
        if (item.equals(audioPlayer.getCurrentTrack())) return;

        audioPlayer.playTrackAt(position);
        audioPlayer.play();
    }

    /**
     * An empty track list closes the player screens. Otherwise the whole carousel is redrawn and
     * jumps without animation to the current index, unless that index is -1.
     */
    @Override
    public void onPlayerStateUpdated(TrackList updatedTrackList) {
        if (adapter == null) return;

        Timber.e("updatedTrackList %d", updatedTrackList.size());
        Timber.e("updatedTrackList %s", AudioPlayer.getInstance().getTracks());

        if (updatedTrackList.size() == 0) {
            ((MainActivity) getActivity()).popPlayerFragments();
        } else {
            adapter.notifyDataSetChanged();

            int index = updatedTrackList.getCurrentIndex();
            if (index != -1) {
                dsvPlayer.scrollToPosition(index);
            }
        }
    }

    /**
     * Finds the new track in the adapter's list with equals and ignores tracks that are not in it.
     * When the change is only a rearrangement, progress is kept; for a real track change, the bar
     * is cleared and position updates are restarted only if the player is playing.
     */
    @Override
    public void onTrackChanged(QueuedTrack oldTrack, QueuedTrack newTrack, boolean isTrackIndexRearranged) {
        Timber.e("onCurrentTrackChanged called with newTrack %s and isTrackIndexRearranged %s", newTrack.getName(),
                isTrackIndexRearranged);

        if (adapter == null) return;

        int playingIndex = adapter.getTracks().indexOf(newTrack);
        Timber.e("playingIndex %d", playingIndex);

        // To Handle in case of invalid index or the track is not present in the queue
        if (playingIndex == -1) return;

        AudioPlayer player = AudioPlayer.getInstance();
        dsvPlayer.smoothScrollToPosition(playingIndex);

        if (!isTrackIndexRearranged) {
            resetProgress();
            player.stopSeekPositionUpdates();
            if (player.isPlaying()) player.startSeekPositionUpdates();
        }

        updateTrackInfo(newTrack);
        // The whole list is redrawn, not just the two changed items.
        adapter.notifyDataSetChanged();
    }
}
