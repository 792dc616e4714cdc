/*
 * Shows a fixed set of 99 emoji drawables in a RecyclerView, one per row view of the same layout.
 * Each position maps to a name of the form emoji_N. onBindViewHolder turns that name into a
 * drawable id by reflection on R.drawable. A tap sends the name to the Handler passed to the
 * constructor, tagged with arg1 101.
 */
package com.example.qingzhou;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

public class Adapter_Emoji extends RecyclerView.Adapter{
    private Context context;
    private String[] EmojiArr;
    /**
     * Pixel size for both sides of every emoji ImageView. The inner ViewHolder reads it when it is
     * built, so it must be set before RecyclerView creates the first holder, as the constructor
     * does.
     */
    private int ImageWidth=0;
    private Handler handler;
    public Adapter_Emoji(Context context, Handler handler) {
        this.context = context;
        this.handler = handler;
        ImageWidth=90;
        // The split yields 99 names in order, so position p holds "emoji_" + (p+1): position 0 is
        // "emoji_1" and position 98 is "emoji_99".
        EmojiArr="emoji_1,emoji_2,emoji_3,emoji_4,emoji_5,emoji_6,emoji_7,emoji_8,emoji_9,emoji_10,emoji_11,emoji_12,emoji_13,emoji_14,emoji_15,emoji_16,emoji_17,emoji_18,emoji_19,emoji_20,emoji_21,emoji_22,emoji_23,emoji_24,emoji_25,emoji_26,emoji_27,emoji_28,emoji_29,emoji_30,emoji_31,emoji_32,emoji_33,emoji_34,emoji_35,emoji_36,emoji_37,emoji_38,emoji_39,emoji_40,emoji_41,emoji_42,emoji_43,emoji_44,emoji_45,emoji_46,emoji_47,emoji_48,emoji_49,emoji_50,emoji_51,emoji_52,emoji_53,emoji_54,emoji_55,emoji_56,emoji_57,emoji_58,emoji_59,emoji_60,emoji_61,emoji_62,emoji_63,emoji_64,emoji_65,emoji_66,emoji_67,emoji_68,emoji_69,emoji_70,emoji_71,emoji_72,emoji_73,emoji_74,emoji_75,emoji_76,emoji_77,emoji_78,emoji_79,emoji_80,emoji_81,emoji_82,emoji_83,emoji_84,emoji_85,emoji_86,emoji_87,emoji_88,emoji_89,emoji_90,emoji_91,emoji_92,emoji_93,emoji_94,emoji_95,emoji_96,emoji_97,emoji_98,emoji_99".split(",");
        Log.d("表情显示",EmojiArr.length+"");
    }

    //创建了表情项视图，所有项目都是同样的布局，只是因里面表情的不同显示不同的表情
    //点击表情时把表情名通过handler发送出去
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.list_emoji, parent, false);
        ViewHolder holder = new ViewHolder(view);
        holder.fruitView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The position is read at click time, not captured at creation, because the same
                // holder is reused for other positions as the list scrolls.
                int position=holder.getAdapterPosition();
                Message message=Message.obtain();
                // The receiver tells emoji picks apart by arg1 101; obj is the name string, for
                // example "emoji_5" for position 4.
                message.arg1=101;
                message.obj=EmojiArr[position];
                handler.sendMessage(message);
            }
        });

        return holder;
    }

    //对表情视图进行重新绑定操作，根据视图中的位置显示相应的表情
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        //设置表情显示
        ViewHolder viewHolder=(ViewHolder)holder;
        ReadEmoji(viewHolder.getImage_Emoji(),position);

    }
    @Override
    public int getItemCount() {
        return EmojiArr.length;
    }

    //按名称（emoji_1,emoji_2......）通过反射取得表情资源并显示
    public void ReadEmoji(ImageView imageView,int position){
        try{
            // getDeclaredField finds the static int field of that name in the generated R.drawable
            // class, and get(null) works because the field is static. toString followed by
            // parseInt turns the boxed Integer back into an int.
            int id = Integer.parseInt(R.drawable.class.getDeclaredField(EmojiArr[position]).get(null).toString());
            imageView.setImageResource(id);
        }catch(Exception e){
            // If no drawable has that name, the exception is only printed and the ImageView keeps
            // whatever image it showed before.
            e.printStackTrace();
        }
    }


    //自定义ViewHolder
    class ViewHolder extends RecyclerView.ViewHolder {
        ImageView Image_Emoji;
        View fruitView;

        //ViewHolder内部类来绑定到资源文件中
        public ViewHolder(View view) {
            super(view);
            fruitView = view;
            Image_Emoji = (ImageView) view.findViewById(R.id.Image_Emoji);
            // Mutating the layout params works only because the view was inflated with a parent,
            // so params already exist before the view is attached.
            Image_Emoji.getLayoutParams().width=ImageWidth;
            Image_Emoji.getLayoutParams().height=ImageWidth;
        }

        public View getFruitView() {
            return fruitView;
        }
        public ImageView getImage_Emoji(){return Image_Emoji;}

    }
}
