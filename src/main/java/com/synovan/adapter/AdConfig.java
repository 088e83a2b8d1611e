/*
 * Carries the request settings that AdChain hands to every handler.
 */
package com.synovan.adapter;

public class AdConfig {
    public String adId;

    public int adsNumber;

    public String admobId;

    public String tpId;
}
