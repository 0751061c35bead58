/*
 * Feeds a caller-supplied list of fragments to a state-saving pager, but hides and shows fragments
 * instead of destroying them. It also moves the max lifecycle so that only the page on screen is
 * resumed. instantiateItem and destroyItem work as a pair, and setPrimaryItem tracks the visible
 * page in primaryFragment across calls. Setting fragmentManager to null falls back to the stock
 * destroy behaviour and skips the show and lifecycle transactions.
 */
package com.lib.base.adapter;

import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.fragment.app.FragmentTransaction;
import androidx.lifecycle.Lifecycle;

import java.util.List;

/**
 * FragmentStatePagerAdapter
 */

public class CommonPagerStateAdapter extends FragmentStatePagerAdapter {

    public FragmentManager fragmentManager;
    public Fragment primaryFragment;
    public List<Fragment> fragments;
    public List<String> titles;
    /**
     * When false, setPrimaryItem runs only the superclass logic and never changes primaryFragment
     * or any fragment's max lifecycle.
     */
    public boolean lifecycleEnabled = true;

    public CommonPagerStateAdapter(FragmentManager fm, @NonNull List<Fragment> fragments) {
        // Titles become null, so getPageTitle returns "" for every position.
        this(fm, fragments, null);

    }

    public CommonPagerStateAdapter(FragmentManager fm, @NonNull List<Fragment> fragments, @NonNull List<String> titles) {
        super(fm, FragmentStatePagerAdapter.BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT);
        this.fragmentManager = fm;
        this.fragments = fragments;
        this.titles = titles;
    }


    /**
     * Returning POSITION_NONE makes the pager treat every page as changed, so notifyDataSetChanged
     * rebuilds all visible pages.
     */
    @Override
    public int getItemPosition(@NonNull Object object) {
        // notifyDataSetChanged
        return POSITION_NONE;
    }

    @Override
    public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
        // Because super.destroyItem is skipped here, the fragment is only hidden and stays in the
        // manager, and the show in instantiateItem reverses this.
        if (fragmentManager != null) {//使用hide代替销毁
            fragmentManager.beginTransaction().hide((Fragment) object).commit();
        } else {
            super.destroyItem(container, position, object);
        }
    }


    @Override
    public int getCount() {
        return fragments != null ? fragments.size() : 0;
    }

    @Override
    @NonNull
    public Fragment getItem(int position) {
        // An out-of-range position gets a new empty Fragment, so the @NonNull contract holds even
        // when the list is null or short.
        return (fragments == null || fragments.size() <= position) ? new Fragment() : fragments.get(position);
    }

    @Nullable
    @Override
    public CharSequence getPageTitle(int position) {
        return (titles == null || titles.size() <= position) ? "" : titles.get(position);
    }

    @NonNull
    @Override
    public Object instantiateItem(@NonNull ViewGroup container, int position) {
        Object fragmentItem = super.instantiateItem(container, position);
        if (fragmentManager != null) { //与destroyItem中的hide对应
            fragmentManager.beginTransaction().show((Fragment) fragmentItem).commit();
        }
        return fragmentItem;
    }

    @Override
    public void setPrimaryItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
        super.setPrimaryItem(container, position, object);
        if (!lifecycleEnabled) {
            return;
        }
        Fragment currentFragment = (Fragment) object;
        // On the first call the previous page is taken to be item 0. With an empty list this is a
        // fresh unattached Fragment, so the isAdded check below skips it.
        if (primaryFragment == null) {// 默认初始使用第一个Fragment
            primaryFragment = getItem(0);
        }
        if (fragmentManager == null) {
            return;
        }
        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
        // Runs only when the visible page changed. The old page is capped at STARTED (paused) and
        // the new one raised to RESUMED in one commit, and it is then recorded as primary. For
        // example, swiping from page 0 to 1 pauses fragment 0 and resumes fragment 1.
        if (currentFragment != primaryFragment) {
            if (primaryFragment.isAdded()) {
                fragmentTransaction.setMaxLifecycle(primaryFragment, Lifecycle.State.STARTED);//pager回调Fragment生命周期
            }
            fragmentTransaction.setMaxLifecycle(currentFragment, Lifecycle.State.RESUMED);
            fragmentTransaction.commit();
            primaryFragment = currentFragment;
        }

    }

}
