// Stand-in for the TT (Pangle) ad SDK, an ad service: it serves no ad. A reason offered for disliking an ad.
package com.bytedance.sdk.openadsdk;

public class FilterWord {
    private final String mName;

    public FilterWord(String name) {
        mName = name;
    }

    public String getName() {
        return mName;
    }
}
