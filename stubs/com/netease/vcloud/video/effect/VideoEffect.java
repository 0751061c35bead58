// Stand-in for NetEase video effects: the filter types.
package com.netease.vcloud.video.effect;

public class VideoEffect {
    public enum FilterType { none, whiten }
}
