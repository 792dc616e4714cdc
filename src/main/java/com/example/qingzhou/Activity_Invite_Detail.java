/*
 * Shows a vertical list filled by Adapter_Invite_Detail below a back button that closes the
 * screen.
 */
package com.example.qingzhou;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

public class Activity_Invite_Detail extends AppCompatActivity implements
        View.OnClickListener {
    private Button bt_Invite_Detail_exit;
    private RecyclerView Recyc_Invite_Detail;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_invite_detail);
        Function_Gather.SetZhangTai(this);
        bt_Invite_Detail_exit = findViewById(R.id.bt_Invite_Detail_exit);
        bt_Invite_Detail_exit.setOnClickListener(this);
        Recyc_Invite_Detail = findViewById(R.id.Recyc_Invite_Detail);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        Recyc_Invite_Detail.setLayoutManager(linearLayoutManager);
        // The adapter is given only the activity as its context, with no data list passed in from
        // here.
        Adapter_Invite_Detail adapter = new Adapter_Invite_Detail(this);
        Recyc_Invite_Detail.setAdapter(adapter);
    }

    @Override
    public void onClick(View v) {
        // Only the back button is given this listener; any other id falls to default and does
        // nothing.
        switch (v.getId()){
            case R.id.bt_Invite_Detail_exit:
                // finish() returns to the screen that started this one.
                finish();
                break;
            default:
                break;
        }
    }
}
