/*
 * Logs OkHttp traffic through LogUtils at a chosen verbosity and, at BODY level, rewrites text
 * responses into a normalized JSON shape. intercept reads printLevel and passes straight through
 * on NONE. Otherwise it logs the request via logRequest, times chain.proceed, and hands the
 * response to logResponse, whose return value replaces the original. logResponse runs the peeked
 * body text through normalizeJson and attaches the result as a new body, so the caller receives
 * code, message and data keys. printLevel is volatile and shared by all calls, so a level change
 * applies to the next request that reads it.
 */
package com.nortatec.lib.network.interceptor;

import androidx.annotation.NonNull;

import com.nortatec.lib.network.interfaces.HttpInterceptor;
import com.lib.base.log.LogUtils;
import com.lib.base.utils.JSONUtils;

import java.io.IOException;
import java.net.URLDecoder;
import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import okhttp3.Connection;
import okhttp3.Headers;
import okhttp3.Interceptor;
import okhttp3.MediaType;
import okhttp3.Protocol;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okhttp3.ResponseBody;
import okhttp3.internal.http.HttpHeaders;

import okio.Buffer;

import org.json.JSONObject;

/**
 * 网络日志拦截器
 *
 */
public class HttpLoggingInterceptor implements HttpInterceptor {
    /**
     * Levels in increasing detail; the methods test with == against HEADERS and BODY, so BASIC and
     * any other non-NONE value log only the request and response first lines.
     */
    public enum Level {
        /**
         * 不打印任何日志.
         */
        NONE,
        /**
         * 只打印请求的第一行.
         */
        BASIC,
        /**
         *只打印请求的头部Headers
         */
        HEADERS,
        /**
         * 打印请求(如果有)和响应(如果有)的header与body
         */
        BODY
    }

    /**
     * Starts at NONE, so intercept forwards requests untouched until setPrintLevel raises it.
     */
    public volatile Level printLevel = Level.NONE;

    public HttpLoggingInterceptor(){

    }

    /**
     * Null is refused with an exception; callers switch logging off by passing Level.NONE instead.
     */
    public void setPrintLevel(Level level){
        if (level == null) {
            throw new NullPointerException("printLevel == null. Use Level.NONE instead.");
        }
        printLevel =level;
    }

    public final boolean isTextBody(MediaType type) {
        if (type == null) return true;
        if (type.type().equals("text")) {
            return true;
        }
        String subtype = type.subtype().toLowerCase();
        return subtype.contains("x-www-form-urlencoded") || subtype.contains("json") || subtype.contains("xml") || subtype.contains("html");
    }

    @NonNull
    @Override
    public Response intercept(@NonNull Interceptor.Chain chain) throws IOException {
        Request request = chain.request();

        // With logging off, the response is not rebuilt and its body is never rewritten.
        if (printLevel == Level.NONE) {
            return chain.proceed(request);
        }
        logRequest(request,chain.connection());

        long startNs = System.nanoTime();

        Response response;
        // A failure in proceed is logged and rethrown unchanged, so callers still get the original
        // exception.
        try {
            response = chain.proceed(request);
        } catch (Exception e) {
            LogUtils.logError("网络组件库日志:<-- HTTP FAILED: " + e);
            throw e;
        }

        // Elapsed time covers only chain.proceed, measured on the monotonic nanosecond clock.
        long tookMs = TimeUnit.NANOSECONDS.toMillis(System.nanoTime() - startNs);

        // The returned response may carry a replaced body, so it must be the one passed back up
        // the chain.
        return logResponse(response, tookMs);

    }

    /**
     * Logs the request line, then at HEADERS or BODY a JSON map of headers, then at BODY a text
     * body. Any exception is printed and swallowed so a logging error does not fail the request,
     * and the END line is logged from finally in every case.
     */
    public final void logRequest(Request request, Connection chainConnection) {

        boolean logBody = printLevel == Level.BODY;
        boolean logHeaders = printLevel == Level.BODY || printLevel == Level.HEADERS;

        RequestBody requestBody = request.body();
        boolean hasRequestBody = requestBody != null;

        Connection connection = chainConnection;
        // When no connection is available the protocol is shown as HTTP/1.1.
        Protocol protocol = connection != null ? connection.protocol() : Protocol.HTTP_1_1;
        try {
            String requestStartMessage = "--> " + request.method() + ' ' + request.url() + ' ' + protocol;
            LogUtils.logInfo("网络组件库日志:" + requestStartMessage);
            if (logHeaders) {
                // A HashMap keeps one value per name, so repeated headers keep only the last value
                // and the logged order is not the request order.
                Map<String, Object> headerMap = new HashMap<>();
                if (hasRequestBody) {
                    // Log the body's content headers explicitly when they are known.
                    if (requestBody.contentType() != null) {
                        headerMap.put("Content-Type", String.valueOf(requestBody.contentType()));
                    }
                    // -1 means the length is unknown, so the entry is left out.
                    if (requestBody.contentLength() != -1) {
                        headerMap.put("Content-Length", requestBody.contentLength());
                    }
                }

                Headers headers = request.headers();
                for (int i = 0, count = headers.size(); i < count; i++) {
                    String name = headers.name(i);
                    // Skip headers from the request body as they are explicitly logged above.
                    if (!"Content-Type".equalsIgnoreCase(name) && !"Content-Length".equalsIgnoreCase(name)) {
                        headerMap.put(name, headers.value(i));
                    }
                }

                LogUtils.logDebug("网络组件库日志:Request Headers : " + JSONUtils.toJson(headerMap));
                // The body is read only at BODY level and only when its type passes isTextBody.
                if (logBody && hasRequestBody) {
                    if (isTextBody(requestBody.contentType())){
                        logRequestBody(request);
                    }else{
                        LogUtils.logInfo("网络组件库日志:body: maybe [binary body], omitted!");
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            LogUtils.logInfo("网络组件库日志:--> END "+ request.method());
        }
    }

    /**
     * Logs the status line with timing, then headers, then the body. Returns either the original
     * response or one whose body is the normalized JSON; on any exception the original response is
     * returned.
     */
    public final Response logResponse(Response response, long tookMs)  {
        // The copy shares the original body object; it is used for metadata and peeking, while the
        // original is what gets rebuilt and returned.
        Response clone = response.newBuilder().build();
        ResponseBody responseBody = clone.body();

        boolean logBody = printLevel == Level.BODY;
        boolean logHeaders = printLevel == Level.BODY || printLevel == Level.HEADERS;;
        try {
            LogUtils.logInfo("网络组件库日志:<-- "
                    + clone.code() + ' '
                    + clone.message() + ' ' + clone.request().url() + " (" + tookMs + "ms)");

            if (!logHeaders) {
                return response;
            }
            Map<String, Object> headerMap = new HashMap<>();
            Headers headers = clone.headers();
            for (int i = 0, count = headers.size(); i < count; i++) {
                headerMap.put(headers.name(i), headers.value(i));
            }
            LogUtils.logJson("网络组件库日志:Response Headers ",headerMap.toString());

            // HttpHeaders.hasBody is false for replies such as HEAD responses or 204 and 304
            // without content, so no body is read for them.
            if (!logBody || !HttpHeaders.hasBody(clone)) {
                return response;
            }

            if (responseBody == null) return response;

            if (!isTextBody(responseBody.contentType())) {
                LogUtils.logInfo("网络组件库日志:请求响应结果不是文本!");
                return response;
            }

            // peekBody() leaves the original body unread; the normalized text is attached below.
            String json = normalizeJson(clone.peekBody(Long.MAX_VALUE).string());
            LogUtils.logJson("网络组件库日志:Response ",json);
            // The new body holds the normalized text, not the server bytes, under the original
            // content type.
            ResponseBody body = ResponseBody.create(responseBody.contentType(), json);

            return response.newBuilder().body(body).build();
        }catch (Exception e){
            e.printStackTrace();
        } finally {
            LogUtils.logInfo("网络组件库日志：<-- END HTTP");
        }
        return response;
    }

    /**
     * Maps status onto code, msg onto message and info onto data, each only when the target key is
     * absent, then drops those source keys and the display and cache keys. Input that JSONUtils
     * cannot turn into an object is returned unchanged. Example: {"status":5,"msg":"x","info":{}}
     * becomes {"code":5,"message":"x"}, because a nonzero code also removes data.
     */
    public final String normalizeJson(@NonNull String source) {
        JSONObject dataJson = JSONUtils.toJsonObject(source);
        if (dataJson == null) return source;
        try {
            if (!dataJson.has("code")) {
                int status = dataJson.optInt("status", 0);
                dataJson.put("code", status);
            }
            if (!dataJson.has("message")) {
                String msg = dataJson.optString("msg", "");
                dataJson.put("message", msg);
            }
            if (!dataJson.has("data")) {
                // opt yields null when info is absent, and Android's org.json put with a null
                // value removes the key, so data then stays absent.
                dataJson.put("data", dataJson.opt("info"));
            }
            dataJson.remove("status");
            dataJson.remove("msg");
            dataJson.remove("info");
            dataJson.remove("isDisplayTip");
            dataJson.remove("isDisplayAlert");
            dataJson.remove("displayAlert");
            dataJson.remove("displayTip");

            dataJson.remove("cacheCode");
            dataJson.remove("cacheType");
            dataJson.remove("hashData");
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Runs after the try, so a nonzero code still drops data even if an earlier put threw.
        if (dataJson.optInt("code", 0) != 0) {
            dataJson.remove("data");
        }
        return dataJson.toString();
    }

    /**
     * Returns a {@link Charset} based on the provided {@code mediaType}. If there is a charset in the
     * media type, that is used. Otherwise UTF-8 is used.
     */
    public final Charset getCharset(MediaType mediaType) {
        // charset(default) returns the default when the media type has no charset parameter; the
        // null check is a further guard.
        Charset charset = mediaType != null ? mediaType.charset(StandardCharsets.UTF_8) : StandardCharsets.UTF_8;
        if (charset == null) charset = StandardCharsets.UTF_8;
        return charset;
    }

    /**
     * Writes the body of a copied request into an in-memory buffer and logs it URL-decoded with
     * the body's charset. Example: a=1%2C2+b is logged as a=1,2 b. Any exception, including a
     * decode error on a stray percent sign, is printed and ignored.
     */
    public final void logRequestBody(Request request) {
        try {
            Request copy = request.newBuilder().build();
            RequestBody requestBody = copy.body();
            if(requestBody == null) return;
            Buffer buffer = new Buffer();
            requestBody.writeTo(buffer);
            Charset charset  =getCharset(requestBody.contentType());
            // 打印RequestBody中参数
            LogUtils.logDebug("网络组件库日志："+"请求参数 --> "+ URLDecoder.decode(buffer.readString(charset), charset.name()));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
