/*
 * Lists Language items as checkbox rows. Tapping a row flips the checkbox, stores the state on the
 * Language object and, if a listener was given, reports the row position and new state through
 * OnFlagChangeListener. Two constructors cover the same behaviour with and without that callback,
 * and both keep the caller's list by reference. getLanguages returns that same list, so callers
 * read the selections straight from it.
 */
package com.talleria.brahmavidya.settings.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.talleria.brahmavidya.listener.OnFlagChangeListener;
import com.library.api.response.metadata.Language;
import com.library.ui.widget.CustomCheckBox;
import com.library.ui.widget.CustomLinearLayout;
import com.library.ui.widget.CustomTextView;

import java.util.List;

import org.baps.akshar_amrutam.R;

public class LanguageAdapter extends RecyclerView.Adapter<LanguageAdapter.ViewHolder> {

    private List<Language> languages;
    private Context context;
    /**
     * This stays null when the two-argument constructor is used; clicks then still toggle
     * selection but report nothing.
     */
    private OnFlagChangeListener listener;

    public LanguageAdapter(Context context, List<Language> languages) {
        this.languages = languages;
        this.context = context;
    }

    public LanguageAdapter(Context context, List<Language> languages, OnFlagChangeListener listener) {
        this.languages = languages;
        this.context = context;
        this.listener = listener;
    }

    @Override
    public int getItemCount() {
        return languages.size();
    }

    public List<Language> getLanguages() {
        return languages;
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        // The item is read by the holder's adapter position and captured in the click lambda
        // below, so the click updates the Language object bound here.
        Language language = languages.get(holder.getAdapterPosition());
        holder.cbLanguages.setChecked(language.isSelected());
        holder.tvLanguage.setText(language.getName());
        // The listener is set again on every bind, so a recycled row always refers to its current
        // holder and item.
        holder.llLanguage.setOnClickListener(v -> onRowClicked(holder, language, v));
    }

    // Toggles the language and reports the new state to the listener, if any.
    private void onRowClicked(ViewHolder holder, Language language, View view) {
        holder.cbLanguages.setChecked(!holder.cbLanguages.isChecked());
        // The checkbox is flipped first and then read back, so the item and the checkbox end up in
        // the same state; for example, unchecked becomes checked and selected becomes true.
        language.setSelected(holder.cbLanguages.isChecked());
        if (listener != null) {
            // The position sent is the holder's position at click time, not the one it had at bind
            // time.
            listener.onFlagChanged(holder.getAdapterPosition(), holder.cbLanguages.isChecked());
        }
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The same row layout as the clear-data list is used, with attachToRoot false so the
        // RecyclerView adds the view itself.
        View view = LayoutInflater.from(context).inflate(R.layout.row_languages, parent, false);
        return new ViewHolder(view);
    }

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

}
