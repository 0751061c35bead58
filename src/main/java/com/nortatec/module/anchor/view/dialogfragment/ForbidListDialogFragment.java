/*
 * Shows the chat room's mute list in a dialog and lets the anchor lift a mute on each row.
 * onCreate takes chatRoomId from the arguments that newInstance builds. onActivityCreated then
 * sets up the list view and fetches the mutes, and addForbidItems labels each one and appends it.
 * forbidList is the single list shared by the adapter and every callback, so rows added or removed
 * appear after notifyDataSetChanged. A tap on a row's cancel button goes through onItemChildClick
 * to cancelForbid, which removes the row only after the server replies with the lifted user's id.
 */
package com.nortatec.module.anchor.view.dialogfragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.nortatec.lib.live.adapter.ForbidListAdapter;
import com.nortatec.lib.live.base.BaseDialogFragment;
import com.nortatec.lib.live.bean.ForbidListBean;
import com.nortatec.lib.live.bean.ForbidListModel;
import com.nortatec.lib.live.util.ForbidUtils;
import com.nortatec.lib.network.HttpManager;
import com.nortatec.lib.network.observer.ResponseObserver;
import com.nortatec.module.anchor.R;
import com.nortatec.module.anchor.http.AnchorServices;
import com.lib.base.utils.ToastUtils;
import com.xuexiang.xui.utils.DensityUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class ForbidListDialogFragment extends BaseDialogFragment implements BaseQuickAdapter.OnItemChildClickListener {

    public static final String TAG = ForbidListDialogFragment.class.getSimpleName();

    public ImageView closeIv = null;
    public RecyclerView forbidListRv = null;
    public LinearLayout emptyLayout = null;

    public ForbidListAdapter adapter = null;
    /**
     * This is the same instance the adapter is built on in setupRecyclerView, so it is edited in
     * place and never replaced after that.
     */
    public List<ForbidListBean> forbidList = null;

    /**
     * Room id sent with every list request and unmute request; it is set only in onCreate and
     * stays null when the fragment has no arguments.
     */
    public String chatRoomId = null;

    public static ForbidListDialogFragment newInstance(String liveChannelId, String chatRoomId) {
        ForbidListDialogFragment fragment = new ForbidListDialogFragment();

        Bundle bundle = new Bundle();
        bundle.putString("liveId", liveChannelId);
        bundle.putString("chatRoomId", chatRoomId);

        fragment.setArguments(bundle);

        return fragment;
    }

    @Override
    public int getDialogHeight() {

        // A positive dialog width is reused as the height, which gives a square dialog; otherwise
        // the height is DensityUtils.a applied to the activity and 300.
        if (getDialogWidth() > 0) {
            return getDialogWidth();
        }

        return DensityUtils.a(getActivity(), 300);
    }

    @Override
    public int getLayoutId() {
        return R.layout.layout_anchor_forbid_list_dialog_fragment;
    }

    @Override
    public void initView(View view) {
        super.initView(view);

        closeIv = view.findViewById(R.id.close_iv);
        forbidListRv = view.findViewById(R.id.forbid_list_rv);
        emptyLayout = view.findViewById(R.id.empty_layout);

        // The empty view stays hidden until a request finds nothing to show; showEmptyLayout is
        // the only code that makes it visible again.
        emptyLayout.setVisibility(View.GONE);
    }

    @Override
    public void initData() {
        super.initData();

        closeIv.setOnClickListener(view -> dismiss());
    }

    public final void showErrorToast(String errMsg){
        // Shows the server's message if it has text; a null or empty message falls back to the
        // generic cancel-failed string.
        if (!TextUtils.isEmpty(errMsg)) {
            ToastUtils.showToast(errMsg);
        } else {
            ToastUtils.showToastRes(R.string.live_cancel_forbid_failed);
        }
    }

    public final void setupRecyclerView() {

        // The backing list is created only on the first setup, so rows added earlier survive a
        // second call.
        if (forbidList == null) {
            forbidList = new ArrayList<>();
        }

        // Adding the divider only when the view has no decoration keeps repeated setups from
        // stacking dividers.
        if (forbidListRv.getItemDecorationCount() <= 0) {
            DividerItemDecoration divider = new DividerItemDecoration(getContext(), DividerItemDecoration.VERTICAL);
            divider.setDrawable(getResources().getDrawable(R.drawable.live_divider_fff2f2f2));//设置分隔线
            forbidListRv.addItemDecoration(divider);
        }

        forbidListRv.setLayoutManager(new LinearLayoutManager(getActivity()));

        // The adapter is given forbidList itself, and later code only changes that list and then
        // calls notifyDataSetChanged.
        adapter = new ForbidListAdapter(getActivity(), forbidList);
        adapter.setOnItemChildClickListener(this);
        forbidListRv.setAdapter(adapter);

    }

    public final void requestForbidList() {

        // Fetches the mute list for chatRoomId in a single request, and nothing here asks for
        // further pages.
        HttpManager.getInstance().createRetrofit().create(AnchorServices.class)
                .getTemporaryMuteList(chatRoomId, 1, 0, 100)
                .observe(this, new ResponseObserver<ForbidListModel>() {
                    @Override
                    public void onSuccess(String successMsg, ForbidListModel data) {

                        // A non-empty result is appended using the server's now time as the
                        // reference; a null or empty result shows the empty view only when no rows
                        // were loaded before.
                        if(data != null && data.getResult() != null && data.getResult().size() > 0){
                            addForbidItems(data.getNow(), data.getResult());
                        } else if (null == forbidList || forbidList.size() <= 0) {
                            showEmptyLayout();
                        }

                    }

                    @Override
                    public void onError(String errMsg) {

                        // Errors and failures show no toast here; they only reveal the empty view
                        // if the list holds nothing.
                        if (null == forbidList || forbidList.size() <= 0) {
                            showEmptyLayout();
                        }

                    }

                    @Override
                    public void onFailure(int errCode, String errMsg) {

                        if (null == forbidList || forbidList.size() <= 0) {
                            showEmptyLayout();
                        }

                    }
                });

    }

    /**
     * Precondition: setupRecyclerView has already run, because forbidList and adapter are used
     * without null checks; onActivityCreated keeps that order.
     */
    public final void addForbidItems(long dataTime, List<ForbidListBean> items) {

        // A missing or non-positive server time falls back to the device clock, so a value of 0
        // becomes System.currentTimeMillis().
        if (dataTime <= 0) {
            dataTime = System.currentTimeMillis();
        }

        ForbidListBean item;
        for (int index = 0; index < items.size(); index++) {

            item = items.get(index);

            // Permanent mutes get a fixed label; timed mutes get a label that ForbidUtils computes
            // from the reference time, the item's end time and its mute duration.
            if (item.isForever()) {
                item.setTimeTips(getResources().getString(R.string.live_was_forbid_for_ever));
            } else {
                item.setTimeTips(ForbidUtils.getForbidTips(getActivity(), dataTime, item.getEnd_time(), item.getMute_duration()));
            }

            forbidList.add(item);
        }

        adapter.notifyDataSetChanged();
    }

    public final void cancelForbid(ForbidListBean bean) {
        if (bean == null) {
            return;
        }

        // The duration argument is 0 for a permanent mute and the item's own duration otherwise;
        // the fourth argument is 2 here, where the mute dialog sends 1.
        HttpManager.getInstance().createRetrofit().create(AnchorServices.class)
                .muteChatRoomUser(
                        chatRoomId,
                        bean.isForever() ? 0 : bean.getMute_duration(),
                        1,
                        2,
                        bean.getTarget_uid() + "",
                        bean.getTarget_nickname()
                )
                .observe(this, new ResponseObserver<String>() {
                    @Override
                    public void onSuccess(String successMsg, String data) {

                        // The success toast appears before the reply is checked, so it shows even
                        // when no row can be matched and the row stays in the list.
                        ToastUtils.showToastRes(R.string.live_cancel_forbid_success);

                        // A row is removed only by the target_uid echoed in the reply, so an empty
                        // reply leaves the list unchanged.
                        if(!TextUtils.isEmpty(data)){
                            try {
                                JSONObject jsonObject = new JSONObject(data);
                                // A reply without target_uid yields 0, which removes a row only if
                                // that row's user id is 0.
                                int targetUid = jsonObject.optInt("target_uid", 0);
                                // The loop stops at the first match, so a second entry for the
                                // same user stays in the list.
                                for(int i = 0; i<forbidList.size(); i++){
                                    if(targetUid == forbidList.get(i).getTarget_uid()){
                                        forbidList.remove(i);
                                        break;
                                    }
                                }

                                adapter.notifyDataSetChanged();

                                if (null == forbidList || forbidList.size() <= 0) {
                                    showEmptyLayout();
                                }

                            } catch (JSONException e) {
                                // If the reply cannot be parsed, the stack trace is printed and
                                // the list is left as it was.
                                e.printStackTrace();
                            }
                        }
                    }

                    @Override
                    public void onError(String errMsg) {
                        showErrorToast(errMsg);
                    }

                    @Override
                    public void onFailure(int errCode, String errMsg) {
                        showErrorToast(errMsg);
                    }
                });

    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // Order matters: the adapter must exist before the request's callback appends rows through
        // addForbidItems.
        setupRecyclerView();
        requestForbidList();

    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        if (getArguments() != null) {

            this.getArguments().getString("liveId");
            chatRoomId = this.getArguments().getString("chatRoomId");

        }

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    public final void showEmptyLayout() {
        if (null != emptyLayout) {
            emptyLayout.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {

        // Guards against a position past the end of the list, for example a click that arrives
        // after the list has shrunk.
        if (null != forbidList && forbidList.size() > position) {

            // Only the cancel button in a row starts an unmute; clicks on other child views are
            // ignored.
            if (R.id.cancel_forbid_tv == view.getId()) {
                cancelForbid(forbidList.get(position));
            }

        }

    }

}
