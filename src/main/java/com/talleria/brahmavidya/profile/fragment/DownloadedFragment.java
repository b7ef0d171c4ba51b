/*
 * Lists completed downloads from the shared DownloadManager in a vertical RecyclerView and shows
 * an empty-state panel when there are none. The adapter is built over the manager's downloaded
 * list. A data observer reruns updateEmptyState on every change notification, and manager
 * callbacks trigger a full refresh on the UI thread. Removing an item goes through a yes/no dialog
 * and then deleteCompleted. onDestroyView tears things down in turn: observer, dialog, adapter,
 * callback, and finally the view bindings.
 */
package com.talleria.brahmavidya.profile.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.talleria.brahmavidya.playlist.BasePlaylistFragment;
import com.talleria.brahmavidya.common.dialog.ConfirmDialog;
import com.talleria.brahmavidya.observer.RunnableDataObserver;
import com.talleria.brahmavidya.listener.adapter.DownloadedAdapterListener;
import com.talleria.brahmavidya.model.DownloadableTrack;
import com.talleria.brahmavidya.profile.adapter.DownloadedAdapter;
import com.talleria.brahmavidya.profile.download.DownloadCallback;
import com.talleria.brahmavidya.profile.download.DownloadManager;
import com.library.interfaces.Downloadable;
import com.library.ui.widget.CustomLinearLayout;
import com.library.ui.widget.CustomTextView;

import java.util.List;

import org.baps.akshar_amrutam.R;

public class DownloadedFragment extends BasePlaylistFragment implements DownloadedAdapterListener<DownloadableTrack>, DownloadCallback {

    @BindView(R.id.rv_downloaded)
    RecyclerView rvDownloaded;
    @BindView(R.id.tv_empty_view_title)
    CustomTextView tvEmptyViewTitle;
    @BindView(R.id.tv_empty_view_message)
    CustomTextView tvEmptyViewMessage;
    @BindView(R.id.ll_empty_view)
    CustomLinearLayout llEmptyView;
    private Unbinder unbinder;

    private DownloadedAdapter adapter;
    private ConfirmDialog confirmDialog;
    private RecyclerView.AdapterDataObserver adapterObserver;
    /**
     * The shared manager instance is captured when the fragment is constructed and used both for
     * the data and for callback registration.
     */
    private final DownloadManager downloadManager = DownloadManager.getInstance();

    /**
     * Runs after each adapter notification through the observer; with zero items the list is
     * hidden and the empty panel is filled and shown, otherwise the list is shown and the panel
     * hidden.
     */
    private void updateEmptyState() {
        if (adapter.getItemCount() == 0) {
            rvDownloaded.setVisibility(View.GONE);
            llEmptyView.setVisibility(View.VISIBLE);
            tvEmptyViewTitle.setText(getString(R.string.title_empty_downloaded));
            tvEmptyViewMessage.setText(getString(R.string.message_empty_downloaded));
        } else {
            rvDownloaded.setVisibility(View.VISIBLE);
            llEmptyView.setVisibility(View.GONE);
        }
    }

    /**
     * Uses a full data-set notification because the callback does not say which rows changed; via
     * the observer this also updates the empty state.
     */
    private void refreshAdapter() {
        adapter.notifyDataSetChanged();
    }

    protected void loadContent() {
        // The callback is registered before the adapter exists, and onListsChanged returns early
        // while adapter is still null.
        downloadManager.addCallback(this);

        adapter = new DownloadedAdapter(getActivity(), downloadManager.getDownloadedList(), this);
        rvDownloaded.setLayoutManager(new LinearLayoutManager(getActivity(), RecyclerView.VERTICAL, false));
        rvDownloaded.setAdapter(adapter);

        adapterObserver = new RunnableDataObserver(() -> updateEmptyState());
        adapter.registerAdapterDataObserver(adapterObserver);
        // Registering the observer does not fire it, so this notification makes updateEmptyState
        // run once for the initial list.
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onRemoveClicked(DownloadableTrack track, int position) {
        if (isClickDisabled()) {
            return;
        }

        // One dialog instance is created lazily and reused for later removals.
        if (confirmDialog == null) {
            confirmDialog = new ConfirmDialog();
        }

        String removeFromDownloads = getString(R.string.msg_remove_from_downloads, track.getName());
        confirmDialog.show(getActivity(), removeFromDownloads, getString(R.string.action_yes), getString(R.string.action_no), new ConfirmDialog.ConfirmListener() {
            @Override
            public void onConfirm() {
                // Click throttling is checked again at confirm time, as well as on the original
                // tap.
                if (isClickDisabled()) {
                    return;
                }

                downloadManager.deleteCompleted(track, true);
            }
        });
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        loadContent();
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View layoutView = inflater.inflate(R.layout.fragment_downloaded, container, false);
        unbinder = ButterKnife.bind(this, layoutView);
        return layoutView;
    }

    @Override
    public void onDestroyView() {
        // The guard covers the case where loadContent never ran, and the observer is unregistered
        // before the adapter is detached.
        if (adapterObserver != null) {
            adapter.unregisterAdapterDataObserver(adapterObserver);
            adapterObserver = null;
        }

        if (confirmDialog != null) {
            confirmDialog.dismiss();
        }

        // Detaching the adapter lets the RecyclerView release it along with its view holders.
        rvDownloaded.setAdapter(null);

        // The callback is removed before unbinding, so a later list change cannot refresh an
        // adapter whose views are gone.
        downloadManager.removeCallback(this);

        super.onDestroyView();
        unbinder.unbind();
    }

    @Override
    public void onListsChanged(List<Downloadable> downloading, List<Downloadable> downloaded) {
        if (adapter == null) {
            return;
        }

        // The refresh is posted with runOnUiThread so the adapter is only notified on the UI
        // thread, whichever thread delivers the callback.
        getActivity().runOnUiThread(() -> refreshAdapter());
    }

    /**
     * Per-item status is not shown in this list, so the callback does nothing here.
     */
    @Override
    public void onStatusChanged(Downloadable item, int listType, int status) {

    }

    /**
     * Progress belongs to unfinished downloads, which this list does not show.
     */
    @Override
    public void onProgress(Downloadable item, int progress) {

    }
}
