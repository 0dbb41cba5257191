// Stand-in for the sign-in SDK's login-OTP answer (proprietary SDK, not served).
package responses;

public class LoginOtpResult {

    public boolean success;
    public boolean blocked;
    public boolean unverified;
    public boolean expired;
}
