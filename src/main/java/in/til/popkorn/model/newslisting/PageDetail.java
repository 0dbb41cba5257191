/*
 * Paging metadata holding four string values that Gson fills from the short JSON keys tr, pp, tp
 * and cp, kept as strings rather than numbers. Setters let code build one by hand. writeToParcel
 * and the protected constructor move the four values in the order total_record, item_per_page,
 * total_page, current_page.
 */
package in.til.popkorn.model.newslisting;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

public class PageDetail implements Parcelable {
    @SerializedName("tr")
    String total_record;
    @SerializedName("pp")
    String item_per_page;
    @SerializedName("tp")
    String total_page;
    @SerializedName("cp")
    String current_page;

    public void setTotal_record(String total_record) {
        this.total_record = total_record;
    }

    public void setItem_per_page(String item_per_page) {
        this.item_per_page = item_per_page;
    }

    public void setTotal_page(String total_page) {
        this.total_page = total_page;
    }

    public void setCurrent_page(String current_page) {
        this.current_page = current_page;
    }

    /**
     * Returns the raw string, so a caller that needs a number must parse it and handle null or
     * non-numeric text.
     */
    public String getCurrent_page() {
        return current_page;
    }

    public String getTotal_record() {
        return total_record;
    }

    public String getItem_per_page() {
        return item_per_page;
    }

    public String getTotal_page() {
        return total_page;
    }

    public PageDetail() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.total_record);
        dest.writeString(this.item_per_page);
        dest.writeString(this.total_page);
        dest.writeString(this.current_page);
    }

    /**
     * Each read takes the next string in write order. Swapping the first two reads would, for
     * example, put the per-page count into total_record.
     */
    protected PageDetail(Parcel in) {
        this.total_record = in.readString();
        this.item_per_page = in.readString();
        this.total_page = in.readString();
        this.current_page = in.readString();
    }

    public static final Creator<PageDetail> CREATOR = new Creator<PageDetail>() {
        public PageDetail createFromParcel(Parcel source) {
            return new PageDetail(source);
        }

        public PageDetail[] newArray(int size) {
            return new PageDetail[size];
        }
    };
}
