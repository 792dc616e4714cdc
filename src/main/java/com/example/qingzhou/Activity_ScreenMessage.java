/*
 * Shows a filter screen with a three-column staggered grid of options and two tab buttons that
 * switch the grid between two option sets. Tapping a tab recolors both tabs and asks the one
 * shared adapter to reload with mode 0 or 1. Confirm returns result code 2 with an empty intent,
 * while exit finishes without setting a result, so the caller gets the cancelled code.
 */
package com.example.qingzhou;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

public class Activity_ScreenMessage extends AppCompatActivity implements View.OnClickListener{
    private Button bt_ScreenMessage_exit,bt_ScreenMessage_OK,bt_ScreenMessage_Form,bt_ScreenMessage_Industry;
    private RecyclerView Recyc_ScreenMessage;
    private Adapter_ScreenMessage adapter;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_screen_message);
        Function_Gather.SetZhangTai(this);

        Recyc_ScreenMessage = findViewById(R.id.Recyc_ScreenMessage);
        bt_ScreenMessage_exit = findViewById(R.id.bt_ScreenMessage_exit);
        bt_ScreenMessage_Form = findViewById(R.id.bt_ScreenMessage_Form);
        bt_ScreenMessage_Industry = findViewById(R.id.bt_ScreenMessage_Industry);
        bt_ScreenMessage_OK = findViewById(R.id.bt_ScreenMessage_OK);

        bt_ScreenMessage_OK.setOnClickListener(this);
        bt_ScreenMessage_exit.setOnClickListener(this);
        bt_ScreenMessage_Form.setOnClickListener(this);
        bt_ScreenMessage_Industry.setOnClickListener(this);



        StaggeredGridLayoutManager manager = new StaggeredGridLayoutManager(3,StaggeredGridLayoutManager.VERTICAL);
        Recyc_ScreenMessage.setLayoutManager(manager);
        // Mode 0 matches the Form tab, so the grid opens with the same data that tapping that tab
        // reloads.
        adapter = new Adapter_ScreenMessage(0);
        Recyc_ScreenMessage.setAdapter(adapter);



    }

    @Override
    public void onClick(View view) {
        switch (view.getId()){
            //筛选界面
            case R.id.bt_ScreenMessage_OK://点击确定

                // The intent carries no extras, so result code 2 alone tells the caller that
                // confirm was pressed.
                setResult(2,new Intent());
                finish();
                break;
            case R.id.bt_ScreenMessage_exit:
                finish();
                break;
            case R.id.bt_ScreenMessage_Form:
                // The chosen tab gets #005cf5 and the other gets #7b7b7b; both colors are set on
                // every tap, so only one tab looks active after any sequence of taps.
                bt_ScreenMessage_Industry.setTextColor(Color.parseColor("#7b7b7b"));
                bt_ScreenMessage_Form.setTextColor(Color.parseColor("#005cf5"));
                // Reloads the existing adapter in place instead of building a new one, so the
                // RecyclerView keeps the same adapter object.
                adapter.RefreshData(0);
                break;
            case R.id.bt_ScreenMessage_Industry:
                bt_ScreenMessage_Industry.setTextColor(Color.parseColor("#005cf5"));
                bt_ScreenMessage_Form.setTextColor(Color.parseColor("#7b7b7b"));
                adapter.RefreshData(1);
                break;
        }

    }
}
