package com.nortatec.module.message.anim;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.view.View;

public class XHAnim {


public ObjectAnimator animator;
public int duration;
public View view;

public XHAnim(Context paramContext) {
}

public XHAnim setView(View paramView) {
    this.view = paramView;
    return this;
}

/**
 * Takes the start width, end width and duration in milliseconds. The animator drives a "width"
 * property on a fresh factory object, not on the view itself.
 */
public XHAnim animateWidth(int paramInt1, int paramInt2, int paramInt3) {
    this.duration = paramInt3;
    ViewAnimFactory localViewAnimFactory = new ViewAnimFactory();
    localViewAnimFactory.prepare(this.view);
    this.animator = ObjectAnimator.ofInt(localViewAnimFactory, "width", new int[]{paramInt1, paramInt2});
    return this;
}

/**
 * animateWidth must run before this, or animator is still null.
 */
public void start() {
    this.animator.setDuration(this.duration);
    this.animator.start();
}


}
