/*
 * Binds the views of FavouriteDownloadsFragment for ButterKnife. The constructor fills each view
 * field from the inflated root by its id, and unbind sets those fields to null so the fragment no
 * longer holds the destroyed view tree. Each binding can be unbound only once.
 */
package com.talleria.brahmavidya.favorites.fragment;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.library.ui.widget.CustomLinearLayout;
import com.library.ui.widget.CustomTextView;

import org.baps.akshar_amrutam.R;

public class FavouriteDownloadsFragment_ViewBinding implements Unbinder {

    private FavouriteDownloadsFragment target;

    public FavouriteDownloadsFragment_ViewBinding(FavouriteDownloadsFragment target, View source) {
        this.target = target;
        // Throws if the id is absent from the layout or the view is not of the given type, and the
        // field name appears in the message.
        target.rvDownloads = Utils.findRequiredViewAsType(source, R.id.rv_downloads, "field 'rvDownloads'", RecyclerView.class);
        target.llEmptyView = Utils.findRequiredViewAsType(source, R.id.ll_empty_view, "field 'llEmptyView'", CustomLinearLayout.class);
        target.tvEmptyViewTitle = Utils.findRequiredViewAsType(source, R.id.tv_empty_view_title, "field 'tvEmptyViewTitle'", CustomTextView.class);
        target.tvEmptyViewMessage = Utils.findRequiredViewAsType(source, R.id.tv_empty_view_message, "field 'tvEmptyViewMessage'", CustomTextView.class);
    }

    @Override
    public void unbind() {
        FavouriteDownloadsFragment target = this.target;
        // Guards against a second unbind.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // Cleared before the fields so that the guard above holds for any later call.
        this.target = null;

        target.rvDownloads = null;
        target.llEmptyView = null;
        target.tvEmptyViewTitle = null;
        target.tvEmptyViewMessage = null;
    }
}
