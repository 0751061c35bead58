package com.nortatec.module.classify.listener;

/**
 * 左右两个分类列表互相通知选中项
 */
public interface CheckListener {
    /**
     * @param position     左侧分类的位置
     * @param isRightCheck true 时由左侧点击引起，右侧需滚动到该分类
     */
    void onItemChecked(int position, boolean isRightCheck);
}
