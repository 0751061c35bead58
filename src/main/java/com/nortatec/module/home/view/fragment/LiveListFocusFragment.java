/*
 * Shows a two-column grid of followed live rooms for one channel, with pull-to-refresh and
 * load-more. Each response carries a personal-follows list and an all-follows list; mergeLiveLists
 * filters both to three accepted statuses, inserts title rows where the status group changes, and
 * rebuilds listItems as the personal rows followed by the others for the adapter to render.
 * Placeholder rows for not logged in, no follows or error are ordinary LiveListBean objects told
 * apart by status, and the noLoginShown and noFocusShown flags stop a placeholder from being added
 * twice and decide when it is removed. The page counter and the two group lists persist across
 * requests, so a load-more appends to them while a refresh that returns rows starts over.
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
import com.nortatec.module.home.bean.LiveListFocusModel;
import com.nortatec.module.home.http.HomeServices;
import com.nortatec.module.home.statistics.HomeStatistics;
import com.lib.base.base.BaseFragment;
import com.lib.base.manager.AppUserManager;
import com.lib.base.router.RouterConfig;
import com.lib.base.router.RouterUtils;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnLoadMoreListener;
import com.scwang.smart.refresh.layout.listener.OnRefreshListener;
import com.xiaojinzi.component.anno.FragmentAnno;
import com.xuexiang.xui.utils.DensityUtils;

import java.util.ArrayList;
import java.util.List;

/**************************************************************
 *Description    :直播间关注列表界面
 ***************************************************************/
public class LiveListFocusFragment extends BaseFragment implements BaseQuickAdapter.OnItemChildClickListener {

    // 第三方组件============================================================================================
    private SmartRefreshLayout refreshLayout = null;
    /**
     * A scroll listener is added in bindListeners and removed in onDestroyView.
     */
    private RecyclerView recyclerView = null;

    // 数据===============================================================================================
    /**
     * 关注列表数据源
     **/
    private List<LiveListBean> listItems = null;
    /**
     * 列表适配器
     **/
    private LiveListAdapter adapter = null;
    /**
     * 个人关注数据源
     **/
    private List<LiveListBean> focusItems = null;
    /**
     * 全部关注数据源
     **/
    private List<LiveListBean> otherItems = null;
    /**
     * 当前界面对应的频道
     **/
    private int channelId = 0;

    // 其他====================================================================================================
    /**
     * 关注列表加载的页数
     */
    private int page = 0;

    /**
     * 未登录提示标记用于刷新后清空占位数据
     **/
    private boolean noLoginShown = false;
    /**
     * 无关注直播提示标记用于刷新后清空占位数据
     **/
    private boolean noFocusShown = false;

    /**
     * The annotation registers this factory under the given name; the bundle becomes the arguments
     * that readChannelArgument reads in onCreate.
     */
    @FragmentAnno("JDHomeLiveListFocusPage")
    public static LiveListFocusFragment newInstance(@NonNull Bundle bundle) {
        LiveListFocusFragment fragment = new LiveListFocusFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_live_list_focus_layout;
    }

    /**
     * Called to do initial creation of a fragment.
     *
     * @param savedInstanceState If the fragment is being re-created from
     *                           a previous saved state, this is the state.
     */
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        // The channel id is read here, before any request, because requestLives sends it with
        // every call.
        super.onCreate(savedInstanceState);
        // 获取参数
        readChannelArgument();
    }

    /**
     * When there are no arguments, or the key is absent, channelId stays 0, since Bundle.getInt
     * returns 0 for a missing key.
     */
    private void readChannelArgument() {
        // 获取频道id
        Bundle arguments = getArguments();
        if (arguments != null) {
            channelId = arguments.getInt("liveChannelId");
        }
    }

    /**
     * 只触发一次数据加载
     */
    @Override
    public void onFirstResume() {
        // The first load runs in load-more mode with page 0, so it requests offset 0 and stops the
        // load-more indicator rather than the refresh one.
        super.onFirstResume();
        // 1. 获取直播关注列表
        requestLives(false);
    }

    /**
     * Called when the fragment activity has been created and this
     * fragment's view hierarchy instantiated.
     *
     * @param savedInstanceState If the fragment is being re-created from
     *                           a previous saved state, this is the state.
     */
    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        // Runs after onViewCreated, so recyclerView is assigned; it also creates the adapter that
        // mergeLiveLists and showStatusPlaceholder rely on.
        super.onActivityCreated(savedInstanceState);
        // 初始化 列表Recyclerview
        initRecyclerView();
    }

    // --------------------------------------------------------------------------------------------------
    // 生命周期
    /**
     * Called immediately after onCreateView has returned, but before any
     * saved state has been restored in to the view.
     *
     * @param view               The View returned by onCreateView.
     * @param savedInstanceState If non-null, this fragment is being re-constructed
     */
    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        // initViews must precede bindListeners, which attaches to refreshLayout and recyclerView.
        super.onViewCreated(view, savedInstanceState);
        // 初始化相关View
        initViews(view);
        // 绑定监听
        bindListeners();
    }

    @Override
    public void onResumed() {
        super.onResumed();
    }

    /**
     * @param adapter  列表适配器
     * @param view     子条目视图
     * @param position 子条目目标索引
     */
    @Override
    public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
        // listItems also holds title and placeholder rows, so the position is checked against its
        // size before use.
        if (listItems == null || listItems.size() <= position) {
            return;
        }
        // The view id selects the action: only the three room layouts open the detail page and
        // record the click.
        LiveListBean item = listItems.get(position);
        if (item == null) {
            return;
        }

        // 直播间跳转
        if (R.id.live_living_root_layout == view.getId() || R.id.live_preview_root_layout == view.getId() || R.id
                .live_playback_root_layout == view.getId()) { // 直播中or预览中or回放

            // 当前直播所属 liveId isJade
            RouterUtils.builder().withParam("liveId", item.getLive_id())
                    .withParam("isJade", item.isIs_jade())
                    .navigate(getActivity(), RouterConfig.Home.homeLiveDetailUrl);

            // 直播间被点击 上传统计信息
            HomeStatistics.trackLiveClick(item.getRoom_name(), item.getLive_id(), item.getStatus(), position, item
                    .isMySelf());
        }
    }

    @Override
    public void onDestroyView() {
        // The scroll listener is dropped together with the view, so a rebuilt view gets a single
        // new listener from bindListeners.
        super.onDestroyView();
        // 清空RecyclerView滚动监听事件
        if (recyclerView != null) {
            recyclerView.clearOnScrollListeners();
        }
    }

    // --------------------------------------------------------------------------------------------------

    // 初始化控件
    /*************************************************************************************************************
     *Description    :控件初始化
     *************************************************************************************************************/
    private void initViews(View view) {
        // The refresh layout has both refresh and load-more enabled, and the two are told apart by
        // the flag passed to requestLives.
        refreshLayout = view.findViewById(R.id.live_list_focus_refresh_layout);
        recyclerView = view.findViewById(R.id.live_list_focus_rv);
        // 刷新控件相关设置
        refreshLayout.setEnabled(true);
        refreshLayout.setDragRate(0.4f);
        refreshLayout.setEnableLoadMore(true);
        refreshLayout.setEnableRefresh(true);
    }

    /*************************************************************************************************************
     *Description    :绑定监听
     *************************************************************************************************************/
    private void bindListeners() {
        // 关注列表
        // 下拉刷新监听
        refreshLayout.setOnRefreshListener((OnRefreshListener) refreshLayout -> requestLives(true));
        // 上拉加载更多监听
        refreshLayout.setOnLoadMoreListener((OnLoadMoreListener) refreshLayout -> requestLives(false));

        // 列表开始拖动和停止滚动时通知
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
            }

            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // Dragging passes true and becoming idle passes false; the settling state in
                // between triggers nothing.
                if (newState == RecyclerView.SCROLL_STATE_DRAGGING) { //SCROLL_STATE_DRAGGING=1
                    animateShareHint(true);
                } else if (newState == RecyclerView.SCROLL_STATE_IDLE) {//SCROLL_STATE_IDLE=0
                    animateShareHint(false);
                }
            }
        });
    }

    // --------------------------------------------------------------------------------------------------
    // 初始化直播间列表
    /*************************************************************************************************************
     *Description    :初始化直播间列表
     *************************************************************************************************************/
    private void initRecyclerView() {
        // 1. 初始化关注列表listItems
        if (listItems == null) {
            // The lists are created only when null, so they survive view recreation and the new
            // adapter shows the rows already held.
            listItems = new ArrayList<>();
        }

        // 1.2 初始化个人关注直播间列表
        if (focusItems == null) {
            focusItems = new ArrayList<>();
        }

        // 1.3 初始化全部关注直播间列表
        if (otherItems == null) {
            otherItems = new ArrayList<>();
        }

        // 2. 添加条目间距
        if (recyclerView.getItemDecorationCount() <= 0) {
            // The spacing decoration is added only once, which keeps gaps from stacking if this
            // runs again on the same RecyclerView.
            recyclerView.addItemDecoration(new SpaceItemDecoration(DensityUtils.a(6.0f)));
        }

        // 2.2 网格型列表 spanCount 为列数
        recyclerView.setLayoutManager(new GridLayoutManager(getContext(), 2));

        // 2.3 创建适配器并装填数据
        adapter = new LiveListAdapter(getActivity(), listItems);
        // The adapter is built over listItems; mergeLiveLists and showStatusPlaceholder change
        // listItems and then call notifyDataSetChanged.
        recyclerView.setAdapter(adapter);

        // 3. 列表item点击事件监听
        adapter.setOnItemChildClickListener(this);
    }

    /*************************************************************************************************************
     *Description    :刷新数据
     *************************************************************************************************************/
    private void requestLives(boolean isRefresh) {
        // A pull-to-refresh asks for offset 0 and restarts paging only when it returns rows.
        // Load-more keeps the current page.
        // The offset is page * 20 with a page size of 20. For example, page 2 requests items 40 to
        // 59.
        HttpManager.getInstance().createRetrofit().create(HomeServices.class)
                .getFocusLiveList(channelId, isRefresh ? 0 : page * 20, 20)
                .observe(this, new ResponseObserver<LiveListFocusModel>() {
                    // The indicator is stopped before merging, so it stops even when the response
                    // body is empty.
                    @Override
                    public void onSuccess(String msg, LiveListFocusModel data) {
                        // 1. 停止刷新
                        finishRefresh(isRefresh);
                        // A missing body or result only stops the indicator; the list and the page
                        // counter are left unchanged.
                        if (data != null && data.getResult() != null) {
                            // 2. 刷新list
                            mergeLiveLists(isRefresh, data.getResult().getOneself_follows(), data.getResult()
                                    .getAll_follows());
                        }
                    }

                    // The error row appears only if the list is empty; with rows already shown the
                    // failure is silent.
                    @Override
                    public void onFailure(int code, String msg) {
                        // 1. 停止刷新
                        finishRefresh(isRefresh);
                        // 2. 显示错误占位
                        showStatusPlaceholder("Error");
                    }

                    // Handled exactly like onFailure: stop the indicator, then try the error
                    // placeholder.
                    @Override
                    public void onError(String t) {
                        // 1. 停止刷新
                        finishRefresh(isRefresh);
                        // 2. 显示错误占位
                        showStatusPlaceholder("Error");
                    }
                });
    }

    /*************************************************************************************************************
     *Description    :停止刷新
     *Parameter      :isRefresh 刷新true 加载更多false
     *************************************************************************************************************/
    private void finishRefresh(boolean isRefresh) {
        // The flag picks which indicator to finish: refresh for a pull-down, load-more otherwise.
        if (refreshLayout != null) {
            if (isRefresh) {
                refreshLayout.finishRefresh(true);
            } else {
                refreshLayout.finishLoadMore(true);
            }
        }
    }

    /*************************************************************************************************************
     *Description    :当前获取到的列表和已有列表进行拼接
     *Parameter      :isRefresh            是否刷新
     *               :oneselfFollowsList   个人关注列表
     *               :allFollowsList       全部关注列表
     *************************************************************************************************************/
    private void mergeLiveLists(boolean isRefresh, List<LiveListBean> oneselfFollowsList, List<LiveListBean>
            allFollowsList) {
        // Guards the case where a response arrives before initRecyclerView has created the list.
        if (listItems == null) {
            listItems = new ArrayList<>();
        }

        // 分页请求页数自增
        if (allFollowsList != null && !isRefresh) {
            // A load-more advances the page whenever an all-follows list comes back, even an
            // empty one. The personal list does not affect paging.
            page++;
        }

        // 下拉刷新且有数据时还原状态
        if (isRefresh && ((oneselfFollowsList != null && oneselfFollowsList.size() > 0) || (allFollowsList != null && allFollowsList.size() > 0))) {
            // Offset 0 has just been loaded, so page becomes 1 and the next load-more asks for
            // offset 20; when only personal rows came back, page returns to 0.
            page = allFollowsList != null ? 1 : 0;

            // 1. 重置未登录和无关注直播提示标志
            noLoginShown = false;
            // Resetting both flags lets buildFocusList add a fresh placeholder if one is still
            // needed after the clear.
            noFocusShown = false;

            // 2.1 刷新需要清除个人关注列表
            if (focusItems != null) {
                // Groups are cleared only when the refresh returned rows; an empty refresh keeps
                // the old rows, flags and page untouched.
                focusItems.clear();
            }
            // 2.2 刷新需要清除全部关注列表
            if (otherItems != null) {
                otherItems.clear();
            }
        }

        // ------------------------------------个人关注列表------------------------------------
        buildFocusList(oneselfFollowsList);

        // ------------------------------------全部关注列表------------------------------------
        buildOtherList(allFollowsList);

        // -----------------------------------------拼接-------------------------------------------
        // 3. 先个人关注 后全部关注
        listItems.clear();
        // listItems is rebuilt from both groups on every merge, which also drops any Error row
        // added by showStatusPlaceholder.
        if (focusItems != null && focusItems.size() > 0) {
            listItems.addAll(focusItems);
        }
        if (otherItems != null && otherItems.size() > 0) {
            listItems.addAll(otherItems);
        }

        // 4. 刷新列表填充数据
        adapter.notifyDataSetChanged();
    }

    /*************************************************************************************************************
     *Description    :构建个人关注直播数据
     *Parameter      :items       直播列表数据
     *************************************************************************************************************/
    private void buildFocusList(List<LiveListBean> items) {
        // 1. 初始化数据源
        if (focusItems == null) {
            // Guards a merge that runs before initRecyclerView has created the list.
            focusItems = new ArrayList<>();
        }

        // 处理未登录状态数据展示
        if (!AppUserManager.getInstance().isLoggedIn()) {
            // A logged-out user gets a single noLogin row, and any personal rows from the response
            // are ignored; the flag keeps load-more from adding it again.
            if (!noLoginShown) {
                // 1. 未登录状态 构建占位数据并显示
                noLoginShown = true;
                LiveListBean liveListBean = new LiveListBean();
                liveListBean.setStatus("noLogin");
                focusItems.add(liveListBean);
            }
            // Returning here skips both the grouping loop and the no-follows placeholder.
            return;
        }

        // 0. 个人直播列表为空 或者列表size = 0
        if (items == null || items.size() <= 0) {
            // 1. 列表为空的情况要展现无关注直播缺省
            if (focusItems.size() <= 0 && !noFocusShown) {
                // The noFocusLive row is added only when the personal group is empty, so earlier
                // pages' rows are never hidden by an empty load-more.
                noFocusShown = true;
                LiveListBean liveListBean = new LiveListBean();
                liveListBean.setStatus("noFocusLive");
                focusItems.add(liveListBean);
            }
            return;
        }

        // Real rows have arrived, so any placeholder is removed first; for example [noFocusLive]
        // is cleared before the first room is added.
        if (noFocusShown || noLoginShown) {
            noFocusShown = false;
            noLoginShown = false;
            // 如果之前添加过占位数据则把列表首先清空
            focusItems.clear();
        }

        // 2. 遍历数据筛选符合标准的数据
        for (int index = 0; index < items.size(); index++) {
            // Rows keep response order, and a title row goes in whenever the group switches
            // between going and the waitting/playback pair, which counts as one group. Example:
            // [going A, waitting B, playback C, going D] becomes A, title 1, B, C, title 2, D; a
            // leading waitting or playback row gets title 1 first. On load-more the last row of
            // earlier pages is compared, so grouping continues across pages.
            LiveListBean liveListBean = items.get(index);
            // 数据为空跳过
            if (liveListBean == null || TextUtils.isEmpty(liveListBean.getStatus())) {
                // Rows with no status are skipped before any status comparison.
                continue;
            }
            // 3. 判断直播间状态是否符合以下状态 [预览中|直播中|往期回放]
            if (!isLiveStatus(liveListBean.getStatus())) {
                // 直播间状态不符合则跳过
                continue;
            }

            // 4.设置个人关注业务处理flag
            liveListBean.setMySelf(true);

            // 5. 填充列表
            // 5.1 focusItems直播数据为空 则直接添加
            if (focusItems.size() == 0) {
                // 5.1-1 当前直播为预览或回放，先加预览回放标题
                if (isPlaybackOrWaiting(liveListBean.getStatus())) { // 非直播中
                    // 5.1-2 标题添加到列表
                    focusItems.add(createTitleItem(1));
                    // 5.1-3 添加第一个直播数据
                    focusItems.add(liveListBean);
                } else { // 直播中
                    // 5.1-4 添加直播数据
                    focusItems.add(liveListBean);
                }
            } else {
                // 5.2-1 获取列表上一条数据
                LiveListBean lastLiveListBean = focusItems.get(focusItems.size() - 1);
                // 5.2-2 如果上一条数据为非直播中数据并且当前数据也为非直播中数据直接添加
                if (isPlaybackOrWaiting(lastLiveListBean.getStatus()) && isPlaybackOrWaiting(liveListBean.getStatus())) {
                    // 5.2-3.直接添加
                    focusItems.add(liveListBean);
                } else {
                    // 5.3 当前status和上一个item的status不一致 添加对应标题和liveListBean
                    if (!liveListBean.getStatus().equals(lastLiveListBean.getStatus())) {
                        // 5.3-1 上一个直播间状态为直播中 则添加预览回放标题
                        if ("going".equals(lastLiveListBean.getStatus())) {
                            // 5.3-2 标题添加到列表
                            focusItems.add(createTitleItem(1));
                            // 5.3-3 直播数据添加到列表
                            focusItems.add(liveListBean);

                        } else { // 上一个为预览或回放 则添加直播中标题
                            // 5.3-4 标题添加到列表
                            focusItems.add(createTitleItem(2));
                            // 5.3-5 直播数据添加到列表
                            focusItems.add(liveListBean);
                        }
                    } else {
                        // 5.3-6 当前状态和上一个状态一致 添加直播间数据
                        focusItems.add(liveListBean);
                    }
                }
            }
        }

        // 6. 如果内部无可用数据则显示无关注状态
        if (focusItems.size() <= 0 && !noFocusShown) {
            // Every row was filtered out, so the group would otherwise show nothing; the
            // noFocusLive placeholder fills it.
            noFocusShown = true;
            LiveListBean liveListBean = new LiveListBean();
            liveListBean.setStatus("noFocusLive");
            focusItems.add(liveListBean);
        }
    }

    /*************************************************************************************************************
     *Description    :构建全部关注直播数据
     *Parameter      :list 全部关注直播列表
     *************************************************************************************************************/
    private void buildOtherList(List<LiveListBean> list) {
        // 0. 全部直播列表为空 或者列表size = 0 直接跳过
        if (list == null || list.size() <= 0) {
            // An empty or missing all-follows list leaves otherItems as it was, including rows
            // from earlier pages.
            return;
        }

        // 1. 初始化数据源
        if (otherItems == null) {
            // Guards a call that runs before initRecyclerView has created the list.
            otherItems = new ArrayList<>();
        }

        // 2. 遍历数据筛选符合标准的数据
        for (int index = 0; index < list.size(); index++) {
            // Same grouping as buildFocusList, but the group always opens with title 3, even when
            // its first row is going. Example: [going X, playback Y] becomes title 3, X, title 1,
            // Y.
            LiveListBean liveListBean = list.get(index);
            // 数据为空跳过
            if (liveListBean == null || TextUtils.isEmpty(liveListBean.getStatus())) {
                // A null row or a blank status is dropped before the status checks.
                continue;
            }

            // 3. 判断直播间状态是否符合以下状态 [预览中|直播中|往期回放]
            if (!isLiveStatus(liveListBean.getStatus())) {
                // 状态不是预览中 直播中 往期回放的 丢弃
                continue;
            }

            // 4. 标记为非个人关注
            liveListBean.setMySelf(false);
            // 5.1 list为空 则直接添加
            if (otherItems.size() == 0) {
                // 5-1 标题添加到列表
                otherItems.add(createTitleItem(3));
                // 5-2 直播数据添加到列表
                otherItems.add(liveListBean);
            } else {
                // 5.2-1 获取列表上一条数据
                LiveListBean lastLiveListBean = otherItems.get(otherItems.size() - 1);
                // 5.2-2 如果上一条数据为非直播中数据并且当前数据也为非直播中数据直接添加
                if (isPlaybackOrWaiting(lastLiveListBean.getStatus()) && isPlaybackOrWaiting(liveListBean.getStatus())) {
                    // 5.2-3.直接添加
                    otherItems.add(liveListBean);
                } else {
                    // 当前status和上一个item的status不一致 添加对应标题和liveListBean
                    if (!liveListBean.getStatus().equals(lastLiveListBean.getStatus())) {
                        // 上一个状态是直播中 添加预览回放标题
                        if ("going".equals(lastLiveListBean.getStatus())) {
                            // 1-4-1 标题添加到列表
                            otherItems.add(createTitleItem(1));
                            // 1-4-2 直播数据添加到列表
                            otherItems.add(liveListBean);

                        } else { // 上一个为预览或回放 添加直播中标题
                            // 1-5-1 标题添加到列表
                            otherItems.add(createTitleItem(2));
                            // 1-5-2 直播数据添加到列表
                            otherItems.add(liveListBean);
                        }
                    } else {
                        // 1-6 当前状态和上一个状态一致 添加直播间数据
                        otherItems.add(liveListBean);
                    }
                }
            }
        }
    }

    /*************************************************************************************************************
     *Description    :构建标题条目
     *Parameter      :type 条目类型
     *return          :自定义条目信息
     *************************************************************************************************************/
    private LiveListBean createTitleItem(int type) {
        // 标题拼接
        LiveListBean liveListBean = new LiveListBean();
        // 自定义Title
        liveListBean.setStatus("cusLiveTitle");
        // 1 gives the preview and playback title, 2 the live title, 3 the all-follows title; any
        // other value leaves only the cusLiveTitle status set.
        switch (type) {
            case 1:
                // 预览及回放
                liveListBean.setTitle(getResources().getString(R.string.home_live_pre_playback));
                break;
            case 2:
                // 直播中
                liveListBean.setTitle(getResources().getString(R.string.home_live_living));
                break;
            case 3:
                liveListBean.setTitle(getResources().getString(R.string.home_live_all_focus));
                break;

            default:
                // 未匹配默认不展示标题
                break;
        }
        // The returned row is always marked with the cusLiveTitle status, whatever type was
        // passed.
        return liveListBean;
    }

    /*************************************************************************************************************
     *Description    :判断是否是预览中或者往期回放类型直播
     *Parameter      :type 条目类型
     *return          :true 为预览中或往期回放 false 为其他
     *************************************************************************************************************/
    private boolean isPlaybackOrWaiting(String type) {
        // Exact string match; null or any other status, including going, gives false.
        return "waitting".equals(type) || "playback".equals(type);
    }

    /*************************************************************************************************************
     *Description    :判断是否为满足条件的直播类型
     *Parameter      :type 条目类型
     *************************************************************************************************************/
    private boolean isLiveStatus(String type) {
        // status为[预览中|直播中|往期回放]
        return "waitting".equals(type) || "playback".equals(type) || "going".equals(type);
    }

    /*************************************************************************************************************
     *Description    :用于占位文本显示
     *Parameter      :type 条目类型
     *************************************************************************************************************/
    private void showStatusPlaceholder(String type) {
        // Guards a request result that arrives before initRecyclerView has created the list.
        if (listItems == null) {
            listItems = new ArrayList<>();
        }
        // 如果当前列表已有数据 则不需要显示占位数据
        if (listItems.size() > 0) {
            // The placeholder appears only on an empty list, so an error never hides rows that are
            // already shown.
            return;
        }
        LiveListBean liveListBean = new LiveListBean();
        // Only "empty" and "Error" set a status; any other type sets none.
        switch (type) {
            case "empty":
                liveListBean.setStatus("empty");
                break;

            case "Error":
                liveListBean.setStatus("Error");
                break;

            default:
                // 未匹配默认不展示占位数据
                break;
        }
        // The row is added only when a status was set, so an unknown type changes nothing.
        if (!TextUtils.isEmpty(liveListBean.getStatus())) {
            // The row goes at index 0 and stays until the next successful merge, which rebuilds
            // listItems without it.
            listItems.add(0, liveListBean);
            adapter.notifyDataSetChanged();
        }
    }
}
