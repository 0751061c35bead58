/*
 * Sets the text of flow-layout search tags. It accepts plain strings or saved HistoryEntity items
 * and leaves other item types' text unchanged.
 */
package com.nortatec.module.classify.adapter;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.nortatec.module.classify.R;
import com.nortatec.module.classify.entity.HistoryEntity;
import com.xuexiang.xui.widget.flowlayout.BaseTagAdapter;

/**
 * 搜索关键词流体标签的适配器
 *
 */
public class SearchFlowTagAdapter<T> extends BaseTagAdapter<T, TextView> {
    public SearchFlowTagAdapter(Context context) {
        super(context);
    }

    @Override
    public int c() {
        // Layout inflated for each tag.
        return R.layout.layout_flow_tag_item;
    }

    @Override
    public TextView a(View view) {
        // The tag's TextView is looked up inside the inflated tag layout. If it is not found, the
        // bind method below returns early.
        return view.findViewById(R.id.tv_search_tag);
    }

    @Override
    public void a(TextView tagView, T item, int adapterPosition) {
        if (tagView == null) {
            return;
        }
        // A String item is shown as it is, and a HistoryEntity shows its name.
        if (item instanceof String) {
            tagView.setText(item.toString());
        } else if (item instanceof HistoryEntity) {
            HistoryEntity historyEntity = (HistoryEntity) item;
            tagView.setText(historyEntity.getName());
        }
    }
}
