package com.nortatec.module.update.common;

/**
 * 更新
 */
public interface DownloadConstants {

}
