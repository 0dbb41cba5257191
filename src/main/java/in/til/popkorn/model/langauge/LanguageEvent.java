/*
 * Immutable pairing of a Message with its LanguageData, both fixed at construction and exposed as
 * public final fields.
 */
package in.til.popkorn.model.langauge;

import in.til.popkorn.eventbus.Message;

public class LanguageEvent {
    public final Message message;
    public final LanguageData languageData;
    public LanguageEvent(Message message, LanguageData languageData) {
        this.message = message;
        this.languageData = languageData;
    }
}
