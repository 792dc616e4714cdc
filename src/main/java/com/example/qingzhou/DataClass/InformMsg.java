package com.example.qingzhou.DataClass;

import lombok.Data;

/**
 * 系统通知 / 支付助手 的一条消息.
 */
@Data
public class InformMsg {
    private String title = "";      //标题
    private String content = "";    //内容
    private long createTime = 0;    //时间戳
    private int state = 0;          //0 未读 1 已读
    private String themeID = "";    //关联帖子ID, 空为无
}
