package com.example.qingzhou.DataModel;

import android.content.Context;
import android.content.SharedPreferences;

import com.alibaba.fastjson.JSON;

import lombok.Data;

/**
 * 聊天对象. The screens read the fields directly as well as through the getters.
 * chat_obj is the chat now open: save_chat_objc sets it before Activity_Chat starts, get reads
 * it back (from storage after a restart), and Activity_Chat clears it when it is left.
 */
@Data
public class Chat_Obj {
    public static Chat_Obj chat_obj;            //当前打开的聊天

    public String user_id = "";                 //对方用户ID
    public String user_name = "";               //对方名字
    public String user_head = "";               //对方头像地址
    public String name_Color = "#000000";       //名字颜色
    private String service_notice = "";         //客服公告

    /**
     * 存储当前聊天对象, in the "config" preferences that BufferHandle also uses.
     */
    public static void save_chat_objc(Context context, Chat_Obj obj) {
        chat_obj = obj;
        SharedPreferences sp = context.getSharedPreferences("config", Context.MODE_PRIVATE);
        sp.edit().putString("chat_obj", JSON.toJSONString(obj)).commit();
    }

    /**
     * 读取当前聊天对象
     */
    public static Chat_Obj get(Context context) {
        if (chat_obj == null) {
            SharedPreferences sp = context.getSharedPreferences("config", Context.MODE_PRIVATE);
            String str = sp.getString("chat_obj", "");
            chat_obj = JSON.parseObject(str, Chat_Obj.class);
            if (chat_obj == null) chat_obj = new Chat_Obj();
        }
        return chat_obj;
    }
}
