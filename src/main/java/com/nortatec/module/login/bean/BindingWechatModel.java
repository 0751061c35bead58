/*
 * Plain data holder of user, id, type, avatar and paging values. Every field is public and also
 * has a getter and setter that read or write it directly with no checks, so code using either path
 * sees the same value. No method depends on another or on call order.
 */
package com.nortatec.module.login.bean;

import com.lib.base.bean.BaseBean;

public class BindingWechatModel extends BaseBean {

    /**
     * Nothing here initialises the fields, so unset strings stay null, unset numbers stay 0 and
     * the boolean stays false.
     */
    public String pot_OrtType;
    public int del_state;

    public int loginType2;
    public String uniqueId;
    public int type;
    public String userName;
    public int id;
    /**
     * Its getter is isHasBinded, the JavaBean is-prefix form for booleans, so property-based tools
     * see the property as hasBinded rather than isHasBinded.
     */
    public boolean hasBinded;
    public int uid;
    public int pot_Page;
    public int pot_PageSize;
    public String avatar;

    public String getAvatar() {
        return avatar;
    }

    public int getDel_state() {
        return del_state;
    }

    public int getId() {
        return id;
    }

    public int getLoginType2() {
        return loginType2;
    }

    public String getPot_OrtType() {
        return pot_OrtType;
    }

    public int getPot_Page() {
        return pot_Page;
    }

    public int getPot_PageSize() {
        return pot_PageSize;
    }

    public int getType() {
        return type;
    }

    public int getUid() {
        return uid;
    }

    public String getUniqueId() {
        return uniqueId;
    }

    public String getUserName() {
        return userName;
    }

    public boolean isHasBinded() {
        return hasBinded;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public void setDel_state(int del_state) {
        this.del_state = del_state;
    }

    public void setHasBinded(boolean hasBinded) {
        this.hasBinded = hasBinded;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setLoginType2(int loginType2) {
        this.loginType2 = loginType2;
    }

    public void setPot_OrtType(String pot_OrtType) {
        this.pot_OrtType = pot_OrtType;
    }

    public void setPot_Page(int pot_Page) {
        this.pot_Page = pot_Page;
    }

    public void setPot_PageSize(int pot_PageSize) {
        this.pot_PageSize = pot_PageSize;
    }

    public void setType(int type) {
        this.type = type;
    }

    public void setUid(int uid) {
        this.uid = uid;
    }

    public void setUniqueId(String uniqueId) {
        this.uniqueId = uniqueId;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }
}
