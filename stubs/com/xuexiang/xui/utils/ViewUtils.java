// Stand-in for XUI's ViewUtils: fade or slide a view in (a) and out (b).
package com.xuexiang.xui.utils;

import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;

public class ViewUtils {
    public enum Direction {
        LEFT_TO_RIGHT(1, 0), RIGHT_TO_LEFT(-1, 0), TOP_TO_BOTTOM(0, 1);

        final float x, y;

        Direction(float x, float y) {
            this.x = x;
            this.y = y;
        }
    }

    public static void a(View view, int duration, Animation.AnimationListener listener) {
        run(view, new AlphaAnimation(0f, 1f), duration, listener, true);
    }

    public static void a(View view, int duration, Animation.AnimationListener listener, Direction d) {
        run(view, slide(-d.x, -d.y, 0, 0), duration, listener, true);
    }

    public static void b(View view, int duration, Animation.AnimationListener listener) {
        run(view, new AlphaAnimation(1f, 0f), duration, listener, false);
    }

    public static void b(View view, int duration, Animation.AnimationListener listener, Direction d) {
        run(view, slide(0, 0, d.x, d.y), duration, listener, false);
    }

    private static Animation slide(float fx, float fy, float tx, float ty) {
        int s = Animation.RELATIVE_TO_SELF;
        return new TranslateAnimation(s, fx, s, tx, s, fy, s, ty);
    }

    private static void run(View view, Animation anim, int duration, Animation.AnimationListener l, boolean in) {
        anim.setDuration(duration);
        anim.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation a) {
                l.onAnimationStart(a);
            }

            @Override
            public void onAnimationEnd(Animation a) {
                if (!in) view.setVisibility(View.GONE);
                l.onAnimationEnd(a);
            }

            @Override
            public void onAnimationRepeat(Animation a) {
                l.onAnimationRepeat(a);
            }
        });
        if (in) view.setVisibility(View.VISIBLE);
        view.startAnimation(anim);
    }
}
