/*
 * Shows the blacklisted users: after Function_Gather.SetZhangTai and a title are applied, it puts
 * a vertical RecyclerView on screen and gives it an Adapter_BlackList created from this activity.
 */
package com.example.qingzhou.Activity;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.example.qingzhou.Adapter.Adapter_BlackList;
import com.example.qingzhou.Function_Gather;
import com.example.qingzhou.R;

public class Activity_Blacklist extends AppCompatActivity
{
    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_blacklist);
        Function_Gather.SetZhangTai(this);
        Function_Gather.setTitle(this,"黑名单用户");
        RecyclerView Recyc_View = (RecyclerView)findViewById(R.id.recyc_View);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        linearLayoutManager.setOrientation(linearLayoutManager.VERTICAL);
        Recyc_View.setLayoutManager(linearLayoutManager);
        //数据
        Adapter_BlackList adapter_blackList = new Adapter_BlackList(this);
        Recyc_View.setAdapter(adapter_blackList);
    }
}
