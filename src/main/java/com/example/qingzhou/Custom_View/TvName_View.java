/*
 * Compound view that only inflates the custom_name_view layout into itself when created from XML;
 * it holds no fields or behavior of its own.
 */
package com.example.qingzhou.Custom_View;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.RelativeLayout;

import com.example.qingzhou.R;

public class TvName_View extends RelativeLayout {


    public TvName_View(Context context) {
        super(context);
    }

    public TvName_View(Context context, AttributeSet attrs) {
        super(context, attrs);
        // The context argument is passed straight through, and no field keeps it.
        initView(context);
    }

    public TvName_View(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }


    public void initView(Context context) {
        LayoutInflater.from(context).inflate(R.layout.custom_name_view, this);
    }

}
