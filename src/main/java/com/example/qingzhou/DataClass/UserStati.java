package com.example.qingzhou.DataClass;

import lombok.Data;

/**
 * 访客统计的一行.
 */
@Data
public class UserStati {
    private int userID = 0;         //用户ID
    private String userName = "";   //昵称
    private String phone = "";      //电话
    private String occupation = ""; //职业
    private int count = 0;          //看过次数
    private String creaart = "";    //标签
    private double lat = 0;         //纬度
    private double lon = 0;         //经度
}
