/*
 * Creates EncryptedFileDataSource instances that share one context, key and IV, each through the
 * three-argument constructor and so in CTR mode. Key and IV are parsed again for each source, so
 * bad hex fails at createDataSource.
 */
package in.slike.player.v3.crypto;

import android.content.Context;

import com.google.android.exoplayer2.upstream.DataSource;

public class EncryptedFileDataSourceFactory implements DataSource.Factory{

    private Context context;
    private String key;
    private String iv;

    public EncryptedFileDataSourceFactory(Context context, String key, String iv) {
        this.context = context;
        this.key = key;
        this.iv = iv;
    }

    @Override
    public EncryptedFileDataSource createDataSource() {
        return new EncryptedFileDataSource(this.context, this.key, this.iv);
    }
}
