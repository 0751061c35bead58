/*
 * Adds a weakly held Context to the file-chooser client. That Context is used to show a native
 * dialog for JavaScript alerts, and console messages from the page are marked as handled.
 */
package com.lib.webview.client;

import android.app.AlertDialog;
import android.content.Context;
import android.webkit.ConsoleMessage;
import android.webkit.JsResult;
import android.webkit.WebView;

import com.lib.webview.R;

import java.lang.ref.WeakReference;

public class JDWebChromeClient extends FileChoiceWebChromeClient {

    public WeakReference<Context> contextRef;

    public JDWebChromeClient(Context context) {
        // A null context leaves contextRef null, so getContext returns null.
        if (context != null) {
            this.contextRef = new WeakReference<>(context);
        }
    }

    public final Context getContext() {
        return (this.contextRef == null || this.contextRef.get() == null) ? null : this.contextRef.get();
    }

    /**
     * Builds the same file, line and text layout for each of the five levels and returns true for
     * every level, which marks the message as handled so the WebView does not log it itself.
     */
    public boolean onConsoleMessage(ConsoleMessage consoleMessage) {
        String message = null;
        switch (consoleMessage.messageLevel()) {
            case TIP:
                message = "-->\n文件: " + consoleMessage.sourceId() + "\n行号: " + consoleMessage.lineNumber() + "\n输出内容: " + consoleMessage.message();
                break;
            case LOG:
                message = "-->\n文件: " + consoleMessage.sourceId() + "\n行号: " + consoleMessage.lineNumber() + "\n输出内容: " + consoleMessage.message();
                break;
            case WARNING:
                message = "-->\n文件: " + consoleMessage.sourceId() + "\n行号: " + consoleMessage.lineNumber() + "\n输出内容: " + consoleMessage.message();
                break;
            case ERROR:
                message = "-->\n文件: " + consoleMessage.sourceId() + "\n行号: " + consoleMessage.lineNumber() + "\n输出内容: " + consoleMessage.message();
                break;
            case DEBUG:
                message = "-->\n文件: " + consoleMessage.sourceId() + "\n行号: " + consoleMessage.lineNumber() + "\n输出内容: " + consoleMessage.message();
                break;
            default:
                break;
        }
        return true;
    }

    /**
     * Shows an AlertDialog built on getContext() with the prompt title, the page's message and a
     * confirm button with no listener, then returns whatever the base class returns.
     */
    public boolean onJsAlert(WebView webView, String url, String message, JsResult result) {
        new AlertDialog.Builder(getContext())
                .setTitle(R.string.prompt)
                .setMessage(message)
                .setPositiveButton(R.string.confirm, null)
                .show();
        return super.onJsAlert(webView, url, message, result);
    }

}
