package com.nortatec.module.anchor.listener;

import com.nortatec.lib.live.bean.CustomMessageBody;

/**
 * 主播操作事件接口回调
 *
 */

public interface OnAnchorPanelListener {

    /**
     * 选择主播
     */
    void requestSelectAnchor();

    /**
     * 切换摄像头
     */
    void switchCamera();

    /**
     * 关闭/开启麦克风
     */
    void toggleAudio();

    /**
     * 点击美颜
     */
    void toggleBeauty();

    /**
     * 收到自定义消息，截屏发送商品
     */
    void onCustomMessage(CustomMessageBody customMessageBody);

}
