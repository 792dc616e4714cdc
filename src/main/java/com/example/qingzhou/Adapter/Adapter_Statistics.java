/*
 * Shows a paged list of per-user statistics for a chosen day, fetched from the server and appended
 * as the user scrolls. The constructor and refshData start a fetch, and onBindViewHolder asks for
 * the next page when the last row is bound. The flags uplong and isYdata keep to one request at a
 * time and stop paging after a short or failed page. Each row shows the user's details, view
 * count, tags and a distance from the current location worked out by GetDistance.
 */
package com.example.qingzhou.Adapter;

import DataForm.UserMessage;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSON;
import com.amap.api.maps.AMapUtils;
import com.amap.api.maps.model.LatLng;
import com.bumptech.glide.Glide;
import com.example.qingzhou.Activity.MyAppliction;
import com.example.qingzhou.DataClass.UserStati;
import com.example.qingzhou.Function.AppData;
import com.example.qingzhou.Function.AppUri;
import com.example.qingzhou.Function.ResultListener;
import com.example.qingzhou.Function_Gather;
import com.example.qingzhou.R;
import com.example.qingzhou.http.ApiClient;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class Adapter_Statistics extends RecyclerView.Adapter {
    private Context context;
    private UserMessage userMessage;


    /**
     * Replaced rather than cleared on refresh, so pending callbacks can tell from the list's
     * identity whether their reply is still wanted.
     */
    List<UserStati> userStatis = new ArrayList<>();
    private String seleTime = "";
    /**
     * True while a request is pending; it stops binding from starting another page.
     */
    private boolean uplong = false;
    /**
     * Becomes false after a page shorter than 10 rows or a failure, which stops paging until the
     * next fetch resets it.
     */
    private boolean isYdata = true;

    public Adapter_Statistics(Context mContext) {
        context = mContext;
        userMessage = AppData.getUser(mContext);
        seleTime = Function_Gather.getSystemTime("yyyy-MM-dd");
        getuserStatisMsg();
    }

    public void refshData(String time){
        seleTime = time;
        // Using a new list instead of clear() makes any late reply to the previous day's request
        // fail the identity check and be dropped.
        userStatis = new ArrayList<>();
        notifyDataSetChanged();
        getuserStatisMsg();
    }

    public void getuserStatisMsg(){
        uplong = true;
        isYdata = true;
        Map<String, Object> map = new HashMap<>();
        map.put("number", 4100);
        map.put("time", seleTime);
        // The number of rows already held is sent as count, for example 10 after one full first
        // page.
        map.put("count", userStatis.size());
        map.put("sokent", userMessage.getSocket());
        final List<UserStati> list = userStatis;   //刷新后 旧请求的回复不再加入

        ApiClient.requestNetHandle(context, AppUri.getUserHomeData, "", map, new ResultListener() {
            @Override
            public void onSuccess(String data, String msg) {
                if (list != userStatis) return;
                List<UserStati> statis_s = JSON.parseArray(data,UserStati.class);
                userStatis.addAll(statis_s);
                notifyDataSetChanged();
                // A page with fewer than 10 rows, including an empty one, is treated as the last
                // page.
                if(statis_s.size()<10){
                    isYdata = false;
                }
                uplong = false;
            }
            @Override
            public void onFailure(String msg) {
                if (list != userStatis) return;
                uplong = false;
                isYdata = false;
            }
        });
    }


    //创建新View，被LayoutManager所调用
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.list_statistics,parent,false);
        return new ViewHolder(view);
    }


    @Override
    /**
     * 对RecyclerView子项的数据进行赋值的，会在每个子项被滚动到屏幕内时执行，
     */
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        ViewHolder MyholderAdapter = (ViewHolder) holder;    //给ViewHolder中的元素赋值

        UserStati userStati  = userStatis.get(position);
        String distance = GetDistance(userStati);
        //用户头像
        Glide.with(context)
                .load("https://cos-storage.example/UserHead/"+userStati.getUserID()+".jpg")
                .into(MyholderAdapter.img_head);

        MyholderAdapter.tv_msg_1.setText("昵称:"+userStati.getUserName()+"\n"
        +"电话:"+userStati.getPhone()+"\n"
        +"I  D:"+userStati.getUserID() + "\n"
        +"职业:"+userStati.getOccupation());
        MyholderAdapter.tv_msg_2.setText("看过:"+userStati.getCount()+"\n"
        +"距离:"+distance);
        MyholderAdapter.tv_creaart.setText("标签:"+userStati.getCreaart());
        //判断是否加载更多
        if(position+1 == userStatis.size() && isYdata && !uplong){
            getuserStatisMsg();
            MyholderAdapter.tv_nodata.setText("正在加载...");
        }else{
            MyholderAdapter.tv_nodata.setText("没有数据了...");
        }
        MyholderAdapter.tv_nodata.setVisibility( (position+1 == userStatis.size() ? View.VISIBLE:View.GONE));

    }

    @Override
    public int getItemCount() {
        return userStatis.size();
    }


    /**
     * 计算距离
     */
    public String GetDistance(UserStati userStati) {
        String distan_str = "未知";
        // Zero or negative coordinates on either side leave the text as 未知.
        if( MyAppliction.Q_UserLocation.latitude > 0 && MyAppliction.Q_UserLocation.longitude > 0
           && userStati.getLat()>0 && userStati.getLon()>0
           && userStati.getLat()>0 && userStati.getLon()>0
        ) {
            LatLng userlatLng = new LatLng(userStati.getLat(), userStati.getLon());      //用户坐标
            //计算当前与用户的距离
            float distan = AMapUtils.calculateLineDistance(MyAppliction.Q_UserLocation, userlatLng);
            if (distan >= 1000) {
                // For example, 1234.5 m gives 12.345, which rounds to 12 and is shown as 1.2km;
                // below 1000 m the value is truncated, so 850.7 m shows as 850m.
                distan_str = Math.round((distan)/1000*10)/10.0 + "km";
            } else {
                distan_str = (int) (distan) + "m";
            }

        }
        return distan_str;
    }

    // 子View重用，都要写一个内部类继承RecyclerView.ViewHolder，这是一个必须要实现的内部类
    class ViewHolder extends RecyclerView.ViewHolder {
        private TextView tv_msg_1;    //用户信息
        private TextView tv_msg_2;    //查看次数与距离
        private TextView tv_creaart;  //标签
        private TextView tv_nodata;   //没有数据了
        private ImageView img_head;   //用户头像

        public ViewHolder(View view) {
            super(view);
            // Replaces the adapter's context with the row view's context, which Glide and later
            // requests then use.
            context = view.getContext();
            tv_msg_1 = (TextView) view.findViewById(R.id.tv_msg_1);
            tv_msg_2 = (TextView) view.findViewById(R.id.tv_msg_2);
            tv_creaart = (TextView) view.findViewById(R.id.tv_creaart);
            img_head = (ImageView) view.findViewById(R.id.img_head);
            tv_nodata = (TextView) view.findViewById(R.id.tv_nodata);
        }
    }
}
