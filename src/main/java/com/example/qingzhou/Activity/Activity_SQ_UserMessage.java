/*
 * Shows one user's list of posts, with that user's name and numeric ID taken from the "UserName"
 * and "UserID" string extras. The title bar starts hidden and the scroll listener shows it once
 * the list has scrolled more than 400 px down, hiding it again below 400. Views are bound in
 * InitializeView before MonitorListView attaches the listener and before the adapter is created
 * from the parsed ID.
 */
package com.example.qingzhou.Activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.example.qingzhou.Adapter.Adapter_ShowFirm;
import com.example.qingzhou.Function_Gather;
import com.example.qingzhou.R;

public class Activity_SQ_UserMessage extends AppCompatActivity implements View.OnClickListener {
    private Context mContext;
    private Button  bt_SQ_UserTheme_exit;
    private TextView tv_SQ_UserName;
    private RelativeLayout Relayout_SQ_UserTheme; //标题栏
    private RecyclerView Recyc_SQ_UserTheme;
    /**
     * Running total of vertical scroll since the screen opened: each dy is added, positive when
     * scrolling down and negative when scrolling up.
     */
    private int Distace =0;
    /**
     * Tracks whether the title bar is visible so setVisibility is called only when the state
     * changes, not on every scroll event.
     */
    private boolean isShowTitle = false;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sq_user_message);
        mContext = this;
        Function_Gather.SetZhangTai(this);
        InitializeView();
        MonitorListView();
        Intent intent = getIntent();
        String UserName = intent.getStringExtra("UserName");
        Function_Gather.ShowName(mContext,UserName,tv_SQ_UserName);
        String userID = intent.getStringExtra("UserID");
        // Integer.parseInt throws NumberFormatException when the extra is missing or not numeric,
        // which ends onCreate with an exception.
        int ID = Integer.parseInt(userID);

        LinearLayoutManager layoutManager = new LinearLayoutManager(mContext);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        Recyc_SQ_UserTheme.setLayoutManager(layoutManager);
        // The adapter gets null, the filter string "全部" and the parsed ID; what the list contains
        // is decided inside Adapter_ShowFirm.
        Adapter_ShowFirm adapter_showFirm = new Adapter_ShowFirm(mContext,null,"全部",ID);
        Recyc_SQ_UserTheme.setAdapter(adapter_showFirm);
    }

    private void InitializeView() {
        bt_SQ_UserTheme_exit = (Button)findViewById(R.id.bt_SQ_UserTheme_exit);
        tv_SQ_UserName = (TextView)findViewById(R.id.tv_SQ_UserName);
        Relayout_SQ_UserTheme =(RelativeLayout)findViewById(R.id.Relayout_SQ_UserTheme); //标题栏
        // Hidden at start to match isShowTitle being false.
        Relayout_SQ_UserTheme.setVisibility(View.INVISIBLE);
        Recyc_SQ_UserTheme = (RecyclerView)findViewById(R.id.Recyc_SQ_UserTheme);
        bt_SQ_UserTheme_exit.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.bt_SQ_UserTheme_exit:
                finish();
                break;
        }
    }

    //滑动监听listView
    public void MonitorListView() {
        Recyc_SQ_UserTheme.addOnScrollListener(new RecyclerView.OnScrollListener() {
            //在滑动过程中,根据累计滑动距离显示或隐藏标题栏
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                Distace += dy;
                // E.g. scrolls of +250 then +200 reach 450 and show the bar; a later -100 gives
                // 350 and hides it; a total of exactly 400 matches neither branch and leaves the
                // bar as it is.
                if (Distace < 400 && isShowTitle)
                {
                    // 滑动距离小于400且标题栏已显示时隐藏
                    isShowTitle = false;
                    Relayout_SQ_UserTheme.setVisibility(View.INVISIBLE);
                }
                else if (Distace > 400 && !isShowTitle)
                {
                    // 滑动距离大于400且标题栏未显示时显示
                    isShowTitle = true;
                    Relayout_SQ_UserTheme.setVisibility(View.VISIBLE);
                }
            }
        });
    }
}
