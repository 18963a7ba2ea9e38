/*
 * Row-click callback by position, with an overload adding the clicked view.
 */
package com.lansalio.jinnuncle.interfaces;

import android.view.View;

public interface RecyclerViewItemClick {
    void onClick(int position);
    void onClick(int position,View view);
}
