package com.nortatec.module.message.anim;

import android.view.View;

/**
 * Target object for XHAnim's width animator; prepare does nothing with the view.
 */
public class ViewAnimFactory {

    public void prepare(View view) {
    }

}
