/*
 * Loads the services of one sub-category from the server, shows them in a one-column list and
 * keeps a copy in the local database. onCreate calls initViews, which reads the "id" extra, wires
 * the back and cart buttons, binds the adapter to serviceArrayList and only then calls
 * getAllServices. A successful response empties the service table and the list, then inserts and
 * appends each parsed row before the adapter is told to redraw. Tapping a row stores its id under
 * "serviceSelect" for the detail screen, which looks the service up in the database by that key.
 */
package com.lansalio.jinnuncle.activities.services_activities;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.Toast;

import com.android.volley.AuthFailureError;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.lansalio.jinnuncle.R;
import com.lansalio.jinnuncle.activities_main.BaseActivity;
import com.lansalio.jinnuncle.adapters.serviceAdapter.ServiceAdapter;
import com.lansalio.jinnuncle.db.AppDatabase;
import com.lansalio.jinnuncle.interfaces.RecyclerViewItemClick;
import com.lansalio.jinnuncle.models.VolleySingleton;
import com.lansalio.jinnuncle.models.service_models.Service;
import com.lansalio.jinnuncle.prefrences.PrefManager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class ServiceDisplayActivity extends BaseActivity {
    private ImageView back,cart;
    private RecyclerView recyclerView;
    private ServiceAdapter serviceAdapter;
    /**
     * The adapter holds this same list object, so it is only ever cleared and refilled in place;
     * assigning a new list would leave the adapter showing the old one.
     */
    private ArrayList<Service> serviceArrayList = new ArrayList<>();
    private ProgressBar progressBar;
    private RequestQueue requestQueue;
    /**
     * Sent as the sub-category form value; stays "0" when the activity is started without extras,
     * and becomes null if the extras lack an "id" key.
     */
    private String id = "0";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_service_display);
        initViews();
    }


    private void initViews() {
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            id = bundle.getString("id");
        }
        back = findViewById(R.id.back);
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        cart = findViewById(R.id.cart);
        cart.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(ServiceDisplayActivity.this, ServiceCartActivity.class));
            }
        });
        progressBar = findViewById(R.id.progressBar);
        recyclerView = findViewById(R.id.subSubRecycler);
        recyclerView.setHasFixedSize(true);
        // A grid with a span count of 1 lays the rows out as a single column.
        recyclerView.setLayoutManager(new GridLayoutManager(this, 1));
        serviceAdapter = new ServiceAdapter(this, serviceArrayList);
        recyclerView.setAdapter(serviceAdapter);
        serviceAdapter.onItemClick(new RecyclerViewItemClick() {
            @Override
            public void onClick(int i) {
                // Only rows that were inserted into the database reach this list, so the detail
                // screen's lookup by this id can find the service.
                PrefManager.write("serviceSelect",serviceArrayList.get(i).getId());
                startActivity(new Intent(ServiceDisplayActivity.this, ServiceFullDescriptionActivity.class));
            }

            @Override
            public void onClick(int i, View view) {

            }
        });
        // Called after the adapter is attached so the response handler can notify it.
        getAllServices();
    }

    private void getAllServices() {
        progressBar.setVisibility(View.VISIBLE);
        Response.Listener<String> responseListener = new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                // The spinner is hidden before parsing, so it is also gone when parsing fails.
                progressBar.setVisibility(View.GONE);
                Log.e("Service", response);
                try {
                    // Replace the cached services with the fresh list
                    AppDatabase.getAppDatabase(getApplicationContext()).serviceDao().deleteAllService();
                    // The list is cleared before parsing, so a malformed response leaves the table
                    // and the list holding only the rows parsed before the failure.
                    serviceArrayList.clear();
                    JSONObject jsonObject = new JSONObject(response);
                    // A missing "Product" array or any missing key below throws a JSONException,
                    // which ends in the catch block.
                    JSONArray jsonArray = jsonObject.getJSONArray("Product");
                    for (int i = 0; i < jsonArray.length(); i++) {
                        JSONObject product = jsonArray.getJSONObject(i);
                        String id = product.getString("id");
                        String category_id = product.getString("product_sub_category");
                        String name = product.getString("product_name");
                        String discount = product.getString("discount");
                        String visitCharge = product.getString("visit_charge");
                        String price = product.getString("price");
                        String mrp = product.getString("mrp");
                        String description = product.getString("product_description");
                        // The server gives only a file name; the full image address is built by
                        // prefixing a fixed image path.
                        String image = "http://www.shop.example/img/product/" + product.getString("image");

                        // Arguments go in the order id, category, name, price, mrp, visit charge,
                        // discount, description, image, which is not the order they are read
                        // above.
                        Service service = new Service(id, category_id, name, price,mrp,visitCharge,discount ,description, image);
                        AppDatabase.getAppDatabase(getApplicationContext()).serviceDao().insertService(service);
                        serviceArrayList.add(service);
                    }
                    serviceAdapter.notifyDataSetChanged();
                } catch (Exception e) {
                    e.printStackTrace();
                    // A parse failure shows the same toast as a network error.
                    Toast.makeText(ServiceDisplayActivity.this, "Try Again!", Toast.LENGTH_LONG).show();
                }
            }
        };

        Response.ErrorListener errorListener = new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                progressBar.setVisibility(View.GONE);
                Toast.makeText(ServiceDisplayActivity.this, "Try Again!", Toast.LENGTH_LONG).show();
            }
        };

        // The form body carries only the sub-category id, read from the field when Volley builds
        // the request body.
        StringRequest request = new StringRequest(Request.Method.POST, "https://shop.example/WebServices/search", responseListener, errorListener) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> param = new HashMap<>();
                param.put("product_sub_category", id);
                return param;
            }
        };
        // The app's one queue is shared by every screen.
        requestQueue = VolleySingleton.getInstance(this).getRequestQueue();
        // An initial timeout of 2500 ms, one retry and a backoff multiplier of 1.0. Volley grows
        // the timeout by timeout × multiplier, so the retry waits up to 5000 ms, giving at most
        // two attempts.
        request.setRetryPolicy(new DefaultRetryPolicy(
                2500,
                1,
                1.0f));
        requestQueue.add(request);
    }
}
