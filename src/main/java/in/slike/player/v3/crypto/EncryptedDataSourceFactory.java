/*
 * Produces EncryptedDataSource instances layered over a new CustomHttpDataSource, all sharing one
 * key, IV, stream ID and transformation. The transformation stays AES/CBC/PKCS7Padding unless a
 * non-empty one is given.
 */
package in.slike.player.v3.crypto;

import android.text.TextUtils;

import com.google.android.exoplayer2.upstream.DataSource;

import in.slike.player.v3.analytics.EventManager;

public class EncryptedDataSourceFactory implements DataSource.Factory {
    private String key;
    private String iv;
    private EventManager eventManager;
    private String streamID;
    private String encType = "AES/CBC/PKCS7Padding";

    public EncryptedDataSourceFactory(String key, String iv, String aEncType, String streamID, EventManager eventManager) {
        this.eventManager = eventManager;
        this.key = key;
        this.iv = iv;
        this.streamID = streamID;
        if (!TextUtils.isEmpty(aEncType))
            this.encType = aEncType;

    }

    @Override
    public EncryptedDataSource createDataSource() {

        // Each call builds a new HTTP factory and a new source, so the sources share no upstream
        // state.
        EncryptedDataSource encryptedDataSource = new EncryptedDataSource(new CustomHttpDataSourceFactory(key, iv, streamID, eventManager).createDataSource(), key, iv, encType, streamID);
        return encryptedDataSource;
    }
}
