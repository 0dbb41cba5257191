/*
 * Parcelable header carrying a response type and a status string. Its sole constructor reads from
 * a Parcel, and writeToParcel emits the two strings in the order that constructor reads them back.
 */
package in.til.popkorn.model.common;

import android.os.Parcel;
import android.os.Parcelable;

public class Header implements Parcelable {

    /**
     * Required by Parcelable; it delegates to the Parcel constructor or allocates an array of the
     * requested size.
     */
    public static final Creator CREATOR = new Creator() {
        @Override
        public Header createFromParcel(Parcel source) {
            return new Header(source);
        }

        @Override
        public Header[] newArray(int size) {
            return new Header[size];
        }
    };
    String responseType;
    String status;

    public Header(Parcel source) {
        this.responseType = source.readString();
        this.status = source.readString();
    }

    public String getResponseType() {
        return responseType;
    }

    public String getStatus() {
        return status;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(responseType);
        dest.writeString(status);
    }
}
