/*
 * Shows the comment thread of one theme, decoded from the "Theme_Msg" intent extra, and lets the
 * user post comments or replies. Adapter_Comment gets the handler, and a handler message sets the
 * reply target on the shared comment_msg. IssueComment then fills in the user, theme, content and
 * time on comment_msg, sends it, and starts a fresh object. After the server returns an id, the
 * sent comment is added to the list.
 */
package com.example.qingzhou.Activity;

import DataForm.UserMessage;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.example.qingzhou.Adapter.Adapter_Comment;
import com.example.qingzhou.Custom_View.Input_View;
import com.example.qingzhou.DataClass.Comment_msg;
import com.example.qingzhou.DataModel.Phone_Msg;
import com.example.qingzhou.Function.AppData;
import com.example.qingzhou.Function.AppUri;
import com.example.qingzhou.Function.ResultListener;
import com.example.qingzhou.Function.SolveEditText;
import com.example.qingzhou.Function_Gather;
import com.example.qingzhou.R;
import com.example.qingzhou.ThemeMessage;
import com.example.qingzhou.http.ApiClient;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * Screen and user data are read in onCreate before initView, since initView sizes views from
 * phone_msg and builds the adapter from SelectedTheme.
 */
public class Activity_Issue_Comment extends Activity implements View.OnClickListener{

    private RecyclerView recyc_Comment;
    private RelativeLayout layout_All;
    private TextView tv_exit,tv_Count;
    private Input_View input_View;
    private LinearLayout ll_zbj;
    private ImageView Img_Close;
    private ThemeMessage SelectedTheme;
    private Phone_Msg phone_msg;
    private Adapter_Comment adapter_comment;
    private UserMessage userMsg;

    //用户回复时候的消息
     private Handler handler=new Handler(){
        @Override
        public void handleMessage(Message msg) {
             super.handleMessage(msg);
            switch (msg.arg1){
                case 105:
                    String uname=(String)msg.obj;
                    //删除表情
                    uname=uname.replaceAll("\\[([emoji_.*\\w])+\\]","");
                    uname=uname+":";
                    //修改输入框提示
                    EditText et_message = input_View.getEt_message();
                    // Any draft text is cleared so the hint "回复 Tom:" is visible.
                    et_message.setText("");
                    et_message.setHint("回复 "+uname);
                    comment_msg.setAitUserName(uname);
                    comment_msg.setAitUserID(msg.arg2);
                    showInput(et_message);
            }
        }
    };
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_issue_comment);
        Function_Gather.SetZhangTai(this);
        phone_msg = AppData.Read_Phone_Msg(this);
        userMsg = AppData.getUser(this);
        SelectedTheme = JSON.parseObject(getIntent().getStringExtra("Theme_Msg"), ThemeMessage.class);
        SolveEditText.assistActivity(this);//------修复输入框缺陷
        initView();
    }
    public void initView(){
        input_View=findViewById(R.id.input_View);
        layout_All = (RelativeLayout) findViewById(R.id.layout_All);
        tv_exit=findViewById(R.id.tv_exit);
        ll_zbj=findViewById(R.id.ll_zbj);
        Img_Close=findViewById(R.id.Img_Close);
        tv_Count=findViewById(R.id.tv_Count);

        Img_Close.setOnClickListener(this);
        tv_exit.setOnClickListener(this);
        layout_All.setOnClickListener(this);
        Function_Gather.SetViewHight(ll_zbj, phone_msg.getScreet_heigth());

        recyc_Comment=findViewById(R.id.recyc_Comment);
        // Submitted text from the custom input view goes straight to IssueComment.
        input_View.setInputincident(new Input_View.Inputincident() {
            @Override
            public void finishInput(String res) {
             //调用发布评论程序
                IssueComment(res);
            }
        });

        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyc_Comment.setLayoutManager(linearLayoutManager);
        adapter_comment=new Adapter_Comment(this,handler,SelectedTheme);
        recyc_Comment.setAdapter(adapter_comment);
        // The count shown comes from the theme data and is not updated by new posts.
        tv_Count.setText(SelectedTheme.getCommentCount()+" 条评论");
    }
    /*评论帖子*/
    private Comment_msg comment_msg=new Comment_msg();
    public void IssueComment(String content){
        long Time = System.currentTimeMillis();
        Date date = new Date(Time);
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        String Thistime = simpleDateFormat.format(date);
        comment_msg.setUserID(userMsg.getId());
        comment_msg.setSokent(userMsg.getSocket());
        comment_msg.setUserName(userMsg.getName());
        comment_msg.setThemeID(SelectedTheme.getThemeID());
        comment_msg.setContent(content);
        // The time is stored twice, formatted as "yyyy-MM-dd HH:mm:ss" and as epoch millis.
        comment_msg.setTitme(Thistime);
        comment_msg.setTitmeC(Time);
        // The request body is serialized now, so swapping comment_msg below cannot change what is
        // sent.
        JSONObject commentJson = JSON.parseObject(JSON.toJSONString(comment_msg));
        // The reply shows the comment sent; a reply target picked meanwhile goes on the next one.
        final Comment_msg sent = comment_msg;
        comment_msg = new Comment_msg();
        ApiClient.requestNetHandle(getApplicationContext(), AppUri.issueComment, "",commentJson, new ResultListener() {
            @Override
            public void onSuccess(String data, String msg) {
               //刷新评论列表
                sent.setId(JSON.parseObject(data).getIntValue("id"));
                adapter_comment.AddComment(sent);
            }

            @Override
            public void onFailure(String msg) {
                Function_Gather.Toast(getApplicationContext(),"发布失败");
            }
        });


    }
    @Override
    public void onClick(View v) {
      switch (v.getId()){
          // Both close controls finish the screen; layout_All has no case, so clicks on it do
          // nothing.
          case R.id.tv_exit:
          case R.id.Img_Close:
              finish();
              break;
      }
    }

    @Override
    public void finish() {
        super.finish();
    }
    /*弹出输入框*/
    public void showInput(EditText et_message) {
        // Focus is requested first because the soft keyboard is shown for the focused view.
        et_message.requestFocus();
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.showSoftInput(et_message, InputMethodManager.SHOW_IMPLICIT);
    }
}
