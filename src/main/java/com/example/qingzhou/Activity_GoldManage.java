/*
 * Runs the gold top-up screen: it shows the user's gold balance, lets them pick a preset or typed
 * yuan amount (10 gold per yuan) and a payment channel, then asks the server for an order and pays
 * it through the Alipay or WeChat SDK. The shared fields PayMoney, ifAlipay, orderInfo, outtradeno
 * and Payz carry the chosen amount, channel and order across the click handlers, the network
 * callbacks and the Handler. After payment, PresentServerQuery reports the order to the server,
 * which returns the new balance; each balance reply is stored back into the saved user record.
 */
package com.example.qingzhou;

import DataForm.UserMessage;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.alibaba.fastjson.JSON;
import com.alipay.sdk.app.PayTask;
import com.example.qingzhou.DataClass.SerVer_Ini_Data;
import com.example.qingzhou.Function.AppData;
import com.example.qingzhou.Function.AppUri;
import com.example.qingzhou.Function.ResultListener;
import com.example.qingzhou.http.ApiClient;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;
import java.util.Random;

import org.json.JSONException;
import org.json.JSONObject;

public class Activity_GoldManage extends AppCompatActivity implements View.OnClickListener {
    private Button bt_GoldManage_exit,bt_Bill,bt_Gold_SeleAlipay,bt_TopUP,bt_Gold_SeleWXpay,bt_GoldMange_QX,bt_GoldMange_OK;
    private EditText edit_Money;
    private TextView tv_GoldBalance,tv_GoldTopUpMoney,tv_PaySelect1,tv_PaySelect2,tv_TopupHint,tv_getGold;
    private RecyclerView Recyc_GoldManage;
    private RelativeLayout Layout_GoldManage,Layout_dddddd;
    private Adapter_GoldManage adapter;//适配器
    private Context context;//上下文
    private ProgressBar Pay_loading;//充值中ui
    private UserMessage userMessage;//用户信息

    /**
     * Main-thread message hub keyed on msg.arg1: 101 opens the confirm dialog for a gold amount,
     * 102 reads an order reply, 103 receives the Alipay SDK result from payRunnable's worker
     * thread, 104 triggers the server query, and 105 stores a balance reply.
     */
    private Handler handler = new Handler()//handler来传递信息
    {
        @Override
        public void handleMessage(@NonNull Message msg) {
            super.handleMessage(msg);
            switch (msg.arg1)
            {
                case 101:
                {
                    // msg.obj must be a numeric string of gold; for example "500" gives AddGold
                    // 500 and PayMoney "50.00", since integer division drops any gold under 10.
                    AddGold = Integer.parseInt((String)msg.obj);
                    PayMoney = (AddGold/10)+".00";
                    tv_GoldTopUpMoney.setText("￥"+PayMoney);
                    Layout_GoldManage.setVisibility(View.VISIBLE);
                    break;
                }
                case 102:
                {
                    String re = (String) msg.obj;
                    Pay_loading.setVisibility(View.INVISIBLE);
                    try {
                        JSONObject jsonObject = new JSONObject(re);
                        int Error = jsonObject.getInt("Error");
                        // Error 1000 or 0 means no usable order, so Payz is cleared to allow
                        // another try; only 1001 carries orderInfo and outtradeno.
                        if(Error==1000||Error==0)
                        {
                            Toast.makeText(Activity_GoldManage.this,"获取支付信息失败",Toast.LENGTH_LONG).show();
                            Payz = 0;
                        }
                        else if(Error==1001)
                        {
                            Layout_GoldManage.setVisibility(View.INVISIBLE);
                            //订单信息
                            orderInfo = jsonObject.getString("orderInfo");
                            outtradeno = jsonObject.getString("outtradeno");
                            //查看
                            Log.d("支付信息：",orderInfo+"--"+outtradeno);
                            // This path starts only the Alipay flow; a WeChat order is not
                            // launched from here.
                            if(ifAlipay){
                                payRunnable();//支付宝支付
                            }
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                        Toast.makeText(Activity_GoldManage.this,"获取支付信息失败",Toast.LENGTH_LONG).show();
                        Payz = 0;
                    }
                    break;
                }
                case 103:
                {
                    // Payz is cleared first so the user can start a new payment whatever the
                    // outcome below.
                    Payz = 0;
                    Map<String, String> result = (Map<String, String>) msg.obj;
                    for (String key: result.keySet()) {
                        Log.d("查询支付结果：",key+" : "+result.get(key));
                    }
                    String resultStatus = result.get("resultStatus");
                    // Per the toasts, "9000" is success, while "8000" and "6004" leave the outcome
                    // unknown; in both cases the server is asked to confirm and credit the gold.
                    // Any other status only shows the SDK's memo text.
                    if (resultStatus.equals("9000"))
                    {
                        Toast.makeText(Activity_GoldManage.this,"支付成功",Toast.LENGTH_LONG).show();
                        PresentServerQuery();
                    }
                    else if(resultStatus.equals("8000")||resultStatus.equals("6004"))
                    {
                        Toast.makeText(Activity_GoldManage.this,"支付结果未知，已提交服务器查询",Toast.LENGTH_LONG).show();
                        PresentServerQuery();
                    }
                    else
                    {
                        Toast.makeText(Activity_GoldManage.this,result.get("memo"),Toast.LENGTH_LONG).show();
                    }
                    break;
                }
                case 104:
                {
                    Log.d("微信支付", "查询支付结果");
                    // Only reports the order to the server; the server reply sets the balance.
                    PresentServerQuery();//提交服务器
                    break;
                }
                case 105:
                {
                    String json = (String) msg.obj;
                    try {
                        JSONObject jsonObject = new JSONObject(json);
                        // Unlike GetUserGold, this updates the stored user's gold but not the
                        // balance label.
                        UsetGold = jsonObject.getInt("UserGold");
                        userMessage.setGold(UsetGold);
                        AppData.saveuserMsg(context,userMessage);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    break;
                }
            }
        }
    };
    /**
     * PayMoney is always written as whole yuan plus ".00"; its "20.00" default matches the 20-yuan
     * tile that onBindViewHolder highlights at start.
     */
    private String PayMoney = "20.00",orderInfo = "",outtradeno="0";//支付金额，订单信息，外部交易号
    private boolean ifAlipay = true;//使用支付宝？true支付宝，false微信
    /**
     * Guards against duplicate orders: set to 1 when OK is pressed and reset on order failure, on
     * error replies, or when an Alipay result arrives.
     */
    private int Payz = 0;//当前是否正在支付 0否 1是

    private int UsetGold = 0;//用户金币
    /**
     * Counted in gold, so 200 stands for 20 yuan at the 10-gold-per-yuan rate.
     */
    private int AddGold = 200;//充值金币

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_gold_manage);
        Function_Gather.SetZhangTai(this);
        userMessage = AppData.getUser(this);//提取用户信息
        context = this;//上下文
        InitializeView();//基础元素初始化
        StaggeredGridLayoutManager layoutManager=new StaggeredGridLayoutManager(3,StaggeredGridLayoutManager.VERTICAL);       //排版：流式布局
        Recyc_GoldManage.setLayoutManager(layoutManager);   //设置布局管理器
        // The adapter receives the activity's handler and writes PayMoney and the labels itself
        // when a tile is tapped.
        adapter = new Adapter_GoldManage(handler);
        Recyc_GoldManage.setAdapter(adapter);   //设置适配器

        // A non-positive id skips the balance request here, although onResume calls GetUserGold
        // without this check.
        if(userMessage.getId()>0) {
            GetUserGold();//请求用户的金币信息
        }
    }

    //基础元素初始化
    public void InitializeView()
    {
        // Server settings read from local app data supply the top-up hint text shown under the
        // amount picker.
        SerVer_Ini_Data serVer_ini_data = AppData.Read_Server_Ini(this);
        //控件设置
        bt_GoldManage_exit = (Button) findViewById(R.id.bt_GoldManage_exit);
        edit_Money = (EditText) findViewById(R.id.edit_Money);
        tv_GoldBalance = (TextView) findViewById(R.id.tv_GoldBalance);
        Recyc_GoldManage = (RecyclerView) findViewById(R.id.Recyc_GoldManage);
        tv_GoldTopUpMoney = (TextView) findViewById(R.id.tv_GoldTopUpMoney);
        bt_Bill = (Button) findViewById(R.id.bt_Bill);
        Layout_GoldManage = (RelativeLayout) findViewById(R.id.Layout_GoldManage);
        // The payment-method dialog starts hidden and is shown only by bt_TopUP once the amount
        // passes the minimum.
        Layout_GoldManage.setVisibility(View.INVISIBLE);
        bt_Gold_SeleAlipay = (Button) findViewById(R.id.bt_Gold_SeleAlipay);
        bt_TopUP = (Button) findViewById(R.id.bt_TopUP);
        tv_PaySelect1 = (TextView) findViewById(R.id.tv_PaySelect1);
        tv_PaySelect2 = (TextView) findViewById(R.id.tv_PaySelect2);
        bt_Gold_SeleWXpay = (Button) findViewById(R.id.bt_Gold_SeleWXpay);
        bt_GoldMange_QX = (Button) findViewById(R.id.bt_GoldMange_QX);
        bt_GoldMange_OK = (Button) findViewById(R.id.bt_GoldMange_OK);
        Pay_loading = (ProgressBar) findViewById(R.id.Pay_loading);
        Layout_dddddd = (RelativeLayout) findViewById(R.id.Layout_dddddd);
        tv_TopupHint = (TextView) findViewById(R.id.tv_TopupHint);
        tv_getGold = (TextView) findViewById(R.id.tv_getGold);
        tv_TopupHint.setText(serVer_ini_data.getTopupHint());
        //点击事件
        Layout_dddddd.setOnClickListener(this);
        bt_GoldMange_OK.setOnClickListener(this);
        bt_GoldMange_QX.setOnClickListener(this);
        bt_Gold_SeleWXpay.setOnClickListener(this);
        bt_Gold_SeleAlipay.setOnClickListener(this);
        Layout_GoldManage.setOnClickListener(this);
        bt_TopUP.setOnClickListener(this);
        bt_Bill.setOnClickListener(this);
        bt_GoldManage_exit.setOnClickListener(this);
        edit_Money.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // An empty box is skipped, so clearing the field keeps whatever amount was last
                // set.
                if(!Function_Gather.isEmpty(edit_Money.getText().toString()))
                {
                    // The box holds yuan; typing "35" gives 350 gold and PayMoney "35.00". The
                    // text must parse as an int.
                    int num = Integer.parseInt(edit_Money.getText().toString())*10;
                    tv_getGold.setText("可获得金币:    "+num);
                    PayMoney = (num/10)+".00";
                    tv_GoldTopUpMoney.setText("￥"+PayMoney);
                }
            }
        });
    }

    //请求用户的金币信息
    public void GetUserGold()
    {
        // Asks the server for this user's gold, then updates the field, the stored user record and
        // the balance label; failures are ignored.
        Map<String, Object> params = new HashMap<>();
        params.put("UserID", userMessage.getId());
        ApiClient.requestNetHandle(context, AppUri.get_user_gold, "", params, new ResultListener() {
            @SuppressLint("SetTextI18n")
            @Override
            public void onSuccess(String s, String msg) {
                try {
                    JSONObject jsonObject = new JSONObject(s);
                    UsetGold = jsonObject.getInt("UserGold");
                    userMessage.setGold(UsetGold);
                    AppData.saveuserMsg(context,userMessage);
                    tv_GoldBalance.setText("金币余额:"+UsetGold);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(String s) {

            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId())
        {
            case R.id.bt_GoldManage_exit:
            {
                finish();
                break;
            }
            case R.id.Layout_GoldManage://充值弹出框
            {
                Layout_GoldManage.setVisibility(View.INVISIBLE);
                break;
            }
            case R.id.bt_Gold_SeleAlipay://选择支付宝
            {
                ifAlipay = true;
                tv_PaySelect1.setVisibility(View.VISIBLE);
                tv_PaySelect2.setVisibility(View.INVISIBLE);
                break;
            }
            case R.id.bt_TopUP://充值
            {
                // PayMoney is parsed as a number, so "5.00" becomes 5.0 and shows the
                // minimum-amount popup instead of the dialog.
                if(Double.parseDouble(PayMoney)<10)
                {
                    Function_Gather.PopupDownLoad(context, "提示", "\n充值金额不能少于10元\n", "确定");
                }
                else
                {
                    Layout_GoldManage.setVisibility(View.VISIBLE);
                }
                break;
            }
            case R.id.bt_Gold_SeleWXpay://选择微信支付
            {
                ifAlipay = false;
                tv_PaySelect1.setVisibility(View.INVISIBLE);
                tv_PaySelect2.setVisibility(View.VISIBLE);
                break;
            }
            case R.id.bt_GoldMange_QX://取消
            {
                Layout_GoldManage.setVisibility(View.INVISIBLE);
                break;
            }
            case R.id.bt_GoldMange_OK://确定充值
            {
                // Only the first press per payment starts an order request; later presses do
                // nothing until Payz goes back to 0.
                if(Payz==0) {
                    Payz = 1;
                    Pay_loading.setVisibility(View.VISIBLE);
                    BegPayMessage();//获取支付信息
                }
                break;
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Refreshes the balance every time the screen returns to the foreground, for example after
        // the WeChat app hands control back.
        GetUserGold();
    }

    //获取支付信息
    public void BegPayMessage()
    {
        // Requests an order for the current PayMoney and channel; the reply supplies orderInfo and
        // outtradeno, which PresentServerQuery needs later.
        Map<String, Object> params = new HashMap<>();
        params.put("number",2016);
        params.put("PayMoney",PayMoney);
        params.put("UserID",""+userMessage.getId());
        params.put("ifAlipay",ifAlipay?1:0);
        ApiClient.requestNetHandle(context, AppUri.gold_top_up, "", params, new ResultListener() {
            @Override
            public void onSuccess(String s, String msg) {
                // The spinner and dialog are hidden before parsing, so a reply missing a key only
                // logs the exception and Payz stays at 1.
                Pay_loading.setVisibility(View.GONE);
                Layout_GoldManage.setVisibility(View.INVISIBLE);
                try {
                    JSONObject jsonObject = new JSONObject(s);
                    //订单信息
                    orderInfo = jsonObject.getString("orderInfo");
                    outtradeno = jsonObject.getString("outtradeno");
                    // Alipay takes the orderInfo string; for WeChat the whole reply is bound onto
                    // a PayReq by matching field names.
                    if(ifAlipay){
                        payRunnable();//支付宝支付
                    }else
                    {
                        PayReq payReq = JSON.parseObject(s,PayReq.class);
                        //微信支付
                        WX_Pay(payReq);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(String s) {
                Pay_loading.setVisibility(View.GONE);
                Payz = 0;
                Function_Gather.Toast(context,"获取支付订单信息失败");
            }
        });
    }

    /**
     * 支付宝
     * 支付宝异步
     */
    public void payRunnable(){//支付runnable
        // PayTask.payV2 blocks until the Alipay flow ends, so it runs on a new thread and hands
        // its result map back to the handler as message 103.
        Thread payThread = new Thread() {
            @Override
            public void run() {
                PayTask alipay = new PayTask(Activity_GoldManage.this);
                Map<String, String> result = alipay.payV2(orderInfo, true);//支付结果map

                Message msg = new Message();//发送信息让主线程展示数据
                msg.arg1 = 103;
                msg.obj = result;
                handler.sendMessage(msg);
            }
        };
        payThread.start();
    }

    /**
     * 提交服务器查询支付结果
     */
    public void PresentServerQuery()
    {
        // Tells the server which order to check and credit: WeChat sends orderInfo with ifAlipay
        // 0, and Alipay overwrites both keys to send outtradeno with ifAlipay 1.
        Map<String, Object> params = new HashMap<>();
        params.put("number",2017);
        params.put("PayMoney",PayMoney);
        params.put("UserID",""+userMessage.getId());
        params.put("ifAlipay",0);
        params.put("orderInfo",orderInfo);
        if(ifAlipay){
            params.put("ifAlipay",1);
            params.put("orderInfo",outtradeno);
        }
        ApiClient.requestNetHandle(context, AppUri.pay_OK, "", params, new ResultListener() {
            @Override
            public void onSuccess(String s, String msg) {
                try {
                    JSONObject jsonObject = new JSONObject(s);
                    // The reply's UserGold replaces the shown balance and the stored user's gold.
                    UsetGold = jsonObject.getInt("UserGold");
                    tv_GoldBalance.setText("金币余额:"+UsetGold);
                    userMessage.setGold(UsetGold);
                    AppData.saveuserMsg(context,userMessage);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(String s) {
                // The server's failure text is shown as-is in a popup.
                Function_Gather.PopupDownLoad(context, "失败", s, "确定");
            }
        });
    }
    /**
     * 微信支付
     */
    public void WX_Pay(PayReq payReq)
    {
        // The WeChat API object is created with the appId from the order reply, so the server
        // decides which app id is used.
        api = WXAPIFactory.createWXAPI(this, payReq.appId, false);//微信接口
        api.sendReq(payReq);//发送请求
    }

    IWXAPI api;
    /**
     * Six fixed price tiles from 10 to 500 yuan; one tile at a time is highlighted, and tapping it
     * sets the top-up amount.
     */
    public class Adapter_GoldManage extends RecyclerView.Adapter
    {
        /**
         * SeleBack and SeleTextView hold the highlighted tile's views; they are first set when
         * position 1 binds, and the click handler relies on that having happened.
         */
        private RelativeLayout SeleBack;//选择布局
        private TextView SeleTextView;//上一次选择
        public Adapter_GoldManage(Handler handler)
        {
            Activity_GoldManage.this.handler = handler;
        }
        @NonNull
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.list_goldmanage,parent,false);//创建视图的容器id
            final ViewHolder holder = new ViewHolder(view);
            holder.fruitView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    int position = holder.getAdapterPosition();//视图中的视图集合的位置，加1可以用作排号
                    // Restores the old tile's colors before moving the highlight to the tapped
                    // one.
                    SeleTextView.setTextColor(Color.parseColor("#73b4ff"));
                    SeleTextView = holder.tv_Price;
                    SeleTextView.setTextColor(Color.parseColor("#FFFFFF"));
                    SeleBack.setBackgroundResource(R.drawable.bg_back_20);
                    SeleBack = holder.ll_back;
                    SeleBack.setBackgroundResource(R.drawable.bg_back_21);
                    // Recovers the yuan from the label; "￥:50元" becomes "50", then 500 gold and
                    // PayMoney "50.00".
                    String s = SeleTextView.getText().toString().replace("￥:", "").replace("元", "");
                    // Clearing the custom amount fires the text watcher before the preset values
                    // below are written, so the preset wins.
                    edit_Money.setText("");
                    int num = Integer.parseInt(s)*10;
                    tv_getGold.setText("可获得金币:    "+num);
                    PayMoney = (num/10)+".00";
                    tv_GoldTopUpMoney.setText("￥"+PayMoney);
                }
            });
            return holder;
        }

        @Override
        public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
            ViewHolder viewHolder = (ViewHolder) holder;
            TextView tv_Price = viewHolder.getTv_Price();
            switch (position)
            {
                case 0:
                    tv_Price.setText("￥:"+10+"元");
                    break;
                case 1:
                    tv_Price.setText("￥:"+20+"元");
                    // Position 1 (20 yuan) is preselected, matching PayMoney's "20.00" default.
                    SeleTextView = tv_Price;
                    tv_Price.setTextColor(Color.parseColor("#FFFFFF"));
                    SeleBack = viewHolder.getLl_back();
                    SeleBack.setBackgroundResource(R.drawable.bg_back_21);
                    break;
                case 2:
                    tv_Price.setText("￥:"+50+"元");
                    break;
                case 3:
                    tv_Price.setText("￥:"+100+"元");
                    break;
                case 4:
                    tv_Price.setText("￥:"+200+"元");
                    break;
                case 5:
                    tv_Price.setText("￥:"+500+"元");
                    break;
            }
        }

        @Override
        public int getItemCount() {
            // Must stay in step with the position cases in onBindViewHolder; a higher count would
            // leave tiles unlabeled.
            return 6;
        }

        /**
         * Caches the tile's root view, price label and background layout so clicks and binding
         * avoid repeated lookups.
         */
        class ViewHolder extends RecyclerView.ViewHolder
        {
            View fruitView;
            TextView tv_Price;
            RelativeLayout ll_back;
            public ViewHolder(View fruitView) {
                super(fruitView);
                this.fruitView = fruitView;
                this.tv_Price = (TextView)fruitView.findViewById(R.id.tv_Price);
                this.ll_back = (RelativeLayout)fruitView.findViewById(R.id.ll_back);
            }

            public TextView getTv_Price() {
                return tv_Price;
            }

            public RelativeLayout getLl_back() {
                return ll_back;
            }

            public View getFruitView() {
                return fruitView;
            }
        }
    }

    //生成长度为length的随机字符串
    public String getRandomString(int length) {
        // Each character is drawn from a 62-character set, and nextInt(62) yields indexes 0 to 61,
        // so every one can appear.
        String str = "abcdefghijklmnopqrstuvwxyzABCDEFGHIJKLMNOPQRSTUVWXYZ0123456789";
        Random random = new Random();
        StringBuffer sb = new StringBuffer();
        for (int i = 0; i < length; i++) {
            int number = random.nextInt(62);
            sb.append(str.charAt(number));
        }
        return sb.toString();
    }
    private String getTimeStamp() {
        // Whole seconds since the Unix epoch, made by dividing the millisecond time by 1000.
        return String.valueOf(new Date().getTime() / 1000);
    }

    private static void sort(ArrayList<String> list) {
        // Sorts the given list in place into natural string order.
        Collections.sort(list);
    }
}
