// Stand-in for the Facebook Audience Network SDK: ads are a service not rebuilt here.
package com.facebook.ads;

/**
 * Carries no code or message here, unlike the SDK's getErrorCode and getErrorMessage.
 */
public class AdError {
}
