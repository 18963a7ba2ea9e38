/*
 * Stand-in for Google Places' PlaceAutocomplete (play-services-places, which no registry here
 * serves). The search screen itself is the host's: the Intent built here names it, and the place
 * picked there comes back in the result Intent as the extras PLACE_NAME, PLACE_ADDRESS and
 * PLACE_LAT_LNG, or an error as STATUS_MESSAGE with RESULT_ERROR.
 */
package com.google.android.gms.location.places.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.google.android.gms.common.GooglePlayServicesNotAvailableException;
import com.google.android.gms.common.GooglePlayServicesRepairableException;
import com.google.android.gms.common.api.CommonStatusCodes;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.location.places.Place;
import com.google.android.gms.maps.model.LatLng;

public class PlaceAutocomplete {
    public static final int MODE_FULLSCREEN = 1;
    public static final int MODE_OVERLAY = 2;
    public static final int RESULT_ERROR = Activity.RESULT_FIRST_USER + 1;
    public static final String ACTION = "com.google.android.gms.location.places.ui.PICK_PLACE";
    public static final String PLACE_NAME = "place_name";
    public static final String PLACE_ADDRESS = "place_address";
    public static final String PLACE_LAT_LNG = "place_lat_lng";
    public static final String STATUS_MESSAGE = "status_message";

    public static Place getPlace(Context context, Intent data) {
        return new Place(data.getStringExtra(PLACE_NAME), data.getStringExtra(PLACE_ADDRESS),
                (LatLng) data.getParcelableExtra(PLACE_LAT_LNG));
    }

    public static Status getStatus(Context context, Intent data) {
        return new Status(CommonStatusCodes.ERROR, data.getStringExtra(STATUS_MESSAGE));
    }

    public static class IntentBuilder {
        private final int mode;

        public IntentBuilder(int mode) {
            this.mode = mode;
        }

        public Intent build(Activity activity)
                throws GooglePlayServicesRepairableException, GooglePlayServicesNotAvailableException {
            return new Intent(ACTION).putExtra("mode", mode);
        }
    }
}
