/*
 * Title bar with a text title and an exit button. The XML constructor inflates the layout and
 * registers this view as the button's listener. setTitle changes the text, and tapping exit
 * finishes the hosting Activity.
 */
package com.example.qingzhou.Custom_View;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.example.qingzhou.R;

public class Titlebar_View extends RelativeLayout implements View.OnClickListener {

    /**
     * Kept from the XML constructor. onClick casts it to Activity, so this bar must be inflated
     * with an Activity context.
     */
    private Context context;
    private TextView tv_Title;
    private Button bt_exit;


    public Titlebar_View(Context context) {
        super(context);
    }

    public Titlebar_View(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        initView();
    }

    public Titlebar_View(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }


    public void initView() {
        LayoutInflater.from(context).inflate(R.layout.custom_titlebar_view, this);
        tv_Title = findViewById(R.id.tv_Title_View_title);

        bt_exit = findViewById(R.id.bt_exit);
        bt_exit.setOnClickListener(this);


    }

    public static void settitle() {

    }

    /**
     * tv_Title is found only by initView, which runs from the XML constructor.
     */
    public void setTitle(String title) {
        tv_Title.setText(title);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.bt_exit:
                ((Activity) context).finish();
                break;
            default:
                break;
        }
    }
}
