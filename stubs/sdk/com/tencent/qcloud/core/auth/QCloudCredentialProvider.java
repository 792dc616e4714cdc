package com.tencent.qcloud.core.auth;

import com.tencent.qcloud.core.common.QCloudClientException;

/** Stand-in for the Tencent QCloud SDK's QCloudCredentialProvider: hands out the credentials that sign a request. */
public interface QCloudCredentialProvider {
    SessionQCloudCredentials getCredentials() throws QCloudClientException;
}
