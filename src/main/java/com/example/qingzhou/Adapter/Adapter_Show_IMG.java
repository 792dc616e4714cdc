/*
 * Shows images from local file paths in camere_media_msgs, loading each into its row's thumbnail
 * with Glide and falling back to a bundled drawable when loading fails. Show_Form controls two
 * things: any value other than 0 makes each new row's thumbnail a square a quarter of the screen
 * wide, and the value 2 skips image loading altogether. The screen width comes from the phone info
 * read once in the constructor. Callers fill the list and set Show_Form directly, so both should
 * be set before rows are created, and a data-set change should be notified after edits.
 */
package com.example.qingzhou.Adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.example.qingzhou.DataModel.Camere_Media_Msg;
import com.example.qingzhou.DataModel.Phone_Msg;
import com.example.qingzhou.Function.AppData;
import com.example.qingzhou.R;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

//主题图片
public class Adapter_Show_IMG extends RecyclerView.Adapter {
    /**
     * Filled by the caller; getItemCount and onBindViewHolder read it directly, so it must hold a
     * list and every bound position must exist in it.
     */
    public List<Camere_Media_Msg> camere_media_msgs = new ArrayList<>();
    /**
     * Read both when a holder is built and when it is bound, so holders created under an older
     * value keep their old size after the value changes.
     */
    public int Show_Form = 0 ;
    private Context m_Context;


    private Phone_Msg phone_msg;
    // 构造函数
    public Adapter_Show_IMG(Context mContext) {
        m_Context = mContext;
        phone_msg = AppData.Read_Phone_Msg(mContext);
    }

    //创建新View，被LayoutManager所调用
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.list_theme_image,parent,false);
        //最常见的创建ViewHolder的方法，用来对子项里面所有的View，进行数据的保存和状态管理
        final ViewHolder holder = new ViewHolder(view);
        //整个子项注册了一个点击事件
        holder.fruitView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 获取用户点击的位置
                int position = holder.getAdapterPosition();
            }
        });

        return holder;        //返回实例好的ViewHolder
    }




    @Override
    /**
     * 对RecyclerView子项的数据进行赋值的，会在每个子项被滚动到屏幕内时执行，
     */
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        ViewHolder MyholderAdapter = (ViewHolder) holder;
        ImageView image_ThemeMinute = MyholderAdapter.getImage_ThemeMinute();
        Camere_Media_Msg camere_media_msg = camere_media_msgs.get(position);

        // With Show_Form 2 the thumbnail keeps whatever the layout or an earlier binding left in
        // it, because a recycled holder is not cleared here.
        if(Show_Form != 2) {
            File imgFile = new File(camere_media_msg.getPath());
            Glide.with(m_Context)
                    .load(imgFile)
                    .error(R.drawable.ico256)
                    .into(image_ThemeMinute);
        }
    }

    @Override
    public int getItemCount() {
        return camere_media_msgs.size();
    }



    // 子View重用，都要写一个内部类继承RecyclerView.ViewHolder，这是一个必须要实现的内部类
    class ViewHolder extends RecyclerView.ViewHolder {
        ImageView Image_ThemeMinute;
        TextView tv_VideoTime;
        Button bt_SelectPictrue;
        ImageView Image_ListPlay;
        View fruitView;  //整个item布局

        public ViewHolder(View view) {
            super(view);
            fruitView = view;
            Image_ThemeMinute = view.findViewById(R.id.Image_ThemeMinute);
            tv_VideoTime = view.findViewById(R.id.tv_VideoTime);
            Image_ListPlay = view.findViewById(R.id.Image_ListPlay);
            if(Show_Form!=0){
                // For example, a screen 1080 pixels wide gives a 270 by 270 thumbnail; integer
                // division drops any remainder.
                Image_ThemeMinute.getLayoutParams().width = phone_msg.getScreet_Width()/4;
                Image_ThemeMinute.getLayoutParams().height = phone_msg.getScreet_Width()/4;
            }

        }

        public View getFruitView() {
            return fruitView;
        }

        public TextView getTv_VideoTime() {
            return tv_VideoTime;
        }
        public Button getBt_SelectPictrue() {
            return bt_SelectPictrue;
        }
        public ImageView getImage_ThemeMinute() {
            return Image_ThemeMinute;
        }
        public ImageView getImage_ListPlay() {
            return Image_ListPlay;
        }
    }
}
