/*
 * Callback for a share outcome: a result, a cancel, or an error with its throwable.
 */
package com.lib.base.share;

/**
 * 分享回调
 */

public interface ShareListener {
    void onResult(String s1);

    void onCancel(String s2);

    void onError2(String type, Throwable throwable);
}
