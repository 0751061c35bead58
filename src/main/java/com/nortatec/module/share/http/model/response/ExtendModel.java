/*
 * Plain holder for two numeric poster settings; both fields are 0.0 until set.
 */
package com.nortatec.module.share.http.model.response;

/**
 * 海报扩展参数：宽度占屏幕宽度的比例、宽高比
 */
public class ExtendModel {
    public double widthRatio;
    public double whRatio;

    public double getWidthRatio() {
        return widthRatio;
    }

    public double getWhRatio() {
        return whRatio;
    }
}
