/*
 * A chat-style input bar: an EditText, a send button that is shown only while the field holds
 * text, and a toggle that swaps the soft keyboard for a seven-column emoji grid. Taps on grid
 * cells pass an emoji name and the EditText to Function_Gather.AddEmoji, and the delete button
 * replays a DEL key press on the field. Sending hands the text to the registered Inputincident
 * callback, then hides the keyboard and the panel and clears the field. CutEmoji reads and flips
 * the showEmoji flag, and the panel is made visible through a Handler after a short delay so the
 * keyboard can close first.
 */
package com.example.qingzhou.Custom_View;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.example.qingzhou.Function_Gather;
import com.example.qingzhou.R;

import java.lang.reflect.Field;

public class Input_View extends RelativeLayout implements View.OnClickListener {
    /**
     * Set only by the two-argument constructor; it is used for inflation and for the emoji
     * adapter, and hideInput casts it to Activity, so it must be an Activity there.
     */
    private Context context;
    public Input_View(Context context) {
        super(context);
    }

    /**
     * Only this constructor stores the context and calls initView, and every method that uses the
     * child views or the context relies on that having run.
     */
    public Input_View(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context=context;
        initView();
    }

    public Input_View(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    private View view;
    private RelativeLayout ll_Emoji;
    private Button bt_delete_emoji;
    private Button bt_Issue;
    private EditText et_message;


    private ImageView bt_cut_Emoji;


    /**
     * True while the emoji panel stands in for the keyboard; CutEmoji chooses its branch from this
     * value and then inverts it.
     */
    public boolean showEmoji=false;

    //获取编辑框
    public EditText getEt_message() {
        return et_message;
    }
    //输入完成后回调
    public interface Inputincident{
         void finishInput(String str);

    }
    /**
     * Null until setInputincident is called; while it is null the send button neither reports nor
     * clears the text.
     */
    private Inputincident inputincident;

    public void setInputincident(Inputincident inputincident){
        this.inputincident=inputincident;
    }


    public void initView(){
        // Inflating with this as root attaches the layout directly to the view, so the
        // findViewById calls below search the inflated children.
        view= LayoutInflater.from(context).inflate(R.layout.custom_input_view,this);
        ll_Emoji=findViewById(R.id.ll_Emoji);
        bt_delete_emoji=findViewById(R.id.bt_delete_emoji);
        bt_delete_emoji.setOnClickListener(this);
        bt_cut_Emoji=findViewById(R.id.bt_cut_Emoji);
        bt_cut_Emoji.setOnClickListener(this);

        bt_Issue=findViewById(R.id.bt_Issue);
        bt_Issue.setOnClickListener(this);
        et_message=findViewById(R.id.et_message);
        et_message.setOnClickListener(this);

        RecyclerView recyc_Emoji = findViewById(R.id.recyc_Emoji);
        // Seven emoji per row, scrolling vertically; with 99 emoji that makes 15 rows, the last
        // holding one cell.
        StaggeredGridLayoutManager layoutManager = new StaggeredGridLayoutManager(7, StaggeredGridLayoutManager.VERTICAL);
        recyc_Emoji.setLayoutManager(layoutManager);
        Adapter_Emoji Adapter_Emoji=new Adapter_Emoji(context);
        recyc_Emoji.setAdapter(Adapter_Emoji);

        //监听是否输入了文本
        et_message.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Only the shown text decides the send button: it appears on the first typed
                // character and goes away again once the field is emptied, for example after the
                // setText("") that follows a send.
                if (!TextUtils.isEmpty(s)){
                    bt_Issue.setVisibility(VISIBLE);
                } else {
                    bt_Issue.setVisibility(GONE);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        //监听是否获得焦点
        et_message.setOnFocusChangeListener(new OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                // Giving the field focus, for instance by tapping it, closes the emoji panel so it
                // does not sit under the keyboard.
                if (hasFocus && ll_Emoji.getVisibility() == VISIBLE) {
                    ll_Emoji.setVisibility(GONE);
                }
            }
        });
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()){
            case R.id.bt_cut_Emoji:
                CutEmoji();
                break;
            case R.id.et_message:
                ll_Emoji.setVisibility(GONE);
                break;
            case R.id.bt_delete_emoji:
                //模拟删除
                KeyEvent keyEventD = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DEL);
                KeyEvent keyEventU = new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_DEL);
                et_message.onKeyDown(KeyEvent.KEYCODE_DEL, keyEventD);
                et_message.onKeyUp(KeyEvent.KEYCODE_DEL, keyEventU);
                break;
            case R.id.bt_Issue:
                if (inputincident != null){
                    inputincident.finishInput(et_message.getText().toString());
                    // The keyboard is hidden before the panel and the text are cleared; the cast
                    // needs the context to be an Activity.
                    hideInput((Activity) context);
                    ll_Emoji.setVisibility(GONE);
                    et_message.setText("");
                }
                break;
        }
    }

    public void CutEmoji(){
        // When true the panel is showing: the icon goes back, the keyboard is requested and the
        // panel is hidden; otherwise the keyboard is hidden first and the panel follows after the
        // delay in hintEmoji.
        if (showEmoji) {
            bt_cut_Emoji.setImageResource(R.drawable.bt_emoji);
            showInput(et_message);
            ll_Emoji.setVisibility(GONE);
        } else {
            bt_cut_Emoji.setImageResource(R.drawable.bt_emoji_key);
            //隐藏软键盘后显示表情面板
            hideInput((Activity) context);
            hintEmoji();
        }
        // The flag is flipped after either branch, so consecutive calls alternate between panel
        // and keyboard.
        showEmoji = !showEmoji;
    }
    public  void  hintEmoji() {
        // A background thread waits 100 ms and then posts an empty message; the view change itself
        // happens in the handler, on the thread that owns it.
        new Thread() {
            public void run() {
                try {
                    Thread.sleep(100);
                    handler.sendMessage(Message.obtain());
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }

            ;
        }.start();
    }

    /**
     * Created with the no-argument constructor during construction, so it is bound to the
     * constructing thread's Looper, normally the UI thread; any message, whatever its content,
     * makes the panel visible.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            //更新view
            ll_Emoji.setVisibility(View.VISIBLE);
        };
    };
    //隐藏软键盘
    protected void hideInput(Activity context) {
        InputMethodManager imm = (InputMethodManager) context
                .getSystemService(Context.INPUT_METHOD_SERVICE);
        // peekDecorView returns null if the window's decor view has not been created yet, and in
        // that case nothing is hidden.
        View v = context.getWindow().peekDecorView();
        if (null != v) {
            imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
        }
    }

    //显示软键盘
    public void showInput(EditText edView) {
        // Focus is requested first because the input method shows the keyboard only for a view
        // that can take input; SHOW_IMPLICIT marks the request as not made explicitly by the user.
        edView.requestFocus();
        InputMethodManager inputManager = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        inputManager.showSoftInput(edView, InputMethodManager.SHOW_IMPLICIT);
    }


    /**
     * Inner, non-static class, so click handlers reach the enclosing et_message directly.
     */
    public class Adapter_Emoji extends RecyclerView.Adapter {
        private Context context;
        private String [] EmojiArr;
        /**
         * Side length in pixels for each square emoji cell; the constructor sets it to 90 before
         * any holder is built, and each holder reads it.
         */
        private int ImageWidth=0;
        class ViewHolder extends RecyclerView.ViewHolder {
            View fruitView;
            ImageView Image_Emoji;
            public ViewHolder(View itemView) {
                super(itemView);
                fruitView = itemView;
                Image_Emoji = itemView.findViewById(R.id.Image_Emoji);
                Image_Emoji.getLayoutParams().width=ImageWidth;
                Image_Emoji.getLayoutParams().height=ImageWidth;
            }
            public View getFruitView() {
                return fruitView;
            }
            public ImageView getImage_Emoji() {
                return Image_Emoji;
            }
        }
        public Adapter_Emoji(Context context) {
            this.context=context;
            ImageWidth=90;
            // 99 comma-separated names; split yields 99 entries, and each name must match a field
            // of R.drawable for ReadEmoji to find its image.
            String EmojiName = "emoji_1,emoji_2,emoji_3,emoji_4,emoji_5,emoji_6,emoji_7,emoji_8,emoji_9,emoji_10," +
                    "emoji_11,emoji_12,emoji_13,emoji_14,emoji_15,emoji_16,emoji_17,emoji_18,emoji_19,emoji_20," +
                    "emoji_21,emoji_22,emoji_23,emoji_24,emoji_25,emoji_26,emoji_27,emoji_28,emoji_29,emoji_30," +
                    "emoji_31,emoji_32,emoji_33,emoji_34,emoji_35,emoji_36,emoji_37,emoji_38,emoji_39,emoji_40," +
                    "emoji_41,emoji_42,emoji_43,emoji_44,emoji_45,emoji_46,emoji_47,emoji_48,emoji_49,emoji_50," +
                    "emoji_51,emoji_52,emoji_53,emoji_54,emoji_55,emoji_56,emoji_57,emoji_58,emoji_59,emoji_60," +
                    "emoji_61,emoji_62,emoji_63,emoji_64,emoji_65,emoji_66,emoji_67,emoji_68,emoji_69,emoji_70," +
                    "emoji_71,emoji_72,emoji_73,emoji_74,emoji_75,emoji_76,emoji_77,emoji_78,emoji_79,emoji_80," +
                    "emoji_81,emoji_82,emoji_83,emoji_84,emoji_85,emoji_86,emoji_87,emoji_88,emoji_89,emoji_90," +
                    "emoji_91,emoji_92,emoji_93,emoji_94,emoji_95,emoji_96,emoji_97,emoji_98,emoji_99";
            EmojiArr=EmojiName.split(",");
        }
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View fruitView = LayoutInflater.from(parent.getContext()).inflate(R.layout.list_emoji, parent, false);
            final ViewHolder holder = new ViewHolder(fruitView);
            holder.fruitView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The holder's current position picks the name that is sent with et_message to
                    // AddEmoji, so the inserted emoji matches the cell tapped.
                    int position = holder.getAdapterPosition();
                    Function_Gather.AddEmoji(context,EmojiArr[position],et_message);
                }
            });
            return holder;
        }
        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            ViewHolder v = (ViewHolder) holder;
            ReadEmoji(v.getImage_Emoji(),position);
        }

        @Override
        public int getItemCount() {
            return EmojiArr.length;
        }

        public void ReadEmoji(ImageView Image_Emoji,int position){
            try {
                // The drawable id is found by reflection on R.drawable using the name; if the
                // lookup or parse fails, the stack trace is printed and the cell's image is not
                // set.
                Field localField=R.drawable.class.getDeclaredField(EmojiArr[position]);
                int drawableId=Integer.parseInt(localField.get(null).toString());
                Image_Emoji.setImageResource(drawableId);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
