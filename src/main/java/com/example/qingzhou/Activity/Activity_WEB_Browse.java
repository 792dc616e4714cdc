/*
 * Shows a web page: the caller passes a title and a URL as intent extras. onCreate sends the title
 * to Function_Gather.setTitle and stores the URL in WebSit, then GetSaveData loads it into the
 * WebView.
 */
package com.example.qingzhou.Activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.webkit.WebView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.example.qingzhou.Function_Gather;
import com.example.qingzhou.R;

public class Activity_WEB_Browse extends AppCompatActivity {

    private WebView webView;
    private Context context;
    private TextView tv_ReadWeb_Content;
    private String WebSit;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_web_browse);
        Function_Gather.SetZhangTai(this);
        context = this;
        Intent intent = getIntent();

        tv_ReadWeb_Content = findViewById(R.id.tv_ReadWeb_Content);
        String Title = intent.getStringExtra("Title");
        WebSit = intent.getStringExtra("WebSit");
        Function_Gather.setTitle(this, Title);

        GetSaveData();

    }

    //------------- 加载函数  -------------
    public void GetSaveData() {
        webView=findViewById(R.id.webView);
        // WebSit is set in onCreate before this call, so GetSaveData must run after the extras are
        // read.
        webView.loadUrl(WebSit);
    }
}
