package com.nortatec.lib.network.interceptor;

import androidx.annotation.NonNull;

import com.nortatec.lib.network.HttpOptions;
import com.nortatec.lib.network.interfaces.HttpEncryptionInterface;
import com.nortatec.lib.network.interfaces.HttpInterceptor;

import java.io.IOException;

import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okhttp3.ResponseBody;
import okio.Buffer;

/**
 * 请求头 encryptType 指定 HttpOptions 中登记的加密方式时，加密请求体、解密响应体；否则原样放行
 */
public class HttpEncryptInterceptor implements HttpInterceptor {

    @NonNull
    @Override
    public Response intercept(@NonNull Chain chain) throws IOException {
        Request request = chain.request();
        String type = request.header("encryptType");
        HttpEncryptionInterface encryption = type == null ? null : HttpOptions.getInstance().getEncryptionMap().get(type);
        if (encryption == null) {
            return chain.proceed(request);
        }
        Request.Builder builder = request.newBuilder().removeHeader("encryptType");
        RequestBody body = request.body();
        if (body != null) {
            Buffer buffer = new Buffer();
            body.writeTo(buffer);
            builder.method(request.method(), RequestBody.create(body.contentType(), encryption.encrypt(buffer.readUtf8())));
        }
        Response response = chain.proceed(builder.build());
        ResponseBody responseBody = response.body();
        if (responseBody == null) {
            return response;
        }
        return response.newBuilder()
                .body(ResponseBody.create(responseBody.contentType(), encryption.decrypt(responseBody.string())))
                .build();
    }
}
