/*
 * Shows the report-handling screen: sets the title bar text and binds a vertical RecyclerView to
 * Adapter_report, which is given only this activity as context, so fetching and showing the items
 * is left to the adapter.
 */
package com.example.qingzhou.Activity;

import android.os.Bundle;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.example.qingzhou.Adapter.Adapter_report;
import com.example.qingzhou.Function_Gather;
import com.example.qingzhou.R;

public class Activity_Report_Handle  extends AppCompatActivity {
    private RecyclerView recyc_View;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_report_handle);
        Function_Gather.SetZhangTai(this);
        InitView();
    }

    public void InitView() {
        TextView tv = (TextView)findViewById(R.id.tv_Title_View_title);
        tv.setText("信息举报处理");

        // The layout manager is set before the adapter because a RecyclerView without one does not
        // lay out any items.
        recyc_View = (RecyclerView)findViewById(R.id.recyc_View);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyc_View.setLayoutManager(layoutManager);

        Adapter_report adapter_report = new Adapter_report(this);
        recyc_View.setAdapter(adapter_report);
    }

}
