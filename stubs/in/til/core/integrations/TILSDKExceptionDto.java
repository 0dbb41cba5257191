// Stand-in for the sign-in SDK's failure report (proprietary SDK, not served): a code and a message.
package in.til.core.integrations;

public class TILSDKExceptionDto {

    public final int code;
    public final String message;

    public TILSDKExceptionDto(int code, String message) {
        this.code = code;
        this.message = message;
    }
}
