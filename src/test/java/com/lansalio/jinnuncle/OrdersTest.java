/*
 * Robolectric tests for the order screens. They cover the service order list's empty and offline
 * messages, the order detail screen built from intent extras, and the food order list after a paid
 * cart from CartPayTest.payCart. They also cover the wallet list's credit and debit marks and the
 * contact form's mail intent. Views are read through the text helpers, colours are compared
 * against app resources, and lists that fill later are awaited with waitFor before their rows are
 * fetched.
 */
package com.lansalio.jinnuncle;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import com.lansalio.jinnuncle.activities.ContactUsActivity;
import com.lansalio.jinnuncle.activities.FoodOrderActivity;
import com.lansalio.jinnuncle.activities.OrderHistoryActivity;
import com.lansalio.jinnuncle.activities.OrderHistoryDisplayActivity;
import com.lansalio.jinnuncle.activities.PayActivity;
import com.lansalio.jinnuncle.activities.WalletActivity;
import com.lansalio.jinnuncle.prefrences.PrefManager;
import com.paytm.pgsdk.PaytmGateway;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

public class OrdersTest extends AppTestBase {

    /**
     * Resolves a colour resource to its int so it can be compared with getCurrentTextColor.
     */
    private static int color(int id) {
        return RuntimeEnvironment.getApplication().getResources().getColor(id);
    }

    /**
     * Both overloads rely on the generic findViewById to return the view typed as TextView.
     */
    private static TextView text(View parent, int id) {
        return parent.findViewById(id);
    }

    private static TextView text(Activity activity, int id) {
        return activity.findViewById(id);
    }

    @Test
    public void serviceOrdersTellNoRecordAndNoInternet() throws Exception {
        // User 8 is expected to have no service orders, so the list ends with a snackbar.
        PrefManager.write("ID", "8");
        OrderHistoryActivity none = Robolectric.buildActivity(OrderHistoryActivity.class).setup().get();
        waitFor(() -> "No Record Found".equals(snackbar(none)));

        ConnectivityManager manager = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        // With no active network, a fresh screen reports the missing internet instead.
        shadowOf(manager).setActiveNetworkInfo(null);
        OrderHistoryActivity offline = Robolectric.buildActivity(OrderHistoryActivity.class).setup().get();
        waitFor(() -> "No Internet!".equals(snackbar(offline)));
    }

    private static OrderHistoryDisplayActivity detail(String status, String extraCharge) {
        // Extras as the detail screen reads them: one product in the JSON array, an empty
        // final_amount, and the status and extra charge chosen per call.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), OrderHistoryDisplayActivity.class)
                .putExtra("orderId", "S1001").putExtra("date", "2026/12/18").putExtra("time", "9 Am")
                .putExtra("status", status).putExtra("totalAmount", "400.0")
                .putExtra("extra_charge", extraCharge).putExtra("final_amount", "")
                .putExtra("productArray", "[{\"product_id\":\"201\",\"order_id\":\"1001\",\"price\":\"200\",\"quantity\":\"2\","
                        + "\"date\":\"2026/12/18\",\"Product\":{\"product_name\":\"Plumbing\",\"visit_charge\":\"49\",\"image\":\"plumbing.png\"}}]");
        return Robolectric.buildActivity(OrderHistoryDisplayActivity.class, intent).setup().get();
    }

    @Test
    public void orderDetailShowsItsItemsAndStatusAndPaysItsOwnAmount() {
        // An empty extra charge and an empty final amount hide their rows, and the Active status
        // is coloured colorPrimaryDark.
        OrderHistoryDisplayActivity activity = detail("Active", "");
        assertEquals("Service Status : Active", text(activity, R.id.status).getText().toString());
        assertEquals(color(R.color.colorPrimaryDark), text(activity, R.id.status).getCurrentTextColor());
        assertEquals(View.GONE, activity.findViewById(R.id.extraCharge).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.finalAmount).getVisibility());
        View item = row((RecyclerView) activity.findViewById(R.id.historyProductRecyclerView), 0);
        assertEquals("Plumbing", text(item, R.id.title).getText().toString());

        // Pay passes totalAmount on as the amount extra, which PayActivity shows, so the order is
        // paid without a cart.
        activity.findViewById(R.id.pay).performClick();
        Intent pay = shadowOf(activity).getNextStartedActivity();
        assertEquals(PayActivity.class.getName(), pay.getComponent().getClassName());
        assertEquals("400.0", pay.getStringExtra("amount"));

        // A Cancelled status turns red, and a non-empty extra charge is shown with its label.
        activity = detail("Cancelled", "50");
        assertEquals(color(R.color.red), text(activity, R.id.status).getCurrentTextColor());
        assertEquals("Extra Charge : 50", text(activity, R.id.extraCharge).getText().toString());
    }

    @Test
    public void foodOrdersListThePaidCartAndOpenItsDetail() throws Exception {
        PaytmGateway.answerPaid(true);
        // Places a food order through the cart: one row of 2 × Paneer Tikka totalling 282.0 for
        // user 8.
        CartPayTest.payCart();
        waitForToast("Order placed successfully");

        FoodOrderActivity activity = Robolectric.buildActivity(FoodOrderActivity.class).setup().get();
        RecyclerView list = activity.findViewById(R.id.recyclerView);
        waitFor(() -> list.getAdapter().getItemCount() > 0);
        // The last row is the one checked; it is expected to hold the order just placed, with the
        // same 282.0 total.
        View order = row(list, list.getAdapter().getItemCount() - 1);
        assertEquals("Order From : Spice Garden", text(order, R.id.orderFrom).getText().toString());
        assertEquals("Total Amount : 282.0", text(order, R.id.totalAmount).getText().toString());
        assertEquals(color(R.color.colorPrimaryDark), text(order, R.id.deliveryStatus).getCurrentTextColor());

        // Clicking the row starts the detail screen, and that started intent is then used to build
        // it.
        order.performClick();
        Intent intent = shadowOf(activity).getNextStartedActivity();
        OrderHistoryDisplayActivity detail = Robolectric.buildActivity(OrderHistoryDisplayActivity.class, intent).setup().get();
        assertEquals("Service Status : active", text(detail, R.id.status).getText().toString());
        // The expected date line must not be built from a missing value.
        assertFalse(text(detail, R.id.dateTime).getText().toString().startsWith("Expected Date : null"));
        View item = row((RecyclerView) detail.findViewById(R.id.historyProductRecyclerView), 0);
        assertEquals("Paneer Tikka", text(item, R.id.title).getText().toString());
        assertEquals("x 2", text(item, R.id.quantity).getText().toString());
    }

    @Test
    public void walletMarksCreditsAndDebits() throws Exception {
        // User 7 is expected to have three wallet entries: a credit, a debit and one with neither
        // mark.
        PrefManager.write("ID", "7");
        WalletActivity activity = Robolectric.buildActivity(WalletActivity.class).setup().get();
        RecyclerView list = activity.findViewById(R.id.recyclerView);
        waitFor(() -> list.getAdapter().getItemCount() == 3);
        TextView credit = text(row(list, 0), R.id.referAmount);
        assertEquals("50(cr)", credit.getText().toString());
        assertEquals(color(R.color.green), credit.getCurrentTextColor());
        TextView debit = text(row(list, 1), R.id.referAmount);
        assertEquals("20(dr)", debit.getText().toString());
        assertEquals(color(R.color.red), debit.getCurrentTextColor());
        assertEquals("10", text(row(list, 2), R.id.referAmount).getText().toString());
        assertEquals("2026-11-02", text(row(list, 0), R.id.referName).getText().toString());
        // Binding row 0's holder to entry 2 mimics recycling. The amount colour must fall back to
        // the name's colour instead of keeping the green from the credit row.
        RecyclerView.ViewHolder recycled = list.findViewHolderForAdapterPosition(0);
        ((RecyclerView.Adapter) list.getAdapter()).onBindViewHolder(recycled, 2);
        assertEquals(text(recycled.itemView, R.id.referName).getCurrentTextColor(), text(recycled.itemView, R.id.referAmount).getCurrentTextColor());
    }

    @Test
    public void contactUsHandsTheMessageToAMailChooser() {
        ContactUsActivity activity = Robolectric.buildActivity(ContactUsActivity.class).setup().get();
        ((Spinner) activity.findViewById(R.id.spinner)).setSelection(1);
        ((EditText) activity.findViewById(R.id.details)).setText("Late delivery");
        // Spinner position 1 gives the subject "Complaint", the details text becomes the mail
        // body, and the mail intent is wrapped in a chooser.
        activity.findViewById(R.id.submit).performClick();
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent mail = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("Complaint", mail.getStringExtra(Intent.EXTRA_SUBJECT));
        assertEquals("Late delivery", mail.getCharSequenceExtra(Intent.EXTRA_TEXT).toString());
    }
}
