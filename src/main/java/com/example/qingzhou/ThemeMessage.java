/*
 * Holds one message record as a plain mutable data bean, with Lombok supplying its accessors;
 * every field starts at an empty string, zero or an empty list, so a fresh instance has no null
 * fields.
 */
package com.example.qingzhou;

import com.example.qingzhou.DataModel.Camere_Media_Msg;

import java.util.ArrayList;
import java.util.List;

import lombok.Data;

/**
 * Lombok generates a getter and setter for each field, plus equals, hashCode and toString over all
 * of them, so renaming a field renames its accessors.
 */
@Data
public class ThemeMessage {
    private String ThemeID="";
    private String VideoPath="";
    private String city ="";
    private String Form="";
    private String Linkman="";
    private String Titme="";
    private int FirmID=0;
    private String description="";
    /**
     * Unlike the other strings, industry starts with a fixed non-empty value.
     */
    private String industry="鞋业";
    private String LocationName="";
    private long EndTimeC=0 ;
    private String taoLable="";
    private String firmIntro="";
    private int ImageCount=0;
    private int Stick=0;
    private String Stick_hint="";
    private String MessageForm="";
    private String province="";
    private String web="";
    private String UserID="";
    private long TitmeC=0;
    private String email="";
    private double lat=0;
    private double lon=0;
    private String UserName="";
    private String FirmName="";
    private String mobile="";
    private String Title="";
    private  int isVideo=0;
    private String pay="";
    private String EndTitmeC="";
    private int Audit=0 ;
    private int PraiseCount=0 ;
    private String phone="";
    private String Content="";
    private String district="";
    private int isLocation=0;
    private int CommentCount =0;
    /**
     * IsPraise is a string defaulting to "0", while flags such as isVideo are ints.
     */
    private String IsPraise ="0";
    private String Location="";
    private int GoldCount=0;
    private String handleMsg="";
    private String publicity="";
    private String VideoCoverPath="";
    /**
     * Both lists start empty so their getters return a list, not null, until a setter replaces it.
     */
    private List<String> verify = new ArrayList<>();
    private String behavior="";
    private String head_uri="";
    private List<Camere_Media_Msg> sele_Media=new ArrayList<>();

}
