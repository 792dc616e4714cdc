/*
 * Placeholder view whose XML constructor inflates the custom_view_load layout into itself; it has
 * no fields or methods beyond its constructors.
 */
package com.example.qingzhou.Custom_View;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.RelativeLayout;

import com.example.qingzhou.R;

public class View_Load extends RelativeLayout {

    public View_Load(Context context) {
        super(context);
    }

    /**
     * Only this constructor adds the layout; the other two leave the view with no children.
     */
    public View_Load(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater.from(context).inflate(R.layout.custom_view_load, this);
    }

    public View_Load(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }


}
