/*
 * Shows a playlist's tracks in a list the user can reorder and trim, then sends the edited order
 * back to the server. The playlist arrives as a parcelable argument from newInstance. setupViews,
 * called from onActivityCreated, reads it, wires the adapter, an empty-view observer and drag
 * handling, then fetches the tracks into the tracks list. The adapter, the drag helper and the
 * removal callback all work on that list, so whatever order it holds is what savePlaylist sends.
 * Saving from the toolbar menu posts the track ids in list order, or a delete-all flag when the
 * list is empty, and goes back once the server responds.
 */
package com.talleria.brahmavidya.home.fragment;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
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

import com.talleria.brahmavidya.playlist.BasePlaylistFragment;
import com.talleria.brahmavidya.home.activity.MainActivity;
import com.talleria.brahmavidya.player.adapter.EditPlaylistAdapter;
import com.talleria.brahmavidya.player.listener.FavouriteTrackListener;
import com.talleria.brahmavidya.util.dragdrop.DragStartListener;
import com.talleria.brahmavidya.util.dragdrop.DragSwipeCallback;
import com.talleria.brahmavidya.observer.RunnableDataObserver;
import com.library.api.request.playlist.UpdatePlaylistRequest;
import com.library.api.response.base.BaseResponse;
import com.library.api.response.favourite.Track;
import com.library.api.response.home.GetAlbumData;
import com.library.api.response.home.GetAlbumDataResponse;
import com.library.api.response.home.PlayListDetails;
import com.library.ui.widget.CustomLinearLayout;
import com.library.ui.widget.CustomTextView;
import com.library.util.common.Consumer;
import com.library.util.storage.PreferenceStore;

import io.reactivex.Flowable;
import io.reactivex.subscribers.DisposableSubscriber;

import java.net.ConnectException;
import java.util.ArrayList;
import java.util.List;

import org.baps.akshar_amrutam.R;

/**
 * Serves as both the favourite listener and the drag-start listener handed to the adapter, so row
 * removals and drag handles call back into this fragment.
 */
public class EditPlaylistFragment extends BasePlaylistFragment
        implements FavouriteTrackListener, DragStartListener {

    @BindView(R.id.iv_back)
    AppCompatImageView ivBack;
    @BindView(R.id.tv_toolbar_title)
    CustomTextView tvToolbarTitle;
    @BindView(R.id.toolbar_with_left_icon)
    Toolbar toolbarWithLeftIcon;
    @BindView(R.id.rv_queue)
    RecyclerView rvQueue;
    @BindView(R.id.tv_toolbar_description)
    CustomTextView tvToolbarDescription;
    @BindView(R.id.ll_empty_view)
    CustomLinearLayout llEmptyView;
    @BindView(R.id.tv_empty_view_title)
    CustomTextView tvEmptyViewTitle;
    @BindView(R.id.tv_empty_view_message)
    CustomTextView tvEmptyViewMessage;
    private Unbinder unbinder;
    private MainActivity activity;
    private EditPlaylistAdapter adapter;
    /**
     * Kept so onDestroyView can unregister it; it calls refreshEmptyView on each adapter data
     * change.
     */
    private RecyclerView.AdapterDataObserver adapterObserver;
    private ItemTouchHelper itemTouchHelper;
    /**
     * Passed to the adapter at creation; fetched tracks are appended here, removals happen here,
     * and savePlaylist reads the ids in this order.
     */
    private List<Track> tracks = new ArrayList<>();
    private PlayListDetails playlist = null;
    /**
     * Shown in the toolbar description; it starts from the playlist's own count and drops by one
     * on each removal, rather than being recounted from tracks.
     */
    private long trackCount = 0;

    /**
     * Picks one of three states: offline with no tracks shows the no-internet message, online with
     * no tracks shows the empty-playlist message, and any loaded tracks show the list whatever the
     * connection. A null tracks list counts as empty.
     */
    private void updateEmptyView(boolean noInternetConnection) {
        if (noInternetConnection && (tracks == null || tracks.isEmpty())) {
            rvQueue.setVisibility(View.GONE);
            llEmptyView.setVisibility(View.VISIBLE);
            tvEmptyViewTitle.setText(getString(R.string.title_no_internet));
            tvEmptyViewMessage.setText(getString(R.string.message_no_internet));
        } else if (tracks == null || tracks.isEmpty()) {
            rvQueue.setVisibility(View.GONE);
            llEmptyView.setVisibility(View.VISIBLE);
            tvEmptyViewTitle.setText(getString(R.string.title_empty_playlist_track));
            tvEmptyViewMessage.setText(getString(R.string.message_empty_playlist_track));
        } else {
            rvQueue.setVisibility(View.VISIBLE);
            llEmptyView.setVisibility(View.GONE);
        }
    }


    /**
     * Called by the adapter observer on every data change, so the empty view follows removals;
     * connectivity is checked at call time.
     */
    private void refreshEmptyView() {
        updateEmptyView(!networkUtils.isConnected());
    }

    /**
     * Stores the playlist under the same key that setupViews reads back.
     */
    public static EditPlaylistFragment newInstance(PlayListDetails playlist) {
        Bundle args = new Bundle();
        args.putParcelable("playlist_model", playlist);

        EditPlaylistFragment fragment = new EditPlaylistFragment();
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Builds the request from the current order of tracks. For example, tracks [a, b, c] with c
     * dragged to the top send ids [c, a, b] and deleteAll false, while an empty list sends no ids
     * and deleteAll true.
     */
    private void savePlaylist() {
        String playlistId = playlist.getId();
        boolean deleteAll = false;
        List<String> trackIds = new ArrayList<>();
        int totalTrack = tracks.size();

        if (totalTrack == 0) {
            deleteAll = true;
        } else {
            for (int index = 0; index < totalTrack; index++) {
                trackIds.add(tracks.get(index).getId());
            }
        }

        UpdatePlaylistRequest request = new UpdatePlaylistRequest();
        request.setPlaylistId(playlistId);
        request.setTrackId(trackIds);
        request.setIsDeleteAll(deleteAll);

        Flowable<BaseResponse> observable = apiManager.callUpdatePlaylist(request);
        DisposableSubscriber<BaseResponse> observer = new DisposableSubscriber<BaseResponse>() {
            @Override
            public void onNext(BaseResponse response) {
                // The server message is shown through showError even on success, and then the
                // screen closes.
                showError(response.getMessage());

                activity.onBackPressed();
            }

            @Override
            public void onError(Throwable e) {
                // On failure the screen stays open and the edited list is kept, so saving can be
                // tried again.
                handleError(e);
            }

            @Override
            public void onComplete() {
            }
        };
        observable.subscribeWith(observer);

        // Tracked in mCompositeDisposable together with the fragment's other subscriptions.
        mCompositeDisposable.add(observer);
    }

    /**
     * The adapter calls this to drop a track from the edit list; it is ignored while clicks are
     * disabled. The count is decremented before display, so 5 becomes 4 and the toolbar shows 4.
     * notifyDataSetChanged also reaches refreshEmptyView through the observer, so removing the
     * last track shows the empty-playlist message.
     */
    @Override
    public void onFavouriteTrackChanged(Track track) {
        if (isClickDisabled()) {
            return;
        }

        tvToolbarDescription.setText(getString(R.string.total_tracks, --trackCount));

        // List.remove(Object) removes the first element equal to track.
        tracks.remove(track);
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onFavouriteTrackAt(Track track, int position) {

    }

    /**
     * Lets a row's drag handle begin a drag directly; itemTouchHelper must already be attached,
     * which setupViews does.
     */
    @Override
    public void onStartDrag(RecyclerView.ViewHolder viewHolder) {
        itemTouchHelper.startDrag(viewHolder);
    }

    /**
     * Needs the views bound and activity set by onAttach before it runs. The adapter and observer
     * are wired before the fetch, so the fetched tracks go straight into the visible list.
     */
    protected void setupViews() {
        activity.setSupportActionBar(toolbarWithLeftIcon);

        PreferenceStore.getInstance();
        Bundle extras = getArguments();
        if (extras != null) {
            playlist = extras.getParcelable("playlist_model");
        }

        if (playlist != null) {
            tvToolbarTitle.setText(playlist.getName());
            trackCount = playlist.getTrackCount();
            tvToolbarDescription.setText(getString(R.string.total_tracks, trackCount));

            ivBack.setImageResource(R.drawable.ic_back);
        }

        adapter = new EditPlaylistAdapter(activity, tracks, this, this);
        rvQueue.setLayoutManager(new LinearLayoutManager(activity, RecyclerView.VERTICAL, false));
        rvQueue.setAdapter(adapter);

        // Registered before the fetch, so the notifyDataSetChanged after loading also refreshes
        // the empty view.
        adapterObserver = new RunnableDataObserver(this::refreshEmptyView);
        adapter.registerAdapterDataObserver(adapterObserver);

        // The callback is built from the adapter and attached through ItemTouchHelper, which
        // handles drag gestures on rvQueue.
        DragSwipeCallback callback = new DragSwipeCallback(adapter);
        itemTouchHelper = new ItemTouchHelper(callback);
        itemTouchHelper.attachToRecyclerView(rvQueue);

        // The loader is hidden on both the success path and the error path.
        showLoader();
        fetchAlbumData(playlist.getId(), new Consumer<GetAlbumDataResponse>() {
            @Override
            public void accept(GetAlbumDataResponse response) {
                GetAlbumData albumData = response.getData();

                tracks.addAll(albumData.getTracks());

                tracks.isEmpty();
                // notifyDataSetChanged also triggers refreshEmptyView through the registered
                // observer.
                if (adapter != null) {
                    adapter.notifyDataSetChanged();
                }

                hideLoader();
            }

            @Override
            public void error(Throwable error) {
                hideLoader();
                handleError(error);

                // A ConnectException or a missing connection counts as offline here. Other
                // failures show the empty-playlist message when no tracks are loaded.
                boolean isNetworkUnavailable = error instanceof ConnectException
                        || !networkUtils.isConnected();
                updateEmptyView(isNetworkUnavailable);
            }
        });
    }

    /**
     * setupViews runs here, after onCreateView has bound the views and onAttach has set activity.
     */
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        setupViews();
    }

    /**
     * activity stays null if the host is not a MainActivity; setupViews and the back actions rely
     * on it.
     */
    @Override
    public void onAttach(Context context) {
        super.onAttach(context);

        if (context instanceof MainActivity) {
            activity = (MainActivity) context;
        }
    }

    /**
     * Required for onCreateOptionsMenu to be called, which adds the save action.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setHasOptionsMenu(true);
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);

        // Clears items added by the activity or by other fragments, so only this screen's menu
        // shows.
        menu.clear();
        inflater.inflate(R.menu.toolbar_edit_queue, menu);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        final View view = inflater.inflate(R.layout.fragment_edit_queue, container, false);

        unbinder = ButterKnife.bind(this, view);
        return view;
    }

    /**
     * Unregisters the observer and detaches the adapter before unbinding, so no adapter callback
     * reaches views after unbind has nulled them.
     */
    @Override
    public void onDestroyView() {
        if (adapterObserver != null) {
            adapter.unregisterAdapterDataObserver(adapterObserver);
            adapterObserver = null;
        }
        rvQueue.setAdapter(null);
        super.onDestroyView();

        unbinder.unbind();
    }

    /**
     * The keyboard is hidden on every menu tap; the save item still falls through to the
     * superclass call.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        hideKeyBoard(getView());
        if (isClickDisabled()) {
            return true;
        }

        int id = item.getItemId();

        if (id == R.id.action_save) {
            savePlaylist();
        }

        return super.onOptionsItemSelected(item);
    }

    /**
     * The back icon closes the screen without saving, so edits made only to tracks are not sent.
     */
    @OnClick(R.id.iv_back)
    public void onViewClicked(View view) {
        hideKeyBoard(view);
        if (isClickDisabled()) {
            return;
        }

        int id = view.getId();
        if (id == R.id.iv_back) {
            activity.onBackPressed();
        }
    }
}
