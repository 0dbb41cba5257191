/*
 * Wraps the list of Suggestion results, which can be read through a getter only.
 */
package in.til.popkorn.model.suggestion;

import java.util.ArrayList;

public class SuggestionBody {
	public ArrayList<Suggestion> getResult() {
		return result;
	}

	ArrayList<Suggestion> result;
}
