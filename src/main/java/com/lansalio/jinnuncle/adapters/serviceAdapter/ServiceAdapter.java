/*
 * Binds Service entries to service_row rows showing the name, the price and an image loaded by
 * Picasso. A tapped row's position goes to the RecyclerViewItemClick set through onItemClick, and
 * the caller maps that position back to its own list.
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
import com.lansalio.jinnuncle.interfaces.RecyclerViewItemClick;
import com.lansalio.jinnuncle.models.service_models.Service;
import com.squareup.picasso.Picasso;

import java.util.List;

/**
 * One row per service: image, name and price. A tap passes the row position to the listener.
 */
public class ServiceAdapter extends RecyclerView.Adapter<ServiceAdapter.ServiceViewHolder> {
    private RecyclerViewItemClick itemClick;
    private List<Service> details;
    private Context context;

    public ServiceAdapter(Context context, List<Service> details) {
        this.context = context;
        this.details = details;
    }

    /**
     * Must be called before any row is tapped, because the holder calls whatever listener is
     * stored at tap time.
     */
    public void onItemClick(RecyclerViewItemClick itemClick) {
        this.itemClick = itemClick;
    }

    @Override
    public ServiceViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ServiceViewHolder(LayoutInflater.from(context).inflate(R.layout.service_row, parent, false));
    }

    @Override
    public void onBindViewHolder(ServiceViewHolder holder, int position) {
        Service service = details.get(position);
        holder.title.setText(service.getName());
        // The price is shown as it is, with "Rs. " in front.
        holder.price.setText("Rs. " + service.getPrice());
        Picasso.get().load(service.getImage()).into(holder.imageView);
    }

    @Override
    public int getItemCount() {
        return details.size();
    }

    class ServiceViewHolder extends RecyclerView.ViewHolder {
        TextView title, price;
        ImageView imageView;

        ServiceViewHolder(View itemView) {
            super(itemView);
            title = itemView.findViewById(R.id.title);
            price = itemView.findViewById(R.id.price);
            imageView = itemView.findViewById(R.id.imageView);
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // getAdapterPosition gives the row's current position; it is
                    // RecyclerView.NO_POSITION (-1) if the row is being removed or the data
                    // changed before the next layout.
                    itemClick.onClick(getAdapterPosition());
                }
            });
        }
    }
}
