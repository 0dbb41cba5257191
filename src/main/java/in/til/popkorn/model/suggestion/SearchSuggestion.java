/*
 * Pairs a common Header with a SuggestionBody and exposes both through getters only.
 */
package in.til.popkorn.model.suggestion;

import in.til.popkorn.model.common.Header;

public class SearchSuggestion {

	Header header;

	SuggestionBody body;

	public Header getHeader() {
		return header;
	}

	public SuggestionBody getBody() {
		return body;
	}
	 
}
