/*
 * Runs the device-location lookup that is handed to the permission helper. It shows the spinner,
 * marks a locate as pending, hides the location prompt and starts a LocationProvider stored on the
 * activity. On a fix it saves the location and calls requestCityByLocation, which turns the
 * coordinates into a city request. On failure it falls back to the provider's last known location.
 * Without one it clears the pending flag, shows the search list and shows a long toast.
 */
package com.brironia.weather;

import android.location.Location;
import android.view.View;
import android.widget.Toast;

import androidx.annotation.NonNull;

import com.ioslauncher.free2.R;
import com.brironia.LauncherBackupHelper;
import com.brironia.provider.LocationProvider;
import com.brironia.provider.ProviderStub;

class LocationTask implements Runnable {
    final WeatherCityActivity activity;

    LocationTask(WeatherCityActivity weatherCityActivity) {
        this.activity = weatherCityActivity;
    }

    @Override // java.lang.Runnable
    public void run() {
        this.activity.progressBar.setVisibility(View.VISIBLE);
        // This must be true before the provider reports, because requestCityByLocation does
        // nothing unless it is set.
        this.activity.pendingLocate = true;
        WeatherCityActivity.hideLocationPrompt(this.activity);
        try {
            this.activity.locationProvider = new LocationProvider(this.activity.getApplicationContext(), new ProviderStub()) {
                @Override
                public void onLocationFound(@NonNull Location location) {
                    LocationTask.this.activity.progressBar.setVisibility(View.INVISIBLE);
                    LocationTask.this.activity.location = location;
                    WeatherCityActivity.requestCityByLocation(LocationTask.this.activity);
                    // The provider is stopped once the first fix has been handed on.
                    stop();
                }

                @Override
                public void onLocationFailed() {
                    LocationTask.this.activity.progressBar.setVisibility(View.INVISIBLE);
                    // The provider field was assigned before start() ran, so it is set when this
                    // callback reads it back.
                    LocationTask.this.activity.location = LocationTask.this.activity.locationProvider.getLastKnownLocation();
                    if (LocationTask.this.activity.location != null) {
                        WeatherCityActivity.requestCityByLocation(LocationTask.this.activity);
                        // The flag stays true here because requestCityByLocation needs it and
                        // clears it itself.
                        return;
                    }
                    LocationTask.this.activity.pendingLocate = false;
                    WeatherCityActivity.showResultList(LocationTask.this.activity);
                    LauncherBackupHelper.showToastResource(LocationTask.this.activity, R.string.bs, Toast.LENGTH_LONG);
                }
            };
            this.activity.locationProvider.start();
        } catch (Exception e) {
            // The provider could not start (no permission, for example): the search list returns.
            this.activity.progressBar.setVisibility(View.INVISIBLE);
            this.activity.pendingLocate = false;
            WeatherCityActivity.showResultList(this.activity);
            LauncherBackupHelper.showToastResource(this.activity, R.string.bs, Toast.LENGTH_LONG);
        }
    }
}
