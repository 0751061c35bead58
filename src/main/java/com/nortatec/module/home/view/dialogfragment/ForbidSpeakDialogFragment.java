/*
 * Lets the host mute one chat user for a duration chosen from a two-column grid. newInstance
 * stores the live id, the chat room id and the message body. onCreate takes the target user's id
 * and name from that body. onActivityCreated then puts the name into the tip text and builds the
 * duration list from two resource arrays. Tapping a cell updates selectedPosition and the
 * adapter's highlight. The confirm text sends the mute request with the selected item's time and
 * dismisses on success, while an error only shows a toast and leaves the dialog open for another
 * try.
 */
package com.nortatec.module.home.view.dialogfragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.nortatec.lib.live.adapter.ForbidSpeakAdapter;
import com.nortatec.lib.live.base.BaseDialogFragment;
import com.nortatec.lib.live.bean.CustomMessageBody;
import com.nortatec.lib.live.bean.ForbidSpeakBean;
import com.nortatec.lib.live.widget.SpaceItemDecoration;
import com.nortatec.lib.network.HttpManager;
import com.nortatec.lib.network.observer.ResponseObserver;
import com.nortatec.module.home.R;
import com.nortatec.module.home.http.HomeServices;
import com.lib.base.utils.ToastUtils;
import com.xuexiang.xui.utils.DensityUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 禁言弹窗
 */
public class ForbidSpeakDialogFragment extends BaseDialogFragment {

    public static final String TAG = ForbidSpeakDialogFragment.class.getSimpleName();

    public TextView tipsTv = null;
    public TextView sureTv = null;
    public RecyclerView speakRv = null;

    /**
     * Index into speakList. It is reset to 0 in onActivityCreated, so a submit without any tap
     * uses the first duration.
     */
    public int selectedPosition = 0;
    public List<ForbidSpeakBean> speakList = null;
    public ForbidSpeakAdapter adapter = null;

    public String chatRoomId = null;
    /**
     * userId and username both stay null when the arguments carry no message body.
     */
    public String userId = null;
    public String username = null;
    public String liveId = null;

    public static ForbidSpeakDialogFragment newInstance(String liveId, String chatRoomId, CustomMessageBody msgInfo) {
        ForbidSpeakDialogFragment fragment = new ForbidSpeakDialogFragment();
        Bundle bundle = new Bundle();
        bundle.putString("chatRoomId", chatRoomId);
        bundle.putString("liveId", liveId);
        bundle.putSerializable("msgBody", msgInfo);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void initView(View view) {
        super.initView(view);
        tipsTv = view.findViewById(R.id.forbid_speak_tv);
        sureTv = view.findViewById(R.id.forbid_speak_sure_tv);
        speakRv = view.findViewById(R.id.forbid_speak_rv);
    }

    @Override
    public int getLayoutId() {
        return R.layout.layout_forbid_speak_dialog_fragment;
    }

    @Override
    public void initData() {
        super.initData();
        sureTv.setOnClickListener(view -> {
            submitForbid();
        });
    }

    /**
     * 提交禁言请求
     */
    public final void submitForbid() {
        // Returns without sending a request when the list is not built yet or the index is out of
        // range, for example selectedPosition 5 with 4 items.
        if (speakList == null || speakList.size() <= selectedPosition) {
            return;
        }
        HttpManager.getInstance().createRetrofit().create(HomeServices.class)
                .setTemporaryMute(chatRoomId,
                        speakList.get(selectedPosition).getTime(),
                        2, 1,
                        userId,
                        username,
                        liveId)
                .observe(this, new ResponseObserver<String>() {
                    @Override
                    public void onSuccess(String success, String data) {
                        ToastUtils.showToastRes(R.string.live_forbid_success);
                        // Closes the dialog only after success, so a failed request leaves it open
                        // for a retry.
                        ForbidSpeakDialogFragment.this.dismiss();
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

    public final void showToast(String msg) {
        // Shows the server's text when present, and otherwise the generic live_forbid_failed
        // string.
        if (!TextUtils.isEmpty(msg)) {
            ToastUtils.showToast(msg);
        } else {
            ToastUtils.showToastRes(R.string.live_forbid_failed);
        }
    }

    /**
     * 加载禁言列表数据
     */
    public final void setupList() {
        // The two arrays are paired by index, so description i goes with time i.
        String[] speakDesArr = getResources().getStringArray(R.array.live_forbid_speak_des_arrays);
        int[] speakTimeArr = getResources().getIntArray(R.array.live_forbid_speak_time_arrays);
        speakList = new ArrayList<ForbidSpeakBean>();
        // Stops at the shorter array and drops extra entries in the other, so 5 descriptions and 4
        // times give 4 items.
        for (int i = 0; i < speakDesArr.length && i < speakTimeArr.length; i++) {
            ForbidSpeakBean item = new ForbidSpeakBean();
            item.setDes(speakDesArr[i]);
            item.setTime(speakTimeArr[i]);
            speakList.add(item);
        }
        // Adds the spacing decoration only once, so rebuilding the list does not stack spacing.
        if (speakRv.getItemDecorationCount() <= 0) {
            speakRv.addItemDecoration(new SpaceItemDecoration(DensityUtils.a(10)));
        }
        speakRv.setLayoutManager(new GridLayoutManager(getContext(), 2));
        adapter = new ForbidSpeakAdapter(getActivity(), speakList);
        speakRv.setAdapter(adapter);
        // The fragment keeps the selected index for submitForbid and also passes it to the
        // adapter, so the highlighted cell matches what will be sent.
        adapter.setOnForbidSelectorListener(new ForbidSpeakAdapter.OnForbidSelectorListener() {
            @Override
            public void onSelected(int position) {
                selectedPosition = position;
                adapter.setSelectedPosition(position);
            }
        });
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        selectedPosition = 0;
        // username is set in onCreate, which Android runs before onActivityCreated, so it is
        // already filled here when the message body carried one.
        tipsTv.setText(getResources().getString(R.string.live_forbid_speak_tips, username));
        setupList();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            liveId = getArguments().getString("liveId");
            chatRoomId = getArguments().getString("chatRoomId");
            // The target user is read from the serialized chat message body rather than passed in
            // as separate arguments.
            CustomMessageBody msgInfo = (CustomMessageBody) getArguments().getSerializable("msgBody");
            if (msgInfo != null) {
                userId = msgInfo.getUserId();
                username = msgInfo.getUsername();
            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }
}
