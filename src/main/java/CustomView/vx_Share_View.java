/*
 * A LinearLayout that fills itself with the vx_share_view layout when it is created with
 * attributes, as from XML; the one- and three-argument constructors skip InitView and leave it
 * empty.
 */
package CustomView;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;

import com.example.qingzhou.R;

class vx_Share_View extends LinearLayout {

    public vx_Share_View(Context context) {
        super(context);
    }

    public vx_Share_View(Context context, AttributeSet attrs) {
        super(context, attrs);
        InitView();
    }

    public vx_Share_View(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public void InitView() {

        LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        inflater.inflate(R.layout.vx_share_view, this, true);
    }
}
