/*
 * Shows a grid of square thumbnails whose source and tap behaviour depend on the ifPhonePictrue
 * mode given at construction. Mode 0 loads the pictures of MyAppliction.Q_SelectedTheme from the
 * server. Modes 1, 3, 4 and 5 load the local files listed in the static MyAppliction.Q_ArrMedia
 * and mark videos with a duration and a play icon. Both sources are read by position on every bind
 * and count, so they must be filled before the adapter is attached and kept in step with it. Taps
 * either post a Message to the Handler (arg1 103 in mode 5, or 102 with a video path in mode 1) or
 * open Activity_ImageBrowse with the position and the mode.
 */
package com.example.qingzhou;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.example.qingzhou.Activity.MyAppliction;
import com.example.qingzhou.DataModel.Phone_Msg;
import com.example.qingzhou.Function.AppData;

import java.io.File;

public class Adapter_Theme_Image extends RecyclerView.Adapter{
    /**
     * Full-size picture base URL; each row appends "<themeID>_<position>.jpg" to it.
     */
    private String ImageSite = "https://cdn.example/QingZhou/ThemeImage/";
    private Phone_Msg phone_msg;
    private Context mContext;
    private int LastSelected = 0;
    private Handler mHandler;
    //0 服务器上的主题图片  1、3、4 本地图片和视频(带选择按钮)  5 点击时发送消息103
    private int ifPhonePictrue = 0;

    public Adapter_Theme_Image(Context context,int ifPhonePictrue,Handler handler) {
        super();
        mContext = context;
        this.ifPhonePictrue = ifPhonePictrue;
        mHandler = handler;
        phone_msg = AppData.Read_Phone_Msg(context);
        Log.d("公司LOG","ifPhonePictrue:"+ifPhonePictrue);
    }



    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        View view = LayoutInflater.from(viewGroup.getContext())
                .inflate(R.layout.list_theme_image,viewGroup,false);
        final ViewHolder holder = new ViewHolder(view);
        holder.fruitView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                int position = holder.getAdapterPosition();
                // Mode 5 ignores which cell was tapped and sends only the 103 code.
                if (ifPhonePictrue == 5){
                    Message message = Message.obtain();
                    message.arg1 = 103;
                    mHandler.sendMessage(message);
                    return;
                }
                // Only in mode 1 does a tapped video go to the handler with its file path. Videos
                // in modes 3 and 4 fall through to the browser, the same as pictures.
                if (ifPhonePictrue == 1 && MyAppliction.Q_ArrMedia.get(position).getIsVideo()== 1 ){
                    Message msg = Message.obtain();
                    msg.arg1 = 102;
                    msg.obj = MyAppliction.Q_ArrMedia.get(position).getPath();
                    mHandler.sendMessage(msg);
                }else {
                    Intent intent1 = new Intent(mContext, Activity_ImageBrowse.class);
                    intent1.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    intent1.putExtra("SelectedItem", holder.getAdapterPosition());
                    intent1.putExtra("ifPhonePictrue", ifPhonePictrue);
                    mContext.startActivity(intent1);

                }
            }
        });



        // The selection button is looked up only in these three modes, so a listener can be
        // attached only here; in every other mode the field is null.
        if (ifPhonePictrue ==1 || ifPhonePictrue == 3 || ifPhonePictrue ==4 ){
            holder.bt_SelectPictrue.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                }
            });}





        return holder;
    }



    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder viewHolder, int i) {
        ViewHolder holder = (ViewHolder)viewHolder;
        ImageView imageView = holder.getImage_ThemeMinute();


        if (ifPhonePictrue ==0){
            // For example, theme ID 42 at position 3 loads ImageSite + "42_3.jpg".
            String way = ImageSite + MyAppliction.Q_SelectedTheme.getThemeID() + "_" + i + ".jpg";
            Glide.with(mContext)
                    .load(way)
                    .error(R.drawable.ico256)
                    .into(imageView);

        }else if (ifPhonePictrue ==1 || ifPhonePictrue ==3 || ifPhonePictrue==4 || ifPhonePictrue == 5){
            File imgFile = new File(MyAppliction.Q_ArrMedia.get(i).getPath());
            Glide.with(mContext)
                    .load(imgFile)
                    .error(R.drawable.ico256)
                    .into(imageView);


            if (MyAppliction.Q_ArrMedia.get(i).getIsVideo() ==1){
                // The duration is in milliseconds and the seconds are not zero-padded, so 125000
                // ms gives 125 s and the label "2:5".
                long TimeS  = MyAppliction.Q_ArrMedia.get(i).getDuration()/1000;
                long Minute =TimeS/60;
                long Second =TimeS%60;
                holder.getTv_VideoTime().setText(Minute+":"+Second);
                // Text and icon visibility are set in both branches because a holder can be
                // recycled between video rows and picture rows.
                holder.getImage_ListPlay().setVisibility(View.VISIBLE);

            }else {
                holder.getTv_VideoTime().setText("");
                holder.getImage_ListPlay().setVisibility(View.INVISIBLE);
            }

            // Mode 5 never looks up the selection button, so touching it here would dereference
            // null.
            if (ifPhonePictrue !=5){
                holder.getBt_SelectPictrue().setBackgroundResource(R.drawable.yuan_1);
            }


        }




    }

    @Override
    public int getItemCount() {
        // Any mode outside 0, 1, 3, 4 and 5, including mode 2, shows no rows.
        if(ifPhonePictrue == 0){
            return MyAppliction.Q_SelectedTheme.getImageCount();
        }else if (ifPhonePictrue ==1 || ifPhonePictrue ==3 || ifPhonePictrue==4 || ifPhonePictrue == 5){
            return MyAppliction.Q_ArrMedia.size();
        }else {
            return 0;
        }
    }

    class ViewHolder extends RecyclerView.ViewHolder {
        View fruitView;
        ImageView Image_ThemeMinute , Image_ListPlay;
        TextView tv_VideoTime;
        Button bt_SelectPictrue;
        public ViewHolder(View view){
            super(view);
            fruitView  = view;
            Image_ThemeMinute =(ImageView) view.findViewById(R.id.Image_ThemeMinute);
            tv_VideoTime =(TextView) view.findViewById(R.id.tv_VideoTime);
            Image_ListPlay =(ImageView) view.findViewById(R.id.Image_ListPlay);
            // Every mode except 2 forces a square cell a quarter of the screen width wide, for
            // example 270 px on a 1080 px screen.
            if (ifPhonePictrue !=2){
                Image_ThemeMinute.getLayoutParams().width = phone_msg.getScreet_Width()/4;
                Image_ThemeMinute.getLayoutParams().height = phone_msg.getScreet_Width()/4;
            }
            if (ifPhonePictrue ==1 || ifPhonePictrue ==3 || ifPhonePictrue ==4){
                bt_SelectPictrue = (Button) view.findViewById(R.id.bt_SelectPictrue);
                bt_SelectPictrue.setVisibility(View.VISIBLE);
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
