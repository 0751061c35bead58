/*
 * Carries a dialog and a type string into UserLoginFragment.onAffirmAgree when clicked, so the
 * fragment receives the dialog and type this listener was built with.
 */
package login.click;

import android.view.View;

import com.nortatec.module.login.fragment.UserLoginFragment;
import com.lib.base.listener.DebounceOnClickListener;
import com.xuexiang.xui.widget.dialogfragment.IDialog;

public final class UserLoginClickListener implements DebounceOnClickListener {
    
    /**
     * All three fields are fixed at construction, so a different dialog or type needs a new
     * listener.
     */
    private final UserLoginFragment fragment;
    private final IDialog dialog;
    private final String type;
    
    public UserLoginClickListener(UserLoginFragment fragment, IDialog dialog, String type) {
        this.fragment = fragment;
        this.dialog = dialog;
        this.type = type;
    }
    
    @Override
    public final void doClick(View v) {
        // The arguments go in the order dialog, type, then the clicked view.
        fragment.onAffirmAgree(dialog, type, v);
    }
    
}
