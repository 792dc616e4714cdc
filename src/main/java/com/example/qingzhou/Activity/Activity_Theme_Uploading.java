/*
 * Editing and publishing screen for a post. The form rows come from the issue_msg_ini extra and
 * edit a ThemeMessage prefilled with the user's id, name, avatar and phone; the adapter may swap
 * that object, so GetEditTheme reads back its current one plus the picked media. Publishing runs a
 * fixed chain: CheckTheme, a signature request, then StartThemeMessage, which uploads the images
 * one at a time and posts the message JSON to issue_server. Upload callbacks reach the main thread
 * through handler messages, and Loading blocks a second publish until a failure clears it or
 * success closes the screen.
 */
package com.example.qingzhou.Activity;

import CustomView.CircleProgressView;

import DataForm.UserMessage;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.example.qingzhou.Activity_SelectTaoLable;
import com.example.qingzhou.Activity_SelectedPictrue;
import com.example.qingzhou.Activity_UpLoading_OK;
import com.example.qingzhou.Adapter_Theme_Uploading;
import com.example.qingzhou.DataModel.Camere_Media_Msg;
import com.example.qingzhou.DataModel.Edit_Theme_Ini;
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

/**
 * 发布信息的编辑界面. 填写项来自服务器的 issue_msg_ini (Adapter_Theme_Uploading: 0 输入框, 1 城市,
 * 2 行业, 3 标签, 5 置顶天数, 6 图片), 可预览 (Activity_ThemeMinute, preview 1). 发布时先取签名,
 * 再把图片逐张上传到 COS, 最后把信息提交到 issue_server.
 */
public class Activity_Theme_Uploading extends AppCompatActivity implements View.OnClickListener {

    private Button bt_Uploading_exit;
    private Button bt_Uploading_Preview;
    private Button bt_Uploading_Issue;
    private TextView tv_Uploading_Title;
    private RecyclerView Recyc_Theme_Uploading;
    private RelativeLayout Relative_UpLoading;
    private CircleProgressView Process_UpLoading;

    private Adapter_Theme_Uploading adapter;
    private List<Edit_Theme_Ini> edit_theme_inis;
    private Context mContext;
    private UserMessage userMessage;
    /**
     * The post type name, shown as the title and written into the message.
     */
    private String MessageForm = "";
    private ThemeMessage UploadingTheme = new ThemeMessage();
    /**
     * True from a publish tap until a failure; a tap while it is set only shows a toast.
     */
    private boolean Loading = false;

    /**
     * Created while the activity is built on the main thread, so upload callbacks from other
     * threads reach the views only through it.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // 103 上传进度 (0 到 100), 104 图片全部上传完成开始提交信息, 201 上传失败
            switch (msg.arg1) {
                case 103:
                    // Turns the 0 to 100 percent into the 0 to 360 angle CircleProgressView
                    // expects, e.g. 50 becomes 180.
                    Process_UpLoading.setCurrent((int) (msg.arg2 * 3.6));
                    break;
                case 104:
                    // Starts the submit on the main thread once the last image is up.
                    StartUploadingData();
                    break;
                case 201:
                    // Frees the publish button and hides the progress overlay before showing the
                    // error.
                    Loading = false;
                    Relative_UpLoading.setVisibility(View.INVISIBLE);
                    Function_Gather.PopupDownLoad(mContext, "提示", "\n" + msg.obj, "确定");
                    break;
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_theme_uploading);
        Function_Gather.SetZhangTai(this);
        mContext = this;
        userMessage = AppData.getUser(this);
        Intent intent = getIntent();
        MessageForm = intent.getStringExtra("MessageForm");
        // The row descriptions for the form; CheckTheme walks the same list.
        edit_theme_inis = JSON.parseArray(intent.getStringExtra("issue_msg_ini"), Edit_Theme_Ini.class);
        InitThemeJSON();
        InitializeView();
    }

    //初始化发布参数
    public void InitThemeJSON() {
        // The numeric id is joined to an empty string to store it as text.
        UploadingTheme.setUserID("" + userMessage.getId());
        UploadingTheme.setUserName(userMessage.getName());
        UploadingTheme.setHead_uri(userMessage.getHead_uri());
        UploadingTheme.setPhone(userMessage.getPhone());
        // The one phone number fills both phone fields.
        UploadingTheme.setMobile(userMessage.getPhone());
        UploadingTheme.setMessageForm(MessageForm);
    }

    private void InitializeView() {
        bt_Uploading_exit = findViewById(R.id.bt_Uploading_exit);
        bt_Uploading_Preview = findViewById(R.id.bt_Uploading_Preview);
        bt_Uploading_Issue = findViewById(R.id.bt_Uploading_Issue);
        tv_Uploading_Title = findViewById(R.id.tv_Uploading_Title);
        Recyc_Theme_Uploading = findViewById(R.id.Recyc_Theme_Uploading);
        Relative_UpLoading = findViewById(R.id.Relative_UpLoading);
        Process_UpLoading = findViewById(R.id.Process_UpLoading);
        bt_Uploading_exit.setOnClickListener(this);
        bt_Uploading_Preview.setOnClickListener(this);
        bt_Uploading_Issue.setOnClickListener(this);
        tv_Uploading_Title.setText(MessageForm);

        LinearLayoutManager manager = new LinearLayoutManager(mContext);
        manager.setOrientation(LinearLayoutManager.VERTICAL);
        Recyc_Theme_Uploading.setLayoutManager(manager);
        // The adapter replaces Edit_Theme with a new object on every edit, so the theme is read
        // back from adapter.Edit_Theme, and the pictures from adapter.sele_Media.
        adapter = new Adapter_Theme_Uploading(mContext, edit_theme_inis);
        // The adapter starts from the prefilled message, so its fields already hold the user data.
        adapter.Edit_Theme = UploadingTheme;
        adapter.callback = callback;
        Recyc_Theme_Uploading.setAdapter(adapter);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.bt_Uploading_exit:
                finish();
                break;
            case R.id.bt_Uploading_Preview://预览
                Intent intent = new Intent(mContext, Activity_ThemeMinute.class);
                intent.putExtra("preview", 1);
                // Sends a JSON snapshot of the current edits together with the picked media.
                intent.putExtra("Theme_Msg", JSON.toJSONString(GetEditTheme()));
                startActivity(intent);
                break;
            case R.id.bt_Uploading_Issue://发布
                if (Loading) {
                    Toast.makeText(mContext, "正在上传信息...", Toast.LENGTH_LONG).show();
                    return;
                }
                if (!CheckTheme()) return;
                // Set before the network call, so repeated taps during the signature request are
                // blocked too.
                Loading = true;
                GetSignature();
                break;
        }
    }

    //编辑中的信息, 带上选择的图片
    public ThemeMessage GetEditTheme() {
        // Takes the adapter's latest object, since edits replace it; the field then points at the
        // same object that is later uploaded.
        UploadingTheme = adapter.Edit_Theme;
        UploadingTheme.setSele_Media(adapter.sele_Media);
        return UploadingTheme;
    }

    //输入项 (0) 必须填写, 未填写时用该项的提示信息提醒
    public boolean CheckTheme() {
        // Converting to a JSON object lets each row's node name be looked up as a property name of
        // the message.
        JSONObject json = (JSONObject) JSON.toJSON(adapter.Edit_Theme);
        for (Edit_Theme_Ini edit_theme_ini : edit_theme_inis) {
            // Only form 0 rows are required; the first empty one shows its hint and ends the
            // check.
            if (edit_theme_ini.getForm() == 0 && Function_Gather.isEmpty(json.getString(edit_theme_ini.getNode_name()))) {
                Function_Gather.Toast(mContext, edit_theme_ini.getHint_Msg());
                return false;
            }
        }
        return true;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // 2 选择的图片 (Sele_Media), 3 选择的标签 (TaoLable)
        if (resultCode == 2) {
            String sele_Media = data.getStringExtra("Sele_Media");
            // Replaces the picked media list as a whole and redraws the rows.
            adapter.sele_Media = JSON.parseArray(sele_Media, Camere_Media_Msg.class);
            adapter.notifyDataSetChanged();
        } else if (resultCode == 3) {
            adapter.Edit_Theme.setTaoLable(data.getStringExtra("TaoLable"));
            adapter.notifyDataSetChanged();
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    private ThemeHandle.Callback callback = new ThemeHandle.Callback() {
        @Override
        public void themeHandle(int type, ThemeMessage msg) {
            // 1 选择标签, 2 选择图片 (Selected 4: 只列出图片)
            if (type == 1) {
                startActivityForResult(new Intent(mContext, Activity_SelectTaoLable.class), 3);
            } else if (type == 2) {
                Intent intent = new Intent(mContext, Activity_SelectedPictrue.class);
                // The picker is given result code 2, the code the branch in onActivityResult
                // matches for media.
                intent.putExtra("resultCode", 2);
                intent.putExtra("Selected", 4);
                startActivityForResult(intent, 2);
            }
        }
    };

    //获取签名

    public void GetSignature() {
        // The signature result is not read; success only starts the publish.
        ApiClient.requestNetHandle(mContext, AppUri.Signature, "{\"number\":2010}", new ResultListener() {
            @Override
            public void onSuccess(String result, String msg) {
                StartThemeMessage();
            }

            @Override
            public void onFailure(String msg) {
                // A failed signature frees the publish button; the overlay has not been shown yet
                // at this point.
                Loading = false;
                Function_Gather.PopupDownLoad(mContext, "提示", "\n" + msg, "确定");
            }
        });
    }

    private TransferManager transferManager;

    public void InitUploadingImage() {
        // Builds a new COS client and transfer manager on each publish, with credentials supplied
        // by CosCredentialProvider.
        CosXmlServiceConfig serviceConfig = new CosXmlServiceConfig.Builder()
                .setRegion("ap-chengdu")
                .isHttps(true)
                .setDebuggable(true)
                .builder();
        CosXmlSimpleService cosXmlService = new CosXmlSimpleService(this, serviceConfig,
                new CosCredentialProvider());
        TransferConfig transferConfig = new TransferConfig.Builder().build();
        transferManager = new TransferManager(cosXmlService, transferConfig);
    }

    /**
     * State of the current publish: the index of the next image, the image count, and the post id
     * used in object keys.
     */
    private int UpLoadingNumber = 0;
    private int ImageCount = 0;
    private String ThemeID = "";

    //开始发布信息
    public void StartThemeMessage() {
        // The transfer manager must exist before UploadingImage calls upload on it.
        InitUploadingImage();
        // Refreshes UploadingTheme from the adapter so the id and media set below go into the
        // object that is submitted.
        GetEditTheme();
        // 用户ID_时间戳, 也是图片对象键的前缀
        ThemeID = userMessage.getId() + "_" + System.currentTimeMillis();
        UploadingTheme.setThemeID(ThemeID);
        Relative_UpLoading.setVisibility(View.VISIBLE);
        // Counters reset so a retry after an earlier failure starts from the first image.
        UpLoadingNumber = 0;
        ImageCount = UploadingTheme.getSele_Media().size();
        // With no images the upload is skipped and the message is submitted directly.
        if (ImageCount > 0) {
            UploadingImage();
        } else {
            StartUploadingData();
        }
    }

    //上传图片, 一张成功后再传下一张
    public void UploadingImage() {
        // UpLoadingNumber picks the image; it advances only on success, so images go up strictly
        // in order.
        String PictruePath = UploadingTheme.getSele_Media().get(UpLoadingNumber).getPath();
        // Key is the post id plus the image index, e.g. the third image of post 42_T is
        // QingZhou/ThemeImage/42_T_2.jpg.
        String cosPath = "QingZhou/ThemeImage/" + ThemeID + "_" + UpLoadingNumber + ".jpg";//对象键
        Bitmap bitmap = MyAppliction.getSmallBitmap(PictruePath, 480, 800);
        // The uploaded stream is built from the bitmap that getSmallBitmap returns for the 480 and
        // 800 arguments, not from the file itself.
        InputStream in = MyAppliction.bitmapToInputStream(bitmap);
        COSXMLUploadTask uploadTask = transferManager.upload("demo-bucket-YOUR_APP_ID", cosPath, in);
        uploadTask.setCosXmlProgressListener(new CosXmlProgressListener() {
            @Override
            public void onProgress(long complete, long target) {
                // 已传完的图片加上当前图片已传的部分, 例如 2 张中的第 2 张传了一半为 75
                int progress = (int) ((complete * 1.0f / target) * 100.0f / ImageCount + UpLoadingNumber * 1.0f / ImageCount * 100.0f);
                // Progress arrives off the main thread, so it is sent through the handler.
                Message message = Message.obtain();
                message.arg1 = 103;
                message.arg2 = progress;
                handler.sendMessage(message);
            }
        });
        uploadTask.setCosXmlResultListener(new CosXmlResultListener() {
            @Override
            public void onSuccess(CosXmlRequest cosXmlRequest, CosXmlResult cosXmlResult) {
                // Chaining from the success callback keeps one upload in flight; the next call
                // reads the incremented index.
                UpLoadingNumber++;
                if (UpLoadingNumber < ImageCount) {
                    UploadingImage();
                } else {
                    Message message = Message.obtain();
                    message.arg1 = 104;
                    handler.sendMessage(message);
                }
            }

            @Override
            public void onFail(CosXmlRequest request, CosXmlClientException exception, CosXmlServiceException serviceException) {
                Message message = Message.obtain();
                // Any failed image ends the chain; the remaining images are not tried.
                message.obj = "发布信息失败,请检查网络是否正常-1000....";
                message.arg1 = 201;
                handler.sendMessage(message);
            }
        });
    }

    //提交信息
    public void StartUploadingData() {
        // Sends the whole message as JSON, carrying the ThemeID that also prefixes the uploaded
        // image keys.
        ApiClient.requestNetHandle(mContext, AppUri.issue_server, JSON.toJSONString(UploadingTheme), new ResultListener() {
            @Override
            public void onSuccess(String result, String msg) {
                //关闭当前界面
                Intent intent = new Intent(getApplicationContext(), Activity_UpLoading_OK.class);
                // The server's message is passed on for the success screen to show.
                intent.putExtra("hintMsg", msg);
                startActivity(intent);
                // The screen ends here, so Loading is never reset on success.
                finish();
            }

            @Override
            public void onFailure(String msg) {
                // A failed submit frees the publish button and hides the overlay; a retry runs the
                // whole chain again with a new ThemeID and uploads every image again.
                Loading = false;
                Relative_UpLoading.setVisibility(View.INVISIBLE);
                Function_Gather.PopupDownLoad(mContext, "提示", msg, "确定");
            }
        });
    }
}
