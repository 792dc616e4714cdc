/*
 * Shows the theme messages of one category in a vertical list, with a search box, search history,
 * sort order, city filter, pull-to-refresh and a publish button. Every filter lives in one
 * ThemeScreen object that the adapter is built with; each control changes a field of it and calls
 * adapter.refreshData(themeScreen). Search history is one comma-joined string under the key
 * "SeekRecord": AddSeekRecord writes it, and ShowSeekRecord reads it into the history dropdown.
 * Publishing first asks the server through RequestName and branches on the returned State. The
 * loading spinner and the refresh indicator are cleared when the adapter reports situation 0
 * through callback.
 */
package com.example.qingzhou.Activity;

import CustomView.CustomDialog;
import CustomView.XCDropDownListView;

import DataForm.UserMessage;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.alibaba.fastjson.JSON;
import com.example.qingzhou.Activity_RealName;
import com.example.qingzhou.Adapter.Adapter_ThemeMessage;
import com.example.qingzhou.Adapter_Class_SelectCity;
import com.example.qingzhou.DataClass.Location_Msg;
import com.example.qingzhou.DataClass.ThemeScreen;
import com.example.qingzhou.Function.AppData;
import com.example.qingzhou.Function.AppUri;
import com.example.qingzhou.Function.ResultListener;
import com.example.qingzhou.Function.ThemeHandle;
import com.example.qingzhou.Function_Gather;
import com.example.qingzhou.R;
import com.example.qingzhou.ThemeMessage;
import com.example.qingzhou.http.ApiClient;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class Acticity_MessageClass extends AppCompatActivity implements View.OnClickListener
{
    private RelativeLayout Layout_Class_SX;
    private RecyclerView Recyc_Class_ThemeMessage;
    private Adapter_ThemeMessage adapter;
    private EditText et_Class_SeekTheme;//搜索主题内容
    private Button bt_Class_exit;
    private ProgressBar Class_loading;
    private SwipeRefreshLayout Srl_Class;
    private Button bt_Class_Fanhui;
    private Button bt_Class_Empty;
    private Button bt_Class_CS;
    private TextView tv_Class_CS;//城市筛选
    private Button bt_IssueMessage;
    private XCDropDownListView XCD_Theme_Sort;//文章排序筛选
    private XCDropDownListView XCD_SeekRecord;//搜索历史
    private Adapter_Class_SelectCity adapter_selectCity;
    private Context mContext;
    private UserMessage userMessage;
    private Location_Msg location_msg;
    private static final int  NOT_NOTICE = 2;
    /**
     * Hides the spinner and stops the refresh indicator only for a message whose arg1 is 100; any
     * other message is ignored.
     */
    private Handler handler = new Handler()
    {
        public void handleMessage(android.os.Message msg)
        {
            if (msg.arg1 == 100)
            {
                Class_loading.setVisibility(View.INVISIBLE);
                Srl_Class.setRefreshing(false);
            }
        }
    };
    /**
     * This single instance is shared with the adapter, so each refreshData call reloads with every
     * filter set so far (category, page, city, sort, search).
     */
    private ThemeScreen themeScreen = new ThemeScreen();
    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.acticity_message_class);
        Function_Gather.SetZhangTai(this);
        mContext = this;
        // Serializes the stored location to JSON and parses it back, giving a new Location_Msg
        // object instead of the one AppData returned.
        location_msg = JSON.parseObject(JSON.toJSONString(AppData.read_Location_msg(this)), Location_Msg.class);
        Intent intent = getIntent();
        // The category comes from the launching Intent's "Title" extra and is later sent as
        // MessageForm when publishing; the page number starts at 1.
        themeScreen.setForm(intent.getStringExtra("Title"));
        themeScreen.setNumber(1);
        themeScreen.setLocation_msg(location_msg);
        userMessage = AppData.getUser(mContext);
        //初始化控件
        InitlizeView();
        // Must run after InitlizeView, like DownRefresh, because both attach listeners to views
        // and to the adapter that InitlizeView assigns; called earlier they would use null fields.
        MonitorKeyboard();
        //下拉刷新
        DownRefresh();
    }
    public void InitlizeView()
    {
        Layout_Class_SX = (RelativeLayout) findViewById(R.id.Layout_Class_SX);
        Recyc_Class_ThemeMessage = (RecyclerView) findViewById(R.id.Recyc_Class_ThemeMessage);

        et_Class_SeekTheme = (EditText) findViewById(R.id.et_Class_SeekTheme);
        bt_Class_exit = (Button) findViewById(R.id.bt_Class_exit);
        Class_loading = (ProgressBar) findViewById(R.id.Class_loading);
        Srl_Class = (SwipeRefreshLayout) findViewById(R.id.Srl_Class);
        bt_Class_Fanhui = (Button) findViewById(R.id.bt_Class_Fanhui);
        bt_Class_Empty = (Button) findViewById(R.id.bt_Class_Empty);
        bt_Class_CS = (Button) findViewById(R.id.bt_Class_CS);
        tv_Class_CS = (TextView) findViewById(R.id.tv_Class_CS);
        bt_IssueMessage = (Button) findViewById(R.id.bt_IssueMessage);
        XCD_SeekRecord = (XCDropDownListView) findViewById(R.id.XCD_SeekRecord);
        // Only the popup list of this dropdown is used, so its own text field and arrow are
        // hidden; its items are filled by ShowSeekRecord.
        XCD_SeekRecord.editText.setVisibility(View.INVISIBLE);
        XCD_SeekRecord.imageView.setVisibility(View.INVISIBLE);
        XCD_SeekRecord.setiCallback(new XCDropDownListView.ICallback()
        {
            @Override
            public void callback(String text, int position)
            {
                // Picking a history entry works like a typed search: it fills the box, reloads
                // with that term, hides the keyboard and moves the term to the front of the
                // history.
                Log.d("搜索",text);
                et_Class_SeekTheme.setText(text);
                themeScreen.setSeek(text);
                adapter.refreshData(themeScreen);
                hideInput();
                AddSeekRecord(text);
            }
        });
        XCD_Theme_Sort = (XCDropDownListView) findViewById(R.id.XCD_Theme_Sort);
        // The list position becomes the rank: 0 is newest first, 1 is nearest first.
        ArrayList<String> strings = new ArrayList<>();
        strings.add("最新发布");
        strings.add("最近距离");
        XCD_Theme_Sort.setItemsData(strings);
        XCD_Theme_Sort.editText.setTextColor(Color.parseColor("#000000"));
        XCD_Theme_Sort.editText.setTextSize(12);
        XCD_Theme_Sort.setiCallback(new XCDropDownListView.ICallback()
        {
            @Override
            public void callback(String text, int position)
            {
                Log.d("选择排序", text + " - " + position);
                // Nearest-first needs a location; a stored latitude of 0 counts as none, and the
                // early return leaves the rank and the list unchanged.
                if (position == 1)//距离
                {
                    //获取地理位置信息失败
                    if (AppData.read_Location_msg(mContext).getLat() == 0)
                    {
                        Function_Gather.PopupDownLoad(mContext, "位置错误", "没有获取到位置信息，可能程序未获得定位权限", "确定");
                        return;
                    }
                }
                themeScreen.setRank(position);
                adapter.refreshData(themeScreen);
            }
        });
        bt_IssueMessage.setOnClickListener(this);
        bt_Class_CS.setOnClickListener(this);
        bt_Class_Empty.setOnClickListener(this);
        bt_Class_Fanhui.setOnClickListener(this);
        bt_Class_exit.setOnClickListener(this);
        et_Class_SeekTheme.setOnClickListener(this);//点击输入软键盘
        Layout_Class_SX.setOnClickListener(this);
        //内容显示
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(mContext);
        linearLayoutManager.setOrientation(linearLayoutManager.VERTICAL);
        Recyc_Class_ThemeMessage.setLayoutManager(linearLayoutManager);
        adapter = new Adapter_ThemeMessage(mContext, themeScreen);
        // The adapter reports loading progress through this field; without it the spinner would
        // never be hidden.
        adapter.callback_2 = callback;//主题处理回调
        // The label starts from the city in the stored location and is updated by Sele_City.
        tv_Class_CS.setText("城市:" + location_msg.getSele_city());
        Recyc_Class_ThemeMessage.setAdapter(adapter);
    }

    public void MonitorKeyboard()
    {
        //点击搜索按钮  - 点击软件盘的回车键 - 开始搜索
        et_Class_SeekTheme.setOnEditorActionListener(new TextView.OnEditorActionListener()
        {
            @Override
            public boolean onEditorAction(TextView textView, int actionId, KeyEvent keyEvent)
            {
                // Only the keyboard's search action starts a search, but returning true consumes
                // every editor action.
                if (actionId == EditorInfo.IME_ACTION_SEARCH)
                {
                    themeScreen.setSeek(et_Class_SeekTheme.getText().toString());
                    adapter.refreshData(themeScreen);
                    hideInput();
                    //- 保存搜索记录
                    AddSeekRecord(themeScreen.getSeek());
                    // Dropping focus fires the focus listener below, which closes the history
                    // popup.
                    et_Class_SeekTheme.clearFocus();
                }
                return true;
            }
        });
        //输入框焦点 - 显示搜索记录
        et_Class_SeekTheme.setOnFocusChangeListener(new View.OnFocusChangeListener()
        {
            @Override
            public void onFocusChange(View view, boolean hasFocus)
            {
                // The null check keeps a second popup from opening, and ShowSeekRecord also
                // reloads the items, so the popup opens only when at least one saved term exists.
                if (hasFocus && XCD_SeekRecord.popupWindow == null)
                {
                    if (ShowSeekRecord().size() > 0)//有历史记录才显示
                    {
                        XCD_SeekRecord.showPopWindow();
                    }
                } else if (!hasFocus && XCD_SeekRecord.popupWindow != null)
                {
                    XCD_SeekRecord.closePopWindow();
                }
            }
        });
    }

    @Override
    public void onClick(View v)
    {
        switch (v.getId())
        {
            case R.id.Layout_Class_SX:
                // Tapping this layer only hides it; nothing here shows it again.
                Layout_Class_SX.setVisibility(View.INVISIBLE);
                break;
            case R.id.bt_IssueMessage://发表
                // The user is read again on each tap so that a login made on another screen is
                // seen; an id of 0 means not logged in.
                userMessage = AppData.getUser(mContext);
                if (userMessage.getId() == 0)//未登陆
                {
                    Toast.makeText(this, "您需要先登录才可以继续操作", Toast.LENGTH_LONG).show();
                    //打开登陆界面
                    startActivity(new Intent(this, Activity_User_Landing.class));
                } else
                {
                    //发表主题
                    RequestName(themeScreen.getForm());
                }
                break;
            case R.id.bt_Class_CS://城市
                Sele_City();
                break;
            case R.id.bt_Class_Empty://清空搜索框内容
                et_Class_SeekTheme.setText("");//清空
                et_Class_SeekTheme.clearFocus();//清除焦点
                // Reloads only when a search term was active, so clearing an already empty box
                // causes no request.
                if (!themeScreen.getSeek().equals(""))//有搜索内容
                {
                    themeScreen.setSeek("");
                    //刷新
                    adapter.refreshData(themeScreen);
                }
                et_Class_SeekTheme.bringToFront();
                break;
            case R.id.et_Class_SeekTheme://搜索框
                // Same check as the focus listener, for a tap on a box that already has focus.
                if (XCD_SeekRecord.popupWindow == null)
                {
                    if (ShowSeekRecord().size() > 0)
                    {
                        XCD_SeekRecord.showPopWindow();
                    }
                }
                break;
            case R.id.bt_Class_Fanhui:
                Recyc_Class_ThemeMessage.scrollToPosition(0);
                break;
            case R.id.bt_Class_exit:
                finish();
                break;
        }
    }

    public void Sele_City()
    {
        // On OK the chosen city is shown in the label, written into the shared filter's location
        // and the list is reloaded.
        CustomDialog.Select_City select_city = new CustomDialog.Select_City(mContext, true);
        select_city.create();
        select_city.setClickOK(new CustomDialog.ClickOK()
        {
            @Override
            public void clickOK(String data)
            {
                tv_Class_CS.setText("城市:" + data);
                themeScreen.getLocation_msg().setSele_city(data);
                adapter.refreshData(themeScreen);
            }
        });
    }

    //校验账号是否可以发布文章 - 实名认证、是否审核
    public void RequestName(final String MessageForm)
    {
        // The user id is sent as a string; the answer's State chooses among a hint dialog, the
        // real-name dialog and the editor.
        Map<String, Object> map = new HashMap<>();
        map.put("number", 2013);
        map.put("MessageForm", MessageForm);
        map.put("UserID", userMessage.getId()+"");
        ApiClient.requestNetHandle(mContext, AppUri.real,"", map, new ResultListener()
        {
            @Override
            public void onSuccess(String result, String msg) {
                Log.d("发布信息",result);
                try {
                    //0   未进行实名认证    1    可以进入    2    正在处于审核阶段    3   审核不通过
                    JSONObject jsonObject = new JSONObject(result);
                    // States 2 and 3 both show the server's hint through PopupCheck; any other
                    // State does nothing, and a missing key or bad JSON is only logged.
                    String state = jsonObject.getString("State");
                    if (state.equals("0"))//未实名认证 - 打开实名认证界面
                    {
                        String Hint_msg = jsonObject.getString("Hint_msg");
                        PopupRealName(Hint_msg);
                    } else if (state.equals("1"))//可以发布 - 打开编辑界面
                    {
                        // The editor receives the server's "issue_msg_ini" text and the category
                        // unchanged.
                        Intent intent = new Intent(mContext, Activity_Theme_Uploading.class);
                        intent.putExtra("issue_msg_ini", jsonObject.getString("issue_msg_ini"));
                        intent.putExtra("MessageForm", MessageForm);
                        mContext.startActivity(intent);
                    } else if (state.equals("2"))//在审核中
                    {
                        String Hint_msg = jsonObject.getString("Hint_msg");
                        PopupCheck(Hint_msg);
                    } else if (state.equals("3"))
                    {
                        String Hint_msg = jsonObject.getString("Hint_msg");
                        PopupCheck(Hint_msg);
                    }
                } catch (JSONException e)
                {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(String msg)
            {
                // A failed request only shows the returned message; no screen is opened.
                Function_Gather.Toast(mContext, msg);
            }
        });
    }

    public void PopupCheck(final String Hint_msg)
    {
        // Both buttons only dismiss the dialog; the user stays on this screen.
        CustomDialog.Builder builder = new CustomDialog.Builder(mContext);
        builder.setMessage(Hint_msg);
        builder.setTitle("提示");
        builder.setNegativeButton("确定", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        builder.setPositiveButton("取消", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        builder.create().show();
    }

    public void PopupRealName(final String Hint_msg)
    {
        CustomDialog.Builder builder = new CustomDialog.Builder(mContext);
        builder.setMessage(Hint_msg);
        builder.setTitle("提示");
        // Only this button leads anywhere: it opens the real-name screen before dismissing.
        builder.setNegativeButton("立即认证", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                Intent intent = new Intent(mContext, Activity_RealName.class);
                mContext.startActivity(intent);
                dialog.dismiss();
            }
        });
        builder.setPositiveButton("取消", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        builder.create().show();
    }

    //初始化下拉刷新
    public void DownRefresh()
    {
        // A pull calls the adapter's argument-less RefreshData; the indicator stops when callback
        // receives situation 0.
        Srl_Class.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener()
        {
            @Override
            public void onRefresh()
            {
                //刷新
                adapter.RefreshData();
            }
        });
    }

    //主题处理回调 - 状态为0时结束加载显示
    private ThemeHandle.Callback callback = new ThemeHandle.Callback() {
        @Override
        public void themeHandle(int situation, ThemeMessage themeMessage)
        {
            Log.d("对调监听",situation+"");
            // Other situations are only logged, so the spinner stays until a 0 arrives.
            if (situation == 0)
            {
                Class_loading.setVisibility(View.INVISIBLE);
                Srl_Class.setRefreshing(false);
            }
        }
    };

    //保存搜索记录
    public void AddSeekRecord(String key)
    {
        // Builds a new string with the key first and every other stored entry after it in its old
        // order, dropping earlier copies of the key; for example "a,b,c," with key "b" becomes
        // "b,a,c,". Nothing limits how many terms are kept.
        String  data = MyAppliction.ReadData(mContext,"SeekRecord");
        Log.d("搜索记录",data);
        // If the stored string is empty, split gives one empty entry, so the first save writes
        // "key,,"; ShowSeekRecord skips such empty entries.
        String[] strings = data.split(",");

        String new_data = key+",";
        //最新的记录排在数据头位置，不再使用的丢弃
        for (int i = 0; i<strings.length; i++)
        {
            //数据没有重复
            if (!strings[i].equals(key))
            {
                new_data += strings[i]+",";
            }
        }
        MyAppliction.SaveData(mContext,"SeekRecord",new_data);
    }

    //读取搜索记录
    public List<String> ShowSeekRecord()
    {
        // Returns the saved terms newest first without empty entries, and as a side effect loads
        // them into the history dropdown.
        ArrayList<String> list = new ArrayList();

        String  data = MyAppliction.ReadData(mContext,"SeekRecord");
        String[] strings = data.split(",");
        for (int i = 0; i<strings.length;i++)
        {
            if (strings[i].length() > 0)
            {
                list.add(strings[i]);
            }
        }
        XCD_SeekRecord.setItemsData(list);
        return list;
    }

    //隐藏软键盘
    protected void hideInput()
    {
        InputMethodManager inputMethodManager = (InputMethodManager) getSystemService(mContext.INPUT_METHOD_SERVICE);
        // The window token comes from the decor view; if it does not exist yet, nothing is hidden.
        View v = getWindow().peekDecorView();
        if (null != v)
        {
            inputMethodManager.hideSoftInputFromWindow(v.getWindowToken(), 0);
        }
    }

    @Override
    protected void onResume()
    {
        super.onResume();

    }

       /**
     * 检测是否缺少权限
     */
    public boolean lacksPermission(String[] permesions)
    {
        // Returns true at the first permission that is not granted and false when all are granted,
        // including for an empty array.
        for (String permission : permesions)
        {
            Log.d("判断定位权限", ContextCompat.checkSelfPermission(mContext, permission)+"");
            if (ContextCompat.checkSelfPermission(mContext, permission) != PackageManager.PERMISSION_GRANTED)
            {
                return true;
            }
        }
        return false;
    }
}
