/*
 * A web view from the X5 SDK that both constructors set up with JavaScript and DOM storage turned
 * on and a default WebViewClient.
 */
package CustomView;

import android.content.Context;
import android.util.AttributeSet;

import com.tencent.smtt.sdk.WebSettings;
import com.tencent.smtt.sdk.WebView;
import com.tencent.smtt.sdk.WebViewClient;

/**
 * 影视播放用的腾讯X5内核网页: 开启脚本与DOM存储, 链接在本控件内打开.
 */
public class X5WebView extends WebView {

    public X5WebView(Context context) {
        super(context);
        InitSet();
    }

    public X5WebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        InitSet();
    }

    private void InitSet() {
        WebSettings settings = getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setDomStorageEnabled(true);
        // 设了 WebViewClient, 链接就在本控件内打开, 不交给其他应用
        setWebViewClient(new WebViewClient());
    }
}
