/*
 * Home screen: it shows the saved address, hosts RestuarantFragment in R.id.container, and sends
 * taps on the address, cart, orders, wallet and contact views through one onClick. The address
 * view is kept in a static field so that setText can change it without an instance; that field
 * holds the view of the MainActivity created most recently.
 */
package com.lansalio.jinnuncle.activities_main;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.lansalio.jinnuncle.R;
import com.lansalio.jinnuncle.activities.CartActivity;
import com.lansalio.jinnuncle.activities.ContactUsActivity;
import com.lansalio.jinnuncle.activities.FoodOrderActivity;
import com.lansalio.jinnuncle.activities.OrderHistoryActivity;
import com.lansalio.jinnuncle.activities.WalletActivity;
import com.lansalio.jinnuncle.fragments.RestuarantFragment;
import com.lansalio.jinnuncle.models.BottomSheetLocation;
import com.lansalio.jinnuncle.prefrences.PrefManager;

/**
 * Main screen: the saved address (a tap changes it), the nearby restaurants, the cart, and the
 * user's orders, wallet and contact entries.
 */
public class MainActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Static so that BottomSheetLocation can update it after saving a new address.
     */
    private static TextView address;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        address = findViewById(R.id.address);
        // Reads the "address" preference and shows an empty string if none was saved.
        address.setText(PrefManager.read("address", ""));
        address.setOnClickListener(this);
        findViewById(R.id.cart).setOnClickListener(this);
        findViewById(R.id.serviceOrders).setOnClickListener(this);
        findViewById(R.id.foodOrders).setOnClickListener(this);
        findViewById(R.id.wallet).setOnClickListener(this);
        findViewById(R.id.contactUs).setOnClickListener(this);
        // The restaurant list is loaded into the container each time this screen is created.
        replaceFragment(new RestuarantFragment(), R.id.container, false, false);
    }

    /**
     * Works only after onCreate has run at least once, because address is null until then.
     */
    public static void setText(String text) {
        address.setText(text);
    }

    @Override
    public void onClick(View v) {
        // Each case is one of the views registered in onCreate; any other id does nothing.
        switch (v.getId()) {
            case R.id.address:
                // The sheet is shown under the tag "location", and a newly saved address comes
                // back through setText.
                new BottomSheetLocation().show(getSupportFragmentManager(), "location");
                break;
            case R.id.cart:
                startActivity(new Intent(this, CartActivity.class));
                break;
            case R.id.serviceOrders:
                startActivity(new Intent(this, OrderHistoryActivity.class));
                break;
            case R.id.foodOrders:
                startActivity(new Intent(this, FoodOrderActivity.class));
                break;
            case R.id.wallet:
                startActivity(new Intent(this, WalletActivity.class));
                break;
            case R.id.contactUs:
                startActivity(new Intent(this, ContactUsActivity.class));
                break;
        }
    }
}
