package com.tencent.cos.xml.model;

/** Stand-in for the Tencent COS XML SDK's CosXmlResult: the stored object's access URL as the server reports it. */
public class CosXmlResult {
    public String accessUrl;
}
