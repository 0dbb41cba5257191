/*
 * Mutable result of a single sign-on call, holding a success flag, a message, user data, a
 * first-login flag, an error code, a session id and a sign-on id. Only some of these have
 * accessors.
 */
package in.til.popkorn.model.sso;

public class SSOResponse {

	public boolean status;
	public String message;
	public SSOResponseUserData user;
	public boolean is_first_time_login;

	/**
	 * ErroCode and sso_id have no getters or setters, so they are read and written only as public
	 * fields.
	 */
	public String ErroCode;
	public String sid;
	public String sso_id;
	
	
	public boolean getStatus() {
		return status;
	}
	public void setStatus(boolean status) {
		this.status = status;
	}
	public String getMessage() {
		return message;
	}
	public void setMessage(String message) {
		this.message = message;
	}

	
	
	public SSOResponseUserData getUserData() {
		return user;
	}
	/**
	 * The setter's name differs from getUserData, but both work on the same field, user.
	 */
	public void setUser_data(SSOResponseUserData user_data) {
		this.user = user_data;
	}
	public boolean isFirstTimeLogin() {
		return is_first_time_login;
	}
	public void setFirstTimeLogin(boolean isFirstTimeLogin) {
		this.is_first_time_login = isFirstTimeLogin;
	}
	
	public String getSid() {
		return sid;
	}
	public void setSid(String sid) {
		this.sid = sid;
	}
	
	

}
