/*
 * Lets a host take over file picking from a WebView: onShowFileChooser hands the request to a
 * registered OpenFileChooserCallBack. The single- and three-argument openFileChooser forms both
 * lead into the two-argument form.
 */
package com.lib.webview.client;

import android.annotation.TargetApi;
import android.net.Uri;
import android.os.Build;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

public class FileChoiceWebChromeClient extends WebChromeClient {
  public OpenFileChooserCallBack fileChooserCallBack = null;

  public FileChoiceWebChromeClient() {
  }

  public void setFileChooserCallBack(FileChoiceWebChromeClient.OpenFileChooserCallBack callBack) {
    this.fileChooserCallBack = callBack;
  }

  @TargetApi(Build.VERSION_CODES.LOLLIPOP)
  public boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> filePathCallback, FileChooserParams fileChooserParams) {
    // Without a callback the base class decides; with one, its return value tells the WebView
    // whether filePathCallback will be answered.
    return this.fileChooserCallBack != null ? this.fileChooserCallBack.handleFileChooser(filePathCallback, fileChooserParams) : super.onShowFileChooser(webView, filePathCallback, fileChooserParams);
  }

  public void openFileChooser(ValueCallback<Uri> valueCallback) {
    this.openFileChooser(valueCallback, "");
  }

  public void openFileChooser(ValueCallback<Uri> valueCallback, String acceptType) {
  }

  public void openFileChooser(ValueCallback<Uri> uploadMsg, String acceptType, String capture) {
    this.openFileChooser(uploadMsg, acceptType);
  }

  /**
   * Return true only when filePathCallback will later be invoked, with null to cancel the pick.
   */
  public interface OpenFileChooserCallBack {
    boolean handleFileChooser(ValueCallback<Uri[]> filePathCallback, FileChooserParams fileChooserParams);
  }
}
