/*
 * Lets the user edit the audio player's queue in a list, deleting and dragging tracks, and applies
 * the result to the player when the check icon is tapped. Views are bound in onCreateView, then
 * setupViews copies the player's tracks into queueTracks, hands them to the adapter and attaches
 * drag support. Deletions go into removedTracks and are held in the fragment until applyQueueEdits
 * runs. The fragment listens to the player while its view exists and leaves the player screens
 * when the player reports an empty track list.
 */
package com.talleria.brahmavidya.player.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.talleria.brahmavidya.util.dragdrop.DragStartListener;
import com.talleria.brahmavidya.home.activity.MainActivity;
import com.talleria.brahmavidya.model.QueuedTrack;
import com.talleria.brahmavidya.player.AudioPlayer;
import com.talleria.brahmavidya.player.TrackList;
import com.talleria.brahmavidya.player.adapter.EditQueueAdapter;
import com.talleria.brahmavidya.player.listener.PlayerStateListener;
import com.talleria.brahmavidya.player.listener.QueueActionListener;
import com.talleria.brahmavidya.player.listener.TrackActionListener;
import com.talleria.brahmavidya.util.dragdrop.DragSwipeCallback;
import com.library.ui.widget.CustomTextView;
import com.library.util.common.CommonUtils;

import timber.log.Timber;

import java.util.ArrayList;
import java.util.List;

import org.baps.akshar_amrutam.R;

/**
 * Acts as the listener for its own adapter (track and drag callbacks) and for the player singleton
 * (state and buffering callbacks), so it must unregister from the player when its view is
 * destroyed.
 */
public class EditQueueFragment extends ErrorHandlingFragment
    implements QueueActionListener, DragStartListener, PlayerStateListener, TrackActionListener {

  @BindView(R.id.iv_back)
  AppCompatImageView ivBack;
  @BindView(R.id.tv_toolbar_title)
  CustomTextView tvToolbarTitle;
  @BindView(R.id.toolbar_with_left_icon)
  Toolbar toolbarWithLeftIcon;
  @BindView(R.id.toolbar_settings)
  Toolbar toolbarSettings;
  @BindView(R.id.rv_queue)
  RecyclerView rvQueue;
  @BindView(R.id.iv_toolbar_right)
  AppCompatImageView ivToolbarRight;
  @BindView(R.id.tv_toolbar_description)
  CustomTextView tvToolbarDescription;
  private Unbinder unbinder;
  private EditQueueAdapter adapter;
  /**
   * Working copy of the player's queue, refilled on every setupViews call and passed to the
   * adapter; deletions remove entries from it directly.
   */
  private final List<QueuedTrack> queueTracks = new ArrayList<>();
  private ItemTouchHelper touchHelper;
  /**
   * Tracks deleted during this editing session, collected so applyQueueEdits can decide between
   * stopping playback and passing them to the player.
   */
  private final List<QueuedTrack> removedTracks = new ArrayList<>();

  /**
   * The true call in setupViews and the false call in onDestroyView must stay paired, since both
   * interfaces are registered and removed together.
   */
  private void toggleListeners(boolean condition) {
    AudioPlayer player = AudioPlayer.getInstance();
    if (condition) {
      player.addPlayerStateListener(this);
      player.addBufferingListener(this);
    } else {
      player.removePlayerStateListener(this);
      player.removeBufferingListener(this);
    }
  }

  // Factory method
  public static EditQueueFragment newInstance() {
    Bundle bundle = new Bundle();
    EditQueueFragment fragment = new EditQueueFragment();
    fragment.setArguments(bundle);
    return fragment;
  }

  @OnClick({R.id.iv_back, R.id.iv_toolbar_right})
  public void onViewClicked(View view) {
    super.hideKeyBoard(view);
    // Returns before any action when isClickDisabled reports true, so repeated taps cannot trigger
    // back or apply twice.
    if (isClickDisabled()) return;
    super.hideKeyBoard(view);

    switch (view.getId()) {
      case R.id.iv_back:
        // Handle back press
        getActivity().onBackPressed();
        break;
      case R.id.iv_toolbar_right:
        // Apply the edited queue
        applyQueueEdits();
        break;
      default:
        break;
    }
  }



  /**
   * Reads the adapter's current order, which reflects drags and deletions, rather than
   * queueTracks.
   */
  private void applyQueueEdits() {
    AudioPlayer player = AudioPlayer.getInstance();
    List<QueuedTrack> editedTracks = adapter.getTrackSnapshot();
    QueuedTrack currentTrack = player.getCurrentTrack();
    // The player gets the edited list before the stop-or-play decision below.
    player.setTracks(editedTracks, currentTrack);
    // containsAll is true for an empty snapshot, so deleting every track leads to stop; with
    // snapshot [A] and removed [B] it is false and setQueueAndPlay runs.
    if (removedTracks.containsAll(editedTracks)) {
      player.stop();
    } else {
      player.setQueueAndPlay(removedTracks, currentTrack);
    }

    // Only navigates back when tracks remain; an empty queue is left to onPlayerStateUpdated.
    if (!player.getTracks().isEmpty()) {
      getActivity().onBackPressed();
    }
  }

  @Override
  public void onTrackDeleteClicked(QueuedTrack track, int positionInList) {
    if (isClickDisabled()) return;
    // Recorded before removal so applyQueueEdits still knows about the track.
    removedTracks.add(track);
    queueTracks.remove(track);
    // Uses the caller's position rather than looking the track up, so positionInList must match
    // the row that was shown.
    adapter.notifyItemRemoved(positionInList);
  }

  @Override
  public void onTrackPlayNext(QueuedTrack track) {
    // Sends a payload so the adapter can update just this row instead of rebinding it fully.
    int index = adapter.getList().indexOf(track);
    Bundle payload = new Bundle();
    payload.putInt("progress_update_payload",
        (int) (track.getAddedAt() * 100L / CommonUtils.getSafeDivisor(track.getPlayedPosition())));
    adapter.notifyItemChanged(index, payload);
  }

  @Override
  public void onTrackMoreClicked(QueuedTrack track, int position) {

  }

  @Override
  public void onTrackClicked(QueuedTrack track, int position) {

  }

  @Override
  public void onTrackDeleted(QueuedTrack track) {

  }

  @Override
  public void onStartDrag(RecyclerView.ViewHolder viewHolder) {
    Timber.e("editQueueTracks before dragging %s ", queueTracks);
    touchHelper.startDrag(viewHolder);
  }

  protected void setupViews() {
    // Initialize tool bar
    ((MainActivity) getActivity()).setSupportActionBar(toolbarWithLeftIcon);
    tvToolbarTitle.setText(getString(R.string.title_queue));
    ivToolbarRight.setVisibility(View.VISIBLE);
    tvToolbarDescription.setVisibility(View.GONE);
    ivToolbarRight.setImageResource(R.drawable.ic_checked);
    ivBack.setImageResource(R.drawable.ic_back);

    // Get the current instance of the player
    AudioPlayer player = AudioPlayer.getInstance();
    // Clearing both lists first keeps a recreated view from doubling the queue or keeping
    // deletions from an earlier session.
    queueTracks.clear();
    removedTracks.clear();
    queueTracks.addAll(player.getTracks());

    Timber.i("Track List : %s", queueTracks.toString());

    adapter = new EditQueueAdapter(getActivity(), queueTracks, this, this);
    rvQueue.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false));
    rvQueue.setAdapter(adapter);

    toggleListeners(true /* condition */);

    // Create the touch helper used for dragging
    DragSwipeCallback callback = new DragSwipeCallback<>(adapter);
    touchHelper = new ItemTouchHelper(callback);
    touchHelper.attachToRecyclerView(rvQueue);
  }

  @Override
  public void onActivityCreated(Bundle savedInstanceState) {
    super.onActivityCreated(savedInstanceState);
    // Runs here because views are bound in onCreateView, which comes earlier in the lifecycle.
    setupViews();
  }

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setHasOptionsMenu(true);
  }

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container,
      Bundle savedInstanceState) {
    View view = inflater.inflate(R.layout.fragment_edit_queue, container, false);
    unbinder = ButterKnife.bind(this, view);
    return view;
  }

  @Override
  public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
    super.onCreateOptionsMenu(menu, inflater);
    // Drops any menu items supplied by the activity so the toolbar shows only this screen's icons.
    menu.clear();
  }

  @Override
  public void onDestroyView() {
    toggleListeners(false /* condition */);
    // Must run before unbind, which sets rvQueue to null.
    rvQueue.setAdapter(null);
    unbinder.unbind();
    super.onDestroyView();
  }

  /**
   * Handle player state changes. Go back to parent fragment when queue is empty
   *
   * @param list List of track list
   */
  @Override
  public void onPlayerStateUpdated(TrackList list) {
    // The instanceof test is also false when the fragment is detached and getActivity returns
    // null.
    if (list.size() == 0 && getActivity() instanceof MainActivity) {
      ((MainActivity) getActivity()).popPlayerFragments();
    }
  }

}
