/*
 * Shows one panel's tracks in a pull-to-refresh list and acts on each track through an options
 * sheet. setupViews runs from onActivityCreated, after onCreateView has bound the views. It reads
 * the section and panel passed by newInstance, wires the adapter over the shared tracks list and
 * starts loadTracks. loadTracks fetches the panel file, keeps only tracks visible to the current
 * beta or regular user and notifies the adapter, and the empty view is re-checked through an
 * adapter observer. Network events, swipe refresh and error retries all go back through
 * loadTracks, with the field pageIndex deciding whether a load counts as first or later;
 * onDestroyView undoes the registrations before unbinding the views.
 */
package com.talleria.brahmavidya.home.fragment;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Keep;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.squareup.otto.Subscribe;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.talleria.brahmavidya.common.bottomsheet.BottomSheetHelper;
import com.talleria.brahmavidya.observer.RunnableDataObserver;
import com.talleria.brahmavidya.core.callback.BottomSheetItemListener;
import com.talleria.brahmavidya.playlist.BasePlaylistFragment;
import com.talleria.brahmavidya.favorites.adapter.TrackAdapter;
import com.talleria.brahmavidya.home.activity.MainActivity;
import com.talleria.brahmavidya.item.listener.TrackClickListener;
import com.talleria.brahmavidya.model.BottomSheetModel;
import com.talleria.brahmavidya.model.QueuedTrack;
import com.talleria.brahmavidya.player.AudioPlayer;
import com.talleria.brahmavidya.player.listener.TrackActionListener;
import com.library.api.request.home.GetFilePanelRequest;
import com.library.api.response.base.BaseResponse;
import com.library.api.response.favourite.Track;
import com.library.api.response.favourite.TrackDetails;
import com.library.api.response.home.GetPlaylistOfPanelDataData;
import com.library.api.response.home.PanelData;
import com.library.api.response.metadata.Section;
import com.library.ui.widget.CustomLinearLayout;
import com.library.ui.widget.CustomTextView;
import com.library.util.common.CommonUtils;
import com.library.util.common.Consumer;
import com.library.util.network.NetworkChangeEvent;
import com.library.util.storage.PreferenceStore;

import io.reactivex.SingleObserver;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.net.ConnectException;
import java.util.ArrayList;
import java.util.List;

import org.baps.akshar_amrutam.R;

/**
 * Acts as its own listener for row taps, bottom-sheet choices, swipe refresh and player events, so
 * each of those sources calls back into this instance.
 */
public class TracksFragment extends BasePlaylistFragment implements TrackClickListener, BottomSheetItemListener, SwipeRefreshLayout.OnRefreshListener, TrackActionListener {

    @BindView(R.id.rv_tracks)
    RecyclerView rvTracks;
    @BindView(R.id.srl_tracks)
    SwipeRefreshLayout srlTracks;
    @BindView(R.id.ll_empty_view)
    CustomLinearLayout llEmptyView;
    @BindView(R.id.tv_empty_view_title)
    CustomTextView tvEmptyViewTitle;
    @BindView(R.id.tv_empty_view_message)
    CustomTextView tvEmptyViewMessage;
    @BindView(R.id.iv_back)
    AppCompatImageView ivBack;
    @BindView(R.id.tv_toolbar_title)
    CustomTextView tvToolbarTitle;
    @BindView(R.id.tv_toolbar_description)
    CustomTextView tvToolbarDescription;
    @BindView(R.id.ll_lazy_loading)
    CustomLinearLayout llLazyLoading;

    /**
     * This same list instance is handed to TrackAdapter in setupViews and is only ever cleared and
     * refilled in place, so replacing the reference would leave the adapter holding a stale list.
     */
    private List<Track> tracks = new ArrayList<>();
    private TrackAdapter trackAdapter;
    private Unbinder unbinder;
    private PreferenceStore preferenceStore;
    private Section section;
    private PanelData panelData;

    private int lastChildCount;
    private BottomSheetHelper bottomSheetHelper;
    /**
     * Rebuilt on each options tap by populateBottomSheet; the int in each entry is the code that
     * onItemAction switches on.
     */
    private List<BottomSheetModel> bottomSheetModels = new ArrayList<>();
    private RecyclerView.AdapterDataObserver adapterDataObserver;
    /**
     * Page counter read by loadTracks: 0 means a first load with the full loader, and anything
     * else shows the paging footer. clearTracks and setupViews reset it to 0, and onError steps it
     * back.
     */
    private long pageIndex;
    /**
     * Multiplied by pageIndex to form the argument for loadTracks, e.g. a pageIndex of 2 gives 20.
     */
    private long pageSize = 10;
    /**
     * Set only when the host context is a MainActivity; otherwise it stays null and is passed that
     * way to the adapter, the layout manager and the bottom sheet.
     */
    private MainActivity activity;

    /**
     * Empties the shared list in place and resets pageIndex, so the next loadTracks is treated as
     * a first load with the full loader.
     */
    private void clearTracks() {
        if (tracks != null) {
            tracks.clear();
            if (trackAdapter != null) {
                trackAdapter.notifyDataSetChanged();
            }
        }
        pageIndex = 0;
    }

    /**
     * Builds the options for one track. The codes are 21 play now, 1 queue, 2 playlist, 3 album, 4
     * or 9 remove or add favourite, 24 or 5 unmark or mark listened, 6 download and 7 share; the
     * favourite row and the listened row each offer only the action that flips the track's current
     * state.
     */
    private void populateBottomSheet(Track track) {
        bottomSheetModels.clear();
        bottomSheetModels.add(new BottomSheetModel(R.drawable.ic_play, getString(R.string.action_play_now), 21));
        bottomSheetModels.add(new BottomSheetModel(R.drawable.ic_queue, getString(R.string.action_add_to_queue), 1));
        bottomSheetModels.add(new BottomSheetModel(R.drawable.ic_playlist, getString(R.string.action_add_to_playlist), 2));
        bottomSheetModels.add(new BottomSheetModel(R.drawable.ic_album, getString(R.string.action_go_to_album), 3));
        if (isFavouriteTrack(track.getTracksDetails().getId())) {
            bottomSheetModels.add(new BottomSheetModel(R.drawable.ic_favorite, getString(R.string.action_remove_from_favourite), 4));
        } else {
            bottomSheetModels.add(new BottomSheetModel(R.drawable.ic_favorite, getString(R.string.action_add_to_favourite), 9));
        }
        if (isTrackListened(track.getTracksDetails().getId())) {
            bottomSheetModels.add(new BottomSheetModel(R.drawable.ic_unmark_all, getString(R.string.action_unmark_as_listen), 24));
        } else {
            bottomSheetModels.add(new BottomSheetModel(R.drawable.ic_check, getString(R.string.action_mark_as_listen), 5));
        }
        bottomSheetModels.add(new BottomSheetModel(R.drawable.ic_download, getString(R.string.action_download), 6));
        bottomSheetModels.add(new BottomSheetModel(R.drawable.ic_share, getString(R.string.action_share), 7));
    }

    /**
     * Hides both the paging footer and whichever spinner is showing. When srlTracks.isRefreshing() holds, the
     * swipe spinner is turned off; otherwise the full-screen loader is hidden.
     */
    private void stopLoadingIndicators() {
        llLazyLoading.setVisibility(View.GONE);
        if (srlTracks.isRefreshing()) {
            srlTracks.setRefreshing(false);
        } else {
            hideLoader();
        }
    }

    /**
     * Adds or removes this fragment as a buffering listener on the shared AudioPlayer; setupViews
     * adds it and onDestroyView removes it, so registrations stay paired across view lifecycles.
     */
    private void setPlayerListener(boolean isAddListener) {
        AudioPlayer player = AudioPlayer.getInstance();
        if (isAddListener) {
            player.addBufferingListener(this);

        } else {
            player.removeBufferingListener(this);

        }
    }

    /**
     * While the field pageIndex is 0, this counts as a first load and shows the full loader unless
     * srlTracks.isRefreshing() holds. Any later page shows only the llLazyLoading footer.
     */
    private void loadTracks(long pageIndex) {
        if (this.pageIndex != 0) {
            llLazyLoading.setVisibility(View.VISIBLE);
        } else {
            llLazyLoading.setVisibility(View.GONE);
            if (!srlTracks.isRefreshing()) {
                showLoader();
            }
        }

        // The request names the panel's JSON file by its id, e.g. id 42 asks for 42.json, and
        // carries the beta flag; the pageIndex argument does not go into the request.
        GetFilePanelRequest filePanelRequest = new GetFilePanelRequest();
        filePanelRequest.setFileName(panelData.getId() + ".json");
        filePanelRequest.setType("panel");
        filePanelRequest.setBetaEnabled(preferenceStore.isBetaEnabled());

        // Flattens the response's track details into Track objects and collects them into one
        // list. The network work runs on a new thread and the result is delivered on the main
        // thread, where views may be touched.
        apiManager.callGetPanelFile(filePanelRequest)
                .flatMapIterable(GetPlaylistOfPanelDataData::getTrackDetails)
                .map(Track::new)
                .toList()
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new SingleObserver<List<Track>>() {
                    @Override
                    public void onSubscribe(Disposable disposable) {
                        // Held in the base class's composite so this request is disposed together
                        // with the other subscriptions kept there.
                        mCompositeDisposable.add(disposable);
                    }

                    @Override
                    public void onSuccess(List<Track> newTracks) {
                        boolean isEmpty = newTracks.isEmpty();
                        // Here pageIndex is the method argument, not the field, because the
                        // parameter shadows it: an argument of 0 replaces the list, and any other
                        // value appends to it.
                        if (pageIndex == 0) {
                            tracks.clear();
                        }
                        // Read once per response, so every track in the batch is judged against
                        // the same flag.
                        boolean isBetaEnabled = preferenceStore.isBetaEnabled();
                        // Only tracks visible for the current (beta or regular) user are listed
                        for (Track track : newTracks) {
                            boolean visible = CommonUtils.isFieldVisibleForUser(isBetaEnabled, track.getTracksDetails().getStatus());
                            if (visible)
                                tracks.add(track);
                        }
                        // Guarded because the adapter only exists after setupViews; this
                        // notification is also what reaches the RunnableDataObserver registered
                        // there.
                        if (trackAdapter != null) {
                            trackAdapter.notifyDataSetChanged();
                            trackAdapter.updatePlayingPosition();
                        }
                        stopLoadingIndicators();

                    }

                    @Override
                    public void onError(Throwable throwable) {
                        stopLoadingIndicators();
                        // Steps the page back and clamps it at zero, e.g. 3 becomes 2, while 0
                        // would become -1 and is reset to 0, so a failed first load stays a first
                        // load on retry.
                        TracksFragment.this.pageIndex--;
                        TracksFragment.this.pageIndex = TracksFragment.this.pageIndex > 0 ? TracksFragment.this.pageIndex : 0;
                        lastChildCount = rvTracks.getChildCount();
                        // A ConnectException with no tracks listed selects the no-internet text;
                        // any other failure falls through to the normal list-or-empty choice.
                        updateEmptyView(throwable instanceof ConnectException);
                        handleError(throwable);
                    }
                });
    }

    /**
     * Chooses among three states: no internet with an empty list shows the no-internet text, a
     * non-empty list shows the rows, and otherwise the empty-favourites text is shown.
     */
    private void updateEmptyView(boolean isNoInternet) {
        if ((isNoInternet && (tracks == null || tracks.isEmpty()))) {
            rvTracks.setVisibility(View.GONE);
            llEmptyView.setVisibility(View.VISIBLE);
            tvEmptyViewTitle.setText(getString(R.string.title_no_internet));
            tvEmptyViewMessage.setText(getString(R.string.message_no_internet));
        } else if (tracks != null && !tracks.isEmpty()) {
            rvTracks.setVisibility(View.VISIBLE);
            llEmptyView.setVisibility(View.GONE);
        } else {
            rvTracks.setVisibility(View.GONE);
            llEmptyView.setVisibility(View.VISIBLE);
            tvEmptyViewTitle.setText(getString(R.string.title_empty_favourite_tracks));
            tvEmptyViewMessage.setText(getString(R.string.message_empty_favourite_tracks));
        }
    }

    /**
     * Takes the no-internet flag from the current connection instead of from a failure, which lets
     * it serve as the adapter observer's callback.
     */
    private void refreshEmptyView() {
        updateEmptyView(!networkUtils.isConnected());
    }

    /**
     * These two keys must match the ones read back in setupViews, where both values are
     * dereferenced without null checks.
     */
    public static TracksFragment newInstance(Section section, PanelData panelData) {
        Bundle args = new Bundle();
        args.putParcelable("section", section);
        args.putParcelable("header_data_model", panelData);
        TracksFragment fragment = new TracksFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onTrackPlayNext(QueuedTrack queuedTrack) {
        // Runs only while the adapter reports a playing row (index 0 or above). It sends
        // (playedPosition - addedAt) / 1000, e.g. 95000 and 5000 give 90, and sends nothing when
        // the result is zero or negative.
        if (trackAdapter != null && trackAdapter.getPlayingPosition() >= 0) {
            long seekPosition = queuedTrack.getAddedAt();
            timber.log.Timber.e("onIntervalProgressUpdated seekPosition %d", seekPosition);
            long remainingSecs = (queuedTrack.getPlayedPosition() - seekPosition) / 1000;
            if (remainingSecs > 0) {
                Bundle bundle = new Bundle();
                bundle.putLong("remaining_duration_payload", remainingSecs);
                // Passing the bundle as a payload asks for a partial update of just the playing
                // row.
                trackAdapter.notifyItemChanged(trackAdapter.getPlayingPosition(), bundle);
            }
        }
    }

    @Override
    public void onTrackPlay(Track track, int position) {
        // Returns early while clicks are disabled, as the other tap handlers here also do.
        if (isClickDisabled()) return;
        playTrack(track, track.getPlaylistId(), false);
    }

    @Override
    public void onTrackOptions(Track track, int position) {
        if (isClickDisabled()) return;
        // Created lazily on the first options tap and then reused; onDestroyView releases it.
        if (bottomSheetHelper == null)
            bottomSheetHelper = new BottomSheetHelper();
        populateBottomSheet(track);
        bottomSheetHelper.show(activity, bottomSheetModels, this, track, position, true);
    }

    @Override
    public void onItemAction(BottomSheetModel model, int id, int position) {
        if (isClickDisabled()) return;
        if (bottomSheetHelper != null)
            bottomSheetHelper.dismiss();
        // position is expected to index the shared tracks list; a null track or null details ends
        // the action without any message.
        Track track = tracks.get(position);
        if (track == null)
            return;
        TrackDetails trackDetails = track.getTracksDetails();
        if (trackDetails == null)
            return;
        PreferenceStore.getInstance().getMetaData();

        String trackId = track.getId();
        String trackName = trackDetails.getName();
        // Dispatches on the code set in populateBottomSheet, not on the id or the row position.
        // Codes 1 and 21 both call playTrack and differ only in the third argument, which is true
        // for the queue entry.
        switch (model.getPosition()) {
            case 1:
                playTrack(track, track.getPlaylistId(), true);
                break;
            case 2:
                List<String> trackIds = new ArrayList<>();
                trackIds.add(trackId);
                refreshAddToPlaylistDialog(trackIds, null);
                break;
            case 3:
                // Album and share both need a connection and stop with an error message when
                // offline.
                if (!networkUtils.isConnected()) {
                    showError(getString(R.string.error_internet_connection));
                    return;
                }
                host.onFragmentAttached(PlayListTrackFragment.newInstance(trackDetails.getAlbumId(), "", "", "", false));
                break;
            case 4:
                // On success the favourite flag is flipped on the same TrackDetails object and
                // only that row is redrawn, so no reload is needed.
                removeFromFavourites(trackId, "track", new Consumer<BaseResponse>() {
                    @Override
                    public void accept(BaseResponse baseResponse) {
                        showError(baseResponse.getMessage());
                        trackDetails.setFavourite(false);
                        trackAdapter.notifyItemChanged(position);
                    }
                });
                break;
            case 5:
                // Both marking callbacks hide the loader, then report the server message and
                // update the track locally.
                markTrackAsListened(trackId, false, new Consumer<BaseResponse>() {
                    @Override
                    public void accept(BaseResponse baseResponse) {
                        hideLoader();
                        showError(baseResponse.getMessage());
                        markTrackListenedLocally(track);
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
                String shareMessage = getResources().getString(R.string.share_message_type_name, getString(R.string.track), trackName);
                shareCustomLink(trackName, trackDetails.getArtist(), trackDetails.getThumbnail(), shareMessage, trackId, trackDetails.getAlbumId(), "track");
                break;
            case 9:
                addToFavourites(trackId, track, "track", new Consumer<BaseResponse>() {
                    @Override
                    public void accept(BaseResponse baseResponse) {
                        showError(baseResponse.getMessage());
                        trackDetails.setFavourite(true);
                        trackAdapter.notifyItemChanged(position);
                    }
                });
                break;
            case 21:
                playTrack(track, track.getPlaylistId(), false);
                break;
            case 24:
                markTrackAsNotListened(trackId, false, new Consumer<BaseResponse>() {
                    @Override
                    public void accept(BaseResponse baseResponse) {
                        hideLoader();
                        showError(baseResponse.getMessage());
                        markTrackNotListenedLocally(track);
                    }
                });
                break;
        }

    }

    @Override
    public void onTrackDeleted(QueuedTrack queuedTrack) {

    }

    /**
     * Builds the views here, after onCreateView has bound them through ButterKnife.
     */
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        setupViews();
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        if (context instanceof MainActivity)
            activity = (MainActivity) context;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_favourite_tracks, container, false);
        // Kept so onDestroyView can clear the bindings as its final step.
        unbinder = ButterKnife.bind(this, v);
        return v;
    }


    @Override
    public void onDestroyView() {
        // Views are still bound at this point, so all teardown that touches them runs before the
        // unbind at the end.
        stopLoadingIndicators();
        srlTracks.setOnRefreshListener(null);
        // Unregistered before the adapter is detached, so no later notification calls
        // refreshEmptyView on views that are being cleared.
        if (null != adapterDataObserver) {
            trackAdapter.unregisterAdapterDataObserver(adapterDataObserver);
            adapterDataObserver = null;
        }
        if (bottomSheetHelper != null) {
            bottomSheetHelper.release();
        }
        rvTracks.setAdapter(null);
        // Matches the registration in setupViews, so the shared player no longer holds this
        // fragment once its view is destroyed.
        setPlayerListener(false);
        super.onDestroyView();
        unbinder.unbind();
    }

    @Keep
    @Subscribe
    public void onNetworkChange(NetworkChangeEvent event) {
        if (event.isNetworkAvailable()) {
            // Ignores the event while hidden or while the home tab is up, and reloads only when
            // nothing is listed, e.g. after a failed first load.
            if (!isVisible() || isHomeTabShowing())
                return;
            if (tracks == null || tracks.isEmpty())
                loadTracks((long) pageIndex * pageSize);
        }
    }

    @OnClick({R.id.iv_back})
    public void onViewClicked(View view) {
        // The keyboard is hidden even when clicks are disabled, because this runs before that
        // check.
        hideKeyBoard(view);
        if (isClickDisabled()) return;
        if (view.getId() == R.id.iv_back) {
            activity.onBackPressed();
        }
    }

    @Override
    public void onRefresh() {
        // When offline, the current rows are kept instead of cleared; a load is still attempted,
        // and if it fails, onError restores the no-internet view or the list.
        if (networkUtils.isConnected()) {
            clearTracks();
        }
        // After clearTracks the argument is 0, so the response replaces the list.
        loadTracks((long) pageIndex * pageSize);
    }

    protected void setupViews() {
        // Arguments are required: panelData and section are used below without null checks.
        Bundle bundle = getArguments();
        if (bundle != null) {
            section = bundle.getParcelable("section");
            panelData = bundle.getParcelable("header_data_model");
        }
        preferenceStore = PreferenceStore.getInstance();
        ivBack.setImageResource(R.drawable.ic_back);
        tvToolbarTitle.setText(panelData.getName());
        tvToolbarDescription.setText(section.getName());
        srlTracks.setOnRefreshListener(this);
        // Cleared in place rather than reassigned, because a recreated view builds its new adapter
        // over this same list instance.
        if (tracks != null) {
            tracks.clear();
        }
        pageIndex = 0;
        trackAdapter = new TrackAdapter(activity, tracks, this);
        rvTracks.setLayoutManager(new LinearLayoutManager(activity, RecyclerView.VERTICAL, false));
        rvTracks.setAdapter(trackAdapter);
        // Wraps refreshEmptyView in an adapter observer so the empty view is re-checked whenever
        // the adapter reports data changes.
        adapterDataObserver = new RunnableDataObserver(this::refreshEmptyView);
        trackAdapter.registerAdapterDataObserver(adapterDataObserver);
        setPlayerListener(true);
        // Passes the field that was just reset to 0, so the first fetch shows the full loader.
        loadTracks(pageIndex);
    }

}
