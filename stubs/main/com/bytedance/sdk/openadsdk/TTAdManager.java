// Stand-in for the TT (Pangle) ad SDK, an ad service: it serves no ad. It hands out ad loaders.
package com.bytedance.sdk.openadsdk;

import android.content.Context;

public class TTAdManager {
    public TTAdNative createAdNative(Context context) {
        return new TTAdNative();
    }
}
