/*
 * Serves fragments and titles from two public lists to a state-saving pager. Out-of-range lookups
 * get an empty Fragment or an empty title instead of failing, and every page is rebuilt on
 * notifyDataSetChanged.
 */
package com.lib.base.adapter;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import java.util.List;

public class CommonStatePagerAdapter extends FragmentStatePagerAdapter {

    public List<Fragment> fragments;
    public List<String> titles;

    /**
     * Leaves both lists null, so the pager reports 0 pages until a subclass or caller assigns
     * them.
     */
    protected CommonStatePagerAdapter(FragmentManager fm) {
        super(fm);
    }


    @Override
    public int getCount() {
        return fragments != null ? fragments.size() : 0;
    }

    @Override
    @NonNull
    public Fragment getItem(int position) {
        return (fragments == null || fragments.size() <= position) ? new Fragment() : fragments.get(position);
    }

    @Nullable
    @Override
    public CharSequence getPageTitle(int position) {
        return (titles == null || titles.size() <= position) ? "" : titles.get(position);
    }

    /**
     * POSITION_NONE marks every page as changed, so all visible pages are re-created after
     * notifyDataSetChanged.
     */
    @Override
    public int getItemPosition(@NonNull Object object) {
        // notifyDataSetChanged
        return POSITION_NONE;
    }

}
