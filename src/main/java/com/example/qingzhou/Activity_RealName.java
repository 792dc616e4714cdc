/*
 * Collects the real-name application. The contact phone starts as the login phone, and submitting
 * sends the stored id, socket and nickname together with the five typed fields. A successful reply
 * hands the server's message to Activity_UpLoading_OK and closes the form; a failed one leaves the
 * form open.
 */
package com.example.qingzhou;

import DataForm.UserMessage;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import androidx.appcompat.app.AppCompatActivity;

import com.example.qingzhou.Function.AppData;
import com.example.qingzhou.Function.AppUri;
import com.example.qingzhou.Function.ResultListener;
import com.example.qingzhou.http.ApiClient;

import java.util.HashMap;
import java.util.Map;

/**
 * 实名认证申请: 填写 DataForm.RealName 的各项提交到服务器, 之后由管理员审核,
 * 审核期间 AppUri.real 回复 State 2 (审核中).
 */
public class Activity_RealName extends AppCompatActivity implements View.OnClickListener {
    private Button bt_RealName_exit;
    private Button bt_RealName_Submit;
    private EditText et_RealName_Name;
    private EditText et_RealName_IDNumber;
    private EditText et_RealName_Phone;
    private EditText et_RealName_FiemName;
    private EditText et_RealName_FirmPost;
    /**
     * Keeps the activity so the listener's callbacks can use it as the context for the request and
     * the popup.
     */
    private Context mContext;
    private UserMessage userMessage;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_real_name);
        Function_Gather.SetZhangTai(this);
        mContext = this;
        userMessage = AppData.getUser(this);
        bt_RealName_exit = findViewById(R.id.bt_RealName_exit);
        bt_RealName_Submit = findViewById(R.id.bt_RealName_Submit);
        et_RealName_Name = findViewById(R.id.et_RealName_Name);
        et_RealName_IDNumber = findViewById(R.id.et_RealName_IDNumber);
        et_RealName_Phone = findViewById(R.id.et_RealName_Phone);
        et_RealName_FiemName = findViewById(R.id.et_RealName_FiemName);
        et_RealName_FirmPost = findViewById(R.id.et_RealName_FirmPost);
        bt_RealName_exit.setOnClickListener(this);
        bt_RealName_Submit.setOnClickListener(this);
        //联系电话默认为登录手机号
        et_RealName_Phone.setText(userMessage.getPhone());
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.bt_RealName_exit:
                finish();
                break;
            case R.id.bt_RealName_Submit://提交认证
                SendRealName();
                break;
        }
    }

    //提交实名认证资料
    public void SendRealName() {
        Map<String, Object> map = new HashMap<>();
        // The user id is sent as a string by concatenating it with "".
        map.put("UserID", userMessage.getId() + "");
        map.put("Socket", userMessage.getSocket());
        // UserName is the nickname from the stored user, not a typed field.
        map.put("UserName", userMessage.getNeat_Name());
        map.put("Name", et_RealName_Name.getText().toString());
        map.put("IDNumber", et_RealName_IDNumber.getText().toString());
        map.put("PhoneNumber", et_RealName_Phone.getText().toString());
        // Company name and post are sent under the keys FiemName and FirmPost as they stand.
        map.put("FiemName", et_RealName_FiemName.getText().toString());
        map.put("FirmPost", et_RealName_FirmPost.getText().toString());
        ApiClient.requestNetHandle(mContext, AppUri.real_apply, "", map, new ResultListener() {
            @Override
            public void onSuccess(String result, String msg) {
                //提交成功, 关闭当前界面
                Intent intent = new Intent(getApplicationContext(), Activity_UpLoading_OK.class);
                intent.putExtra("hintMsg", msg);
                startActivity(intent);
                // The form finishes after starting the success screen, so Back from there does not
                // return to it.
                finish();
            }

            @Override
            public void onFailure(String msg) {
                // The message is prefixed with a newline, and the form stays open with its input
                // for a retry.
                Function_Gather.PopupDownLoad(mContext, "提示", "\n" + msg, "确定");
            }
        });
    }
}
