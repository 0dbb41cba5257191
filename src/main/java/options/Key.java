package options;

import androidx.annotation.NonNull;

import java.nio.charset.Charset;
import java.security.MessageDigest;

/**
 * A value that writes its identity into a cache-key digest: Options writes each option it holds,
 * and a transformation is keyed the same way.
 */
public interface Key {
    /** The charset in which keys' strings are written to the digest. */
    Charset CHARSET = Charset.forName("UTF-8");

    void update(@NonNull MessageDigest messageDigest);
}
