/*
 * Mutable pair of an upload's position and the server path returned for it, so each result can be
 * matched to the file that was sent.
 */
package com.lib.base.bean;

/**
 * 上传文件的序号与路径（上传接口返回 path）
 */
public class PathBean extends BaseBean {

    public int index;
    public String path;

    public int getIndex() {
        return index;
    }

    public void setIndex(int index) {
        this.index = index;
    }

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }
}
