package app.parcel.util;

import android.os.Bundle;
import android.os.Parcelable;

import androidx.annotation.NonNull;
import androidx.versionedparcelable.ParcelImpl;
import androidx.versionedparcelable.VersionedParcelable;

/**
 * Wraps a versioned model in a nested Bundle stored under the caller's key. Inside that Bundle the
 * model sits under a fixed inner key.
 */
public class ParcelUtils {

    private static final String KEY_DATA = "a";

    private ParcelUtils() {
    }

    /**
     * Anything other than a ParcelImpl throws IllegalArgumentException, including null.
     */
    public static <T extends VersionedParcelable> T fromParcel(Parcelable parcelable) {
        if (parcelable instanceof ParcelImpl) {
            return ((ParcelImpl) parcelable).getVersionedParcel();
        }
        throw new IllegalArgumentException("Invalid parcel");
    }

    /**
     * @param in  bundle from which object will be read
     * @param <T> type of object
     * @return object from bundle
     */
    public static <T extends VersionedParcelable> T fromBundle(@NonNull Bundle in, @NonNull String key) {
        try {
            Bundle bundle = in.getParcelable(key);
            if (bundle == null) {
                return null;
            }
            // The class loader is set so that the inner parcelable can be unmarshalled.
            bundle.setClassLoader(ParcelUtils.class.getClassLoader());
            return ParcelUtils.fromParcel(bundle.getParcelable(KEY_DATA));

        } catch (RuntimeException e) {
            return null;
        }
    }

    /**
     * @param modelClass the model as a parcelable
     * @param out        bundle to which the parcel will be added
     */
    public static void toBundle(@NonNull Bundle out, @NonNull String key, VersionedParcelable modelClass) {
        // A null model writes nothing, so fromBundle later returns null for this key.
        if (modelClass == null) {
            return;
        }
        Bundle bundle = new Bundle();
        bundle.putParcelable(KEY_DATA, ParcelUtils.toParcelable(modelClass));
        out.putParcelable(key, bundle);
    }

    public static Parcelable toParcelable(VersionedParcelable modelClass) {
        return new ParcelImpl(modelClass);
    }

}
