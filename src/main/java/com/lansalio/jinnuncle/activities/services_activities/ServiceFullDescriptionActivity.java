/*
 * Shows one service picked on the list screen and lets the user choose a quantity and put it in
 * the cart. onCreate wires the buttons and looks the service up in the local database by the id
 * stored under "serviceSelect". If a row is found it fills the text views; otherwise service stays
 * null and every click handler returns at once. The quantity lives only in the quantity text view,
 * which the plus and minus handlers parse, change and multiply by the integer price. addToCart
 * scans the stored orders for this service id and either opens the cart or inserts a new order.
 */
package com.lansalio.jinnuncle.activities.services_activities;

import android.content.Intent;
import android.graphics.Paint;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.text.Html;
import android.text.Spanned;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.lansalio.jinnuncle.R;
import com.lansalio.jinnuncle.db.AppDatabase;
import com.lansalio.jinnuncle.models.service_models.Order;
import com.lansalio.jinnuncle.models.service_models.Service;
import com.lansalio.jinnuncle.prefrences.PrefManager;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;

public class ServiceFullDescriptionActivity extends AppCompatActivity {
    private TextView title, price, offerPrice, discount, addToCart,visitCharge,quantity,singlePrice,description;
    private ImageView imageView,minus,plus,cart,back;
    /**
     * Null when the stored id matches no database row; the plus, minus and add-to-cart handlers
     * test for this first.
     */
    private Service service = null;
    /**
     * Written only by the minus handler, as the quantity read before deciding whether to
     * decrement.
     */
    int quantityNo;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_service_full_description);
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
                startActivity(new Intent(ServiceFullDescriptionActivity.this, ServiceCartActivity.class));
            }
        });
        imageView = findViewById(R.id.imageView);
        title = findViewById(R.id.title);
        price = findViewById(R.id.price);
        offerPrice = findViewById(R.id.offerPrice);
        discount = findViewById(R.id.discount);
        addToCart = findViewById(R.id.addToCart);
        description = findViewById(R.id.description);
        visitCharge = findViewById(R.id.visitCharge);
        singlePrice = findViewById(R.id.singlePrice);
        quantity = findViewById(R.id.quantity);
        plus = findViewById(R.id.plus);
        minus = findViewById(R.id.minus);
        // The id was written by the list screen when a row was tapped, so this screen depends on
        // that write happening first.
        service = AppDatabase.getAppDatabase(getApplicationContext()).serviceDao().getServiceById(PrefManager.read("serviceSelect",""));
        if (service != null){Picasso.get().load(service.getImage()).into(imageView);
        title.setText(service.getName());
        price.setText("Price : "+service.getMrp());
        // The strike-through marks the MRP as the old price next to the offer price.
        price.setPaintFlags(Paint.STRIKE_THRU_TEXT_FLAG);
        offerPrice.setText("Offer Price : "+service.getPrice());
        discount.setText("Discount : "+ service.getDiscount()+" %");
        Spanned spanned = Html.fromHtml(service.getDescription());
        // The text is HTML-decoded twice, so entity-escaped markup such as "&lt;b&gt;" first
        // becomes "<b>" text and is then parsed as a tag.
        description.setText("Description : "+Html.fromHtml(spanned.toString()));
        visitCharge.setText("Minimum Charge : " +service.getVisitCharge());
        }

        plus.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Without a service there is nothing to count or price.
                if (service == null) {
                    return;
                }
                // The quantity text must parse as an integer, or parseInt throws.
                int newQuantity = Integer.parseInt(quantity.getText().toString().trim()) + 1;
                quantity.setText(String.valueOf(newQuantity));
                // Total is the integer price times the new quantity, e.g. a price of "250" at
                // quantity 3 shows "Rs. 750"; a non-integer price such as "199.50" makes parseInt
                // throw.
                singlePrice.setText("Rs. "
                        + Integer.parseInt(service.getPrice())*Integer.parseInt(quantity.getText().toString().trim()));
            }
        });

        minus.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (service == null) {
                    return;
                }
                quantityNo = Integer.parseInt(quantity.getText().toString().trim());
                // Decrementing only above 1 keeps the quantity at 1 or more.
                if (quantityNo > 1) {
                    int newQuantity = Integer.parseInt(quantity.getText().toString().trim()) - 1;
                    quantity.setText(String.valueOf(newQuantity));
                    singlePrice.setText("Rs. "
                            + Integer.parseInt(service.getPrice())*Integer.parseInt(quantity.getText().toString().trim()));
                }
            }
        });

        addToCart.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (service == null) {
                    return;
                }
                // All cart orders are read, and each one is compared below.
                ArrayList<Order> cartOrders = (ArrayList<Order>) AppDatabase.getAppDatabase(getApplicationContext()).serviceDao().getAllOrder();
                int count = 0;
                for (int i =0;i<cartOrders.size();i++){
                    // String.matches treats the service id as a regular expression that must match
                    // the whole product id; for an id made only of digits this equals a plain
                    // equality test.
                    if (cartOrders.get(i).getProduct_id().matches(service.getId())){
                        count++;
                    }
                }
                // Any match counts as already in the cart; the quantity chosen here is not
                // applied, and the cart screen opens instead.
                if (count>0){
                    Toast.makeText(ServiceFullDescriptionActivity.this, "Already in Cart", Toast.LENGTH_SHORT).show();
                    startActivity(new Intent(ServiceFullDescriptionActivity.this, ServiceCartActivity.class));
                }else {
                    // The order stores the quantity as shown and the unit price, not the total
                    // shown in singlePrice.
                    Order order = new Order(service.getName(),service.getId(),quantity.getText().toString(),service.getPrice(),service.getImage());
                    AppDatabase.getAppDatabase(getApplicationContext()).serviceDao().insertData(order);
                    Toast.makeText(ServiceFullDescriptionActivity.this, "Added to Cart", Toast.LENGTH_SHORT).show();
                }
            }
        });

    }
}
