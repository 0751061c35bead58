/*
 * Holds a chat partner's nickname and avatar, and both getters return an empty string instead of
 * null.
 */
package com.nortatec.module.message.http.model;

import com.lib.base.model.BaseModel;

/**
 * 聊天对象的昵称与头像（根据云信账号获取）
 */
public class MessageChatUserInfoModel extends BaseModel {

    public String avatar;                     /*头像*/
    public String name;                       /*昵称*/

    public String getAvatar() {
        return this.avatar == null ? "" : this.avatar;
    }

    public String getName() {
        return this.name == null ? "" : this.name;
    }
}
