/*
 * Runs one chat conversation screen: it lists messages in a RecyclerView through Adapter_Chat and
 * builds outgoing text, voice, image, video and location messages from the input view, the media
 * and location pickers and the camera. Each new message is added to the adapter and passed to a
 * RabbitMQ helper, and image, video and voice sends also get the COS TransferManager built at
 * startup. Incoming messages and send-status notices arrive as a MyAppliction.NOTICE_REFRESH_CHAT
 * broadcast carrying the message as JSON. The long-press popup and its callback share the selected
 * message through sele_mq_msg. Leaving by the back key or the arrow clears Chat_Obj.chat_obj and
 * unregisters the receiver.
 */
package com.example.qingzhou.Activity;

import CustomView.XCDropDownListView;

import DataForm.UserMessage;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.MediaMetadataRetriever;
import android.media.MediaRecorder;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.provider.MediaStore;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;
import androidx.core.content.FileProvider;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSON;
import com.example.qingzhou.Activity_SelectedLocation;
import com.example.qingzhou.Activity_SelectedPictrue;
import com.example.qingzhou.Adapter.Adapter_Chat;
import com.example.qingzhou.Custom_View.Chat_Input_View;
import com.example.qingzhou.DataClass.MqMessage;
import com.example.qingzhou.DataModel.Camere_Media_Msg;
import com.example.qingzhou.DataModel.Chat_Obj;
import com.example.qingzhou.DataModel.Select_POI;
import com.example.qingzhou.Function.AppData;
import com.example.qingzhou.Function.BufferHandle;
import com.example.qingzhou.Function.OverallData;
import com.example.qingzhou.Function.RabbitMQ;
import com.example.qingzhou.Function.SolveEditText;
import com.example.qingzhou.Function_Gather;
import com.example.qingzhou.R;
import com.example.qingzhou.tool.Call_Back;
import com.example.qingzhou.tool.DB_Handle;
import com.example.qingzhou.http.CosCredentialProvider;
import com.tencent.cos.xml.CosXmlServiceConfig;
import com.tencent.cos.xml.CosXmlSimpleService;
import com.tencent.cos.xml.transfer.TransferConfig;
import com.tencent.cos.xml.transfer.TransferManager;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class Activity_Chat extends AppCompatActivity implements View.OnClickListener{
    private RelativeLayout relayout_record;
    private IntentFilter intentFilter;
    /**
     * Registered in onCreate; set to null once the arrow or back key unregisters it, so onDestroy
     * knows not to unregister it again.
     */
    private Communication_GB communication_gb;
    private Chat_Input_View chat_input_view;
    private RecyclerView recyc_view;
    private Adapter_Chat adapter;
    private Uri imageUri;
    private Context context;
    /*聊天信息管理*/
    private UserMessage userMessage;
    private Chat_Obj chat_obj;
    private TextView tv_name;
    private ImageView img_exit;
    /*初始化腾讯云*/
    private CosXmlServiceConfig serviceConfig;
    private TransferManager transferManager;
    private XCDropDownListView xcd_msg_handle;    //信息长按选择删除
    /**
     * Written by long_click before the popup opens and read by the popup callback, which acts on
     * whichever message was last long-pressed.
     */
    private MqMessage sele_mq_msg;                //当前选择功能的消息
    /**
     * Opens the option popup just below the long-pressed bubble; only text messages (type 0) get
     * the copy option, every message gets delete.
     */
    public Call_Back.Chat_Msg_Call chat_msg = new Call_Back.Chat_Msg_Call() {
        @Override public void long_click(final View view, MqMessage mq_msg) {
            ArrayList<String> items_handle = new ArrayList<>();     //消息操作选项数组
            if(mq_msg.getMsgType() == 0)items_handle.add("复制");  //文本消息才有复制
            items_handle.add("删除");
            /*获取开发相对位置*/     //开启位置位于 控件正下方
            int[] location = new int[2];
            view.getLocationOnScreen(location);
            int x = location[0];
            int y = location[1];

            int bt_h = view.getHeight();
            int bt_w = view.getWidth();
            int xcd_w = xcd_msg_handle.getWidth();    //选择框的宽度
            // Centres the popup under a wider bubble: a 300 px bubble and a 200 px popup give 50,
            // so the popup starts 50 px in; a 400 px popup gives -50, which is clamped to 0 so the
            // popup aligns with the bubble's left edge.
            int distance = (bt_w - xcd_w) / 2;        //计算出实际的偏移距离
            int xx_value = distance > 0 ? distance : 0;

            xcd_msg_handle.setX(x + xx_value);
            // The bubble's top on screen plus its height is its bottom edge.
            xcd_msg_handle.setY(y + bt_h);
            // Stored before the popup is shown so the callback sees this message.
            sele_mq_msg = mq_msg;
            xcd_msg_handle.setItemsData(items_handle);
            xcd_msg_handle.showPopWindow();
        }
    };
    @Override protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity__chat);
        Function_Gather.SetZhangTai(this);
        userMessage = AppData.getUser(this);
        chat_obj = Chat_Obj.get(this);
        context = this;
        init_view();
        SolveEditText.assistActivity(this);
        /*注册广播接收者*/
        intentFilter = new IntentFilter();
        intentFilter.addAction(MyAppliction.NOTICE_REFRESH_CHAT);
        communication_gb = new Communication_GB();
        // Not-exported registration means only broadcasts sent from within this app reach
        // Communication_GB.
        ContextCompat.registerReceiver(this, communication_gb, intentFilter, ContextCompat.RECEIVER_NOT_EXPORTED);
        /*初始化图片或视频上传*/
        InitUploadingImage();
        // Runs after InitUploadingImage so the adapter receives a built TransferManager rather
        // than null.
        adapter.transferManager = transferManager;
        adapter.chat_input_view = chat_input_view;
    }
    /*初始化图片 或 视频上传功能*/
    public void InitUploadingImage(){
        serviceConfig = new CosXmlServiceConfig.Builder()
                .setRegion("ap-chengdu")         //设置一个默认的存储桶地域
                .isHttps(true)                  //使用 HTTPS 请求
                .setDebuggable(true)            //显示日志
                .builder();
        //初始化一个临时凭证提供者: 上传时向服务器申请临时密钥
        CosCredentialProvider credentialProvider = new CosCredentialProvider();
        CosXmlSimpleService cosXmlService = new CosXmlSimpleService(this, serviceConfig, credentialProvider);
        TransferConfig transferConfig = new TransferConfig.Builder().build();
        //初始化 TransferManager
        transferManager = new TransferManager(cosXmlService, transferConfig);
    }
    /**
     * 增加一条新的消息
     * @param mq_msg 要添加的消息
     * @param slide_recycle_end 是否滚动到列表末尾
     */
    private void add_new_msg(MqMessage mq_msg, boolean slide_recycle_end) {
        adapter.add_msg(mq_msg);
        if(slide_recycle_end){
            // Scrolls to the last index of all_msg; with 12 messages after add_msg that is
            // position 11.
            recyc_view.scrollToPosition(adapter.all_msg.size() - 1);
        }
    }
    /*初始化所有控件*/
    private void init_view() {
        img_exit = (ImageView) findViewById(R.id.img_exit);
        tv_name = (TextView) findViewById(R.id.tv_name);
        recyc_view = (RecyclerView) findViewById(R.id.recyc_view);
        chat_input_view = (Chat_Input_View) findViewById(R.id.chat_input_view);
        relayout_record = (RelativeLayout) findViewById(R.id.relayout_record);
        img_voice_size = (ImageView) findViewById(R.id.img_voice_size);
        xcd_msg_handle = (XCDropDownListView) findViewById(R.id.xcd_msg_handle);
        chat_input_view.input_listener = input_listener;

        // The stored user name is set first, then show_chat_Name gets the chat object and the same
        // view.
        tv_name.setText(chat_obj.user_name);
        Function_Gather.show_chat_Name(chat_obj, tv_name);
        img_exit.setOnClickListener(this);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        linearLayoutManager.setOrientation(RecyclerView.VERTICAL);
        // Stacks items from the bottom so a short conversation sits against the input area.
        linearLayoutManager.setStackFromEnd(true);
        recyc_view.setLayoutManager(linearLayoutManager);
        adapter = new Adapter_Chat(this);
        adapter.chat_msg = chat_msg;
        recyc_view.setAdapter(adapter);
        //消息选择框参数设置
        xcd_msg_handle.setiCallback(new XCDropDownListView.ICallback() {
            @Override public void callback(String model_name, int position) {
                Log.d("信息长按","选择操作：" + model_name + " - " + position);
                switch (model_name){
                    case "保存":{
                        String video_name = sele_mq_msg.getMsg_id() + ".mp4";
                        boolean is_exist;
                        if(sele_mq_msg.getSource() == 0){
                            is_exist = BufferHandle.fileIsExists(sele_mq_msg.getVideo_bd_path());
                        }else{
                            is_exist = BufferHandle.fileIsExists(context, video_name);
                        }
                        String video_path_url = sele_mq_msg.getVideo_path();
                        if(is_exist)video_path_url = OverallData.CachePath + "/" + video_name;
                        String back_path = sele_mq_msg.getSource() == 0 && is_exist ? sele_mq_msg.getVideo_bd_path() : video_path_url;
                        Log.d("视频路径", back_path);
                    } break;
                    case "复制":{
                        Function_Gather.CopyString(context, sele_mq_msg.getContent());
                    } break;
                    case "删除":{
                        // Deletes from the database by message id first, then removes the same
                        // object from the adapter's list and redraws the whole list, since the
                        // removed index is not tracked.
                        DB_Handle.get(context).delete_msg(sele_mq_msg.getMsg_id());
                        adapter.all_msg.remove(sele_mq_msg);
                        adapter.notifyDataSetChanged();
                    } break;
                }
            }
        });
    }
    @Override public void onClick(View v) {
        // The arrow and the back key do the same cleanup: clear the static Chat_Obj.chat_obj,
        // unregister the receiver and null it so onDestroy skips a second unregister, which would
        // throw IllegalArgumentException.
        if (v.getId() == R.id.img_exit) {// 返回箭头与返回键一样离开聊天
            Chat_Obj.chat_obj = null;
            unregisterReceiver(communication_gb);
            communication_gb = null;
            finish();
        }
    }
    @Override public boolean onKeyDown(int keyCode, KeyEvent event) {
        Log.d("推出聊天界面", "推出");
        // Only the back key cleans up; the event still goes to super so the default back handling
        // closes the screen.
        if(keyCode == KeyEvent.KEYCODE_BACK){
            Log.d("推出聊天界面", "推出222");
            Chat_Obj.chat_obj = null;
            unregisterReceiver(communication_gb);
            communication_gb = null;
        }
        return super.onKeyDown(keyCode, event);
    }
    @Override protected void onPause() {
        super.onPause();
        // Stops any voice clip the adapter is playing so audio does not continue while the screen
        // is hidden.
        adapter.stop_play_voice();
    }
    @Override protected void onDestroy() {
        super.onDestroy();
        // Left without the back key or the arrow (rotation, a system finish), the receiver is
        // still registered.
        if (communication_gb != null) unregisterReceiver(communication_gb);
    }
    @Override protected void onStart() {
        super.onStart();
        Log.d("激活", "1111111");
        // Re-reads the chat object, the user and the server settings each time the screen becomes
        // visible, so values changed while it was hidden are picked up.
        chat_obj = Chat_Obj.get(this);
        userMessage = AppData.getUser(this);
        MyAppliction.serVer_ini_data = AppData.Read_Server_Ini(this);
    }
    /**
     * The "mq_msg" extra holds a MqMessage as JSON and the "number" extra picks the case,
     * defaulting to 0 when absent.
     */
    class Communication_GB extends BroadcastReceiver{
        @Override
        public void onReceive(Context context, Intent intent) {
            String json_mq = intent.getStringExtra("mq_msg");      //mq 消息
            int notice_type = intent.getIntExtra("number", 0);       //通知类型
            // Type 0 is a new message to append; the list follows it only when the reader was
            // already resting at the bottom, so someone reading older messages is not pulled down.
            if(notice_type == 0){
                MqMessage mq_msg = JSON.parseObject(json_mq, MqMessage.class);
                boolean is_bottom = isVisBottom(recyc_view);               //是否已经滑动到最尾端了
                add_new_msg(mq_msg, is_bottom);
            }else{
                MqMessage mq_msg = JSON.parseObject(json_mq, MqMessage.class);
                // Any other type is a status notice for a message; state 4 shows the message's
                // send-failure text as a toast, other states only refresh.
                if(mq_msg.getState() == 4){
                    Function_Gather.Toast(getApplicationContext(), mq_msg.getSend_fail_msg());
                }
            }
            // Runs in both cases and redraws the last row.
            adapter.notifyItemChanged(adapter.all_msg.size() - 1);
        }
    }
    /**
     * True only when some rows are laid out, the last visible row is the last item and the list is
     * not scrolling; with 20 items and row 19 visible while idle it is true, during a fling it is
     * false.
     */
    public boolean isVisBottom(RecyclerView recyclerView){
        LinearLayoutManager layoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
        //获取最后一个可见的ItemPosition
        int lastVisibleItemPosition = layoutManager.findLastVisibleItemPosition();
        int visibleItemCount = layoutManager.getChildCount();
        int totalItemCount = layoutManager.getItemCount();
        // 判断是否滚动到底部
        int scrollState = recyclerView.getScrollState();
        if (visibleItemCount > 0 && lastVisibleItemPosition == totalItemCount - 1 && scrollState == RecyclerView.SCROLL_STATE_IDLE) {
            return true;
        } else {
            return false;
        }
    }
    /**
     * Creates an empty timestamp-named .jpg in the cache for the camera app to write into, keeps
     * its URI in imageUri and starts capture with request code 5, which onActivityResult matches.
     */
    private void requestCamera() {
        File imageFile = new File(BufferHandle.getCachePath(context) + System.currentTimeMillis() + ".jpg");
        try {

            if (!imageFile.getParentFile().exists()) imageFile.getParentFile().mkdirs();
            if (imageFile.exists()) imageFile.delete();
            imageFile.createNewFile();
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                imageUri = FileProvider.getUriForFile(this, getPackageName() + ".fileprovider", imageFile);
            } else {
                imageUri = Uri.fromFile(imageFile);
            }
            Log.d("拍摄", "路径：" + imageUri);
            Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
            intent.putExtra(MediaStore.EXTRA_OUTPUT, imageUri);
            startActivityForResult(intent, 5);
        } catch (Exception e) {
            e.printStackTrace();
            Function_Gather.Toast(context, "打开相机失败");
        }
    }
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        // The picker branch is chosen by resultCode 1 alone, the value given to
        // Activity_SelectedPictrue as its "resultCode" extra; "Sele_Media" holds a JSON array of
        // which only the first item is sent.
        if (resultCode == 1) {                //相册
            /*当前选择的图片或视频*/
            String select_media = intent.getStringExtra("Sele_Media");
            List<Camere_Media_Msg> medie_list = JSON.parseArray(select_media, Camere_Media_Msg.class);
            if(medie_list.size() == 0)return;
            Camere_Media_Msg m_msg = medie_list.get(0);
            // getIsVideo 1 marks a video: its pixel size comes from the file's metadata, and the
            // local path fills both video path fields before send_video_msg gets the message and
            // the picked item.
            if(medie_list.get(0).getIsVideo() == 1){
                //获取视频信息
                MediaMetadataRetriever media = new MediaMetadataRetriever();//创建对象
                media.setDataSource(m_msg.getPath());
                String width = media.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH);  //获取视频宽
                String height = media.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT); //获取视频高
                MqMessage mq_msg = MqMessage.creation_video_msg(chat_obj);
                mq_msg.setVideo_bd_path(m_msg.getPath());
                mq_msg.setVideo_path(m_msg.getPath());
                // extractMetadata returns null when the key is absent. The size is then 0, which the
                // chat shows at its default height.
                mq_msg.setImg_width(width == null ? 0 : Integer.parseInt(width));
                mq_msg.setImg_height(height == null ? 0 : Integer.parseInt(height));
                Log.d("发送视频信息：", "宽高：" + width + " - " + height);
                add_new_msg(mq_msg, true);
                RabbitMQ.send_video_msg(context, transferManager, mq_msg, m_msg);
            }else{
                // An image gets its size by decoding the picked file with
                // BufferHandle.readData_Bitmap; the message is added to the list before it is
                // handed to send_img_msg.
                MqMessage mq_msg = MqMessage.creation_img_msg(chat_obj);
                mq_msg.setImage_bd_url(m_msg.getPath());
                Bitmap bitmap = BufferHandle.readData_Bitmap(m_msg.getPath());
                mq_msg.setImg_width(bitmap.getWidth());
                mq_msg.setImg_height(bitmap.getHeight());
                Log.d("发送图片信息：", "宽高：" + bitmap.getWidth() + " - " + bitmap.getHeight());
                add_new_msg(mq_msg, true);
                RabbitMQ.send_img_msg(context, transferManager, mq_msg, m_msg);
            }
        } else if (requestCode == 5 && resultCode == RESULT_OK) {  //拍照
            Log.d("拍摄", "拍照完成 : " + imageUri);
            try {
                String file_name = System.currentTimeMillis() + ".jpg";
                String path_name = BufferHandle.getCachePath(context) + "/" + file_name;
                Bitmap bitmap = BitmapFactory.decodeStream(getContentResolver().openInputStream(imageUri));
                BufferHandle.saveData_Bitmap(context, file_name, bitmap);
                MqMessage mq_msg = MqMessage.creation_img_msg(chat_obj);
                mq_msg.setImage_bd_url(path_name);
                mq_msg.setImg_width(bitmap.getWidth());
                mq_msg.setImg_height(bitmap.getHeight());
                Log.d("发送图片信息：", "宽高：" + bitmap.getWidth() + " - " + bitmap.getHeight());
                add_new_msg(mq_msg, true);
                RabbitMQ.send_img_msg(context, transferManager, mq_msg, path_name);
            } catch (FileNotFoundException e) {
                e.printStackTrace();
            }
        } else if(requestCode == 2 && resultCode == 2){ //位置信息
            String json_poi = intent.getStringExtra("SelectedPOI");  //选择的POI信息
            Select_POI select_poi = JSON.parseObject(json_poi, Select_POI.class);
            double longitude = select_poi.getLongitude();
            double latitude = select_poi.getLatitude();
            MqMessage mq_msg = MqMessage.creation_location_msg(chat_obj);
            mq_msg.setLatitude(latitude);
            mq_msg.setLongitude(longitude);
            mq_msg.setLocation_name(select_poi.getTitle());
            mq_msg.setLocation_adds(select_poi.getAdName() + "." + select_poi.getSnippet());
            // Text and location messages go through sava_msg, then send_msg, then are added to the
            // list; media messages are added first and then handed to their send helper.
            RabbitMQ.sava_msg(context, mq_msg);
            RabbitMQ.send_msg(context, mq_msg);
            add_new_msg(mq_msg, true);
        }
        super.onActivityResult(requestCode, resultCode, intent);
    }
    /**
     * Request codes for the two permission prompts; onRequestPermissionsResult tells them apart by
     * these values.
     */
    private final int AUDIO_REQUEST_CODE = 1001;
    private final int PHOTOS_REQUEST_CODE = 1002;

    /**
     * Set once a permission is granted in this screen, so later presses skip inspect_QX; a grant
     * only sets the flag, so the user presses again to record or shoot.
     */
    private boolean record_qx = false;
    private boolean paizao_qx = false;
    /**
     * 权限申请回调
     */
    @Override public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        Log.d("检查权限","获得权限 —— " + requestCode + " -- " + grantResults.length + " -- " + (grantResults.length > 0 ? grantResults[0] : -1));
        // Only grantResults[0] is checked; an empty array, as when the prompt is cancelled, counts
        // as denied and shows the settings hint through open_QX.
        if (requestCode == AUDIO_REQUEST_CODE) {
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                Log.d("检查权限","获得权限");
                record_qx = true;
            } else {
                Function_Gather.open_QX(context,"程序未获得录音权限，无法使用语音信息功能！,如需要开启权限请 点击开启->权限->麦克风->允许");
            }
        }else if (requestCode == PHOTOS_REQUEST_CODE) {
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                Log.d("检查权限","获得拍照权限");
                paizao_qx = true;
            } else {
                Function_Gather.open_QX(context,"程序未获得摄像权限，无法使用拍照功能！,如需要开启权限请 点击开启->权限->相机->允许");
            }
        } else {
            super.onRequestPermissionsResult(requestCode,permissions,grantResults);
        }
    }
    /*语音录制*/
    private MediaRecorder mMediaRecorder;
    private String filePath;
    private ImageView img_voice_size;   //语音音量大小
    private String voice_msg_id;

    /**
     * Records AAC audio in an MPEG-4 container from the microphone into the cache directory, named
     * by the current time and the user id; voice_msg_id keeps that name base for the voice message
     * sent when recording stops.
     */
    public void startRecord() {
        isrecord = true;
        if (mMediaRecorder == null)
            mMediaRecorder = new MediaRecorder();
        try {
            mMediaRecorder.setAudioSource(MediaRecorder.AudioSource.MIC);
            mMediaRecorder.setOutputFormat(MediaRecorder.OutputFormat.MPEG_4);
            mMediaRecorder.setAudioEncoder(MediaRecorder.AudioEncoder.AAC);
            int id = userMessage.getId();
            voice_msg_id = System.currentTimeMillis() + "_" + id;
            File dir = new File(context.getCacheDir().getPath()+"/");
            if (!dir.exists()) dir.mkdirs();
            filePath = context.getCacheDir().getPath()+"/" + voice_msg_id + ".aac";
            Log.d("录音", filePath);
            mMediaRecorder.setOutputFile(filePath);
            mMediaRecorder.prepare();
            mMediaRecorder.start();
            // Starts the volume loop, which repeats every SPACE ms until mMediaRecorder is null.
            updateMicStatus();
        } catch (IllegalStateException e) {
            Log.d("录音!", e.getMessage());
            Function_Gather.Toast(context, "录制语音失败 - 1");
        } catch (IOException e) {
            Log.d("录音!", e.getMessage());
            Function_Gather.Toast(context, "录制语音失败 - 2");
        }
    }
    //是否已经开始
    private boolean isrecord = false;
    /**
     * stop() throws a RuntimeException when no valid audio was captured, such as a stop right
     * after start; the recorder is then reset and released and the partial file deleted. Either
     * way mMediaRecorder becomes null, which ends the volume loop at its next tick.
     */
    public void stopRecord() {
        isrecord = false;
        try {
            mMediaRecorder.stop();
            mMediaRecorder.release();
            mMediaRecorder = null;
        } catch (RuntimeException exception) {
            mMediaRecorder.reset();
            mMediaRecorder.release();
            mMediaRecorder = null;
            File file = new File(filePath);
            if (file.exists())file.delete();
        }
    }
    /*录音时的音量显示*/
    private int BASE = 600;                  // 基准值
    private int SPACE = 300;                 // 间隔取样时间
    private final Handler mHandler = new Handler();
    private Runnable mUpdateMicStatusTimer = new Runnable() {
        public void run() {
            updateMicStatus();
        }
    };
    /**
     * 更新话筒状态
     */
    private void updateMicStatus() {
        if (mMediaRecorder != null) {
            // getMaxAmplitude gives the peak since the last call; it is divided by BASE, turned
            // into decibels, and each 4 dB is one image step: 1800 gives ratio 3 and 9 dB, step 2;
            // 6000 gives ratio 10 and 20 dB, step 5; a ratio of 0 or 1 stays at 0 dB.
            int ratio = mMediaRecorder.getMaxAmplitude()/BASE;
            int db = 0;                                     // 分贝
            if (ratio > 1) db = (int) (20 * Math.log10(ratio));
            int voice_type = db/4;
            switch (voice_type){case 0:{ img_voice_size.setImageResource(R.drawable.img_voice_0); }break; case 1:{ img_voice_size.setImageResource(R.drawable.img_voice_1); }break; case 2:{ img_voice_size.setImageResource(R.drawable.img_voice_2); } break; case 3:{ img_voice_size.setImageResource(R.drawable.img_voice_3); } break; case 4:{ img_voice_size.setImageResource(R.drawable.img_voice_4); } break;default:{ img_voice_size.setImageResource(R.drawable.img_voice_5); }}
            Log.d("录音", "音量大小：" + db);
            // Reschedules itself; the loop ends only when a run finds mMediaRecorder null after
            // stopRecord.
            mHandler.postDelayed(mUpdateMicStatusTimer, SPACE);
        }
    }
    /**
     * Recording start in whole seconds, compared with the stop time to get the voice length.
     */
    private long start_time;
    Chat_Input_View.Input_Listener input_listener = new Chat_Input_View.Input_Listener() {
        @Override public void send_text(String text) {
            MqMessage mq_msg = MqMessage.creatorTextMsg(chat_obj, text);
            RabbitMQ.sava_msg(context, mq_msg);
            RabbitMQ.send_msg(context, mq_msg);
            add_new_msg(mq_msg, true);
        }
        @Override public void start_record() {
            // Shows the recording overlay and starts only when the microphone grant is cached or
            // inspect_QX returns true.
            if(record_qx || Function_Gather.inspect_QX(context, android.Manifest.permission.RECORD_AUDIO, AUDIO_REQUEST_CODE)){
                relayout_record.setVisibility(View.VISIBLE);
                start_time = System.currentTimeMillis() / 1000;
                startRecord();
            }
        }
        @Override public void stop_record(boolean is_send) {
            // Ignores a release when no recording is running, as after a refused permission;
            // is_send false hides the overlay and stops without sending.
            if(!isrecord)return;
            relayout_record.setVisibility(View.INVISIBLE);
            stopRecord();
            if(!is_send)return;
            // Whole seconds truncate: a start at 100.9 s and a stop at 102.2 s count as 102 - 100
            // = 2, which is under 3 and rejected as too short.
            int reco_seconds = (int) (System.currentTimeMillis() / 1000 - start_time);
            if(reco_seconds < 3){
                Function_Gather.Toast(context, "录制语音时间太短");
                return;
            }else{
                MqMessage mq_msg = MqMessage.creation_voice_msg(chat_obj, voice_msg_id);
                mq_msg.setVoice_leng(reco_seconds);
                RabbitMQ.send_voice_msg(context, transferManager, mq_msg);
                add_new_msg(mq_msg, true);
            }
        }
        // Maps the input view's option labels to the album picker (request 1), the camera, or the
        // location picker (request 2); any other label shows a not-yet-available toast.
        @Override public void select_media(String type) {
            switch (type){
                case "相册":{
                    Intent intent = new Intent(getApplicationContext(), Activity_SelectedPictrue.class);
                    intent.putExtra("Selected", 5);
                    intent.putExtra("resultCode", 1);
                    startActivityForResult(intent, 1);
                }break;
                case "拍摄":{
                    if(paizao_qx || Function_Gather.inspect_QX(context, android.Manifest.permission.CAMERA, PHOTOS_REQUEST_CODE)){
                        requestCamera();
                    }
                } break;
                case "位置":{
                    Intent intent = new Intent(context, Activity_SelectedLocation.class);
                    intent.putExtra("resultCode", 2);
                    startActivityForResult(intent, 2);
                }break;
                default:{
                    Function_Gather.Toast(context, "功能开发中,暂不开放...");
                }
            }
        }
    };
}
