package com.nortatec.module.update.interfaces;

/**
 * 下载回调接口
 */
public interface IDownloadListener {
    /**
     * 开始下载
     *
     * @param totalLength 文件长度
     */
    void onStart(long totalLength);

    /**
     * 刷新进度
     *
     * @param totalLength     文件长度
     * @param currentProgress 当前进度
     */
    void onProgress(long totalLength, long currentProgress);

    /**
     * 下载失败
     *
     * @param throwable 失败原因
     */
    void onError(Throwable throwable);

    /**
     * 下载成功
     */
    void onComplete();
}
