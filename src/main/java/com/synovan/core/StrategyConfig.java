/*
 * Parses the remote strategy lazily. Every getInstance call checks the stored config string and
 * reparses only when it differs from the last one parsed. status and the ad_ids object are reset
 * before parsing, so a new config without a strategy clears earlier values. getAdId reads ad_ids
 * under the same lock that refresh holds.
 */
package com.synovan.core;

import android.content.Context;
import android.text.TextUtils;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The remote ad strategy: a status (negative switches the app off, see AdChain) and ad unit ids
 * per network and placement that replace the built-in ones. It is the "strategy" object of the
 * remote config AdConfigManager keeps (prefs "configs_sp", key "config"), e.g.
 * {"status": 0, "ad_ids": {"admob": {"1": "unit id"}}}, read again whenever that config changed.
 * Without it the status is 0 and no id is replaced.
 */
public class StrategyConfig {
    private static volatile StrategyConfig sInstance;

    public int status;

    private JSONObject adIds;
    private String parsedConfig;

    private StrategyConfig() {
    }

    public static StrategyConfig getInstance() {
        if (sInstance == null) {
            synchronized (StrategyConfig.class) {
                if (sInstance == null) {
                    sInstance = new StrategyConfig();
                }
            }
        }
        // Refreshing here lets callers see the latest stored config, at the cost of one prefs read
        // per call.
        sInstance.refresh();
        return sInstance;
    }

    private synchronized void refresh() {
        Context context = MediationManager.getInstance().context;
        // Before MediationManager.init there is no context. The previous values stay and
        // parsedConfig is not updated, so the first call that has a context parses the config.
        if (context == null) {
            return;
        }
        String config = context.getSharedPreferences("configs_sp", Context.MODE_PRIVATE).getString("config", "");
        if (config.equals(parsedConfig)) {
            return;
        }
        parsedConfig = config;
        status = 0;
        adIds = null;
        try {
            JSONObject data = new JSONObject(config).optJSONObject("data");
            JSONObject strategy = data != null ? data.optJSONObject("strategy") : null;
            if (strategy != null) {
                status = strategy.optInt("status");
                adIds = strategy.optJSONObject("ad_ids");
            }
        } catch (JSONException e) {
            // No config yet, or not JSON: no strategy.
        }
    }

    /**
     * The remote unit id of network ("admob", "tp") for placement adId, or null when there is none.
     */
    public synchronized String getAdId(String network, String adId) {
        JSONObject networkIds = adIds != null ? adIds.optJSONObject(network) : null;
        // optString yields an empty string for a missing key, and the next line maps that to null.
        // For example, with ad_ids {"admob": {"1": "x"}}, ("admob", "1") gives "x" and ("tp", "1")
        // gives null.
        String id = networkIds != null ? networkIds.optString(adId) : null;
        return TextUtils.isEmpty(id) ? null : id;
    }
}
