/*
 * Lists nearby vendors and starts RestuarantListActivity for a tapped one. onCreateView reads the
 * saved coordinates and, when a network is up, queues getVendors before it builds the
 * RecyclerView. The response later refills the list field that the adapter shares by reference,
 * then tells the adapter to redraw. A tap looks up the same list by position and forwards the
 * vendor's id, name, image and fees only when four status strings all equal "1".
 */
package com.lansalio.jinnuncle.fragments;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.Toast;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.lansalio.jinnuncle.R;
import com.lansalio.jinnuncle.activities.restuarant_activities.RestuarantListActivity;
import com.lansalio.jinnuncle.adapters.RestuarantAdapter;
import com.lansalio.jinnuncle.interfaces.RecyclerViewItemClickListener;
import com.lansalio.jinnuncle.models.Restuarant;
import com.lansalio.jinnuncle.models.VolleySingleton;
import com.lansalio.jinnuncle.prefrences.PrefManager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.Objects;

import org.json.JSONArray;
import org.json.JSONObject;

public class RestuarantFragment extends Fragment {
    RecyclerView recyclerView;
    RecyclerView.LayoutManager layoutManager;
    /**
     * Shared by reference with the adapter, so getVendors clears and refills it in place;
     * assigning a new list here would leave the adapter drawing the old one.
     */
    ArrayList<Restuarant> list = new ArrayList<>();
    RestuarantAdapter adapter;
    Restuarant restuarant;
    private ProgressDialog progressDialog;
    String restName, restImg, vendorId, gstFee, deliveryFee;
    /**
     * Read once per onCreateView and sent by getParams as they stand; String.valueOf turns a null
     * into the text "null".
     */
    String lat, longi;
    ImageView noItemFound;
    String[] text1;

    public RestuarantFragment() {
        // Required empty public constructor
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_restuarant, container, false);
        lat = PrefManager.read("latitude", "");
        longi = PrefManager.read("longitude", "");
        noItemFound = view.findViewById(R.id.noItemFound);
        progressDialog = new ProgressDialog(getActivity());
        progressDialog.setTitle("Please wait");
        progressDialog.setMessage("Loading...");
        // The request finishes asynchronously, so its callback can use adapter and recyclerView
        // even though they are assigned further down.
        if (isOnline()) {
            getVendors();
        } else {
            // Offline, nothing is requested and there is no retry; the list stays as it was, which
            // is empty on first creation.
            Toast.makeText(getContext(), "No Internet!", Toast.LENGTH_SHORT).show();
        }
        recyclerView = view.findViewById(R.id.recycler_restuarant);
        adapter = new RestuarantAdapter(getActivity(), list);
        layoutManager = new LinearLayoutManager(getActivity());
        adapter.setRecyclerViewItemClickListener(new RecyclerViewItemClickListener() {
            @Override
            public void OnRecyclerViewItemClick(View view, int position) {
                // position indexes the same list the adapter draws, so the two agree as long as
                // each list change is followed by notifyDataSetChanged.
                restuarant = list.get(position);
                restName = restuarant.getHotelName();
                restImg = restuarant.getImageURL();
                vendorId = restuarant.getVendorId();
                gstFee = restuarant.getGSTfee();
                deliveryFee = restuarant.getDeliveryFee();

                String openCloseTime = restuarant.getOpenCloseTime();
                String day = restuarant.getOpenCloseDay();
                String islegalapprove = restuarant.getISLEGALAPPROVE();
                String isopinfoapprove = restuarant.getISOPINFOAPPROVE();
                // Each of the four flags must be non-null and exactly "1"; "0", "true" or " 1" all
                // give the closed toast.
                if (openCloseTime.equals("1") && day.equals("1") &&
                        islegalapprove.equals("1") && isopinfoapprove.equals("1")) {
                    Intent intent = new Intent(getActivity(), RestuarantListActivity.class);
                    intent.putExtra("vendorId", vendorId).putExtra("restName", restName).putExtra("restImg", restImg)
                            .putExtra("gstFee", gstFee).putExtra("deliveryFee", deliveryFee);
                    startActivity(intent);
                } else {
                    Toast.makeText(getActivity(), "Restuarant Is Close"
                            , Toast.LENGTH_SHORT).show();
                }
            }
        });
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setHasFixedSize(true);
        recyclerView.setAdapter(adapter);
        return view;
    }

    /**
     * Posts the saved coordinates and lists each vendor within distance 4. Each response replaces
     * the list, which outlives the fragment's view.
     */
    public void getVendors() {
        // Shown before queuing; both listeners dismiss it first thing, so success, parse failure
        // and network error all close it.
        progressDialog.show();
        StringRequest request = new StringRequest(Request.Method.POST,
                "https://api.restaurant-app.example/api/values/Getvendor", new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                Log.e("Testing", response);
                progressDialog.dismiss();
                JSONArray jsonArray;
                try {
                    jsonArray = new JSONArray(response);
                    // Cleared only after the body parses as a JSON array, so a malformed body
                    // keeps the previous vendors on screen.
                    list.clear();
                    // A missing key or a bad number throws into the catch below. That leaves only
                    // the vendors added before that object and skips notifyDataSetChanged.
                    for (int i = 0; i < jsonArray.length(); i++) {
                        JSONObject jsonObject = jsonArray.getJSONObject(i);
                        String vendorName = jsonObject.getString("VendorName");
                        String imageUrl = jsonObject.getString("imageUrl");
                        String vendorId = jsonObject.getString("VendorID");
                        String distance = jsonObject.getString("distance");
                        String gst = jsonObject.getString("GST_PERCENT");
                        String delivery = jsonObject.getString("DELIVERY_FEE");
                        String day = jsonObject.getString("CLOSE_DAY");
                        String time = jsonObject.getString("time");
                        String islegalapprove = jsonObject.getString("ISLEGALAPPROVE");
                        String isopinfoapprove = jsonObject.getString("ISOPINFOAPPROVE");
                        String openTime = jsonObject.getString("opentime");
                        String deliveryOption = jsonObject.getString("delivery_option");
                        // Example: "3.5" and "4" pass the test, since it includes 4, while "4.1"
                        // is dropped.
                        float dist = Float.parseFloat(distance);
                        if (dist <= 4) {
                            noItemFound.setVisibility(View.GONE);
                            recyclerView.setVisibility(View.VISIBLE);
                            restuarant = new Restuarant(vendorName, imageUrl, vendorId, distance,
                                    gst, delivery, time, day, islegalapprove, isopinfoapprove,
                                    openTime, deliveryOption);

                            list.add(restuarant);
                        } else if (list.size() == 0) {
                            recyclerView.setVisibility(View.GONE);
                            noItemFound.setVisibility(View.VISIBLE);
                        }
                    }
                    // Notifies the adapter of the refilled list, then sets the same adapter on the
                    // RecyclerView again.
                    adapter.notifyDataSetChanged();
                    recyclerView.setAdapter(adapter);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // On an HTTP or network error only the dialog closes; the list and views keep
                // their previous state.
                progressDialog.dismiss();
            }
        }) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> map = new HashMap<>();
                map.put("Latitude", String.valueOf(lat));
                map.put("Longitude", String.valueOf(longi));
                return map;
            }
        };
        VolleySingleton.getInstance(getContext()).addToRequestQueue(request);
    }

    /**
     * Counts a connecting network as online, so the request can still fail and reach the error
     * listener. The fragment must be attached, since getActivity is used.
     */
    protected boolean isOnline() {
        ConnectivityManager cm = Objects.requireNonNull((ConnectivityManager)
                getActivity().getSystemService(Context.CONNECTIVITY_SERVICE));
        NetworkInfo netInfo = cm.getActiveNetworkInfo();
        return netInfo != null && netInfo.isConnectedOrConnecting();
    }
}
