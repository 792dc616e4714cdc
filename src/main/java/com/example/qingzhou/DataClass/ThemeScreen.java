package com.example.qingzhou.DataClass;

import DataForm.UserMessage;

import lombok.Data;

/**
 * 帖子列表的筛选条件 (the filter of a post list).
 * number: 0 首页, 1 分类页, 2 用户主页, 3 影视页. rank 1 = 离我最近 (nearest first).
 * location_msg starts as a fresh Location_Msg, because the list builders read its city on every
 * screen, also where none is set (the film page).
 */
@Data
public class ThemeScreen {
    private int number = 0;                                 //列表类型
    private UserMessage userMessage = new UserMessage();    //查看的用户 (number 2)
    private Location_Msg location_msg = new Location_Msg(); //位置信息
    private String form = "不限";                           //信息类型 MessageForm
    private String industry = "不限";                       //行业
    private String seek = "";                               //搜索内容
    private int rank = 0;                                   //排序 0 最新 1 距离
}
