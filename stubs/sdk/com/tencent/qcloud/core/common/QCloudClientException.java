package com.tencent.qcloud.core.common;

/** Stand-in for the Tencent QCloud SDK's QCloudClientException: a failure on the client side, such as credentials that could not be had. */
public class QCloudClientException extends Exception {
    public QCloudClientException(String message, Throwable cause) {
        super(message, cause);
    }
}
