/*
 * Shows the cart held in the local database and hands its totals to the payment screen. onCreate
 * reads the cart rows, takes the GST rate and delivery fee from the first row, fills the summary
 * labels and binds the rows to a list adapter, switching between the empty and filled layouts. The
 * pay button checks network and login, serializes the cart's product rows to JSON with Gson, and
 * starts PayActivity with that JSON. It also passes the amounts as the labels' current text, so
 * PayActivity receives exactly what is shown at the moment of the tap.
 */
package com.lansalio.jinnuncle.activities;

import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.lansalio.jinnuncle.R;
import com.lansalio.jinnuncle.activities_verification.LoginActivity;
import com.lansalio.jinnuncle.adapters.ItemListAdapter;
import com.lansalio.jinnuncle.db.AppDatabase;
import com.lansalio.jinnuncle.models.Item;
import com.lansalio.jinnuncle.models.ProductJSON;
import com.lansalio.jinnuncle.prefrences.PrefManager;
import com.google.gson.Gson;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Locale;
import java.util.Objects;

public class CartActivity extends AppCompatActivity {
    ArrayList<Item> list;
    RecyclerView recyclerView;
    RecyclerView.LayoutManager mLayoutManager;
    RecyclerView.Adapter mAdapter;
    TextView total, currentAddress, detectAddress, changeAddress, gstfee, deliveryCharge, finalTotal, totalgstAmount;
    CheckBox takeAway;
    Button pay;
    ImageView back;
    RelativeLayout cardEmpty, cardFull;
    /**
     * gstFee and deliveryFee hold the vendor values as strings; takeAwayData and jsonDatahit are
     * filled only when pay is tapped.
     */
    String deliveryFee, gstFee, lat, longi, jsonDatahit, takeAwayData, Addconfirmdelivery, dateSelect;
    LinearLayout delivery;
    SharedPreferences cartCounter;
    CheckBox cbdeliveryAdd;
    EditText confirmdeliveryAddress;
    float totamt = 0;
    AlertDialog alertDialog;
    private DatePickerDialog datePickerDialog;
    private SimpleDateFormat dateFormatter;
    ProgressDialog progressDialog;

    ArrayList<ProductJSON> productList;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_cart);
        back = findViewById(R.id.back);

        progressDialog = new ProgressDialog(this);
        progressDialog.setTitle("Please wait");
        progressDialog.setMessage("Loading...");

        takeAway = findViewById(R.id.takeAway);
        gstfee = findViewById(R.id.vendorGst);
        delivery = findViewById(R.id.deliveryCharge);
        changeAddress = findViewById(R.id.changeAddress);
        currentAddress = findViewById(R.id.currentAddress);
        cardEmpty = findViewById(R.id.cardEmpty);
        cardFull = findViewById(R.id.cardFull);
        deliveryCharge = findViewById(R.id.totalDeliveryAmount);
        finalTotal = findViewById(R.id.finalTotal);
        totalgstAmount = findViewById(R.id.totalgstAmount);

        dateFormatter = new SimpleDateFormat("dd-MM-yyyy HH:mm:ss", Locale.US);
        long millis = System.currentTimeMillis();

        SimpleDateFormat formatter = new SimpleDateFormat("dd-MM-yyyy HH:mm:ss");
        // dateSelect keeps the moment this screen opened, as day-month-year then 24-hour time,
        // formatted in the device's default locale because no Locale is passed.
        dateSelect = formatter.format(millis);

        recyclerView = findViewById(R.id.recycler_cartItem);
        pay = findViewById(R.id.Pay);

        // Location and address come from preferences, and the address label's text is what gets
        // passed on as the delivery address.
        lat = PrefManager.read("latitude", "");
        longi = PrefManager.read("longitude", "");
        currentAddress.setText(PrefManager.read("address", ""));

        // Every cart row carries its vendor's GST and delivery fee, and the cart holds one vendor.
        ArrayList<Item> cartRows = (ArrayList<Item>) AppDatabase.getAppDatabase(CartActivity.this).itemCartDAO().getAllData();
        gstFee = cartRows.isEmpty() ? "0.0" : cartRows.get(0).getGstFee();
        deliveryFee = cartRows.isEmpty() ? "0" : cartRows.get(0).getDeliveryFee();


        // matches takes a regular expression, so the dot matches any character. A -5.0 or 0.0
        // rate, including the 0.0 default for an empty cart, becomes 5; for example, an empty cart
        // ends with gstFee 5 and the label reads 5 % :.
        if (gstFee.matches("-5.0") || gstFee.matches("0.0")) {
            gstFee = "5";
        }

        String gstLabel = gstFee + " " + "%" + " :";
        gstfee.setText(gstLabel);
        // The delivery row is made visible here and nothing in this class hides it again, so the
        // pay handler reads the fee from the label.
        delivery.setVisibility(View.VISIBLE);
        deliveryCharge.setText(deliveryFee);

        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });


        pay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Checks run in order, network first and then login; a failed check shows a toast
                // or opens login without leaving the cart.
                if (isOnline()) {

                    if (PrefManager.read("is_login", false)) {
                        // Rows are read again at tap time, so the JSON reflects the database as it
                        // is when pay is tapped. The cast needs the DAO to return an ArrayList.
                        productList = (ArrayList<ProductJSON>) AppDatabase.getAppDatabase(CartActivity.this).itemCartDAO().productJson();
                        Log.d("LOGDATS", String.valueOf(productList));

                        Gson gson = new Gson();
                        // Gson turns the list into a JSON array string; an empty cart gives [].
                        jsonDatahit = gson.toJson(productList);
                        Log.d("JSON", jsonDatahit);

                        // Stays 0 when the delivery row is hidden.
                        String deliveryChargeText = "0";

                        if(delivery.getVisibility()==View.VISIBLE){
                            deliveryChargeText = deliveryCharge.getText().toString();
                        }

                        // The checkbox picks the delivery mode sent on: takeaway when checked,
                        // deliver otherwise.
                        if (takeAway.isChecked()) {
                            takeAwayData = "takeaway";
                        } else {
                            takeAwayData = "deliver";
                        }


                            Intent next = new Intent(CartActivity.this, PayActivity.class);
                            next.putExtra("address", currentAddress.getText().toString());
                            // total is looked up after this listener is created, but the listener
                            // runs only on a tap, and by then onCreate has assigned it.
                            next.putExtra("total", total.getText().toString());
                            next.putExtra("gst",totalgstAmount.getText().toString());
                            next.putExtra("grandTotal",finalTotal.getText().toString());
                            next.putExtra("deliveryCharge",deliveryChargeText);
                            next.putExtra("deliveryStatus", takeAwayData);
                            next.putExtra("itemCart", jsonDatahit);

                            startActivity(next);

                    } else {
                        // LoginActivity opens over the cart, which stays in the back stack.
                        startActivity(new Intent(CartActivity.this, LoginActivity.class));

                    }
                } else {
                    Toast.makeText(CartActivity.this, "No Internet!", Toast.LENGTH_SHORT).show();
                }
            }
        });

        list = (ArrayList<Item>) AppDatabase.getAppDatabase(CartActivity.this).itemCartDAO().getAllData();

        // Exactly one of the two cards is visible: the empty one when the database holds no cart
        // rows, the full one otherwise.
        if(list.size()==0){
            cardEmpty.setVisibility(View.VISIBLE);
            cardFull.setVisibility(View.GONE);
        }
        else{
            cardFull.setVisibility(View.VISIBLE);
            cardEmpty.setVisibility(View.GONE);

        }
        total = findViewById(R.id.total);

        recyclerView.setHasFixedSize(true);
        mLayoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        mAdapter = new ItemListAdapter(CartActivity.this, list);
        recyclerView.setLayoutManager(mLayoutManager);
        recyclerView.setAdapter(mAdapter);


    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    protected boolean isOnline() {

        // requireNonNull throws if the connectivity service is unavailable. getActiveNetworkInfo
        // returns null when there is no active network, which counts as offline.
        NetworkInfo netInfo = Objects.requireNonNull((ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE))
                .getActiveNetworkInfo();
        // A network that is still connecting counts as online, so pay can proceed before the link
        // is up.
        return netInfo != null && netInfo.isConnectedOrConnecting();
    }
}
