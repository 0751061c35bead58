// Stand-in for XUI's preview item: what PreviewBuilder shows (an image path or URL).
package com.xuexiang.xui.widget.imageview.preview;

public interface IPreviewInfo {
    String getUrl();
}
