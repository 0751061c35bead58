package com.nortatec.module.message.http.model;

/**
 * WeChat push message. pushContent and wechat both fall back to "" when null.
 */
public class MessageWechatPushModel extends MessageContentModel {

    public String pushContent;     /*推送内容*/
    public String wechat;          /*微信号*/

    public String getPushContent() {
        return this.pushContent == null ? "" : this.pushContent;
    }

    public String getWechat() {
        return this.wechat == null ? "" : this.wechat;
    }

    public void setPushContent(String pushContent) {
        this.pushContent = pushContent;
    }

    public void setWechat(String wechat) {
        this.wechat = wechat;
    }
}
