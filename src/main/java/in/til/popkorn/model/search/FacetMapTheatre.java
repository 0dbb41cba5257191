/*
 * Carries two insertion-ordered maps of label counts across an Android Parcel. writeToParcel
 * writes locality_name_ft and then theater_type, and the Parcel constructor reads them in that
 * same order through readFromParcel. A null map is sent as a count of zero and comes back as an
 * empty map, not null.
 */
package in.til.popkorn.model.search;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.LinkedHashMap;
import java.util.Set;

public class FacetMapTheatre  implements  Parcelable{
    /**
     * Created at declaration so the Parcel constructor, which runs after field initialisers, can
     * fill it directly.
     */
    LinkedHashMap<String,Integer> locality_name_ft =new LinkedHashMap<>();
    LinkedHashMap<String,Integer> theater_type;


    protected FacetMapTheatre(Parcel in) {
        locality_name_ft=readFromParcel(in,locality_name_ft);
        // A fresh map is needed because theater_type has no initialiser and readFromParcel only
        // adds into the map it is given.
        theater_type=new LinkedHashMap<>();
        theater_type=readFromParcel(in,theater_type);
    }

    public LinkedHashMap<String, Integer> getTheater_type() {
        return theater_type;
    }

    public void setTheater_type(LinkedHashMap<String, Integer> theater_type) {
        this.theater_type = theater_type;
    }

    public LinkedHashMap<String, Integer> getLocality_name_ft() {
        return locality_name_ft;
    }

    public void setLocality_name_ft(LinkedHashMap<String, Integer> locality_name_ft) {
        this.locality_name_ft = locality_name_ft;
    }
    public static final Creator<FacetMapTheatre> CREATOR = new Creator<FacetMapTheatre>() {
        @Override
        public FacetMapTheatre createFromParcel(Parcel in) {
            return new FacetMapTheatre(in);
        }

        @Override
        public FacetMapTheatre[] newArray(int size) {
            return new FacetMapTheatre[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {

        if(locality_name_ft==null){
            dest.writeInt(0);
        }
        else {
            writeToParcel(dest,locality_name_ft);
        }
        if(theater_type==null){
            dest.writeInt(0);
        }
        else{
            writeToParcel(dest,theater_type);
        }
    }

    /**
     * Example: a parcel holding 2, then "A", 5, "B", 3 yields {A=5, B=3} in that order; a count of
     * 0 leaves the map unchanged.
     */
    public LinkedHashMap<String,Integer> readFromParcel(Parcel in,LinkedHashMap<String,Integer> list){

        int size = in.readInt();
        for (int i = 0; i < size; i++) {
            list.put(in.readString(), in.readInt());
        }
        return list;
    }

    /**
     * Each count is unboxed to int, so the map must hold no null values.
     */
    public void writeToParcel(Parcel dest,LinkedHashMap<String,Integer> list) {
        Set<String> keys = list.keySet();
        int s = keys.size();
        dest.writeInt(s);
        for (String key : keys) {
            dest.writeString(key);
            dest.writeInt(list.get(key));
        }

    }
}
