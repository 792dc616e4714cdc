package com.example.qingzhou.DataModel;

import lombok.Data;

/**
 * 相册中的一张图片或一段视频 (filled by Activity_SelectedPictrue, passed on as JSON).
 * Sorting (Collections.sort in Activity_SelectedPictrue) puts the newest first.
 */
@Data
public class Camere_Media_Msg implements Comparable<Camere_Media_Msg> {
    private long date = 0;          //修改时间
    private String name = "";       //文件名
    private long size = 0;          //文件大小
    private long duration = 0;      //视频时长 (毫秒)
    private String path = "";       //文件路径
    private int isVideo = 0;        //1 视频 0 图片
    private int number = 0;         //编号
    private int isSelected = 0;     //1 已选择

    /**
     * 是否是手机里的文件: a path on the device, not a web address.
     */
    public boolean is_phone() {
        return path != null && !path.contains("://");
    }

    /**
     * 按修改时间排序, newest first
     */
    @Override
    public int compareTo(Camere_Media_Msg other) {
        return Long.compare(other.date, date);
    }
}
