/*
 * Searches places by keyword within the city of the position passed in as "SelectedPOI". SeekPOI
 * starts an asynchronous AMap query, onPoiSearched puts the result page into the adapter, and a
 * tap on a row reaches callback with that row's index. The callback turns the PoiItem into a
 * Select_POI and returns it.
 */
package com.example.qingzhou;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSON;
import com.amap.api.services.core.AMapException;
import com.amap.api.services.core.PoiItem;
import com.amap.api.services.poisearch.PoiResult;
import com.amap.api.services.poisearch.PoiSearch;
import com.example.qingzhou.DataModel.Select_POI;
import com.example.qingzhou.Function.ThemeHandle;

/**
 * 搜索地点: 按关键字在当前位置所在城市查询POI, 点击一条结果后以 resultCode 1 和 "SelectedPOI"
 * (Select_POI 的JSON) 返回 Activity_SelectedLocation. 返回键不设置结果.
 */
public class Activity_Location_Seek extends AppCompatActivity implements View.OnClickListener, PoiSearch.OnPoiSearchListener {
    private Button bt_LocationSeek_exit;//退出按钮
    private Button bt_LocationSeek;//搜索按钮
    private EditText et_LocationSeek;//关键字
    private RecyclerView Recyc_LocationSeek;//搜索结果
    private Adapter_LocationPOI adapter;//适配器
    /**
     * Parsed from the caller's extra; only its city name is used, to limit the search.
     */
    private Select_POI select_poi;//地图上当前选择的位置

    //点击搜索结果
    ThemeHandle.Callback callback = new ThemeHandle.Callback() {
        @Override
        public void themeHandle(int themeInt, ThemeMessage message) {
            // themeInt is the tapped row's index in the adapter's current result list.
            PoiItem poiItem = adapter.Arr_PoiItem.get(themeInt);
            // A JSON round trip copies the PoiItem's properties into Select_POI by matching names;
            // latitude and longitude are then set explicitly from the LatLonPoint.
            Select_POI selected_poi = JSON.parseObject(JSON.toJSONString(poiItem), Select_POI.class);
            selected_poi.setLatitude(poiItem.getLatLonPoint().getLatitude());
            selected_poi.setLongitude(poiItem.getLatLonPoint().getLongitude());
            Intent intent = new Intent();
            intent.putExtra("SelectedPOI", JSON.toJSONString(selected_poi));
            setResult(1, intent);
            finish();
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_location_seek);
        Function_Gather.SetZhangTai(this);
        select_poi = JSON.parseObject(getIntent().getStringExtra("SelectedPOI"), Select_POI.class);

        bt_LocationSeek_exit = findViewById(R.id.bt_LocationSeek_exit);
        bt_LocationSeek = findViewById(R.id.bt_LocationSeek);
        et_LocationSeek = findViewById(R.id.et_LocationSeek);
        Recyc_LocationSeek = findViewById(R.id.Recyc_LocationSeek);
        bt_LocationSeek_exit.setOnClickListener(this);
        bt_LocationSeek.setOnClickListener(this);

        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(RecyclerView.VERTICAL);
        Recyc_LocationSeek.setLayoutManager(layoutManager);
        // The adapter starts with a null list and holds results only after the first successful
        // search.
        adapter = new Adapter_LocationPOI(null);
        adapter.callback = callback;
        Recyc_LocationSeek.setAdapter(adapter);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.bt_LocationSeek_exit:
                finish();
                break;
            case R.id.bt_LocationSeek:
                SeekPOI();
                break;
        }
    }

    //按关键字查询, 城市为当前位置的城市
    public void SeekPOI() {
        // The empty second argument sets no category, so only the keyword and the city narrow the
        // search.
        PoiSearch.Query query = new PoiSearch.Query(et_LocationSeek.getText().toString(), "", select_poi.getCityName());
        // Only the first page is fetched, so at most 50 places are listed and later pages are
        // never requested.
        query.setPageSize(50);
        query.setPageNum(0);
        try {
            PoiSearch poiSearch = new PoiSearch(this, query);
            poiSearch.setOnPoiSearchListener(this);
            poiSearch.searchPOIAsyn();
        } catch (AMapException e) {
            e.printStackTrace();
        }
    }

    //查询回调
    @Override
    public void onPoiSearched(PoiResult poiResult, int rCode) {
        // A non-success code shows a toast with the code and keeps the previous results.
        if (rCode != AMapException.CODE_AMAP_SUCCESS) {
            Toast.makeText(getApplicationContext(), "搜索地点失败，失败编码--" + rCode, Toast.LENGTH_LONG).show();
            return;
        }
        // A success replaces the whole list, so an empty result clears the rows as well as showing
        // the toast.
        adapter.Arr_PoiItem = poiResult.getPois();
        adapter.notifyDataSetChanged();
        if (poiResult.getPois().size() == 0) {
            Toast.makeText(getApplicationContext(), "没有找到相关地点", Toast.LENGTH_LONG).show();
        }
    }

    @Override
    public void onPoiItemSearched(PoiItem poiItem, int rCode) {
    }
}
