/*
 * Lists completed downloads in a RecyclerView fed from the DownloadManager singleton, with an
 * empty-state panel, an options sheet for each item and playback of the whole list. setupList
 * registers this fragment with the player and the download manager and attaches an adapter
 * observer built around updateEmptyView; onDestroyView undoes each of these before the bindings
 * are cleared. The connected flag is set at setup and updated by network events, and it decides
 * whether the options sheet offers the full track menu or a reduced offline one. Menu choices come
 * back through onItemAction as numeric codes and go to the inherited playback, favourite,
 * listened, playlist and share helpers.
 */
package com.talleria.brahmavidya.favorites.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Keep;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.squareup.otto.Subscribe;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.talleria.brahmavidya.common.bottomsheet.BottomSheetHelper;
import com.talleria.brahmavidya.common.dialog.ConfirmDialog;
import com.talleria.brahmavidya.observer.RunnableDataObserver;
import com.talleria.brahmavidya.playlist.BasePlaylistFragment;
import com.talleria.brahmavidya.core.callback.BottomSheetItemListener;
import com.talleria.brahmavidya.favorites.adapter.DownloadableAdapter;
import com.talleria.brahmavidya.home.fragment.LyricsFragment;
import com.talleria.brahmavidya.home.fragment.PlayListTrackFragment;
import com.talleria.brahmavidya.item.listener.DownloadableClickListener;
import com.talleria.brahmavidya.model.BottomSheetModel;
import com.talleria.brahmavidya.model.DownloadableTrack;
import com.talleria.brahmavidya.model.QueuedTrack;
import com.talleria.brahmavidya.player.PlayerManager;
import com.talleria.brahmavidya.player.listener.TrackActionListener;
import com.talleria.brahmavidya.profile.download.DownloadCallback;
import com.talleria.brahmavidya.profile.download.DownloadManager;
import com.library.api.response.base.BaseResponse;
import com.library.api.response.favourite.Track;
import com.library.api.response.favourite.TrackDetails;
import com.library.api.response.metadata.ContentType;
import com.library.api.response.metadata.MetaDataData;
import com.library.interfaces.Downloadable;
import com.library.ui.widget.CustomLinearLayout;
import com.library.ui.widget.CustomTextView;
import com.library.util.common.Consumer;
import com.library.util.network.NetworkChangeEvent;
import com.library.util.storage.PreferenceStore;

import java.util.ArrayList;
import java.util.List;

import org.baps.akshar_amrutam.R;
import timber.log.Timber;

public class FavouriteDownloadsFragment extends BasePlaylistFragment implements DownloadableClickListener<DownloadableTrack>,
        BottomSheetItemListener, DownloadCallback, TrackActionListener {

    @BindView(R.id.rv_downloads)
    RecyclerView rvDownloads;
    @BindView(R.id.ll_empty_view)
    CustomLinearLayout llEmptyView;
    @BindView(R.id.tv_empty_view_title)
    CustomTextView tvEmptyViewTitle;
    @BindView(R.id.tv_empty_view_message)
    CustomTextView tvEmptyViewMessage;

    private DownloadableAdapter downloadsAdapter;

    private BottomSheetHelper sheetPresenter;
    private ConfirmDialog confirmDialog;
    private RunnableDataObserver adapterObserver;

    /**
     * Reused for every sheet: each build clears it, and the same instance is passed to the sheet,
     * so its codes must match the cases in onItemAction.
     */
    private List<BottomSheetModel> menuItems = new ArrayList<>();

    // Track if we're connected
    private boolean connected = false;

    private Unbinder unbinder;

    /**
     * Adds or removes this fragment as a listener on the player singleton; setupList adds it and
     * onDestroyView removes it, which keeps the two calls paired.
     */
    private void setPlayerListening(boolean add) {
        PlayerManager player = PlayerManager.getInstance();
        if (add) {
            player.addListener(this);
        } else {
            player.removeListener(this);
        }
    }

    /**
     * Reads the adapter's own list, so it reflects whatever the download manager supplied rather
     * than a copy held by the fragment.
     */
    private void updateEmptyView() {

        List<DownloadableTrack> downloads = downloadsAdapter.getList();

        if (downloads == null || downloads.isEmpty()) {
            rvDownloads.setVisibility(View.GONE);
            llEmptyView.setVisibility(View.VISIBLE);
            tvEmptyViewTitle.setText(getString(R.string.title_empty_favourite_downloads));
            tvEmptyViewMessage.setText(getString(R.string.message_empty_favourite_downloads));
        } else {
            rvDownloads.setVisibility(View.VISIBLE);
            llEmptyView.setVisibility(View.GONE);
        }
    }

    private void refreshAdapter() {
        downloadsAdapter.notifyDataSetChanged();
    }

    /**
     * Builds the full online menu in a fixed order: play now 21, queue 1, playlist 2, album 3,
     * then the favourite toggle (4 remove or 9 add), then the listened toggle (24 unmark or 5
     * mark), then remove from storage 10, lyrics 23 only when the details allow it, and share 7.
     */
    private void buildTrackMenu(Track track) {
        menuItems.clear();
        menuItems.add(new BottomSheetModel(R.drawable.ic_play, getString(R.string.action_play_now), 21));
        menuItems.add(new BottomSheetModel(R.drawable.ic_queue, getString(R.string.action_add_to_queue), 1));
        menuItems.add(new BottomSheetModel(R.drawable.ic_playlist, getString(R.string.action_add_to_playlist), 2));
        menuItems.add(new BottomSheetModel(R.drawable.ic_album, getString(R.string.action_go_to_album), 3));

        if (isFavouriteTrack(track.getTracksDetails().getId())) {
            menuItems.add(new BottomSheetModel(R.drawable.ic_favorite, getString(R.string.action_remove_from_favourite), 4));
        } else {
            menuItems.add(new BottomSheetModel(R.drawable.ic_favorite, getString(R.string.action_add_to_favourite), 9));
        }

        if (isTrackListened(track.getTracksDetails().getId())) {
            menuItems.add(new BottomSheetModel(R.drawable.ic_unmark_all, getString(R.string.action_unmark_as_listen), 24));
        } else {
            menuItems.add(new BottomSheetModel(R.drawable.ic_check, getString(R.string.action_mark_as_listen), 5));
        }

        menuItems.add(new BottomSheetModel(R.drawable.ic_delete, getString(R.string.action_remove_from_storage), 10));
        if (track.getTracksDetails().isShouldDisplayLyrics()) {
            menuItems.add(new BottomSheetModel(R.drawable.ic_lyrics, getString(R.string.action_lyrics), 23));
        }
        menuItems.add(new BottomSheetModel(R.drawable.ic_share, getString(R.string.action_share), 7));
    }

    /**
     * Builds the offline menu, which has only three actions: play now, add to queue and remove
     * from storage.
     */
    private void buildDownloadMenu() {
        menuItems.clear();
        menuItems.add(new BottomSheetModel(R.drawable.ic_play, getString(R.string.action_play_now), 21));
        menuItems.add(new BottomSheetModel(R.drawable.ic_queue, getString(R.string.action_add_to_queue), 1));
        menuItems.add(new BottomSheetModel(R.drawable.ic_delete, getString(R.string.action_remove_from_storage), 10));
    }

    private void confirmRemoveFavourite(int position) {

        // The track is captured now, so the dialog deletes the entry that was tapped even if the
        // list shifts before the user confirms.
        final DownloadableTrack downloadableTrack = (DownloadableTrack) downloadsAdapter.getList().get(position);

        // Created on first use and reused for later removals; onDestroyView dismisses it.
        if (confirmDialog == null) {
            confirmDialog = new ConfirmDialog();
        }

        confirmDialog.show(getActivity(), getString(R.string.msg_remove_from_downloads, downloadableTrack.getName()),
                getString(R.string.action_remove), getString(R.string.action_cancel),
                new ConfirmDialog.ConfirmListener() {
                    @Override
                    public void onConfirm() {

                        // Checked again at confirm time, because the dialog can stay open while
                        // clicks become disabled.
                        if (isClickDisabled()) {
                            return;
                        }

                        showError(downloadableTrack.getName()+" removed from downloads list.");

                        // Remove from downloads manager
                        DownloadManager.getInstance().deleteCompleted(downloadableTrack, true);

                    }
                });
    }

    @Override
    public void onTrackPlayNext(QueuedTrack track) {
        // Acts only when the adapter has a playing row.
        if (downloadsAdapter != null && downloadsAdapter.getPlayingPosition() >= 0) {

            long addedAt = track.getAddedAt();
            Timber.e("onIntervalProgressUpdated seekPosition %d", addedAt);

            // Takes the milliseconds between the added time and the played position and turns them
            // into whole seconds; for example, a played position of 65000 and an added time of
            // 5000 give 60.
            long remainingDuration = (track.getPlayedPosition() - addedAt) / 1000;

            // A positive value redraws only the playing row, with the value carried in a payload
            // bundle instead of a full rebind.
            if (remainingDuration > 0) {
                Bundle payload = new Bundle();
                payload.putLong("remaining_duration_payload", remainingDuration);
                downloadsAdapter.notifyItemChanged(downloadsAdapter.getPlayingPosition(), payload);
            }

        }
    }

    protected void setupList() {

        // Sets the initial connection state; onNetworkChange keeps it current afterwards.
        connected = networkUtils.isConnected();

        setPlayerListening(true);

        DownloadManager manager = DownloadManager.getInstance();
        // Paired with removeCallback in onDestroyView, so changes to the download list reach
        // onListsChanged only while the view exists.
        manager.addCallback(this);

        // The adapter is created on the first setup only and reused afterwards
        if (clickable) {
            // Built from the manager's downloaded list. Clearing the inherited clickable flag
            // sends any later setup to the else branch, which only points the existing adapter's
            // listener at this fragment.
            downloadsAdapter = new DownloadableAdapter<>(getActivity(), manager.getDownloadedList(), this, true);
            clickable = false;
        } else {
            downloadsAdapter.setListener(this);
        }

        rvDownloads.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false));
        rvDownloads.setAdapter(downloadsAdapter);

        // Lets the adapter mark the current track before the first bind.
        downloadsAdapter.updatePlayingPosition();

        // Registered before the notify below so that this notify also reaches it; onDestroyView
        // unregisters it.
        adapterObserver = new RunnableDataObserver(this::updateEmptyView);
        downloadsAdapter.registerAdapterDataObserver(adapterObserver);
        downloadsAdapter.notifyDataSetChanged();
    }

    @Override
    public void onItemAction(final BottomSheetModel item, final int listId, final int position) {

        // Menu choices are ignored while clicks are disabled.
        if (isClickDisabled()) {
            return;
        }

        if (sheetPresenter != null) {
            sheetPresenter.dismiss();
        }

        // The sheet passes back the adapter position, which is used here to look up the
        // downloadable.
        final DownloadableTrack downloadable = (DownloadableTrack) downloadsAdapter.getList().get(position);

        // Built from every row in adapter order, for the play-now case, before the null checks
        // below run.
        int itemCount = downloadsAdapter.getList().size();
        List<Track> trackList = new ArrayList<>();
        for (int i = 0; i < itemCount; i++) {
            trackList.add(((DownloadableTrack) downloadsAdapter.getList().get(i)).getTrack());
        }

        final Track track = downloadable.getTrack();
        // Without a track or its details, no action can run, so the choice is dropped without any
        // message.
        if (track == null) {
            return;
        }

        final TrackDetails tracksDetails = track.getTracksDetails();
        if (tracksDetails == null) {
            return;
        }

        MetaDataData metaDataData = PreferenceStore.getInstance().getMetaData();

        final String id = track.getId();
        final String name = track.getName();

        // The codes come from buildTrackMenu or buildDownloadMenu.
        switch (item.getPosition()) {
            case 2:
                // Wraps the single track id in a list for the add-to-playlist dialog.
                List<String> trackIds = new ArrayList<>();
                trackIds.add(track.getId());
                refreshAddToPlaylistDialog(trackIds, null);
                break;

            case 24:
                // Calls the server; on success it hides the loader, shows the response message and
                // updates the track locally.
                markTrackAsNotListened(id, false, new Consumer<BaseResponse>() {
                    @Override
                    public void accept(BaseResponse response) {
                        hideLoader();
                        showError(response.getMessage());
                        markTrackNotListenedLocally(track);
                    }
                });
                break;

            case 5:
                markTrackAsListened(id, false, new Consumer<BaseResponse>() {
                    @Override
                    public void accept(BaseResponse response) {
                        hideLoader();
                        showError(response.getMessage());
                        markTrackListenedLocally(track);
                    }
                });
                break;

            case 1:
                // The add-to-queue entry; it passes the track's own playlist id.
                playTrack(track, track.getPlaylistId(), true);
                break;

            case 7:
                // Share and go-to-album both need the network; when offline they show an error and
                // return.
                if (!networkUtils.isConnected()) {
                    showError(getString(R.string.error_internet_connection));
                    return;
                }

                // Stays empty when no content type matches; when several match, the last one wins.
                String type = "";
                List<ContentType> contentTypes = metaDataData.getContentTypes();
                for (ContentType contentType : contentTypes) {
                    if (contentType.getId().equals(tracksDetails.getContentTypeId())) {
                        type = contentType.getName();
                    }
                }

                String message = getResources().getString(R.string.share_message_my_favourite_type_name, type, name);
                shareCustomLink(name, track.getInfo(), track.getImage(), message, id, tracksDetails.getAlbumId(), "track");
                break;

            case 10:
                // Asks for confirmation before deleting from storage.
                confirmRemoveFavourite(position);
                break;

            case 3:
                if (!networkUtils.isConnected()) {
                    showError(getString(R.string.error_internet_connection));
                    return;
                }

                host.onFragmentAttached(PlayListTrackFragment.newInstance(tracksDetails.getAlbumId(), "", "", "", false));
                break;

            case 4:
                // On success, the favourite flag in the details is updated and only this row is
                // redrawn.
                removeFromFavourites(id, "track", new Consumer<BaseResponse>() {
                    @Override
                    public void accept(BaseResponse response) {
                        showError(response.getMessage());
                        tracksDetails.setFavourite(false);
                        downloadsAdapter.notifyItemChanged(position);
                    }
                });
                break;

            case 9:
                addToFavourites(id, track, "track", new Consumer<BaseResponse>() {
                    @Override
                    public void accept(BaseResponse response) {
                        showError(response.getMessage());
                        tracksDetails.setFavourite(true);
                        downloadsAdapter.notifyItemChanged(position);
                    }
                });
                break;

            case 23:
                host.onFragmentAttached(LyricsFragment.newInstance(id));
                break;

            case 21:
                // Plays the whole list starting at the chosen row; for example, position 2 in a
                // list of five rows starts on the third.
                playTracks(trackList, position, "", false);
                break;

            default:
                break;
        }
    }

    @Override
    public void onDownloadableOptions(final DownloadableTrack item, int listId) {

        if (isClickDisabled()) {
            return;
        }

        // Created on first use and reused; onDestroyView releases it.
        if (sheetPresenter == null) {
            sheetPresenter = new BottomSheetHelper();
        }

        // Uses the last known state rather than a fresh check, so the menu follows the latest
        // network event.
        if (connected) {
            buildTrackMenu(item.getTrack());
        } else {
            buildDownloadMenu();
        }

        // The item and listId are passed through so that the choice can come back to onItemAction.
        sheetPresenter.show(getActivity(), menuItems, this, item, listId, true);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        setupList();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_favourite_downloads, container, false);
        unbinder = ButterKnife.bind(this, rootView);
        return rootView;
    }

    @Override
    public void onDestroyView() {

        // Unregistered first, because the adapter object outlives the view and would otherwise
        // keep calling updateEmptyView on views that unbind sets to null.
        if (adapterObserver != null) {
            downloadsAdapter.unregisterAdapterDataObserver(adapterObserver);
            adapterObserver = null;
        }

        if (confirmDialog != null) {
            confirmDialog.dismiss();
        }

        if (sheetPresenter != null) {
            sheetPresenter.release();
        }

        // Removing the manager callback and the player listener stops both singletons from calling
        // into this fragment after its views are gone.
        DownloadManager manager = DownloadManager.getInstance();
        manager.removeCallback(this);

        // Detached before unbind below sets rvDownloads to null.
        rvDownloads.setAdapter(null);
        setPlayerListening(false);

        super.onDestroyView();
        unbinder.unbind();
    }

    /**
     * Otto delivers this event by reflection, and Keep stops code shrinking from stripping the
     * method.
     */
    @Subscribe
    @Keep
    public void onNetworkChange(NetworkChangeEvent event) {

        if (event.isNetworkAvailable()) {
            connected = true;
        } else {
            connected = false;
        }
    }

    // Remember the list position so it can be restored on resume
    @Override
    public void onPause() {
        // Stores the index of the top visible row for onResume to scroll back to.
        selectedPosition = ((LinearLayoutManager) rvDownloads.getLayoutManager()).findFirstVisibleItemPosition();
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Zero is treated as nothing to restore; after scrolling, the value is reset so that a
        // later resume does not jump again.
        if (selectedPosition != 0) {
            ((LinearLayoutManager) rvDownloads.getLayoutManager()).scrollToPosition(selectedPosition);
            selectedPosition = 0;
        }
    }

    @Override
    public void onDownloadableSelected(DownloadableTrack item, int listId) {

        if (isClickDisabled()) {
            return;
        }

        // Every row is collected so that playback can run through the whole downloads list.
        int itemCount = downloadsAdapter.getList().size();

        List<Track> trackList = new ArrayList<>();
        for (int i = 0; i < itemCount; i++) {
            trackList.add(((DownloadableTrack) downloadsAdapter.getList().get(i)).getTrack());
        }

        // listId is passed as the start argument.
        playTracks(trackList, listId, "", false);
    }

    @Override
    public void onListsChanged(final List<Downloadable> added, final List<Downloadable> removed) {
        // The manager callback is registered in setupList before the adapter is built, so this can
        // run while the adapter is still null.
        if (downloadsAdapter == null) {
            return;
        }
        // Posted to the UI thread because RecyclerView must be notified on the main thread; the
        // added and removed lists are ignored and the whole data set is redrawn.
        getActivity().runOnUiThread(this::refreshAdapter);
    }

    @Override
    public void onTrackDeleted(QueuedTrack track) {

    }

    @Override
    public void onStatusChanged(Downloadable item, int oldStatus, int newStatus) {

    }

    @Override
    public void onProgress(Downloadable item, int percent) {

    }
}
