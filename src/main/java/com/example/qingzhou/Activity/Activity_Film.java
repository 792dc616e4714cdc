/*
 * Shows a film screen whose tabs come from a downloaded configuration. onCreate finds the views,
 * then GetSaveData fetches the configuration text with the gb2312 charset and parses it into the
 * static MyAppliction.film_Ini. On success the loader is hidden and a message to the handler runs
 * AddTopTitle, which builds one pager page and one tab title per classify entry. On failure a
 * dialog offers a retry that calls GetSaveData again.
 */
package com.example.qingzhou.Activity;

import CustomView.CustomDialog;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.Button;

import androidx.appcompat.app.AppCompatActivity;
import androidx.viewpager.widget.ViewPager;

import com.alibaba.fastjson.JSON;
import com.androidkun.xtablayout.XTabLayout;
import com.example.qingzhou.Adapter.Film_Pager_Adapter;
import com.example.qingzhou.Custom_View.View_Load;
import com.example.qingzhou.DataClass.Film_Ini;
import com.example.qingzhou.Function.AppConfig;
import com.example.qingzhou.Function_Gather;
import com.example.qingzhou.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 功能：影视界面
 */
public class Activity_Film extends AppCompatActivity implements View.OnClickListener {

    private Context context;

    private Button bt_Exit;
    private Button bt_Seek;//搜索按钮

    private ViewPager my_Pager;
    private XTabLayout tabLayout_Top;

    private View_Load view_load;

    /**
     * Any message runs AddTopTitle on the thread that created this handler, the one constructing
     * the activity.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            AddTopTitle();
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_film);

        Function_Gather.SetZhangTai(this);

        context=this;
        InitView();
        // InitView must run first because GetSaveData shows view_load.
        GetSaveData();
    }

    /**
     * 初始化控件
     */
    private void InitView() {
        bt_Exit = (Button) findViewById(R.id.bt_Exit);
        my_Pager = (ViewPager) findViewById(R.id.My_Order_Pager);
        tabLayout_Top = (XTabLayout) findViewById(R.id.tab_Order_Title);
        view_load = (View_Load) findViewById(R.id.view_load);
        bt_Seek = (Button) findViewById(R.id.bt_Seek);
        bt_Seek.setOnClickListener(this);
        bt_Exit.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.bt_Exit:
                finish();
                break;

            case R.id.bt_Seek:
                Intent intent = new Intent(this, Activity_Film_Seek.class);
                startActivity(intent);
                break;
        }
    }

    /**
     * 获取并解析影视界面数据
     */
    private void GetSaveData() {
        view_load.setVisibility(View.VISIBLE);
        String SaveUrl = "https://storage.example/AppData/ServerData/SaveData_Film.txt";
        AppConfig.httpask_Web(SaveUrl, "gb2312", new AppConfig.SaveCall_back() {
            @Override
            public void succeed(String ResultData, String msg) {
                Log.d("获取影视信息", ResultData);
                // AddTopTitle reads the parsed result from this static field rather than from a
                // parameter, so the handler message must be sent after this assignment.
                MyAppliction.film_Ini = JSON.parseObject(ResultData, Film_Ini.class);

                // The loader is hidden only here. After a failure it stays visible behind the
                // dialog, and a retry shows it again.
                view_load.setVisibility(View.GONE);
                handler.sendMessage(Message.obtain());
            }

            @Override
            public void failing(String error) {
                OnFailure(error);
            }
        });
    }


    /**
     * 处理失败
     *
     * @param error
     */
    public void OnFailure(String error) {
        CustomDialog.Builder builder = new CustomDialog.Builder(context);
        builder.setMessage(error);
        builder.setTitle("加载失败");
        // The retry button sends the request again; a further failure opens a new dialog.
        builder.setNegativeButton("重试", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {

                GetSaveData();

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
    }

    /***加载顶部tab的局部方法*/
    public void AddTopTitle() {
        List<String> strings = new ArrayList<String>();

        // The classify order fixes both the page order and the tab titles.
        for (int i = 0; i < MyAppliction.film_Ini.getClassify().size(); i++) {
            strings.add(MyAppliction.film_Ini.getClassify().get(i));
        }

        my_Pager.setAdapter(new Film_Pager_Adapter(this, strings));
        // setupWithViewPager already adds one tab per page.
        tabLayout_Top.setupWithViewPager(my_Pager);
        // Titles are set after setupWithViewPager has created the tabs, so tab i matches page i.
        for (int i = 0; i < strings.size(); i++) {
            tabLayout_Top.getTabAt(i).setText(strings.get(i));
        }
    }

    private void Analysis_FilmIni(String FilmIni) {
    }
}
