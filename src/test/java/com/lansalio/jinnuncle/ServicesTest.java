/*
 * Robolectric tests for the home-service path: services of a sub-category are listed and stored
 * locally, a detail screen sets a quantity and adds to the cart, the cart recomputes totals and
 * leads to the address form, and booking posts the order and shows it in the history. The screens
 * share state through PrefManager keys (serviceSelect, is_login, city, select_city, ID, longitude)
 * and through the serviceDao tables rather than through intent extras. Each test therefore seeds
 * those keys and rows before building the activity it checks. Worked totals in the assertions come
 * from quantity times unit price summed over the cart lines.
 */
package com.lansalio.jinnuncle;

import android.app.DatePickerDialog;
import android.content.Intent;
import android.support.design.widget.TextInputEditText;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Spinner;
import android.widget.TextView;

import com.android.volley.Request;
import com.android.volley.RetryPolicy;
import com.android.volley.TimeoutError;
import com.lansalio.jinnuncle.activities.AddressActivity;
import com.lansalio.jinnuncle.activities.OrderHistoryActivity;
import com.lansalio.jinnuncle.activities.OrderHistoryDisplayActivity;
import com.lansalio.jinnuncle.activities.services_activities.ServiceBookDateTimeActivity;
import com.lansalio.jinnuncle.activities.services_activities.ServiceCartActivity;
import com.lansalio.jinnuncle.activities.services_activities.ServiceDisplayActivity;
import com.lansalio.jinnuncle.activities.services_activities.ServiceFullDescriptionActivity;
import com.lansalio.jinnuncle.activities_verification.LoginActivity;
import com.lansalio.jinnuncle.models.VolleySingleton;
import com.lansalio.jinnuncle.models.service_models.City;
import com.lansalio.jinnuncle.models.service_models.Order;
import com.lansalio.jinnuncle.models.service_models.Service;
import com.lansalio.jinnuncle.prefrences.PrefManager;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class ServicesTest extends AppTestBase {

    /**
     * Reads the text of a TextView in the given activity as a plain String.
     */
    private static String text(android.app.Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    @Test
    public void servicesOfTheSubCategoryAreListedCachedAndOpenTheirDetail() throws Exception {
        // The sub-category id travels as extra "id". After the two rows appear, serviceDao can
        // already return service "102", so loading the list also stores the services locally.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ServiceDisplayActivity.class).putExtra("id", "5");
        ServiceDisplayActivity activity = Robolectric.buildActivity(ServiceDisplayActivity.class, intent).setup().get();
        RecyclerView list = activity.findViewById(R.id.subSubRecycler);
        waitFor(() -> list.getAdapter().getItemCount() == 2);
        assertEquals("Fridge Repair", db().serviceDao().getServiceById("102").getName());

        // A row click stores its service id under serviceSelect. The detail screen reads that key,
        // not an intent extra, which is why the detail test only writes the preference before
        // building it.
        row(list, 1).performClick();
        assertEquals("102", PrefManager.read("serviceSelect", ""));
        assertEquals(ServiceFullDescriptionActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void detailChangesQuantityAndAddsToTheCartOnce() {
        // An id with no stored service must leave the detail screen usable. Plus, minus and add
        // are all clicked, and the cart must stay empty.
        PrefManager.write("serviceSelect", "999");
        ServiceFullDescriptionActivity missing = Robolectric.buildActivity(ServiceFullDescriptionActivity.class).setup().get();
        missing.findViewById(R.id.plus).performClick();
        missing.findViewById(R.id.minus).performClick();
        missing.findViewById(R.id.addToCart).performClick();
        assertEquals(0, db().serviceDao().getAllOrder().size());

        // Seeds the service the detail screen will show. The stored description carries escaped
        // markup, and the assertion below expects it shown as plain text after the "Description :
        // " prefix.
        db().serviceDao().insertService(new Service("101", "5", "AC Service", "500", "599", "99", "16", "&lt;b&gt;Full&lt;/b&gt; AC cleaning", "ac.png"));
        PrefManager.write("serviceSelect", "101");
        ServiceFullDescriptionActivity activity = Robolectric.buildActivity(ServiceFullDescriptionActivity.class).setup().get();
        assertEquals("AC Service", text(activity, R.id.title));
        assertEquals("Description : Full AC cleaning", text(activity, R.id.description));

        // Starting from 1: plus, plus gives 3 and minus gives 2, so the price line shows 2 x 500 =
        // Rs. 1000.
        activity.findViewById(R.id.plus).performClick();
        activity.findViewById(R.id.plus).performClick();
        activity.findViewById(R.id.minus).performClick();
        assertEquals("Rs. 1000", text(activity, R.id.singlePrice));
        // Two more minus clicks go 2 to 1 and then stay at 1: on this screen the quantity never
        // drops below 1.
        activity.findViewById(R.id.minus).performClick();
        activity.findViewById(R.id.minus).performClick();
        assertEquals("1", text(activity, R.id.quantity));

        // The second add finds the service already in the cart, shows "Already in Cart" and does
        // not insert a second row.
        activity.findViewById(R.id.addToCart).performClick();
        activity.findViewById(R.id.addToCart).performClick();
        assertEquals("Already in Cart", ShadowToast.getTextOfLatestToast());
        assertEquals(1, db().serviceDao().getAllOrder().size());
    }

    @Test
    public void cartChangesQuantitiesRemovesRowsAndFillsTheCities() throws Exception {
        // Cart lines are AC at 1 x 500 and fridge at 2 x 300, so the total is 500 + 600 = 1100.0.
        db().serviceDao().insertData(new Order("AC Service", "101", "1", "500", "ac.png"));
        db().serviceDao().insertData(new Order("Fridge Repair", "102", "2", "300", "fridge.png"));
        ServiceCartActivity activity = Robolectric.buildActivity(ServiceCartActivity.class).setup().get();
        RecyclerView list = activity.findViewById(R.id.cartRecycler);
        assertEquals("Total Rs : 1100.0", text(activity, R.id.totalAmount));

        // Row 0 is the AC line, and plus makes it 2 x 500 for 1600.0. Two minus clicks take it to
        // 1 and then remove it, since minus at quantity 1 deletes the line here. That leaves
        // 600.0.
        row(list, 0).findViewById(R.id.plus).performClick();
        assertEquals("Total Rs : 1600.0", text(activity, R.id.totalAmount));
        row(list, 0).findViewById(R.id.minus).performClick();
        row(list, 0).findViewById(R.id.minus).performClick();
        assertEquals("Total Rs : 600.0", text(activity, R.id.totalAmount));
        // The fridge line is now row 0. Minus takes it from 2 to 1, which is stored back in
        // serviceDao and gives 300.0.
        row(list, 0).findViewById(R.id.minus).performClick();
        assertEquals("1", db().serviceDao().selectQuantity("102"));
        assertEquals("Total Rs : 300.0", text(activity, R.id.totalAmount));

        // With lines in the cart, Buy Now opens the address form and fetches the city list into
        // serviceDao. The test waits for both cities to arrive.
        activity.findViewById(R.id.buyNow).performClick();
        assertEquals(AddressActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        waitFor(() -> db().serviceDao().getAllCity().size() == 2);

        // Removing the last line shows the empty image. Buy Now then only shows "Nothing to Buy!"
        // in a snackbar instead of moving on.
        row(list, 0).findViewById(R.id.minus).performClick();
        assertEquals(View.VISIBLE, activity.findViewById(R.id.emptyImage).getVisibility());
        activity.findViewById(R.id.buyNow).performClick();
        waitFor(() -> "Nothing to Buy!".equals(snackbar(activity)));
    }

    @Test
    public void addressNeedsALoginAndEveryFieldThenSavesTheChosenCity() {
        // Without is_login the address form starts the login screen and finishes itself.
        AddressActivity first = Robolectric.buildActivity(AddressActivity.class).setup().get();
        assertEquals(LoginActivity.class.getName(), shadowOf(first).getNextStartedActivity().getComponent().getClassName());
        assertTrue(first.isFinishing());

        // Longitude is written here only to check that saving an address leaves it unchanged. The
        // two cities seeded into serviceDao fill the spinner in that order.
        PrefManager.write("is_login", true);
        PrefManager.write("longitude", "77.6408");
        db().serviceDao().insertCity(new City("1", "Mumbai"));
        db().serviceDao().insertCity(new City("2", "Pune"));
        AddressActivity activity = Robolectric.buildActivity(AddressActivity.class).setup().get();
        ((TextInputEditText) activity.findViewById(R.id.line1)).setText("Flat 4");
        // With only the first line filled, saving flags line2 as "Required" and starts nothing.
        activity.findViewById(R.id.saveAddress).performClick();
        assertEquals("Required", ((TextInputEditText) activity.findViewById(R.id.line2)).getError().toString());
        assertNull(shadowOf(activity).getNextStartedActivity());

        ((TextInputEditText) activity.findViewById(R.id.line2)).setText("Hill Road");
        ((TextInputEditText) activity.findViewById(R.id.pinCode)).setText("400050");
        ((Spinner) activity.findViewById(R.id.spinner)).setSelection(1);
        // Spinner index 1 is Pune, so saving stores the name "Pune" under city and its id "2"
        // under select_city, then opens the date and time screen.
        activity.findViewById(R.id.saveAddress).performClick();
        assertEquals("Pune", PrefManager.read("city", ""));
        assertEquals("2", PrefManager.read("select_city", ""));
        assertEquals("77.6408", PrefManager.read("longitude", ""));
        assertEquals(ServiceBookDateTimeActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        // A fresh form shows the saved second line again, so the address outlives the activity
        // that saved it.
        AddressActivity again = Robolectric.buildActivity(AddressActivity.class).setup().get();
        assertEquals("Hill Road", ((TextInputEditText) again.findViewById(R.id.line2)).getText().toString());
    }

    /**
     * Seeds one cart line of 2 x 200, which the booking screen totals as 400.0.
     */
    private static ServiceBookDateTimeActivity booking() {
        db().serviceDao().insertData(new Order("Plumbing", "201", "2", "200", "plumbing.png"));
        return Robolectric.buildActivity(ServiceBookDateTimeActivity.class).setup().get();
    }

    /**
     * Opens the date dialog through its view and calls the dialog's date listener directly with
     * tomorrow's year, zero-based month and day, the form Calendar and DatePickerDialog both use.
     */
    private static void pickTomorrow(ServiceBookDateTimeActivity activity) {
        activity.findViewById(R.id.date).performClick();
        DatePickerDialog dialog = (DatePickerDialog) ShadowDialog.getLatestDialog();
        Calendar tomorrow = Calendar.getInstance();
        tomorrow.add(Calendar.DATE, 1);
        shadowOf(dialog).getOnDateSetListenerCallback().onDateSet(dialog.getDatePicker(),
                tomorrow.get(Calendar.YEAR), tomorrow.get(Calendar.MONTH), tomorrow.get(Calendar.DAY_OF_MONTH));
    }

    @Test
    public void bookingPostsTheOrderEmptiesTheCartAndTheHistoryListsIt() throws Exception {
        // User id, city name and city id are written before booking.
        // bookingRefusedByTheBackendKeepsTheCart writes none of them, and its booking is refused.
        PrefManager.write("ID", "7");
        PrefManager.write("city", "Pune");
        PrefManager.write("select_city", "2");
        ServiceBookDateTimeActivity activity = booking();
        assertEquals("Total Rs : 400.0", text(activity, R.id.totalAmount));
        // Booking before a date is picked only shows "Select Date".
        activity.findViewById(R.id.bookNow).performClick();
        assertEquals("Select Date", ShadowToast.getTextOfLatestToast());

        pickTomorrow(activity);
        Spinner slots = activity.findViewById(R.id.spinner);
        // The slot list has 11 entries. Index 3 is the slot the history later shows as "12 Pm".
        assertEquals(11, slots.getAdapter().getCount());
        slots.setSelection(3);
        List<Request<?>> sent = new ArrayList<>();
        // Every finished request is collected, so the booking request's retry policy can be
        // inspected after the toast appears.
        VolleySingleton.getInstance(activity).getRequestQueue().addRequestFinishedListener(sent::add);
        activity.findViewById(R.id.bookNow).performClick();
        waitForToast("Successfully order placed");
        // A timeout is not answered by sending the order again.
        RetryPolicy retry = sent.get(0).getRetryPolicy();
        // Volley's RetryPolicy.retry throws the error when it will not try again, so the throw
        // means the booking is sent only once.
        assertThrows(TimeoutError.class, () -> retry.retry(new TimeoutError()));
        // A successful booking deletes the service cart and moves on to the order history.
        assertEquals(0, db().serviceDao().getAllOrder().size());
        assertEquals(OrderHistoryActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());

        OrderHistoryActivity history = Robolectric.buildActivity(OrderHistoryActivity.class).setup().get();
        RecyclerView orders = history.findViewById(R.id.orderRecyclerView);
        waitFor(() -> orders.getAdapter().getItemCount() > 0);
        // The test reads the last row of the history, where the booking just made is expected to
        // appear.
        View last = row(orders, orders.getAdapter().getItemCount() - 1);
        assertEquals("12 Pm", ((TextView) last.findViewById(R.id.time)).getText().toString());

        // Opening an order passes its status, its total as "400.0" and its product lines as one
        // string that names the booked service.
        last.performClick();
        Intent detail = shadowOf(history).getNextStartedActivity();
        assertEquals(OrderHistoryDisplayActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals("Active", detail.getStringExtra("status"));
        assertEquals("400.0", detail.getStringExtra("totalAmount"));
        assertTrue(detail.getStringExtra("productArray").contains("Plumbing"));
    }

    @Test
    public void bookingRefusedByTheBackendKeepsTheCart() throws Exception {
        // With no user id or city stored, the booking fails with a "failed, Try Again!" toast, and
        // the single cart line is kept.
        ServiceBookDateTimeActivity activity = booking();
        pickTomorrow(activity);
        activity.findViewById(R.id.bookNow).performClick();
        waitForToast("failed, Try Again!");
        assertEquals(1, db().serviceDao().getAllOrder().size());
    }
}
