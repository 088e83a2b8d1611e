/*
 * Requests a single location fix and turns LocationManager's asynchronous callbacks into one of
 * two abstract results. start() registers the shared listener with each enabled provider and posts
 * the failure runnable, either delayed by the timeout or at once. Whichever comes first, the first
 * fix or that runnable, calls stop() and then its callback. The running flag makes the other path
 * return early, so each start produces at most one result.
 */
package com.brironia.provider;

import android.content.Context;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import androidx.annotation.NonNull;

/**
 * One location fix from the device. start() asks LocationManager's GPS and network providers for
 * updates and reports the first fix through onLocationFound. No enabled provider that can be asked,
 * or no fix within the timeout, reports onLocationFailed. Both callbacks run on the main thread,
 * after the request has been stopped.
 */
public abstract class LocationProvider {
    private static final String TAG = "LocationProvider";
    /**
     * 15 seconds, counted from the end of start(), before onLocationFailed is reported.
     */
    private static final long TIMEOUT_MS = 15000L;
    private static final String[] PROVIDERS = {LocationManager.GPS_PROVIDER, LocationManager.NETWORK_PROVIDER};

    private final LocationManager locationManager;
    private final Handler handler = new Handler(Looper.getMainLooper());
    /**
     * True from start() until stop(); a fix or failure arriving after stop returns without
     * reporting.
     */
    private boolean running;

    private final LocationListener listener = new LocationListener() {
        @Override
        public void onLocationChanged(@NonNull Location location) {
            if (!running) {
                return;
            }
            // stop() runs before the callback, so a subclass may call start() again from
            // onLocationFound without the old request still registered.
            stop();
            onLocationFound(location);
        }

        @Override
        public void onStatusChanged(String provider, int status, Bundle extras) {
        }

        @Override
        public void onProviderEnabled(@NonNull String provider) {
        }

        @Override
        public void onProviderDisabled(@NonNull String provider) {
        }
    };

    private final Runnable failure = new Runnable() {
        @Override
        public void run() {
            if (!running) {
                return;
            }
            stop();
            onLocationFailed();
        }
    };

    /**
     * ProviderStub declares no settings, so nothing is read from it.
     */
    public LocationProvider(Context context, ProviderStub stub) {
        locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
    }

    public abstract void onLocationFound(@NonNull Location location);

    public abstract void onLocationFailed();

    /**
     * A provider that is off or refused (no location permission) is skipped; when none is left the
     * failure is posted at once.
     */
    public void start() {
        // Clearing any earlier request first means a second start() replaces the first instead of
        // adding a second timeout.
        stop();
        running = true;
        boolean requested = false;
        for (String provider : PROVIDERS) {
            try {
                if (locationManager != null && locationManager.isProviderEnabled(provider)) {
                    // Interval 0 and distance 0 ask for updates as soon as possible, and only the
                    // first one is used; updates are delivered on the main looper.
                    locationManager.requestLocationUpdates(provider, 0L, 0f, listener, Looper.getMainLooper());
                    requested = true;
                }
            } catch (RuntimeException e) {
                // A SecurityException from missing location permission is a RuntimeException, so
                // it lands here and only that provider is skipped.
                Log.w(TAG, new ProviderError(provider, e.getMessage()).toString());
            }
        }
        if (requested) {
            handler.postDelayed(failure, TIMEOUT_MS);
        } else {
            // Posting instead of calling directly keeps onLocationFailed asynchronous, so start()
            // returns before the callback runs.
            handler.post(failure);
        }
    }

    /**
     * Drops the location request and a pending failure; no callback follows.
     */
    public void stop() {
        running = false;
        handler.removeCallbacks(failure);
        if (locationManager != null) {
            try {
                locationManager.removeUpdates(listener);
            } catch (RuntimeException e) {
                Log.w(TAG, e.toString());
            }
        }
    }

    /**
     * The newer of the GPS and network providers' last fixes, or null when neither has one.
     */
    public Location getLastKnownLocation() {
        Location best = null;
        if (locationManager == null) {
            return null;
        }
        for (String provider : PROVIDERS) {
            try {
                Location location = locationManager.getLastKnownLocation(provider);
                // Compares fix times in milliseconds; e.g. a GPS fix at 1000 and a network fix at
                // 2000 gives the network fix. On a tie the GPS fix is kept, because it is checked
                // first.
                if (location != null && (best == null || location.getTime() > best.getTime())) {
                    best = location;
                }
            } catch (RuntimeException e) {
                Log.w(TAG, new ProviderError(provider, e.getMessage()).toString());
            }
        }
        return best;
    }
}
