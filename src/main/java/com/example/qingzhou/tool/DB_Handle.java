package com.example.qingzhou.tool;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.alibaba.fastjson.JSON;
import com.example.qingzhou.DataClass.MqMessage;
import com.example.qingzhou.DataModel.Chat_Obj;
import com.example.qingzhou.Function.AppData;

import java.util.ArrayList;
import java.util.List;

/**
 * 聊天记录数据库. Each message is kept as its JSON under the id of the other user of the chat
 * (its chat_obj), with its time and an unread flag.
 */
public class DB_Handle extends SQLiteOpenHelper {

    private static final String DB_NAME = "chat_msg_";    // + 用户ID + ".db", 每个账号一个库
    private static final int DB_VERSION = 1;
    private static final String TABLE = "chat_msg";

    private static DB_Handle db_handle;
    private final Context context;

    private DB_Handle(Context context, String name) {
        super(context, name, null, DB_VERSION);
        this.context = context;
    }

    /**
     * The store of the logged-in user. It is opened again when the user changed (切换账号) or the
     * file was deleted (清除缓存 deletes the databases).
     */
    public static synchronized DB_Handle get(Context context) {
        String name = DB_NAME + AppData.getUser(context).getId() + ".db";
        if (db_handle != null && (!db_handle.getDatabaseName().equals(name) || !db_handle.context.getDatabasePath(name).exists())) {
            db_handle.close();
            db_handle = null;
        }
        if (db_handle == null) {
            db_handle = new DB_Handle(context.getApplicationContext(), name);
        }
        return db_handle;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL("CREATE TABLE " + TABLE + " ("
                + "_id INTEGER PRIMARY KEY AUTOINCREMENT, "
                + "msg_id TEXT, "          // 消息ID
                + "user_id TEXT, "         // 对方用户ID
                + "create_time INTEGER, "  // 消息时间
                + "unread INTEGER, "       // 1 未读
                + "msg TEXT)");            // 消息 JSON
        db.execSQL("CREATE INDEX chat_msg_user ON " + TABLE + " (user_id, create_time)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

    /**
     * 保存一条消息. A message from the other user (source 1) is unread unless its chat is the one
     * open (Chat_Obj.chat_obj).
     */
    public void save_msg(MqMessage msg) {
        String user_id = msg.getChat_obj().getUser_id();
        Chat_Obj open = Chat_Obj.chat_obj;
        boolean is_open = open != null && user_id != null && user_id.equals(open.user_id);
        ContentValues values = new ContentValues();
        values.put("msg_id", msg.getMsg_id());
        values.put("user_id", user_id);
        values.put("create_time", msg.getCreateTime());
        values.put("unread", msg.getSource() == 1 && !is_open ? 1 : 0);
        values.put("msg", JSON.toJSONString(msg));
        getWritableDatabase().insert(TABLE, null, values);
    }

    /**
     * 更新一条消息 (state, time, uploaded addresses), found by its msg_id
     */
    public void up_msg(MqMessage msg) {
        ContentValues values = new ContentValues();
        values.put("create_time", msg.getCreateTime());
        values.put("msg", JSON.toJSONString(msg));
        getWritableDatabase().update(TABLE, values, "msg_id = ?", new String[]{msg.getMsg_id()});
    }

    /**
     * 读取与某用户的所有聊天记录, oldest first
     */
    public List<MqMessage> read_user_chat_msg(String user_id) {
        List<MqMessage> list = new ArrayList<>();
        Cursor cursor = getReadableDatabase().rawQuery(
                "SELECT msg FROM " + TABLE + " WHERE user_id = ? ORDER BY create_time, _id",
                new String[]{user_id});
        try {
            while (cursor.moveToNext()) {
                list.add(JSON.parseObject(cursor.getString(0), MqMessage.class));
            }
        } finally {
            cursor.close();
        }
        return list;
    }

    /**
     * 会话列表: the last message of each chat, newest chat first, with the chat's unread count in
     * newMsgCount.
     */
    public List<MqMessage> readNewMessage() {
        List<MqMessage> list = new ArrayList<>();
        Cursor cursor = getReadableDatabase().rawQuery(
                "SELECT m.msg, (SELECT COUNT(*) FROM " + TABLE + " u WHERE u.user_id = m.user_id AND u.unread = 1)"
                        + " FROM " + TABLE + " m"
                        + " WHERE m._id = (SELECT l._id FROM " + TABLE + " l WHERE l.user_id = m.user_id"
                        + " ORDER BY l.create_time DESC, l._id DESC LIMIT 1)"
                        + " ORDER BY m.create_time DESC, m._id DESC",
                null);
        try {
            while (cursor.moveToNext()) {
                MqMessage msg = JSON.parseObject(cursor.getString(0), MqMessage.class);
                msg.setNewMsgCount(cursor.getInt(1));
                list.add(msg);
            }
        } finally {
            cursor.close();
        }
        return list;
    }

    /**
     * 将与某用户的消息全部设为已读
     */
    public void upUnreadMsg(String user_id) {
        ContentValues values = new ContentValues();
        values.put("unread", 0);
        getWritableDatabase().update(TABLE, values, "user_id = ?", new String[]{user_id});
    }

    /**
     * 删除与某用户的所有聊天记录
     */
    public void delete_user_msg(String user_id) {
        getWritableDatabase().delete(TABLE, "user_id = ?", new String[]{user_id});
    }

    /**
     * 删除一条消息
     */
    public void delete_msg(String msg_id) {
        getWritableDatabase().delete(TABLE, "msg_id = ?", new String[]{msg_id});
    }
}
