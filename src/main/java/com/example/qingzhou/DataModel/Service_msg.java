/*
 * Customer-service message whose form value marks it as text, audio or web-jump content.
 */
package com.example.qingzhou.DataModel;

import lombok.Data;

@Data
public class Service_msg {
    private int form=1;//1为文本消息，2位音频文件消息，3为web跳转信息
    private Chat_Obj chat_obj=new Chat_Obj();//聊天消息对象
    private String uri="";//web跳转地址
    private String corpId="123";//客服id
}
