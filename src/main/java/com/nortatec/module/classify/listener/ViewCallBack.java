package com.nortatec.module.classify.listener;

/**
 * 页面状态回调：0 空，1 正常，2 网络错误
 */
public interface ViewCallBack<V> {
    void updateState(int state);
}
