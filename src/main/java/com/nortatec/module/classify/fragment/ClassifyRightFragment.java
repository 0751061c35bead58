/*
 * Shows the right-hand pane of a category screen: a three-column grid of section titles and their
 * child entries built from the "right" argument list, an optional banner above it, and a footer
 * spacer sized so the last section can still scroll up to the top. createPresenter does the view
 * setup and needs bindViews to have run first. It requests the banner, builds the grid, adapter
 * and header decoration, then fills the list. A banner result leads to updateEndSpace, which
 * measures after layout and adds the footer through adjustEndView and addEndView. scrollToCategory
 * jumps to a position, and when the target lies below the screen, RecyclerViewListener finishes
 * the alignment through the shared scrollPending and targetPosition fields.
 */
package com.nortatec.module.classify.fragment;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.nortatec.module.classify.R;
import com.nortatec.module.classify.adapter.BannerImageAdapter;
import com.nortatec.module.classify.adapter.ClassifyRightAdapter;
import com.nortatec.module.classify.bean.ClassifyBannerBean;
import com.nortatec.module.classify.bean.RightBean;
import com.nortatec.module.classify.http.model.ClassifyBannerModel;
import com.nortatec.module.classify.http.model.ClassifyResponseModel;
import com.nortatec.module.classify.listener.CheckListener;
import com.nortatec.module.classify.manager.ClassifyStatisticsManager;
import com.nortatec.module.classify.presenter.ClassifyPresenter;
import com.nortatec.module.classify.widget.ItemHeaderDecoration;
import com.lib.base.base.BaseActivity;
import com.lib.base.callback.CommonCallbackImp;
import com.lib.base.router.RouterConfig;
import com.lib.base.router.RouterUtils;
import com.lib.base.service.MainService;
import com.lib.base.utils.JSONUtils;
import com.xiaojinzi.component.impl.service.ServiceManager;
import com.xuexiang.xui.utils.DensityUtils;
import com.yanzhenjie.recyclerview.SwipeRecyclerView;
import com.youth.banner.Banner;
import com.youth.banner.indicator.RectangleIndicator;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Function：分类页面右边的Fragment
 */
public class ClassifyRightFragment extends BaseClassifyFragment<ClassifyPresenter, String> implements CheckListener {

    public SwipeRecyclerView recyclerView;
    public Banner banner;

    public GridLayoutManager layoutManager;
    /**
     * Flat adapter list: each section adds one title bean followed by its child beans, and every
     * bean's tag is the section index as a string.
     */
    public List<RightBean> rightBeans = new ArrayList<>();
    public ClassifyRightAdapter adapter;
    public ItemHeaderDecoration headerDecoration;
    public LinearLayout rootLayout;
    public CheckListener checkListener;
    /**
     * Set only when scrollToIndex had to jump to a target below the visible range; the first
     * scroll callback that sees it clears it.
     */
    public boolean scrollPending = false;
    /**
     * Adapter position last passed to scrollToCategory, read back by RecyclerViewListener to find
     * the child to align.
     */
    public int targetPosition = 0;
    /**
     * getSpanSize returns a literal 3 for titles, which fills a whole row only while this stays 3.
     */
    public int spanCount = 3;

    /**
     * Grid rows taken by the last section's children, used to estimate that section's height for
     * the footer.
     */
    public int lastChildRows = 0;


    @Override
    public void initData() {
        // Adds the listener that completes scrolls left pending by scrollToIndex.
        recyclerView.addOnScrollListener(new RecyclerViewListener());
    }

    /**
     * Requests action 6 only when MainService is found and the host is an AppCompatActivity;
     * otherwise this method never reaches updateEndSpace, so no footer is added.
     */
    public final void loadBanner() {
        MainService mainService = ServiceManager.get(MainService.class);
        if (mainService != null && getActivity() instanceof AppCompatActivity) {
            mainService.requestAction((AppCompatActivity) getActivity(), 6, new CommonCallbackImp() {
                @Override
                public void onError(int code) {
                    super.onError(code);
                    if (banner != null) {
                        banner.setVisibility(View.GONE);
                    }
                    updateEndSpace(false);
                }

                @Override
                public void onSuccess(Object response) {
                    super.onSuccess(response);
                    // Invalid JSON still sizes the footer, without subtracting any banner height.
                    if (!JSONUtils.isJsonValid(response.toString())) {
                        updateEndSpace(false);
                        return;
                    }
                    ClassifyBannerModel classifyBannerModel = JSONUtils.parseObject(response.toString(), ClassifyBannerModel.class);
                    if (classifyBannerModel == null || classifyBannerModel.getRecords().isEmpty()) {
                        updateEndSpace(false);
                        return;
                    }
                    renderBanners(classifyBannerModel.getRecords());
                }
            });
        }
    }

    /**
     * Without arguments it returns before any state update; an empty or missing "right" list calls
     * updateState(0) instead of filling the grid.
     */
    public final void loadRightItems() {
        if (getArguments() == null) {
            return;
        }
        ArrayList<ClassifyResponseModel> parcelableArrayList = getArguments().getParcelableArrayList("right");
        if (parcelableArrayList == null || parcelableArrayList.size() == 0) {
            updateState(0);
        } else {
            for (int i = 0; i < parcelableArrayList.size(); i++) {
                RightBean title = new RightBean(parcelableArrayList.get(i).getName());
                title.setTitle(true);
                title.setTitleName(parcelableArrayList.get(i).getName());
                title.setTag(i + "");
                rightBeans.add(title);

                List<ClassifyResponseModel.ChildBeanX> childBeanXES = parcelableArrayList.get(i).getChild();
                // Only the last section's rows are counted, because the footer only has to make
                // room beneath that section.
                if (i == parcelableArrayList.size() - 1) {
                    // Example: 7 children with spanCount 3 gives ceil(7 / 3.0) = 3 rows.
                    lastChildRows = (int) Math.ceil(childBeanXES.size() / (double) spanCount);
                }
                for (int j = 0; j < childBeanXES.size(); j++) {
                    RightBean childBeanX = new RightBean(childBeanXES.get(j).getName());
                    childBeanX.setTag(i + "");
                    childBeanX.setTitleName(parcelableArrayList.get(i).getName());
                    childBeanX.setCategory1(childBeanXES.get(j).getCategory1_name());
                    childBeanX.setChild(childBeanXES.get(j).getChild());
                    childBeanX.setImgsrc(childBeanXES.get(j).getCover());
                    rightBeans.add(childBeanX);
                }
            }
            adapter.notifyDataSetChanged();

            // The decoration is given the same list the adapter shows, so header lookups match
            // adapter positions.
            headerDecoration.setData(rightBeans);
        }
    }


    @Override
    public void refresh() {

    }


    @Override
    public void onClick(View view) {

    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_classify_right;
    }

    @Override
    public void onStop() {
        super.onStop();
        if (banner != null) {
            // Stops auto-looping while the fragment is not started; onStart resumes it.
            banner.stop();
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        if (banner != null) {
            banner.start();
        }
    }

    @Override
    public ClassifyPresenter createPresenter() {
        // The banner request is asynchronous; if its result arrives before the adapter exists,
        // adjustEndView returns without adding a footer.
        loadBanner();
        updateState(1);

        layoutManager = new GridLayoutManager(context, spanCount);
        layoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                if (rightBeans == null) {
                    return 1;
                }
                // Titles span the full row, except at the last list position, which always gets
                // one span; footer positions beyond the list also get one.
                return position < rightBeans.size() - 1
                        && rightBeans.get(position).isTitle() ? 3 : 1;
            }
        });

        recyclerView.setLayoutManager(layoutManager);

        // A tap on a child entry opens the list page with that bean as "data", then reports the
        // entry's name as category_name.
        adapter = new ClassifyRightAdapter(context, rightBeans, (viewId, position) -> {
            if (viewId == R.id.ll_classify_right_content) {
                if (getContext() == null) {
                    return;
                }
                RouterUtils.getInstance().putExtra("data", rightBeans.get(position))
                        .navigate(getContext(), RouterConfig.Classify.classifyListUrl);
                String categoryName = "";
                if (rightBeans != null && position < rightBeans.size()) {
                    categoryName = rightBeans.get(position).getName();
                }
                Map<String, Object> reportData = new HashMap<>();
                // 分类名称
                reportData.put("category_name", categoryName);
                ClassifyStatisticsManager.reportEvent("categoryPage", "clickCategorySearch", JSONUtils.toJson(reportData));
            }
        });
        recyclerView.setAdapter(adapter);
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // Any non-idle state hides the host's share hint, and going idle shows it again.
                boolean animateHide = newState != RecyclerView.SCROLL_STATE_IDLE;
                if (getActivity() instanceof BaseActivity) {
                    ((BaseActivity) getActivity()).animateShareHint(animateHide);
                }
            }
        });
        headerDecoration = new ItemHeaderDecoration(context, rightBeans);
        recyclerView.addItemDecoration(headerDecoration);
        // The listener is read once here, so setCheckListener must be called before
        // createPresenter for the decoration to receive it.
        headerDecoration.setCheckListener(checkListener);
        loadRightItems();

        return new ClassifyPresenter();
    }

    public void scrollToCategory(int position) {
        targetPosition = position;
        // Stops an ongoing fling so it cannot carry the list past the requested position.
        recyclerView.stopScroll();
        scrollToIndex(position);
    }

    /**
     * Aligns the item at position with the top of the list, in one of three ways depending on
     * where it sits relative to the visible range.
     */
    public final void scrollToIndex(int position) {
        int firstVisible = layoutManager.findFirstVisibleItemPosition();
        int lastVisible = layoutManager.findLastVisibleItemPosition();
        // A target at or above the first visible item: scrollToPosition already places it at the
        // top.
        if (position <= firstVisible) {
            recyclerView.scrollToPosition(position);
        } else if (position <= lastVisible) {
            // Visible targets map to a child index offset by firstVisible; for example, first
            // visible 4 and target 7 use child 3, and scrolling by its top brings it to the top.
            int top = recyclerView.getChildAt(position - firstVisible).getTop();
            recyclerView.scrollBy(0, top);
        } else {
            // For a target below the screen, scrollToPosition only brings it into view at the
            // bottom, so scrollPending lets the listener scroll it to the top after layout.
            recyclerView.scrollToPosition(position);
            scrollPending = true;
        }
    }

    @Override
    public void bindViews(View view) {
        recyclerView = view.findViewById(R.id.rv_cr);
        banner = view.findViewById(R.id.sib_classify_home);
        rootLayout = view.findViewById(R.id.ll_classify_right_root);
    }

    /**
     * Measuring is posted so the heights are read after layout; the banner gets a second post
     * because it has only just been made visible.
     */
    public final void updateEndSpace(boolean hasBanner) {
        if (rootLayout == null) {
            return;
        }
        rootLayout.post(() -> {
            int height = rootLayout.getMeasuredHeight();
            if (banner == null || !hasBanner) {
                adjustEndView(height, 0);
                return;
            }
            banner.post(() -> adjustEndView(height, banner.getMeasuredHeight()));
        });
    }

    /**
     * The footer fills whatever the root leaves after the banner and the last section, but never
     * less than topSpace.
     */
    public final void adjustEndView(int rootHeight, int bannerHeight) {
        if (adapter == null) {
            return;
        }
        int topSpace = DensityUtils.a(50);
        int lastRHeight = adapter.getTitleHeight() + adapter.getContentHeight() * lastChildRows;
        // Example: root 1800, banner 300, title 100 and content 300 with 3 rows gives 1800 − 300 −
        // 1000 = 500; a negative result falls back to topSpace.
        int endSpace = rootHeight - bannerHeight - lastRHeight;
        addEndView(endSpace <= topSpace ? topSpace : endSpace);
    }

    public final void renderBanners(List<ClassifyBannerBean> banners) {
        List<String> urls = new ArrayList<>();
        List<ClassifyBannerBean> shown = new ArrayList<>();
        // Beans with empty picture URLs are skipped, and shown is kept in step with urls so banner
        // positions map to the right bean.
        for (ClassifyBannerBean bean : banners) {
            if (bean != null && !TextUtils.isEmpty(bean.getPic_urls())) {
                urls.add(bean.getPic_urls());
                shown.add(bean);
            }
        }
        if (urls.isEmpty() || banner == null) {
            updateEndSpace(false);
            return;
        }
        banner.setVisibility(View.VISIBLE);
        // A single image neither loops nor shows indicator bars, because both indicator widths are
        // set to zero.
        banner.isAutoLoop(urls.size() > 1);
        if (urls.size() == 1) {
            banner.setIndicatorNormalWidth(0);
            banner.setIndicatorSelectedWidth(0);
        }
        banner.setAdapter(new BannerImageAdapter(urls))
                .setLoopTime(3500)
                .setIndicator(new RectangleIndicator(getActivity()))
                .setOnBannerListener((data, position) -> {
                    // Position is checked against shown because the click reads redirect_url and
                    // title from that list.
                    if (position < 0 || position >= shown.size() || getContext() == null) {
                        return;
                    }
                    RouterUtils.getInstance().navigate(getContext(), shown.get(position).getRedirect_url());
                    Map<String, Object> reportData = new HashMap<>();
                    // 运营位title
                    reportData.put("banner_name", shown.get(position).getTitle());
                    // 运营位位置
                    reportData.put("index", position);
                    ClassifyStatisticsManager.reportEvent("categoryPage", "clickBanner", JSONUtils.toJson(reportData));
                }).start();
        // Passes true so the banner's measured height is subtracted from the footer space.
        updateEndSpace(true);
    }

    /*底部添加假View，用于撑开列表*/
    public final void addEndView(int height) {
        // Inflated without a parent, so layout params are set by hand: full width and the given
        // height in pixels.
        View view = LayoutInflater.from(getContext())
                .inflate(R.layout.layout_item_classify_right_end, null);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
        params.height = height;
        view.setLayoutParams(params);
        recyclerView.addFooterView(view);
    }

    /**
     * Finishes a scroll left pending by scrollToIndex once the target has been laid out; whichever
     * callback runs first clears the flag, and a target outside the current children is left where
     * it is.
     */
    public class RecyclerViewListener extends RecyclerView.OnScrollListener {

        private RecyclerViewListener() {
        }

        @Override
        public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
            super.onScrollStateChanged(recyclerView, newState);
            if (scrollPending && newState == RecyclerView.SCROLL_STATE_IDLE) {
                scrollPending = false;
                int index = targetPosition - layoutManager.findFirstVisibleItemPosition();
                if (index >= 0 && index < recyclerView.getChildCount()) {
                    int top = recyclerView.getChildAt(index).getTop();
                    recyclerView.smoothScrollBy(0, top);
                }
            }
        }

        @Override
        public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
            super.onScrolled(recyclerView, dx, dy);
            // onScrolled runs after the layout caused by scrollToPosition, so the target child
            // exists and an instant scrollBy can align it.
            if (scrollPending) {
                scrollPending = false;
                int index = targetPosition - layoutManager.findFirstVisibleItemPosition();
                if (index >= 0 && index < recyclerView.getChildCount()) {
                    int top = recyclerView.getChildAt(index).getTop();
                    recyclerView.scrollBy(0, top);
                }
            }
        }
    }

    /**
     * Must be called before createPresenter, since the decoration receives the listener only
     * there.
     */
    public void setCheckListener(CheckListener checkListener) {
        this.checkListener = checkListener;
    }

    @Override
    public void onItemChecked(int position, boolean isCheck) {
        // Forwards checks from the decoration to checkListener, which must be set by then.
        this.checkListener.onItemChecked(position, isCheck);
    }
}
