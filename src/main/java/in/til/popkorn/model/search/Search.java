/*
 * Top-level search model holding a Header, a SearchBody and a UserFavroiteSearch, each passed
 * through the Parcel as a nested Parcelable.
 */
package in.til.popkorn.model.search;

import android.os.Parcel;
import android.os.Parcelable;

import in.til.popkorn.model.common.Header;

public class Search implements  Parcelable {

    Header header;
    SearchBody body;
    UserFavroiteSearch user_favroite;

    public UserFavroiteSearch getUser_favroite() {
        return user_favroite;
    }

    /**
     * Fields are read in the order writeToParcel writes them, header, body, then user_favroite;
     * changing one side without the other misaligns every later read.
     */
    public Search(Parcel in) {
        header=(Header)in.readParcelable(Header.class.getClassLoader());
        body=(SearchBody)in.readParcelable(SearchBody.class.getClassLoader());
        user_favroite=(UserFavroiteSearch)in.readParcelable(UserFavroiteSearch.class.getClassLoader());
    }

    public Header getHeader() {
        return header;
    }

    public SearchBody getBody() {
        return body;
    }

    /**
     * The Creator is untyped, so code reading a Search from a Parcel casts the result, as the
     * constructors in this package do.
     */
    public static final Creator CREATOR = new Creator() {
        @Override
        public Search createFromParcel(Parcel in) {
            return new Search(in);
        }

        @Override
        public Search[] newArray(int size) {
            return new Search[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {

        dest.writeParcelable(header,flags);
        dest.writeParcelable(body,flags);
        dest.writeParcelable(user_favroite,flags);
    }
}
