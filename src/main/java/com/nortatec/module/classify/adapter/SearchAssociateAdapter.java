/*
 * Suggests lexicon entries as the user types and colors the keyword inside each suggestion. The
 * filter from getFilter queries the local lexicon table by substring LIKE on the trimmed, lowered
 * text, trying name, then pinyin, then initial. Its result replaces lexiconEntities, goes to the
 * FilterListener and is then passed to the base adapter. Rows are colored with the keyword stored
 * by setKeyword, which is kept apart from the filter text.
 */
package com.nortatec.module.classify.adapter;

import android.content.Context;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.widget.Filter;
import android.widget.Filterable;

import androidx.annotation.NonNull;

import com.github.promeg.pinyinhelper.Pinyin;
import com.nortatec.module.classify.R;
import com.nortatec.module.classify.database.CommonDaoUtils;
import com.nortatec.module.classify.database.DaoUtilsStore;
import com.nortatec.module.classify.entity.LexiconEntity;
import com.nortatec.module.classify.entity.greendao.gen.LexiconEntityDao;
import com.lib.base.log.LogUtils;
import com.lib.base.utils.JSONUtils;
import com.xuexiang.xui.adapter.recyclerview.BaseRecyclerAdapter;
import com.xuexiang.xui.adapter.recyclerview.RecyclerViewHolder;
import com.xuexiang.xui.utils.ResUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 关键词联想的适配器
 *
 */
public class SearchAssociateAdapter extends BaseRecyclerAdapter<LexiconEntity> implements Filterable {
    /**
     * Current suggestion list. Each filter result replaces it as a whole rather than editing it in
     * place.
     */
    public List<LexiconEntity> lexiconEntities;

    public com.nortatec.module.classify.listener.FilterListener filterListener;
    public String keyword;

    /**
     * DAO helper for the lexicon table, fetched once in the constructor and shared by every filter
     * run.
     */
    public CommonDaoUtils<LexiconEntity> daoUtils;

    public SearchAssociateAdapter(@NonNull Context context, List<LexiconEntity> lexiconEntities, com.nortatec.module.classify.listener.FilterListener filterListener) {
        // The base adapter gets the list as passed, even null. Only this class's own field is
        // swapped for an empty list below.
        super(lexiconEntities);
        this.lexiconEntities = lexiconEntities;
        this.filterListener = filterListener;
        if (this.lexiconEntities == null) {
            this.lexiconEntities = new ArrayList<>();
        }

        daoUtils = DaoUtilsStore.getInstance().getLexiconUtils();
    }

    @Override
    public int b(int position) {
        return R.layout.layout_search_popup_list_item;
    }

    /**
     * 设置关键词（用于标红）
     *
     * @param keyword
     */
    public void setKeyword(String keyword) {
        this.keyword = keyword;
    }

    @Override
    public void a(@NonNull RecyclerViewHolder holder, int position, LexiconEntity item) {
        // A null entry skips the text call, so the row keeps whatever text it showed before.
        if (item != null) {
            holder.a(R.id.tv_popup_content, highlightMatches(ResUtils.b(R.color.classify_color_red), item.getName(), keyword));
        }
    }

    @Override
    public Filter getFilter() {
        // Each call builds a new filter. The filter has no state of its own and reads and writes
        // this adapter's fields.
        return new MyFilter();
    }

    public class MyFilter extends Filter {

        @Override
        public FilterResults performFiltering(CharSequence charSequence) {

            FilterResults results = new FilterResults();
            // Null or empty input gives an empty result without touching the database.
            if (TextUtils.isEmpty(charSequence)) {
                results.values = new ArrayList<>();
                results.count = 0;
            } else {
                // Trimmed and lowered, so input "  Apple " is searched as "apple".
                String keyword = charSequence.toString().trim().toLowerCase();
                List<LexiconEntity> entities = new ArrayList<>();
                StringBuilder pinyinStringBuilder = new StringBuilder();
                StringBuilder initialStringBuilder = new StringBuilder();
                char[] cs = keyword.toCharArray();
                for (char c : cs) {
                    String pinyin = Pinyin.toPinyin(c).toLowerCase();
                    pinyinStringBuilder.append(pinyin);
                    initialStringBuilder.append(pinyin.charAt(0));
                }
                // 依次按名称、拼音、首字母模糊查询
                if (daoUtils != null) {
                    // For keyword "ap" the pattern is %ap%, matching any name that contains "ap".
                    entities = daoUtils.queryBuilder().where(LexiconEntityDao.Properties.Name.like("%" + keyword + "%")).list();
                    // The pinyin column, and then the initial column, are queried only when the
                    // query before returned no rows. So any name match hides all pinyin and
                    // initial matches.
                    if (entities.size() == 0) {
                        entities = daoUtils.queryBuilder().where(LexiconEntityDao.Properties.Pinyin.like("%" + keyword + "%")).list();
                        if (entities.size() == 0) {
                            entities = daoUtils.queryBuilder().where(LexiconEntityDao.Properties.Initial.like("%" + keyword + "%")).list();
                        }
                    }
                }
                // Keeps results.values a list even if a query yields null.
                if (entities == null) {
                    entities = new ArrayList<>();
                }
                LogUtils.logError(keyword);
                LogUtils.logError(JSONUtils.toJson(entities));
                results.values = entities;
                results.count = entities.size();
            }

            return results;
        }


        @SuppressWarnings("unchecked")
        @Override
        public void publishResults(CharSequence charSequence, FilterResults results) {
            // Filter delivers results on the main thread. The field is replaced before the
            // listener call, so the listener gets the same list that is then passed to the base
            // adapter.
            lexiconEntities = (List<LexiconEntity>) results.values;
            if (filterListener != null) {
                filterListener.onLexiconsLoaded(lexiconEntities);
            }
            b(lexiconEntities);
        }
    }

    /**
     * @param color   文字高亮颜色
     * @param text    文本
     * @param keyword 文本中的需要高亮的关键字
     * @return formatted text
     */
    public final SpannableString highlightMatches(int color, @NonNull final String text, @NonNull final String keyword) {
        // Spans are set on the text with its original case, while matching runs on a lowered copy.
        // Positions found in the copy are applied to the original.
        final SpannableString spannableString = new SpannableString(text);
        // Pattern.quote makes the keyword literal, so characters such as "." or "+" match only
        // themselves.
        Pattern pattern = Pattern.compile(Pattern.quote(keyword));
        Matcher matcher = pattern.matcher(new SpannableString(text.toLowerCase()));
        // Each non-overlapping match gets its own span. For text "Apple pie" and keyword "p",
        // matches at 1–2, 2–3 and 6–7 color the three p's.
        while (matcher.find()) {
            final int start = matcher.start();
            final int end = matcher.end();
            spannableString.setSpan(new ForegroundColorSpan(color), start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        return spannableString;
    }
}
