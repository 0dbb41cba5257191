/*
 * Builds CustomHttpDataSource instances for ExoPlayer's HTTP layer, each carrying the key, IV and
 * stream ID together with timeouts and a redirect policy. The shorter constructors chain down to
 * the full one and fill in defaults. Each createDataSourceInternal call makes a new source with a
 * user agent built from the current context and the app's name, and attaches the optional transfer
 * listener.
 */
package in.slike.player.v3.crypto;

import android.content.Context;

import com.google.android.exoplayer2.upstream.HttpDataSource;
import com.google.android.exoplayer2.upstream.TransferListener;
import com.google.android.exoplayer2.util.Util;

import in.slike.player.v3.analytics.EventManager;
import in.slike.player.v3core.utils.CoreUtilsBase;

public final class CustomHttpDataSourceFactory extends HttpDataSource.BaseFactory {

  private final boolean allowCrossProtocolRedirects;
  private final int connectTimeoutMillis;
  private final int readTimeoutMillis;
  private final TransferListener listener;
  private String skey;
  private String iv;
  private String streamID;
  private EventManager eventManager;

  public CustomHttpDataSourceFactory(String key, String iv, String streamId, EventManager eventManager) {
    this(key, iv, streamId,null, eventManager);
  }

  public CustomHttpDataSourceFactory(
          String key, String iv, String streamId, TransferListener listener, EventManager eventManager) {
    // Defaults are an 8000 ms connect timeout, an 8000 ms read timeout and cross-protocol
    // redirects turned off.
    this(
        key, iv, streamId, listener,
        8000,
        8000,
        false,
            eventManager);
  }

  public CustomHttpDataSourceFactory(
          String key,
          String iv,
          String streamID,
          int connectTimeoutMillis,
          int readTimeoutMillis,
          boolean allowCrossProtocolRedirects,
          EventManager eventManager) {
    this(
        key,
        iv,
            streamID,
        /* listener= */ null,
        connectTimeoutMillis,
        readTimeoutMillis,
        allowCrossProtocolRedirects,
        eventManager);
  }

  public CustomHttpDataSourceFactory(
          String key,
          String iv,
          String streamID,
          TransferListener listener,
          int connectTimeoutMillis,
          int readTimeoutMillis,
          boolean allowCrossProtocolRedirects,
          EventManager eventManager) {
    this.skey = key;
    this.iv = iv;
    this.streamID = streamID;
    this.listener = listener;
    this.connectTimeoutMillis = connectTimeoutMillis;
    this.readTimeoutMillis = readTimeoutMillis;
    this.allowCrossProtocolRedirects = allowCrossProtocolRedirects;
    this.eventManager = eventManager;
  }

  @Override
  protected CustomHttpDataSource createDataSourceInternal(HttpDataSource.RequestProperties defaultRequestProperties) {
    // The context is looked up each time a source is created rather than stored, so every new
    // source uses whatever context the reflection lookup returns at that moment.
    Context context = in.slike.player.v3core.utils.CoreUtilsBase.getLastContextUsingReflection();
    CustomHttpDataSource dataSource = new CustomHttpDataSource(skey, iv, streamID, Util.getUserAgent(
                            context, CoreUtilsBase.getAppName(context)), connectTimeoutMillis, readTimeoutMillis,
                        allowCrossProtocolRedirects, defaultRequestProperties, eventManager);
    // The listener is optional; a factory built without one returns sources with no transfer
    // listener attached.
    if (listener != null) {
      dataSource.addTransferListener(listener);
    }
    return dataSource;
  }
}
