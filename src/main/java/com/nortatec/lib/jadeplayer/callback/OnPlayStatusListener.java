/*
 * Callbacks reporting that video playback has started, paused or completed.
 */
package com.nortatec.lib.jadeplayer.callback;

/**
 * 视频播放状态回调监听
 */
public interface OnPlayStatusListener {

    void onPlayCompleted();

    void onPlayStarted();

    void onPlayPaused();
}
