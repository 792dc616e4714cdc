/*
 * Lets the user pick a place on a map and returns it to the calling activity as a JSON string. Map
 * camera stops drive the data. Each stop records a rounded centre in onCameraChangeFinish and
 * starts an asynchronous POI search within 1000 m. onPoiSearched then fills the adapter's list and
 * may set SelectedPOI. On start, the camera jumps to the cached MyAppliction.Q_UserLocation when
 * both its coordinates are positive; otherwise permissions are requested and a one-shot AMap
 * location fix runs. The OK button merges SelectedPOI with the centre coordinates into a
 * Select_POI and hands it back under the resultCode taken from the launching intent.
 */
package com.example.qingzhou;

import CustomView.CustomDialog;

import DataForm.UserMessage;

import android.Manifest;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.location.Location;
import android.net.Uri;
import android.os.Bundle;
import android.provider.Settings;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSON;
import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;
import com.amap.api.maps.AMap;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.MapView;
import com.amap.api.maps.MapsInitializer;
import com.amap.api.maps.model.CameraPosition;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.MyLocationStyle;
import com.amap.api.services.core.AMapException;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.core.PoiItem;
import com.amap.api.services.poisearch.PoiResult;
import com.amap.api.services.poisearch.PoiSearch;
import com.example.qingzhou.Activity.MyAppliction;
import com.example.qingzhou.DataModel.Select_POI;
import com.example.qingzhou.Function.AppData;
import com.example.qingzhou.Function.ThemeHandle;

import java.util.ArrayList;

/**
 * The activity is its own click, camera-change and POI-search listener, so every callback runs on
 * this one instance and shares the fields below.
 */
public class Activity_SelectedLocation extends AppCompatActivity implements View.OnClickListener, AMap.OnMyLocationChangeListener, PoiSearch.OnPoiSearchListener, AMap.OnCameraChangeListener {
    private RelativeLayout ReLayout_Lon;
    private AMap aMap;//地图
    MyLocationStyle myLocationStyle;//定位的样式
    private MapView mapView;//地图布局
    private RecyclerView Recyc_LocationPOI;//poi的布局
    private Button bt_Location_exit;//退出按钮
    private Button bt_Location_OK;//确定按钮
    private Button bt_SeekLocation;//查询地址按钮
    private UserMessage userMessage;//用户信息
    /**
     * Set true only in onActivityResult when a place comes back from the search screen; the next
     * onPoiSearched that already has a selection consumes it and resets it.
     */
    private boolean ifSeek = false;//是否搜索
    /**
     * Null until the first onCameraChangeFinish; afterwards it holds the camera centre rounded to
     * six decimals, and OK, search and copy send these coordinates rather than the POI's own.
     */
    private LatLng CentreLocation = null;//中心位置

    /**
     * Read from the launching intent (default 0) and reused as the result code in setResult.
     */
    private int resultCode = 0;

    /**
     * Null means nothing is chosen yet, which makes the next onPoiSearched pick the first result;
     * a new location fix clears it again.
     */
    private PoiItem SelectedPOI = null;//当前选择的POI
    /**
     * Replaced by every successful search; the row callback indexes into it, so it must hold the
     * same list as adapter.Arr_PoiItem.
     */
    public ArrayList<PoiItem> Arr_PoiItem = new ArrayList<>();
    private Adapter_LocationPOI adapter;//适配器

    private Button bt_copewz;//复制经纬度的位置
    private Button bt_jwddw;//经纬度定位按钮
    private EditText edit_jwdwz;// 经纬度前往的位置


    //点击事件
    ThemeHandle.Callback callback = new ThemeHandle.Callback() {
        @Override
        public void themeHandle(int themeInt, ThemeMessage message) {
            // themeInt is used as the tapped row's index into Arr_PoiItem and the message is
            // ignored; the POI becomes the selection and the camera centres on it at zoom 19.
            SelectedPOI = Arr_PoiItem.get(themeInt);
            LatLng mLatLng = new LatLng(SelectedPOI.getLatLonPoint().getLatitude(), SelectedPOI.getLatLonPoint().getLongitude());
            //移动视图
            aMap.moveCamera(CameraUpdateFactory.newLatLngZoom(mLatLng, 19));
        }
    };

    //声明AMapLocationClientOption对象
    public AMapLocationClientOption mLocationOption = null;
    //高德定位类
    private AMapLocationClient mLocationClient = null;

    public AMapLocationListener mLocationListener = new AMapLocationListener() {
        @Override
        public void onLocationChanged(AMapLocation aMapLocation) {
            // A null fix is ignored silently; error code 0 is success, and any other code is shown
            // in a toast with the code.
            if (aMapLocation != null) {
                Log.d("定位信息", "定位位置 省:" + aMapLocation.getProvince() + "  市：" + aMapLocation.getCity() + "  地区:" + aMapLocation.getDistrict() + "  街道：" + aMapLocation.getStreet() + "门牌号1：" + aMapLocation.getStreetNum() + "门牌号2：" + aMapLocation.getAoiName() + "门牌号3：" + aMapLocation.getPoiName() + "  经度：" + aMapLocation.getLatitude() + "--" + aMapLocation.getLongitude());
                if (aMapLocation.getErrorCode() == 0) {
                    //定位成功
                    LatLng mLatLng = new LatLng(aMapLocation.getLatitude(), aMapLocation.getLongitude());
                    // Caches the fix app-wide, so a later opening of this screen can skip locating
                    // when both coordinates are positive.
                    MyAppliction.Q_UserLocation = mLatLng;
                    //移动视图
                    aMap.moveCamera(CameraUpdateFactory.newLatLngZoom(mLatLng, 19));
                    // Clearing the selection here makes the search's callback take the first
                    // result near the new fix as the selection.
                    SelectedPOI = null;//清空当前POI
                    try {
                        SeekLocationPOI(aMapLocation.getLatitude(), aMapLocation.getLongitude());//执行查询
                    } catch (AMapException e) {
                        e.printStackTrace();
                    }
                    // When getJibie() returns "10", the raw fix coordinates are also written onto
                    // the search button's text.
                    if (userMessage.getJibie().equals("10")) {
                        //管理员显示经纬度
                        Log.d("定位信息", "位置：" + aMapLocation.getLatitude() + "---" + aMapLocation.getLongitude());
                        bt_SeekLocation.setText("位置：" + aMapLocation.getLatitude() + "---" + aMapLocation.getLongitude());
                    }

                } else {
                    Toast.makeText(getApplicationContext(), "获取位置信息失败，失败编码--" + aMapLocation.getErrorCode(), Toast.LENGTH_LONG).show();
                }
            }
        }
    };


    //检索POIid
    private String Seek_POI_id = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_selected_location);
        Function_Gather.SetZhangTai(Activity_SelectedLocation.this);


        // The AMap SDK expects these privacy calls before a map or location client is built, so
        // they must precede mapView.onCreate and getCurrentLocationLatLng.
        MapsInitializer.updatePrivacyShow(this, true, true);
        MapsInitializer.updatePrivacyAgree(this, true);
        // Must be loaded before any location fix arrives, because the listener calls getJibie() on
        // it.
        userMessage = AppData.getUser(this);

        // Whatever code the caller put in the extra "resultCode" is echoed back when a place is
        // confirmed.
        resultCode = getIntent().getIntExtra("resultCode", 0);


        bt_Location_exit = findViewById(R.id.bt_Location_exit);
        Recyc_LocationPOI = findViewById(R.id.Recyc_LocationPOI);
        bt_Location_OK = findViewById(R.id.bt_Location_OK);

        //查询地址按钮
        bt_SeekLocation = findViewById(R.id.bt_SeekLocation);

        ReLayout_Lon = findViewById(R.id.ReLayout_Lon);
        //经纬度定位按钮
        bt_jwddw = findViewById(R.id.bt_jwddw);
        edit_jwdwz = findViewById(R.id.edit_jwdwz);

        //复制按钮
        bt_copewz = findViewById(R.id.bt_copewz);
        bt_copewz.setOnClickListener(this);

        bt_jwddw.setOnClickListener(this);
        bt_SeekLocation.setOnClickListener(this);
        bt_Location_OK.setOnClickListener(this);
        bt_Location_exit.setOnClickListener(this);

        //如果是管理员显示位置信息
        if (userMessage.getJibie().equals("10")) {
            // The coordinate copy and go-to tools appear only when getJibie() returns "10";
            // INVISIBLE still reserves their space in the layout.
            ReLayout_Lon.setVisibility(View.VISIBLE);

        } else {
            ReLayout_Lon.setVisibility(View.INVISIBLE);
        }


        //获取地图控件引用
        mapView = (MapView) findViewById(R.id.Gd_SelectedLocation);

        //在activity执行onCreate时执行mapView.onCreate(savedInstanceState)，创建地图
        mapView.onCreate(savedInstanceState);

        //初始化地图控制器对象
        aMap = mapView.getMap();
        // Starting zoom is 17; every later camera move in this class uses 19.
        aMap.moveCamera(CameraUpdateFactory.zoomTo(17));

        //设置地图监听
        aMap.setOnCameraChangeListener(this);

        //设置垂直布局
        LinearLayoutManager layoutManager3 = new LinearLayoutManager(this);
        layoutManager3.setOrientation(layoutManager3.VERTICAL);
        Recyc_LocationPOI.setLayoutManager(layoutManager3);
        //设置适配器
        adapter = new Adapter_LocationPOI(null);
        adapter.callback = callback;
        Recyc_LocationPOI.setAdapter(adapter);


        // Q_UserLocation is read directly here, so it must be non-null. Both coordinates must be
        // positive: a cached (30.5, 114.3) moves the camera, while (0, 0) or (-33.9, 18.4) starts
        // a fresh location request.
        if (MyAppliction.Q_UserLocation.latitude > 0 && MyAppliction.Q_UserLocation.longitude > 0) {
            //显示自己位置
            LatLng mLatLng = new LatLng(MyAppliction.Q_UserLocation.latitude, MyAppliction.Q_UserLocation.longitude);
            aMap.moveCamera(CameraUpdateFactory.newLatLngZoom(mLatLng, 19));
        } else {
            //重新定位
            Log.d("定位信息", "没有位置执行定位");
            ProposerLocation();
        }


    }

    /**
     * Ties the permission request to its branch in onRequestPermissionsResult.
     */
    private static final int OPEN_SET_REQUEST_CODE = 100;//权限设置返回值

    /**
     * If any of the three permissions is missing, all three are requested and locating waits for
     * onRequestPermissionsResult; otherwise the fix starts immediately.
     */
    private void ProposerLocation() {
        //申请定位权限
        String[] permissions = new String[]{
                Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.ACCESS_COARSE_LOCATION,
                Manifest.permission.ACCESS_LOCATION_EXTRA_COMMANDS};
        if (lacksPermission(permissions)) {
            ActivityCompat.requestPermissions(this, permissions, OPEN_SET_REQUEST_CODE);
        } else {
            StartGetLocation();
        }
    }

    private void StartGetLocation() {
        Log.d("定位信息", "开始定位");
        getCurrentLocationLatLng();
    }

    //位置获取
    private void getCurrentLocationLatLng() {

        // Shows the cached position first, so the map is not blank while the one-shot fix runs.
        if (MyAppliction.Q_UserLocation != null) {
            //显示自己位置
            LatLng mLatLng1 = new LatLng(MyAppliction.Q_UserLocation.latitude, MyAppliction.Q_UserLocation.longitude);
            aMap.moveCamera(CameraUpdateFactory.newLatLngZoom(mLatLng1, 19));
        }
        // The client uses high accuracy and a single fix with address fields, so mLocationListener
        // gets one result per start. Any exception while building or starting it is only printed,
        // and no fix arrives then.
        try {
            //初始化定位
            mLocationClient = new AMapLocationClient(Activity_SelectedLocation.this);
            //设置定位回调监听
            mLocationClient.setLocationListener(mLocationListener);
            //初始化AMapLocationClientOption对象
            mLocationOption = new AMapLocationClientOption();
            //设置定位模式为AMapLocationMode.Hight_Accuracy，高精度模式。
            mLocationOption.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);
            //设置只定位一次
            mLocationOption.setOnceLocation(true);
            //只是为了获取当前位置，可以设置下面这个参数
            mLocationOption.setOnceLocationLatest(true);
            //设置返回地址信息
            mLocationOption.setNeedAddress(true);
            //给定位客户端对象设置定位参数
            mLocationClient.setLocationOption(mLocationOption);
            //启动定位
            mLocationClient.startLocation();
        } catch (Exception e) {
            e.printStackTrace();
        }

    }


    //查询位置
    public void SeekLocationPOI(double latitude, double longitude) throws AMapException {
        //keyWord表示搜索字符串，
        //第二个参数表示POI搜索类型代码
        //cityCode表示POI搜索区域，传空字符串
        PoiSearch.Query query = new PoiSearch.Query("", "010000|020000|030000|040000|050000|060000|070000|080000|090000|100000|110000|120000|130000|140000|150000|170000|180000|190000", "");
        query.setPageSize(50);
        query.setPageNum(0);//设置查询页码
        PoiSearch poiSearch = new PoiSearch(Activity_SelectedLocation.this, query);
        poiSearch.setOnPoiSearchListener(this);
        poiSearch.setBound(new PoiSearch.SearchBound(new LatLonPoint(latitude, longitude), 1000));
        poiSearch.searchPOIAsyn();//执行异步搜索


    }

    //页面摧毁
    @Override
    protected void onDestroy() {
        // The location client is destroyed only if getCurrentLocationLatLng created one; the map
        // view is always released.
        super.onDestroy();
        //在activity执行onDestroy时执行mapView.onDestroy()，销毁地图
        mapView.onDestroy();
        //结束定位
        if (mLocationClient != null) {
            mLocationClient.onDestroy();
        }
    }

    //当前activity执行onStart时啥也不用做
    @Override
    public void onStart() {
        super.onStart();

    }

    //在activity执行onResume时执行mapView.onResume()，重新绘制加载地图
    @Override
    protected void onResume() {
        super.onResume();
        // MapView needs each activity lifecycle step forwarded to it; onResume, onPause and
        // onSaveInstanceState here, with onCreate and onDestroy elsewhere, keep the map drawing
        // and its state in step with the activity.
        mapView.onResume();

    }

    // 当前activity执行onPause时候执行mapView. onPause()，暂停地图的绘制
    @Override
    protected void onPause() {
        super.onPause();
        mapView.onPause();

    }

    // 在activity执行onSaveInstanceState时执行mapView. onSaveInstanceState (outState)，保存地图当前的状态
    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        mapView.onSaveInstanceState(outState);
    }


    //点击事件
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.bt_Location_exit:
                finish();
                break;
            case R.id.bt_Location_OK:
                Intent Selected_intent = new Intent();
                // With nothing selected no result is set, so the caller gets the default cancelled
                // result with no data.
                if (SelectedPOI != null) {
                    Log.d("选择位置", JSON.toJSONString(SelectedPOI));
                    // fastjson round-trips the PoiItem to copy matching fields into a Select_POI,
                    // then overwrites its coordinates with the map centre. A POI at latitude
                    // 30.123456 with the camera resting at 30.1235 is returned with 30.1235.
                    Select_POI selected_poi = JSON.parseObject(JSON.toJSONString(SelectedPOI), Select_POI.class);
                    selected_poi.setLatitude(CentreLocation.latitude);
                    selected_poi.setLongitude(CentreLocation.longitude);
                    Selected_intent.putExtra("SelectedPOI", JSON.toJSONString(selected_poi));
                    setResult(resultCode, Selected_intent);
                }
                finish();

                break;
            case R.id.bt_SeekLocation:
                // The search screen opens only once a POI is selected, with the same payload as OK
                // and request code 1; its answer is handled in onActivityResult.
                if (SelectedPOI != null) {
                    //成功
                    Intent intent = new Intent(getApplicationContext(), Activity_Location_Seek.class);
                    Select_POI selected_poi = JSON.parseObject(JSON.toJSONString(SelectedPOI), Select_POI.class);
                    selected_poi.setLatitude(CentreLocation.latitude);
                    selected_poi.setLongitude(CentreLocation.longitude);
                    intent.putExtra("SelectedPOI", JSON.toJSONString(selected_poi));
                    startActivityForResult(intent, 1);
                }
                break;

            case R.id.bt_copewz:
                //复制按钮
                Function_Gather.CopyString(Activity_SelectedLocation.this, CentreLocation.latitude + "," + CentreLocation.longitude);
                Toast.makeText(Activity_SelectedLocation.this, "复制位置信息成功", Toast.LENGTH_LONG).show();
                break;

            case R.id.bt_jwddw:
                //经纬度定位
                String[] WZXX = edit_jwdwz.getText().toString().split(",");
                if (WZXX.length == 2) {
                    try {
                        LatLng mLatLng = new LatLng(Double.valueOf(WZXX[0]), Double.valueOf(WZXX[1]));
                        //移动视图
                        aMap.moveCamera(CameraUpdateFactory.newLatLngZoom(mLatLng, 19));
                    } catch (NumberFormatException e) {
                        Toast.makeText(Activity_SelectedLocation.this, "位置输入有误", Toast.LENGTH_LONG).show();
                    }
                } else {
                    Toast.makeText(Activity_SelectedLocation.this, "位置输入有误", Toast.LENGTH_LONG).show();
                }
                break;
        }

    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only result code 1 is acted on, whatever the request code; the parameter shadows the
        // resultCode field. The id and ifSeek are stored so the search after the camera move can
        // reselect this exact POI.
        if (resultCode == 1) {
            //选择指定poi
            ifSeek = true;
            Select_POI select_poi = JSON.parseObject(data.getStringExtra("SelectedPOI"), Select_POI.class);
            Seek_POI_id = select_poi.getPoiId();
            double x, y;
            // Select_POI gives longitude as x and latitude as y, while LatLng takes latitude
            // first, hence (y, x).
            x = select_poi.getLongitude();
            y = select_poi.getLatitude();
            LatLng mLatLng = new LatLng(y, x);
            //移动视图
            aMap.moveCamera(CameraUpdateFactory.newLatLngZoom(mLatLng, 19));

        }
        super.onActivityResult(requestCode, resultCode, data);

    }

    //查询回调
    @Override
    public void onPoiSearched(PoiResult poiResult, int rCode) {
        // On failure the code is shown and the previous list and selection stay as they were.
        if (rCode != AMapException.CODE_AMAP_SUCCESS) {
            Toast.makeText(getApplicationContext(), "搜索地点失败，失败编码--" + rCode, Toast.LENGTH_LONG).show();
            return;
        }
        ArrayList<PoiItem> poiItems = poiResult.getPois();
        // Branch order matters: with no selection the first result is taken even if ifSeek is set,
        // and the ifSeek branch runs only when a selection already exists. When neither applies,
        // an ordinary camera stop keeps the earlier selection while the list changes.
        if (SelectedPOI == null && poiItems.size() > 0) {
            //进入页面时探测
            SelectedPOI = poiItems.get(0);
            adapter.SelectedPOI = SelectedPOI;
        } else if (ifSeek && poiItems.size() > 0) {
            //地址查询
            ifSeek = false;
            // Defaults to the first result, then switches to the result whose id equals
            // Seek_POI_id if one is in this page; the loop stops at the first match.
            SelectedPOI = poiItems.get(0);
            for (PoiItem poiItem : poiItems
            ) {
                Log.d("定位信息", "poi" + poiItem.getCityName() + "-- name:" + poiItem.getSnippet() + "--1:" + poiItem.getAdName() + " --经纬度:" + poiItem.getLatLonPoint().getLatitude() + "," + poiItem.getLatLonPoint().getLongitude() + "--名称：" + poiItem.getTitle() + "---" + poiItem.getProvinceName() + "---" + poiItem.getCityName() + "---" + poiItem.getAdName() + "---" + poiItem.getSnippet());
                if (Seek_POI_id.equals(poiItem.getPoiId())) {
                    //查询到了
                    SelectedPOI = poiItem;
                    break;
                }

            }
            //查询
            adapter.SelectedPOI = SelectedPOI;
        }

        // The list is replaced in both the activity and the adapter on every successful search,
        // even an empty one, so row indexes always match the rows shown; the view then scrolls
        // back to the top.
        Arr_PoiItem = poiItems;
        //poi的集合。 获取自动探测信息
        adapter.Arr_PoiItem = poiItems;
        adapter.notifyDataSetChanged();
        Log.d("选择位置", JSON.toJSONString(SelectedPOI));
        Recyc_LocationPOI.scrollToPosition(0);
    }

    @Override
    public void onPoiItemSearched(PoiItem poiItem, int rCode) {
        // No single-POI search is started in this class, so this callback only logs.
        Log.d("定位信息", poiItem + "----" + rCode);
    }


    //地图视角变化
    @Override
    public void onCameraChange(CameraPosition position) {
    }

    //地图视角变化结束
    @Override
    public void onCameraChangeFinish(CameraPosition position) {
        //获取中心点坐标,复制经纬度
        CentreLocation = new LatLng(Math.round(position.target.latitude * 1000000) / (double) 1000000, Math.round(position.target.longitude * 1000000) / (double) 1000000);
        // Rounding keeps six decimals: 30.1234567 × 1000000 = 30123456.7, which rounds to 30123457
        // and becomes 30.123457. The search itself uses the unrounded target.
        try {
            SeekLocationPOI(position.target.latitude, position.target.longitude);
        } catch (AMapException e) {
            e.printStackTrace();
        }
    }

    //位置变更
    @Override
    public void onMyLocationChange(Location location) {

    }


    /**
     * Set to 1 when the user is sent to the app's settings page; onRestart uses it to request
     * permissions again on return, then resets it.
     */
    private int setsq = 0;

    @Override
    protected void onRestart() {
        super.onRestart();
        if (setsq == 1) {
            //重新获取权限,重新进行定位
            setsq = 0;
            ProposerLocation();
        }
    }


    //判断是否拥有了权限，即是否需要弹出询问框
    public boolean lacksPermission(String[] permissions) {
        // Returns true at the first permission not granted; an empty array returns false.
        for (String permission : permissions) {
            if (ContextCompat.checkSelfPermission(this, permission) != PackageManager.PERMISSION_GRANTED) {
                return true;
            }

        }
        return false;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        switch (requestCode) {
            case OPEN_SET_REQUEST_CODE:
                //这个返回值是针对权限 申请页面
                if (grantResults.length > 0) {
                    for (int i = 0; i < grantResults.length; i++) {
                        //获取申请权限的结果
                        Log.d("定位权限", permissions[i] + "---" + grantResults[i]);
                        if (grantResults[i] == PackageManager.PERMISSION_GRANTED) {
                            //允许了该权限
                            StartGetLocation();
                        } else {
                            //只要有一个拒绝
                            CustomDialog.Builder builder = new CustomDialog.Builder(this);
                            builder.setMessage("由于您拒绝了程序获取位置权限,获取位置信息失败,请开启位置权限,点击<重新申请>,或者您手动在手机中 <设置>  <更多设置>  <权限管理>中为我开放定位权限");
                            builder.setTitle("提示");
                            // The "申请权限" button opens this app's system detail settings through a
                            // "package:" URI and sets setsq, so onRestart retries when the user
                            // comes back.
                            builder.setNegativeButton("申请权限", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    //申请权限,
                                    //请求用户 打开 管理页面
                                    Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                                    Uri uri = Uri.fromParts("package", getPackageName(), null);
                                    intent.setData(uri);
                                    // Request code 2 is not handled in onActivityResult, which
                                    // acts only on result code 1; the return from settings is
                                    // picked up in onRestart.
                                    startActivityForResult(intent, 2);
                                    setsq = 1;
                                    dialog.dismiss();
                                }
                            });
                            builder.setPositiveButton("取消", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    //取消
                                    dialog.dismiss();
                                }
                            });
                            builder.create().show();
                            return;
                        }
                    }
                    return;
                }
                // An empty grantResults, as when the request is interrupted, is reported as
                // missing permissions.
                Toast.makeText(this, "未拥有相应权限", Toast.LENGTH_LONG).show();
                break;
        }
    }

}
