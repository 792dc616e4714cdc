package com.tencent.cos.xml.exception;

/** Stand-in for the Tencent COS XML SDK's CosXmlServiceException: the server refused the request (HTTP status and reply text in the message). */
public class CosXmlServiceException extends Exception {
    public CosXmlServiceException(String message) {
        super(message);
    }
}
