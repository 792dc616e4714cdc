/*
 * Models one chat message: sender and receiver details, delivery state, and separate fields for
 * each media kind. Lombok generates the accessors. The static factories build outgoing messages
 * from the logged-in user's profile in AppData. creatorTextMsg fills the sender, receiver, time
 * and id fields. The voice, location, image and video factories reuse it with a bracketed
 * placeholder as content, then overwrite msgType with 1, 4, 2 or 3 (text stays 0).
 */
package com.example.qingzhou.DataClass;

import DataForm.UserMessage;

import com.example.qingzhou.DataModel.Chat_Obj;
import com.example.qingzhou.Function.AppData;

import lombok.Data;

@Data
public class MqMessage {
    private Chat_Obj chat_obj  = new Chat_Obj();
    private int id = 0;

    private int newMsgCount = 0;

    //---发送方用户信息
    private String from_avatar;
    private String from_name;
    private String from_id;
    private String name_Color = "#000000";

    //---接送方用户信息
    private String to_name;
    private String to_id;

    //---消息发送状态
    private int state = 1;
    private int redState = 0;

    private String msg_id = "";
    private long createTime;
    private int msgType;

    private int chatType;
    private String groupId;     // 群聊id
    private String content = "";
    private String extras;
    private int source = 0;

    private String image_url_slt;
    private String image_url;
    private String image_bd_url;

    private int img_width = 0;
    private int img_height = 0;

    private String voice_path = "";
    private int voice_leng = 0;

    private  String video_path = "";
    private  String video_bd_path = "";

    private String location_name = "";
    private String location_adds = "";

    private int voiceLeng;
    private int ifPlay = 0;
    private String voicePathl;

    private double latitude = 0;
    private double longitude = 0;

    private String locationAddress;

    private int rank = 0;
    private String send_fail_msg = "";

    //--文本消息
    public static MqMessage creatorTextMsg(Chat_Obj chat_obj, String msg){

        // The sender comes from the static AppData.userMessage, so it must be set before any
        // factory runs; if it is null, getId throws NullPointerException.
        UserMessage userMessage = AppData.userMessage;
        int id = userMessage.getId();
        String neatName = userMessage.getNeat_Name();
        String grade = userMessage.getJibie();
        String from_avatar = "https://files.example/" + userMessage.getHead_uri();

        long nowTime = System.currentTimeMillis();

        MqMessage new_msg = new MqMessage();
        // msg_id joins the creation time in milliseconds with the sender id, e.g. time 1000 and id
        // 42 give "1000_42". Two messages from one user in the same millisecond get the same id.
        new_msg.setMsg_id(nowTime + "_" + id);
        new_msg.setFrom_id(id + "");
        new_msg.setFrom_name(neatName);
        // get_name_Color reads no fields, so calling it on the new message only maps the sender's
        // grade to a colour.
        String name_color = new_msg.get_name_Color(grade);
        new_msg.setName_Color(name_color);
        new_msg.setFrom_avatar(from_avatar);

        new_msg.setTo_name(chat_obj.user_name);
        new_msg.setTo_id(chat_obj.user_id);
        new_msg.setChat_obj(chat_obj);

        new_msg.setSource(0);
        new_msg.setState(2);
        new_msg.setMsgType(0);
        new_msg.setCreateTime(nowTime);
        new_msg.setContent(msg);
        new_msg.setChatType(2);

        return new_msg;
    }

    //--语音消息
    public static MqMessage creation_voice_msg(Chat_Obj chat_obj,String msgId){

        // The voice message starts as a text message, then its time-based msg_id is replaced by
        // the caller's msgId.
        MqMessage msg = creatorTextMsg(chat_obj,"[语音]");
        msg.msgType = 1;

        msg.setMsg_id(msgId);
        return msg;
    }

    //--位置信息
    public static MqMessage creation_location_msg(Chat_Obj chat_obj){
        MqMessage msg = creatorTextMsg(chat_obj,"[位置]");
        msg.msgType = 4;
        return msg;
    }

    //--图片信息
    public static MqMessage creation_img_msg(Chat_Obj chat_obj){
        MqMessage msg = creatorTextMsg(chat_obj,"[图片]");
        msg.msgType = 2;
        return msg;
    }

    //--视频信息
    public static MqMessage creation_video_msg(Chat_Obj chat_obj){
        MqMessage msg = creatorTextMsg(chat_obj,"[视频]");
        msg.msgType = 3;
        return msg;
    }

    /**
     * Grade "1" maps to red, "10" to orange, and any other grade to black. A null grade makes the
     * string switch throw NullPointerException.
     */
    public String get_name_Color(String grade){
        switch (grade){
            case "1" :
                return "#FF0000";
            case  "10":
                return "#ff6600";
            default:
                return "#000000";
        }


    }

}
