/*
 * Click callback for a list item, passing the clicked view id and its position.
 */
package com.nortatec.module.classify.listener;

/**
 * 列表项点击
 */
public interface RvItemClickListener {
    void onItemClick(int viewId, int position);
}
