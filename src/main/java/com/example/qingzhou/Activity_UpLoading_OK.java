/*
 * Confirmation screen shown after an upload. It displays the intent's "hintMsg" text if one was
 * passed, otherwise the layout's own text, and the button closes it.
 */
package com.example.qingzhou;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

public class Activity_UpLoading_OK extends AppCompatActivity implements View.OnClickListener {
    private Button bt_UpLoading_OK;
    private TextView tv_Upload_Message;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_up_loading_ok);
        Function_Gather.SetZhangTai(this);
        bt_UpLoading_OK = (Button)findViewById(R.id.bt_UpLoading_OK);
        tv_Upload_Message = (TextView)findViewById(R.id.tv_Upload_Message);
        bt_UpLoading_OK.setOnClickListener(this);
        String HintMsg = getIntent().getStringExtra("hintMsg"); //获取提示消息
        // When the extra is missing or empty, as judged by Function_Gather.isEmpty, the text from
        // the layout stays.
        if(!Function_Gather.isEmpty(HintMsg))
        {
            tv_Upload_Message.setText(HintMsg);
        }

    }

    @Override
    public void onClick(View view) {
        if(view.getId() == R.id.bt_UpLoading_OK)
        {
            finish();
        }
    }
}
