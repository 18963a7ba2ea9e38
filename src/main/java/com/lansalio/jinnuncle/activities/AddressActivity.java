/*
 * Collects a delivery address for a service booking. Fields are prefilled from saved preferences
 * and the city spinner is filled from the local database's city table. On save, the three text
 * fields are checked for emptiness, then the address and chosen city are written back to
 * preferences and the date-and-time booking screen opens. A user who is not logged in is sent to
 * the login screen first. Preferences are the shared store, so the keys written on save are the
 * ones setData reads on the next visit.
 */
package com.lansalio.jinnuncle.activities;

import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.TextInputEditText;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;

import com.lansalio.jinnuncle.R;
import com.lansalio.jinnuncle.activities.services_activities.ServiceBookDateTimeActivity;
import com.lansalio.jinnuncle.activities_verification.LoginActivity;
import com.lansalio.jinnuncle.db.AppDatabase;
import com.lansalio.jinnuncle.models.service_models.City;
import com.lansalio.jinnuncle.prefrences.PrefManager;

import java.util.ArrayList;

public class AddressActivity extends AppCompatActivity {

    private TextInputEditText  line1, line2, pinCode;
    private Spinner spinner;
    private ImageView back;
    private ArrayAdapter<City> cityAdapter;
    private ArrayList<City> cityArrayList = new ArrayList<>();
    private TextView saveAddress;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_address);

        if (!PrefManager.read("is_login", false)) {
            startActivity(new Intent(this, LoginActivity.class));
            // finish() only schedules the close, so onCreate keeps running and the views and city
            // list below are still set up for this instance.
            finish();
        }

        initViews();

        spinner = findViewById(R.id.spinner);

        // The cast needs the DAO to return an ArrayList at run time; any other List type would
        // throw ClassCastException here.
        cityArrayList = (ArrayList<City>) AppDatabase.getAppDatabase(getApplicationContext()).serviceDao().getAllCity();

        cityAdapter =
                new ArrayAdapter<>(this, R.layout.support_simple_spinner_dropdown_item, cityArrayList);
        // Each City is shown by its toString() text, which is also what gets saved under the city
        // key.
        spinner.setAdapter(cityAdapter);
        spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {

            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

    }

    private void initViews() {
        line1 = findViewById(R.id.line1);
        line2 = findViewById(R.id.line2);
        pinCode = findViewById(R.id.pinCode);
        back = findViewById(R.id.back);

        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        // Called after the three fields are bound, because setData writes into them.
        setData();

        saveAddress = findViewById(R.id.saveAddress);
        saveAddress.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if (getData()) {
                    PrefManager.write("line1", line1.getText().toString());
                    // The second address line has a key of its own; "longitude" is the location's.
                    PrefManager.write("line2", line2.getText().toString());
                    // Needs the spinner to hold at least one city; with an empty city table
                    // getSelectedItem() returns null and these two calls throw. The display text
                    // goes under city and the id goes under select_city.
                    PrefManager.write("city", spinner.getSelectedItem().toString());
                    PrefManager.write("select_city", ((City) spinner.getSelectedItem()).getId());
                    PrefManager.write("pinCode", pinCode.getText().toString());

                    // The booking screen opens on top of this one, and this activity is not
                    // finished, so back returns here.
                    startActivity(new Intent(AddressActivity.this, ServiceBookDateTimeActivity.class));
                }
            }
        });


    }

    private void setData() {
        line1.setText(PrefManager.read("line1", ""));
        line2.setText(PrefManager.read("line2",""));
        pinCode.setText(PrefManager.read("pinCode",""));
    }


    /**
     * Returns false at the first empty field in the order line1, line2, pinCode, focusing it and
     * marking it Required, so only one error shows per tap. matches("") is true only for an empty
     * string, so a field holding just spaces passes.
     */
    private boolean getData() {

        if (line1.getText().toString().matches("")) {
            line1.requestFocus();
            line1.setError("Required");
            return false;
        }
        if (line2.getText().toString().matches("")) {
            line2.requestFocus();
            line2.setError("Required");
            return false;
        }

        if (pinCode.getText().toString().matches("")) {
            pinCode.requestFocus();
            pinCode.setError("Required");
            return false;
        }

        return true;
    }
}
