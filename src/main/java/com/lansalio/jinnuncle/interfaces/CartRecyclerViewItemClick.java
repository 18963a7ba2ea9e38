/*
 * Callbacks for a cart row's minus and plus taps, by row position.
 */
package com.lansalio.jinnuncle.interfaces;

public interface CartRecyclerViewItemClick {
    void onMinusClick(int position);
    void onPlusClick(int position);
}
