/*
 * Shows one image at a time by hiding the others, and steps on a main-thread timer only while
 * attached. Unlike the library Banner, which is built on a ViewPager, it draws no indicator or
 * title and cannot be swiped.
 */
package com.youth.banner;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.youth.banner.listener.OnBannerListener;
import com.youth.banner.loader.ImageLoader;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the youth banner 1.4 Banner: start() puts each image into an ImageView through the
 * given ImageLoader and shows one at a time, turning to the next every delay (ms) while the view is
 * attached to a window; a tap reports the shown image's position to the OnBannerListener.
 */
public class Banner extends FrameLayout {
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final List<ImageView> imageViews = new ArrayList<>();
    private ImageLoader imageLoader;
    private List<?> images = new ArrayList<>();
    private int delayTime = 2000;
    private OnBannerListener listener;
    private int current;
    private boolean started;

    private final Runnable turn = new Runnable() {
        @Override
        public void run() {
            show((current + 1) % imageViews.size());
            handler.postDelayed(this, delayTime);
        }
    };

    public Banner(Context context) {
        this(context, null);
    }

    public Banner(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public Banner setImageLoader(ImageLoader imageLoader) {
        this.imageLoader = imageLoader;
        return this;
    }

    public Banner setImages(List<?> images) {
        this.images = images;
        return this;
    }

    public Banner setDelayTime(int delayTime) {
        this.delayTime = delayTime;
        return this;
    }

    public Banner setOnBannerListener(OnBannerListener listener) {
        this.listener = listener;
        return this;
    }

    public Banner start() {
        handler.removeCallbacks(turn);
        removeAllViews();
        imageViews.clear();
        for (int i = 0; i < images.size(); i++) {
            final int position = i;
            ImageView imageView = new ImageView(getContext());
            imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
            imageView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) listener.OnBannerClick(position);
                }
            });
            addView(imageView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
            imageViews.add(imageView);
            imageLoader.displayImage(getContext(), images.get(i), imageView);
        }
        started = true;
        show(0);
        if (isAttachedToWindow()) turnLater();
        return this;
    }

    private void show(int position) {
        current = position;
        for (int i = 0; i < imageViews.size(); i++) {
            imageViews.get(i).setVisibility(i == position ? VISIBLE : INVISIBLE);
        }
    }

    private void turnLater() {
        handler.removeCallbacks(turn);
        if (started && imageViews.size() > 1) handler.postDelayed(turn, delayTime);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        turnLater();
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        handler.removeCallbacks(turn);
    }
}
