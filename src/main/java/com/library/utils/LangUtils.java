/*
 * Static helpers for null-tolerant equality and for building hash codes by repeated
 * multiply-and-add.
 */
package com.library.utils;

public final class LangUtils {
    public static final int HASH_SEED = 17;
    public static final int HASH_OFFSET = 37;

    private LangUtils() {
        // prevents instantiation
    }

    /**
     * Two nulls are equal; a null is never equal to a non-null value.
     */
    public static boolean equals(Object object1, Object object2) {
        if (object1 == null) {
            return object2 == null;
        } else {
            return object1.equals(object2);
        }
    }

    /**
     * Arrays are equal when both are null, or when they have the same length and each pair of
     * elements passes the null-tolerant equals above.
     */
    public static boolean equals(Object[] array1, Object[] array2) {
        if (array1 == null) {
            return array2 == null;
        } else if (array2 == null || array1.length != array2.length) {
            return false;
        } else {
            for (int i = 0; i < array1.length; i++) {
                if (!equals(array1[i], array2[i])) {
                    return false;
                }
            }
            return true;
        }
    }

    /**
     * Computes seed*37 + hashcode with int wraparound. For example hashCode(17, 5) = 17*37+5 =
     * 634, and chaining starts from HASH_SEED, feeding each result back in as the next seed.
     */
    public static int hashCode(int seed, int hashcode) {
        return seed * HASH_OFFSET + hashcode;
    }

    public static int hashCode(int seed, boolean bool) {
        // true adds 1 and false adds 0.
        return hashCode(seed, bool ? 1 : 0);
    }

    public static int hashCode(int seed, Object obj) {
        // A null object adds 0.
        int hashcode = (obj != null) ? obj.hashCode() : 0;
        return hashCode(seed, hashcode);
    }

}
