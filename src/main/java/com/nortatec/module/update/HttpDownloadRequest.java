/*
 * Builder fills url and filePath, then download starts a thread that runs the call synchronously
 * through RetrofitClient.retrofit, streams the body into the file and reports start, progress,
 * completion or error to the listener. RetrofitClient.Builder.build must have run first; otherwise
 * the null field throws inside the thread and the listener gets onError.
 */
package com.nortatec.module.update;

import com.nortatec.module.update.http.DownloadHttpServices;
import com.nortatec.module.update.interfaces.IDownloadListener;
import com.nortatec.module.update.utils.HttpUtils;

import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.HashMap;
import java.util.Map;

import okhttp3.ResponseBody;
import retrofit2.Response;

/**
 * 用RetrofitClient下载一个文件到filePath
 */
public class HttpDownloadRequest {
    public String url;
    public String filePath;

    public void download(IDownloadListener listener) {
        Map<String, String> headers = new HashMap<>();
        headers.put("RetrofitDownload", "true");
        // Every listener callback runs on this new thread, not the caller's, so UI updates must be
        // posted back.
        new Thread(() -> {
            try {
                Response<ResponseBody> response = RetrofitClient.retrofit.create(DownloadHttpServices.class)
                        .download(HttpUtils.checkUrl(url), new HashMap<>(), headers).execute();
                // A non-2xx status or missing body becomes an IOException, so it reaches onError
                // like a network failure.
                if (!response.isSuccessful() || response.body() == null) {
                    throw new IOException("HTTP " + response.code());
                }
                // contentLength is -1 when the length is unknown, so total can be -1 in onStart
                // and onProgress.
                long total = response.body().contentLength();
                listener.onStart(total);
                // The file is created or overwritten; both streams are closed before onComplete
                // runs.
                try (InputStream in = response.body().byteStream(); OutputStream out = new FileOutputStream(filePath)) {
                    byte[] buffer = new byte[8192];
                    long current = 0;
                    for (int n; (n = in.read(buffer)) != -1; ) {
                        out.write(buffer, 0, n);
                        current += n;
                        // Called once per chunk of up to 8192 bytes, with the running byte total.
                        listener.onProgress(total, current);
                    }
                }
                listener.onComplete();
            } catch (Exception e) {
                listener.onError(e);
            }
        }).start();
    }

    public static class Builder {
        /**
         * Each Builder wraps one request; build returns that same object, so setter calls after
         * build still change it.
         */
        private final HttpDownloadRequest request = new HttpDownloadRequest();

        public Builder url(String url) {
            request.url = url;
            return this;
        }

        public Builder filePath(String filePath) {
            request.filePath = filePath;
            return this;
        }

        public HttpDownloadRequest build() {
            return request;
        }
    }
}
