/*
 * Robolectric tests that drive the restaurant flow through real activities: vendors near a stored
 * point are listed with their open state, an open vendor opens its category menu, a category opens
 * its items, and items fill a cart that holds one vendor at a time. State passes between steps in
 * two ways. PrefManager holds the coordinates that the main screen reads. The intent extras
 * vendorId, gstFee, deliveryFee and categoryId carry the choice from one screen to the next. The
 * cart lives in the itemCartDAO table, so each helper sets up that state before it builds the
 * activity it checks.
 */
package com.lansalio.jinnuncle;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.lansalio.jinnuncle.activities.SpecificCategoryActivity;
import com.lansalio.jinnuncle.activities.restuarant_activities.RestuarantListActivity;
import com.lansalio.jinnuncle.activities_main.MainActivity;
import com.lansalio.jinnuncle.models.Item;
import com.lansalio.jinnuncle.prefrences.PrefManager;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

public class RestaurantTest extends AppTestBase {

    /**
     * Resolves a colour resource to the same packed int that TextView.getCurrentTextColor returns,
     * so the two can be compared directly.
     */
    private static int color(int id) {
        return RuntimeEnvironment.getApplication().getResources().getColor(id);
    }

    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    /**
     * The coordinates are written before buildActivity, so they are already stored when setup()
     * creates, starts and resumes MainActivity. Writing them afterwards would leave the first
     * vendor lookup without the test's point.
     */
    private MainActivity nearby(String latitude, String longitude) {
        PrefManager.write("latitude", latitude);
        PrefManager.write("longitude", longitude);
        return Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    @Test
    public void nearbyVendorsAreListedWithTheirStateAndAnOpenOneOpensItsMenu() throws Exception {
        MainActivity activity = nearby("19.0760", "72.8777");
        RecyclerView list = activity.findViewById(R.id.recycler_restuarant);
        // The list fills asynchronously, so the row count is checked only once it is non-zero;
        // asserting straight after setup would see an empty adapter.
        waitFor(() -> list.getAdapter().getItemCount() > 0);
        // The third vendor is about 17 km away.
        assertEquals(2, list.getAdapter().getItemCount());

        // Row 0 is open and shows "Open" in green. Row 1 is closed and shows its opening time in
        // red, so the same view reports either state.
        View open = row(list, 0);
        assertEquals("Spice Garden", text(open, R.id.hotelName));
        assertEquals("Open", text(open, R.id.openClose));
        assertEquals(color(R.color.green), ((TextView) open.findViewById(R.id.openClose)).getCurrentTextColor());
        View closed = row(list, 1);
        assertEquals("Opening time:10:00 AM", text(closed, R.id.openClose));
        assertEquals(color(R.color.red), ((TextView) closed.findViewById(R.id.openClose)).getCurrentTextColor());

        // A closed vendor answers a click with a toast only; the null next intent proves no menu
        // screen was started.
        closed.findViewById(R.id.linearClick).performClick();
        assertEquals("Restuarant Is Close", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(activity).getNextStartedActivity());

        // An open vendor starts RestuarantListActivity and hands on its id and both fees as
        // strings, the same extras the category test builds by hand.
        open.findViewById(R.id.linearClick).performClick();
        Intent menu = shadowOf(activity).getNextStartedActivity();
        assertEquals(RestuarantListActivity.class.getName(), menu.getComponent().getClassName());
        assertEquals("1", menu.getStringExtra("vendorId"));
        assertEquals("0.0", menu.getStringExtra("gstFee"));
        assertEquals("30", menu.getStringExtra("deliveryFee"));

        // Detaching and re-attaching the fragment rebuilds its view and fetches the list again.
        // The test waits for the most recent dialog to close, then expects the same two vendors,
        // so the reload neither duplicates nor drops rows.
        Fragment fragment = activity.getSupportFragmentManager().findFragmentByTag("RestuarantFragment");
        activity.getSupportFragmentManager().beginTransaction().detach(fragment).commitNow();
        activity.getSupportFragmentManager().beginTransaction().attach(fragment).commitNow();
        Dialog loading = ShadowDialog.getLatestDialog();
        waitFor(() -> !loading.isShowing());
        assertEquals(2, ((RecyclerView) fragment.getView().findViewById(R.id.recycler_restuarant)).getAdapter().getItemCount());
    }

    @Test
    public void noVendorWithinFourShowsTheEmptyView() throws Exception {
        // With no vendor within range of this point, the adapter stays empty and noItemFound
        // becomes visible; the test waits on that visibility rather than on a row count.
        MainActivity activity = nearby("18.5204", "73.8567");
        View empty = activity.findViewById(R.id.noItemFound);
        waitFor(() -> empty.getVisibility() == View.VISIBLE);
        assertEquals(0, ((RecyclerView) activity.findViewById(R.id.recycler_restuarant)).getAdapter().getItemCount());
    }

    @Test
    public void categoriesOfTheVendorOpenTheirItems() throws Exception {
        // Starts the category screen directly with the extras an open vendor row sends, so this
        // test does not depend on the vendor list.
        Intent vendor = new Intent(RuntimeEnvironment.getApplication(), RestuarantListActivity.class)
                .putExtra("vendorId", "1").putExtra("gstFee", "0.0").putExtra("deliveryFee", "30");
        RestuarantListActivity activity = Robolectric.buildActivity(RestuarantListActivity.class, vendor).setup().get();
        RecyclerView list = activity.findViewById(R.id.recyclerView);
        waitFor(() -> list.getAdapter().getItemCount() == 2);
        // Row 1 is "Main Course". Its click must forward categoryId "2" together with the vendor
        // id and delivery fee it was given.
        View mainCourse = row(list, 1);
        assertEquals("Main Course", text(mainCourse, R.id.catName));

        mainCourse.findViewById(R.id.linearClick).performClick();
        Intent items = shadowOf(activity).getNextStartedActivity();
        assertEquals(SpecificCategoryActivity.class.getName(), items.getComponent().getClassName());
        assertEquals("2", items.getStringExtra("categoryId"));
        assertEquals("1", items.getStringExtra("vendorId"));
        assertEquals("30", items.getStringExtra("deliveryFee"));
    }

    /**
     * Opens the item screen for one vendor and category and waits for exactly count rows. It is
     * static so one test can open items of two vendors in turn.
     */
    private static SpecificCategoryActivity items(String vendor, String category, int count) throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SpecificCategoryActivity.class)
                .putExtra("vendorId", vendor).putExtra("categoryId", category)
                .putExtra("gstFee", "0.0").putExtra("deliveryFee", "30");
        SpecificCategoryActivity activity = Robolectric.buildActivity(SpecificCategoryActivity.class, intent).setup().get();
        RecyclerView list = activity.findViewById(R.id.recyclerView);
        waitFor(() -> list.getAdapter().getItemCount() == count);
        return activity;
    }

    /**
     * Taps the add-to-cart control of the row at the given position in the item list.
     */
    private static void add(SpecificCategoryActivity activity, int position) {
        row((RecyclerView) activity.findViewById(R.id.recyclerView), position).findViewById(R.id.addtoCart).performClick();
    }

    @Test
    public void addingFillsTheCartOneVendorAtATime() throws Exception {
        SpecificCategoryActivity starters = items("1", "1", 2);
        TextView badge = starters.findViewById(R.id.count);
        // Two taps on row 0 and one on row 1 give two cart lines, the first with quantity "2". The
        // badge then reads "2", the number of lines rather than the three units.
        add(starters, 0);
        add(starters, 0);
        add(starters, 1);
        List<Item> cart = db().itemCartDAO().getAllData();
        assertEquals(2, cart.size());
        assertEquals("Paneer Tikka", cart.get(0).getProductName());
        assertEquals("2", cart.get(0).getProductQuantity());
        assertEquals("30", cart.get(0).getDeliveryFee());
        assertEquals("2", badge.getText().toString());

        // Vendor "2" differs from the vendor already in the cart, so adding asks first. The
        // negative button leaves the two earlier lines untouched.
        SpecificCategoryActivity snacks = items("2", "3", 1);
        add(snacks, 0);
        AlertDialog clear = ShadowAlertDialog.getLatestAlertDialog();
        clear.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        assertEquals(2, db().itemCartDAO().getAllData().size());

        // The positive button replaces the cart with the new vendor's item. Idling the main looper
        // lets work posted to it finish before the table and the badge are read, leaving one
        // Samosa line and a badge of "1".
        add(snacks, 0);
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
        cart = db().itemCartDAO().getAllData();
        assertEquals(1, cart.size());
        assertEquals("Samosa", cart.get(0).getProductName());
        assertEquals("1", ((TextView) snacks.findViewById(R.id.count)).getText().toString());
    }
}
