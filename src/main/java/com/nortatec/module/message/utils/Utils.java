/*
 * Holds one static helper for message images; a null url skips the local-file check and is passed
 * straight to ImageUtils.getImageUrl.
 */
package com.nortatec.module.message.utils;

import com.lib.base.utils.ImageUtils;

import java.io.File;

/**
 * 消息模块工具
 */
public class Utils {

    /**
     * 服务器相对地址补全为完整地址；本地文件路径原样返回
     */
    public static String resolveUrl(String url) {
        return url != null && new File(url).exists() ? url : ImageUtils.getImageUrl(url);
    }
}
