package com.example.qingzhou.DataClass;

import lombok.Data;

/**
 * 轮播广告. web_uri is a web address, or a phone number that the banner dials instead.
 */
@Data
public class Take_AD {
    private String title;       //广告标题
    private String image_uri;   //图片地址 (SaveSite 之后的路径)
    private String web_uri;     //跳转地址或电话
}
