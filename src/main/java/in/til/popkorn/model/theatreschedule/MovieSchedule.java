/*
 * Carries one movie's run in a city, with its language, dimension, dates, show times, status and
 * the nested movie, and lets Android pass it between components as a Parcel. A Parcel has no field
 * names, so the Parcel constructor and writeToParcel must handle the fields in the same order:
 * thirteen strings, then the movie. CREATOR rebuilds instances from that stream.
 */
package in.til.popkorn.model.theatreschedule;

import android.os.Parcel;
import android.os.Parcelable;

import in.til.popkorn.model.movie.MoviesData;

public class MovieSchedule  implements Parcelable{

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
    /**
     * Written last and read last; on read its class loader is passed so the nested Parcelable can
     * be found.
     */
    MoviesData movie;

    /**
     * Reads each value in the exact order writeToParcel wrote it, so a new field must go at the
     * same position in both methods.
     */
    public MovieSchedule(Parcel in) {
        mtm_id = in.readString();
        language_id = in.readString();
        language_name = in.readString();
        dimension_id = in.readString();
        dimension_name = in.readString();
        city_id = in.readString();
        city_name = in.readString();
        start_date = in.readString();
        end_date = in.readString();
        last_end_date = in.readString();
        show_time = in.readString();
        next_show = in.readString();
        status = in.readString();
        movie = in.readParcelable(MoviesData.class.getClassLoader());
    }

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

    public MoviesData getMovie() {
        return movie;
    }

    /**
     * Android looks up this static field by name to unparcel instances; newArray serves typed
     * arrays.
     */
    public static final Creator CREATOR = new Creator() {
        @Override
        public MovieSchedule createFromParcel(Parcel in) {
            return new MovieSchedule(in);
        }

        @Override
        public MovieSchedule[] newArray(int size) {
            return new MovieSchedule[size];
        }
    };

    @Override
    public int describeContents() {
        // Zero because no file descriptors are written.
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
        // flags is passed through so the movie writes itself under the same conditions as this
        // object.
        dest.writeParcelable(movie,flags);
    }
}
