/*
 * Sharing contract. initShare prepares sharing with a context, handleActivityResult forwards an
 * activity's result, showShareDialog reports through a ShareListener, and createShareView builds a
 * view for a non-null context.
 */
package com.lib.base.service;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import androidx.annotation.MainThread;
import androidx.annotation.NonNull;
import androidx.fragment.app.FragmentManager;

import com.lib.base.share.ShareListener;

@MainThread
public interface ShareService {
    void initShare(Context context);

    void handleActivityResult(Context context, int requestCode, int resultCode, Intent data);

    void showShareDialog(FragmentManager fm, String tag, ShareListener listener);

    View createShareView(@NonNull Context context);
}
