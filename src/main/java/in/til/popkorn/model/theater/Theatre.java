/*
 * A single theatre record that round-trips through a Parcel: identity, name, address, coordinates
 * as strings, contact lists, screen count, distance, media and favourite state. Favourite state is
 * held twice. The int is_favorite is what gets parcelled and what isFavoriteTheatre checks, while
 * the boolean isFavorite is kept in step by setIsFavorite and the Parcel constructor.
 * showingAnimationToFav is a nullable Boolean that is never parcelled.
 */
package in.til.popkorn.model.theater;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

public class Theatre implements  Parcelable {

    /**
     * 1 means favourite and 0 means not. Only this field crosses a parcel.
     */
    int is_favorite = 0;
    boolean isFavorite = false;
    /**
     * Null means unset. It is left out of writeToParcel, so a parcelled copy always comes back
     * null here.
     */
    Boolean showingAnimationToFav = null;
    String theatre_id;
    String tguid;
    String theatre_name;
    TheatreAddress address;
    String lat;
    String lng;
    String facility;
    String status;
    ArrayList<String> email;
    String website;
    String facebook_url;
    String no_of_screens;
    ArrayList<String> phone;
    ArrayList<String> mobile;
    /**
     * The only numeric field with a setter, so it can be recomputed after the object is built.
     */
    double distance;
    Media media;

    public Boolean getShowingAnimationToFav() {
        return showingAnimationToFav;
    }

    public void setShowingAnimationToFav(Boolean showingAnimationToFav) {
        this.showingAnimationToFav = showingAnimationToFav;
    }

    /**
     * Sets both favourite fields together so they agree. For example, true gives isFavorite true
     * and is_favorite 1.
     */
    public void setIsFavorite(boolean val){
        this.isFavorite = val;
        if(val)
            this.is_favorite = 1;
        else
            this.is_favorite = 0;
    }

    /**
     * Any value other than 1 counts as not favourite.
     */
    public boolean isFavoriteTheatre(){
        return is_favorite == 1;
    }

    public String getWebsite() {
        return website;
    }

    public Theatre(Parcel in){
        theatre_id = in.readString();
        theatre_name = in.readString();
        lat = in.readString();
        lng = in.readString();
        facility = in.readString();
        status = in.readString();
        // Each list is allocated before readStringList, which fills an existing list instead of
        // returning one.
        email = new ArrayList<>();
        in.readStringList(email);
        website = in.readString();
        facebook_url = in.readString();
        no_of_screens = in.readString();
        phone = new ArrayList<>();
        in.readStringList(phone);
        mobile = new ArrayList<>();
        in.readStringList(mobile);
        distance = in.readDouble();
        tguid = in.readString();
        address = in.readParcelable(TheatreAddress.class.getClassLoader());
        media = in.readParcelable(Media.class.getClassLoader());
        // is_favorite is read last, matching its last write, and the boolean is derived from it: 1
        // gives true, and any other value gives false.
        is_favorite = in.readInt();

        isFavorite = (is_favorite==1)?true:false;

    }
    public String getTheatre_id() {
        return theatre_id;
    }

    public String getTheatre_name() {
        return theatre_name;
    }

    public TheatreAddress getAddress() {
        return address;
    }

    public String getLat() {
        return lat;
    }

    public String getLng() {
        return lng;
    }

    public ArrayList<String> getPhone() {
        return phone;
    }

    public ArrayList<String> getMobile() {
        return mobile;
    }

    public String getFacility() {
        return facility;
    }

    public String getStatus() {
        return status;
    }

    public ArrayList<String> getEmail() {
        return email;
    }

    public String getFacebook_url() {
        return facebook_url;
    }

    public Media getMedia() {
        return media;
    }

    public String getNo_of_screens() {
        return no_of_screens;
    }

    public double getDistance() {
        return distance;
    }

    public void setDistance(double distance) {
        this.distance = distance;
    }

    @Override
	public int describeContents() {
		return 0;
	}

    public String getTguid(){
        return tguid;
    }

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		// The write order must mirror the Parcel constructor field for field, because inserting or
		// reordering one write shifts every later read.
		dest.writeString(theatre_id);
		dest.writeString(theatre_name);
		dest.writeString(lat);
		dest.writeString(lng);
		dest.writeString(facility);
		dest.writeString(status);
		dest.writeStringList(email);
		dest.writeString(website);
		dest.writeString(facebook_url);
		dest.writeString(no_of_screens);
		dest.writeStringList(phone);
		dest.writeStringList(mobile);
		dest.writeDouble(distance);
        dest.writeString(tguid);
		// Nested parcelables are written with the caller's flags and read back through their own
		// class loaders.
		dest.writeParcelable(address, flags);
		dest.writeParcelable(media, flags);
		dest.writeInt(is_favorite);

	}
	public static final Parcelable.Creator CREATOR = new Parcelable.Creator() {
		@Override
		public Theatre createFromParcel(Parcel in) {
			return new Theatre(in);
		}
		@Override
		public Theatre[] newArray(int size) {
			return new Theatre[size];
		}
	};
}
