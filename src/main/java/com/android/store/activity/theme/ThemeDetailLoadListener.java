/*
 * Receives ad results for the theme detail screen and shows the first ad. If the activity is
 * already destroyed, the ad goes to the shared queue under "theme_detail" instead. Failures and
 * clicks are ignored.
 */
package com.android.store.activity.theme;

import android.os.Handler;
import android.os.Looper;

import com.synovan.adapter.AdCallback;
import com.synovan.core.AdItem;
import com.synovan.cache.AdQueueManager;

import java.util.List;

class ThemeDetailLoadListener implements AdCallback {
	final ThemeDetailActivity activity;
	
	ThemeDetailLoadListener(ThemeDetailActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onAdsLoaded(final List<AdItem> items) {
		if(items != null && items.size() != 0){
			if(activity.isDestroyed){
				AdQueueManager.getInstance().enqueue("theme_detail", items.get(0));
			} else{
				// View work must run on the main thread, so the ad is posted to the main looper.
				// Errors raised while showing it are only printed.
				new Handler(Looper.getMainLooper()).post(new Runnable() {
			    	@Override
					public void run() {
				    	try{
				    		activity.showAd(items.get(0));
				    	} catch (Exception ex) {
				    		ex.printStackTrace();
				    	}
				    }
				});
			}
		}
	}

	@Override
	public void onAdFailed(String error) {
		
	}

	@Override
	public void onAdClicked(String error) {
		
	}
}
