/*
 * Shows one location, passed in as a JSON string under the intent extra "Location_Msg", as a
 * marker on an AMap map and offers to hand navigation to an external map app. onCreate parses the
 * location, wires the buttons to onClick and calls InitGDMap, which centres the camera and adds
 * the marker. The navigation panel RL_Map fades in from the navigation button and is hidden again
 * after each choice in it. The lifecycle overrides forward each callback to the MapView, which
 * needs them to draw, pause and release the map.
 */
package com.example.qingzhou;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.AnimationSet;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.alibaba.fastjson.JSON;
import com.amap.api.maps.AMap;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.MapView;
import com.amap.api.maps.MapsInitializer;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.MarkerOptions;
import com.example.qingzhou.DataClass.Location_Msg;

public class Activity_GdMap  extends AppCompatActivity implements View.OnClickListener
{
    /**
     * All six buttons send their clicks to this activity's onClick, which dispatches on the view
     * id.
     */
    private Button bt_Map_exit,bt_Map_DaoHang,bt_Map_HideDaoHang,bt_Map_QuXiao,bt_Map_GaoDe,bt_Map_Baidu;
    ;                      //返回按钮 地图按钮
    private MapView mapView;    //地图试图
    private RelativeLayout RL_Map; //导航布局
    private TextView bt_Map_Title;
    private AMap aMap; //高德地图API对象

    /**
     * Set once in onCreate; the title, the marker and both navigation handoffs read it, so it must
     * be parsed before InitGDMap runs.
     */
    private Location_Msg location_msg;          //要展示的位置对象

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_gd_map);
        Function_Gather.SetZhangTai(this);

        // Privacy consent is recorded with the map SDK ahead of the MapView's own onCreate below.
        MapsInitializer.updatePrivacyShow(this,true,true);
        MapsInitializer.updatePrivacyAgree(this,true);

        location_msg = JSON.parseObject(getIntent().getStringExtra("Location_Msg"), Location_Msg.class);
        mapView = (MapView) findViewById(R.id.map_GD);
        // The saved state must reach mapView.onCreate before getMap is called; the lifecycle
        // overrides at the end continue this forwarding.
        mapView.onCreate(savedInstanceState);
        // 初始化高德地图
        aMap = mapView.getMap();
        bt_Map_exit = (Button)findViewById(R.id.bt_Map_exit);
        bt_Map_DaoHang = (Button)findViewById(R.id.bt_Map_DaoHang);
        RL_Map = (RelativeLayout) findViewById(R.id.RL_Map);
        bt_Map_HideDaoHang = (Button) findViewById(R.id.bt_Map_HideDaoHang);
        bt_Map_QuXiao = (Button) findViewById(R.id.bt_Map_QuXiao);
        bt_Map_GaoDe = (Button) findViewById(R.id.bt_Map_GaoDe);
        bt_Map_Baidu = (Button) findViewById(R.id.bt_Map_Baidu);
        bt_Map_Baidu.setOnClickListener(this);
        bt_Map_GaoDe.setOnClickListener(this);
        bt_Map_QuXiao.setOnClickListener(this);
        bt_Map_HideDaoHang.setOnClickListener(this);
        bt_Map_DaoHang.setOnClickListener(this);
        bt_Map_exit.setOnClickListener(this);
        bt_Map_Title = (TextView) findViewById(R.id.bt_Map_Title);
        bt_Map_Title.setText(location_msg.getName());
        InitGDMap();
    }

    //初始化地图
    public void InitGDMap()
    {
        // 添加默认Marker
        LatLng latLng = new LatLng(location_msg.getLat(), location_msg.getLon());
        // 设置中心点
        aMap.moveCamera(CameraUpdateFactory.newLatLngZoom(latLng, 19));
        // The marker uses the same LatLng as the camera target, so it sits at the centre of the
        // view at zoom 19, titled with the location name.
        aMap.addMarker(new MarkerOptions()
                .position(latLng)
                .title(location_msg.getName()));
    }

    @Override
    public void onClick(View v)
    {
        switch (v.getId())
        {
            case R.id.bt_Map_exit:
                finish();
                break;

            case R.id.bt_Map_DaoHang:
                AnimationSet set = new AnimationSet(true);
                // Alpha goes from 0 to 1 over 500 ms; visibility is set right after the animation
                // starts, so the panel shows while it fades in.
                AlphaAnimation animation = new AlphaAnimation(0.0f, 1.0f);
                animation.setDuration(500);
                set.addAnimation(animation);
                RL_Map.startAnimation(set);
                RL_Map.setVisibility(View.VISIBLE);
                break;
            case R.id.bt_Map_GaoDe:
                // The package is checked first because startActivity on an intent pinned to a
                // package that is not installed throws ActivityNotFoundException.
                if (Function_Gather.isAppInstalled(this, "com.autonavi.minimap"))
                {
                    // The coordinates become text by string concatenation, e.g. 30.5 becomes
                    // "30.5".
                    goToGaode(location_msg.getLat() + "", location_msg.getLon() + "", location_msg.getName());
                }
                else
                {
                    Toast.makeText(Activity_GdMap.this, "您还没有安装高德地图", Toast.LENGTH_LONG).show();
                }
                // The panel is hidden whether or not the app was found.
                RL_Map.setVisibility(View.INVISIBLE);
                break;

            case R.id.bt_Map_Baidu:
                if (Function_Gather.isAppInstalled(this, "com.baidu.BaiduMap"))
                {
                    openBaiduMap(location_msg.getLat() + "", location_msg.getLon() + "", location_msg.getName());
                } else
                {
                    Toast.makeText(Activity_GdMap.this, "您还没有安装百度地图", Toast.LENGTH_LONG).show();
                }
                RL_Map.setVisibility(View.INVISIBLE);
                break;
            case R.id.bt_Map_QuXiao:
                RL_Map.setVisibility(View.INVISIBLE);
                break;
            case R.id.bt_Map_HideDaoHang:
                RL_Map.setVisibility(View.INVISIBLE);
                break;
        }
    }

    //调用高德地图导航
    private void goToGaode(String lat, String lon, String dName)
    {
        // The destination coordinates go into the URI as given, the name encoded.
        StringBuffer stringBuffer = new StringBuffer("androidamap://route?sourceApplication=")
                .append("amap")
                .append("&dlat=")
                .append(lat)
                .append("&dlon=")
                .append(lon)
                .append("&dname=")
                .append(Uri.encode(dName))
                .append("&dev=")
                .append(0)
                .append("&t=").append(0);
        // setPackage limits resolution to the AMap app, so the route URI opens only there.
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(stringBuffer.toString()));
        intent.setPackage("com.autonavi.minimap");
        startActivity(intent);
    }

    //调用百度地图导航
    private void openBaiduMap(String lat, String lon, String name)
    {
        // Fixed offsets are added to the parsed coordinates before the URI is built, e.g. lat 30.0
        // and lon 120.0 become 30.006 and 120.0065. The strings come from doubles, so
        // Double.valueOf parses them.
        double d_lat = Double.valueOf(lat) + 0.006;
        double d_lon = Double.valueOf(lon) + 0.0065;
        // The URI carries only the shifted coordinates; with no package set, the system resolves
        // the baidumap scheme itself.
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("baidumap://map/geocoder?location=" + d_lat + "," + d_lon));
        startActivity(intent);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        //在activity执行onDestroy时执行mapView.onDestroy()，销毁地图
        mapView.onDestroy();
    }

    @Override
    protected void onResume() {
        super.onResume();
        //在activity执行onResume时执行mapView.onResume ()，重新绘制加载地图
        mapView.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        //在activity执行onPause时执行mapView.onPause ()，暂停地图的绘制
        mapView.onPause();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState){
        super.onSaveInstanceState(outState);
        //在activity执行onSaveInstanceState时执行mapView.onSaveInstanceState (outState)，保存地图当前的状态
        mapView.onSaveInstanceState(outState);
    }


}
