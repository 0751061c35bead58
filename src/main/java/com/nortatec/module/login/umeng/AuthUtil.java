/*
 * Adapts Umeng's auth listener to AuthCallBack. A completed auth whose map is non-empty and holds
 * a non-empty uid becomes onSuccess with an AuthInfo built from four map keys. An empty map, a
 * missing uid or an error becomes onFail, and a cancel is forwarded. The caller must set media and
 * callback first, because every callback uses them without a null check.
 */
package com.nortatec.module.login.umeng;

import android.text.TextUtils;

import com.umeng.socialize.UMAuthListener;
import com.umeng.socialize.bean.SHARE_MEDIA;

import java.util.Map;

/**
 * Holds the Umeng auth listener.
 */
public class AuthUtil {

    public static final class AuthListener implements UMAuthListener {
        public SHARE_MEDIA media;
        public AuthCallBack callback;

        @Override
        public void onStart(SHARE_MEDIA share_media) {

        }

        @Override
        public void onComplete(SHARE_MEDIA share_media, int i, Map<String, String> map) {
            if (null != map && !map.isEmpty()) {
                AuthInfo userInfo = new AuthInfo();
                userInfo.setUid(map.get("uid"));
                userInfo.setNmae(map.get("name"));
                userInfo.setGender(map.get("gender"));
                userInfo.setIconUrl(map.get("iconurl"));
                if (TextUtils.isEmpty(userInfo.getUid())) {
                    callback.onFail();
                    return;
                }
                // The platform reported here is the media field set by the caller, not the
                // share_media argument, whereas onCancel forwards the argument.
                callback.onSuccess(media, userInfo);
            } else {
                callback.onFail();
            }
        }

        @Override
        public void onError(SHARE_MEDIA share_media, int i, Throwable throwable) {
            callback.onFail();
        }

        @Override
        public void onCancel(SHARE_MEDIA share_media, int i) {
            callback.onCancel(share_media);
        }
    }
}
