/*
 * An ImageView that clips its drawing to a shape, by default a rectangle with 8 dp corners. onDraw
 * rebuilds the path from the current size on every draw, asks clipShape for the outline, and lets
 * ImageView draw inside that clip.
 */
package CustomView;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * 圆角图片: 按圆角矩形裁剪后再画图片 (Glide 等照常 into 本控件).
 */
public class RoundImageView extends ImageView {

    private Path path = new Path();
    private RectF rect = new RectF();
    private float radius;

    public RoundImageView(Context context) {
        super(context);
        // 8 dp converted to pixels with the screen density, e.g. 24 px at density 3.
        radius = 8 * getResources().getDisplayMetrics().density;
    }

    public RoundImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        radius = 8 * getResources().getDisplayMetrics().density;
    }

    public RoundImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        radius = 8 * getResources().getDisplayMetrics().density;
    }

    /**
     * 裁剪的形状, 子类可改 (CircleImageView 为圆)
     */
    protected void clipShape(Path path, RectF rect) {
        path.addRoundRect(rect, radius, radius, Path.Direction.CW);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        rect.set(0, 0, getWidth(), getHeight());
        // The path object is reused between draws, so without reset each draw would add another
        // outline to it.
        path.reset();
        clipShape(path, rect);
        // save and restore limit the clip to this image, so later drawing on the same canvas is
        // not clipped.
        canvas.save();
        canvas.clipPath(path);
        super.onDraw(canvas);
        canvas.restore();
    }
}
