package com.tencent.qcloud.core.auth;

/**
 * Stand-in for the Tencent QCloud SDK's ShortTimeCredentialProvider (request signing from a secret
 * pair). The stand-in store checks no signatures, so it only takes the pair and the lifetime.
 */
public class ShortTimeCredentialProvider {
    public ShortTimeCredentialProvider(String secretId, String secretKey, long keyDuration) {
    }
}
