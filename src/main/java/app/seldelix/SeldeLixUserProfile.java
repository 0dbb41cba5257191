/*
 * Carries one user-profile update in final fields: the builder collects fields and custom
 * properties through chained setters, build() copies them into a new profile, and the profile
 * gives them back through getters and the SeldeLixEventData methods. Strings pass through
 * unchanged, except gender and date of birth, which are turned into text when they are set. Custom
 * properties share one key-to-value map whose values are strings, integers, booleans or string
 * lists. The builder stays usable after build(), so one builder can give several profiles, each
 * holding the fields set up to its own build() call.
 */
package app.seldelix;

import com.seldelix.entity.keys.Gender;

import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import util.DateUtils;

/**
 * A user profile update: the standard fields of ProfileProperties, a few descriptive fields and
 * custom properties. A field left null is not part of the update. Built only through
 * SeldeLixUserProfileBuilder.
 */
public final class SeldeLixUserProfile implements SeldeLixEventData {
    /**
     * Shared by all instances, so getEventName gives the same name for every profile, whichever
     * fields were set.
     */
    private static final String EVENT_NAME = "Profile";

    /**
     * Read through the SeldeLixEventData method getUserId rather than a plain getter; it is null
     * when setUserId was never called or was given null.
     */
    private final String userId;
    private final String firstName;
    private final String lastName;
    private final String gender;
    private final String dateOfBirth;
    private final String address;
    private final String gcmId;
    private final String fcmId;
    private final String uaChannelId;
    private final String emailId;
    private final String mobileNumber;
    private final String acquisitionSource;
    private final String appStore;
    private final String carrier;
    private final String utmSource;
    private final String utmMedium;
    private final String utmCampaign;
    private final String utmContent;
    private final String appVersion;
    private final String bio;
    private final String company;
    private final String jobTitle;
    private final String avatarUrl;
    private final String city;
    private final String state;
    private final String imageUrl;
    private final String website;
    private final String country;
    private final String timezone;
    private final String alternateEmail;
    /**
     * The Integer and Boolean fields are boxed so each can also hold null; unlike the two boolean
     * event flags below, they have no default value.
     */
    private final Integer age;
    private final Integer pinCode;
    private final Boolean disablePush;
    private final Boolean disableEmail;
    private final Boolean disableSms;
    /**
     * These two primitive flags can't be null: a builder that never set them gives false, so every
     * profile states both flags.
     */
    private final boolean autoCollectedEvent;
    private final boolean backgroundEvent;
    /**
     * The profile's own map, filled by the constructor's copy. It is read only through the
     * unmodifiable view of getCustomPropertiesMap and the key set in getProfileSummary, so no
     * shown code changes it after construction.
     */
    private final HashMap<String, Object> customPropertiesMap;

    /**
     * Reads the builder's private fields directly, which Java allows because the builder is nested
     * in this class; each value is taken as it stands at the build() call.
     */
    private SeldeLixUserProfile(SeldeLixUserProfileBuilder builder) {
        this.userId = builder.userId;
        this.firstName = builder.firstName;
        this.lastName = builder.lastName;
        this.gender = builder.gender;
        this.dateOfBirth = builder.dateOfBirth;
        this.address = builder.address;
        this.gcmId = builder.gcmId;
        this.fcmId = builder.fcmId;
        this.uaChannelId = builder.uaChannelId;
        this.emailId = builder.emailId;
        this.mobileNumber = builder.mobileNumber;
        this.acquisitionSource = builder.acquisitionSource;
        this.appStore = builder.appStore;
        this.carrier = builder.carrier;
        this.utmSource = builder.utmSource;
        this.utmMedium = builder.utmMedium;
        this.utmCampaign = builder.utmCampaign;
        this.utmContent = builder.utmContent;
        this.appVersion = builder.appVersion;
        this.bio = builder.bio;
        this.company = builder.company;
        this.jobTitle = builder.jobTitle;
        this.avatarUrl = builder.avatarUrl;
        this.city = builder.city;
        this.state = builder.state;
        this.imageUrl = builder.imageUrl;
        this.website = builder.website;
        this.country = builder.country;
        this.timezone = builder.timezone;
        this.alternateEmail = builder.alternateEmail;
        this.age = builder.age;
        this.pinCode = builder.pinCode;
        this.disablePush = builder.disablePush;
        this.disableEmail = builder.disableEmail;
        this.disableSms = builder.disableSms;
        this.autoCollectedEvent = builder.autoCollectedEvent;
        this.backgroundEvent = builder.backgroundEvent;
        // Copying the map keeps the profile apart from the builder: a putString on the same
        // builder after build() reaches later profiles only, not this one. The copy is shallow, so
        // a list stored by putStringList is shared, and later changes to that list show through
        // both.
        this.customPropertiesMap = new HashMap<>(builder.customPropertiesMap);
    }

    /**
     * The only way to get a builder, as the builder's constructor is private; each call starts
     * with every field null or false and an empty map.
     */
    public static SeldeLixUserProfileBuilder builder() {
        return new SeldeLixUserProfileBuilder();
    }

    /**
     * Both event flags are returned just as the builder was given them, false by default; this
     * class reads neither of them itself.
     */
    @Override
    public boolean isAutoCollectedEvent() {
        return autoCollectedEvent;
    }

    @Override
    public boolean isBackgroundEvent() {
        return backgroundEvent;
    }

    @Override
    public String getEventName() {
        return EVENT_NAME;
    }

    @Override
    public String getUserId() {
        return userId;
    }

    public String getFirstName() {
        return firstName;
    }

    public String getLastName() {
        return lastName;
    }

    public String getGender() {
        return gender;
    }

    public String getDateOfBirth() {
        return dateOfBirth;
    }

    public String getAddress() {
        return address;
    }

    public String getGcmId() {
        return gcmId;
    }

    public String getFcmId() {
        return fcmId;
    }

    public String getUaChannelId() {
        return uaChannelId;
    }

    public String getEmailId() {
        return emailId;
    }

    public String getMobileNumber() {
        return mobileNumber;
    }

    public String getAcquisitionSource() {
        return acquisitionSource;
    }

    public String getAppStore() {
        return appStore;
    }

    public String getCarrier() {
        return carrier;
    }

    public String getUtmSource() {
        return utmSource;
    }

    public String getUtmMedium() {
        return utmMedium;
    }

    public String getUtmCampaign() {
        return utmCampaign;
    }

    public String getUtmContent() {
        return utmContent;
    }

    public String getAppVersion() {
        return appVersion;
    }

    public String getBio() {
        return bio;
    }

    public String getCompany() {
        return company;
    }

    public String getJobTitle() {
        return jobTitle;
    }

    public String getAvatarUrl() {
        return avatarUrl;
    }

    public String getCity() {
        return city;
    }

    public String getState() {
        return state;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public String getWebsite() {
        return website;
    }

    public String getCountry() {
        return country;
    }

    public String getTimezone() {
        return timezone;
    }

    public String getAlternateEmail() {
        return alternateEmail;
    }

    public Integer getAge() {
        return age;
    }

    public Integer getPinCode() {
        return pinCode;
    }

    public Boolean getDisablePush() {
        return disablePush;
    }

    public Boolean getDisableEmail() {
        return disableEmail;
    }

    public Boolean getDisableSms() {
        return disableSms;
    }

    /**
     * The custom properties; never null.
     */
    public Map<String, Object> getCustomPropertiesMap() {
        // Wraps the internal map without copying it: the caller can't put or remove entries, and
        // since the profile never changes the map either, the view keeps showing the contents
        // taken at build().
        return Collections.unmodifiableMap(customPropertiesMap);
    }

    /**
     * A one-line description for logs: user id, name and the custom property keys.
     */
    public String getProfileSummary() {
        // Null fields print as the word null, e.g. a profile with only userId "u1" and one custom
        // key "plan" gives userId=u1, firstName=null, lastName=null, customProperties=[plan]. Only
        // keys appear, never custom values, and with several keys their order is the HashMap's,
        // not the order they were put.
        return "userId=" + userId + ", firstName=" + firstName + ", lastName=" + lastName
                + ", customProperties=" + customPropertiesMap.keySet();
    }

    /**
     * Gathers the profile's fields through setters that each return this, so calls chain; any
     * setter may be called again and the last value wins, and none of them checks its input.
     */
    public static final class SeldeLixUserProfileBuilder {
        private String userId;
        private String firstName;
        private String lastName;
        private String gender;
        private String dateOfBirth;
        private String address;
        private String gcmId;
        private String fcmId;
        private String uaChannelId;
        private String emailId;
        private String mobileNumber;
        private String acquisitionSource;
        private String appStore;
        private String carrier;
        private String utmSource;
        private String utmMedium;
        private String utmCampaign;
        private String utmContent;
        private String appVersion;
        private String bio;
        private String company;
        private String jobTitle;
        private String avatarUrl;
        private String city;
        private String state;
        private String imageUrl;
        private String website;
        private String country;
        private String timezone;
        private String alternateEmail;
        private Integer age;
        private Integer pinCode;
        private Boolean disablePush;
        private Boolean disableEmail;
        private Boolean disableSms;
        /**
         * Primitive, so false until setAutoCollectedEvent or setBackgroundEvent is called.
         */
        private boolean autoCollectedEvent;
        private boolean backgroundEvent;
        /**
         * Kept for the builder's lifetime and never cleared, so custom properties pile up across
         * build() calls; each build() copies it as it is at that moment.
         */
        private final HashMap<String, Object> customPropertiesMap = new HashMap<>();

        /**
         * Private, so builders come only from SeldeLixUserProfile.builder().
         */
        private SeldeLixUserProfileBuilder() {
        }

        public SeldeLixUserProfileBuilder setUserId(String userId) {
            this.userId = userId;
            return this;
        }

        public SeldeLixUserProfileBuilder setFirstName(String firstName) {
            this.firstName = firstName;
            return this;
        }

        public SeldeLixUserProfileBuilder setLastName(String lastName) {
            this.lastName = lastName;
            return this;
        }

        /**
         * Stores the gender's value ("male" or "female"); null clears it.
         */
        public SeldeLixUserProfileBuilder setGender(Gender gender) {
            // The Gender is turned into its text value here, so the builder and the profile keep
            // only a String.
            this.gender = gender == null ? null : gender.getValue();
            return this;
        }

        /**
         * Stores the date as yyyy-MM-dd; null clears it.
         */
        public SeldeLixUserProfileBuilder setDateOfBirth(Date dateOfBirth) {
            // The date becomes text at set time, so changing the Date object afterwards doesn't
            // change the stored value.
            this.dateOfBirth = DateUtils.format(dateOfBirth, "yyyy-MM-dd");
            return this;
        }

        public SeldeLixUserProfileBuilder setAddress(String address) {
            this.address = address;
            return this;
        }

        public SeldeLixUserProfileBuilder setGcmId(String gcmId) {
            this.gcmId = gcmId;
            return this;
        }

        public SeldeLixUserProfileBuilder setFcmId(String fcmId) {
            this.fcmId = fcmId;
            return this;
        }

        public SeldeLixUserProfileBuilder setUaChannelId(String uaChannelId) {
            this.uaChannelId = uaChannelId;
            return this;
        }

        public SeldeLixUserProfileBuilder setEmailId(String emailId) {
            this.emailId = emailId;
            return this;
        }

        public SeldeLixUserProfileBuilder setMobileNumber(String mobileNumber) {
            this.mobileNumber = mobileNumber;
            return this;
        }

        public SeldeLixUserProfileBuilder setAcquisitionSource(String acquisitionSource) {
            this.acquisitionSource = acquisitionSource;
            return this;
        }

        public SeldeLixUserProfileBuilder setAppStore(String appStore) {
            this.appStore = appStore;
            return this;
        }

        public SeldeLixUserProfileBuilder setCarrier(String carrier) {
            this.carrier = carrier;
            return this;
        }

        public SeldeLixUserProfileBuilder setUtmSource(String utmSource) {
            this.utmSource = utmSource;
            return this;
        }

        public SeldeLixUserProfileBuilder setUtmMedium(String utmMedium) {
            this.utmMedium = utmMedium;
            return this;
        }

        public SeldeLixUserProfileBuilder setUtmCampaign(String utmCampaign) {
            this.utmCampaign = utmCampaign;
            return this;
        }

        public SeldeLixUserProfileBuilder setUtmContent(String utmContent) {
            this.utmContent = utmContent;
            return this;
        }

        public SeldeLixUserProfileBuilder setAppVersion(String appVersion) {
            this.appVersion = appVersion;
            return this;
        }

        public SeldeLixUserProfileBuilder setBio(String bio) {
            this.bio = bio;
            return this;
        }

        public SeldeLixUserProfileBuilder setCompany(String company) {
            this.company = company;
            return this;
        }

        public SeldeLixUserProfileBuilder setJobTitle(String jobTitle) {
            this.jobTitle = jobTitle;
            return this;
        }

        public SeldeLixUserProfileBuilder setAvatarUrl(String avatarUrl) {
            this.avatarUrl = avatarUrl;
            return this;
        }

        public SeldeLixUserProfileBuilder setCity(String city) {
            this.city = city;
            return this;
        }

        public SeldeLixUserProfileBuilder setState(String state) {
            this.state = state;
            return this;
        }

        public SeldeLixUserProfileBuilder setImageUrl(String imageUrl) {
            this.imageUrl = imageUrl;
            return this;
        }

        public SeldeLixUserProfileBuilder setWebsite(String website) {
            this.website = website;
            return this;
        }

        public SeldeLixUserProfileBuilder setCountry(String country) {
            this.country = country;
            return this;
        }

        public SeldeLixUserProfileBuilder setTimezone(String timezone) {
            this.timezone = timezone;
            return this;
        }

        public SeldeLixUserProfileBuilder setAlternateEmail(String alternateEmail) {
            this.alternateEmail = alternateEmail;
            return this;
        }

        public SeldeLixUserProfileBuilder setAge(Integer age) {
            this.age = age;
            return this;
        }

        public SeldeLixUserProfileBuilder setPinCode(Integer pinCode) {
            this.pinCode = pinCode;
            return this;
        }

        public SeldeLixUserProfileBuilder setDisablePush(Boolean disablePush) {
            this.disablePush = disablePush;
            return this;
        }

        public SeldeLixUserProfileBuilder setDisableEmail(Boolean disableEmail) {
            this.disableEmail = disableEmail;
            return this;
        }

        public SeldeLixUserProfileBuilder setDisableSms(Boolean disableSms) {
            this.disableSms = disableSms;
            return this;
        }

        public SeldeLixUserProfileBuilder setAutoCollectedEvent(boolean autoCollectedEvent) {
            this.autoCollectedEvent = autoCollectedEvent;
            return this;
        }

        public SeldeLixUserProfileBuilder setBackgroundEvent(boolean backgroundEvent) {
            this.backgroundEvent = backgroundEvent;
            return this;
        }

        /**
         * All custom properties share one map whatever their type, so a key put again replaces the
         * earlier value even if it was of another type, e.g. putString("tier", "gold") then
         * putInt("tier", 2) leaves the Integer 2. A null value is stored as a mapping, so its key
         * still shows in getProfileSummary.
         */
        public SeldeLixUserProfileBuilder putString(String key, String value) {
            customPropertiesMap.put(key, value);
            return this;
        }

        /**
         * The int is boxed to an Integer as it goes into the map; putBoolean does the same with
         * Boolean.
         */
        public SeldeLixUserProfileBuilder putInt(String key, int value) {
            customPropertiesMap.put(key, value);
            return this;
        }

        public SeldeLixUserProfileBuilder putBoolean(String key, boolean value) {
            customPropertiesMap.put(key, value);
            return this;
        }

        /**
         * Stores the list itself, not a copy, so the caller's later changes to it show up in the
         * builder and in every profile built from it.
         */
        public SeldeLixUserProfileBuilder putStringList(String key, List<String> value) {
            customPropertiesMap.put(key, value);
            return this;
        }

        /**
         * Can be called more than once; each call makes a new profile from the builder's current
         * state, e.g. build(), then setCity, then build() again gives two profiles where only the
         * second has the city.
         */
        public SeldeLixUserProfile build() {
            return new SeldeLixUserProfile(this);
        }
    }
}
