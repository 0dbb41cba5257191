/*
 * Holds one page of a news listing: counts as strings, PageDetail paging, the NewsItem docs from
 * JSON, and two MovieNewsItem lists, items and itemsTemp, which have only setters and getters
 * here. Everything crosses Android Parcels through writeToParcel and the protected constructor in
 * the same six-step order.
 */
package in.til.popkorn.model.newslisting;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class NewsListingFeed implements Parcelable {
    String numFound;
    String start;
    PageDetail pg;
    ArrayList<MovieNewsItem> items;
    ArrayList<MovieNewsItem> itemsTemp;

    /**
     * Gson maps the JSON key "docs" onto this field, so renaming the field does not change the key
     * it reads.
     */
    @SerializedName("docs")
    ArrayList<NewsItem> filmipopMovieNewsItemArrayList;

    public String getNumfound() {
        return numFound;
    }

    public String getStart() {
        return start;
    }

    public ArrayList<NewsItem> getFilmipopMovieNewsItemArrayList() {
        return filmipopMovieNewsItemArrayList;
    }

    public void setPg(PageDetail pg) {
        this.pg = pg;
    }

    public void setItems(ArrayList<MovieNewsItem> items) {
        this.items = items;
    }

    public ArrayList<MovieNewsItem> getItemsTemp() {
        return itemsTemp;
    }

    public void setItemsTemp(ArrayList<MovieNewsItem> itemsTemp) {
        this.itemsTemp = itemsTemp;
    }

    public ArrayList<MovieNewsItem> getItems() {
        return items;
    }

    public PageDetail getPg() {
        return pg;
    }

    public NewsListingFeed() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // docs is written third, before pg, although it is declared last; the constructor must
        // read it in that same position.
        dest.writeString(this.numFound);
        dest.writeString(this.start);
        dest.writeTypedList(this.filmipopMovieNewsItemArrayList);
        dest.writeParcelable(this.pg, flags);
        dest.writeTypedList(this.items);
        dest.writeTypedList(this.itemsTemp);
    }

    /**
     * createTypedArrayList builds a new list, or returns null when the list was null at write
     * time, so each of the three lists keeps its null-or-not state.
     */
    protected NewsListingFeed(Parcel in) {
        this.numFound = in.readString();
        this.start = in.readString();
        this.filmipopMovieNewsItemArrayList = in.createTypedArrayList(NewsItem.CREATOR);
        this.pg = in.readParcelable(PageDetail.class.getClassLoader());
        this.items = in.createTypedArrayList(MovieNewsItem.CREATOR);
        this.itemsTemp = in.createTypedArrayList(MovieNewsItem.CREATOR);
    }

    public static final Creator<NewsListingFeed> CREATOR = new Creator<NewsListingFeed>() {
        public NewsListingFeed createFromParcel(Parcel source) {
            return new NewsListingFeed(source);
        }

        public NewsListingFeed[] newArray(int size) {
            return new NewsListingFeed[size];
        }
    };
}
