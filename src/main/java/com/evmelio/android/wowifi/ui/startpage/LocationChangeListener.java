/*
 * Forwards location fixes to the activity. Null fixes are dropped, and status and provider on/off
 * changes are ignored, so only a new location has any effect.
 */
package com.evmelio.android.wowifi.ui.startpage;

import android.location.Location;
import android.location.LocationListener;
import android.os.Bundle;

/**
 * Passes each location update to ActivityStart, which keeps the coordinates for the login.
 */
class LocationChangeListener implements LocationListener {
    final ActivityStart activity;

    LocationChangeListener(ActivityStart activity) {
        this.activity = activity;
    }

    @Override
    public void onLocationChanged(Location location) {
        // Every non-null fix is forwarded with no filtering by accuracy or age.
        if (location != null) {
            activity.saveLocation(location);
        }
    }

    @Override
    public void onStatusChanged(String provider, int status, Bundle extras) {
    }

    @Override
    public void onProviderEnabled(String provider) {
    }

    @Override
    public void onProviderDisabled(String provider) {
    }
}
