/*
 * Holds a Google Plus user's profile and ID token as plain fields with getters and setters that
 * perform no validation.
 */
package com.melrodor.library.models;

public class GooglePlusUser {
    private String name;

    private String gender;

    private String gPlusId;

    private String imgUrl;

    private String emailId;

    /**
     * ID token from Google sign-in, stored exactly as it is received; it is the only field apart
     * from the profile data.
     */
    private String idToken;

    public String getName() {
        return name;
    }

    public String getGender() {
        return gender;
    }

    public String getGPlusId() {
        return gPlusId;
    }

    public String getImgUrl() {
        return imgUrl;
    }

    public String getEmailId() {
        return emailId;
    }


    public String getIdToken() {
        return idToken;
    }

    public void setIdToken(String idToken) {
        this.idToken = idToken;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setGender(String gender) {
        this.gender = gender;
    }

    public void setGPlusId(String gPlusId) {
        this.gPlusId = gPlusId;
    }

    public void setImgUrl(String imgUrl) {
        this.imgUrl = imgUrl;
    }

    public void setEmailId(String emailId) {
        this.emailId = emailId;
    }
}
