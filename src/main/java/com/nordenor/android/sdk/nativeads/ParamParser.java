package com.nordenor.android.sdk.nativeads;

import com.nordenor.android.sdk.type.TargetingParams;

/**
 * The parameters that the publisher gives a native ad.
 */
public class ParamParser {
    private TargetingParams targetingParams;

    public TargetingParams getTargetingParams() {
        return targetingParams;
    }

    /**
     * Package-private: only the SDK sets the targeting, and publishers read it. Null until set.
     */
    void setTargetingParams(TargetingParams targetingParams) {
        this.targetingParams = targetingParams;
    }
}
