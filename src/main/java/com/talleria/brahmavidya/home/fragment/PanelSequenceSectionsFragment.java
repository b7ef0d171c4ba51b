/*
 * Shows a section's panels in a vertical list that the user can reorder by dragging, and exposes
 * the adapter's list and the section id to callers. newInstance stores the Section in the
 * arguments under "section". onCreateView binds the views, onActivityCreated then reads the
 * section and builds the adapter and ItemTouchHelper, and onDestroyView detaches the adapter and
 * releases the bindings. The adapter is given this fragment as its DragStartListener.
 */
package com.talleria.brahmavidya.home.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.talleria.brahmavidya.playlist.BasePlaylistFragment;
import com.talleria.brahmavidya.util.dragdrop.DragStartListener;
import com.talleria.brahmavidya.util.dragdrop.DragSwipeCallback;
import com.talleria.brahmavidya.settings.adapter.PanelSequenceAdapter;
import com.library.api.response.home.PanelData;
import com.library.api.response.metadata.Section;

import java.util.List;

import org.baps.akshar_amrutam.R;

public class PanelSequenceSectionsFragment extends BasePlaylistFragment implements DragStartListener {

    @BindView(R.id.rv_panel_sequence)
    RecyclerView rvPanelSequence;

    private PanelSequenceAdapter panelSequenceAdapter;
    private Section section;
    private Unbinder unbinder;
    private ItemTouchHelper itemTouchHelper;

    public static PanelSequenceSectionsFragment newInstance(Section section) {
        PanelSequenceSectionsFragment fragment = new PanelSequenceSectionsFragment();
        Bundle bundle = new Bundle();
        bundle.putParcelable("section", section);
        fragment.setArguments(bundle);
        return fragment;
    }

    /**
     * Needs setupRecyclerView to have run with a non-null section, since that is the only place
     * itemTouchHelper is created.
     */
    @Override
    public void onStartDrag(RecyclerView.ViewHolder viewHolder) {
        itemTouchHelper.startDrag(viewHolder);
    }

    /**
     * Returns null when no section was found, which leaves the adapter unset, or when the adapter
     * holds no list; otherwise it returns whatever getPanels gives.
     */
    public List<PanelData> getPanelDataList() {
        if (panelSequenceAdapter != null && panelSequenceAdapter.getPanels() != null) {
            return panelSequenceAdapter.getPanels();
        } else {
            return null;
        }
    }

    public String getSectionId() {
        if (section != null) {
            return section.getId();
        } else {
            return null;
        }
    }

    /**
     * Runs after the views are bound; with no arguments or no section it returns early and leaves
     * the adapter and itemTouchHelper null.
     */
    protected void setupRecyclerView() {
        if (getArguments() != null) {
            section = getArguments().getParcelable("section");
        }

        if (section == null) {
            return;
        }

        panelSequenceAdapter = new PanelSequenceAdapter(getActivity(), section.getPanelData(), this);
        rvPanelSequence.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false));

        // The callback gets the same adapter the list shows, so drag moves caught by the helper
        // act on that adapter.
        DragSwipeCallback callback = new DragSwipeCallback<>(panelSequenceAdapter);
        itemTouchHelper = new ItemTouchHelper(callback);
        itemTouchHelper.attachToRecyclerView(rvPanelSequence);

        rvPanelSequence.setAdapter(panelSequenceAdapter);
        panelSequenceAdapter.notifyDataSetChanged();
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        setupRecyclerView();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_panel_sequence_tab_content, container, false);
        unbinder = ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onDestroyView() {
        // The adapter is detached before the bindings are released, while rvPanelSequence is still
        // set.
        rvPanelSequence.setAdapter(null);
        super.onDestroyView();
        unbinder.unbind();
    }
}
