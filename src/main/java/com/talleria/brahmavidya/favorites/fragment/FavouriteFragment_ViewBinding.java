/*
 * Binds the four views of a FavouriteFragment by id into its annotated fields and later clears
 * them. The constructor looks up each view under the given root and casts it; a missing view or a
 * wrong type fails at bind time, before any fragment code uses the field. unbind is allowed only
 * once.
 */
package com.talleria.brahmavidya.favorites.fragment;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.Toolbar;
import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.talleria.brahmavidya.utils.widget.CustomTabLayout;

import org.baps.akshar_amrutam.R;

public class FavouriteFragment_ViewBinding implements Unbinder {
  private FavouriteFragment target;

  public FavouriteFragment_ViewBinding(FavouriteFragment target, View source) {
    this.target = target;

    target.tabLayoutFavorite = Utils.findRequiredViewAsType(source, R.id.tab_layout_favorite, "field 'tabLayoutFavorite'", CustomTabLayout.class);
    target.vpFavorite = Utils.findRequiredViewAsType(source, R.id.vp_favorite, "field 'vpFavorite'", ViewPager.class);
    target.tvToolbarTitle = Utils.findRequiredViewAsType(source, R.id.tv_toolbar_title, "field 'tvToolbarTitle'", AppCompatTextView.class);
    target.toolbarFavourite = Utils.findRequiredViewAsType(source, R.id.toolbar_main, "field 'toolbarFavourite'", Toolbar.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    FavouriteFragment target = this.target;
    // A second unbind throws, because target was set to null on the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // After this point every bound view field of the fragment is null, so the fragment must not
    // touch them.
    target.tabLayoutFavorite = null;
    target.vpFavorite = null;
    target.tvToolbarTitle = null;
    target.toolbarFavourite = null;
  }
}
