package com.library.db.tables;

import android.content.Context;
import android.database.Cursor;

/**
 * A table row class: it fills itself from a cursor row and can clear its table.
 */
public interface BaseTable {

    void clearData(Context context);

    void populateData(Cursor cur);
}
