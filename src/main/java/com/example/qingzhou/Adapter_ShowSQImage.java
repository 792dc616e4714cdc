/*
 * Shows one theme's pictures in a RecyclerView as a grid of thumbnails, or as a single cover for a
 * video theme. The constructor keeps the theme and the phone's screen data. Each ViewHolder sizes
 * its image from the screen width and the theme's image count. onBindViewHolder loads the picture
 * with Glide from a URL built from the theme ID and the row position. Tapping a picture of an
 * image theme stores the theme in MyAppliction.Q_SelectedTheme and starts Activity_ImageBrowse at
 * that position, while tapping a video theme only logs its path.
 */
package com.example.qingzhou;

import android.content.Context;
import android.content.Intent;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.example.qingzhou.Activity.MyAppliction;
import com.example.qingzhou.DataModel.Phone_Msg;
import com.example.qingzhou.Function.AppData;

public class Adapter_ShowSQImage extends RecyclerView.Adapter{
    /**
     * Thumbnail base URL; onBindViewHolder appends "<themeID>_<position>.jpg" to it.
     */
    private String ImageSite = "https://cdn.example/QingZhou/ThemeImage_slt/";
    private String ImageSite2 = "https://cdn.example/QingZhou/ThemeImage/";
    private Phone_Msg phone_msg;
    private Context mContext;
    private ThemeMessage theme;

    public Adapter_ShowSQImage(Context context, ThemeMessage theme) {
        this.theme = theme;
        mContext = context;
        phone_msg = AppData.Read_Phone_Msg(context);

    }



    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        View view = LayoutInflater.from(viewGroup.getContext())
                .inflate(R.layout.list_sq_image,viewGroup,false);

        final ViewHolder holder = new ViewHolder(view);
        holder.fruitView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The position is read at click time rather than captured when the holder is
                // created, because holders are reused for different rows.
                int position = holder.getAdapterPosition();
                if(theme.getIsVideo() ==0) {
                    // The theme goes into a static before the launch, since the intent carries
                    // only the index; Adapter_Theme_Image in mode 0 reads this same field.
                    MyAppliction.Q_SelectedTheme = theme;
                    Intent intent1 = new Intent(mContext, Activity_ImageBrowse.class);
                    // Starting an activity from a Context that is not an Activity requires a new
                    // task, and mContext is not guaranteed to be an Activity.
                    intent1.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    intent1.putExtra("SelectedItem", position);
                    // Mode 0 is the server theme-picture mode, matching Adapter_Theme_Image.
                    intent1.putExtra("ifPhonePictrue", 0);
                    mContext.startActivity(intent1);
                }else if(theme.getIsVideo() ==1){
                    Log.d("播放视频",theme.getVideoPath());
                }
            }
        });


        return holder;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder viewHolder, int i) {
        ViewHolder holder = (ViewHolder)viewHolder;

        if(theme.getIsVideo() ==1){
            // For a video theme the cover is loaded from the server save site joined with the
            // video path, and the row index is not used.
            Glide.with(mContext)
                    .load(MyAppliction.serVer_ini_data.getSaveSite() + theme.getVideoPath())
                    .error(R.drawable.kong_2)
                    .into(holder.getImage_SQ());
        }else{
            // For example, theme ID 42 at position 1 gives ImageSite + "42_1.jpg".
            String way = ImageSite + theme.getThemeID() + "_" + i + ".jpg";
            Glide.with(mContext)
                    .load(way)
                    .error(R.drawable.kong_2)
                    .into(holder.getImage_SQ());
        }
    }

    @Override
    public int getItemCount() {
        // The row count is the image count, even for a video theme.
        return theme.getImageCount();
    }

    class ViewHolder extends RecyclerView.ViewHolder {
        View fruitView;
        ImageView Image_SQ;
        TextView bt_SQ_Play;
        public ViewHolder(View view){
            super(view);
            fruitView  = view;
            Image_SQ =(ImageView)view.findViewById(R.id.Image_SQ);
            bt_SQ_Play =(TextView) view.findViewById(R.id.bt_SQ_Play);
            int RectWdth = phone_msg.getScreet_Width();
            // 270 px are taken off the screen width and the rest is split in three, so a 1080 px
            // screen gives W = 270. With that W, one image is 540 wide by 675 high, two images are
            // 405 by 540 each, and three or more are 270 square.
            int W = (RectWdth-270)/3;

            if (theme.getImageCount() ==1 ){
                Function_Gather.SetViewHight(Image_SQ, W*5/2);
                Function_Gather.SetViewWidth(Image_SQ, W*2);
            }else if (theme.getImageCount() ==2 ){
                Function_Gather.SetViewHight(Image_SQ, W*2);
                Function_Gather.SetViewWidth(Image_SQ, W*3/2);
            }else {
                Function_Gather.SetViewHight(Image_SQ, W);
                Function_Gather.SetViewWidth(Image_SQ, W);
            }
            // The play label stays visible for video themes and for any other value that is not 0.
            if(theme.getIsVideo() ==0){
                bt_SQ_Play.setVisibility(View.INVISIBLE);
            }


        }

        public ImageView getImage_SQ() {
            return Image_SQ;
        }

        public View getFruitView() {
            return fruitView;
        }
    }





}
