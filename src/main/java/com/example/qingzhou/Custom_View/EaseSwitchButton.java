/*
 * A two-state switch that is drawn in code only. select stores the state and calls invalidate.
 * Each onDraw then paints a pill-shaped track and a white knob, sized from the view's current
 * width and height.
 */
package com.example.qingzhou.Custom_View;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/**
 * 开关按钮: select(true) 画成打开(绿底, 圆钮在右), select(false) 为关闭(灰底, 圆钮在左).
 * 点击不会自己切换, 由调用者在点击事件里改数据后调用 select.
 */
public class EaseSwitchButton extends View {

    private boolean open = false;
    private Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private RectF rect = new RectF();

    public EaseSwitchButton(Context context) {
        super(context);
    }

    public EaseSwitchButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public EaseSwitchButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void select(boolean open) {
        this.open = open;
        invalidate();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // wrap_content 时 50dp x 30dp
        float dp = getResources().getDisplayMetrics().density;
        // resolveSize uses the parent's exact size when one is given, caps the default at an
        // at-most limit, and otherwise uses 50dp by 30dp; at density 2 that is 100 by 60 px.
        setMeasuredDimension(resolveSize((int) (50 * dp), widthMeasureSpec),
                resolveSize((int) (30 * dp), heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float w = getWidth();
        float h = getHeight();
        // Using half the height as the corner radius makes both track ends full semicircles, and
        // it also centres the knob vertically; for example, h = 60 gives r = 30.
        float r = h / 2;
        rect.set(0, 0, w, h);
        paint.setColor(Color.parseColor(open ? "#4CD964" : "#DDDDDD"));
        canvas.drawRoundRect(rect, r, r, paint);
        paint.setColor(Color.WHITE);
        // The knob centre sits r from the left edge when off and at w − r when on. Its radius is
        // 2dp smaller than r so a ring of track shows around it (at density 2: 30 − 4 = 26).
        canvas.drawCircle(open ? w - r : r, r, r - 2 * getResources().getDisplayMetrics().density, paint);
    }
}
