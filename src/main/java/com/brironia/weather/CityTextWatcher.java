/*
 * Debounces typing in the city search field. Each text change first checks whether any network
 * reports CONNECTED; with none it shows a short toast and stops. With text present it shows the
 * clear button, cancels the activity's pending timer and stores a new one that starts a search
 * after the activity's delay. With empty text it hides the clear button and cancels the timer. The
 * timer field lives on the activity and is shared with its clear-button handler.
 */
package com.brironia.weather;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Toast;

import com.ioslauncher.free2.R;
import com.brironia.LauncherBackupHelper;

class CityTextWatcher implements TextWatcher {
    final WeatherCityActivity activity;

    CityTextWatcher(WeatherCityActivity weatherCityActivity) {
        this.activity = weatherCityActivity;
    }

    @Override
    public void afterTextChanged(Editable s) {
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence sequence, int start, int before, int count) {
        // Connected if any network reports the CONNECTED state
        boolean isNetworkAvailable = false;
        ConnectivityManager connectivityManager = (ConnectivityManager) this.activity.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (connectivityManager != null) {
            NetworkInfo[] allNetworkInfo = connectivityManager.getAllNetworkInfo();
            if (allNetworkInfo != null) {
                for (NetworkInfo networkInfo : allNetworkInfo) {
                    if (networkInfo.getState() == NetworkInfo.State.CONNECTED) {
                        isNetworkAvailable = true;
                        break;
                    }
                }
            }
        }
        if (!isNetworkAvailable) {
            // This returns before the timer is touched, so with no network an already scheduled
            // search stays scheduled.
            LauncherBackupHelper.showToastResource(this.activity, R.string.cp, Toast.LENGTH_SHORT);
            return;
        }
        if (sequence.length() != 0) {
            this.activity.clearButton.setVisibility(View.VISIBLE);
            if (this.activity.timer != null) {
                this.activity.timer.cancel();
            }
            // Because the old timer is cancelled first, only the last change in a burst searches.
            // For example, three letters typed 300 ms apart start one search 1000 ms after the
            // third.
            this.activity.timer = WeatherCityActivity.scheduleSearch(this.activity);
            return;
        }
        this.activity.clearButton.setVisibility(View.INVISIBLE);
        if (this.activity.timer != null) {
            this.activity.timer.cancel();
        }
    }
}
