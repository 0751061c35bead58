/*
 * Overlay for the video player that appears on a playback error and offers a retry. It becomes
 * visible and moves to the front on STATE_ERROR, hides on STATE_IDLE or after a retry tap, and
 * keeps its visibility for other states. Its touch handling claims a gesture from the parent until
 * the finger moves past the touch slop.
 */
package com.nortatec.lib.jadeplayer.component;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.animation.Animation;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import xyz.doikki.videoplayer.controller.ControlWrapper;
import xyz.doikki.videoplayer.controller.IControlComponent;
import xyz.doikki.videoplayer.player.VideoView;
import com.nortatec.lib.jadeplayer.R;

public class DefErrorView extends LinearLayout implements IControlComponent {

    public ControlWrapper controlWrapper;
    public DefErrorView(Context context) {
        // Routes through the two-argument constructor, so every constructor inflates the same
        // layout and wires the same retry listener.
        this(context,null);
    }

    public DefErrorView(Context context, @Nullable AttributeSet attrs) {
        super(context,  attrs);
        setVisibility(GONE);
        LayoutInflater.from(getContext()).inflate(R.layout.jade_player_def_error_view_layout, this, true);
        findViewById(R.id.retry_tv).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Hides itself before replay(false), so the overlay is gone without waiting for a
                // state report.
                setVisibility(GONE);
                controlWrapper.replay(false);
            }
        });
        setClickable(true);
    }

    public DefErrorView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        // Repeats the two-argument setup because this constructor calls super directly.
        super(context, attrs, defStyleAttr);
        setVisibility(GONE);
        LayoutInflater.from(getContext()).inflate(R.layout.jade_player_def_error_view_layout, this, true);
        findViewById(R.id.retry_tv).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                setVisibility(GONE);
                controlWrapper.replay(false);
            }
        });
        setClickable(true);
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
    public void onVisibilityChanged(boolean isVisible, Animation anim) {}

    @Override
    public void onPlayStateChanged(int playState) {
        if (playState == VideoView.STATE_ERROR) {
            bringToFront();
            setVisibility(VISIBLE);
        } else if (playState == VideoView.STATE_IDLE) {
            setVisibility(GONE);
        }
    }

    @Override
    public void onPlayerStateChanged(int playerState) {}

    @Override
    public void onLockStateChanged(boolean isPlaying) {}

    @Override
    public void setProgress(int duration, int position) {}

    /**
     * Touch-down position kept between events so each move can be measured against it.
     */
    public float downX, downY;

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        int action = event.getAction();
        switch (action) {
            case MotionEvent.ACTION_DOWN:
                downX = event.getX();
                downY = event.getY();
                // Stops ancestors from intercepting while the gesture may still be a tap on the
                // overlay.
                getParent().requestDisallowInterceptTouchEvent(true);
                break;
            case MotionEvent.ACTION_MOVE:
                float moveX = Math.abs(event.getX() - downX);
                float moveY = Math.abs(event.getY() - downY);
                // Past the slop on either axis the gesture counts as a drag and the parent may
                // intercept again; with a 24 px slop, a move of 10 px across and 30 px down
                // releases it.
                if (moveX > ViewConfiguration.get(getContext()).getScaledTouchSlop() ||
                        moveY > ViewConfiguration.get(getContext()).getScaledTouchSlop()) {
                    getParent().requestDisallowInterceptTouchEvent(false);
                }
                break;
            default:
                break;
        }
        // Dispatch continues normally, so the retry button still receives its events.
        return super.dispatchTouchEvent(event);
    }

}
