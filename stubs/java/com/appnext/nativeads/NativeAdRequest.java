/* Stand-in for Appnext's SDK: what a native ad load asks for; the stand-in serves the placement's ad as it is. */
package com.appnext.nativeads;

public class NativeAdRequest {
    public enum CachingPolicy { ALL }

    public enum CreativeType { ALL }

    public enum VideoLength { LONG }

    public enum VideoQuality { HIGH }

    String categories;

    public void setCategories(String categories) {
        this.categories = categories;
    }

    public void setCachingPolicy(CachingPolicy cachingPolicy) {
    }

    public void setCreativeType(CreativeType creativeType) {
    }

    public void setVideoLength(VideoLength videoLength) {
    }

    public void setVideoQuality(VideoQuality videoQuality) {
    }
}
