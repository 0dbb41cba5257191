/*
 * Carries three string identifiers plus a nested Theatre, and parcels them. Fields are written and
 * read in one fixed order: the three strings, then the theatre through writeParcelable.
 * FavouriteTheatre relies on this CREATOR to rebuild each element of its list.
 */
package in.til.popkorn.model.favourite;

import android.os.Parcel;
import android.os.Parcelable;

import in.til.popkorn.model.theater.Theatre;

public class FavouriteTheatreData implements Parcelable {

    String sso_id;
    String entity_id;
    String entity_type;
    in.til.popkorn.model.theater.Theatre theatre;

    public String getSso_id() {
        return sso_id;
    }

    public String getEntity_id() {
        return entity_id;
    }

    public String getEntity_type() {
        return entity_type;
    }

    public in.til.popkorn.model.theater.Theatre getTheatre() {
        return theatre;
    }

    private FavouriteTheatreData(Parcel in) {
        sso_id = in.readString();
        entity_id = in.readString();
        entity_type = in.readString();
        // Theatre's class loader is passed so readParcelable can resolve the class name that
        // writeToParcel stores before the theatre's fields.
        theatre = in.readParcelable(Theatre.class.getClassLoader());
    }

    public FavouriteTheatreData() {

    }

    @Override public int describeContents() {
        return 0;
    }

    @Override public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(sso_id);
        dest.writeString(entity_id);
        dest.writeString(entity_type);
        // A null theatre survives the round trip as null, because writeParcelable writes a marker
        // instead of fields.
        dest.writeParcelable(theatre, 0);
    }

    public static final Creator<FavouriteTheatreData> CREATOR = new Creator<FavouriteTheatreData>() {
        @Override public FavouriteTheatreData createFromParcel(Parcel in) {
            return new FavouriteTheatreData(in);
        }

        @Override public FavouriteTheatreData[] newArray(int size) {
            return new FavouriteTheatreData[size];
        }
    };
}
