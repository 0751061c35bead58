/*
 * Downloads one image on a background thread and stores it as the fixed splash picture.
 * doInBackground fetches the first URL with a blocking OkHttp call and decodes the bytes into a
 * Bitmap. onPostExecute then runs on the main thread, writes that Bitmap through saveBitmap, and
 * tells the optional listener whether both steps worked. Set the listener before execute, because
 * it is read only when the result arrives.
 */
package com.nortatec.module.main.splash;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.text.TextUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Desc：下载图片的Task
 */
public class DownloadPicTask extends AsyncTask<String, Integer, Bitmap> {

    public Context context = null;
    public OnDownloadListener listener = null;

    public DownloadPicTask(Context context) {
        this.context = context;
        listener = null;
    }

    @Override
    public Bitmap doInBackground(String... strings) {
        // A missing URL, an I/O error, or bytes that BitmapFactory cannot decode all end as a null
        // Bitmap, which onPostExecute reports as false.
        if (strings == null || strings.length <= 0) {
            return null;
        }
        String urlStr = strings[0];
        if (urlStr == null || TextUtils.isEmpty(urlStr)) {
            return null;
        }
        OkHttpClient okHttpClient = new OkHttpClient();
        Request request = new Request.Builder().url(urlStr).build();
        try {
            Response response = okHttpClient.newCall(request).execute();
            if (response != null) {
                InputStream is = response.body().byteStream();
                if (is != null) {
                    Bitmap bitmap = BitmapFactory.decodeStream(is);
                    is.close();
                    return bitmap;
                } else {
                    return null;
                }
            } else {
                return null;
            }
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }
    }

    public final File saveBitmap(Bitmap bitmap) {
        // Every call writes to the same splash file name and replaces the previous picture; the
        // service renames this file afterwards.
        String savePath = SplashUtil.getSplashPicPath(context);
        if (TextUtils.isEmpty(savePath)) {
            return null;
        }
        try {
            File file = new File(savePath);
            FileOutputStream fos = new FileOutputStream(file);
            // Quality 100 asks for the least lossy compression.
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, fos);
            fos.flush();
            fos.close();
            return file;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    @Override
    public void onPostExecute(Bitmap bitmap) {
        if (bitmap != null) {
            File file = saveBitmap(bitmap);
            if (file == null) {
                if (listener != null) {
                    listener.onResult(false);
                }
            } else {
                if (listener != null) {
                    listener.onResult(true);
                }
            }
        } else {
            if (listener != null) {
                listener.onResult(false);
            }
        }
    }

    /**
     * Returns this so the listener can be chained straight into execute.
     */
    public DownloadPicTask setListener(OnDownloadListener listener) {
        this.listener = listener;
        return this;
    }

    public interface OnDownloadListener {
        void onResult(boolean result);
    }

}
