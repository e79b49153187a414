// Stand-in for the Facebook Audience Network SDK, which no registry serves: ads are a service not rebuilt here.
package com.facebook.ads;

public class AdError {
}
