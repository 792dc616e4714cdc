package com.example.qingzhou.DataClass;

import lombok.Data;

@Data
public class Location_Msg {

    private double lon=0.0;     //经度
    private double lat=0.0;     //纬度
    private String name="";     //名称
    private String province="";  //省
    private String city="";     //市
    /**
     * Starts as "全国" rather than empty, unlike the other strings.
     */
    private String sele_city="全国";   //选择城市
    private int errorCode=0;    //错误代码
}
