/*
 * Fetches the signed-in user's wallet entries and lists them through showList. Each JSON entry
 * becomes a Wallet of date, amount and type, all kept as strings, and an empty answer shows a
 * message.
 */
package com.lansalio.jinnuncle.activities;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import com.android.volley.Response;
import com.lansalio.jinnuncle.ApiConstant.Constants;
import com.lansalio.jinnuncle.R;
import com.lansalio.jinnuncle.activities_main.BaseActivity;
import com.lansalio.jinnuncle.adapters.WalletAdapter;
import com.lansalio.jinnuncle.models.Wallet;
import com.lansalio.jinnuncle.prefrences.PrefManager;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * Lists the user's wallet credits and debits.
 */
public class WalletActivity extends BaseActivity {
    private ArrayList<Wallet> list = new ArrayList<>();
    private WalletAdapter adapter;
    private ImageView loading;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        adapter = new WalletAdapter(this, list);
        loading = showList(adapter);
        getWallet();
    }

    private void getWallet() {
        Map<String, String> map = new HashMap<>();
        // Sends the "ID" stored at login as UserID; without one, the value is an empty string.
        map.put("UserID", PrefManager.read("ID", ""));
        post(Constants.WALLET_BALANCE, map, loading, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                try {
                    JSONArray jsonArray = new JSONArray(response);
                    for (int i = 0; i < jsonArray.length(); i++) {
                        JSONObject entry = jsonArray.getJSONObject(i);
                        // getString throws if any of the three keys is missing; the catch below
                        // only logs it, so the user sees no message.
                        list.add(new Wallet(entry.getString("date"), entry.getString("amount"), entry.getString("type")));
                    }
                    adapter.notifyDataSetChanged();
                    // Example: a response of [] leaves the list empty and shows "No Record Found".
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
