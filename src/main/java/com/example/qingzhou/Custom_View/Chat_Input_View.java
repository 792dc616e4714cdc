/*
 * A chat composer view that inflates its own layout and switches between four input modes: typing
 * with the soft keyboard, an emoji grid, a media-action grid and a hold-to-talk button. Taps on
 * the mode icons run sele_media, cut_emoji or cut_voice. Each of these sets panel visibility,
 * swaps icons and updates the two mode flags, so the flags and the visible widgets move together.
 * A text watcher swaps the media icon for the send button while the field holds text. User actions
 * leave through the public Input_Listener, which the two inner adapters also call, so the host
 * must set it before any tap or touch arrives.
 */
package com.example.qingzhou.Custom_View;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.example.qingzhou.Function_Gather;
import com.example.qingzhou.R;

import java.lang.reflect.Field;

/*
发言输入框 -- 视图
 */

public class Chat_Input_View extends RelativeLayout implements View.OnClickListener, View.OnTouchListener {

    /**
     * Used for inflation, for system services and for the Activity cast in sele_media, cut_emoji
     * and cut_voice, so the view must be placed in an Activity.
     */
    private Context context;
    private RelativeLayout relayout_hei;
    private View view;
    private EditText et_input_msg;
    private Button bt_send;
    private Button bt_talk;
    private ImageView img_cut_emoji;
    private ImageView img_cut_voice;
    private ImageView img_sele_mt; // 选择多媒体
    public RecyclerView recyc_Emoji;    // 表情面板
    public RecyclerView recyc_Media;    // 多媒体选择面板
    /**
     * voice_input is true while the talk button replaces the text field, and emoji_input while the
     * emoji grid is open; each toggle method flips its own flag and clears the other.
     */
    private boolean voice_input = false;    // 是否发送语音
    private boolean emoji_input = false;    // 是否打开表情
    /*
    声明接口
     */
    public Input_Listener input_listener;
    /**
     * select_media receives the tapped label from the media array and send_text receives the field
     * text. start_record and stop_record bracket a press on the talk button, and stop_record(true)
     * means the recording is to be sent.
     */
    public interface Input_Listener{
        void select_media(String media);
        void send_text(String text);
        void start_record();
        void stop_record(boolean send);
    }

    /**
     * Only the two-argument constructor, which XML inflation calls, stores the context and builds
     * the children; the other two leave every field null.
     */
    public Chat_Input_View(Context context) {
        super(context);
    }

    public Chat_Input_View(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        initView();
    }

    public Chat_Input_View(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void initView(){
        // Inflating with this view as root attaches the layout's children directly to it, so the
        // later findViewById calls on this view also find the two panels.
        view = LayoutInflater.from(context).inflate(R.layout.chat_input_view,this);
        relayout_hei = view.findViewById(R.id.relayout_hei);
        et_input_msg = view.findViewById(R.id.et_input_msg);
        bt_send = view.findViewById(R.id.bt_send);
        img_sele_mt = view.findViewById(R.id.img_sele_mt);
        bt_talk = view.findViewById(R.id.bt_talk);
        img_cut_voice = view.findViewById(R.id.img_cut_voice);
        img_cut_emoji = view.findViewById(R.id.img_cut_emoji);
        /*
        添加组件监听
         */
        img_cut_emoji.setOnClickListener(this);
        img_cut_voice.setOnClickListener(this);
        img_sele_mt.setOnClickListener(this);
        bt_send.setOnClickListener(this);
        bt_talk.setOnTouchListener(this);
        et_input_msg.setOnClickListener(this);
        /*
        多媒体面板布局设置
         */
        {
            /*
            recyc_Media
             */
            recyc_Media = findViewById(R.id.recyc_Media);
            // Four columns for the seven media actions give two rows, four cells and then three.
            StaggeredGridLayoutManager layoutManager =
                    new StaggeredGridLayoutManager(4, StaggeredGridLayoutManager.VERTICAL);
            recyc_Media.setLayoutManager(layoutManager);

            Chat_Input_View.Adapter_Media adapter = new Chat_Input_View.Adapter_Media(context);
            recyc_Media.setAdapter(adapter);
            /*
            end recyc_Media
             */
        }

        /*
        表情面板布局设置
         */
        {
            /*
            recyc_Emoji
             */
            recyc_Emoji = findViewById(R.id.recyc_Emoji);
            // Seven columns for the 99 emoji give 15 rows: 14 full rows and one row with a single
            // cell.
            StaggeredGridLayoutManager layoutManager =
                    new StaggeredGridLayoutManager(7, StaggeredGridLayoutManager.VERTICAL);
            recyc_Emoji.setLayoutManager(layoutManager);

            Chat_Input_View.Adapter_Emoji adapter = new Chat_Input_View.Adapter_Emoji(context);
            recyc_Emoji.setAdapter(adapter);
            /*
            end recyc_Emoji
             */
        }


        /*
        输入框文字监听
         */
        {
            et_input_msg.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                    // Every edit re-checks the field, so any text shows the send button. An empty
                    // field, including the one left by setText("") after sending, brings the media
                    // icon back.
                    if(!TextUtils.isEmpty(s)){
                        hint_send_bt(false);
                    }else {
                        hint_send_bt(true);
                    }
                }

                @Override
                public void afterTextChanged(Editable editable) {

                }
            });

            /*
            输入框焦点获取
             */
            et_input_msg.setOnFocusChangeListener(new OnFocusChangeListener() {
                @Override
                public void onFocusChange(View view, boolean b) {
                    // Gaining focus means the user is back to typing, so both panels close and the
                    // emoji flag resets; the emoji icon itself is reset only by the field's click
                    // case in onClick.
                    if(b){
                        recyc_Emoji.setVisibility(GONE);
                        recyc_Media.setVisibility(GONE);
                        emoji_input = false;
                    }
                }
            });
        }


    }

    // 隐藏发送按钮
    private void hint_send_bt(boolean hint){
        // Acts only when the state actually changes, so calls on later keystrokes do nothing once
        // the right button shows; the send button and the media icon are switched as opposites.
        if(hint && bt_send.getVisibility() == View.VISIBLE){
            img_sele_mt.setVisibility(VISIBLE);
            bt_send.setVisibility(GONE);
        }else if(!hint && bt_send.getVisibility() == GONE){
            img_sele_mt.setVisibility(GONE);
            bt_send.setVisibility(VISIBLE);
        }
    }

    /*
    组件点击事件
     */
    @Override
    public void onClick(View view) {
        switch (view.getId()){

            case R.id.bt_send:
                // The text is handed over before the field is cleared; the clear then fires the
                // text watcher, which hides the send button again.
                input_listener.send_text(et_input_msg.getText().toString());
                et_input_msg.setText("");
                break;
            case R.id.img_sele_mt:
                sele_media();
                break;
            case R.id.img_cut_emoji:
                cut_emoji();
                break;
            case R.id.img_cut_voice:
                cut_voice();
                break;
            // Tapping the field while it already has focus does not fire the focus listener, so
            // this case also closes the panels and restores the emoji icon.
            case R.id.et_input_msg:
                recyc_Emoji.setVisibility(GONE);
                recyc_Media.setVisibility(GONE);
                img_cut_emoji.setImageResource(R.drawable.bt_emoji_2);
                emoji_input = false;
                break;
        }
    }

    /*
    选择多媒体消息
     */
    private void sele_media(){
        // A second tap on the media icon only closes the panel and leaves the other state as the
        // first tap set it.
        if(recyc_Media.getVisibility() == VISIBLE) {
            recyc_Media.setVisibility(GONE);
            return;
        }
        // Opening the media grid leaves both emoji and voice modes: the icons return to their
        // defaults, the text field comes back in place of the talk button, and the keyboard is
        // hidden so it does not cover the grid.
        recyc_Media.setVisibility(VISIBLE);
        recyc_Emoji.setVisibility(GONE);
        emoji_input = false;
        voice_input = false;
        img_cut_emoji.setImageResource(R.drawable.bt_emoji_2);
        img_cut_voice.setImageResource(R.drawable.bt_voice);
        bt_talk.setVisibility(GONE);
        et_input_msg.setVisibility(VISIBLE);    // 换回文本输入框
        hideInput((Activity)context);
    }

    /*
    表情面板切换
     */
    private void cut_emoji(){
        // The branch and the icon choice below read emoji_input before it is flipped at the end.
        // Example: with the flag false, the keyboard hides, the grid opens, the icon becomes the
        // keyboard image and the flag becomes true; the next tap reverses each step.
        if(emoji_input){
            showInput(et_input_msg);
            recyc_Emoji.setVisibility(GONE);
        }else {
            hideInput((Activity)context);
            recyc_Emoji.setVisibility(VISIBLE);
        }
        img_cut_emoji.setImageResource(emoji_input ? R.drawable.bt_emoji_2: R.drawable.bt_keboard);
        img_cut_voice.setImageResource(R.drawable.bt_voice);
        bt_talk.setVisibility(GONE);
        recyc_Media.setVisibility(GONE);
        et_input_msg.setVisibility(VISIBLE);    // 换回文本输入框
        emoji_input = !emoji_input;
        voice_input = false;
    }

    private void cut_voice(){
        // As in cut_emoji, every choice here uses the flag before the flip at the end. Leaving
        // voice mode brings back the field and the keyboard; entering it hides them and shows the
        // talk button.
        if(voice_input){
            bt_talk.setVisibility(GONE);
            et_input_msg.setVisibility(VISIBLE);
            showInput(et_input_msg);

            // The text watcher does not fire when the field only becomes visible again, so text
            // typed before voice mode has to bring the send button back here.
            if(!Function_Gather.isEmpty(et_input_msg.getText().toString())){
                img_sele_mt.setVisibility(GONE);
                bt_send.setVisibility(VISIBLE);
            }
        }else {
            et_input_msg.setVisibility(GONE);
            bt_talk.setVisibility(VISIBLE);
            hideInput((Activity)context);

            // Voice mode has no text to send, so the media icon replaces the send button even
            // while the hidden field still holds text.
            img_sele_mt.setVisibility(VISIBLE);
            bt_send.setVisibility(GONE);
        }

        img_cut_emoji.setImageResource(R.drawable.bt_emoji_2);
        img_cut_voice.setImageResource(voice_input ? R.drawable.bt_voice : R.drawable.bt_keboard);
        recyc_Emoji.setVisibility(GONE);
        recyc_Media.setVisibility(GONE);
        emoji_input = false;
        voice_input = !voice_input;
    }


    /**
     * 键盘隐藏、键盘显示
     *
     */

    /**
     * 隐藏键盘
     */
    public void hideInput(Activity activity) {
        InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        // peekDecorView returns null while the window has no decor view yet, and then there is no
        // window token to hide the keyboard from.
        View v = activity.getWindow().peekDecorView();
        if (null != v) {
            imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
        }
    }

    /**
     * 显示键盘
     */
    public void showInput(EditText edit) {
        // The field needs focus for the keyboard to attach to it. Gaining focus also runs the
        // focus listener, which closes both panels.
        edit.requestFocus();
        InputMethodManager imm = (InputMethodManager) context
                .getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.showSoftInput(edit, InputMethodManager.SHOW_IMPLICIT);
    }

    /*
    语音输入监听
     */
    @Override
    public boolean onTouch(View view, MotionEvent motionEvent) {
        // Returning false at the end leaves the event to the Button's own handling. A Button is
        // clickable, so it keeps the gesture, and the UP or CANCEL that ends a press still reaches
        // this listener.
        switch (motionEvent.getAction()){
            case MotionEvent.ACTION_DOWN:
                //接收到按下事件后执行
                Log.d("信息输入", "按下说话: " + "按下");
                input_listener.start_record();
                // The text colour marks the pressed state and is set back on release.
                bt_talk.setTextColor(Color.parseColor("#7f7f7f"));
                break;

            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                //手指抬起后执行，移出按钮上方则不发送
                Log.d("信息输入", "按下说话: " + "放开");
                // getY is measured from the button's top edge. Releasing above the button discards
                // the recording, and releasing anywhere else sends it. A cancelled gesture (the
                // parent took it) is no release, so its recording is discarded too.
                if(motionEvent.getY() < 0 || motionEvent.getAction() == MotionEvent.ACTION_CANCEL)
                {
                    input_listener.stop_record(false);
                }else {
                    input_listener.stop_record(true);
                }
                bt_talk.setTextColor(Color.parseColor("#0091fd"));
                break;
            // Move events land here and are only logged; sliding changes nothing until release.
            default:
                Log.d("信息输入", "按下说话: " + motionEvent.getAction() +
                        " - " + motionEvent.getX() + " - " + motionEvent.getY());
                break;
        }
        return false;
    }

    /*
    多媒体消息适配器
     */
    public class Adapter_Media extends RecyclerView.Adapter{
        private Context context;
        /**
         * Each label is used three ways: as the shown text, as the value passed to select_media,
         * and as the key of the icon switch in onBindViewHolder. Each entry must therefore match a
         * case string exactly.
         */
        private String[] Media = {"相册", "拍摄", "位置", "红包", "转账",  "名片", "戳一戳"};

        // 构造函数
        public Adapter_Media(Context context){
            this.context = context;
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            final View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.list_media,parent,false);
            final ViewHolder holder = new ViewHolder(view);

            holder.fruitView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The position is read at click time, so it follows the item even after the
                    // holder has been rebound; it indexes Media.
                    int position = holder.getAdapterPosition();
                    input_listener.select_media(Media[position]);
                }
            });
            return holder;
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            ViewHolder viewHolder = (ViewHolder) holder;
            viewHolder.textView.setText(Media[position]);
            // A label with no matching case sets no icon, so a recycled holder would keep the icon
            // of its previous item.
            switch (Media[position]){
                case "相册":
                    viewHolder.imageView.setImageResource(R.drawable.select_xc);
                    break;
                case "拍摄":
                    viewHolder.imageView.setImageResource(R.drawable.select_ps);
                    break;
                case "位置":
                    viewHolder.imageView.setImageResource(R.drawable.select_wz);
                    break;
                case "红包":
                    viewHolder.imageView.setImageResource(R.drawable.select_hb);
                    break;
                case "转账":
                    viewHolder.imageView.setImageResource(R.drawable.select_zz);
                    break;
                case "名片":
                    viewHolder.imageView.setImageResource(R.drawable.select_mp);
                    break;
                case "戳一戳":
                    viewHolder.imageView.setImageResource(R.drawable.select_cyc);
                    break;
            }
        }

        @Override
        public int getItemCount() {
            return Media.length;
        }

        class ViewHolder extends RecyclerView.ViewHolder{
            View fruitView;
            ImageView imageView;
            TextView textView;

            /**
             * Caches the item view, the icon and the label once, so binding needs no view lookups.
             */
            public ViewHolder(View itemView) {
                super(itemView);
                fruitView = itemView;
                imageView = itemView.findViewById(R.id.img_view);
                textView = itemView.findViewById(R.id.text_view);
            }
        }

    }

    /*
    表情面板适配器
     */
    public class Adapter_Emoji extends RecyclerView.Adapter{
        private Context context;
        /**
         * Used as the pixel width and height of every emoji image in the ViewHolder constructor.
         */
        private int ImageWidth = 0;
        private String[] EmojiArr;

        // 构造函数
        public Adapter_Emoji(Context context){
            this.context = context;
            // The names below are split from one comma-separated string into 99 entries. Each must
            // be a field name in R.drawable for ReadEmoji to find its image.
            ImageWidth = 90;

            // 表情名称数组
            EmojiArr = "emoji_1,emoji_2,emoji_3,emoji_4,emoji_5,emoji_6,emoji_7,emoji_8,emoji_9,emoji_10,emoji_11,emoji_12,emoji_13,emoji_14,emoji_15,emoji_16,emoji_17,emoji_18,emoji_19,emoji_20,emoji_21,emoji_22,emoji_23,emoji_24,emoji_25,emoji_26,emoji_27,emoji_28,emoji_29,emoji_30,emoji_31,emoji_32,emoji_33,emoji_34,emoji_35,emoji_36,emoji_37,emoji_38,emoji_39,emoji_40,emoji_41,emoji_42,emoji_43,emoji_44,emoji_45,emoji_46,emoji_47,emoji_48,emoji_49,emoji_50,emoji_51,emoji_52,emoji_53,emoji_54,emoji_55,emoji_56,emoji_57,emoji_58,emoji_59,emoji_60,emoji_61,emoji_62,emoji_63,emoji_64,emoji_65,emoji_66,emoji_67,emoji_68,emoji_69,emoji_70,emoji_71,emoji_72,emoji_73,emoji_74,emoji_75,emoji_76,emoji_77,emoji_78,emoji_79,emoji_80,emoji_81,emoji_82,emoji_83,emoji_84,emoji_85,emoji_86,emoji_87,emoji_88,emoji_89,emoji_90,emoji_91,emoji_92,emoji_93,emoji_94,emoji_95,emoji_96,emoji_97,emoji_98,emoji_99".split(",");

        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            final View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.list_emoji,parent,false);
            final ViewHolder holder = new Adapter_Emoji.ViewHolder(view);

            holder.fruitView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The name of the tapped cell, the text field and 1000 are passed to
                    // Function_Gather.AddEmoji; the position is read at click time, as in the
                    // media adapter.
                    int position = holder.getAdapterPosition();
                    // 加载内容
                    Function_Gather.AddEmoji(context, EmojiArr[position], et_input_msg, 1000);
                }
            });
            return holder;
        }

        // 设置组件内容值
        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            ViewHolder viewHolder = (ViewHolder)holder;
            ReadEmoji(viewHolder.getImage_Emoji(), position);
        }

        @Override
        public int getItemCount() {
            return EmojiArr.length;
        }

        // 加载表情选项
        public void ReadEmoji(ImageView Image_Emoji, int position){
            try {
                // Looks the drawable up by name through reflection on the generated R.drawable
                // class. The field is static, so it is read with a null target, and its int value,
                // the resource id, is parsed back from its string form.
                Field field = R.drawable.class.getDeclaredField(EmojiArr[position]);
                Object value = field.get(null);
                Image_Emoji.setImageResource(Integer.parseInt(value.toString()));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        // 内部类
        class ViewHolder extends RecyclerView.ViewHolder{
            View fruitView;
            ImageView Image_Emoji;

            public ViewHolder(View itemView) {
                super(itemView);
                fruitView = itemView;
                // The layout params come from the inflated item XML and are resized before the
                // holder is used, so every cell gets the same square size.
                Image_Emoji = itemView.findViewById(R.id.Image_Emoji);
                // 设置表情图片大小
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

    }

}
