/*
 * Binds a list of restaurant product categories into RecyclerView rows, each showing a category
 * name and an image loaded by Picasso. A tap on a row's clickable layout goes to the listener set
 * through setRecyclerViewItemClickListener, along with the row's current adapter position, so the
 * caller decides what a tap means.
 */
package com.lansalio.jinnuncle.adapters;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.volley.toolbox.ImageLoader;
import com.lansalio.jinnuncle.R;
import com.lansalio.jinnuncle.interfaces.RecyclerViewItemClickListener;
import com.lansalio.jinnuncle.models.RestuarantProductCategory;
import com.lansalio.jinnuncle.models.VolleySingleton;
import com.squareup.picasso.Picasso;

import java.util.List;

public class RestuarantProductCategoryAdapter extends RecyclerView.Adapter<RestuarantProductCategoryAdapter.CategoryViewHolder> {
    RecyclerViewItemClickListener recyclerViewItemClickListener;

    List<RestuarantProductCategory> details;
    private Context context;
    private ImageLoader imageLoader;

    public RestuarantProductCategoryAdapter(Context context, List<RestuarantProductCategory> details) {
        this.details = details;
        this.context =  context;
    }
    /**
     * Must be called before any row is tapped, because the click handler calls this listener
     * without a null check.
     */
    public  void setRecyclerViewItemClickListener(RecyclerViewItemClickListener recyclerViewItemClickListener) {
        this.recyclerViewItemClickListener = recyclerViewItemClickListener;
    }
    @Override
    public CategoryViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.restuarant_product_category,parent,false);
        return new CategoryViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final CategoryViewHolder holder, final int position) {
        RestuarantProductCategory currentItem = details.get(position);
        imageLoader = VolleySingleton.getInstance(context).getImageLoader();
        holder.catName.setText(currentItem.getCategoryName());
        // fit() scales the image to the ImageView's measured size, so Picasso waits until the row
        // has been laid out before it finishes the load.
        Picasso.get().load(currentItem.getCategoryImage()).fit().into(holder.catImage);
        holder.linearClick.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // getAdapterPosition is read at tap time instead of the bound position, so the
                // index stays right after items are inserted or removed above this row.
                recyclerViewItemClickListener.OnRecyclerViewItemClick(v,holder.getAdapterPosition());

            }
        });


    }
    @Override
    public int getItemCount() {
        return details.size();
    }

    /**
     * Looks up the three views once per inflated row, so each bind only sets their contents.
     */
    class CategoryViewHolder extends RecyclerView.ViewHolder {
        TextView catName;
        ImageView catImage;
        LinearLayout linearClick;
        public CategoryViewHolder(View itemView) {
            super(itemView);
            catName = itemView.findViewById(R.id.catName);
            catImage = itemView.findViewById(R.id.catImage);
            linearClick = itemView.findViewById(R.id.linearClick);
        }
    }
}
