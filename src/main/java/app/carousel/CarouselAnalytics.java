/*
 * Reports carousel events through one StoriesTracker and turns a JSON payload into Topic objects.
 * First view, item view and swipe are each reported at most once per instance, guarded by boolean
 * flags. reset() only resets the tracker and leaves those flags set, so events already reported
 * stay suppressed.
 */
package app.carousel;

import com.taboola.android.TBLClassicUnit;
import com.taboola.android.stories.StoriesTracker;
import com.taboola.android.utils.TBLLogger;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class CarouselAnalytics {
    private static final String TAG = "b";
    private boolean firstViewTracked = false;
    private boolean itemViewTracked = false;
    private boolean swipeTracked = false;

    private final StoriesTracker tracker = new StoriesTracker();

    /**
     * Expects an object with a "topics" array whose entries each have string "id", "title" and
     * "imageUrl". A bad entry is logged and skipped while the rest are still added. An unparsable
     * document or a missing array is logged and gives an empty list, so the result is never null.
     */
    public ArrayList<Topic> parseTopics(String jsonString) {
        ArrayList<Topic> topics = new ArrayList<>();
        try {
            JSONArray topicsArray = new JSONObject(jsonString).getJSONArray("topics");
            for (int i = 0; i < topicsArray.length(); i++) {
                try {
                    JSONObject topicJson = topicsArray.getJSONObject(i);
                    String index = topicJson.getString("id");
                    String title = topicJson.getString("title");
                    String imageUrl = topicJson.getString("imageUrl");
                    topics.add(new Topic(index, title, imageUrl));
                } catch (Throwable e) {
                    TBLLogger.e(TAG,"Failed to get category | " + e.getMessage());
                }
            }
        } catch (Throwable e) {
            TBLLogger.e(TAG,"getDataFromJson | " + e.getMessage());
        }
        return topics;
    }

    public void onFailedToLoad() {
        tracker.reportEvent("carouselFailedToLoad");
    }

    public void onRendered() {
        tracker.reportEvent("carouselRendered");
    }

    public void reset() {
        tracker.reset();
    }

    /**
     * Always reports position 0, separately from trackItemView, so position 0 can be reported once
     * here and once more there.
     */
    public void trackFirstView() {
        if (!firstViewTracked) {
            firstViewTracked = true;
            tracker.reportItemView(0);
        }
    }

    /**
     * Only the position from the first call is reported. For example, calls with 2 and then 5
     * report only 2.
     */
    public void trackItemView(int pos) {
        if (!itemViewTracked) {
            itemViewTracked = true;
            tracker.reportItemView(pos);
        }
    }

    public void trackSwipe() {
        if (!swipeTracked) {
            swipeTracked = true;
            tracker.reportEvent("carouselSwipe");
        }
    }

    public void trackClick(String topicId) {
        tracker.reportClick(topicId);
    }

    public void setUnit(TBLClassicUnit unit) {
        tracker.setUnit(unit);
    }
}
