/*
 * Shared singleton implementation of b_2 whose b method adds no bytes to the digest, so it
 * contributes nothing to any digest it is fed into.
 */
package signature;

import androidx.annotation.NonNull;

import java.security.MessageDigest;

import options.b_2;

public final class EmptySignature implements b_2 {
    private static final EmptySignature INSTANCE = new EmptySignature();

    private EmptySignature() {}

    @NonNull
    public static EmptySignature getInstance() {
        return INSTANCE;
    }

    @Override
    public void b(@NonNull MessageDigest messageDigest) {}

    @Override
    public String toString() {
        return "EmptySignature";
    }
}
