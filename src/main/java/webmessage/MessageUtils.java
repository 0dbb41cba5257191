/*
 * Validates a string by delegating entirely to StringChecks.isValid; null input is excluded by
 * annotation.
 */
package webmessage;

import messagechecks.StringChecks;

import androidx.annotation.NonNull;

public class MessageUtils {
    public static boolean isValid(@NonNull String value) {
        return StringChecks.isValid(value);
    }
}
