/*
 * Holds callback interfaces; Chat_Msg_Call passes a long-pressed chat view and its message onward.
 */
package com.example.qingzhou.tool;

import android.view.View;

import com.example.qingzhou.DataClass.MqMessage;

/**
 * 回调接口
 */
public interface Call_Back {

    /**
     * 聊天消息长按
     */
    interface Chat_Msg_Call {
        void long_click(View view, MqMessage mq_msg);
    }
}
