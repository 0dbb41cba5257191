/*
 * Wraps one DefaultBandwidthMeter and forwards every estimate, listener call and transfer callback
 * to it, so the player gets ExoPlayer's estimator under the SDK's own type. The class names itself
 * as the transfer listener, so data sources report transfers here and each report passes straight
 * to the wrapped meter. Instances come only from the Builder, which sets the starting estimate
 * before the meter is built.
 */
package in.slike.player.v3.network;

import android.content.Context;
import android.os.Handler;

import androidx.annotation.Nullable;

import com.google.android.exoplayer2.upstream.BandwidthMeter;
import com.google.android.exoplayer2.upstream.DataSource;
import com.google.android.exoplayer2.upstream.DataSpec;
import com.google.android.exoplayer2.upstream.DefaultBandwidthMeter;
import com.google.android.exoplayer2.upstream.TransferListener;

/**
 * The player's bandwidth estimate: ExoPlayer's DefaultBandwidthMeter, started from the country's
 * or the configured initial bitrate (-1 keeps the library's default).
 */
public final class StreamBandwidthMeter implements BandwidthMeter, TransferListener {
    private final DefaultBandwidthMeter meter;

    /**
     * Private, so Builder.build is the only way in, and it hands over a meter that is already
     * configured.
     */
    private StreamBandwidthMeter(DefaultBandwidthMeter meter) {
        this.meter = meter;
    }

    @Override
    public long getBitrateEstimate() {
        return meter.getBitrateEstimate();
    }

    @Override
    public long getTimeToFirstByteEstimateUs() {
        return meter.getTimeToFirstByteEstimateUs();
    }

    @Nullable
    @Override
    public TransferListener getTransferListener() {
        // Returning this instead of the wrapped meter's listener sends transfers through the
        // forwarding methods below, which pass them on to the meter.
        return this;
    }

    @Override
    public void addEventListener(Handler eventHandler, EventListener eventListener) {
        meter.addEventListener(eventHandler, eventListener);
    }

    @Override
    public void removeEventListener(EventListener eventListener) {
        meter.removeEventListener(eventListener);
    }

    @Override
    public void onTransferInitializing(DataSource source, DataSpec dataSpec, boolean isNetwork) {
        meter.onTransferInitializing(source, dataSpec, isNetwork);
    }

    @Override
    public void onTransferStart(DataSource source, DataSpec dataSpec, boolean isNetwork) {
        meter.onTransferStart(source, dataSpec, isNetwork);
    }

    @Override
    public void onBytesTransferred(DataSource source, DataSpec dataSpec, boolean isNetwork, int bytesTransferred) {
        meter.onBytesTransferred(source, dataSpec, isNetwork, bytesTransferred);
    }

    @Override
    public void onTransferEnd(DataSource source, DataSpec dataSpec, boolean isNetwork) {
        meter.onTransferEnd(source, dataSpec, isNetwork);
    }

    public static final class Builder {
        private final DefaultBandwidthMeter.Builder builder;

        public Builder(Context context) {
            builder = new DefaultBandwidthMeter.Builder(context);
        }

        /**
         * The country code selects ExoPlayer's built-in starting estimate for that country's
         * networks.
         */
        public Builder setInitialBitrateEstimate(String countryCode) {
            builder.setInitialBitrateEstimate(countryCode);
            return this;
        }

        public Builder setInitialBitrateEstimate(long bitrate) {
            // Only positive values are applied, so -1 or 0 leaves the default or an earlier
            // country estimate in place; 800000 starts the estimate at 800 kbit/s.
            if (bitrate > 0) builder.setInitialBitrateEstimate(bitrate);
            return this;
        }

        public StreamBandwidthMeter build() {
            return new StreamBandwidthMeter(builder.build());
        }
    }
}
