/*
 * Shows the signed-in user's past orders in a vertical list and opens a detail screen for the
 * order that is tapped. onCreate wires the RecyclerView to an adapter that shares
 * orderHistoryArrayList, then, if online, getOrderHistory posts the user ID stored under "ID" to
 * the order-list endpoint through the app-wide Volley queue. The response listener parses each
 * element's "Order" object and "OrderDetail" array into an OrderHistory item, appends it to the
 * shared list and refreshes the adapter once. Tapping an item copies its fields, including the
 * detail array as JSON text, into intent extras for OrderHistoryDisplayActivity.
 */
package com.lansalio.jinnuncle.activities;

import android.app.ProgressDialog;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.support.design.widget.Snackbar;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.lansalio.jinnuncle.R;
import com.lansalio.jinnuncle.adapters.OrderHistoryAdapter;
import com.lansalio.jinnuncle.interfaces.RecyclerViewItemClick;
import com.lansalio.jinnuncle.models.OrderHistory;
import com.lansalio.jinnuncle.models.VolleySingleton;
import com.lansalio.jinnuncle.models.service_models.Service;
import com.lansalio.jinnuncle.models.service_models.Vendor;
import com.lansalio.jinnuncle.prefrences.PrefManager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.Objects;

import org.json.JSONArray;
import org.json.JSONObject;

public class OrderHistoryActivity extends AppCompatActivity {

    private RecyclerView recyclerView;
    private OrderHistoryAdapter orderHistoryAdapter;
    ImageView back;
    private RecyclerView.LayoutManager mLayoutManager;
    private RequestQueue requestQueue;
    /**
     * This is the same list instance handed to the adapter. Items are appended in place and
     * notifyDataSetChanged redraws the list, so giving this field a new list would cut it off from
     * the adapter.
     */
    private ArrayList<OrderHistory> orderHistoryArrayList = new ArrayList<>();
    private ArrayList<Service> serviceArrayList = new ArrayList<>();
    private ArrayList<Vendor> vendorArrayList = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_order_history);

        back = findViewById(R.id.back);
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        recyclerView = findViewById(R.id.orderRecyclerView);
        recyclerView.setHasFixedSize(true);
        mLayoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        recyclerView.setLayoutManager(mLayoutManager);
        orderHistoryAdapter = new OrderHistoryAdapter(this, orderHistoryArrayList);
        recyclerView.setAdapter(orderHistoryAdapter);
        // Only the position-only callback acts; the one that also takes a view is left empty.
        orderHistoryAdapter.onItemClick(new RecyclerViewItemClick() {
            @Override
            public void onClick(int position, View view) {
            }

            @Override
            public void onClick(int position) {
                // OrderHistoryDisplayActivity reads each of these extras with getString.
                // productArray carries the OrderDetail array as JSON text, which the detail screen
                // parses again.
                startActivity(new Intent(OrderHistoryActivity.this, OrderHistoryDisplayActivity.class)
                        .putExtra("orderId", orderHistoryArrayList.get(position).getOrder_no())
                        .putExtra("date", orderHistoryArrayList.get(position).getBook_date())
                        .putExtra("time", orderHistoryArrayList.get(position).getTime())
                        .putExtra("status", orderHistoryArrayList.get(position).getOrder_status())
                        .putExtra("totalAmount", orderHistoryArrayList.get(position).getTotalAmount())
                        .putExtra("extra_charge", orderHistoryArrayList.get(position).getExtraCharge())
                        .putExtra("final_amount", orderHistoryArrayList.get(position).getFinalAmount())
                        .putExtra("productArray", orderHistoryArrayList.get(position).getOrderDetailsArray()));
            }
        });


        // When offline no request is made, the list stays empty and only a snackbar is shown.
        if (isOnline()) {
            getOrderHistory();
        } else {
            Snackbar.make(findViewById(R.id.container), "No Internet!", Snackbar.LENGTH_SHORT).show();

        }

    }

    public void getOrderHistory() {
        // The dialog is local and both listeners dismiss it, so it closes on success and on
        // failure. On success it is dismissed before parsing, so a parse error also leaves it
        // closed.
        final ProgressDialog dialog = new ProgressDialog(this);
        dialog.setTitle("Please wait");
        dialog.setMessage("preparing..");
        dialog.show();
        StringRequest request = new StringRequest(
                Request.Method.POST,
                "https://backend.example/WebServices/userorderlist",
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        dialog.dismiss();
                        Log.e("response", response);
                        try {
                            // With these literal patterns, matches works as whole-string equality.
                            // The body is either the plain text "No Record Found", an empty
                            // string, or expected to be a JSON array of orders.
                            if (!response.matches("No Record Found") && !response.matches("")) {
                                JSONArray orderArray = new JSONArray(response);

                                // Each element must hold an "Order" object and an "OrderDetail"
                                // array. A missing key makes getString or getJSONObject throw
                                // JSONException, which ends the loop, and the catch below only
                                // prints the trace.
                                for (int i = 0; i < orderArray.length(); i++) {
                                    JSONObject order_jo = orderArray.getJSONObject(i);
                                    JSONObject order = order_jo.getJSONObject("Order");
                                    String id = order.getString("id");
                                    String order_no = order.getString("order_no");
                                    String totel = order.getString("totel");
                                    String details = order.getString("detail");
                                    String book_date = order.getString("book_date");
                                    String assign_partnner = order.getString("assign_partnner");
                                    String assign_channel_partnner = order.getString("assign_channel_partnner");
                                    String accept = order.getString("accept");
                                    String order_status = order.getString("order_status");
                                    String admin = order.getString("admin");
                                    String time = order.getString("time");
                                    String otp = order.getString("otp");
                                    String payment_status = order.getString("payment_status");
                                    String date = order.getString("date");
                                    String address_id = order.getString("address_id");
                                    String extra_item_cost = order.getString("extra_item_cost");
                                    String final_totel = order.getString("final_totel");

                                    String delStatus;
                                    // Turns status codes into labels: "0" becomes Active, "1" In
                                    // Processing, "2" Cancelled and "3" Processed. Any other value
                                    // is shown as it stands, so for example "5" is displayed as
                                    // "5".
                                    if (order_status.matches("0"))
                                        delStatus = "Active";
                                    else if (order_status.matches("1"))
                                        delStatus = "In Processing";
                                    else if (order_status.matches("2"))
                                        delStatus = "Cancelled";
                                    else if (order_status.matches("3"))
                                        delStatus = "Processed";
                                    else if (order_status.matches("0"))
                                        delStatus = "Completed";
                                    else
                                        delStatus = order_status;

                                    // The detail array is kept whole and turned back into text in
                                    // the constructor call below, so the detail screen can parse
                                    // it again.
                                    JSONArray order_details = order_jo.getJSONArray("OrderDetail");

                                    // Constructor arguments, in order: id, order number, book
                                    // date, time, total, extra item cost, final total, assigned
                                    // partner, otp, status label and the detail array as JSON
                                    // text.
                                    OrderHistory orderHistory = new OrderHistory(id, order_no, book_date, time, totel, extra_item_cost, final_totel, assign_partnner, otp, delStatus, order_details.toString());
                                    orderHistoryArrayList.add(orderHistory);
                                }
                                // The adapter is refreshed once, after the whole array has been
                                // appended.
                                orderHistoryAdapter.notifyDataSetChanged();
                            } else {
                                Snackbar.make(findViewById(R.id.container), "No Record Found", Snackbar.LENGTH_SHORT).show();
                            }

                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        // On any request error the dialog closes and a generic snackbar appears,
                        // and the list is left as it was.
                        dialog.dismiss();
                        Snackbar.make(findViewById(R.id.container), "Something went wrong!", Snackbar.LENGTH_SHORT).show();
                    }
                }
        ) {
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<>();
                params.put("user_id", PrefManager.read("ID", ""));
                return params;
            }
        };
        // The app's one request queue is shared by every screen.
        requestQueue = VolleySingleton.getInstance(this).getRequestQueue();
        requestQueue.add(request);
    }

    /**
     * Returns true only when there is an active network that is connected or connecting;
     * requireNonNull throws if no connectivity service is returned.
     */
    protected boolean isOnline() {
        ConnectivityManager cm = (ConnectivityManager)
                Objects.requireNonNull(getSystemService(CONNECTIVITY_SERVICE));
        NetworkInfo netInfo = cm.getActiveNetworkInfo();

        return netInfo != null && netInfo.isConnectedOrConnecting();
    }


    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

}
