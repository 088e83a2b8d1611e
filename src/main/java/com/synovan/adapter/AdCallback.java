/*
 * Receives results from the handler chain: loaded ads, final failure, and clicks.
 */
package com.synovan.adapter;

import com.synovan.core.AdItem;

import java.util.List;

public interface AdCallback {

    void onAdsLoaded(List<AdItem> adList);

    void onAdFailed(String errorMessage);

    void onAdClicked(String adKind);
}
