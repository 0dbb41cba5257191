/*
 * A date picker dialog for birth dates that opens on today and limits the choice to roughly the
 * last hundred years. The static factory reads the current date and passes it to the private
 * constructor, which sets the picker bounds. Each later date change checks the picked date against
 * the stored lower bound and enables or disables the dialog's positive button.
 */
package com.ixvevel.etimes.common.views;

import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.content.Context;
import android.widget.Button;
import android.widget.DatePicker;

import androidx.annotation.NonNull;

import java.util.Calendar;

public class BirthDatePickerDialog extends DatePickerDialog {

    private Calendar minDate;

    private Button positiveButton;

    public static BirthDatePickerDialog newInstance(Context context, OnDateSetListener callBack) {
        Calendar currentCalendar = Calendar.getInstance();
        int year = currentCalendar.get(Calendar.YEAR);
        int monthOfYear = currentCalendar.get(Calendar.MONTH);
        int dayOfMonth = currentCalendar.get(Calendar.DAY_OF_MONTH);
        return new BirthDatePickerDialog(context, callBack, year, monthOfYear, dayOfMonth);
    }

    private BirthDatePickerDialog(@NonNull Context context, OnDateSetListener callBack, int year, int monthOfYear, int dayOfMonth) {
        super(context, callBack, year, monthOfYear, dayOfMonth);
        configureDateRange();
    }

    private void configureDateRange() {
        DatePicker datePicker = getDatePicker();
        datePicker.setMaxDate(System.currentTimeMillis());

        minDate = Calendar.getInstance();
        // The lower bound is one day after the date a hundred years back. If today is day D of a
        // month, the earliest day that can be picked is D+1 of that month a century earlier.
        minDate.add(Calendar.YEAR, -100);
        minDate.add(Calendar.DAY_OF_MONTH, 1);
        datePicker.setMinDate(minDate.getTimeInMillis());
    }

    @Override
    public void onDateChanged(@NonNull DatePicker view, int year, int month, int dayOfMonth) {
        super.onDateChanged(view, year, month, dayOfMonth);
        // minDate is set only by configureDateRange, which runs after super returns, so a date
        // change before that is passed to the superclass but not checked.
        if (minDate != null) {
            if (positiveButton == null) {
                // The button is looked up lazily because getButton gives null until the dialog has
                // been created, which is why both branches below check for null.
                positiveButton = getButton(AlertDialog.BUTTON_POSITIVE);
            }
            Calendar enteredDate = Calendar.getInstance();
            // set changes only the date fields, so the time of day stays at now, as it is in
            // minDate. A pick on the minimum day itself therefore compares later than minDate and
            // keeps the button enabled.
            enteredDate.set(year, month, dayOfMonth);
            if (minDate.after(enteredDate)) {
                if (positiveButton != null) {
                    positiveButton.setEnabled(false);
                }
            } else {
                if (positiveButton != null) {
                    positiveButton.setEnabled(true);
                }
            }
        }
    }
}
