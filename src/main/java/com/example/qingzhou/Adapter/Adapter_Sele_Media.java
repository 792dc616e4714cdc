package com.example.qingzhou.Adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSON;
import com.bumptech.glide.Glide;
import com.example.qingzhou.Activity.Activity_VideoPlay;
import com.example.qingzhou.Activity_ImageBrowse;
import com.example.qingzhou.DataModel.Camere_Media_Msg;
import com.example.qingzhou.DataModel.Phone_Msg;
import com.example.qingzhou.Function.AppData;
import com.example.qingzhou.Function.ThemeHandle;
import com.example.qingzhou.R;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * Media picker grid. A selection holds one kind only: either a single video or up to nine photos.
 */
public class Adapter_Sele_Media extends RecyclerView.Adapter {

    /**
     * -1 while nothing is selected, otherwise the getIsVideo value of the selected items (1 =
     * video).
     */
    private int SelectedMediaForm = -1;//保存的媒体类型，是图片还是视频
    public List<Camere_Media_Msg> camere_media_msgs = new ArrayList<>();
    /**
     * Holds the same objects as camere_media_msgs, so a row's item can be removed from here by
     * reference.
     */
    public List<Camere_Media_Msg> arr_select_Media = new ArrayList<>();//保存的选择的图片
    private Context m_Context;//上下文


    /**
     * When this is 3 or 5, callback is told after every tap on the select button.
     */
    public int sele_Form = 0;//表示选择UI


    public ThemeHandle.Callback callback;

    class ViewHolder extends RecyclerView.ViewHolder {
        View fruitView;
        ImageView Image_ThemeMinute;
        TextView tv_VideoTime;
        ImageView Image_ListPlay;
        Button bt_SelectPictrue;

        public ViewHolder(View view) {
            super(view);
            fruitView = view;
            Image_ThemeMinute = (ImageView) view.findViewById(R.id.Image_ThemeMinute);
            tv_VideoTime = (TextView) view.findViewById(R.id.tv_VideoTime);
            Image_ListPlay = (ImageView) view.findViewById(R.id.Image_ListPlay);
            // Square thumbnails a quarter of the screen wide, e.g. 1080 px gives 270 px. phone_msg
            // is loaded in the constructor, before any holder exists.
            Image_ThemeMinute.getLayoutParams().width = phone_msg.getScreet_Width() / 4;
            Image_ThemeMinute.getLayoutParams().height = phone_msg.getScreet_Width() / 4;


            bt_SelectPictrue = (Button) view.findViewById(R.id.bt_SelectPictrue);
            bt_SelectPictrue.setVisibility(View.VISIBLE);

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

    public Adapter_Sele_Media(Context context) {
        this.m_Context = context;
        phone_msg = AppData.Read_Phone_Msg(context);
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.list_theme_image, parent, false);

        final ViewHolder holder = new ViewHolder(view);
        //点击
        holder.fruitView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                int position = holder.getAdapterPosition();
                Camere_Media_Msg camere_media_msg = camere_media_msgs.get(position);

                if (camere_media_msg.getIsVideo() == 1) {
                    //视频   找到点击的视频
                    String VideoPath = camere_media_msg.getPath();

                    Intent intent = new Intent(m_Context, Activity_VideoPlay.class);
                    intent.putExtra("VideoPath", VideoPath);
                    m_Context.startActivity(intent);

                } else {
                    //图片
                    Intent intent = new Intent(m_Context, Activity_ImageBrowse.class);

                    // Starting an activity from a non-Activity context needs
                    // FLAG_ACTIVITY_NEW_TASK.
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

                    // Both the tapped item and the current selection are passed as JSON strings.
                    intent.putExtra("Sele_Pictrue_Msg", JSON.toJSONString(camere_media_msg));
                    intent.putExtra("Pictrue_Msg", JSON.toJSONString(arr_select_Media));

                    m_Context.startActivity(intent);

                }

            }
        });
        //选择图片
        holder.bt_SelectPictrue.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                Select_Media(holder);


                // Runs even when Select_Media refused the pick, and callback must not be null for
                // these forms.
                if (sele_Form == 3 || sele_Form == 5) {
                    callback.themeHandle(1, null);
                }


            }
        });


        return holder;
    }

    private Phone_Msg phone_msg;//手机参数

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        ViewHolder hd = (ViewHolder) holder;

        ImageView image_ThemeMinute = hd.getImage_ThemeMinute();
        Camere_Media_Msg camere_media_msg = camere_media_msgs.get(position);


        // Set on every bind because recycled holders keep the previous row's background.
        hd.bt_SelectPictrue.setBackgroundResource(
                camere_media_msg.getIsSelected() == 1 ? R.drawable.yuan_2 : R.drawable.yuan_1
        );


        //显示图片
        File picFile = new File(camere_media_msg.getPath());
        // 使用glide显示加载图片
        Glide.with(m_Context)
                .load(picFile) // 图片文件
                .error(R.drawable.ico256)
                .into(image_ThemeMinute);

        if (camere_media_msg.getIsVideo() == 1) {
            //视频
            long s = camere_media_msg.getDuration() / 1000;
            long m = s / 60;
            long s1 = s % 60;
            hd.getTv_VideoTime().setText(m + ":" + (s1 < 10 ? "0" : "") + s1);

            hd.getImage_ListPlay().setVisibility(View.VISIBLE);
        } else {
            // Cleared so a holder recycled from a video row drops its time and play icon.
            hd.getTv_VideoTime().setText("");
            hd.getImage_ListPlay().setVisibility(View.INVISIBLE);
        }


    }

    @Override
    public int getItemCount() {
        return camere_media_msgs.size();
    }

    //选择图片
    public void Select_Media(ViewHolder holder) {
        int position = holder.getAdapterPosition();
        Camere_Media_Msg camere_media_msg = camere_media_msgs.get(position);
        //是否为选择中
        if (camere_media_msg.getIsSelected() == 0) {


            //选择新的媒体
            if (SelectedMediaForm != camere_media_msg.getIsVideo() && SelectedMediaForm != -1) {//类型不同并且>-1   类型相同或者等于-1
                Toast.makeText(this.m_Context, "不能同时选择视频和照片", Toast.LENGTH_LONG).show();
            } else if (SelectedMediaForm == 1 && arr_select_Media.size() == 1) {
                //只可以选择一个视频
                Toast.makeText(this.m_Context, "您最多只能选择一个视频", Toast.LENGTH_LONG).show();
            } else if (arr_select_Media.size() >= 9) {
                //照片最多是9张
                Toast.makeText(m_Context, "您最多只能选择9张图片", Toast.LENGTH_LONG).show();
            } else {
                camere_media_msg.setIsSelected(1);
                arr_select_Media.add(camere_media_msg);
                SelectedMediaForm = camere_media_msg.getIsVideo();

                //显示勾
                holder.bt_SelectPictrue.setBackgroundResource(R.drawable.yuan_2);

            }


        } else {
            camere_media_msg.setIsSelected(0);

            //取消勾
            holder.bt_SelectPictrue.setBackgroundResource(R.drawable.yuan_1);
            arr_select_Media.remove(camere_media_msg);


            // Resetting the kind lets the next pick be either a photo or a video.
            if (arr_select_Media.size() == 0) {
                //重置选择的媒体类型
                SelectedMediaForm = -1;

            }


        }

    }

}
