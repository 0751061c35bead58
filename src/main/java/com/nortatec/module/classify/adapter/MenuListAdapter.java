/*
 * Binds first-level menu entries to a row layout and colors the title of the entry equal to
 * selectedTitle. setSelectedTitle only stores the value, so the color is worked out again only
 * when a row is next bound.
 */
package com.nortatec.module.classify.adapter;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.nortatec.module.classify.R;
import com.nortatec.module.classify.bean.MenuBean;
import com.xuexiang.xui.adapter.recyclerview.BaseRecyclerAdapter;
import com.xuexiang.xui.adapter.recyclerview.RecyclerViewHolder;
import com.xuexiang.xui.utils.ResUtils;

/**
 * 一级菜单的ListAdapter
 *
 */
public class MenuListAdapter extends BaseRecyclerAdapter<MenuBean> {
    /**
     * 选中的标题
     */
    public String selectedTitle = "";

    /**
     * Every position gets the same row layout, so the list has a single row type.
     */
    @Override
    public int b(int position) {
        return R.layout.layout_menu_list_item;
    }

    public void setSelectedTitle(String selectedTitle) {
        this.selectedTitle = selectedTitle;
    }

    @Override
    public void a(@NonNull RecyclerViewHolder holder, int position, MenuBean item) {
        // A drawable id above zero counts as present. Zero or a negative id takes the branch that
        // passes View.GONE for the icon view.
        if (item.getDrawable() > 0) {
            holder.b(R.id.iv_menu_content, View.VISIBLE);
            holder.a(R.id.iv_menu_content, item.getDrawable());
        } else {
            holder.b(R.id.iv_menu_content, View.GONE);
        }

        TextView textView = holder.b(R.id.tv_menu_content);
        // The comparison is exact and case-sensitive. With the default empty selectedTitle, no row
        // gets the red color unless its title is itself empty.
        textView.setTextColor(ResUtils.b(item.getTitle().equals(selectedTitle) ? R.color.classify_color_red : R.color.text_color1));
        textView.setText(item.getTitle());
    }
}
