/*
 * Shows a pull-to-refresh vertical list of artists, with an empty-state panel in its place when
 * the list has no rows. onCreateView binds the views, and onActivityCreated then builds the list
 * and its adapter. A swipe schedules a delayed refresh, which re-checks connectivity before it
 * refills the list. The adapter and the refresh code share one list instance, so each refill
 * changes that list in place and is followed by a change notification.
 */
package com.talleria.brahmavidya.favorites.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.talleria.brahmavidya.playlist.BasePlaylistFragment;
import com.talleria.brahmavidya.favorites.adapter.ArtistAdapter;
import com.talleria.brahmavidya.item.listener.ArtistClickListener;
import com.talleria.brahmavidya.model.ArtistModel;
import com.library.ui.widget.CustomLinearLayout;
import com.library.ui.widget.CustomTextView;

import java.util.ArrayList;
import java.util.List;

import org.baps.akshar_amrutam.R;

public class FavouriteArtistFragment extends BasePlaylistFragment implements ArtistClickListener, SwipeRefreshLayout.OnRefreshListener {

    @BindView(R.id.rv_artist)
    RecyclerView rvArtist;
    @BindView(R.id.ll_empty_view)
    CustomLinearLayout llEmptyView;
    @BindView(R.id.tv_empty_view_title)
    CustomTextView tvEmptyViewTitle;
    @BindView(R.id.tv_empty_view_message)
    CustomTextView tvEmptyViewMessage;


    @BindView(R.id.srl_artist)
    SwipeRefreshLayout srlArtist;

    private ArtistAdapter artistAdapter;
    /**
     * Handed to the adapter by reference in setupList, so it must be changed in place rather than
     * replaced for the adapter to see updates.
     */
    private List<ArtistModel> artists = new ArrayList<>();

    private boolean connected = false;

    private Unbinder unbinder;

    /**
     * Clears and refills the shared list with ten entries, indexes 0 through 9. Each entry is
     * named with its index and gets a track-count string formatted with that same index; for
     * example, entry 3 gets "Artist Name 3".
     */
    private void loadDummyArtists() {
        artists.clear();
        for (int i=0; i < 10; i++) {
            artists.add(new ArtistModel("https://i.postimg.cc/ZKZGb47w/dummy.png", "Artist Name " + i, getResources().getString(R.string.total_tracks,i)));
        }
    }

    /**
     * Switches between the list and the empty panel; the panel texts are set only on the branch
     * that shows it.
     */
    private void updateEmptyView() {
        if (artists == null || artists.isEmpty()) {
            rvArtist.setVisibility(View.GONE);
            llEmptyView.setVisibility(View.VISIBLE);
            tvEmptyViewTitle.setText(getString(R.string.title_empty_favourite_artist));
            tvEmptyViewMessage.setText(getString(R.string.message_empty_favourite_artist));
        } else {
            rvArtist.setVisibility(View.VISIBLE);
            llEmptyView.setVisibility(View.GONE);
        }
    }

    private void refreshArtists() {
        // Stopped first so that the spinner also ends on the offline path below.
        srlArtist.setRefreshing(false);

        // Re-read the connection state on every refresh.
        connected = networkUtils.isConnected();
        // When offline, the current list is left unchanged and only an error is shown.
        if (!connected) {
            showError(getString(R.string.error_internet_connection));
            return;
        }

        loadDummyArtists();
        artistAdapter.notifyDataSetChanged();
        updateEmptyView();
    }

    /**
     * Runs after the views are bound; the list is filled before the adapter is created, so the
     * first layout already has rows.
     */
    protected void setupList() {
        srlArtist.setOnRefreshListener(this);
        connected = networkUtils.isConnected();
        loadDummyArtists();
        artistAdapter = new ArtistAdapter(getActivity(), artists,this);

        rvArtist.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false));
        rvArtist.setAdapter(artistAdapter);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        setupList();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_favourite_artist, container, false);
        unbinder = ButterKnife.bind(this, rootView);
        return rootView;
    }

    @Override
    public void onDestroyView() {
        // Detached while rvArtist is still bound, because unbind below sets it to null.
        rvArtist.setAdapter(null);
        super.onDestroyView();
        unbinder.unbind();
    }

    @Override
    public void onRefresh() {
        Runnable listFullLoad = this::refreshArtists;
        // Runs the refresh on the inherited handler 2000 ms after the swipe.
        mSafeHandler.postDelayed(listFullLoad, 2000);
    }

    @Override
    public void onArtistClick(ArtistModel artist, int position) {

    }
}
