/*
 * Pairs a Fragment with the title shown for its tab; both are stored as given, null included, and
 * the getters return them unchanged.
 */
package com.nortatec.module.classify.bean;

import androidx.fragment.app.Fragment;

public class TabItemInfo {

    public Fragment fragment;
    public String title;

    public TabItemInfo(Fragment fragment, String title) {
        this.fragment = fragment;
        this.title = title;
    }

    public Fragment getFragment() {
        return fragment;
    }

    public String getTitle() {
        return title;
    }

}
