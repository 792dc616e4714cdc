package com.example.qingzhou.DataClass;

import lombok.Data;

/**
 * 免打扰时间段. Times are minutes since midnight (720 = 12:00).
 */
@Data
public class DorherMsg {
    private int id = 0;             //id, 0 为新增
    private String name = "";       //名称
    private int startTime = 0;      //开始时间 (分钟)
    private int stopTime = 0;       //结束时间 (分钟)
    private boolean select = false; //是否开启
}
