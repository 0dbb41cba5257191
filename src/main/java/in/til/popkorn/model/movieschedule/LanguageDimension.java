/*
 * Pairs a language name and a dimension name with a string value, and parcels them as language,
 * dimension, value.
 */
package in.til.popkorn.model.movieschedule;

import android.os.Parcel;
import android.os.Parcelable;

public class LanguageDimension implements Parcelable {

    String dimension_name;
    String language_name;
    String value;

    /**
     * Takes language before dimension, which reverses the field declaration order; the Parcel
     * constructor and writeToParcel use this same language, dimension, value order.
     */
    public LanguageDimension(String language_name, String dimension_name, String value){
        this.language_name = language_name;
        this.dimension_name = dimension_name;
        this.value = value;
    }

    public LanguageDimension(Parcel in){
        this.language_name = in.readString();
        this.dimension_name = in.readString();
        this.value = in.readString();
    }


    public String getDimension_name() {
        return dimension_name;
    }


    public String getLanguage_name() {
        return language_name;
    }

    public String getValue() {
        return value;
    }

    /**
     * Returns only value, so any list or adapter that prints this object shows just the value;
     * value must be non-null here, or the call throws NullPointerException.
     */
    @Override
    public String toString() {
        return value.toString();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(language_name);
        dest.writeString(dimension_name);
        dest.writeString(value);
    }

    /**
     * Declared with the raw Creator type; it still builds LanguageDimension instances through the
     * public Parcel constructor.
     */
    public static final Creator CREATOR = new Creator() {

        public LanguageDimension createFromParcel(Parcel source) {
            return new LanguageDimension(source);
        }

        public LanguageDimension[] newArray(int size) {
            return new LanguageDimension[size];
        }
    };
}
