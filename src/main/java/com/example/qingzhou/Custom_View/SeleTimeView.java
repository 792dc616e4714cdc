/*
 * A vertical wheel picker drawn from data, the selected index and a pixel drag offset.
 * onTouchEvent moves the offset with the finger. Each time the offset passes half a row, it shifts
 * selected by one and rebases the offset by a full row, so the rows slide smoothly. On release the
 * offset snaps to zero, and the listener fires only if selected differs from its value at
 * touch-down. setData goes back to the first item, and setSelected ignores indexes out of range.
 */
package com.example.qingzhou.Custom_View;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

/**
 * 滚轮选择(免打扰时间的时/分): 上下拖动, 拖过半行换到相邻的一项, 松手停在选中项, 选中项有变化时回调
 * onSelect(文字, 序号). setSelected 只改变显示的选中项, 不回调.
 */
public class SeleTimeView extends View {

    private static final int SHOW_COUNT = 5;//同时显示的行数, 选中项在正中
    private List<String> data = new ArrayList<>();
    private int selected = 0;
    /**
     * Pixels, kept within about half a row of the selected slot after each move; a positive value
     * pushes all rows downward.
     */
    private float offset = 0;//拖动中的偏移
    /**
     * lastY lets each MOVE add only the distance since the previous event.
     */
    private float lastY;
    /**
     * This is the index at touch-down, so dragging away and back to the same item fires no
     * callback.
     */
    private int downSelected;
    private Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private onSelectListener onSelectListener;

    public interface onSelectListener {
        void onSelect(String text, int index);
    }

    public SeleTimeView(Context context) {
        super(context);
    }

    public SeleTimeView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SeleTimeView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setData(List<String> data) {
        this.data = data;
        selected = 0;
        offset = 0;
        invalidate();
    }

    public void setSelected(int index) {
        if (index < 0 || index >= data.size()) return;
        selected = index;
        offset = 0;
        invalidate();
    }

    public void setOnSelectListener(onSelectListener onSelectListener) {
        this.onSelectListener = onSelectListener;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // wrap_content 时宽60dp, 每行36dp
        float dp = getResources().getDisplayMetrics().density;
        // The default height is 36dp per row times SHOW_COUNT, i.e. 180dp for five rows.
        setMeasuredDimension(resolveSize((int) (60 * dp), widthMeasureSpec),
                resolveSize((int) (36 * dp * SHOW_COUNT), heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Row height comes from the measured height, so a fixed layout height scales rows and text
        // together.
        float itemHeight = getHeight() / (float) SHOW_COUNT;
        float centerY = getHeight() / 2f;
        float centerX = getWidth() / 2f;
        //选中行的上下分隔线
        paint.setColor(Color.parseColor("#DDDDDD"));
        paint.setStrokeWidth(getResources().getDisplayMetrics().density);
        canvas.drawLine(0, centerY - itemHeight / 2, getWidth(), centerY - itemHeight / 2, paint);
        canvas.drawLine(0, centerY + itemHeight / 2, getWidth(), centerY + itemHeight / 2, paint);

        paint.setTextAlign(Paint.Align.CENTER);
        // With SHOW_COUNT 5, i runs from −3 to 3, one row past each visible edge, so a row sliding
        // in during a drag is already drawn.
        for (int i = -SHOW_COUNT / 2 - 1; i <= SHOW_COUNT / 2 + 1; i++) {
            int index = selected + i;
            if (index < 0 || index >= data.size()) continue;
            paint.setColor(Color.parseColor(i == 0 ? "#333333" : "#AAAAAA"));
            paint.setTextSize(itemHeight * (i == 0 ? 0.55f : 0.45f));
            // y is the vertical centre of the row; adding offset moves every row by the same drag
            // amount.
            float y = centerY + i * itemHeight + offset;
            // drawText places text on a baseline; subtracting half of ascent plus descent centres
            // the glyphs on y.
            canvas.drawText(data.get(index), centerX, y - (paint.ascent() + paint.descent()) / 2, paint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Returning false for an empty list consumes nothing, so the rest of the gesture is not
        // delivered here.
        if (data.size() == 0) return false;
        float itemHeight = getHeight() / (float) SHOW_COUNT;
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                lastY = event.getY();
                downSelected = selected;
                break;
            case MotionEvent.ACTION_MOVE:
                // 手指下移时上面的项移到中间, 即选中项变小
                offset += event.getY() - lastY;
                lastY = event.getY();
                // Example: with itemHeight 100, an offset of 130 gives selected − 1 and offset 30.
                // The loops also handle a fast move that crosses several rows in one event.
                while (offset > itemHeight / 2 && selected > 0) {
                    selected--;
                    offset -= itemHeight;
                }
                while (offset < -itemHeight / 2 && selected < data.size() - 1) {
                    selected++;
                    offset += itemHeight;
                }
                //到头了不再拖动
                if ((selected == 0 && offset > 0) || (selected == data.size() - 1 && offset < 0)) {
                    offset = 0;
                }
                invalidate();
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // The wheel snaps straight to the selected row with no animation.
                offset = 0;
                invalidate();
                if (selected != downSelected && onSelectListener != null) {
                    onSelectListener.onSelect(data.get(selected), selected);
                }
                break;
        }
        // Returning true, ACTION_DOWN included, is what makes the later MOVE and UP events reach
        // this view.
        return true;
    }
}
