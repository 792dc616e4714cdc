/*
 * Lists pending real-name records for review and lets the reviewer approve or reject each one. The
 * constructor and RefreshData both call GetRealNameMessage, which fetches records on a worker
 * thread and posts the raw reply to the inner handler. The handler parses that reply into
 * realNames, tells the Activity's Handler and rebinds. Each request carries a sequence number, so
 * only the newest reply is applied. Tapping OK or NO sends the decision through SendAudit and
 * removes the row at once, without waiting for the server.
 */
package com.example.qingzhou;

import DataForm.RealName;
import DataForm.UserMessage;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.example.qingzhou.Activity.MyAppliction;
import com.example.qingzhou.Function.AppData;
import com.example.qingzhou.Function.AppUri;
import com.example.qingzhou.Function.ResultListener;
import com.example.qingzhou.http.ApiClient;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class Adapter_RealName_ShenHe extends RecyclerView.Adapter{

    //Activity传过来的Handle
    private Handler mHandler;
    private Context mContext;


    /**
     * Rows in display order; RefreshData replaces this list rather than clearing it, and only the
     * handler appends to it.
     */
    private List<RealName> realNames=new ArrayList<>();
    private int AskCount=0;     // 最近一次请求的序号, 旧请求的回复不再加入

    public void RefreshData(){
        realNames=new ArrayList<>();
        // Rebinding the empty list before fetching takes the old rows off screen while the request
        // is in flight.
        notifyDataSetChanged();
        GetRealNameMessage();

    }

    //初始化
    public Adapter_RealName_ShenHe(Handler mHandler,Context context) {
        this.mHandler=mHandler;
        this.mContext=context;
        GetRealNameMessage();
    }

    public  void  GetRealNameMessage(){
        UserMessage userMessage= AppData.getUser(mContext);
        // Incremented on the calling thread before the worker starts, so a later call at once
        // makes any reply still in flight stale.
        final int Ask=++AskCount;
        new Thread(){
            @Override
            public void run() {
                // The count of records already held is sent along with the user's socket value.
                int NM=realNames.size();
                String SendString="11024&"+NM+"&"+userMessage.getSocket();
                String ss=MyAppliction.SendData(SendString);
                Message message=Message.obtain();
                message.obj=ss;
                message.arg1=100;
                message.arg2=Ask;
                handler.sendMessage(message);
            }
        }.start();
    }

    /**
     * Created with no Looper argument, so it runs on the Looper of the thread that constructs the
     * adapter; parsing, list changes and notifyDataSetChanged all happen there.
     */
    private Handler handler=new Handler(){
        @Override
        public void handleMessage(@NonNull Message msg) {
            // Replies whose arg2 is not the latest AskCount are ignored entirely, including the
            // notice to the Activity.
            if(msg.arg1==100&&msg.arg2==AskCount){
                String ss=(String)msg.obj;
                String[] BlockMessage=ss.split("\n");
                for(int i=0;i<BlockMessage.length;i++){
                    String ReplyBlock=BlockMessage[i];
                    String[] ReplyVariable=ReplyBlock.split("#");
                    // A block is kept only if its first field is "leng" followed by its field
                    // count plus one: a block of 9 fields, the fewest that reach indices 1 to 8,
                    // must start with "leng10". Other blocks, including "NO", add nothing.
                    if(ReplyVariable[0].equals("leng"+(ReplyVariable.length+1))){
                        RealName realName=new RealName();
                        //Block1
                        realName.setUserID(ReplyVariable[1]);
                        realName.setUserName((ReplyVariable[2]));
                        realName.setName(ReplyVariable[3]);
                        realName.setIDNumber(ReplyVariable[4]);
                        realName.setPhoneNumber(ReplyVariable[5]);
                        realName.setFiemName(ReplyVariable[6]);
                        realName.setFirmPost(ReplyVariable[7]);
                        // Field 8 is parsed as a millisecond timestamp and stored as relative
                        // text; a non-numeric value throws NumberFormatException here.
                        String Time=stringForTime(Long.parseLong(ReplyVariable[8]));
                        realName.setTitmeC(Time);
                        realNames.add(realName);
                    }else if(ReplyBlock.equals("NO")){

                    }
                }
                if(ss.equals("NO")){
                }
                // Sent for every applied reply, even one that added no records, so the Activity
                // hears about each completed fetch.
                Message message=Message.obtain();
                message.arg1=100;
                mHandler.sendMessage(message);
                Log.d("实名审核",ss);
                Log.d("实名审核",realNames.size()+"");
                Adapter_RealName_ShenHe.this.notifyDataSetChanged();
            }
        }
    };



    //组件初始化
    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view= LayoutInflater.from(parent.getContext()).inflate(R.layout.list_realname_shenhe,parent,false);
        ViewHolder holder=new ViewHolder(view);

        holder.fruitView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int position=holder.getAdapterPosition();

            }
        });

        holder.bt_RealName_NO.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int position=holder.getAdapterPosition();
                // Skips taps that land while the item has no adapter position, such as during
                // removal.
                if(position==RecyclerView.NO_POSITION) return;
                RealName realName=realNames.get(position);
                // The decision is sent before the local removal, and the row disappears whatever
                // the server later reports.
                SendAudit("NO",realName.getId());
                realNames.remove(position);
                notifyDataSetChanged();

            }
        });

        holder.bt_RealName_OK.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int position=holder.getAdapterPosition();
                if(position==RecyclerView.NO_POSITION) return;
                RealName realName=realNames.get(position);
                SendAudit("OK",realName.getId());
                realNames.remove(position);
                notifyDataSetChanged();
            }
        });

        return holder;
    }

    //绑定数据
    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        ViewHolder holder1=(ViewHolder) holder;
        Log.d("实名审核","11111111111");
        RealName realName=realNames.get(position);
        // One multi-line text block: time, nickname, real name, ID number, phone, then company and
        // post.
        String message="时间："+realName.getTitmeC()+"\n昵称："+realName.getUserName()+"\n实名："+realName.getName()+"\n身份："+
                realName.getIDNumber()+"\n电话："+realName.getPhoneNumber();
        message=message+"\n公司："+realName.getFiemName()+"\n职位："+realName.getFirmPost();
        holder1.getTv_RealShenHe().setText(message);

        // Image keyed by the record's getId() value; ico256 is shown if loading fails.
        Glide.with(mContext).load("https://media.example/QingZhou/RealNameImage/"+realName.getId()+".jpg").error(R.drawable.ico256).into(holder1.getImage_RealShenHe_YYZZ());

    }

    @Override
    public int getItemCount() {
        Log.d("实名审核","数据数量："+realNames.size());
        return realNames.size();
    }

    /**
     * 毫秒时间戳转为相对时间描述
     */
    public static String stringForTime(long timeMs) {
        Date date=new Date(timeMs);

        String timeStr = null;
        long t=System.currentTimeMillis();
        // The age in whole seconds picks the text: under 180 gives 刚刚, under an hour gives floored
        // minutes, under 10 hours gives floored hours, and anything older gives yyyy-MM-dd in the
        // default time zone. For example 150 s gives 刚刚, 3599 s gives 59分钟前 and 7200 s gives 2小时前;
        // a future time gives a negative difference and so also 刚刚.
        long inter=(t-timeMs)/1000;
        if(inter<60*3){
            timeStr="刚刚";
        }else if(inter<60*60){
            long a=inter/60;
            timeStr=a+"分钟前";
        }else if(inter<60*60*10){
            long a=inter/3600;
            timeStr=a+"小时前";
        }else {
            timeStr=new SimpleDateFormat("yyyy-MM-dd").format(date);
        }
        Log.d("发布时间","发布时间："+timeMs+"----当前时间："+t+"---时间差："+inter);
        return timeStr;
    }

    /**
     * Posts Socket, UserID and OK_NO ("OK" or "NO" from the buttons) to the real/audit endpoint;
     * success and failure both only toast the returned message, so the list is not changed here.
     */
    public void SendAudit(String OK_NO,String UserID){
        Map<String, Object> map = new HashMap<>();
        map.put("Socket", AppData.getUser(mContext).getSocket());
        map.put("UserID", UserID);
        map.put("OK_NO", OK_NO);
        ApiClient.requestNetHandle(mContext, AppUri.ROOT + "real/audit", "", map, new ResultListener() {
            @Override
            public void onSuccess(String data, String msg) {
                Function_Gather.Toast(mContext, msg);
            }
            @Override
            public void onFailure(String msg) {
                Function_Gather.Toast(mContext, msg);
            }
        });
    }

    class ViewHolder extends  RecyclerView.ViewHolder{
        View fruitView;     //块
        Button bt_RealName_NO;
        Button bt_RealName_OK;
        ImageView Image_RealShenHe_YYZZ;
        TextView tv_RealShenHe;
        //构造方法
        public ViewHolder(View fruitView) {
            super(fruitView);
            this.fruitView = fruitView;
            tv_RealShenHe=(TextView)fruitView.findViewById(R.id.tv_RealShenHe);
            Image_RealShenHe_YYZZ=(ImageView)fruitView.findViewById(R.id.Image_RealShenHe_YYZZ);
            bt_RealName_NO=(Button) fruitView.findViewById(R.id.bt_RealName_NO);
            bt_RealName_OK=(Button) fruitView.findViewById(R.id.bt_RealName_OK);
        }

        public Button getBt_RealName_NO() {
            return bt_RealName_NO;
        }

        public Button getBt_RealName_OK() {
            return bt_RealName_OK;
        }

        public ImageView getImage_RealShenHe_YYZZ() {
            return Image_RealShenHe_YYZZ;
        }

        public View getFruitView() {
            return fruitView;
        }

        public TextView getTv_RealShenHe() {
            return tv_RealShenHe;
        }
    }
}
