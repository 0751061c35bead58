/*
 * Groups a follow-list response into two nested beans: CountBean holds two counts, and ResultBean
 * holds two lists of LiveListBean that LiveListMultiTypeDelegate can render by status. Nothing
 * here ties a count to the size of a list.
 */
package com.nortatec.module.home.bean;

import com.lib.base.bean.BaseBean;

import java.util.List;

public class LiveListFocusModel extends BaseBean {
    /**
     * 统计
     */
    public CountBean count;
    /**
     * 结果
     */
    public ResultBean result;

    /**
     * Returns null until setCount or a direct field write fills count; the same holds for
     * getResult.
     */
    public CountBean getCount() {
        return count;
    }

    public ResultBean getResult() {
        return result;
    }

    public void setCount(CountBean count) {
        this.count = count;
    }

    public void setResult(ResultBean result) {
        this.result = result;
    }

    /**
     * Static nested, so it can be created without an enclosing LiveListFocusModel instance.
     */
    public static class CountBean extends BaseBean {
        public int all_count;
        public int oneself_count;

        public int getAll_count() {
            return all_count;
        }

        public int getOneself_count() {
            return oneself_count;
        }

        public void setAll_count(int all_count) {
            this.all_count = all_count;
        }

        public void setOneself_count(int oneself_count) {
            this.oneself_count = oneself_count;
        }
    }

    public static class ResultBean extends BaseBean {
        /**
         * 用户关注的人列表
         */
        public List<LiveListBean> all_follows;
        /**
         * 自己列表
         */
        public List<LiveListBean> oneself_follows;

        /**
         * Both lists start null and are returned as stored, not copied.
         */
        public List<LiveListBean> getAll_follows() {
            return all_follows;
        }

        public List<LiveListBean> getOneself_follows() {
            return oneself_follows;
        }

        public void setAll_follows(List<LiveListBean> all_follows) {
            this.all_follows = all_follows;
        }

        public void setOneself_follows(List<LiveListBean> oneself_follows) {
            this.oneself_follows = oneself_follows;
        }
    }
}
