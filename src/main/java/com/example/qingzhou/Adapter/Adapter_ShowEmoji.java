package com.example.qingzhou.Adapter;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.example.qingzhou.R;

import java.lang.reflect.Field;

/**
 * Grid of emoji drawables looked up by name. A tap sends the name to handler.
 */
public class Adapter_ShowEmoji extends RecyclerView.Adapter {

    private Context context;
    private int ImageWidth = 0;
    private String[] EmojiArr;


    public Adapter_ShowEmoji(Context context, Handler handler) {
        this.context = context;
        this.handler = handler;
        // Fixed side in pixels, not scaled by screen density.
        ImageWidth =  90;

        //表情数组
        EmojiArr = "emoji_1,emoji_2,emoji_3,emoji_4,emoji_5,emoji_6,emoji_7,emoji_8,emoji_9,emoji_10,emoji_11,emoji_12,emoji_13,emoji_14,emoji_15,emoji_16,emoji_17,emoji_18,emoji_19,emoji_20,emoji_21,emoji_22,emoji_23,emoji_24,emoji_25,emoji_26,emoji_27,emoji_28,emoji_29,emoji_30,emoji_31,emoji_32,emoji_33,emoji_34,emoji_35,emoji_36,emoji_37,emoji_38,emoji_39,emoji_40,emoji_41,emoji_42,emoji_43,emoji_44,emoji_45,emoji_46,emoji_47,emoji_48,emoji_49,emoji_50,emoji_51,emoji_52,emoji_53,emoji_54,emoji_55,emoji_56,emoji_57,emoji_58,emoji_59,emoji_60,emoji_61,emoji_62,emoji_63,emoji_64,emoji_65,emoji_66,emoji_67,emoji_68,emoji_69,emoji_70,emoji_71,emoji_72,emoji_73,emoji_74,emoji_75,emoji_76,emoji_77,emoji_78,emoji_79,emoji_80,emoji_81,emoji_82,emoji_83,emoji_84,emoji_85,emoji_86,emoji_87,emoji_88,emoji_89,emoji_90,emoji_91,emoji_92,emoji_93,emoji_94,emoji_95,emoji_96,emoji_97,emoji_98,emoji_99".split(",");
        Log.d("表情显示", EmojiArr.length + "");

    }

    private Handler handler;

    class ViewHolder extends RecyclerView.ViewHolder {
        View fruitView;
        ImageView Image_Emoji;


        public ViewHolder(View view) {
            super(view);
            fruitView = view;
            Image_Emoji = (ImageView) view.findViewById(R.id.Image_Emoji);


            Image_Emoji.getLayoutParams().width = ImageWidth;
            Image_Emoji.getLayoutParams().height = ImageWidth;


        }

        public View getFruitView() {
            return fruitView;
        }


        public ImageView getImage_Emoji() {
            return Image_Emoji;
        }
    }

    @Override
    public int getItemCount() {
        return EmojiArr.length;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.list_emoji, parent, false);

        final ViewHolder holder = new ViewHolder(view);
        //表情点击监听
        holder.fruitView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                int position = holder.getAdapterPosition();

                Message msg = Message.obtain();
                // arg1 101 marks an emoji pick for the handler, and obj carries the resource name,
                // not the id.
                msg.arg1 = 101;
                msg.obj = EmojiArr[position];

                handler.sendMessage(msg);

            }
        });


        return holder;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        ViewHolder hd = (ViewHolder) holder;

        ReadEmoji(hd.getImage_Emoji(), position);

    }


    //读取表情
    public void ReadEmoji(ImageView image_Emoji, int position) {
        // Resource ids are static fields of R.drawable, so the name is resolved by reflection and
        // read with get(null).
        Class drawClass = R.drawable.class;

        Field field = null;//表情图片
        try {
            field = drawClass.getDeclaredField(EmojiArr[position]);
            Object objectId = field.get(null);
            int id = Integer.parseInt(objectId.toString());
            image_Emoji.setImageResource(id);

        } catch (Exception e) {
            e.printStackTrace();
        }


    }


}
