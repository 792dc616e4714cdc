/*
 * Startup screen that decides between a first-run path and a normal start, based on whether the
 * stored "isOne" value is empty. On first run it fetches and saves server configuration and shows
 * the privacy view. Agreeing calls init_app_msg; declining shows a button that reopens the view.
 * init_app_msg fetches the configuration again, and its callback either logs in with the stored
 * phone number and password or reports the device identifiers. Both routes then open
 * Activity_MainTabBar and finish this screen. Screen size and identifiers gathered into phone_msg
 * are read by those later requests. Network or parse failures bring up dialogs that offer retry or
 * exit.
 */
package com.example.qingzhou.Activity;

import CustomView.CustomDialog;

import DataForm.UserMessage;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ProgressBar;

import androidx.appcompat.app.AppCompatActivity;

import com.alibaba.fastjson.JSON;
import com.amap.api.location.AMapLocationClient;
import com.example.qingzhou.Custom_View.Privacy_View;
import com.example.qingzhou.DataClass.Location_Msg;
import com.example.qingzhou.DataClass.RabbitMQ_Ini_Msg;
import com.example.qingzhou.DataClass.SerVer_Ini_Data;
import com.example.qingzhou.DataModel.Phone_Msg;
import com.example.qingzhou.EncrypDES;
import com.example.qingzhou.Function.AppData;
import com.example.qingzhou.Function.AppUri;
import com.example.qingzhou.Function.ResultListener;
import com.example.qingzhou.Function_Gather;
import com.example.qingzhou.R;
import com.example.qingzhou.http.ApiClient;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class MainActivity extends AppCompatActivity implements View.OnClickListener {

    private Context context;
    private ProgressBar loading;
    private Button bt_TiYan;
    /**
     * Filled by GetPhoneWidth and getMyUUID, then read by userLoading and sendPhoneMsg for the
     * UUID and AndroidID parameters.
     */
    private Phone_Msg phone_msg = new Phone_Msg();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        Function_Gather.SetZhangTai(this);
        context = this;
        bt_TiYan = findViewById(R.id.bt_TiYan);
        loading = findViewById(R.id.loading);
        bt_TiYan.setOnClickListener(this);

        // An empty stored value counts as first run.
        if (MyAppliction.ReadData(context, "isOne").equals("")) {
            GetSave_INI_MSG();
            popPrivacy();
        } else {
            init_app_msg();
        }
    }

    /**
     * Sends the same request and saves the same data as GetSaveData, but stops there without
     * logging in. This lets the configuration be cached before the user has answered the privacy
     * view.
     */
    public void GetSave_INI_MSG() {
        Map<String, Object> params = new HashMap<>();
        params.put("Version", 400);
        params.put("system", "Android");
        ApiClient.requestNetHandle(context, AppUri.get_server_data, "", params, new ResultListener() {
            @Override
            public void onSuccess(String resultMsg, String extStr) {
                try {
                    Log.d("服务器配置信息", resultMsg);
                    JSONObject jsonObject = new JSONObject(resultMsg);
                    // getString throws JSONException when a key is missing, which is routed to
                    // RetryServer below.
                    String SaveJson = jsonObject.getString("SaveJson");//存储数据
                    //再次解析客户端缓存数据
                    String rabbitMQ_ini_msg = jsonObject.getString("rabbitMQ_ini_msg");
                    RabbitMQ_Ini_Msg rabbitMQ_ini_msg1 = JSON.parseObject(rabbitMQ_ini_msg, RabbitMQ_Ini_Msg.class);

                    // The configuration object is kept in the static MyAppliction.serVer_ini_data.
                    // The separately parsed RabbitMQ part is attached to it, and the combined
                    // object is serialized and saved through AppData.
                    MyAppliction.serVer_ini_data = JSON.parseObject(SaveJson, SerVer_Ini_Data.class);
                    MyAppliction.serVer_ini_data.setRabbitMQ_ini_msg(rabbitMQ_ini_msg1);
                    AppData.save_Server_Ini(context, JSON.toJSONString(MyAppliction.serVer_ini_data));
                } catch (JSONException e) {
                    RetryServer("获取服务器数据失败,解析数据异常！- 3");
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(String errorMsg) {
                RetryServer("获取服务器数据失败,请检查网络连接是否正常！- 2");
            }
        });
    }

    public void init_app_msg() {
        // GetSaveData only starts the request. GetPhoneWidth then fills phone_msg synchronously,
        // while userLoading reads phone_msg only from inside GetSaveData's success callback.
        GetSaveData();
        GetPhoneWidth();//获取手机屏幕宽度

        // Records with the location SDK that the privacy notice was shown and accepted.
        AMapLocationClient.updatePrivacyShow(this, true, true);
        AMapLocationClient.updatePrivacyAgree(this, true);
    }


    public void popPrivacy() {
        Privacy_View privacy_view = findViewById(R.id.privacy_View);
        privacy_view.setVisibility(View.VISIBLE);

        privacy_view.setCallback(new Privacy_View.Callback() {
            @Override
            public void agree() {
                init_app_msg();
            }

            @Override
            public void no_agree() {
                // Declining only reveals bt_TiYan, whose click in onClick makes the privacy view
                // visible again.
                bt_TiYan.setVisibility(View.VISIBLE);
            }
        });
    }


    //-----------------------获取设备标识-----------------------------
    private void getMyUUID() {

        try {
            TelephonyManager tm = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);
            // getDeviceId can throw SecurityException without the phone permission. In that case
            // the UUID becomes a fixed failure text, and AndroidID is still read in both branches.
            phone_msg.setUUID(tm.getDeviceId());
            phone_msg.setAndroidID(Settings.Secure.getString(getContentResolver(), Settings.Secure.ANDROID_ID));
        } catch (SecurityException e) {
            e.printStackTrace();
            phone_msg.setUUID("失败");
            phone_msg.setAndroidID(Settings.Secure.getString(getContentResolver(), Settings.Secure.ANDROID_ID));
        }

        // Saves phone_msg a second time, now including the identifiers on top of the screen size
        // saved by GetPhoneWidth.
        AppData.Server_Phone_Msg(context, phone_msg);
    }


    public void RetryServer(String Msg) {
        CustomDialog.Builder builder = new CustomDialog.Builder(context);
        builder.setMessage(Msg);
        builder.setTitle("提示");
        // The negative button is the retry choice and the positive one exits.
        builder.setNegativeButton("重试", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                // 未同意隐私政策前只重新获取配置, 不登录也不上传设备信息
                if (MyAppliction.ReadData(context, "isOne").equals("")) GetSave_INI_MSG();
                else GetSaveData();
            }
        });

        builder.setPositiveButton("取消", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                // Cancelling closes the startup screen entirely.
                finish();
            }
        });

        builder.create().show();
    }

    //------------- 获取服务器返回存储信息  -------------
    public void GetSaveData() {
        Map<String, Object> params = new HashMap<>();
        params.put("Version", 400);
        params.put("system", "Android");
        ApiClient.requestNetHandle(context, AppUri.get_server_data, "", params, new ResultListener() {
            @Override
            public void onSuccess(String resultMsg, String extStr) {
                try {
                    Log.d("服务器配置信息", resultMsg);
                    JSONObject jsonObject = new JSONObject(resultMsg);
                    String SaveJson = jsonObject.getString("SaveJson");//存储数据
                    //再次解析客户端缓存数据
                    String rabbitMQ_ini_msg = jsonObject.getString("rabbitMQ_ini_msg");
                    RabbitMQ_Ini_Msg rabbitMQ_ini_msg1 = JSON.parseObject(rabbitMQ_ini_msg, RabbitMQ_Ini_Msg.class);

                    MyAppliction.serVer_ini_data = JSON.parseObject(SaveJson, SerVer_Ini_Data.class);
                    MyAppliction.serVer_ini_data.setRabbitMQ_ini_msg(rabbitMQ_ini_msg1);
                    AppData.save_Server_Ini(context, JSON.toJSONString(MyAppliction.serVer_ini_data));
                    // Login or device reporting starts only after the configuration has been
                    // parsed and saved, so a configuration failure never reaches userLoading.
                    userLoading();
                } catch (JSONException e) {
                    RetryServer("获取服务器数据失败,解析数据异常！- 3");
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(String errorMsg) {
                RetryServer("获取服务器数据失败,请检查网络连接是否正常！- 2");
            }
        });
    }

    public void GetPhoneWidth() {
        DisplayMetrics displayMetrics = new DisplayMetrics();
        MainActivity.this.getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
        phone_msg.setScreet_Width(displayMetrics.widthPixels);
        phone_msg.setScreet_heigth(displayMetrics.heightPixels);
        AppData.Server_Phone_Msg(context, phone_msg);
        // Runs after the size is saved, so the identifiers are collected last.
        getMyUUID();
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.bt_Privacy_YES:
                // Storing "OK" makes later launches skip the privacy view and go straight to
                // init_app_msg in onCreate.
                MyAppliction.SaveData(context, "isOne", "OK");
                GetSaveData();
                break;
            case R.id.bt_TiYan:

                Privacy_View  privacy_view = findViewById(R.id.privacy_View);
                privacy_view.setVisibility(View.VISIBLE);

                break;
        }
    }

    public void userLoading() {
        String Phome = MyAppliction.ReadData(context, "Phome");
        String Password = MyAppliction.ReadData(context, "Password");
        UserMessage userMessage = AppData.getUser(this);

        // If any of the stored user, phone number or password is missing, an empty user is saved
        // and only the device report is sent. Otherwise a login is attempted with the stored
        // credentials.
        if (userMessage == null || Function_Gather.isEmpty(Phome) || Function_Gather.isEmpty(Password)) {
            //构建空用户数据
            AppData.saveuserMsg(getApplicationContext(), new UserMessage());//保存用户信息
            sendPhoneMsg();
        } else {
            //再次登录账号
            Map<String, Object> params = new HashMap<>();
            // The city comes from previously stored location data, and getCity is called on the
            // result with no check.
            Location_Msg location_msg = AppData.read_Location_msg(this);
            params.put("number", 2000);
            params.put("City", location_msg.getCity());
            params.put("UUID", phone_msg.getUUID());
            params.put("AndroidID", phone_msg.getAndroidID());
            params.put("PhoneNumber", Phome);
            params.put("Password", Password);
            params.put("YQM", "0");
            params.put("System", "Android");
            ApiClient.requestNetHandle(this, AppUri.login, "", params, new ResultListener() {
                @Override
                public void onSuccess(String resultMsg, String extStr) {
                    UserMessage userMessage = JSON.parseObject(resultMsg, UserMessage.class);
                    // The stored password is copied into the returned user record before it is
                    // saved.
                    userMessage.setVerificationEdit(Password);
                    AppData.saveuserMsg(getApplicationContext(), userMessage);//保存用户信息
                    startActivity(new Intent(MainActivity.this, Activity_MainTabBar.class));
                    MainActivity.this.finish();

                }

                @Override
                public void onFailure(String errorMsg) {
                    // A failed login still saves an empty user and opens the main tabs. This
                    // differs from sendPhoneMsg, whose failure stops at the LinkFailing dialog.
                    UserMessage userMessage = new UserMessage();//创建空用户信息
                    AppData.saveuserMsg(getApplicationContext(), userMessage);//保存用户信息
                    startActivity(new Intent(MainActivity.this, Activity_MainTabBar.class));
                    MainActivity.this.finish();
                }
            });
        }
    }

    public void sendPhoneMsg() {
        Map<String, Object> params = new HashMap<>();
        params.put("number", 2029);
        params.put("UUID", phone_msg.getUUID());
        params.put("AndroidID", phone_msg.getAndroidID());
        params.put("System", "Android");
        ApiClient.requestNetHandle(this, AppUri.record_phone_msg, "", params, new ResultListener() {
            @Override
            public void onSuccess(String resultMsg, String extStr) {
                try {
                    JSONObject jsonObject = new JSONObject(resultMsg);
                    // The flag is the inverse of "ifLogin". For example, ifLogin false sets it
                    // true, so Q_Writing is read, encrypted and stored under "encrypt".
                    MyAppliction.Q_ShowYQ_View = !jsonObject.getBoolean("ifLogin");
                    if (MyAppliction.Q_ShowYQ_View) {
                        MyAppliction.Q_Writing = jsonObject.getString("Q_Writing");

                        try {
                            EncrypDES encrypDES = new EncrypDES();
                            String encrypt = encrypDES.encrypt(MyAppliction.Q_Writing);

                            MyAppliction.SaveData(context, "encrypt", encrypt);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
              // Reached whether or not the JSON parse above threw, so the main tabs open either
              // way once the request succeeds.
              startActivity(new Intent(MainActivity.this, Activity_MainTabBar.class));
                MainActivity.this.finish();
            }

            @Override
            public void onFailure(String errorMsg) {
                LinkFailing();
            }
        });
    }


    public void LinkFailing() {
        CustomDialog.Builder builder = new CustomDialog.Builder(context);
        builder.setMessage("连接服务器失败，请检查网络是否正常");
        builder.setTitle("失败");
        builder.setNegativeButton("重试", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // Retry reruns userLoading from the start, rereading the stored credentials and
                // choosing the login or device-report path again.
                userLoading();
                dialog.dismiss();

            }
        });

        builder.setPositiveButton("取消", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                finish();
            }
        });

        builder.create().show();
    }

}
