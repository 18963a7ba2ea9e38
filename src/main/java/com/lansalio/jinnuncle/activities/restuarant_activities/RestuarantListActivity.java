/*
 * Fetches the menu categories of the vendor in the "vendorId" extra and lists them through
 * showList. The click listener is set on the adapter before showList runs. A tap copies this
 * screen's whole intent, so vendorId, gstFee and deliveryFee travel on, then adds the tapped
 * category's id and opens SpecificCategoryActivity.
 */
package com.lansalio.jinnuncle.activities.restuarant_activities;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import com.android.volley.Response;
import com.lansalio.jinnuncle.ApiConstant.Constants;
import com.lansalio.jinnuncle.R;
import com.lansalio.jinnuncle.activities.SpecificCategoryActivity;
import com.lansalio.jinnuncle.activities_main.BaseActivity;
import com.lansalio.jinnuncle.adapters.RestuarantProductCategoryAdapter;
import com.lansalio.jinnuncle.interfaces.RecyclerViewItemClickListener;
import com.lansalio.jinnuncle.models.RestuarantProductCategory;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * Lists the menu categories of the vendor handed in by RestuarantFragment. A tap opens the
 * category's items, with the vendor's fees handed on for the cart.
 */
public class RestuarantListActivity extends BaseActivity {
    private ArrayList<RestuarantProductCategory> list = new ArrayList<>();
    private RestuarantProductCategoryAdapter adapter;
    private ImageView loading;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        adapter = new RestuarantProductCategoryAdapter(this, list);
        adapter.setRecyclerViewItemClickListener(new RecyclerViewItemClickListener() {
            @Override
            public void OnRecyclerViewItemClick(View view, int position) {
                // new Intent(getIntent()) copies every extra and setClass only changes the target;
                // the position indexes the same list the adapter shows.
                startActivity(new Intent(getIntent()).setClass(RestuarantListActivity.this, SpecificCategoryActivity.class)
                        .putExtra("categoryId", list.get(position).getCategoryId()));
            }
        });
        loading = showList(adapter);
        getCategories();
    }

    private void getCategories() {
        Map<String, String> map = new HashMap<>();
        // The vendor comes only from the incoming intent; no other source is consulted.
        map.put("VendorID", getIntent().getStringExtra("vendorId"));
        post(Constants.CATEGORY_LIST, map, loading, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                try {
                    JSONArray jsonArray = new JSONArray(response);
                    for (int i = 0; i < jsonArray.length(); i++) {
                        JSONObject category = jsonArray.getJSONObject(i);
                        // Each category keeps its id, name and image URL; the id is what a tap
                        // passes on as "categoryId".
                        list.add(new RestuarantProductCategory(category.getString("CategoryID"),
                                category.getString("CategoryName"), category.getString("imageUrl")));
                    }
                    adapter.notifyDataSetChanged();
                } catch (Exception e) {
                    // Any JSON error is only printed, and the list keeps whatever it already
                    // showed.
                    e.printStackTrace();
                }
            }
        });
    }
}
