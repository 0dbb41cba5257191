/*
 * Declares an abstract holder whose getContent is annotated to return non-null text.
 */
package webmessage;

import androidx.annotation.NonNull;

public abstract class MessageContent {
    @NonNull
    public abstract CharSequence getContent();
}
