/*
 * Shows one order's details using only the intent extras set by OrderHistoryActivity, and makes no
 * network request of its own. onCreate binds views through initViews first, then fills the header
 * text, hides the extra charge and final amount rows when those extras are empty, colours the
 * status, and parses the productArray JSON text into Order rows for the list. The pay button opens
 * PayActivity with the order's total amount.
 */
package com.lansalio.jinnuncle.activities;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.volley.RequestQueue;
import com.lansalio.jinnuncle.R;
import com.lansalio.jinnuncle.activities_main.BaseActivity;
import com.lansalio.jinnuncle.adapters.OrderHistoryDisplayAdapter;
import com.lansalio.jinnuncle.models.service_models.Order;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class OrderHistoryDisplayActivity extends BaseActivity {
    TextView orderId,assignedVendor,dateTime,deliveryStatus,totalAmount,extraCharge,finalAmount;
    ImageView back;
    RecyclerView recyclerView;
    private OrderHistoryDisplayAdapter orderHistoryDisplayAdapter;
    RecyclerView.LayoutManager mLayoutManager;
    ArrayList<Order> orderHistoryArrayList = new ArrayList<>();
    Bundle bundle;
    RequestQueue requestQueue;
    String orderIdText;
    private Button pay;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_order_history_display);

        // Must run first, because every line below writes to the view fields it assigns.
        initViews();

        // Expects the extras OrderHistoryActivity sets: orderId, date, time, status, totalAmount,
        // extra_charge, final_amount and productArray.
        bundle = getIntent().getExtras();
        orderIdText = bundle.getString("orderId");
        orderId.setText("Order ID : "+bundle.getString("orderId"));
        dateTime.setText("Expected Date : "+bundle.getString("date")+" Time : "+bundle.getString("time"));
        deliveryStatus.setText("Service Status : "+bundle.getString("status"));
        totalAmount.setText("Total Amount : "+bundle.getString("totalAmount"));
        // TextUtils.isEmpty treats null and "" alike, so a missing extra hides the row just as an
        // empty one does.
        if (!TextUtils.isEmpty(bundle.getString("extra_charge"))) {
            extraCharge.setVisibility(View.VISIBLE);
            extraCharge.setText("Extra Charge : " + bundle.getString("extra_charge"));
        } else
        {
            extraCharge.setVisibility(View.GONE);
        }
        if (!TextUtils.isEmpty(bundle.getString("final_amount"))) {
            finalAmount.setVisibility(View.VISIBLE);
            finalAmount.setText("Final Amount : " + bundle.getString("final_amount"));
        } else
        {
            finalAmount.setVisibility(View.GONE);
        }
        // The colour is chosen by a substring check on the shown text, which includes the "Service
        // Status : " prefix. For example "Service Status : Cancelled" turns red, and a status
        // matching none of the three keeps the layout's colour.
        if (deliveryStatus.getText().toString().contains("Active"))
            deliveryStatus.setTextColor(getResources().getColor(R.color.colorPrimaryDark));
        if (deliveryStatus.getText().toString().contains("Delivered"))
            deliveryStatus.setTextColor(getResources().getColor(R.color.green));
        if (deliveryStatus.getText().toString().contains("Cancelled"))
            deliveryStatus.setTextColor(getResources().getColor(R.color.red));

        try {
            // A missing key in any element throws JSONException, and the catch only prints it, so
            // rows parsed before that element are still shown.
            JSONArray productArray = new JSONArray(bundle.getString("productArray"));
            for (int i = 0; i < productArray.length(); i++) {
                JSONObject order_detail = productArray.getJSONObject(i);
                String product_id = order_detail.getString("product_id");
                String order_id = order_detail.getString("order_id");
                String price = order_detail.getString("price");
                String quantity = order_detail.getString("quantity");
                String date = order_detail.getString("date");
                JSONObject product = order_detail.getJSONObject("Product");
                String product_name = product.getString("product_name");
                String visit_charge = product.getString("visit_charge");
                String image = product.getString("image");

                // Each row keeps only the product name, product id, quantity, price and image.
                Order order = new Order(product_name, product_id, quantity, price, image);
                orderHistoryArrayList.add(order);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

        // The adapter is attached after the list is filled, so the first layout already contains
        // every parsed row.
        recyclerView.setHasFixedSize(true);
        mLayoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        recyclerView.setLayoutManager(mLayoutManager);
        orderHistoryDisplayAdapter = new OrderHistoryDisplayAdapter(this,orderHistoryArrayList);
        recyclerView.setAdapter(orderHistoryDisplayAdapter);

        // For payment button
        pay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(OrderHistoryDisplayActivity.this, PayActivity.class);
                // PayActivity receives the totalAmount extra under the key "amount".
                intent.putExtra("amount", bundle.getString("totalAmount"));
                startActivity(intent);
            }
        });

    }

    /**
     * Binds every view field and hooks the back button to onBackPressed. onCreate depends on all
     * of these being set before it fills in the order details.
     */
    private void initViews()
    {
        back = findViewById(R.id.back);
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        recyclerView = findViewById(R.id.historyProductRecyclerView);
        orderId = findViewById(R.id.orderId);
        assignedVendor = findViewById(R.id.assignedVendor);
        dateTime = findViewById(R.id.dateTime);
        deliveryStatus = findViewById(R.id.status);
        totalAmount = findViewById(R.id.totalAmount);
        extraCharge = findViewById(R.id.extraCharge);
        finalAmount = findViewById(R.id.finalAmount);

        //button
        pay = findViewById(R.id.pay);
    }
}
