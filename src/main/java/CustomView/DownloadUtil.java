/*
 * Downloads a URL into a public external-storage folder on OkHttp's background thread and reports
 * progress, success or failure through a listener posted to the main thread. get hands out one
 * shared instance, so downloads share one client and one main-looper Handler. The body is streamed
 * to disk in 8 KB chunks. An IOException while writing deletes the partial file and posts
 * onDownloadFailed, and a finished copy posts onDownloadSuccess after the response is closed.
 */
package CustomView;

import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

/**
 * 下载文件 (the update APK) with OkHttp. The listener is called on the main thread.
 */
public class DownloadUtil {

    private static DownloadUtil downloadUtil;
    private final OkHttpClient okHttpClient = new OkHttpClient();
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    /**
     * Creates the shared instance on the first call and returns it afterwards.
     */
    public static DownloadUtil get() {
        if (downloadUtil == null) {
            downloadUtil = new DownloadUtil();
        }
        return downloadUtil;
    }

    /**
     * Downloads url into the public folder saveDir of the external storage ("Download" is the
     * folder the callers install from).
     *
     * @param fileName the name to save as; null takes the last part of the url's path
     */
    public void download(final String url, final String saveDir, final String fileName, final OnDownloadListener listener) {
        Request request = new Request.Builder().url(url).build();
        okHttpClient.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                Log.d("下载", "失败：" + e.getMessage());
                failed(listener);
            }

            @Override
            public void onResponse(Call call, Response response) {
                ResponseBody body = response.body();
                // A non-2xx status or a missing body counts as failure; the response is closed
                // here because the try block that closes it later is never reached.
                if (!response.isSuccessful() || body == null) {
                    Log.d("下载", "失败：HTTP " + response.code());
                    response.close();
                    failed(listener);
                    return;
                }
                File dir = Environment.getExternalStoragePublicDirectory(saveDir);
                // Without a fileName the last path segment is used, e.g. a url ending in
                // /files/app.apk saves as app.apk.
                String name = fileName != null ? fileName : response.request().url().pathSegments()
                        .get(response.request().url().pathSize() - 1);
                File file = new File(dir, name);
                // contentLength is -1 when the server sends no length; then no progress is posted,
                // only the final result.
                long total = body.contentLength();
                long sum = 0;
                int lastProgress = -1;
                byte[] buf = new byte[8192];
                try (InputStream is = body.byteStream()) {
                    // Creates the folder if missing; the IOException thrown here takes the same
                    // cleanup path as a write failure.
                    if (!dir.isDirectory() && !dir.mkdirs()) {
                        throw new IOException("无法创建目录 " + dir);
                    }
                    try (FileOutputStream fos = new FileOutputStream(file)) {
                        int len;
                        while ((len = is.read(buf)) != -1) {
                            fos.write(buf, 0, len);
                            sum += len;
                            if (total > 0) {
                                // Multiplies before dividing so long math keeps the whole percent,
                                // e.g. 4096 of 8192 bytes gives 50; final so the posted Runnable
                                // can capture it.
                                final int progress = (int) (sum * 100 / total);
                                // Posts only when the whole percent changes, so the listener gets
                                // about one call per percent instead of one per 8 KB read.
                                if (progress != lastProgress) {
                                    lastProgress = progress;
                                    mainHandler.post(new Runnable() {
                                        @Override
                                        public void run() {
                                            listener.onDownloading(progress);
                                        }
                                    });
                                }
                            }
                        }
                    }
                } catch (IOException e) {
                    Log.d("下载", "失败：" + e.getMessage());
                    file.delete();
                    failed(listener);
                    return;
                } finally {
                    // Closing in finally releases the connection whether the copy finished or
                    // failed.
                    response.close();
                }
                // Posted after the streams are closed, so the file is complete when the listener
                // runs.
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        listener.onDownloadSuccess();
                    }
                });
            }
        });
    }

    /**
     * Sends failure to the listener on the main thread, like the other callbacks.
     */
    private void failed(final OnDownloadListener listener) {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                listener.onDownloadFailed();
            }
        });
    }

    public interface OnDownloadListener {
        /**
         * 下载成功
         */
        void onDownloadSuccess();

        /**
         * 下载进度 (0-100)
         */
        void onDownloading(int progress);

        /**
         * 下载失败
         */
        void onDownloadFailed();
    }
}
