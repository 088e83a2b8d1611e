package com.tradplus.ads.open;

import android.content.Context;
import android.util.Log;

/**
 * Stand-in for the TradPlus SDK (not served): SDK start-up and the expiry check the app calls. The
 * stand-in starts no ad networks and keeps no cache of ads that could expire.
 */
public class TradPlusSdk {

    private TradPlusSdk() {
    }

    public static void initSdk(Context context, String appId) {
        Log.d("TradPlusSdk", "initSdk " + appId);
    }

    public static void checkAutoExpiration() {
        // Stand-in ads do not expire: nothing to drop.
    }
}
