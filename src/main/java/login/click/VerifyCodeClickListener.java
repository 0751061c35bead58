/*
 * Forwards a click to VerifyCodeFragment.onBackClick with the clicked view.
 */
package login.click;

import android.view.View;

import com.nortatec.module.login.fragment.VerifyCodeFragment;
import com.lib.base.listener.DebounceOnClickListener;

public final class VerifyCodeClickListener implements DebounceOnClickListener {
    
    /**
     * Set once, and the listener adds no logic before the call.
     */
    private final VerifyCodeFragment fragment;
    
    public VerifyCodeClickListener(VerifyCodeFragment fragment) {
        this.fragment = fragment;
    }
    
    @Override
    public final void doClick(View view) {
        fragment.onBackClick(view);
    }
}
