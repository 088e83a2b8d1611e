/*
 * Fetches house ads from a web endpoint and keeps only the apps not yet installed on the device.
 * load() posts requestAd() to the main thread, which sends a GET request with the parameters from
 * buildParams(). The handler's responseListener parses the JSON reply and either delivers the
 * filtered list or calls fail(), which passes control to the next handler. Network errors, and
 * exceptions thrown while sending, also end in fail().
 */
package com.synovan.adapter;

import android.content.pm.PackageManager;
import android.text.TextUtils;
import android.util.Log;

import com.synovan.core.AdItem;
import com.synovan.core.MediationManager;
import com.brironia.net.http.HttpRequester;
import com.brironia.net.listener.HttpListener;

import java.net.HttpURLConnection;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class MineHandler extends AdHandler {

    /**
     * Each handler creates its own listener with it, so the callbacks reach fail() and deliver()
     * of this handler.
     */
    private HttpListener responseListener=new HttpListener() {
        @Override
        public void onSuccess(String response, HttpURLConnection conn) {
            List<AdItem> result = null;
            if (!TextUtils.isEmpty(response)) {
                try {
                    JSONObject jsonObj = new JSONObject(response);
                    // Keys are scanned for "data"; a reply without that key leaves result null and
                    // ends in fail().
                    for (Iterator iterator = jsonObj.keys(); iterator.hasNext(); ) {
                        String key = (String) iterator.next();
                        if ("data".equals(key)) {
                            JSONArray jsonArray = jsonObj.getJSONArray("data");
                            ArrayList<AdItem> houseAds = new ArrayList<>();
                            for (int i = 0; i < jsonArray.length(); i++) {
                                AdItem houseAd = new AdItem();
                                // Each field is stored under the setter shown; later code reads
                                // pkg_name back through getPackageName().
                                JSONObject jsonData = (JSONObject) jsonArray.get(i);
                                houseAd.setTitle(jsonData.optString("app_name"));
                                houseAd.setDescription(jsonData.optString("app_desc"));
                                houseAd.setIconUrl(jsonData.optString("icon_url"));
                                houseAd.setBannerUrl(jsonData.optString("banner_url"));
                                houseAd.setLandingUrl(jsonData.optString("download_url"));
                                houseAd.setPackageName(jsonData.optString("pkg_name"));
                                // A missing action or type falls back to "Download" or "market".
                                houseAd.setCallToAction(jsonData.optString("action", "Download"));
                                houseAd.setTarget(jsonData.optString("type", "market"));
                                houseAd.setAdKind("mine");
                                houseAd.setTimestamp(System.currentTimeMillis());

                                // Only offer apps that are not installed yet
                                PackageManager packageManager = context.getPackageManager();
                                // getPackageInfo throws when the package is not found, which is
                                // the only path that marks an app as not installed. Example: three
                                // entries with two of them installed gives a one-item list.
                                boolean installed = true;
                                try {
                                    packageManager.getPackageInfo(houseAd.getPackageName(), PackageManager.GET_ACTIVITIES);
                                } catch (Exception e) {
                                    installed = false;
                                }
                                if (!installed) {
                                    houseAds.add(houseAd);
                                }
                            }
                            // An empty filtered list is not delivered; when every app is already
                            // installed, the handler fails over.
                            if (houseAds.size() != 0) {
                                result = houseAds;
                            }
                        }
                    }
                } catch (Exception e) {
                    // A malformed reply is logged and then handled like a missing one, so fail()
                    // follows.
                    Log.e("MineAdRequest", e.toString());
                }
            }
            if (result == null)
                fail("response incorrect");
            else
                deliver(result);
        }

        @Override
        public void onError(HttpURLConnection conn, Throwable t) {
            Log.e("MineAdRequest", t.toString());
            fail(t.toString());
        }
    };


    /**
     * The method is static and takes the handler explicitly, so the posted Runnable passes
     * MineHandler.this.
     */
    static void requestAd(MineHandler handler) {
        if (handler.config == null)
            handler.fail("mine ad is null");
        else {
            Log.d("MineAdRequest", "requestAd mine adid:" + handler.config.adId);
            HttpRequester request=new HttpRequester(handler.context,handler.responseListener);
            try {
                request.get("https://api.adserver.example/client/ads/getAdlist.do",handler.buildParams(handler.config.adId));
            } catch (Throwable throwable) {
                throwable.printStackTrace();
                handler.fail("mine ad request failed: " + throwable);
            }
        }
    }

    /**
     * position_id is the chain's ad id and ads_number the requested count; the version code and
     * package name come from MediationManager.
     */
    private HashMap<String,String> buildParams(String adId) {
        HashMap<String,String> params=new HashMap<>();
        params.put("ads_number", String.valueOf(config.adsNumber));
        params.put("version_code", String.valueOf(MediationManager.getInstance().getVersionCode()));
        params.put("pkgname", MediationManager.getInstance().getPackageName());
        params.put("position_id", adId);
        return params;
    }


    @Override
    protected void load() {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                requestAd(MineHandler.this);
            }
        });
    }

}
