/*
 * Builds a paged emoticon keyboard: a full-size ViewPager where each page holds up to 34 emoticons
 * from EmoticonManager, 24 in a three-row grid of 8 columns and 10 in a two-row grid of 5 beside a
 * delete button and a send button. The page count is set to ceil(total / 34) once, when the pager
 * adapter is created. Each page gets its start index as position * 34 and hands slices of it to
 * StickerAdapters, which fetch drawables and tags from EmoticonManager by absolute index. Delete,
 * send and emoticon clicks go to the one OnEmoticonItemClickListener held by the outer view.
 */
package com.nortatec.module.message.widget;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.RequiresApi;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.nortatec.module.message.R;
import com.nortatec.module.message.emoji.EmoticonManager;
import com.xuexiang.xui.utils.DensityUtils;
import com.xuexiang.xui.utils.ResUtils;
import com.xuexiang.xui.widget.alpha.XUIAlphaImageView;
import com.xuexiang.xui.widget.alpha.XUIAlphaTextView;

/**
 * 文件描述：表情输入界面
 */
public class EmoticonPickerView extends LinearLayout {

    /**
     * Receives delete, send and emoticon clicks; when it is null, every click handler returns
     * without doing anything.
     */
    public OnEmoticonItemClickListener emoticonItemClickListener;

    public EmoticonPickerView(Context context) {
        this(context, null);
    }

    public EmoticonPickerView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public EmoticonPickerView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // The three-argument and four-argument constructors each build the pager, and the shorter
        // constructors reach it through this chain.
        setupPager(context);
    }

    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    public EmoticonPickerView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        setupPager(context);
    }

    /**
     * Each call adds another ViewPager child with a fresh adapter, so it runs once, from the
     * constructors.
     */
    public final void setupPager(Context context) {
        ViewPager pager = new ViewPager(context);
        pager.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        this.addView(pager);
        pager.setAdapter(new EmoticonViewPaperAdapter(context));
    }

    /**
     * viewPager适配器
     */
    public class EmoticonViewPaperAdapter extends PagerAdapter {

        /**
         * context is used to build every page view. pageCount is fixed at construction, so
         * emoticons added to EmoticonManager later add no pages.
         */
        public Context context;
        public int pageCount;

        public EmoticonViewPaperAdapter(Context context) {
            this.context = context;
            this.pageCount = getPageCount();
        }

        @Override
        public int getCount() {
            return pageCount;
        }

        @Override
        public boolean isViewFromObject(@NonNull View view, @NonNull Object o) {
            // instantiateItem returns the page layout itself as the key object, so identity
            // comparison is enough here and destroyItem can cast the key back to a View.
            return view == o;
        }

        @NonNull
        @Override
        public Object instantiateItem(@NonNull ViewGroup container, int position) {
            // 每页的开始项
            int offset = position * 34;
            // Worked example: page 2 starts at 68, so its top grid covers indices 68 to 91 and its
            // bottom grid 92 to 101. That is 34 per page, matching the divisor in getPageCount.
            LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
            LinearLayout operationLayout = new LinearLayout(context);
            operationLayout.setLayoutParams(params);
            operationLayout.setOrientation(VERTICAL);
            operationLayout.setGravity(Gravity.CENTER_VERTICAL);
            // 前3行的表情
            operationLayout.addView(createGridView(24, 8, offset));

            // 后2行的表情和几个操作按钮
            LinearLayout actionLayout = new LinearLayout(context);
            actionLayout.setGravity(Gravity.CENTER_VERTICAL);
            params.height = LayoutParams.WRAP_CONTENT;
            actionLayout.setLayoutParams(params);
            actionLayout.setOrientation(HORIZONTAL);
            //后2行表情
            GridView grid = createGridView(10, 5, offset + 24);
            //表情的占比
            actionLayout.addView(grid);
            LinearLayout.LayoutParams gridLayoutParams = (LayoutParams) grid.getLayoutParams();
            // The cast holds because createGridView gives the grid LinearLayout.LayoutParams. The
            // bottom grid is narrowed to 0.624 times the value of DensityUtils.b for the context,
            // and the rest of the row goes to the two buttons.
            gridLayoutParams.width = (int) (DensityUtils.b(context) * 0.624);

            // 删除键
            LayoutParams actionParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
            // One params object serves both buttons, so these width and height values apply to
            // delete and send alike.
            actionParams.width = DensityUtils.a(50.0F);
            actionParams.height = DensityUtils.a(35.0F);
            //删除按钮的位置
            OnEmoticonItemClickListener itemClickListener = getItemClickListener(EmoticonPickerView.this);
            XUIAlphaImageView deleteEmoticon = new XUIAlphaImageView(context);
            deleteEmoticon.setLayoutParams(actionParams);
            deleteEmoticon.setImageDrawable(ResUtils.e(R.drawable.message_chat_emoji_delete));
            deleteEmoticon.setClickable(true);
            deleteEmoticon.setFocusable(true);
            deleteEmoticon.setOnClickListener(v -> {
                if (itemClickListener == null) {
                    return;
                }
                itemClickListener.onDeleteClick();
            });
            actionLayout.addView(deleteEmoticon);

            //发送按钮的位置
            XUIAlphaTextView sendView = new XUIAlphaTextView(context);
            actionParams.leftMargin = DensityUtils.a(10.0F);
            sendView.setLayoutParams(actionParams);
            sendView.setGravity(Gravity.CENTER);
            sendView.setTextColor(ResUtils.b(R.color.white));
            sendView.setText(ResUtils.g(R.string.message_emoji_send));
            sendView.setBackgroundResource(R.drawable.message_chat_emoji_send);
            sendView.setClickable(true);
            sendView.setFocusable(true);
            sendView.setOnClickListener(v -> {
                if (itemClickListener == null) {
                    return;
                }
                itemClickListener.onSendClick();
            });
            actionLayout.addView(sendView);

            operationLayout.addView(actionLayout);

            container.addView(operationLayout);
            return operationLayout;
        }

        public final int getPageCount() {
            // Rounds up so a partial last page still gets a page: 100 emoticons give ceil(2.94) =
            // 3 pages, and 0 emoticons give 0 pages.
            return (int) Math.ceil(EmoticonManager.getInstance(getContext()).getCount() / 34.0f);
        }

        /**
         * 创建表情的gridview
         *
         * @param pageSize        当前表格的表情数量
         * @param columnWidth     列数
         * @param startSize       开始项
         * @return 返回创建好的gridView
         */
        public final GridView createGridView(final int pageSize, int columnWidth, int startSize) {
            final GridView view = new GridView(context);
            view.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
            // instantiateItem passes only 24 and 10, so the invisible branch only matters for a
            // caller passing zero or less.
            if (pageSize > 0) {
                view.setOnItemClickListener((parent, view1, position, id) -> {
                    OnEmoticonItemClickListener onEmoticonItemClickListener = getItemClickListener(EmoticonPickerView.this);
                    if (onEmoticonItemClickListener == null) {
                        return;
                    }
                    StickerAdapter adapter = (StickerAdapter) parent.getAdapter();
                    // The id is the absolute emoticon index (offset + position), which
                    // EmoticonManager turns into the tag handed to onEmoticonSelected.
                    long drawableId = adapter.getItemId(position);
                    onEmoticonItemClickListener.onEmoticonSelected(EmoticonManager.getInstance(getContext()).getTag((int) drawableId));
                });
                view.setAdapter(new StickerAdapter(context, pageSize, startSize));
                view.setNumColumns(columnWidth);
                view.setHorizontalSpacing(5);
                view.setGravity(Gravity.CENTER);
                view.setSelector(R.drawable.emoticon_item_selector);
            } else {
                view.setVisibility(INVISIBLE);
            }
            return view;
        }

        /**
         * 销毁条目
         *
         * @param container ViewGroup
         * @param position  当前的位置
         * @param object    对应的view
         */
        @Override
        public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
            container.removeView((View) object);
        }


        /**
         * 每一页的表情的GridView适配器
         */
        public class StickerAdapter extends BaseAdapter {

            /**
             * Absolute index of this grid's first cell within the whole emoticon list.
             */
            public int offset;// 在整体中的开始位置
            // 本表格的表情数量
            public int pageSize;
            public LayoutInflater inflater;

            public StickerAdapter(Context context, int pageSize, int startIndex) {
                this.offset = startIndex;
                this.pageSize = pageSize;
                this.inflater = LayoutInflater.from(context);
            }

            @Override
            public int getCount() {
                // Clamps to the emoticons left after offset. With 70 emoticons, the grid at offset
                // 68 shows min(2, 24) = 2 cells, and the grid at 92 shows max(0, min(-22, 10)) =
                // 0.
                return Math.max(0, Math.min(EmoticonManager.getInstance(getContext()).getCount() - offset, pageSize));
            }

            @Override
            public long getItemId(int position) {
                return offset + position;
            }

            /**  返回对应的表情 */
            @Override
            public Drawable getItem(int position) {
                int itemId = position + offset;
                // The drawable is looked up again from EmoticonManager on every call, by absolute
                // index, not cached in the adapter.
                return EmoticonManager.getInstance(getContext()).getDrawable(context, itemId);
            }

            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                StickerViewHolder holder;
                // Recycled cells reuse the holder stored in their tag, so findViewById runs once
                // per inflated cell.
                if (convertView == null) {
                    convertView = inflater.inflate(R.layout.layout_emoji_item, parent, false);
                    holder = new StickerViewHolder(convertView);
                    convertView.setTag(holder);
                } else {
                    holder = (StickerViewHolder) convertView.getTag();
                }
                Drawable item = getItem(position);
                holder.imageView.setImageDrawable(item);
                return convertView;
            }

            public class StickerViewHolder {

                public ImageView imageView;

                public StickerViewHolder(View itemView) {
                    imageView = itemView.findViewById(R.id.iv_emoji);
                }
            }
        }
    }

   /**
    * Lets the nested adapters reach the private getter through the outer instance; it returns null
    * when no listener has been set.
    */
   public static OnEmoticonItemClickListener getItemClickListener(EmoticonPickerView emoticonPickerView) {
        return emoticonPickerView.getEmoticonItemClickListener();
    }

    private OnEmoticonItemClickListener getEmoticonItemClickListener() {
        return emoticonItemClickListener;
    }

    public void setOnEmoticonItemClickListener(OnEmoticonItemClickListener listener) {
        emoticonItemClickListener = listener;
    }

    public interface OnEmoticonItemClickListener {

        /**
         * 删除
         */
        void onDeleteClick();

        /**
         * 点击表情
         * @param tag Tag
         */
        void onEmoticonSelected(String tag);

        /**
         * 点击发送
         */
        void onSendClick();
    }

}
