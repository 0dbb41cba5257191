/*
 * Single-method callback invoked with the View that was clicked.
 */
package app.filterui;

import android.view.View;

public interface ViewClickListener {
    void onClick(View view);
}
