/*
 * Two click callbacks for views inside a list row, with position.
 */
package com.lansalio.jinnuncle.interfaces;

import android.view.View;

public interface ItemClickInsideRecyclerViewListener {
    void OnItemClickListener(View view, int position);
    void OnItemClickListener1(View view, int position);
}
