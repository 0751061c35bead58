/*
 * Implements ShareService: showShareDialog opens a ShareDialogFragment under a fixed tag, with a
 * UMShareListener that forwards each result, error and cancel to the caller's ShareListener along
 * with a platform label. initShare finds that dialog again by the same tag in the given activity
 * and dismisses it, and createShareView returns a new floating share button. TAG is the only link
 * between showing and closing the dialog.
 */
package com.nortatec.module.share.service;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;

import com.lib.base.service.ShareService;
import com.lib.base.share.ShareListener;
import com.nortatec.module.share.fragment.ShareDialogFragment;
import com.nortatec.module.share.view.ShareFloatView;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.xiaojinzi.component.anno.ServiceAnno;

/**
 * 分享服务：分享面板、悬浮分享按钮
 */
@ServiceAnno(ShareService.class)
public class ShareServiceImp implements ShareService {

    /**
     * Used by both show(fm, TAG) and findFragmentByTag(TAG); changing it on one side alone stops
     * initShare from finding the dialog.
     */
    public static final String TAG = ShareDialogFragment.class.getSimpleName();

    /**
     * 分享结束后关闭该页面的分享面板
     */
    @Override
    public void initShare(Context context) {
        // Non-FragmentActivity contexts are ignored, and only the activity's top-level fragment
        // manager is searched, so a dialog shown through a child manager is not found.
        if (context instanceof FragmentActivity) {
            Fragment fragment = ((FragmentActivity) context).getSupportFragmentManager().findFragmentByTag(TAG);
            if (fragment instanceof ShareDialogFragment) {
                ((ShareDialogFragment) fragment).dismiss();
            }
        }
    }

    /**
     * 微信的回答经 WXEntryActivity 到达分享 SDK，没有要转交的页面结果
     */
    @Override
    public void handleActivityResult(Context context, int requestCode, int resultCode, Intent data) {
    }

    @Override
    public void showShareDialog(FragmentManager fm, String shareData, ShareListener listener) {
        // onStart is ignored; the other three callbacks each check listener for null, so a null
        // listener is accepted.
        ShareDialogFragment.newInstance(shareData, new UMShareListener() {
            @Override
            public void onStart(SHARE_MEDIA platform) {
            }

            @Override
            public void onResult(SHARE_MEDIA platform) {
                if (listener != null) {
                    listener.onResult(name(platform));
                }
            }

            @Override
            public void onError(SHARE_MEDIA platform, Throwable t) {
                if (listener != null) {
                    // Errors go to onError2, which also receives the Throwable.
                    listener.onError2(name(platform), t);
                }
            }

            @Override
            public void onCancel(SHARE_MEDIA platform) {
                if (listener != null) {
                    listener.onCancel(name(platform));
                }
            }
        }).show(fm, TAG);
    }

    static String name(SHARE_MEDIA platform) {
        // Only WEIXIN_CIRCLE gets the first label; every other value, null included, gets the
        // second.
        return platform == SHARE_MEDIA.WEIXIN_CIRCLE ? "微信朋友圈" : "微信";
    }

    @Override
    public View createShareView(@NonNull Context context) {
        // Each call creates a new view; adding it to a layout is left to the caller.
        return new ShareFloatView(context);
    }
}
