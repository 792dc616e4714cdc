/*
 * Shows a province list and a city list, both built from Adapter_SelectedCity: with true for
 * provinces and false for the cities of one province index. The activity's handler goes to each
 * adapter. A message whose arg1 is 100 makes the handler rebuild the city list for the province
 * index in arg2. The city list starts at province 0, and the exit button only closes the screen.
 */
package com.example.qingzhou;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

public class Activity_SelectedCity extends AppCompatActivity implements View.OnClickListener{
    private RecyclerView Recyc_SelectedProvince,Recyc_SelectedCity;
    private Button bt_SelectedCity_exit;
    private int Compile = 0;
//消息处理
private Handler handler = new Handler() {
    @Override
    public void handleMessage(Message msg) {
        switch (msg.arg1) {
            case 100:
                // arg2 carries the province index to show.
                RefreshCityName(msg.arg2);//刷新城市名称列表
                break;
        }
    }
};


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_selected_city);
        Function_Gather.SetZhangTai(this);

        bt_SelectedCity_exit = findViewById(R.id.bt_SelectedCity_exit);
        bt_SelectedCity_exit.setOnClickListener(this);

        Recyc_SelectedProvince = findViewById(R.id.Recyc_SelectedProvince);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        linearLayoutManager.setOrientation(RecyclerView.VERTICAL);
        Recyc_SelectedProvince.setLayoutManager(linearLayoutManager);
        // The handler is passed in so the province adapter has a way to report a chosen province
        // back to this activity.
        Adapter_SelectedCity adapter = new Adapter_SelectedCity(true,0,handler,this);
        Recyc_SelectedProvince.setAdapter(adapter);
//以上为省份列表

        Recyc_SelectedCity = findViewById(R.id.Recyc_SelectedCity);
        LinearLayoutManager linearLayoutManagers = new LinearLayoutManager(this);
        linearLayoutManagers.setOrientation(RecyclerView.VERTICAL);
        Recyc_SelectedCity.setLayoutManager(linearLayoutManagers);


        // Province 0 is loaded first so the city list has an adapter before any province is
        // tapped.
        RefreshCityName(0);//刷新城市名称列表

        // Defaults to 0 when the starting intent has no "Compile" extra.
        Compile = getIntent().getIntExtra("Compile",0);

    }
//刷新城市名称列表
    public void RefreshCityName(int province){
        // A fresh adapter is built for each province and swapped in, so nothing from the previous
        // city list carries over.
        Adapter_SelectedCity adapter = new Adapter_SelectedCity(false,province,handler,this);
        Recyc_SelectedCity.setAdapter(adapter);
    }


    @Override
    public void onClick(View view) {
        switch (view.getId()){
            case R.id.bt_SelectedCity_exit:
                finish();
                break;
        }

    }
}
