package com.tencent.cos.xml.transfer;

/** Stand-in for the Tencent COS XML SDK's TransferConfig: the app takes the defaults, so it holds nothing. */
public class TransferConfig {
    private TransferConfig() {
    }

    public static class Builder {
        public TransferConfig build() {
            return new TransferConfig();
        }
    }
}
