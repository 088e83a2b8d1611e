/*
 * Handles the theme list response for the detail screen as a Volley listener. It pulls the
 * "themes" array from the response and parses it with the shared Gson parser into ThemeInfo
 * objects. It then posts FilterInstalledThemesTask, which hides the themes that are already
 * installed.
 */
package com.android.store.activity.theme;

import android.os.Handler;
import android.text.TextUtils;

import com.android.store.model.ThemeInfo;
import com.android.store.util.AppFileUtils;
import com.android.store.core.ImageLoader;

import java.util.List;

import com.google.gson.JsonSyntaxException;

import org.json.JSONArray;
import org.json.JSONObject;

import com.android.volley.Response;

class ThemeListResponseHandler implements Response.Listener<JSONObject> {	
	final ThemeDetailActivity activity;	
	final String requestUrl;
	
	ThemeListResponseHandler(ThemeDetailActivity activity, String requestUrl) {
		this.activity = activity;
		this.requestUrl = requestUrl;
	}

	@Override
	public void onResponse(JSONObject response) {
		StringBuffer resultCode = new StringBuffer();
		JSONArray jsonArray = AppFileUtils.getJsonArray(response, requestUrl, "themes", resultCode);
		
		// A result code of 103 from getJsonArray ends handling, and nothing is shown.
		if(TextUtils.equals(resultCode.toString(), "103")){
			return;
		}

		if(jsonArray != null && jsonArray.length() != 0){
			try {
				List<ThemeInfo> remoteThemes = ImageLoader.getInstance().getJsonParser().fromJson(jsonArray.toString(), new ThemeListTypeToken(this).getType());
				if (remoteThemes != null && remoteThemes.size() > 0) {
					// A Handler built with no arguments uses the current thread's looper, so the
					// filter task runs on the thread that delivers this response.
					new Handler().post(new FilterInstalledThemesTask(this, remoteThemes));
				}
			} catch (JsonSyntaxException e) {
				e.printStackTrace();
			} 
		}
	}
}
