/*
 * Holds the details of one available update: whether it is mandatory, its version, change log,
 * download location, checksum, channel and package name. Each field is public and also has a
 * getter and setter. The update dialog stores it in fragment arguments with putSerializable, so
 * the class must be Serializable through BaseBean. After that, the dialog reads the force flag,
 * description and download URL from it.
 */
package com.nortatec.module.update.bean;

import com.lib.base.bean.BaseBean;

/**
 * 更新
 */
public class UpdateBean extends BaseBean {

    /**
     * 是否强制更新
     */
    public boolean is_force;

    /**
     * 版本号
     */
    public int version_code;

    /**
     * 版本名称
     */
    public String version_name;

    /**
     * 升级日志
     */
    public String desc;

    /**
     * 下载文件类型
     */
    public String file_type;

    /**
     * 下载包的地址
     */
    public String download_url;

    /**
     * md5
     */
    public String md5_value;

    /**
     * 渠道
     */
    public String channel_code;

    /**
     * 渠道名称
     */
    public String channel_name;

    /**
     * 包名
     */
    public String package_name;


    public String getChannel_code() {
        return channel_code;
    }

    public String getChannel_name() {
        return channel_name;
    }

    public String getDesc() {
        return desc;
    }

    /**
     * Passed unchanged to DownloadService as the downloadUrl extra when a download starts.
     */
    public String getDownload_url() {
        return download_url;
    }

    public String getFile_type() {
        return file_type;
    }

    public String getMd5_value() {
        return md5_value;
    }

    public String getPackage_name() {
        return package_name;
    }

    public int getVersion_code() {
        return version_code;
    }

    public String getVersion_name() {
        return version_name;
    }

    /**
     * The update dialog branches on this flag. True shows the single forced-upgrade button and
     * then the progress dialog. False shows the optional buttons and downloads in the background.
     */
    public boolean isIs_force() {
        return is_force;
    }

    public void setChannel_code(String channel_code) {
        this.channel_code = channel_code;
    }

    public void setChannel_name(String channel_name) {
        this.channel_name = channel_name;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public void setDownload_url(String download_url) {
        this.download_url = download_url;
    }

    public void setFile_type(String file_type) {
        this.file_type = file_type;
    }

    public void setIs_force(boolean is_force) {
        this.is_force = is_force;
    }

    public void setMd5_value(String md5_value) {
        this.md5_value = md5_value;
    }

    public void setPackage_name(String package_name) {
        this.package_name = package_name;
    }

    public void setVersion_code(int version_code) {
        this.version_code = version_code;
    }

    public void setVersion_name(String version_name) {
        this.version_name = version_name;
    }

}
