/*
 * Image or media descriptor made of eight metadata strings, passed between Android components as a
 * Parcelable. writeToParcel writes the strings in a fixed order, and the Parcel constructor reads
 * them back in exactly that order, which is not the order the fields are declared in.
 */
package in.til.popkorn.model.theater;

import android.os.Parcel;
import android.os.Parcelable;

public class Logo implements Parcelable {
	String mimetype;
	String Id;
	String filename;
	String uri;
	String url;
	String description;
	String embedcode;
	String metainfo;

	public String getMimetype() {
		return mimetype;
	}

	public String getId() {
		return Id;
	}

	public String getFilename() {
		return filename;
	}

	public String getUri() {
		return uri;
	}

	public String getUrl() {
		return url;
	}

	public String getDescription() {
		return description;
	}

	public String getEmbedcode() {
		return embedcode;
	}

	public String getMetainfo() {
		return metainfo;
	}

	@Override
	public int describeContents() {
		return 0;
	}
	@Override
	public void writeToParcel(Parcel dest, int flags) {
		// This order must match the Parcel constructor one for one. For example, mimetype is
		// written sixth even though it is declared first.
		dest.writeString(Id);
		dest.writeString(filename);
		dest.writeString(uri);
		dest.writeString(url);
		dest.writeString(description);
		dest.writeString(mimetype);
		dest.writeString(embedcode);
		dest.writeString(metainfo);

	}
	public Logo(Parcel in){
		Id = in.readString();
		filename = in.readString();
		uri = in.readString();
		url = in.readString();
		description = in.readString();
		mimetype = in.readString();
		embedcode = in.readString();
		metainfo = in.readString();

	}

	/**
	 * Raw Creator the framework calls to rebuild a Logo from a parcel through the Parcel
	 * constructor, and to allocate arrays of Logo.
	 */
	public static final Parcelable.Creator CREATOR = new Parcelable.Creator() {
		@Override
		public Logo createFromParcel(Parcel in) {
			return new Logo(in);
		}

		@Override
		public Logo[] newArray(int size) {
			return new Logo[size];
		}
	};
}
