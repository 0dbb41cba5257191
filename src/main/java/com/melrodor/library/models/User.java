/*
 * Holds one user's profile and account data as mutable fields set through setters. Most getters
 * return a field as stored, but several work out their value instead. getEmailId and getMobile
 * fall back through other fields and then to a map entry marked "verified". getSsoid and getUserId
 * fall back on each other. The verified and unverified list getters rebuild reused lists from the
 * email and mobile maps on each call. getFirstName and getLastName turn empty or literal "null"
 * text into "".
 */
package com.melrodor.library.models;

import android.text.TextUtils;

import com.library.basemodels.BusinessObject;
import com.melrodor.library.configs.SSOConstants;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Map.Entry;

public class User extends BusinessObject {

	private static final long serialVersionUID = 1L;
	private String identifier;
	private String name;
	private String gender;
	private String firstName;
	private String lastName;
	private String dob;
	private String address;
	private String city;
	private String emailId;
	private String code;
	private String mobile;
	private String passwordChanged;
	private String ticketId;
	private String ssec;
	private String ssoid;
	private String gassoid;
	private String fbKey;
	private String fbOAuthId;
	private String dateRegistered;
	private String siteReg;
	private String socialImageUrl;
	private String enct;
	private String userType;
	private boolean fbConnected;
	private boolean gpConnected;
	private String password;
	private String type;
	private String primaryEmail;
	private String primaryEmailId;
	private String expiryTime;
	private String error;
	private String checkInterval;
	private String createdDt;
	private String lastLoginType;
	/**
	 * These lists are output buffers owned by this object: each list getter clears and refills the
	 * same instance, so a list handed out earlier changes when its getter is called again.
	 */
	private ArrayList<String> verifiedMobileList = new ArrayList<String>();
	private ArrayList<String> unverifiedMobileList = new ArrayList<String>();
	private ArrayList<String> verifiedEmailList = new ArrayList<String>();
	private final ArrayList<String> unverifiedEmailList = new ArrayList<String>();

	private String userId;

	/**
	 * Both maps use the address or number as key and a status as value; only values equal to
	 * "verified" or "unverified", in any case, are read, and other values are ignored.
	 */
	private Map<String, String> emailList = new HashMap<String, String>();
	private Map<String, String> mobileList = new HashMap<String, String>();

	private SSOConstants.USER_TYPE mTypeUser;
	
	private String verifiedMobile;
	private String tgId;
	private boolean passwordExists;
	protected String indiaTimesPassword;
	protected Long loginTime;

	protected String imgUrl;
	protected SSOConstants.ClientType clientType;


	public String getAddress() {
		return address;
	}

	public String getCheckInterval() {
		return checkInterval;
	}

	public String getCity() {
		return city;
	}

	public SSOConstants.ClientType getClientType() {
		return clientType;
	}

	public String getCode() {
		return code;
	}

	public String getCreatedDt() {
		return createdDt;
	}

	public String getDateRegistered() {
		return dateRegistered;
	}

	public String getDob() {
		return dob;
	}

	public String getEmailId() {
		// Checks emailId, then primaryEmail, then primaryEmailId, taking the first that is
		// non-empty. After that it takes the first key in emailList whose status is "verified",
		// and ends with "" rather than null. With a HashMap and several verified entries, which
		// key comes first is not fixed.
		if (!TextUtils.isEmpty(emailId))
			return emailId;
		else if (!TextUtils.isEmpty(primaryEmail))
			return primaryEmail;
		else if (!TextUtils.isEmpty(primaryEmailId))
			return primaryEmailId;
		else {
			if (emailList != null) {
				Iterator<Entry<String, String>> iterator = emailList.entrySet().iterator();
				while (iterator.hasNext()) {
					Entry<String, String> entry = iterator.next();
					// The emptiness check on the value comes first so that a null status is
					// skipped before equalsIgnoreCase is called on it.
					if (!TextUtils.isEmpty(entry.getValue()) && entry.getValue().equalsIgnoreCase("verified"))
						return entry.getKey();
				}		
			}
			return "";
		}
	}

	public Map<String, String> getEmailList() {
		return emailList;
	}

	public String getEnct() {
		return enct;
	}

	public String getError() {
		return error;
	}

	public String getExpiryTime() {
		return expiryTime;
	}

	public String getFbKey() {
		return fbKey;
	}

	public String getFbOAuthId() {
		return fbOAuthId;
	}

	public String getFirstName() {
		// Stored values "", null, "null" and "NULL" all come back as "", so callers never get null
		// or the text "null".
		if(isNullString(firstName)) {
			return "";
		}
		return firstName;
	}

	/**
	 * The first name is checked only for emptiness, while the last name goes through getLastName's
	 * "null" filter. For example, "Ann" with a last name of "null" gives "Ann", and an empty first
	 * name with "Lee" gives " Lee" with a leading space.
	 */
	public String getFullName() {
		String fullName = "";
		if(!TextUtils.isEmpty(this.firstName))
			fullName += this.firstName;
		if(!TextUtils.isEmpty(this.getLastName()))
			fullName+=" "+this.getLastName();
		return fullName;
	}

	public String getGassoid() {
		return gassoid;
	}

	public String getGender() {
		return gender;
	}

	public String getIdentifier() {
		return identifier;
	}

	public String getImgUrl() {
		return imgUrl;
	}

	public String getIndiaTimesPassword() {
		return indiaTimesPassword;
	}

	public String getLastLoginType() {
		return lastLoginType;
	}

	public String getLastName() {
		if(isNullString(lastName)) {
			return "";
		}
		return lastName;
	}

	public Long getLoginTime() {
		return loginTime;
	}

	/**
	 * Same fallback pattern as getEmailId: mobile, then verifiedMobile, then the first "verified"
	 * key in mobileList, else "".
	 */
	public String getMobile() {
		if(!TextUtils.isEmpty(mobile))
			return mobile;
		else if (!TextUtils.isEmpty(verifiedMobile))
			return verifiedMobile;
		else {
			if (mobileList != null) {
				Iterator<Entry<String, String>> iterator = mobileList.entrySet().iterator();
				while (iterator.hasNext()) {
					Entry<String, String> entry = iterator.next();
					if (!TextUtils.isEmpty(entry.getValue()) && entry.getValue().equalsIgnoreCase("verified"))
						return entry.getKey();
				}
			}
			return "";
		}
	}

	public Map<String, String> getMobileList() {
		return mobileList;
	}

	public String getName() {
		return name;
	}

	public String getPassword() {
		return password;
	}

	public String getPasswordChanged() {
		return passwordChanged;
	}

	public String getPrimaryEmail() {
		return primaryEmail;
	}

	public String getPrimaryEmailId() {
		return primaryEmailId;
	}

	public String getSiteReg() {
		return siteReg;
	}

	public String getSocialImageUrl() {
		return socialImageUrl;
	}

	public String getSsec() {
		return ssec;
	}

	/**
	 * Falls back to getUserId, which looks only at userId and ssoid and never calls back here, so
	 * the two getters cannot recurse. When both fields are empty, the raw userId is returned,
	 * which may be null.
	 */
	public String getSsoid() {
		if(!TextUtils.isEmpty(ssoid))
			return ssoid;
		return getUserId();
	}

	public String getTgId() {
		return tgId;
	}

	public String getTicketId() {
		return ticketId;
	}

	public String getType() {
		return type;
	}

	public SSOConstants.USER_TYPE getTypeUser() {
		return mTypeUser;
	}

	/**
	 * The clear happens only inside the null check, so if emailList has been set to null, the list
	 * from the previous call is returned unchanged.
	 */
	public ArrayList<String> getUnVerifiedEmailList() {
		if (emailList != null) {
			unverifiedEmailList.clear();
			Iterator<Entry<String, String>> iterator = emailList.entrySet().iterator();
			while (iterator.hasNext()) {
				Entry<String, String> entry = iterator.next();
				if (!TextUtils.isEmpty(entry.getValue()) && entry.getValue().equalsIgnoreCase("unverified"))
					unverifiedEmailList.add(entry.getKey());
			}
		}
		return unverifiedEmailList;
	}

	/**
	 * Rebuilt on every call from mobileList entries whose status is "unverified" in any case; if
	 * mobileList is null, the previous contents stay.
	 */
	public ArrayList<String> getUnVerifiedMobileList() {
		if (mobileList != null) {
			unverifiedMobileList.clear();
			Iterator<Entry<String, String>> iterator = mobileList.entrySet().iterator();
			while (iterator.hasNext()) {
				Entry<String, String> entry = iterator.next();
				if (!TextUtils.isEmpty(entry.getValue()) && entry.getValue().equalsIgnoreCase("unverified"))
					unverifiedMobileList.add(entry.getKey());
			}
		}
		return unverifiedMobileList;
	}

	/**
	 * Prefers userId, then ssoid. If both are empty, it returns userId as stored, so the result
	 * can be null or "" rather than a guaranteed id.
	 */
	public String getUserId() {
		if (!TextUtils.isEmpty(userId)) {
			return userId;
		} else if (!TextUtils.isEmpty(ssoid)) {
			return ssoid;
		} 
		return userId;
	}

	public String getUserType() {
		return userType;
	}

	/**
	 * Each call empties verifiedEmailList and adds every key whose status is "verified"; the order
	 * follows the map's iteration order.
	 */
	public ArrayList<String> getVerifiedEmailList() {
		if (emailList != null) {
			verifiedEmailList.clear();
			Iterator<Entry<String, String>> iterator = emailList.entrySet().iterator();
			while (iterator.hasNext()) {
				Entry<String, String> entry = iterator.next();
				if(!TextUtils.isEmpty(entry.getValue()) && entry.getValue().equalsIgnoreCase("verified"))
					verifiedEmailList.add(entry.getKey());
			}
		}
		return verifiedEmailList;
	}

	/**
	 * Mirrors getVerifiedEmailList for mobileList, refilling the shared verifiedMobileList on
	 * every call.
	 */
	public ArrayList<String> getVerifiedMobileList() {
		if (mobileList != null) {
			verifiedMobileList.clear();
			Iterator<Entry<String, String>> iterator = mobileList.entrySet().iterator();
			while (iterator.hasNext()) {
				Entry<String, String> entry = iterator.next();
				if(!TextUtils.isEmpty(entry.getValue()) && entry.getValue().equalsIgnoreCase("verified"))
					verifiedMobileList.add(entry.getKey());
			}
		}
		return verifiedMobileList;
	}

	public boolean isFbConnected() {
		return fbConnected;
	}

	public boolean isGpConnected() {
		return gpConnected;
	}

	/**
	 * True for null, "" and the text "null" in any case. For example, "Null" gives true and "
	 * null" with a space gives false.
	 */
	public boolean isNullString(String str) {
	if(TextUtils.isEmpty(str) || str.equalsIgnoreCase("null")) {
		return true;
	}
	return false;
}


	public boolean isPasswordExists() {
		return passwordExists;
	}

	public void setAddress(String address) {
		this.address = address;
	}

	public void setCheckInterval(String checkInterval) {
		this.checkInterval = checkInterval;
	}

	public void setCity(String city) {
		this.city = city;
	}

	public void setClientType(SSOConstants.ClientType clientType) {
		this.clientType = clientType;
	}

	public void setCode(String code) {
		this.code = code;
	}

	public void setCreatedDt(String createdDt) {
		this.createdDt = createdDt;
	}

	public void setDateRegistered(String dateRegistered) {
		this.dateRegistered = dateRegistered;
	}

	public void setDob(String dob) {
		this.dob = dob;
	}



	public void setEmailId(String emailId) {
		this.emailId = emailId;
	}

	/**
	 * Stores the caller's map reference as is, so later changes to that map show up in the email
	 * getters; null is allowed and the getters check for it.
	 */
	public void setEmailList(Map<String, String> emailList) {
		this.emailList = emailList;
	}

	public void setEnct(String enct) {
		this.enct = enct;
	}

	public void setError(String error) {
		this.error = error;
	}

	public void setExpiryTime(String expiryTime) {
		this.expiryTime = expiryTime;
	}

	public void setFbConnected(boolean fbConnected) {
		this.fbConnected = fbConnected;
	}

	public void setFbKey(String fbKey) {
		this.fbKey = fbKey;
	}

	public void setFbOAuthId(String fbOAuthId) {
		this.fbOAuthId = fbOAuthId;
	}

	public void setFirstName(String firstName) {
		this.firstName = firstName;
	}

	public void setGassoid(String gassoid) {
		this.gassoid = gassoid;
	}

	public void setGender(String gender) {
		this.gender = gender;
	}

	public void setGpConnected(boolean gpConnected) {
		this.gpConnected = gpConnected;
	}

	public void setIdentifier(String identifier) {
		this.identifier = identifier;
	}

	public void setImgUrl(String imgUrl) {
		this.imgUrl = imgUrl;
	}

	public void setIndiaTimesPassword(String indiaTimesPassword) {
		this.indiaTimesPassword = indiaTimesPassword;
	}

	public void setLastLoginType(String lastLoginType) {
		this.lastLoginType = lastLoginType;
	}

	public void setLastName(String lastName) {
		this.lastName = lastName;
	}

	public void setLoginTime(Long loginTime) {
		this.loginTime = loginTime;
	}

	public void setMobile(String mobile) {
		this.mobile = mobile;
	}

	/**
	 * Keeps the caller's map reference without copying it; a null map makes getMobile skip
	 * straight to "" after its field fallbacks.
	 */
	public void setMobileList(Map<String, String> mobileList) {
		this.mobileList = mobileList;
	}

	public void setName(String name) {
		this.name = name;
	}

	public void setPassword(String password) {
		this.password = password;
	}

	public void setPasswordChanged(String passwordChanged) {
		this.passwordChanged = passwordChanged;
	}

	public void setPasswordExists(boolean passwordExists) {
		this.passwordExists = passwordExists;
	}

	public void setPrimaryEmail(String primaryEmail) {
		this.primaryEmail = primaryEmail;
	}

	public void setPrimaryEmailId(String primaryEmailId) {
		this.primaryEmailId = primaryEmailId;
	}

	public void setSiteReg(String siteReg) {
		this.siteReg = siteReg;
	}

	public void setSocialImageUrl(String socialImageUrl) {
		this.socialImageUrl = socialImageUrl;
	}

	public void setSsec(String ssec) {
		this.ssec = ssec;
	}

	public void setSsoid(String ssoid) {
		this.ssoid = ssoid;
	}

	public void setTgId(String tgId) {
		this.tgId = tgId;
	}

	public void setTicketId(String ticketId) {
		this.ticketId = ticketId;
	}

	public void setType(String type) {
		this.type = type;
	}

	public void setTypeUser(SSOConstants.USER_TYPE typeUser) {
		this.mTypeUser = typeUser;
	}

	

	public void setUserId(String userId) {
		this.userId = userId;
	}

	public void setUserType(String userType) {
		this.userType = userType;
	}


}
