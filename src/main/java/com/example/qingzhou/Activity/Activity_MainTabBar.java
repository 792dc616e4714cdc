/*
 * Main screen that hosts four tab fragments in one container and switches between them by hiding
 * the visible one and showing or lazily adding the chosen one, with ShowFragment tracking which is
 * visible. onCreate requests permissions when the server config allows it, then either shows the
 * update dialog (which can download and install a new APK) or, if no update applies, shows the
 * newest unseen notice once. A broadcast receiver registered in onCreate and unregistered in
 * onDestroy plays a throttled sound and recomputes the unread badge for message broadcasts;
 * onStart also reloads the server config and recomputes the badge. Back must be pressed twice
 * within 2000 ms to end the process.
 */
package com.example.qingzhou.Activity;

import CustomView.CustomDialog;
import CustomView.DownloadUtil;

import DataForm.NoticeMessage;
import DataForm.UserMessage;

import android.Manifest;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.core.content.FileProvider;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import com.alibaba.fastjson.JSON;
import com.example.qingzhou.DataClass.MqMessage;
import com.example.qingzhou.DataClass.SerVer_Ini_Data;
import com.example.qingzhou.Fragment.TabBar_Found;
import com.example.qingzhou.Fragment.TabBar_Home;
import com.example.qingzhou.Fragment.TabBar_Message;
import com.example.qingzhou.Fragment.TabBar_Mine;
import com.example.qingzhou.Function.AppData;
import com.example.qingzhou.Function.AppUri;
import com.example.qingzhou.Function.ResultListener;
import com.example.qingzhou.Function_Gather;
import com.example.qingzhou.R;
import com.example.qingzhou.http.ApiClient;
import com.example.qingzhou.tool.DB_Handle;

import java.io.File;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class Activity_MainTabBar  extends AppCompatActivity implements View.OnClickListener {
    private Context mContext;
    private TextView tv_inform_count,tv_toubuzd;
    private ImageView iv_dh_zhuye,iv_dh_faxian,iv_dh_xiaoxi,iv_dh_wode;
    private Button btn_dh_zhuye,btn_dh_faxian,btn_dh_xiaoxi,btn_dh_wode,btn_dh_fabuzp;

    private Activity activity;

    private int[] isAdd = {0,0,0,0};

    private Fragment  fragment_Home;          //主页
    private Fragment  fragment_Found;         //发现
    private Fragment  fragment_Message;       //消息
    private Fragment  fragment_Mine;          //个人资料

    /**
     * The tab currently visible; UpdateDhButtonColor compares against it to ignore taps on the
     * active tab and hides it before showing the next one.
     */
    private Fragment ShowFragment; //当前显示的Fragment

    private IntentFilter intentFilter;
    private Communication_GB communication_gb;//广播
    private String DEVICE_ID;         //设备ID
    /**
     * Time of the last back press that showed the exit hint; starting at 0 makes the first press
     * always show the hint, since now minus 0 exceeds 2000.
     */
    private long mExitTime;
    private int exit = 0;
    UserMessage userMessage;          //用户资料类

    /**
     * Download URL stored by DetectionUpdate before the dialog opens, and read later when the
     * update button in HintUpdate is tapped.
     */
    private String VersionsSite;
    private ProgressDialog progressDialog;
    /**
     * Progress floor: onDownloading only pushes values above it to the bar; onDownloadFailed
     * resets it to 0.
     */
    private int Downjindu = 0;

    /**
     * Used by the receiver to play the alert sound at most once per 2000 ms while still refreshing
     * the badge on every message broadcast.
     */
    private long last_receive_time = 0;//上一次收到广播的时间

    /* 请求码 */
    private static int REQUEST_PERMISSION_CODE = 1;
    /* 所需的全部权限 */
    static private String[] PERMISSIONS_STORAGE = {
            Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE
    };
    /**
     * Shows the download-failure toast; onDownloadFailed reports through this handler by posting a
     * message whose arg1 is 100 instead of showing the toast itself.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(@NonNull Message msg) {
            super.handleMessage(msg);
            if (msg.arg1==100)
                Toast.makeText(getApplicationContext(), "下载更新包失败", Toast.LENGTH_LONG).show();
        }
    };
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity__maintabbar);
        Function_Gather.SetZhangTai(this);
        userMessage  = AppData.getUser(this);
        mContext = this;
        activity = this;
        ApplyForJurisdiction();
        InitializeView();

        // DetectionUpdate returns true only when it opened the update dialog, so the notice popup
        // is requested only when no update dialog is shown.
        boolean updateStatus = DetectionUpdate();
        if (!updateStatus) //检查更新
            PopupNotice(); //弹出公告

        intentFilter = new IntentFilter();
        intentFilter.addAction(MyAppliction.BROADCAST_Communication);
        communication_gb = new Communication_GB();
        // Paired with unregisterReceiver in onDestroy; the receiver reads tv_inform_count, so
        // InitializeView has to run before this point.
        registerReceiver(communication_gb, intentFilter);
        //消息监听器
        MyAppliction.rabbitMQ.init(this);
    }

    //设置主界面的按钮及页面
    public void InitializeView() {
        tv_inform_count = findViewById(R.id.tv_inform_count);
        tv_toubuzd = (TextView)findViewById(R.id.tv_toubuzd);

        iv_dh_zhuye = (ImageView)findViewById(R.id.iv_dh_zhuye);
        iv_dh_faxian = (ImageView)findViewById(R.id.iv_dh_faxian);
        iv_dh_xiaoxi = (ImageView)findViewById(R.id.iv_dh_xiaoxi);
        iv_dh_wode = (ImageView)findViewById(R.id.iv_dh_wode);

        btn_dh_zhuye = (Button)findViewById(R.id.btn_dh_zhuye);
        btn_dh_faxian = (Button)findViewById(R.id.btn_dh_faxian);
        btn_dh_xiaoxi = (Button)findViewById(R.id.btn_dh_xiaoxi);
        btn_dh_wode = (Button)findViewById(R.id.btn_dh_wode);
        btn_dh_fabuzp = (Button)findViewById(R.id.btn_dh_fabuzp);

        btn_dh_fabuzp.setOnClickListener(this);
        btn_dh_zhuye.setOnClickListener(this);
        btn_dh_faxian.setOnClickListener(this);
        btn_dh_xiaoxi.setOnClickListener(this);
        btn_dh_wode.setOnClickListener(this);

        fragment_Home = new TabBar_Home();
        fragment_Found = new TabBar_Found();
        fragment_Message = new TabBar_Message();
        fragment_Mine = new TabBar_Mine();

        // Only Home is added at start; the other three fragments are added the first time their
        // tab is chosen in UpdateDhButtonColor.
        ShowFragment = fragment_Home;
        getSupportFragmentManager().beginTransaction().add(R.id.fragment,fragment_Home).commit();
    }
    //点击事件
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_dh_zhuye://首页
                UpdateDhButtonColor(0,fragment_Home);
                break;
            case R.id.btn_dh_faxian://发现
                UpdateDhButtonColor(1,fragment_Found);
                break;
            case R.id.btn_dh_xiaoxi://消息
                UpdateDhButtonColor(2,fragment_Message);
                break;
            case R.id.btn_dh_wode://我的
                UpdateDhButtonColor(3,fragment_Mine);
                break;
            case R.id.btn_dh_fabuzp://发布，未登录时先进入登录页
                // Re-reads the user at tap time so a login made after onCreate counts; an id of 0
                // is treated as not logged in and opens the login screen.
                userMessage = AppData.getUser(Activity_MainTabBar.this);
                if (userMessage.getId()==0)
                    startActivity(new Intent(Activity_MainTabBar.this, Activity_User_Landing.class));
                else
                    startActivity(new Intent(v.getContext(), Activity_Theme_Issue.class));
                break;
        }
    }

    //更新导航按钮颜色
    public void UpdateDhButtonColor(int Endex,Fragment fragment) {
        // Tapping the active tab does nothing, so the same fragment is never hidden and re-shown
        // in one transaction.
        if (ShowFragment == fragment)
            return;
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        transaction.hide(ShowFragment);
        // Adding a fragment that is already added throws IllegalStateException, so a fragment goes
        // through add only on its first selection and through show afterwards.
        if (!fragment.isAdded())
            transaction.add(R.id.fragment, fragment).commit();
        else
            transaction.show(fragment).commit();
        ShowFragment = fragment;

        // All four icons are reset to their _i image, then only the chosen index gets its _o
        // image; e.g. Endex 1 leaves only the Found icon highlighted.
        iv_dh_zhuye.setImageResource(R.drawable.bt_zhuye_i);
        iv_dh_faxian.setImageResource(R.drawable.bt_faxian_i);
        iv_dh_xiaoxi.setImageResource(R.drawable.bt_xiaoxi_i);
        iv_dh_wode.setImageResource(R.drawable.bt_wode_i);

        switch (Endex) {
            case 0:
                iv_dh_zhuye.setImageResource(R.drawable.bt_zhuye_o);
                // tv_toubuzd is hidden for tabs 0 and 3 only; choosing tab 1 or 2 leaves its
                // visibility as it was.
                tv_toubuzd.setVisibility(View.INVISIBLE);
                break;
            case 1:
                iv_dh_faxian.setImageResource(R.drawable.bt_faxian_o);
                break;
            case 2:
                iv_dh_xiaoxi.setImageResource(R.drawable.bt_xiaoxi_o);
                break;
            case 3:
                iv_dh_wode.setImageResource(R.drawable.bt_wode_o);
                tv_toubuzd.setVisibility(View.INVISIBLE);
                break;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    protected void onStart() {
        super.onStart();
        // Reloads the server config each time the activity starts, so later reads of
        // MyAppliction.serVer_ini_data see the stored copy, then refreshes the badge.
        MyAppliction.serVer_ini_data = AppData.Read_Server_Ini(mContext);
        receive_msg();
    }

    //开启相关权限
    public void ApplyForJurisdiction() {
        // The request happens only when the server config's isOpen_qx flag is set; it uses
        // whatever config is loaded at onCreate time, which is before onStart reloads it.
        if (!MyAppliction.serVer_ini_data.isOpen_qx())
            return;
        String[] permissions = new String[5];
        permissions[0] = Manifest.permission.WRITE_EXTERNAL_STORAGE;
        permissions[1] = Manifest.permission.READ_PHONE_STATE;
        permissions[2] = Manifest.permission.ACCESS_FINE_LOCATION;
        permissions[3] = Manifest.permission.ACCESS_COARSE_LOCATION;
        permissions[4] = Manifest.permission.ACCESS_LOCATION_EXTRA_COMMANDS;
        // All five permissions are requested together, with request code 0, as soon as any one of
        // them is missing.
        if (lacksPermission(permissions))
            ActivityCompat.requestPermissions(this, permissions, 0);
    }

    public boolean lacksPermission(String[] permissions) {
        // Returns true at the first permission not granted; an empty array returns false.
        for (String permission : permissions) {
            if (ContextCompat.checkSelfPermission(this, permission) != PackageManager.PERMISSION_GRANTED)// 缺少权限，去申请
                return true;
        }
        return false; // 全都权限都已经申请
    }

    //双击返回键退出程序
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // E.g. a press at 10000 ms shows the hint; a second at 11500 ms is within 2000 ms and
            // exits, while one at 12500 ms would show the hint again and restart the window.
            if ((System.currentTimeMillis() - mExitTime) > 2000) {
                Toast.makeText(this, "再按一次退出程序", Toast.LENGTH_SHORT).show();
                mExitTime = System.currentTimeMillis();
            } else {
                exit = 1;
                // System.exit ends the whole process immediately instead of finishing the
                // activity.
                System.exit(0);
            }
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    //弹出公告窗口
    public void PopupNotice() {
        Map<String, Object> paramMap = new HashMap<String, Object>();
        paramMap.put("number",2018);
        paramMap.put("NoticeSize",-1);
        // Asks the notice endpoint with fixed parameters number 2018 and NoticeSize -1; onFailure
        // is empty, so a failed request shows nothing.
        ApiClient.requestNetHandle(mContext, AppUri.getNotice,"", paramMap, new ResultListener() {
            @Override
            public void onSuccess(String data, String headers) {
                List<NoticeMessage> noticeMessages = JSON.parseArray(data, NoticeMessage.class);
                // Only the first notice in the list is considered; its key is "Notice" plus its ID
                // (e.g. ID 7 gives "Notice7"), and "YES" is saved before the popup so each notice
                // is shown once.
                if (noticeMessages.size() > 0) {
                    NoticeMessage noticeMessage = noticeMessages.get(0);
                    String status = MyAppliction.ReadData(mContext, "Notice" + noticeMessage.getID());
                    if (!status.equals("YES")) {
                        MyAppliction.SaveData(mContext, "Notice" + noticeMessage.getID(), "YES");
                        Function_Gather.PopupDownLoad(mContext, noticeMessage.getTitle(), noticeMessage.getContent(), "确定");
                    }
                }
            }
            @Override
            public void onFailure(String msg) {

            }
        });

    }

    //检测更新
    public boolean DetectionUpdate() {
        boolean updateStatus = false;
        // Compares the server's New_Versions with the fixed value 400; e.g. 401 opens the update
        // dialog, while 400 or less returns false and opens nothing.
        if (MyAppliction.serVer_ini_data.getNew_Versions() > 400) {
            updateStatus = true;
            VersionsSite = MyAppliction.serVer_ini_data.getVersionsSite_Android();
            HintUpdate("更新提示", MyAppliction.serVer_ini_data.getVersionsMessage());
        }
        return updateStatus;
    }

    //更新提示框
    public void HintUpdate(String title,String MessageText) {
        final CustomDialog.Builder builder = new CustomDialog.Builder(mContext);
        builder.setMessage(MessageText);
        builder.setTitle(title);
        // The negative button starts the download with VersionsSite; the positive button only
        // shows a toast and closes the dialog.
        builder.setNegativeButton("立即更新", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                DownloadAPK(VersionsSite);
                dialog.dismiss();
            }
        });
        builder.setPositiveButton("取消", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                Function_Gather.Toast(mContext,"取消更新");
                dialog.dismiss();
            }
        });
        builder.create().show();
    }

    //下载安装包
    public void DownloadAPK(String url) {
        // Reads the config again from storage; the same getApkName value names the saved file and
        // is passed to installApk, so both sides refer to the same file.
        final SerVer_Ini_Data serVer_ini_data = AppData.Read_Server_Ini(this);
        progressDialog = new ProgressDialog(Activity_MainTabBar.this);
        progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
        progressDialog.setTitle("正在下载");
        progressDialog.setMessage("请稍后...");
        progressDialog.setProgress(0);
        progressDialog.setMax(100);
        progressDialog.show();
        // Called after show, this keeps the back key from dismissing the progress dialog during
        // the download.
        progressDialog.setCancelable(false);

        DownloadUtil.get().download(url, "Download", serVer_ini_data.getApkName(), new DownloadUtil.OnDownloadListener() {
            @Override
            public void onDownloadSuccess() {
                progressDialog.dismiss();
                Log.d("下载","完成");
                String apkName = serVer_ini_data.getApkName();
                installApk("Download",apkName,Activity_MainTabBar.this);
                Log.d("下载","完成22233");
            }

            @Override
            public void onDownloading(int progress) {
                // Values at or below Downjindu are ignored, so the bar never moves below that
                // floor.
                if (progress>Downjindu)
                    progressDialog.setProgress(progress);
            }

            @Override
            public void onDownloadFailed() {
                Message msg = Message.obtain();
                msg.arg1 = 100;
                handler.sendMessage(msg);//错误提示
                // Resets the progress floor and closes the dialog; the toast itself appears
                // through handler.
                Downjindu = 0;
                progressDialog.dismiss();
            }
        });
    }

    // android获取一个用于打开APK文件的intent
    public void installApk(String dirName, String apkName,Context context) {
        String path = new File(Environment.getExternalStorageDirectory(), dirName).getAbsolutePath();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            Log.d("包名","com.example.qingzhou");
            // This branch looks for the APK in the public Downloads directory, while the older
            // branch uses the external storage root joined with dirName.
            File apkfile = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS), apkName);
            Intent install = new Intent(Intent.ACTION_VIEW);
            Uri imageUri = FileProvider.getUriForFile(context, "com.example.qingzhou" + ".fileprovider", apkfile); //包名
            install.addCategory(Intent.CATEGORY_DEFAULT);
            install.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            install.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            install.setDataAndType(imageUri, "application/vnd.android.package-archive");
            context.startActivity(install);
        } else {
            File file = new File(path, apkName);
            Intent intent = new Intent();
            Uri uri = Uri.fromFile(file);
            intent.setAction(Intent.ACTION_VIEW);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.setDataAndType(uri, "application/vnd.android.package-archive");
            // On older versions the install intent uses a plain file URI and is wrapped in a
            // chooser.
            context.startActivity(Intent.createChooser(intent, "标题"));
        }
    }

    //更新信号灯
    public void receive_msg() {
        List<MqMessage> newMessages = DB_Handle.get(mContext).readNewMessage();

        int count = 0;
        // Sums getNewMsgCount over every row returned by readNewMessage; e.g. counts 3 and 98 give
        // 101, shown as "99+", and a total of 0 hides the badge.
        for (MqMessage mqMessage : newMessages) {
            count = count + mqMessage.getNewMsgCount();
        }
        if (count > 0) {
            tv_inform_count.setVisibility(View.VISIBLE);
            String set_text = count > 99 ? "99+" : "" + count;
            tv_inform_count.setText(set_text);
        }else
            tv_inform_count.setVisibility(View.GONE);
    }

    //广播
    class Communication_GB extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            //拿Intent传递过来的数据
            int number = intent.getIntExtra("number", 0);
            // Message type comes from the "number" extra: 1 means a new message, 2 makes the
            // message listener initialise again; a missing extra defaults to 0 and does nothing.
            switch (number) {
                case 1:
                    long cr_time = System.currentTimeMillis();
                    // E.g. with a sound at 5000 ms, a broadcast at 6500 ms is silent (1500 ms gap)
                    // and one at 7100 ms plays and becomes the new reference; the first broadcast
                    // always plays because last_receive_time starts at 0.
                    if (cr_time - last_receive_time >2000) {
                        last_receive_time = cr_time;
                        Function_Gather.play_voice(mContext);
                    }
                    receive_msg();
                    break;
                case 2:
                    MyAppliction.rabbitMQ.init(mContext);
                    break;
            }

        }
    }
    protected void onDestroy() {
        super.onDestroy();
        // Undoes the registerReceiver call in onCreate.
        unregisterReceiver(communication_gb);
    }

}
