/*
 * Holds the same message, status, ErrCode and Exception fields for Facebook signup.
 */
package in.til.popkorn.model.user;

public class SignupFacebook {
    public String message;
    public Boolean status;
    public String ErrCode;
    public String Exception;
}
