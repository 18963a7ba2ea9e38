/*
 * Row-tap callback giving view and position; RestuarantFragment opens vendors through it.
 */
package com.lansalio.jinnuncle.interfaces;

import android.view.View;

public interface RecyclerViewItemClickListener {
    void OnRecyclerViewItemClick(View view, int position);
}
