/*
 * Feedback overlay for swipe gestures on the video player, showing an icon, a percentage or time
 * text and a progress bar for seek, brightness and volume. onStartSlide hides the other controls
 * and shows the center container, the change callbacks fill it in, and onStopSlide fades it out.
 * The whole view is hidden in idle, preparing, prepared, aborted, error and completed states and
 * visible in the rest.
 */
package com.nortatec.lib.jadeplayer.component;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import xyz.doikki.videoplayer.controller.ControlWrapper;
import xyz.doikki.videoplayer.controller.IGestureComponent;
import xyz.doikki.videoplayer.player.VideoView;
import xyz.doikki.videoplayer.util.PlayerUtils;
import com.nortatec.lib.jadeplayer.R;

public class DefGestureView extends FrameLayout implements IGestureComponent {

    /**
     * Set by attach and used only by onStartSlide to hide the other controls.
     */
    public ControlWrapper controlWrapper;
    public ImageView iconView;
    public ProgressBar percentProgress;
    public TextView percentText;
    public LinearLayout centerContainer;

    {
        // Runs in every constructor after the superclass one: the view starts hidden and the four
        // child views are looked up once and reused by the callbacks.
        setVisibility(GONE);
        LayoutInflater.from(getContext()).inflate(R.layout.jade_player_def_gesture_control_view_layout, this, true);
        iconView = findViewById(R.id.iv_icon);
        percentProgress = findViewById(R.id.pro_percent);
        percentText = findViewById(R.id.tv_percent);
        centerContainer = findViewById(R.id.center_container);
    }

    public DefGestureView(@NonNull Context context) {
        super(context);
    }

    public DefGestureView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public DefGestureView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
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
    public void onVisibilityChanged(boolean isVisible, Animation anim) {}

    @Override
    public void onPlayStateChanged(int playState) {
        // hidden while idle, start aborted, preparing, prepared, in error or completed
        switch (playState) {
            case VideoView.STATE_IDLE:
            case VideoView.STATE_START_ABORT:
            case VideoView.STATE_PREPARING:
            case VideoView.STATE_PREPARED:
            case VideoView.STATE_ERROR:
            case VideoView.STATE_PLAYBACK_COMPLETED:
                setVisibility(GONE);
                break;
            default:
                // Any state not listed above, such as playing, paused or buffering, shows the
                // overlay root; the center container still follows the slide callbacks.
                setVisibility(VISIBLE);
        }
    }

    @Override
    public void onPlayerStateChanged(int playerState) {}

    @Override
    public void onLockStateChanged(boolean isPlaying) {}

    @Override
    public void onPositionChange(int newProgress, int lastProgress, int duration) {
        // Seeking uses only the icon and time text; the bar is shown again by the brightness and
        // volume callbacks.
        percentProgress.setVisibility(GONE);
        // Equal positions count as rewind: only a strictly larger newProgress shows the
        // fast-forward icon.
        if (newProgress > lastProgress) {
            iconView.setImageResource(R.drawable.jade_player_action_fast_forward_ic);
        } else {
            iconView.setImageResource(R.drawable.jade_player_action_fast_rewind_ic);
        }
        // Text is the target position over the total duration, each formatted by
        // PlayerUtils.stringForTime.
        percentText.setText(String.format("%s/%s", PlayerUtils.stringForTime(newProgress), PlayerUtils.stringForTime(duration)));
    }

    @Override
    public void setProgress(int duration, int position) {}

    @Override
    public void onBrightnessChange(int percent) {
        percentProgress.setVisibility(VISIBLE);
        iconView.setImageResource(R.drawable.jade_player_action_brightness_ic);
        percentText.setText(percent + "%");
        // The same percent drives both label and bar, e.g. 40 gives "40%" and progress 40.
        percentProgress.setProgress(percent);
    }

    @Override
    public void onVolumeChange(int percent) {
        percentProgress.setVisibility(VISIBLE);
        // Zero or below shows the muted icon; 1 and above the volume-up icon.
        if (percent <= 0) {
            iconView.setImageResource(R.drawable.jade_player_action_volume_off_ic);
        } else {
            iconView.setImageResource(R.drawable.jade_player_action_volume_up_ic);
        }
        percentText.setText(percent + "%");
        percentProgress.setProgress(percent);
    }

    @Override
    public void onStopSlide() {
        // Fades the container over 300 ms and sets it GONE once the animation ends.
        centerContainer.animate()
                .alpha(0f)
                .setDuration(300)
                .setListener(new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationEnd(Animator animation) {
                        super.onAnimationEnd(animation);
                        centerContainer.setVisibility(GONE);
                    }
                }).start();
    }

    @Override
    public void onStartSlide() {
        // Hides the controller's other components so they don't cover the feedback.
        controlWrapper.hide();
        // Alpha is reset to 1, so a container left faded by onStopSlide() appears fully opaque again.
        centerContainer.setVisibility(VISIBLE);
        centerContainer.setAlpha(1f);
    }
}
