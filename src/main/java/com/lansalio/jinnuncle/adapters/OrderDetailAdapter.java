/*
 * Lists past orders, each row showing the labelled order id, source, date and total amount, plus a
 * delivery status whose color depends on its text. Tapping a row opens OrderHistoryDisplayActivity
 * and passes the order's fields, including its product array, as intent extras.
 */
package com.lansalio.jinnuncle.adapters;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.android.volley.toolbox.ImageLoader;
import com.lansalio.jinnuncle.R;
import com.lansalio.jinnuncle.activities.OrderHistoryDisplayActivity;
import com.lansalio.jinnuncle.interfaces.ItemClickInsideRecyclerViewListener;
import com.lansalio.jinnuncle.models.OrderDetail;

import java.util.List;

public class OrderDetailAdapter extends RecyclerView.Adapter<OrderDetailAdapter.OrderDetailViewHolder> {

    List<OrderDetail> details;
    private Context context;
    private ImageLoader imageLoader;
    ItemClickInsideRecyclerViewListener itemClickInsideRecyclerViewListener;

    public OrderDetailAdapter(Context context, List<OrderDetail> details){
        this.details=details;
        this.context=context;

    }

    @Override
    public OrderDetailViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        View view= LayoutInflater.from(context).inflate(R.layout.recycler_order_complete_detail,viewGroup,false);
        return new OrderDetailViewHolder(view);
    }

    @Override
    public void onBindViewHolder(OrderDetailViewHolder viewHolder, int i) {
        // Final so the click listener below can read this row's order.
        final OrderDetail orderDetail=details.get(i);

        viewHolder.orderId.setText("Order ID : "+orderDetail.getOrderId());
        viewHolder.orderFrom.setText("Order From : "+orderDetail.getOrderFrom());
        viewHolder.dateTime.setText("Date & time : "+orderDetail.getDateTime());
        viewHolder.totalAmount.setText("Total Amount : "+orderDetail.getTotalAmount());
        viewHolder.deliveryStatus.setText(orderDetail.getDeliveryStatus());
        // The color is reset to black on every bind because a recycled view keeps the previous
        // row's color. The checks below run in order and a later match wins, so a status
        // containing both "active" and "Cancelled" ends red; contains is case-sensitive.
        viewHolder.deliveryStatus.setTextColor(context.getResources().getColor(R.color.black));
        if(orderDetail.getDeliveryStatus().contains("active")){
            viewHolder.deliveryStatus.setTextColor(context.getResources().getColor(R.color.colorPrimaryDark));
        }
        if(orderDetail.getDeliveryStatus().contains("Delivered")){
            viewHolder.deliveryStatus.setTextColor(context.getResources().getColor(R.color.green));
        }
        if(orderDetail.getDeliveryStatus().contains("Cancelled")){
            viewHolder.deliveryStatus.setTextColor(context.getResources().getColor(R.color.red));
        }

        // Set again on each bind so the listener refers to the order now shown in the reused view.
        viewHolder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent=new Intent(context, OrderHistoryDisplayActivity.class);
                // The receiving activity reads these values back by the same keys.
                intent.putExtra("date",orderDetail.getDateTime());
                intent.putExtra("orderId",orderDetail.getOrderId());
                intent.putExtra("orderFrom",orderDetail.getOrderFrom());
                intent.putExtra("totalAmount",orderDetail.getTotalAmount());
                intent.putExtra("status",orderDetail.getDeliveryStatus());
                intent.putExtra("productArray",orderDetail.getProductArray());
                context.startActivity(intent);
            }
        });





    }


    @Override
    public int getItemCount(){
        return details.size()   ;
    }

    /**
     * Field initializers run after super(rootView) has set itemView, so these lookups find the
     * row's own views.
     */
    class OrderDetailViewHolder extends RecyclerView.ViewHolder{
        TextView orderId= itemView.findViewById(R.id.orderId);
        TextView orderFrom= itemView.findViewById(R.id.orderFrom);
        TextView dateTime= itemView.findViewById(R.id.dateTime);
        TextView deliveryStatus= itemView.findViewById(R.id.deliveryStatus);
        TextView totalAmount= itemView.findViewById(R.id.totalAmount);


        public OrderDetailViewHolder(View rootView) {
            super(rootView);
        }



    }
}
