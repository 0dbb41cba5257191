/*
 * Describes one showing arrangement of a movie at a theatre: language, dimension and city as
 * id-name pairs, the date span, show times, status, a favorite flag and the nested Theatre. The
 * Parcel constructor reads fifteen values in exactly the order writeToParcel writes them. Any new
 * field must therefore be added at the same position in both methods. is_favorite is the only
 * field with a setter.
 */
package in.til.popkorn.model.movieschedule;

import android.os.Parcel;
import android.os.Parcelable;

import in.til.popkorn.model.theater.Theatre;

public class TheatreSchedule implements Parcelable {
    String mtm_id;
    String language_id;
    String language_name;
    String dimension_id;
    String dimension_name;
    String city_id;
    String city_name;
    String start_date;
    String end_date;
    String last_end_date;
    String show_time;
    String next_show;
    String status;
    Theatre theatre;
    /**
     * Stored as an int rather than a boolean, and written with writeInt, so the exact number
     * survives parcelling.
     */
    int is_favorite;

    public String getStart_date() {
        return start_date;
    }

    public String getMtm_id() {
        return mtm_id;
    }

    public String getLanguage_id() {
        return language_id;
    }

    public String getLanguage_name() {
        return language_name;
    }

    public String getDimension_id() {
        return dimension_id;
    }

    public String getDimension_name() {
        return dimension_name;
    }

    public String getCity_id() {
        return city_id;
    }

    public String getCity_name() {
        return city_name;
    }

    public String getEnd_date() {
        return end_date;
    }

    public String getLast_end_date() {
        return last_end_date;
    }

    public String getShow_time() {
        return show_time;
    }

    public String getNext_show() {
        return next_show;
    }

    public String getStatus() {
        return status;
    }

    public int getIs_favorite() {
        return is_favorite;
    }

    /**
     * Lets callers change the favorite state in place; the new value travels with the object the
     * next time it is parcelled.
     */
    public void setIs_favorite(int is_favorite) {
        this.is_favorite = is_favorite;
    }

    public Theatre getTheatre() {
        return theatre;
    }

    /**
     * is_favorite is read before theatre because writeToParcel writes the int before the
     * parcelable. Theatre's class loader is used so its creator can be resolved.
     */
    public TheatreSchedule(Parcel parcel) {
        this.mtm_id = parcel.readString();
        this.language_id = parcel.readString();
        this.language_name = parcel.readString();
        this.dimension_id = parcel.readString();
        this.dimension_name = parcel.readString();
        this.city_id = parcel.readString();
        this.city_name = parcel.readString();
        this.start_date = parcel.readString();
        this.end_date = parcel.readString();
        this.last_end_date = parcel.readString();
        this.show_time = parcel.readString();
        this.next_show = parcel.readString();
        this.status = parcel.readString();
        this.is_favorite = parcel.readInt();
        this.theatre = parcel.readParcelable(Theatre.class.getClassLoader());
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(mtm_id);
        dest.writeString(language_id);
        dest.writeString(language_name);
        dest.writeString(dimension_id);
        dest.writeString(dimension_name);
        dest.writeString(city_id);
        dest.writeString(city_name);
        dest.writeString(start_date);
        dest.writeString(end_date);
        dest.writeString(last_end_date);
        dest.writeString(show_time);
        dest.writeString(next_show);
        dest.writeString(status);
        dest.writeInt(is_favorite);
        // Passes the caller's flags through to the nested Theatre.
        dest.writeParcelable(theatre, flags);
    }

    /**
     * Declared with the raw Parcelable.Creator type; createFromParcel delegates to the public
     * Parcel constructor.
     */
    public static final Parcelable.Creator CREATOR = new Parcelable.Creator(){

        public TheatreSchedule createFromParcel(Parcel source) {
            return new TheatreSchedule(source);
        }
        public TheatreSchedule[] newArray(int size) {
            return new TheatreSchedule[size];
        }
    };

}
