/*
 * Abstract listener that a compression job calls when it starts, on success with the output file,
 * or on failure.
 */
package com.lib.base.callback;

import java.io.File;

/**
 * 图片压缩回调
 */
public abstract class CompressCallback {

    public abstract void onStart();

    public abstract void onSuccess(File file);

    public abstract void onException(Throwable e);
}
