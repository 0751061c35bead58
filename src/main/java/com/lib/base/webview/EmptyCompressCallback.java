/*
 * A CompressCallback whose three callbacks do nothing, for use where compression events need no
 * handling.
 */
package com.lib.base.webview;

import com.lib.base.callback.CompressCallback;

import java.io.File;

public class EmptyCompressCallback extends CompressCallback {
    @Override
    public void onStart() {
    }

    @Override
    public void onSuccess(File file) {
    }

    @Override
    public void onException(Throwable e) {
    }
}
