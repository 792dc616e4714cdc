/*
 * A fixed header view that only inflates the usertop_view layout into itself.
 */
package com.example.qingzhou.Custom_View;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;

import com.example.qingzhou.R;

/*
主页顶部视图
 */
public class Home_Top_View extends LinearLayout {

    private Context context;

    /**
     * Only the two-argument constructor, used for XML inflation, stores the context and inflates
     * the layout; the other two leave the view empty.
     */
    public Home_Top_View(Context context) {
        super(context);
    }

    public Home_Top_View(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        InitView();
    }

    public Home_Top_View(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /*
    初始加载信息
     */
    public void InitView(){
        LayoutInflater.from(context).inflate(R.layout.usertop_view, this);
    }

}
