/*
 * An EditText that changes only the editor options it reports to the input method; its three
 * constructors pass straight to AppCompatEditText.
 */
package com.nortatec.module.message.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputConnection;

import androidx.appcompat.widget.AppCompatEditText;

/**
 * 文件描述：清除 IME_FLAG_NO_ENTER_ACTION，使回车键执行输入法动作
 */
public class MessageEditText extends AppCompatEditText {
    public MessageEditText(Context context) {
        super(context);
    }

    public MessageEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MessageEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public InputConnection onCreateInputConnection(EditorInfo editorInfo) {
        InputConnection connection = super.onCreateInputConnection(editorInfo);
        if (connection != null) {
            // The flag is cleared only when a connection exists, and after super has filled
            // editorInfo, so it is dropped even when the imeOptions attribute or setImeOptions set
            // it.
            editorInfo.imeOptions &= ~EditorInfo.IME_FLAG_NO_ENTER_ACTION;
        }
        return connection;
    }
}
