package com.talleria.brahmavidya.common.adapter;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.h;
import androidx.fragment.app.l;

import java.util.ArrayList;
import java.util.List;

/**
 * fragments and titles are parallel lists. Index i of one always belongs with index i of the
 * other.
 */
public class FragmentTitlePagerAdapter extends l {

    private final List<Fragment> fragments = new ArrayList<>();
    private List<String> titles = new ArrayList<>();

    public FragmentTitlePagerAdapter(h fm) {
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
     * Adding to both lists together keeps them the same length, so every position below d() has a
     * title.
     */
    public void addFragment(Fragment fragment, String title) {
        fragments.add(fragment);
        titles.add(title);
    }

    // -2 marks every page as changed so pages are rebuilt on data set change
    @Override
    public int e(Object object) {
        return -2;
    }
}
