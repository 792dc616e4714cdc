/*
 * A modal loading dialog: the constructor inflates its layout and keeps the message view, and
 * setMessage writes text into it.
 */
package com.example.qingzhou.Custom_View;

import android.app.Dialog;
import android.content.Context;
import android.widget.TextView;

import com.example.qingzhou.R;

/**
 * 加载中对话框: 转圈加提示文字, 用法同 ProgressDialog (setMessage, show, isShowing, dismiss).
 */
public class Loading_view extends Dialog {

    private TextView tv_load_msg;

    public Loading_view(Context context) {
        super(context, R.style.Dialog);
        setContentView(R.layout.dialog_loading_view);
        // 加载中不随点击外部消失
        setCanceledOnTouchOutside(false);
        // This lookup has to come after setContentView, or the dialog has no views yet and
        // tv_load_msg would be null.
        tv_load_msg = findViewById(R.id.tv_load_msg);
    }

    public void setMessage(String message) {
        tv_load_msg.setText(message);
    }
}
