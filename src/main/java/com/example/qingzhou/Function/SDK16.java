/*
 * Wraps View.postOnAnimation, running the Runnable on the view's next animation frame.
 */
package com.example.qingzhou.Function;

import android.view.View;

class SDK16 {
    public static void postOnAnimation(View view, Runnable runnable) {
        view.postOnAnimation(runnable);
    }
}
