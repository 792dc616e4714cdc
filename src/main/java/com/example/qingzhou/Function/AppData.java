/*
 * Keeps four pieces of app state in static fields (phone info, server settings, location and the
 * user record), each mirrored as JSON text in BufferHandle under a fixed key: phone_msg,
 * Server_Data, location and userMsg. Each save method sets the field and then writes the cache.
 * Each read method loads from the cache only while the field is null, falls back to a new empty
 * object when nothing is stored, and returns the in-memory copy on every later call. Avatars skip
 * the static fields and go straight to BufferHandle as bitmaps. The class extends Application, but
 * all shown members are static.
 */
package com.example.qingzhou.Function;

import DataForm.UserMessage;

import android.app.Application;
import android.content.Context;
import android.graphics.Bitmap;

import com.alibaba.fastjson.JSON;
import com.example.qingzhou.DataClass.Location_Msg;
import com.example.qingzhou.DataClass.SerVer_Ini_Data;
import com.example.qingzhou.DataModel.Phone_Msg;

public class AppData extends Application {
    public static Phone_Msg phone_msg;
    public static SerVer_Ini_Data serVer_ini_data;
    public static Location_Msg location_msg;
    public static UserMessage userMessage ;
    /**
     * 设置本机信息 存储于内存并缓存
     */
    public static void Server_Phone_Msg(Context context,Phone_Msg msg) {
        phone_msg = msg;
        BufferHandle.saveData(context,"phone_msg", JSON.toJSONString(phone_msg));
    }

    /**
     * 读取消息
     *
     * @return
     */
    public static Phone_Msg Read_Phone_Msg(Context context) {
        // Once loaded, the field wins over the cache, so a cache change made elsewhere is not seen
        // until the field is null again.
        if (phone_msg == null) {
            String str = BufferHandle.readData(context,"phone_msg");
            if (str == null || str.isEmpty()) {
                phone_msg = new Phone_Msg();
            } else {
                phone_msg = JSON.parseObject(str,Phone_Msg.class);
            }
        }
        return phone_msg;
    }

    /**
     * 设置 服务器下来的 消息
     */
    public static void save_Server_Ini(Context context,String ms) {

        // The raw server text is cached as received, not re-serialized; if parsing throws, the
        // cache write below does not run.
        serVer_ini_data = JSON.parseObject(ms,SerVer_Ini_Data.class);
        BufferHandle.saveData(context,"Server_Data", ms);
    }

    /**
     * 读取消息
     *
     * @return
     */
    public static SerVer_Ini_Data Read_Server_Ini(Context context) {
        if (serVer_ini_data == null) {
            String str = BufferHandle.readData(context,"Server_Data");
            if (str == null || str.isEmpty()) {
                serVer_ini_data = new SerVer_Ini_Data();
            } else {
                serVer_ini_data = JSON.parseObject(str,SerVer_Ini_Data.class);
            }
        }
        return serVer_ini_data;
    }

    /**
     * 设置 定位 消息
     */
    public static void saveLocation_msg(Context context,Location_Msg location_msg) {
        AppData.location_msg = location_msg;
        BufferHandle.saveData(context,"location", JSON.toJSONString(location_msg));
    }

    /**
     * 读取 定位  消息
     *
     * @return
     */
    public static Location_Msg read_Location_msg(Context context) {
        if (location_msg == null) {
            String str = BufferHandle.readData(context,"location");
            // Only a null string counts as missing here; empty or other text that parses to no
            // object is caught by the null check after parsing, a check that Read_Phone_Msg and
            // Read_Server_Ini do not have.
            if (str == null)
                location_msg = new Location_Msg();
            else {
                location_msg = JSON.parseObject(str,Location_Msg.class);
                if (location_msg == null) location_msg = new Location_Msg();
            }
        }
        return location_msg;
    }

    /**
     * 读取用户数据
     * @param context
     * @return
     */
    public static UserMessage getUser(Context context){
        if (userMessage==null){
            String json=BufferHandle.readData(context,"userMsg");
            if (json==null)
                userMessage=new UserMessage();
            else {
                userMessage= JSON.parseObject(json,UserMessage.class);
                if (userMessage==null)userMessage=new UserMessage();
            }
        }
        return userMessage;
    }

    /**
     * 存储用户数据
     * @param context
     * @param userMs
     */
    public static void saveuserMsg(Context context,UserMessage userMs){
        userMessage=userMs;
        BufferHandle.saveData(context,"userMsg",JSON.toJSONString(userMessage));
    }

    /**
     * 存储头像
     * @param context
     * @param ID
     * @param bitmap
     */
    public static void saveuserHead(Context context,int ID, Bitmap bitmap) {
        // The key is the user id plus ".head", so id 42 gives "42.head"; avatars are not kept in
        // memory, and every read goes to BufferHandle.
        BufferHandle.saveData_Bitmap(context, ID+".head", bitmap);
    }
    /**
     * 读取头像
     * @param context
     */
    public static Bitmap readuserHead(Context context,int ID) {
        return BufferHandle.readData_Bitmap(context,ID+".head");
    }

}
