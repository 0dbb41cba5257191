/*
 * handles checks whether raw input suits the given Options; decode turns it into a Glide Resource
 * at the given size.
 */
package options;

import androidx.annotation.NonNull;

import com.bumptech.glide.load.engine.Resource;

import java.io.IOException;

public interface ResourceDecoder<T, Z> {
    boolean handles(@NonNull T raw, @NonNull Options options) throws IOException;

    Resource<Z> decode(@NonNull T raw, int width, int height, @NonNull Options options)
            throws IOException;
}
