/*
 * Shows one web page in a WebView under a custom title bar. The URL comes from the intent extra
 * "WebSit" and the title from "Title". Settings are applied before the first load. Pause and
 * resume are forwarded to the WebView. The back key walks the page history before leaving the
 * screen.
 */
package com.example.qingzhou;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import androidx.appcompat.app.AppCompatActivity;

import com.example.qingzhou.Custom_View.Titlebar_View;

public class Activity_Web extends AppCompatActivity {
    private WebView Web;
    private Titlebar_View title_view;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_web);
        Function_Gather.SetZhangTai(this);
        Web = (WebView)findViewById(R.id.Web);

        Intent intent = getIntent();
        String Title = intent.getStringExtra("Title");
        // The extra key is spelled "WebSit", so callers must put the URL under exactly that key.
        String WebSite = intent.getStringExtra("WebSit");
        // Called before loadUrl so that the first request already uses the zoom and cache
        // settings.
        InitWeb();
        Web.loadUrl(WebSite);
        // Installing any WebViewClient keeps link clicks inside this WebView. The super call
        // returns false, so each URL loads normally here.
        Web.setWebViewClient(new WebViewClient(){
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                return super.shouldOverrideUrlLoading(view, url);
            }
        });
        title_view = (Titlebar_View)findViewById(R.id.title_view);
        title_view.setTitle(Title);
    }
    public void InitWeb()
    {
        WebSettings settings = Web.getSettings();
        settings.setUseWideViewPort(true);
        settings.setLoadWithOverviewMode(true); // 缩放至屏幕的大小
        // 设置支持缩放
        settings.setSupportZoom(true);
        // 设置出现缩放工具
        settings.setBuiltInZoomControls(true);
        //不显示webview缩放按钮
        settings.setDisplayZoomControls(false);
        // A cached copy is used even when it is stale, and the network is used only when nothing
        // is cached.
        settings.setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK);
        settings.setAllowFileAccess(true);
        //允许脚本自动打开窗口
        settings.setJavaScriptCanOpenWindowsAutomatically(true);
        //设置自动加载图片
        settings.setLoadsImagesAutomatically(true);
    }
    @Override
    protected void onPause() {
        super.onPause();
        // Forwarding pause and resume lets the WebView suspend and restart its own processing
        // along with the activity.
        Web.onPause();
    }
    @Override
    protected void onResume() {
        super.onResume();
        Web.onResume();
    }
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        //Web.goBack() 为页面后退
        if (keyCode == KeyEvent.KEYCODE_BACK && Web.canGoBack()) {
            Web.goBack();//返回上个页面
            return true;
        } else {
            // With no history left, the WebView is destroyed before super handles the back press
            // and the activity closes.
            if (keyCode == KeyEvent.KEYCODE_BACK) {
                Web.destroy(); //销毁WebView
            }
        }
        return super.onKeyDown(keyCode, event);
    }
}
