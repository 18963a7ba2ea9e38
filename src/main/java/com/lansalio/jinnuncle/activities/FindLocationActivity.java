/*
 * Lets the user choose a location either from the device's own position or from a full-screen
 * place search, and saves the address, latitude and longitude as strings through PrefManager. The
 * detect button runs getLoc, which checks permission, builds a GPSTracker and polls it every 500
 * ms under a progress dialog until a non-zero fix comes back; getLocationName then turns that fix
 * into an address with Geocoder. The manual button opens the place search, and onActivityResult
 * saves its result under the same three keys. Either path shows the address text and the submit
 * button, and submit and back both read the static Location_index to decide whether to simply
 * close or to open MainActivity.
 */
package com.lansalio.jinnuncle.activities;

import android.Manifest;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.location.Address;
import android.location.Geocoder;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.ActivityCompat;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.lansalio.jinnuncle.R;
import com.lansalio.jinnuncle.activities_main.MainActivity;
import com.lansalio.jinnuncle.prefrences.PrefManager;
import com.lansalio.jinnuncle.util.GPSTracker;
import com.google.android.gms.common.GooglePlayServicesNotAvailableException;
import com.google.android.gms.common.GooglePlayServicesRepairableException;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.location.places.Place;
import com.google.android.gms.location.places.ui.PlaceAutocomplete;
import com.google.android.gms.location.places.ui.PlaceAutocompleteFragment;
import com.google.android.gms.location.places.ui.PlaceSelectionListener;

import java.io.IOException;
import java.util.List;
import java.util.Locale;
import java.util.Objects;

public class FindLocationActivity extends AppCompatActivity {
    RelativeLayout relativeLayout;
    /**
     * onActivityResult compares incoming request codes with this value to pick out the place
     * search result.
     */
    int PLACE_AUTOCOMPLETE_REQUEST_CODE = 1;
    Button entermanuallocation,submit,detectlocation;
    TextView autoCompView;
    GPSTracker gps;
    double latitude;
    double longitude;
    Geocoder geocoder;
    /**
     * Being static, this flag lives on across instances of this screen; submit and back both reset
     * it to 0 when they find it at 1 and then only close the screen.
     */
    public static int Location_index = 0;
    private static final int MY_PERMISSIONS_REQUEST_ACCESS_FINE_LOCATION = 1;
    private ProgressDialog progressDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_find_location);
        submit = findViewById(R.id.submit);
        detectlocation = findViewById(R.id.fetch_addres_button);
        entermanuallocation = findViewById(R.id.entermanuallocation);
        autoCompView = findViewById(R.id.autoCompleteTextView);
        relativeLayout = findViewById(R.id.relativeLayoutMain);
        // Cleared so the field stays empty until one of the two paths supplies an address.
        autoCompView.setText(null);
        // One dialog is reused by every poll in getLoc, and whether it is showing also tells the
        // delayed runnable if the search is still going on.
        progressDialog = new ProgressDialog(this);
        progressDialog.setMessage("Searching Location...");
        // Selections from this embedded fragment are only logged; the stored location comes from
        // the detect button or from the full-screen search.
        PlaceAutocompleteFragment autocompleteFragment = (PlaceAutocompleteFragment)
                getFragmentManager().findFragmentById(R.id.place_autocomplete_fragment);

        autocompleteFragment.setOnPlaceSelectedListener(new PlaceSelectionListener() {
            @Override
            public void onPlaceSelected(Place place) {
                Log.i("testing", "Place: " + place.getName());
            }

            @Override
            public void onError(Status status) {
                Log.i("testing", "An error occurred: " + status);
            }
        });

        detectlocation.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getLoc();
            }
        });

        entermanuallocation.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The full-screen search needs the network, so it is not launched while offline
                // and a toast is shown instead.
                if (isOnline()) {
                    Intent intent;
                    try {
                        intent = new PlaceAutocomplete.IntentBuilder(PlaceAutocomplete.MODE_FULLSCREEN).build(FindLocationActivity.this);
                        startActivityForResult(intent, PLACE_AUTOCOMPLETE_REQUEST_CODE);
                    } catch (GooglePlayServicesRepairableException | GooglePlayServicesNotAvailableException e) {
                        Toast.makeText(getApplicationContext(),"Try Again!",Toast.LENGTH_SHORT).show();
                    }
                } else
                {
                    Toast.makeText(getApplicationContext(),"Connect to Internet",Toast.LENGTH_SHORT).show();
                }
            }
        });

        submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A non-empty stored latitude means a location was saved, by either path here or
                // on an earlier visit. If latitude is "", MainActivity is started but this screen
                // is not finished, so it stays on the back stack.
                if (!PrefManager.read("latitude","").matches("")) {
                    if (Location_index == 1) {
                        Location_index = 0;
                        finish();
                    } else
                    {
                        startActivity(new Intent(FindLocationActivity.this, MainActivity.class));
                        finish();
                    }
                } else {
                    startActivity(new Intent(FindLocationActivity.this,MainActivity.class));
                }
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Results for any other request code are ignored.
        if (requestCode == PLACE_AUTOCOMPLETE_REQUEST_CODE) {
            if (resultCode == RESULT_OK) {
                Place place = PlaceAutocomplete.getPlace(this, data);
                Log.i("testing", "Place: " + place.getName());
                autoCompView.setVisibility(View.VISIBLE);
                autoCompView.setText(place.getAddress());
                // These are the same keys getLocationName writes, so a later submit sees a
                // non-empty latitude whichever path was used.
                PrefManager.write("address", String.valueOf(place.getAddress()));
                PrefManager.write("longitude", String.valueOf(place.getLatLng().longitude));
                PrefManager.write("latitude", String.valueOf(place.getLatLng().latitude));
                submit.setVisibility(View.VISIBLE);
            } else if (resultCode == PlaceAutocomplete.RESULT_ERROR) {
                Status status = PlaceAutocomplete.getStatus(this, data);
                Toast.makeText(getApplicationContext(),"Try Again!",Toast.LENGTH_SHORT).show();
                Log.i("testing", status.getStatusMessage());
            }

        }
    }

    /**
     * Returns true only when there is an active network that is connected or connecting;
     * requireNonNull throws if the system returns no connectivity service.
     */
    protected boolean isOnline() {
        ConnectivityManager cm = (ConnectivityManager)
                Objects.requireNonNull(getSystemService(CONNECTIVITY_SERVICE));
        NetworkInfo netInfo = cm.getActiveNetworkInfo();
        return netInfo != null && netInfo.isConnectedOrConnecting();
    }

    public void getLoc() {
        // The location is read if either fine or coarse permission is granted. Only when both are
        // missing does it ask, and then only for fine location, returning without reading a
        // position on this call.
        if (ActivityCompat.checkSelfPermission(this,
                Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED
                && ActivityCompat.checkSelfPermission(this, Manifest.permission.ACCESS_COARSE_LOCATION)
                != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.ACCESS_FINE_LOCATION},
                    MY_PERMISSIONS_REQUEST_ACCESS_FINE_LOCATION);
            return;
        }
        // A new tracker is built on each call, including every retry made by the polling runnable.
        gps = new GPSTracker(this);

        // Check if GPS enabled
        if (gps.canGetLocation()) {
            // The guard stops retries from showing the dialog twice; because retries start while
            // it is showing, it stays up for the whole search.
            if (progressDialog != null && !progressDialog.isShowing()) {
                progressDialog.show();
            }

            // The handler is made on the main thread, where getLoc is always called, so run()
            // executes there and may touch views.
            final Handler handler = new Handler();
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    // The search ends once the screen is gone or its dialog was cancelled.
                    if (isDestroyed() || !progressDialog.isShowing()) {
                        return;
                    }
                    latitude = gps.getLatitude();
                    longitude = gps.getLongitude();
                    // Exactly (0.0, 0.0) is treated as no fix yet. getLoc runs again, building a
                    // new tracker and waiting another 500 ms, until a non-zero position comes
                    // back or the search ends.
                    if (latitude == 0.0 && longitude == 0.0) {
                        getLoc();
                    } else {
                        getLocationName(latitude, longitude);
                        // The dialog is closed only after getLocationName returns, so it stays up
                        // through the address lookup.
                        if (progressDialog != null && progressDialog.isShowing()) {
                            progressDialog.dismiss();
                        }
                    }
                }
            }, 500);
        } else {
            // Can't get location.
            // GPS or network is not enabled.
            // Ask user to enable GPS/network in settings.
            gps.showSettingsAlert();
        }
    }

    /**
     * Called on the main thread from the polling runnable, so the Geocoder lookup, which blocks
     * until it returns, holds the screen meanwhile.
     */
    public void getLocationName(double latitude,
                                double longitude) {

        // With maxResults 1 at most one match is returned, and only its sub-locality and first
        // address line are used. An IOException leaves the screen unchanged and asks to try again.
        geocoder = new Geocoder(this, Locale.getDefault());
        try {
            List<Address> addresses = geocoder.getFromLocation(latitude, longitude, 1);
            // A null or empty result shows "Not found" and leaves the saved values and the screen
            // as they were.
            if (addresses != null && addresses.size() > 0) {
                String city = addresses.get(0).getSubLocality();
                String address = addresses.get(0)
                        .getAddressLine(0);
                Toast.makeText(this, city, Toast.LENGTH_SHORT).show();
                autoCompView.setVisibility(View.VISIBLE);
                autoCompView.setText(address);
                // These writes replace any location saved earlier by either path.
                PrefManager.write("address", address);
                PrefManager.write("longitude", String.valueOf(longitude));
                PrefManager.write("latitude", String.valueOf(latitude));
                submit.setVisibility(View.VISIBLE);
                Log.d("testing", String.valueOf(addresses));
            } else {
                Toast.makeText(this, "Not found", Toast.LENGTH_SHORT).show();
            }
        } catch (IOException e) {
            e.printStackTrace();
            Toast.makeText(this, "Try Again!", Toast.LENGTH_SHORT).show();
        }
    }


    @Override
    public void onBackPressed() {
        // The default back handling closes the screen first; when the flag is 1 it is also reset
        // to 0 so that a later visit starts from the default.
        super.onBackPressed();
        if (Location_index == 1) {
            Location_index = 0;
            finish();
        }

    }
}
