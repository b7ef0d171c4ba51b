/*
 * Shows a list of ClearAppData items as checkbox rows in a RecyclerView. A tap anywhere on a row
 * flips its checkbox and writes the new state back into the item. The adapter keeps the caller's
 * list rather than a copy, so the caller can read the choices from that list or from
 * getClearAppDataList. The row layout is the same one LanguageAdapter uses.
 */
package com.talleria.brahmavidya.settings.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.library.api.response.settings.ClearAppData;
import com.library.ui.widget.CustomCheckBox;
import com.library.ui.widget.CustomLinearLayout;
import com.library.ui.widget.CustomTextView;

import java.util.List;

import org.baps.akshar_amrutam.R;

public class ClearAppDataAdapter extends RecyclerView.Adapter<ClearAppDataAdapter.ViewHolder> {

    /**
     * This is the caller's own list, so selection changes made here are visible to the caller.
     */
    private List<ClearAppData> clearAppDataList;
    private Context context;

    public ClearAppDataAdapter(Context context, List<ClearAppData> clearAppData) {
        this.clearAppDataList = clearAppData;
        this.context = context;
    }

    /**
     * ButterKnife.bind fills these fields through the matching binding class, so field types and
     * ids must match the row layout.
     */
    static class ViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.cb_languages)
        CustomCheckBox cbLanguages;
        @BindView(R.id.ll_language)
        CustomLinearLayout llLanguage;
        @BindView(R.id.tv_language)
        CustomTextView tvLanguage;

        ViewHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
        }
    }

    // Flips the row's checkbox and stores the new state in the item.
    private void toggleSelection(ViewHolder holder, View view) {
        holder.cbLanguages.setChecked(!holder.cbLanguages.isChecked());
        // The item is looked up by the holder's current adapter position, so the state lands on
        // whichever item the row shows at click time.
        clearAppDataList.get(holder.getAdapterPosition()).setSelected(holder.cbLanguages.isChecked());
    }

    @Override
    public int getItemCount() {
        return clearAppDataList.size();
    }

    public List<ClearAppData> getClearAppDataList() {
        return clearAppDataList;
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        ClearAppData clearAppData = clearAppDataList.get(holder.getAdapterPosition());
        holder.cbLanguages.setChecked(clearAppData.isSelected());
        holder.tvLanguage.setText(clearAppData.getClearAppDataTitle());
        // The listener sits on the row layout, not the checkbox, so the whole row is the tap
        // target. It is replaced on each bind, so a recycled row never keeps an old listener.
        holder.llLanguage.setOnClickListener(view -> toggleSelection(holder, view));
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because the RecyclerView attaches the row itself, while the parent
        // still supplies layout parameters.
        View view = LayoutInflater.from(context).inflate(R.layout.row_languages, parent, false);
        return new ViewHolder(view);
    }
}
