package com.tencent.cos.xml.transfer;

import com.tencent.cos.xml.exception.CosXmlClientException;
import com.tencent.cos.xml.exception.CosXmlServiceException;
import com.tencent.cos.xml.listener.CosXmlProgressListener;
import com.tencent.cos.xml.listener.CosXmlResultListener;
import com.tencent.cos.xml.model.CosXmlRequest;
import com.tencent.cos.xml.model.CosXmlResult;

/**
 * Stand-in for the Tencent COS XML SDK's COSXMLUploadTask: one running upload. The app sets the
 * listeners after the upload has started, so an outcome that comes first is kept and handed to the
 * result listener when it is set. Listeners are called on the upload's thread.
 */
public class COSXMLUploadTask {
    private CosXmlProgressListener progressListener;
    private CosXmlResultListener resultListener;
    private boolean finished;
    private CosXmlRequest request;
    private CosXmlResult result;
    private CosXmlClientException clientException;
    private CosXmlServiceException serviceException;

    COSXMLUploadTask() {
    }

    public synchronized void setCosXmlProgressListener(CosXmlProgressListener listener) {
        progressListener = listener;
    }

    public void setCosXmlResultListener(CosXmlResultListener listener) {
        synchronized (this) {
            resultListener = listener;
            if (!finished) return;
        }
        report(listener);
    }

    /** Called by the service stand-in as bytes go out. */
    public void progress(long complete, long target) {
        CosXmlProgressListener listener;
        synchronized (this) {
            listener = progressListener;
        }
        if (listener != null) listener.onProgress(complete, target);
    }

    /** Called by the service stand-in once, with a result or one of the exceptions. */
    public void finish(CosXmlRequest request, CosXmlResult result, CosXmlClientException clientException,
                       CosXmlServiceException serviceException) {
        CosXmlResultListener listener;
        synchronized (this) {
            this.request = request;
            this.result = result;
            this.clientException = clientException;
            this.serviceException = serviceException;
            finished = true;
            listener = resultListener;
        }
        if (listener != null) report(listener);
    }

    private void report(CosXmlResultListener listener) {
        if (result != null) {
            listener.onSuccess(request, result);
        } else {
            listener.onFail(request, clientException, serviceException);
        }
    }

    /** What a finished upload gives: the access URL and the stored object's ETag. */
    public static class COSXMLUploadTaskResult extends CosXmlResult {
        public String eTag;
    }
}
