package com.nortatec.module.message.http.model;

import com.lib.base.bean.BaseBean;
import com.lib.base.model.BaseModel;

import java.util.List;

/**
 * One page of chat history. getResult returns the list as stored, so it is null when absent; there
 * is no empty-list fallback here.
 */
public class MessageChatHistoryModel extends BaseModel {

    /**
     * count is stored on its own and is never checked against result.size().
     */
    public int count;
    public List<ResultBean> result;

    public int getCount() {
        return count;
    }

    public List<ResultBean> getResult() {
        return result;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public void setResult(List<ResultBean> result) {
        this.result = result;
    }

    /**
     * One history entry. Unlike most models in this package, these getters return null strings as
     * they are, with no "" fallback.
     */
    public static class ResultBean extends BaseBean {

        public String content;
        public long   create_at;
        public String from_user;
        public int    id;
        public int    im_type;
        /**
         * msg_type is a String while im_type is an int, so the two are read differently.
         */
        public String msg_type;
        public String to_user;

        public String getContent() {
            return content;
        }

        public long getCreate_at() {
            return create_at;
        }

        public String getFrom_user() {
            return from_user;
        }

        public int getId() {
            return id;
        }

        public int getIm_type() {
            return im_type;
        }

        public String getMsg_type() {
            return msg_type;
        }

        public String getTo_user() {
            return to_user;
        }

        public void setContent(String content) {
            this.content = content;
        }

        public void setCreate_at(long create_at) {
            this.create_at = create_at;
        }

        public void setFrom_user(String from_user) {
            this.from_user = from_user;
        }

        public void setId(int id) {
            this.id = id;
        }

        public void setIm_type(int im_type) {
            this.im_type = im_type;
        }

        public void setMsg_type(String msg_type) {
            this.msg_type = msg_type;
        }

        public void setTo_user(String to_user) {
            this.to_user = to_user;
        }
    }
}
