/*
 * Works out a position once, in the constructor; no later call searches again. The state that
 * callers read is canGetLocation, which is set at construction and never cleared, and location,
 * which is filled from the provider's last fix or from the first update. Callers check
 * canGetLocation first and call showSettingsAlert when it is false. Otherwise they read the
 * coordinates, which stay at 0.0 until a fix exists.
 */
package com.lansalio.jinnuncle.util;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.provider.Settings;

/**
 * Reads the device position from the GPS provider, or the network provider when GPS is off. The
 * last known fix is used at once; without one, updates are requested until the first fix arrives.
 * Callers check the permission before building it.
 */
public class GPSTracker implements LocationListener {

    private final Context mContext;
    private LocationManager locationManager;
    private Location location;
    /**
     * Becomes true once an enabled provider is found, even if no fix has arrived yet.
     */
    private boolean canGetLocation = false;

    public GPSTracker(Context context) {
        this.mContext = context;
        getLocation();
    }

    @SuppressLint("MissingPermission")
    private void getLocation() {
        locationManager = (LocationManager) mContext.getSystemService(Context.LOCATION_SERVICE);
        String provider = null;
        // GPS wins when both providers are on; the network provider is used only when GPS is off.
        if (locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER)) {
            provider = LocationManager.GPS_PROVIDER;
        } else if (locationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER)) {
            provider = LocationManager.NETWORK_PROVIDER;
        }
        // If neither provider is enabled, nothing is requested, so location stays null and both
        // coordinates read 0.0.
        if (provider != null) {
            canGetLocation = true;
            // A cached fix may be old; when one exists no updates are requested, so it is never
            // refreshed.
            location = locationManager.getLastKnownLocation(provider);
            if (location == null) {
                // A minimum time and distance of 0 ask for every update; the listener is called on
                // the calling thread's Looper, so that thread must have one.
                locationManager.requestLocationUpdates(provider, 0, 0, this);
            }
        }
    }

    public boolean canGetLocation() {
        return canGetLocation;
    }

    /**
     * 0.0 until a fix is known.
     */
    public double getLatitude() {
        return location != null ? location.getLatitude() : 0.0;
    }

    public double getLongitude() {
        return location != null ? location.getLongitude() : 0.0;
    }

    /**
     * Asks the user to turn location on, opening the location settings on yes.
     */
    public void showSettingsAlert() {
        new AlertDialog.Builder(mContext)
                .setTitle("GPS settings")
                .setMessage("GPS is not enabled. Do you want to go to settings menu?")
                .setPositiveButton("Settings", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        // Opens the system location settings; this object then learns nothing new,
                        // since the provider check ran only in the constructor.
                        mContext.startActivity(new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS));
                    }
                })
                .setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.cancel();
                    }
                })
                .show();
    }

    @Override
    public void onLocationChanged(Location location) {
        this.location = location;
        // Unregisters after the first fix, so later moves do not update location.
        locationManager.removeUpdates(this);
    }

    /**
     * These callbacks do nothing, so a provider switching off later neither clears location nor
     * resets canGetLocation.
     */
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
