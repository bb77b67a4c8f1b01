/* Stand-in for Mintegral's SDK: a frame of campaigns, which the stand-in never serves. */
package com.mintegral.msdk.out;

public class Frame {
}
