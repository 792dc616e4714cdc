package com.example.qingzhou.DataModel;

import lombok.Data;

/**
 * 发布信息时的一个填写项.
 */
@Data
public class Edit_Theme_Ini {
    private String title = "";      //标题
    private int form = 0;           //填写方式 (6 为图片)
    private String node_name = "";  //对应 ThemeMessage 的字段
    private String Hint_Msg = "";   //输入提示
    private int fontLeng = 0;       //字数限制
}
