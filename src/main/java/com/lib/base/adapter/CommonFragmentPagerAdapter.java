/*
 * Supplies a fixed set of fragments and optional tab titles to a pager from two public lists.
 * Callers fill both lists after construction, because the constructor leaves them null.
 */
package com.lib.base.adapter;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import java.util.List;

/**
 * Fragment Adapter
 */

public class CommonFragmentPagerAdapter extends FragmentPagerAdapter {

    /**
     * Both lists start as null; getCount then reports 0 pages, and every lookup returns null until
     * the lists are assigned.
     */
    public List<Fragment> fragments;
    public List<String> titles;

    protected CommonFragmentPagerAdapter(FragmentManager fm) {
        super(fm);
    }

    @Override
    public int getCount() {
        return fragments == null ? 0 : fragments.size();
    }

    @Override
    public Fragment getItem(int position) {
        // A position past the end of the list yields null rather than throwing, and the same holds
        // for titles.
        if (fragments != null && fragments.size() > position) {
            return fragments.get(position);
        }
        return null;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        if (titles != null && titles.size() > position) {
            return titles.get(position);
        }
        return null;
    }
}
