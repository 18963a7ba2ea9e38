/*
 * Robolectric tests for the cart and payment flow. Rows go straight into the cart table through
 * db(), CartActivity is built, and its totals, delivery fee and take-away switch are read from its
 * views. The intent the Pay button starts is either checked or used to build a real PayActivity.
 * Login is driven through LoginActivity's fields and button, and the PrefManager values it stores
 * are read back. Results that arrive later are awaited with waitFor, snackbar and waitForToast,
 * and PaytmGateway.answerPaid(true) makes the payment answer paid. payCart is package-visible so
 * OrdersTest can place a food order the same way.
 */
package com.lansalio.jinnuncle;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.lansalio.jinnuncle.activities.CartActivity;
import com.lansalio.jinnuncle.activities.PayActivity;
import com.lansalio.jinnuncle.activities_main.MainActivity;
import com.lansalio.jinnuncle.activities_verification.LoginActivity;
import com.lansalio.jinnuncle.models.Item;
import com.lansalio.jinnuncle.prefrences.PrefManager;
import com.paytm.pgsdk.PaytmGateway;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class CartPayTest extends AppTestBase {

    /**
     * Inserts one cart row through the DAO, with an image URL built from itemId. The sixth
     * argument, which DataLayerTest's helper passes as the vendor, is "1" for every row. Price,
     * quantity, gst and fee are passed as strings, as Item takes them.
     */
    static void cartRow(String name, String itemId, String price, String quantity, String gst, String fee) {
        db().itemCartDAO().insertData(new Item(name, price, "https://store.example/img/" + itemId + ".png", quantity,
                "Vegetarian", "1", "1", itemId, gst, fee));
    }

    /**
     * Builds and sets up the cart screen, then fetches row 0 of its list before returning it. The
     * tests repeat that row fetch after take-away clicks before they read the totals again.
     */
    private static CartActivity cart() {
        CartActivity activity = Robolectric.buildActivity(CartActivity.class).setup().get();
        row((RecyclerView) activity.findViewById(R.id.recycler_cartItem), 0);
        return activity;
    }

    private static String text(CartActivity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    @Test
    public void cartShowsTotalsAndPayHandsThemOnWhenLoggedIn() {
        // Address and login flag are stored before the screen is built, so the cart shows that
        // address and Pay opens PayActivity rather than LoginActivity.
        PrefManager.write("address", "12 Hill Road");
        PrefManager.write("is_login", true);
        cartRow("Paneer Tikka", "11", "120", "2", "0.0", "30");
        cartRow("Dal Makhani", "21", "150", "1", "0.0", "30");
        // Both rows carry gst 0.0 and the screen reports 5 %. The item total is 120 × 2 + 150 × 1
        // = 390, the tax is 5 % of 390 = 19.5 (shown rounded as 20), and the delivery fee is 30.
        CartActivity activity = cart();
        assertEquals("12 Hill Road", text(activity, R.id.currentAddress));
        assertEquals("5 % :", text(activity, R.id.vendorGst));
        assertEquals("390.0", text(activity, R.id.total));
        assertEquals("20", text(activity, R.id.totalgstAmount));
        assertEquals("30", text(activity, R.id.totalDeliveryAmount));
        // 390 + 19.5 + 30 = 439.5, and only a fraction above .5 rounds up.
        assertEquals("439.0", text(activity, R.id.finalTotal));

        // Pay hands the figures on as string extras. itemCart holds the rows as JSON, so finding
        // row 11's ITEM_ID pair shows the cart contents went along.
        activity.findViewById(R.id.Pay).performClick();
        Intent pay = shadowOf(activity).getNextStartedActivity();
        assertEquals(PayActivity.class.getName(), pay.getComponent().getClassName());
        assertEquals("439.0", pay.getStringExtra("grandTotal"));
        assertEquals("12 Hill Road", pay.getStringExtra("address"));
        assertEquals("deliver", pay.getStringExtra("deliveryStatus"));
        assertTrue(pay.getStringExtra("itemCart").contains("\"ITEM_ID\":\"11\""));
    }

    @Test
    public void gstIncludedIsTakenOutAndFivePercentAddedBack() {
        // A gst of -5.0 marks a price that already includes 5 %. 210 / 1.05 = 200 is shown as the
        // item total, 5 % of 200 = 10 is the tax, and 200 + 10 + 20 fee = 230.
        cartRow("Samosa", "31", "210", "1", "-5.0", "20");
        CartActivity activity = cart();
        assertEquals("200", text(activity, R.id.total));
        assertEquals("10", text(activity, R.id.totalgstAmount));
        assertEquals("230.0", text(activity, R.id.finalTotal));
    }

    @Test
    public void deliveryIsFreeFrom499AndWithTakeAway() {
        // 4 × 150 = 600 is at least 499, so the delivery row is hidden and no fee is added. The
        // row's own gst of 12 applies: 600 + 72 = 672.
        cartRow("Dal Makhani", "21", "150", "4", "12", "30");
        CartActivity activity = cart();
        assertEquals(View.GONE, activity.findViewById(R.id.deliveryCharge).getVisibility());
        assertEquals("672.0", text(activity, R.id.finalTotal));
        // Empties the table so the second cart holds only the one row below.
        db().itemCartDAO().deleteData();

        // 150 + 7.5 (5 %) + 30 fee = 187.5, which shows as 187.0.
        cartRow("Dal Makhani", "21", "150", "1", "0.0", "30");
        activity = cart();
        assertEquals("187.0", text(activity, R.id.finalTotal));
        // Take-away drops the fee: 150 + 7.5 = 157.5, shown as 157.0. Row 0 is fetched again
        // before the total is read, as cart() does.
        activity.findViewById(R.id.takeAway).performClick();
        row((RecyclerView) activity.findViewById(R.id.recycler_cartItem), 0);
        assertEquals("157.0", text(activity, R.id.finalTotal));
    }

    @Test
    public void plusAndMinusChangeTheRowKeepItAcrossRebindsAndMinusToZeroEmptiesTheCart() {
        cartRow("Dal Makhani", "21", "150", "1", "0.0", "30");
        CartActivity activity = cart();
        View row = row((RecyclerView) activity.findViewById(R.id.recycler_cartItem), 0);
        // Plus raises the quantity from 1 to 2, and the item total is recomputed at once to 2 ×
        // 150 = 300.0.
        row.findViewById(R.id.cart_plus_img).performClick();
        assertEquals("300.0", text(activity, R.id.total));
        // The take-away click makes the list bind again. The re-fetched row must still read 2, so
        // the change made by plus has to survive the rebind.
        activity.findViewById(R.id.takeAway).performClick();
        row = row((RecyclerView) activity.findViewById(R.id.recycler_cartItem), 0);
        assertEquals("2", ((TextView) row.findViewById(R.id.cart_product_quantity_tv)).getText().toString());
        // Two minus clicks go 2 → 1 → 0. At zero the row is deleted, the empty card shows and the
        // cartCounter preference holds "0".
        row.findViewById(R.id.cart_minus_img).performClick();
        row.findViewById(R.id.cart_minus_img).performClick();
        assertEquals(0, db().itemCartDAO().getAllData().size());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.cardEmpty).getVisibility());
        assertEquals("0", activity.getSharedPreferences("cartCounter", Context.MODE_PRIVATE).getString("count", ""));
    }

    @Test
    public void emptyCartOpensAndPayNeedsTheInternetThenALogin() {
        // Built without cart(), since the empty cart has no row 0 to fetch.
        CartActivity activity = Robolectric.buildActivity(CartActivity.class).setup().get();
        assertEquals(View.VISIBLE, activity.findViewById(R.id.cardEmpty).getVisibility());

        // Robolectric reports a connected network by default, and no login flag is stored, so Pay
        // opens LoginActivity.
        activity.findViewById(R.id.Pay).performClick();
        assertEquals(LoginActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());

        // With no active network, Pay stops at a toast instead, so the connectivity check runs
        // before the login check.
        ConnectivityManager manager = (ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(manager).setActiveNetworkInfo(null);
        activity.findViewById(R.id.Pay).performClick();
        assertEquals("No Internet!", ShadowToast.getTextOfLatestToast());
    }

    /**
     * Fills both fields on a fresh login screen and presses login. Callers wait for any answer
     * that arrives later.
     */
    private static LoginActivity login(String mobile, String password) {
        LoginActivity activity = Robolectric.buildActivity(LoginActivity.class).setup().get();
        ((EditText) activity.findViewById(R.id.mobile)).setText(mobile);
        ((EditText) activity.findViewById(R.id.password)).setText(password);
        activity.findViewById(R.id.login).performClick();
        return activity;
    }

    @Test
    public void loginStoresTheUserAndReturns() throws Exception {
        LoginActivity activity = login("9876543210", "secret");
        // The screen finishes only on success. These credentials are expected to belong to user ID
        // 7, and both the flag and the ID must be stored.
        waitFor(activity::isFinishing);
        assertTrue(PrefManager.read("is_login", false));
        assertEquals("7", PrefManager.read("ID", ""));
    }

    @Test
    public void loginTellsEmptyFieldsAndWrongCredentials() throws Exception {
        // Each empty field gets the error "Required" on that field. A fresh screen is built for
        // each case.
        LoginActivity activity = login("9876543210", "");
        assertEquals("Required", ((EditText) activity.findViewById(R.id.password)).getError().toString());
        activity = login("", "secret");
        assertEquals("Required", ((EditText) activity.findViewById(R.id.mobile)).getError().toString());

        // A new local is used because the lambda passed to waitFor can capture only an effectively
        // final variable. A wrong password ends in a snackbar, stores nothing and leaves the
        // screen open.
        LoginActivity wrong = login("9876543210", "guess");
        waitFor(() -> "Invalid mobile or password".equals(snackbar(wrong)));
        assertFalse(PrefManager.read("is_login", false));
        assertFalse(wrong.isFinishing());
    }

    /**
     * Opens the pay screen as the cart does for user 8 with one row, and pays.
     */
    static PayActivity payCart() {
        // Logged in as user 8, so Pay goes to PayActivity. One row gives 2 × 120 = 240, plus 5 %
        // (12), plus the 30 fee = 282.0.
        PrefManager.write("is_login", true);
        PrefManager.write("ID", "8");
        cartRow("Paneer Tikka", "11", "120", "2", "0.0", "30");
        CartActivity cart = cart();
        cart.findViewById(R.id.Pay).performClick();
        // The pay screen is built from the intent the cart started, so it sees exactly the grand
        // total, address and item JSON extras the cart sent.
        PayActivity pay = Robolectric.buildActivity(PayActivity.class, shadowOf(cart).getNextStartedActivity()).setup().get();
        // Pressing pay starts the payment; callers wait for its outcome.
        pay.findViewById(R.id.pay).performClick();
        return pay;
    }

    @Test
    public void unpaidOrdersNothingAndKeepsTheCart() throws Exception {
        // There is no answerPaid(true) here, so the payment is expected to fail: a snackbar says
        // nothing was ordered and the cart row stays.
        PayActivity pay = payCart();
        assertEquals("Amount : Rs. 282.0", ((TextView) pay.findViewById(R.id.amount)).getText().toString());
        waitFor(() -> "Payment failed, nothing was ordered".equals(snackbar(pay)));
        assertEquals(1, db().itemCartDAO().getAllData().size());
    }

    @Test
    public void paidPlacesTheCartOrderAndEmptiesIt() throws Exception {
        // Set before payCart so the pay press is answered as paid. The order is then placed, the
        // cart table emptied and MainActivity started.
        PaytmGateway.answerPaid(true);
        PayActivity pay = payCart();
        waitForToast("Order placed successfully");
        assertEquals(0, db().itemCartDAO().getAllData().size());
        assertEquals(MainActivity.class.getName(), shadowOf(pay).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void paidAmountOnlyIsConfirmed() throws Exception {
        PaytmGateway.answerPaid(true);
        // The screen is opened with only an amount extra and no cart extras. It shows that amount
        // and, once paid, just confirms the payment.
        PrefManager.write("ID", "7");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PayActivity.class).putExtra("amount", "650.0");
        PayActivity pay = Robolectric.buildActivity(PayActivity.class, intent).setup().get();
        assertEquals("Amount : Rs. 650.0", ((TextView) pay.findViewById(R.id.amount)).getText().toString());
        pay.findViewById(R.id.pay).performClick();
        waitFor(() -> "Payment successful".equals(snackbar(pay)));
    }
}
