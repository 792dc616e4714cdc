/*
 * Pages a list of images horizontally in a ViewPager. Each page shows one entry of arr_media_msg
 * with an "n/total" counter. Entries marked as phone media are loaded from their file path with
 * Glide. Tapping a page finishes the host activity with a fade. Each page's root view is added to
 * the container and returned as its key; isViewFromObject and destroyItem rely on that.
 */
package com.example.qingzhou;

import android.app.Activity;
import android.content.Context;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.viewpager.widget.PagerAdapter;

import com.bumptech.glide.Glide;
import com.example.qingzhou.DataModel.Camere_Media_Msg;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

//图片浏览中的图片展示，图片左右滑动
public class Adapter_ImageBrowse extends PagerAdapter {
    private Context mContext;
    private Activity activity;
    /**
     * Public list filled by the caller; getCount and the counter text read it directly.
     */
    public List<Camere_Media_Msg> arr_media_msg=new ArrayList<>();
    private int ifPhonePictrue=0;
    public  Adapter_ImageBrowse(Context context,int ifPhonePictrue,Activity activity){
        this.mContext=context;
        this.ifPhonePictrue=ifPhonePictrue;
        this.activity=activity;

    }
    @Override
    public Object instantiateItem(ViewGroup container, final int position)
    {
        // Inflated without a parent; it is attached to the container further down.
        View layout= View.inflate(mContext,R.layout.list_imagebrowse,null);
        layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Log.d("点击","11111");
                activity.finish();
                // Called straight after finish so the closing uses the fade animations instead of
                // the default transition.
                activity.overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
            }
        });
        Camere_Media_Msg camere_media_msg=arr_media_msg.get(position);
        ImageView imageView=(ImageView) layout.findViewById(R.id.Image_ListImageBrowse);
        TextView tv=(TextView) layout.findViewById(R.id.tv_ListImageBrowse);

        // Only entries whose is_phone() is true get an image. Other entries show an empty
        // ImageView with the counter still set.
        if(camere_media_msg.is_phone()){
            File file=new File(camere_media_msg.getPath());
            // ico256 is shown if the file cannot be loaded.
            Glide.with(mContext).load(file).error(R.drawable.ico256).into(imageView);
        }
        // The counter is 1-based: position 0 of 5 items shows "1/5".
        tv.setText((position+1)+"/"+arr_media_msg.size());
        container.addView(layout);
        Log.d("浏览照片",ifPhonePictrue+"");
        return layout;
    }
    @Override
    public int getCount() {
        return arr_media_msg.size();
    }
    //Object是addView进来的View
    @Override
    public void destroyItem(ViewGroup container, int position, Object object)
    {
        container.removeView((View)object);
    }
    @Override
    public boolean isViewFromObject(View view, Object object)
    {
        //object是instantiateItem返回的页面View
        return view==object;
    }
}
