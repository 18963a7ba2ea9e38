/*
 * Binds service cart Order entries to service_cart_row rows with the name, price, quantity and
 * image, and sends plus and minus taps as row positions to the CartRecyclerViewItemClick set
 * through onItemClick. The adapter changes no quantity itself. The screen handles the tap, changes
 * its data and passes the new list to updateListItems, which swaps the list and redraws every row.
 */
package com.lansalio.jinnuncle.adapters.serviceAdapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.lansalio.jinnuncle.R;
import com.lansalio.jinnuncle.interfaces.CartRecyclerViewItemClick;
import com.lansalio.jinnuncle.models.service_models.Order;
import com.squareup.picasso.Picasso;

import java.util.List;

/**
 * Service cart rows with plus and minus; the screen changes the quantities and hands back the
 * reloaded list through updateListItems.
 */
public class ServiceCartAdapter extends RecyclerView.Adapter<ServiceCartAdapter.CartViewHolder> {
    private CartRecyclerViewItemClick itemClick;
    private List<Order> details;
    private Context context;

    public ServiceCartAdapter(Context context, List<Order> details) {
        this.context = context;
        this.details = details;
    }

    public void onItemClick(CartRecyclerViewItemClick itemClick) {
        this.itemClick = itemClick;
    }

    /**
     * The reference is replaced rather than the old list edited, and every row is rebound because
     * any quantity may have changed.
     */
    public void updateListItems(List<Order> details) {
        this.details = details;
        notifyDataSetChanged();
    }

    @Override
    public CartViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new CartViewHolder(LayoutInflater.from(context).inflate(R.layout.service_cart_row, parent, false));
    }

    @Override
    public void onBindViewHolder(CartViewHolder holder, int position) {
        Order order = details.get(position);
        holder.title.setText(order.getName());
        holder.price.setText("Rs. " + order.getPrice());
        // The quantity is shown without a prefix, unlike the price.
        holder.quantity.setText(order.getQuantity());
        Picasso.get().load(order.getImage()).into(holder.imageView);
    }

    @Override
    public int getItemCount() {
        return details.size();
    }

    class CartViewHolder extends RecyclerView.ViewHolder {
        TextView title, price, quantity;
        /**
         * plus and minus are images used as buttons; their listeners are set once per holder, not
         * on each bind.
         */
        ImageView imageView, plus, minus;

        CartViewHolder(View itemView) {
            super(itemView);
            title = itemView.findViewById(R.id.title);
            price = itemView.findViewById(R.id.price);
            quantity = itemView.findViewById(R.id.quantity);
            imageView = itemView.findViewById(R.id.imageView);
            plus = itemView.findViewById(R.id.plus);
            minus = itemView.findViewById(R.id.minus);
            plus.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Only the position is passed; the screen indexes its own list with it, so
                    // that list and this adapter's list must match, which updateListItems keeps
                    // true.
                    itemClick.onPlusClick(getAdapterPosition());
                }
            });
            minus.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    itemClick.onMinusClick(getAdapterPosition());
                }
            });
        }
    }
}
