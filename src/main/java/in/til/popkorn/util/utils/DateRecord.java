/*
 * Holds one day of a date strip: day of month, short month name, weekday, a year-month-day key and
 * an enabled flag. It can be passed between Android components as a Parcelable, and the Parcel
 * constructor reads the fields in exactly the order writeToParcel writes them.
 */
package in.til.popkorn.util.utils;

import android.os.Parcel;
import android.os.Parcelable;

public class DateRecord implements Parcelable {

    public String date;
    public boolean is_enable = true;

    public boolean is_enable() {
        return is_enable;
    }

    public void setIs_enable(boolean is_enable) {
        this.is_enable = is_enable;
    }

    public String Month;
    public String day;
    public String movie_date;

    public DateRecord() {
    }

    /**
     * Reads date, Month, day, movie_date, then the flag; changing the order here or in
     * writeToParcel alone would shift values into the wrong fields.
     */
    protected DateRecord(Parcel in) {
        date = in.readString();
        Month = in.readString();
        day = in.readString();
        movie_date = in.readString();
        is_enable = in.readInt() != 0;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(date);
        dest.writeString(Month);
        dest.writeString(day);
        dest.writeString(movie_date);
        // The flag travels as 1 or 0, and the constructor treats any non-zero int as true.
        dest.writeInt(is_enable ? 1 : 0);
    }

    public static final Creator<DateRecord> CREATOR = new Creator<DateRecord>() {
        @Override
        public DateRecord createFromParcel(Parcel source) {
            return new DateRecord(source);
        }

        @Override
        public DateRecord[] newArray(int size) {
            return new DateRecord[size];
        }
    };
}
