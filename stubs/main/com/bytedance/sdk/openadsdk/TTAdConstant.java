// Stand-in for the TT (Pangle) ad SDK, an ad service: it serves no ad. Its constants.
package com.bytedance.sdk.openadsdk;

public interface TTAdConstant {
    int INTERACTION_TYPE_DOWNLOAD = 4;
}
