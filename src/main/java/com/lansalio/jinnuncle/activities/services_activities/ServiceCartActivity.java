/*
 * Shows the cart of orders stored in the local database, lets the user change quantities, and
 * moves on to the address screen. Plus and minus clicks write the new quantity to the database,
 * reload the list into the adapter and call setCalc. setCalc reloads orderArrayList too, so click
 * positions index the current rows. onCreate also starts a city download that refreshes the local
 * city table in the background. The buy button moves on only when the total is at least 1.
 */
package com.lansalio.jinnuncle.activities.services_activities;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.lansalio.jinnuncle.R;
import com.lansalio.jinnuncle.activities.AddressActivity;
import com.lansalio.jinnuncle.activities_main.BaseActivity;
import com.lansalio.jinnuncle.adapters.serviceAdapter.ServiceCartAdapter;
import com.lansalio.jinnuncle.db.AppDatabase;
import com.lansalio.jinnuncle.interfaces.CartRecyclerViewItemClick;
import com.lansalio.jinnuncle.models.service_models.Order;
import com.lansalio.jinnuncle.models.service_models.Service;
import com.google.gson.Gson;
import com.android.volley.Response;
import com.android.volley.toolbox.StringRequest;
import com.lansalio.jinnuncle.ApiConstant.Constants;
import com.lansalio.jinnuncle.models.VolleySingleton;
import com.lansalio.jinnuncle.models.service_models.City;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;

public class ServiceCartActivity extends BaseActivity implements View.OnClickListener {
    private ImageView back, emptyImage;
    private TextView buyNow, totalAmount;
    private RecyclerView cartRecycler;
    /**
     * The list that click positions index into; setCalc replaces it on every reload.
     */
    private ArrayList<Order> orderArrayList = new ArrayList<>();
    /**
     * Holds the latest reload handed to the adapter, and stays empty until the first plus or minus
     * click.
     */
    private ArrayList<Order> refreshedOrderArrayList = new ArrayList<>();
    private Service service;
    private ServiceCartAdapter cartAdapter;
    /**
     * Also serves as the emptiness test for the empty image and the buy button.
     */
    private float totalPrice = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_service_cart);

        initViews();

        orderArrayList = (ArrayList<Order>) AppDatabase.getAppDatabase(getApplicationContext()).serviceDao().getAllOrder();

        cartAdapter = new ServiceCartAdapter(ServiceCartActivity.this, orderArrayList);
        cartRecycler.setAdapter(cartAdapter);
        setCalc();
        getCities();

        cartAdapter.onItemClick(new CartRecyclerViewItemClick() {
            @Override
            public void onPlusClick(int position) {
                // The quantity is stored as a string, so it is parsed, incremented and written
                // back as a string; "2" becomes "3".
                int quantity = Integer.valueOf(AppDatabase.getAppDatabase(getApplicationContext()).serviceDao().selectQuantity(orderArrayList.get(position).getProduct_id()));
                quantity = quantity + 1;
                AppDatabase.getAppDatabase(getApplicationContext()).serviceDao().updateQuantity(orderArrayList.get(position).getProduct_id(), String.valueOf(quantity));
                // The reload replaces the list rather than editing it. The adapter then gets the
                // new list, and the total is worked out again.
                refreshedOrderArrayList.clear();
                refreshedOrderArrayList = (ArrayList<Order>) AppDatabase.getAppDatabase(getApplicationContext()).serviceDao().getAllOrder();
                cartAdapter.updateListItems(refreshedOrderArrayList);
                setCalc();
            }

            @Override
            public void onMinusClick(int position) {
                // "2" becomes 1 and is saved; "1" becomes 0, and the row is deleted.
                int quantity = Integer.parseInt(AppDatabase.getAppDatabase(getApplicationContext()).serviceDao().selectQuantity(orderArrayList.get(position).getProduct_id()));
                quantity = quantity - 1;
                // Dropping below one removes the item from the cart
                if (quantity < 1) {
                    AppDatabase.getAppDatabase(getApplicationContext()).serviceDao().deleteDataByProductId(orderArrayList.get(position).getProduct_id());
                    refreshedOrderArrayList.clear();
                    refreshedOrderArrayList = (ArrayList<Order>) AppDatabase.getAppDatabase(getApplicationContext()).serviceDao().getAllOrder();
                    cartAdapter.updateListItems(refreshedOrderArrayList);
                    setCalc();
                } else {
                    AppDatabase.getAppDatabase(getApplicationContext()).serviceDao().updateQuantity(orderArrayList.get(position).getProduct_id(), String.valueOf(quantity));
                    refreshedOrderArrayList.clear();
                    refreshedOrderArrayList = (ArrayList<Order>) AppDatabase.getAppDatabase(getApplicationContext()).serviceDao().getAllOrder();
                    cartAdapter.updateListItems(refreshedOrderArrayList);
                    setCalc();
                }

            }
        });
    }

    /**
     * This reloads the cart, so a removed row is gone from it and from the positions the plus and
     * minus clicks read, and reads each quantity from the database. For example, 3 × "50" gives
     * 150.0.
     */
    private void setCalc() {
        totalPrice = 0;
        orderArrayList = (ArrayList<Order>) AppDatabase.getAppDatabase(getApplicationContext()).serviceDao().getAllOrder();
        for (int i = 0; i < orderArrayList.size(); i++) {
            int quantity = Integer.parseInt(AppDatabase.getAppDatabase(getApplicationContext()).serviceDao().selectQuantity(orderArrayList.get(i).getProduct_id()));
            totalPrice = totalPrice + ((quantity * Float.parseFloat(orderArrayList.get(i).getPrice())));
        }
        totalAmount.setText("Total Rs : " + totalPrice);
        // Any total below 1, such as a cart whose prices are all zero, counts as empty.
        if (totalPrice < 1) {
            emptyImage.setVisibility(View.VISIBLE);
        } else {
            emptyImage.setVisibility(View.INVISIBLE);
        }

    }

    /**
     * Fills the city table that the address screen, next after this one, offers in its spinner.
     */
    private void getCities() {
        // This StringRequest constructor sends a GET to Constants.GET_CITY. With a null error
        // listener, a failed request does nothing and the city table keeps its old rows.
        VolleySingleton.getInstance(this).addToRequestQueue(new StringRequest(Constants.GET_CITY, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                try {
                    JSONArray jsonArray = new JSONArray(response);
                    // The table is cleared before inserting so that it mirrors the reply. If
                    // parsing fails partway, the catch leaves only the cities inserted so far.
                    // Each element must have id and name strings.
                    AppDatabase.getAppDatabase(getApplicationContext()).serviceDao().deleteAllCity();
                    for (int i = 0; i < jsonArray.length(); i++) {
                        JSONObject city = jsonArray.getJSONObject(i);
                        AppDatabase.getAppDatabase(getApplicationContext()).serviceDao().insertCity(new City(city.getString("id"), city.getString("name")));
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }, null));
    }

    private void initViews() {
        back = findViewById(R.id.back);
        buyNow = findViewById(R.id.buyNow);
        totalAmount = findViewById(R.id.totalAmount);
        emptyImage = findViewById(R.id.emptyImage);
        cartRecycler = findViewById(R.id.cartRecycler);
        // Tells RecyclerView that adapter changes do not change its own size, so it can skip a
        // full relayout.
        cartRecycler.setHasFixedSize(true);
        cartRecycler.setLayoutManager(new LinearLayoutManager(this, RecyclerView.VERTICAL, false));


        back.setOnClickListener(this);
        buyNow.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back:
                onBackPressed();
                break;
            case R.id.buyNow:
                // Uses the total from the latest setCalc.
                if (totalPrice < 1) {
                    showSnackMsg("Nothing to Buy!");
                } else {
                    Gson gson = new Gson();
                    // The JSON is only logged, and the address screen is started with no extras.
                    String json = gson.toJson(refreshedOrderArrayList);
                    Log.e("json", json);

                    Intent intent = new Intent(ServiceCartActivity.this, AddressActivity.class);
                    startActivity(intent);
                }
                break;
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }
}
