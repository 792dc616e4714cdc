package com.example.qingzhou.Function;

/**
 * Callback for a request's outcome; onFinsh is an optional empty hook.
 */
public abstract class ResultListener {
    public abstract void onSuccess(String data, String message);

    public void onFinsh() {
    }

    public abstract void onFailure(String data);
}
