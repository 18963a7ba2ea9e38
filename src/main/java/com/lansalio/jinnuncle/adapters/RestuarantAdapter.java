/*
 * Lists restaurants with name, image and an open status, and forwards taps on each row's clickable
 * area to a registered listener with the row position. The status is "Open" in green only when
 * four flags are all "1"; otherwise it shows the opening time or "Close" in red.
 */
package com.lansalio.jinnuncle.adapters;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.TextView;

import com.android.volley.toolbox.ImageLoader;
import com.lansalio.jinnuncle.R;
import com.lansalio.jinnuncle.interfaces.RecyclerViewItemClickListener;
import com.lansalio.jinnuncle.models.Restuarant;
import com.squareup.picasso.Picasso;

import java.util.List;

public class RestuarantAdapter extends RecyclerView.Adapter<RestuarantAdapter.RestuarantViewHolder> {

     List<Restuarant> details;
    private Context context;
    LinearLayout linearClick;
    RecyclerViewItemClickListener recyclerViewItemClickListener;

    private ImageLoader imageLoader;


    public RestuarantAdapter(Context context, List<Restuarant> details){
        this.details=details;
        this.context=context;

    }
    public void setRecyclerViewItemClickListener(RecyclerViewItemClickListener recyclerViewItemClickListener){
        this.recyclerViewItemClickListener=recyclerViewItemClickListener;
    }


    @Override
    public RestuarantViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        View view= LayoutInflater.from(context).inflate(R.layout.recycler_restuarant_layout,viewGroup,false);
        return new RestuarantViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RestuarantViewHolder holder, int position) {
        final Restuarant restuarant=details.get(position);
        // The four flags below are compared as strings, so each must be exactly "1" to count as
        // set.
        String openCloseTime= restuarant.getOpenCloseTime();

        String openCloseDay=restuarant.getOpenCloseDay();
        String islegalapprove=restuarant.getISLEGALAPPROVE();
        String isopinfoapprove=restuarant.getISOPINFOAPPROVE();

        if(openCloseTime.equals("1") && openCloseDay.equals("1") && islegalapprove.equals("1") && isopinfoapprove.equals("1")){
            holder.openClose.setText("Open");
            holder.openClose.setTextColor(context.getResources().getColor(R.color.green));
        }else{
            // Not open: when opentime is neither "0" nor empty, it is shown as the next opening
            // time; otherwise the row reads "Close".
            if(!(restuarant.getOpentime().matches("0") || restuarant.getOpentime().matches(""))) {
                holder.openClose.setText("Opening time:" + restuarant.getOpentime());
                holder.openClose.setTextColor(context.getResources().getColor(R.color.red));
            }else{
                holder.openClose.setText("Close");
                holder.openClose.setTextColor(context.getResources().getColor(R.color.red));
            }
        }

        holder.hotelName.setText(restuarant.getHotelName());
        // Picasso's fit() waits for layout and resizes the image to the ImageView's bounds.
        Picasso.get().load(restuarant.getImageURL()).fit().into(holder.imageView);






    }


    @Override
    public int getItemCount(){
        return details.size()   ;
    }

    class RestuarantViewHolder extends RecyclerView.ViewHolder{
        TextView hotelName;
        TextView openClose;
        ImageView imageView;
        RatingBar bar;

        public RestuarantViewHolder(View rootView) {
            super(rootView);
            hotelName=rootView.findViewById(R.id.hotelName);
            openClose=rootView.findViewById(R.id.openClose);
            imageView=rootView.findViewById(R.id.imageView);
            // linearClick is an adapter field that each new ViewHolder overwrites; it is used
            // straight away below, so each holder's listener lands on its own view.
            linearClick=rootView.findViewById(R.id.linearClick);
            bar = rootView.findViewById(R.id.rtbHighScore);

            linearClick.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // getLayoutPosition gives the position as currently laid out. The listener
                    // must be registered through setRecyclerViewItemClickListener before any tap,
                    // since it is called without a null check.
                    int position=getLayoutPosition();
                    recyclerViewItemClickListener.OnRecyclerViewItemClick(v,position);

                }
            });
        }
    }
}
