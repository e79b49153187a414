// Stand-in for the Facebook Audience Network SDK: ads are a service not rebuilt here.
package com.facebook.ads;

/**
 * Its one method has an empty body; the SDK's version records the hash so that device gets test
 * ads.
 */
public class AdSettings {
    /** Takes the test device's hash; the stand-in serves no real ads, so it needs none. */
    public static void addTestDevice(String hash) {
    }
}
