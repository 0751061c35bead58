package com.nortatec.module.message.anim;

import android.view.View;

/**
 * Made and prepared by XHAnim.animateWidth; prepare does nothing with the view.
 */
public class ViewAnimFactory {

    public void prepare(View view) {
    }

}
