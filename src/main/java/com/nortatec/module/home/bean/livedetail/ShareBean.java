/*
 * Holds four String fields for a share entry, each public with a plain get/set pair; all are null
 * until set and stored as given.
 */
package com.nortatec.module.home.bean.livedetail;

import com.lib.base.bean.BaseBean;

public class ShareBean extends BaseBean {

    public String scene;
    public String path;
    /**
     * The underscore is kept in the accessor names getLive_pic and setLive_pic.
     */
    public String live_pic;
    public String name;

    public String getScene() {
        return scene;
    }

    public void setScene(String scene) {
        this.scene = scene;
    }

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public String getLive_pic() {
        return live_pic;
    }

    public void setLive_pic(String live_pic) {
        this.live_pic = live_pic;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }
}
