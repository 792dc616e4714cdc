package com.tencent.cos.xml.listener;

/** Stand-in for the Tencent COS XML SDK's CosXmlProgressListener: bytes sent so far of the total, called on the transfer's thread. */
public interface CosXmlProgressListener {
    void onProgress(long complete, long target);
}
