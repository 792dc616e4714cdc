package com.pili.pldroid.player.widget;

import android.content.Context;
import android.graphics.Color;
import android.media.MediaMetadataRetriever;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.view.View;

import com.pili.pldroid.player.PLOnCompletionListener;
import com.pili.pldroid.player.PLOnErrorListener;
import com.pili.pldroid.player.PLOnInfoListener;
import com.pili.pldroid.player.PlayerState;

import java.io.File;
import java.util.HashMap;

/**
 * Stand-in for the PLDroid player's PLVideoTextureView, a renderer: a plain black view that decodes
 * nothing. It takes the video path, reads the duration with MediaMetadataRetriever on a background
 * thread (a local file that does not exist, or a source the retriever cannot open, is error -2; an
 * unknown duration plays for DEFAULT_PLAY_TIME), then plays the time away on the main looper:
 * PREPARING, PLAYING (info 200 and 3, then 10004 every second), PAUSED, COMPLETED (completion listener).
 */
public class PLVideoTextureView extends View {
    private static final long DEFAULT_PLAY_TIME = 10000;

    private final Handler handler = new Handler(Looper.getMainLooper());
    private PLOnInfoListener infoListener;
    private PLOnCompletionListener completionListener;
    private PLOnErrorListener errorListener;

    private String path;
    private PlayerState state = PlayerState.IDLE;
    private long duration;      // ms, known once prepared
    private long position;      // ms played before playingSince
    private long playingSince;  // uptime when PLAYING began
    private int generation;     // a preparation started before stopPlayback/setVideoPath is dropped

    private final Runnable tick = new Runnable() {
        @Override
        public void run() {
            long now = getCurrentPosition();
            if (now >= duration) {
                position = duration;
                state = PlayerState.COMPLETED;
                if (completionListener != null) completionListener.onCompletion();
                return;
            }
            if (infoListener != null) infoListener.onInfo(10004, (int) now);
            handler.postDelayed(this, Math.min(1000, duration - now));
        }
    };

    public PLVideoTextureView(Context context) {
        this(context, null);
    }

    public PLVideoTextureView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setBackgroundColor(Color.BLACK);
    }

    public void setVideoPath(String path) {
        stopPlayback();
        this.path = path;
    }

    public void setOnInfoListener(PLOnInfoListener listener) {
        infoListener = listener;
    }

    public void setOnCompletionListener(PLOnCompletionListener listener) {
        completionListener = listener;
    }

    public void setOnErrorListener(PLOnErrorListener listener) {
        errorListener = listener;
    }

    public void start() {
        switch (state) {
            case IDLE:
            case ERROR:
                prepare();
                break;
            case COMPLETED:
                position = 0;
                play();
                break;
            case PAUSED:
                play();
                break;
            default:
                break;
        }
    }

    public void pause() {
        if (state != PlayerState.PLAYING) return;
        position = getCurrentPosition();
        handler.removeCallbacks(tick);
        state = PlayerState.PAUSED;
    }

    public void stopPlayback() {
        generation++;
        handler.removeCallbacks(tick);
        state = PlayerState.IDLE;
        position = 0;
        duration = 0;
    }

    public PlayerState getPlayerState() {
        return state;
    }

    public long getCurrentPosition() {
        if (state != PlayerState.PLAYING) return position;
        return Math.min(duration, position + SystemClock.uptimeMillis() - playingSince);
    }

    public long getDuration() {
        return duration;
    }

    /** Nothing is streamed: a prepared source counts as fully buffered. */
    public int getBufferPercentage() {
        return state == PlayerState.IDLE || state == PlayerState.PREPARING || state == PlayerState.ERROR ? 0 : 100;
    }

    /** Nothing is streamed, so nothing is held in an HTTP buffer. */
    public long getHttpBufferSize() {
        return 0;
    }

    private void prepare() {
        state = PlayerState.PREPARING;
        final int token = ++generation;
        final String source = path;
        new Thread() {
            @Override
            public void run() {
                final long found = readDuration(source);
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (token != generation) return;
                        if (found < 0) {
                            state = PlayerState.ERROR;
                            if (errorListener != null) errorListener.onError(-2);
                            return;
                        }
                        duration = found > 0 ? found : DEFAULT_PLAY_TIME;
                        position = 0;
                        if (infoListener != null) infoListener.onInfo(200, 0);
                        play();
                        if (infoListener != null) infoListener.onInfo(3, 0);
                    }
                });
            }
        }.start();
    }

    private void play() {
        state = PlayerState.PLAYING;
        playingSince = SystemClock.uptimeMillis();
        handler.removeCallbacks(tick);
        handler.postDelayed(tick, Math.min(1000, duration - position));
    }

    /** Duration in ms, 0 when the source opens but does not tell, -1 when it cannot be opened. */
    private static long readDuration(String source) {
        if (source == null) return -1;
        boolean remote = source.startsWith("http://") || source.startsWith("https://");
        if (!remote && !new File(source).exists()) return -1;
        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        try {
            if (remote) {
                retriever.setDataSource(source, new HashMap<String, String>());
            } else {
                retriever.setDataSource(source);
            }
            String value = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION);
            return value == null ? 0 : Long.parseLong(value);
        } catch (RuntimeException e) {
            return -1;
        } finally {
            try {
                retriever.release();
            } catch (Exception ignored) {
            }
        }
    }
}
