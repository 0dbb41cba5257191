/*
 * Postal location of a theatre, given as city, zone and locality ids and names, a landmark and a
 * free-text address, carried between components as a Parcelable. The eight strings are written and
 * read in declaration order, so writeToParcel and the Parcel constructor must change together. No
 * setters exist; the fields are filled by the Parcel constructor or by code that assigns them
 * directly.
 */
package in.til.popkorn.model.theater;

import android.os.Parcel;
import android.os.Parcelable;

public class TheatreAddress  implements Parcelable {
    String city_id;
    String city_name;
    String zone_id;
    String zone_name;
    String locality_id;
    String locality_name;
    String landmark;
    String address;

    /**
     * Reads in exactly the order writeToParcel writes. A string written as null comes back as
     * null.
     */
    public TheatreAddress(Parcel in){
        city_id =in.readString();
        city_name=in.readString();
        zone_id=in.readString();
        zone_name=in.readString();
        locality_id=in.readString();
        locality_name=in.readString();
        landmark=in.readString();
        address=in.readString();
    }

    public String getCity_id() {
        return city_id;
    }

    public String getCity_name() {
        return city_name;
    }

    public String getZone_id() {
        return zone_id;
    }

    public String getZone_name() {
        return zone_name;
    }

    public String getLocality_id() {
        return locality_id;
    }

    public String getLocality_name() {
        return locality_name;
    }

    public String getLandmark() {
        return landmark;
    }

    public String getAddress() {
        return address;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(city_id);
        dest.writeString(city_name);
        dest.writeString(zone_id);
        dest.writeString(zone_name);
        dest.writeString(locality_id);
        dest.writeString(locality_name);
        dest.writeString(landmark);
        dest.writeString(address);

    }
    /**
     * Creator the framework uses to rebuild an address, for example when Theatre calls
     * readParcelable with this class's loader.
     */
    public static final Parcelable.Creator CREATOR = new Parcelable.Creator() {
        @Override
        public TheatreAddress createFromParcel(Parcel in) {
            return new TheatreAddress(in);
        }

        @Override
        public TheatreAddress[] newArray(int size) {
            return new TheatreAddress[size];
        }
    };
}
