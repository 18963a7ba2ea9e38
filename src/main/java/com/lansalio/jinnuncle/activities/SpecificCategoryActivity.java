/*
 * Fetches the items of one vendor in one category, chosen by the "vendorId" and "categoryId"
 * extras, and shows them in a vertical list. onCreate wires the back and cart buttons and attaches
 * the adapter before getItems starts the request; the response fills the shared list and notifies
 * the adapter. Each item also carries the vendor, the category and the "gstFee" and "deliveryFee"
 * extras, so the adapter has them for the cart. onResume refreshes the cart badge separately.
 */
package com.lansalio.jinnuncle.activities;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.volley.Response;
import com.lansalio.jinnuncle.ApiConstant.Constants;
import com.lansalio.jinnuncle.R;
import com.lansalio.jinnuncle.activities_main.BaseActivity;
import com.lansalio.jinnuncle.adapters.SpecificCategoryAdapter;
import com.lansalio.jinnuncle.models.SpecificCategory;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * Lists the items of one category of one vendor, each addable to the cart. The badge R.id.count
 * shows the "count" of the "cartCounter" preferences; the cart icon opens the cart.
 */
public class SpecificCategoryActivity extends BaseActivity {
    /**
     * Filled only by the response handler; the adapter holds this same instance.
     */
    private ArrayList<SpecificCategory> list = new ArrayList<>();
    private SpecificCategoryAdapter adapter;
    private ImageView loading;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_specific_category);
        loading = findViewById(R.id.loading);
        findViewById(R.id.back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        findViewById(R.id.cart).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(SpecificCategoryActivity.this, CartActivity.class));
            }
        });
        RecyclerView recyclerView = findViewById(R.id.recyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        // The adapter is attached before getItems runs, because the response notifies it.
        adapter = new SpecificCategoryAdapter(this, list);
        recyclerView.setAdapter(adapter);
        getItems();
    }

    /**
     * The cart screen changes the count, so the badge is read again on every return.
     */
    @Override
    protected void onResume() {
        super.onResume();
        TextView count = findViewById(R.id.count);
        // If no count was ever stored, the badge shows "0".
        count.setText(getSharedPreferences("cartCounter", MODE_PRIVATE).getString("count", "0"));
    }

    private void getItems() {
        // Declared final so that the response handler can read the same extras while it builds
        // each item.
        final Intent intent = getIntent();
        Map<String, String> map = new HashMap<>();
        map.put("VendorID", intent.getStringExtra("vendorId"));
        map.put("CategoryID", intent.getStringExtra("categoryId"));
        post(Constants.CATEGORY_ITEM_LIST, map, loading, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                try {
                    JSONArray jsonArray = new JSONArray(response);
                    for (int i = 0; i < jsonArray.length(); i++) {
                        JSONObject item = jsonArray.getJSONObject(i);
                        // Example: an item with ItemID "7" and Price "120" under vendor "3"
                        // becomes one SpecificCategory that also holds that vendor's gstFee and
                        // deliveryFee. Every item in the list gets the same two fee values from
                        // the intent.
                        list.add(new SpecificCategory(item.getString("ItemID"), item.getString("ItemName"),
                                item.getString("Price"), item.getString("imageUrl"), item.getString("ItemType"),
                                intent.getStringExtra("vendorId"), intent.getStringExtra("categoryId"),
                                intent.getStringExtra("gstFee"), intent.getStringExtra("deliveryFee")));
                    }
                    adapter.notifyDataSetChanged();
                } catch (Exception e) {
                    // A parse failure is only logged, and no message is shown to the user.
                    e.printStackTrace();
                }
            }
        });
    }
}
