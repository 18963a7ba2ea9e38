/*
 * Robolectric tests for finding the user's location. They cover the GPS path through
 * FindLocationActivity and MainActivity's bottom sheet, and the place search path through
 * PlaceAutocomplete results. A shadow Geocoder turns any position into the address set in
 * device(). gpsFix grants the location permission, switches the GPS provider on or off and sets or
 * clears its last known location, so each test picks the device state before clicking. The main
 * looper is advanced by set amounts so posted work runs, and results are checked in the views and
 * in PrefManager's address, latitude and longitude.
 */
package com.lansalio.jinnuncle;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.support.design.widget.BottomSheetDialogFragment;
import android.widget.TextView;

import com.google.android.gms.location.places.ui.PlaceAutocomplete;
import com.google.android.gms.maps.model.LatLng;
import com.lansalio.jinnuncle.activities.CartActivity;
import com.lansalio.jinnuncle.activities.ContactUsActivity;
import com.lansalio.jinnuncle.activities.FindLocationActivity;
import com.lansalio.jinnuncle.activities.FoodOrderActivity;
import com.lansalio.jinnuncle.activities.OrderHistoryActivity;
import com.lansalio.jinnuncle.activities.WalletActivity;
import com.lansalio.jinnuncle.activities_main.MainActivity;
import com.lansalio.jinnuncle.prefrences.PrefManager;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.Collections;
import java.util.List;
import java.util.Locale;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Installs DeviceGeocoder for every test in this class, replacing Geocoder lookups.
 */
@Config(shadows = LocationTest.DeviceGeocoder.class)
public class LocationTest extends AppTestBase {

    /**
     * The device's geocoder: every position reads as the address the test gives.
     */
    @Implements(Geocoder.class)
    public static class DeviceGeocoder {
        /**
         * Static so that device() can set it; every Geocoder instance reads the same list.
         */
        static List<Address> addresses;

        @Implementation
        protected List<Address> getFromLocation(double latitude, double longitude, int maxResults) {
            // Coordinates and maxResults are ignored, so the same list comes back for any
            // position.
            return addresses;
        }
    }

    @Before
    public void device() {
        // Reset before each test: one address whose first line is what the screens should show and
        // store, with a sub-locality as well.
        Address address = new Address(Locale.US);
        address.setAddressLine(0, "12 Hill Road, Bandra West");
        address.setSubLocality("Bandra");
        DeviceGeocoder.addresses = Collections.singletonList(address);
    }

    /**
     * By default the GPS provider has a last known location.
     */
    private static void gpsFix(boolean enabled) {
        gpsFix(enabled, true);
    }

    private static void gpsFix(boolean enabled, boolean known) {
        // The permission is granted on the application so the app's check passes. Without it the
        // screen asks for the permission instead, as
        // detectAsksPermissionFirstAndSettingsWhenGpsIsOff shows.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        LocationManager manager = (LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE);
        shadowOf(manager).setProviderEnabled(LocationManager.GPS_PROVIDER, enabled);
        // Double.toString drops the trailing zero, so 19.0760 is stored as "19.076".
        Location location = new Location(LocationManager.GPS_PROVIDER);
        location.setLatitude(19.0760);
        location.setLongitude(72.8777);
        // When known is false the last location is cleared, so a search has nothing to report at
        // first.
        shadowOf(manager).setLastKnownLocation(LocationManager.GPS_PROVIDER, known ? location : null);
    }

    private static void offline() {
        ConnectivityManager manager = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        // A null active network makes the app's connectivity check fail.
        shadowOf(manager).setActiveNetworkInfo(null);
    }

    @Test
    public void detectedLocationIsShownStoredAndSubmitOpensMainOnce() {
        gpsFix(true);
        FindLocationActivity activity = Robolectric.buildActivity(FindLocationActivity.class).setup().get();
        activity.findViewById(R.id.fetch_addres_button).performClick();
        // Advances the main looper clock by 600 ms so work posted with a delay up to then runs.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));

        assertEquals("12 Hill Road, Bandra West", ((TextView) activity.findViewById(R.id.autoCompleteTextView)).getText().toString());
        assertEquals("12 Hill Road, Bandra West", PrefManager.read("address", ""));
        assertEquals("19.076", PrefManager.read("latitude", ""));
        assertEquals("72.8777", PrefManager.read("longitude", ""));

        // Submit must start MainActivity exactly once; a second queued start would show up as a
        // non-null next intent.
        activity.findViewById(R.id.submit).performClick();
        ShadowActivity screen = shadowOf(activity);
        assertEquals(MainActivity.class.getName(), screen.getNextStartedActivity().getComponent().getClassName());
        assertNull(screen.getNextStartedActivity());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void detectAsksPermissionFirstAndSettingsWhenGpsIsOff() {
        // gpsFix has not been called, so the permission is missing and the click requests
        // ACCESS_FINE_LOCATION instead of searching.
        FindLocationActivity activity = Robolectric.buildActivity(FindLocationActivity.class).setup().get();
        activity.findViewById(R.id.fetch_addres_button).performClick();
        assertEquals(Manifest.permission.ACCESS_FINE_LOCATION, shadowOf(activity).getLastRequestedPermission().requestedPermissions[0]);

        // The permission is now granted but GPS is off, so the click offers the settings dialog
        // and stores no address.
        gpsFix(false);
        activity.findViewById(R.id.fetch_addres_button).performClick();
        assertEquals("GPS is not enabled. Do you want to go to settings menu?",
                shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
        assertEquals("", PrefManager.read("address", ""));
    }

    @Test
    public void placesPickIsShownAndStoredAndErrorAsksToTryAgain() {
        FindLocationActivity activity = Robolectric.buildActivity(FindLocationActivity.class).setup().get();
        activity.findViewById(R.id.entermanuallocation).performClick();
        // Manual entry starts the place search for a result; the same intent is handed back with
        // each answer below.
        Intent search = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals(PlaceAutocomplete.ACTION, search.getAction());

        // The place's address, not its name, is what is shown and stored; 18.9220 is stored as
        // "18.922".
        shadowOf(activity).receiveResult(search, Activity.RESULT_OK, colaba());
        assertEquals("Apollo Bandar, Colaba", ((TextView) activity.findViewById(R.id.autoCompleteTextView)).getText().toString());
        assertEquals("Apollo Bandar, Colaba", PrefManager.read("address", ""));
        assertEquals("18.922", PrefManager.read("latitude", ""));
        assertEquals("72.8347", PrefManager.read("longitude", ""));

        // An error result carrying a status message only shows the retry toast.
        shadowOf(activity).receiveResult(search, PlaceAutocomplete.RESULT_ERROR, new Intent().putExtra(PlaceAutocomplete.STATUS_MESSAGE, "quota"));
        assertEquals("Try Again!", ShadowToast.getTextOfLatestToast());
    }

    /**
     * Shaped like a place search result, with name, address and LatLng extras under
     * PlaceAutocomplete's keys.
     */
    private static Intent colaba() {
        return new Intent().putExtra(PlaceAutocomplete.PLACE_NAME, "Gateway").putExtra(PlaceAutocomplete.PLACE_ADDRESS, "Apollo Bandar, Colaba")
                .putExtra(PlaceAutocomplete.PLACE_LAT_LNG, new LatLng(18.9220, 72.8347));
    }

    @Test
    public void searchWithoutAFixEndsWhenCancelledOrTheSheetIsDismissed() {
        // No last location at first, so the search is still waiting after 600 ms. The dialog it
        // shows is cancelled, and only then does a location appear.
        gpsFix(true, false);
        FindLocationActivity activity = Robolectric.buildActivity(FindLocationActivity.class).setup().get();
        activity.findViewById(R.id.fetch_addres_button).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
        ShadowDialog.getLatestDialog().cancel();
        gpsFix(true, true);
        // Giving the cancelled search 1500 ms more, with a location now available, must still
        // store no address.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1500));
        assertEquals("", PrefManager.read("address", ""));

        // The same case from the main screen: the location is cleared again, the sheet's GPS
        // search starts, and the sheet is dismissed while it waits. After 1500 ms more no latitude
        // may have been stored.
        gpsFix(true, false);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.address).performClick();
        // Runs pending main-looper work so the sheet tagged "location" can be found.
        ShadowLooper.idleMainLooper();
        BottomSheetDialogFragment sheet = (BottomSheetDialogFragment) main.getSupportFragmentManager().findFragmentByTag("location");
        sheet.getDialog().findViewById(R.id.gps).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
        sheet.dismiss();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1500));
        assertEquals("", PrefManager.read("latitude", ""));
    }

    @Test
    public void placesSearchNeedsTheInternet() {
        offline();
        FindLocationActivity activity = Robolectric.buildActivity(FindLocationActivity.class).setup().get();
        activity.findViewById(R.id.entermanuallocation).performClick();
        // Offline, the place search is never started and a toast asks the user to connect.
        assertNull(shadowOf(activity).getNextStartedActivityForResult());
        assertEquals("Connect to Internet", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void mainScreenShowsTheAddressAndTheSheetUpdatesIt() {
        // The stored address is shown on the main screen as soon as it is built.
        PrefManager.write("address", "Old Street 1");
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        TextView address = activity.findViewById(R.id.address);
        assertEquals("Old Street 1", address.getText().toString());

        gpsFix(true);
        address.performClick();
        ShadowLooper.idleMainLooper();
        BottomSheetDialogFragment sheet = (BottomSheetDialogFragment) activity.getSupportFragmentManager().findFragmentByTag("location");
        // The GPS button replaces the shown address with the geocoded one and stores the
        // coordinates.
        sheet.getDialog().findViewById(R.id.gps).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));

        assertEquals("12 Hill Road, Bandra West", address.getText().toString());
        assertEquals("19.076", PrefManager.read("latitude", ""));

        // The sheet is looked up again after reopening. Its manual button starts the place search,
        // whose result updates the address and both coordinates.
        address.performClick();
        ShadowLooper.idleMainLooper();
        sheet = (BottomSheetDialogFragment) activity.getSupportFragmentManager().findFragmentByTag("location");
        sheet.getDialog().findViewById(R.id.manual).performClick();
        shadowOf(activity).receiveResult(shadowOf(activity).getNextStartedActivityForResult().intent, Activity.RESULT_OK, colaba());
        assertEquals("Apollo Bandar, Colaba", address.getText().toString());
        assertEquals("18.922", PrefManager.read("latitude", ""));
        assertEquals("72.8347", PrefManager.read("longitude", ""));
    }

    @Test
    public void mainScreenEntriesOpenTheirScreens() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        // The restaurant list fragment is present under this tag once the screen is set up.
        assertNotNull(activity.getSupportFragmentManager().findFragmentByTag("RestuarantFragment"));
        // entries and screens are parallel arrays: the entry at index i must open the screen at
        // index i.
        int[] entries = {R.id.cart, R.id.serviceOrders, R.id.foodOrders, R.id.wallet, R.id.contactUs};
        Class<?>[] screens = {CartActivity.class, OrderHistoryActivity.class, FoodOrderActivity.class, WalletActivity.class, ContactUsActivity.class};
        for (int i = 0; i < entries.length; i++) {
            activity.findViewById(entries[i]).performClick();
            assertEquals(screens[i].getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        }
    }
}
