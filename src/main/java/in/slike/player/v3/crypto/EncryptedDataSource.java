/*
 * Wraps an upstream DataSource and decrypts requests whose last path segment ends in .ts, passing
 * every other URI straight through. For a .ts request, open derives a per-segment key with
 * Util.getKey from the segment name, the configured key and the stream ID. It pairs that key with
 * the configured IV and wraps the upstream in a CipherInputStream. read then serves decrypted
 * bytes from that stream until close clears it.
 */
package in.slike.player.v3.crypto;

import android.net.Uri;
import android.text.TextUtils;

import com.google.android.exoplayer2.C;
import com.google.android.exoplayer2.upstream.DataSource;
import com.google.android.exoplayer2.upstream.DataSourceInputStream;
import com.google.android.exoplayer2.upstream.DataSpec;
import com.google.android.exoplayer2.upstream.TransferListener;
import com.google.android.exoplayer2.util.Assertions;

import in.slike.player.v3core.medialoader.utils.Util;

import java.io.IOException;
import java.security.InvalidAlgorithmParameterException;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;
import java.util.List;
import java.util.Map;

import javax.crypto.Cipher;
import javax.crypto.CipherInputStream;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

public class EncryptedDataSource implements DataSource {

    private final DataSource upstream;
    private final String encryptionIv;
    private final String encryptionKey;
    private final String streamID;
    private CipherInputStream cipherInputStream;
    /**
     * This is the default transformation, replaced only when the constructor is given a non-empty
     * encType.
     */
    private String encType = "AES/CBC/PKCS7Padding";

    public EncryptedDataSource(DataSource upstream, String encryptionKey, String encryptionIv, String encType, String streamID) {
        this.upstream = upstream;
        this.encryptionKey = encryptionKey;
        this.encryptionIv = encryptionIv;
        if (!TextUtils.isEmpty(encType))
            this.encType = encType;

        this.streamID = streamID;
    }

    @Override
    public final void addTransferListener(TransferListener transferListener) {
        upstream.addTransferListener(transferListener);
    }

    @Override
    public final long open(DataSpec dataSpec) throws IOException {
        // The .ts test picks the mode for this open; a null URI, or one without a last path
        // segment, takes the plain upstream branch.
        if (dataSpec.uri != null && dataSpec.uri.getLastPathSegment() != null && dataSpec.uri.getLastPathSegment().endsWith(".ts")) {
            // Initialize the cipher.
            Cipher cipher;
            try {
                cipher = getCipherInstance();
            } catch (NoSuchAlgorithmException | NoSuchPaddingException e) {
                // Cipher setup failures surface as unchecked exceptions rather than as
                // IOException.
                throw new RuntimeException(e);
            }


            SecretKeySpec cipherKey = new SecretKeySpec(Util.getKey(dataSpec.uri.getLastPathSegment(), encryptionKey, streamID), "AES");

            // The IV is taken from String.getBytes in the platform charset, so its byte length
            // must match the AES block size of 16 for CBC, or init throws.
            IvParameterSpec cipherIV = new IvParameterSpec(encryptionIv.getBytes());

            try {
                cipher.init(Cipher.DECRYPT_MODE, cipherKey, cipherIV);

            } catch (InvalidKeyException | InvalidAlgorithmParameterException e) {
                throw new RuntimeException(e);
            }
            // Open the source and wrap it in a cipher input stream using the initialized cipher.
            DataSourceInputStream inputStream = new DataSourceInputStream(upstream, dataSpec);
            cipherInputStream = new CipherInputStream(inputStream, cipher);
            // The stream is opened here so upstream failures show up in open; the length is
            // reported as unset because the decrypted size is not known in advance.
            inputStream.open();
            return C.LENGTH_UNSET;
        } else {
            return upstream.open(dataSpec);
        }
    }

    /**
     * Creates a {@link Cipher} for the configured transformation.
     *
     * @return The uninitialized {@link Cipher}.
     */
    protected Cipher getCipherInstance() throws NoSuchPaddingException, NoSuchAlgorithmException {
        return Cipher.getInstance(encType);
    }

    @Override
    public final int read(byte[] buffer, int offset, int readLength) throws IOException {
        // A non-null cipher stream means the last open was for a .ts segment; otherwise bytes come
        // unchanged from upstream.
        if (cipherInputStream != null) {
            Assertions.checkNotNull(cipherInputStream);
            int bytesRead = cipherInputStream.read(buffer, offset, readLength);
            // CipherInputStream signals the end of data with -1, which is mapped to ExoPlayer's
            // end-of-input constant.
            return bytesRead < 0 ? C.RESULT_END_OF_INPUT : bytesRead;
        } else {
            return upstream.read(buffer, offset, readLength);
        }
    }

    @Override
    public final Uri getUri() {
        return upstream.getUri();
    }

    @Override
    public final Map<String, List<String>> getResponseHeaders() {
        return upstream.getResponseHeaders();
    }

    @Override
    public void close() throws IOException {
        if (cipherInputStream != null) {
            // Clearing the reference makes reads after a later non-.ts open go to upstream instead
            // of a stale cipher stream.
            cipherInputStream = null;
        }
        // Upstream is opened for plain URIs too, so it is closed whether or not a cipher stream
        // was made.
        upstream.close();
    }

}
