/*
 * Shows a shop's auction goods in a pull-to-refresh list that pages by offset. onCreate reads the
 * shop id and live detail from the arguments, onViewCreated binds the views and wires refresh and
 * load-more to loadAuctions, and initRecyclerView hands auctionList to the adapter. Each load
 * either appends to auctionList or, on refresh, replaces its contents, then stops the matching
 * indicator and shows an empty or error status only while the list has no rows. Tapping an item's
 * offer button opens the goods page for that item's type and goods id and reports the click with
 * room and live details.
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
import com.nortatec.lib.live.bean.shopping.AuctionBean;
import com.nortatec.lib.live.bean.shopping.AuctionModel;
import com.nortatec.lib.network.HttpManager;
import com.nortatec.lib.network.observer.ResponseObserver;
import com.nortatec.module.home.R;
import com.nortatec.module.home.adapter.AuctionRecyclerAdapter;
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

public class AuctionFragment extends BaseFragment implements BaseQuickAdapter.OnItemChildClickListener{
    /**
     * Both views are found in initViews, which onViewCreated calls. initListeners and
     * initRecyclerView use them without null checks, so initViews must run first.
     */
    public SmartRefreshLayout refreshLayout = null;
    public RecyclerView recyclerView = null;
    public AuctionRecyclerAdapter adapter = null;
    /**
     * Read from the arguments in onCreate and left null when there are none; trackItemClick then
     * reports nothing.
     */
    public LiveDetailModel liveDetail = null;

    public String shopId = null;

    /**
     * Created by whichever of initRecyclerView or loadAuctions runs first. After that it is only
     * cleared and appended to, never reassigned, so the list passed to the adapter is the same one
     * the loads fill.
     */
    public List<AuctionBean> auctionList = null;

    @Override
    public int getLayoutId() {
        return R.layout.fragment_auction;
    }

    @Override
    public void initData() {
    }

    @Override
    public void onFirstResume() {
        super.onFirstResume();
        // The list is empty here, so the offset is 0 and this first load fetches from the start.
        // It still finishes through finishLoadMore, not finishRefresh.
        loadAuctions(false);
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
        // Ignores stale positions: with 2 rows loaded, a click reported at position 3 does
        // nothing.
        if(auctionList != null && auctionList.size() > position){
            if(R.id.offer_price_tv == view.getId()){
                Map params = new HashMap<>();
                params.put("type", auctionList.get(position).getType());
                params.put("gid", auctionList.get(position).getGoods_id());
                // The route gets the row's type and goods id as the "type" and "gid" parameters.
                String shopGoodsUrl = RouterMapping.getInstance().appendParams(RouterConfig.Html.shopGoodsUrl, params);
                RouterUtils.builder().navigate(getActivity(), shopGoodsUrl);

                // A click is reported only for the offer button, and only after navigation has
                // been requested.
                trackItemClick(auctionList.get(position), position);
            }
        }
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // initViews must come first because initListeners calls methods on refreshLayout.
        initViews(view);
        initListeners();
    }

    public final void initListeners() {
        refreshLayout
                .setOnRefreshListener(new OnRefreshListener() {
                    @Override
                    public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                        loadAuctions(true);
                    }
                })
                .setOnLoadMoreListener(new OnLoadMoreListener() {
                    @Override
                    public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                        loadAuctions(false);
                    }
                });
    }

    @Override
    public void onRetry() {
        super.onRetry();
        // Reloads from the current list size, so rows already shown are kept and the next page is
        // requested.
        showContent();
        loadAuctions(false);
    }

    public final void showEmptyView(){
        // A load-more that returns nothing keeps the earlier rows; the empty status appears only
        // when there are no rows at all.
        if(auctionList == null || auctionList.size() <= 0){
            String emptyTip = getResources().getString(R.string.live_no_auction);
            showStatusView(emptyTip, R.drawable.live_auction_empty_icon);
        }
    }

    public final void showLoadError(){
        // When a load fails while rows are shown, the rows stay and only the indicator stops. The
        // error status replaces an empty list only.
        if(auctionList == null || auctionList.size() <= 0){
            String emptyTip = getResources().getString(R.string.live_load_error);
            showStatusView(emptyTip, R.drawable.live_auction_empty_icon);
        }
    }

    public final void loadAuctions(final boolean refresh) {
        if(auctionList == null){
            auctionList = new ArrayList<>();
        }
        // The offset equals the number of rows held. With 40 rows a load-more asks from 40, while
        // a refresh always asks from 0.
        int startIndex = refresh ? 0 : auctionList.size();
        HttpManager.getInstance().createRetrofit().create(HomeServices.class)
                .searchAuctions(shopId, 2, 21, startIndex, 20)
                .observe(this, new ResponseObserver<AuctionModel>(){
                    @Override
                    public void onSuccess(String msg, AuctionModel model) {
                        // Every callback stops the indicator first, so success, error and failure
                        // all end the spinner that started this load.
                        finishLoading(refresh);
                        // A refresh replaces the list, so one that returns nothing empties it.
                        if(refresh){
                            auctionList.clear();
                        }
                        // A null model or an empty goods list adds nothing. After a refresh, that
                        // leaves the list empty and shows the empty status.
                        if(null != model){
                            if(model.getGoodsInfo() != null && model.getGoodsInfo().size() > 0){
                                auctionList.addAll(model.getGoodsInfo());
                            }
                        }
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
        if(auctionList == null){
            auctionList = new ArrayList<>();
        }

        // The divider is added only when the view has no decoration yet, so calling this again
        // does not stack dividers.
        if(recyclerView.getItemDecorationCount() <= 0){
            DividerItemDecoration dividerItemDecoration = new DividerItemDecoration(context,
                    DividerItemDecoration.VERTICAL);
            dividerItemDecoration.setDrawable(getResources().getDrawable(R.drawable.live_divider_fff2f2f2));
            recyclerView.addItemDecoration(dividerItemDecoration);
        }
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        // Each call builds a new adapter and registers this fragment as its child-click listener.
        adapter = new AuctionRecyclerAdapter(getActivity(), auctionList);
        adapter.setOnItemChildClickListener(this);
        recyclerView.setAdapter(adapter);
    }

    /**
     * The refresh flag picks which indicator to stop. The null check covers calls made before
     * initViews has run.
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
     * These argument keys must match the ones onCreate reads back.
     */
    public static AuctionFragment newInstance(String shopId, LiveDetailModel liveDetail) {
        Bundle args = new Bundle();
        args.putString("shopId", shopId);
        args.putSerializable("liveDetailmodel", liveDetail);
        AuctionFragment auctionFragment = new AuctionFragment();
        auctionFragment.setArguments(args);
        return auctionFragment;
    }

    public final void initViews(View rootView){
        refreshLayout = rootView.findViewById(R.id.auction_refresh_layout);
        recyclerView = rootView.findViewById(R.id.auction_rv);
    }

    /**
     * 上报点击事件
     */
    public final void trackItemClick(AuctionBean auctionBean, int position){
        if(liveDetail != null && auctionBean != null){
            String roomName = "";
            if(liveDetail.getRoom() != null){
                roomName = liveDetail.getRoom().getRoom_name();
            }

            String dm = "";
            if(liveDetail.getLive() != null){
                dm = liveDetail.getLive().getLive_channel_name();
            }

            // Missing room or live data is sent as an empty name, an empty channel and live id 0;
            // the report is still made.
            HomeStatistics.trackProductClick(roomName, liveDetail.getLive() != null ? liveDetail.getLive().getLive_id() : 0,
                    dm, auctionBean.getName(), auctionBean.getGoods_id(), 1, position);
        }
    }
}
