/*
 * Shows the text fetched from the address passed in the "WebSit" extra, under the title from the
 * "Title" extra. onCreate reads both extras and binds the TextView before GetSaveData starts the
 * request, so the callbacks always have a view to write to.
 */
package com.example.qingzhou.Activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.example.qingzhou.Function.AppConfig;
import com.example.qingzhou.Function_Gather;
import com.example.qingzhou.R;

public class Activity_ReadWeb extends AppCompatActivity {
    private Context context;
    private String WebSit;
    private TextView tv_ReadWeb_Content;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_read_web);
        Function_Gather.SetZhangTai(this);
        context = this;
        Intent intent = getIntent();
        tv_ReadWeb_Content = (TextView)findViewById(R.id.tv_ReadWeb_Content);
        String Title = intent.getStringExtra("Title");
        WebSit  = intent.getStringExtra("WebSit");
        Function_Gather.setTitle(this,Title);
        GetSaveData();
    }

    public void GetSaveData() {
        // The response is decoded as gb2312 and set as plain text, so any markup appears as raw
        // characters; on failure a toast is shown and the view stays empty.
        AppConfig.httpask_Web(WebSit,"gb2312", new AppConfig.SaveCall_back() {
            @Override
            public void succeed(String data, String headers) {
                tv_ReadWeb_Content.setText(data);
            }
            @Override
            public void failing(String msg) {
                Toast.makeText(context, "加载数据失败", Toast.LENGTH_LONG).show();
            }
        });
    }
}
