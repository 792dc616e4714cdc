/*
 * Shows the media chosen so far as square thumbnails, up to nine, with a trailing add tile.
 * Callers fill the public sele_Media list; getItemCount and onBindViewHolder work out the add tile
 * from its size, and a tap on any tile is reported through the public callback.
 */
package com.example.qingzhou;

import android.content.Context;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.example.qingzhou.DataModel.Camere_Media_Msg;
import com.example.qingzhou.DataModel.Phone_Msg;
import com.example.qingzhou.Function.AppData;
import com.example.qingzhou.Function.ThemeHandle;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * 选择照片的适配器
 */
public class Adapter_SQ_AddPictrue extends RecyclerView.Adapter{

    private Context mContext;//上下文
    private Handler handler;//handlr
    /**
     * Must be set before the first tap, since the click listener calls it without a null check.
     */
    public ThemeHandle.Callback callback;
    private Phone_Msg phone_msg;

    //已经选择的媒体
    public List<Camere_Media_Msg> sele_Media=new ArrayList<>();

    public Adapter_SQ_AddPictrue(Context context, Handler handler) {
        this.handler=handler;
        this.mContext=context;
        phone_msg= AppData.Read_Phone_Msg(mContext);
    }

    //组件初始化
    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        //加载View
        View view= LayoutInflater.from(parent.getContext()).inflate(R.layout.list_theme_image,parent,false);
        ViewHolder holder=new ViewHolder(view);

        //监听
        holder.fruitView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int position=holder.getAdapterPosition();
                // Thumbnails and the add tile report the same code 1 with no data; the tapped
                // position is not passed on.
                callback.themeHandle(1,null);
            }
        });

        return holder;
    }

    //绑定数据
    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        ImageView bt_Image=((ViewHolder)holder).getImage_ThemeMinute();
        //已选数量，不足9个时最后一格为添加按钮
        int size=sele_Media.size();
        // The add tile is the extra position equal to the selection size, present only below nine:
        // with 3 selected, positions 0 to 2 are files and 3 is the add tile.
        if(size<9&&size==position){
            Glide.with(mContext).load("https://media.example/QingZhou/ico/bt_addpictrue.png").error(R.drawable.bt_addpictrue).into(bt_Image);
        }else{
            File file=new File(sele_Media.get(position).getPath());
            Glide.with(mContext).load(file).error(R.drawable.ico256).into(bt_Image);
        }

    }

    @Override
    public int getItemCount() {
        // Nine selected leaves no room for the add tile; fewer adds one, so an empty selection
        // still shows the add tile.
        if(sele_Media.size()==9) {
            return 9;
        }else {
            return sele_Media.size() + 1;
        }
    }


    class ViewHolder extends  RecyclerView.ViewHolder{
        View fruitView;     //块
        ImageView Image_ThemeMinute;
        ImageView Image_ListPlay;
        //构造方法
        public ViewHolder(View view) {
            super(view);
            this.fruitView = view;

            Image_ThemeMinute=(ImageView)fruitView.findViewById(R.id.Image_ThemeMinute);
            // Square side from a quarter of the screen width less 50: on a 1080-wide screen,
            // (1080-50)/4 = 257 with integer division.
            int width=(phone_msg.getScreet_Width()-50)/4;
            Image_ThemeMinute.getLayoutParams().width=width;
            Image_ThemeMinute.getLayoutParams().height=width;
        }

        public ImageView getImage_ThemeMinute() {
            return Image_ThemeMinute;
        }


        public View getFruitView() {
            return fruitView;
        }
    }


}
