/*
 * Lets the user send a suggestion or complaint by email. A spinner offers the two types, and
 * submit builds a plain-text send intent to the support mailbox, with the selected type as subject
 * and the typed details as body. The user then picks a mail app from a chooser, and back simply
 * closes the screen.
 */
package com.lansalio.jinnuncle.activities;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;

import com.lansalio.jinnuncle.R;

import java.util.ArrayList;

public class ContactUsActivity extends AppCompatActivity {

    private ImageView back;
    private Spinner spinnerType;
    private EditText details;
    private TextView submit;
    ArrayList<String> type = new ArrayList<>();
    ArrayAdapter<String> dataAdapter;

    String detailsText;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_contact_us);

        initViews();
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    private void initViews() {
        back = findViewById(R.id.back);
        spinnerType = findViewById(R.id.spinner);
        details = findViewById(R.id.details);
        submit = findViewById(R.id.submit);

        // The list is filled once per activity instance. The first entry is selected by default,
        // so getSelectedItem() on submit is never null.
        type.add("Suggestion");
        type.add("Complaint");

        dataAdapter = new ArrayAdapter<>(ContactUsActivity.this, android.R.layout.simple_spinner_item, type);
        dataAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);

        spinnerType.setAdapter(dataAdapter);


        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                onBackPressed();

            }
        });

        submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent emailIntent = new Intent(Intent.ACTION_SEND);
                emailIntent.setType("text/plain");
                emailIntent.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                emailIntent.putExtra(Intent.EXTRA_EMAIL, new String[]{"care@store.example"});

                emailIntent.putExtra(Intent.EXTRA_SUBJECT, spinnerType.getSelectedItem().toString());
                // The Editable is passed as a CharSequence, keeping any text spans. An empty field
                // sends an empty body, since nothing is checked first.
                emailIntent.putExtra(Intent.EXTRA_TEXT, details.getText());
                // createChooser shows the app picker every time instead of going straight to a
                // default mail app.
                startActivity(Intent.createChooser(emailIntent, "Choose mail option..."));
            }
        });

    }

}
