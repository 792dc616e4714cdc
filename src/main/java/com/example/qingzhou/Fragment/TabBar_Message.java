/*
 * Shows the user's chat messages in a vertical RecyclerView backed by Adapter_MQ_MSG. The list is
 * refreshed on resume, and also when a broadcast with action MyAppliction.BROADCAST_Communication
 * carries number 1. A long press on a row, reported through chat_msg_call, places the
 * xcd_msg_handle drop-down under that row and stores the row's message in sele_message. Picking an
 * option then acts on that stored message's chat partner through DB_Handle and refreshes the
 * adapter.
 */
package com.example.qingzhou.Fragment;

import CustomView.XCDropDownListView;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSON;
import com.example.qingzhou.Activity.MyAppliction;
import com.example.qingzhou.Adapter.Adapter_MQ_MSG;
import com.example.qingzhou.DataClass.MqMessage;
import com.example.qingzhou.R;
import com.example.qingzhou.tool.Call_Back;
import com.example.qingzhou.tool.DB_Handle;

import java.util.ArrayList;

public class TabBar_Message extends Fragment {

    private Adapter_MQ_MSG adapter;
    private RecyclerView Recyc_Tabar_Message;
    private TextView tv_no_msg;
    private Communication_GB communication_gb;
    private IntentFilter intentFilter;

    private XCDropDownListView xcd_msg_handle;
    /**
     * Written by long_click just before the drop-down opens and read by the drop-down callback, so
     * it always holds the last long-pressed message.
     */
    private MqMessage sele_message;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.activity_tab_bar__message,null);
        Recyc_Tabar_Message=v.findViewById(R.id.Recyc_Tabar_Message);
        tv_no_msg=v.findViewById(R.id.tv_no_msg);
        xcd_msg_handle=v.findViewById(R.id.xcd_msg_handle);
        LinearLayoutManager manager = new LinearLayoutManager(getContext());
        manager.setOrientation(LinearLayoutManager.VERTICAL);
        Recyc_Tabar_Message.setLayoutManager(manager);

        adapter = new Adapter_MQ_MSG(getContext(),tv_no_msg);
        // Set before the adapter is attached, because the adapter reports long presses only
        // through this callback.
        adapter.chat_msg_call=chat_msg_call;
        Recyc_Tabar_Message.setAdapter(adapter);

        intentFilter = new IntentFilter();
        intentFilter.addAction(MyAppliction.BROADCAST_Communication);
        communication_gb = new Communication_GB();
        v.getContext().registerReceiver(communication_gb,intentFilter);

        ArrayList<String> list = new ArrayList<>();
        list.add("全部已读");
        list.add("删除聊天");
        xcd_msg_handle.setItemsData(list);

        xcd_msg_handle.setiCallback( new XCDropDownListView.ICallback() {
            @Override
            public void callback(String choose_data, int index) {
                Log.d("选择信息", JSON.toJSONString(sele_message));
                if (choose_data.equals("全部已读")){
                    // Updates the stored unread state for the selected chat partner's user id,
                    // then reloads the list.
                    DB_Handle.get(getContext()).upUnreadMsg(sele_message.getChat_obj().getUser_id());
                   adapter.refresh_msg();
                }else if (choose_data.equals("删除聊天")){
                    DB_Handle.get(getContext()).delete_user_msg(sele_message.getChat_obj().getUser_id());
                    // Removes the entry from the adapter's in-memory list as well as from storage,
                    // so the row disappears on refresh.
                    adapter.all_msg.remove(sele_message);
                    adapter.refresh_msg();
                }
            }

        });



        return v;
    }



    private Call_Back.Chat_Msg_Call chat_msg_call =new Call_Back.Chat_Msg_Call() {
        @Override
        public void long_click(View v, MqMessage message) {

            int[] location = new int[2];
            v.getLocationOnScreen(location);
            // 获取x坐标
            int rawX = location[0];
// 获取y坐标
            int rawY = location[1];
            int height = v.getHeight();
            int width = v.getWidth();
            // Centres the menu under the row. For example, a row 1080 wide and a menu 400 wide
            // give an offset of 340. A menu wider than the row gives a negative offset, which is
            // clamped to 0 so the menu starts at the row's left edge.
            int new_XX=(width-xcd_msg_handle.getWidth())/2;
            new_XX=new_XX>0?new_XX:0;

            xcd_msg_handle.setX(rawX+new_XX);
            // The menu's top is placed at the row's bottom edge, found from the row's screen y
            // plus its height.
            xcd_msg_handle.setY(rawY+height);
            sele_message=message;
            xcd_msg_handle.showPopWindow();
        }
    };

    // The receiver is registered with each new view, so it goes with the view.
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        requireContext().unregisterReceiver(communication_gb);
    }

    //页面激活刷新信息
    @Override
    public void onResume() {
        super.onResume();
        // The adapter is null until onCreateView has run.
        if (adapter != null){
            Log.d("界面激活", "d");
            adapter.refresh_msg();
        }
    }

    class Communication_GB extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            // A missing extra defaults to 0, so only broadcasts that explicitly send 1 trigger a
            // refresh.
            int number = intent.getIntExtra("number", 0);
            if (number == 1){
                adapter.refresh_msg();

            }
        }
    }
}
