/*
 * Draws video controls: a seek bar, current and total time, two play/pause buttons and a thin
 * bottom progress bar. The player passes in a ControlWrapper through attach, and this must happen
 * before clicks, state changes or progress updates arrive, because all of those read it.
 * onPlayStateChanged sets overall visibility and which buttons are selected. onVisibilityChanged
 * and onLockStateChanged swap between the full bottom container and the thin bar. setProgress
 * writes position and buffering to both bars and the time labels, except during a user drag, when
 * the tracking flag holds it off until release seeks the player.
 */
package com.nortatec.module.home.controller.view;

import android.app.Activity;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.os.Build;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import xyz.doikki.videoplayer.controller.ControlWrapper;
import xyz.doikki.videoplayer.controller.IControlComponent;
import xyz.doikki.videoplayer.player.VideoView;
import xyz.doikki.videoplayer.util.PlayerUtils;
import com.nortatec.module.home.R;

/**
 * Playback control overlay. It starts GONE and becomes visible only when onPlayStateChanged receives STATE_PLAYING.
 * All three constructors inflate the same layout and wire the same listeners, so a change to one
 * must be repeated in the others.
 */
public class PlayBackControlView extends FrameLayout implements IControlComponent, View.OnClickListener, SeekBar.OnSeekBarChangeListener {

    /**
     * Holds the seek bar, time labels and bottom button; it is shown whenever the thin
     * bottomProgress bar is hidden, and the other way round.
     */
    public LinearLayout bottomContainer;

    /**
     * Its max is the scale for every position: setProgress maps position onto it, and the drag
     * callbacks map it back to milliseconds.
     */
    public SeekBar seekBar;

    public TextView totalTime;

    public TextView currTime;

    public ImageView playStatusIv;

    public ImageView bottomPlayStatusIv;

    /**
     * Receives exactly the values computed against seekBar's max, so it shows the same fraction
     * only when its own max equals seekBar's.
     */
    public ProgressBar bottomProgress;

    /**
     * Null until attach is called; onClick, onPlayerStateChanged, setProgress, the seek callbacks
     * and several play states dereference it.
     */
    public ControlWrapper controlWrapper;

    /**
     * When false, neither onVisibilityChanged nor onPlayStateChanged ever makes the thin bottom
     * bar visible.
     */
    public boolean showBottomProgress = true;

    /**
     * True from onStartTrackingTouch until onStopTrackingTouch; while set, setProgress returns at
     * once so the user's thumb position is not overwritten.
     */
    public boolean tracking;

    /**
     * Hides the view first, inflates getLayoutId() into this frame, looks up each child by id and
     * registers this object as the seek and click listener.
     */
    public PlayBackControlView(@NonNull Context context) {
        super(context);
        setVisibility(GONE);
        LayoutInflater.from(getContext()).inflate(getLayoutId(), this, true);

        bottomContainer = findViewById(R.id.bottom_container);
        seekBar = findViewById(R.id.seekBar);
        seekBar.setOnSeekBarChangeListener(this);
        totalTime = findViewById(R.id.total_time);
        currTime = findViewById(R.id.curr_time);
        playStatusIv = findViewById(R.id.play_status_iv);
        playStatusIv.setOnClickListener(this);
        bottomPlayStatusIv = findViewById(R.id.bottom_play_status_iv);
        bottomPlayStatusIv.setOnClickListener(this);
        bottomProgress = findViewById(R.id.bottom_progress);

        // On Lollipop (API 21) and earlier, the seek bar's layout height is replaced with wrap
        // content. Later versions keep the height from the layout.
        if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.LOLLIPOP) {
            seekBar.getLayoutParams().height = ViewGroup.LayoutParams.WRAP_CONTENT;
        }
    }

    /**
     * Same steps as the single-argument constructor, with attrs passed on to FrameLayout.
     */
    public PlayBackControlView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        setVisibility(GONE);
        LayoutInflater.from(getContext()).inflate(getLayoutId(), this, true);

        bottomContainer = findViewById(R.id.bottom_container);
        seekBar = findViewById(R.id.seekBar);
        seekBar.setOnSeekBarChangeListener(this);
        totalTime = findViewById(R.id.total_time);
        currTime = findViewById(R.id.curr_time);
        playStatusIv = findViewById(R.id.play_status_iv);
        playStatusIv.setOnClickListener(this);
        bottomPlayStatusIv = findViewById(R.id.bottom_play_status_iv);
        bottomPlayStatusIv.setOnClickListener(this);
        bottomProgress = findViewById(R.id.bottom_progress);

        if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.LOLLIPOP) {
            seekBar.getLayoutParams().height = ViewGroup.LayoutParams.WRAP_CONTENT;
        }
    }

    /**
     * Same steps as the single-argument constructor, with attrs and defStyleAttr passed on to
     * FrameLayout.
     */
    public PlayBackControlView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setVisibility(GONE);
        LayoutInflater.from(getContext()).inflate(getLayoutId(), this, true);

        bottomContainer = findViewById(R.id.bottom_container);
        seekBar = findViewById(R.id.seekBar);
        seekBar.setOnSeekBarChangeListener(this);
        totalTime = findViewById(R.id.total_time);
        currTime = findViewById(R.id.curr_time);
        playStatusIv = findViewById(R.id.play_status_iv);
        playStatusIv.setOnClickListener(this);
        bottomPlayStatusIv = findViewById(R.id.bottom_play_status_iv);
        bottomPlayStatusIv.setOnClickListener(this);
        bottomProgress = findViewById(R.id.bottom_progress);

        if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.LOLLIPOP) {
            seekBar.getLayoutParams().height = ViewGroup.LayoutParams.WRAP_CONTENT;
        }
    }

    /**
     * A subclass can override this to inflate another layout, but it runs inside the constructors,
     * so an override must not read the subclass's own fields. That layout must still contain every
     * id the constructors look up.
     */
    public int getLayoutId() {
        return R.layout.layout_play_back_control_view;
    }

    /**
     * Keeps the wrapper for later callbacks; until this runs, any callback that uses
     * controlWrapper would meet null.
     */
    @Override
    public void attach(@NonNull ControlWrapper controlWrapper) {
        this.controlWrapper = controlWrapper;
    }

    /**
     * The component and its view are the same object, so the player receives this frame itself.
     */
    @Override
    public View getView() {
        return this;
    }

    @Override
    public void onClick(View view) {
        // The top button acts only when not playing. The bottom button calls togglePlay() whatever the
        // state.
        int i = view.getId();
        if (i == R.id.play_status_iv) {
            if (!controlWrapper.isPlaying()) {
                controlWrapper.togglePlay();
            }
        } else if (i == R.id.bottom_play_status_iv) {
            controlWrapper.togglePlay();
        }
    }

    /**
     * Showing brings up the container and top button and hides the thin bar. Hiding does the
     * reverse and fades the thin bar in. The given animation plays on the container in both
     * directions, and a null animation just switches visibility.
     */
    @Override
    public void onVisibilityChanged(boolean isVisible, Animation anim) {
        if (isVisible) {
            bottomContainer.setVisibility(VISIBLE);
            if (anim != null) {
                bottomContainer.startAnimation(anim);
            }
            playStatusIv.setVisibility(VISIBLE);

            if (showBottomProgress) {
                bottomProgress.setVisibility(GONE);
            }
        } else {
            bottomContainer.setVisibility(GONE);
            if (anim != null) {
                bottomContainer.startAnimation(anim);
            }
            playStatusIv.setVisibility(GONE);

            if (showBottomProgress) {
                bottomProgress.setVisibility(VISIBLE);
                // The thin bar goes from fully transparent to opaque over 300 ms while the
                // container disappears.
                AlphaAnimation animation = new AlphaAnimation(0f, 1f);
                animation.setDuration(300);
                bottomProgress.startAnimation(animation);
            }
        }
    }

    /**
     * The choice rests on the Activity's requested orientation rather than the argument. For
     * example, with a cutout height of 80 px in landscape, both views get 80 px left padding;
     * reverse landscape puts it on the right, and portrait clears it. Any other orientation leaves
     * the padding as it was.
     */
    @Override
    public void onPlayerStateChanged(int orientation) {
        Activity activity = PlayerUtils.scanForActivity(getContext());
        // Nothing changes without a hosting Activity or when hasCutout() is false.
        if (activity == null || !controlWrapper.hasCutout()) {
            return;
        }
        int requestedOrientation = activity.getRequestedOrientation();
        int height = controlWrapper.getCutoutHeight();
        if (requestedOrientation == ActivityInfo.SCREEN_ORIENTATION_PORTRAIT) {
            bottomContainer.setPadding(0, 0, 0, 0);
            bottomProgress.setPadding(0, 0, 0, 0);
        } else if (requestedOrientation == ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE) {
            bottomContainer.setPadding(height, 0, 0, 0);
            bottomProgress.setPadding(height, 0, 0, 0);
        } else if (requestedOrientation == ActivityInfo.SCREEN_ORIENTATION_REVERSE_LANDSCAPE) {
            bottomContainer.setPadding(0, 0, height, 0);
            bottomProgress.setPadding(0, 0, height, 0);
        }
    }

    /**
     * Locking hides the controls exactly as a fade-out would, bringing up the thin bar; unlocking
     * shows them again. Neither case uses an animation.
     */
    @Override
    public void onLockStateChanged(boolean isLocked) {
        onVisibilityChanged(!isLocked, null);
    }

    @Override
    public void onPlayStateChanged(int playState) {
        // Idle and completed hide the view and reset both bars. Error, preparing, prepared and
        // start abort only hide it. Any value not listed is ignored.
        switch (playState) {
            case VideoView.STATE_IDLE:
            case VideoView.STATE_PLAYBACK_COMPLETED:
                setVisibility(GONE);
                bottomProgress.setProgress(0);
                bottomProgress.setSecondaryProgress(0);
                seekBar.setProgress(0);
                seekBar.setSecondaryProgress(0);
                break;
            case VideoView.STATE_ERROR:
            case VideoView.STATE_PREPARING:
            case VideoView.STATE_PREPARED:
            case VideoView.STATE_START_ABORT:
                setVisibility(GONE);
                break;
            // Playing is the only state that makes the whole view visible. It selects both
            // buttons, then shows either the full controls or the thin bar depending on whether
            // the wrapper reports the controls as showing.
            case VideoView.STATE_PLAYING:
                bottomPlayStatusIv.setSelected(true);
                playStatusIv.setSelected(true);
                if (showBottomProgress) {
                    if (controlWrapper.isShowing()) {
                        bottomProgress.setVisibility(GONE);
                        bottomContainer.setVisibility(VISIBLE);
                        playStatusIv.setVisibility(VISIBLE);
                    } else {
                        bottomContainer.setVisibility(GONE);
                        playStatusIv.setVisibility(GONE);
                        bottomProgress.setVisibility(VISIBLE);
                    }
                } else {
                    bottomContainer.setVisibility(GONE);
                    playStatusIv.setVisibility(GONE);
                }
                setVisibility(VISIBLE);

                // 开始刷新进度
                controlWrapper.startProgress();
                break;
            // Pause only clears the button selection; it leaves visibility and progress refresh as
            // they are.
            case VideoView.STATE_PAUSED:
                bottomPlayStatusIv.setSelected(false);
                playStatusIv.setSelected(false);
                break;
            // While buffering, the selection follows whether the player is actually playing, not
            // the buffering state itself.
            case VideoView.STATE_BUFFERING:
            case VideoView.STATE_BUFFERED:
                bottomPlayStatusIv.setSelected(controlWrapper.isPlaying());
                playStatusIv.setSelected(controlWrapper.isPlaying());
                break;
        }
    }

    /**
     * Both bars and both labels are updated on each call unless a drag is in progress. A duration
     * of zero or less disables the seek bar and leaves its progress untouched, but buffering and
     * the labels are still written.
     */
    @Override
    public void setProgress(int duration, int position) {
        if (tracking) {
            return;
        }
        if (seekBar != null) {
            if (duration > 0) {
                seekBar.setEnabled(true);
                // The double arithmetic keeps the fraction: with duration 200000, position 50000
                // and max 1000, pos is 0.25 × 1000 = 250, where integer division would give 0.
                int pos = (int) (1.0 * position / duration * seekBar.getMax());
                seekBar.setProgress(pos);
                bottomProgress.setProgress(pos);
            } else {
                seekBar.setEnabled(false);
            }
            int percent = controlWrapper.getBufferedPercentage();
            if (percent >= 95) {
                //解决缓冲进度不能100%问题
                seekBar.setSecondaryProgress(seekBar.getMax());
                bottomProgress.setSecondaryProgress(bottomProgress.getMax());
            } else {
                // The buffered percent times ten fills the bar only when its max is 1000. For
                // example, 60 percent gives 600.
                seekBar.setSecondaryProgress(percent * 10);
                bottomProgress.setSecondaryProgress(percent * 10);
            }
        }

        if (totalTime != null) {
            totalTime.setText(PlayerUtils.stringForTime(duration));
        }
        if (currTime != null) {
            currTime.setText(PlayerUtils.stringForTime(position));
        }
    }

    /**
     * Only user drags update the current-time label, as a preview; no seek happens until release.
     * For example, duration 200000, progress 250 and max 1000 preview 50000 ms.
     */
    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        if (!fromUser) {
            return;
        }

        // The multiplication comes before the division so that small progress values are not
        // truncated to zero.
        long newPosition = (controlWrapper.getDuration() * progress) / this.seekBar.getMax();
        if (currTime != null) {
            currTime.setText(PlayerUtils.stringForTime((int) newPosition));
        }
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
        // The flag is set first so that setProgress stops overwriting the bar during the drag.
        tracking = true;
        controlWrapper.stopProgress();
        controlWrapper.stopFadeOut();
    }

    /**
     * Seeks to the released position before clearing tracking, so the next refresh writes from the
     * new position. Progress refresh and fade-out, paused when the drag started, then resume.
     */
    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
        long newPosition = (controlWrapper.getDuration() * seekBar.getProgress()) / this.seekBar.getMax();
        controlWrapper.seekTo((int) newPosition);
        tracking = false;
        controlWrapper.startProgress();
        controlWrapper.startFadeOut();
    }
}
