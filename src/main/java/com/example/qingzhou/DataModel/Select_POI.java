package com.example.qingzhou.DataModel;

import lombok.Data;

@Data
public class Select_POI {
    private String adCode;//adCode	String	adcode信息
    private String adName;//adName	String	区域名称
    private String businessArea;//businessArea	String	所在商圈
    private String cityCode;//cityCode	String	城市编码
    private String cityName;//cityName	String	城市名称
    private String direction;//direction	String	方向
    /**
     * A primitive int, so a missing distance reads as 0 rather than null.
     */
    private int distance;//距离中心坐标点距离
    private String email;//email	String	电子邮箱
    /**
     * For this boolean, Lombok names the getter isIndoorMap, not getIndoorMap.
     */
    private boolean indoorMap=false;//indoorMap	Boolean	是否有室内地图
    private double latitude;//latitude	Double	纬度
    private double longitude;//longitude	Double	经度
    private String parkingType;//parkingType	String	泊车位类型
    private String poiId;//poiId	String	poiid
    private String postcode;//postcode	String	邮编
    private String provinceCode;//provinceCode	String	省份编码
    private String provinceName;//provinceName	String	省份名称
    private String shopID	;//String	shopID
    private String snippet;
    private String tel;//tel	String	电话
    private String title;//title	String	Poi名称
    private String typeCode;//typeCode	String	Poi类型编码
    private String typeDes;//typeDes	String	Poi类型名称
    private String website;//website	String	主页链接

}
