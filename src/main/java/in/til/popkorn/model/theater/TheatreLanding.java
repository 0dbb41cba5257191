/*
 * Top-level theatre landing result that bundles a page of theatres with the user's favourite
 * theatres, parcelled as two nested Parcelables.
 */
package in.til.popkorn.model.theater;

import android.os.Parcel;
import android.os.Parcelable;

public class TheatreLanding implements Parcelable{

	/**
	 * Reads theatres before user_favorite, the same order writeToParcel uses.
	 */
	private TheatreLanding(Parcel in) {
		theatres = in.readParcelable(TheaterObj.class
				.getClassLoader());
		user_favorite = in.readParcelable(UserFavoriteTheatre.class
				.getClassLoader());
	}

	UserFavoriteTheatre user_favorite;
	TheaterObj theatres;


	/**
	 * The no-argument constructor leaves both parts null until they are filled elsewhere.
	 */
	public TheatreLanding() {

	}

	public UserFavoriteTheatre getUser_favorite(){
		return user_favorite;
	}

	public TheaterObj getTheatre() {
		return theatres;
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		// Both nested objects are written with flags 0 rather than the flags passed in.
		dest.writeParcelable(theatres,0);
		dest.writeParcelable(user_favorite,0);
	}

	public static final Parcelable.Creator<TheatreLanding> CREATOR = new Parcelable.Creator<TheatreLanding>() {
		@Override
		public TheatreLanding createFromParcel(Parcel source) {
			return new TheatreLanding(source);
		}
		@Override
		public TheatreLanding[] newArray(int size) {
			return new TheatreLanding[size];
		}
	};
}
