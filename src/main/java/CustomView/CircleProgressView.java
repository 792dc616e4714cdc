/*
 * Draws a ring indicator: a grey full circle, a blue arc of the current angle, and the matching
 * percentage in the middle. setCurrent stores the angle and requests a redraw, and onDraw
 * recomputes all geometry from the view size each time.
 */
package CustomView;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/**
 * 圆形进度: setCurrent 取 0~360 的角度 (上传百分比 x 3.6), 从顶部顺时针画出圆弧, 中间显示百分比.
 * 上传回调在子线程里调用 setCurrent, 所以用 postInvalidate 重画.
 */
public class CircleProgressView extends View {

    private int current = 0;
    private Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private RectF oval = new RectF();

    public CircleProgressView(Context context) {
        super(context);
    }

    public CircleProgressView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CircleProgressView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setCurrent(int current) {
        this.current = current;
        postInvalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // The stroke is 4 dp; the circle shrinks by one stroke so the half of the stroke drawn
        // outside the oval stays inside the view.
        float stroke = 4 * getResources().getDisplayMetrics().density;
        float size = Math.min(getWidth(), getHeight()) - stroke;
        float cx = getWidth() / 2f;
        float cy = getHeight() / 2f;
        oval.set(cx - size / 2, cy - size / 2, cx + size / 2, cy + size / 2);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(stroke);
        paint.setColor(Color.parseColor("#DDDDDD"));
        canvas.drawArc(oval, 0, 360, false, paint);
        paint.setColor(Color.parseColor("#1E90FF"));
        // Angle -90 is the top of the circle; the sweep is current in degrees, so 180 draws the
        // right half.
        canvas.drawArc(oval, -90, current, false, paint);

        paint.setStyle(Paint.Style.FILL);
        paint.setTextAlign(Paint.Align.CENTER);
        paint.setTextSize(size / 4);
        paint.setColor(Color.parseColor("#333333"));
        // Dividing by 3.6 turns the angle back into a percent, e.g. 180 gives 50%; subtracting
        // half of ascent plus descent centres the text vertically on cy.
        canvas.drawText(Math.round(current / 3.6f) + "%", cx, cy - (paint.ascent() + paint.descent()) / 2, paint);
    }
}
