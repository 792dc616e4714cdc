package com.example.qingzhou.DataModel;

import lombok.Data;

/**
 * Lombok derives getters and setters from these exact field names, so renaming one renames its
 * accessors.
 */
@Data
public class Phone_Msg {
    private String UUID="";//unique id
    private String  AndroidID="";//android ID
    private int Screet_Width=0;//屏幕宽度
    private int Screet_heigth=0;//屏幕高度
}
