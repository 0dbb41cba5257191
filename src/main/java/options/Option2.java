package options;

import androidx.annotation.NonNull;

import java.security.MessageDigest;

import com.bumptech.glide.util.Preconditions;

/**
 * Identity rests on the key alone: equals and hashCode ignore the default value and updater, so
 * two options with the same key replace each other in Options.
 */
public final class Option2<T> {
    private final T defaultValue;
    private final String key;
    private final CacheKeyUpdater<T> updater;
    private static final CacheKeyUpdater<Object> NO_OP_UPDATER = new CacheKeyUpdater<Object>() {
        @Override
        public void update(@NonNull byte[] keyBytes, @NonNull Object value, @NonNull MessageDigest messageDigest) {
        }
    };
    /**
     * Filled lazily on first use. Volatile so a fully built array is visible across threads;
     * racing threads only rebuild the same bytes.
     */
    private volatile byte[] keyBytes;

    /**
     * Creates an option with the given key, default value and cache key updater.
     *
     * @param <T> The type of the Option.
     * @param key The unique identifier for the Option.
     * @param defaultValue The value returned when the {@link Options} do not contain a value for the Option.
     * @param updater A non-null callback.
     */
    @NonNull
    public static <T> Option2<T> create(
            @NonNull String key, T defaultValue, @NonNull CacheKeyUpdater<T> updater) {
        return new Option2<T>(key, defaultValue, updater);
    }

    private Option2(@NonNull String key, T defaultValue, @NonNull CacheKeyUpdater<T> updater) {
        // The key must be non-empty, since equality, hashing and the digest bytes all derive from
        // it.
        this.key = Preconditions.checkNotEmpty(key);
        this.defaultValue = defaultValue;
        this.updater = Preconditions.checkNotNull(updater);
    }

    @NonNull
    private static <T> CacheKeyUpdater<T> getNoOpUpdater() {
        // This unchecked cast holds for every T because the shared updater never reads its value.
        return (CacheKeyUpdater<T>) NO_OP_UPDATER;
    }

    @NonNull
    private byte[] getKeyBytes() {
        if (keyBytes == null) {
            keyBytes = key.getBytes(Key.CHARSET);
        }
        return keyBytes;
    }

    /**
     * Returns an option without a default value whose updater does nothing.
     * @param key a key identifier for the option
     *
     */
    @NonNull
    public static <T> Option2<T> keyOnly(@NonNull String key) {
        // With a null default, Options.get returns null for this option until a value is set.
        return new Option2<>(key, /*defaultValue=*/ null, Option2.<T>getNoOpUpdater());
    }

    /**
     * Returns an option with the given default value whose updater does nothing.
     * @param key a key identifier for the option
     */
    @NonNull
    public static <T> Option2<T> keyAndValue(@NonNull String key, @NonNull T value) {
        return new Option2<>(key, value, Option2.<T>getNoOpUpdater());
    }

    public T getValue() {
        return defaultValue;
    }

    @Override
    public boolean equals(Object o) {
        if (o instanceof Option2) {
            Option2<?> other = (Option2<?>) o;
            return key.equals(other.key);
        }
        return false;
    }

    /**
     * Hands the updater the encoded key, computed once and then reused for every digest.
     */
    public void update(@NonNull T value, @NonNull MessageDigest messageDigest) {
        updater.update(getKeyBytes(), value, messageDigest);
    }

    @Override
    public int hashCode() {
        return key.hashCode();
    }

    @Override
    public String toString() {
        return "Option{" + "key='" + key + '\'' + '}';
    }


    /**
     * A callback interface for updating digests with properly formatted bytes.
     *
     * @param <T> The type of the data contained in {@link Options}.
     */
    public interface CacheKeyUpdater<T> {
        void update(
                @NonNull byte[] keyBytes, @NonNull T value, @NonNull MessageDigest messageDigest);
    }
}
