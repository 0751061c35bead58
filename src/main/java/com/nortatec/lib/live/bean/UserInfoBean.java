/*
 * Serializable user entry: an isServer flag stored as an int, a name, and a uid.
 */
package com.nortatec.lib.live.bean;

import com.nortatec.lib.live.base.BaseBean;

public class UserInfoBean extends BaseBean {

    /**
     * An int rather than a boolean, so callers compare against numeric values.
     */
    public int isServer = 0;
    public String name = null;
    public int uid = 0;

    public int getIsServer() {
        return isServer;
    }

    public String getName() {
        return name;
    }

    public int getUid() {
        return uid;
    }

    public void setIsServer(int isServer) {
        this.isServer = isServer;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setUid(int uid) {
        this.uid = uid;
    }
}
