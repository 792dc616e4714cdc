/*
 * Performs a blocking HTTP GET and reports the body or an error message to a ResultListener on the
 * calling thread. Connectivity is checked first through Function_Gather.isNetworkConnected, and a
 * successful body is decoded with the caller's charset name by Function_Gather.ReadString.
 */
package com.example.qingzhou.Function;

import android.content.Context;
import android.util.Log;

import com.example.qingzhou.Function_Gather;

import java.net.HttpURLConnection;
import java.net.URL;

// 网络请求
public class NetWorkAsk {

    /**
     * Blocking GET, so it must run off the main thread. Status 200 reaches onSuccess; any other
     * status, or an exception, reaches onFailure.
     */
    public void NetWorkAsk_Send(Context context, String httpUrl, final String encode, final ResultListener resultListener) {

        Log.d("网络请求", "开始请求数据");
        if (!Function_Gather.isNetworkConnected(context)) {
            resultListener.onFailure("网络连接异常,请检查您的网络设置");
            return;
        }
        try {
            URL url = new URL(httpUrl);
            // 打开一个具体的URL连接
            HttpURLConnection httpConnection = (HttpURLConnection) url.openConnection();
            //设置请求方式与连接主机超时时间
            httpConnection.setRequestMethod("GET");
            // Only the connect timeout is set, and 5 * 1000 gives 5000 ms; reading the response
            // has no timeout set here.
            httpConnection.setConnectTimeout(5 * 1000);
            //获得返回结果
            int code = httpConnection.getResponseCode();
            // Only status 200 counts as success, so other 2xx codes such as 204 go to onFailure.
            if (code == 200) {
                final String data = Function_Gather.ReadString(httpConnection.getInputStream(), encode);
                resultListener.onSuccess(data, "请求成功");
                Log.d("网络请求", "请求数据失败");
            } else {
                resultListener.onFailure("请求失败");
                Log.d("网络请求", "请求数据失败");
            }
        } catch (Exception e) {
            e.printStackTrace();
            Log.d("网络请求", "走了异常");
            resultListener.onFailure("请求失败");
        }
    }

}
