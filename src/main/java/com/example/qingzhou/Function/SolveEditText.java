package com.example.qingzhou.Function;

import android.app.Activity;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;

/**
 * 修复输入框被软键盘遮挡: with the content drawn under the status bar (Function_Gather.SetZhangTai)
 * the window is not resized for the soft keyboard, so the input at the bottom would be hidden.
 * This shrinks the activity's root view to the visible part of the window while the keyboard is
 * up and gives it its height back when it goes.
 */
public class SolveEditText {

    private final View rootView;
    private final int originalHeight;
    private int lastVisibleBottom = -1;

    public static void assistActivity(Activity activity) {
        new SolveEditText(activity);
    }

    private SolveEditText(Activity activity) {
        ViewGroup content = (ViewGroup) activity.findViewById(android.R.id.content);
        rootView = content.getChildAt(0);
        originalHeight = rootView.getLayoutParams().height;
        rootView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                resizeRootView();
            }
        });
    }

    private void resizeRootView() {
        Rect visible = new Rect();
        rootView.getWindowVisibleDisplayFrame(visible);
        if (visible.bottom == lastVisibleBottom) {
            return;
        }
        lastVisibleBottom = visible.bottom;
        int windowHeight = rootView.getRootView().getHeight();
        int[] location = new int[2];
        rootView.getLocationOnScreen(location);
        ViewGroup.LayoutParams params = rootView.getLayoutParams();
        // 键盘高度超过窗口的四分之一时认为键盘已弹出
        if (windowHeight - visible.bottom > windowHeight / 4) {
            params.height = visible.bottom - location[1];
        } else {
            params.height = originalHeight;
        }
        rootView.requestLayout();
    }
}
