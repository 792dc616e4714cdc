package com.example.qingzhou.DataClass;

import lombok.Data;

/**
 * Lombok generates accessors, equals, hashCode and toString from these fields.
 */
@Data
public class Comment_msg {

    private int id = 0;             //评论id
    private String content = "";    //评论内容
    private int number = 4000;      //字数限制
    private String sokent = "";     //评论摘要
    private String themeID  = "";   //主题ID
    private String Titme = "2021-03-28";    //评论日期--周期性
    private long titmeC = 0;                 //评论日期--时间戳
    /**
     * Has no default, so it stays null until set.
     */
    private String titme;           //评论日期--固定日期
    private String userName = "";   //用户名
    private int userID = 0;         //用户ID
    private String aitUserName = "";//@用户名
    private int aitUserID = 0;      //@用户ID
    private String user_head_uri = "";  //用户头像
}
