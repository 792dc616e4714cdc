/*
 * Lets the user pick labels from a four-column staggered grid and sends them back to the caller.
 * The adapter holds the chosen labels in its SeleLable field. On confirm they are joined with
 * commas into the "TaoLable" extra and returned with result code 3, while exit finishes with no
 * result set.
 */
package com.example.qingzhou;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

public class Activity_SelectTaoLable extends AppCompatActivity implements View.OnClickListener {
private Button bt_TaoLable_exit,bt_TaoLable_OK;
private RecyclerView Recyc_TaoLbale_Select;
private Adapter_SelectTaoLable lableAdapter;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_select_tao_lable);
        Function_Gather.SetZhangTai(this);
        bt_TaoLable_exit = findViewById(R.id.bt_TaoLable_exit);
        bt_TaoLable_OK = findViewById(R.id.bt_TaoLable_OK);
        Recyc_TaoLbale_Select = findViewById(R.id.Recyc_TaoLbale_Select);

        bt_TaoLable_OK.setOnClickListener(this);
        bt_TaoLable_exit.setOnClickListener(this);

        StaggeredGridLayoutManager manager = new StaggeredGridLayoutManager(4,StaggeredGridLayoutManager.VERTICAL);
        Recyc_TaoLbale_Select.setLayoutManager(manager);
        // Kept in a field because onClick reads its selection when confirm is tapped.
        lableAdapter = new Adapter_SelectTaoLable();
        Recyc_TaoLbale_Select.setAdapter(lableAdapter);


    }

    @Override
    public void onClick(View view) {
        switch (view.getId()){
            case R.id.bt_TaoLable_exit:
                finish();
                break;
            case R.id.bt_TaoLable_OK://选择的标签以逗号分隔返回
                Intent intent = new Intent();
                // If SeleLable holds A and B in that order, the extra is "A,B"; with nothing
                // selected it is an empty string.
                intent.putExtra("TaoLable", TextUtils.join(",", lableAdapter.SeleLable));
                setResult(3, intent);
                finish();
                break;
        }

    }
}
