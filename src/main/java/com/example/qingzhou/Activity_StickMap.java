/*
 * Shows a map around the message to be pinned, lets the user choose a pin radius and duration, and
 * submits the paid pin request to the server. InitGDMap decodes the message from the "Theme_Msg"
 * extra and fixes the centre point. InitlizeRecyc, GetStickTheme and SendStick all read that
 * point, which is why InitGDMap runs first in onCreate. Network calls run on worker threads and
 * post replies to one main-thread handler, keyed by arg1. The handler redraws grey circles for the
 * other pinned messages and fills the list adapter. The circles and the adapter list are kept in
 * the same order so a list tap can pick its circle by index.
 */
package com.example.qingzhou;

import CustomView.CustomDialog;

import DataForm.UserMessage;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSON;
import com.amap.api.maps.AMap;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.MapView;
import com.amap.api.maps.model.Circle;
import com.amap.api.maps.model.CircleOptions;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.MarkerOptions;
import com.example.qingzhou.Activity.MyAppliction;
import com.example.qingzhou.DataClass.Location_Msg;
import com.example.qingzhou.Function.AppData;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class Activity_StickMap extends AppCompatActivity implements View.OnClickListener {
    private Context mContext;
    private Button bt_Stick_exit;
    private TextView tv_StickMap_Hint;
    private Button bt_Stick_Xia;
    private RelativeLayout Layout_Sitick_Mess;
    private Button bt_Stick_Help;
    private TextView tv_Stick_SetDistance;
    private Spinner Spinner_Stick_Distance, Spinner_Stick_Titme;
    private RelativeLayout Layout_Sitick_A;
    private RelativeLayout Layout_Stick_B;
    private Button bt_Stick_SetOK, bt_Stick_SetNO;
    private TextView tv_Stick_Message;
    private Button bt_Stick_Issue;
    private RecyclerView Recyc_StickMap;
    private Adapter_StickTheme adapter;

    private AMap aMap;
    private MapView mapView;
    /**
     * Circle for the message being pinned; its radius changes only when the settings are confirmed
     * with bt_Stick_SetOK.
     */
    private Circle Mycircle; // 目标区域
    private LatLng ThemelatLng; // 目标点坐标
    private ThemeMessage themeMessage; // 要置顶的信息
    private String LastThemeID = "";
    /**
     * Distance is the radius in metres and Titme the duration in weeks; their defaults match the
     * first entries of the two spinners. Gold is the fee and is not changed anywhere in this
     * class.
     */
    private int Distance = 100, Gold = 1000, Titme = 1;
    /**
     * The circle currently drawn red; null means none is highlighted.
     */
    private Circle Hecircle = null;
    /**
     * Index i holds the circle for adapter.themeMessages index i, because both are built from the
     * same list in the same order.
     */
    private List<Circle> AllThemeCircle = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_stick_map);
        Function_Gather.SetZhangTai(this);
        mContext = this;
        bt_Stick_exit = (Button) findViewById(R.id.bt_Stick_exit);
        tv_StickMap_Hint = findViewById(R.id.tv_StickMap_Hint);
        bt_Stick_Xia = findViewById(R.id.bt_Stick_Xia);
        bt_Stick_Xia.setRotation(180);
        Layout_Sitick_Mess = findViewById(R.id.Layout_Sitick_Mess);
        bt_Stick_Help = findViewById(R.id.bt_Stick_Help);
        tv_Stick_SetDistance = findViewById(R.id.tv_Stick_SetDistance);
        Spinner_Stick_Distance = findViewById(R.id.Spinner_Stick_Distance);
        Spinner_Stick_Titme = findViewById(R.id.Spinner_Stick_Titme);
        Layout_Sitick_A = findViewById(R.id.Layout_Sitick_A);
        Layout_Stick_B = findViewById(R.id.Layout_Stick_B);
        bt_Stick_SetOK = findViewById(R.id.bt_Stick_SetOK);
        bt_Stick_SetNO = findViewById(R.id.bt_Stick_SetNO);
        tv_Stick_Message = findViewById(R.id.tv_Stick_Message);
        bt_Stick_Issue = findViewById(R.id.bt_Stick_Issue);
        Recyc_StickMap = findViewById(R.id.Recyc_StickMap);
        bt_Stick_Issue.setOnClickListener(this);
        bt_Stick_SetNO.setOnClickListener(this);
        bt_Stick_SetOK.setOnClickListener(this);
        Layout_Stick_B.setOnClickListener(this);
        Layout_Sitick_A.setOnClickListener(this);
        tv_Stick_SetDistance.setOnClickListener(this);
        bt_Stick_Help.setOnClickListener(this);
        bt_Stick_Xia.setOnClickListener(this);
        bt_Stick_exit.setOnClickListener(this);
        mapView = (MapView) findViewById(R.id.map_Stick);
        // MapView requires the activity lifecycle to be forwarded to it; the overrides below pass
        // on onDestroy, onResume, onPause and onSaveInstanceState.
        mapView.onCreate(savedInstanceState);
        aMap = mapView.getMap();
        // InitGDMap must precede InitlizeRecyc and GetStickTheme because both read ThemelatLng.
        // The 101 reply cannot reach the handler before onCreate returns, so the adapter is set up
        // by then.
        InitGDMap();
        InitlizeXia();
        GetStickTheme();
        InitlizeRecyc();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        mapView.onDestroy();
    }

    @Override
    protected void onResume() {
        super.onResume();
        mapView.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        mapView.onPause();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        mapView.onSaveInstanceState(outState);
    }

    public void InitlizeRecyc() {
        LinearLayoutManager manager = new LinearLayoutManager(this);
        manager.setOrientation(RecyclerView.VERTICAL);
        Recyc_StickMap.setLayoutManager(manager);
        Location_Msg center = new Location_Msg();
        center.setLat(ThemelatLng.latitude);
        center.setLon(ThemelatLng.longitude);
        // The adapter gets this activity's handler and the centre point; the handler's case 102
        // expects a ThemeMessage in msg.obj.
        adapter = new Adapter_StickTheme(handler, center);
        Recyc_StickMap.setAdapter(adapter);
    }

    // 查看区域内某条置顶信息: 标出它的范围并移到它的位置
    public void ThemeRange(String ThemeID) {
        // Linear search by ThemeID that stops at the first match. An ID not in the list changes
        // nothing on the map.
        for (int i = 0; i < adapter.themeMessages.size(); i++) {
            ThemeMessage theme = adapter.themeMessages.get(i);
            if (theme.getThemeID().equals(ThemeID)) {
                // Resets the previous highlight to grey so that at most one circle is red.
                if (Hecircle != null) {
                    Hecircle.setStrokeColor(Color.GRAY);
                }
                Hecircle = AllThemeCircle.get(i);
                Hecircle.setStrokeColor(Color.RED);
                // Zoom comes from Getrotio for the current Distance, not from the chosen message's
                // own radius.
                aMap.moveCamera(CameraUpdateFactory.newLatLngZoom(new LatLng(theme.getLat(), theme.getLon()), Getrotio()));
                break;
            }
        }
    }

    // 要置顶的信息由 "Theme_Msg" 传入, 地图以它的位置为中心, 画出置顶范围
    public void InitGDMap() {
        // The message to pin arrives as fastjson text; its lat and lon set the centre used by
        // every later request.
        themeMessage = JSON.parseObject(getIntent().getStringExtra("Theme_Msg"), ThemeMessage.class);
        ThemelatLng = new LatLng(themeMessage.getLat(), themeMessage.getLon());
        aMap.moveCamera(CameraUpdateFactory.newLatLngZoom(ThemelatLng, Getrotio()));
        aMap.addMarker(new MarkerOptions().position(ThemelatLng).title(themeMessage.getTitle()));
        Mycircle = aMap.addCircle(new CircleOptions().center(ThemelatLng).radius(Distance)
                .fillColor(Color.argb(60, 58, 142, 230)).strokeColor(Color.rgb(58, 142, 230)));
    }

    public void InitlizeXia() {
        final List<String> ArrDistance = new ArrayList<>();
        ArrDistance.add("100M");
        ArrDistance.add("200M");
        ArrDistance.add("500M");
        ArrDistance.add("1KM");
        ArrDistance.add("2KM");
        ArrDistance.add("5KM");
        ArrDistance.add("10KM");
        ArrDistance.add("20KM");
        ArrayAdapter adapter = new ArrayAdapter<String>(getApplicationContext(), R.layout.list_spinner, ArrDistance);
        Spinner_Stick_Distance.setAdapter(adapter);
        Spinner_Stick_Distance.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // Turns the label into metres: "1KM" loses "M" to give "1K", then "K" becomes
                // "000", giving 1000; "500M" gives 500.
                String Dis = ArrDistance.get(position);
                Dis = Dis.replace("M", "");
                Dis = Dis.replace("K", "000");
                Distance = Integer.parseInt(Dis);
                // Only the text is refreshed here; the circle and camera follow the new Distance
                // when bt_Stick_SetOK is pressed.
                RefReshDistance();
                Log.d("信息置顶", position + "   --  距离：" + Distance);
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });
        final List<String> ArrTitme = new ArrayList<>();
        ArrTitme.add("1 周");
        ArrTitme.add("2 周");
        ArrTitme.add("5 周");
        ArrTitme.add("10 周");
        ArrTitme.add("20 周");
        ArrTitme.add("50 周");
        ArrTitme.add("100 周");
        ArrayAdapter adapter1 = new ArrayAdapter<String>(getApplicationContext(), R.layout.list_spinner, ArrTitme);
        Spinner_Stick_Titme.setAdapter(adapter1);
        Spinner_Stick_Titme.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                String Tim = ArrTitme.get(position);
                Tim = Tim.replace(" 周", "");
                // "5 周" becomes "5", so Titme is 5 weeks, sent by SendStick as 5*7 = 35 days.
                Titme = Integer.parseInt(Tim);
                RefReshDistance();
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });
    }

    public void RefReshDistance() {
        UserMessage user = AppData.getUser(Activity_StickMap.this);
        // Area in km² as πr² with π taken as 3.14: for 500 m, 250000*3.14/1000000 = 0.785. The
        // largest option, 20000, squares to 400000000, which still fits in an int.
        int a = Distance * Distance;
        double b = a * 3.14 / 1000000;
        // Combines the fee in Gold with the balance of the locally stored user.
        String A = "置顶成功后您的信息将覆盖" + b + "km²,在该区域内你的信息将始终显示在最前,置顶时长 " + Titme + " 周，费用:" + Gold + "金币(1元 = 10金币),您当前账户金币余额:" + user.getGold()
                + ".\n点击确定可在地图上查看信息覆盖情况.点击右上角的立即置顶后生效.";
        tv_Stick_Message.setText(A);
    }

    public int Getrotio() {
        // Maps radius to a zoom level, from 18 for 100 m down to 10 for 20 km; any other Distance
        // falls back to 16.
        int ZhiJing = 16;
        switch (Distance) {
            case 100:
                ZhiJing = 18;
                break;
            case 200:
                ZhiJing = 17;
                break;
            case 500:
                ZhiJing = 16;
                break;
            case 1000:
                ZhiJing = 15;
                break;
            case 2000:
                ZhiJing = 14;
                break;
            case 5000:
                ZhiJing = 12;
                break;
            case 10000:
                ZhiJing = 11;
                break;
            case 20000:
                ZhiJing = 10;
                break;
        }
        return ZhiJing;
    }

    /**
     * Formats epoch milliseconds as year-month-day in the device's default time zone.
     */
    public static String stringForTime(long timeMs) {
        Date date = new Date(timeMs);
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
        return sdf.format(date);
    }

    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // 101 carries the area query reply as a String, 102 a tapped ThemeMessage, and 103 the
            // pin request reply as a String.
            switch (msg.arg1) {
                case 101: // 区域内的置顶信息
                    try {
                        JSONObject jsonObject = new JSONObject((String) msg.obj);
                        if (jsonObject.getBoolean("Succeed")) {
                            List<ThemeMessage> themes = JSON.parseArray(jsonObject.getString("json"), ThemeMessage.class);
                            // Old circles are removed from the map before the list is cleared;
                            // clearing alone would leave them drawn.
                            for (Circle circle : AllThemeCircle) {
                                circle.remove();
                            }
                            AllThemeCircle.clear();
                            // Cleared so ThemeRange does not recolour a circle that has been
                            // removed.
                            Hecircle = null;
                            // Circles are added in the same order as the list given to the
                            // adapter, keeping the index pairing that ThemeRange relies on.
                            for (ThemeMessage theme : themes) {
                                AddCircle(theme);
                            }
                            adapter.RefreShData(themes);
                        }
                    } catch (JSONException e) {
                        // A malformed reply is only logged, leaving the previous circles and list
                        // in place.
                        e.printStackTrace();
                    }
                    break;
                case 102: // 点击了列表中的置顶信息
                    ThemeMessage theme = (ThemeMessage) msg.obj;
                    ThemeRange(theme.getThemeID());
                    break;
                case 103: // 置顶结果
                    try {
                        JSONObject jsonObject = new JSONObject((String) msg.obj);
                        if (jsonObject.getBoolean("Succeed")) {
                            // 余额以服务器返回的为准
                            AppData.getUser(mContext).setGold(Function_Gather.Analysis_Int(jsonObject.getString("json"), "UserGold"));
                            GetStickTheme();
                        }
                        // The server's "Message" text is shown whether or not the request
                        // succeeded.
                        Function_Gather.PopupDownLoad(mContext, "信息置顶", jsonObject.getString("Message"), "确定");
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    break;
            }
        }
    };

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.bt_Stick_Issue: // 提交置顶申请
                Stick_Issue();
                break;
            case R.id.Layout_Sitick_A: // 覆盖层弹窗
                Layout_Sitick_A.setVisibility(View.INVISIBLE);
                break;
            case R.id.tv_Stick_SetDistance:// 其他设置(调整置顶距离)
                RefReshDistance();
                Layout_Sitick_A.setVisibility(View.VISIBLE);
                break;
            case R.id.bt_Stick_SetNO:
                Layout_Sitick_A.setVisibility(View.INVISIBLE);
                break;
            case R.id.bt_Stick_SetOK: // 置顶设置
                // Only now does the target circle take the chosen radius; the spinners alone
                // change just the text.
                Mycircle.setRadius(Distance);// 设置区域半径
                aMap.moveCamera(CameraUpdateFactory.newLatLngZoom(ThemelatLng, Getrotio())); // 更改视角
                Layout_Sitick_A.setVisibility(View.INVISIBLE);
                // Reloads the other pinned messages, and their circles take the new Distance as
                // radius.
                GetStickTheme(); // 重新获取置顶信息
                break;
            case R.id.bt_Stick_Xia: // 下拉(信息获取栏)
                // The rotation doubles as state: 180 means collapsed, so a tap expands the panel
                // to 900 and sets 0; otherwise it collapses to 450 and sets 180.
                if (bt_Stick_Xia.getRotation() == 180) {
                    bt_Stick_Xia.setRotation(0);
                    Function_Gather.SetViewHight(Layout_Sitick_Mess, 900);
                } else {
                    bt_Stick_Xia.setRotation(180);
                    Function_Gather.SetViewHight(Layout_Sitick_Mess, 450);
                }
                break;
            case R.id.bt_Stick_exit:
                finish();
                break;
        }
    }

    public void Stick_Issue() {
        final UserMessage userMessage = AppData.getUser(Activity_StickMap.this);
        String Hint = "";
        String but = "";
        // Compares the fee with the locally stored balance to choose between a confirm dialog and
        // a recharge offer.
        if (Gold <= userMessage.getGold()) {
            but = "确定";
            Hint = "当前信息覆盖范围:" + Distance + "m， 置顶成功后将不能再修改范围，本次操作需支付： " + Gold
                    + "金币, 您当前账户剩余金币：" + userMessage.getGold() + "，如需继续请点确定。。。";
        } else {
            but = "充值";
            Hint = "本次操作需支付： " + Gold + "金币(1人民币=10金币), 您当前账户余额不足是否前往充值?";
        }
        CustomDialog.Builder builder = new CustomDialog.Builder(this);
        builder.setMessage(Hint);
        builder.setTitle("信息置顶");
        builder.setNegativeButton(but, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                // The balance is checked again when the button is pressed, so one button either
                // sends the request or opens Activity_GoldManage.
                if (Gold <= userMessage.getGold()) {
                    SendStick();
                } else {
                    Intent intent = new Intent(mContext, Activity_GoldManage.class);
                    startActivity(intent);
                }
                dialog.dismiss();
            }
        });
        builder.setPositiveButton("取消", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        builder.create().show();
    }

    public void SendStick() {
        new Thread() {
            @Override
            public void run() {
                try {
                    UserMessage userMessage = AppData.getUser(Activity_StickMap.this);
                    JSONObject jsonObject = new JSONObject();
                    jsonObject.put("Number", 4003);// 信息操作
                    jsonObject.put("HandleNumber", 10);// 置顶
                    jsonObject.put("ThemeID", themeMessage.getThemeID());
                    jsonObject.put("Soken", userMessage.getSocket());
                    jsonObject.put("UserID", userMessage.getId());
                    // The server receives days, so weeks are multiplied by 7.
                    jsonObject.put("Time", Titme * 7);// 置顶天数
                    jsonObject.put("Gold", Gold);// 确认过的费用
                    jsonObject.put("Distance", Distance);
                    jsonObject.put("lon", ThemelatLng.longitude);
                    jsonObject.put("lat", ThemelatLng.latitude);
                    // SendData returns the reply text on this worker thread; it is then posted to
                    // the handler as a 103 message.
                    String rel = MyAppliction.SendData("10000&" + jsonObject.toString());
                    Message message = Message.obtain();
                    message.obj = rel;
                    message.arg1 = 103;
                    handler.sendMessage(message);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }.start();
    }

    public void GetStickTheme() {
        new Thread() {
            @Override
            public void run() {
                try {
                    // Uses the centre of the message being pinned, so the query finds pins around
                    // it within the current Distance.
                    double Longitude = ThemelatLng.longitude;
                    double Latitude = ThemelatLng.latitude;
                    JSONObject jsonObject = new JSONObject();
                    jsonObject.put("Number", 2003);// 获取置顶信息
                    jsonObject.put("Distance", Distance);
                    jsonObject.put("lon", Longitude);
                    jsonObject.put("lat", Latitude);
                    String SendText = "10000&" + jsonObject.toString();
                    String rel = MyAppliction.SendData(SendText);
                    Message message = Message.obtain();
                    message.obj = rel;
                    message.arg1 = 101;
                    handler.sendMessage(message);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }.start();
    }

    // 区域内其他置顶信息的范围, 半径与当前设置的置顶距离相同
    public void AddCircle(ThemeMessage Mess) {
        // Other messages' circles are grey with a lighter fill than the blue target circle, and
        // ThemeRange reddens one when it is tapped in the list.
        Circle circle = aMap.addCircle(new CircleOptions().center(new LatLng(Mess.getLat(), Mess.getLon())).radius(Distance)
                .fillColor(Color.argb(30, 128, 128, 128)).strokeColor(Color.GRAY));
        AllThemeCircle.add(circle);
    }
}
