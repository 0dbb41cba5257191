/*
 * Carries a numeric code beside the message, plus an optional object attached when the error is
 * thrown; setCode can change the code after creation, but nothing can change the data.
 */
package in.slike.player.v3core.utils;

/**
 * The SDK's error: a message, a numeric code (HTTP-like: 404 not found, 409 network, 410 auth...)
 * and optionally the data that caused it.
 */
public class SAException extends Exception {
    private int code;
    private Object causingData;

    public SAException(int code) {
        // The code-only form passes an empty message, so getMessage() returns "" rather than null.
        super("");
        this.code = code;
    }

    public SAException(String message, int code) {
        super(message);
        this.code = code;
    }

    public SAException(String message, int code, Object causingData) {
        super(message);
        this.code = code;
        this.causingData = causingData;
    }

    public SAException(SAException other) {
        // Copies the message, code and data but not the cause; the copy's stack trace is taken
        // where the copy is made.
        super(other.getMessage());
        this.code = other.code;
        this.causingData = other.causingData;
    }

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public Object getData() {
        return causingData;
    }

    @Override
    public String toString() {
        return "SAException{code=" + code + ", message=" + getMessage() + "}";
    }
}
