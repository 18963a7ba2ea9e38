/*
 * Shows each cart item in a row with its quantity, price and veg marker, and on every bind
 * recomputes the whole cart summary into views owned by the hosting CartActivity: subtotal, GST,
 * delivery charge and a rounded final total. Quantities are read from and written to the item cart
 * table through AppDatabase for every calculation, so the database holds the current counts, not
 * the row labels. The plus and minus buttons change one quantity and then redo the same summary
 * steps, and minus removes the row once its count drops below 1. The takeaway checkbox shares the
 * deliveryFee field with all rows and rebinds every row when toggled.
 */
package com.lansalio.jinnuncle.adapters;

import android.content.Context;
import android.content.SharedPreferences;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lansalio.jinnuncle.R;
import com.lansalio.jinnuncle.activities.CartActivity;
import com.lansalio.jinnuncle.db.AppDatabase;
import com.lansalio.jinnuncle.models.Item;
import com.squareup.picasso.Picasso;

import java.util.List;

public class ItemListAdapter extends RecyclerView.Adapter<ItemListAdapter.CartItemViewHolder> {

    /**
     * Same list object the caller passed in, so the removals done by the minus handler change the
     * caller's list too.
     */
    private List<Item> details;
    RelativeLayout cartEmpty;
    RelativeLayout cartFull;
    LinearLayout delivery;
    /**
     * Delivery fee as text, shared by all rows: whichever row was bound or toggled last sets it,
     * and the summary shows it only when the subtotal is under 499.
     */
    String deliveryFee;
    private Context context;
    private TextView total,finalAmount,gstCharge,deliveryCharge;
    private TextView vendorGstpercent;
    CheckBox takeAway;
    SharedPreferences cartCounter;

    public ItemListAdapter(Context context, List<Item> details) {
        this.details = details;
        this.context = context;

    }

    @NonNull
    @Override
    public CartItemViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        View view= LayoutInflater.from(context).inflate(R.layout.list_row,viewGroup,false);
        return new CartItemViewHolder(view);

    }

    @Override
    public void onBindViewHolder(@NonNull final CartItemViewHolder holder, final int i) {
       final Item item=details.get(i);

       // Save the number of items in the cart
        cartCounter = context.getSharedPreferences("cartCounter", Context.MODE_PRIVATE);
        // Rewritten on every bind, so the stored count follows the list size, e.g. a 3-item list
        // stores "3".
        cartCounter.edit().putString("count", String.valueOf(details.size())).apply();

        // Look up the cart summary views of the activity
        cartEmpty=((CartActivity)context).findViewById(R.id.cardEmpty);
        cartFull=((CartActivity)context).findViewById(R.id.cardFull);
        total=((CartActivity)context).findViewById(R.id.total);
        gstCharge=((CartActivity)context).findViewById(R.id.totalgstAmount);
        deliveryCharge=((CartActivity)context).findViewById(R.id.totalDeliveryAmount);
        delivery=((CartActivity)context).findViewById(R.id.deliveryCharge);
        finalAmount=((CartActivity)context).findViewById(R.id.finalTotal);
        takeAway=((CartActivity)context).findViewById(R.id.takeAway);

        // Managing empty cart
        if(details.size()>0){
            cartFull.setVisibility(View.VISIBLE);
            cartEmpty.setVisibility(View.GONE);
        }else {
            cartEmpty.setVisibility(View.VISIBLE);
            cartFull.setVisibility(View.GONE);
        }


        holder.productName.setText(item.getProductName());
        // The quantity shown comes from the database by item id, not from the Item object.
        holder.quantity.setText(AppDatabase.getAppDatabase(context).itemCartDAO().selectQuantity(item.getId()));
        Picasso.get().load(item.getProductImage()).fit().into(holder.productImage);

        // Exact, case-sensitive match; any other item type gets the non-veg icon.
        if(item.getItemType().equals("Vegetarian")){
            holder.itemtype.setImageResource(R.drawable.veg);
        }else{
            holder.itemtype.setImageResource(R.drawable.nonveg);

        }

        // Fee is taken from the checkbox state at bind time; when takeaway is checked the fee is
        // zero.
        if (takeAway.isChecked())
        {
            deliveryFee ="0.0";

        } else {
            deliveryFee = item.getDeliveryFee();
        }
        // The listener is replaced on each bind, so only the one from the last bound row remains,
        // and its item's fee is used when takeaway is unchecked. notifyDataSetChanged rebinds
        // every row, so the totals pick up the new fee.
        takeAway.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {

                if (isChecked) {

                    deliveryFee ="0.0";
                    deliveryCharge.setText(String.valueOf(deliveryFee));
                    notifyDataSetChanged();
                } else {
                    deliveryFee =item.getDeliveryFee();
                    deliveryCharge.setText(String.valueOf(deliveryFee));
                    notifyDataSetChanged();
                }
            }
        });

        // This row's gstFee sets the mode for the whole cart: "-5.0" means prices already include
        // 5% GST, "0.0" means 5% is added on top, and any other value is parsed as the GST
        // percentage. matches requires the whole string to fit the pattern.
        final String gstFee=item.getGstFee();
        float vendorGST;
        final String quantity= AppDatabase.getAppDatabase(context).itemCartDAO().selectQuantity(item.getId());
        if(gstFee.matches("-5.0") || gstFee.matches("0.0"))
        {
            if(gstFee.matches("-5.0")) {
                // Line price is unit price times stored quantity, e.g. 45.0 × 3 shows "135.0 (GST
                // Included)".
                holder.productprice.setText(String.valueOf(Float.parseFloat(item.getProductPrice()) * Integer.parseInt(quantity))+" (GST Included)");
            } else {
                holder.productprice.setText(String.valueOf(Float.parseFloat(item.getProductPrice()) * Integer.parseInt(quantity)));

            }
            vendorGST=5.0f;
        }else{
            vendorGST=Float.parseFloat(item.getGstFee());
            holder.productprice.setText(String.valueOf(Float.parseFloat(item.getProductPrice()) * Integer.parseInt(quantity)));

        }
        // Final copy so the click listeners below can read the rate.
        final float gstVendor=vendorGST;

        // Any exception inside, such as a NumberFormatException from a quantity or price, is
        // printed and the rest of the block is skipped, including attaching the plus and minus
        // listeners for this row.
        try {
            float totalPrice=0.0f;
            // Subtotal sums quantity × unit price over every item in the list, reading each
            // quantity from the database.
            for (int f=0;f<details.size();f++){
                totalPrice=totalPrice+Integer.parseInt(AppDatabase.getAppDatabase(context).itemCartDAO().selectQuantity(details.get(f).getId()))*Float.parseFloat(details.get(f).getProductPrice());
            }

            if(gstFee.matches("-5.0")) {
                // Removes the included 5% GST, e.g. 210 becomes 210 / 105 × 100 = 200.
                totalPrice = (totalPrice / 105.0f) * 100.0f;
                // Multiplying and dividing by 100 cancel out, so Math.round gives the nearest
                // whole number, e.g. 199.6 shows "200".
                total.setText(String.valueOf(Math.round(totalPrice * 100 / 100)));
            }
            else
            {

                total.setText(String.valueOf(totalPrice));
            }

            // GST is computed on the net subtotal, e.g. 200 × 5 / 100 = 10.
            float gst=totalPrice*(gstVendor/100);
            gstCharge.setText(String.valueOf(Math.round(gst*100 / 100)));
            // Under 499 the delivery row is shown with the current fee; from 499 up it is hidden
            // and the charge set to 0.0.
            if(totalPrice<499)
            {
                delivery.setVisibility(View.VISIBLE);
                deliveryCharge.setText(String.valueOf(deliveryFee));

            } else
            {
                delivery.setVisibility(View.GONE);
                deliveryCharge.setText(String.valueOf(0.0f));
            }
            // The delivery charge is parsed back from the label text, so that label must hold a
            // number at this point.
            float total=totalPrice+gst+Float.parseFloat(deliveryCharge.getText().toString());


            float finalTotal;
            double x=total;
            // Rounds up only when the fraction is above 0.5 and otherwise drops it: 215.6 becomes
            // 216.0, while 215.5 and 215.4 both become 215.0.
            if(Math.abs(x - Math.floor(x)) > 0.5)
            {
                finalTotal=(float)Math.round(total);
            }else{
                finalTotal=(float)Math.floor(x);
            }
            finalAmount.setText(String.valueOf(finalTotal));


          // Adds one to the stored quantity, updates the row label and the database, then
          // recomputes the same summary as the bind path.
          holder.plus.setOnClickListener(new View.OnClickListener() {
              @Override
              public void onClick(View v) {
                  String currentQuantity=AppDatabase.getAppDatabase(context).itemCartDAO().selectQuantity(item.getId());
                  int newQuantity=Integer.parseInt(currentQuantity)+1;
                  holder.quantity.setText(String.valueOf(newQuantity));
                  // The new count is written before the subtotal loop so the loop reads it back
                  // from the database.
                  AppDatabase.getAppDatabase(context).itemCartDAO().updateQuantity(item.getId(), String.valueOf(newQuantity));


                  float totalPrice = 0.0f;
                  for (int f = 0; f < details.size(); f++) {
                      totalPrice = totalPrice + Integer.parseInt(AppDatabase.getAppDatabase(context).itemCartDAO().selectQuantity(details.get(f).getId())) * Float.parseFloat(details.get(f).getProductPrice());
                  }
                  // gstFee and gstVendor are the values captured when this row was bound.
                  if(gstFee.matches("-5.0")) {
                      totalPrice = (totalPrice / 105.0f) * 100.0f;
                      ItemListAdapter.this.total.setText(String.valueOf(Math.round(totalPrice * 100 / 100)));
                      holder.productprice.setText(String.valueOf(newQuantity * Float.parseFloat(item.getProductPrice())+" (GST Included)"));

                  } else {
                      ItemListAdapter.this.total.setText(String.valueOf(totalPrice));
                      holder.productprice.setText(String.valueOf(newQuantity * Float.parseFloat(item.getProductPrice())));

                  }
                  float gst = totalPrice * (gstVendor / 100);
                  Log.d("gstVendor", String.valueOf(gst));
                  gstCharge.setText(String.valueOf(Math.round(gst*100 / 100)));
                  deliveryCharge.setText(String.valueOf(0.0f));
                  if(totalPrice <499)
                  {
                      delivery.setVisibility(View.VISIBLE);
                      deliveryCharge.setText(String.valueOf(deliveryFee));

                  } else
                  {
                      delivery.setVisibility(View.GONE);
                      deliveryCharge.setText(String.valueOf(0.0f));
                  }


                  float total=totalPrice+gst+Float.parseFloat(deliveryCharge.getText().toString());

                  float finalTotal;
                  double x=total;
                  if(Math.abs(x - Math.floor(x)) > 0.5)
                  {
                      finalTotal=(float)Math.round(total);
                  }else{
                      finalTotal=(float)Math.floor(x);
                  }
                  finalAmount.setText(String.valueOf(finalTotal));

              }
          });


          // Removes one unit; when no quantity is stored for this id the click does nothing.
          holder.minus.setOnClickListener(new View.OnClickListener() {
              @Override
              public void onClick(View v) {
                String currentQuantity=AppDatabase.getAppDatabase(context).itemCartDAO().selectQuantity(item.getId());
                if(currentQuantity!=null){
                int newQuantity=Integer.parseInt(currentQuantity)-1;
                holder.quantity.setText(String.valueOf(newQuantity));
                AppDatabase.getAppDatabase(context).itemCartDAO().updateQuantity(item.getId(), String.valueOf(newQuantity));

                // At zero the item is deleted from the database and from the list, the removal is
                // announced to the RecyclerView, and the stored cart count is refreshed.
                if(newQuantity<1){
                    AppDatabase.getAppDatabase(context).itemCartDAO().deleteDataById(item.getId());
                    details.remove(holder.getAdapterPosition());
                    notifyItemRemoved(holder.getAdapterPosition());
                    notifyItemRangeChanged(holder.getAdapterPosition(), details.size());
                    cartCounter = context.getSharedPreferences("cartCounter", Context.MODE_PRIVATE);
                    cartCounter.edit().putString("count", String.valueOf(details.size())).apply();
                }

                // After a removal the list can be empty, which swaps the full-cart view for the
                // empty one.
                if(details.size()>0){
                    cartFull.setVisibility(View.VISIBLE);
                    cartEmpty.setVisibility(View.GONE);
                }else {
                    cartEmpty.setVisibility(View.VISIBLE);
                    cartFull.setVisibility(View.GONE);
                }

                  // With an empty list the subtotal is 0, which is under 499, so the delivery row
                  // is shown with the current fee.
                  float totalPrice = 0.0f;
                  for (int f = 0; f < details.size(); f++) {
                      totalPrice = totalPrice + Integer.parseInt(AppDatabase.getAppDatabase(context).itemCartDAO().selectQuantity(details.get(f).getId())) * Float.parseFloat(details.get(f).getProductPrice());
                  }
                  if(gstFee.matches("-5.0")) {
                      totalPrice = (totalPrice / 105.0f) * 100.0f;
                      ItemListAdapter.this.total.setText(String.valueOf(Math.round(totalPrice * 100 / 100)));
                      // For a removed row newQuantity is 0, so the line price set here is 0.
                      holder.productprice.setText(String.valueOf(newQuantity * Float.parseFloat(item.getProductPrice())+" (GST Included)"));

                  } else {
                      ItemListAdapter.this.total.setText(String.valueOf(totalPrice));
                      holder.productprice.setText(String.valueOf(newQuantity * Float.parseFloat(item.getProductPrice())));

                  }
                  float gst = totalPrice * (gstVendor / 100);
                  Log.d("gstVendor", String.valueOf(gst));
                  gstCharge.setText(String.valueOf(Math.round(gst*100 / 100)));
                  deliveryCharge.setText(String.valueOf(0.0f));
                  if(totalPrice <499)
                  {
                      delivery.setVisibility(View.VISIBLE);
                      deliveryCharge.setText(String.valueOf(deliveryFee));

                  } else
                  {
                      delivery.setVisibility(View.GONE);
                      deliveryCharge.setText(String.valueOf(0.0f));
                  }

                    float total=totalPrice+gst+Float.parseFloat(deliveryCharge.getText().toString());


                    float finalTotal;
                    double x=total;
                    if(Math.abs(x - Math.floor(x)) > 0.5)
                    {
                        finalTotal=(float)Math.round(total);
                    }else{
                        finalTotal=(float)Math.floor(x);
                    }

                    finalAmount.setText(String.valueOf(finalTotal));


                }
              }
          });

        }catch (Exception e){
            e.printStackTrace();
        }
    }



    @Override
    public int getItemCount() {
        return details.size();
    }

    /**
     * Caches the row's views once, so a bind does not search the layout again.
     */
    class CartItemViewHolder extends RecyclerView.ViewHolder{
        ImageView plus;
        ImageView minus;
        ImageView itemtype;
        TextView productprice;
        TextView productName;
        TextView quantity;
        ImageView productImage;

        public CartItemViewHolder(View view) {
            super(view);
            productName=view.findViewById(R.id.from_name);
            productprice=view.findViewById(R.id.plist_price_text);
            quantity=view.findViewById(R.id.cart_product_quantity_tv);
            plus=view.findViewById(R.id.cart_plus_img);
            minus=view.findViewById(R.id.cart_minus_img);
            itemtype=view.findViewById(R.id.itemType);
            productImage=view.findViewById(R.id.list_image);
        }
    }


}
