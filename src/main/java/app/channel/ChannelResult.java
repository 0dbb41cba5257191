/*
 * A plain mutable holder: the code that reads the service answer fills it through the setters, and
 * callers read it back through the getters, with no checks, conversion or defaults in between.
 * Nothing ties the fields together, so any subset may be set, and a field that was never set reads
 * back as null. It defines no equals or hashCode, so two instances holding the same values still
 * compare unequal.
 */
package app.channel;

import java.util.Map;

/**
 * A successful sign-in service answer: the user's profile (names, gender, birth date, city,
 * picture, ids, e-mail addresses and mobile numbers with their verification states) and, for a
 * global session, its ticket, tg id and ssec.
 */
public class ChannelResult {

    /**
     * Every field starts null, and dob and the other text fields are kept exactly as given, with
     * no parsing or trimming.
     */
    private String firstName;
    private String lastName;
    private String gender;
    private String dob;
    private String city;
    private String imgUrl;
    private String userId;
    private String emailId;
    /**
     * setEmailList stores the caller's map itself rather than a copy, so later changes the caller
     * makes to it show through getEmailList, which hands out that same map.
     */
    private Map<String, String> emailList;
    private String mobile;
    /**
     * The same sharing rule as emailList applies: setMobileList keeps the caller's map, and
     * getMobileList returns it.
     */
    private Map<String, String> mobileList;
    /**
     * Kept apart from emailId; nothing here relates the two, and either may be set without the
     * other.
     */
    private String globalEmailId;
    private String tgId;
    private String ssec;
    private String ticketId;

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

    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public String getImgUrl() {
        return imgUrl;
    }

    public void setImgUrl(String imgUrl) {
        this.imgUrl = imgUrl;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getEmailId() {
        return emailId;
    }

    public void setEmailId(String emailId) {
        this.emailId = emailId;
    }

    public Map<String, String> getEmailList() {
        return emailList;
    }

    public void setEmailList(Map<String, String> emailList) {
        this.emailList = emailList;
    }

    public String getMobile() {
        return mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public Map<String, String> getMobileList() {
        return mobileList;
    }

    public void setMobileList(Map<String, String> mobileList) {
        this.mobileList = mobileList;
    }

    public String getGlobalEmailId() {
        return globalEmailId;
    }

    public void setGlobalEmailId(String globalEmailId) {
        this.globalEmailId = globalEmailId;
    }

    public String getTgId() {
        return tgId;
    }

    public void setTgId(String tgId) {
        this.tgId = tgId;
    }

    public String getSsec() {
        return ssec;
    }

    public void setSsec(String ssec) {
        this.ssec = ssec;
    }

    public String getTicketId() {
        return ticketId;
    }

    public void setTicketId(String ticketId) {
        this.ticketId = ticketId;
    }
}
