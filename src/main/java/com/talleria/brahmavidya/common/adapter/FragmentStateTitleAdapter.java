package com.talleria.brahmavidya.common.adapter;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.h;
import androidx.fragment.app.k;

import java.util.ArrayList;
import java.util.List;

/**
 * Same parallel fragment/title lists as FragmentTitlePagerAdapter. Unlike that class, e(Object) is
 * not overridden here.
 */
public class FragmentStateTitleAdapter extends k {

    private final List<Fragment> fragments = new ArrayList<>();
    private final List<String> titles = new ArrayList<>();

    public FragmentStateTitleAdapter(h fm) {
        super(fm);
    }

    @Override
    public int d() {
        return fragments.size();
    }

    @Override
    public CharSequence f(int position) {
        return titles.get(position);
    }

    @Override
    public Fragment t(int position) {
        return fragments.get(position);
    }

    /**
     * Adds to both lists together, so every position below d() has both a fragment and a title.
     */
    public void addFragment(Fragment fragment, String title) {
        fragments.add(fragment);
        titles.add(title);
    }
}
