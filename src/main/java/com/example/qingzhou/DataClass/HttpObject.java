/*
 * Carrier that bundles a message string, an AppConfig.SaveCall_back callback, a hint flag, a
 * Bitmap and an Android Context so they travel as one object. Every field starts unset except
 * ifHint, which starts false, and each is read and written through a getter and setter.
 */
package com.example.qingzhou.DataClass;

import android.content.Context;
import android.graphics.Bitmap;

import com.example.qingzhou.Function.AppConfig;

public class HttpObject {
    private String Message;
    private AppConfig.SaveCall_back saveCall_back;
    private boolean ifHint = false;

    private Bitmap bitmap;

    private Context context;

    public void setContext(Context c) {
        context = c;
    }

    public Context getContext() {
        return context;
    }

    public void setBitmap(Bitmap bitmap) {
        this.bitmap = bitmap;
    }

    public Bitmap getBitmap() {
        return bitmap;
    }

    public void setIfHint(boolean ifHint) {
        this.ifHint = ifHint;
    }

    public boolean getIfHint() {
        return this.ifHint;
    }

    /**
     * The callback is stored as given; passing null makes getSaveCall_back return null.
     */
    public void setSaveCall_back(AppConfig.SaveCall_back save) {
        this.saveCall_back = save;
    }

    public void setMessage(String Message) {
        this.Message = Message;
    }

    public String getMessage() {
        return this.Message;
    }

    public AppConfig.SaveCall_back getSaveCall_back() {
        return this.saveCall_back;
    }
}
