/*
 * Sends the video as one PUT on a new thread and posts each whole-percent step and the result to
 * the main thread. The signature, the context and customKey are never used, whereas the SDK first
 * sends the signature to the VOD service to start the upload.
 */
package videoupload;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.alibaba.fastjson.JSON;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;

import okhttp3.HttpUrl;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okio.BufferedSink;

/**
 * Stand-in for the Tencent VOD upload helper's TXUGCPublish: sends the video to the project's
 * stand-in server, PUT https://cos.qingzhou.example:4730/vod/&lt;fileName&gt; with the raw bytes, answered
 * with {"videoId","videoURL"}. The upload runs on a background thread; progress and the result are
 * posted to the main thread. The stand-in server checks no signature.
 */
public class TXUGCPublish {
    private static final String VOD_ROOT = "https://cos.qingzhou.example:4730/vod/";
    private static final String TAG = "TXUGCPublish";

    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private final OkHttpClient client = new OkHttpClient();
    private TXUGCPublishTypeDef.ITXVideoPublishListener listener;

    public TXUGCPublish(Context context, String customKey) {
    }

    public void setListener(TXUGCPublishTypeDef.ITXVideoPublishListener listener) {
        this.listener = listener;
    }

    /**
     * Returns nothing, unlike the SDK's publishVideo, which returns an int that is 0 when the
     * upload has started.
     */
    public void publishVideo(TXUGCPublishTypeDef.TXPublishParam param) {
        final File file = new File(param.videoPath);
        new Thread() {
            @Override
            public void run() {
                TXUGCPublishTypeDef.TXPublishResult result = new TXUGCPublishTypeDef.TXPublishResult();
                HttpUrl url = HttpUrl.get(VOD_ROOT).newBuilder().addPathSegment(file.getName()).build();
                try (Response response = client.newCall(new Request.Builder().url(url).put(new ProgressBody(file)).build()).execute()) {
                    String text = response.body().string();
                    if (response.isSuccessful()) {
                        result.retCode = 0;
                        result.videoURL = JSON.parseObject(text).getString("videoURL");
                    } else {
                        Log.d(TAG, "PUT " + url + " -> " + response.code() + ": " + text);
                        result.retCode = response.code();
                    }
                } catch (IOException e) {
                    Log.d(TAG, "PUT " + url + " failed", e);
                    result.retCode = -1;
                }
                postComplete(result);
            }
        }.start();
    }

    private void postComplete(final TXUGCPublishTypeDef.TXPublishResult result) {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (listener != null) listener.onPublishComplete(result);
            }
        });
    }

    private void postProgress(final long uploadBytes, final long totalBytes) {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (listener != null) listener.onPublishProgress(uploadBytes, totalBytes);
            }
        });
    }

    /** The file as the request body, its bytes reported as they are written out. */
    private class ProgressBody extends RequestBody {
        private final File file;

        ProgressBody(File file) {
            this.file = file;
        }

        @Override
        public MediaType contentType() {
            return MediaType.get("application/octet-stream");
        }

        @Override
        public long contentLength() {
            return file.length();
        }

        @Override
        public void writeTo(BufferedSink sink) throws IOException {
            long total = contentLength();
            long sent = 0;
            long lastPercent = -1;
            try (InputStream in = new FileInputStream(file)) {
                byte[] buffer = new byte[8192];
                int n;
                while ((n = in.read(buffer)) != -1) {
                    sink.write(buffer, 0, n);
                    sent += n;
                    long percent = sent * 100 / total;
                    if (percent != lastPercent) {
                        lastPercent = percent;
                        postProgress(sent, total);
                    }
                }
            }
        }
    }
}
