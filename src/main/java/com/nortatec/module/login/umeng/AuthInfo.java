package com.nortatec.module.login.umeng;

import com.lib.base.bean.BaseBean;

/**
 * 授权成功后用户信息
 */
public class AuthInfo extends BaseBean {
    /**
     * Every field stays null until its setter runs. AuthUtil.AuthListener passes an instance on only with a
     * non-empty uid; mNmae, gender and icon may still be null.
     */
    public String mUid = null;
    public String mNmae = null;
    public String mGender = null;
    public String mIconUrl = null;

    public AuthInfo() {
    }

    public String getGender() {
        return mGender;
    }

    public String getIconUrl() {
        return mIconUrl;
    }

    public String getNmae() {
        return mNmae;
    }

    public String getUid() {
        return mUid;
    }

    public void setGender(String mGender) {
        this.mGender = mGender;
    }

    public void setIconUrl(String mIconUrl) {
        this.mIconUrl = mIconUrl;
    }

    public void setNmae(String mNmae) {
        this.mNmae = mNmae;
    }

    public void setUid(String mUid) {
        this.mUid = mUid;
    }
}
