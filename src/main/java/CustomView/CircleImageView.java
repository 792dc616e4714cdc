/*
 * A RoundImageView whose clip is a circle; only the shape hook is replaced, so clipping and
 * drawing stay in the parent's onDraw.
 */
package CustomView;

import android.content.Context;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;

/**
 * 圆形图片(头像): 裁剪成控件中间的最大圆.
 */
public class CircleImageView extends RoundImageView {

    public CircleImageView(Context context) {
        super(context);
    }

    public CircleImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CircleImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void clipShape(Path path, RectF rect) {
        // The radius is half the shorter side, e.g. a 200x120 view gets a 60 px circle at its
        // centre.
        path.addCircle(rect.centerX(), rect.centerY(), Math.min(rect.width(), rect.height()) / 2, Path.Direction.CW);
    }
}
