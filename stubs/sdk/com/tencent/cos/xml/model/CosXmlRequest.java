package com.tencent.cos.xml.model;

/** Stand-in for the Tencent COS XML SDK's CosXmlRequest: which object a transfer is about. */
public class CosXmlRequest {
    public final String bucket;
    public final String cosPath;

    public CosXmlRequest(String bucket, String cosPath) {
        this.bucket = bucket;
        this.cosPath = cosPath;
    }
}
