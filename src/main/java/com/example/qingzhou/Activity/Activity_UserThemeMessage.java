/*
 * Shows one user's theme messages in a vertical RecyclerView, with account actions on the
 * signed-in user's behalf. onCreate reads the viewed user's id and name from the "UserID" and
 * "UserName" extras and puts them into a ThemeScreen with number 2. Adapter_ThemeMessage receives
 * that ThemeScreen. InitLizeView builds a drop-down of actions that opens from bt_report.
 * Blacklist and ban first ask for confirmation in a CustomDialog, then post to the server through
 * ApiClient and toast the server's message or the failure code. A scroll listener reveals the
 * title bar once the list has scrolled far enough.
 */
package com.example.qingzhou.Activity;

import CustomView.CustomDialog;
import CustomView.XCDropDownListView;

import DataForm.UserMessage;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.example.qingzhou.Adapter.Adapter_ThemeMessage;
import com.example.qingzhou.DataClass.ThemeScreen;
import com.example.qingzhou.DataModel.Chat_Obj;
import com.example.qingzhou.Function.AppData;
import com.example.qingzhou.Function.AppUri;
import com.example.qingzhou.Function.ResultListener;
import com.example.qingzhou.Function_Gather;
import com.example.qingzhou.R;
import com.example.qingzhou.http.ApiClient;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * 主题消息用户主页
 */

public class Activity_UserThemeMessage extends AppCompatActivity implements View.OnClickListener {

    private Context mContext;

    /**
     * Filter passed to the adapter; private_contact later reads the viewed user's details back
     * from it.
     */
    private ThemeScreen themeScreen;

    private RecyclerView Recyc_UserTheme;
    private Adapter_ThemeMessage adapter;

    private Button bt_UserTheme_exit;
    private TextView tv_User_Title;
    private RelativeLayout Relayout_UserTheme;
    private Button bt_report;

    /**
     * Looked up only when someone other than the viewed user is signed in; otherwise it stays null
     * and bt_report is hidden instead.
     */
    private XCDropDownListView XCD_Distance;

    /**
     * Running sum of the vertical scroll deltas in pixels, compared against 400 in
     * MonitorListView.
     */
    private int Distace = 0;
    private boolean isShowTitle = false;

    /**
     * Parsed from the "UserID" string extra, so a missing or non-numeric extra makes
     * Integer.parseInt throw inside onCreate.
     */
    private int look_user_ID = 0;

    @SuppressLint("SetTextI18n")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_user_theme_message);
        MyAppliction.Q_SelectedTheme = null;

        mContext = Activity_UserThemeMessage.this;
        Function_Gather.SetZhangTai(Activity_UserThemeMessage.this);

        Intent intent = getIntent();

        UserMessage userMessage = new UserMessage();

        // Must be set before InitLizeView, which compares the signed-in user's id against it to
        // choose which actions to offer.
        look_user_ID = Integer.parseInt(intent.getStringExtra("UserID"));
        userMessage.setId(look_user_ID);
        userMessage.setName(intent.getStringExtra("UserName"));

        InitLizeView();
        MonitorListView();

        Function_Gather.ShowName(mContext, intent.getStringExtra("UserName"), tv_User_Title);
        // The title bar starts hidden and only the scroll listener shows it.
        Relayout_UserTheme.setVisibility(View.INVISIBLE);

        LinearLayoutManager LayManager = new LinearLayoutManager(Activity_UserThemeMessage.this);
        LayManager.setOrientation(RecyclerView.VERTICAL);
        Recyc_UserTheme.setLayoutManager(LayManager);

        themeScreen = new ThemeScreen();
        themeScreen.setNumber(2);
        themeScreen.setUserMessage(userMessage);

        adapter = new Adapter_ThemeMessage(mContext, themeScreen);
        Recyc_UserTheme.setAdapter(adapter);

    }

    public void InitLizeView() {
        UserMessage Sql_User = AppData.getUser(this);

        Recyc_UserTheme = findViewById(R.id.Recyc_UserTheme);
        tv_User_Title = findViewById(R.id.tv_User_Title);
        Relayout_UserTheme = findViewById(R.id.Relayout_UserTheme);

        UserMessage userMessage = AppData.getUser(mContext);

        //初始化举报和退出按钮
        bt_report = findViewById(R.id.bt_report);
        bt_report.setOnClickListener(this);
        bt_UserTheme_exit = findViewById(R.id.bt_UserTheme_exit);
        bt_UserTheme_exit.setOnClickListener(this);

        // An id of 0 means nobody is signed in. When signed out, or on one's own page, the menu
        // button is hidden and the drop-down is never set up.
        if (userMessage.getId() == 0 || userMessage.getId() == look_user_ID) {

            bt_report.setVisibility(View.INVISIBLE);

        } else {

            XCD_Distance = findViewById(R.id.XCD_Distance);
            // Only the drop-down's popup list is used; its own text field and arrow are hidden,
            // and the list is opened from bt_report.
            XCD_Distance.editText.setVisibility(View.INVISIBLE);
            XCD_Distance.imageView.setVisibility(View.INVISIBLE);

            ArrayList<String> D_List = new ArrayList<>();

            // Private messaging is offered only to a signed-in user viewing someone else. For
            // example, signed-in id 5 on the page of id 9 gets 私信, 拉黑 and 举报.
            if (Sql_User.getId() != look_user_ID && Sql_User.getId() > 0) {
                D_List.add("私信");
            }
            D_List.add("拉黑");
            D_List.add("举报");

            // Ban is offered only when the signed-in user's level string is "10".
            if (userMessage.getJibie().equals("10")) {
                D_List.add("封禁");
            }

            XCD_Distance.setItemsData(D_List);

            XCD_Distance.setiCallback(new XCDropDownListView.ICallback() {
                @Override
                public void callback(String s, int index) {

                    Log.d("搜索", s);

                    // Items are matched by their label text, so a renamed label in D_List must be
                    // renamed here too. 举报 only shows a toast and sends nothing.
                    if (s.equals("拉黑")) {
                        Boloklist();
                    } else if (s.equals("举报")) {
                        Function_Gather.Toast(mContext, "举报成功");
                    } else if (s.equals("封禁")) {

                        user_Handle(1);

                    } else if (s.equals("私信")) {
                        private_contact();
                    }
                }
            });
        }
    }


    public void private_contact() {

        // Continues only when the viewed user's level string is non-empty. It then stores the chat
        // partner with Chat_Obj.save_chat_objc and opens Activity_Chat without extras.
        if (!themeScreen.getUserMessage().getJibie().equals("") ){
            Chat_Obj chat_obj = new Chat_Obj();
            chat_obj.user_id = ("" + look_user_ID);
            chat_obj.user_name = themeScreen.getUserMessage().getNeat_Name();
            chat_obj.user_head = "https://assets.example/UserHead/" + themeScreen.getUserMessage().getHead_uri();
            // The name colour defaults to black, becomes red for level "1" and orange for level
            // "10".
            chat_obj.name_Color = "#000000";

            if (themeScreen.getUserMessage().getJibie().equals("1")) {
                chat_obj.name_Color = "#FF0000";
            } else if (themeScreen.getUserMessage().getJibie().equals("10")) {
                chat_obj.name_Color = "#ff6600";
            }


            Chat_Obj.save_chat_objc(this, chat_obj);

            Intent intent_chat = new Intent(this, Activity_Chat.class);
            startActivity(intent_chat);

        }
    }

    /**
     * Only action 1 (ban) is handled; any other number does nothing.
     */
    public void user_Handle( int number ){

        if (number == 1){
            blocked();
        }

    }

    public void blocked(){
        CustomDialog.Builder builder = new CustomDialog.Builder(mContext);
        builder.setMessage("确定要封禁对方账号吗？");
        builder.setTitle("账号封禁");
        // The negative button carries the confirm label and sends the request; the positive button
        // is the cancel that only dismisses.
        builder.setNegativeButton("确定", new android.content.DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {

                blocked_Ask();

                dialog.dismiss();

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

    public void blocked_Ask(){
        UserMessage userMessage = AppData.getUser(mContext);
        Map<String, Object> map = new HashMap<>();

        // Sends the signed-in user's socket value, the target id and action code "1".
        map.put("Admini_socket", userMessage.getSocket());
        map.put("handle_user_id", look_user_ID);
        map.put("handle_number", "1");

        ApiClient.requestNetHandle(mContext, AppUri.user_handle, "", map, new ResultListener() {
            @Override
            public void onSuccess(String result, String message) {

                Function_Gather.Toast(mContext, message);

            }

            @Override
            public void onFailure(String code) {

                Function_Gather.Toast(mContext, code);

            }
        });

    }

    public void MonitorListView() {

        Recyc_UserTheme.addOnScrollListener(new RecyclerView.OnScrollListener() {

            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                Distace += dy;
                // Past 400 the title shows, below 400 it hides, and exactly 400 keeps the current
                // state. isShowTitle prevents calling setVisibility on every scroll event. For
                // example, dy values of 150, 150 and 150 sum to 450 and show the title.
                if (Distace < 400 && isShowTitle == true) {
                    isShowTitle = false;
                    Relayout_UserTheme.setVisibility(View.INVISIBLE);
                } else if (Distace > 400 && isShowTitle == false) {
                    isShowTitle = true;
                    Relayout_UserTheme.setVisibility(View.VISIBLE);
                }

            }
        });

    }

    public void Boloklist() {

        CustomDialog.Builder builder = new CustomDialog.Builder(mContext);
        builder.setMessage("你确定要将对方拉入黑名单吗？拉黑后你将看不到对方发布的信息，对方也将看不到你发布的信息。......");
        builder.setTitle("拉黑删除");
        // As in blocked, the negative "确定" button sends the request and the positive "取消" only
        // dismisses.
        builder.setNegativeButton("确定", new android.content.DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {

                Boloklist_ASK();

                dialog.dismiss();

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

    public void Boloklist_ASK() {
        UserMessage userMessage = AppData.getUser(mContext);

        Map<String, Object> map = new HashMap<>();

        // Sends the signed-in user's id and socket, the target id and remove "1"; results are
        // toasted the same way as in blocked_Ask.
        map.put("user_id", userMessage.getId());
        map.put("user_socket", userMessage.getSocket());
        map.put("black_user_id", look_user_ID);
        map.put("remove", "1");

        ApiClient.requestNetHandle(mContext, AppUri.boloklist, "", map, new ResultListener() {
            @Override
            public void onSuccess(String result, String message) {

                Function_Gather.Toast(mContext, message);

            }

            @Override
            public void onFailure(String code) {

                Function_Gather.Toast(mContext, code);

            }
        });

    }

    @Override
    public void onClick(View v) {

        switch (v.getId()) {
            case R.id.bt_UserTheme_exit:
                finish();
                break;

            case R.id.bt_report:
                // XCD_Distance is set only when bt_report is visible, so this path relies on the
                // drop-down existing.
                XCD_Distance.showPopWindow();
                break;

        }

    }
}
