package com.tencent.cos.xml;

/**
 * Stand-in for the Tencent COS XML SDK's service configuration (CosXmlServiceConfig and its Builder).
 * Only what the app sets: the region, https for downloads, and debug logging of each transfer.
 */
public class CosXmlServiceConfig {
    final String region;
    final boolean https;
    final boolean debuggable;

    private CosXmlServiceConfig(Builder builder) {
        region = builder.region;
        https = builder.https;
        debuggable = builder.debuggable;
    }

    public static class Builder {
        private String region;
        private boolean https;
        private boolean debuggable;

        public Builder setRegion(String region) {
            this.region = region;
            return this;
        }

        public Builder isHttps(boolean https) {
            this.https = https;
            return this;
        }

        public Builder setDebuggable(boolean debuggable) {
            this.debuggable = debuggable;
            return this;
        }

        public CosXmlServiceConfig builder() {
            return new CosXmlServiceConfig(this);
        }
    }
}
