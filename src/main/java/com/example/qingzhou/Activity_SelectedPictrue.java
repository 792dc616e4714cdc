/*
 * Lets the user pick images and videos from the device media store and returns the picks to the
 * caller as JSON. onCreate reads the mode and result code from the launching Intent, sets up a
 * four-column grid with Adapter_Sele_Media, and calls GetMediaMessage. That method queries on a
 * worker thread into the shared Arr_Media list. It then posts a Message whose arg1 tells the
 * handler to sort and show the list, or to offer a retry dialog. The confirm button and the
 * adapter callback both finish with the selection under "Sele_Media".
 */
package com.example.qingzhou;

import CustomView.CustomDialog;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ProgressBar;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.alibaba.fastjson.JSON;
import com.example.qingzhou.Adapter.Adapter_Sele_Media;
import com.example.qingzhou.DataModel.Camere_Media_Msg;
import com.example.qingzhou.Function.BufferHandle;
import com.example.qingzhou.Function.ThemeHandle;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class Activity_SelectedPictrue extends AppCompatActivity implements View.OnClickListener {
    private Button bt_Pictrue_exit;
    private Button bt_Pictrue_OK;
    private Context mContext;
    private RecyclerView Recyc_Pictrue;
    private ProgressBar Pictrue_loading;
    private Adapter_Sele_Media adapter_sele_media;
    /**
     * Mode from the Intent extra "Selected"; it is handed to the adapter as sele_Form, and values
     * 3 or 4 skip the video query so only images are listed.
     */
    private int Selected = 0;
    /**
     * Echoed back unchanged as the result code of setResult, so the caller decides which code it
     * receives.
     */
    private int resultCode = 0;
    /**
     * Written only by the worker thread in GetMediaMessage and read by the handler after that
     * thread posts its message, so the two never touch it at the same time.
     */
    private List<Camere_Media_Msg> Arr_Media = new ArrayList<>();

    /**
     * The no-argument Handler binds to the looper of the thread that creates it, here the main
     * thread during activity construction, so handleMessage may touch views; it dispatches on
     * msg.arg1, not msg.what.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.arg1) {
                case 100: // 获取相册完成
                    Log.d("获取相册", "完成：" + Arr_Media.size());
                    Collections.sort(Arr_Media);
                    // The adapter gets the same list object, not a copy, so a later clear in
                    // GetMediaMessage also empties what the adapter holds.
                    adapter_sele_media.camere_media_msgs = Arr_Media;
                    adapter_sele_media.notifyDataSetChanged();
                    Pictrue_loading.setVisibility(View.INVISIBLE);
                    break;
                case 101: // 获取相册失败
                    Log.d("获取相册", "失败：" + Arr_Media.size());
                    Anew();
                    break;
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_selected_pictrue);
        mContext = this;
        Function_Gather.SetZhangTai(this);

        bt_Pictrue_exit = (Button) findViewById(R.id.bt_Pictrue_exit);
        bt_Pictrue_OK = (Button) findViewById(R.id.bt_Pictrue_OK);
        Recyc_Pictrue = (RecyclerView) findViewById(R.id.Recyc_Pictrue);
        Pictrue_loading = (ProgressBar) findViewById(R.id.Pictrue_loading);
        bt_Pictrue_OK.setOnClickListener(this);
        bt_Pictrue_exit.setOnClickListener(this);
        Intent intent = getIntent();
        resultCode = intent.getIntExtra("resultCode", 0);
        Selected = intent.getIntExtra("Selected", 0);
        // Four columns, vertical.
        StaggeredGridLayoutManager staggeredGridLayoutManager = new StaggeredGridLayoutManager(4, StaggeredGridLayoutManager.VERTICAL);
        Recyc_Pictrue.setLayoutManager(staggeredGridLayoutManager);
        adapter_sele_media = new Adapter_Sele_Media(mContext);
        adapter_sele_media.sele_Form = Selected;
        adapter_sele_media.callback = callback;
        Recyc_Pictrue.setAdapter(adapter_sele_media);
        // Called last so adapter_sele_media is already assigned when the handler's success case
        // dereferences it.
        GetMediaMessage(); // 获取相册
    }


    /**
     * Queries run on a worker thread and append to Arr_Media, which is emptied first, so a retry
     * drops the rows of a failed run.
     */
    public void GetMediaMessage() {
        Arr_Media.clear();
        new Thread() {
            @Override
            public void run() {
                // If no rows are added and nothing throws, arg1 stays 0, which neither handler
                // case matches, so nothing changes and the progress bar stays visible.
                Message message = Message.obtain();
                int IsVideo;
                try {
                    Cursor MediaCursor = null;
                    // Two passes over one cursor variable: pass 0 reads images, pass 1 reads
                    // videos.
                    for (IsVideo = 0; IsVideo < 2; IsVideo++) {
                        if (IsVideo == 0) { // 图片查询
                            MediaCursor = getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI
                                    , null, null, null, null);
                        } else { // 视频查询
                            // Leaves the loop before the video query, so in modes 3 and 4 only the
                            // image pass runs.
                            if (Selected == 3 || Selected == 4)
                                break;
                            String[] selectionArgs = {"video/mp4", "video/avi"};
                            // Only mp4 and avi rows are kept through the mime_type selection, and
                            // they come back ordered by title.
                            MediaCursor = getContentResolver().query(MediaStore.Video.Media.EXTERNAL_CONTENT_URI
                                    , null, "mime_type=? or mime_type=?", selectionArgs, MediaStore.Video.VideoColumns.TITLE);
                        }
                        int Number = 0;
                        while (MediaCursor.moveToNext()) {
                            String MediaPath = MediaCursor.getString(MediaCursor.getColumnIndex(MediaStore.Files.FileColumns.DATA));
                            // Images are kept only if their file is still on disk; video rows are
                            // taken as the media store lists them.
                            if (IsVideo == 1 || BufferHandle.fileIsExists(MediaPath)) {
                                long Size = MediaCursor.getLong(MediaCursor.getColumnIndexOrThrow(MediaStore.MediaColumns.SIZE));
                                String Name = MediaCursor.getString(MediaCursor.getColumnIndex(MediaStore.Images.Media.DISPLAY_NAME));
                                long duration = 0;
                                if (IsVideo == 1) {
                                    // Only videos read a duration; images keep 0.
                                    duration = MediaCursor.getLong(MediaCursor.getColumnIndexOrThrow(MediaStore.Video.VideoColumns.DURATION));
                                }
                                long Jinghu = MediaCursor.getLong(MediaCursor.getColumnIndexOrThrow(MediaStore.Images.ImageColumns.DATE_MODIFIED));
                                Camere_Media_Msg Msg_CaM = new Camere_Media_Msg();
                                Msg_CaM.setDate(Jinghu);
                                Msg_CaM.setName(Name);
                                Msg_CaM.setSize(Size);
                                Msg_CaM.setDuration(duration);
                                Msg_CaM.setPath(MediaPath);
                                Msg_CaM.setIsVideo(IsVideo);
                                // Interleaves the two passes: the third image kept (Number 2) gets
                                // 2*2+0 = 4, and the third video kept gets 2*2+1 = 5, so images
                                // are even and videos odd.
                                Msg_CaM.setNumber(Number * 2 + IsVideo);
                                // 将数据添加到另一个数组中
                                Arr_Media.add(Msg_CaM);
                                Number++;
                            }
                        }
                        MediaCursor.close();
                    }
                    MediaCursor.close();
                    if (Arr_Media.size() > 0) {
                        message.arg1 = 100;
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    // Any failure, including a query that returns a null cursor, reports 101 and
                    // triggers the retry dialog; rows added before the failure remain until the
                    // next clear.
                    message.arg1 = 101;
                }
                handler.sendMessage(message);
            }
        }.start();
    }

    @Override
    public void onClick(View view) {
        Intent intent = new Intent();
        switch (view.getId()) {
            case R.id.bt_Pictrue_OK: // 提交数据
                if (adapter_sele_media.arr_select_Media.size() >= 0) {
                    // The adapter's selection list is serialized with fastjson and returned under
                    // "Sele_Media", the same key the adapter callback uses.
                    intent.putExtra("Sele_Media", JSON.toJSONString(adapter_sele_media.arr_select_Media));
                    setResult(resultCode, intent);
                    finish();
                }
                break;
            case R.id.bt_Pictrue_exit: // 退出选择
                finish();
                break;
        }
    }

    ThemeHandle.Callback callback = new ThemeHandle.Callback() {
        @Override
        public void themeHandle(int i, ThemeMessage themeMessage) {
            // Only code 1 from the adapter ends the activity, with the same result payload as the
            // confirm button; any other code is ignored.
            if (i == 1) {
                Intent intent = new Intent();
                intent.putExtra("Sele_Media", JSON.toJSONString(adapter_sele_media.arr_select_Media));
                setResult(resultCode, intent);
                finish();
            }
        }
    };

    // 获取图片信息失败, 是否继续操作
    public void Anew() {
        // Retry dialog: the negative button re-runs GetMediaMessage, and the positive button gives
        // up and closes the activity without setting a result.
        CustomDialog.Builder builder = new CustomDialog.Builder(this);
        builder.setMessage("\n\n获取手机相册数据失败，是否重新获取？\n\n");
        builder.setTitle("提示");
        builder.setNegativeButton("重新获取", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                GetMediaMessage();
            }
        });
        builder.setPositiveButton("取消", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                finish();
            }
        });
        builder.create().show();
    }
}
