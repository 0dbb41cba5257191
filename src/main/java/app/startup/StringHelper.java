package app.startup;

/**
 * Merges two strings by delegating to DatePickerFragment.merge.
 */
public final class StringHelper {

    public static String merge(String str1, String str2) {
        return DatePickerFragment.merge(str1, str2);
    }
}
