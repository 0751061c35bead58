/*
 * Chooses the row layout and view holder for each live-list entry from its status string. The
 * constructor registers nine type numbers with layouts. getItemType turns a bean's status into one
 * of those numbers, and createViewHolder turns a number into the matching holder class. The three
 * must stay in step: every number getItemType returns needs a registered layout, and types 0 to 7
 * each have a branch in createViewHolder, while -255 falls to a plain BaseViewHolder.
 */
package com.nortatec.module.home.adapter.delegate;

import android.text.TextUtils;
import android.view.View;

import com.chad.library.adapter.base.BaseViewHolder;
import com.chad.library.adapter.base.util.MultiTypeDelegate;
import com.nortatec.module.home.R;
import com.nortatec.module.home.adapter.viewholder.EmptyViewHolder;
import com.nortatec.module.home.adapter.viewholder.ErrorViewHolder;
import com.nortatec.module.home.adapter.viewholder.LiveBackViewHolder;
import com.nortatec.module.home.adapter.viewholder.LivePreViewHolder;
import com.nortatec.module.home.adapter.viewholder.LiveTitleViewHolder;
import com.nortatec.module.home.adapter.viewholder.LivingViewHolder;
import com.nortatec.module.home.adapter.viewholder.NoFocusViewHolder;
import com.nortatec.module.home.adapter.viewholder.NoLoginViewHolder;
import com.nortatec.module.home.bean.LiveListBean;

public class LiveListMultiTypeDelegate<T extends LiveListBean, K extends BaseViewHolder> extends MultiTypeDelegate<T> {

    /**
     * Each registerItemType call ties one type number to one layout resource. These nine numbers
     * are the only values getItemType can return, so a new status needs a registration here as
     * well.
     */
    public LiveListMultiTypeDelegate() {
        //直播中
        registerItemType(0, R.layout.layout_live_type_living);
        //直播预览
        registerItemType(1, R.layout.layout_live_type_preview);
        //直播回放
        registerItemType(2, R.layout.layout_live_type_playback);
        //细标签
        registerItemType(3, R.layout.layout_live_type_title);
        //暂时没有关注的人开播
        registerItemType(4, R.layout.layout_live_type_no_focus);
        //没有登录时类型
        registerItemType(5, R.layout.layout_live_type_no_login);
        //其他默认
        registerItemType(-255, R.layout.layout_live_type_default);
        //空
        registerItemType(6, R.layout.layout_live_type_empty);
        //错误提示
        registerItemType(7, R.layout.layout_live_type_error);
    }

    @Override
    public int getItemType(T bean) {
        // -255 is the fallback type, returned for a null, empty or unrecognized status and shown
        // with the default layout.
        int type = -255;
        // The bean must not be null, since its status is read without a check.
        String status = bean.getStatus();
        if (!(status == null || TextUtils.isEmpty(status))) {
            switch (status) {
                case "going":
                    type = 0;
                    break;
                case "waitting":
                    type = 1;
                    break;
                case "playback":
                    type = 2;
                    break;
                case "cusLiveTitle":
                    type = 3;
                    break;
                case "noLogin":
                    type = 5;
                    break;
                case "noFocusLive":
                    type = 4;
                    break;
                case "empty":
                    type = 6;
                    break;
                // Matching is exact and case-sensitive, so "error", or "going" with a trailing
                // space, yields -255.
                case "Error":
                    type = 7;
                    break;
                default:
                    break;
            }
        }
        return type;
    }

    /**
     * Builds the holder subclass for a type number; for example, 2 gives LiveBackViewHolder. The
     * cast to K is unchecked, so a mismatch surfaces only where the caller uses the result as K.
     */
    public K createViewHolder(int viewType, View v) {
        if (viewType == 0) {
            return (K) new LivingViewHolder(v);
        } else if (viewType == 1) {
            return (K) new LivePreViewHolder(v);
        } else if (viewType == 2) {
            return (K) new LiveBackViewHolder(v);
        } else if (viewType == 3) {
            return (K) new LiveTitleViewHolder(v);
        } else if (viewType == 4) {
            return (K) new NoFocusViewHolder(v);
        } else if (viewType == 5) {
            return (K) new NoLoginViewHolder(v);
        } else if (viewType == 6) {
            return (K) new EmptyViewHolder(v);
        } else if (viewType == 7) {
            return (K) new ErrorViewHolder(v);
        }
        // Type -255 and any unlisted number get a plain BaseViewHolder.
        return (K) new BaseViewHolder(v);
    }
}
