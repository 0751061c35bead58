package com.lib.base.bean;

/**
 * 相册中的媒体文件
 */
public class MediaFileInfo extends BaseBean {
}
