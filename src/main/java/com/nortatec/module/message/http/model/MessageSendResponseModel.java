package com.nortatec.module.message.http.model;

import com.lib.base.bean.BaseBean;
import com.lib.base.model.BaseModel;

import java.util.ArrayList;
import java.util.List;

/**
 * Reply to a send: the contents that were submitted plus the result of sending.
 */
public class MessageSendResponseModel extends BaseModel {

    public List<ContentModel> contents;           /*提交的消息文本实体*/
    public ResultBean         result;             /* 消息发送结果*/

    /**
     * When contents is null this returns a fresh empty list each call, so anything added to that
     * list is not kept on the model.
     */
    public List<ContentModel> getContents() {
        return this.contents == null ? new ArrayList<ContentModel>() : this.contents;
    }

    /**
     * result may be null; there is no fallback.
     */
    public ResultBean getResult() {
        return result;
    }

    public void setContents(List<ContentModel> contents) {
        this.contents = contents;
    }

    public void setResult(ResultBean result) {
        this.result = result;
    }

    public static class ContentModel extends BaseModel {

        public String filePath;

        public String getFilePath() {
            return this.filePath == null ? "" : this.filePath;
        }

        public void setFilePath(String filePath) {
            this.filePath = filePath;
        }
    }

    public static class ResultBean extends BaseBean {

        /**
         * No meaning is assigned to code in this class.
         */
        public int      code;
        public DataBean data;

        public int getCode() {
            return code;
        }

        public DataBean getData() {
            // data may be null. When it is present, antispam, msgid and timetag default to false,
            // 0 and 0 if absent.
            return data;
        }

        public void setCode(int code) {
            this.code = code;
        }

        public void setData(DataBean data) {
            this.data = data;
        }

        public static class DataBean extends BaseBean {

            public boolean antispam;
            public long    msgid;
            public long    timetag;

            public long getMsgid() {
                return msgid;
            }

            public long getTimetag() {
                return timetag;
            }

            public boolean isAntispam() {
                return antispam;
            }

            public void setAntispam(boolean antispam) {
                this.antispam = antispam;
            }

            public void setMsgid(long msgid) {
                this.msgid = msgid;
            }

            public void setTimetag(long timetag) {
                this.timetag = timetag;
            }
        }
    }
}
