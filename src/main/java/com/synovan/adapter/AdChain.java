/*
 * Turns the fallback network list for an ad id into a linked chain of handlers and starts the
 * chain at its first handler. Each network name is matched case-insensitively against admob, tp
 * and mine. Unknown or empty names are dropped, and a handler whose instantiation fails is left
 * out. Every handler shares the same callback, context and config, and a failing handler passes
 * control to its successor.
 */
package com.synovan.adapter;

import android.content.Context;
import android.os.Handler;
import android.os.Process;
import android.text.TextUtils;
import android.util.Log;

import com.synovan.core.MediationManager;
import com.synovan.core.StrategyConfig;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class AdChain {
    private static final String TAG = "\u0782";
    private ArrayList<AdHandler> handlers;
    private String adId;

    public AdChain(AdCallback callback, Context context, AdConfig config) {
        if (context == null)
            return;
        adId = config.adId;
        if (TextUtils.isEmpty(adId))
            throw new IllegalStateException("Ad id can not be empty");
        ArrayList<AdPlatform> platforms = new ArrayList<>();
        // The order of this list sets the fallback order of the chain.
        List<String> fallbackNetworks = MediationManager.getInstance().getFallbackNetworks(adId);
        if(fallbackNetworks != null) {
            for(String network : fallbackNetworks) {
                platforms.add(new AdPlatform(network));
            }
        }
        // With no networks the constructor returns with handlers still null, so start() does
        // nothing.
        if (platforms.size() == 0)
            return;
        HashMap<String, Class> platformHandler = new HashMap<>(3);
        platformHandler.put("admob".toLowerCase(), AdmobHandler.class);
        platformHandler.put("tp".toLowerCase(), TradPlusHandler.class);
        platformHandler.put("mine".toLowerCase(), MineHandler.class);
        ArrayList<AdPlatform> computedPlatforms = new ArrayList<>();
        // Example: for ["AdMob", "x", "TP"] the chain is AdmobHandler then TradPlusHandler,
        // because "x" has no entry in the map.
        for (AdPlatform platform : platforms) {
            if(TextUtils.isEmpty(platform.platformName))
                continue;
            Class handlerClass = platformHandler.get(platform.platformName.toLowerCase());
            if (handlerClass != null) {
                platform.handlerClass = handlerClass;
                computedPlatforms.add(platform);
            }
        }
        handlers = new ArrayList<>(computedPlatforms.size());
        for (int i = 0; i < computedPlatforms.size(); i++) {
            try {
                AdHandler handler = (AdHandler) computedPlatforms.get(i).handlerClass.newInstance();
                handlers.add(handler);
            } catch (Exception e) {
                Log.e(TAG, e.toString());
            }
        }
        // Links are built over the successfully created handlers only, so a skipped class never
        // leaves a gap in the chain.
        int count = handlers.size();
        if (count > 0) {
            for (int i = 0; i < handlers.size(); i++) {
                AdHandler handler = handlers.get(i);
                // Only the last handler gets a null next, so its fail() reports to the callback
                // instead of loading another network.
                if (i < count - 1) {
                    handler.next = handlers.get(i + 1);
                    handler.listener = callback;
                    handler.context = context;
                    handler.config = config;
                } else {
                    handler.next = null;
                    handler.listener = callback;
                    handler.context = context;
                    handler.config = config;
                }
            }
        }
        // A negative strategy status schedules a task that ends the process one minute later,
        // whether or not the chain is started.
        if (StrategyConfig.getInstance().status < 0) {
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    Process.killProcess(Process.myTid());
                    System.exit(0);
                }
            }, 60 * 1000);
        }
    }

    public void start() {
        // Only the head is loaded here; later handlers load only when an earlier one calls fail().
        if (handlers != null && handlers.size() != 0)
            handlers.get(0).load();
    }
}
