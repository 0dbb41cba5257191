/*
 * A Key that turns a Glide Resource into another of the same type for a target width and height.
 */
package options;

import android.content.Context;

import androidx.annotation.NonNull;

import com.bumptech.glide.load.engine.Resource;

public interface ResourceTransformation<T> extends Key {
    @NonNull
    Resource<T> transform(@NonNull Context context, @NonNull Resource<T> resource, int outWidth,
            int outHeight);
}
