/*
 * Supplies a ViewPager with fragments and tab titles kept in two parallel lists. addFragment fills
 * the lists in pairs, so index i of each list describes the same page.
 */
package com.talleria.brahmavidya.home.adapter;

import android.os.Parcelable;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import java.util.ArrayList;
import java.util.List;

public class FragmentTabAdapter extends FragmentStatePagerAdapter {

    /**
     * getCount is the size of this list, and titles must stay the same length so that getPageTitle
     * can index both with one position.
     */
    private List<Fragment> fragments = new ArrayList<>();
    private List<String> titles = new ArrayList<>();
    public FragmentTabAdapter(@NonNull FragmentManager fm) {
        super(fm);

    }

    @Override
    public int getCount() {
        return fragments.size();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return titles.get(position);
    }

    @NonNull
    @Override
    public Fragment getItem(int position) {
        return fragments.get(position);
    }

    public void addFragment(Fragment fragment, String title) {
        fragments.add(fragment);
        titles.add(title);
    }

    /**
     * POSITION_NONE makes the pager treat every page as removed on notifyDataSetChanged, so it
     * rebuilds all pages from the lists.
     */
    @Override
    public int getItemPosition(@NonNull Object object) {
        return POSITION_NONE;
    }

    /**
     * Returning null means the pager keeps no saved fragment states for this adapter.
     */
    @Nullable
    @Override
    public Parcelable saveState() {
        return null;
    }
}
