// Stand-in for the sign-in SDK's user-exists answer (proprietary SDK, not served): the service's
// status code and message for the looked-up identifier.
package responses;

public class UserExistsResult {

    private final int serverErrorCode;
    private final String errorMsg;

    public UserExistsResult(int serverErrorCode, String errorMsg) {
        this.serverErrorCode = serverErrorCode;
        this.errorMsg = errorMsg;
    }

    public int getServerErrorCode() {
        return serverErrorCode;
    }

    public String getErrorMsg() {
        return errorMsg;
    }
}
