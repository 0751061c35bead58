/*
 * Builds the bottom input bar of a chat screen: a text field with a send button, a voice-record
 * mode, an emoji panel and a tool panel for photo and camera, and passes finished text, images,
 * videos and voice clips to an OnChatBottomListener. Clicks and touches switch between these modes
 * through toggleVoiceInput, toggleEmojiPanel, toggleToolPanel and toggleKeyboard, and each of
 * these first asks the soft keyboard to hide. The keyboardShown flag they all read changes only
 * through setKeyboardParams, so the host has to report keyboard visibility for the toggles to act
 * correctly. Photo and camera requests pass runtime permission checks and go to the host with
 * request codes 4113 and 4114, and the host has to feed the activity result back into
 * handleActivityResult. That method builds media models, compressing plain images, and dispatches
 * them once every picked item has finished.
 */
package com.nortatec.module.message.widget;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.nortatec.imagepicker.models.album.entity.Photo;
import com.nortatec.module.message.R;
import com.nortatec.module.message.anim.XHAnim;
import com.nortatec.module.message.emoji.EmoticonUtils;
import com.nortatec.module.message.model.MessageMediaTempModel;
import com.nortatec.module.message.widget.audiorecord.AudioRecordButton;
import com.nortatec.module.message.widget.audiorecord.MyRecordingDialog;
import com.lib.base.callback.CompressCallback;
import com.lib.base.listener.DebounceOnClickListener;
import com.lib.base.permissions.JDPermissionUtils;
import com.lib.base.store.StorageUtil;
import com.lib.base.utils.ImageCompressUtils;
import com.lib.base.utils.KeyBoardUtils;
import com.lib.base.utils.MediaFileUtil;
import com.lib.base.utils.MediaUtils;
import com.lib.base.utils.StringUtils;
import com.lib.base.utils.ToastUtils;
import com.xuexiang.xui.listener.AnimationListener;
import com.xuexiang.xui.utils.DensityUtils;
import com.xuexiang.xui.utils.FileSizeUtil;
import com.xuexiang.xui.utils.ViewUtils;
import com.xuexiang.xui.widget.layout.ExpandableLayout;
import com.yanzhenjie.permission.AndPermission;

import java.io.File;
import java.util.ArrayList;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * 会话窗口底部view
 */
public class ChatBottomView extends LinearLayout implements DebounceOnClickListener, View.OnFocusChangeListener,
        EmoticonPickerView.OnEmoticonItemClickListener, TextView.OnEditorActionListener, TextWatcher,
        MyRecordingDialog.OnAudioRecordCallback {

    /**
     * Callback contract with the host; every call from this view is skipped while no listener is
     * set, except inside dispatchMedia, which is only reached after a non-null check.
     */
    public interface OnChatBottomListener{

        void onTextSend(String message);

        void onImageSelected(String imagePath, int width, int height, long size);

        void onVideoSelected(String videoPath, long duration, int width, int height, long size);

        void onVoiceRecorded(String voicePath, long duration, long size);

        void onRequestPhotoPick(int requestCode);

        void onRequestVideoRecord(int requestCode);

        void onLoadingChanged(boolean loading, String message);

        void onPanelVisibilityChanged(boolean isVisible);

        void onRecordStopped();

        void  onRecordReady();
    }

    /**
     * Mirror of the soft keyboard state as reported by the host through setKeyboardParams; nothing
     * else in this class writes it, so toggleKeyboard(true) acts only while it is false and
     * toggleKeyboard(false) only while it is true.
     */
    private boolean keyboardShown;

    private ImageView voiceButton, emojiButton, addButton;
    private EditText inputText;
    private AudioRecordButton voiceRecordButton;
    private ExpandableLayout toolPanel, emojiPanel;
    private TextView sendButton;
    private FrameLayout rightContainer;
    private OnChatBottomListener messageListener;

    public ChatBottomView(Context context) {
        this(context, null);
    }

    public ChatBottomView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * The shorter constructors chain here, so every instance inflates the layout and wires
     * listeners exactly once through initViews.
     */
    public ChatBottomView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews(context);
    }

    @SuppressLint("ClickableViewAccessibility")
    private void initViews(Context context) {
        inflate(context, R.layout.layout_chat_bottom_view, this);

        voiceButton = findViewById(R.id.iv_chat_voice);
        emojiButton = findViewById(R.id.iv_chat_emoji);
        inputText = findViewById(R.id.et_chat_input);
        voiceRecordButton = findViewById(R.id.arb_chat_voice);
        toolPanel = findViewById(R.id.el_chat_tool);
        emojiPanel = findViewById(R.id.el_chat_emoji);
        sendButton = findViewById(R.id.tv_chat_send);
        addButton = findViewById(R.id.iv_chat_add);
        rightContainer = findViewById(R.id.fl_chat_right);

        findViewById(R.id.ll_chat_tool_photo).setOnClickListener(this);
        findViewById(R.id.ll_chat_tool_camera).setOnClickListener(this);
        sendButton.setOnClickListener(this);
        addButton.setOnClickListener(this);
        voiceButton.setOnClickListener(this);
        emojiButton.setOnClickListener(this);
        inputText.setOnClickListener(this);

        // While the keyboard is reported hidden, a touch on the input closes voice mode and both
        // panels (each with forceShowPanel true, so none reopens) and raises the keyboard;
        // returning true consumes the touch so the EditText does not handle it itself. Once
        // keyboardShown is true the touch passes through normally.
        inputText.setOnTouchListener((v, event) -> {
            if(!keyboardShown) {
                toggleVoiceInput(true);
                toggleToolPanel(true);
                toggleEmojiPanel(true);
                toggleKeyboard(true);
                return true;
            }
            return false;
        });
        inputText.setOnEditorActionListener(this);
        inputText.addTextChangedListener(this);

        EmoticonPickerView emoticonPickerView = findViewById(R.id.epv_chat);
        emoticonPickerView.setOnEmoticonItemClickListener(this);
        // Must run after the findViewById calls, since it uses voiceRecordButton.
        setupRecordButton();
    }

    private void setupRecordButton(){
        voiceRecordButton.setAudioRecordCallBack(this);
        // Starts the button in its idle label and background; the recording callbacks below switch
        // it back and forth.
        updateRecordButton(false);
    }

    private void updateRecordButton(boolean recording){
        voiceRecordButton.setText(recording ? R.string.message_record_audio_end : R.string.message_record_audio);
        voiceRecordButton.setBackgroundResource(recording ? R.drawable.background_chat_voice_press
                : R.drawable.background_chat_voice);
    }

    /**
     * Returns true when tool or emoji panel report c() true, the keyboard is shown, or the record
     * button is visible. With triggerOnPanelVisibilityChanged set, that state is closed: all three
     * toggles run with forceShowPanel true, so none of them opens anything. With autoShowKeyboard
     * set and nothing open, the keyboard is raised after 100 ms. Both flags false only reports the
     * state.
     */
    public boolean ensurePanelState(boolean autoShowKeyboard, boolean triggerOnPanelVisibilityChanged){
        boolean panelVisible =  toolPanel.c() || emojiPanel.c()
                || keyboardShown || voiceRecordButton.getVisibility() == View.VISIBLE;
        if(panelVisible && triggerOnPanelVisibilityChanged){
            // 所有面板都隐藏
            toggleVoiceInput(true);
            toggleToolPanel(true);
            toggleEmojiPanel(true);
        }
        if(!panelVisible && autoShowKeyboard){
            postDelayed(() -> toggleKeyboard(true), 100);
        }
        return panelVisible;
    }

    public void setKeyboardParams(boolean keyboardVisible){
        this.keyboardShown = keyboardVisible;
        // Dropping focus when the keyboard goes away keeps the input from holding focus with no
        // keyboard shown.
        if(!keyboardShown) inputText.clearFocus();
    }

    public void setOnMessageBottomListener(OnChatBottomListener listener){
        this.messageListener = listener;
    }

    /**
     * Each mode button closes the other modes with forceShowPanel true before toggling its own
     * with false; voice waits for the permission grant before toggling, so a denied request leaves
     * voice mode unchanged.
     */
    @Override
    public void doClick(View v) {
        int id = v.getId();
        if(id == R.id.iv_chat_voice){
            // 语音
            toggleEmojiPanel(true);
            toggleToolPanel(true);
            requestRecordPermission();
        }else if(id == R.id.iv_chat_emoji){
            // 表情
            toggleVoiceInput(true);
            toggleToolPanel(true);
            toggleEmojiPanel(false);
        }else if(id == R.id.iv_chat_add){
            // 更多工具
            toggleVoiceInput(true);
            toggleEmojiPanel(true);
            toggleToolPanel(false);
        }else if(id == R.id.ll_chat_tool_photo){
            // 照片
            requestPhotoPermission();
        }else if(id == R.id.ll_chat_tool_camera){
            // 摄像头
            requestCameraPermission();
        }else if(id == R.id.tv_chat_send){
            // 发送消息
            onSendClick();
            // onSendClick clears the text, which already calls toggleSendButton(false) through
            // onTextChanged; this second call does nothing once the send button is gone.
            toggleSendButton(false);
        }
    }

    /**
     * Posted so getMeasuredWidth reads the container after layout; the target is the current width
     * plus or minus DensityUtils.a(20.0F), animated over 200 through XHAnim. Expand and shrink use
     * the same delta, so a paired call returns to the starting width.
     */
    private void setRightViewWidth(boolean expand){
        rightContainer.post(() -> {
            int rightViewWidth = rightContainer.getMeasuredWidth();
            int targetWidth = expand ? rightViewWidth + DensityUtils.a(20.0F) :
                    rightViewWidth - DensityUtils.a(20.0F);
            XHAnim anim = new XHAnim(getContext());
            anim.setView(rightContainer);
            anim.animateWidth(rightViewWidth, targetWidth, 200);
            anim.start();
        });
    }

    /**
     * Whitespace-only text counts as empty because of trim(), and is only cleared. Otherwise the
     * text sent goes through StringUtils.trimLeadingWhitespace instead of trim, so for "  hi  "
     * the check passes on "hi" while the sent value is that method's result on the untrimmed
     * string.
     */
    public void onSendClick(){
        if(inputText.getText() == null || inputText.getText().toString().trim().isEmpty()){
            inputText.setText("");
            return;
        }
        if(messageListener != null){
            messageListener.onTextSend(StringUtils.trimLeadingWhitespace(inputText.getText().toString()));
        }
        inputText.setText("");
    }

    /**
     * With forceShowPanel false and the record button GONE, switches to voice mode: the voice icon
     * changes, the input is hidden and the record button shown. With the record button VISIBLE,
     * switches back to text and, only when not forced, raises the keyboard. With forceShowPanel
     * true and voice mode already off, nothing happens beyond hiding the keyboard, which makes
     * true a close-only call.
     */
    private void toggleVoiceInput(boolean forceShowPanel){
        toggleKeyboard(false);
        if(!forceShowPanel && voiceRecordButton.getVisibility() == View.GONE){
            voiceButton.setImageResource(R.drawable.message_chat_keybord);
            ViewUtils.b(inputText, 200, new AnimationListener(){
                @Override
                public void onAnimationStart(Animation animation) {
                    super.onAnimationStart(animation);
                    // Visibility is set at the start of each animation, so the second view starts
                    // appearing only once the first has begun leaving.
                    inputText.setVisibility(View.GONE);
                    ViewUtils.a(voiceRecordButton, 200, new AnimationListener(){
                        @Override
                        public void onAnimationStart(Animation animation) {
                            super.onAnimationStart(animation);
                            voiceRecordButton.setVisibility(VISIBLE);
                        }
                    });
                }
            });
        }else if(voiceRecordButton.getVisibility() == View.VISIBLE){
            voiceButton.setImageResource(R.drawable.message_chat_voice);
            ViewUtils.b(voiceRecordButton, 200, new AnimationListener(){
                @Override
                public void onAnimationStart(Animation animation) {
                    super.onAnimationStart(animation);
                    voiceRecordButton.setVisibility(GONE);
                    ViewUtils.a(inputText, 200, new AnimationListener(){
                        @Override
                        public void onAnimationStart(Animation animation) {
                            super.onAnimationStart(animation);
                            inputText.setVisibility(VISIBLE);
                            if(!forceShowPanel) toggleKeyboard(true);
                        }
                    });
                }
            });
        }
    }

    /**
     * Shows the send button only when there is text, it is currently GONE and emojiPanel.c() is
     * false; hides it only when it is VISIBLE. These visibility guards turn a repeat call with the
     * same argument into a no-op once visibility has switched, which keeps setRightViewWidth from
     * widening or narrowing twice.
     */
    private void toggleSendButton(boolean codition){
        if (codition && sendButton.getVisibility() == GONE && !emojiPanel.c()) {
            setRightViewWidth(true);
            ViewUtils.b(addButton, 200, new AnimationListener(){
                @Override
                public void onAnimationStart(Animation animation) {
                    super.onAnimationStart(animation);
                    ViewUtils.a(sendButton, 200, new AnimationListener(), ViewUtils.Direction.RIGHT_TO_LEFT);
                }
            });
        } else if (!codition && sendButton.getVisibility() == View.VISIBLE) {
            setRightViewWidth(false);
            ViewUtils.b(sendButton, 200, new AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {
                    // The add button is brought back as the send button starts leaving, so the two
                    // swap places in one motion.
                    ViewUtils.a(addButton, 200, new AnimationListener());
                    super.onAnimationStart(animation);
                }
            }, ViewUtils.Direction.LEFT_TO_RIGHT);
        }
    }

    /**
     * When emojiPanel.c() is true, calls a() on it and restores the emoji icon, reopening the
     * keyboard only when not forced. Otherwise it opens only when forceShowPanel is false: after
     * 200 ms if the keyboard was shown (the hide request above has just been made) or at once if
     * not, it notifies onPanelVisibilityChanged(true), calls b() and gives the input focus.
     */
    private void toggleEmojiPanel(boolean forceShowPanel) {
        toggleKeyboard(false);
        if(emojiPanel.c()){
            emojiPanel.a();
            emojiButton.setImageResource(R.drawable.message_chat_emoji);
            if(!forceShowPanel) toggleKeyboard(true);
        }else{
            if(!forceShowPanel) {
                postDelayed(() -> {
                    if(messageListener != null){
                        messageListener.onPanelVisibilityChanged(true);
                    }
                    emojiPanel.b();
                    if(inputText != null) {
                        inputText.setFocusable(true);
                        inputText.setFocusableInTouchMode(true);
                        inputText.requestFocus();
                    }
                }, keyboardShown ? 200 : 0);
                // The icon swaps at once, while the panel call above runs after the delay.
                emojiButton.setImageResource(R.drawable.message_chat_keybord);
            }
        }
    }

    /**
     * Same pattern as toggleEmojiPanel without icon or focus handling: c() true leads to a(), and
     * otherwise b() runs after the same keyboard-dependent delay, only when forceShowPanel is
     * false.
     */
    private void toggleToolPanel(boolean forceShowPanel) {
        toggleKeyboard(false);
        if(toolPanel.c()){
            toolPanel.a();
        }else{
            if(!forceShowPanel) {
                postDelayed(() -> {
                    if(messageListener != null){
                        messageListener.onPanelVisibilityChanged(true);
                    }
                    toolPanel.b();
                }, keyboardShown ? 200 : 0);
            }
        }
    }

    /**
     * Showing only happens when keyboardShown is false, and it also syncs the send button to
     * whether the input has text; for example, reopening the keyboard over "hi" brings the send
     * button back. Hiding happens for either argument whenever keyboardShown is true, so
     * toggleKeyboard(true) with the keyboard already up hides it and removes the send button.
     */
    public void toggleKeyboard(boolean isShow) {
        InputMethodManager manager = ((InputMethodManager) getContext()
                .getSystemService(Context.INPUT_METHOD_SERVICE));
        if(manager == null || inputText == null) return;
        if(!keyboardShown && isShow){
            boolean autoShowSendButton = (inputText.getText().length() > 0);
            toggleSendButton(autoShowSendButton);
            // 强制显示软件键盘
            inputText.setFocusable(true);
            inputText.setFocusableInTouchMode(true);
            inputText.requestFocus();
            // Both showSoftInput and toggleSoftInput with SHOW_FORCED are called to raise the
            // keyboard once focus has been requested.
            manager.showSoftInput(inputText, InputMethodManager.SHOW_FORCED);
            manager.toggleSoftInput(InputMethodManager.SHOW_FORCED, InputMethodManager.HIDE_IMPLICIT_ONLY);
        }else if(keyboardShown) {
            toggleSendButton(false);
            // 强制隐藏软件键盘
            manager.hideSoftInputFromWindow(inputText.getWindowToken(), 0);
        }
    }

    public void hideKeyboard(){
        // Unlike toggleKeyboard this does not consult keyboardShown or touch the send button.
        if(inputText == null || getContext() == null) return;
        KeyBoardUtils.hideKeyboard(getContext(), inputText);
    }

    /***************************请求多媒体权限*****************************/

    private void requestPhotoPermission(){
        // Storage read and write must both be granted before the host is asked to open the photo
        // picker; a denial only shows a toast.
        AndPermission.with(getContext())
                .runtime()
                .permission(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE)
                .rationale(JDPermissionUtils::showPermissionDialog)
                .onGranted(grantPermissions -> notifyPickPhoto())
                .onDenied(deniedPermissions -> ToastUtils.showToast("需要获取存储空间权限，才能使用相册功能"))
                .start();
    }

    private void requestCameraPermission(){
        // Camera, audio and storage must all be granted before the host is asked for video
        // recording.
        AndPermission.with(getContext())
                .runtime()
                .permission(Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO,
                        Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE)
                .rationale(JDPermissionUtils::showPermissionDialog)
                .onGranted(grantPermissions -> notifyRecordVideo())
                .onDenied(deniedPermissions -> ToastUtils.showToast("需要获取拍照、录音、存储空间权限，才能使用拍照功能"))
                .start();
    }

    private void requestRecordPermission() {
        AndPermission.with(getContext())
                .runtime()
                .permission(Manifest.permission.RECORD_AUDIO, Manifest.permission.READ_EXTERNAL_STORAGE,
                        Manifest.permission.WRITE_EXTERNAL_STORAGE)
                .rationale(JDPermissionUtils::showPermissionDialog)
                .onGranted(grantPermissions -> toggleVoiceInput(false))
                .onDenied(deniedPermissions -> ToastUtils.showToast("需要获取录音、存储空间权限，才能使用录音功能"))
                .start();
    }

    /***********************通知父亲Activity处理多媒体请求***********************************/

    private void notifyPickPhoto(){
        if(messageListener != null){
            // 4113 is matched again in handleActivityResult to route the picker result.
            messageListener.onRequestPhotoPick(4113);
        }
    }

    private void notifyRecordVideo(){
        if(messageListener != null){
            // 4114 is matched again in handleActivityResult to route the capture result.
            messageListener.onRequestVideoRecord(4114);
        }
    }

    /*************************EmoticonPickerView表情选择************************************/

    @Override
    public void onEmoticonSelected(String name) {
        // Appends at the end of the text, not at the cursor.
        inputText.append(EmoticonUtils.parseEmoticons(getContext(), name));
    }

    @Override
    public void onDeleteClick() {
        // Deletes one character from the end; when that character is ']', beforeTextChanged widens
        // the deletion to the whole bracketed token.
        if (0 < inputText.length()) {
            inputText.getEditableText().delete(inputText.length() - 1, inputText.length());
        }
    }

    /*************************EditText键盘事件处理******************************/

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        // Closes both panels with forceShowPanel true when the input gains focus while either
        // reports c() true, then drops the focus again.
        if(hasFocus && (toolPanel.c() || emojiPanel.c())){
            toggleToolPanel(true);
            toggleEmojiPanel(true);
            inputText.clearFocus();
        }
    }

    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        // Only a hardware or IME ENTER key-down event sends; IME actions that arrive with a null
        // event return false and are left to the default handling.
        if (event != null && KeyEvent.KEYCODE_ENTER == event.getKeyCode() && event.getAction() == KeyEvent.ACTION_DOWN) {
            onSendClick();
            return true;
        }
        return false;
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // can send message
        toggleSendButton(s.length() > 0);
    }

    /**
     * Carries a pending emoticon deletion range from beforeTextChanged to afterTextChanged.
     */
    private boolean replacingEmoticon = false;
    private int emoticonStart, emoticonEnd;

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        // Acts only on a pure deletion (after is 0) whose first removed character is ']'. Example:
        // "hi[smile]" with its last character deleted gives start 8, lastIndexOf("[", 8) returns
        // 2, so the range is 2 to 8. Without a '[' before it, only the single character goes.
        if (!TextUtils.isEmpty(s) && after <= 0) {
            if (s.charAt(start) == ']') {
                int index = s.toString().lastIndexOf("[", start);
                if (index < 0) {
                    replacingEmoticon = false;
                } else {
                    replacingEmoticon = true;
                    emoticonStart = index;
                    emoticonEnd = start;
                }
                return;
            }
        }
        replacingEmoticon = false;
    }

    @Override
    public void afterTextChanged(Editable s) {
        // The flag is cleared before delete because the delete fires this watcher again.
        // Continuing the example, after ']' is removed the text is "hi[smile", and delete(2, 8)
        // leaves "hi".
        if (replacingEmoticon) {
            replacingEmoticon = false;
            s.delete(emoticonStart, emoticonEnd);
        }
    }

    /**************************录音回调函数**************************************/

    @Override
    public void onRecordReady() {
        // Forwarded unchanged to the host.
        if(messageListener != null){
            messageListener.onRecordReady();
        }
    }

    @Override
    public void onRecordStart2(File audioFile) {
        updateRecordButton(true);
    }

    @Override
    public void onRecordSuccess2(File audioFile, long audioTimeLength) {
        // The button is reset even without a listener; the host gets onRecordStopped before
        // onVoiceRecorded, with the size from FileSizeUtil.a(path, 1) truncated to long.
        updateRecordButton(false);
        if(messageListener == null) return;
        messageListener.onRecordStopped();
        long fileSize = (long)FileSizeUtil.a(audioFile.getAbsolutePath(),1);
        messageListener.onVoiceRecorded(audioFile.getAbsolutePath(), audioTimeLength, fileSize);

    }

    @Override
    public void onRecordReachedMaxTime(int maxTime) {
        updateRecordButton(false);
        // Resets the label, then passes true and the limit to the record button's own end
        // handling.
        voiceRecordButton.handleEndRecord(true,maxTime);
    }

    @Override
    public void onRecordFail() {
        // Failure and cancel end the same way: label reset and onRecordStopped, with no file
        // reported.
        updateRecordButton(false);
        if(messageListener != null){
            messageListener.onRecordStopped();
        }
    }

    @Override
    public void onRecordCancel() {
        updateRecordButton(false);
        if(messageListener != null){
            messageListener.onRecordStopped();
        }
    }

    /*************************选择多媒体的结果************************************/

    /**
     * 处理选择图片、视频的结果
     * @param requestCode           请求码
     * @param resultCode            结果码
     * @param data                  数据
     */
    public void handleActivityResult(int requestCode, int resultCode, @Nullable Intent data){
        // A null intent is dropped even for RESULT_OK, and any other result code is ignored.
        if(data == null) return;
        if(resultCode == Activity.RESULT_OK){
            if(requestCode == 4113){
                ArrayList<Photo> resultPhotos = data.getParcelableArrayListExtra("keyOfEasyPhotosResult");
                //返回来的是list<Photo>
                if(resultPhotos == null || resultPhotos.isEmpty()) return;
                if(messageListener != null){
                    messageListener.onLoadingChanged(true, "请稍候...");
                    // Results are stored by picker index, so dispatch keeps the picked order even
                    // though compressed images finish later; slots left null are skipped in
                    // dispatchMedia.
                    MessageMediaTempModel[] mediaModels = new MessageMediaTempModel[resultPhotos.size()];
                    // Counts down once per item on every path, including skipped and failed ones;
                    // whichever item reaches zero dispatches. Example: a video, an original and a
                    // plain image give 3, 2, 1 during the loop and 0 in the compression callback,
                    // which dispatches. Without a plain image the last loop pass reaches zero
                    // itself.
                    AtomicInteger atomicInteger = new AtomicInteger(resultPhotos.size());
                    for(int i = 0; i < resultPhotos.size(); i++){
                        Photo photo = resultPhotos.get(i);
                        if(photo == null || TextUtils.isEmpty(photo.path)){
                            // A null or pathless photo still counts down, so it cannot stall
                            // dispatch.
                            if(atomicInteger.decrementAndGet() == 0) dispatchMedia(mediaModels);
                            continue;
                        }
                        String photoPath = photo.path;
                        // Items for which MediaFileUtil.isVideoFileType is true go out as type 1, with width,
                        // height and duration taken from indices 0, 1 and 2 of getVideoInfo.
                        if(MediaFileUtil.isVideoFileType(photoPath)){
                            long[] videoInfo = MediaUtils.getVideoInfo(photoPath);
                            int videoWidth = (int)videoInfo[0];
                            int videoHeight = (int)videoInfo[1];
                            long videoDuration = videoInfo[2];
                            mediaModels[i] = createMediaModel(photoPath,videoWidth, videoHeight, photo.size,
                                    videoDuration, 1);

                            if(atomicInteger.decrementAndGet() == 0){
                                dispatchMedia(mediaModels);
                            }

                        }else if(photo.selectedOriginal || MediaFileUtil.isGifFileType(photoPath)){
                            // Originals and items for which MediaFileUtil.isGifFileType is true skip
                            // compression and keep the picker's own width, height and size.
                            mediaModels[i] = createMediaModel(photoPath, photo.width, photo.height, photo.size
                                    , 0, 0);

                            if(atomicInteger.decrementAndGet() == 0){
                                dispatchMedia(mediaModels);
                            }
                        }else{
                            // Copy of the loop index for the callback, which may run after the
                            // loop has moved on.
                            final int index = i;
                            ImageCompressUtils.compress(getContext(), photoPath, StorageUtil.getImageDirectory(true),
                                    new CompressCallback() {
                                        @Override
                                        public void onStart() {
                                            String message = "图片压缩开始: " + photoPath;
                                        }

                                        @Override
                                        public void onSuccess(File file) {
                                            // The model uses the compressed file's path,
                                            // dimensions and size, not the original photo's.
                                            String imagePath = file.getPath();
                                            int[] imageSize = MediaUtils.getImageSize(imagePath);
                                            double imageSizeByM = FileSizeUtil.a(imagePath, 1);
                                            mediaModels[index] = createMediaModel(imagePath, imageSize[0], imageSize[1],
                                                    (long)imageSizeByM, 0, 0);

                                            if(atomicInteger.decrementAndGet() == 0){
                                                dispatchMedia(mediaModels);
                                            }
                                        }

                                        @Override
                                        public void onException(Throwable e) {
                                            String message = "图片压缩异常: " + e.getMessage();
                                            // A failed compression leaves its slot null, so that
                                            // image is dropped while the rest are still
                                            // dispatched.
                                            mediaModels[index] = null;

                                            if(atomicInteger.decrementAndGet() == 0){
                                                dispatchMedia(mediaModels);
                                            }
                                        }
                                    });
                        }
                    }
                }
            }else if(requestCode == 4114){
                // Both the file name and the short-click flag must be present; otherwise the
                // result is ignored.
                if(!data.hasExtra("EXTRA_DATA_FILE_NAME") ||
                        !data.hasExtra("EXTRA_DATA_SHORT_CLICK")){
                    return;
                }
                String fileName = data.getStringExtra("EXTRA_DATA_FILE_NAME");
                // Because the extra's presence was checked above, the default true applies only to
                // the lookup form; a short click goes out as an image, anything else as a video.
                boolean shortClick = data.getBooleanExtra("EXTRA_DATA_SHORT_CLICK", true);
                int videoWidth = data.getIntExtra(
                        "EXTRA_DATA_VIDEO_WIDTH", 0);
                int videoHeight = data.getIntExtra(
                        "EXTRA_DATA_VIDEO_HEIGHT",0);
                // The same size conversion is used for both image and video here.
                long fileSize = (long)FileSizeUtil.a(fileName,1);
                if(messageListener != null){
                    if(shortClick){
                        messageListener.onImageSelected(fileName, videoWidth, videoHeight, fileSize);
                    }else{
                        // Duration is read only for the video case and falls back to 0 when
                        // missing.
                        long duration = data.getLongExtra("EXTRA_DATA_VIDEO_DURATION",0);
                        messageListener.onVideoSelected(fileName, duration, videoWidth, videoHeight, fileSize);
                    }
                }

            }
        }
    }

    private void dispatchMedia(MessageMediaTempModel[] mediaModels){
        // Clears the loading state first, so it always ends even when every slot is null and
        // nothing is sent.
        messageListener.onLoadingChanged(false, "");
        if(mediaModels == null || mediaModels.length == 0) return;
        for(MessageMediaTempModel mediaModel : mediaModels){
            if(mediaModel == null) continue;
            // Type 1 marks videos, set only in the video branch of handleActivityResult; every
            // other model is sent as an image.
            if(mediaModel.getType() == 1){
                messageListener.onVideoSelected(mediaModel.getPath(), mediaModel.getDuration(), mediaModel.getWidth(),
                        mediaModel.getHeight(), mediaModel.getSize());
            }else{
                messageListener.onImageSelected(mediaModel.getPath(), mediaModel.getWidth(), mediaModel.getHeight(),
                        mediaModel.getSize());
            }
        }
    }

    /**
     * Type 1 stands for video and 0 for image, and images always pass 0 as duration.
     */
    private MessageMediaTempModel createMediaModel(String path, int width, int height, long size,
                                                   long duration, int type){
        MessageMediaTempModel mediaModel = new MessageMediaTempModel();
        mediaModel.setWidth(width);
        mediaModel.setHeight(height);
        mediaModel.setDuration(duration);
        mediaModel.setSize(size);
        mediaModel.setPath(path);
        mediaModel.setType(type);
        return mediaModel;
    }
}
