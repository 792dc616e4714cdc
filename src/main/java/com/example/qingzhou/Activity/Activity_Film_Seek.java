/*
 * Runs a film search screen: typed text, the search button, the keyboard's search key or a picked
 * history entry all end in SeekFilm, which stores the query in the saved "Film_Seek_Hint" list,
 * requests the configured seek path and fills adapter_Seek with the parsed films. The history list
 * is shown by PopupHint and hidden while a search runs. The handler is passed to the history
 * adapter, which sends messages back to this screen. Results come back either through the handler
 * or through the Okhttp callbacks, and both strip the same wrapper before parsing.
 */
package com.example.qingzhou.Activity;

import android.app.Activity;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.example.qingzhou.Adapter.Adapter_FilmSeek_Hint;
import com.example.qingzhou.Adapter.Film_Seek_Adapter;
import com.example.qingzhou.Custom_View.View_Load;
import com.example.qingzhou.DataClass.Film_Class;
import com.example.qingzhou.Function.AppConfig;
import com.example.qingzhou.Function_Gather;
import com.example.qingzhou.R;

import java.util.List;

/**
 * The activity listens to its own clicks, and InitView must run before any search because SeekFilm
 * uses view_load, adapter_Seek and the recycler views.
 */
public class Activity_Film_Seek extends AppCompatActivity implements View.OnClickListener{
    private ImageView Img_Delete;
    private RecyclerView recyc_Seek,recyc_Histoy_Seek;
    private Button bt_Seek,bt_Exit;
    private View_Load view_load;
    private EditText et_Seek;
    private Activity activity;
    Film_Seek_Adapter adapter_Seek;

    /**
     * Messages are routed by arg1, and obj holds the payload string for 100 and 105.
     */
    private Handler handler=new Handler(){
        @Override
        public void handleMessage(Message msg) {
            //处理消息
            switch (msg.arg1){
                case 100:
                    view_load.setVisibility(View.INVISIBLE);
                    String res= (String) msg.obj;
                    // The text matched by the regex try.*\( and the trailing ")}catch(e){}" are
                    // cut away, so only the payload in between reaches JieXiAiqiyiJson.
                    res=res.replace(MyAppliction.PPString(res,"try.*\\("),"");
                    res=res.replace(")}catch(e){}","");
                    List<Film_Class> local_Film = Function_Gather.JieXiAiqiyiJson(res);
                    adapter_Seek.refresh(local_Film);
                    hideInput(activity);
                    break;
                case 101:
                    view_load.setVisibility(View.INVISIBLE);
                    Toast.makeText(getApplicationContext(), "没有找到相关影片",Toast.LENGTH_LONG).show();
                    hideInput(activity);
                    break;
                // An arg1 of 105 carries a history title: it fills the box first, because SeekFilm
                // reads the query from et_Seek.
                case 105:
                    //搜索框的历史记录
                    String Filmtital= (String) msg.obj;
                    //更新输入框的内容
                    et_Seek.setText(Filmtital);
                    SeekFilm();
                    break;
            }
        }
    };


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_film_seek);
        Function_Gather.SetZhangTai(this);
        activity=this;
        InitView();
    }
    public void InitView(){
        view_load=findViewById(R.id.view_load);
        view_load.setVisibility(View.INVISIBLE);
        recyc_Seek=findViewById(R.id.recyc_Seek);

        recyc_Histoy_Seek=findViewById(R.id.recyc_Histoy_Seek);
        Img_Delete=findViewById(R.id.Img_Delete);
        bt_Exit=findViewById(R.id.bt_Exit);
        bt_Seek=findViewById(R.id.bt_Seek);
        et_Seek=findViewById(R.id.et_Seek);

        bt_Seek.setOnClickListener(this);
        // Tapping the input box reopens the history list through onClick.
        et_Seek.setOnClickListener(this);
        Img_Delete.setOnClickListener(this);
        bt_Exit.setOnClickListener(this);
       et_Seek.setOnEditorActionListener(new TextView.OnEditorActionListener() {
           @Override
           public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
              //如果是回车要做的事
               if (actionId == EditorInfo.IME_ACTION_SEARCH){
                   et_Seek.clearFocus();
                   hideInput(activity);
                  SeekFilm();
               }
               // Returning true consumes every editor action, not only search.
               return true;
           }
       });



        // The two lists need separate layout managers, since one manager can serve only one
        // RecyclerView.
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyc_Histoy_Seek.setLayoutManager(linearLayoutManager);

        LinearLayoutManager linearLayoutManager1 = new LinearLayoutManager(getApplicationContext());
        linearLayoutManager1.setOrientation(LinearLayoutManager.VERTICAL);
        recyc_Seek.setLayoutManager(linearLayoutManager1);
        adapter_Seek=new Film_Seek_Adapter();
        recyc_Seek.setAdapter(adapter_Seek);

        // History is shown as soon as the screen opens.
        PopupHint();
    }
    /*弹出历史记录*/
    public void PopupHint() {

        recyc_Histoy_Seek.setVisibility(View.VISIBLE);
        // A new hint adapter is built on each call, so reopening the list picks up history saved
        // by earlier searches.
        Adapter_FilmSeek_Hint adapter_filmSeek_hint = new Adapter_FilmSeek_Hint(handler, this);
        recyc_Histoy_Seek.setAdapter(adapter_filmSeek_hint);

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.Img_Delete:
                // Clearing the box also brings the history list back.
                et_Seek.setText("");
                PopupHint();
                break;
            case R.id.bt_Exit:
                finish();
                break;
            case R.id.bt_Seek:
                SeekFilm();
                break;
            case R.id.et_Seek:
                //弹出历史记录
               PopupHint();
                break;


        }
    }
    /*搜索当前的内容*/
    public void SeekFilm(){
        view_load.setVisibility(View.VISIBLE);
        recyc_Histoy_Seek.setVisibility(View.GONE);
        // Old results are cleared before the request, so a failed search leaves an empty list.
        adapter_Seek.refresh(null);
        long Time = System.currentTimeMillis();
        String Str_Seek = et_Seek.getText().toString();
        //把搜索内容存入历史记录
        String Supplement_Str = Str_Seek+","+ MyAppliction.ReadData(this,"Film_Seek_Hint").replace(Str_Seek+",","");
        MyAppliction.SaveData(this,"Film_Seek_Hint",Supplement_Str);
        // The "搜索内容" and "时间戳" placeholders in the seek path become the encoded query and the
        // current millis, so each request URL differs.
        AppConfig.Okhttp(MyAppliction.film_Ini.getSeek_Path().replace("搜索内容",Uri.encode(Str_Seek)).replace("时间戳",Time+""), new AppConfig.SaveCall_back() {
            @Override
            public void succeed(String res,String message) {
                view_load.setVisibility(View.INVISIBLE);
                res=res.replace(MyAppliction.PPString(res,"try.*\\("),"");
                res=res.replace(")}catch(e){}","");
                List<Film_Class> local_Film = Function_Gather.JieXiAiqiyiJson(res);
                adapter_Seek.refresh(local_Film);
                // An empty parse still refreshes the adapter, then shows the not-found toast.
                if(local_Film.size()==0){
                    Function_Gather.Toast(getApplicationContext(),"没有找到相关影片");
                }

            }

            @Override
            public void failing(String error) {
                // On failure the spinner is hidden and the same not-found toast is shown.
                view_load.setVisibility(View.INVISIBLE);
                Function_Gather.Toast(getApplicationContext(),"没有找到相关影片");
            }
        });
    }

    //强制隐藏输入法键盘
    protected void hideInput(Activity activity){
           InputMethodManager inputMethodManager = (InputMethodManager)activity.getSystemService(INPUT_METHOD_SERVICE);
           // 隐藏键盘
            View view = activity.getWindow().peekDecorView();
            if(view != null){
                inputMethodManager.hideSoftInputFromWindow(view.getWindowToken(), 0);
            }
    }



}
