/*
 * No-op IDownloadListener, so a caller overrides only the callbacks it needs; DownloadService
 * extends it with an anonymous subclass.
 */
package com.nortatec.module.update.interfaces;

/**
 * 下载回调
 */
public class DownloadListener implements IDownloadListener {

    @Override
    public void onStart(long totalLength) {

    }

    @Override
    public void onProgress(long totalLength, long currentProgress) {

    }

    @Override
    public void onError(Throwable throwable) {

    }

    @Override
    public void onComplete() {

    }
}
