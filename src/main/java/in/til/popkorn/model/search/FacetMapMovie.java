/*
 * Holds three insertion-ordered maps from a facet label to an integer count and moves them through
 * an Android Parcel. writeToParcel writes each map with the two-argument helper, and the Parcel
 * constructor reads them back in the same order with readFromParcel, so both sides must keep the
 * same field order. A null map is written as a bare count of zero and reads back as an empty map.
 */
package in.til.popkorn.model.search;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.LinkedHashMap;
import java.util.Set;

public class FacetMapMovie implements Parcelable {
    /**
     * Initialised here because field initialisers run before the Parcel constructor, which adds
     * entries straight into this map.
     */
    LinkedHashMap<String,Integer> genre_ft=new LinkedHashMap<>();
    LinkedHashMap<String,Integer> language_ft;
    LinkedHashMap<String, Integer> language_city_ft;

    public LinkedHashMap<String, Integer> getGenre_ft() {
        return genre_ft;
    }

    public LinkedHashMap<String, Integer> getLanguage_ft() {
        return language_ft;
    }

    public LinkedHashMap<String, Integer> getLanguage_city_ft() {
        return language_city_ft;
    }

    protected FacetMapMovie(Parcel in) {
        genre_ft=readFromParcel(in,genre_ft);
        language_ft = new LinkedHashMap<>();
        language_ft = readFromParcel(in,language_ft);
        language_city_ft=new LinkedHashMap<>();
        language_city_ft = readFromParcel(in,language_city_ft);
    }

    public static final Creator<FacetMapMovie> CREATOR = new Creator<FacetMapMovie>() {
        @Override
        public FacetMapMovie createFromParcel(Parcel in) {
            return new FacetMapMovie(in);
        }

        @Override
        public FacetMapMovie[] newArray(int size) {
            return new FacetMapMovie[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {

        // A null map costs a single zero count, so after a round trip this field holds an empty
        // map rather than null.
        if(genre_ft==null){
            dest.writeInt(0);
        }
        else {
            writeToParcel(dest,genre_ft);
        }
        if(language_ft==null){
            dest.writeInt(0);
        }
        else{
            writeToParcel(dest,language_ft);
        }

        if(language_city_ft==null){
            dest.writeInt(0);
        }
        else{
            writeToParcel(dest,language_city_ft);
        }

    }

    /**
     * Reads an int count, then that many key and count pairs, adding each into the given map and
     * returning it; a repeated key keeps its first position but takes the later count.
     */
    public LinkedHashMap<String,Integer> readFromParcel(Parcel in,LinkedHashMap<String,Integer> list){

        int size = in.readInt();
        for (int i = 0; i < size; i++) {
            list.put(in.readString(), in.readInt());
        }
        return list;
    }

    /**
     * Writes the key count, then each key followed by its count in iteration order; each count is
     * unboxed to int, so the map must hold no null values.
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
