/*
 * Lists a shop's fixed-price goods with pull-to-refresh and offset-based load-more. onCreate takes
 * the shop id and live detail from the arguments, onViewCreated binds the views and wires both
 * gestures to loadPrices, and initRecyclerView gives priceList to the adapter. Each response
 * replaces priceList (refresh) or extends it (load-more), stops the matching indicator and shows a
 * status view only while the list is empty. Tapping an item's buy button opens the goods page for
 * that item's type and goods id and reports the click with room and live details.
 */
package com.nortatec.module.home.view.fragment;

import android.os.Bundle;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.nortatec.lib.live.bean.shopping.ConstantPriceBean;
import com.nortatec.lib.live.bean.shopping.ConstantPriceModel;
import com.nortatec.lib.network.HttpManager;
import com.nortatec.lib.network.observer.ResponseObserver;
import com.nortatec.module.home.R;
import com.nortatec.module.home.adapter.ConstantPriceRecyclerAdapter;
import com.nortatec.module.home.bean.livedetail.LiveDetailModel;
import com.nortatec.module.home.http.HomeServices;
import com.nortatec.module.home.statistics.HomeStatistics;
import com.lib.base.base.BaseFragment;
import com.lib.base.router.RouterConfig;
import com.lib.base.router.RouterMapping;
import com.lib.base.router.RouterUtils;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnLoadMoreListener;
import com.scwang.smart.refresh.layout.listener.OnRefreshListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * description ：一口价
 */
public class ConstantPriceFragment extends BaseFragment implements BaseQuickAdapter.OnItemChildClickListener{
    /**
     * Assigned in initViews from onViewCreated. initListeners and initRecyclerView call into them
     * unchecked, so they need initViews to have run.
     */
    public SmartRefreshLayout refreshLayout = null;
    public RecyclerView recyclerView = null;
    public ConstantPriceRecyclerAdapter adapter = null;
    /**
     * Filled from the arguments in onCreate. While it is null, trackItemClick sends nothing.
     */
    public LiveDetailModel liveDetail = null;

    public String shopId = null;

    /**
     * Created by the first of initRecyclerView or loadPrices to run, then only cleared or appended
     * to. The list held by the adapter is therefore the one each load fills.
     */
    public List<ConstantPriceBean> priceList = null;

    @Override
    public int getLayoutId() {
        return R.layout.fragment_constant_price;
    }

    @Override
    public void initData() {
    }

    @Override
    public void onFirstResume() {
        super.onFirstResume();
        // The list is still empty, so the offset is 0 and the first page is fetched. It completes
        // through finishLoadMore rather than finishRefresh.
        loadPrices(false);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        initRecyclerView();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            liveDetail = (LiveDetailModel) getArguments().getSerializable("liveDetailmodel");
            shopId = getArguments().getString("shopId");
        }
    }

    @Override
    public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
        // A position past the end, such as 5 with 3 rows, is ignored.
        if(priceList != null && priceList.size() > position){
            // Only the buy button leads anywhere; clicks on other child views are dropped.
            if(R.id.immediately_buy_tv == view.getId()){
                Map params = new HashMap<>();
                params.put("type", priceList.get(position).getType());
                params.put("gid", priceList.get(position).getGoods_id());
                // The item's type and goods id are added to the goods route as "type" and "gid".
                String shopGoodsUrl = RouterMapping.getInstance().appendParams(RouterConfig.Html.shopGoodsUrl, params);
                RouterUtils.builder().navigate(getActivity(), shopGoodsUrl);

                // Tracking happens after the navigation call and only for the buy button.
                trackItemClick(priceList.get(position), position);
            }
        }
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // initListeners calls methods on refreshLayout, so the views must be bound first.
        initViews(view);
        initListeners();
    }

    public final void initListeners() {
        refreshLayout
                .setOnRefreshListener(new OnRefreshListener() {
                    @Override
                    public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                        loadPrices(true);
                    }
                })
                .setOnLoadMoreListener(new OnLoadMoreListener() {
                    @Override
                    public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                        loadPrices(false);
                    }
                });
    }

    @Override
    public void onRetry() {
        super.onRetry();
        // Loads from the current row count, keeping rows already loaded instead of starting over.
        showContent();
        loadPrices(false);
    }

    public final void showEmptyView(){
        // If rows already exist, a load that adds none leaves them in view. The empty status is
        // used only for an empty list.
        if(priceList == null || priceList.size() <= 0){
            String emptyTip = getResources().getString(R.string.live_no_constant_price);
            showStatusView(emptyTip, R.drawable.live_constant_price_empty_icon);
        }
    }

    public final void showLoadError(){
        // On failure, existing rows stay visible. Only an empty list is swapped for the error
        // status.
        if(priceList == null || priceList.size() <= 0){
            String emptyTip = getResources().getString(R.string.live_load_error);
            showStatusView(emptyTip, R.drawable.live_constant_price_empty_icon);
        }
    }

    public final void loadPrices(final boolean refresh) {
        if(priceList == null){
            priceList = new ArrayList<>();
        }
        // A load-more starts at the row count, for example 20 when 20 rows are held. A refresh
        // restarts at 0.
        int startIndex = refresh ? 0 : priceList.size();
        HttpManager.getInstance().createRetrofit().create(HomeServices.class)
                .searchConstantPrices(shopId, 1, startIndex, 20)
                .observe(this, new ResponseObserver<ConstantPriceModel>(){
                    @Override
                    public void onSuccess(String msg, ConstantPriceModel model) {
                        // The indicator is stopped first in all three callbacks, so it never keeps
                        // spinning after a response.
                        finishLoading(refresh);
                        // A refresh replaces the list, so an empty one empties it.
                        if(refresh){
                            priceList.clear();
                        }
                        // A null model or an empty goods list adds no rows. After a refresh, that
                        // leaves the list empty and triggers the empty status.
                        if(null != model){
                            if(model.getGoodsInfo() != null && model.getGoodsInfo().size() > 0){
                                priceList.addAll(model.getGoodsInfo());
                            }
                        }
                        // The adapter is notified even when nothing was added, so a refresh that
                        // cleared the list also clears the screen.
                        adapter.notifyDataSetChanged();
                        showEmptyView();
                    }

                    @Override
                    public void onError(String errorMsg) {
                        finishLoading(refresh);
                        showLoadError();
                    }

                    @Override
                    public void onFailure(int code, String msg) {
                        finishLoading(refresh);
                        showLoadError();
                    }
                });
    }

    public final void initRecyclerView(){
        if(priceList == null){
            priceList = new ArrayList<>();
        }

        // The divider is added only if there is no decoration yet, so repeated calls do not add
        // more dividers.
        if(recyclerView.getItemDecorationCount() <= 0){
            DividerItemDecoration dividerItemDecoration = new DividerItemDecoration(context,
                    DividerItemDecoration.VERTICAL);
            dividerItemDecoration.setDrawable(getResources().getDrawable(R.drawable.live_divider_fff2f2f2));
            recyclerView.addItemDecoration(dividerItemDecoration);
        }
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        // A new adapter is created on each call, with this fragment handling its child clicks.
        adapter = new ConstantPriceRecyclerAdapter(getActivity(), priceList);
        adapter.setOnItemChildClickListener(this);
        recyclerView.setAdapter(adapter);
    }

    /**
     * Stops the refresh indicator or the load-more indicator, chosen by the flag. Nothing happens
     * before refreshLayout is bound.
     */
    public final void finishLoading(boolean refresh){
        if(refreshLayout != null){
            if(refresh){
                refreshLayout.finishRefresh(true);
            } else {
                refreshLayout.finishLoadMore(true);
            }
        }
    }

    /**
     * The "shopId" and "liveDetailmodel" keys must stay in step with onCreate.
     */
    public static ConstantPriceFragment newInstance(String shopId, LiveDetailModel liveDetail) {
        Bundle args = new Bundle();
        args.putString("shopId", shopId);
        args.putSerializable("liveDetailmodel", liveDetail);
        ConstantPriceFragment constantPriceFragment = new ConstantPriceFragment();
        constantPriceFragment.setArguments(args);
        return constantPriceFragment;
    }

    public final void initViews(View rootView){
        refreshLayout = rootView.findViewById(R.id.constant_price_refresh_layout);
        recyclerView = rootView.findViewById(R.id.constant_price_rv);
    }

    /**
     * 上报点击事件
     */
    public final void trackItemClick(ConstantPriceBean constantPriceBean, int position){
        // Both the live detail and the item are required; if either is missing, no event is sent.
        if(liveDetail != null && constantPriceBean != null){
            String roomName = "";
            if(liveDetail.getRoom() != null){
                roomName = liveDetail.getRoom().getRoom_name();
            }

            String dm = "";
            if(liveDetail.getLive() != null){
                dm = liveDetail.getLive().getLive_channel_name();
            }

            // Absent room or live data falls back to empty strings and live id 0, so the report
            // still goes out.
            HomeStatistics.trackProductClick(roomName, liveDetail.getLive() != null ? liveDetail.getLive().getLive_id() : 0,
                    dm, constantPriceBean.getName(), constantPriceBean.getGoods_id(), 2, position);
        }
    }
}
