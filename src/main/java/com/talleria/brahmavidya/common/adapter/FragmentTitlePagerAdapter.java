package com.talleria.brahmavidya.common.adapter;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * fragments and titles are parallel lists. Index i of one always belongs with index i of the
 * other.
 */
public class FragmentTitlePagerAdapter extends FragmentStatePagerAdapter {

    private final List<Fragment> fragments = new ArrayList<>();
    private List<String> titles = new ArrayList<>();

    public FragmentTitlePagerAdapter(FragmentManager fm) {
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

    @Override
    public Fragment getItem(int position) {
        return fragments.get(position);
    }

    /**
     * Adding to both lists together keeps them the same length, so every position below getCount() has a
     * title.
     */
    public void addFragment(Fragment fragment, String title) {
        fragments.add(fragment);
        titles.add(title);
    }

    // -2 marks every page as changed so pages are rebuilt on data set change
    @Override
    public int getItemPosition(Object object) {
        return -2;
    }
}
