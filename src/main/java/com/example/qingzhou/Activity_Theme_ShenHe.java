/*
 * Lets the user switch one list between three review queues: posts awaiting review, company
 * showcases and real-name verifications. All three adapters are built once in onCreate and share
 * one RecyclerView and one SwipeRefreshLayout. The spinner writes SelectedForm and swaps which
 * adapter is attached. A swipe reloads only the adapter that SelectedForm names. The company and
 * real-name adapters report back through the shared handler, while the posts adapter uses its own
 * callback, and either path clears the refresh indicator.
 */
package com.example.qingzhou;

import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.Spinner;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.alibaba.fastjson.JSON;
import com.example.qingzhou.Activity.MyAppliction;
import com.example.qingzhou.Adapter.Adapter_ShowFirm;
import com.example.qingzhou.Adapter.Adapter_ThemeMessage;
import com.example.qingzhou.DataClass.ThemeScreen;
import com.example.qingzhou.Fragment.TabBar_Found;
import com.example.qingzhou.Function.ThemeHandle;

import java.util.ArrayList;
import java.util.List;

public class Activity_Theme_ShenHe extends AppCompatActivity implements View.OnClickListener {
    private Button bt_ShenHe_exit;
    private RecyclerView Recyc_Theme_ShenHe;
    private Spinner Spinner_video_play;
    private Adapter_ThemeMessage adapter_Theme;
    private Adapter_RealName_ShenHe adapter_realName;
    private SwipeRefreshLayout Srl_ShenHe;
    private Adapter_ShowFirm adapter_Firm;
    /**
     * Written only by the spinner listener and read by the refresh listener. Any value other than
     * 0 or 1 refreshes the real-name adapter.
     */
    private int SelectedForm=0;//0:全部帖子  1：公司展示  2：实名认证
    /**
     * arg1 100 from the company and real-name adapters: a load has finished; 101: 管理 on a
     * company post; 200: the reply to an admin action, shown, then the company list reloads.
     */
    private Handler handler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            if (msg.arg1 == 100) Srl_ShenHe.setRefreshing(false);
            else if (msg.arg1 == 101) FirmHandle();
            else if (msg.arg1 == 200) {
                String string_return = (String) msg.obj;
                // The reply may be plain text or JSON. Only text starting with "{" is parsed and
                // replaced by its Message field, e.g. {"Message":"成功"} shows 成功, and anything else
                // is shown as received.
                if (string_return.startsWith("{")) string_return = JSON.parseObject(string_return).getString("Message");
                Function_Gather.Toast(Activity_Theme_ShenHe.this, string_return);
                // The company list reloads with filter "全部" even when another adapter is currently
                // attached.
                adapter_Firm.RefreshData("全部");
            }
        }
    };

    /** The community tab's admin actions on MyAppliction.Q_SelectedTheme. */
    private void FirmHandle() {
        // The array index is the dialog's `which`, so reordering these labels changes which action
        // runs. For index 0 the label text itself is passed on.
        final String[] items = {"设为精选", "删除帖子", "删除评论"};
        new AlertDialog.Builder(this).setItems(items, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                if (which == 0) TabBar_Found.AdministratorHandle(Activity_Theme_ShenHe.this, handler, items[which]);
                else if (which == 1) ThemeHandle.DeleteTheme(Activity_Theme_ShenHe.this, handler, MyAppliction.Q_SelectedTheme.getThemeID());
                else TabBar_Found.deleteComment(Activity_Theme_ShenHe.this);
            }
        }).show();
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_theme_shenhe);
        Function_Gather.SetZhangTai(this);
        bt_ShenHe_exit = (Button)findViewById(R.id.bt_ShenHe_exit);
        bt_ShenHe_exit.setOnClickListener(this);
        Recyc_Theme_ShenHe = (RecyclerView)findViewById(R.id.Recyc_Theme_ShenHe);
        Spinner_video_play = (Spinner)findViewById(R.id.Spinner_video_play);
        Srl_ShenHe = (SwipeRefreshLayout)findViewById(R.id.Srl_ShenHe);
        Recyc_Theme_ShenHe.setLayoutManager(new LinearLayoutManager(this));
        // Posts: the server's review queue (City "审核").
        ThemeScreen themeScreen = new ThemeScreen();
        themeScreen.setNumber(1);
        themeScreen.getLocation_msg().setSele_city("审核");
        adapter_Theme = new Adapter_ThemeMessage(this, themeScreen);
        // The posts adapter signals a finished load through this callback rather than through
        // handler code 100. It only stops the refresh spinner.
        adapter_Theme.callback_2 = new ThemeHandle.Callback() {
            @Override
            public void themeHandle(int i, ThemeMessage themeMessage) {
                Srl_ShenHe.setRefreshing(false);
            }
        };
        // All three adapters exist before the spinner can select one, so switching tabs reattaches
        // an existing adapter instead of creating a new one.
        adapter_Firm = new Adapter_ShowFirm(this, handler, "全部", 0);
        adapter_realName = new Adapter_RealName_ShenHe(handler, this);
        // The refresh indicator stays on until a load reports back, via handler code 100 or
        // callback_2.
        Srl_ShenHe.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                if (SelectedForm == 0) adapter_Theme.RefreshData();
                else if (SelectedForm == 1) adapter_Firm.RefreshData("全部");
                else adapter_realName.RefreshData();
            }
        });
        // Runs last because the selection listener uses the three adapters created above. Android
        // normally reports the initial selection (position 0) once the spinner is laid out, which
        // attaches the posts adapter.
        initSpinner();
    }
    public void initSpinner()
    {
        //设置下拉列表的宽度，单位 像素
        Spinner_video_play.setDropDownWidth(260);
        //设置下拉条与Spinner控价 的距离，单位 像素
        Spinner_video_play.setDropDownVerticalOffset(100);
        // The order of these labels must match the SelectedForm codes 0, 1 and 2.
        List<String> list = new ArrayList<>();
        list.add("全部帖子");
        list.add("公司展示");
        list.add("实名认证");
        ArrayAdapter adapter = new ArrayAdapter(getApplicationContext(),R.layout.list_spinner,list);
        Spinner_video_play.setAdapter(adapter);
        //监听下拉列表点击事件
        Spinner_video_play.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {

                Log.d("下拉框",""+position);
                SelectedForm = position;
                if(SelectedForm ==0) {
                    // Swapping the adapter does not reload it. The list shows whatever that
                    // adapter already holds until the user swipes.
                    Recyc_Theme_ShenHe.setAdapter(adapter_Theme);
                }else if(SelectedForm == 1){
                    Recyc_Theme_ShenHe.setAdapter(adapter_Firm);
                }else if(SelectedForm == 2){
                    Recyc_Theme_ShenHe.setAdapter(adapter_realName);
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
    }

    @Override
    public void onClick(View view) {
        if(view.getId() == R.id.bt_ShenHe_exit)
        {
            finish();
        }
    }
}
