// Stand-in for the sign-in SDK's profile-update answer (proprietary SDK, not served).
package responses;

/**
 * Holds the profile fields returned after a profile update, set once at construction.
 */
public class UserDetailResult {

    private final String firstName;
    private final String lastName;
    private final String city;
    private final String dob;
    private final String gender;

    public UserDetailResult(String firstName, String lastName, String city, String dob, String gender) {
        this.firstName = firstName;
        this.lastName = lastName;
        this.city = city;
        this.dob = dob;
        this.gender = gender;
    }

    public String getFirstName() {
        return firstName;
    }

    public String getLastName() {
        return lastName;
    }

    public String getCity() {
        return city;
    }

    public String getDob() {
        return dob;
    }

    public String getGender() {
        return gender;
    }
}
