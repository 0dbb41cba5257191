/*
 * Holds a signup reply: message, status flag, ErrCode and Exception text.
 */
package in.til.popkorn.model.user;

public class Signup {
    public String message;
    public Boolean status;
    public String ErrCode;
    public String Exception;
}
