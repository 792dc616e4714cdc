/*
 * Shows the app's first-use privacy prompt: a sentence with two tappable links plus agree and
 * decline buttons. The XML constructor inflates the layout, registers this view as both buttons'
 * listener and builds the linked text. Each link opens Activity_WEB_Browse with a title and a URL
 * read from AppData.Read_Server_Ini at tap time. Agreeing stores the "isOne" flag first; either
 * button then notifies the Callback and hides the prompt.
 */
package com.example.qingzhou.Custom_View;

import android.content.Context;
import android.content.Intent;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.example.qingzhou.Activity.Activity_WEB_Browse;
import com.example.qingzhou.Activity.MyAppliction;
import com.example.qingzhou.Function.AppData;
import com.example.qingzhou.R;

//隐私政策
public class Privacy_View extends LinearLayout implements View.OnClickListener {

    private Context context;
    private View view;
    private TextView tv_Privacy;
    private Button bt_Privacy_NO;
    private Button bt_Privacy_YES;
    /**
     * Receives the agree or decline result; it must be set through setCallback before a button is
     * tapped, since onClick calls it directly.
     */
    private Callback callback;

    public Privacy_View(Context context) {
        super(context);
    }

    /**
     * Only this constructor, which runs when the view is inflated from XML, keeps the context and
     * builds the children.
     */
    public Privacy_View(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        InitView();
    }

    public Privacy_View(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setCallback(Callback callback) {
        this.callback = callback;
    }

    public void InitView() {
        // Inflating with this as root attaches the layout and returns this view itself, so hiding
        // view later hides the whole prompt.
        view = LayoutInflater.from(context).inflate(R.layout.custom_privacy, this);
        tv_Privacy = view.findViewById(R.id.tv_Privacy);

        bt_Privacy_NO = view.findViewById(R.id.bt_Privacy_NO);
        bt_Privacy_YES = view.findViewById(R.id.bt_Privacy_YES);

        bt_Privacy_YES.setOnClickListener(this);
        bt_Privacy_NO.setOnClickListener(this);

        SetTextContent();

    }

    public void SetTextContent() {
        String str = "在您使用轻舟前，请您认真阅读并了解《用户协议》和《隐私政策》。点击同意即表示您已阅读并同意全部条款。".replace(" ", "");
        tv_Privacy.setText(str);

        SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder(str);

        // Span offsets are char positions in str. 《 sits at 17, so [18, 22) covers 用户协议 and [25,
        // 29) covers 隐私政策; rewording the sentence means recomputing both ranges.
        spannableStringBuilder.setSpan(new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                Intent intent = new Intent(context, Activity_WEB_Browse.class);
                intent.putExtra("Title", "用户协议");
                intent.putExtra("WebSit", AppData.Read_Server_Ini(context).getUser_deal_uri());//用户协议地址
                context.startActivity(intent);
            }
        }, 18, 22, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);


        spannableStringBuilder.setSpan(new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                Intent intent = new Intent(context, Activity_WEB_Browse.class);
                intent.putExtra("Title", "隐私政策");
                intent.putExtra("WebSit", AppData.Read_Server_Ini(context).getPrivacy_uri());//隐私政策
                context.startActivity(intent);
            }
        }, 25, 29, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);


        // LinkMovementMethod routes touches on the TextView to the ClickableSpan handlers; without
        // it the links do not react.
        tv_Privacy.setMovementMethod(LinkMovementMethod.getInstance());
        tv_Privacy.setText(spannableStringBuilder);
    }


    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.bt_Privacy_NO:
                callback.no_agree();
                // this.view is needed because the parameter shadows the field; INVISIBLE keeps the
                // prompt's layout space.
                this.view.setVisibility(View.INVISIBLE);
                break;
            case R.id.bt_Privacy_YES:
                // The flag is written before agree() runs, so it is already stored when the
                // callback executes.
                MyAppliction.SaveData(context, "isOne", "OK");
                callback.agree();
                this.view.setVisibility(View.INVISIBLE);
                break;
        }
    }

    public interface Callback {
        void agree();

        void no_agree();
    }
}
