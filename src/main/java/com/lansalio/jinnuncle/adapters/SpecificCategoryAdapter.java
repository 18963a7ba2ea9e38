/*
 * Lists a category's items in a RecyclerView and handles each row's add-to-cart button by writing
 * to the local cart table through AppDatabase's itemCartDAO. When the cart already holds items
 * from another vendor, a tap first asks whether to clear the cart, and on confirmation deletes
 * every row before adding. An add either raises the quantity of an existing row for the same item
 * id or inserts a new row. Only an insert raises the count kept in the "cartCounter" shared
 * preferences and shown in the count TextView of the hosting SpecificCategoryActivity, which the
 * context must be.
 */
package com.lansalio.jinnuncle.adapters;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.os.Build;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.lansalio.jinnuncle.R;
import com.lansalio.jinnuncle.activities.SpecificCategoryActivity;
import com.lansalio.jinnuncle.db.AppDatabase;
import com.lansalio.jinnuncle.interfaces.RecyclerViewItemClickListener;
import com.lansalio.jinnuncle.models.Item;
import com.lansalio.jinnuncle.models.SpecificCategory;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.List;

public class SpecificCategoryAdapter extends RecyclerView.Adapter<SpecificCategoryAdapter.SpecificCategoryViewHolder> {
    RecyclerViewItemClickListener recyclerViewItemClickListener;
    int counting=0;
    /**
     * Each view holder's constructor assigns this field, so it refers to the linearClick view of
     * the most recently created row.
     */
    LinearLayout linearClick;
    /**
     * Reopened on each bind; its "count" key holds the number of distinct cart rows as a string.
     */
    SharedPreferences cartCounter;
    /**
     * The badge TextView in the hosting activity, looked up on each add path before it is written.
     */
    TextView count;
    String vendorName;
    List<SpecificCategory> details;
    private Context context;

    public SpecificCategoryAdapter(Context context, List<SpecificCategory> details) {
        this.details = details;
        this.context =  context;
    }
    public  void setRecyclerViewItemClickListener(RecyclerViewItemClickListener recyclerViewItemClickListener) {
        this.recyclerViewItemClickListener = recyclerViewItemClickListener;
    }
    @Override
    public SpecificCategoryViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.specific_product_category,parent,false);
        return new SpecificCategoryViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final SpecificCategoryViewHolder holder, final int position) {
        final SpecificCategory currentItem = details.get(position);
        cartCounter = context.getSharedPreferences("cartCounter", Context.MODE_PRIVATE);
        // Only the exact text "Vegetarian" gets the veg icon; any other item type, including a
        // different letter case, shows the non-veg icon.
        if (currentItem.getItemType().equals("Vegetarian")) {
            holder.itemtype.setImageResource(R.drawable.veg);
        }
        else{
            holder.itemtype.setImageResource(R.drawable.nonveg);
        }
        holder.product.setText(currentItem.getItemName());
        holder.price.setText(currentItem.getItemPrice());
        Picasso.get().load(currentItem.getItemImage()).fit().into(holder.imageView);
        holder.addtoCart.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Reads the vendor ids present in the cart; the checks below look only at the
                // first entry, and an empty list means an empty cart.
                List<String> distinctVendor = AppDatabase.getAppDatabase(context).itemCartDAO().distinctVendor();


                // Taken when the cart is not empty and its first vendor differs from this item's
                // vendor, ignoring letter case.
                if (distinctVendor.size() > 0 && !distinctVendor.get(0).equalsIgnoreCase(currentItem.getVendorId())){
                   List<Item> cartItems = AppDatabase.getAppDatabase(context).itemCartDAO().getAllData();
                   // A second check against the first cart row's vendor uses a case-sensitive
                   // comparison, and the dialog is shown only when that also differs.
                   if(cartItems.get(0).getVendorId().equals(currentItem.getVendorId())){

                   }
                   else{
                       // The cart holds items of another vendor: offer to clear it first
                       AlertDialog.Builder builder;
                       // The Material alert theme exists from API 21 on; older devices get the
                       // default dialog theme.
                       if (Build.VERSION.SDK_INT >= 21) {
                           builder = new AlertDialog.Builder(context, android.R.style.Theme_Material_Dialog_Alert);
                       } else {
                           builder = new AlertDialog.Builder(context);
                       }

                       builder.setMessage("Are you sure you clear the Cart Add new One?")
                               .setPositiveButton(android.R.string.yes, new DialogInterface.OnClickListener() {
                                   public void onClick(DialogInterface dialog, int which) {
                                       // continue with delete
                                       AppDatabase.getAppDatabase(context).itemCartDAO().deleteData();

                                       // The cast needs the adapter to be built with a
                                       // SpecificCategoryActivity as its context; any other
                                       // context throws ClassCastException here.
                                       SpecificCategoryActivity activity = (SpecificCategoryActivity) context;
                                       count = activity.findViewById(R.id.count);

                                       Integer.parseInt(cartCounter.getString("count", "0"));

                                       // The badge and the stored counter both go to 0 after the
                                       // delete, so the insert below counts up from zero.
                                       count.setText(String.valueOf(0));
                                       // reset the cart counter
                                       cartCounter.edit().putString("count", String.valueOf(0)).apply();
                                       // A new cart row always starts at quantity "1" and copies
                                       // the item's vendor, category, item id and fee fields.
                                       final Item item = new Item(currentItem.getItemName(), currentItem.getItemPrice(), currentItem.getItemImage(), "1", currentItem.getItemType(), currentItem.getVendorId(), currentItem.getCategoryId(), currentItem.getItemId(), currentItem.getGstFee(), currentItem.getDeliveryFee());
                                       // Read after deleteData, so the duplicate check below runs
                                       // against the cart as it stands after clearing.
                                       final List<Item> clearedCartItems = AppDatabase.getAppDatabase(context).itemCartDAO().getAllData();
                                       int matchCount = 0;
                                       int index = 0;
                                       // Rows are matched by item id, so two items that share a
                                       // name stay apart.
                                       for (int i = 0; i < clearedCartItems.size(); i++) {
                                           if (clearedCartItems.get(i).getItemId().equals(currentItem.getItemId())) {
                                               matchCount++;
                                               // When several rows share the item id, index ends as
                                               // the row id of the last one.
                                               index = clearedCartItems.get(i).getId();
                                           }
                                       }
                                       if (matchCount > 0) {
                                           // Quantity is stored as text: a row at "2" is parsed,
                                           // incremented and written back as "3". A non-numeric
                                           // value would throw NumberFormatException out of the
                                           // click handler.
                                           int quantity = Integer.parseInt(AppDatabase.getAppDatabase(context).itemCartDAO().selectQuantity(index));
                                           quantity = quantity + 1;
                                           AppDatabase.getAppDatabase(context).itemCartDAO().updateQuantity(index, String.valueOf(quantity));

                                           // The counter and badge stay as they are when only the
                                           // quantity grows, so they count distinct rows, not
                                           // units.
                                           Toast toast = Toast.makeText(context, "Item Successfully Added to Cart", Toast.LENGTH_SHORT);
                                           View view = toast.getView();
                                           toast.setGravity(Gravity.CENTER, 0, 0);
                                           TextView text = toast.getView().findViewById(android.R.id.message);
                                           text.setTextColor(Color.BLACK);
                                           // Tints the toast's default background with a fixed
                                           // colour to go with the black text set above.
                                           view.getBackground().setColorFilter(Color.parseColor("#fcf9c6"), PorterDuff.Mode.SRC_IN);
                                           toast.show();

                                       } else {
                                           try {
                                               // Any exception from the insert is caught below, so
                                               // a failed insert shows no toast and leaves the
                                               // counter unchanged.
                                               AppDatabase.getAppDatabase(context).itemCartDAO().insertData(item);

                                               Toast toast = Toast.makeText(context, "Item Successfully Added to Cart", Toast.LENGTH_SHORT);
                                               View view = toast.getView();
                                               toast.setGravity(Gravity.CENTER, 0, 0);
                                               TextView text = toast.getView().findViewById(android.R.id.message);
                                               text.setTextColor(Color.BLACK);
                                               view.getBackground().setColorFilter(Color.parseColor("#fcf9c6"), PorterDuff.Mode.SRC_IN);
                                               toast.show();
                                               // Reads back the "0" written above, so after the
                                               // cart is cleared the badge shows 1.
                                               int cartCount = Integer.parseInt(cartCounter.getString("count", "0"));

                                               cartCount = cartCount + 1;
                                               Animation animation = AnimationUtils.loadAnimation(context, R.anim.pro_animation);

                                               count.setText(String.valueOf(cartCount));
                                               count.startAnimation(animation);
                                               cartCounter.edit().putString("count", String.valueOf(cartCount)).apply();


                                           } catch (Exception e) {
                                               e.printStackTrace();
                                           }

                                       }
                                   }
                               })
                               .setNegativeButton(android.R.string.no, new DialogInterface.OnClickListener() {
                                   // Declining leaves the cart and the counter as they were and
                                   // adds nothing.
                                   public void onClick(DialogInterface dialog, int which) {
                                       // do nothing
                                   }
                               })
                               .show();
                   }

                }
                else if (distinctVendor.size() == 0 || distinctVendor.size() > 0 && distinctVendor.get(0).equalsIgnoreCase(currentItem.getVendorId())) {

                        // Same add logic as the dialog path, without clearing the cart first.
                        final Item item = new Item(currentItem.getItemName(), currentItem.getItemPrice(), currentItem.getItemImage(), "1", currentItem.getItemType(), currentItem.getVendorId(), currentItem.getCategoryId(), currentItem.getItemId(), currentItem.getGstFee(), currentItem.getDeliveryFee());
                        final List<Item> cartItems = AppDatabase.getAppDatabase(context).itemCartDAO().getAllData();
                        int matchCount = 0;
                        int index = 0;
                        for (int i = 0; i < cartItems.size(); i++) {
                            if (cartItems.get(i).getItemId().equals(currentItem.getItemId())) {
                                matchCount++;
                                index = cartItems.get(i).getId();
                            }
                        }
                        if (matchCount > 0) {
                            // For example, tapping an item already at quantity "1" makes it "2";
                            // no row is added and the counter does not change.
                            int quantity = Integer.parseInt(AppDatabase.getAppDatabase(context).itemCartDAO().selectQuantity(index));
                            quantity = quantity + 1;
                            AppDatabase.getAppDatabase(context).itemCartDAO().updateQuantity(index, String.valueOf(quantity));

                            Toast toast = Toast.makeText(context, "Item Successfully Added to Cart", Toast.LENGTH_SHORT);
                            View view = toast.getView();
                            toast.setGravity(Gravity.CENTER, 0, 0);
                            TextView text = toast.getView().findViewById(android.R.id.message);
                            text.setTextColor(Color.BLACK);
                            view.getBackground().setColorFilter(Color.parseColor("#fcf9c6"), PorterDuff.Mode.SRC_IN);
                            toast.show();

                        } else {
                            try {
                                AppDatabase.getAppDatabase(context).itemCartDAO().insertData(item);

                                Toast toast = Toast.makeText(context, "Item Successfully Added to Cart", Toast.LENGTH_SHORT);
                                View view = toast.getView();
                                toast.setGravity(Gravity.CENTER, 0, 0);
                                TextView text = toast.getView().findViewById(android.R.id.message);
                                text.setTextColor(Color.BLACK);
                                view.getBackground().setColorFilter(Color.parseColor("#fcf9c6"), PorterDuff.Mode.SRC_IN);
                                toast.show();
                                // Looked up here because this path does not go through the dialog
                                // handler, which sets count on its own path.
                                SpecificCategoryActivity activity = (SpecificCategoryActivity) context;
                                count = activity.findViewById(R.id.count);

                                // For example, a stored "2" becomes 3, which is shown on the badge
                                // with the pro_animation animation and saved back as "3".
                                int cartCount = Integer.parseInt(cartCounter.getString("count", "0"));

                                cartCount = cartCount + 1;

                                Animation animation = AnimationUtils.loadAnimation(context, R.anim.pro_animation);


                                count.setText(String.valueOf(cartCount));
                                count.startAnimation(animation);
                                // update the cart counter
                                cartCounter.edit().putString("count", String.valueOf(cartCount)).apply();


                            } catch (Exception e) {
                                // Errors are only printed, and the click handler returns normally.
                                e.printStackTrace();
                            }


                        }
                    }

            }

        });

    }

    @Override
    public int getItemCount() {
        return details.size();
    }

    /**
     * Finds the row views once per inflation; the veg or non-veg icon goes into itemtype.
     */
    class SpecificCategoryViewHolder extends RecyclerView.ViewHolder  {
        TextView product, price;
        Button addtoCart;
        ImageView imageView;
        ImageView itemtype;
        public SpecificCategoryViewHolder(View itemView) {
            super(itemView);
            product = itemView.findViewById(R.id.productName);
            price = itemView.findViewById(R.id.productPrice);
            addtoCart=itemView.findViewById(R.id.addtoCart);
            imageView=itemView.findViewById(R.id.productimg);
            linearClick=itemView.findViewById(R.id.linearClick);
            itemtype=itemView.findViewById(R.id.itemType);





        }
    }


}
