/*
 * Full-screen image viewer: the image list travels as a fastjson string extra and the start index
 * as an int extra, and onCreate parses them back and hands them to a ViewPager adapter. Each page
 * inflates a layout holding the image, loaded by Glide from the given path or URL with a fallback
 * drawable, and an index label. Tapping a page closes the screen with a fade.
 */
package com.example.qingzhou.Activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.alibaba.fastjson.JSON;
import com.bumptech.glide.Glide;
import com.example.qingzhou.Function_Gather;
import com.example.qingzhou.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 查看大图: 左右滑动浏览一组图片(网址或本机路径), 点击图片关闭.
 * 调用方不用 Intent, 而是 new Activity_ShowBigImage().init(context, 图片列表, 点击的位置).
 */
public class Activity_ShowBigImage extends AppCompatActivity {
    private ViewPager Pager_ShowBigImage;
    private List<String> ImagePath = new ArrayList<>();

    //打开大图页面,从position开始显示
    public void init(Context context, List<String> imagePath, int position) {
        // Only the passed context is used, so the instance init is called on is never shown; the
        // screen that opens is a new instance started from the Intent.
        Intent intent = new Intent(context, Activity_ShowBigImage.class);
        intent.putExtra("ImagePath", JSON.toJSONString(imagePath));
        intent.putExtra("Position", position);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_show_big_image);
        Function_Gather.SetZhangTai(this);//沉浸式
        // Replaces the empty default list with the parsed one; the adapter reads this field for
        // both count and paths.
        ImagePath = JSON.parseArray(getIntent().getStringExtra("ImagePath"), String.class);
        Pager_ShowBigImage = findViewById(R.id.Pager_ShowBigImage);
        Pager_ShowBigImage.setAdapter(new Adapter_BigImage());
        // Falls back to the first page when no position extra was given.
        Pager_ShowBigImage.setCurrentItem(getIntent().getIntExtra("Position", 0));//跳到点击的图片
    }

    //每页一张图片,下方显示 第几张/共几张
    class Adapter_BigImage extends PagerAdapter {
        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            View layout = View.inflate(Activity_ShowBigImage.this, R.layout.list_imagebrowse, null);
            layout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    finish();
                    // Called right after finish so the close uses a fade instead of the default
                    // transition.
                    overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
                }
            });
            ImageView imageView = layout.findViewById(R.id.Image_ListImageBrowse);
            TextView tv = layout.findViewById(R.id.tv_ListImageBrowse);
            Glide.with(Activity_ShowBigImage.this).load(ImagePath.get(position)).error(R.drawable.ico256).into(imageView);
            // Shows a 1-based index, e.g. position 2 of 5 images reads 3/5.
            tv.setText((position + 1) + "/" + ImagePath.size());
            // The page view is added here and removed in destroyItem; returning the same view
            // makes it the key that isViewFromObject compares.
            container.addView(layout);
            return layout;
        }

        @Override
        public int getCount() {
            return ImagePath.size();
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }
    }
}
