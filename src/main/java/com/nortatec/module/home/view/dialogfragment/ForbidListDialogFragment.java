/*
 * Lists the users muted in a chat room and lets the host lift each mute. newInstance stores the
 * live id and chat room id as arguments, and onCreate reads them back. onActivityCreated first
 * builds the adapter and then requests the mute list, so the list and adapter exist before any
 * response arrives. Loaded items get a display tip and are appended to forbidList. Tapping an
 * item's cancel text sends a request, and on success removes the matching user from forbidList.
 * The empty layout starts hidden and is shown when a load or a removal leaves the list empty.
 */
package com.nortatec.module.home.view.dialogfragment;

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
import com.nortatec.module.home.R;
import com.nortatec.module.home.http.HomeServices;
import com.lib.base.utils.ToastUtils;
import com.xuexiang.xui.utils.DensityUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 禁言列表弹窗
 */
public class ForbidListDialogFragment extends BaseDialogFragment implements BaseQuickAdapter.OnItemChildClickListener {

    public static final String TAG = ForbidListDialogFragment.class.getSimpleName();

    public ImageView closeIv = null;
    public RecyclerView listRv = null;
    public LinearLayout emptyLayout = null;
    public ForbidListAdapter adapter = null;

    /**
     * Created in setupList if it is still null. addItems appends to it and cancelForbid removes
     * from it, and each change is followed by a full adapter refresh.
     */
    public List<ForbidListBean> forbidList = null;
    public String chatRoomId = null;
    public String liveId = null;

    public static ForbidListDialogFragment newInstance(String liveId, String chatRoomId) {
        ForbidListDialogFragment fragment = new ForbidListDialogFragment();
        Bundle bundle = new Bundle();
        bundle.putString("liveId", liveId);
        bundle.putString("chatRoomId", chatRoomId);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void initView(View view) {
        super.initView(view);
        closeIv = view.findViewById(R.id.close_iv);
        listRv = view.findViewById(R.id.forbid_list_rv);
        emptyLayout = view.findViewById(R.id.empty_layout);
        // Starts hidden. Only showEmptyLayout makes it visible.
        emptyLayout.setVisibility(View.GONE);
    }

    @Override
    public int getLayoutId() {
        return R.layout.layout_forbid_list_dialog_fragment;
    }

    @Override
    public int getDialogHeight() {
        // Makes the dialog square when the base width is positive, so a width of 900 px gives a
        // height of 900 px. Otherwise the height comes from DensityUtils.a with 300.
        if (getDialogWidth() > 0) {
            return getDialogWidth();
        }
        return DensityUtils.a(getActivity(), 300);
    }

    @Override
    public void initData() {
        super.initData();
        closeIv.setOnClickListener(view -> dismiss());
    }

    /**
     * 初始化禁言列表
     */
    public final void setupList() {
        // Keeps an existing list, so calling setupList again does not drop items that were already
        // loaded.
        if (forbidList == null) {
            forbidList = new ArrayList<>();
        }
        // Adds the divider only once, so repeated calls do not stack dividers on the same
        // RecyclerView.
        if (listRv.getItemDecorationCount() <= 0) {
            DividerItemDecoration dividerItemDecoration = new DividerItemDecoration(getContext(), DividerItemDecoration.VERTICAL);
            dividerItemDecoration.setDrawable(getResources().getDrawable(R.drawable.live_divider_fff2f2f2));
            listRv.addItemDecoration(dividerItemDecoration);
        }
        listRv.setLayoutManager(new LinearLayoutManager(getActivity()));
        // A new adapter is built on each call and wired to this fragment for child clicks, so taps
        // on the cancel text reach onItemChildClick.
        adapter = new ForbidListAdapter(getActivity(), forbidList);
        adapter.setOnItemChildClickListener(this);
        listRv.setAdapter(adapter);
    }

    /**
     * 获取禁言的用户列表
     */
    public final void loadForbidList() {
        HttpManager.getInstance().createRetrofit().create(HomeServices.class)
                .getTemporaryMuteList(chatRoomId, 2, 0, 100)
                .observe(this, new ResponseObserver<ForbidListModel>() {
                    @Override
                    public void onSuccess(String success, ForbidListModel data) {
                        // Items are appended only when the response carries a non-empty result.
                        // The response's now value is passed along so remaining times are measured
                        // from it.
                        if (data != null && data.getResult() != null && data.getResult().size() > 0) {
                            addItems(data.getNow(), data.getResult());
                        } else if (forbidList == null || forbidList.size() <= 0) {
                            showEmptyLayout();
                        }
                    }

                    @Override
                    public void onError(String serverCode) {
                        // Errors and failures give no message. They only show the empty layout,
                        // and only when the list has no items.
                        if (forbidList == null || forbidList.size() <= 0) {
                            showEmptyLayout();
                        }
                    }

                    @Override
                    public void onFailure(int serverCode, String msg) {
                        if (forbidList == null || forbidList.size() <= 0) {
                            showEmptyLayout();
                        }
                    }
                });
    }

    public final void showEmptyLayout() {
        if (emptyLayout != null) {
            emptyLayout.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        setupList();
        loadForbidList();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            liveId = getArguments().getString("liveId");
            chatRoomId = getArguments().getString("chatRoomId");
        }

    }

    public final void addItems(long now, List<ForbidListBean> result) {
        // A missing or non-positive now falls back to the device clock, so now = 0 becomes
        // System.currentTimeMillis().
        if (now <= 0) {
            now = System.currentTimeMillis();
        }
        // Expects result to be non-null and forbidList to have been created by setupList. Each
        // bean gets its tip before it is appended.
        for (int i = 0; i < result.size(); i++) {
            ForbidListBean forbidListBean = result.get(i);
            if (forbidListBean.isForever()) {
                // 永久禁言
                forbidListBean.setTimeTips(getResources().getString(R.string.live_was_forbid_for_ever));
            } else {
                // For a timed mute, ForbidUtils builds the tip from now, the mute's end time and
                // its duration.
                forbidListBean.setTimeTips(ForbidUtils.getForbidTips(getActivity(),
                        now,
                        forbidListBean.getEnd_time(),
                        forbidListBean.getMute_duration()));
            }

            forbidList.add(forbidListBean);
        }
        // A single full refresh runs after the loop rather than one per item.
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
        // Ignores positions past the end of forbidList. Only a tap on the cancel text's id sends a
        // request.
        if (forbidList != null && forbidList.size() > position) {
            if (R.id.cancel_forbid_tv == view.getId()) {
                cancelForbid(forbidList.get(position));
            }
        }
    }

    /**
     * 撤销禁言请求
     */
    public final void cancelForbid(ForbidListBean forbidListBean) {
        if (forbidListBean == null) {
            return;
        }
        // Sends 0 as the duration for a permanent mute, and otherwise the bean's own mute
        // duration. The target uid is sent as a string, together with the nickname.
        HttpManager.getInstance().createRetrofit().create(HomeServices.class)
                .setTemporaryMute(chatRoomId,
                        forbidListBean.isForever() ? 0 : forbidListBean.getMute_duration(),
                        2, 2,
                        forbidListBean.getTarget_uid() + "",
                        forbidListBean.getTarget_nickname(),
                        liveId)
                .observe(this, new ResponseObserver<String>() {
                    @Override
                    public void onSuccess(String success, String data) {
                        ToastUtils.showToastRes(R.string.live_cancel_forbid_success);
                        // The success toast is shown first. The list changes only when data is
                        // non-empty JSON.
                        if (!TextUtils.isEmpty(data)) {
                            try {
                                JSONObject jsonObject = new JSONObject(data);
                                // If target_uid is missing it reads as 0, so only an item whose
                                // uid is 0 would be removed.
                                int targetUid = jsonObject.optInt("target_uid", 0);
                                for (int i = 0; i < forbidList.size(); i++) {
                                    if (targetUid == forbidList.get(i).getTarget_uid()) {
                                        // Removes the first match and stops, since the indexes
                                        // shift after a removal.
                                        forbidList.remove(i);
                                        break;
                                    }
                                }
                                adapter.notifyDataSetChanged();
                                if (forbidList == null || forbidList.size() <= 0) {
                                    showEmptyLayout();
                                }
                            } catch (JSONException e) {
                                // Malformed JSON leaves the list unchanged, even though the
                                // success toast has already been shown.
                                e.printStackTrace();
                            }
                        }
                    }

                    @Override
                    public void onError(String serverCode) {
                        showToast(serverCode);
                    }

                    @Override
                    public void onFailure(int serverCode, String msg) {
                        showToast(msg);
                    }
                });
    }

    /**
     * Uses the generic cancel-failed string when the server gives no text, so an empty msg shows
     * live_cancel_forbid_failed.
     */
    public final void showToast(String msg) {
        if (!TextUtils.isEmpty(msg)) {
            ToastUtils.showToast(msg);
        } else {
            ToastUtils.showToastRes(R.string.live_cancel_forbid_failed);
        }
    }
}
