/*
 * Shows a paged feed of ThemeMessage posts, an optional ad row and a trailing footer row. Binding
 * the footer calls GetThemeMessage, which builds parameters from the current ThemeScreen in
 * TrimAskData and posts them to AppUri.gettheme through ApiClient. Each reply appends the parsed
 * posts, and a page of fewer than 10 ends paging. The first reply to an empty list sends arg1 100
 * to the caller's handler and, when the server config enables ads, adds a placeholder with ThemeID
 * "0". RefreshData swaps in a new list and filter, and replies meant for the old list are dropped
 * by an identity check. Post menu actions come back through callback.
 */
package com.example.qingzhou;

import CustomView.CustomDialog;

import DataForm.UserMessage;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSON;
import com.example.qingzhou.Activity.MyAppliction;
import com.example.qingzhou.Custom_View.ThemeMessage_View;
import com.example.qingzhou.DataClass.Location_Msg;
import com.example.qingzhou.DataClass.SerVer_Ini_Data;
import com.example.qingzhou.DataClass.ThemeScreen;
import com.example.qingzhou.Function.AppData;
import com.example.qingzhou.Function.AppUri;
import com.example.qingzhou.Function.ResultListener;
import com.example.qingzhou.Function.ThemeHandle;
import com.example.qingzhou.http.ApiClient;
import com.youth.banner.Banner;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 *  主题内容列表
 *
 *
 */
public class Adapter_MessageClass extends RecyclerView.Adapter {
    /**
     * Holds the posts, plus at most one ad placeholder at the front when it is added to an empty
     * list. RefreshData replaces this object rather than clearing it, which is what lets pending
     * replies detect that they are stale.
     */
    private List<ThemeMessage> themeMessage = new ArrayList<>();
    private boolean UplondData = false;//是否正在上传数据，上传中的时候不再重复请求数据
    private boolean IfData = true;//是否还有数据，每次下拉时请求一次；
    private Context mContext;
    private Handler Ahandler = null;
    private ThemeScreen themeScreen;
    private SerVer_Ini_Data serVer_ini_data;// 服务器配置信息

    private UserMessage userMessage;

    public Adapter_MessageClass(Context context, Handler handler, ThemeScreen themeScreen) {
        // Read once here. AddGG and TrimAskData both test its IsAd flag, and they must agree for
        // the post count sent to the server to be right.
        serVer_ini_data = AppData.Read_Server_Ini(context);
        this.themeScreen = themeScreen;
        mContext = context;
        this.Ahandler = handler;
        userMessage = AppData.getUser(context);
    }
    /**
     *  添加广告位
     */
    public void AddGG() {
        // onBindViewHolder recognises the ThemeID "0" and shows the ad layout for it.
        if (serVer_ini_data.getIsAd().equals("YES")) {
            ThemeMessage cs_base = new ThemeMessage();
            cs_base.setThemeID("0");
            themeMessage.add(cs_base);
        }
    }

    /**
     * 刷新数据，清空已加载的主题
     */
    public void RefreshData(ThemeScreen themeScreen) {
        /*
         *还原参数
         */
        IfData = true;
        // Reset so the footer of the new list can ask at once even while the old request is
        // pending; that old reply is then dropped.
        UplondData = false;
        this.themeScreen = themeScreen;
        // A new object, not clear(), so the identity check in GetThemeMessage can tell old replies
        // apart.
        themeMessage = new ArrayList<>();
        notifyDataSetChanged();
    }
    /**
     *  主题的菜单回调
     */
    private ThemeHandle.Callback callback = new ThemeHandle.Callback() {
        @Override
        public void themeHandle(int number, ThemeMessage themeMessage) {
            // Code 1 moves the post to the top with the current time. Codes 2 and 4 remove it.
            // Code 10 sets audit 2 and moves it to the top. Any other code only redraws. Inserting
            // at index 0 places the post above an ad placeholder sitting at the front.
            switch (number){
                case 1://删除每月一次刷新
                    Adapter_MessageClass.this.themeMessage.remove(themeMessage);
                    themeMessage.setTitmeC(System.currentTimeMillis());
                    Adapter_MessageClass.this.themeMessage.add(0,themeMessage);
                    break;
                case 2://删除
                case 4://不喜欢
                    Adapter_MessageClass.this.themeMessage.remove(themeMessage);
                    break;
                case 10://主题删除
                    Adapter_MessageClass.this.themeMessage.remove(themeMessage);
                    themeMessage.setAudit(2);
                    themeMessage.setTitmeC(System.currentTimeMillis());
                    Adapter_MessageClass.this.themeMessage.add(0,themeMessage);
                    break;
            }
            notifyDataSetChanged();

        }
    };
    private long lastTimec = 0;// 记录上次查阅数据时间记录；
    /**
     *  获得主题信息
     */
    public void GetThemeMessage() {
        // IfData is set back to true on every request, and only a reply can clear it again.
        UplondData = true;
        IfData = true;
        Map<String,Object> map = TrimAskData();
        // A reply to a list that RefreshData has since replaced is dropped.
        final List<ThemeMessage> asked = themeMessage;

        ApiClient.requestNetHandle(mContext,AppUri.gettheme, "", map, new ResultListener() {

            @Override
            public void onSuccess(String result, String tag) {
                if (asked != themeMessage) return;
                UplondData = false;
                // An empty list means this is the first page. The ad placeholder is added before
                // the posts so that it ends up at index 0.
                if (themeMessage.size() == 0) {
                    Message msg = Message.obtain();
                    msg.arg1 = 100;
                    Ahandler.sendMessage(msg);
                    AddGG();
                }
                try {
                    JSONObject json = new JSONObject(result);
                    // A count above zero is stored on the user and announced with a
                    // BROADCAST_Communication broadcast. A missing or zero count leaves the stored
                    // value unchanged.
                    if(json.has("InformMsgCount")&&json.getInt("InformMsgCount")>0){
                        userMessage.setInformMsgCount(json.getInt("InformMsgCount"));
                        Intent intent  = new Intent(MyAppliction.BROADCAST_Communication);
                        mContext.sendBroadcast(intent);
                    }
                    // The posts arrive as an array in the "json" field and are parsed with
                    // fastjson.
                    List<ThemeMessage> app = JSON.parseArray(json.get("json").toString(), ThemeMessage.class);
                    // The page size is 10, so a short page ends paging. For example, 7 posts set
                    // IfData false and the footer shows 没有更多数据了.
                    if(app.size()<10) IfData = false;
                    themeMessage.addAll(app);
                    notifyDataSetChanged();
                } catch (JSONException e) {
                    // An unreadable reply ends paging as a failure does, so the footer does not
                    // ask again.
                    IfData = false;
                    notifyDataSetChanged();
                }

            }

            @Override
            public void onFailure(String error) {
                if (asked != themeMessage) return;
                // A failure ends paging. Only an empty list gets the handler message, the ad row
                // and the toast, and nothing is redrawn here.
                UplondData = false;
                IfData = false;
                if (themeMessage.size() == 0) {
                    Message msg = Message.obtain();
                    msg.arg1 = 100;
                    Ahandler.sendMessage(msg);
                    AddGG();
                    Function_Gather.Toast(mContext, "获取信息失败，请检查网络连接是否正常");
                }

            }
        });
    }
    /**
     *  整理请求获取主题的参数
     * @return
     */
    public Map<String,Object> TrimAskData(){
        // The ad placeholder row, if one was added, is not a post, so it is left out of the count.
        int ThemeCount = themeMessage.size();
        // For example, with ads on, a list holding the ad row and 10 posts has size 11, which
        // sends ThemeCount 10. An empty list sends 0.
        if (ThemeCount > 0 && serVer_ini_data.getIsAd().equals("YES")) ThemeCount--;
        Map<String,Object> map = new HashMap<>();
        map.put("number",2008);
        map.put("ThemeCount",ThemeCount);
        map.put("City",themeScreen.getLocation_msg().getSele_city());
        map.put("City_d",themeScreen.getLocation_msg().getCity());
        map.put("MessageForm",themeScreen.getForm());
        map.put("Industry",themeScreen.getIndustry());
        map.put("Search",themeScreen.getSeek());
        // By default 0,0 is sent for the coordinates, with Distance 0, unless the location branch
        // below replaces them.
        map.put("lon",0d);
        map.put("lat",0d);
        map.put("UserID",userMessage.getId());
        map.put("Version",400);
        map.put("Distance",0);
        // Number 1 sends "审核" as City. Other values besides 0 and 3 keep the defaults. Numbers 0
        // and 3 may add the location.
        if(themeScreen.getNumber() != 0 && themeScreen.getNumber() != 3){
            if(themeScreen.getNumber() == 1){
                map.put("City","审核");
            }
        }else{
            Location_Msg location_msg = themeScreen.getLocation_msg();
            if(location_msg!=null){
                double lon = location_msg.getLon();
                double lat = location_msg.getLat();
                // Only positive coordinates are sent. A location with lat or lon at or below 0
                // keeps 0,0 and Distance 0, even when Rank is 1.
                if(lat>0&&lon>0){
                    map.put("lon",lon);
                    map.put("lat",lat);
                    if(themeScreen.getRank() == 1){
                        map.put("Distance",1);
                    }
                }
            }
        }
        return map;
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        View fruitView;
        ThemeMessage_View theme_View;// 主题视图样式

        TextView tv_Notice_Class;
        Banner tbk_banner_dblb;// 单页滚动广告位
        RelativeLayout Rl_ThemeClass_Ad;
        TextView tv_UploadClass;// 正在上传
        public ViewHolder(View view) {
            super(view);
            fruitView = view;
            tv_UploadClass = (TextView) view.findViewById(R.id.tv_UploadClass);
            // 单页滚动广告位
            Rl_ThemeClass_Ad = (RelativeLayout) view.findViewById(R.id.Rl_ThemeClass_Ad);
            // Hidden by default; the bind step shows it only for the ad placeholder.
            Rl_ThemeClass_Ad.setVisibility(View.GONE);
            tbk_banner_dblb = (Banner) view.findViewById(R.id.tbk_banner_dblb);
            tv_Notice_Class = (TextView) view.findViewById(R.id.tv_Notice_Class);
            theme_View  = (ThemeMessage_View) view.findViewById(R.id.theme_View);
        }

        public RelativeLayout getRl_ThemeClass_Ad() {
            return Rl_ThemeClass_Ad;
        }

        public Banner getTbk_banner_dblb() {
            return tbk_banner_dblb;
        }

        public TextView getTv_UploadClass() {
            return tv_UploadClass;
        }

        public ThemeMessage_View getTheme_View() {
            return theme_View;
        }


        public View getFruitView() {
            return fruitView;
        }
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).
                inflate(R.layout.list_theme_class, parent, false);
        ViewHolder holder = new ViewHolder(view);
        return holder;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        ViewHolder holders = (ViewHolder) holder;
        Log.d("展示数据", themeMessage.size() + "--" + position + " -- " + IfData + " -- " + UplondData);
        // Every branch sets the visibility of all three parts, because holders are reused across
        // entries, the ad row and the footer.
        if (themeMessage.size()>position) {
                if (themeMessage.get(position).getThemeID().equals("0")) {
                    holders.getRl_ThemeClass_Ad().setVisibility(View.VISIBLE);
                    holders.getTheme_View().setVisibility(View.GONE);
                    holders.getTv_UploadClass().setVisibility(View.GONE);// 取消提示
                    ShowAd(holders.getTbk_banner_dblb());
                } else {
                    holders.getRl_ThemeClass_Ad().setVisibility(View.GONE);
                    holders.getTv_UploadClass().setVisibility(View.GONE);// 取消提示
                    holders.getTheme_View().setVisibility(View.VISIBLE);
                    // Set on each bind so that menu actions from any reused view reach this
                    // adapter's list.
                    holders.getTheme_View().setCallback(callback);
                    holders.getTheme_View().setTheme(themeMessage.get(position));
                }
        } else {
            // While a request is running (IfData and UplondData both true) neither branch applies,
            // so the footer keeps what it last showed.
            if(IfData&&!UplondData){
                holders.getRl_ThemeClass_Ad().setVisibility(View.GONE);
                holders.getTheme_View().setVisibility(View.GONE);
                holders.getTv_UploadClass().setVisibility(View.VISIBLE);// 正在请求
                holders.getTv_UploadClass().setText("正在努力加载数据......");// 正在请求
                GetThemeMessage();
            }else if(!IfData){
                holders.getRl_ThemeClass_Ad().setVisibility(View.GONE);
                holders.getTheme_View().setVisibility(View.GONE);
                holders.getTv_UploadClass().setVisibility(View.VISIBLE);
                holders.getTv_UploadClass().setText("没有更多数据了.");
            }

        }
    }

    @Override
    public int getItemCount() {
        // The extra position is the footer, so an empty list still binds one row, which starts the
        // first load.
        return themeMessage.size() + 1;// 保留一个空位，等待网络请求结束后的反馈
    }

    /**
     *  广告展示
     * @param tbk_banner_dblb
     */
    public void ShowAd(Banner tbk_banner_dblb) {
    }

    /**
     *  拨打电话邀请
     * @param userName
     * @param Phone
     */
    public void CallPhone(String userName, String Phone) {
        CustomDialog.Builder builder = new CustomDialog.Builder(mContext);
        builder.setMessage("是否要拨打\"" + userName + "\"的电话:" + Phone);
        builder.setTitle("取消");
        // The negative button is labelled 拨号 and dials through Function_Gather.callPhone. The
        // positive button only dismisses the dialog.
        builder.setNegativeButton("拨号", new android.content.DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                Function_Gather.callPhone(mContext, Phone);
            }
        });

        builder.setPositiveButton("取消", new android.content.DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        builder.create().show();
    }


}
