package com.tradplus.ads.base.bean;

/**
 * Stand-in for the TradPlus SDK (not served): what TradPlus reports about a loaded ad, with the two
 * fields the app reads: the source network's name and id.
 */
public class TPAdInfo {
    public String adSourceName;
    public String adNetworkId;
}
