/*
 * Plain holder of public string fields describing a signed-in person's profile, with no behaviour.
 */
package in.til.popkorn.model.sso;

public class GooglePlusUser {

	public String personPhotoUrl;
	public String id;
	public String personName;
	public String gender;
	public String personGooglePlusProfile;
	public String email;
	public String birthday;

}
