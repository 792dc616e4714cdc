package com.example.qingzhou.DataModel;

import lombok.Data;

@Data
public class WX_Share {
    /**
     * Defaults to 0, picture-and-text sharing; only 0 and 1 are defined.
     */
    private int form=0;//0图文分享，1文字分享
    private int send_wx=0;//是否直接分享到微信
    private String send_wx_msg;//当图文分享时候，是否显示在聊天框消息，不为空，则显示
    private String hint;//提示语
    private String title;//消息标题
    private String share_Desc;//图文描述
    private String app_uri;//跳转链接
    private String img_uri;//图片地址
    private String share_Tex;//分享的文本
}
