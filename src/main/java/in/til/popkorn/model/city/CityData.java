/*
 * City record that can be built from an id and name, read from a database cursor, or passed
 * between Android components as a Parcelable. Parcel writing and the private Parcel constructor
 * must handle all nine fields in the same order, and clone copies just the id and name.
 */
package in.til.popkorn.model.city;

import android.database.Cursor;
import android.os.Parcel;
import android.os.Parcelable;

public class CityData implements Parcelable {
    String city_id;
    String city_name;
    boolean status;
    String is_favourite;
    String city_alias;
    String message;
    String is_live;
    String lat;
    String lng;

    /**
     * Parcelable requires this static CREATOR; it rebuilds instances through the private Parcel
     * constructor and allocates arrays of the requested size.
     */
    public static final Parcelable.Creator<CityData> CREATOR = new Parcelable.Creator<CityData>() {
        @Override
        public CityData createFromParcel(Parcel source) {
            return new CityData(source);
        }

        @Override
        public CityData[] newArray(int size) {
            return new CityData[size];
        }
    };

    public CityData() {

    }

    public CityData(String cityId, String city_name) {
        this.city_id = cityId;
        this.city_name = city_name;
    }

    /**
     * Reads the cursor's current row, which the caller must already have positioned. Columns 1 to
     * 4 become id, name, latitude and longitude, and column 0 is skipped. A null cursor yields
     * null, and the remaining fields stay unset.
     */
    public static CityData fromCursor(Cursor cursor) {
        CityData cityData = null;
        if (cursor != null) {
            cityData = new CityData();
            cityData.setCity_id(cursor.getString(1));
            cityData.setCity_name(cursor.getString(2));
            cityData.setLat(cursor.getString(3));
            cityData.setLng(cursor.getString(4));
        }
        return cityData;
    }

    public String getMessage() {
        return message;
    }

    public boolean isStatus() {
        return status;
    }

    public String getCity_id() {
        return city_id;
    }

    public void setCity_id(String city_id) {
        this.city_id = city_id;
    }

    public String getCity_name() {
        return city_name;
    }

    public void setCity_name(String city_name) {
        this.city_name = city_name;
    }

    public String getIs_favourite() {
        return is_favourite;
    }

    public void setIs_favourite(String is_favourite) {
        this.is_favourite = is_favourite;
    }

    public String getCity_alias() {
        return city_alias;
    }

    public void setCity_alias(String city_alias) {
        this.city_alias = city_alias;
    }

    public String getLng() {
        return lng;
    }

    public String getLat() {
        return lat;
    }

    public String getIs_live() {
        return is_live;
    }

    public void setLat(String lat) {
        this.lat = lat;
    }

    public void setLng(String lng) {
        this.lng = lng;
    }

    @Override
    public CityData clone() {
        // Partial copy: only city_id and city_name are carried over, so status, coordinates and
        // every other field of the copy keep their defaults.
        CityData city = new CityData();
        city.setCity_name(this.getCity_name());
        city.setCity_id(this.getCity_id());
        return city;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.city_id);
        dest.writeString(this.city_name);
        // Status is written as byte 1 for true and 0 for false, and is read back with any non-zero
        // byte meaning true.
        dest.writeByte(this.status ? (byte) 1 : (byte) 0);
        dest.writeString(this.is_favourite);
        dest.writeString(this.city_alias);
        dest.writeString(this.message);
        dest.writeString(this.is_live);
        dest.writeString(this.lat);
        dest.writeString(this.lng);
    }

    /**
     * Must read the fields in exactly the order writeToParcel wrote them; adding or reordering a
     * field on one side only would shift every later value.
     */
    private CityData(Parcel in) {
        this.city_id = in.readString();
        this.city_name = in.readString();
        this.status = in.readByte() != 0;
        this.is_favourite = in.readString();
        this.city_alias = in.readString();
        this.message = in.readString();
        this.is_live = in.readString();
        this.lat = in.readString();
        this.lng = in.readString();
    }
}
