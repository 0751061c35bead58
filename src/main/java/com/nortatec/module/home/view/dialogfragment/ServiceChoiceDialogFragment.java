/*
 * Shows a dialog of actions on a chat message's sender: close, mute, or contact the user.
 * newInstance stores the live id, chat room id and message body as arguments. onCreate reads them
 * back and takes the username from the body. initView finds the views, initData registers this
 * dialog as their click listener, and onActivityCreated puts the username in the title. doClick
 * dispatches on the view id. Mute reopens the same three values in ForbidSpeakDialogFragment, and
 * contact opens a chat through MessageService.
 */
package com.nortatec.module.home.view.dialogfragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.nortatec.lib.live.base.BaseDialogFragment;
import com.nortatec.lib.live.bean.CustomMessageBody;
import com.nortatec.module.home.R;
import com.lib.base.listener.DebounceOnClickListener;
import com.lib.base.service.MessageService;
import com.xiaojinzi.component.impl.service.ServiceManager;

public class ServiceChoiceDialogFragment extends BaseDialogFragment implements DebounceOnClickListener {
    public static final String TAG = ServiceChoiceDialogFragment.class.getSimpleName();

    /**
     * Filled in onCreate from the arguments; the view fields below are filled in initView.
     */
    public CustomMessageBody messageBody = null;
    public String liveId = null;
    public String chatRoomId = null;
    public String userName = null;
    public ImageView closeImageView = null;
    public TextView titleTextView = null;
    public RelativeLayout forbidLayout = null;
    public RelativeLayout contactUserLayout = null;

    /**
     * 实例化
     *
     * @param messages
     * @return
     */
    public static ServiceChoiceDialogFragment newInstance(String liveId, String chatRoomId, CustomMessageBody messages) {
        ServiceChoiceDialogFragment fragment = new ServiceChoiceDialogFragment();
        Bundle bundle = new Bundle();
        bundle.putString("liveId", liveId);
        bundle.putString("chatRoomId", chatRoomId);
        bundle.putSerializable("msgBody", messages);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public int getLayoutId() {
        return R.layout.layout_service_choice_dialog_fragment;
    }

    @Override
    public void initView(View view) {
        super.initView(view);

        this.closeImageView = view.findViewById(R.id.close_iv);
        this.titleTextView = view.findViewById(R.id.title_tv);
        this.forbidLayout = view.findViewById(R.id.forbid_layout);
        this.contactUserLayout = view.findViewById(R.id.contact_user_layout);
    }

    @Override
    public void initData() {
        super.initData();
        // Relies on initView having set these fields first. Otherwise these calls throw.
        this.closeImageView.setOnClickListener(this);
        this.forbidLayout.setOnClickListener(this);
        this.contactUserLayout.setOnClickListener(this);
    }

    /**
     * 联系用户
     */
    public final void contactUser() {
        // Needs the sender's user code. Without it the tap does nothing and the dialog stays open.
        if (messageBody != null && !TextUtils.isEmpty(messageBody.getUserCode())) {
            MessageService messageService = ServiceManager.get(MessageService.class);
            // With no MessageService available, the method returns and the dialog is not
            // dismissed.
            if (messageService == null) {
                return;
            }
            messageService.openChatWithTag(getActivity(), messageBody.getUserCode(), null);
            dismiss();
        }
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // With no username, the title keeps the text from the layout.
        if (!TextUtils.isEmpty(userName)) {
            titleTextView.setText(userName);
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            liveId = getArguments().getString("liveId");
            chatRoomId = getArguments().getString("chatRoomId");
            messageBody = (CustomMessageBody) getArguments().getSerializable("msgBody");
            if (messageBody != null) {
                userName = messageBody.getUsername();
            }
        }
    }

    @Override
    public void doClick(View v) {
        int id = v.getId();

        if (R.id.close_iv == id) {      // 关闭
            dismiss();
        } else if (R.id.forbid_layout == id) {      // 禁言
            // Dismisses first, then shows the mute dialog on the activity's fragment manager, so
            // it is not tied to this dialog's lifecycle.
            dismiss();
            if (getActivity() != null) {
                ForbidSpeakDialogFragment fragment = ForbidSpeakDialogFragment.newInstance(liveId, chatRoomId, messageBody);
                fragment.show(getActivity().getSupportFragmentManager(), ForbidSpeakDialogFragment.TAG);
            }
        } else if (R.id.contact_user_layout == id) {    // 联系用户
            this.contactUser();
        }
    }
}
