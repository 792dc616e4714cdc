package com.example.qingzhou.Function;

import android.content.Context;
import android.graphics.Bitmap;
import android.media.MediaMetadataRetriever;
import android.util.Log;
import android.widget.ImageView;

import java.util.HashMap;

/**
 * 视频封面: the first frame of a video, read with MediaMetadataRetriever.
 */
public class VideoBitmap {

    /**
     * Reads the frame on a new thread (a web address is fetched over the network) and shows it in
     * imageView on the main thread. The view keeps what it shows when no frame can be read.
     */
    public static void getNetVideoBitmap(Context context, final String videoUrl, final ImageView imageView) {
        new Thread() {
            @Override
            public void run() {
                final Bitmap bitmap = getVideoBitmap(videoUrl);
                if (bitmap != null) {
                    imageView.post(new Runnable() {
                        @Override
                        public void run() {
                            imageView.setImageBitmap(bitmap);
                        }
                    });
                }
            }
        }.start();
    }

    private static Bitmap getVideoBitmap(String videoUrl) {
        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        try {
            if (videoUrl.startsWith("http://") || videoUrl.startsWith("https://")) {
                retriever.setDataSource(videoUrl, new HashMap<String, String>());
            } else {
                retriever.setDataSource(videoUrl);
            }
            return retriever.getFrameAtTime();
        } catch (Exception e) {
            Log.d("视频封面", "获取失败：" + videoUrl + " " + e.getMessage());
            return null;
        } finally {
            try {
                retriever.release();
            } catch (Exception e) {
                Log.d("视频封面", "释放失败：" + e.getMessage());
            }
        }
    }
}
