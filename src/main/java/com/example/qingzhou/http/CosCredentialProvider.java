/*
 * Supplies temporary object-storage credentials by asking the app server synchronously whenever
 * the lifecycle provider it extends needs new ones. The reply is a ServerData whose json string
 * carries the temporary id, key, session token and expiry time.
 */
package com.example.qingzhou.http;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.example.qingzhou.DataClass.ServerData;
import com.example.qingzhou.Function.AppUri;
import com.tencent.qcloud.core.auth.BasicLifecycleCredentialProvider;
import com.tencent.qcloud.core.auth.SessionQCloudCredentials;
import com.tencent.qcloud.core.common.QCloudClientException;

import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

/**
 * 对象存储的临时密钥: 上传时(后台线程)向服务器申请 (AppUri.Signature, number 2010),
 * 服务器只发临时密钥与会话令牌, 过期后再申请; 永久密钥只留在服务器.
 */
public class CosCredentialProvider extends BasicLifecycleCredentialProvider {

    @Override
    protected SessionQCloudCredentials fetchNewCredentials() throws QCloudClientException {
        Request request = new Request.Builder().url(AppUri.Signature)
                .post(RequestBody.create("{\"number\":2010}", MediaType.parse("application/json; charset=utf-8")))
                .build();
        // execute blocks, so this runs on the caller's background thread; try-with-resources
        // closes the response.
        try (Response response = new OkHttpClient().newCall(request).execute()) {
            ServerData data = JSON.parseObject(response.body().string(), ServerData.class);
            if (data == null || !data.getSucceed()) throw new QCloudClientException("获取临时密钥失败", null);
            JSONObject json = JSON.parseObject(data.getJson());
            // fastjson's getLongValue gives 0 when expiredTime is absent.
            return new SessionQCloudCredentials(json.getString("tmpSecretId"), json.getString("tmpSecretKey"),
                    json.getString("sessionToken"), json.getLongValue("expiredTime"));
        } catch (Exception e) {
            // Every failure, including the refusal thrown above, is rethrown as
            // QCloudClientException with its cause kept.
            throw new QCloudClientException("获取临时密钥失败", e);
        }
    }
}
