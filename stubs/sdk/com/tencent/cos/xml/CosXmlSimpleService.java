/*
 * Sends each upload as one PUT of the whole body and each download as one GET, both on the calling
 * thread. The SDK addresses the bucket by a host built from bucket and region, and it splits large
 * uploads into parts. Here the bucket goes in the path, the configured region is never read and
 * nothing is split.
 */
package com.tencent.cos.xml;

import android.content.Context;
import android.util.Log;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.tencent.cos.xml.exception.CosXmlClientException;
import com.tencent.cos.xml.exception.CosXmlServiceException;
import com.tencent.cos.xml.model.CosXmlRequest;
import com.tencent.cos.xml.transfer.COSXMLUploadTask;
import com.tencent.qcloud.core.auth.QCloudCredentialProvider;
import com.tencent.qcloud.core.common.QCloudClientException;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import okhttp3.HttpUrl;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okio.BufferedSink;

/**
 * Stand-in for the Tencent COS XML SDK's CosXmlSimpleService: the client that talks to the object
 * store. Here the store is the project's stand-in server:
 * upload = PUT https://cos.qingzhou.example:4730/cos/&lt;bucket&gt;/&lt;key&gt; with the raw bytes and the
 * session token of the provider's temporary credentials (header x-cos-security-token), answered
 * with {"bucket","key","eTag","url"}; download = GET /&lt;key&gt; on the file host (files.example).
 */
public class CosXmlSimpleService {
    private static final String UPLOAD_ROOT = "https://cos.qingzhou.example:4730/cos/";
    private static final String FILE_HOST = "files.example";
    private static final String TAG = "CosXml";

    private final CosXmlServiceConfig config;
    private final QCloudCredentialProvider credentialProvider;
    private final OkHttpClient client = new OkHttpClient();

    public CosXmlSimpleService(Context context, CosXmlServiceConfig config, QCloudCredentialProvider credentialProvider) {
        this.config = config;
        this.credentialProvider = credentialProvider;
    }

    /**
     * Sends the file (or data, when file is null) to bucket/key on the calling (background) thread;
     * progress and the outcome go to the task.
     */
    public void putObject(COSXMLUploadTask task, CosXmlRequest request, File file, byte[] data) {
        HttpUrl url = HttpUrl.get(UPLOAD_ROOT).newBuilder()
                .addPathSegment(request.bucket)
                .addPathSegments(request.cosPath)
                .build();
        RequestBody body = new ProgressBody(task, file, data);
        String token;
        try {
            token = credentialProvider.getCredentials().getToken();
        } catch (QCloudClientException e) {
            task.finish(request, null, new CosXmlClientException(e.toString(), e), null);
            return;
        }
        // Only the session token goes with the request, whereas the SDK also signs each request
        // with the temporary secret key in an Authorization header.
        Request put = new Request.Builder().url(url).header("x-cos-security-token", token).put(body).build();
        try (Response response = client.newCall(put).execute()) {
            String text = response.body().string();
            if (config.debuggable) Log.d(TAG, "PUT " + url + " -> " + response.code());
            if (!response.isSuccessful()) {
                task.finish(request, null, null, new CosXmlServiceException("HTTP " + response.code() + ": " + text));
                return;
            }
            JSONObject json = JSON.parseObject(text);
            COSXMLUploadTask.COSXMLUploadTaskResult result = new COSXMLUploadTask.COSXMLUploadTaskResult();
            result.accessUrl = json.getString("url");
            result.eTag = json.getString("eTag");
            task.finish(request, result, null, null);
        } catch (IOException e) {
            if (config.debuggable) Log.d(TAG, "PUT " + url + " failed", e);
            task.finish(request, null, new CosXmlClientException(e.toString(), e), null);
        }
    }

    /** Fetches key from the file host into savePath/fileName on the calling (background) thread. */
    public void getObject(String cosPath, String savePath, String fileName) {
        HttpUrl url = new HttpUrl.Builder()
                .scheme(config.https ? "https" : "http")
                .host(FILE_HOST)
                .addPathSegments(cosPath)
                .build();
        File file = new File(savePath, fileName);
        try (Response response = client.newCall(new Request.Builder().url(url).get().build()).execute()) {
            if (config.debuggable) Log.d(TAG, "GET " + url + " -> " + response.code());
            // A refused download ends here with no report to anyone, whereas the SDK's getObject
            // throws a CosXmlServiceException.
            if (!response.isSuccessful()) return;
            try (InputStream in = response.body().byteStream(); OutputStream out = new FileOutputStream(file)) {
                byte[] buffer = new byte[8192];
                int n;
                while ((n = in.read(buffer)) != -1) out.write(buffer, 0, n);
            }
        } catch (IOException e) {
            // a failed download leaves no partial file
            file.delete();
            Log.d(TAG, "GET " + url + " failed", e);
        }
    }

    /** The request body: the bytes as they are written out, reported to the task's progress listener. */
    private static class ProgressBody extends RequestBody {
        private final COSXMLUploadTask task;
        private final File file;
        private final byte[] data;

        ProgressBody(COSXMLUploadTask task, File file, byte[] data) {
            this.task = task;
            this.file = file;
            this.data = data;
        }

        @Override
        public MediaType contentType() {
            return MediaType.get("application/octet-stream");
        }

        @Override
        public long contentLength() {
            return file != null ? file.length() : data.length;
        }

        @Override
        public void writeTo(BufferedSink sink) throws IOException {
            long target = contentLength();
            long complete = 0;
            long lastPercent = -1;
            try (InputStream in = file != null ? new FileInputStream(file) : new ByteArrayInputStream(data)) {
                byte[] buffer = new byte[8192];
                int n;
                while ((n = in.read(buffer)) != -1) {
                    sink.write(buffer, 0, n);
                    complete += n;
                    long percent = complete * 100 / target;
                    if (percent != lastPercent) {
                        lastPercent = percent;
                        task.progress(complete, target);
                    }
                }
            }
        }
    }
}
