/*
 * Receives the DateRecord that the user selected, through one callback method.
 */
package app.favorite;

import com.ixvevel.etimes.common.model.DateRecord;

public interface DateRecordListener {
    void onDateSelected(DateRecord dateRecord);
}
