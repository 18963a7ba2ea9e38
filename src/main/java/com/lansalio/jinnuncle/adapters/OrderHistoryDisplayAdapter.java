/*
 * Binds a list of Order entries to order_product_row rows, one row per entry, showing the name,
 * "x" plus the quantity, "Rs. " plus the price, and the image that Picasso loads. The list is the
 * caller's own instance and is only read here.
 */
package com.lansalio.jinnuncle.adapters;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.lansalio.jinnuncle.R;
import com.lansalio.jinnuncle.models.service_models.Order;
import com.squareup.picasso.Picasso;

import java.util.List;

/**
 * One row per line of an order: image, name, quantity and price.
 */
public class OrderHistoryDisplayAdapter extends RecyclerView.Adapter<OrderHistoryDisplayAdapter.ProductViewHolder> {
    private List<Order> details;
    private Context context;

    public OrderHistoryDisplayAdapter(Context context, List<Order> details) {
        this.context = context;
        // The reference is kept, not copied, so the caller's changes appear after a notify.
        this.details = details;
    }

    @Override
    public ProductViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ProductViewHolder(LayoutInflater.from(context).inflate(R.layout.order_product_row, parent, false));
    }

    @Override
    public void onBindViewHolder(ProductViewHolder holder, int position) {
        Order order = details.get(position);
        holder.title.setText(order.getName());
        // Example: quantity 2 and price 150 show as "x 2" and "Rs. 150".
        holder.quantity.setText("x " + order.getQuantity());
        holder.price.setText("Rs. " + order.getPrice());
        // Picasso loads into the recycled ImageView and replaces any earlier request made for that
        // view.
        Picasso.get().load(order.getImage()).into(holder.imageView);
    }

    @Override
    public int getItemCount() {
        return details.size();
    }

    class ProductViewHolder extends RecyclerView.ViewHolder {
        TextView title, quantity, price;
        ImageView imageView;

        ProductViewHolder(View itemView) {
            super(itemView);
            title = itemView.findViewById(R.id.title);
            quantity = itemView.findViewById(R.id.quantity);
            price = itemView.findViewById(R.id.price);
            imageView = itemView.findViewById(R.id.imageView);
        }
    }
}
