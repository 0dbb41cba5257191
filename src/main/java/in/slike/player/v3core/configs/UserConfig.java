/*
 * Serializable user profile whose string setters turn null or empty input into "", so toString can
 * call isEmpty on those fields. setAge replaces out-of-range ages with 0. setSection keeps the raw
 * section and also derives a dotted sectionStr. toString builds a query-string fragment that
 * starts with the prime flag, followed by only the non-empty profile values. In private mode, as
 * reported by CoreUtilsBase.isPrivate(), it returns "" instead.
 */
package in.slike.player.v3core.configs;

import android.text.TextUtils;

import in.slike.player.v3core.utils.CoreUtilsBase;

import java.io.Serializable;
import java.util.Locale;

public final class UserConfig implements Serializable{
    private static final long serialVersionUID =  -299482035708790424L;

    private String latLong = "";
    private String country = "";
    private String state   = "";
    private String city    = "";
    private String gender    = "";
    private String ssoid    = "";
    private String msid    = "";
    private String section    = "";
    /**
     * "default" is both the starting value and what setSection restores for null or empty input.
     */
    private String sectionStr    = "default";

    private int age = 0;
    private boolean isPrime = false;

    public String getLatLong() {
        return latLong;
    }

    public void setLatLong(String latLong) {
        // TextUtils.isEmpty is true for both null and "", so this setter never stores null; the
        // other string setters here follow the same pattern.
        this.latLong = TextUtils.isEmpty(latLong) ? "" : latLong;
    }

    public String getCountry() {
        return country;
    }

    public void setCountry(String country) {
        this.country = TextUtils.isEmpty(country) ? "" : country;
    }

    public String getState() {
        return state;
    }

    public void setState(String state) {
        this.state = TextUtils.isEmpty(state) ? "" : state;
    }

    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = TextUtils.isEmpty(city) ? "" : city;
    }

    public String getGender() {
        return gender;
    }

    public void setGender(String gender) {
        this.gender = TextUtils.isEmpty(gender) ? "" : gender;
    }

    public int getAge() {
        return this.age;
    }

    public void setAge(int age) {
        // Ages outside 0 to 120 become 0, e.g. 130 becomes 0 and 35 is kept; toString omits an age
        // of 0.
        this.age = (age < 0 || age > 120) ? 0 : age;
    }

    public boolean isPrime() {
        return isPrime;
    }

    public void setPrime(boolean prime) {
        isPrime = prime;
    }

    public String getSsoid() {
        return ssoid;
    }

    public void setSsoid(String ssoid) {
        this.ssoid = TextUtils.isEmpty(ssoid) ? "" : ssoid;
    }

    public String getMsid() {
        return msid;
    }

    public void setMsid(String msid) {
        this.msid = TextUtils.isEmpty(msid) ? "" : msid;
    }

    public String getSection() {
        return section;
    }

    /**
     * Null is treated as empty, which resets both section and sectionStr.
     */
    public void setSection(String section) {
        if (section == null) section = "";

        if (section.isEmpty()) {
            sectionStr = "default";
            this.section   = "";
            return;
        }

        // Every "/" becomes "." (the replacement "\\." is a literal dot). If the result contains a
        // dot, its first character is dropped, whatever it is. Example: "/news/india" becomes
        // ".news.india" and then "news.india", while "sports" stays "sports".
        String locStr = section.replaceAll("/", "\\.");
        this.sectionStr = locStr.length() > 0 && locStr.contains(".") ? locStr.substring(1) : locStr;
        this.section = section;
    }

    public String getSectionStr() {
        return sectionStr;
    }

    @Override
    public String toString() {
        // Private mode returns an empty string, so even the prime flag is omitted.
        if (CoreUtilsBase.isPrivate()) return "";

        StringBuilder stringBuilder = new StringBuilder();
        // Keys are appended in this fixed order, and values are appended without URL encoding.
        if (!latLong.isEmpty()) stringBuilder.append("&l=").append(latLong);

        if (!country.isEmpty()) stringBuilder.append("&c=").append(country);
        if (!state.isEmpty()) stringBuilder.append("&ste=").append(state);
        if (!city.isEmpty()) stringBuilder.append("&zc=").append(city);
        if (!gender.isEmpty()) stringBuilder.append("&g=").append(gender);
        if (age > 0) stringBuilder.append("&ag=").append(age);
        if (!TextUtils.isEmpty(ssoid)) stringBuilder.append("&ssoid=").append(ssoid);
        if (!TextUtils.isEmpty(msid)) stringBuilder.append("&msid=").append(msid);

        // The result always begins with "&ispr=true" or "&ispr=false", e.g. a non-prime user with
        // country "IN" and age 30 yields "&ispr=false&c=IN&ag=30".
        return String.format(Locale.getDefault(), "&ispr=%s%s", (isPrime ? "true" : "false"), stringBuilder.toString());
    }
}
