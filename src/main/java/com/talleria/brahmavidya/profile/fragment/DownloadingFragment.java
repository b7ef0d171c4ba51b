package com.talleria.brahmavidya.profile.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.talleria.brahmavidya.playlist.BasePlaylistFragment;
import com.talleria.brahmavidya.common.dialog.ConfirmDialog;
import com.talleria.brahmavidya.observer.RunnableDataObserver;
import com.talleria.brahmavidya.listener.adapter.DownloadingAdapterListener;
import com.talleria.brahmavidya.model.DownloadableTrack;
import com.talleria.brahmavidya.profile.adapter.DownloadingAdapter;
import com.talleria.brahmavidya.profile.download.DownloadCallback;
import com.talleria.brahmavidya.profile.download.DownloadManager;
import com.library.interfaces.Downloadable;
import com.library.ui.widget.CustomLinearLayout;
import com.library.ui.widget.CustomTextView;
import com.library.util.storage.PreferenceStore;

import java.util.List;

import org.baps.akshar_amrutam.R;

/**
 * The class {@link DownloadingFragment} shows the items of the {@link DownloadManager} download list, i.e. the
 * ones in queue or currently downloading.
 * The user can cancel a downloading item, pause or resume it, and retry a failed download.
 */
public class DownloadingFragment
        extends BasePlaylistFragment
        implements DownloadingAdapterListener<DownloadableTrack>, DownloadCallback {

    @BindView(R.id.ll_empty_view)
    CustomLinearLayout llEmptyView;

    /**
     * The {@link RecyclerView} to display the items to be downloaded.
     */
    @BindView(R.id.rv_downloading)
    RecyclerView rvDownloading;

    /**
     * The textView to display the title of the empty view
     */
    @BindView(R.id.tv_empty_view_title)
    CustomTextView tvEmptyViewTitle;

    /**
     * The textView to display the message of the empty view
     */
    @BindView(R.id.tv_empty_view_message)
    CustomTextView tvEmptyViewMessage;

    /**
     * An instance of {@link ConfirmDialog} to show the confirmation before cancelling the downloading
     */
    private ConfirmDialog confirmDialog;

    /**
     * An instance of Butterknife {@link Unbinder} should be used to unbind the fields
     * when the view is destroyed.
     */
    private Unbinder unbinder;

    /**
     * An instance of {@link DownloadingAdapter} to provide data to the {@link RecyclerView}
     */
    private DownloadingAdapter<Downloadable> adapter;

    /**
     * An instance of {@link RunnableDataObserver} to notify the changes in the data set.
     */
    private RecyclerView.AdapterDataObserver adapterObserver;

    /**
     * The shared {@link DownloadManager} instance.
     */
    private final DownloadManager downloadManager = DownloadManager.getInstance();

    /**
     * Updates the empty view, based on items in the adapter.
     */
    private void updateEmptyView() {
        // A null list and an empty list both count as having nothing to show.
        List<Downloadable> list = adapter.getItems();
        if (list == null || list.isEmpty()) {
            rvDownloading.setVisibility(View.GONE);
            llEmptyView.setVisibility(View.VISIBLE);

            // The texts are set each time the list turns empty, not once at creation.
            tvEmptyViewTitle.setText(getString(R.string.title_no_record_found));
            tvEmptyViewMessage.setText(getString(R.string.message_no_record_found));
        } else {
            rvDownloading.setVisibility(View.VISIBLE);
            llEmptyView.setVisibility(View.GONE);
        }
    }

    /**
     * Notifies the adapter that the record at particular position has changed, for the given
     * {@link Downloadable}.
     *
     * @param downloadable The {@link Downloadable} which's progress needs to be notified.
     * @param progress     An integer representing the progress of the download.
     */
    private void notifyItemProgress(Downloadable downloadable, int progress) {

        // The position is looked up by equality on each update, because items can move as the
        // download list changes.
        int position = adapter.getItems().indexOf(downloadable);

        // With a payload, RecyclerView passes the bundle to the adapter's partial bind, so the row
        // can show the new progress without a full rebind.
        Bundle payload = new Bundle();
        payload.putInt("progress_update_payload", progress);

        adapter.notifyItemChanged(position, payload);
    }

    /**
     * This method should be used to notify the changes made to the dataset.
     * This will in turn notify the changes to the {@link RecyclerView}
     * and make sure to show the valid set of items.
     *
     * @param downloadable The items for which the status has changed in the dataset.
     */
    private void notifyItemChanged(Downloadable downloadable) {

        // Same lookup as for progress, but without a payload, so the whole row is bound again.
        int position = adapter.getItems().indexOf(downloadable);
        adapter.notifyItemChanged(position);
    }

    /**
     * Notifies the adapter about the changes in the data set.
     */
    private void notifyDataSetChanged() {
        adapter.notifyDataSetChanged();
    }

    /**
     * Sets up the {@link DownloadingAdapter} and the observer that keeps the empty view up to date.
     */
    protected void setupAdapter() {

        // Add the DownloadCallback call back to the DownloadManager to get the updates from it.
        downloadManager.addCallback(this);

        // Instantiate the DownloadingAdapter to set to list.
        adapter = new DownloadingAdapter<>(
                getActivity(),
                downloadManager.getDownloadList(),
                this);

        // Create the vertical layout manager.
        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity(), RecyclerView.VERTICAL, false);

        // Set the layout manager to the recycler view.
        rvDownloading.setLayoutManager(layoutManager);

        // Set the adapter to the recycler view.
        rvDownloading.setAdapter(adapter);

        // Instantiate the adapter data observer to notify the action from the adapter data observer.
        adapterObserver = new RunnableDataObserver(this::updateEmptyView);

        // Register the {@link adapterObserver} with the adapter to be notified about the changes to the adapter data set.
        adapter.registerAdapterDataObserver(adapterObserver);

        // Registering an observer does not fire it, so this call makes the empty view match the
        // list the adapter started with.
        adapter.notifyDataSetChanged();
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void onStatusChanged(Downloadable downloadable, int oldStatus, int newStatus) {
        // The adapter is assigned only in setupAdapter, so updates that come before it has run are
        // dropped.
        if (adapter == null) {
            return;//adapter not set up yet
        }

        // Posted to the UI thread so the adapter is only notified there, whichever thread the
        // manager calls back on.
        getActivity().runOnUiThread(() -> notifyItemChanged(downloadable));
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // Views are bound in onCreateView, which runs before this, so the recycler view is ready
        // here.
        setupAdapter();
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_downloading, container, false);

        // Bind Butterknife.
        unbinder = ButterKnife.bind(this, view);

        return view;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void onDestroyView() {

        // Removed first, so no more updates are posted while the view is torn down.
        downloadManager.removeCallback(this);

        // If the adapter data observer has been instantiated then unregister the observer.
        if (adapterObserver != null) {
            // The observer is unregistered before the adapter is detached, and cleared so this
            // runs only once per setup.
            adapter.unregisterAdapterDataObserver(adapterObserver);
            adapterObserver = null;
        }

        // Detaching the adapter lets the recycler view release its rows along with the view.
        rvDownloading.setAdapter(null);

        // The view fields are cleared only after super has run; from then on they are null.
        super.onDestroyView();

        // Unbind butterknife.
        unbinder.unbind();
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void onCancelClicked(DownloadableTrack track, int position) {
        if (isClickDisabled()) {
            return;
        }

        // One dialog is created lazily and reused for later cancel clicks.
        if (confirmDialog == null) {
            confirmDialog = new ConfirmDialog();
        }

        String message = getString(R.string.msg_cancel_downloading, track.getName());

        confirmDialog.show(getActivity(), message, getString(R.string.action_yes), getString(R.string.action_no), new ConfirmDialog.ConfirmListener() {
            @Override
            public void onConfirm() {

                // Check if the click is disabled at the moment.
                if (isClickDisabled()) {
                    return;
                }

                // Cancel the download.
                downloadManager.removeTrack(track);
            }
        });
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void onItemClicked(DownloadableTrack track, int position) {
        if (isClickDisabled()) {
            return;
        }

        int status = track.getDownloadStatus();

        // Status 1 goes straight to cancel without any network check; every other status must
        // first pass the connection and Wi-Fi checks.
        if (status == 1) {
            downloadManager.cancel(track);
        } else {

            if (!networkUtils.isConnected()) {
                showError(getString(R.string.error_internet_connection));
                return;
            } else if (PreferenceStore.getInstance().isDownloadOnlyOverWifi() && !networkUtils.isConnectedOnWifi()) {
                showError(getString(R.string.err_not_connected_to_wifi));
                return;
            }

            // Only status 5 is prioritized; any other status that passes the checks does nothing
            // here.
            if (status == 5) {
                downloadManager.prioritize(track, false);
            }
        }
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void onRetryClicked(DownloadableTrack track, int position) {
        if (isClickDisabled()) {
            return;
        }

        // Check network connection.
        if (!networkUtils.isConnected()) {
            showError(getString(R.string.error_internet_connection));
            return;
        } else if (PreferenceStore.getInstance().isDownloadOnlyOverWifi() && !networkUtils.isConnectedOnWifi()) {
            showError(getString(R.string.err_not_connected_to_wifi));
            return;
        }

        // Start the download again.
        downloadManager.retryFailed(track);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void onListsChanged(List<Downloadable> downloading, List<Downloadable> completed) {
        if (adapter == null) {
            return;//adapter not set up yet
        }
        // Any change to the lists rebinds every row, which also fires the observer that updates
        // the empty view.
        getActivity().runOnUiThread(() -> notifyDataSetChanged());
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void onProgress(Downloadable downloadable, int progress) {
        if (adapter == null) {
            return;//adapter not set up yet
        }
        getActivity().runOnUiThread(() -> notifyItemProgress(downloadable, progress));
    }

}
