// Stand-in for the TT (Pangle) ad SDK, an ad service: it serves no ad. The settings it is started with.
package com.bytedance.sdk.openadsdk;

public class TTAdConfig {
    public static class Builder {
        public Builder appId(String appId) {
            return this;
        }

        public TTAdConfig build() {
            return new TTAdConfig();
        }
    }
}
