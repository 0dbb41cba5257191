/*
 * Holds the signed-in user's profile as seven strings and implements Parcelable so the user can be
 * passed between screens or nested in GetReview. writeToParcel writes the fields from ssoId to
 * dob, and the Parcel constructor, reached through CREATOR, reads them back in exactly that order.
 */
package in.til.popkorn.model.sso;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * The signed-in user.
 */
public class SSOResponseUserData implements Parcelable {

    private String ssoId;
    private String firstName;
    private String lastName;
    /**
     * Unlike the other fields, email is public, so it can be read or set directly as well as
     * through getEmail and setEmail.
     */
    public String email;
    private String profile_img_url;
    private String gender;
    /**
     * dob is kept as the string received, with no date parsing.
     */
    private String dob;

    public SSOResponseUserData() {
    }

    public String getSsoId() {
        return ssoId;
    }

    public void setSsoId(String ssoId) {
        this.ssoId = ssoId;
    }

    public String getFirstName() {
        return firstName;
    }

    public void setFirstName(String firstName) {
        this.firstName = firstName;
    }

    public String getLastName() {
        return lastName;
    }

    public void setLastName(String lastName) {
        this.lastName = lastName;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public String getProfile_img_url() {
        return profile_img_url;
    }

    public void setProfile_img_url(String profile_img_url) {
        this.profile_img_url = profile_img_url;
    }

    public String getGender() {
        return gender;
    }

    public void setGender(String gender) {
        this.gender = gender;
    }

    public String getDob() {
        return dob;
    }

    public void setDob(String dob) {
        this.dob = dob;
    }

    /**
     * Reads seven strings in a fixed order. A field added to writeToParcel must be read here at
     * the same place, or every later field shifts by one.
     */
    protected SSOResponseUserData(Parcel in) {
        ssoId = in.readString();
        firstName = in.readString();
        lastName = in.readString();
        email = in.readString();
        profile_img_url = in.readString();
        gender = in.readString();
        dob = in.readString();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // GetReview nests this object through writeParcelable, so changing this layout also
        // changes what GetReview's Parcel reads.
        dest.writeString(ssoId);
        dest.writeString(firstName);
        dest.writeString(lastName);
        dest.writeString(email);
        dest.writeString(profile_img_url);
        dest.writeString(gender);
        dest.writeString(dob);
    }

    public static final Creator<SSOResponseUserData> CREATOR = new Creator<SSOResponseUserData>() {
        @Override
        public SSOResponseUserData createFromParcel(Parcel in) {
            return new SSOResponseUserData(in);
        }

        @Override
        public SSOResponseUserData[] newArray(int size) {
            return new SSOResponseUserData[size];
        }
    };
}
