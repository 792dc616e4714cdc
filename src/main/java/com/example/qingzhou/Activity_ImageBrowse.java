/*
 * Shows a set of images full screen in a swipeable pager and opens it on the one the user picked.
 * Both the list and the picked item come as JSON in intent extras; the start page is the first
 * list entry whose getNumber matches the picked item. If the list is empty, the picked item
 * becomes its only entry and the pager starts at page 0. The exit button closes the screen with a
 * fade.
 */
package com.example.qingzhou;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;

import androidx.appcompat.app.AppCompatActivity;
import androidx.viewpager.widget.ViewPager;

import com.alibaba.fastjson.JSON;
import com.example.qingzhou.DataModel.Camere_Media_Msg;

import java.util.List;

public class Activity_ImageBrowse extends AppCompatActivity implements View.OnClickListener {
    private Button bt_ImageBrowse_exit;//退出按钮
    private ViewPager Pager_ImageBrowse;//滚动控件
    /**
     * Pager index to open on; it stays 0 when no entry matches.
     */
    private int Selected = 0;//选择

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_image_browse);
        Function_Gather.SetZhangTai(this);//沉浸式
        bt_ImageBrowse_exit = (Button) findViewById(R.id.bt_ImageBrowse_exit);
        bt_ImageBrowse_exit.setOnClickListener(this);
        Intent intent = getIntent();
        String selectedJson = intent.getStringExtra("Sele_Pictrue_Msg");
        String mediaJson = intent.getStringExtra("Pictrue_Msg");
        List<Camere_Media_Msg> arr_media_msg = JSON.parseArray(mediaJson,Camere_Media_Msg.class);
        Camere_Media_Msg camere_media_msg = JSON.parseObject(selectedJson,Camere_Media_Msg.class);
        if(arr_media_msg.size()!=0)
        {
            for(int i = 0;i<arr_media_msg.size();i++)
            {
                // Matches by getNumber rather than by object identity, since both sides are
                // separately parsed from JSON.
                if(arr_media_msg.get(i).getNumber() == camere_media_msg.getNumber())
                {
                    Selected = i;
                    break;
                }
            }
        }else
        {
            arr_media_msg.add(camere_media_msg);
        }
        Log.d("浏览图片",Selected+"");
        //绘图控件
        Pager_ImageBrowse = (ViewPager)findViewById(R.id.Pager_ImageBrowse);
        Adapter_ImageBrowse adapter_imageBrowse = new Adapter_ImageBrowse(this,0,this);
        // The parsed list is set on the adapter directly after construction and before setAdapter,
        // so the pager sees it when it first asks for pages.
        adapter_imageBrowse.arr_media_msg = arr_media_msg;
        Pager_ImageBrowse.setAdapter(adapter_imageBrowse);
        Pager_ImageBrowse.setCurrentItem(Selected);//跳到选定位置
    }

    @Override
    public void onClick(View v) {
        switch (v.getId())
        {
            case R.id.bt_ImageBrowse_exit:
            {
                finish();//关闭页面
                // Replaces the default closing animation with a fade out.
                overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
                break;
            }
        }
    }
}
