/*
 * Shows a birth-date picker dialog and reports the chosen day to a registered listener as text
 * made of the day, a short English month name and a four-digit year.
 */
package profile.edit;

import android.app.DatePickerDialog;
import android.app.Dialog;
import android.os.Bundle;
import android.widget.DatePicker;

import androidx.annotation.NonNull;
import androidx.fragment.app.DialogFragment;

import com.ixvevel.etimes.common.views.BirthDatePickerDialog;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Class to help create a date chooser dialog
 */
public class DatePickerFragment extends DialogFragment implements DatePickerDialog.OnDateSetListener {

    /**
     * Optional and set through setListener; while it is null, a picked date is dropped.
     */
    private DateSelectedListener listener;

    @Override
    public @NonNull
    Dialog onCreateDialog(Bundle savedInstanceState) {
        return BirthDatePickerDialog.newInstance(getActivity(), this);
    }

    @Override
    public void onDateSet(DatePicker datePicker, int year, int month, int day) {

        // Create a date object and format it
        Date date = new Date(year - 1900, month, day);
        // Locale.ENGLISH keeps month abbreviations in English whatever the device language.
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("dd MMM yyyy", Locale.ENGLISH);
        String formattedDate = simpleDateFormat.format(date);

        // Trigger listener if registered
        if (this.listener != null) {
            this.listener.onDateSelected(formattedDate);
        }
    }

    public void setListener(DateSelectedListener listener) {
        this.listener = listener;
    }

    /**
     * Interface to listen for date selected
     */
    public interface DateSelectedListener {
        void onDateSelected(String date);
    }
}
