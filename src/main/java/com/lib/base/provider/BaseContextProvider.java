/*
 * Captures the application Context when the system creates this ContentProvider, which happens
 * during app start before Application.onCreate runs. It keeps that Context in a static field for
 * code that has no context of its own. Every data operation is a stub.
 */
package com.lib.base.provider;

import android.annotation.SuppressLint;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

/**
 * 获取 Application 上下文，以获取常用属性/方法
 * <p>
 * 该内容提供者本身并不对外提供实际的功能，仅在系统创建它时 {@link ContentProvider#onCreate()} 保存上下文。
 */
public final class BaseContextProvider extends ContentProvider {

    @SuppressLint("StaticFieldLeak")
    public static Context appContext;

    /**
     * 获取全局上下文
     */
    public static Context getAppContext() {
        // Returns null if read before the provider's onCreate has run.
        return appContext;
    }

    @Override
    public boolean onCreate() {
        // The provider's getContext returns the application context here, which lives as long as
        // the process.
        appContext = getContext();
        // Returning true reports the provider as loaded successfully.
        return true;
    }

    @Override
    public int delete(@NonNull Uri uri, @Nullable String selection, @Nullable String[] selectionArgs) {
        // The data methods are stubs: counts are 0 and results are null.
        return 0;
    }

    @Nullable
    @Override
    public String getType(@NonNull Uri uri) {
        return null;
    }

    @Nullable
    @Override
    public Uri insert(@NonNull Uri uri, @Nullable ContentValues values) {
        return null;
    }

    @Nullable
    @Override
    public Cursor query(@NonNull Uri uri, @Nullable String[] projection, @Nullable String selection,
                        @Nullable String[] selectionArgs, @Nullable String sortOrder) {
        return null;
    }

    @Override
    public int update(@NonNull Uri uri, @Nullable ContentValues values, @Nullable String selection,
                      @Nullable String[] selectionArgs) {
        return 0;
    }
}
