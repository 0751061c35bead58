/*
 * Subclasses the player library's base controller only to turn play states into
 * OnPlayStatusListener calls. The base class still handles each state first, whether a listener is
 * set or not.
 */
package com.nortatec.lib.jadeplayer.controller;

import android.content.Context;

import com.nortatec.lib.jadeplayer.callback.OnPlayStatusListener;

import xyz.doikki.videoplayer.controller.BaseVideoController;
import xyz.doikki.videoplayer.player.VideoView;

/**
 * 播放控制器：界面全由添加的控制组件提供，播放状态转给 OnPlayStatusListener
 * （暂停、缓冲、出错都算暂停，直播据此判断卡顿）
 */
public class JadeStandardVideoController extends BaseVideoController {

    public OnPlayStatusListener playStatusListener;

    public JadeStandardVideoController(Context context) {
        super(context);
    }

    @Override
    protected int getLayoutId() {
        return 0;
    }

    public void setOnPlayStatusListener(OnPlayStatusListener listener) {
        this.playStatusListener = listener;
    }

    @Override
    protected void onPlayStateChanged(int playState) {
        super.onPlayStateChanged(playState);
        // Without a listener, state changes reach only the base class.
        if (playStatusListener == null) {
            return;
        }
        switch (playState) {
            case VideoView.STATE_PLAYING:
                playStatusListener.onPlayStarted();
                break;
            // Paused, buffering and error all map to onPlayPaused, so the listener cannot tell
            // these three apart.
            case VideoView.STATE_PAUSED:
            case VideoView.STATE_BUFFERING:
            case VideoView.STATE_ERROR:
                playStatusListener.onPlayPaused();
                break;
            // Completion gets its own callback.
            case VideoView.STATE_PLAYBACK_COMPLETED:
                playStatusListener.onPlayCompleted();
                break;
            // Any other state produces no callback.
            default:
                break;
        }
    }
}
