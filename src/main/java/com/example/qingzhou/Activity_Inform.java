package com.example.qingzhou;

import DataForm.UserMessage;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.example.qingzhou.Activity.MyAppliction;
import com.example.qingzhou.Adapter.Adapter_User_Inform;
import com.example.qingzhou.Function.AppData;

public class Activity_Inform extends AppCompatActivity implements View.OnClickListener {
    private Button bt_Inform_exit;//退出
    private UserMessage userMessage;
    private RecyclerView Recyc_Inform;
    private TextView tv_Inform_Title;
    private TextView tv_Inform_Message;
    private String Title;
    private Adapter_Notice adapter;
    private Adapter_User_Inform adapter_user_inform;
    private ProgressBar loading;
    private SwipeRefreshLayout Srl_Inform;//刷新

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_inform);
        Function_Gather.SetZhangTai(this);
        userMessage = AppData.getUser(this);

        bt_Inform_exit = findViewById(R.id.bt_Inform_exit);
        tv_Inform_Title = findViewById(R.id.tv_Inform_Title);
        tv_Inform_Message = findViewById(R.id.tv_Inform_Message);
        Srl_Inform = findViewById(R.id.Srl_Inform);
        Recyc_Inform = findViewById(R.id.Recyc_Inform);
        loading = findViewById(R.id.loading);

        //获取数据
        Intent intent = getIntent();
        Title = intent.getStringExtra("Title");
        tv_Inform_Title.setText(Title);

        bt_Inform_exit.setOnClickListener(this);

        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(RecyclerView.VERTICAL);
        Recyc_Inform.setLayoutManager(layoutManager);

        //动态加载页面
        if (Title.equals("官方公告")) {
            tv_Inform_Message.setText("");
            InitizeSwipe();//初始化下拉刷新
            adapter = new Adapter_Notice(handler, getApplicationContext());
            Recyc_Inform.setAdapter(adapter);
        } else if (Title.equals("系统通知")) {
            tv_Inform_Message.setText("");
            InitizeSwipe();//初始化下拉刷新
            adapter_user_inform = new Adapter_User_Inform(handler, getApplicationContext());
            Recyc_Inform.setAdapter(adapter_user_inform);
            userMessage.setInformMsgCount(0);
            //广播提醒更新消息
            Intent intent2 = new Intent(MyAppliction.BROADCAST_Communication);
            sendBroadcast(intent2);
        } else if (Title.equals("支付助手")) {
            tv_Inform_Message.setText("");
            InitizeSwipe();//初始化下拉刷新
            adapter_user_inform = new Adapter_User_Inform(handler, getApplicationContext(), 1);
            Recyc_Inform.setAdapter(adapter_user_inform);
            userMessage.setInformMsgCount(0);
            //广播提醒更新消息
            Intent intent2 = new Intent(MyAppliction.BROADCAST_Communication);
            sendBroadcast(intent2);
        } else {
            ShowMessage();
        }
    }

    //初始化下拉刷新
    public void InitizeSwipe() {
        Srl_Inform.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                if (Title.equals("官方公告")) {
                    adapter.RefreshData();
                } else if (Title.equals("系统通知") || Title.equals("支付助手")) {
                    adapter_user_inform.RefreshData();
                }
            }
        });
    }
    //开启handler
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.arg1 == 100) {
                tv_Inform_Message.setVisibility(View.VISIBLE);
                loading.setVisibility(View.INVISIBLE);
                Srl_Inform.setRefreshing(false);
            }
        }
    };

    public void ShowMessage() {
        new Thread() {
            @Override
            public void run() {
                try {
                    Thread.sleep(3000);
                    Message message = Message.obtain();
                    message.arg1 = 100;
                    handler.sendMessage(message);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
        }.start();
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.bt_Inform_exit) {
            finish();
        }
    }
}
