/*
 * Holds the options a web page sends with a media-pick request, as public fields with plain
 * getters. Nothing here validates them or sets defaults, so fields left unset keep 0, 0f or null.
 */
package com.lib.base.bean;

/**
 * H5 选择媒体参数，如 {"type":"image|video","clipModel":"1","clipRatio":"1","length":"4"}
 */
public class MediaPickBean extends BaseBean {

    public String type;
    public int length;
    public long duration;
    public long size;
    public String block;
    public int clipModel;
    public float clipRatio;

    public String getType() {
        return type;
    }

    public int getLength() {
        return length;
    }

    public long getDuration() {
        return duration;
    }

    public long getSize() {
        return size;
    }

    public String getBlock() {
        return block;
    }

    public int getClipModel() {
        return clipModel;
    }

    public float getClipRatio() {
        return clipRatio;
    }
}
