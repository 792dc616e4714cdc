/*
 * Lets the logged-in user edit their profile. onCreate fills the three fields and the avatar from
 * the stored user. Tapping the avatar opens the picture picker, and the chosen image is uploaded
 * in UploadHead. The field head_uri is the state the steps share: it starts as the stored path and
 * changes only after an upload succeeds, so SaveUserMeans submits either the old path or the new
 * one along with the edited text. A successful save replaces the stored user with the server's
 * copy before the activity finishes.
 */
package com.example.qingzhou.Activity;

import DataForm.UserMessage;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import androidx.appcompat.app.AppCompatActivity;

import com.alibaba.fastjson.JSON;
import com.bumptech.glide.Glide;
import com.example.qingzhou.Activity_SelectedPictrue;
import com.example.qingzhou.DataModel.Camere_Media_Msg;
import com.example.qingzhou.Function.AppData;
import com.example.qingzhou.Function.AppUri;
import com.example.qingzhou.Function.ResultListener;
import com.example.qingzhou.Function_Gather;
import com.example.qingzhou.R;
import com.example.qingzhou.http.ApiClient;
import com.example.qingzhou.http.CosCredentialProvider;
import com.tencent.cos.xml.CosXmlServiceConfig;
import com.tencent.cos.xml.CosXmlSimpleService;
import com.tencent.cos.xml.exception.CosXmlClientException;
import com.tencent.cos.xml.exception.CosXmlServiceException;
import com.tencent.cos.xml.listener.CosXmlResultListener;
import com.tencent.cos.xml.model.CosXmlRequest;
import com.tencent.cos.xml.model.CosXmlResult;
import com.tencent.cos.xml.transfer.COSXMLUploadTask;
import com.tencent.cos.xml.transfer.TransferConfig;
import com.tencent.cos.xml.transfer.TransferManager;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 个人资料: avatar (uploaded to COS as UserHead/id.jpg), nickname, signature and occupation, saved
 * through up_user_data. Answers resultCode 2, on which the Mine tab shows the saved user.
 */
public class Activity_UserMeans extends AppCompatActivity implements View.OnClickListener {
    private UserMessage userMessage;
    private ImageView Image_UserMeans_Head;
    private EditText Edit_UserMeans_Name, Edit_UserMeans_QianM, Edit_UserMeans_Occupation;
    /**
     * Relative avatar path: onCreate prefixes it with the configured save site to load the image,
     * and SaveUserMeans sends it as it stands.
     */
    private String head_uri;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_user_means);
        Function_Gather.SetZhangTai(this);
        Function_Gather.setTitle(this, "个人资料");
        userMessage = AppData.getUser(this);
        head_uri = userMessage.getHead_uri();
        Image_UserMeans_Head = findViewById(R.id.Image_UserMeans_Head);
        Edit_UserMeans_Name = findViewById(R.id.Edit_UserMeans_Name);
        Edit_UserMeans_QianM = findViewById(R.id.Edit_UserMeans_QianM);
        Edit_UserMeans_Occupation = findViewById(R.id.Edit_UserMeans_Occupation);
        Edit_UserMeans_Name.setText(userMessage.getNeat_Name());
        Edit_UserMeans_QianM.setText(userMessage.getQianming());
        Edit_UserMeans_Occupation.setText(userMessage.getOccupation());
        // The avatar URL is getSaveSite() joined directly to head_uri; if Glide cannot load it,
        // the yonghu_1 drawable is shown instead.
        Glide.with(this).load(AppData.Read_Server_Ini(this).getSaveSite() + head_uri).error(R.drawable.yonghu_1).into(Image_UserMeans_Head);
        Image_UserMeans_Head.setOnClickListener(this);
        findViewById(R.id.bt_UserMeans_Save).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Only the avatar and the save button register this listener, so every other click here is
        // the save button.
        if (v.getId() == R.id.Image_UserMeans_Head) {
            //相册选一张图片
            Intent intent = new Intent(this, Activity_SelectedPictrue.class);
            intent.putExtra("Selected", 3);
            // The picker is asked to answer with resultCode 1, which is the only code
            // onActivityResult accepts.
            intent.putExtra("resultCode", 1);
            startActivityForResult(intent, 1);
        } else {
            SaveUserMeans();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // requestCode is not checked; a cancelled picker returns another code and is ignored.
        if (resultCode == 1 && data != null) {
            List<Camere_Media_Msg> media = JSON.parseArray(data.getStringExtra("Sele_Media"), Camere_Media_Msg.class);
            // Only the first selected item is used, and an empty selection starts no upload.
            if (media.size() > 0) UploadHead(media.get(0).getPath());
        }
    }

    //上传头像, 成功后保存资料时一起提交
    public void UploadHead(String path) {
        // The same reduced bitmap is both uploaded and, on success, put into the ImageView, so no
        // reload from the server is needed.
        final Bitmap bitmap = MyAppliction.getSmallBitmap(path, 300, 300);
        // The key depends only on the user id, so every new upload for one user goes to the same
        // object; for example, id 42 gives UserHead/42.jpg.
        final String cosPath = "UserHead/" + userMessage.getId() + ".jpg";
        CosXmlServiceConfig serviceConfig = new CosXmlServiceConfig.Builder().setRegion("ap-chengdu").isHttps(true).builder();
        // A new service and TransferManager are built for each upload, with credentials supplied
        // by CosCredentialProvider.
        CosXmlSimpleService cosXmlService = new CosXmlSimpleService(this, serviceConfig,
                new CosCredentialProvider());
        TransferManager transferManager = new TransferManager(cosXmlService, new TransferConfig.Builder().build());
        COSXMLUploadTask uploadTask = transferManager.upload("demo-bucket-YOUR_APP_ID", cosPath, MyAppliction.bitmapToInputStream(bitmap));
        uploadTask.setCosXmlResultListener(new CosXmlResultListener() {
            @Override
            public void onSuccess(CosXmlRequest cosXmlRequest, CosXmlResult cosXmlResult) {
                // The result is posted to the UI thread because it changes a view and the field
                // that SaveUserMeans reads there.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // Because head_uri is set only here, a save made before the upload
                        // finishes still sends the previous path.
                        head_uri = cosPath;
                        Image_UserMeans_Head.setImageBitmap(bitmap);
                    }
                });
            }
            @Override
            public void onFail(CosXmlRequest request, CosXmlClientException exception, CosXmlServiceException serviceException) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // On failure head_uri and the shown avatar stay as they were.
                        Function_Gather.Toast(Activity_UserMeans.this, "头像上传失败,请检查网络是否正常");
                    }
                });
            }
        });
    }

    public void SaveUserMeans() {
        Map<String, Object> map = new HashMap<>();
        map.put("UserID", userMessage.getId());
        map.put("Socket", userMessage.getSocket());
        map.put("Name", Edit_UserMeans_Name.getText().toString());
        map.put("qianming", Edit_UserMeans_QianM.getText().toString());
        map.put("Occupation", Edit_UserMeans_Occupation.getText().toString());
        // This is either the path from AppData or the key of the last successful upload.
        map.put("head_uri", head_uri);
        ApiClient.requestNetHandle(this, AppUri.up_user_data, "", map, new ResultListener() {
            @Override
            public void onSuccess(String data, String msg) {
                // The reply's data is a full user object, and it replaces the stored one.
                UserMessage user = JSON.parseObject(data, UserMessage.class);
                // VerificationEdit is copied from the local user so the saved record keeps it
                // whatever the reply holds.
                user.setVerificationEdit(userMessage.getVerificationEdit());
                AppData.saveuserMsg(Activity_UserMeans.this, user);
                Function_Gather.Toast(Activity_UserMeans.this, msg);
                setResult(2);
                finish();
            }
            @Override
            public void onFailure(String msg) {
                // On failure the activity stays open with the edits in place.
                Function_Gather.PopupDownLoad2(Activity_UserMeans.this, "提示", msg, "确定");
            }
        });
    }
}
