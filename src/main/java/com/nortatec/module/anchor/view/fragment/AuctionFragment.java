/*
 * One page of the shop dialog that lists a shop's auction goods from the anchor service in a
 * RecyclerView under a pull-to-refresh layout. onViewCreated binds the views and listeners,
 * onActivityCreated builds the adapter over auctionList, and onFirstResume starts the first load.
 * Each load either replaces or extends that same list in place, then notifies the adapter. Tapping
 * a child view in a row opens the goods page through the router with that row's type and goods id.
 * If the list is still empty after a load or a failure, a status view is shown in its place.
 */
package com.nortatec.module.anchor.view.fragment;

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
import com.nortatec.module.anchor.R;
import com.nortatec.module.anchor.adapter.AuctionRecyclerAdapter;
import com.nortatec.module.anchor.http.AnchorServices;
import com.lib.base.base.BaseFragment;
import com.lib.base.router.RouterConfig;
import com.lib.base.router.RouterMapping;
import com.lib.base.router.RouterUtils;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * @Description 拍卖
 */
public class AuctionFragment extends BaseFragment implements BaseQuickAdapter.OnItemChildClickListener {

    public SmartRefreshLayout refreshLayout = null;
    public RecyclerView recyclerView = null;
    public AuctionRecyclerAdapter adapter = null;
    public String shopId = null;
    /**
     * The adapter holds this exact list, so loads must change it in place; assigning a new list
     * would leave the adapter showing the old one.
     */
    public List<AuctionBean> auctionList = null;

    /**
     * onCreate reads the id back under the same "shopId" key.
     */
    public static AuctionFragment newInstance(String shopId){
        Bundle bundle = new Bundle();
        bundle.putString("shopId", shopId);
        AuctionFragment fragment = new AuctionFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    /**
     * The list is empty at this point, so refresh false still requests from offset 0, just as a
     * refresh would.
     */
    @Override
    public void onFirstResume() {
        super.onFirstResume();
        loadData(false);
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_anchor_auction;
    }

    /**
     * The empty body means the base class behaviour for this hook does not run on this page.
     */
    @Override
    public void updateStatusBar() {
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // This needs recyclerView, which bindViews assigned in onViewCreated.
        initRecyclerView();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if(getArguments() != null){
            this.shopId = getArguments().getString("shopId");
        }
    }

    @Override
    public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
        // A position at or beyond the list size is ignored, so with 3 items a click reported at
        // position 3 does nothing.
        if (auctionList != null && auctionList.size() > position){
            Map<String, String> params = new HashMap<>();
            params.put("type",auctionList.get(position).getType());
            // The map holds only strings, so the goods id is converted before it is added.
            params.put("gid",String.valueOf(auctionList.get(position).getGoods_id()));
            String url = RouterMapping.getInstance().appendParams(RouterConfig.Html.shopGoodsUrl, params);
            RouterUtils.builder().open(getActivity(), url);
        }
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        bindViews(view);
        bindListeners();
    }

    @Override
    public void onRetry() {
        super.onRetry();
        // Hides the status view before reloading. The error view appears only while the list is
        // empty, so the offset sent is 0.
        showContent();
        loadData(false);
    }

    /**
     * The list is created only if missing, so items already loaded survive a second call. The
     * adapter is rebuilt each time over that same list.
     */
    public final void initRecyclerView(){
        if (auctionList == null)
            auctionList = new ArrayList<>();

        // The divider is added only when none is present, so repeated calls do not stack dividers.
        if (recyclerView.getItemDecorationCount() <= 0) {
            DividerItemDecoration divider = new DividerItemDecoration(context, DividerItemDecoration.VERTICAL);
            divider.setDrawable(getResources().getDrawable(R.drawable.live_divider_fff2f2f2));
            recyclerView.addItemDecoration(divider);
        }
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        adapter = new AuctionRecyclerAdapter(getActivity(), auctionList);
        adapter.setOnItemChildClickListener(this);
        recyclerView.setAdapter(adapter);
    }

    public final void bindViews(View view){
        refreshLayout = view.findViewById(R.id.auction_refresh_layout);
        recyclerView = view.findViewById(R.id.auction_rv);
    }

    /**
     * Pull-down reloads from offset 0 and replaces the list, while load-more appends from the
     * current list size.
     */
    public final void bindListeners(){
        // 下拉
        refreshLayout.setOnRefreshListener(refreshLayout -> loadData(true));
        // 加载
        refreshLayout.setOnLoadMoreListener(refreshLayout -> loadData(false));
    }

    /**
     * Stops whichever indicator matches the kind of request. It passes true in every case,
     * including from the error callbacks.
     */
    public final void finishRefreshOrLoadMore(boolean refresh){
        if (refreshLayout != null){
            if (refresh)
                refreshLayout.finishRefresh(true);
            else
                refreshLayout.finishLoadMore(true);
        }
    }

    /**
     * 显示空状态
     */
    public final void showEmptyState(){
        // If a load-more fails, the items already shown stay visible and no status view covers
        // them.
        if (auctionList == null || auctionList.size() <= 0){
            showStatusView(getResources().getString(R.string.live_no_auction), R.drawable.live_auction_empty_icon);
        }
    }

    /**
     * 显示错误的状态
     */
    public final void showErrorState(){
        if (auctionList == null || auctionList.size() <= 0){
            showStatusView(getResources().getString(R.string.live_load_error), R.drawable.live_auction_empty_icon);
        }
    }

    /**
     * The offset is the number of items already held, so with 40 loaded a load-more sends offset
     * 40; a refresh always sends 0.
     */
    public final void loadData(final boolean refresh){
        if (auctionList == null)
            auctionList = new ArrayList<>();
        int offset = refresh ? 0 : auctionList.size();
        HttpManager.getInstance().createRetrofit().create(AnchorServices.class)
                .searchAuctions(this.shopId, 2, 21, offset, 20)
                .observe(this, new ResponseObserver<AuctionModel>() {
                    @Override
                    public void onSuccess(String msg, AuctionModel bean) {
                        // The indicator is stopped before the list changes, on every outcome.
                        finishRefreshOrLoadMore(refresh);
                        // A refresh replaces the list, so one that returns no items empties it.
                        if (refresh){
                            auctionList.clear();
                        }
                        // A null or empty result adds nothing, so a load-more that finds no more
                        // items leaves the list unchanged.
                        if (bean != null && bean.getGoodsInfo() != null && bean.getGoodsInfo().size() > 0){
                            auctionList.addAll(bean.getGoodsInfo());
                        }
                        // A full notify is used because a refresh may have cleared the list, which
                        // changes every row, not just appended ones.
                        adapter.notifyDataSetChanged();
                        // After a refresh that returned nothing, this shows the no-auction view.
                        showEmptyState();
                    }

                    @Override
                    public void onError(String msg) {
                        // The list is left untouched on error; the error view appears only if it
                        // is empty.
                        finishRefreshOrLoadMore(refresh);
                        showErrorState();
                    }

                    @Override
                    public void onFailure(int errorCode, String msg) {
                        // Handled exactly like onError, so both failure paths end the same way.
                        finishRefreshOrLoadMore(refresh);
                        showErrorState();
                    }
                });
    }
}
