/*
 * Home tab screen that lists theme messages in a RecyclerView, filtered by a single ThemeScreen
 * object holding the search text, form, industry, rank and selected city, and that takes one
 * device location fix. onCreateView sets things up in a fixed order: it reads the server config,
 * creates the ThemeScreen, binds the views, restores the saved location and search history,
 * creates the adapter, wires pull-to-refresh and the keyboard, and only then starts location.
 * Every user action changes themeScreen and then calls adapter_themeMessage.refreshData with the
 * whole object. The Uploading flag links the loading spinner and the refresh indicator to the
 * adapter's callback.
 */
package com.example.qingzhou.Fragment;

import CustomView.CustomDialog;
import CustomView.XCDropDownListView;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.Settings;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.alibaba.fastjson.JSON;
import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;
import com.amap.api.maps.model.LatLng;
import com.example.qingzhou.Activity.MyAppliction;
import com.example.qingzhou.Adapter.Adapter_ThemeMessage;
import com.example.qingzhou.DataClass.Location_Msg;
import com.example.qingzhou.DataClass.SerVer_Ini_Data;
import com.example.qingzhou.DataClass.ThemeScreen;
import com.example.qingzhou.Function.AppData;
import com.example.qingzhou.Function.BufferHandle;
import com.example.qingzhou.Function.ThemeHandle;
import com.example.qingzhou.Function_Gather;
import com.example.qingzhou.R;
import com.example.qingzhou.ThemeMessage;

import java.util.ArrayList;

/**
 * 这里是首页的碎片页面
 */
public class TabBar_Home extends Fragment implements View.OnClickListener
{
    /**
     * Request code given to startActivityForResult when opening the app-details settings screen;
     * onActivityResult matches on it to reapply the screen filter.
     */
    private static final int NOT_NOTICE = 2;          //  如果勾选了不再询问

    //  画面布局相关的变量
    private EditText et_Home_SeekTheme;       //  搜索主题的编辑框
    private Button bt_Home_Screen;
    private Button bt_Home_City;
    private Button bt_Home_Empty;
    private TextView tv_Home_CityName;
    private TextView tv_Home_ScreenMessage;
    private Button bt_Fanhui;        //  返回首页按钮

    private RecyclerView Recyc_ThemeMessage;          //  信息列表显示
    private XCDropDownListView XCD_SeekRecord;          //  搜索记录下滑列表
    private XCDropDownListView XCD_Distance;            //  距离优先下滑菜单

    private SwipeRefreshLayout Srl_Home;              //  下拉刷新布局
    private ProgressBar Home_loading;                 //  加载器

    private RelativeLayout Layout_Apply;            //  申请页面布局
    private Button bt_Apply_QX;                     //  取消申请
    private Button bt_Apply_OK;                     //  去开启定位


    private Adapter_ThemeMessage adapter_themeMessage;
    /**
     * Filter state shared by every handler in this fragment and passed whole to refreshData; it is
     * created in onCreateView before any view or callback can touch it.
     */
    private ThemeScreen themeScreen;
    /**
     * Server config read once in onCreateView; it supplies the search hint, the industry screen
     * options and the list of open cities.
     */
    private SerVer_Ini_Data serVer_ini_data;

    private Context mContext;
    /**
     * Dispatches on msg.arg1, not msg.what: code 100 ends a pending load, and code 102 only logs
     * the list's scroll state.
     */
    private Handler handler = new Handler()
    {
        @Override
        public void handleMessage(@NonNull Message msg)
        {
            super.handleMessage(msg);
            switch (msg.arg1)
            {
                case 100:
                    // The Uploading check makes repeat completions no-ops, so the spinner is
                    // hidden and refreshing stopped once per load.
                    if (Uploading)
                    {
                        Uploading = false;
                        Home_loading.setVisibility(View.INVISIBLE);
                        Srl_Home.setRefreshing(false);
                    }
                    break;
                case 102:
                    Log.d("加载数据失败",""+Recyc_ThemeMessage.getScrollState());
                    break;
            }
        }
    };
    /**
     * Handed to the adapter as callback_2 in ReadAppSet; whatever code and message arrive, it only
     * ends the pending load state.
     */
    ThemeHandle.Callback callback = new ThemeHandle.Callback()
    {
        @Override
        public void themeHandle(int code, ThemeMessage themeMessage)
        {
            if (Uploading)
            {
                Uploading = false;
                Home_loading.setVisibility(View.INVISIBLE);
                Srl_Home.setRefreshing(false);
            }
        }
    };


    //  判断是否正在上拉
    private boolean Uploading = true;
    /**
     * Rebuilt by ShowSeekRecord on every call and holds at most seven history entries; its size
     * decides whether the history popup is shown.
     */
    private ArrayList<String> Seek = new ArrayList<>();

    //  声明AMapLocationClient类对象
    AMapLocationClient mLocationClient = null;
    //  定位参数
    public AMapLocationClientOption mLocationOption = null;
    /**
     * Cleared by the first CutCity call, so the switch-city prompt logic runs at most once per
     * fragment instance.
     */
    private boolean ifNoe = true;
    /**
     * On success it stores the stripped city name, latitude, longitude and error code 0 into
     * themeScreen's location and persists it before CutCity runs. On failure only error code 12
     * triggers a fallback; every other code is just logged.
     */
    public AMapLocationListener mLocationListener = new AMapLocationListener()
    {
        @Override
        public void onLocationChanged(AMapLocation amapLocation)
        {
            if (amapLocation.getErrorCode() == 0)//定位成功回调信息，设置相关消息
            {
                LatLng latLng = new LatLng(amapLocation.getLatitude(), amapLocation.getLongitude());
                String city = amapLocation.getCity();
                // The suffix is removed so that the equality checks in CutCity and city_if_Open
                // compare against the stripped name; for example "XX市" becomes "XX".
                city = city.replace("市", "");
                themeScreen.getLocation_msg().setCity(city);                        //  获取到定位信息
                themeScreen.getLocation_msg().setLat(latLng.latitude);
                themeScreen.getLocation_msg().setLon(latLng.longitude);
                themeScreen.getLocation_msg().setErrorCode(amapLocation.getErrorCode());
                AppData.saveLocation_msg(mContext, themeScreen.getLocation_msg());
                Log.d("定位成功", "城市：" + city + "  经纬度：" + latLng.latitude + " - " + latLng.longitude);
                //   切换到定位城市
                CutCity(city);
            }
            else
            {
                Log.d("获取定位信息失败",JSON.toJSONString(amapLocation));
                if (amapLocation.getErrorCode() == 12)
                {
                    Location_Msg location_msg = AppData.read_Location_msg(mContext);
                    Log.d("获取定位信息失败",JSON.toJSONString(location_msg));
                    // A saved latitude of 0 is treated as no saved location, so permission is
                    // requested; otherwise the saved record replaces themeScreen's location and
                    // its city goes to CutCity.
                    if (location_msg.getLat() == 0)
                    {
                        Apply_location_OF();
                    }
                    else
                    {
                        themeScreen.setLocation_msg(location_msg);
                        CutCity(themeScreen.getLocation_msg().getCity());
                    }

                }
            }
        }
    };

    /**
     * Makes Apply_location_OF request permission at most once per fragment instance.
     */
    private boolean apply = false;          //  判断是否已经申请了定位


    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState)
    {
        View view = inflater.inflate(R.layout.activity_tab_bar__home, null);
        mContext = getContext();
        // serVer_ini_data and themeScreen must exist before InitlizeView, which reads the search
        // hint, and before ReadAppSet, which fills themeScreen and builds the adapter.
        // StartGetData comes last because the location callback uses the views and the adapter.
        serVer_ini_data = AppData.Read_Server_Ini(mContext);
        themeScreen = new ThemeScreen();
        //  初始化控件
        InitlizeView(view);
        // 初始化安卓app设置
        ReadAppSet();
        //  下拉刷新设置
        DownRefresh();
        //  软件盘监听
        MonitorKeyboard();
        //  开始定位和获取定位信息
        StartGetData();
        return view;
    }




//   以下开始是函数区

    //   选择返回城市的对话框
    public void selectCity()
    {
        // Selecting a city only changes the selected city (sele_city), which is shown, saved and
        // used to reload the list; the located latitude and longitude are left as they were.
        CustomDialog.Select_City select_city = new CustomDialog.Select_City(mContext, true);
        select_city.create();
        select_city.setClickOK(new CustomDialog.ClickOK()
        {
            @Override
            public void clickOK(String s)
            {
                tv_Home_CityName.setText(s);
                themeScreen.getLocation_msg().setSele_city(s);
                AppData.saveLocation_msg(mContext, themeScreen.getLocation_msg());
                adapter_themeMessage.refreshData(themeScreen);
            }
        });
    }
    // 初始化控件及相关属性
    public void InitlizeView(View view)
    {
        et_Home_SeekTheme = (EditText) view.findViewById(R.id.et_Home_SeekTheme);
        bt_Home_Screen = view.findViewById(R.id.bt_Home_Screen);
        bt_Home_City = view.findViewById(R.id.bt_Home_City);
        bt_Home_Empty = view.findViewById(R.id.bt_Home_Empty);
        tv_Home_CityName = view.findViewById(R.id.tv_Home_CityName);
        tv_Home_ScreenMessage = view.findViewById(R.id.tv_Home_ScreenMessage);
        Recyc_ThemeMessage = view.findViewById(R.id.Recyc_ThemeMessage);
        //  创建一个xcControl控件
        XCD_SeekRecord = view.findViewById(R.id.XCD_SeekRecord);
        // The history dropdown hides its own edit text and icon, so only its popup list shows,
        // under et_Home_SeekTheme.
        XCD_SeekRecord.editText.setVisibility(View.INVISIBLE);
        XCD_SeekRecord.imageView.setVisibility(View.INVISIBLE);
        XCD_SeekRecord.setiCallback(new XCDropDownListView.ICallback()
        {
            @Override
            public void callback(String data, int index)
            {
                // Picking a history entry fills the box, filters by it, hides the keyboard and
                // moves the entry to the front of the stored history.
                et_Home_SeekTheme.setText(data);
                themeScreen.setSeek(data);
                adapter_themeMessage.refreshData(themeScreen);
                //隐藏软键盘
                hideInput(getActivity());
                //  存储到搜索记录中
                AddSeekRecord(data);
            }
        });

        Srl_Home = view.findViewById(R.id.Srl_Home);
        Home_loading = view.findViewById(R.id.Home_loading);
        Layout_Apply = view.findViewById(R.id.Layout_Apply);
        bt_Apply_QX = view.findViewById(R.id.bt_Apply_QX);
        bt_Apply_OK = view.findViewById(R.id.bt_Apply_OK);
        bt_Fanhui = view.findViewById(R.id.bt_Fanhui);
        // Every clickable view here routes to this fragment's onClick, which tells them apart by
        // view id.
        bt_Fanhui.setOnClickListener(this);
        Layout_Apply.setOnClickListener(this);
        bt_Apply_OK.setOnClickListener(this);
        bt_Apply_QX.setOnClickListener(this);
//      设置按钮监听
        bt_Home_City.setOnClickListener(this);
        bt_Home_Empty.setOnClickListener(this);
        bt_Home_Screen.setOnClickListener(this);
        et_Home_SeekTheme.setOnClickListener(this);
//      区域1：Recyc_ThemeMessage推荐列表设置
        LinearLayoutManager layoutManager = new LinearLayoutManager(view.getContext());
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        Recyc_ThemeMessage.setLayoutManager(layoutManager);
//      区域2：XCD_Distance下拉按钮设置
        XCD_Distance = view.findViewById(R.id.XCD_Distance);
        XCD_Distance.editText.setTextColor(Color.parseColor("#000000"));
        XCD_Distance.editText.setTextSize(12);
        // Item 0 sorts by latest and item 1 by nearest; the callback passes the item text, and
        // MessageRank decides by that text, not by position.
        ArrayList<String> data = new ArrayList<>();
        data.add("最新发布");
        data.add("离我最近");
        XCD_Distance.setItemsData(data);
        XCD_Distance.setiCallback(new XCDropDownListView.ICallback()
        {
            @Override
            public void callback(String value, int position)
            {
                MessageRank(value);
            }
        });
        //  搜索背景设置
        et_Home_SeekTheme.setHint(serVer_ini_data.getSeekHint());
    }
    //  读取Seek中排名信息和存储的位置信息
    public void ReadAppSet()
    {
        //  输入框下拉框获取到值
        ShowSeekRecord();
        Location_Msg location_msg = AppData.read_Location_msg(mContext);
        // The saved location is adopted only when its longitude is above 0; otherwise themeScreen
        // keeps its own Location_Msg. The selected city is still copied from the saved record in
        // both cases.
        if (location_msg.getLon() > 0)
            themeScreen.setLocation_msg(location_msg);
        //    初始化选中的城市为保存位置信息的城市
        tv_Home_CityName.setText(location_msg.getSele_city());
        themeScreen.getLocation_msg().setSele_city(location_msg.getSele_city());
        //  初始化布局
        adapter_themeMessage = new Adapter_ThemeMessage(getContext(), themeScreen);
        //  建立回调方法实现卡片操作
        adapter_themeMessage.callback_2 = callback;
        //  把展现数据和数据处理函数放在一起
        Recyc_ThemeMessage.setAdapter(adapter_themeMessage);
    }
    //    排列信息顺序的程序
    public void MessageRank(String rank)
    {
        // Nearest order (rank 1) is applied only when all three location permissions are granted
        // and the stored error code is not 13. Otherwise rank goes back to 0, the dropdown text
        // reverts to latest, and permission is requested. The list reloads in every branch.
        if (rank == "离我最近")
        {
            //  如果是离我最近则申请定位
            if (lacksPermission(new String[]{android.Manifest.permission.ACCESS_FINE_LOCATION,
                    android.Manifest.permission.ACCESS_COARSE_LOCATION,
                    android.Manifest.permission.ACCESS_LOCATION_EXTRA_COMMANDS
            }) || themeScreen.getLocation_msg().getErrorCode() == 13)
            {
                themeScreen.setRank(0);
                XCD_Distance.editText.setText("最新发布");
                Function_Gather.ApplyLocation(mContext);
            }
            else
            {
                themeScreen.setRank(1);
            }
        }
        else
        {
            themeScreen.setRank(0);
        }
        //  根据条件更新显示数据
        adapter_themeMessage.refreshData(themeScreen);
    }
    // 监测软件盘按键
    public void MonitorKeyboard()
    {
        //  ok键监听
        et_Home_SeekTheme.setOnEditorActionListener(new TextView.OnEditorActionListener()
        {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event)
            {
                switch (actionId)
                {
                    case EditorInfo.IME_ACTION_SEARCH:
                        // Focus is cleared first, so the focus listener closes the history popup
                        // before the search runs.
                        et_Home_SeekTheme.clearFocus();
                        String Message = et_Home_SeekTheme.getText().toString();
                        themeScreen.setSeek(Message);
                        adapter_themeMessage.refreshData(themeScreen);
                        hideInput(getActivity());
                        //  存储到搜索记录中
                        AddSeekRecord(Message);
                        break;
                }
                // Returning true marks every editor action as handled, not only the search action.
                return true;
            }
        });
        //   焦点监听
        et_Home_SeekTheme.setOnFocusChangeListener(new View.OnFocusChangeListener()
        {
            @Override
            public void onFocusChange(View v, boolean hasFocus)
            {
                Log.d("编辑框监听", "焦点监听" + hasFocus);
                // The history popup opens only when it is not already open and at least one record
                // exists; losing focus closes it.
                if (hasFocus && XCD_SeekRecord.popupWindow == null)
                {
                    //  显示搜索历史
                    ShowSeekRecord();
                    if (Seek.size() > 0)
                        XCD_SeekRecord.showPopWindow();
                }
                else if (!hasFocus && XCD_SeekRecord.popupWindow != null)
                {
                    XCD_SeekRecord.closePopWindow();
                }
            }
        });
    }
    //  开启页面获取数据
    private void StartGetData()
    {
        // The permission prompt is limited to once per calendar day: today's "yyyy-MM-dd" string
        // is the storage key, and a marker is stored the first time. Location is started whatever
        // the permission state.
        if (lacksPermission((new String[]{android.Manifest.permission.ACCESS_FINE_LOCATION,
                android.Manifest.permission.ACCESS_COARSE_LOCATION,
                android.Manifest.permission.ACCESS_LOCATION_EXTRA_COMMANDS
        })))
        {
            String time = Function_Gather.getSystemTime("yyyy-MM-dd");
            String apply = BufferHandle.readData(mContext, time);
            if (apply == null || apply.equals(""))
            {
                BufferHandle.saveData(mContext, time, "申请过");
                Function_Gather.ApplyLocation(mContext);
            }
        }
        else
        {
            Log.d("获取服务器数据", "有定位权限");
        }
        //  获取当前定位信息
        getCurrentLocationLatLng();
    }
    //  下拉刷新函数
    public void DownRefresh()
    {
        Srl_Home.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener()
        {
            @Override
            public void onRefresh()
            {
                // Reloads with the current filters and re-arms Uploading, so the adapter callback
                // stops the refresh spinner.
                adapter_themeMessage.refreshData(themeScreen);
                Uploading = true;
            }
        });
    }
    //  存储搜索记录
    public void AddSeekRecord(String message)
    {
        // History is one comma-joined string, newest first, with each entry followed by a comma.
        // For example, stored "b,a," and a search for "a": split gives ["b","a"], Records starts
        // as "a,", "b" is appended and "a" is skipped, giving "a,b,". There is no size cap here,
        // and empty pieces are filtered out by ShowSeekRecord.
        String Records = MyAppliction.ReadData(mContext, "SeekRecord");
        String[] split = Records.split(",");
        Records = message + ",";
        for (int i = 0; i < split.length; i++)
        {
            if (!split[i].equals(message))
            {
                Records = Records + split[i] + ",";
            }
        }
        MyAppliction.SaveData(mContext, "SeekRecord", Records);
    }
    //  获取按钮监听
    @Override
    public void onClick(View v)
    {
        switch (v.getId())
        {
            case R.id.bt_Fanhui:
                Recyc_ThemeMessage.scrollToPosition(0);
                break;
            case R.id.bt_Apply_QX:
                Layout_Apply.setVisibility(View.INVISIBLE);
                break;
            case R.id.bt_Apply_OK:
                // Opens this app's system details screen with NOT_NOTICE, so returning from it
                // runs onActivityResult.
                Layout_Apply.setVisibility(View.INVISIBLE);
                //  跳转到设置方位权限
                Intent localIntent = new Intent();
                localIntent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                localIntent.setData(Uri.fromParts("package", mContext.getPackageName(), null));
                startActivityForResult(localIntent, NOT_NOTICE);
                break;
            case R.id.Layout_Apply:
                Layout_Apply.setVisibility(View.INVISIBLE);
                break;
            case R.id.et_Home_SeekTheme:
                // Tapping the box shows history the same way as gaining focus, unless the popup is
                // already open.
                if (XCD_SeekRecord.popupWindow == null)
                {
                    //  显示搜索历史
                    ShowSeekRecord();
                    if (Seek.size() > 0)
                    {
                        XCD_SeekRecord.showPopWindow();
                        Log.d("展示搜索记录", JSON.toJSONString(Seek));
                    }
                }
                break;
            case R.id.bt_Home_City:
                //  展现城市选择框
                selectCity();
                break;
            case R.id.bt_Home_Empty:
                //  清空后在进行搜索
                et_Home_SeekTheme.setText("");
                // Only reloads when a search was active, so clearing an already empty box causes
                // no refresh; clearing focus then closes the history popup.
                if (!themeScreen.getSeek().equals(""))
                {
                    themeScreen.setSeek("");
                    adapter_themeMessage.refreshData(themeScreen);
                }
                bt_Fanhui.bringToFront();
                et_Home_SeekTheme.clearFocus();
                break;
            case R.id.bt_Home_Screen:
                // The chosen option is shown with a leading space and stored as the form filter;
                // the industry filter is left unchanged.
                CustomDialog.Sele_Industry sele_industry = new CustomDialog.Sele_Industry(mContext, serVer_ini_data.getMsg_Screen());
                sele_industry.create();
                sele_industry.setClickOK(new CustomDialog.ClickOK()
                {
                    @Override
                    public void clickOK(String s)
                    {
                        tv_Home_ScreenMessage.setText(" " + s);
                        themeScreen.setForm(s);
                        adapter_themeMessage.refreshData(themeScreen);
                    }
                });
        }
    }
    //  展示搜索记录
    public void ShowSeekRecord()
    {
        Seek = new ArrayList<>();
        String Records = MyAppliction.ReadData(mContext, "SeekRecord");
        String[] split = Records.split(",");
        // Reads at most the first seven pieces and keeps the non-empty ones. For example,
        // "a,b,c,d,e,f,g,h," yields a through g: g is added at i = 6, the loop breaks, and h is
        // never read.
        for (int i = 0; i < split.length; i++)
        {
            if (split[i].length() > 0)
            {
                Seek.add(split[i]);
            }
            if (i > 5)
            {
                break;
            }
        }
        //  放入搜索历史
        XCD_SeekRecord.setItemsData(Seek);
    }
    //  调用系统其他activity方法
    @Override
    public void onActivityResult(int requestCode, int resultCode,@Nullable Intent data)
    {
        // Runs for any result code once settings returns; it reapplies form (index 0) and industry
        // (index 1) from MyAppliction.serVer_ini_data rather than this fragment's serVer_ini_data.
        if (requestCode == NOT_NOTICE)
        {
            tv_Home_ScreenMessage.setText("筛选    " + MyAppliction.serVer_ini_data.getScreenMessage()[0] + "  -  " + MyAppliction.serVer_ini_data.getScreenMessage()[1]);
            themeScreen.setForm(MyAppliction.serVer_ini_data.getScreenMessage()[0]);
            themeScreen.setIndustry(MyAppliction.serVer_ini_data.getScreenMessage()[1]);
            adapter_themeMessage.refreshData(themeScreen);
        }
    }
    //  隐藏软键盘
    protected void hideInput(Activity mActivity)
    {
        InputMethodManager im = (InputMethodManager) mActivity.getSystemService(Context.INPUT_METHOD_SERVICE);
        // Uses the decor view's window token; if the decor view doesn't exist yet, nothing is
        // hidden.
        View v = mActivity.getWindow().peekDecorView();
        if (null != v)
        {
            im.hideSoftInputFromWindow(v.getWindowToken(), 0);
        }
    }
    //   获取当前用户地址经纬度
    private void getCurrentLocationLatLng()
    {
        // Builds a new client on each call and asks for one high-accuracy fix through
        // mLocationListener. Any exception is only printed, which leaves themeScreen's location
        // unchanged and means CutCity is not called from here.
        try
        {
            //  声明AMapLocationClient类对象
            //初始化定位
            mLocationClient = new AMapLocationClient(getContext());
            //设置定位回调监听
            mLocationClient.setLocationListener(mLocationListener);
            //初始化定位参数
            mLocationOption = new AMapLocationClientOption();
            //设置定位模式为Hight_Accuracy高精度模式，Battery_Saving为低功耗模式，Device_Sensors是仅设备模式
            mLocationOption.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);
            //单次定位，设置定位间隔,单位毫秒
            mLocationOption.setOnceLocationLatest(true);
            mLocationOption.setOnceLocation(true);
            mLocationOption.setInterval(20000);
            //给定位客户端对象设置定位参数
            mLocationClient.setLocationOption(mLocationOption);
            //启动定位
            mLocationClient.startLocation();
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
    }
    /**
     * 在此为了防止重复弹对话框，只在第一次定位时判断是否弹出对话框
     *
     * @param City 定位到的结果
     */
    public void CutCity(String City)
    {
        // The stored "last_time" is overwritten on the first call whether or not a prompt follows.
        // The prompt needs an open city that differs from the selected one and more than 2000 ms
        // since the previous stamp; for example, a previous stamp of 10000 and now at 11500 gives
        // 1500, so there is no prompt. With no stamp stored, ago_time is 0 and the time check
        // passes.
        if (ifNoe)
        {
            ifNoe = false;
            String sele_city = themeScreen.getLocation_msg().getSele_city();
            long now_time = System.currentTimeMillis();
            String last_time = BufferHandle.readData(mContext, "last_time");
            long ago_time = 0;
            if (last_time != null && !last_time.equals(""))
                ago_time = Long.parseLong(last_time);
            BufferHandle.saveData(mContext, "last_time", now_time + "");
            //  如果城市没开放或者所在城市就是定位城市直接不追问
            if (city_if_Open(City) && !sele_city.equals(City) && now_time - ago_time > 2000)
            {
                Log.d("定位成功", "弹出提示框");
                CustomDialog.Builder builder = new CustomDialog.Builder(mContext);
                builder.setMessage("\n是否切换到当前城市 - 【" + City + "】 以获取更多本地信息\n");
                builder.setTitle("提示");
                // The negative button carries the switch action and the positive button only
                // dismisses; switching updates the shown and saved selected city and reloads the
                // list.
                builder.setNegativeButton("切换", new DialogInterface.OnClickListener()
                {
                    @Override
                    public void onClick(DialogInterface dialog, int which)
                    {
                        tv_Home_CityName.setText(City);
                        themeScreen.getLocation_msg().setSele_city(City);
                        AppData.saveLocation_msg(mContext, themeScreen.getLocation_msg());
                        adapter_themeMessage.refreshData(themeScreen);
                        dialog.dismiss();
                    }
                });
                builder.setPositiveButton("取消",
                        new DialogInterface.OnClickListener()
                        {
                            public void onClick(DialogInterface dialog, int which)
                            {
                                dialog.dismiss();
                            }
                        });
                builder.create().show();
            }
        }
    }
    //  判断该城市是否已开通
    private boolean city_if_Open(String City)
    {
        // Exact, case-sensitive match against the server's open-city list, so the name must
        // already have its suffix stripped.
        String[] open_city = serVer_ini_data.getOpen_city();
        for (String s : open_city)
        {
            if (s.equals(City))
            {
                return true;
            }
        }
        return false;
    }
    //  判断该程序有没有申请定位
    public void Apply_location_OF()
    {
        Log.d("获取定位信息失败", apply + "");
        //  如果还没有申请过定位
        if (!apply)
        {
            apply = true;
            //  动态申请定位权限
            Function_Gather.ApplyLocation(mContext);
        }
    }
    // 判断是否缺少权限
    public boolean lacksPermission(String[] perms)
    {
        // Returns true at the first permission not granted; an empty array returns false.
        for (String perm : perms)
        {
            if (ContextCompat.checkSelfPermission(getContext(), perm) !=
                    PackageManager.PERMISSION_GRANTED)
            {
                return true;
            }
        }
        return false;
    }
    @Override
    public void onDestroy()
    {
        super.onDestroy();
    }
    @Override
    public void onPause()
    {
        super.onPause();
    }

}
