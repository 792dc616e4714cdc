/*
 * Screen for choosing which kind of post to publish: an exit button and a staggered grid filled by
 * Adapter_Theme_Selected in mode 0. The activity only lays these out and closes on exit.
 */
package com.example.qingzhou.Activity;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.example.qingzhou.Adapter_Theme_Selected;
import com.example.qingzhou.Function_Gather;
import com.example.qingzhou.R;

/**
 * 发布信息: 列出服务器配置里可以发布的信息类型 (need_form_select, Adapter_Theme_Selected aim 0).
 * 点击一种类型后, 适配器先向服务器校验实名认证, 再打开编辑界面或实名认证提示.
 */
public class Activity_Theme_Issue extends AppCompatActivity implements View.OnClickListener {
    private Button bt_ThemeIssue_exit;
    private RecyclerView Recyc_ThemeIssue;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_theme_issue);
        Function_Gather.SetZhangTai(this);
        bt_ThemeIssue_exit = findViewById(R.id.bt_ThemeIssue_exit);
        Recyc_ThemeIssue = findViewById(R.id.Recyc_ThemeIssue);
        bt_ThemeIssue_exit.setOnClickListener(this);

        // Four columns, scrolling vertically.
        StaggeredGridLayoutManager manager = new StaggeredGridLayoutManager(4, StaggeredGridLayoutManager.VERTICAL);
        Recyc_ThemeIssue.setLayoutManager(manager);
        // Unlike the settings screen, no callback is assigned to this adapter here.
        Adapter_Theme_Selected adapter = new Adapter_Theme_Selected(null, this, 0);
        Recyc_ThemeIssue.setAdapter(adapter);
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.bt_ThemeIssue_exit) {
            finish();
        }
    }
}
