// Stand-in for XUI's AnimationListener: an animation listener doing nothing by default.
package com.xuexiang.xui.listener;

import android.view.animation.Animation;

public class AnimationListener implements Animation.AnimationListener {
    @Override
    public void onAnimationStart(Animation animation) {
    }

    @Override
    public void onAnimationEnd(Animation animation) {
    }

    @Override
    public void onAnimationRepeat(Animation animation) {
    }
}
