package com.nortatec.module.classify.http;

/**
 * <p>Title:ClassifyUrls</p>
 * <p>Description：分类</p>
 */
public interface ClassifyUrls {
}
