/*
 * Plays one video whose path arrives as the "VideoPath" intent extra, using a texture-view player
 * that is started straight away in onCreate. The listeners attached in init mostly log the
 * player's info and error codes. The completion listener shows the image view, and tapping that
 * image calls start() again and hides the image. onStop pauses a playing video and onResume
 * restarts a paused one, so playback follows the activity's visibility. onDestroy stops playback,
 * and the exit button finishes the activity.
 */
package com.example.qingzhou.Activity;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;

import androidx.appcompat.app.AppCompatActivity;

import com.example.qingzhou.Function_Gather;
import com.example.qingzhou.R;
import com.pili.pldroid.player.PLOnCompletionListener;
import com.pili.pldroid.player.PLOnErrorListener;
import com.pili.pldroid.player.PLOnInfoListener;
import com.pili.pldroid.player.PlayerState;
import com.pili.pldroid.player.widget.PLVideoTextureView;

public class Activity_VideoPlay extends AppCompatActivity implements View.OnClickListener {
    private PLVideoTextureView mVideoView;
    private Button bt_ThemeMinute_exit;
    /**
     * Acts as the replay control: the completion listener makes it visible, and onClick hides it
     * again after restarting the player.
     */
    private ImageView image;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_video_play);
        Function_Gather.SetZhangTai(this);

       bt_ThemeMinute_exit =  findViewById(R.id.bt_ThemeMinute_exit);
       image =  findViewById(R.id.image);

       image.setOnClickListener(this);
       bt_ThemeMinute_exit.setOnClickListener(this);
       Intent intent =getIntent();
       // The caller's extra goes straight to the player and to the log, with no check that it was
       // supplied.
       String VideoPath =  intent.getStringExtra("VideoPath");
       intent.getStringExtra("VideoName");
       mVideoView = (PLVideoTextureView) findViewById(R.id.PLVideoTextureView);
       mVideoView.setVideoPath(VideoPath);
       // Keeps the display awake while this view is attached, so the screen does not sleep during
       // playback.
       mVideoView.setKeepScreenOn(true);
       // Playback is requested before init attaches the listeners, so the listeners only see
       // events that arrive after this call.
       mVideoView.start();
       init();
       Log.d("播放视频",VideoPath);

    }

    private void init() {

        // Only logs. Codes with no matching case are still written by the first log line, and no
        // other action is taken for any code.
        mVideoView.setOnInfoListener(new PLOnInfoListener() {
            @Override
            public void onInfo(int what, int extra) {
                Log.d("七牛播放器回调接口", "i:" + what + "  i1:" + extra);
                switch (what) {
                    case 3:
                        //视频第一帧渲染成功
                        Log.d("七牛播放器回调接口2", "视频第一帧渲染成功" + "i:" + what + "  i1:" + extra);
                        break;
                    case 200:
                        //连接成功
                        Log.d("七牛播放器回调接口2", "连接成功" + "i:" + what + "  i1:" + extra);
                        break;
                    case 802:
                        //硬解失败，自动切换软解
                        Log.d("七牛播放器回调接口2", "硬解失败，自动切换软解:" + what + "  i1:" + extra);
                        break;
                    case 8088:
                        //完成播放
                        Log.d("七牛播放器回调接口2", "完成播放" + "i:" + what + "  i1:" + extra);
                        break;
                    case 10004:
                        //实时返回数据以及缓冲状态
                        Log.d("七牛播放器回调接口2", "视频帧的时间戳:" + what + "  i1:" + extra
                                + "   播放进度:" + (int) (mVideoView.getCurrentPosition() / 1000)
                                + "  缓冲进度：" + mVideoView.getBufferPercentage()
                                + "  总时长:" + (int) (mVideoView.getDuration() / 1000)
                                + "  缓冲大小：" + String.valueOf(mVideoView.getHttpBufferSize()));
                        break;
                }
            }
        });


        mVideoView.setOnCompletionListener(new PLOnCompletionListener() {
            @Override
            public void onCompletion() {
                Log.d("七牛播放器回调接口2", "播放结束:");
                // Reveals the image so the user can tap it to play again.
                image.setVisibility(View.VISIBLE);
            }
        });


        mVideoView.setOnErrorListener(new PLOnErrorListener() {
            @Override
            public boolean onError(int errorCode) {
                // The nested conditional picks a message for each listed code, and any other code
                // logs an empty string.
                Log.d("七牛播放器回调接口2", (errorCode == -9527) ? "播放失败--so 库版本不匹配，需要升级" :
                        (errorCode == -4410) ? "播放失败--AudioTrack 初始化失败，可能无法播放音频" :
                                (errorCode == -2008) ? "播放失败--播放器已被销毁，需要再次 setVideoURL 或 prepareAsync" :
                                        (errorCode == -2003) ? "播放失败--硬解失败" :
                                                (errorCode == -5) ? "播放失败--预加载失败" :
                                                        (errorCode == -4) ? "播放失败--拖动失败" :
                                                                (errorCode == -2) ? "播放失败--播放器打开失败" :
                                                                        (errorCode == -1) ? "播放失败--未知错误" : ""
                );
                // The result is false for every error code.
                return false;
            }
        });

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Releases playback when the activity is destroyed.
        mVideoView.stopPlayback();

    }

    @Override
    public void finish() {
        super.finish();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.bt_ThemeMinute_exit:
                finish();
                break;
            case R.id.image:
                // Calls start() again after completion, then hides the replay image.
                mVideoView.start();
                image.setVisibility(View.GONE);
                break;
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    protected void onResume() {
        super.onResume();
        PlayerState state = mVideoView.getPlayerState();
        // Only a PAUSED player is restarted. Any other state, such as a player still preparing
        // right after onCreate, is left alone, so start() is not issued twice.
        if (state == PlayerState.PAUSED) {
            mVideoView.start();
        }
        Log.d("播放状态", state + "");
    }

    @Override
    protected void onStop() {
        super.onStop();
        PlayerState state = mVideoView.getPlayerState();
        // Pauses only while PLAYING, which produces the PAUSED state that onResume looks for.
        if (state == PlayerState.PLAYING) {
            mVideoView.pause();
        }
        Log.d("播放状态", state + "");
    }
}
