package com.example.qingzhou.Function;

// 全局变量
public class OverallData {
    // 缓存目录地址
    public static String CachePath = null;

    /**
     * Target bucket for every chat media upload in RabbitMQ.
     */
    public static String bucket = "example-bucket-0000000000"; // 存储空间名称
}
