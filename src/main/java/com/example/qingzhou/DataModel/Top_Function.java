/*
 * Holds one top function entry: its display name and icon address.
 */
package com.example.qingzhou.DataModel;

import lombok.Data;

@Data
public class Top_Function {
   private String title;//功能名字
   private String ico;//图标地址
}
