/*
 * Connects AlbumFragment's @BindView fields and its back-button click handler to the views of an
 * inflated layout, and undoes that on unbind. The constructor looks up each required view by id
 * and assigns it to the matching fragment field. unbind nulls those fields, removes the click
 * listener and can run only once.
 */
package com.talleria.brahmavidya.home.fragment;

import android.view.View;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.library.ui.widget.CustomLinearLayout;
import com.library.ui.widget.CustomTextView;

import org.baps.akshar_amrutam.R;

/**
 * Returned by ButterKnife.bind in AlbumFragment.onCreateView and kept there as unbinder.
 */
public class AlbumFragment_ViewBinding implements Unbinder {
    private AlbumFragment target;

    /**
     * Kept separately so unbind can remove its click listener after the fragment's field is
     * nulled.
     */
    private View ivBackView;

    public AlbumFragment_ViewBinding(final AlbumFragment target, View source) {
        this.target = target;

        // Each lookup fails with an error naming the field when the id is missing or the view has
        // another type; the description text is used only in that message.
        target.rvAlbum = Utils.findRequiredViewAsType(source, R.id.rv_album, "field 'rvAlbum'", RecyclerView.class);
        target.srlAlbum = Utils.findRequiredViewAsType(source, R.id.srl_album, "field 'srlAlbum'", SwipeRefreshLayout.class);
        View view;
        view = Utils.findRequiredView(source, R.id.iv_back, "field 'ivBack' and method 'onViewClicked'");
        target.ivBack = Utils.castView(view, R.id.iv_back, "field 'ivBack'", AppCompatImageView.class);
        ivBackView = view;
        // DebouncingOnClickListener drops clicks that arrive in quick succession, so a rapid
        // double tap on back reaches onViewClicked once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onViewClicked(clickedView);
            }
        });
        target.tvToolbarTitle = Utils.findRequiredViewAsType(source, R.id.tv_toolbar_title, "field 'tvToolbarTitle'", CustomTextView.class);
        target.tvToolbarDescription = Utils.findRequiredViewAsType(source, R.id.tv_toolbar_description, "field 'tvToolbarDescription'", CustomTextView.class);
        target.llEmptyView = Utils.findRequiredViewAsType(source, R.id.ll_empty_view, "field 'llEmptyView'", CustomLinearLayout.class);
        target.tvEmptyViewTitle = Utils.findRequiredViewAsType(source, R.id.tv_empty_view_title, "field 'tvEmptyViewTitle'", CustomTextView.class);
        target.tvEmptyViewMessage = Utils.findRequiredViewAsType(source, R.id.tv_empty_view_message, "field 'tvEmptyViewMessage'", CustomTextView.class);
        target.llLazyLoading = Utils.findRequiredViewAsType(source, R.id.ll_lazy_loading, "field 'llLazyLoading'", CustomLinearLayout.class);
    }

    @Override
    public void unbind() {
        final AlbumFragment target = this.target;
        // A second unbind throws because the first one nulled target.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        this.target = null;

        target.rvAlbum = null;
        target.srlAlbum = null;
        target.ivBack = null;
        target.tvToolbarTitle = null;
        target.tvToolbarDescription = null;
        target.llEmptyView = null;
        target.tvEmptyViewTitle = null;
        target.tvEmptyViewMessage = null;
        target.llLazyLoading = null;
        ivBackView.setOnClickListener(null);
        ivBackView = null;
    }
}
