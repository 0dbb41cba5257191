/*
 * Carries a web message as either text or a byte array, plus optional ports, with an int type code
 * recording which form was built.
 */
package webmessage;

import androidx.annotation.NonNull;

import java.util.Objects;

public class WebMessagePayload {
    private final byte[] bytes;
    private final WebMessagePortProvider[] ports;
    private final String text;
    private final int type;

    /**
     * Type 0 marks text; the text and ports are stored unchecked and may be null.
     */
    public WebMessagePayload(String text, WebMessagePortProvider[] ports) {
        this.text = text;
        this.bytes = null;
        this.ports = ports;
        this.type = 0;
    }

    public WebMessagePayload(@NonNull byte[] bytes, WebMessagePortProvider[] ports) {
        Objects.requireNonNull(bytes);
        this.bytes = bytes;
        this.text = null;
        this.ports = ports;
        this.type = 1;
    }

    public String getText() {
        checkType(0);
        return this.text;
    }

    public WebMessagePortProvider[] getPorts() {
        return this.ports;
    }

    /**
     * Example: a payload built from bytes has type 1, so getText fails with "ArrayBuffer expected,
     * but got String".
     */
    private void checkType(int i) {
        if (i != this.type) {
            throw new IllegalStateException("Wrong data accessor type detected. " + typeName(this.type) + " expected, but got " + typeName(i));
        }
    }

    @NonNull
    private String typeName(int i) {
        if (i != 0) {
            return i != 1 ? "Unknown" : "ArrayBuffer";
        }
        return "String";
    }
}
