package com.tencent.cos.xml.exception;

/** Stand-in for the Tencent COS XML SDK's CosXmlClientException: the transfer failed on the client side (file unreadable, server unreachable). */
public class CosXmlClientException extends Exception {
    public CosXmlClientException(String message, Throwable cause) {
        super(message, cause);
    }
}
