/*
 * Lets the user pick a service date and a time slot for the orders stored in the local database,
 * shows their total, and posts the booking. onCreate wires up the date picker, the slot spinner
 * and the book button. It also loads the stored orders once, totals them with setCalc and turns
 * them into JSON. Picking a date sets dateData and calls setDataInSpinner, which rebuilds
 * timeSlots and the spinner adapter. The book button needs both a date and a non-empty slot list
 * before bookOrder sends the form. On a success reply the stored orders are deleted, and the order
 * history screen opens after this activity and those below it in the task are finished.
 */
package com.lansalio.jinnuncle.activities.services_activities;

import android.app.DatePickerDialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.DatePicker;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.AuthFailureError;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.lansalio.jinnuncle.R;
import com.lansalio.jinnuncle.activities.OrderHistoryActivity;
import com.lansalio.jinnuncle.db.AppDatabase;
import com.lansalio.jinnuncle.models.VolleySingleton;
import com.lansalio.jinnuncle.models.service_models.Order;
import com.lansalio.jinnuncle.prefrences.PrefManager;
import com.google.gson.Gson;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.TimeZone;

/**
 * dateData and timeSlots are shared between listeners: the date listener writes both (the second
 * through setDataInSpinner), and the book button reads both.
 */
public class ServiceBookDateTimeActivity extends AppCompatActivity {
    private TextView dateSelect, bookNow, totalAmount;
    private ImageView back;
    private Spinner spinner;
    private ArrayAdapter<String> timeSlotAdapter;
    /**
     * Starts empty, so until a date is picked the book button sees no slots. Each date pick
     * replaces it with a new array rather than editing it in place.
     */
    private String[] timeSlots;
    private DatePickerDialog datePickerDialog;
    /**
     * dateData stays empty until a date is chosen, and the book button treats the empty string as
     * no date. productJson is the cart as JSON, taken once in onCreate and sent as the Product
     * field.
     */
    private String productJson, dateData = "";
    private ArrayList<Order> orderArrayList = new ArrayList<>();
    /**
     * Sum of quantity × price over the stored orders, as a float.
     */
    private float totalPrice = 0;
    private RequestQueue requestQueue;
    private ProgressBar progressBar;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_service_book_date_time);
        progressBar = findViewById(R.id.progressBar);
        back = findViewById(R.id.back);
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        // Holds the current moment when created. It seeds the picker's initial date and, through
        // setMinDate below, the earliest day that can be picked, and both are read before any pick
        // changes it.
        final Calendar myCalendar = Calendar.getInstance();

        dateSelect = findViewById(R.id.date);

        final DatePickerDialog.OnDateSetListener dateSetListener = new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {

                myCalendar.set(Calendar.YEAR, year);
                myCalendar.set(Calendar.MONTH, monthOfYear + 1);
                myCalendar.set(Calendar.DAY_OF_MONTH, dayOfMonth);

                // The picker's month is zero-based, so 1 is added. Fields are not zero-padded,
                // which gives the same unpadded year/month/day shape as the string
                // setDataInSpinner builds for today.
                dateData = year + "/" + (monthOfYear + 1) + "/" + dayOfMonth;
                dateSelect.setText(dateData);
                // The slot list depends on whether the picked day is today, so it is rebuilt on
                // every pick.
                setDataInSpinner();
                timeSlotAdapter.notifyDataSetChanged();
            }
        };
        datePickerDialog = new DatePickerDialog(ServiceBookDateTimeActivity.this, dateSetListener, myCalendar
                .get(Calendar.YEAR), myCalendar.get(Calendar.MONTH),
                myCalendar.get(Calendar.DAY_OF_MONTH));

        // Bookings are allowed from today up to two days ahead
        datePickerDialog.getDatePicker().setMinDate(myCalendar.getTimeInMillis());
        // Two days from now at the current time of day, so the picker allows today and the next
        // two days.
        Calendar maxDate = Calendar.getInstance();
        maxDate.add(Calendar.DATE, 2);
        datePickerDialog.getDatePicker().setMaxDate(maxDate.getTimeInMillis());
        dateSelect.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                datePickerDialog.show();
            }
        });


        // The first adapter wraps an empty array; setDataInSpinner replaces both the array and the
        // adapter when a date is chosen.
        timeSlots = new String[]{};
        spinner = findViewById(R.id.spinner);
        timeSlotAdapter = new ArrayAdapter<>(ServiceBookDateTimeActivity.this, R.layout.support_simple_spinner_dropdown_item, timeSlots);
        spinner.setAdapter(timeSlotAdapter);


        spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
        totalAmount = findViewById(R.id.totalAmount);

        // A snapshot taken once, so the total and productJson come from the orders as they stood
        // when this screen opened.
        orderArrayList = (ArrayList<Order>) AppDatabase.getAppDatabase(getApplicationContext()).serviceDao().getAllOrder();
        setCalc();

        Gson gson = new Gson();
        productJson = gson.toJson(orderArrayList);
        Log.e("JsonData", productJson);

        bookNow = findViewById(R.id.bookNow);
        bookNow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // matches("") is true only for the empty string, so this branch means a date was
                // picked. An empty slot list, whether before a pick or for today after the last
                // slot, shows Select Time.
                if (!dateData.matches("")) {
                    if (timeSlots.length == 0) {
                        Toast.makeText(ServiceBookDateTimeActivity.this, "Select Time", Toast.LENGTH_SHORT).show();
                    } else {
                        bookOrder();
                    }
                } else {
                    Toast.makeText(ServiceBookDateTimeActivity.this, "Select Date", Toast.LENGTH_SHORT).show();

                }
            }
        });
    }

    /**
     * Reads each order's quantity from the database by product id as a string, parses it to int
     * and multiplies it by the order's price string parsed to float. For example, quantities 2 and
     * 1 at "150" and "80" give 380.0. A non-numeric quantity or price throws
     * NumberFormatException.
     */
    private void setCalc() {
        totalPrice = 0;
        for (int i = 0; i < orderArrayList.size(); i++) {
            int quantity = Integer.parseInt(AppDatabase.getAppDatabase(getApplicationContext()).serviceDao().selectQuantity(orderArrayList.get(i).getProduct_id()));
            totalPrice = totalPrice + ((quantity * Float.parseFloat(orderArrayList.get(i).getPrice())));
        }
        totalAmount.setText("Total Rs : " + totalPrice);

    }

    /**
     * Posts the booking form and shows the progress bar until one of the two listeners hides it.
     * Volley calls getParams when it builds the request body, so the date, the selected slot and
     * the address fields are read at that point.
     */
    private void bookOrder() {
        progressBar.setVisibility(View.VISIBLE);
        StringRequest stringRequest = new StringRequest(Request.Method.POST, "https://services.example/WebServices/addtocart", new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                progressBar.setVisibility(View.GONE);
                Log.e("order", response);
                // Success is judged only by the reply containing Record Save. Any other text, an
                // empty reply included, counts as failure and leaves the stored orders in place.
                if (response.contains("Record Save")) {
                    Toast.makeText(ServiceBookDateTimeActivity.this, "Successfully order placed", Toast.LENGTH_LONG).show();
                    // The stored orders are deleted before leaving, so the cart is empty when it
                    // is opened again. finishAffinity then closes this activity and those below it
                    // in the task, and order history starts.
                    AppDatabase.getAppDatabase(getApplicationContext()).serviceDao().deleteOrderData();
                    finishAffinity();
                    startActivity(new Intent(ServiceBookDateTimeActivity.this, OrderHistoryActivity.class));
                } else {
                    Toast.makeText(ServiceBookDateTimeActivity.this, "failed, Try Again!", Toast.LENGTH_SHORT).show();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                progressBar.setVisibility(View.GONE);
                Toast.makeText(ServiceBookDateTimeActivity.this, "Failed", Toast.LENGTH_SHORT).show();
            }
        }) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {

                Map<String, String> map = new HashMap<>();

                // The user id and address fields come from preferences, with empty strings for
                // unset keys. pincode is read from the pinCode key and city_id from select_city.
                map.put("user_id", PrefManager.read("ID", ""));
                map.put("date", dateData);
                // This is non-null only because bookOrder is reached only when timeSlots is
                // non-empty.
                map.put("time", spinner.getSelectedItem().toString());
                map.put("Product", productJson);
                map.put("line1", PrefManager.read("line1", ""));
                map.put("line2", PrefManager.read("line2", ""));
                map.put("city", PrefManager.read("city", ""));
                map.put("pincode", PrefManager.read("pinCode", ""));
                map.put("city_id", PrefManager.read("select_city", ""));
                map.put("payment_status", "1");
                Log.e("order", map.toString());

                return map;
            }
        };

        // The shared queue from the singleton, kept in a field.
        requestQueue = VolleySingleton.getInstance(ServiceBookDateTimeActivity.this).getRequestQueue();
        // A 2500 ms timeout and no retry, so a slow request never places the order twice.
        stringRequest.setRetryPolicy(new DefaultRetryPolicy(2500, 0, 1.0f));
        requestQueue.add(stringRequest);
    }

    // Offers only the slots still ahead when today is picked, based on the current hour in IST
    private void setDataInSpinner() {

        // The calendar's zone does not change getTime, which is an absolute instant. The hour used
        // comes from the zone that hourFormat is given below.
        Calendar c = Calendar.getInstance(TimeZone.getTimeZone("GMT+1:00"));

        Date currentLocalTime = c.getTime();
        DateFormat hourFormat = new SimpleDateFormat("HH");
        Calendar calendar = Calendar.getInstance();
        // Today's date in the device's default zone, in the same unpadded year/month/day shape as
        // dateData, so the two strings can be compared.
        String today = new SimpleDateFormat("yyyy/M/d", Locale.US).format(calendar.getTime());

        Log.e("Date", today);
        Log.e("da", dateData);


        // HH gives a two-digit hour from 00 to 23 in this zone, and the switch cases match it as
        // strings.
        hourFormat.setTimeZone(TimeZone.getTimeZone("GMT+5:30"));
        String localTime = hourFormat.format(currentLocalTime);
        Log.e("time", localTime);

        // matches treats today as a regex. Its digits and slashes match only themselves, so this
        // works as an exact equality test.
        if (dateData.matches(today)) {
            // For hours 07 to 16 the list starts three hours ahead and ends at 7 Pm. At 10, for
            // example, the first slot is 1 Pm and there are 7 slots. From 17 to 06 no slot
            // remains. Every value HH produces has a case, so timeSlots is always reassigned.
            switch (localTime) {
                case "07":
                    timeSlots = new String[]{"10 Am", "11 Am", "12 Pm", "1 Pm", "2 Pm", "3 Pm", "4 Pm", "5 Pm", "6 Pm", "7 Pm"};
                    break;
                case "08":
                    timeSlots = new String[]{"11 Am", "12 Pm", "1 Pm", "2 Pm", "3 Pm", "4 Pm", "5 Pm", "6 Pm", "7 Pm"};
                    break;
                case "09":
                    timeSlots = new String[]{"12 Pm", "1 Pm", "2 Pm", "3 Pm", "4 Pm", "5 Pm", "6 Pm", "7 Pm"};
                    break;
                case "10":
                    timeSlots = new String[]{"1 Pm", "2 Pm", "3 Pm", "4 Pm", "5 Pm", "6 Pm", "7 Pm"};
                    break;
                case "11":
                    timeSlots = new String[]{"2 Pm", "3 Pm", "4 Pm", "5 Pm", "6 Pm", "7 Pm"};
                    break;
                case "12":
                    timeSlots = new String[]{"3 Pm", "4 Pm", "5 Pm", "6 Pm", "7 Pm"};
                    break;
                case "13":
                    timeSlots = new String[]{"4 Pm", "5 Pm", "6 Pm", "7 Pm"};
                    break;
                case "14":
                    timeSlots = new String[]{"5 Pm", "6 Pm", "7 Pm"};
                    break;
                case "15":
                    timeSlots = new String[]{"6 Pm", "7 Pm"};
                    break;
                case "16":
                    timeSlots = new String[]{"7 Pm"};
                    break;
                case "17":
                    timeSlots = new String[]{};
                    break;
                case "18":
                    timeSlots = new String[]{};
                    break;
                case "19":
                    timeSlots = new String[]{};
                    break;
                case "20":
                    timeSlots = new String[]{};
                    break;
                case "21":
                    timeSlots = new String[]{};
                    break;
                case "22":
                    timeSlots = new String[]{};
                    break;
                case "23":
                    timeSlots = new String[]{};
                    break;
                case "24":
                    timeSlots = new String[]{};
                    break;
                case "00":
                    timeSlots = new String[]{};
                    break;
                case "01":
                    timeSlots = new String[]{};
                    break;
                case "02":
                    timeSlots = new String[]{};
                    break;
                case "03":
                    timeSlots = new String[]{};
                    break;
                case "04":
                    timeSlots = new String[]{};
                    break;
                case "05":
                    timeSlots = new String[]{};
                    break;
                case "06":
                    timeSlots = new String[]{};
                    break;
            }
        } else {
            // Any other day gets all eleven hourly slots, from 9 Am to 7 Pm.
            timeSlots = new String[]{"9 Am", "10 Am", "11 Am", "12 Pm", "1 Pm", "2 Pm", "3 Pm", "4 Pm", "5 Pm", "6 Pm", "7 Pm"};
        }

        // A new adapter is needed because the old one wraps the previous array. The timeSlots field
        // must also be reassigned, since bookNow checks it.
        timeSlotAdapter = new ArrayAdapter<>(ServiceBookDateTimeActivity.this, R.layout.support_simple_spinner_dropdown_item, timeSlots);
        spinner.setAdapter(timeSlotAdapter);
    }
}
