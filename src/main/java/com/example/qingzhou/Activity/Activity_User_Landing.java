/*
 * Logs a user in with a phone number and an SMS code. Tapping the code button checks for an
 * 11-character number, sets djs to block repeat taps and posts request 2006. On success a
 * background thread sends 60 one-second ticks to handler, which shows the remaining seconds on the
 * button. Login needs a phone number, a code and the agreement toggle. It then generates a
 * 16-character random password and sends request 2000 with device ids, city and invite code. On
 * success it saves the phone number, the random password and the parsed UserMessage, broadcasts
 * number 2 and finishes.
 */
package com.example.qingzhou.Activity;

import DataForm.UserMessage;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;

import com.alibaba.fastjson.JSON;
import com.example.qingzhou.Custom_View.Titlebar_View;
import com.example.qingzhou.DataClass.Location_Msg;
import com.example.qingzhou.DataModel.Phone_Msg;
import com.example.qingzhou.Function.AppData;
import com.example.qingzhou.Function.AppUri;
import com.example.qingzhou.Function.ResultListener;
import com.example.qingzhou.Function_Gather;
import com.example.qingzhou.R;
import com.example.qingzhou.http.ApiClient;

import java.security.SecureRandom;
import java.util.HashMap;
import java.util.Map;

/**
 * 用户登录界面
 */

public class Activity_User_Landing extends AppCompatActivity implements View.OnClickListener {

    private Context mContext;

    private EditText et_Landing_Phone;               //电话号码
    private EditText et_Landing_Password;            //密码
    private EditText et_Landing_YQM;                 //邀请码

    private Button bt_Landing_GetPassword;              //获取验证码
    private Button bt_UserLoading;                      //登录
    private LinearLayout layout_yszc;                  //隐私政策
    private TextView tv_Accept_ys;

    private ImageView img_Select;

    private Phone_Msg phone_msg;
    private Location_Msg location_msg;
    private UserMessage userMessage;    //用户信息
    private Titlebar_View bar_View;

    /**
     * Phone, Password and YQM are read from the inputs when a button is tapped, not while typing.
     */
    private String Phone = "";
    private String Password = "";
    private String YQM = "";

    /**
     * True while a code request or countdown is running. A failed request, the last tick or any
     * key press resets it, which also stops the countdown thread early.
     */
    private boolean djs = false;

    /**
     * Replaced by a fresh 16-character string just before each login request. The same value is
     * sent to the server and stored locally after success.
     */
    private String RandomPassword = "123456";   //随机密码

    /**
     * Toggled by tapping layout_yszc; login is refused while this is false.
     */
    private boolean accept_yszc = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_user_landing);
        Function_Gather.SetZhangTai(Activity_User_Landing.this);

        userMessage = AppData.getUser(this);
        phone_msg = AppData.Read_Phone_Msg(this);
        location_msg = AppData.read_Location_msg(this);

        mContext = Activity_User_Landing.this;

        initView();

    }

    public void initView() {

        bar_View = findViewById(R.id.bar_View);
        bar_View.setTitle("用户登录");

        bt_Landing_GetPassword = findViewById(R.id.bt_Landing_GetPassword);
        layout_yszc = findViewById(R.id.layout_yszc);
        et_Landing_Phone = findViewById(R.id.et_Landing_Phone);
        img_Select = findViewById(R.id.img_Select);
        // Prefills the phone number saved with the stored user.
        et_Landing_Phone.setText(userMessage.getPhone());

        et_Landing_Password = findViewById(R.id.et_Landing_Password);

        //登录按钮
        bt_UserLoading = findViewById(R.id.bt_UserLoading);

        et_Landing_YQM = findViewById(R.id.et_Landing_YQM);

        tv_Accept_ys = findViewById(R.id.tv_Accept_ys);

        bt_UserLoading.setOnClickListener(this);
        bt_Landing_GetPassword.setOnClickListener(this);
        et_Landing_Phone.setOnClickListener(this);
        et_Landing_Password.setOnClickListener(this);
        layout_yszc.setOnClickListener(this);

        set_yszc();

    }

    public void set_yszc() {

        String yszc = "“隐私协议”和“用户协议”。";

        tv_Accept_ys.setText(yszc.replace(" ", ""));
        // Span offsets pick the two quoted names out of yszc, with exclusive ends: 1 to 5 is 隐私协议
        // and 8 to 12 is 用户协议. Editing the text means moving these offsets.
        SpannableStringBuilder style = new SpannableStringBuilder(yszc);

        style.setSpan(new ClickableSpan() {
            @Override
            public void onClick(@NonNull View view) {
                // 设置文本的点击事件
                Intent intent_Web = new Intent(mContext, Activity_WEB_Browse.class);
                intent_Web.putExtra("Title", "用户协议");
                // The address is read from AppData.serVer_ini_data when the link is tapped, not
                // when the text is built.
                intent_Web.putExtra("WebSit", AppData.serVer_ini_data.getUser_deal_uri());
                mContext.startActivity(intent_Web);
            }
        }, 8, 12, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        style.setSpan(new ClickableSpan() {
            @Override
            public void onClick(@NonNull View view) {
                // 设置文本的点击事件
                Intent intent_Web = new Intent(mContext, Activity_WEB_Browse.class);
                intent_Web.putExtra("Title", "隐私政策");
                intent_Web.putExtra("WebSit", AppData.serVer_ini_data.getPrivacy_uri());
                mContext.startActivity(intent_Web);
            }
        }, 1, 5, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

        tv_Accept_ys.setMovementMethod(LinkMovementMethod.getInstance());//设置了才能点
        tv_Accept_ys.setText(style);

    }

    @Override
    public void onClick(View view) {

        switch (view.getId()) {

            case R.id.bt_Landing_GetPassword:

                Phone = et_Landing_Phone.getText().toString();

                // Only exactly 11 characters start a request, and the length check does not test
                // for digits. While djs is true, taps are ignored without a toast.
                if (Phone.length() == 11 && djs == false) {

                    djs = true;
                    GetPassword();

                } else if (djs == false) {
                    Toast.makeText(this, "无效的电话号码", Toast.LENGTH_LONG).show();
                }
                break;

            case R.id.bt_UserLoading:

                Phone = et_Landing_Phone.getText().toString();
                Password = et_Landing_Password.getText().toString();


                // Checks run in order and only the first failing one shows a toast.
                if (Function_Gather.isEmpty(Phone)) {
                    Function_Gather.Toast(mContext, "电话号码不能为空");
                } else if (Function_Gather.isEmpty(Password)) {
                    Function_Gather.Toast(mContext, "验证码不能为空");
                } else if (!accept_yszc) {
                    Function_Gather.Toast(mContext, "请勾选同意隐私政策和用户协议");
                } else {
                    // Drawn from 62 letters and digits with SecureRandom; see getRandomString.
                    RandomPassword = getRandomString(16);
                    YQM = et_Landing_YQM.getText().toString();

                    UserLoading();
                }

                break;

            case R.id.layout_yszc:
                accept_yszc = !accept_yszc;
                img_Select.setBackgroundResource(accept_yszc ? R.drawable.select_yes : R.drawable.select_no);

                break;
        }

    }

    public void GetPassword() {

        Map<String, Object> map = new HashMap<>();
        location_msg = AppData.read_Location_msg(this);

        // Request code 2006 carries the phone number, the city (未知 when the stored city is empty),
        // the device UUID and the platform.
        map.put("number", 2006);
        map.put("PhoneNumber", Phone);
        map.put("City", (location_msg.getCity().equals("") ? "未知" : location_msg.getCity()));
        map.put("UUID", phone_msg.getUUID());
        map.put("System", "Android");

        ApiClient.requestNetHandle(getApplicationContext(), AppUri.getnote, "", map, new ResultListener() {
            @Override
            public void onSuccess(String result, String message) {

                Toast.makeText(mContext, message, Toast.LENGTH_LONG).show();
                djs = true;
                fallTime();  //倒计时

            }

            @Override
            public void onFailure(String code) {

                // Clearing djs and restoring the label lets the user tap again to retry.
                Function_Gather.PopupDownLoad(mContext, "错误", code, "确定");

                djs = false;
                bt_Landing_GetPassword.setText("获取验证码");

            }
        });
    }

    @SuppressLint("HandlerLeak")
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(@NonNull Message msg) {

            // arg1 selects the kind: 100 is a countdown tick with the seconds left in arg2, and
            // 300 shows the error text from obj in a dialog.
            switch (msg.arg1) {
                //倒计时
                case 100:
                    // A tick of 0, or a cleared djs, restores the button label. Otherwise, for
                    // example, arg2 59 shows 已发送 59.
                    if (msg.arg2 == 0 || djs == false) {
                        djs = false;

                        bt_Landing_GetPassword.setText("获取验证码");
                    } else {
                        bt_Landing_GetPassword.setText("已发送 " + msg.arg2);
                    }
                    break;

                //请求服务器时连接出现问题
                case 300:

                    String message = (String) msg.obj;
                    Function_Gather.PopupDownLoad(mContext, "登录失败", message, "确定");


                    break;

            }
        }
    };

    public void fallTime() {

        new Thread() {

            @Override
            public void run() {
                // Sends arg2 from 59 down to 0, one second apart. After each sleep it stops if djs
                // was cleared; an interrupt is printed and the loop goes on to the next tick.
                for (int i = 0; i < 60; i++) {
                    try {
                        Message message = Message.obtain();
                        message.arg1 = 100;
                        message.arg2 = 60 - i - 1;
                        handler.sendMessage(message);

                        Thread.sleep(1000);
                        if (djs == false) {
                            break;
                        }
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                }


            }
        }.start();
    }


    public void UserLoading() {

        Map<String, Object> map = new HashMap<>();
        location_msg = AppData.read_Location_msg(this);

        // Request code 2000 sends the SMS code as Password, the fresh RandomPassword, the device
        // ids, the city and the invite code YQM, which may be empty.
        map.put("number", 2000);
        map.put("City", (location_msg.getCity().equals("") ? "未知" : location_msg.getCity()));
        map.put("RandomPassword", RandomPassword);
        map.put("UUID", phone_msg.getUUID());
        map.put("AndroidID", phone_msg.getAndroidID());
        map.put("PhoneNumber", Phone);
        map.put("Password", Password);
        map.put("YQM", YQM);
        map.put("System", "Android");

        ApiClient.requestNetHandle(getApplicationContext(), AppUri.login, "", map, new ResultListener() {
            @Override
            public void onSuccess(String result, String message) {

                Log.d("用户登录", "登录成功");

                // The phone number is stored under the key "Phome" and the random password under
                // "Password"; the SMS code itself is not kept.
                MyAppliction.SaveData(mContext, "Phome", Phone);
                MyAppliction.SaveData(mContext, "Password", RandomPassword);

                // result is parsed as UserMessage JSON, and the random password is attached before
                // AppData saves it.
                UserMessage userMessage = JSON.parseObject(result, UserMessage.class);
                userMessage.setVerificationEdit(RandomPassword);

                AppData.saveuserMsg(getApplicationContext(), userMessage);

                // The broadcast with number 2 goes out only after the user is saved, and then this
                // screen closes.
                Intent intent = new Intent(MyAppliction.BROADCAST_Communication);
                intent.putExtra("number", 2);
                mContext.sendBroadcast(intent);

                finish();

            }

            @Override
            public void onFailure(String code) {

                Function_Gather.PopupDownLoad(mContext, "失败", code, "确定");
            }
        });
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {

        // Any key press, including back, clears djs, so a running countdown stops at its next
        // check.
        djs = false;

        return super.onKeyDown(keyCode, event);
    }


    /**
     * 生产一个随机字符串用于密码
     */
    public String getRandomString(int length) {

        // Each character is picked uniformly from the 62 letters and digits in str; a length of 0
        // returns an empty string.
        SecureRandom random = new SecureRandom();

        String str = "abcdefghijklmnopqrstuvwxyzABCDEFGHIJKLMNOPQRSTUVWXYZ0123456789";
        StringBuffer sb = new StringBuffer();

        for (int i = 0; i < length; i++) {
            int number = random.nextInt(str.length());
            sb.append(str.charAt(number));
        }

        return sb.toString();
    }

}
