/*
 * Holds a language's id, name and code as strings and implements Parcelable. writeToParcel writes
 * the three strings, and the Parcel constructor that CREATOR calls reads them back in the same
 * order.
 */
package in.til.popkorn.model.langauge;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A language of movies and news.
 */
public class Language implements Parcelable {

    private String language_id;
    private String language_name;
    private String language_code;

    /**
     * The empty constructor leaves every field null, to be filled through the setters.
     */
    public Language() {
    }

    public String getLanguage_id() {
        return language_id;
    }

    public void setLanguage_id(String language_id) {
        this.language_id = language_id;
    }

    public String getLanguage_name() {
        return language_name;
    }

    public void setLanguage_name(String language_name) {
        this.language_name = language_name;
    }

    public String getLanguage_code() {
        return language_code;
    }

    public void setLanguage_code(String language_code) {
        this.language_code = language_code;
    }

    /**
     * The read order of id, name and code must match writeToParcel; since all three are strings,
     * swapping two lines swaps the values without any error.
     */
    protected Language(Parcel in) {
        language_id = in.readString();
        language_name = in.readString();
        language_code = in.readString();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(language_id);
        dest.writeString(language_name);
        dest.writeString(language_code);
    }

    public static final Creator<Language> CREATOR = new Creator<Language>() {
        @Override
        public Language createFromParcel(Parcel in) {
            return new Language(in);
        }

        @Override
        public Language[] newArray(int size) {
            // Returns an array of the given size whose entries are all null.
            return new Language[size];
        }
    };
}
