package com.tencent.cos.xml.transfer;

import android.content.Context;

import com.tencent.cos.xml.CosXmlSimpleService;
import com.tencent.cos.xml.exception.CosXmlClientException;
import com.tencent.cos.xml.model.CosXmlRequest;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;

/**
 * Stand-in for the Tencent COS XML SDK's TransferManager: each upload or download runs on its own
 * background thread through the CosXmlSimpleService stand-in.
 */
public class TransferManager {
    private final CosXmlSimpleService service;

    public TransferManager(CosXmlSimpleService service, TransferConfig config) {
        this.service = service;
    }

    /** Uploads the local file srcPath as bucket/cosPath; uploadId (to resume an earlier upload) is not used, every upload starts anew. */
    public COSXMLUploadTask upload(String bucket, String cosPath, final String srcPath, String uploadId) {
        final COSXMLUploadTask task = new COSXMLUploadTask();
        final CosXmlRequest request = new CosXmlRequest(bucket, cosPath);
        new Thread() {
            @Override
            public void run() {
                service.putObject(task, request, new File(srcPath), null);
            }
        }.start();
        return task;
    }

    /** Uploads what the stream holds as bucket/cosPath. */
    public COSXMLUploadTask upload(String bucket, String cosPath, final InputStream inputStream) {
        final COSXMLUploadTask task = new COSXMLUploadTask();
        final CosXmlRequest request = new CosXmlRequest(bucket, cosPath);
        new Thread() {
            @Override
            public void run() {
                ByteArrayOutputStream data = new ByteArrayOutputStream();
                try (InputStream in = inputStream) {
                    byte[] buffer = new byte[8192];
                    int n;
                    while ((n = in.read(buffer)) != -1) data.write(buffer, 0, n);
                } catch (IOException e) {
                    task.finish(request, null, new CosXmlClientException(e.toString(), e), null);
                    return;
                }
                service.putObject(task, request, null, data.toByteArray());
            }
        }.start();
        return task;
    }

    /** Downloads bucket/cosPath into savePath/fileName (the stand-in file host ignores the bucket). */
    public void download(Context context, String bucket, final String cosPath, final String savePath, final String fileName) {
        new Thread() {
            @Override
            public void run() {
                service.getObject(cosPath, savePath, fileName);
            }
        }.start();
    }
}
