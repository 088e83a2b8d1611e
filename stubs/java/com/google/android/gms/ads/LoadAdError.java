/*
 * Has no getResponseInfo, unlike the SDK's class.
 */
package com.google.android.gms.ads;

/**
 * Stand-in for the Google Mobile Ads SDK (not served): why a load failed. The stand-in loaders
 * fail with {@link #ERROR_CODE_NO_FILL} while no test fill is set.
 */
public class LoadAdError extends AdError {
    public static final int ERROR_CODE_NO_FILL = 3;

    public LoadAdError(int code, String message, String domain) {
        super(code, message, domain);
    }
}
