/*
 * Renders one posted message as a card: it inflates a fixed layout into this LinearLayout, fills
 * it from a ThemeMessage, and turns taps into praise, comment, share, report, donate and owner
 * actions. The two-argument constructor reads the server config and calls InitView, which finds
 * the child views and wires the listeners through ViewClick and HandleTheme. setTheme must run
 * before any tap is handled, because it stores the theme, re-reads the current user and calls
 * showThemeData to fill every widget. Owner actions go to ThemeHandle together with this view's
 * handler, and replies come back through ServerHandle, which updates the user's gold and notifies
 * the optional callback.
 */
package com.example.qingzhou.Custom_View;

import CustomView.CustomDialog;
import CustomView.XCDropDownListView;

import DataForm.UserMessage;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSON;
import com.amap.api.maps.AMapUtils;
import com.amap.api.maps.model.LatLng;
import com.bumptech.glide.Glide;
import com.example.qingzhou.Activity.Activity_Issue_Comment;
import com.example.qingzhou.Activity.Activity_ThemeMinute;
import com.example.qingzhou.Activity.Activity_UserThemeMessage;
import com.example.qingzhou.Activity.Activity_User_Landing;
import com.example.qingzhou.Activity.MyAppliction;
import com.example.qingzhou.Activity_StickMap;
import com.example.qingzhou.DataClass.Location_Msg;
import com.example.qingzhou.DataClass.SerVer_Ini_Data;
import com.example.qingzhou.Function.AppData;
import com.example.qingzhou.Function.AppUri;
import com.example.qingzhou.Function.ResultListener;
import com.example.qingzhou.Function.ThemeHandle;
import com.example.qingzhou.Function_Gather;
import com.example.qingzhou.R;
import com.example.qingzhou.ThemeMessage;
import com.example.qingzhou.http.ApiClient;
import com.tencent.cos.xml.utils.StringUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * A single onClick serves the avatar, share, praise, comment, donate and report views and
 * dispatches on the view id; a tap anywhere else on the card goes to a separate anonymous
 * listener.
 */
public class ThemeMessage_View extends LinearLayout implements View.OnClickListener{
    TextView tv_ListTheme_Title,tv_ListTheme_Price,tv_handleMsg,tv_NoData_Hint;
    TextView tv_ListTheme_UserName, tv_ListTheme_Time;
    TextView tv_ListTheme_FirmName, tv_ListTheme_Content;
    TextView tv_ListTheme_Distance, tv_ListTheme_Look,tv_PraiCount;
    ImageView Image_ListTheme_UserHead;
    TextView tv_Stick,tv_exposure;
    RelativeLayout Relative_ShenHe;
    RelativeLayout Layout_UserHead;
    LinearLayout Rl_ThemeMessage,ll_Donate;

    ImageView ywz,ytp,Img_FenXiang,Img_DZ;
    LinearLayout Layout_DZ, Layout_PL;
    /**
     * The cached logged-in user, re-read in setTheme and UserIsLoading; an id of 0 is treated as
     * not logged in.
     */
    private UserMessage userMessage;
    /**
     * The displayed message; almost every method dereferences it, so setTheme must have been
     * called first.
     */
    ThemeMessage theme;
    TextView tv_Msg_Type,tv_JX_Count;
    XCDropDownListView XCD_Theme_Handle;
    RecyclerView recyc_View;//行为列表
    ImageView theme_Report;//举报

    //信息操作等
    private ThemeHandle.Callback callback;
    public void setCallback(ThemeHandle.Callback callback) {
        this.callback = callback;
    }

    /*~~~~~~~~~~用于评论量的布局~~~~~~~~~*/
    TextView tv_Conmment_Count;

    /**
     * When true, tapping the avatar opens the message detail just like tapping the card, instead
     * of opening the poster's message list.
     */
    boolean BanHead = false;//取消头像点击

    //禁止头像点击事件
    public void setBanHead(boolean banHead) {
        BanHead = banHead;
    }

    /*~~~服务器~~~~*/
    private Context context;
    /**
     * Read once in the attribute constructor; supplies the base URL for avatar images and the list
     * of report reasons.
     */
    private SerVer_Ini_Data serVer_ini_data;

    /**
     * Stores no context and inflates nothing; the config read and InitView happen only in the
     * (Context, AttributeSet) constructor, which LayoutInflater calls when the view comes from
     * XML.
     */
    public ThemeMessage_View(Context context) {
        super(context);
    }

    public ThemeMessage_View(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        // context must be assigned before InitView, because the inflater and every later call use
        // it.
        this.context = context;
        serVer_ini_data = AppData.Read_Server_Ini(context);
        InitView();
    }

    public ThemeMessage_View(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Re-reading the user on each bind keeps the owner checks, the report button and the dropdown
     * matched to whoever is logged in now.
     */
    public void setTheme(ThemeMessage theme) {
        this.theme = theme;
        userMessage = AppData.getUser(context);
        showThemeData();
    }

    public void showThemeData(){
        Function_Gather.ShowName(context,theme.getUserName(),tv_ListTheme_UserName,"#FF0000","#000000");
        //地址
        String address = "";
        address += StringUtils.isEmpty(theme.getCity()) ? "" : theme.getCity();
        address += StringUtils.isEmpty(theme.getDistrict()) ? "" : (address.isEmpty() ? "" : ".") + theme.getDistrict();
        address += StringUtils.isEmpty(theme.getFirmName()) ? "" : (address.isEmpty() ? "" : ".") + theme.getFirmName();


        tv_ListTheme_Title.setText(theme.getTitle());
        tv_ListTheme_Content.setText(theme.getContent());
        tv_ListTheme_FirmName.setText(address);
        tv_ListTheme_Price.setText(theme.getPay());

        // The avatar URL is the server save-site prefix plus the theme's relative head path; Glide
        // shows ico256 if the load fails.
        Glide.with(context).load(serVer_ini_data.getSaveSite() + theme.getHead_uri())
                .error(R.drawable.ico256).into(Image_ListTheme_UserHead);
        // OpenTheme writes "OK" under "Look_" plus the theme id; an empty value here means the
        // card was never opened, so the viewed marker stays hidden.
        String lookMark = MyAppliction.ReadData(context, ("Look_" + theme.getThemeID()));
        int audit = theme.getAudit();
        // Audit value 2 shows the stick label, turns the title red and hides the viewed marker.
        tv_Stick.setVisibility(audit == 2 ? View.VISIBLE : View.INVISIBLE);
        //设置为红色
        tv_ListTheme_Title.setTextColor(Color.parseColor(audit == 2 ? "#FF0000" : "#50597A"));
        tv_ListTheme_Look.setVisibility(lookMark.equals("") || audit == 2 ? View.INVISIBLE : View.VISIBLE);
        ywz.setVisibility(theme.getIsLocation() == 0 ? View.GONE : View.VISIBLE);
        ytp.setVisibility(theme.getImageCount() == 0 ? View.GONE : View.VISIBLE);
        //设置距离或地址
        Location_Msg location_msg = AppData.read_Location_msg(context);
        // The distance is shown only when the stored own position has positive lat and lon and the
        // theme's location flag is 1, prefixed with "约:"; otherwise the text is empty.
        tv_ListTheme_Distance.setText(location_msg.getLat() > 0 && location_msg.getLon() > 0 && theme.getIsLocation() == 1 ? "约:" + GetDistance(theme, location_msg) : "");
        //设置赞图标
        Img_DZ.setImageResource(theme.getIsPraise().equals("1") ? R.drawable.relerase_shoucang_h : R.drawable.relerase_shoucang);
        //是否允许打赏
        ll_Donate.setVisibility(theme.getAudit() == 2 && MyAppliction.serVer_ini_data.isDonate() ? VISIBLE :GONE );
        showThemeHandle();
        showThemeForm();
        showHandleMsg();
        // Users cannot report their own posts; the numeric user id is turned into a string to
        // compare with the theme's string user id.
        theme_Report.setVisibility(theme.getUserID().equals("" + userMessage.getId())  ? GONE : VISIBLE);
        tv_PraiCount.setText(""+theme.getPraiseCount());//点赞
        tv_Conmment_Count.setText(""+theme.getCommentCount());//评论
        tv_JX_Count.setText(""+theme.getGoldCount());//劲享
        tv_ListTheme_Time.setText(Function_Gather.stringForTime(theme.getTitmeC()));
        // A new adapter is built on every bind, so the tag list always shows the current theme's
        // behaviors.
        initbehavior();
    }

    /*显示审批信息*/
    public void showHandleMsg(){
        // Exposure-type messages show the handling note in tv_exposure and all others in
        // tv_handleMsg; an empty note hides both.
        if(!Function_Gather.isEmpty(theme.getHandleMsg())){
            if(theme.getMessageForm().equals("黑厂曝光")){
                tv_exposure.setVisibility(VISIBLE);
                tv_exposure.setText(theme.getHandleMsg());
            }else{
                tv_handleMsg.setVisibility(VISIBLE);
                tv_handleMsg.setText(theme.getHandleMsg());
            }
        }else{
            tv_exposure.setVisibility(GONE);
            tv_handleMsg.setVisibility(GONE);
        }


    }
    /*显示信息操作*/
    public void showThemeHandle(){
        // The dropdown appears for the post's owner or for a user whose level is "10". Audit 10
        // offers delete only, and audit 3 or 5 offers republish and delete. Otherwise the list
        // depends on the form: an owner of an ordinary post, with sticking enabled, gets five
        // items (refresh, cancel, delete, info stick, map stick), and a level-10 user also gets
        // delete-comments.
        if(theme.getUserID().equals("" + userMessage.getId()) || userMessage.getJibie().equals("10")){
            XCD_Theme_Handle.setVisibility(VISIBLE);
            ArrayList<String> stringList = new ArrayList<>();

            if(theme.getAudit() == 10){
                stringList.add("删除信息");
            }else if(theme.getAudit() == 3 || theme.getAudit() == 5){
                stringList.add("重新发布");
                stringList.add("删除信息");
            }else{
                if(theme.getMessageForm().equals("黑厂曝光")){
                    stringList.add("邀请证实");
                    stringList.add("删除信息");
                    XCD_Theme_Handle.setItemsData(stringList);
                }else{
                    stringList.add("刷新信息");
                    stringList.add("取消发布");
                    stringList.add("删除信息");

                    /*---开启了信息置顶--*/
                    if(MyAppliction.serVer_ini_data.isOpenStick()){
                        stringList.add("信息置顶");
                        stringList.add("地图置顶");
                    }

                    if(userMessage.getJibie().equals("10")){
                        stringList.add("删除评论");
                    }
                }

            }
            XCD_Theme_Handle.setItemsData(stringList);
            // Puts the placeholder back as the dropdown's text after the items are replaced.
            XCD_Theme_Handle.editText.setText("信息操作");
        }else{
            XCD_Theme_Handle.setVisibility(GONE);
        }
    }
    /*显示信息类型*/
    public void showThemeForm(){
        // Maps the message form to a short tag; any form not listed hides the tag.
        tv_Msg_Type.setVisibility(VISIBLE);
        if (theme.getMessageForm().equals("人才自荐")) {
            tv_Msg_Type.setText("求职");
        } else if (theme.getMessageForm().equals("业务合作")) {
            tv_Msg_Type.setText("合作");
        } else if (theme.getMessageForm().equals("设备转让")) {
            tv_Msg_Type.setText("设备");
        } else if (theme.getMessageForm().equals("场地转让")) {
            tv_Msg_Type.setText("场地");
        } else if (theme.getMessageForm().equals("库存处理")) {
            tv_Msg_Type.setText("库存");
        } else if (theme.getMessageForm().equals("材料供应")) {
            tv_Msg_Type.setText("材料");
      }else if (theme.getMessageForm().equals("黑厂曝光")) {
            tv_Msg_Type.setText("曝光");
        } else {
            tv_Msg_Type.setVisibility(GONE);
        }
    }

    /*行为显示*/
    public void initbehavior(){
        // The behavior field is a comma-separated string that Adapter splits; the tags scroll
        // horizontally and the list is hidden when the field is empty.
        if(!Function_Gather.isEmpty(theme.getBehavior())){
            Adapter adapter = new Adapter(theme.getBehavior());
            LinearLayoutManager layoutManager = new LinearLayoutManager(context);
            layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
            recyc_View.setLayoutManager(layoutManager);
            recyc_View.setAdapter(adapter);
            recyc_View.setVisibility(VISIBLE);
        }else{
            recyc_View.setVisibility(GONE);
        }
    }

    public void InitView() {
        // Passing this as the root attaches the layout's children to this view, so the
        // findViewById calls below search them.
        View view = LayoutInflater.from(context).inflate(R.layout.theme_view, this);

        ytp = findViewById(R.id.ytp);
        tv_JX_Count = findViewById(R.id.tv_JX_Count);
        tv_ListTheme_Title = findViewById(R.id.tv_ListTheme_Title);
        tv_ListTheme_UserName = findViewById(R.id.tv_ListTheme_UserName);
        tv_ListTheme_Time = findViewById(R.id.tv_ListTheme_Time);
        tv_ListTheme_Content = findViewById(R.id.tv_ListTheme_Content);
        tv_ListTheme_FirmName = findViewById(R.id.tv_ListTheme_FirmName);
        tv_ListTheme_Price = findViewById(R.id.tv_ListTheme_Price);
        tv_handleMsg = findViewById(R.id.tv_handleMsg);
        theme_Report = findViewById(R.id.theme_Report);
        Image_ListTheme_UserHead = findViewById(R.id.Image_ListTheme_Head);
        tv_NoData_Hint = findViewById(R.id.tv_NoData_Hint);
        Rl_ThemeMessage = findViewById(R.id.Rl_ThemeMessage);
        Relative_ShenHe = findViewById(R.id.Relative_ShenHe);
        tv_ListTheme_Distance = findViewById(R.id.tv_ListTheme_Distance);
        tv_ListTheme_Look = findViewById(R.id.tv_ListTheme_Look);
        ywz = findViewById(R.id.ywz);
        Img_FenXiang = findViewById(R.id.Img_FenXiang);
        Layout_DZ = findViewById(R.id.Layout_DZ);
        Layout_PL = findViewById(R.id.Layout_PL);
        tv_PraiCount = findViewById(R.id.tv_PraiCount);
        Img_DZ = findViewById(R.id.Img_DZ);
        tv_Msg_Type = findViewById(R.id.tv_Msg_Type);
        tv_Stick = findViewById(R.id.tv_Stick);
        tv_exposure = findViewById(R.id.tv_exposure);
        ll_Donate = findViewById(R.id.ll_Donate);
        ll_Donate.setOnClickListener(this);

        recyc_View = findViewById(R.id.recyc_View);
        tv_Conmment_Count = findViewById(R.id.tv_Conmment_Count);

        XCD_Theme_Handle = findViewById(R.id.XCD_Theme_Handle);
        XCD_Theme_Handle.editText.setTextColor(Color.parseColor("#50597a"));
        XCD_Theme_Handle.editText.setTextSize(12);
        XCD_Theme_Handle.editText.setText("信息操作");


        // Must come after all the lookups, because it sets listeners on the fields just assigned.
        ViewClick(view);
    }

    public void ViewClick(View view) {
        // A tap anywhere on the card that no child consumes opens the detail page.
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                OpenTheme();
            }
        });
        Image_ListTheme_UserHead.setOnClickListener(this);
        Layout_DZ.setOnClickListener(this);
        Img_FenXiang.setOnClickListener(this);
        Layout_PL.setOnClickListener(this);
        theme_Report.setOnClickListener(this);
        // The dropdown callback is registered once and reads theme when an item is picked, so a
        // later setTheme needs no new registration.
        HandleTheme();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.Image_ListTheme_Head://点击头像 跳转用户信息页
                ClickUserHead();
                break;
            case R.id.Img_FenXiang://点击分享
                SharTheme();
                break;
            case R.id.Layout_DZ://点赞处理
                ThemePraise();
                break;
            case R.id.Layout_PL://评论处理
                // Commenting requires login; the theme is passed to the comment screen as fastjson
                // text under "Theme_Msg".
                if (UserIsLoading()) {
                    Intent intent = new Intent(context, Activity_Issue_Comment.class);
                    intent.putExtra("Theme_Msg", JSON.toJSONString(theme));
                    context.startActivity(intent);
                }
                break;
            case R.id.ll_Donate://劲享打赏操作
                // Donating also requires login; the dialog gets the theme and the same callback
                // that ServerHandle uses.
                if (!UserIsLoading()){return;}
                CustomDialog.Theme_Donate theme_donate =  new CustomDialog.Theme_Donate(context);
                theme_donate.setTheme(theme);
                theme_donate.setCallback(callback);
                theme_donate.create().show();
                break;
            case R.id.theme_Report://举报操作处理
                theme_Report();
                break;
        }
    }

    //举报处理
    public void theme_Report(){
        if (!UserIsLoading()){return;}
        // The report reasons come from the server config; the click handler sends only a choice
        // that is not empty.
        String[] report = serVer_ini_data.getReport();
        CustomDialog.Sele_Behavior sele_behavior = new CustomDialog.Sele_Behavior(context,report,"举报");
        sele_behavior.create();
        sele_behavior.setClickOK(new CustomDialog.ClickOK() {
            @Override
            public void clickOK(String str) {
                Log.d("举报",str);
                if(!Function_Gather.isEmpty(str)){
                    sendReport(str);
                }
            }
        });
    }
    //发送举报信息
    public void sendReport(String str){
        // Request 4008 to the report endpoint with the user id, session token, theme id and
        // reason; success toasts the server message and failure shows it in a popup.
        Map<String, Object> params = new HashMap<>();
        params.put("number", 4008);
        params.put("userID", userMessage.getId());
        params.put("Socket", userMessage.getSocket());
        params.put("ThemeID", theme.getThemeID());
        params.put("report", str);
        ApiClient.requestNetHandle(context, AppUri.report, "", params, new ResultListener() {
            @Override
            public void onSuccess(String data, String msg) {
                Function_Gather.Toast(context,msg);
            }
            @Override
            public void onFailure(String msg) {
                Function_Gather.PopupDownLoad(context, "失败", msg, "确定");
            }
        });
    }

    /*信息操作处理*/
    public void HandleTheme(){
        XCD_Theme_Handle.setiCallback(new XCDropDownListView.ICallback() {
            @Override
            public void callback(String str, int position) {
                // Restores the placeholder label before acting on the chosen item.
                XCD_Theme_Handle.editText.setText("信息操作");
                switch (str){
                    // These ThemeHandle calls receive handler, so their replies reach ServerHandle
                    // and from there the callback.
                    case "取消发布": ThemeHandle.CancelIssue(context,handler,theme.getThemeID());break;
                    case "重新发布": ThemeHandle.AnewIssue(context,handler,theme.getThemeID());break;
                    case "删除信息": ThemeHandle.DeleteTheme(context,handler,theme.getThemeID());break;
                    case "刷新信息": ThemeHandle.RefreshTheme(context,handler,theme.getThemeID());break;
                    case "删除评论": deleteComment();break;
                    case "信息置顶":
                        CustomDialog.Theme_Stick theme_stick = new CustomDialog.Theme_Stick(context);
                        theme_stick.setTheme(theme);
                        theme_stick.setCallback(callback);
                        theme_stick.create().show();
                        break;
                    case "地图置顶":
                        // The map-stick screen receives the theme as JSON under the same
                        // "Theme_Msg" key the other screens use.
                        Intent stickMap = new Intent(context, Activity_StickMap.class);
                        stickMap.putExtra("Theme_Msg", JSON.toJSONString(theme));
                        context.startActivity(stickMap);
                        break;
                case "邀请证实": inviteFriend();break;
                }
            }
        });
    }

//删除信息里的评论
    public void deleteComment(){
        // Request 4003 with HandleNumber 12 to the theme-handle endpoint; both outcomes only show
        // the server message and skip handler and callback, so the card is not refreshed.
        Map<String, Object> params = new HashMap<>();
        params.put("number", 4003);
        params.put("TableName","a_qz_x_thememessage");
        params.put("HandleNumber", 12);
        params.put("ThemeID", theme.getThemeID());
        params.put("Soken", userMessage.getSocket());
        params.put("UserID", userMessage.getId());
        ApiClient.requestNetHandle(context, AppUri.themeHandle, "", params, new ResultListener() {
            @Override
            public void onSuccess(String data, String msg) {
                Function_Gather.PopupDownLoad(context, "提示", msg, "确定");
            }
            @Override
            public void onFailure(String msg) {
                Function_Gather.PopupDownLoad(context, "提示", msg, "确定");
            }
        });
    }

    /*邀请证实*/
    public void inviteFriend(){
        CustomDialog.InviteBehavior inviteBehavior = new CustomDialog.InviteBehavior(context);
        inviteBehavior.setTitle(theme.getTitle());
        inviteBehavior.setContent(theme.getContent());
        inviteBehavior.create().show();
    }

    //分享信息
    public void SharTheme() {
        // Sharing needs no login; the dialog gets the title, content and the poster's phone
        // number.
        CustomDialog.VX_Share vx_share = new CustomDialog.VX_Share(context);
        vx_share.setTitle(theme.getTitle());
        vx_share.setThemeContent(theme.getContent());
        vx_share.setPhone(theme.getMobile());
        vx_share.create().show();
    }

    /**
     * The praise is updated on screen first. From count 5 with isPraise "1", the icon turns off,
     * the flag becomes "0" and 4 is shown and stored in theme; SendPraise(true) then sends the new
     * state.
     */
    public void ThemePraise() {
        if (!UserIsLoading()){return;}
        int Praise = theme.getPraiseCount();//提取赞
        if (theme.getIsPraise().equals("1")) {
            Img_DZ.setImageResource(R.drawable.relerase_shoucang);
            theme.setIsPraise("0");
            Praise--;
        } else {
            Img_DZ.setImageResource(R.drawable.relerase_shoucang_h);
            theme.setIsPraise("1");
            Praise++;
        }
        tv_PraiCount.setText("" + Praise);
        theme.setPraiseCount(Praise);
        SendPraise(true);
    }

    //用户判断用户是否登录
    public boolean UserIsLoading() {
        // Re-reads the stored user; for id 0 it shows a toast and opens the login screen, and it
        // returns false so the caller stops.
        userMessage = AppData.getUser(context);
        if (userMessage.getId() == 0) {
            Toast.makeText(context, "您需要先登录才可以继续操作", Toast.LENGTH_LONG).show();
            Intent intent = new Intent(context, Activity_User_Landing.class);
            context.startActivity(intent);
            return false;
        }
        return true;
    }

    public void ClickUserHead() {
        if (BanHead) {
            OpenTheme();
        } else {
            //点开查看用户发布的所有信息
            Intent intent = new Intent(context, Activity_UserThemeMessage.class);
            intent.putExtra("UserName", theme.getUserName());
            intent.putExtra("UserID", theme.getUserID());
            context.startActivity(intent);
        }
    }

    /**
     * Time of the last open that passed the guard in OpenTheme, in epoch milliseconds.
     */
    private long lastTimec = 0;

    public void OpenTheme() {
        /*防止触发2次*/
        long current = System.currentTimeMillis();
        // Taps within 1000 ms of the last accepted open are ignored: opens at 10,000 and 10,600 ms
        // launch the detail once.
        if (current - lastTimec > 1000) {
            lastTimec = current;
            Intent intent = new Intent(context, Activity_ThemeMinute.class);
            intent.putExtra("preview", 0);
            intent.putExtra("Theme_Msg", JSON.toJSONString(theme));
            context.startActivity(intent);
            // Only messages that are neither audit 2 nor exposure type are marked as viewed, both
            // in storage and on screen.
            if (theme.getAudit() != 2 && !theme.getMessageForm().equals("黑厂曝光")) {
                MyAppliction.SaveData(context, ("Look_" + theme.getThemeID()), "OK");
                tv_ListTheme_Look.setVisibility(View.VISIBLE);
            }
        }

        // Outside the time guard, so this request goes out on every call, including ignored double
        // taps.
        SendPraise(false);
    }

    /*发送点赞*/
    public void SendPraise(boolean isprise) {
        // Request 4002 to the praise endpoint carrying the current "0"/"1" flag; IfSave is true
        // from ThemePraise and false from OpenTheme. No listener is passed, so the result is not
        // handled here.
        Map<String, Object> params = new HashMap<>();
        params.put("number", 4002);
        params.put("ThemeID", theme.getThemeID());
        params.put("IsPraise", theme.getIsPraise());
        params.put("IfSave", isprise);
        params.put("UserID", userMessage.getId());
        ApiClient.requestNetHandle(context, AppUri.praise, params);
    }

    /**
     * Returns "0" unless the theme has positive lat and lon. At 1000 m or more it rounds to one
     * decimal in km: 2345 m becomes 23.45, then 23, then "2.3km". Below that it truncates: 999.7 m
     * gives "999m".
     */
    public static String GetDistance(ThemeMessage theme, Location_Msg my_msg) {
        String distanceText = "0";
        if (theme.getLat() > 0 && theme.getLon() > 0) {//别人的经纬度
            LatLng theme_latLng = new LatLng(theme.getLat(), theme.getLon());
            //我的经纬度
            LatLng nowLatLng = new LatLng(my_msg.getLat(), my_msg.getLon());
            //求两点之间的距离
            float distance = AMapUtils.calculateLineDistance(nowLatLng, theme_latLng);

            if (distance >= 1000) {
                distanceText = (double) Math.round((distance / 1000) * 10) / 10 + "km";
            } else {
                distanceText = (int) distance + "m";
            }
        }
        return distanceText;
    }

    /**
     * Only replies with arg1 of 200 are handled, and their obj must be the JSON reply string.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.arg1) {
                case 200:
                    String data = (String) msg.obj;
                    ServerHandle(data);
                    break;
            }
        }
    };

    /**
     * HandleNum and Message are required; if either is missing, the JSONException is only printed
     * and no popup appears. An optional UserGold updates and saves the cached user before the
     * callback gets the handle number.
     */
    public void ServerHandle(String data){
        try {
            JSONObject jsonObject = new JSONObject(data);
            int num =  jsonObject.getInt("HandleNum");
            String handleMsg = jsonObject.getString("Message");
            if(jsonObject.has("UserGold")){
                userMessage.setGold(jsonObject.getInt("UserGold"));//处理用户Gold
                AppData.saveuserMsg(context,userMessage);
            }
            if(callback != null){
                callback.themeHandle(num,theme);
            }

            Function_Gather.PopupDownLoad(context,"提示",handleMsg,"确定");
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /*recyclerView Adapter*/
    public class Adapter extends RecyclerView.Adapter {
        private String[] behavior;
        public Adapter(String behavior) {
            this.behavior = behavior.split(",");
        }
        class ViewHolder extends RecyclerView.ViewHolder {
            View fruitView;
            TextView tv_msg;
            public ViewHolder(View view) {
                super(view);
                fruitView = view;
                tv_msg = view.findViewById(R.id.tv_msg);
            }
            public TextView getTv_msg(){return tv_msg;}
            public View getFruitView() {
                return fruitView;
            }
        }
        @NonNull
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            // attachToRoot is false because RecyclerView attaches the row itself.
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.list_theme_behavior, parent, false);
            return new ViewHolder(view);
        }
        @Override
        public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
            ViewHolder viewHolder = (ViewHolder) holder;
            viewHolder.getTv_msg().setText("#"+behavior[position]);
        }

        @Override
        public int getItemCount() {
            return behavior.length;
        }
    }



}
