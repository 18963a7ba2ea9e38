/*
 * Shows order history rows with the order number, booking date and time, and reports taps to a
 * registered callback by adapter position.
 */
package com.lansalio.jinnuncle.adapters;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.lansalio.jinnuncle.R;
import com.lansalio.jinnuncle.interfaces.RecyclerViewItemClick;
import com.lansalio.jinnuncle.models.OrderHistory;

import java.util.List;

public class OrderHistoryAdapter extends RecyclerView.Adapter<OrderHistoryAdapter.OrderHistoryViewHolder> {
    private RecyclerViewItemClick itemClick;

    private List<OrderHistory> details;
    private Context context;
    /**
     * Registers the tap callback; it must be set before any row is tapped, since the click handler
     * calls it without a null check.
     */
    public void onItemClick(RecyclerViewItemClick itemClick){
        this.itemClick=itemClick;
    }
    public OrderHistoryAdapter(Context context, List<OrderHistory> details){
        this.details=details;
        this.context=context;

    }

    @Override
    public OrderHistoryViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        View view= LayoutInflater.from(context).inflate(R.layout.order_history_layout,viewGroup,false);
        return new OrderHistoryViewHolder(view);
    }

    @Override
    public void onBindViewHolder(OrderHistoryViewHolder viewHolder, int i) {
        final OrderHistory orderHistory =details.get(i);

        viewHolder.date.setText(orderHistory.getBook_date());
        viewHolder.id.setText(orderHistory.getOrder_no());
        viewHolder.time.setText(orderHistory.getTime());






    }


    @Override
    public int getItemCount(){
        return details.size()   ;
    }

    class OrderHistoryViewHolder extends RecyclerView.ViewHolder{
        TextView id,date,time;


        public OrderHistoryViewHolder(View rootView) {
            super(rootView);
            id= rootView.findViewById(R.id.orderId);
            date= rootView.findViewById(R.id.date);
            time= rootView.findViewById(R.id.time);

            // Attached once per ViewHolder; getAdapterPosition gives the row's position at tap
            // time, or RecyclerView.NO_POSITION while the row is being removed.
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    itemClick.onClick(getAdapterPosition());
                }
            });

        }



    }
}
