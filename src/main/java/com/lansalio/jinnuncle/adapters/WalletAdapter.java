/*
 * Shows wallet history entries in a RecyclerView, one row per Wallet with its date and amount.
 * Each bind first resets the amount's colour, then marks the amount as a credit or a debit
 * according to the entry's balance type.
 */
package com.lansalio.jinnuncle.adapters;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.android.volley.toolbox.ImageLoader;
import com.lansalio.jinnuncle.R;
import com.lansalio.jinnuncle.interfaces.RecyclerViewItemClickListener;
import com.lansalio.jinnuncle.models.Wallet;

import java.util.List;

public class WalletAdapter extends RecyclerView.Adapter<WalletAdapter.WalletViewHolder> {
    RecyclerViewItemClickListener recyclerViewItemClickListener;

    List<Wallet> details;
    private Context context;
    private ImageLoader imageLoader;

    public WalletAdapter(Context context, List<Wallet> details) {
        this.details = details;
        this.context =  context;
    }

    @Override
    public WalletViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.recycler_wallet_history,parent,false);
        return new WalletViewHolder(view);
    }

    @Override
    public void onBindViewHolder(WalletViewHolder holder, final int position) {
        Wallet currentItem = details.get(position);
        // The view named referName holds the entry's date.
        holder.referName.setText(currentItem.getReferDate());
        holder.referAmount.setText(currentItem.getReferAmount());
        // A recycled row may still carry the green or red of a credit or debit.
        holder.referAmount.setTextColor(holder.referName.getTextColors());
        String bal=currentItem.getBalanceType();
        // An empty string and the literal text "null" both mean no balance type, which leaves the
        // amount plain. matches is a regex test, but these patterns have no special characters, so
        // it works as an exact comparison.
        if( !( (bal.matches("") )|| (bal.matches("null") ) ) ){
            // For example, amount "50" with type "add" shows "50(cr)" in green, "min" shows
            // "50(dr)" in red, and any other type keeps the plain amount.
            if(bal.matches("add")) {
                holder.referAmount.setText(currentItem.getReferAmount()+"(cr)");
                holder.referAmount.setTextColor(context.getResources().getColor(R.color.green));
            }
            if(bal.matches("min")){
                holder.referAmount.setText(currentItem.getReferAmount()+"(dr)");
                holder.referAmount.setTextColor(context.getResources().getColor(R.color.red));
            }
        }






    }
    @Override
    public int getItemCount() {
        return details.size();
    }

    /**
     * Holds the two text views, found once per inflated row so each bind only sets text and
     * colour.
     */
    class WalletViewHolder extends RecyclerView.ViewHolder {
        TextView referName,referAmount;

        public WalletViewHolder(View itemView) {
            super(itemView);
            referName = itemView.findViewById(R.id.referName);
            referAmount = itemView.findViewById(R.id.referAmount);

        }
    }
}
