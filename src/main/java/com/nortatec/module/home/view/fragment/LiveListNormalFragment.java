/*
 * Shows one channel's live rooms as a two-column grid with pull-to-refresh and load-more, fetching
 * pages of 20 rows through HomeServices. The lifecycle sets things up in order: onCreate reads the
 * channel id, onViewCreated finds the views and binds listeners, onActivityCreated builds the
 * adapter over liveList, and the first resume loads with page still 0. Every request shares
 * liveList, page and adapter. Server rows are filtered and grouped by status, with heading rows
 * inserted between groups, and a single "empty" or "Error" placeholder row stands in whenever the
 * list holds nothing else.
 */
package com.nortatec.module.home.view.fragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.nortatec.lib.live.widget.SpaceItemDecoration;
import com.nortatec.lib.network.HttpManager;
import com.nortatec.lib.network.observer.ResponseObserver;
import com.nortatec.module.home.R;
import com.nortatec.module.home.adapter.LiveListAdapter;
import com.nortatec.module.home.bean.LiveListBean;
import com.nortatec.module.home.bean.LiveListModel;
import com.nortatec.module.home.http.HomeServices;
import com.nortatec.module.home.statistics.HomeStatistics;
import com.lib.base.base.BaseFragment;
import com.lib.base.router.RouterConfig;
import com.lib.base.router.RouterUtils;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnLoadMoreListener;
import com.scwang.smart.refresh.layout.listener.OnRefreshListener;
import com.xiaojinzi.component.anno.FragmentAnno;
import com.xuexiang.xui.utils.DensityUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 首页-直播列表
 */
public class LiveListNormalFragment extends BaseFragment implements BaseQuickAdapter.OnItemChildClickListener {

    public SmartRefreshLayout refreshLayout = null;
    public RecyclerView recyclerView = null;
    /**
     * Backs the adapter directly and holds room rows, heading rows ("cusLiveTitle") and at most
     * one placeholder. It is kept when the view is destroyed, so initRecyclerView reuses it for a
     * rebuilt view.
     */
    public List<LiveListBean> liveList = null;

    /**
     * Created in initRecyclerView; addStatusItem and addLiveItems call notifyDataSetChanged on it,
     * so they need it to exist first.
     */
    public LiveListAdapter adapter = null;
    public int channelId = 0; // 频道id
    /**
     * Index of the next page to request, restarted when a pull-to-refresh returns rows.
     */
    public int page = 0;

    /**
     * 读取参数
     */
    public final void initArguments() {
        if(getArguments() != null) {
            // Bundle.getInt yields 0 when the key is absent, so a missing argument requests
            // channel 0.
            channelId = getArguments().getInt("liveChannelId");
        }
    }

    /**
     * Needs the views found by initViews, which is why onViewCreated calls it second. Pull-down
     * reloads from page 0; pull-up requests the stored page.
     */
    public final void bindListeners() {
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                loadLiveList(true);
            }
        });

        refreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                loadLiveList(false);
            }
        });

        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // SCROLL_STATE_SETTLING during a fling calls nothing, so the state set at drag
                // start lasts until the list comes to rest.
                if (newState == RecyclerView.SCROLL_STATE_DRAGGING) {
                    //当前为滚动状态
                    animateShareHint(true);
                } else if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    //当前为停止状态
                    animateShareHint(false);
                }
            }

            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
            }
        });
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_live_list_normal_layout;
    }

    /**
     * Exact, case-sensitive matches, and a null status gives false. These two statuses form one
     * group under a single pre/playback heading; isActiveStatus adds "going", and addLiveItems
     * drops every other status.
     */
    public final boolean isWaitingOrPlayback(String status) {
        return "waitting".equals(status) || "playback".equals(status);
    }

    public final boolean isActiveStatus(String status) {
        return "waitting".equals(status) || "playback".equals(status) || "going".equals(status);
    }

    /**
     * Adds a placeholder only when the list has no rows at all, so a failed or empty load-more
     * leaves existing rows untouched. Only "Error" and "empty" set a status, and the row is
     * inserted only when that status is non-empty.
     */
    public final void addStatusItem(String status) {
        if (liveList == null) {
            liveList = new ArrayList<>();
        }

        if (liveList.size() > 0) {
            return;
        }

        LiveListBean bean = new LiveListBean();

        switch (status) {
            case "Error":
                bean.setStatus("Error");
                break;
            case "empty":
                bean.setStatus("empty");
                break;
        }

        if (!TextUtils.isEmpty(bean.getStatus())) {
            liveList.add(0, bean);
            adapter.notifyDataSetChanged();
        }


    }

    @Override
    public void onFirstResume() {
        super.onFirstResume();
        // With page at 0 this fetches the first page, and the non-refresh path shows the loading
        // dialog over the still-empty list.
        loadLiveList(false);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        initRecyclerView();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initArguments();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (recyclerView != null) {
            // Drops the scroll listener added in bindListeners; a recreated view gets a fresh one
            // from bindListeners.
            recyclerView.clearOnScrollListeners();

        }
    }

    @Override
    public void onResumed() {
        super.onResumed();
    }

    /**
     * 初始化列表
     */
    public final void initRecyclerView() {
        if(liveList == null) {
            liveList = new ArrayList<>();
        }

        // Prevents a second spacing decoration from stacking when this runs again on the same
        // RecyclerView.
        if(recyclerView.getItemDecorationCount() <= 0) {
            recyclerView.addItemDecoration(new SpaceItemDecoration(DensityUtils.a(6.0F)));
        }
        recyclerView.setLayoutManager(new GridLayoutManager(getContext(), 2));//两列网格布局

        //创建并设置Adapter
        adapter = new LiveListAdapter(getActivity(), liveList);
        // The adapter wraps liveList itself, so later add, remove and clear calls appear after
        // notifyDataSetChanged.
        recyclerView.setAdapter(adapter);
        adapter.setOnItemChildClickListener(this);
    }

    @Override
    public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
        // The size check ignores clicks on positions that are no longer in the list.
        if (liveList != null && liveList.size() > position) {
            LiveListBean bean = liveList.get(position);

            // Only the three card root views open the detail page. The tracked position counts
            // heading rows too.
            if (R.id.live_living_root_layout == view.getId()
                    || R.id.live_preview_root_layout == view.getId()
                    || R.id.live_playback_root_layout == view.getId()) {
                // 跳转
                RouterUtils.getInstance()
                        .withParam("liveId", bean.getLive_id())
                        .withParam("isJade", bean.isIs_jade())
                        .navigate(getActivity(), RouterConfig.Home.homeLiveDetailUrl);

                // 统计点击
                HomeStatistics.trackLiveClick(bean.getRoom_name(), bean.getLive_id(),
                        bean.getStatus(), position);
            }
        }
    }

    /**
     * 构造标题数据
     */
    public final LiveListBean createTitleItem(int type) {
        // Heading rows are told apart from rooms by the "cusLiveTitle" status. Type 1 gives the
        // pre/playback heading and type 2 the living heading; any other type leaves the title
        // unset.
        LiveListBean bean = new LiveListBean();
        bean.setStatus("cusLiveTitle");

        switch (type) {
            case 1:
                bean.setTitle(getResources().getString(R.string.home_live_pre_playback));
                break;
            case 2:
                bean.setTitle(getResources().getString(R.string.home_live_living));
                break;
        }

        return bean;
    }

    /**
     * 获取直播列表
     */
    public final void loadLiveList(final boolean refresh) {
        // The offset is requestPage * 20; for example, page 2 requests rows 40 to 59.
        final int requestPage = refresh ? 0 : page;

        // 刷新开始没有数据时，清空空提示
        if (liveList != null
                && liveList.size() > 0
                && ("empty".equals(liveList.get(0).getStatus()) || "Error".equals(liveList.get(0).getStatus()))) {
            // A placeholder only ever sits alone at index 0. Removing it first lets new rows and
            // headings build on an empty list, and addStatusItem puts it back if nothing arrives.
            liveList.remove(0);
            adapter.notifyDataSetChanged();
        }

        // A refresh already shows the pull header, so the dialog is shown only for a non-refresh
        // load with nothing on screen.
        if ((liveList == null || liveList.size() <= 0) && !refresh) {
            // show loading
            showLoading();
        }

        HomeServices liveService = HttpManager.getInstance().createRetrofit().create(HomeServices.class);
        liveService.getLiveListByChannel(channelId, requestPage * 20, 20).observe(this, new ResponseObserver<LiveListModel>() {
            @Override
            public void onSuccess(String message, LiveListModel model) {
                // hide loading
                dismissProgressDialog();
                finishRefreshOrLoadMore(refresh);

                // Advances on every load-more success, including one with no rows; a refresh
                // restarts it only when it returns rows.
                if (!refresh || (model != null && model.getResult() != null && model.getResult().size() > 0)) {
                    page = requestPage + 1;
                }

                if (model != null) {
                    if (model.getResult() != null && model.getResult().size() > 0) {
                        if (refresh) {
                            // Old rows are cleared only when a refresh brings rows; a refresh with
                            // none keeps what was shown. If every new row is then filtered out,
                            // the list ends empty and gets the "empty" row.
                            liveList.clear();
                        }
                        addLiveItems(model.getResult());
                    }
                }

                addStatusItem("empty");
            }

            @Override
            public void onError(String message) {
                // hide loading
                dismissProgressDialog();
                finishRefreshOrLoadMore(refresh);

                // Existing rows stay on failure; the error row appears only over an empty list.
                addStatusItem("Error");
            }

            @Override
            public void onFailure(int code, String message) {
                // hide loading
                dismissProgressDialog();
                finishRefreshOrLoadMore(refresh);

                addStatusItem("Error");
            }
        });
    }

    /**
     * 添加直播列表
     */
    public final void addLiveItems(List<LiveListBean> list) {
        //将两个列表合并
        if (liveList == null) {
            liveList = new ArrayList<>();
        }

        // Walks the rows in server order and compares each with the last element of liveList, so a
        // load-more page continues the current group without repeating its heading. Trace: going,
        // going, waitting, playback, going becomes going, going, pre/playback heading, waitting,
        // playback, living heading, going.
        for (int i = 0; i < list.size(); i++) {
            LiveListBean bean = list.get(i);

            if (bean == null || TextUtils.isEmpty(bean.getStatus())) {
                continue;
            }

            if (!isActiveStatus(bean.getStatus())) {
                continue;
            }

            if (liveList.size() == 0) {
                if (isWaitingOrPlayback(bean.getStatus())) {
                    // 第一条为预告或回放，增加预/回放标题
                    liveList.add(createTitleItem(1));
                    liveList.add(bean);
                } else {
                    // 增加直播
                    liveList.add(bean);
                }
            } else {
                // Each heading is added together with a row, so this last element is a room row.
                LiveListBean lastBean = liveList.get(liveList.size() - 1);

                // A change between going and waitting/playback adds the heading of the new group:
                // type 1 after going, type 2 before going.
                if (isWaitingOrPlayback(lastBean.getStatus()) && isWaitingOrPlayback(bean.getStatus())) {
                    // 预告/回放之间的关系
                    liveList.add(bean);
                } else if (!bean.getStatus().equals(lastBean.getStatus())) {
                    // 不同状态之间，需要增加标题
                    if ("going".equals(lastBean.getStatus())) {
                        // 直播与预告
                        liveList.add(createTitleItem(1));
                        liveList.add(bean);

                    } else {
                        // 预告与直播
                        liveList.add(createTitleItem(2));
                        liveList.add(bean);
                    }

                } else {
                    // 相同状态之间的关系
                    liveList.add(bean);
                }
            }
        }

        if (liveList != null) {
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * The bundle should carry the int "liveChannelId" that onCreate reads.
     */
    @FragmentAnno("JDHomeLiveListNormalPage")
    public static LiveListNormalFragment newInstance(@NonNull Bundle bundle) {
        LiveListNormalFragment fragment = new LiveListNormalFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    /**
     * All three response callbacks call this, so the header or footer that started the request
     * stops.
     */
    public final void finishRefreshOrLoadMore(boolean refresh) {
        if (refreshLayout != null) {
            if (refresh) {
                refreshLayout.finishRefresh(true);
            } else {
                refreshLayout.finishLoadMore(true);
            }
        }
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initViews(view);
        bindListeners();
    }

    public final void initViews(View view) {
        refreshLayout = view.findViewById(R.id.live_list_normal_refresh_layout);
        recyclerView = view.findViewById(R.id.live_list_rv);

        refreshLayout.setEnabled(true);
        refreshLayout.setDragRate(0.4F);

        refreshLayout.setEnableLoadMore(true);
        refreshLayout.setEnableRefresh(true);
    }
}
