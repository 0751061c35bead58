/*
 * Base for the share dialogs: an empty handleMessage for subclasses to override, loading helpers
 * bound to the host activity, a child-fragment adder that skips duplicate tags, and a dismiss that
 * tolerates saved state.
 */
package com.nortatec.module.share.fragment;

import android.os.Message;

import androidx.annotation.IdRes;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.lib.base.handler.JDHandlerInterface;
import com.lib.base.widget.dialog.DialogHelper;

/**
 * 分享弹框基类：加载框、子 Fragment、JDWeakHandler 消息
 */
public abstract class BaseDialogFragment extends DialogFragment implements JDHandlerInterface {

    @Override
    public void handleMessage(Message msg) {
    }

    /**
     * Does nothing once the fragment is detached, since getActivity is then null.
     */
    public void showSimpleDialog(String text) {
        if (getActivity() != null) {
            DialogHelper.getInstance().showLoading(getActivity(), text);
        }
    }

    public void dismissDialog() {
        if (getActivity() != null) {
            DialogHelper.getInstance().dismissLoading(getActivity());
        }
    }

    public void addChildFragment(@IdRes int containerId, Fragment fragment, String tag) {
        FragmentManager manager = getChildFragmentManager();
        // A tag already present means the child was added before, for example restored after
        // recreation, so a second copy is not stacked.
        if (manager.findFragmentByTag(tag) == null) {
            manager.beginTransaction().add(containerId, fragment, tag).commit();
        }
    }

    @Override
    public void dismiss() {
        // Routes every dismiss through dismissAllowingStateLoss, so closing after
        // onSaveInstanceState does not throw.
        dismissAllowingStateLoss();
    }
}
