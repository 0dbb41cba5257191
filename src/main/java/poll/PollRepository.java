package poll;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * The option chosen in each poll, by poll id, so a poll shows its choice again when it is bound
 * anew. It lasts while the detail screen is open; {@link #reset()} forgets every choice.
 */
public class PollRepository {

    public static final PollRepository instance = new PollRepository();

    private final Map<String, String> selectedOptions = new ConcurrentHashMap<>();

    /**
     * The option name saved for this poll, or null when none was chosen.
     */
    public static String getSelectedOption(String pollId) {
        return pollId == null ? null : instance.selectedOptions.get(pollId);
    }

    public static void saveSelectedOption(String pollId, String optionName) {
        if (pollId != null && optionName != null) {
            instance.selectedOptions.put(pollId, optionName);
        }
    }

    public void reset() {
        selectedOptions.clear();
    }
}
