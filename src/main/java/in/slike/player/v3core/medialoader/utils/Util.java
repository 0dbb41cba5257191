package in.slike.player.v3core.medialoader.utils;

import java.io.UnsupportedEncodingException;
import java.math.BigInteger;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Map;

/**
 * Hashing and encoding helpers of the media loader.
 */
public final class Util {
    private Util() {
    }

    public static String getMD5(String text) {
        try {
            MessageDigest md = MessageDigest.getInstance("MD5");
            byte[] digest = md.digest((text == null ? "" : text).getBytes(StandardCharsets.UTF_8));
            return String.format("%032x", new BigInteger(1, digest));
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }

    /** key=value pairs joined by '&', each URL-encoded as UTF-8. */
    public static String urlEncodeUTF8(Map<?, ?> map) {
        StringBuilder sb = new StringBuilder();
        for (Map.Entry<?, ?> entry : map.entrySet()) {
            if (sb.length() > 0) sb.append("&");
            sb.append(encode(String.valueOf(entry.getKey()))).append("=").append(encode(String.valueOf(entry.getValue())));
        }
        return sb.toString();
    }

    private static String encode(String s) {
        try {
            return URLEncoder.encode(s, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            return s;
        }
    }

    /**
     * The 16-byte AES key of a stream: the first 16 hex digits of the MD5 of the stream id and the
     * stream's key, repeated, as the older SDK derives its media keys. The segment name does not
     * enter it.
     */
    public static byte[] getKey(String segment, String key, String streamID) {
        return getMD5(streamID + key + streamID + key).substring(0, 16).getBytes(StandardCharsets.UTF_8);
    }
}
