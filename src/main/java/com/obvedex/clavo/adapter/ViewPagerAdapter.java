/*
 * Serves ViewPager pages from a list of fragments. Position n gives the n-th fragment in the list,
 * and the page count is the list's size.
 */
package com.obvedex.clavo.adapter;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import java.util.ArrayList;

/**
 * Pages of the home screen's ViewPager, one per fragment in the given list, in list order.
 */
public class ViewPagerAdapter extends FragmentPagerAdapter {

    /**
     * Kept as passed in, not copied, so getCount follows the list's size each time it is asked.
     */
    private final ArrayList<Fragment> fragments;

    public ViewPagerAdapter(Context context, FragmentManager fm, ArrayList<Fragment> fragments) {
        super(fm);
        this.fragments = fragments;
    }

    @Override
    public Fragment getItem(int position) {
        return fragments.get(position);
    }

    @Override
    public int getCount() {
        return fragments.size();
    }
}
