/*
 * Cover shown over the video before playback, holding a thumbnail, a start button, a loading
 * spinner and a mobile-network warning. The controller attaches a ControlWrapper and reports play
 * states. Idle shows the thumbnail and, if enabled, the start button; preparing swaps them for the
 * spinner. An aborted start shows the warning, whose continue button allows mobile playback and
 * starts again; once playback is under way the whole cover is hidden.
 */
package com.nortatec.lib.jadeplayer.component;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import xyz.doikki.videoplayer.controller.ControlWrapper;
import xyz.doikki.videoplayer.controller.IControlComponent;
import xyz.doikki.videoplayer.player.VideoView;
import xyz.doikki.videoplayer.player.VideoViewManager;
import com.github.ybq.android.spinkit.SpinKitView;
import com.github.ybq.android.spinkit.SpriteFactory;
import com.github.ybq.android.spinkit.Style;
import com.github.ybq.android.spinkit.sprite.Sprite;
import com.nortatec.lib.jadeplayer.R;

public class DefPrepareView extends FrameLayout implements IControlComponent {


    public SpinKitView loadingView;
    public ImageView thumb, startPlayButton;
    public FrameLayout netWarningLayout;
    public ControlWrapper controlWrapper;
    /**
     * Read only on STATE_IDLE; changing it later takes effect at the next idle state.
     */
    public boolean showStartPlayBtn = true;


    {
        // Runs in each constructor after the superclass one; spinner and start button begin GONE
        // until a play state turns them on.
        LayoutInflater.from(getContext()).inflate(R.layout.jade_player_def_prepare_view_layout, this, true);

        thumb = findViewById(R.id.thumb);
        startPlayButton = findViewById(R.id.start_play);
        startPlayButton.setVisibility(GONE);
        loadingView = findViewById(R.id.player_loading);
        // Replaces the spinner's drawable with the THREE_BOUNCE style sprite.
        Sprite threeBounce = SpriteFactory.a(Style.THREE_BOUNCE);
        loadingView.setIndeterminateDrawable(threeBounce);
        loadingView.setVisibility(GONE);
        netWarningLayout = findViewById(R.id.net_warning_layout);
        findViewById(R.id.continue_tv).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                netWarningLayout.setVisibility(GONE);
                // Sets the mobile-network flag on the manager from VideoViewManager.instance()
                // before calling start, so the retried start runs with mobile playback allowed.
                VideoViewManager.instance().setPlayOnMobileNetwork(true);
                controlWrapper.start();
            }
        });
        startPlayButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                controlWrapper.start();
            }
        });
    }

    public DefPrepareView(@NonNull Context context) {
        super(context);
    }

    public DefPrepareView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public DefPrepareView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Returns the thumbnail view cached by the initializer.
     */
    public ImageView getThumb() {
        return thumb;
    }
    public void setShowStartPlayBtn(boolean isShow){
        showStartPlayBtn = isShow;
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
        switch (playState) {
            case VideoView.STATE_PREPARING:
                bringToFront();
                setVisibility(VISIBLE);
                // Preparing replaces the start button and any warning with the spinner.
                startPlayButton.setVisibility(GONE);
                netWarningLayout.setVisibility(GONE);
                loadingView.setVisibility(VISIBLE);
                break;
            case VideoView.STATE_PLAYING:
            case VideoView.STATE_ERROR:
            case VideoView.STATE_BUFFERING:
            case VideoView.STATE_BUFFERED:
            case VideoView.STATE_PAUSED:
            case VideoView.STATE_PLAYBACK_COMPLETED:
                // These states hide the whole cover. Its children keep their own visibility until
                // the next idle or preparing state.
                setVisibility(GONE);
                break;
            case VideoView.STATE_IDLE:
                setVisibility(VISIBLE);
                // Idle clears the spinner and warning left from an earlier attempt.
                loadingView.setVisibility(GONE);
                netWarningLayout.setVisibility(GONE);
                // When false the start button keeps whatever visibility it had, which is GONE
                // unless an earlier idle showed it.
                if(showStartPlayBtn)
                    startPlayButton.setVisibility(VISIBLE);
                // Thumb is only made visible here; no state in this class hides it on its own.
                thumb.setVisibility(VISIBLE);
                break;
            // start aborted, e.g. on a mobile network
            case VideoView.STATE_START_ABORT:
                setVisibility(VISIBLE);
                netWarningLayout.setVisibility(VISIBLE);
                // Raises the warning above the thumbnail and other children of the cover.
                netWarningLayout.bringToFront();
                // States not listed, such as STATE_PREPARED, change nothing.
                break;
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
