/* Stand-in for Facebook Audience Network's SDK: an ad, as the listener's callbacks name it. */
package com.facebook.ads;

public interface Ad {
}
