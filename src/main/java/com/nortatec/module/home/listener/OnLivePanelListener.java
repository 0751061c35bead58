/*
 * Callback set for a live panel's follow, share, close, refresh and index-change actions.
 */
package com.nortatec.module.home.listener;

public interface OnLivePanelListener {
    void onFollow();

    void onShare();

    void onClose();

    void onRefresh();

    void onIndexChanged(int index);
}
