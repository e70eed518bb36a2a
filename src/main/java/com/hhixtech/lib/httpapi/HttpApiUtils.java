/*
 * Sends a GET with a query string or a POST with a form body on one shared client, and hands a
 * single result to a ResultCallBack. enqueue reads and unwraps the reply on the network thread,
 * and deliver posts the outcome to the main thread, where it is dropped if the Call has been
 * cancelled. The returned Call is what screens keep in mCommCall.
 */
package com.hhixtech.lib.httpapi;

import android.os.Handler;
import android.os.Looper;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

import java.io.IOException;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.HttpUrl;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Calls the API server at the address in the system property api.base.url (this machine's port
 * 8080 when unset). Each answer is an envelope {"code": 0 for success, "message": ..., "data": ...};
 * the callback runs on the main thread, and not at all for a cancelled call.
 */
public class HttpApiUtils {
    /**
     * One client for every request, so connections and threads are pooled.
     */
    private static final OkHttpClient client = new OkHttpClient();

    private static String baseUrl() {
        // Read on every request, so a changed property applies to the next call.
        return System.getProperty("api.base.url", "http://localhost:8080/");
    }

    public static Call get(String path, Map<String, String> params, ResultCallBack callBack) {
        // HttpUrl.get throws for a malformed address. The builder encodes each value; e.g. path
        // user/info with id=7 gives the base plus user/info?id=7.
        HttpUrl.Builder url = HttpUrl.get(baseUrl() + path).newBuilder();
        for (Map.Entry<String, String> param : params.entrySet()) {
            url.addQueryParameter(param.getKey(), param.getValue());
        }
        return enqueue(new Request.Builder().url(url.build()).build(), callBack);
    }

    public static Call post(String path, Map<String, String> params, ResultCallBack callBack) {
        FormBody.Builder body = new FormBody.Builder();
        for (Map.Entry<String, String> param : params.entrySet()) {
            // A null value is sent as an empty field.
            body.add(param.getKey(), param.getValue() == null ? "" : param.getValue());
        }
        return enqueue(new Request.Builder().url(baseUrl() + path).post(body.build()).build(), callBack);
    }

    private static Call enqueue(Request request, final ResultCallBack callBack) {
        final String url = request.url().toString();
        Call call = client.newCall(request);
        call.enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                deliver(call, callBack, url, -1, "网络连接失败", null, e);
            }

            @Override
            public void onResponse(Call call, Response response) {
                try {
                    String body = response.body().string();
                    if (!response.isSuccessful()) {
                        deliver(call, callBack, url, response.code(), response.message(), null, null);
                        return;
                    }
                    JSONObject envelope = JSON.parseObject(body);
                    // data stays raw JSON text. A missing data becomes an empty string so it still
                    // counts as success in deliver, where null marks a failure.
                    String data = envelope.getString("data");
                    deliver(call, callBack, url, envelope.getIntValue("code"), envelope.getString("message"),
                            data == null ? "" : data, null);
                } catch (IOException | RuntimeException e) {
                    deliver(call, callBack, url, -1, "数据解析失败", null, e);
                } finally {
                    // Closing in finally releases the connection on every path, errors included.
                    response.close();
                }
            }
        });
        return call;
    }

    /** Success is code 0 with data; anything else is a failure. */
    private static void deliver(final Call call, final ResultCallBack callBack, final String url, final int code,
                                final String message, final String data, final Throwable t) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                // Checked here on the main thread, where onDestroy cancels, so a reply that was
                // already queued is still dropped.
                if (call.isCanceled()) {
                    return;
                }
                // E.g. envelope code 0 goes to onSuccess. Code 3, or HTTP 500 with data null, goes
                // to onFailure with that code and message, and network errors arrive as -1 with
                // the exception.
                if (code == 0 && data != null) {
                    callBack.onSuccess(url, data, message);
                } else {
                    callBack.onFailure(code, message, t, null);
                }
            }
        });
    }
}
