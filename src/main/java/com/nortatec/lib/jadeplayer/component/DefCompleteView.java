/*
 * Overlay for the video player that appears when playback completes and offers a replay button.
 * The player controller attaches a ControlWrapper and reports each play state; this view is
 * visible only in the completed state and hides on any other.
 */
package com.nortatec.lib.jadeplayer.component;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import xyz.doikki.videoplayer.controller.ControlWrapper;
import xyz.doikki.videoplayer.controller.IControlComponent;
import xyz.doikki.videoplayer.player.VideoView;
import com.nortatec.lib.jadeplayer.R;

public class DefCompleteView extends LinearLayout implements IControlComponent {

    public ControlWrapper controlWrapper;

    {
        // Runs after the superclass constructor in each of the three constructors, so every path
        // starts hidden with the layout inflated and the replay listener set.
        setVisibility(GONE);
        LayoutInflater.from(getContext()).inflate(R.layout.jade_player_def_complete_view_layout, this, true);
        // Replays with true, where the error view's retry passes false.
        findViewById(R.id.iv_replay).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // controlWrapper must be attached through attach(ControlWrapper) before the replay
                // button can be tapped.
                controlWrapper.replay(true);
            }
        });
        // Clickable so touches on the overlay are consumed here instead of reaching the views
        // beneath.
        setClickable(true);
    }

    public DefCompleteView(@NonNull Context context) {
        super(context);
    }

    public DefCompleteView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public DefCompleteView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public void attach(@NonNull ControlWrapper controlWrapper) {
        this.controlWrapper = controlWrapper;
    }

    @Override
    public View getView() {
        return this;
    }

    @Override
    public void onVisibilityChanged(boolean isVisible, Animation anim) {

    }

    @Override
    public void onPlayStateChanged(int playState) {
        if (playState == VideoView.STATE_PLAYBACK_COMPLETED) {
            setVisibility(VISIBLE);
            // Raises the overlay above sibling components in the same container.
            bringToFront();
        } else {
            setVisibility(GONE);
        }
    }

    @Override
    public void onPlayerStateChanged(int playerState) {

    }

    @Override
    public void onLockStateChanged(boolean isPlaying) {

    }

    @Override
    public void setProgress(int duration, int position) {

    }
}
