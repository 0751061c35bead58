/*
 * Asks the anchor how long to mute one chat user and then sends that mute request. onCreate reads
 * the room id and the user's id and name from the message body passed to newInstance.
 * onActivityCreated fills in the tip text and builds a two-column grid of duration options from
 * two resource arrays. Taps on the grid move selectedIndex, which sendForbidRequest reads when the
 * confirm button is pressed. On success the dialog closes; on error it stays open and shows a
 * toast.
 */
package com.nortatec.module.anchor.view.dialogfragment;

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
import com.nortatec.module.anchor.R;
import com.nortatec.module.anchor.http.AnchorServices;
import com.lib.base.utils.ToastUtils;
import com.xuexiang.xui.utils.DensityUtils;

import java.util.ArrayList;
import java.util.List;

public class ForbidSpeakDialogFragment extends BaseDialogFragment {

    public static final String TAG = ForbidSpeakDialogFragment.class.getSimpleName();

    public TextView tipsTv = null;
    public TextView sureTv = null;
    public RecyclerView speakRv = null;

    /**
     * Index into speakList of the chosen duration; it starts at 0, so the first option is sent if
     * the user never taps another one.
     */
    public int selectedIndex = 0;
    public List<ForbidSpeakBean> speakList = null;
    public ForbidSpeakAdapter adapter = null;
    public String chatRoomId = null;
    /**
     * The user to be muted; both fields stay null when the arguments carry no message body.
     */
    public String userId, username;

    public static ForbidSpeakDialogFragment newInstance(String video_id, String chatRoomId, CustomMessageBody msgBody) {

        ForbidSpeakDialogFragment forbidSpeakDialogFragment = new ForbidSpeakDialogFragment();

        Bundle bundle = new Bundle();
        bundle.putString("chatRoomId", chatRoomId);
        bundle.putString("liveId", video_id);
        bundle.putSerializable("msgBody", msgBody);

        forbidSpeakDialogFragment.setArguments(bundle);

        return forbidSpeakDialogFragment;
    }

    @Override
    public int getLayoutId() {
        return R.layout.layout_anchor_forbid_speak_dialog_fragment;
    }

    @Override
    public void initView(View view) {
        super.initView(view);
        tipsTv = view.findViewById(R.id.forbid_speak_tv);
        sureTv = view.findViewById(R.id.forbid_speak_sure_tv);
        speakRv = view.findViewById(R.id.forbid_speak_rv);
    }

    public final void showErrorToast(String errMsg){
        // Shows the server's message if it has text; otherwise it shows the generic mute-failed
        // string.
        if (!TextUtils.isEmpty(errMsg)) {
            ToastUtils.showToast(errMsg);
        } else {
            ToastUtils.showToastRes(R.string.live_forbid_failed);
        }
    }

    @Override
    public void initData() {
        super.initData();

        sureTv.setOnClickListener(view -> {
            sendForbidRequest();
        });
    }

    public final void sendForbidRequest() {

        // Sends nothing and shows no toast when the options are not built yet or the index is past
        // their end.
        if (speakList == null || speakList.size() <= selectedIndex) {
            return;
        }

        HttpManager.getInstance().createRetrofit().create(AnchorServices.class)
                .muteChatRoomUser(
                        chatRoomId,
                        speakList.get(selectedIndex).getTime(),
                        1,
                        1,
                        userId,
                        username
                )
                .observe(this, new ResponseObserver<String>() {
                    @Override
                    public void onSuccess(String successMsg, String data) {
                        ToastUtils.showToastRes(R.string.live_forbid_success);
                        // Only a success closes the dialog; on an error it stays open so the user
                        // can try again.
                        ForbidSpeakDialogFragment.this.dismiss();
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

    public final void setupSpeakList() {
        String[] speakDesArrays = getResources().getStringArray(R.array.live_anchor_forbid_speak_des_arrays);
        int[] speakTimeArrays = getResources().getIntArray(R.array.live_anchor_forbid_speak_time_arrays);

        speakList = new ArrayList<>();

        ForbidSpeakBean item;
        // Pairs the two arrays by index and stops at the shorter one, so four descriptions and
        // three times give three options.
        for (int index = 0; index < speakDesArrays.length && index < speakTimeArrays.length; index++) {

            item = new ForbidSpeakBean();
            item.setDes(speakDesArrays[index]);
            item.setTime(speakTimeArrays[index]);

            speakList.add(item);
        }

        // Skipping this step when a decoration already exists keeps repeated setups from stacking
        // extra spacing.
        if (speakRv.getItemDecorationCount() <= 0) {
            speakRv.addItemDecoration(new SpaceItemDecoration(DensityUtils.a(10)));
        }

        speakRv.setLayoutManager(new GridLayoutManager(getContext(), 2));

        adapter = new ForbidSpeakAdapter(getActivity(), speakList);
        speakRv.setAdapter(adapter);
        // Keeps the stored index and the adapter's highlight in step; if only one changed, the
        // request would use a different option from the one shown.
        adapter.setOnForbidSelectorListener(position -> {
            selectedIndex = position;
            adapter.setSelectedPosition(selectedIndex);
        });

    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // Resetting the index each time the activity is created keeps an old index from pointing
        // past the newly built list.
        selectedIndex = 0;

        // Relies on initView having already bound tipsTv; the name shown here comes from onCreate.
        tipsTv.setText(getResources().getString(R.string.live_forbid_speak_tips, username));

        setupSpeakList();

    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        if (getArguments() != null) {

            this.getArguments().getString("liveId");
            this.chatRoomId = this.getArguments().getString("chatRoomId");

            // The message body is read only for the user's id and name and is not kept.
            CustomMessageBody msgBody = (CustomMessageBody)this.getArguments().getSerializable("msgBody");

            if(msgBody != null){
                userId = msgBody.getUserId();
                username = msgBody.getUsername();
            }

        }

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }


}
