/*
 * Serves a list of fragments to a ViewPager through FragmentPagerAdapter, with the page count
 * taken from the list size. pageTitles is read for page titles but is not assigned in this class,
 * so titles stay null until a caller sets the field.
 */
package com.nortatec.module.home.adapter;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import java.util.List;

public class LivePagerAdapter extends FragmentPagerAdapter {

    public List<Fragment> fragments = null;
    public List<String> pageTitles = null;

    public LivePagerAdapter(@NonNull FragmentManager fm, @NonNull List<Fragment> fragmentList) {
        super(fm);
        this.fragments = fragmentList;
    }

    @Override
    public int getCount() {
        return fragments == null ? 0 : fragments.size();
    }

    @Override
    public Fragment getItem(int position) {
        if (fragments == null || fragments.size() < position) {
            return null;
        }
        return fragments.get(position);
    }

    @Override
    public CharSequence getPageTitle(int position) {
        // Titles are optional: with no list, or with fewer titles than pages, the missing
        // positions get a null title.
        if (pageTitles == null || pageTitles.size() <= position) {
            return null;
        }
        return pageTitles.get(position);
    }
}
