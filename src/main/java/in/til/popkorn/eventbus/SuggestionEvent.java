package in.til.popkorn.eventbus;

import in.til.popkorn.model.suggestion.SearchSuggestion;

/**
 * This Class is used for Getting Search Suggestion in Event handler
 */
public class SuggestionEvent {

    public final Message message;
    public final SearchSuggestion suggestion;


    /**
     * Fields are assigned in the reverse of argument order; this has no effect.
     */
    public SuggestionEvent(Message message, SearchSuggestion suggestion) {
        this.suggestion = suggestion;
        this.message = message;
    }
}
