/*
 * Charges one amount through the payment gateway SDK in two network steps, and for a cart a third.
 * The amount is the "grandTotal" extra if present, otherwise "amount". A tap on pay asks the
 * backend, through Retrofit, for a checksum for a fresh order id. The SDK is then started with
 * that checksum, and its result decides what follows: failure only shows a message, success with
 * an "itemCart" extra runs confirmOrder through Volley, and success without it only reports the
 * payment. The orderId field links these steps.
 */
package com.lansalio.jinnuncle.activities;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.lansalio.jinnuncle.ApiConstant.Constants;
import com.lansalio.jinnuncle.R;
import com.lansalio.jinnuncle.activities_main.BaseActivity;
import com.lansalio.jinnuncle.activities_main.MainActivity;
import com.lansalio.jinnuncle.db.AppDatabase;
import com.lansalio.jinnuncle.models.VolleySingleton;
import com.lansalio.jinnuncle.paytmGateway.Api;
import com.lansalio.jinnuncle.paytmGateway.Checksum;
import com.lansalio.jinnuncle.prefrences.PrefManager;
import com.paytm.pgsdk.PaytmGateway;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.Executor;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * Pays an amount through the gateway: the cart's "grandTotal" (with the cart and its address,
 * then confirmed as an order) or an order's "amount". The backend signs the payment first.
 */
public class PayActivity extends BaseActivity {
    private ImageView loading;
    /**
     * amount is set once in onCreate; orderId is set anew on each pay tap and is read later by the
     * gateway callback and by confirmOrder.
     */
    private String amount, orderId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pay);
        loading = findViewById(R.id.loading);
        final Intent intent = getIntent();
        // Example: an intent with grandTotal "250" and amount "100" charges 250; with neither
        // extra, amount is null.
        amount = intent.hasExtra("grandTotal") ? intent.getStringExtra("grandTotal") : intent.getStringExtra("amount");
        TextView amountText = findViewById(R.id.amount);
        amountText.setText("Amount : Rs. " + amount);
        findViewById(R.id.back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        findViewById(R.id.pay).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Without a connection no request is made and only a message appears.
                if (isOnline()) {
                    getChecksum();
                } else {
                    showSnackMsg("No Internet!");
                }
            }
        });
    }

    private void getChecksum() {
        showLoading(loading);
        // Each tap makes a new id, and the callback URL below ends in this same id.
        orderId = "ORDER" + System.currentTimeMillis();
        final String userId = PrefManager.read("ID", "");
        // The Retrofit instance is built on each tap; its callback executor runs every callback on
        // the UI thread, which the loading view and snack messages in onResponse and onFailure
        // need.
        Api api = new Retrofit.Builder()
                .baseUrl(Api.BASE_URL)
                .addConverterFactory(GsonConverterFactory.create())
                .callbackExecutor(new Executor() {
                    @Override
                    public void execute(Runnable command) {
                        runOnUiThread(command);
                    }
                })
                .build()
                .create(Api.class);
        // The argument order is fixed by Api.getChecksum, and the amount sent here is the same
        // field later put in as TXN_AMOUNT.
        api.getChecksum(Constants.M_ID, orderId, userId, Constants.CHANNEL_ID, amount, Constants.WEBSITE,
                Constants.CALLBACK_URL + orderId, Constants.INDUSTRY_TYPE_ID).enqueue(new Callback<Checksum>() {
            @Override
            public void onResponse(Call<Checksum> call, retrofit2.Response<Checksum> response) {
                hideLoading(loading);
                // Retrofit gives a null body for an error status, so the SDK is not started and
                // only a message is shown.
                if (response.body() == null) {
                    showSnackMsg("Something went wrong!");
                    return;
                }
                // The gateway gets the same merchant id, order id, user id and amount that were
                // sent for the checksum, plus the hash the backend returned.
                Map<String, String> order = new HashMap<>();
                order.put("MID", Constants.M_ID);
                order.put("ORDER_ID", orderId);
                order.put("CUST_ID", userId);
                order.put("TXN_AMOUNT", amount);
                order.put("CHECKSUMHASH", response.body().getChecksumHash());
                PaytmGateway.startPayment(order, new PaytmGateway.Callback() {
                    @Override
                    public void onTransactionResponse(Map<String, String> result) {
                        // Any STATUS other than "TXN_SUCCESS", including a missing one, counts as
                        // a failure and places no order.
                        if (!"TXN_SUCCESS".equals(result.get("STATUS"))) {
                            showSnackMsg("Payment failed, nothing was ordered");
                        } else if (getIntent().hasExtra("itemCart")) {
                            confirmOrder();
                        } else {
                            showSnackMsg("Payment successful");
                        }
                    }
                });
            }

            @Override
            public void onFailure(Call<Checksum> call, Throwable t) {
                hideLoading(loading);
                showSnackMsg("Something went wrong!");
            }
        });
    }

    /**
     * Places the paid cart as an order; on success the cart and its counter are emptied.
     */
    private void confirmOrder() {
        // Runs only after a successful payment and sends the orderId that was just paid.
        showLoading(loading);
        StringRequest request = new StringRequest(Request.Method.POST, Constants.ORDER_CONFIRM, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                hideLoading(loading);
                // The local cart is cleared only after the backend answers successfully; the query
                // runs on the main thread, which AppDatabase allows.
                AppDatabase.getAppDatabase(PayActivity.this).itemCartDAO().deleteData();
                // Resets the badge that SpecificCategoryActivity reads from the "count" key of
                // "cartCounter".
                getSharedPreferences("cartCounter", MODE_PRIVATE).edit().putString("count", "0").apply();
                Toast.makeText(PayActivity.this, "Order placed successfully", Toast.LENGTH_LONG).show();
                // finishAffinity closes this task's activities, so back cannot return to the cart
                // or to payment; MainActivity then starts fresh.
                finishAffinity();
                startActivity(new Intent(PayActivity.this, MainActivity.class));
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                hideLoading(loading);
                // The payment has already gone through here; the message shows the order id it was
                // made under.
                showSnackMsg("Paid, but the order could not be placed: " + orderId);
            }
        }) {
            @Override
            protected Map<String, String> getParams() {
                Intent intent = getIntent();
                Map<String, String> map = new HashMap<>();
                map.put("UserID", PrefManager.read("ID", ""));
                map.put("OrderID", orderId);
                map.put("itemCart", intent.getStringExtra("itemCart"));
                map.put("address", intent.getStringExtra("address"));
                map.put("deliveryStatus", intent.getStringExtra("deliveryStatus"));
                map.put("total", intent.getStringExtra("total"));
                map.put("gst", intent.getStringExtra("gst"));
                map.put("deliveryCharge", intent.getStringExtra("deliveryCharge"));
                map.put("grandTotal", amount);
                return map;
            }
        };
        VolleySingleton.getInstance(this).addToRequestQueue(request);
    }
}
