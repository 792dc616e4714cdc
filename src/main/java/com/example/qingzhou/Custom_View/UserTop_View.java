/*
 * Header of a user profile page showing avatar, name and signature. The XML constructor inflates
 * the layout and finds the three views. RefreshData then fills them for a given user, reading the
 * signed-in user's level from AppData to decide whether that user's id is appended.
 */
package com.example.qingzhou.Custom_View;

import CustomView.CircleImageView;

import DataForm.UserMessage;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.example.qingzhou.DataClass.SerVer_Ini_Data;
import com.example.qingzhou.Function.AppData;
import com.example.qingzhou.Function_Gather;
import com.example.qingzhou.R;

//个人主页 顶
public class UserTop_View extends LinearLayout {

    private Context context;
    private CircleImageView img_UserHend;
    private TextView tv_UserName;
    private TextView tv_UserQM;

    public UserTop_View(Context context) {
        super(context);
    }

    public UserTop_View(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        InitView();
    }

    public UserTop_View(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void InitView() {
        LayoutInflater.from(context).inflate(R.layout.usertop_view, this);
        img_UserHend = findViewById(R.id.img_UserHend);
        tv_UserName = findViewById(R.id.tv_UserName);
        tv_UserQM = findViewById(R.id.tv_UserQM);
    }


    /**
     * u is the user being shown; user_message is the locally stored signed-in user and is used
     * only for the level check.
     */
    public void RefreshData(UserMessage u) {
        SerVer_Ini_Data serVer_ini_data = AppData.Read_Server_Ini(context);
        UserMessage user_message = AppData.getUser(context);

        // The avatar URL is the server's SaveSite prefix joined to the user's head path; if
        // loading fails, the yonghu_1 drawable is shown.
        Glide.with(context).load(serVer_ini_data.getSaveSite() + u.getHead_uri()).error(R.drawable.yonghu_1).into(img_UserHend);
        Function_Gather.ShowName(context, u.getName(), tv_UserName, "#FF0000", "#50597A");

        String idSuffix = "";
        if (user_message.getJibie().equals("10")) {//是管理员；显示U id
            // For example, a level "10" viewer looking at user id 42 whose signature is "hi" sees
            // "hi[42]".
            idSuffix = "[" + u.getId() + "]";
        }

        if (u.getQianming().equals("")) {//是否设置签名
            tv_UserQM.setText("这家伙很懒，什么也没留下..." + idSuffix);
        } else {
            tv_UserQM.setText(u.getQianming() + idSuffix);
        }

    }
}
