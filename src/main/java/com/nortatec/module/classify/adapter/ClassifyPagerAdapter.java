/*
 * Pager adapter for the category screen's top tabs, taking each page's fragment and title from a
 * TabItemInfo list. getItem returns the fragment stored in the list, and getTabView inflates a
 * custom view for each tab position. instantiateItem and destroyItem are overridden so that, while
 * a FragmentManager is held, a page leaving the pager is hidden and a returning page shown, each
 * in its own committed transaction. In that case the base class's destroyItem is not called.
 */
package com.nortatec.module.classify.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import com.nortatec.module.classify.R;
import com.nortatec.module.classify.bean.TabItemInfo;
import com.xuexiang.xui.utils.ResUtils;

import java.util.List;

/**
 * 分类中的顶部tab+viewpager的首页Adapter
 */
public class ClassifyPagerAdapter extends FragmentStatePagerAdapter {
    public List<TabItemInfo> tabs;
    public FragmentManager fragmentManager;
    public Context context;
    public ClassifyPagerAdapter(@NonNull FragmentManager fm,List<TabItemInfo> tabs,Context context) {
        // With this behaviour only the current page is resumed, and the other pages stop at
        // STARTED.
        super(fm, FragmentStatePagerAdapter.BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT);
        this.tabs = tabs;
        this.context = context;
        fragmentManager = fm;
    }

    @Override
    public int getCount() {
        return tabs.size();
    }

    @NonNull
    @Override
    public Fragment getItem(int i) {
        // Hands back the same fragment instance held by the TabItemInfo on every call, so a page's
        // fragment is reused rather than built anew.
        return tabs.get(i).getFragment();
    }

    public View getTabView(int position) {
        TabItemInfo tabItemInfo = tabs.get(position);
        // 加载自定义tab
        View v = LayoutInflater.from(context).inflate(R.layout.layout_custom_tab, null);
        TextView tabTextView = v.findViewById(R.id.tv_custom_tab);
        String title = tabItemInfo.getTitle();
        // A null or empty title gives a tab with no text and a transparent background; otherwise
        // the tab gets the selector background and the title.
        if (title==null||title.isEmpty()){
            tabTextView.setVisibility(View.GONE);
            v.setBackgroundColor(Color.TRANSPARENT);
        }
        else {
            tabTextView.setVisibility(View.VISIBLE);// 为tab标签填充页面标题内容
            v.setBackground(ResUtils.e(R.drawable.background_classify_tab_selector_icon));// 为tab填充背景
            tabTextView.setText(tabItemInfo.getTitle());
        }

        return v;
    }

    @Override
    public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
        // The constructor always sets fragmentManager from fm, so the else branch runs only if a
        // caller clears the public field; hiding leaves the fragment attached.
        if (fragmentManager != null) {
            Fragment fragment = (Fragment) object;
            fragmentManager.beginTransaction().hide(fragment).commit();

        } else {
            super.destroyItem(container, position, object);
        }
    }


    @NonNull
    @Override
    public Object instantiateItem(@NonNull ViewGroup container, int position) {
        Fragment f = (Fragment) super.instantiateItem(container, position);
        if (fragmentManager != null) {
            fragmentManager.beginTransaction().show(f).commit();
        }
        return f;
    }


}
