/*
 * Holds a Facebook user's profile and login data as plain fields with getters and setters that
 * perform no checks, so any field may be null.
 */
package com.melrodor.library.models;

import java.util.Date;

public class FBUser {
    private String name;

    private String gender;

    private String userId;

    private String imgUrl;

    private String emailId;

    private String authToken;

    /**
     * Expiry of the auth token, kept as a Date; nothing in this class compares it with the current
     * time.
     */
    private Date expirationDate;

    /**
     * The birthday is kept as a string in whatever format the setter receives.
     */
    private String bitrhday;

    public String getName() {
        return name;
    }

    public String getGender() {
        return gender;
    }

    public String getUserId() {
        return userId;
    }

    public String getImgUrl() {
        return imgUrl;
    }

    public String getEmailId() {
        return emailId;
    }

    public String getAuthToken() {
        return authToken;
    }

    public Date getExpirationDate() {
        return expirationDate;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setGender(String gender) {
        this.gender = gender;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public void setImgUrl(String imgUrl) {
        this.imgUrl = imgUrl;
    }

    public void setEmailId(String emailId) {
        this.emailId = emailId;
    }

    public void setAuthToken(String authToken) {
        this.authToken = authToken;
    }

    public void setExpirationDate(Date expirationDate) {
        this.expirationDate = expirationDate;
    }

    public String getBitrhday() {
        return bitrhday;
    }

    public void setBitrhday(String bitrhday) {
        this.bitrhday = bitrhday;
    }
}
