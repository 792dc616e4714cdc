/*
 * Adapter for a RecyclerView that lists ThemeMessage items between a header row at position 0 and
 * a footer row at position size+1. The header depends on themeScreen's number: 0 gives a grid of
 * entry buttons, 1 gives a notice and ad banner, and 2 gives a user profile. Loading is driven by
 * binding: when the footer is bound, ShowData starts the next page request, and each reply is
 * appended and triggers a redraw. The flags UplondData, IfData and getFinling are shared by the
 * requests, the view-type choice and the footer binding. The refresh methods swap in a new list so
 * that replies still in flight are dropped.
 */
package com.example.qingzhou.Adapter;

import CustomView.CustomDialog;

import DataForm.GlideImageLoader;
import DataForm.UserMessage;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Outline;
import android.os.Handler;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewOutlineProvider;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.alibaba.fastjson.JSON;
import com.example.qingzhou.Activity.MyAppliction;
import com.example.qingzhou.Activity_Web;
import com.example.qingzhou.Adapter_TopFunction;
import com.example.qingzhou.Custom_View.ThemeMessage_View;
import com.example.qingzhou.Custom_View.UserTop_View;
import com.example.qingzhou.DataClass.Location_Msg;
import com.example.qingzhou.DataClass.SerVer_Ini_Data;
import com.example.qingzhou.DataClass.Take_AD;
import com.example.qingzhou.DataClass.ThemeScreen;
import com.example.qingzhou.Function.AppData;
import com.example.qingzhou.Function.AppUri;
import com.example.qingzhou.Function.ResultListener;
import com.example.qingzhou.Function.ThemeHandle;
import com.example.qingzhou.Function_Gather;
import com.example.qingzhou.R;
import com.example.qingzhou.ThemeMessage;
import com.example.qingzhou.http.ApiClient;
import com.youth.banner.Banner;
import com.youth.banner.listener.OnBannerListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/*
显示帖子列表的类
 */

public class Adapter_ThemeMessage extends   RecyclerView.Adapter {
    private Context mContext;
    /**
     * Row position p from 1 to size shows index p-1. Refreshes replace this list with a new one
     * rather than clearing it, because the request callbacks check which list they were started
     * for.
     */
    private List<ThemeMessage> themeMessage = new ArrayList<ThemeMessage>();
    /**
     * UplondData is true while a request is in flight and stops ShowData from starting another.
     * IfData stays true while another page may come. getFinling marks a failed load and turns the
     * footer into the retry row.
     */
    private  boolean UplondData=false,IfData=true,getFinling=false;
    /**
     * Kept from the profile header holder so that getBrief's reply can update a header that
     * already exists.
     */
    private UserTop_View userTop_view_A;
    private ThemeScreen themeScreen;
    /**
     * Read from AppData when the adapter is built and again in RefreshData(); its id is sent as
     * UserID in every post request.
     */
    private UserMessage userMessage;   //  用户信息类


    public Adapter_ThemeMessage(Context context, ThemeScreen themeScreen){
        this.themeScreen=themeScreen;
        mContext=context; userMessage=AppData.getUser(context);
        // On the profile screen the brief request goes first, and its callbacks start the first
        // post page. Because UplondData is already true, binding the footer meanwhile does not
        // start a second load.
        if(this.themeScreen.getNumber()==2) getBrief();
    }

    /*
    获取个人Brief，并更新列表中的Brief
     */
    public void getBrief(){
        // Set before the request so that a footer bound during the wait does not start
        // Get_User_ThemeMessage in parallel.
        UplondData=true;
        Map<String, Object> TrimAskData=new HashMap<String, Object>();
        TrimAskData.put("number",4004);
        TrimAskData.put("userID",themeScreen.getUserMessage().getId());
        ApiClient.requestNetHandle(mContext, AppUri.get_ass_user,"",TrimAskData,
                new ResultListener()
                {
                    @Override
                    public void onSuccess(String res, String request)
                    {
                        UplondData=false;
                        try {
                            JSONObject responsejson = new JSONObject(res);
                            Log.d("用户信息",res);
                            // The profile fields are copied only when the reply carries Brief.
                            // After that, or when Brief is absent, the first post page is
                            // requested.
                            if(responsejson.has("Brief")){
                                themeScreen.getUserMessage().setQianming(responsejson.getString("Brief"));
                                themeScreen.getUserMessage().setHead_uri(responsejson.getString("head_uri"));
                                themeScreen.getUserMessage().setJibie(responsejson.getString("user_jibie"));
                                themeScreen.getUserMessage().setNeat_Name(responsejson.getString("Name"));
                                // A header made after this reply shows the brief when it is created.
                                if(userTop_view_A!=null) userTop_view_A.RefreshData(themeScreen.getUserMessage());
                            }
                            Get_User_ThemeMessage();
                        } catch (JSONException e){e.printStackTrace();}
                    }
                    @Override
                    public void onFailure(String res)
                    {
                        // A failed brief still leads to the post request, so the list loads
                        // without the updated profile.
                        Function_Gather.Toast(mContext,"获取数据失败");
                        UplondData=false;
                        Get_User_ThemeMessage();
                    }
                });
    }

    /*
    获取用户帖列表的数据
     */
    public void Get_User_ThemeMessage(){
        // Starting a new attempt clears the failure flag, so the footer goes back to its loading
        // state.
        UplondData=true;IfData=true;getFinling=false;
        Map<String, Object> TrimAskData=new HashMap<String, Object>();
        TrimAskData.put("number",2009);
        // The number of items already held is sent. With 20 items loaded, the request carries
        // ThemeCount 20.
        TrimAskData.put("ThemeCount",themeMessage.size());
        TrimAskData.put("UserID",userMessage.getId());
        TrimAskData.put("SqMessage",0);
        // UserID comes from the stored user, while LookUserID comes from the user held by
        // themeScreen.
        TrimAskData.put("LookUserID",themeScreen.getUserMessage().getId());
        // A reply for a list that a refresh has since replaced is dropped.
        final List<ThemeMessage> asked=themeMessage;
        ApiClient.requestNetHandle(mContext, AppUri.get_ass_user_theme,"",TrimAskData,
                new ResultListener()
                {
                    @Override
                    public void onSuccess(String res, String request)
                    {Log.d("帖子信息",res);
                        if(asked!=themeMessage) return;
                        List<ThemeMessage> themeMessageA=JSON.parseArray(res,ThemeMessage.class);
                        // A page of fewer than 10 items ends paging. For example, 7 items sets
                        // IfData to false, so the footer becomes type 3, "no more data".
                        if(themeMessageA.size()<10) IfData=false;
                        // Unlike GetThemeMessage, this method appends the whole page without
                        // checking for duplicate ThemeIDs.
                        themeMessage.addAll(themeMessageA);
                        UplondData=false;
                        notifyDataSetChanged();                     }
                    @Override
                    public void onFailure(String res)
                    {
                        if(asked!=themeMessage) return;
                        UplondData=false;IfData=false;getFinling=true;
                        // The redraw is posted to the calling thread's looper rather than run at
                        // once.
                        new Handler().post(new Runnable() {
                            @Override
                            public void run() { notifyDataSetChanged(); }
                        });
                    }
                });
    }

    /*
    刷新数据
     */
    public void RefreshData(){
        // Clears the busy flag so the next footer bind starts a fresh load. The new list makes any
        // pending reply fail its identity check.
        IfData=true;UplondData=false;
        themeMessage=new ArrayList<ThemeMessage>();
        userMessage=AppData.getUser(mContext);
        this.notifyDataSetChanged();
    }

    /**
     * Same as RefreshData(), but it also installs new screen filters and keeps the current
     * userMessage.
     */
    public void refreshData(ThemeScreen themeScreen) {
        IfData=true;
        UplondData=false;
        this.themeScreen=themeScreen;
        themeMessage=new ArrayList<ThemeMessage>();
        this.notifyDataSetChanged();
    }

    public void GetThemeMessage(){
        UplondData=true;IfData=true;getFinling=false;
        // The parameters are taken from the list size and themeScreen at the moment of the call.
        Map<String, Object> TrimAskData=TrimAskData();
        // A reply for a list that a refresh has since replaced is dropped.
        final List<ThemeMessage> asked=themeMessage;
        ApiClient.requestNetHandle(mContext, AppUri.gettheme,"",TrimAskData,new ResultListener() {
            @Override
            public void onSuccess(String res, String request) {
                if(asked!=themeMessage) return;
                // callback_2 receives (0, null) after both success and failure, so the owner must
                // assign it before any load completes.
                UplondData=false;callback_2.themeHandle(0,null);
                try {
                    JSONObject responsejson = new JSONObject(res);
                    // A positive notice count is saved into the stored user, and a broadcast tells
                    // the app to pick up the change.
                    if(responsejson.has("InformMsgCount")&&responsejson.getInt("InformMsgCount")>0){
                        userMessage.setInformMsgCount(responsejson.getInt("InformMsgCount"));
                        AppData.saveuserMsg(mContext,userMessage);
                        Intent intent1=new Intent(MyAppliction.BROADCAST_Communication);
                        mContext.sendBroadcast(intent1);
                    }
                    // The posts arrive as an array under the "json" key of the reply object.
                    String json=responsejson.get("json").toString();
                    List<ThemeMessage> themeMessageA=JSON.parseArray(json,ThemeMessage.class);
                    if(themeMessageA.size()<10) IfData=false;
                    for(ThemeMessage message_S:themeMessageA){
                        boolean isadd=true;
                        // Only when more than 5 items are held, each incoming item is compared
                        // with the last 5 in the list and skipped on a matching ThemeID. Items
                        // added earlier in this loop count among those 5.
                        if(themeMessage.size()>5){
                            for(int i=0;i<5;i++) if(themeMessage.get(themeMessage.size()-i-1).getThemeID().equals(message_S.getThemeID())){
                                isadd=false;break;
                            }
                        }
                        if(isadd) themeMessage.add(message_S);
                    }
                    notifyDataSetChanged();
                    } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(String res) {
                if(asked!=themeMessage) return;
                // Setting getFinling turns the footer into the retry row. The refresh is posted to
                // the calling thread's looper rather than run at once.
                UplondData=false;IfData=false;getFinling=true;
                new Handler().post(new Runnable() {
                    @Override
                    public void run() { notifyDataSetChanged(); }
                });callback_2.themeHandle(0,null);
            }
        });
    }

    /**
     * Builds the parameters for the general feed request and reads the current size of
     * themeMessage as ThemeCount.
     */
    public Map<String, Object> TrimAskData(){
        Map<String, Object> TrimAskData=new HashMap<String, Object>();
        int size=themeMessage.size();
        TrimAskData.put("number",2008);
        TrimAskData.put("ThemeCount",size);
        TrimAskData.put("City",themeScreen.getLocation_msg().getSele_city());
        TrimAskData.put("City_d",themeScreen.getLocation_msg().getCity());
        TrimAskData.put("MessageForm",themeScreen.getForm());
        TrimAskData.put("Industry",themeScreen.getIndustry());
        TrimAskData.put("Search",themeScreen.getSeek());
        // These defaults mean "no position" and "no distance ranking" unless the block below
        // replaces them.
        TrimAskData.put("lon",0d);
        TrimAskData.put("lat",0d);
        TrimAskData.put("UserID",userMessage.getId());
        TrimAskData.put("Version",400);
        TrimAskData.put("Distance",0);
        // Coordinates and the distance flag are only sent for screen numbers 0, 1 and 3, and only
        // when both lat and lon are positive. Otherwise the defaults of 0 stay in place.
        if(themeScreen.getNumber()==0||themeScreen.getNumber()==1||themeScreen.getNumber()==3){
            Location_Msg location_msg=themeScreen.getLocation_msg();
            if(location_msg!=null){
                double lon = location_msg.getLon();double lat = location_msg.getLat();
                if(lat>0&&lon>0){
                    TrimAskData.put("lon",lon);
                    TrimAskData.put("lat",lat);
                    // A rank of 1 asks for distance ordering, and only when valid coordinates were
                    // sent.
                    if(themeScreen.getRank()==1) TrimAskData.put("Distance",1);
                }
            }
        }
        return TrimAskData;
    }

    /**
     * Assigned from outside the adapter. After each GetThemeMessage reply it is called with code 0
     * and a null message.
     */
    public ThemeHandle.Callback callback_2;
    /**
     * Handed to every item view. Code 1 moves the item to the top with a fresh time. Code 2
     * removes it on screen 0 and otherwise marks it cancelled with audit 3. Code 3 restores audit
     * 1. Code 4 removes it. Code 10 sets audit 2 and moves it to the top. Any other code only
     * redraws.
     */
    private ThemeHandle.Callback callback=new ThemeHandle.Callback() {
        @Override
        public void themeHandle(int jg, ThemeMessage message) {
            switch (jg){
                case 1:
                    // Removing and re-inserting at index 0 moves the item to the head of the list,
                    // so it shows at row 1, just under the header.
                    themeMessage.remove(message);
                    message.setTitmeC(System.currentTimeMillis());
                    themeMessage.add(0,message);
                    break;
                case 2:
                    if(themeScreen.getNumber()==0) themeMessage.remove(message);
                    else{
                        message.setHandleMsg("信息已取消发布，不会展示给其他用户");
                        message.setAudit(3);
                    }
                    break;
                case 3:
                    message.setHandleMsg("");
                    message.setAudit(1);
                    break;
                case 4:
                    themeMessage.remove(message);
                    break;
                case 10:
                    themeMessage.remove(message);
                    message.setAudit(2);
                    message.setTitmeC(System.currentTimeMillis());
                    themeMessage.add(0,message);
                    break;
            }notifyDataSetChanged();
        }
    };

    /**
     * One holder class serves every view type. Each layout contains only some of these ids, so the
     * other fields stay null for that type.
     */
    class ViewHolder extends RecyclerView.ViewHolder {
        View fruitView;ThemeMessage_View Theme_View;
        TextView tv_NoData_Hint,tv_Retry,tv_Notice_Class;
        RecyclerView Recyc_Home_Top_Function;
        Banner tbk_banner_dblb;UserTop_View userTop_view;
        LinearLayout ll_Hint;
        public ViewHolder(View view){
            super(view);
            fruitView=view;
            Theme_View=(ThemeMessage_View)view.findViewById(R.id.Theme_View);
            tv_NoData_Hint=(TextView)view.findViewById(R.id.tv_NoData_Hint);
            ll_Hint=(LinearLayout)view.findViewById(R.id.ll_Hint);
            tv_Retry=(TextView)view.findViewById(R.id.tv_Retry);
            tv_Notice_Class=(TextView)view.findViewById(R.id.tv_Notice_Class);
            Recyc_Home_Top_Function=(RecyclerView)view.findViewById(R.id.Recyc_Home_Top_Function);
            tbk_banner_dblb=(Banner)view.findViewById(R.id.tbk_banner_dblb);
            userTop_view=(UserTop_View)view.findViewById(R.id.Top_User_View);
        }public View getFruitView(){ return fruitView; }
    }

    /**
     * Headers follow the screen number: 0 gives type 0, 1 gives 10, 2 gives 20, and any other
     * number falls back to 0. With 3 items and no failure, position 0 is the header, positions 1
     * to 3 are type 1, and position 4 is the footer.
     */
    @Override
    public int getItemViewType(int position) {
        /*
        按请求类型，获取视图
         */
        int itemview=0;
        // The position just past the last item (size + 1) is the footer: type 4, the retry row,
        // while a load has failed, type 2 while more pages may come, type 3 when none remain.
        if(themeScreen.getNumber()==0) itemview=0;
        else if(themeScreen.getNumber()==1) itemview=10;
        else if(themeScreen.getNumber()==2) itemview=20;
        // With an empty list the footer sits at position 1, which also equals size+1, so a failure
        // still shows the retry row there.
        if(getFinling&&position==themeMessage.size()+1) itemview=4;
        else if((themeMessage.size()>0&&position == themeMessage.size()+1)||(themeMessage.size()==0&&position==1)) itemview=IfData?2:3;
        else if(themeMessage.size()>0&&position>0) itemview=1;
        Log.d("显示控件",itemview+" - "+themeMessage.size()+" - "+position);
        return itemview;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Types 2 and 4 fall through to the default layout, the same hint layout as type 3.
        View view = get_view_holder(parent, viewType);
        ViewHolder holder = new ViewHolder(view);
        // Header setup runs at creation rather than at binding, so it happens once for each header
        // holder.
        if(viewType==0){
            /*
            显示信息列表的头部view
             */
            RecyclerView Recyc_Home_Top = holder.Recyc_Home_Top_Function;
            InitTop_View(Recyc_Home_Top);
        }else if(viewType==10){  //宣传条的加载
            // The notice text and banner images come from the server settings saved in AppData.
            SerVer_Ini_Data messageA=AppData.Read_Server_Ini(mContext);
            holder.tv_Notice_Class.setText(messageA.getNotice_class());
            ShowAd(holder.tbk_banner_dblb,messageA);
        }else if(viewType==20){
            // This reference is what getBrief uses when its reply arrives after the header was
            // created.
            userTop_view_A=holder.userTop_view;
            holder.userTop_view.RefreshData(themeScreen.getUserMessage());
        }else if(viewType==2 || viewType==3) {
            // The text is fixed at creation. Types 2 and 3 are distinct types, so a holder is
            // never reused between them.
            holder.tv_NoData_Hint.setText(viewType==3?"没有更多数据了":"数据加载中...");
            holder.tv_Retry.setVisibility(View.GONE);
        }else if(viewType==4) holder.tv_Retry.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        holder.tv_NoData_Hint.setText("数据加载中....");
                        holder.tv_Retry.setVisibility(View.GONE);
                        if(themeScreen.getNumber()==2) Get_User_ThemeMessage();
                        else GetThemeMessage();
                    }
                });
        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        ViewHolder viewHolder=(ViewHolder)holder;
        ShowData(viewHolder, position);
    }

    @Override
    public int getItemCount() { return themeMessage.size() + 2; }


    /**
     * Binding the header does nothing here. For item rows the position is shifted down by 1 to
     * index the list.
     */
    public void ShowData(ViewHolder holder,int position){
        if(position==0) return;
        position=position-1;
        if(themeMessage.size()>position){
            holder.Theme_View.setCallback(callback);
            holder.Theme_View.setTheme(themeMessage.get(position));
        }else {
            // Reaching the footer while more data may come and nothing is loading starts the next
            // page. This is what drives scrolling pagination.
            if(IfData&&!UplondData){
                if(themeScreen.getNumber()==2) Get_User_ThemeMessage();
                else GetThemeMessage();
            }else{
                // The footer is bound again after a failed load, and this shows the failure
                // message and the retry button.
                if(getFinling){
                    holder.tv_NoData_Hint.setText("获取数据失败,请检查网络是否正常");
                    holder.tv_Retry.setVisibility(View.VISIBLE);
                }
            }
        }
    }
    /**
     * Maps each view type to its layout.
     */
    public View get_view_holder(ViewGroup parent, int viewType) {
        if(viewType==0) return LayoutInflater.from(mContext).inflate(R.layout.list_theme_top, parent, false);
        else if(viewType==1) return LayoutInflater.from(mContext).inflate(R.layout.list_thememessage, parent, false);
        else if(viewType==3) return LayoutInflater.from(mContext).inflate(R.layout.list_no_data_hint, parent, false);
        else if(viewType==10) return LayoutInflater.from(mContext).inflate(R.layout.list_top_ad, parent, false);
        else if(viewType==20) return LayoutInflater.from(mContext).inflate(R.layout.list_usertheme, parent, false);
        else return LayoutInflater.from(mContext).inflate(R.layout.list_no_data_hint, parent, false);
    }

    /*
    初始化头部的入口按钮
     */
    public void InitTop_View(RecyclerView Recyc_Home_Top_Function){
        //四列的瀑布流布局
        StaggeredGridLayoutManager layoutManager =new StaggeredGridLayoutManager(4,StaggeredGridLayoutManager.VERTICAL);
        Recyc_Home_Top_Function.setLayoutManager(layoutManager);
        // The entry buttons live in a nested adapter with its own list.
        Adapter_TopFunction adapter_topFunction=new Adapter_TopFunction(mContext);
        Recyc_Home_Top_Function.setAdapter(adapter_topFunction);
    }

    public void ShowAd(Banner tbk_banner_dblb, SerVer_Ini_Data messageA){
        // Each ad supplies the image path, the click target and the title. The image URL is the
        // SaveSite prefix joined directly to image_uri, with no separator added.
        final List<Take_AD> take_ads=messageA.getTake_ads();   //为轮播控件设置图片数据
        tbk_banner_dblb.setOutlineProvider(new ViewOutlineProvider() {
            @Override
            public void getOutline(View view, Outline outline) {
                // Rounds the corners with a radius of 20 pixels. setClipToOutline is what makes
                // this outline crop the banner.
                outline.setRoundRect(0,0,view.getWidth(),view.getHeight(),20);
            }
        });
        tbk_banner_dblb.setClipToOutline(true);
        String SaveSiter=messageA.getSaveSite();ArrayList<String> img=new ArrayList<>();
        for(int i=0;i<take_ads.size();i++) img.add(SaveSiter+take_ads.get(i).getImage_uri());
        tbk_banner_dblb.setImageLoader(new GlideImageLoader()); //设置图片加载器
        // Each slide stays for 5000 ms.
        tbk_banner_dblb.setDelayTime(5000);
        tbk_banner_dblb.setImages(img);
        tbk_banner_dblb.start();
        tbk_banner_dblb.setOnBannerListener(new OnBannerListener() {
            @Override
            public void OnBannerClick(int position) {
                // A click target that passes the phone number check opens a call prompt. Any other
                // target opens Activity_Web, passing WebSit and Title.
                if(Function_Gather.isChinaPhoneLegal(take_ads.get(position).getWeb_uri())){
                    CallPhone(take_ads.get(position).getTitle(),take_ads.get(position).getWeb_uri());
                }else {
                    Intent intent=new Intent(mContext, Activity_Web.class);
                    intent.putExtra("WebSit",take_ads.get(position).getWeb_uri());
                    intent.putExtra("Title",take_ads.get(position).getTitle()); mContext.startActivity(intent);
                }}
        });
    }

    /**
     * Asks before dialing. The negative button, labelled 拨号, places the call through
     * Function_Gather.callPhone, and the positive button only closes the dialog.
     */
    public void CallPhone(String title,String Phone){
        CustomDialog.Builder builder = new CustomDialog.Builder(mContext);
        builder.setMessage("是否要拨打\""+title+"\"的电话:"+Phone);
        builder.setTitle("取消");
        builder.setNegativeButton("拨号", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                Function_Gather.callPhone(mContext,Phone);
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

}
