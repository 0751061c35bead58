/*
 * Holds one album: its name, a cover path and cover id, and the media files it contains, exposed
 * as public fields and plain getters and setters.
 */
package com.nortatec.module.message.media.bean;

import com.lib.base.bean.BaseBean;
import com.lib.base.bean.MediaFileInfo;

import java.util.List;

public class AlbumInfo extends BaseBean {
    /*
     * 影集信息实体
     *
     */

    public static final long serialVersionUID = 1L;

    public String name;
    public String coverPath;
    /**
     * Stays 0 until set, since it is a primitive long.
     */
    public long coverID;
    /**
     * getList and setList pass the list reference through unchanged, so changes made by a caller
     * show up in this object.
     */
    public List<MediaFileInfo> list;

    public long getCoverID() {
        return coverID;
    }

    public String getCoverPath() {
        return coverPath;
    }

    public List<MediaFileInfo> getList() {
        return list;
    }

    public String getName() {
        return name;
    }

    public void setCoverID(long coverID) {
        this.coverID = coverID;
    }

    public void setCoverPath(String coverPath) {
        this.coverPath = coverPath;
    }

    public void setList(List<MediaFileInfo> list) {
        this.list = list;
    }

    public void setName(String name) {
        this.name = name;
    }

}
