/*
 * Lets the user view and edit do-not-disturb time windows that are stored on the server. onCreate
 * builds the RecyclerView and starts getBorher, which fetches the user's windows into the shared
 * dorherMsgs list, or three defaults when the server returns none. The inner Adapter renders that
 * same list, flips each window's on/off flag when its switch is tapped, and rewrites a window's
 * start and stop time through a dialog. saveSet posts the whole list back and closes the screen on
 * success.
 */
package com.example.qingzhou.Activity;

import CustomView.CustomDialog;

import DataForm.UserMessage;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSON;
import com.example.qingzhou.Custom_View.EaseSwitchButton;
import com.example.qingzhou.DataClass.DorherMsg;
import com.example.qingzhou.Function.AppData;
import com.example.qingzhou.Function.AppUri;
import com.example.qingzhou.Function.ResultListener;
import com.example.qingzhou.Function_Gather;
import com.example.qingzhou.R;
import com.example.qingzhou.http.ApiClient;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class Activity_Borher extends AppCompatActivity  implements View.OnClickListener{


    //======================================================================================对象
    private Adapter adapter;
    /**
     * Owned by the activity but read and mutated directly by the Adapter, so any replacement must
     * be followed by notifyDataSetChanged.
     */
    private List<DorherMsg> dorherMsgs = new ArrayList<>();
    private RecyclerView recyc_View;
    private UserMessage userMessage;
    private Button bt_saveSet;


    //======================================================================================变量
    private Context context;





    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_borher);
        Function_Gather.SetZhangTai(this);
        Function_Gather.setTitle(this, "免打扰设置");

        // The user's id is needed by both the fetch and the save requests.
        userMessage = AppData.getUser(this);

        recyc_View = findViewById(R.id.recyc_View);
        LinearLayoutManager manager = new LinearLayoutManager(this);
        manager.setOrientation(RecyclerView.VERTICAL);
        recyc_View.setLayoutManager(manager);
        context = this;
        adapter = new Adapter();
        recyc_View.setAdapter(adapter);

        bt_saveSet = findViewById(R.id.bt_saveSet);
        bt_saveSet.setOnClickListener(this);

        // Runs after the adapter is attached, so the callback's notifyDataSetChanged has a bound
        // view to refresh.
        getBorher();

        TextView tv_borherHint = findViewById(R.id.tv_borherHint);
        tv_borherHint.setText(AppData.Read_Server_Ini(this).getBorherHint());
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.bt_saveSet:  saveSet(); break;
        }
    }



    //========================================================================================功能函数
    public void getBorher(){
        Map<String, Object> value = new HashMap<>();
        value.put("number", 4121);
        value.put("userID", userMessage.getId());
        ApiClient.requestNetHandle(context, AppUri.borher_time, "", value, new ResultListener() {
            @Override
            public void onSuccess(String data, String msg) {
                // Reveals the save button once a list has arrived.
                bt_saveSet.setVisibility(View.VISIBLE);
                // Replaces the list object rather than filling it; the adapter sees the new list
                // only because it reads the field on every call.
                dorherMsgs = JSON.parseArray(data, DorherMsg.class);
                // An empty server result is replaced by three local placeholder windows, so the
                // screen is never blank after a successful load.
                if(dorherMsgs.size() == 0) initBorher();
                adapter.notifyDataSetChanged();
            }
            @Override
            public void onFailure(String message) {
                getdataFailing(message);
            }
        });
    }
    /**
     * Shows the error with a retry option; retry simply reissues getBorher, and each further
     * failure opens a new dialog.
     */
    public void getdataFailing(String errorMsg){
        CustomDialog.Builder builder = new CustomDialog.Builder(context);
        builder.setMessage(errorMsg);
        builder.setTitle("失败");
        builder.setNegativeButton("重试",  new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                getBorher();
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
    /**
     * Appends three disabled windows with id 0, named "0:", "1:" and "2:".
     */
    public void initBorher(){
        for(int i=0; i<3; i++){
            DorherMsg msg = new DorherMsg();
            msg.setName(i+":");
            msg.setId(0);
            // Times are minutes since midnight, so 720 to 840 shows as 12:00 - 14:00.
            msg.setStartTime(720);
            msg.setStopTime(840);
            msg.setSelect(false);
            dorherMsgs.add(msg);
        }

    }
    public void saveSet(){
        Map<String, Object> value = new HashMap<>();
        value.put("number", 4120);
        value.put("userID", userMessage.getId());
        value.put("soken", userMessage.getSocket());
        // Sends every window, enabled or not, as the list currently held in memory, including
        // edits not yet seen by the server.
        value.put("borher", dorherMsgs);
        ApiClient.requestNetHandle(context, AppUri.server_borher, "", value, new ResultListener() {
            @Override
            public void onSuccess(String data, String msg) {
                Function_Gather.Toast(context, msg);
                // The screen closes only after the server accepts the save; a failure leaves it
                // open with the edits intact.
                finish();
            }
            @Override
            public void onFailure(String message) {
                Function_Gather.PopupDownLoad2(context, "提示", message, "确定");
            }
        });
    }

    class Adapter extends RecyclerView.Adapter{
        /**
         * Index of the row whose dialog was last opened; the dialog callback writes its times into
         * this row.
         */
        private int seleDorher = 0;
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View conView = LayoutInflater.from(parent.getContext()).inflate(R.layout.list_borher, parent, false);
            final ViewHolder viewHolder = new ViewHolder(conView);
            // Reads the position at tap time rather than binding time, so the toggle hits the
            // right entry after the list changes.
            viewHolder.ease_Open.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    int pos = viewHolder.getAdapterPosition();
                    // Flips the stored flag first, then redraws the switch from it, so the model
                    // and the view stay in step without a rebind.
                    dorherMsgs.get(pos).setSelect(!dorherMsgs.get(pos).isSelect());
                    viewHolder.ease_Open.select(dorherMsgs.get(pos).isSelect());
                }
            });
            conView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    int pos = viewHolder.getAdapterPosition();
                    DorherMsg msg = dorherMsgs.get(pos);
                    // Recorded before the dialog opens because the dialog callback receives a
                    // separate DorherMsg and needs this index to find the list entry.
                    seleDorher = pos;
                    popSet(msg);
                }
            });
            return viewHolder;
        }

        @Override
        public void onBindViewHolder(final RecyclerView.ViewHolder holder, int position) {
            ViewHolder viewHolder = (ViewHolder) holder;
            DorherMsg msg = dorherMsgs.get(position);
            viewHolder.tv_time.setText( timeToS(msg.getStartTime()) + " - " +  timeToS(msg.getStopTime()) );
            viewHolder.ease_Open.select(msg.isSelect());
        }

        @Override
        public int getItemCount() {
            return dorherMsgs.size();
        }

        /**
         * Splits minutes into hours and minutes and pads each to two digits, e.g. 545 gives h=9,
         * m=5 and returns "09:05".
         */
        public String timeToS(int time){
            int h = time / 60;
            int m = time % 60;
            StringBuilder sb = new StringBuilder();
            sb.append(h<10 ? "0"+h : "" + h);
            sb.append(":");
            sb.append(m<10 ? "0"+m : "" + m);
            return sb.toString();
        }
        /**
         * The dialog is filled from the row's current times; only start and stop time are copied
         * back, so the name, id and on/off flag are left unchanged.
         */
        public void popSet(DorherMsg msg){
            CustomDialog.BorherView view = new CustomDialog.BorherView(context);
            view.setTime(msg);
            view.create();
            view.setOnSetBorher(new CustomDialog.onSetBorher() {
                @Override
                public void onsetBorher(DorherMsg msg) {
                    dorherMsgs.get( seleDorher ).setStartTime( msg.getStartTime());
                    dorherMsgs.get( seleDorher ).setStopTime( msg.getStopTime());
                    // Redraws all rows, which updates the edited row's time text.
                    notifyDataSetChanged();
                }
            });
        }

        class ViewHolder extends RecyclerView.ViewHolder {
            TextView tv_time;
            EaseSwitchButton ease_Open;
            public ViewHolder(View conView){
                super(conView);
                tv_time = conView.findViewById(R.id.tv_time);
                ease_Open = conView.findViewById(R.id.ease_Open);
            }
        }
    }
}
