/*
 * Carries RabbitMQ connection settings: credential request address, host, port, user and password,
 * with Lombok accessors.
 */
package com.example.qingzhou.DataClass;

import lombok.Data;

@Data
public class RabbitMQ_Ini_Msg {
    private String rabbit_send_ask;//获取mq账户密码地址
    private String rabbitMQ_site ;//rabbitMQ服务器地址
    private int rabbitMQ_port;    //rabbitMQ服务器端口
    private String rabbit_user_name; //rabbitMQ用户名
    private String rabbit_MQ_password;//RabbitMQ密码
}
