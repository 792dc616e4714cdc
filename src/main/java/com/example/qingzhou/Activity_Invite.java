/*
 * Shows the user's points page: name, avatar, points balance and a three-column grid of actions,
 * plus overlays for sharing to WeChat and for moving points to another phone number. Each server
 * exchange runs on a new thread that calls MyAppliction.SendData and posts the reply string to
 * handler with arg1 set to a code: 101 user info, 103 invite code, 104 exchange, 105 transfer.
 * handler parses the JSON and updates userMessage and the views on the thread that created it. The
 * grid's adapter gets the same handler, and code 102 carries a label that opens an overlay, dialog
 * or screen. userMessage, mContext and phone_msg must be set before InitlizeView, because the
 * views, adapter and keyboard listener read them.
 */
package com.example.qingzhou;

import CustomView.CustomDialog;

import DataForm.UserMessage;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Rect;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.example.qingzhou.Activity.MyAppliction;
import com.example.qingzhou.DataClass.SerVer_Ini_Data;
import com.example.qingzhou.DataModel.Phone_Msg;
import com.example.qingzhou.DataModel.WX_Share;
import com.example.qingzhou.Function.AppData;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

import org.json.JSONException;
import org.json.JSONObject;

public class Activity_Invite extends AppCompatActivity implements View.OnClickListener {

    private TextView tv_Invite_Name;
    private TextView tv_Invite_Content;
    private TextView tv_Invite_Integral;
    private ImageView Image_Invite_UserHend;
    private Button bt_Invite_Exit;
    /**
     * Relayout_Invite_Turn is the transfer overlay, hidden at start and shown by code 102.
     * Relayout_Invite_Turn_2 has its height set by the keyboard listener, and
     * Relayout_Invite_Turn_3 only takes clicks.
     */
    private RelativeLayout Relayout_Invite_Turn,Relayout_Invite_Turn_2,Relayout_Invite_Turn_3;
    private EditText Edit_Invite_Phone;
    private EditText Edit_Invite_UserName;
    private Button bt_Input_Turn_NO,bt_Input_Turn_OK;
    private Button bt_Invite_Trade, bt_Invite_Turn;
    private Button bt_Invite_share_py, bt_Invite_share_pyq;
    /**
     * Relayout_Invite_TG is the share overlay, shown by code 102 and hidden by a tap on it or on
     * either share button.
     */
    private RelativeLayout Relayout_Invite_TG, Relayout_Invite_TG1;
    private RecyclerView Recyc_Invite;
    /**
     * Holds the id, name, phone, socket value and points balance. Replies 101, 104 and 105 write
     * the new balance back into it, so the next dialog or transfer check uses that balance.
     */
    private UserMessage userMessage;
    private Context mContext;
    private Phone_Msg phone_msg;
    /**
     * Created with the no-argument constructor while the activity is built, so it is bound to the
     * main thread's looper; the background threads reach the views only through it. msg.arg1 picks
     * the case, and msg.obj carries a Bitmap for 100, a label for 102 and the raw reply string for
     * the rest.
     */
    Handler handler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            switch (msg.arg1){
                case 100:
                    //收到用户头像更新界面
                    final Bitmap bitmap = (Bitmap) msg.obj;
                    AppData.saveuserHead(mContext,userMessage.getId(),bitmap);
                    Image_Invite_UserHend.setImageBitmap(bitmap);
                    break;
                case 101: //收到用户信息
                    String UserInfo = (String) msg.obj;
                    try {
                        // The reply must hold UserIntegral and InviteID. If either key is missing,
                        // the JSONException is only printed, and a missing InviteID still leaves
                        // the new points applied, since they are set first.
                        JSONObject jsonObject = new JSONObject(UserInfo);
                        int Integral = jsonObject.getInt("UserIntegral");
                        userMessage.setIntegral(Integral);
                        tv_Invite_Integral.setText(""+Integral);
                        userMessage.setInviteID(jsonObject.getString("InviteID"));
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    break;
                case 102: //Flag表示要显示的类型
                    String Flag = (String) msg.obj;
                    // Each label opens one thing: the share overlay, the transfer overlay, the
                    // withdrawal screen with request code 1, the exchange dialog, or the
                    // invite-code dialog. Any other label is ignored.
                    switch (Flag){
                        case "立即推广":
                            Relayout_Invite_TG.setVisibility(View.VISIBLE);
                            break;
                        case "积分转账":
                            Relayout_Invite_Turn.setVisibility(View.VISIBLE);
                            break;
                        case "积分提现":
                            Intent intent = new Intent(mContext,Activity_Invite_TiXian.class);   //提现界面
                            startActivityForResult(intent,1);
                            break;
                        case "兑换金币":
                            POPConvertIntegral();
                            break;
                        case "设置推广码":
                            POPSetInviteID();
                            break;
                        default:
                            break;
                    }
                    break;
                // Reply to request 2031 from SendInviteID; its Message is shown whatever the
                // result was.
                case 103:
                    String ResultMsg = (String) msg.obj;
                    try {
                        JSONObject jsonObject = new JSONObject(ResultMsg);
                        String Message = jsonObject.getString("Message");
                        Function_Gather.PopupDownLoad(mContext,"提示",Message,"确定");
                        GetUserInvite(); // 推广码可能已改, 重新获取
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    break;
                case 104: //兑换金币
                    String ResultMoney = (String) msg.obj;
                    try {
                        JSONObject jsonObject = new JSONObject(ResultMoney);
                        // Only Error 1001 applies the returned balance; on any other code the old
                        // balance stays and only the Message is shown. For example, with a balance
                        // of 100, exchanging 30 gets Error 1001 and UserIntegral 70, so 70 is
                        // displayed.
                        int Error = jsonObject.getInt("Error");
                        if (Error == 1001){
                            int IntegralNew = jsonObject.getInt("UserIntegral");
                            userMessage.setIntegral(IntegralNew);
                            tv_Invite_Integral.setText(""+IntegralNew);
                        }
                        String Message = jsonObject.getString("Message");
                        Function_Gather.PopupDownLoad(mContext,"提示",Message,"确定");
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    break;
                case 105:
                    // The transfer overlay is hidden before parsing, so it closes even when the
                    // reply cannot be parsed.
                    Relayout_Invite_Turn.setVisibility(View.INVISIBLE);
                    String ResultJson = (String) msg.obj;
                    try {
                        JSONObject jsonObject = new JSONObject(ResultJson);
                        //保存最新积分，返回提示

                        int Error = jsonObject.getInt("Error");
                        if (Error == 1001){
                            int IntegralNew = jsonObject.getInt("UserIntegral");
                            userMessage.setIntegral(IntegralNew);
                            tv_Invite_Integral.setText(""+IntegralNew);
                            // The inputs are cleared only on 1001, so a refused transfer keeps the
                            // phone and amount for another try.
                            Edit_Invite_Phone.setText("");
                            Edit_Invite_UserName.setText("");
                        }
                        String Message = jsonObject.getString("Message");
                        Function_Gather.PopupDownLoad(mContext,"提示",Message,"确定");
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    break;
            }
        }
    };
    /**
     * Passed to both createWXAPI and registerApp in onCreate; shares are sent under this id.
     */
    private String APP_ID = "YOUR_WX_APP_ID";
    /**
     * Set in onCreate; WX_Share_Web sends every share request through it.
     */
    private IWXAPI api;
    private Bitmap ShareImage = null; //分享图片
    private int Juli = 0;  //增加软键盘初始位置和被挤开以后移除的距离差
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_invite);
        Function_Gather.SetZhangTai(this);
        // userMessage and mContext must be assigned before InitlizeView, which passes both to
        // Glide, ShowName and the adapter. phone_msg must come before it too, because the keyboard
        // listener reads its screen height.
        userMessage = AppData.getUser(this); //获取用户信息
        mContext = Activity_Invite.this;
        phone_msg = AppData.Read_Phone_Msg(this);  //获取手机信息
        InitlizeView(); //初始化控件
        // Fetches the points and invite code right away. The reply arrives later as code 101, and
        // only then is tv_Invite_Integral filled in.
        GetUserInvite(); //获取用户信息
        api = WXAPIFactory.createWXAPI(this, APP_ID, true);
        api.registerApp(APP_ID);  //微信分享
        //获取分享图片
        ReadShareImage();
    }

    /**
     * Looks up the views, sends their clicks to onClick, fills in the name and avatar, sets up the
     * action grid and registers the keyboard listener. It runs once, from onCreate.
     */
    public void InitlizeView(){
        //获取编辑输入框控件
        Edit_Invite_Phone = findViewById(R.id.Edit_Invite_Phone);
        Edit_Invite_UserName = findViewById(R.id.Edit_Invite_UserName);
        bt_Invite_Exit = findViewById(R.id.bt_Invite_Exit);
        Relayout_Invite_Turn = findViewById(R.id.Relayout_Invite_Turn);
        // Hidden at start; handler code 102 shows it, and a tap on it or on the cancel button
        // hides it again.
        Relayout_Invite_Turn.setVisibility(View.INVISIBLE);
        Relayout_Invite_Turn_2 = findViewById(R.id.Relayout_Invite_Turn_2);
        bt_Invite_Trade = findViewById(R.id.bt_Invite_Trade);
        Relayout_Invite_Turn_3 = findViewById(R.id.Relayout_Invite_Turn_3);
        bt_Input_Turn_NO = findViewById(R.id.bt_Input_Turn_NO);
        bt_Input_Turn_OK = findViewById(R.id.bt_Input_Turn_OK);
        bt_Invite_Turn = findViewById(R.id.bt_Invite_Turn);
        Relayout_Invite_TG = findViewById(R.id.Relayout_Invite_TG);  //分享区域
        Relayout_Invite_TG1 = findViewById(R.id.Relayout_Invite_TG1);
        tv_Invite_Content = findViewById(R.id.tv_Invite_Content);
        bt_Invite_share_py = findViewById(R.id.bt_Invite_share_py);
        bt_Invite_share_pyq = findViewById(R.id.bt_Invite_share_pyq);
        bt_Invite_share_pyq.setOnClickListener(this);
        bt_Invite_share_py.setOnClickListener(this);
        // Relayout_Invite_TG1 and Relayout_Invite_Turn_3 get the listener but have no case in
        // onClick, so their taps fall to default and do nothing, while the views still take the
        // click themselves.
        Relayout_Invite_TG1.setOnClickListener(this);
        Relayout_Invite_TG.setOnClickListener(this);
        bt_Invite_Turn.setOnClickListener(this);
        bt_Input_Turn_OK.setOnClickListener(this);
        bt_Input_Turn_NO.setOnClickListener(this);
        Relayout_Invite_Turn_3.setOnClickListener(this);
        bt_Invite_Trade.setOnClickListener(this);
        bt_Invite_Exit.setOnClickListener(this);
        Relayout_Invite_Turn.setOnClickListener(this);
        tv_Invite_Name = findViewById(R.id.tv_Invite_Name);
        tv_Invite_Integral = findViewById(R.id.tv_Invite_Integral);
        Function_Gather.ShowName(mContext,userMessage.getName(),tv_Invite_Name);
        Image_Invite_UserHend = findViewById(R.id.Image_Invite_UserHend);
        // The avatar is loaded from the server by user id; a later code-100 message can replace it
        // with a bitmap.
        String HeadImage = "https://storage.example/UserHead/"+userMessage.getId()+".jpg";
        Glide.with(mContext).load(HeadImage).into(Image_Invite_UserHend);
        Recyc_Invite = findViewById(R.id.Recyc_Invite);
        // Three columns. The adapter is given handler so that it can post to the same place as the
        // network threads.
        GridLayoutManager gridLayoutManager = new GridLayoutManager(this,3);
        Recyc_Invite.setLayoutManager(gridLayoutManager);
        Adapter_InviteHandle adapter = new Adapter_InviteHandle(mContext,handler);
        Recyc_Invite.setAdapter(adapter);

        //处理软键盘遮挡的解决方案
        View decorView = Activity_Invite.this.getWindow().getDecorView();
        // The keyboard listener pads the bottom of this transfer overlay.
        View layout = findViewById(R.id.Relayout_Invite_Turn);
        // Added to the decor view, so it runs after every layout pass of the window, including
        // each time the keyboard opens or closes.
        decorView.getViewTreeObserver().addOnGlobalLayoutListener(getGlobalLayoutListener(decorView,layout));

    }

    /**
     * Starts the share-image download in the background. Nothing waits for it, so a share tapped
     * before it finishes uses the app icon.
     */
    public void ReadShareImage(){
        // Read on the calling thread; only the download itself runs on the new thread.
        final SerVer_Ini_Data serVer_ini_data = AppData.Read_Server_Ini(this);
        Thread thread = new Thread(){
            @Override
            public void run() {
                try {
                    // 创建url
                    URL url = new URL(serVer_ini_data.getWx_Share().getImg_uri());
                    // 打开http请求连接
                    HttpURLConnection conn = (HttpURLConnection) url.openConnection();
                    // 设置连接超时时间
                    conn.setConnectTimeout(5 * 1000);
                    // 允许读取输入流
                    conn.setDoInput(true);
                    // 设置缓存不使用
                    conn.setUseCaches(false);
                    // 开始连接
                    conn.connect();
                    // 获取响应资源
                    InputStream is = conn.getInputStream();
                    // 将流转换为Bitmap
                    ShareImage = BitmapFactory.decodeStream(is);
                    is.close();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        };
        thread.start();
    }

    public void GetUserInvite(){
        Thread thread = new Thread(){
            @Override
            public void run() {
                // Request 2015 carries only the user id. The whole reply string, whatever it
                // holds, goes to code 101.
                String Back = MyAppliction.SendData("10000&{\"Number\":2015,\"UserID\":\""+userMessage.getId()+"\"}");
                Message message = Message.obtain();
                message.arg1 = 101;
                message.obj = Back;
                handler.sendMessage(message);
            }
        };
        thread.start();
    }

    @Override
    public void onClick(View v) {
        // Tapping the dimmed background of an overlay closes it. The share buttons hide the share
        // panel and share the app's page to a chat (py) or to Moments (pyq).
        switch (v.getId()){
            case R.id.Relayout_Invite_TG: //分享区域背景
                Relayout_Invite_TG.setVisibility(View.INVISIBLE);
                break;
            case R.id.Relayout_Invite_Turn: //积分转账背景
                Relayout_Invite_Turn.setVisibility(View.INVISIBLE);
                break;
            case R.id.bt_Input_Turn_NO:  //取消积分转账
                Relayout_Invite_Turn.setVisibility(View.INVISIBLE);
                break;
            // The checks run in InviteTurn. A failed check leaves the overlay open with a toast;
            // otherwise the overlay stays until the reply arrives as code 105 and hides it.
            case R.id.bt_Input_Turn_OK:
                InviteTurn();
                break;
            case R.id.bt_Invite_Exit:  //返回主界面
                finish();
                break;
            case R.id.bt_Invite_Trade:  //积分兑换金币
                POPConvertIntegral();
                break;
            case R.id.bt_Invite_Turn:  //积分提现
                Intent intent1 = new Intent(mContext,Activity_Invite_TiXian.class);   //积分提现界面
                startActivityForResult(intent1,1);
                break;
            case R.id.bt_Invite_share_py:  //朋友分享
            case R.id.bt_Invite_share_pyq: //朋友圈分享
                Relayout_Invite_TG.setVisibility(View.INVISIBLE);
                // The share data is read again from the server settings on each tap.
                WX_Share wx_share = AppData.Read_Server_Ini(this).getWx_Share();
                // WX_Share_Web recycles its thumb, so it gets a copy; the app icon while ShareImage is null.
                Bitmap thumb = ShareImage != null ? ShareImage.copy(Bitmap.Config.ARGB_8888, false)
                        : BitmapFactory.decodeResource(getResources(), R.drawable.app_icon);
                // Flag 0 sends to a chat and any other value to Moments; the chat button gives 0
                // and the Moments button 1.
                WX_Share_Web(wx_share.getApp_uri(), wx_share.getTitle(), wx_share.getShare_Desc(), thumb,
                        v.getId() == R.id.bt_Invite_share_py ? 0 : 1);
                break;

            default:
                break;
        }
    }

    /**
     * Asks for a new invite code. Input with Chinese characters, or not exactly 6 characters long,
     * keeps the dialog open with a toast. Valid input is sent (2031, reply to case 103) and the
     * dialog closes. The buttons are labelled so that the negative one confirms and the positive
     * one cancels.
     */
    public void POPSetInviteID(){
        final String str1 = "您可以设置一个方便好记的号码作为自己的推广码 如“666666”，推广码只能由数字或字母组成,且必须为6位,设置新的推广码后旧的推广码将会失效.\n";
        final CustomDialog.Builder builder = new CustomDialog.Builder(mContext);
        builder.setEditHight(90);
        builder.setTitle("推广码设置");
        builder.setMessage(str1);
        builder.setNegativeButton("确定", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                //确定
                String InputText = builder.getEd_dialog_Edit().getText().toString();
                // The Chinese-character check comes first, then the length. For example, "12345"
                // fails the length check, while "abc123" passes both and is sent.
                if (Function_Gather.isContainChinese(InputText)){
                    Toast.makeText(mContext,"邀请码只能由数字和字母组成",Toast.LENGTH_LONG).show();
                }else {
                    if (InputText.length() != 6){
                        Toast.makeText(mContext,"自定义的邀请码必须为6位",Toast.LENGTH_LONG).show();
                    }else {
                        SendInviteID(InputText);
                        // The dialog closes only after a valid code has been sent; the reply
                        // arrives later as code 103.
                        dialog.dismiss();
                    }
                }
            }
        });
        builder.setPositiveButton("取消", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        builder.create().show();
    }

    /**
     * Request 2031 sets InviteID as the user's invite code; the reply is shown by case 103.
     */
    public void SendInviteID(final String InviteID){
        Thread thread = new Thread(){
            @Override
            public void run() {
                try {
                    JSONObject jsonObject = new JSONObject();
                    jsonObject.put("Number",2031);
                    jsonObject.put("InviteID",InviteID);
                    // UserID is sent as a string, and the key Sokent carries
                    // userMessage.getSocket().
                    jsonObject.put("UserID",""+userMessage.getId());
                    jsonObject.put("Sokent",userMessage.getSocket());
                    String Back = MyAppliction.SendData("10000&"+jsonObject.toString());
                    Message message = Message.obtain();
                    message.arg1 = 103;
                    message.obj = Back;
                    handler.sendMessage(message);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        };
        thread.start();
    }

    public void POPConvertIntegral(){
        // The maximum shown is the balance at the moment the dialog opens; it does not change
        // while the dialog stays open.
        final String str1 = "积分可以兑换成金币 1积分 = 1金币，您当前账户最多可兑换 "+userMessage.getIntegral()+" 个金币,金币可用于平台消费.\n";
        final CustomDialog.Builder builder = new CustomDialog.Builder(mContext);
        builder.setEditHight(90);
        builder.setTitle("积分兑换金币");
        builder.setMessage(str1);
        builder.setNegativeButton("确定", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                //确定
                String InputText = builder.getEd_dialog_Edit().getText().toString();
                if (InputText.length() == 0){
                    Toast.makeText(mContext,"请输入要兑换的数量",Toast.LENGTH_LONG).show();
                }else {
                    // "[0-9]*" also matches the empty string, which is why the empty check has to
                    // come first.
                    if (!InputText.matches("[0-9]*")){
                        Toast.makeText(mContext,"要兑换的数量只能是数字",Toast.LENGTH_LONG).show();
                    }else if (InputText.length() > 9 || userMessage.getIntegral() < Integer.parseInt(InputText)){
                            // More than nine digits is refused as too many, before it could overflow the int.
                            Toast.makeText(mContext,"您的积分不足以兑换 "+InputText+ " 个金币",Toast.LENGTH_LONG).show();
                    }else {
                        // Example with a balance of 100: input "30" passes and sends Count 30,
                        // while "120" or "1234567890" is refused with a toast and the dialog stays
                        // open.
                        SendConvertIntegral(Integer.parseInt(InputText));
                        dialog.dismiss();
                    }
                }
            }
        });
        builder.setPositiveButton("取消", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        builder.create().show();
    }

    /**
     * Sends the count that POPConvertIntegral has already checked against the balance.
     */
    public void SendConvertIntegral(final int Count){
        Thread thread = new Thread(){
            @Override
            public void run() {
                try {
                    //积分兑换金币
                    JSONObject jsonObject = new JSONObject();
                    jsonObject.put("Number",2032);
                    jsonObject.put("Count",Count);
                    // Request 2032 also carries MyAppliction.UUID along with the user id and
                    // Sokent; the reply goes to code 104.
                    jsonObject.put("UUID",MyAppliction.UUID);
                    jsonObject.put("UserID",""+userMessage.getId());
                    jsonObject.put("Sokent",userMessage.getSocket());
                    String Back = MyAppliction.SendData("10000&"+jsonObject.toString());
                    Message message = Message.obtain();
                    message.arg1 = 104;
                    message.obj = Back;
                    handler.sendMessage(message);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        };
        thread.start();
    }

    /**
     * Validates a transfer. The phone must be 11 characters and must differ from the user's own
     * number. The amount is read from Edit_Invite_UserName and must not be empty, "0", other than
     * digits, or more than the current integral. Failing checks only show a toast.
     */
    public void InviteTurn(){
        String Phone = Edit_Invite_Phone.getText().toString();
        String InviteCount = Edit_Invite_UserName.getText().toString();
        // Only the length is checked here, so any 11 characters pass; the own-number check and the
        // amount checks follow.
        if (Phone.length() != 11){
            Toast.makeText(mContext,"无效的手机号码",Toast.LENGTH_LONG).show();
            return;
        }
        if (userMessage.getPhone().equals(Phone)) {
            Toast.makeText(mContext,"不能向自己转账",Toast.LENGTH_LONG).show();
            return;
        }
        if (InviteCount.length() == 0){
            Toast.makeText(mContext,"请输入要转账的积分数量",Toast.LENGTH_LONG).show();
        }else {
            // The checks run in order: empty, then "0", then digits only, then size. Each toast
            // therefore names the first rule that fails.
            if (InviteCount.equals("0")){
                Toast.makeText(mContext,"转账数量不能为0",Toast.LENGTH_LONG).show();
            }else if (!InviteCount.matches("[0-9]*")){
                Toast.makeText(mContext,"转账数量只能是数字",Toast.LENGTH_LONG).show();
            }else {
                // The length is checked before parseInt. Nine digits is at most 999999999, below
                // the int limit of 2147483647, so parseInt cannot throw here. Example with a
                // balance of 500: "600" shows the low-balance toast, and "200" is sent.
                if (InviteCount.length() > 9 || Integer.parseInt(InviteCount) > userMessage.getIntegral()){
                    Toast.makeText(mContext,"您账户积分不足",Toast.LENGTH_LONG).show();
                }else {
                    SendTurn(Phone,InviteCount);
                }
            }
        }
    }

    /**
     * The amount stays a string until the request is built. InviteTurn has already checked that it
     * is one to nine digits, so parseInt succeeds. Request 2033 names the receiver by phone, and
     * the reply goes to code 105.
     */
    public void SendTurn(final String Phone,final String InviteCount){
        Thread thread = new Thread(){
            @Override
            public void run() {
                try {
                    //向指定用户转账
                    JSONObject jsonObject = new JSONObject();
                    jsonObject.put("Number",2033);
                    jsonObject.put("Count",Integer.parseInt(InviteCount));
                    jsonObject.put("Phone",Phone);
                    jsonObject.put("UUID",MyAppliction.UUID);
                    jsonObject.put("UserID",""+userMessage.getId());
                    jsonObject.put("Sokent",userMessage.getSocket());
                    String Back = MyAppliction.SendData("10000&"+jsonObject.toString());
                    Message message = Message.obtain();
                    message.arg1 = 105;
                    message.obj = Back;
                    handler.sendMessage(message);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        };
        thread.start();
    }

    //软键盘被挤到顶端解决方案
    private ViewTreeObserver.OnGlobalLayoutListener getGlobalLayoutListener(final View decorView, final View contentView) {
        //ViewTree中存在着各种监听器  addOnGlobalLayoutListener()这个函数可以监听到键盘的弹出
        return new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                Rect rect = new Rect();
                // When the keyboard opens, the visible frame shrinks at the bottom, so rect.bottom
                // drops below the screen height.
                decorView.getWindowVisibleDisplayFrame(rect);  //键盘弹开之后界面的大小

                //计算出可视屏幕的高度  手机屏幕高度-界面的大小
                int display_heigth = phone_msg.getScreet_heigth()-rect.bottom+Juli;  //底部距离减去拉伸位置+被移除的距离
                // If the visible frame reaches past the stored screen height, the overshoot is
                // kept in Juli and added to later results. For example, rect.bottom 2080 gives
                // -80, so Juli becomes 80, and a later keyboard at 1200 gives 880.
                if (display_heigth < 0){
                    Juli = Math.abs(display_heigth);
                    display_heigth = 0;
                }

                // 避免重复添加
                if (display_heigth != 0) {
                    // Padding is set only when it changes. Setting it requests a new layout, which
                    // calls this listener again, and this check stops that from repeating.
                    if ( contentView.getPaddingBottom() != display_heigth) {
                        contentView.setPadding(0, 0, 0, display_heigth);
                        Log.d("软键盘","设置布局高度");
                        // Relayout_Invite_Turn_2 gets the visible bottom while the keyboard is
                        // open and the full screen height once it closes.
                        Function_Gather.SetViewHight(Relayout_Invite_Turn_2,rect.bottom);
                    }
                }
                else {
                    // 避免重复移除
                    if (contentView.getPaddingBottom() != 0) {
                        contentView.setPadding(0, 0, 0, 0);
                        Log.d("软键盘","设置布局高度11");
                        Function_Gather.SetViewHight(Relayout_Invite_Turn_2,phone_msg.getScreet_heigth());
                    }
                }
            }
        };
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // A result code of 1 only logs. The balance is redrawn on every return from userMessage as
        // it stands, without asking the server again.
        if (resultCode == 1){
           Log.d("提现返回","111");
        }
        tv_Invite_Integral.setText(""+userMessage.getIntegral());
        Log.d("提现返回","111222");
        super.onActivityResult(requestCode, resultCode, data);
    }
    /**
     * 分享网页
     *
     * @param url         网页URL
     * @param title       网页标题
     * @param description 网页描述
     * @param thumb       网页缩略图
     * @param flag        分享场景 0:聊天界面 (好友); 1:朋友圈
     */
    public void WX_Share_Web(String url, String title, String description, Bitmap thumb, int flag) {
        //初始化WXWebpageObject对象
        WXWebpageObject webpage = new WXWebpageObject();
        webpage.webpageUrl = url;
        //用WXWebpageObject对象初始化一个WXMediaMessage对象
        WXMediaMessage msg = new WXMediaMessage(webpage);
        msg.title = title;
        msg.description = description;
        // thumb is recycled right after it is set on the message, so callers must pass a bitmap
        // they no longer need; onClick passes a copy of ShareImage or a freshly decoded icon.
        msg.setThumbImage(thumb);
        thumb.recycle();
        // 构造一个Req
        SendMessageToWX.Req req = new SendMessageToWX.Req();
        // The current time in milliseconds gives each request its own transaction string.
        req.transaction = String.valueOf(System.currentTimeMillis());
        req.message = msg;
        // Any flag other than 0 goes to Moments.
        req.scene = flag == 0 ? SendMessageToWX.Req.WXSceneSession : SendMessageToWX.Req.WXSceneTimeline;
        //发送消息
        api.sendReq(req);
    }

}
