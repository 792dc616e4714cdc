/*
 * Sends JSON POST requests through one shared OkHttp client and hands the parsed ServerData reply
 * to a ResultListener. All three overloads end in send, which checks the network and posts the
 * body asynchronously. The reply is parsed on OkHttp's thread, and the result then moves to the
 * main thread through one Handler; failing does the same for errors. A listener gets onSuccess or
 * onFailure and then onFinsh, all on the main thread.
 */
package com.example.qingzhou.http;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.alibaba.fastjson.JSON;
import com.example.qingzhou.Activity.MyAppliction;
import com.example.qingzhou.DataClass.ServerData;
import com.example.qingzhou.Function.ResultListener;
import com.example.qingzhou.Function_Gather;

import java.io.IOException;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

/**
 * 网络请求: 参数以JSON体POST到服务器, 服务器按 ServerData 的格式回复
 * (Succeed, Message, json, InformMsgCount), 结果在主线程回调.
 */
public class ApiClient {

    private static final MediaType JSON_TYPE = MediaType.parse("application/json; charset=utf-8");
    private static final OkHttpClient client = new OkHttpClient.Builder()
            .connectTimeout(10, TimeUnit.SECONDS)
            .readTimeout(20, TimeUnit.SECONDS)
            .build();
    private static final Handler handler = new Handler(Looper.getMainLooper());

    public static void requestNetHandle(Context context, String url, String json, Map<String, Object> params, ResultListener listener) {
        // A non-null params map wins over json and is serialised with fastjson.
        send(context, url, params != null ? JSON.toJSONString(params) : json, listener);
    }

    public static void requestNetHandle(Context context, String url, String json, ResultListener listener) {
        send(context, url, json, listener);
    }

    //不需要回复的请求
    public static void requestNetHandle(Context context, String url, Map<String, Object> params) {
        // With no listener, failures are dropped, but a reply's notice broadcast still goes out.
        send(context, url, JSON.toJSONString(params), null);
    }

    private static void send(Context context, String url, String body, ResultListener listener) {
        if (!Function_Gather.isNetworkConnected(context)) {
            failing(listener, "网络未连接,请检查网络");
            return;
        }
        // A null or empty body is sent as an empty JSON object.
        Request request = new Request.Builder().url(url)
                .post(RequestBody.create(body == null || body.isEmpty() ? "{}" : body, JSON_TYPE))
                .build();
        client.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                Log.d("请求数据", url + " 失败 " + e);
                failing(listener, "连接服务器失败,请稍后重试");
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                String text = response.body().string();
                ServerData serverData = null;
                try {
                    serverData = JSON.parseObject(text, ServerData.class);
                } catch (Exception e) {
                    Log.d("请求数据", url + " 回复无法解析 " + text);
                }
                if (serverData == null) {
                    failing(listener, "服务器回复错误");
                    return;
                }
                // An effectively final copy, because the lambda cannot capture serverData, which
                // is assigned twice.
                ServerData data = serverData;
                handler.post(() -> {
                    if (data.getInformMsgCount() > 0) {//如果有系统消息发送广播
                        context.sendBroadcast(new Intent(MyAppliction.BROADCAST_Communication));
                    }
                    // The check comes after the broadcast, so requests without a listener still
                    // announce new system messages.
                    if (listener == null) return;
                    if (data.getSucceed()) listener.onSuccess(data.getJson(), data.getMessage());
                    else listener.onFailure(data.getMessage());
                    listener.onFinsh();
                });
            }
        });
    }

    /**
     * Also posts to the main thread, so a listener sees errors on the same thread as replies.
     */
    private static void failing(ResultListener listener, String message) {
        if (listener == null) return;
        handler.post(() -> {
            listener.onFailure(message);
            listener.onFinsh();
        });
    }
}
