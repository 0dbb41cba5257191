/*
 * Reads an encrypted local file through the content resolver and decrypts it for ExoPlayer with
 * AES, in CTR mode or, when asked, CBC. The constructors parse the hex key and IV and set up one
 * decrypting cipher. open wraps the raw stream in StreamingCipherInputStream, skips to the
 * requested position and works out how many bytes remain. read counts those bytes down and reports
 * them to the transfer listener. Seeking relies on forceSkip, which re-keys the cipher for the
 * target block: for CTR by advancing the counter, and for CBC by using the previous ciphertext
 * block as the IV.
 */
package in.slike.player.v3.crypto;

import android.content.Context;
import android.net.Uri;

import com.google.android.exoplayer2.C;
import com.google.android.exoplayer2.upstream.DataSource;
import com.google.android.exoplayer2.upstream.DataSpec;
import com.google.android.exoplayer2.upstream.TransferListener;

import java.io.EOFException;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.math.BigInteger;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.crypto.Cipher;
import javax.crypto.CipherInputStream;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

public final class EncryptedFileDataSource implements DataSource {

    public static final String AES_ALGORITHM = "AES";
    /**
     * Cipher type codes for the four-argument constructor; any value other than
     * AES_CBC_TRANSFORMATION selects CTR.
     */
    public static final int AES_CTR_TRANSFORMATION = 0;
    public static final int AES_CBC_TRANSFORMATION = 1;
    private String AES_TRANSFORMATION;
    /**
     * forceSkip re-initialises this same instance, so the cipher state follows whichever stream
     * was set up most recently.
     */
    private Cipher mCipher;
    private SecretKeySpec mSecretKeySpec;
    private IvParameterSpec mIvParameterSpec;
    private Context context;
    private String key;
    private String iv;
    private Uri mUri;
    private DataSpec dataSpec;

    private StreamingCipherInputStream mInputStream;
    private TransferListener mTransferListener;
    private boolean mOpened;
    /**
     * Holds C.LENGTH_UNSET (-1) when the length is unknown; read then relies on the stream's own
     * end instead of a count.
     */
    private long mBytesRemaining;


    /**
     * Uses CTR with no padding; key and IV must be even-length hex strings that give a valid AES
     * key size and 16 IV bytes, or the constructor throws.
     */
    public EncryptedFileDataSource(Context mcontext, String keyFile, String ivFile) {
        this.context = mcontext;
        this.key = keyFile;
        this.iv = ivFile;
        this.AES_TRANSFORMATION = "AES/CTR/NoPadding";
        initCipher();
    }

    public EncryptedFileDataSource(Context mcontext, String keyFile, String ivFile, int cipherType) {
        this.context = mcontext;
        this.key = keyFile;
        this.iv = ivFile;
        if(cipherType == AES_CBC_TRANSFORMATION) {
            this.AES_TRANSFORMATION = "AES/CBC/PKCS5Padding";
        } else {
            this.AES_TRANSFORMATION = "AES/CTR/NoPadding";
        }
        initCipher();
    }

    @Override
    public void addTransferListener(TransferListener transferListener) {
        mTransferListener = transferListener;
    }

    @Override
    public long open(DataSpec aDataSpec) throws EncryptedFileDataSourceException {
        dataSpec = aDataSpec;
        // A second open without a close returns the earlier remaining count and ignores the new
        // position, though dataSpec is still replaced for listener callbacks.
        if (mOpened) {
            return mBytesRemaining;
        }

        mUri = dataSpec.uri;

        try {
            // The order matters: the stream must exist before skipping, and the remaining count is
            // taken after the skip so it covers only the bytes past the position.
            setupInputStream();
            skipToPosition(dataSpec);
            computeBytesRemaining(dataSpec);
        } catch (IOException e) {
            throw new EncryptedFileDataSourceException(e);
        }

        mOpened = true;

        if (mTransferListener != null) {
            mTransferListener.onTransferStart(this, dataSpec, true);
        }

        return mBytesRemaining;
    }

    @Override
    public int read(byte[] buffer, int offset, int readLength) throws EncryptedFileDataSourceException {
        // A zero-length request returns 0 before the remaining count is checked; once a known
        // length has been read in full, -1 marks the end.
        if (readLength == 0) {
            return 0;
        } else if (mBytesRemaining == 0) {
            return -1;
        } else {
            int bytesToRead = getBytesToRead(readLength);

            int bytesRead;
            try {
                bytesRead = mInputStream.read(buffer, offset, bytesToRead);
            } catch (IOException e) {
                throw new EncryptedFileDataSourceException(e);
            }

            if (bytesRead == -1) {
                // An early end is an error only when the length is known; with an unknown length
                // it is the normal end of data.
                if (mBytesRemaining != -1) {
                    // The underlying stream ended while the data was still required
                    throw new EncryptedFileDataSourceException(new EOFException());
                }
                return -1;
            } else {
                if (mBytesRemaining != -1) {
                    mBytesRemaining -= bytesRead;
                }

                if (mTransferListener != null) {
                    mTransferListener.onBytesTransferred(this, dataSpec, true, bytesRead);
                }

                return bytesRead;
            }
        }
    }

    @Override
    public Uri getUri() {
        return mUri;
    }

    @Override
    public Map<String, List<String>> getResponseHeaders() {
        // Local files carry no headers, so a new empty map is returned on each call.
        return new HashMap<>();
    }

    @Override
    public void close() throws EncryptedFileDataSourceException {
        mUri = null;

        try {
            if (mInputStream != null) {
                mInputStream.close();
            }
        } catch (IOException e) {
            throw new EncryptedFileDataSourceException(e);
        } finally {
            mInputStream = null;

            // The transfer-end callback fires only for an open that succeeded, and it still runs
            // when closing the stream throws.
            if (mOpened) {
                mOpened = false;

                if (mTransferListener != null) {
                    mTransferListener.onTransferEnd(this, dataSpec, true);
                }
            }
        }
    }

    private void computeBytesRemaining(DataSpec dataSpec) throws IOException {
        if (dataSpec.length != C.LENGTH_UNSET) {
            mBytesRemaining = dataSpec.length;
        } else {
            // Without a requested length, the remaining size comes from available, which
            // StreamingCipherInputStream forwards to the raw stream.
            mBytesRemaining = this.mInputStream.available();
            // An available count of Integer.MAX_VALUE is treated as an unknown length.
            if (mBytesRemaining == 2147483647L) {
                mBytesRemaining = C.LENGTH_UNSET;
            }
        }
    }

    private int getBytesToRead(int readLength) {
        // Caps each read at the bytes remaining: with 100 left, a 4096-byte request reads 100.
        // With an unknown length, the requested size is used.
        return mBytesRemaining == C.LENGTH_UNSET ? readLength : (int) Math.min(mBytesRemaining, readLength);
    }

    private void skipToPosition(DataSpec dataSpec) throws IOException {
        mInputStream.forceSkip(dataSpec.position);
    }


    private void setupInputStream() throws FileNotFoundException {
        // Throws FileNotFoundException when the resolver cannot open the URI; open wraps that in
        // EncryptedFileDataSourceException.
        InputStream rawInputStream = this.context.getContentResolver().openInputStream(mUri);
        mInputStream = new StreamingCipherInputStream(rawInputStream, mCipher, mSecretKeySpec, mIvParameterSpec);
    }

    private byte[] hexToBytes(String hex) {
        int len = hex.length();
        byte[] data = new byte[len / 2];
        for (int i = 0; i < len; i += 2) {
            // Each pair of hex digits forms one byte with the high nibble first, so "1f" gives
            // 0x1f, which is 31.
            data[i / 2] = (byte) ((Character.digit(hex.charAt(i), 16) << 4) + Character.digit(hex.charAt(i + 1), 16));
        }
        return data;
    }

    private void initCipher()
    {
        this.mSecretKeySpec = new SecretKeySpec(hexToBytes(key), AES_ALGORITHM);
        this.mIvParameterSpec = new IvParameterSpec(hexToBytes(iv));
        try
        {
            // Any failure here, such as a wrong key or IV length, reaches the caller as
            // IllegalArgumentException from the constructor.
            this.mCipher = Cipher.getInstance(AES_TRANSFORMATION);
            this.mCipher.init(Cipher.DECRYPT_MODE, mSecretKeySpec, mIvParameterSpec);
        } catch (Exception e)
        {
            throw new IllegalArgumentException(e);
        }
    }

    public static final class EncryptedFileDataSourceException extends IOException {

        public EncryptedFileDataSourceException(IOException cause) {
            super(cause);
        }
    }

    public static class StreamingCipherInputStream extends CipherInputStream {

        private static final int AES_BLOCK_SIZE = 16;
        private SecretKeySpec mSecretKeySpec;
        private IvParameterSpec mIvParameterSpec;
        private InputStream mUpstream;
        private Cipher mCipher;

        public StreamingCipherInputStream(InputStream is, Cipher cipher,
                                          SecretKeySpec secretKeySpec,
                                          IvParameterSpec ivParameterSpec) {
            super(is, cipher);
            // The raw stream is kept separately from the superclass's reference so skips can move
            // the ciphertext position without decrypting.
            mUpstream = is;
            mCipher = cipher;
            mSecretKeySpec = secretKeySpec;
            mIvParameterSpec = ivParameterSpec;
        }

        @Override
        public int available() throws IOException {
            // Reports the raw ciphertext bytes that are available; for CTR with no padding this
            // equals the plaintext count.
            return mUpstream.available();
        }

        /**
         * For CTR, skips upstream, then resets the cipher to the counter for the target block. It
         * then discards keystream for the bytes inside that block.
         */
        public long forceSkip(long byteCount) throws IOException {
            // CBC is recognised from the cipher's algorithm string; every other transformation
            // takes the counter path.
            if (mCipher.getAlgorithm().toUpperCase().contains("/CBC/")) {
                return skipCbc(byteCount);
            }
            long skipped = skipUpstream(byteCount);

            try {
                // Determine number of blocks skipped
                int offset = (int) (skipped % AES_BLOCK_SIZE);
                // For a skip of 40 bytes, offset is 8 and blockCount is 2, so the counter becomes
                // the IV plus 2 and 8 keystream bytes are consumed.
                long blockCount = (skipped - offset) / AES_BLOCK_SIZE;

                // Jump to block skipped to
                BigInteger blockNum = new BigInteger(
                        1, mIvParameterSpec.getIV()).add(BigInteger.valueOf(blockCount));
                // toByteArray may return fewer than 16 bytes, which are right-aligned with zero
                // padding. It may also return 17 bytes with a leading sign byte, of which only the
                // low 16 are kept, so the counter wraps modulo 2^128.
                byte[] newIvBytes = blockNum.toByteArray();

                IvParameterSpec newIv;
                if (newIvBytes.length < 16) {
                    // Zero pad
                    byte[] tmpIvBytes = new byte[16];
                    System.arraycopy(newIvBytes, 0, tmpIvBytes,
                            16 - newIvBytes.length, newIvBytes.length);
                    newIv = new IvParameterSpec(tmpIvBytes);
                } else {
                    newIv = new IvParameterSpec(
                            newIvBytes, newIvBytes.length - 16, 16);
                }
                // CTR produces the same keystream in either mode, so encrypt mode still decrypts
                // the bytes that follow.
                mCipher.init(Cipher.ENCRYPT_MODE, mSecretKeySpec, newIv);

                // Skip offset number of bytes
                byte[] buf = new byte[offset];
                // Running offset zero bytes through the cipher moves it to the byte within the
                // block where reading resumes.
                mCipher.update(buf, 0, offset, buf);
                Arrays.fill(buf, (byte) 0);
            } catch (Exception e) {
                // Any exception while re-keying is swallowed and reported as 0 bytes skipped.
                return 0;
            }

            return skipped;
        }

        private long skipUpstream(long byteCount) throws IOException {
            long skipped = 0;
            // skip may return 0 before the end of the stream, so a single read tells a stall from
            // the end; the total is less than byteCount only at the end of the stream.
            while (skipped < byteCount) {
                long n = mUpstream.skip(byteCount - skipped);
                if (n <= 0) {
                    if (mUpstream.read() == -1) {
                        break;
                    }
                    n = 1;
                }
                skipped += n;
            }
            return skipped;
        }

        private long skipCbc(long byteCount) throws IOException {
            int offset = (int) (byteCount % AES_BLOCK_SIZE);
            long blockStart = byteCount - offset;
            byte[] ivBytes = mIvParameterSpec.getIV();
            // Landing in block k needs ciphertext block k-1 as the IV. With byteCount 40, offset
            // is 8 and blockStart is 32, so 16 bytes are skipped and bytes 16 to 31 are read as
            // the IV. A target in the first block keeps the original IV.
            if (blockStart > 0) {
                // The previous ciphertext block is the IV for the target block.
                skipUpstream(blockStart - AES_BLOCK_SIZE);
                ivBytes = new byte[AES_BLOCK_SIZE];
                int got = 0;
                while (got < AES_BLOCK_SIZE) {
                    int n = mUpstream.read(ivBytes, got, AES_BLOCK_SIZE - got);
                    if (n == -1) {
                        throw new EOFException();
                    }
                    got += n;
                }
            }
            try {
                mCipher.init(Cipher.DECRYPT_MODE, mSecretKeySpec, new IvParameterSpec(ivBytes));
            } catch (Exception e) {
                throw new IOException(e);
            }
            // The leading offset bytes of the target block are decrypted through read and dropped,
            // which leaves the stream at byteCount.
            byte[] buf = new byte[offset];
            int done = 0;
            while (done < offset) {
                int n = read(buf, done, offset - done);
                if (n == -1) {
                    throw new EOFException();
                }
                done += n;
            }
            // Returns the requested count; a file that is too short surfaces as EOFException
            // rather than as a smaller value.
            return byteCount;
        }

        @Override
        public int read(byte[] b, int off, int len) throws IOException {
            return super.read(b, off, len);
        }
    }
}
