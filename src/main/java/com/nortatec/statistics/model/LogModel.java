/*
 * Holds one analytics log record as plain serializable fields: access metadata, page name and
 * parameters, session, and event name, type and parameters. The nested Access class carries the
 * client's platform, version, OS info, client time, user ID and protocol version. Both classes
 * expose only getters and setters and run no logic. If a record is passed through
 * JsonConvertUtils.toJson, null String fields come out as "" and a null time as 0.
 */
package com.nortatec.statistics.model;

import com.alibaba.fastjson.JSONObject;

import java.io.Serializable;

public class LogModel implements Serializable {

    /**
     * Null until setAccess is called, since no constructor fills it.
     */
    public Access    access;//access
    /**
     * Free-form JSON object, so its keys are not fixed by this class.
     */
    public JSONObject pp;//页面参数
    public String    pn;//页面名称
    public String    lpn;
    public String    mn;
    /**
     * Would normally hold a value from SessionGenerator.getSessionId, though this class does not
     * fetch it itself.
     */
    public String    session;//会话
    public String    en;//事件名称
    public String    et;//事件类型
    public JSONObject ep;//事件参数


    public Access getAccess() {
        return access;
    }

    public String getPn() {
        return pn;
    }

    public String getLpn() {
        return lpn;
    }

    public String getMn() {
        return mn;
    }

    public String getSession() {
        return session;
    }

    public String getEn() {
        return en;
    }

    public String getEt() {
        return et;
    }

    public JSONObject getPp() {
        return pp;
    }

    public JSONObject getEp() {
        return ep;
    }

    public void setAccess(Access access) {
        this.access = access;
    }

    public void setPn(String pn) {
        this.pn = pn;
    }

    public void setLpn(String lpn) {
        this.lpn = lpn;
    }

    public void setMn(String mn) {
        this.mn = mn;
    }

    public void setSession(String session) {
        this.session = session;
    }

    public void setEn(String en) {
        this.en = en;
    }

    public void setEt(String et) {
        this.et = et;
    }

    public void setPp(JSONObject pp) {
        this.pp = pp;
    }

    public void setEp(JSONObject ep) {
        this.ep = ep;
    }


    /**
     * Describes the client environment sent with each record, and serializes together with its
     * enclosing record.
     */
    public static class Access implements Serializable {
        public String   pf;//平台
        public String   ver;//版本
        public JSONObject os;//操作系统信息
        /**
         * Boxed Long, so it can be null when unset, unlike a primitive long.
         */
        public Long     time;//客户端时间
        public String   uid;//用户ID
        public String   pver;//协议版本


        public JSONObject getOs() {
            return os;
        }

        public String getPf() {
            return pf;
        }

        public String getVer() {
            return ver;
        }

        public String getPver() {
            return pver;
        }

        public Long getTime() {
            return time;
        }

        public String getUid() {
            return uid;
        }


        public void setOs(JSONObject osInfo) {
            this.os = osInfo;
        }

        public void setPf(String platform) {
            this.pf = platform;
        }

        public void setVer(String version) {
            this.ver = version;
        }

        public void setPver(String pver) {
            this.pver = pver;
        }

        public void setTime(Long time) {
            this.time = time;
        }

        public void setUid(String uid) {
            this.uid = uid;
        }
    }
}
