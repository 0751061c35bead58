/*
 * Animates a view's layout width with an ObjectAnimator. Callers set the view, then call
 * animateWidth to build the animator and store the duration, then call start. That order is
 * required because start uses the animator that animateWidth creates.
 */
package com.nortatec.module.message.anim;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.util.Property;
import android.view.View;
import android.view.ViewGroup;

public class XHAnim {


public ObjectAnimator animator;
public int duration;
public View view;

public XHAnim(Context context) {
}

public XHAnim setView(View view) {
    this.view = view;
    return this;
}

/**
 * Takes the start width, end width and duration in milliseconds. The animator drives the
 * layout width of the view itself.
 */
public XHAnim animateWidth(int fromWidth, int toWidth, int durationMillis) {
    this.duration = durationMillis;
    ViewAnimFactory factory = new ViewAnimFactory();
    factory.prepare(this.view);
    // Runs from fromWidth to toWidth in pixels: animateWidth(0, 300, 250) grows the view from 0 to
    // 300 px over 250 ms once started.
    this.animator = ObjectAnimator.ofInt(this.view, widthProperty(), new int[]{fromWidth, toWidth});
    return this;
}

private static Property<View, Integer> widthProperty() {
    return new Property<View, Integer>(Integer.class, "width") {
        @Override
        public Integer get(View v) {
            return v.getLayoutParams().width;
        }

        @Override
        public void set(View v, Integer value) {
            ViewGroup.LayoutParams lp = v.getLayoutParams();
            lp.width = value;
            // Reassigning the params makes the view lay out again with the new width.
            v.setLayoutParams(lp);
        }
    };
}

public void start() {
    this.animator.setDuration(this.duration);
    this.animator.start();
}


}
