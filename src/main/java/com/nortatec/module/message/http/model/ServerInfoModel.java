package com.nortatec.module.message.http.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.lib.base.model.BaseModel;

/**
 * Info for one service user, passed between Android components as a Parcelable. Unlike most models
 * here, its getters return null strings as they are.
 */
public class ServerInfoModel extends BaseModel implements Parcelable {

    public String avatar;            /*头像*/
    public int    id;
    public String intro;
    public int    online;
    public int    plat_id;
    public String qrcode;
    public int    user_id;
    public String username;          /*用户名*/
    public String wx;                /*微信*/
    public String xmpp_username;     /*xmpp 用户名*/

    /**
     * Parcelable needs this creator. It rebuilds instances through the Parcel constructor below.
     */
    public static final Creator<ServerInfoModel> CREATOR = new Creator<ServerInfoModel>() {
        public ServerInfoModel createFromParcel(Parcel source) {
            return new ServerInfoModel(source);
        }

        public ServerInfoModel[] newArray(int size) {
            return new ServerInfoModel[size];
        }
    };

    /**
     * Without this constructor, the Parcel one would be the only constructor, and new
     * ServerInfoModel() would not compile.
     */
    public ServerInfoModel() {
    }

    public String getAvatar() {
        return avatar;
    }

    public int getId() {
        return id;
    }

    public String getIntro() {
        return intro;
    }

    public int getOnline() {
        return online;
    }

    public int getPlat_id() {
        return plat_id;
    }

    public String getQrcode() {
        return qrcode;
    }

    public int getUser_id() {
        return user_id;
    }

    public String getUsername() {
        return username;
    }

    public String getWx() {
        return wx;
    }

    public String getXmpp_username() {
        return xmpp_username;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setIntro(String intro) {
        this.intro = intro;
    }

    public void setOnline(int online) {
        this.online = online;
    }

    public void setPlat_id(int plat_id) {
        this.plat_id = plat_id;
    }

    public void setQrcode(String qrcode) {
        this.qrcode = qrcode;
    }

    public void setUser_id(int user_id) {
        this.user_id = user_id;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public void setWx(String wx) {
        this.wx = wx;
    }

    public void setXmpp_username(String xmpp_username) {
        this.xmpp_username = xmpp_username;
    }

    /**
     * Returns 0 because no file descriptors are written.
     */
    public int describeContents() {
        return 0;
    }

    /**
     * The write order must match the read order in ServerInfoModel(Parcel) exactly. A field added
     * or moved in one place but not the other shifts values into the wrong fields.
     */
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.avatar);
        dest.writeInt(this.id);
        dest.writeString(this.intro);
        dest.writeInt(this.online);
        dest.writeInt(this.plat_id);
        dest.writeString(this.qrcode);
        dest.writeInt(this.user_id);
        dest.writeString(this.username);
        dest.writeString(this.wx);
        dest.writeString(this.xmpp_username);
    }

    /**
     * Reads the fields back in the order writeToParcel wrote them. A null string written by
     * writeString comes back as null from readString.
     */
    public ServerInfoModel(Parcel parcel) {
        this.avatar = parcel.readString();
        this.id = parcel.readInt();
        this.intro = parcel.readString();
        this.online = parcel.readInt();
        this.plat_id = parcel.readInt();
        this.qrcode = parcel.readString();
        this.user_id = parcel.readInt();
        this.username = parcel.readString();
        this.wx = parcel.readString();
        this.xmpp_username = parcel.readString();
    }
}
