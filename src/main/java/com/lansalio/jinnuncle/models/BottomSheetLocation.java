/*
 * Sets the delivery location from a GPS fix or from a place chosen in Google's Place Autocomplete
 * screen. setupDialog builds the sheet and wires the two buttons. The GPS path polls a GPSTracker
 * every 500 ms until it reads a non-zero position, then getLocationName turns it into an address;
 * the manual path comes back through onActivityResult with request code 2. Both paths write
 * address, latitude and longitude to PrefManager as strings, push the address to
 * MainActivity.setText and dismiss sheetDialog, the dialog kept from setupDialog.
 */
package com.lansalio.jinnuncle.models;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.location.Address;
import android.location.Geocoder;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.support.design.widget.BottomSheetDialogFragment;
import android.support.design.widget.Snackbar;
import android.support.v4.app.ActivityCompat;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.lansalio.jinnuncle.R;
import com.lansalio.jinnuncle.activities_main.MainActivity;
import com.lansalio.jinnuncle.prefrences.PrefManager;
import com.lansalio.jinnuncle.util.GPSTracker;
import com.google.android.gms.common.GooglePlayServicesNotAvailableException;
import com.google.android.gms.common.GooglePlayServicesRepairableException;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.location.places.Place;
import com.google.android.gms.location.places.ui.PlaceAutocomplete;

import java.io.IOException;
import java.util.List;
import java.util.Locale;
import java.util.Objects;

public class BottomSheetLocation extends BottomSheetDialogFragment {

    TextView change;
    Button btnGPS, btnManual;
    View view;
    Geocoder geocoder;
    double latitude, longitude;
    /**
     * Kept from setupDialog; getLocationName and onActivityResult dismiss it or anchor snackbars
     * to it, so they need setupDialog to have run.
     */
    Dialog sheetDialog;
    /**
     * Replaced by a new tracker on every getLoc call, retries included.
     */
    GPSTracker gps;
    private ProgressDialog progressDialog;
    /**
     * Sent with the permission request; getLoc returns right after asking, so that tap reads no
     * location.
     */
    private static final int REQUEST_ACCESS_FINE_LOCATION = 1;

    public BottomSheetLocation() {

    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @SuppressLint("RestrictedApi")
    @Override
    public void setupDialog(final Dialog dialog, int style) {
        super.setupDialog(dialog, style);
        sheetDialog = dialog;
        view = View.inflate(getContext(), R.layout.bottomsheet_location_layout, null);
        dialog.setContentView(view);

        // Created here without a message; getLoc sets "searching" before showing it.
        progressDialog = new ProgressDialog(getContext());
        btnGPS = view.findViewById(R.id.gps);
        btnManual = view.findViewById(R.id.manual);


        btnGPS.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                getLoc();
            }
        });

        btnManual.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Offline, a snackbar is shown instead of the autocomplete screen.
                if (isOnline()) {
                    try {
                        Intent intent = new PlaceAutocomplete.IntentBuilder
                                (PlaceAutocomplete.MODE_OVERLAY).build(getActivity());
                        // Started from the fragment, so the result comes back to this class's
                        // onActivityResult, which matches code 2.
                        startActivityForResult(intent, 2);
                    } catch (GooglePlayServicesRepairableException e) {
                        Snackbar.make(dialog.getWindow().getDecorView(), "Try Again!", Snackbar.LENGTH_SHORT).show();
                    } catch (GooglePlayServicesNotAvailableException e) {
                        Snackbar.make(dialog.getWindow().getDecorView(), "Try Again!", Snackbar.LENGTH_SHORT).show();
                    }
                } else {
                    Snackbar.make(dialog.getWindow().getDecorView(),
                            "Connect to Internet", Snackbar.LENGTH_SHORT).show();
                }
            }
        });
    }

    public void getLoc() {
        // Permission is requested only when fine and coarse are both denied; holding either one
        // lets the tracker start, though the request asks for fine alone.
        if (ActivityCompat.checkSelfPermission(getContext(),
                Manifest.permission.ACCESS_FINE_LOCATION) !=
                PackageManager.PERMISSION_GRANTED && ActivityCompat
                .checkSelfPermission(getContext(), Manifest.permission
                        .ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(getActivity(), new String[]{Manifest.permission
                    .ACCESS_FINE_LOCATION}, REQUEST_ACCESS_FINE_LOCATION);
            return;
        } else {
            gps = new GPSTracker(getContext());

            // When canGetLocation is false, the tracker's settings alert is shown and no search
            // starts.
            if (gps.canGetLocation()) {
                // A retry reaches here with the dialog already up, so the message is only set
                // before the first show.
                if (progressDialog != null && !progressDialog.isShowing()) {
                    progressDialog.setMessage("searching");
                }
                progressDialog.show();

                // Handler binds to the calling thread's looper, the main thread here. Example:
                // three 0,0 reads followed by a real one reach getLocationName after four delays,
                // about 2000 ms.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // The search ends once the sheet is gone or its dialog was cancelled.
                        if (!isAdded() || !progressDialog.isShowing()) {
                            return;
                        }
                        latitude = gps.getLatitude();
                        longitude = gps.getLongitude();
                        // Exactly 0,0 counts as no fix yet. getLoc then runs again, building a new
                        // tracker and waiting another 500 ms.
                        if (latitude == 0 && longitude == 0) {
                            getLoc();
                        } else {
                            // The progress dialog closes after the lookup whether an address was
                            // found or not.
                            getLocationName(latitude, longitude);
                            Log.d("Network", latitude + ":" + longitude);
                            if (progressDialog != null && progressDialog.isShowing()) {
                                progressDialog.dismiss();
                            }
                        }
                    }
                }, 500);
            } else {
                gps.showSettingsAlert();
            }
        }
    }

    public void getLocationName(double latitude, double longitude) {
        // Uses the device's default locale, so the saved address text follows that locale.
        geocoder = new Geocoder(getContext(), Locale.getDefault());
        try {
            // This lookup blocks the calling thread. An IOException leaves preferences unchanged
            // and the sheet open, and asks to try again.
            List<Address> addresses = geocoder.getFromLocation(latitude, longitude, 1);
            // Only the first address line of the first match is kept; no match shows "Not found"
            // and leaves preferences and the sheet as they were.
            if (addresses != null && addresses.size() > 0) {
                String addressLine = addresses.get(0).getAddressLine(0);

                PrefManager.write("address", addressLine);
                Log.d("testing", String.valueOf(addresses));
                // Stored as strings under the keys that RestuarantFragment reads back as latitude
                // and longitude.
                PrefManager.write("longitude", String.valueOf(longitude));
                PrefManager.write("latitude", String.valueOf(latitude));
                MainActivity.setText(String.valueOf(addressLine));
                sheetDialog.dismiss();
            } else {
                Snackbar.make(sheetDialog.getWindow().getDecorView(),
                        "Not found", Snackbar.LENGTH_SHORT).show();
            }

        } catch (IOException e) {
            e.printStackTrace();
            Snackbar.make(sheetDialog.getWindow().getDecorView(),
                    "Try Again!", Snackbar.LENGTH_SHORT).show();
        }
    }

    protected boolean isOnline() {
        // Same check as RestuarantFragment.isOnline but through getContext; a connecting network
        // counts as online.
        ConnectivityManager cm = Objects.requireNonNull((ConnectivityManager)
                getContext().getSystemService(Context.CONNECTIVITY_SERVICE));
        NetworkInfo netInfo = cm.getActiveNetworkInfo();
        return netInfo != null && netInfo.isConnectedOrConnecting();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // A manual pick saves the place's address and coordinates, as a GPS fix does.
        if (requestCode == 2) {
            // Any other result, such as backing out of the picker, does nothing and leaves the
            // sheet open.
            if (resultCode == Activity.RESULT_OK) {
                Place place = PlaceAutocomplete.getPlace(getActivity(), data);
                PrefManager.write("address", String.valueOf(place.getAddress()));
                // Same keys and string form that getLocationName writes, so readers can't tell
                // which path set them.
                PrefManager.write("longitude", String.valueOf(place.getLatLng().longitude));
                PrefManager.write("latitude", String.valueOf(place.getLatLng().latitude));
                MainActivity.setText(String.valueOf(place.getAddress()));
                sheetDialog.dismiss();
                Log.i("testing", "Place: " + place.getName());
            } else if (resultCode == PlaceAutocomplete.RESULT_ERROR) {
                // The status message is only logged; the user sees the generic retry snackbar.
                Status status = PlaceAutocomplete.getStatus(getActivity(), data);
                Snackbar.make(sheetDialog.getWindow().getDecorView(),
                        "Try Again!", Snackbar.LENGTH_SHORT).show();
                Log.i("testing", status.getStatusMessage());
            }
        }
    }
}
