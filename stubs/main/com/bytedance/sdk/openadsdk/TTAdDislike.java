// Stand-in for the TT (Pangle) ad SDK, an ad service: it serves no ad. The SDK's own dislike popup.
package com.bytedance.sdk.openadsdk;

public interface TTAdDislike {
    interface DislikeInteractionCallback {
        void onSelected(int position, String value);

        void onCancel();

        void onRefuse();
    }
}
