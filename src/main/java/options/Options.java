/*
 * Holds per-request option values keyed by Option2, where options with the same key string are
 * equal, and returns an option's default when no value is set. As a Key, it feeds every stored
 * entry into a MessageDigest through each option's updater, and its equality and hashing follow
 * the stored entries.
 */
package options;

import androidx.annotation.NonNull;
import androidx.collection.ArrayMap;
import androidx.collection.SimpleArrayMap;

import java.security.MessageDigest;

import com.bumptech.glide.util.CachedHashCodeArrayMap;

public final class Options implements Key {
    /**
     * CachedHashCodeArrayMap keeps the map's hash code cached, so repeated hashCode calls below
     * need not rehash every entry.
     */
    private final ArrayMap<Option2<?>, Object> values = new CachedHashCodeArrayMap<>();

    @SuppressWarnings("unchecked")
    private static <T> void updateEntry(
            @NonNull Option2<T> option, @NonNull Object value, @NonNull MessageDigest digest) {
        option.update((T) value, digest);
    }

    @Override
    public void update(@NonNull MessageDigest messageDigest) {
        for (int i = 0; i < values.size(); i++) {
            Option2<?> key = values.keyAt(i);
            updateEntry(key, values.valueAt(i), messageDigest);
        }
    }

    /**
     * Returns the value stored for the given {@link Option2}, or its default value
     * from {@link Option2#getValue()} if no value is stored.
     */
    public <T> T get(@NonNull Option2<T> option) {
        // containsKey decides between the stored value and the option's default.
        return values.containsKey(option) ? (T) values.get(option) : option.getValue();
    }

    public void putAll(@NonNull Options other) {
        values.putAll((SimpleArrayMap<Option2<?>, Object>) other.values);
    }

    /**
     * Stores the given value for the given {@link Option2}.
     */
    @NonNull
    public <T> Options set(@NonNull Option2<T> option, @NonNull T value) {
        // A value for an option with an equal key replaces the earlier one.
        values.put(option, value);
        return this;
    }

    @Override
    public boolean equals(Object o) {
        if (o instanceof Options) {
            Options other = (Options) o;
            return values.equals(other.values);
        }
        return false;
    }

    @Override
    public int hashCode() {
        return values.hashCode();
    }

    @Override
    public String toString() {
        return "Options{" +
                "values=" + values +
                '}';
    }
}
