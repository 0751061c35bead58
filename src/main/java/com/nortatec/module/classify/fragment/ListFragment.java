/*
 * Displays search results in a two-column grid, fetched from ClassifyService in pages of 20 and
 * passed to a ClassifyListAdapter. onViewCreated reads the arguments built by newInstance. The
 * first load runs on first resume, and pull-to-refresh and load-more use the same request path.
 * The shared page counter sets the request offset and decides whether results replace or extend
 * the list. It also picks which refresh animation to stop, and it is stepped back when a later
 * page fails. Item clicks open live, shop or goods targets and send a statistics event tagged with
 * the first-level tab name.
 */
package com.nortatec.module.classify.fragment;

import android.os.Bundle;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.nortatec.lib.network.HttpManager;
import com.nortatec.lib.network.observer.ResponseObserver;
import com.nortatec.module.classify.R;
import com.nortatec.module.classify.adapter.ClassifyListAdapter;
import com.nortatec.module.classify.bean.GoodsInfoBean;
import com.nortatec.module.classify.bean.LiveInfoBean;
import com.nortatec.module.classify.bean.ShopInfoBean;
import com.nortatec.module.classify.http.ClassifyService;
import com.nortatec.module.classify.http.model.SearchRequestModel;
import com.nortatec.module.classify.http.model.SearchResponseModel;
import com.nortatec.module.classify.manager.ClassifyStatisticsManager;
import com.lib.base.base.BaseFragment;
import com.lib.base.log.LogUtils;
import com.lib.base.router.RouterConfig;
import com.lib.base.router.RouterMapping;
import com.lib.base.router.RouterUtils;
import com.lib.base.service.HomeService;
import com.lib.base.utils.JSONUtils;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.xiaojinzi.component.impl.service.ServiceManager;
import com.xuexiang.xui.adapter.recyclerview.RecyclerViewHolder;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class ListFragment extends BaseFragment implements RecyclerViewHolder.OnItemClickListener<Object> {

    public RecyclerView recyclerView;
    public SmartRefreshLayout refreshLayout;
    /**
     * Search request restored from the arguments; limit, offset and sort type are written into
     * this same object before each request, so changes carry over to later loads.
     */
    public SearchRequestModel requestModel;
    public String firstTabName = "";
    public boolean isSearch;
    /**
     * Position given by the creator; the adapter is built with index + 1.
     */
    public int index;

    public ClassifyListAdapter adapter;
    /**
     * One-based page number: reload sets it to 1, loadNextPage raises it, and the failure
     * callbacks lower it again for pages after the first.
     */
    public int page;

    @Override
    public int getLayoutId() {
        return R.layout.fragment_list_layout;
    }

    @Override
    public void onFirstResume() {
        super.onFirstResume();
        // Only this first load shows the loading indicator; pull-to-refresh reloads without it.
        reload(true);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        recyclerView = view.findViewById(R.id.rv_list);
        refreshLayout = view.findViewById(R.id.srl_list);
        // Arguments must be read before initRecyclerView, because the adapter is built from index.
        readArguments();
        initRecyclerView();
    }

    public final void readArguments() {
        // With no arguments, requestModel stays null, buildRequestParams returns an empty map and
        // every request is sent without parameters.
        if (getArguments() == null) return;
        requestModel = getArguments().getParcelable("params");
        firstTabName = getArguments().getString("firstTabName");
        isSearch = getArguments().getBoolean("isSearch", false);
        index = getArguments().getInt("index");
    }

    public final void initRecyclerView() {
        adapter = new ClassifyListAdapter<>(getHostActivity(), index + 1);
        adapter.setOnItemClickListener(this);
        GridLayoutManager gridLayoutManager = new GridLayoutManager(context, 2);
        recyclerView.setLayoutManager(gridLayoutManager);
        recyclerView.setAdapter(adapter);

        // Scroll state changes go to the optional listener so a host can react to list scrolling;
        // with no listener set they are dropped.
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                if (listener != null) {
                    listener.onScrollStateChanged2(newState);
                }
            }
        });

        // Pull-to-refresh restarts at page 1 without the dialog; load-more asks for the following
        // page.
        refreshLayout.setOnRefreshListener(layout -> reload(false));
        refreshLayout.setOnLoadMoreListener(layout -> loadNextPage());
    }

    public final void reload(boolean showLoading) {
        // Setting page 1 before building the parameters gives offset 0 and makes showResult
        // replace the list instead of appending to it.
        page = 1;
        requestData(showLoading, buildRequestParams());
    }

    public final void loadNextPage() {
        // The page is advanced before the request is sent; the failure callbacks undo this, so a
        // retried load-more asks for the same page again.
        page += 1;
        requestData(false, buildRequestParams());
    }

    public final Map<String, Object> buildRequestParams() {
        if (requestModel == null) return new HashMap<>();
        requestModel.setLimit(20);
        // Offset comes from the page, for example page 3 gives (3 - 1) * 20 = 40, so items 40 to
        // 59 are requested.
        requestModel.setOffset((page - 1) * 20);
        // The model goes through JSON to become a plain map for the service call; its search_type
        // entry later decides which result list is shown.
        return JSONUtils.parseMap(JSONUtils.toJson(requestModel));
    }


    /**
     * 请求数据
     */
    public final void requestData(final boolean showDialog, Map<String, Object> params) {
        if (params == null){
            return;
        }
        if (showDialog) {
            showLoading();
        }

        LogUtils.logError("参数：" + JSONUtils.toJson(params));
        // search_type is used only when the map holds it as an Integer; a missing key or any other
        // value type gives 0, which matches no branch in showResult, so page 1 then shows the
        // empty view.
        final int searchType = params.get("search_type") instanceof Integer ? (int) params.get("search_type") : 0;

        HttpManager.getInstance()
                .createRetrofit()
                .create(ClassifyService.class)
                .search(params)
                .observe(this, new ResponseObserver<SearchResponseModel>(){

                    @Override
                    public void onSuccess(String msg, SearchResponseModel model) {
                        super.onSuccess(msg, model);
                        if (showDialog) {
                            dismissProgressDialog();
                        }
                        stopLoading();
                        showResult(model, searchType);
                    }

                    @Override
                    public void onFailure(int code, String msg) {
                        super.onFailure(code, msg);
                        if (showDialog) {
                            dismissProgressDialog();
                        }
                        stopLoading();
                        // A failed first page shows the adapter's error view; a failed later page
                        // keeps the shown items and steps page back, so failing page 3 leaves page
                        // at 2 and the next load-more asks for page 3 again.
                        if (page == 1 && adapter != null) {
                            adapter.showErrorView();
                        }
                        if (page > 1) {
                            page -= 1;
                        }
                    }

                    @Override
                    public void onError(String msg) {
                        // Handled the same way as onFailure, with the message also logged.
                        super.onError(msg);
                        LogUtils.logError(msg);
                        if (showDialog) {
                            dismissProgressDialog();
                        }
                        stopLoading();
                        if (page == 1 && adapter != null) {
                            adapter.showErrorView();
                        }
                        if (page > 1) {
                            page -= 1;
                        }
                    }
                });
    }

    /**
     * The list to show is chosen by search type: 1, 2, 101 and 102 use the goods info, 4 and 104
     * the live info, 11 and 111 the shop info. A non-empty list replaces the adapter contents on
     * page 1 and is appended on later pages.
     */
    public final void showResult(SearchResponseModel model, int type) {
        if (model == null) return;
        if (adapter == null) return;

        if (type == 2 || type == 1
                || type == 102
                || type == 101) {

            if (!model.getGoodsInfo().isEmpty()) {
                if (page == 1) {
                    adapter.refresh(model.getGoodsInfo());
                } else {
                    adapter.setShowEmpty(false);
                    adapter.loadMore(model.getGoodsInfo());
                }
                return;
            } else {
                // Appending an empty list adds no items; on page 1 the code falls through to the
                // empty view below.
                adapter.loadMore(new ArrayList<>());
            }
        } else if (type == 104 || type == 4) {

            if (!model.getLiveInfo().isEmpty()) {
                if (page == 1) {
                    adapter.refresh(model.getLiveInfo());
                } else {
                    adapter.setShowEmpty(false);
                    adapter.loadMore(model.getLiveInfo());
                }
                return;
            } else {
                adapter.loadMore(new ArrayList<>());
            }

        } else if (type == 11 || type == 111) {
            if (!model.getShopInfo().isEmpty()) {
                if (page == 1) {
                    adapter.refresh(model.getShopInfo());
                } else {
                    adapter.setShowEmpty(false);
                    adapter.loadMore(model.getShopInfo());
                }
                return;
            } else {
                adapter.loadMore(new ArrayList<>());
            }
        }

        // Reached when the type matched no branch or the chosen list was empty; later pages keep
        // what they already show.
        if (page == 1) {
            adapter.showEmptyView();
        }
    }

    public final void stopLoading() {
        // The page tells which gesture started the request: page 1 comes from reload or refresh
        // and later pages from load-more, so the matching SmartRefreshLayout animation is
        // finished.
        if (page == 1) {
            refreshLayout.finishRefresh();
        } else {
            refreshLayout.finishLoadMore();
        }
    }

    /**
     * Passes an empty tab name, so statistics from this fragment carry a "tab" entry with an empty
     * value, not an empty string.
     */
    public static ListFragment newInstance(SearchRequestModel params, boolean isSearch, int index) {
        return newInstance(params, "", isSearch, index);
    }

    /**
     * Everything goes into the argument bundle so readArguments can restore it; the request model
     * must be Parcelable.
     */
    public static ListFragment newInstance(SearchRequestModel params, String tabName, boolean isSearch, int index) {
        Bundle bundle = new Bundle();
        bundle.putParcelable("params", params);
        bundle.putString("firstTabName", tabName);
        bundle.putBoolean("isSearch", isSearch);
        bundle.putInt("index", index);
        ListFragment listFragment = new ListFragment();
        listFragment.setArguments(bundle);
        return listFragment;
    }

    /**
     * 设置排序类型
     */
    public void setSortType(int type) {
        // Without a request model nothing is reloaded. The sort type is stored on the shared
        // model, so it also applies to later refreshes and load-more pages, and reload(true)
        // starts again from page 1 with the loading indicator.
        if (null == requestModel) return;
        requestModel.setSort_type(type);
        reload(true);
    }

    public OnClassifyListFragmentListener listener;

    public void setListener(OnClassifyListFragmentListener listener) {
        this.listener = listener;
    }

    public interface OnClassifyListFragmentListener {
        void onScrollStateChanged2(int newState);
    }

    @Override
    public void onItemClick(View view, Object o, int position) {
        // Handles the click by the item's runtime type; items of any other type do nothing.
        if (o instanceof LiveInfoBean) {

            // A live item switches the host's tab through HomeService from ServiceManager; the
            // click is reported even when that service is not available.
            HomeService service = ServiceManager.get(HomeService.class);
            if (service != null) {
                LiveInfoBean info = (LiveInfoBean) o;
                service.switchTab(info.getLive_id(), info.isIs_jade());
            }

            reportLiveClick((LiveInfoBean) o, position);
        } else if (o instanceof ShopInfoBean) {
            // A shop item opens the shop detail route with shopId and source added through
            // appendParams.
            Map params = new HashMap<>();
            ShopInfoBean info = (ShopInfoBean) o;
            params.put("shopId", info.getShop_id());
            params.put("source", info.getSource());
            RouterUtils.builder()
                    .navigate(view.getContext(),
                            RouterMapping.getInstance().appendParams(RouterConfig.Html.shopDetailUrl, params));

            reportShopClick(info);
        } else if (o instanceof GoodsInfoBean) {
            // A goods item navigates from the host activity, not from the clicked view's context,
            // with its type and goods id as parameters.
            GoodsInfoBean info = (GoodsInfoBean) o;
            Map params = new HashMap<>();
            params.put("type", info.getType());
            params.put("gid", info.getGoods_id());
            RouterUtils.builder()
                    .navigate(getHostActivity(),
                            RouterMapping.getInstance().appendParams(RouterConfig.Html.shopGoodsUrl, params));

            reportGoodsClick(info, position);
        }
    }

    public final void reportShopClick(ShopInfoBean info) {
        Map<String, Object> params = new HashMap<>();
        params.put("shop_id", info.getShop_id());
        // Shop clicks are always reported under keywordSearchPage; goods and live clicks choose
        // the page from isSearch.
        ClassifyStatisticsManager.report("keywordSearchPage"
                , buildTabParams()
                , "clickShop"
                , JSONUtils.toJson(params));
    }

    public final void reportGoodsClick(GoodsInfoBean info, int position) {
        int current = 0;
        // The item type is turned into a report type: 1 or 101 give 2, 2 or 102 give 1, and any
        // other value gives 0.
        if (info.getType() == 1 || info.getType() == 101) {
            current = 2;
        } else if (info.getType() == 2 || info.getType() == 102) {
            current = 1;
        }

        Map<String, Object> params = new HashMap<>();
        params.put("product_name", info.getName());
        params.put("index", position);
        params.put("product_id", info.getId());
        params.put("type", current);
        ClassifyStatisticsManager.report(isSearch ? "keywordSearchPage" : "categorySearchPage"
                , buildTabParams()
                , "clickProduct"
                , JSONUtils.toJson(params));
    }

    public final void reportLiveClick(LiveInfoBean info, int position) {
        int current = 0;
        // The live status is turned into a report type: "playback" gives 3, "waitting" gives 2,
        // "going" gives 1, and any other status gives 0.
        switch (info.getStatus()) {
            case "playback":
                current = 3;
                break;
            case "waitting":
                current = 2;
                break;
            case "going":
                current = 1;
                break;
        }
        Map<String, Object> params = new HashMap<>();
        params.put("live_name", info.getRoom_name());
        params.put("index", position);
        params.put("live_id", info.getLive_id());
        params.put("shop_id", 0);
        params.put("type", current);
        ClassifyStatisticsManager.report(isSearch ? "keywordSearchPage" : "categorySearchPage"
                , buildTabParams()
                , "clickLive"
                , JSONUtils.toJson(params));
    }

    // 构建一级tab的参数
    public final String buildTabParams() {
        // Builds {"tab": firstTabName}, for example {"tab":"A"}; when firstTabName is null the map
        // stays empty and an empty string is serialized instead.
        Map<String, String> updateMap = new HashMap<>();
        if (firstTabName != null) {
            updateMap.put("tab", firstTabName);
        }
        return JSONUtils.toJson(updateMap.isEmpty() ? "" : updateMap);
    }

}
