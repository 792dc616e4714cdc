/*
 * Lists a theme's contact numbers, masks part of each number until the viewer is logged in and has
 * paid, and can add a private-chat row at the end. The constructor builds the number list and
 * decides whether the chat row is added. Binding picks masked or full text for each row, and the
 * touch listener sends a tap either to the chat screen or to clickPhone. clickPhone checks login,
 * asks isToll whether a charge applies, then shows the call dialog or calls sendToll, which
 * charges gold on the server and records the purchase. The adapter's context is taken from a
 * created row view, so the tap and charge methods need a row to exist first.
 */
package com.example.qingzhou.Adapter;

import CustomView.CustomDialog;

import DataForm.UserMessage;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.RecyclerView;

import com.example.qingzhou.Activity.Activity_Chat;
import com.example.qingzhou.Activity.Activity_User_Landing;
import com.example.qingzhou.Activity.MyAppliction;
import com.example.qingzhou.DataClass.SerVer_Ini_Data;
import com.example.qingzhou.DataModel.Chat_Obj;
import com.example.qingzhou.Function.AppData;
import com.example.qingzhou.Function.AppUri;
import com.example.qingzhou.Function.BufferHandle;
import com.example.qingzhou.Function.ResultListener;
import com.example.qingzhou.Function_Gather;
import com.example.qingzhou.R;
import com.example.qingzhou.ThemeMessage;
import com.example.qingzhou.http.ApiClient;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

//联系方式
public class Adapter_Show_Phone extends RecyclerView.Adapter {
    private Context context;
    private UserMessage userMessage;
    private ThemeMessage theme;
    private Chat_Obj chat_obj;
    /**
     * True only when a chat row is added as the last item; binding and tap handling both use it to
     * treat that last index as the chat entry rather than a number.
     */
    private boolean show_sx = true;
    private List<String> phone;
    /**
     * Set to 1 on each isToll call and then read by sendToll, both for the balance check and as
     * the amount sent to the server.
     */
    private int TollCount = 0;           //费用
    private String theme_ID;

    public Adapter_Show_Phone(Context mContext, Chat_Obj chat_objc, ThemeMessage theme_msg) {
        chat_obj = chat_objc;
        phone = Function_Gather.suitedPhone(theme_msg.getPhone());
        // When no number is extracted but the raw text is longer than 8 characters, the whole raw
        // text is shown as a single entry.
        if(phone.size() == 0 && theme_msg.getPhone().length()>8){
            phone.add(theme_msg.getPhone());
        }

        theme = theme_msg;
        userMessage = AppData.getUser(mContext);                                             //用户是否登陆状态
        SerVer_Ini_Data ini_data = AppData.Read_Server_Ini(mContext);
        // The chat row is left out when the viewer owns the theme, when the owner ID is below
        // 10000, or when the server settings have private messages turned off.
        if(theme_msg.getUserID().equals(""+userMessage.getId()) || Integer.parseInt(theme_msg.getUserID())<10000
          || !ini_data.isOpen_SX()
        ){
            show_sx = false;
        }
        if(show_sx){
            phone.add("私信联系");
        }
    }


    //创建新View，被LayoutManager所调用
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.list_show_phone,parent,false);
        //最常见的创建ViewHolder的方法，用来对子项里面所有的View，进行数据的保存和状态管理
        final ViewHolder holder = new ViewHolder(view);

        //整个子项注册了一个触摸事件
        holder.fruitView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Returning true consumes every touch, so the colour changes on down, up and move
                // are the only press feedback the row gets.
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        //在按下的时候，改变字体颜色
                        holder.tv_Phone.setTextColor(Color.parseColor("#FF0000"));
                        break;
                    case MotionEvent.ACTION_UP:
                        // 获取用户点击的位置
                        int position = holder.getAdapterPosition();
                        Log.d("点击电话",position+" - "+phone.size()+" - "+theme.getUserID() + " - "+userMessage.getId());
                        // When the chat row is present, the last index is the chat entry; the chat
                        // target is saved and the chat screen opened only if the login check
                        // passes.
                        if(position >= phone.size()-1 && show_sx){
                            if(UserIsLoading()){
                                Chat_Obj.save_chat_objc(context,chat_obj);
                                Intent intent = new Intent(context, Activity_Chat.class);     //获取目标Activity
                                context.startActivity(intent);
                            }
                        }else{
                            clickPhone(position);
                        }
                        holder.tv_Phone.setTextColor(Color.parseColor("#0024ff"));       //设置为正常的字体颜色
                        break;
                    case  MotionEvent.ACTION_MOVE:
                        holder.tv_Phone.setTextColor(Color.parseColor("#0024ff"));       //设置为正常的字体颜色
                        break;
                }
                return true;
            }
        });
        return holder;        //返回实例好的ViewHolder
    }


    @Override
    /**
     * 对RecyclerView子项的数据进行赋值的，会在每个子项被滚动到屏幕内时执行，
     */
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        ViewHolder MyholderAdapter = (ViewHolder) holder;    //给ViewHolder中的元素赋值
        MyholderAdapter.getTv_Phone().setText(phone.get(position));
        String telphone = phone.get(position);
        // Each row falls into one of three cases: the last row with chat enabled gets the chat
        // icon; a number shown to a logged-out user or to one who still has to pay is masked and
        // shows the hint; any other number appears in full without the hint.
        if (position == phone.size()-1 && show_sx) {
            //最后一位显示： 私信联系图标
            MyholderAdapter.getImg_ico().setImageResource(R.drawable.ico_chat);
        }else if(userMessage.getId()==0 || isToll()){
            //显示电话图标与提示
            //电话号码处理
            Log.d("联系方式",telphone);
            // Keeps the first four characters and everything from index 8 onward, so "12345678901"
            // becomes "1234****8901".
            telphone = telphone.substring(0,4) + "****" + telphone.substring(8,telphone.length());
            MyholderAdapter.getTv_Hint().setVisibility(View.VISIBLE);
            MyholderAdapter.getImg_ico().setImageResource(R.drawable.ico_phone);
        }else{
            //显示电话图标与无提示
            MyholderAdapter.getTv_Hint().setVisibility(View.GONE);
            MyholderAdapter.getImg_ico().setImageResource(R.drawable.ico_phone);
        }
        MyholderAdapter.getTv_Phone().setText(telphone);
    }

    @Override
    public int getItemCount() {
        return phone.size();
    }


    // 子View重用，都要写一个内部类继承RecyclerView.ViewHolder，这是一个必须要实现的内部类
    class ViewHolder extends RecyclerView.ViewHolder {
        View fruitView;
        TextView tv_Phone;
        TextView tv_Hint;
        ImageView img_ico;

        public ViewHolder(View view) {
            super(view);
            // Sets the adapter's context from the row view, because the constructor does not keep
            // its own; isToll, clickPhone, UserIsLoading and sendToll all use this value.
            context = view.getContext();
            fruitView = view;
            tv_Phone = (TextView) fruitView.findViewById(R.id.tv_Phone);
            tv_Hint = (TextView) fruitView.findViewById(R.id.tv_Hint);
            img_ico = (ImageView) fruitView.findViewById(R.id.img_ico);

            tv_Phone.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
            tv_Phone.getPaint().setAntiAlias(true);
        }

        public ImageView getImg_ico() {
            return img_ico;
        }

        public TextView getTv_Phone() {
            return tv_Phone;
        }
        public TextView getTv_Hint() {
            return tv_Hint;
        }
    }

    //用户是否需要付费查看
    public boolean isToll(){
        //计算收费项目
        String buy = MyAppliction.ReadData(context,"Buy_"+theme.getThemeID());;
        TollCount = 1;
        // Payment is needed only when nothing is stored under "Buy_" plus the theme ID and the
        // viewer is not the theme owner; sendToll writes "OK" under that same key name after a
        // successful charge.
        if( Function_Gather.isEmpty(buy) && TollCount > 0 && !theme.getUserID().equals(""+userMessage.getId())){
            return true;
        }else {
            return false;
        }
    }

    //点击电话
    public void clickPhone(int position){
        Log.d("点击电话","拨号");
        // If the user is not logged in, only the login prompt happens. isToll runs before
        // sendToll, so TollCount is set by the time the balance is checked.
        if(UserIsLoading()){
            if(isToll()){   //收费
                Log.d("点击电话","服务器请求扣费");
                //向服务器发送请求
                sendToll(position);
            }else{          //不收费，免费或者已经支付
                Log.d("点击电话","弹出拨号提示");
                //电话号码提示
                new CustomDialog.CallPhone(context,theme,phone.get(position)).create();
            }
        }
    }

    //检查用户是否登陆
    public boolean UserIsLoading(){
        // Re-reads the stored user on every call, which also refreshes the userMessage that
        // sendToll then checks for gold and sends with the request.
        userMessage = AppData.getUser(context);
        if(userMessage.getId() == 0){
            Toast.makeText(context,"您需要先登录才可以继续操作",Toast.LENGTH_LONG).show();
            Intent intent = new Intent(context, Activity_User_Landing.class);     //获取目标Activity
            context.startActivity(intent);
            return false;
        }
        return  true;
    }

    //向服务器发送请求  支付查看电话
    public void sendToll(int position){
        if(userMessage.getGold() < TollCount){
            Function_Gather.PopRefillHint(context,"本次查看联系方式需要支付："+TollCount+"金币,您当前账户金币余额不足,请充值 或 分享轻舟到微信朋友圈可获得20金币",0);
            return;
        }

        //余额充足
        //提交金币扣费申请
        Map<String, Object> map = new HashMap<>();
        map.put("number", 4006);
        map.put("Phone", userMessage.getPhone());
        map.put("Password", userMessage.getVerificationEdit());
        map.put("Gold", TollCount);
        map.put("UserID", ""+userMessage.getId());
        map.put("ThemeID", theme.getThemeID());

        ApiClient.requestNetHandle(context, AppUri.LookPhone, "", map, new ResultListener() {
            @Override
            public void onSuccess(String data, String msg) {
                try {
                    JSONObject json_r = new JSONObject(data);
                    // The new balance is taken only if the reply contains UserGold. A parse error
                    // is only logged, and the purchase is still recorded and the dialog still
                    // shown.
                    if(json_r.has("UserGold")){
                        userMessage.setGold(json_r.getInt("UserGold"));    //已看
                        AppData.saveuserMsg(context,userMessage);
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                }

                // Recording the purchase and then refreshing every row makes binding run isToll
                // again with the new record present; the dialog opens for the tapped number.
                BufferHandle.saveData(context,"Buy_" + theme.getThemeID(),"OK");
                new CustomDialog.CallPhone(context,theme,phone.get(position)).create();
                notifyDataSetChanged();  //刷新页面
            }
            @Override
            public void onFailure(String msg) {
                // On failure nothing is recorded locally, and the server's message is shown in a
                // dialog.
                Function_Gather.PopupDownLoad(context,"提示",msg,"确定");
            }
        });
    }

}
