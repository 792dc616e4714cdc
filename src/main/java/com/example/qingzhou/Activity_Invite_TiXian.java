/*
 * Shows the user's current points and sends a withdrawal request built from three typed fields,
 * along with the stored id and socket. The OK button is the only view that registers onClick, so
 * each click sends one request. The server's reply decides the new balance, which is then written
 * to the stored user before the activity returns.
 */
package com.example.qingzhou;

import DataForm.UserMessage;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.alibaba.fastjson.JSON;
import com.example.qingzhou.Function.AppData;
import com.example.qingzhou.Function.AppUri;
import com.example.qingzhou.Function.ResultListener;
import com.example.qingzhou.http.ApiClient;

import java.util.HashMap;
import java.util.Map;

/**
 * 积分提现: sends a withdrawal of points to an Alipay account. On success the user's integral is
 * updated and resultCode 1 goes back to Activity_Invite, which shows it.
 */
public class Activity_Invite_TiXian extends AppCompatActivity implements View.OnClickListener {
    private UserMessage userMessage;
    private EditText Edit_TiXian_Count, Edit_TiXian_Account, Edit_TiXian_Name;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_invite_tixian);
        Function_Gather.SetZhangTai(this);
        Function_Gather.setTitle(this, "积分提现");
        userMessage = AppData.getUser(this);
        TextView tv_TiXian_Integral = findViewById(R.id.tv_TiXian_Integral);
        tv_TiXian_Integral.setText("当前积分：" + userMessage.getIntegral());
        Edit_TiXian_Count = findViewById(R.id.Edit_TiXian_Count);
        Edit_TiXian_Account = findViewById(R.id.Edit_TiXian_Account);
        Edit_TiXian_Name = findViewById(R.id.Edit_TiXian_Name);
        findViewById(R.id.bt_TiXian_OK).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Count, account and name are sent as the raw typed text; whether the amount is allowed is
        // decided by the server's reply.
        Map<String, Object> map = new HashMap<>();
        map.put("UserID", userMessage.getId());
        // The socket value goes under the key "Sokent".
        map.put("Sokent", userMessage.getSocket());
        map.put("Count", Edit_TiXian_Count.getText().toString());
        map.put("Account", Edit_TiXian_Account.getText().toString());
        map.put("Name", Edit_TiXian_Name.getText().toString());
        ApiClient.requestNetHandle(this, AppUri.ROOT + "user/tixian", "", map, new ResultListener() {
            @Override
            public void onSuccess(String data, String msg) {
                // Only UserIntegral is taken from the reply; fastjson's getIntValue gives 0 if the
                // key is absent. All other fields of the stored user are kept as they were.
                userMessage.setIntegral(JSON.parseObject(data).getIntValue("UserIntegral"));
                AppData.saveuserMsg(Activity_Invite_TiXian.this, userMessage);
                Function_Gather.Toast(Activity_Invite_TiXian.this, msg);
                setResult(1);
                finish();
            }
            @Override
            public void onFailure(String msg) {
                // On failure the form stays open for another try.
                Function_Gather.PopupDownLoad2(Activity_Invite_TiXian.this, "提示", msg, "确定");
            }
        });
    }
}
