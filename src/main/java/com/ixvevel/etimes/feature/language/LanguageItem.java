/*
 * Holds one language entry that Gson can read from JSON and that can pass between Android
 * components as a Parcelable. Each entry has a language, a code and an optional list of child
 * entries of the same type, so entries can nest. writeToParcel and the Parcel constructor must
 * handle the fields in the same order.
 */
package com.ixvevel.etimes.feature.language;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;
import com.library.basemodels.BusinessObject;

import java.util.ArrayList;

public class LanguageItem extends BusinessObject implements Parcelable {
    private ArrayList<LanguageItem> items ;
    private  String language;
    /**
     * Gson fills code from the JSON key language_group, not from a key named code.
     */
    @SerializedName("language_group")
    private String code;

    public String getCode() {
        return code;
    }

    public ArrayList<LanguageItem> getItems() {
        return items;
    }

    public String getLanguage() {
        return language;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public void setItems(ArrayList<LanguageItem> items) {
        this.items = items;
    }

    public void setLanguage(String language) {
        this.language = language;
    }

    public LanguageItem() {
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.language);
        dest.writeString(this.code);
        // writeList writes each child LanguageItem, so nested entries travel with their parent.
        dest.writeList(this.items);
    }

    protected LanguageItem(Parcel in) {
        this.language = in.readString();
        this.code= in.readString();
        // The class loader lets readArrayList rebuild the child LanguageItem objects, and the
        // order language, code, items matches writeToParcel.
        this.items= in.readArrayList(LanguageItem.class.getClassLoader());
    }

    public static final Parcelable.Creator<LanguageItem> CREATOR = new Parcelable.Creator<LanguageItem>() {
        @Override
        public LanguageItem createFromParcel(Parcel source) {
            return new LanguageItem(source);
        }

        @Override
        public LanguageItem[] newArray(int size) {
            return new LanguageItem[size];
        }
    };

    @Override
    public int describeContents() {
        // Returns 0 because the parcel holds no file descriptors.
        return 0;
    }
}
