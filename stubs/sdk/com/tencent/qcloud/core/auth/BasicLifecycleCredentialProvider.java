package com.tencent.qcloud.core.auth;

import com.tencent.qcloud.core.common.QCloudClientException;

/** Stand-in for the Tencent QCloud SDK's BasicLifecycleCredentialProvider: keeps fetched credentials and fetches new ones when they run out. */
public abstract class BasicLifecycleCredentialProvider implements QCloudCredentialProvider {
    private SessionQCloudCredentials credentials;

    protected abstract SessionQCloudCredentials fetchNewCredentials() throws QCloudClientException;

    @Override
    public synchronized SessionQCloudCredentials getCredentials() throws QCloudClientException {
        if (credentials == null || !credentials.isValid()) credentials = fetchNewCredentials();
        return credentials;
    }
}
