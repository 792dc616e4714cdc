/*
 * A Lombok data holder that pairs a title and icon with a number.
 */
package com.example.qingzhou.DataModel;

import lombok.Data;

@Data
public class Function_Sele {
    private String title;       //功能名字
    private String ico;         //图标地址
    private int function_num;   //功能编号
}
