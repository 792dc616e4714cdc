package com.tencent.qcloud.core.auth;

/**
 * Stand-in for the Tencent QCloud SDK's SessionQCloudCredentials: a temporary key pair with its
 * session token, valid until expiredTime (seconds). The stand-in store checks the token alone.
 */
public class SessionQCloudCredentials {
    private final String token;
    private final long expiredTime;

    public SessionQCloudCredentials(String secretId, String secretKey, String token, long expiredTime) {
        this.token = token;
        this.expiredTime = expiredTime;
    }

    public String getToken() {
        return token;
    }

    public boolean isValid() {
        return System.currentTimeMillis() / 1000 < expiredTime - 60;
    }
}
