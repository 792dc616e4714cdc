/*
 * A tappable row with a check image and a text label that keeps its own boolean selection state.
 * Taps on the view flip the state, and Selected, Cancel and IsSelected let code set or read it.
 * Every change goes through setChecked, which swaps the image background between the select_yes
 * and select_no drawables.
 */
package com.example.qingzhou.Custom_View;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.example.qingzhou.R;

public class SelectView extends RelativeLayout {

    private Context context;
    private ImageView img_duihao;
    private TextView tv_msg;
    private boolean check = false;

    public SelectView(Context context) {
        super(context);
    }

    public SelectView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        Init(context, attrs);
    }

    public SelectView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void Init(Context context, AttributeSet attrs) {
        LayoutInflater.from(context).inflate(R.layout.select_view, this);
        img_duihao = findViewById(R.id.img_duihao);
        tv_msg = findViewById(R.id.tv_msg);


        // The listener is on the whole view, so a tap anywhere on the row toggles the state.
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {

                check = !check;

                setChecked();

            }
        });


    }

    public ImageView getImg_duihao() {
        return img_duihao;
    }

    public void setText(String msg) {
        tv_msg.setText(msg);
    }

    /**
     * Only redraws from check and never changes it, so callers set check first.
     */
    public void setChecked() {

        if (check) {
            img_duihao.setBackgroundResource(R.drawable.select_yes);
        } else {
            img_duihao.setBackgroundResource(R.drawable.select_no);
        }

    }


    /**
     * 主动选择
     */
    public void Selected() {
        check = true;
        setChecked();
    }

    /**
     * 主动取消选择
     */
    public void Cancel() {
        check = false;
        setChecked();
    }

    /**
     * 是否被选择
     */
    public boolean IsSelected() {
        return check;
    }


}
