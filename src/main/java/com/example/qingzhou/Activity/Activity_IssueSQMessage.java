/*
 * Lets the user write a community post with text, emoji, an optional picked place and either
 * several images or one video, and then publishes it. Pressing publish fetches a Signature, and
 * StarteSQMessage then picks a path from the first selected media item. Images go to object
 * storage in two chained passes, thumbnails first and then larger copies. A video goes through
 * TXUGCPublish. Each path, or the text-only case, ends in StartUploadingData, which posts the
 * accumulated UploadingTheme as JSON and opens the success screen. The main-thread handler turns
 * numeric arg1 codes from the adapters and upload callbacks into UI changes, and the Loading flag
 * stops a second publish while one runs.
 */
package com.example.qingzhou.Activity;

import CustomView.CircleProgressView;

import DataForm.UserMessage;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.alibaba.fastjson.JSON;
import com.example.qingzhou.Activity_SelectedLocation;
import com.example.qingzhou.Activity_SelectedPictrue;
import com.example.qingzhou.Activity_UpLoading_OK;
import com.example.qingzhou.Adapter_Emoji;
import com.example.qingzhou.Adapter_SQ_AddPictrue;
import com.example.qingzhou.DataModel.Camere_Media_Msg;
import com.example.qingzhou.DataModel.Phone_Msg;
import com.example.qingzhou.DataModel.Select_POI;
import com.example.qingzhou.Function.AppData;
import com.example.qingzhou.Function.AppUri;
import com.example.qingzhou.Function.ResultListener;
import com.example.qingzhou.Function.ThemeHandle;
import com.example.qingzhou.Function_Gather;
import com.example.qingzhou.R;
import com.example.qingzhou.ThemeMessage;
import com.example.qingzhou.http.ApiClient;
import com.example.qingzhou.http.CosCredentialProvider;
import com.tencent.cos.xml.CosXmlServiceConfig;
import com.tencent.cos.xml.CosXmlSimpleService;
import com.tencent.cos.xml.exception.CosXmlClientException;
import com.tencent.cos.xml.exception.CosXmlServiceException;
import com.tencent.cos.xml.listener.CosXmlProgressListener;
import com.tencent.cos.xml.listener.CosXmlResultListener;
import com.tencent.cos.xml.model.CosXmlRequest;
import com.tencent.cos.xml.model.CosXmlResult;
import com.tencent.cos.xml.transfer.COSXMLUploadTask;
import com.tencent.cos.xml.transfer.TransferConfig;
import com.tencent.cos.xml.transfer.TransferManager;

import java.io.InputStream;
import java.util.List;

import videoupload.TXUGCPublish;
import videoupload.TXUGCPublishTypeDef;

/**
 * The activity is its own click listener, so onClick dispatches every registered button by view
 * id.
 */
public class Activity_IssueSQMessage extends AppCompatActivity implements View.OnClickListener{

    private RecyclerView Recyc_AddPictrue;
    private RecyclerView Recyc_Emoji;
    private EditText et_CompileMessage;
    private Button bt_Issue_Exit;
    private Button bt_StartIssue;
    private RelativeLayout Relayout_Emoji;
    private ImageView bt_QHEmoji;
    private RelativeLayout Relayout_CutEmoji;
    private RelativeLayout Relayout_Emoji_Import;
    private Button bt_Emoni_Delete;
    private CircleProgressView Process_UpLoading;
    private RelativeLayout Relative_UpLoading_SQ;
    private Button bt_SQ_AddLocation;
    private TextView tv_Location_Name;


    private Adapter_SQ_AddPictrue adapter;
    private Phone_Msg phone_msg;
    private Context mContext;

    /**
     * Dispatches on msg.arg1, not msg.what: the adapters get this handler in InitializeView and
     * the upload callbacks post their results here. Code 103 carries a 0–100 percent in arg2, 104
     * starts the final data post, and 200/201 carry an error text in obj.
     */
    private Handler handler=new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.arg1){
                case 100:
                    // Opens the picture selector with request code 1 and no extras, and hides the
                    // emoji/keyboard layer because focus leaves the editor.
                    Intent intent = new Intent(getApplicationContext(), Activity_SelectedPictrue.class);
                    startActivityForResult(intent,1);
                    Relayout_Emoji_Import.setVisibility(View.INVISIBLE);
                    KeyboardShow=false;
                    break;
                case 101:
                    String emoji=(String)msg.obj;
                    // The emoji text arrives in msg.obj and is inserted into the editor through
                    // Function_Gather.
                    Function_Gather.AddEmoji(mContext,emoji,et_CompileMessage);
                    break;
                case 103:
                    // Maps the 0–100 percent onto 0–360 for the ring view, so 50 becomes 180.
                    Process_UpLoading.setCurrent((int)(msg.arg2*3.6));
                    break;
                case 105:
                    // Clears the publish guard before leaving so no stale busy state survives. The
                    // success screen gets RealName "NO" here, while StartUploadingData passes
                    // hintMsg instead.
                    Loading=false;
                    //关闭当前界面
                    Intent intt = new Intent(getApplicationContext(), Activity_UpLoading_OK.class);
                    intt.putExtra("RealName", "NO");
                    startActivity(intt);
                    finish();
                    Relative_UpLoading_SQ.setVisibility(View.INVISIBLE);
                    break;
                case 104:
                    // Posted after the last full-size image, so the data post starts from the main
                    // thread.
                    StartUploadingData();
                    break;
                case 200:
                    String error=(String)msg.obj;
                    // Unlike 201, this case leaves the upload overlay visible and only resets the
                    // guard and shows the dialog.
                    Loading=false;
                    Function_Gather.PopupDownLoad(mContext,"提示","\n"+error,"确定");
                    break;
                case 201:
                    // Upload failure: resetting Loading and hiding the overlay lets the user press
                    // publish again without leaving the screen.
                    Loading=false;
                    Relative_UpLoading_SQ.setVisibility(View.INVISIBLE);
                    String uploadError=(String)msg.obj;
                    Function_Gather.PopupDownLoad(mContext,"提示","\n"+uploadError,"确定");
                    break;
            }
        }
    };
    /**
     * Last keyboard height applied to the emoji panel, used so the panel is only resized when the
     * measured height changes.
     */
    private int KeyboardHight=0;
    /**
     * Publish guard. It is set before the signature request and cleared on each failure path; on
     * success the activity finishes instead.
     */
    private boolean Loading=false;
    /**
     * Accumulates every field of the post (user, location, media, description, ids) across picker
     * results and upload callbacks, then is serialized whole by StartUploadingData.
     */
    private ThemeMessage UploadingTheme=new ThemeMessage();
    private UserMessage userMessage;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_issue_sqmessage);
        //设置悬浮状态栏
        Function_Gather.SetZhangTai(this);
        mContext=this;
        //读取手机硬件参数
        phone_msg= AppData.Read_Phone_Msg(this);
        userMessage=AppData.getUser(this);
        InitializeView();
        //监听窗口变化
        View decorView =getWindow().getDecorView();
        View focus = findViewById(R.id.Relayout_CutEmoji);
        // Every layout pass of the window re-measures the visible frame, which is how keyboard
        // open and height changes are detected.
        decorView.getViewTreeObserver().addOnGlobalLayoutListener(getGlobalLayoutListener(decorView, focus));
        InitThemeJSON();//初始化JSON发布参数

    }
    public void InitThemeJSON(){
        // The user id is stored as a string, and the same phone number fills both Phone and
        // Mobile.
        UploadingTheme.setUserID(""+userMessage.getId());
        UploadingTheme.setPhone(userMessage.getPhone());
        UploadingTheme.setMobile(userMessage.getPhone());
        UploadingTheme.setMessageForm("社区");
    }
    /**
     * Correction added to the measured keyboard height when the visible frame reaches below the
     * stored screen height; see onGlobalLayout.
     */
    private int Juli=0;
    /**
     * Tracks whether the soft keyboard (or the emoji layer standing in for it) is considered open.
     * The emoji toggle, the editor click and the layout listener read or set it.
     */
    private boolean KeyboardShow=false;

    private void InitializeView(){
        Recyc_AddPictrue=(RecyclerView)findViewById(R.id.Recyc_AddPictrue);
        Recyc_Emoji=(RecyclerView)findViewById(R.id.Recyc_Emoji);
        et_CompileMessage=(EditText)findViewById(R.id.et_CompileMessage);
        bt_Issue_Exit=(Button)findViewById(R.id.bt_Issue_Exit);
        bt_StartIssue=(Button)findViewById(R.id.bt_StartIssue);
        Relayout_Emoji=(RelativeLayout)findViewById(R.id.Relayout_Emoji);
        bt_QHEmoji=(ImageView)findViewById(R.id.bt_QHEmoji);
        Relayout_CutEmoji=(RelativeLayout)findViewById(R.id.Relayout_CutEmoji);
        Relayout_Emoji_Import=(RelativeLayout)findViewById(R.id.Relayout_Emoji_Import);
        bt_Emoni_Delete=(Button)findViewById(R.id.bt_Emoni_Delete);
        Process_UpLoading=(CircleProgressView)findViewById(R.id.Process_UpLoading_SQ);
        Relative_UpLoading_SQ=(RelativeLayout)findViewById(R.id.Relative_UpLoading_SQ);
        bt_SQ_AddLocation=(Button)findViewById(R.id.bt_SQ_AddLocation);
        tv_Location_Name=(TextView)findViewById(R.id.tv_Location_Name);
        bt_QHEmoji.setImageResource(R.drawable.bt_emoji);
        //初始化点击事件
        bt_SQ_AddLocation.setOnClickListener(this);
        bt_Emoni_Delete.setOnClickListener(this);
        Relayout_Emoji_Import.setOnClickListener(this);
        et_CompileMessage.setOnClickListener(this);
        bt_QHEmoji.setOnClickListener(this);
        bt_StartIssue.setOnClickListener(this);
        bt_Issue_Exit.setOnClickListener(this);
        // Selected media are shown four per row; the emoji grid below uses seven columns.
        StaggeredGridLayoutManager layoutManager = new StaggeredGridLayoutManager(4, StaggeredGridLayoutManager.VERTICAL);
        Recyc_AddPictrue.setLayoutManager(layoutManager);
        adapter = new Adapter_SQ_AddPictrue(this,handler);
        // The callback is how the add-picture cell asks this activity to open the media picker
        // with request code 2.
        adapter.callback = callback;
        Recyc_AddPictrue.setAdapter(adapter);

        StaggeredGridLayoutManager layoutManager1 = new StaggeredGridLayoutManager(7, StaggeredGridLayoutManager.VERTICAL);
        Recyc_Emoji.setLayoutManager(layoutManager1);
        Adapter_Emoji adapter1=new Adapter_Emoji(this,handler);
        Recyc_Emoji.setAdapter(adapter1);

    }


    @Override
    public void onClick(View view) {
        switch (view.getId()){
            case R.id.Relayout_Emoji_Import://键盘外区域 点击键盘消失
                // The transparent import layer covers the area outside the keyboard, so tapping it
                // closes both the layer and the soft keyboard.
                Relayout_Emoji_Import.setVisibility(View.INVISIBLE);
                hideInput(this);
                KeyboardShow=false;
                break;
            case R.id.bt_Emoni_Delete://表情删除按钮
                // A down/up pair of the delete key is fed straight to the EditText, so it deletes
                // before the cursor as a hardware backspace would.
                KeyEvent keyEventDown = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DEL);
                KeyEvent keyEventUp = new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_DEL);
                et_CompileMessage.onKeyDown(KeyEvent.KEYCODE_DEL,keyEventDown);
                et_CompileMessage.onKeyUp(KeyEvent.KEYCODE_DEL,keyEventUp);
                break;
            case R.id.bt_Issue_Exit://关闭
                finish();
                break;
            case R.id.bt_QHEmoji://表情切换
                // Switches between soft keyboard and emoji grid. The icon shows the mode the next
                // tap will switch to, and the flag is flipped after either branch.
                if(KeyboardShow){//键盘已经弹出
                    hideInput(this);
                    bt_QHEmoji.setImageResource(R.drawable.bt_emoji_key);
                }else{
                    showInput(et_CompileMessage);
                    bt_QHEmoji.setImageResource(R.drawable.bt_emoji);
                }
                KeyboardShow=!KeyboardShow;
                break;
            case R.id.bt_SQ_AddLocation://添加位置
                Intent intentLocation = new Intent(getApplicationContext(), Activity_SelectedLocation.class);
                intentLocation.putExtra("resultCode", 1);
                startActivityForResult(intentLocation,1);
                break;
            case R.id.bt_StartIssue://发布状态
                if(Loading){
                    Toast.makeText(mContext, "正在上传信息...", Toast.LENGTH_LONG).show();
                    return;
                }
                // The guard is set before the network call, so a second tap during the signature
                // request only shows the toast.
                Loading=true;
                Relayout_Emoji_Import.setVisibility(View.INVISIBLE);
                hideInput(this);
                KeyboardShow=false;
                GetSignature();//获取签名
                break;
            case R.id.et_CompileMessage://展开键盘
                // Only the first tap on the editor shows the import layer; later taps while open
                // change nothing here.
                if(!KeyboardShow){
                    Relayout_Emoji_Import.setVisibility(View.VISIBLE);
                    bt_QHEmoji.setImageResource(R.drawable.bt_emoji);
                    KeyboardShow=true;
                }
                break;
        }
    }
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Branches on resultCode, not requestCode. RESULT_OK (-1) and RESULT_CANCELED (0) match
        // neither branch, so data is only read when a picker returns 1 (place) or 2 (media).
        if(resultCode==1){
            String sele_poi=data.getStringExtra("SelectedPOI");
            Select_POI select_poi= JSON.parseObject(sele_poi,Select_POI.class);
            double Longitude=select_poi.getLongitude();
            double Latitude=select_poi.getLatitude();//注意 正确的 location 应该是 lat,lon 纬度  经度
            // Marks the post as located so the server uses the fields below. For latitude 30.6 and
            // longitude 104.0, Location becomes "30.6,104.0".
            UploadingTheme.setIsLocation(1);
            UploadingTheme.setProvince(select_poi.getProvinceName());
            UploadingTheme.setCity(select_poi.getCityName());
            UploadingTheme.setDistrict(select_poi.getAdName());
            UploadingTheme.setLocationName(select_poi.getTitle());
            UploadingTheme.setLon(Longitude);
            UploadingTheme.setLat(Latitude);
            UploadingTheme.setLocation(Latitude+","+Longitude);//注意 正确的 location 应该是 lat,lon 纬度  经度
            tv_Location_Name.setText(select_poi.getTitle());

        }else if(resultCode==2){
            String sele_Media=data.getStringExtra("Sele_Media");
            // The picker returns its selection as a JSON array. The list replaces any earlier
            // selection in both the post and the adapter, so a re-pick never appends.
            List<Camere_Media_Msg> camere_media_msgs= JSON.parseArray(sele_Media,Camere_Media_Msg.class);
            UploadingTheme.setSele_Media(camere_media_msgs);
            adapter.sele_Media = camere_media_msgs;
            adapter.notifyDataSetChanged();
        }
        super.onActivityResult(requestCode, resultCode, data);
    }
    /**
     * Only type 1 is handled: it opens the picker with an extra and request code of 2, so the
     * result lands in the resultCode 2 branch; other types are ignored.
     */
    private ThemeHandle.Callback callback=new ThemeHandle.Callback() {
        @Override
        public void themeHandle(int type, ThemeMessage msg) {
            if(type==1){
                Intent intent= new Intent(mContext,Activity_SelectedPictrue.class);
                intent.putExtra("resultCode",2);
                startActivityForResult(intent,2);
            }
        }
    };
    //获取签名
    private String Signature="";
    public void GetSignature(){
            // Each publish fetches a fresh Signature first: the video publisher signs with it, so
            // the uploads wait for onSuccess. The images' storage credentials are temporary keys
            // that CosCredentialProvider asks the server for when an upload starts.
            ApiClient.requestNetHandle(mContext,AppUri.Signature,"{\"number\":2010}",new ResultListener() {
                @Override
                public void onSuccess(String result, String msg) {
                    // Only the video path reads Signature, but it is fetched before every publish,
                    // including image-only and text-only posts.
                    Signature=Function_Gather.Analysis(result,"Signature");
                    StarteSQMessage();
                }
                @Override
                public void onFailure(String msg) {
                    // The request failed before any upload began, so only the guard is reset; the
                    // upload overlay has not been shown yet.
                    Loading=false;
                    Function_Gather.PopupDownLoad(mContext,"提示","\n"+msg,"确定");
                }
            });
    }
    private CosXmlServiceConfig serviceConfig;
    private TransferManager transferManager;
    /**
     * Called from StarteSQMessage, so transferManager is only non-null after a publish has
     * started; both image upload methods depend on this order.
     */
    public void InitUploadingImage(){
        serviceConfig= new CosXmlServiceConfig.Builder()
                .setRegion("ap-chengdu")
                .isHttps(true)
                .setDebuggable(true)
                .builder();
        // Credentials are the server's temporary keys, asked for again when they run out. The
        // transfer manager is rebuilt on each publish.
        CosXmlSimpleService cosXmlService = new CosXmlSimpleService(this, serviceConfig,
                new CosCredentialProvider());
        // 配置请求生成策略
        TransferConfig transferConfig = new TransferConfig.Builder().build();
        transferManager = new TransferManager(cosXmlService, transferConfig);
    }
    private ViewTreeObserver.OnGlobalLayoutListener getGlobalLayoutListener(final View decorView, final View focus) {
        return new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                Rect rect = new Rect();
                decorView.getWindowVisibleDisplayFrame(rect);

                // The stored screen height is preferred. When it is 0, the display metrics height
                // is used.
                int screenHeight = phone_msg.getScreet_heigth() ==0 ? decorView.getContext().getResources().getDisplayMetrics().heightPixels : phone_msg.getScreet_heigth();
                int keyboard=screenHeight - rect.bottom;//键盘高度+标题栏
                // Example: stored height 2340 and frame bottom 2400 give -60, so Juli becomes 60
                // and the height becomes 0. A later frame bottom of 1500 gives 840 + 60 = 900.
                int keyboardHeight = keyboard+Juli;
                if(keyboardHeight<0){
                    Juli=Math.abs(keyboardHeight);
                    keyboardHeight=0;
                }
                // Heights of 100 px or less are ignored as bars or rounding, and an unchanged
                // height causes no resize. This listener only marks the keyboard open; closing is
                // handled by the click paths.
                if (keyboardHeight > 100 && KeyboardHight != keyboardHeight) {
                    KeyboardHight=keyboardHeight;
                    // Sizing the emoji panel to the keyboard height lets the grid replace the
                    // keyboard without the layout jumping.
                    Function_Gather.SetViewHight(Relayout_Emoji,KeyboardHight);
                    Relayout_Emoji_Import.setVisibility(View.VISIBLE);
                    KeyboardShow=true;
                }
            }
        };
    }
    //隐藏所以键盘
    protected void hideInput(Activity activity) {
        InputMethodManager inputMethodManager = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        // peekDecorView can return null before the window has a decor view, and then there is no
        // token to hide from.
        View v = activity.getWindow().peekDecorView();
        if (v != null) {
            inputMethodManager.hideSoftInputFromWindow(v.getWindowToken(), 0);
        }
    }
    //显示软键盘
    public void showInput(EditText edit){
        // Focus is requested first because SHOW_IMPLICIT acts on the focused view.
        edit.requestFocus();
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.showSoftInput(edit, InputMethodManager.SHOW_IMPLICIT);
    }
    /**
     * Index of the media item being uploaded, shared by both image passes and reset to 0 between
     * them.
     */
    private int UpLoadingNumber=0;
    /**
     * Number of items in the current pass; it is set to 1 for a video. It also divides the
     * progress maths.
     */
    private int ImageCount=0;
    private String ThemeID="";
    //开始发布信息
    public void StarteSQMessage(){
        Loading=true;
        InitUploadingImage();
        long inovke_time_stamp = System.currentTimeMillis();
        // ThemeID is built from the user id and the millisecond timestamp. It becomes part of
        // every object key, so each publish writes new keys.
        ThemeID = userMessage.getId()+"_"+inovke_time_stamp;//用户ID_时间戳
        UploadingTheme.setThemeID(ThemeID);
        UploadingTheme.setDescription(et_CompileMessage.getText().toString());
        Relative_UpLoading_SQ.setVisibility(View.VISIBLE);
        // The first media item decides the path for the whole post: 0 means images, 1 means a
        // video, and -1 (nothing selected) posts text only.
        int IsVideo=-1;
        if(UploadingTheme.getSele_Media().size()>0){
            IsVideo=UploadingTheme.getSele_Media().get(0).getIsVideo();
        }
        if(IsVideo==0){//图片
            UpLoadingNumber=0;
            ImageCount=UploadingTheme.getSele_Media().size();
            // The images are uploaded one after another, not in parallel: each success callback
            // starts the next item.
            UploadingImage_slt();//上传缩略图片
        }else if(IsVideo==1){//视频  为了方便开始上传
            ImageCount=1;
            UploadingTheme.setIsVideo(1);
            UploadingVideo();
        }else{
            StartUploadingData();
        }
    }
    //上传缩略图片
    public void UploadingImage_slt(){
        // The same local file is read in both passes; the thumbnail is scaled with 180,300 and the
        // full-size copy with 480,800.
        String PictruePath=UploadingTheme.getSele_Media().get(UpLoadingNumber).getPath();
        String cosPath="QingZhou/ThemeImage_slt/"+ThemeID+"_"+UpLoadingNumber+".jpg";//对象在存储桶中的位置，即称对象键
        Bitmap bitmap= MyAppliction.getSmallBitmap(PictruePath,180,300);
        Log.d("上传图片","路径--：https://demo-bucket.example/"+cosPath);
        InputStream in = MyAppliction.bitmapToInputStream(bitmap);
        // 上传对象
        COSXMLUploadTask uploadTask = transferManager.upload("demo-bucket-YOUR_APP_ID", cosPath, in);
        uploadTask.setCosXmlProgressListener(new CosXmlProgressListener() {
            @Override
            public void onProgress(long complete, long target) {
                // Overall percent for the pass = finished items plus the current item's fraction,
                // each worth 100/ImageCount. With 3 images, item index 1 at half gives 16.7 + 33.3
                // = 50.
                int progress = (int) ((complete * 1.0f / target) * 100.0f/ImageCount+ UpLoadingNumber*1.0f/ImageCount*100.0f);
                Message message=Message.obtain();
                message.arg1=103;
                // Thumbnails fill the first half of the ring, so 50 becomes 25 here.
                message.arg2=progress/2;
                handler.sendMessage(message);
            }
        });
        uploadTask.setCosXmlResultListener(new CosXmlResultListener() {
            @Override
            public void onSuccess(CosXmlRequest cosXmlRequest, CosXmlResult cosXmlResult) {
                COSXMLUploadTask.COSXMLUploadTaskResult result =  (COSXMLUploadTask.COSXMLUploadTaskResult) cosXmlResult;
                UpLoadingNumber++;
                // After the last thumbnail the counter is reset and the full-size pass starts from
                // item 0.
                if(UpLoadingNumber<ImageCount){
                    UploadingImage_slt();
                }else{
                    UpLoadingNumber=0;
                    UploadingImage_yt();
                }
            }
            @Override
            public void onFail(CosXmlRequest request, CosXmlClientException exception, CosXmlServiceException serviceException) {
                Log.d("上传图片","失败");
                Message message=Message.obtain();
                // Any failed item stops the chain, because no further upload is started; code 201
                // resets the screen for a retry.
                message.obj="发布信息失败,请检查网络是否正常-1000....";
                message.arg1=201;
                handler.sendMessage(message);
            }
        });
    }
    //上传原图
    public void UploadingImage_yt(){
        String PictruePath=UploadingTheme.getSele_Media().get(UpLoadingNumber).getPath();
        String cosPath="QingZhou/ThemeImage/"+ThemeID+"_"+UpLoadingNumber+".jpg";//对象在存储桶中的位置，即称对象键
        Bitmap bitmap= MyAppliction.getSmallBitmap(PictruePath,480,800);
        Log.d("上传图片","路径--：https://demo-bucket.example/"+cosPath);
        InputStream in = MyAppliction.bitmapToInputStream(bitmap);
        // 上传对象
        COSXMLUploadTask uploadTask = transferManager.upload("demo-bucket-YOUR_APP_ID", cosPath, in);
        uploadTask.setCosXmlProgressListener(new CosXmlProgressListener() {
            @Override
            public void onProgress(long complete, long target) {
                int progress = (int) ((complete * 1.0f / target) * 100.0f/ImageCount+ UpLoadingNumber*1.0f/ImageCount*100.0f);
                Message message=Message.obtain();
                message.arg1=103;
                // Full-size copies fill the second half of the ring: the same 50 becomes 75, which
                // the handler turns into 270.
                message.arg2=progress/2+50;
                handler.sendMessage(message);
            }
        });
        uploadTask.setCosXmlResultListener(new CosXmlResultListener() {
            @Override
            public void onSuccess(CosXmlRequest cosXmlRequest, CosXmlResult cosXmlResult) {
                COSXMLUploadTask.COSXMLUploadTaskResult result =  (COSXMLUploadTask.COSXMLUploadTaskResult) cosXmlResult;
                UpLoadingNumber++;
                // After the last full-size copy, code 104 makes the handler post the theme data.
                if(UpLoadingNumber<ImageCount){
                    UploadingImage_yt();
                }else{
                    Message message=Message.obtain();
                    message.arg1=104;
                    handler.sendMessage(message);
                }
            }
            @Override
            public void onFail(CosXmlRequest request, CosXmlClientException exception, CosXmlServiceException serviceException) {
                Log.d("上传图片","失败");
                Message message=Message.obtain();
                message.obj="发布信息失败,请检查网络是否正常-1000....";
                message.arg1=201;
                handler.sendMessage(message);
            }
        });
    }
    //开始上传主题信息
    public void StartUploadingData(){
        // The whole UploadingTheme is sent as JSON, so every field set earlier (location, media,
        // video URL, ids) travels in this one request.
        ApiClient.requestNetHandle(mContext,AppUri.issue_server, JSON.toJSONString(UploadingTheme),new ResultListener() {
            @Override
            public void onSuccess(String result, String msg) {
                //关闭当前界面
                Intent intent = new Intent(getApplicationContext(), Activity_UpLoading_OK.class);
                // The server's message is passed on for the success screen to show.
                intent.putExtra("hintMsg", msg);
                startActivity(intent);
                finish();
            }
            @Override
            public void onFailure(String msg) {
                // On failure the media already uploaded stay in storage; a retry builds a new
                // ThemeID and uploads again.
                Loading=false;
                Relative_UpLoading_SQ.setVisibility(View.INVISIBLE);
                Function_Gather.PopupDownLoad(mContext,"提示",msg,"确定");
            }
        });
    }
    public  void UploadingVideo(){
        String coverPath = Environment.getExternalStorageDirectory() + "/Download/coverPath.jpg";
        TXUGCPublish txugcPublish = new TXUGCPublish(getApplicationContext(),"YOUR_APP_ID");
        txugcPublish.setListener(new TXUGCPublishTypeDef.ITXVideoPublishListener() {
            @Override
            public void onPublishProgress(long uploadBytes, long totalBytes) {
                // Integer percent of bytes sent, for example 5 MB of 20 MB gives 25, which the
                // next line draws as 90.
                long progress = uploadBytes*100/totalBytes;
                Log.d("数据信息","上传进度："+progress+"%");
                // Progress is set directly on the view here, not through code 103 as the image
                // path does.
                Process_UpLoading.setCurrent((int)(progress*3.6));
            }
            @Override
            public void onPublishComplete(TXUGCPublishTypeDef.TXPublishResult result) {
                int erroeCode=result.retCode;
                // A retCode of 0 is the only success case; the returned video URL is stored before
                // the theme data is posted, so the post carries it.
                if(erroeCode==0){
                    UploadingTheme.setVideoPath(result.videoURL);
                    StartUploadingData();
                }else{
                    Log.d("数据信息","上传视频失败,错误码:"+erroeCode);
                    Message message=Message.obtain();
                    message.obj="发布视频信息失败,请检查网络是否正常-1003...."+erroeCode;
                    message.arg1=201;
                    handler.sendMessage(message);
                }
            }
        });
        TXUGCPublishTypeDef.TXPublishParam myparam = new TXUGCPublishTypeDef.TXPublishParam();
        // This is the Signature fetched by GetSignature just before this call; an empty one is
        // passed as it stands.
        myparam.signature  = Signature;                             // 鉴权签名
        // Only the first selected item is published as the video.
        myparam.videoPath  = UploadingTheme.getSele_Media().get(0).getPath(); // 视频文件在手机中的地址
        txugcPublish.publishVideo(myparam);
    }
}
