/*
 * Holds one server reply: a code, an untyped data payload, a message, a count, a success flag, raw
 * JSON text and an unread-message count, each set and read through a plain accessor.
 */
package com.example.qingzhou.DataClass;

public class ServerData {
    /**
     * 代码
     */
    private int code;
    /**
     * 返回数据
     */
    private Object data;

    /**
     * 返回的信息
     */
    private String Message = "";

    /**
     * 供应或求购条数
     */
    private int number = 0;
    /**
     * 请求结果
     */
    private boolean Succeed = false;

    /**
     * 用来存储json数据
     */
    private String json = "";

    /**
     * 最新未读消息个数
     */
    private int InformMsgCount = 0;


    public void setCode(int code) {
        this.code = code;
    }

    /**
     * Accepts any object; what getData returns must be cast to a concrete type before it can be
     * used as one.
     */
    public void setData(Object data) {
        this.data = data;
    }

    public int getCode() {
        return code;
    }

    public Object getData() {
        return data;
    }

    public void setInformMsgCount(int informMsgCount) {
        InformMsgCount = informMsgCount;
    }

    public int getInformMsgCount() {
        return InformMsgCount;
    }

    /**
     * Returns false until setSucceed(true) is called; this boolean getter is get-prefixed rather
     * than is-prefixed.
     */
    public boolean getSucceed() {
        return Succeed;
    }

    public void setMessage(String message) {
        Message = message;
    }

    public void setNumber(int number) {
        this.number = number;
    }

    public void setJson(String json) {
        this.json = json;
    }

    public void setSucceed(boolean succeed) {
        Succeed = succeed;
    }

    public String getMessage() {
        return Message;
    }

    public int getNumber() {
        return number;
    }

    public String getJson() {
        return json;
    }
}
