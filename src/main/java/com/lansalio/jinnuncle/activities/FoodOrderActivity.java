/*
 * Fetches the signed-in user's food orders from the backend and shows them in the list that
 * showList builds. onCreate creates the adapter over the list field before the request starts, so
 * the response handler only fills that same list and notifies the adapter. Each JSON order becomes
 * one OrderDetail, and its nested "OrderDetail" array is kept as a raw JSON string.
 */
package com.lansalio.jinnuncle.activities;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import com.android.volley.Response;
import com.lansalio.jinnuncle.ApiConstant.Constants;
import com.lansalio.jinnuncle.R;
import com.lansalio.jinnuncle.activities_main.BaseActivity;
import com.lansalio.jinnuncle.adapters.OrderDetailAdapter;
import com.lansalio.jinnuncle.models.OrderDetail;
import com.lansalio.jinnuncle.prefrences.PrefManager;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * Lists the user's food orders; a tap opens the order's detail.
 */
public class FoodOrderActivity extends BaseActivity {
    /**
     * The adapter holds this same instance from onCreate on, and entries are only appended to it.
     */
    private ArrayList<OrderDetail> list = new ArrayList<>();
    private OrderDetailAdapter adapter;
    private ImageView loading;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        adapter = new OrderDetailAdapter(this, list);
        loading = showList(adapter);
        getOrders();
    }

    private void getOrders() {
        Map<String, String> map = new HashMap<>();
        // The user id is the "ID" preference written at login; if none is stored, an empty string
        // is sent.
        map.put("UserID", PrefManager.read("ID", ""));
        post(Constants.ORDER_HISTORY, map, loading, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                try {
                    // The response must be a JSON array, and getString or getJSONArray throws on a
                    // missing key; the catch below only prints the trace and shows no message.
                    JSONArray jsonArray = new JSONArray(response);
                    for (int i = 0; i < jsonArray.length(); i++) {
                        JSONObject order = jsonArray.getJSONObject(i);
                        list.add(new OrderDetail(order.getString("OrderID"), order.getString("VendorName"),
                                order.getString("OrderDate"), order.getString("TotalAmount"),
                                order.getString("DeliveryStatus"), order.getJSONArray("OrderDetail").toString()));
                    }
                    adapter.notifyDataSetChanged();
                    // The check comes after the notify, so an answer of [] gives an empty list
                    // plus "No Record Found".
                    if (list.isEmpty()) {
                        showSnackMsg("No Record Found");
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }
}
