/*
 * Shows the detail page of one post, which arrives as a JSON "Theme_Msg" intent extra parsed into
 * a ThemeMessage, and wires every action on it. onCreate loads the stored phone and user data,
 * registers the WeChat API, and binds views. Users whose getJibie() is "10" also get a
 * post-operations dropdown. It then fills the title, content, contact, location, media and
 * exposure sections from themeMessage. Clicks go through the single onClick switch. Network work
 * uses either ApiClient callbacks or raw background threads that post results to mHandler, keyed
 * on msg.arg1. A "preview" extra of 1 switches media to locally selected files and blocks
 * commenting and liking.
 */
package com.example.qingzhou.Activity;

import CustomView.CustomDialog;
import CustomView.XCDropDownListView;

import DataForm.UserMessage;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Paint;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.Settings;
import android.text.Html;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSON;
import com.bumptech.glide.Glide;
import com.example.qingzhou.Activity_GdMap;
import com.example.qingzhou.Custom_View.ListImage_View;
import com.example.qingzhou.Custom_View.ShowPhone_View;
import com.example.qingzhou.DataClass.Location_Msg;
import com.example.qingzhou.DataClass.SerVer_Ini_Data;
import com.example.qingzhou.DataModel.Camere_Media_Msg;
import com.example.qingzhou.DataModel.Chat_Obj;
import com.example.qingzhou.DataModel.Phone_Msg;
import com.example.qingzhou.Function.AppData;
import com.example.qingzhou.Function.AppUri;
import com.example.qingzhou.Function.ResultListener;
import com.example.qingzhou.Function.ThemeHandle;
import com.example.qingzhou.Function.VideoBitmap;
import com.example.qingzhou.Function_Gather;
import com.example.qingzhou.R;
import com.example.qingzhou.ThemeMessage;
import com.example.qingzhou.http.ApiClient;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * One click listener, this activity, serves every registered view; onClick tells them apart by
 * view ID.
 */
public class Activity_ThemeMinute extends AppCompatActivity implements View.OnClickListener {

    private Button bt_ThemeMinute_exit;
    private TextView tv_ThemeMinute_Title, tv_ThemeMinute_Countent, tv_ThemeMinute_UserName,tv_ThemeMinute_EnterpriseName, tv_ThemeMinute_Price;
    private ImageView Image_Theme_UserHead;
    private ListImage_View listImage_View;
    private Button bt_ThemeMinute_Play;
    private ImageView Image_Theme_VidoeFM;
    private RecyclerView recyc_Behavior;
    private TextView tv_exposure;
    private ScrollView scrollview;
    private XCDropDownListView XCD_glycz;

    private Adapter adapter;
    private IWXAPI api;
    private Context mContext;
    private Phone_Msg phone_msg;
    private UserMessage userMessage;
    private ThemeMessage themeMessage;

    /**
     * Created during field initialisation on the main thread, so handleMessage runs on the UI
     * thread and may show dialogs. Cases are chosen by msg.arg1, not msg.what: 101 offers a jump
     * to the app settings page, and 103 reports the reply that GlyDeleteTheme produces.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(@NonNull Message msg) {
            super.handleMessage(msg);
            switch (msg.arg1) {
                case 101: {
                    CustomDialog.Builder builder = new CustomDialog.Builder(mContext);
                    builder.setMessage("您拒绝了程序拨号权限,如需要自动拨号请在设置中为程序开启 <拨打电话>权限");
                    builder.setTitle("提示");
                    builder.setNegativeButton("设置", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            // Opens this app's own details page in system settings, built from a
                            // "package" URI of getPackageName(), so the user can grant the call
                            // permission by hand.
                            Intent mIntent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                            Uri uri = Uri.fromParts("package", getPackageName(), null);
                            mIntent.setData(uri);
                            startActivityForResult(mIntent, 2);
                            dialog.dismiss();
                        }
                    });
                    builder.setPositiveButton("取消", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                        }
                    });
                    builder.create().show();
                    break;
                }
                case 103: {
                    String ResultS = (String) msg.obj;
                    try {
                        JSONObject jsonObject = new JSONObject(ResultS);
                        // getInt and getString throw JSONException when a key is missing. The
                        // catch below then only prints the trace, and no dialog appears.
                        int Error = jsonObject.getInt("Error");
                        int HandleNum = jsonObject.getInt("HandleNum");
                        String Message = jsonObject.getString("Message");
                        // A positive Error value shows the server's Message text. Zero or a
                        // negative value shows the generic failure text instead.
                        if (Error > 0) {
                            Function_Gather.PopupDownLoad(mContext, "提示", "\n" + Message, "确定");
                        } else {
                            Function_Gather.PopupDownLoad(mContext, "提示", "\n操作失败，未知错误", "确定");
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }

                // Placed after the case block's closing brace, so case 103 still ends here and
                // does not fall through.
                break;

            }
        }
    };
    /**
     * Neither VideoBitMap nor IfXianQing is read or written by the methods in this class.
     */
    private Bitmap VideoBitMap = null;
    private int IfXianQing = 0;
    private String APP_ID = "YOUR_WECHAT_APP_ID";

    /**
     * Filled asynchronously by ReadShareImage. It stays null until the download finishes, or for
     * good if the download fails.
     */
    private Bitmap ShareImage = null;
    /**
     * 1 means preview mode, read from the intent in onCreate, with 0 as the default. It changes
     * where media is loaded from and blocks comment and like.
     */
    private int preview = 0;
    /**
     * Sent as the "Content" field by GlyDeleteTheme. It starts empty, and nothing in this class
     * assigns it.
     */
    private String CompileContent = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_theme_minute);
        Function_Gather.SetZhangTai(this);
        // userMessage must be loaded before InitializeView, which calls userMessage.getJibie() to
        // decide whether the dropdown is shown.
        phone_msg = AppData.Read_Phone_Msg(this);
        userMessage = AppData.getUser(this);
        // The third argument turns on signature checking. registerApp must follow before the API
        // is used.
        api = WXAPIFactory.createWXAPI(this, APP_ID, true);
        api.registerApp(APP_ID);
        mContext = this;
        InitializeView();
        // preview must be set before InitTextView, which chooses between local and remote media
        // based on it.
        preview = getIntent().getIntExtra("preview", 0);
        String ThemeMsgS = getIntent().getStringExtra("Theme_Msg");
        // InitTextView dereferences themeMessage throughout, so this extra is required.
        themeMessage = JSON.parseObject(ThemeMsgS, ThemeMessage.class);
        // Only starts a background download and returns at once, so view setup is not delayed by
        // the network.
        ReadShareImage();
        InitTextView();

    }

    /**
     * Binds the fixed views and click listeners. It also decides, from the user's getJibie()
     * value, whether the post-operations dropdown is offered.
     */
    public void InitializeView() {

        bt_ThemeMinute_exit = (Button) findViewById(R.id.bt_ThemeMinute_exit);
        recyc_Behavior = (RecyclerView) findViewById(R.id.recyc_Behavior);
        tv_exposure = (TextView) findViewById(R.id.tv_exposure);
        listImage_View = (ListImage_View) findViewById(R.id.listImage_View);
        bt_ThemeMinute_Play = (Button) findViewById(R.id.bt_ThemeMinute_Play);
        Layout_Minute_Bottom = (RelativeLayout) findViewById(R.id.Layout_Minute_Bottom);
        scrollview = (ScrollView) findViewById(R.id.scrollview);
        XCD_glycz = (XCDropDownListView) findViewById(R.id.XCD_glycz);

        bt_ThemeMinute_exit.setOnClickListener(this);
        bt_ThemeMinute_Play.setOnClickListener(this);
        // Puts the scroll view at the top when the page opens.
        scrollview.smoothScrollTo(0, 0);
        // Only a getJibie() value of exactly "10" enables the dropdown. Any other value hides it.
        if (userMessage.getJibie().equals("10")){
            List<String> mData = new ArrayList<>();
            mData.add("取消发布");
            mData.add("删除帖子");
            mData.add("编辑帖子");
            XCD_glycz.setItemsData(mData);
            // Sets the label shown in the dropdown's edit field before anything is picked.
            XCD_glycz.editText.setText("帖子操作");
            GlyHandle();
        }else {
            // INVISIBLE, unlike GONE, keeps the dropdown's space in the layout.
            XCD_glycz.setVisibility(View.INVISIBLE);
        }
    }


    /**
     * Maps the selected dropdown text to a handle number: "删除帖子" sends 4 and "取消发布" sends 2, while
     * "编辑帖子" does nothing. Matching is on the displayed strings, so any change to the item texts
     * in InitializeView must be made here as well.
     */
    public void GlyHandle() {
        XCD_glycz.setiCallback(new XCDropDownListView.ICallback() {
            @Override
            public void callback(final String text, int position) {
                if (text.equals("删除帖子")) {
                    GlyDeleteTheme(4);
                } else if (text.equals("取消发布")) {
                    GlyDeleteTheme(2);
                } else if (text.equals("编辑帖子")) {

                }
            }
        });
    }


    /**
     * Runs on a new thread because MyAppliction.SendData returns the server reply directly. The
     * result is then posted to mHandler with arg1 103, so the dialog is shown on the UI thread. If
     * building the JSON throws, nothing is posted and the user sees no feedback.
     */
    public void GlyDeleteTheme(final int number) {
        new Thread() {
            @Override
            public void run() {
                try {
                    JSONObject jsonObject = new JSONObject();
                    jsonObject.put("Number", 2005);
                    jsonObject.put("TableName", "a_qz_x_thememessage");
                    jsonObject.put("HandleNumber", number);
                    jsonObject.put("ThemeID", themeMessage.getThemeID());
                    jsonObject.put("Content", CompileContent);
                    jsonObject.put("Soken", userMessage.getSocket());
                    // The payload is the JSON text prefixed with "10000&".
                    String ResultS = MyAppliction.SendData("10000&" + jsonObject.toString());
                    Log.d("帖子操作", "----" + ResultS);
                    Message message = Message.obtain();
                    message.obj = ResultS;
                    message.arg1 = 103;
                    mHandler.sendMessage(message);
                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }
        }.start();
    }




    /**
     * Assigned in InitializeView and used by InitTextView's media branch, so InitializeView must
     * run first.
     */
    private RelativeLayout Layout_Minute_Bottom;

    /**
     * Fills every section that depends on the post data. It needs themeMessage, preview, phone_msg
     * and mContext to be set already, which is why onCreate calls it last.
     */
    public void InitTextView() {
        tv_ThemeMinute_Title = (TextView) findViewById(R.id.tv_ThemeMinute_Title);

        tv_ThemeMinute_Title.setText(themeMessage.getTitle());
        // An audit value of 2 colours the title red. Every other value uses the normal dark
        // blue-grey.
        tv_ThemeMinute_Title.setTextColor(Color.parseColor(themeMessage.getAudit() == 2 ? "#FF0000" : "#50597A"));

        tv_ThemeMinute_Countent = (TextView) findViewById(R.id.tv_ThemeMinute_Countent);
        // Content and publicity text are joined with no separator between them.
        tv_ThemeMinute_Countent.setText(themeMessage.getContent() + themeMessage.getPublicity());
        tv_ThemeMinute_UserName = (TextView) findViewById(R.id.tv_ThemeMinute_UserName);


        Function_Gather.ShowName(mContext,themeMessage.getUserName(),tv_ThemeMinute_UserName);

        tv_ThemeMinute_EnterpriseName = (TextView) findViewById(R.id.tv_ThemeMinute_EnterpriseName);
        tv_ThemeMinute_EnterpriseName.setText(themeMessage.getFirmName());
        tv_ThemeMinute_Price = (TextView) findViewById(R.id.tv_ThemeMinute_Price);
        tv_ThemeMinute_Price.setText(themeMessage.getPay());


        TextView tv_ContactName = (TextView) findViewById(R.id.tv_ContactName);
        tv_ContactName.setText(themeMessage.getLinkman());

        // Hides the contact row only for a non-null empty linkman. A null linkman keeps the row
        // visible with an empty name.
        if (themeMessage.getLinkman() != null && themeMessage.getLinkman().length() == 0) {
            LinearLayout Layout_lxr = (LinearLayout) findViewById(R.id.Layout_lxr);
            Layout_lxr.setVisibility(View.GONE);
        }

        ShowPhone_View showphone_View = (ShowPhone_View) findViewById(R.id.showphone_View);
        Chat_Obj chat_obj = new Chat_Obj();
        chat_obj.user_id = themeMessage.getUserID();
        // strip emoji alias tags such as [emoji_vip] from the name
        chat_obj.user_name = themeMessage.getUserName().replaceAll("\\[([emoji_.*\\w])+\\]","");
        // The avatar URL is built from the poster's user ID, not taken from the post's head URI.
        chat_obj.user_head = "https://media.example/UserHead/" + themeMessage.getUserID() + ".jpg";
        // Passes the cleaned name together with the original, so get_name_Color can work out which
        // tag was stripped.
        chat_obj.name_Color = get_name_Color(chat_obj.user_name,themeMessage.getUserName());
        showphone_View.setPhone(chat_obj, themeMessage);

        // When getIsLocation() is 1, the place shows as underlined, clickable text in the form
        // "District . LocationName". Otherwise the whole location row is removed.
        if(themeMessage.getIsLocation() == 1){
            TextView tv_Location = (TextView) findViewById(R.id.tv_Location);
            tv_Location.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
            tv_Location.getPaint().setAntiAlias(true);

            String subtitle = themeMessage.getDistrict()+" . "+themeMessage.getLocationName();
            // Html.fromHtml means any HTML markup inside the district or place name is rendered,
            // not shown literally.
            tv_Location.setText(Html.fromHtml(subtitle));
            tv_Location.setOnClickListener(this);
        }else {
            LinearLayout Layout_Location = (LinearLayout) findViewById(R.id.Layout_Location);
            Layout_Location.setVisibility(View.GONE);
        }




        Image_Theme_UserHead = (ImageView) findViewById(R.id.Image_Theme_UserHead);
        Image_Theme_UserHead.setOnClickListener(this);


        SerVer_Ini_Data serVer_ini_data = AppData.Read_Server_Ini(this);
        // The head image URL is the server's save-site prefix plus the post's head URI. On a load
        // error it falls back to the ico256 drawable.
        Glide.with(this)
                .load(serVer_ini_data.getSaveSite() + themeMessage.getHead_uri())
                .error(R.drawable.ico256)
                .into(Image_Theme_UserHead);

        String VideoPath = themeMessage.getVideoPath();

        // IsVideo 0 shows an image grid. In preview mode the paths come from the locally selected
        // media. Otherwise one URL is built per image index, so a ThemeID of 57 with an ImageCount
        // of 2 yields "57_0.jpg" and "57_1.jpg".
        if (themeMessage.getIsVideo() == 0) {
            listImage_View.setVisibility(View.VISIBLE);
            List<String> ImageList = new ArrayList<>();
            if(preview == 1){
                for (int i =0;i<themeMessage.getSele_Media().size();i++){
                    Camere_Media_Msg camere_media_msg = themeMessage.getSele_Media().get(i);
                    ImageList.add(camere_media_msg.getPath());
                }
            }else {
                for (int i = 0; i < themeMessage.getImageCount(); i++) {
                    String ImageURL = "https://media.example/QingZhou/ThemeImage/" + themeMessage.getThemeID() + "_" + i + ".jpg";
                    ImageList.add(ImageURL);
                }
            }
            // The grid is given the stored screen width minus 100 as its width.
            listImage_View.setImageData(ImageList, phone_msg.getScreet_Width() - 100);
        } else if (themeMessage.getIsVideo() == 1&&VideoPath.length()>10) {
            Layout_Minute_Bottom.setVisibility(View.VISIBLE);
            Image_Theme_VidoeFM = (ImageView) findViewById(R.id.Image_Theme_VidoeFM);
            VideoBitmap.getNetVideoBitmap(mContext, VideoPath, Image_Theme_VidoeFM);
        }else if(themeMessage.getIsVideo() == 1&&preview ==1 ){

            Camere_Media_Msg select_media_msg = themeMessage.getSele_Media().get(0);
            String PathVideo =select_media_msg.getPath();
            Layout_Minute_Bottom.setVisibility(View.VISIBLE);
            Image_Theme_VidoeFM = (ImageView) findViewById(R.id.Image_Theme_VidoeFM);
            Glide.with(mContext)
                    .load(PathVideo)
                    .into(Image_Theme_VidoeFM);
        } else {
            // With no displayable media, the bottom layout is set to a height of 60.
            Function_Gather.SetViewHight(Layout_Minute_Bottom,60);
        }

        ImageView Image_Comment = (ImageView) findViewById(R.id.Img_Comment);
        ImageView Image_report = (ImageView) findViewById(R.id.Img_Report);
        Image_report.setOnClickListener(this);


        Image_Comment.setOnClickListener(this);
        ImageView Image_DZ = (ImageView) findViewById(R.id.Img_DZ);
        Image_DZ.setOnClickListener(this);
        // An IsPraise value of "1" shows the filled icon. Otherwise the layout's default icon
        // stays.
        if (themeMessage.getIsPraise().equals("1")) {
            Image_DZ.setImageResource(R.drawable.relerase_shoucang_h);
        }

        ImageView Image_Share = (ImageView) findViewById(R.id.Img_Share);
        Image_Share.setOnClickListener(this);


        // The verification section appears only on posts of the "黑厂曝光" form that have a non-empty
        // HandleMsg. behaviorUser must run before addExposure, because sendBehaviorMsg later uses
        // the adapter it creates.
        if (themeMessage.getMessageForm().equals("黑厂曝光") && !Function_Gather.isEmpty(themeMessage.getHandleMsg())) {

            tv_exposure.setVisibility(View.VISIBLE);
            behaviorUser();
            addExposure();
        }

    }

    /**
     * Picks the display colour from the tag that was stripped from the name. If nothing was
     * stripped, the colour is black. Otherwise every occurrence of the cleaned name is removed
     * from the original, and the remainder is compared. For example, "abc[emoji_vip]" with name
     * "abc" leaves "[emoji_vip]", which gives red. "[emoji_gly]" gives orange, and any other
     * remainder stays black.
     */
    private String get_name_Color(String name , String msg){

        String name_color = "#000000";

        if (name.equals(msg)){
            return name_color;
        }

        String color_str = msg.replace(name,"");

        if (color_str.equals("[emoji_gly]")){
            name_color = "#ff6600";
        }else if (color_str.equals("[emoji_vip]")){
            name_color = "#FF0000";
        }

        return name_color;
    }
        /**
         * Shows a horizontal strip with one avatar per user ID in themeMessage.getVerify().
         */
        public void behaviorUser() {
        recyc_Behavior.setVisibility(View.VISIBLE);

        LinearLayoutManager layoutmanager = new LinearLayoutManager(this);
        layoutmanager.setOrientation(LinearLayoutManager.HORIZONTAL);
        recyc_Behavior.setLayoutManager(layoutmanager);
        adapter = new Adapter();
        recyc_Behavior.setAdapter(adapter);
    }

    /**
     * Requires a logged-in user, then asks for confirmation. The confirm label is attached to the
     * negative button, and only that button sends the request.
     */
    public void actroBehavior() {
        if (!UserIsLoading()) return;
        CustomDialog.Builder builder = new CustomDialog.Builder(mContext);
        builder.setMessage("\n是否确定要参与证实该信息的真实性\n");
        builder.setTitle("黑厂曝光");
        builder.setNegativeButton("确定", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {

                dialog.dismiss();
                sendBehaviorMsg();
            }
        });
        builder.setPositiveButton("取消", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {

                dialog.dismiss();
            }
        });

        CustomDialog behaviorDialog = builder.create();
        behaviorDialog.show();
    }


    /**
     * Sends request number 4005 for this post and user. On success the user's ID is added to the
     * local verify list, so the avatar strip grows without reloading. The exposure text is
     * replaced with plain HandleMsg, which removes the clickable link.
     */
    public void sendBehaviorMsg() {
        Map<String, Object> params = new HashMap<>();
        params.put("number", 4005);
        params.put("themeID", themeMessage.getThemeID());
        params.put("userID", userMessage.getId());
        ApiClient.requestNetHandle(mContext, AppUri.BehaviorMsg, "", params, new ResultListener() {
            @Override
            public void onSuccess(String code, String result) {
                themeMessage.getVerify().add(userMessage.getId()+"");
                adapter.notifyDataSetChanged();
                tv_exposure.setText(themeMessage.getHandleMsg());
            }

            @Override
            public void onFailure(String msg) {
                Function_Gather.PopupDownLoad(mContext, "失败", "提交信息失败", "确定");
            }
        });
    }


    /**
     * Reads themeMessage.getVerify() live rather than keeping a copy, so changes made to that list
     * followed by notifyDataSetChanged appear in the strip.
     */
    public class Adapter extends RecyclerView.Adapter {

        @NonNull
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {

            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.list_image_view, parent, false);
            return new ViewHolder(view);
        }

        @Override
        public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
            ViewHolder viewHolder = (ViewHolder) holder;

            // Each avatar URL is built from the user ID at this position in the verify list.
            String ImageS = "https://media.example/UserHead/" + themeMessage.getVerify().get(position) + ".jpg";
            Glide.with(mContext)
                    .load(ImageS)
                    .into(viewHolder.getImage_View());


        }

        @Override
        public int getItemCount() {
            return themeMessage.getVerify().size();
        }

        /**
         * Caches the row's root view and its image view. The list_image_view layout must contain
         * the image_View ID.
         */
        class ViewHolder extends RecyclerView.ViewHolder {
            View fruitView;
            ImageView image_View;

            public ViewHolder(View view) {
                super(view);
                fruitView = view;
                image_View = (ImageView) fruitView.findViewById(R.id.image_View);
            }

            public ImageView getImage_View() {
                return image_View;
            }

            public View getFruitView() {
                return fruitView;
            }


        }

    }

    /**
     * If the current user already appears in the verify list, only HandleMsg is shown. Otherwise a
     * clickable link text is appended: the post's author sees the invite text, and anyone else
     * sees the join text.
     */
    public void addExposure() {

        if (isBehavior()) {
            tv_exposure.setText(themeMessage.getHandleMsg());
        } else {
            String exposureS;
            String z_msg = themeMessage.getHandleMsg();
            // IDs are compared as strings, with the numeric user ID turned into text by
            // concatenating an empty string.
            if (themeMessage.getUserID().equals(userMessage.getId() + "")) {
                exposureS = "邀请好友证实";
            } else {
                exposureS = "参与证实";
            }
            String str = z_msg + exposureS;
            int color = Color.parseColor("#0024ff");
            SpannableString spannableString = Function_Gather.getSpannable(this, str, exposureS, color);
            ClickableSpan clickspan = new ClickableSpan() {//创建点击事件
                @Override
                public void updateDrawState(TextPaint ds) {
                    super.updateDrawState(ds);
                    ds.setColor(Color.parseColor("#0024ff"));
                    ds.setUnderlineText(true);
                }

                @Override
                public void onClick(@NonNull View widget) {
                    if (themeMessage.getUserID().equals(userMessage.getId() + "")) {
                        inviteFriend("邀请好友证实");
                    } else {
                        actroBehavior();
                    }
                }

            };
            // The span covers exactly the appended link text. For example, a 10-character
            // HandleMsg followed by the 4-character "参与证实" gives a span from 10 to 14.
            spannableString.setSpan(clickspan, z_msg.length(), (z_msg + exposureS).length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            // Without LinkMovementMethod, the TextView would not forward taps to the
            // ClickableSpan.
            tv_exposure.setMovementMethod(LinkMovementMethod.getInstance());
            tv_exposure.setText(spannableString);
        }
    }

    /**
     * A linear scan of the verify list. An empty list returns false.
     */
    public boolean isBehavior() {
        for (String userID : themeMessage.getVerify()) {

            if (userID.equals(userMessage.getId() + "")) {
                return true;
            }
        }
        return false;
    }

    /**
     * Opens an invite dialog that shows the post title and content, with the given text as its
     * heading.
     */
    public void inviteFriend(String Behavior) {
        CustomDialog.InviteBehavior inviteBehavior = new CustomDialog.InviteBehavior(mContext);
        inviteBehavior.setTitle(themeMessage.getTitle());
        inviteBehavior.setTopTitle(Behavior);
        inviteBehavior.setContent(themeMessage.getContent());
        CustomDialog customDialog = inviteBehavior.create();
        customDialog.show();
    }


    @Override
    protected void onResume() {
        super.onResume();
    }

    /**
     * Image_Theme_UserHead registers this listener but has no case here, so tapping it does
     * nothing.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_Location:
                // Packs the post's coordinates and place name into a Location_Msg and passes it as
                // JSON to the map screen.
                Location_Msg location_msg = new Location_Msg();
                location_msg.setLon(themeMessage.getLon());
                location_msg.setLat(themeMessage.getLat());
                location_msg.setName(themeMessage.getLocationName());

                Intent intent = new Intent(mContext, Activity_GdMap.class);
                intent.putExtra("Location_Msg",JSON.toJSONString(location_msg));
                mContext.startActivity(intent);
                break;
            case R.id.bt_ThemeMinute_exit:
                finish();
                break;
            case R.id.Img_Report:
                theme_Report();
                break;
            case R.id.Img_Comment:
                // Commenting is refused in preview mode and needs a login. The whole post is
                // handed to the comment screen as JSON.
                if (preview == 1) {
                    Function_Gather.Toast(this, "预览模式不能评论");
                    return;
                }
                if (!UserIsLoading()) return;
                Intent i_comment = new Intent(this, Activity_Issue_Comment.class);
                i_comment.putExtra("Theme_Msg", JSON.toJSONString(themeMessage));
                startActivity(i_comment);
                break;
            case R.id.Img_DZ:
                if (preview == 1) {
                    Function_Gather.Toast(this, "预览模式不能点赞");
                    return;
                }
                ImageView imageView = (ImageView) findViewById(R.id.Img_DZ);
                // ThemeHandle.ThemePraise receives the icon so it can update the like state
                // directly.
                ThemeHandle.ThemePraise(this, imageView, null, themeMessage, true);
                break;
            case R.id.bt_ThemeMinute_Play:
                String videoPath = themeMessage.getVideoPath();
                // A selected local media file takes priority over the remote VideoPath. The first
                // one is played when the list is not empty.
                if(themeMessage.getSele_Media().size()>0){
                    Camere_Media_Msg camere_media_msg = themeMessage.getSele_Media().get(0);
                     videoPath = camere_media_msg.getPath();
                }
                Function_Gather.playVideo(mContext, videoPath, "");
                break;
            case R.id.Img_Share:
                // Ordinary posts use ThemeHandle.SharTheme. Exposure posts open the invite dialog
                // instead.
                if(!themeMessage.getMessageForm().equals("黑厂曝光")){
                    ThemeHandle.SharTheme(this, themeMessage);
                }else {
                    inviteFriend("黑厂曝光");
                }

                break;
        }
    }

    /**
     * Requires a login. The report reasons come from the server settings, and sendReport is called
     * only when the selection is non-empty.
     */
    public void theme_Report() {
        if (!UserIsLoading()) return;
        SerVer_Ini_Data serVer_ini_data = AppData.Read_Server_Ini(Activity_ThemeMinute.this);
        String[] Repor = serVer_ini_data.getReport();
        CustomDialog.Sele_Behavior sele_verify = new CustomDialog.Sele_Behavior(mContext, Repor, "举报");
        sele_verify.create();
        sele_verify.setClickOK(new CustomDialog.ClickOK() {
            @Override
            public void clickOK(String msg) {
                Log.d("举报", msg);
                if (!Function_Gather.isEmpty(msg)) {
                    sendReport(msg);


                }

            }
        });
    }

    /**
     * Sends request number 4008 with the user's ID, socket value, post ID and chosen reason. The
     * success callback's msg parameter shadows the reason, so the toast shows the server's reply
     * text.
     */
    public void sendReport(String msg) {
        Map<String, Object> params = new HashMap<>();
        params.put("number", 4008);
        params.put("userID", userMessage.getId());
        params.put("Socket", userMessage.getSocket());
        params.put("ThemeID", themeMessage.getThemeID());
        params.put("report", msg);
        ApiClient.requestNetHandle(mContext, AppUri.report, "", params, new ResultListener() {
            @Override
            public void onSuccess(String code, String msg) {

                Function_Gather.Toast(mContext, msg);
            }
            @Override
            public void onFailure(String msg) {
                Function_Gather.PopupDownLoad(mContext, "失败", msg, "确定");
            }
        });
    }

    /**
     * Downloads the share image from the URL in the server settings on a background thread, with a
     * 5-second connect timeout. Any exception is only printed, and ShareImage then stays null.
     */
    public void ReadShareImage() {
        SerVer_Ini_Data serVer_ini_data = AppData.Read_Server_Ini(this);
        new Thread() {
            @Override
            public void run() {
                try {
                    URL url = new URL(serVer_ini_data.getWx_Share().getImg_uri());
                    HttpURLConnection conn = (HttpURLConnection) url.openConnection();
                    conn.setConnectTimeout(5 * 1000);
                    conn.setDoInput(true);
                    conn.setUseCaches(false);
                    conn.connect();
                    InputStream is = conn.getInputStream();//获得图片的数据流
                    ShareImage = BitmapFactory.decodeStream(is);
                    is.close();
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }
        }.start();

    }


    /**
     * A user ID of 0 counts as not logged in. It opens the login screen and returns false, so
     * every caller stops its action at once.
     */
    public boolean UserIsLoading() {
        if (userMessage.getId() == 0) {
            Intent intent = new Intent(this, Activity_User_Landing.class);
            startActivity(intent);
            return false;
        } else {
            return true;
        }
    }
}
