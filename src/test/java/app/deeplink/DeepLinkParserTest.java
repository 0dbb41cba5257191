/*
 * Feeds paths to DeepLinkParser and records each listener call as a line of text, so each test can
 * check which single route a path took and with what id and short name. Paths of no known shape,
 * including the empty path, go to openHome.
 */
package app.deeplink;

import static org.junit.Assert.assertEquals;

import java.util.ArrayList;
import java.util.List;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class DeepLinkParserTest {

  private final List<String> calls = new ArrayList<>();

  private final DeepLinkParser.DeepLinkListener listener = new DeepLinkParser.DeepLinkListener() {
    @Override public void openPhotoStory(String id, String shortName) { calls.add("photostory " + id + " " + shortName); }
    @Override public void openSection(String menuId) { calls.add("section " + menuId); }
    @Override public void openHsPhoto(String id, String shortName) { calls.add("photo " + id + " " + shortName); }
    @Override public void openVideo(String id, String shortName) { calls.add("video " + id + " " + shortName); }
    @Override public void openMovieReview(String id, String shortName) { calls.add("review " + id + " " + shortName); }
    @Override public void openHome() { calls.add("home"); }
    @Override public void openNews(String id, String shortName) { calls.add("news " + id + " " + shortName); }
    @Override public void openTheatre(String id, String shortName) { calls.add("theatre " + id + " " + shortName); }
    @Override public void openWebUrl(String url) { calls.add("web " + url); }
    @Override public void openNotification(String id, String shortName) { calls.add("notification " + id + " " + shortName); }
  };

  /**
   * Clears the log, parses once and requires exactly one listener call, so a path that triggers
   * two routes or none fails here.
   */
  private String route(String path) {
    calls.clear();
    new DeepLinkParser(path, listener).parse();
    assertEquals(1, calls.size());
    return calls.get(0);
  }

  @Test
  public void routesEachPathShapeBySegment() {
    assertEquals("news 123 null", route("com.example.deeplink://a/123"));
    assertEquals("review 9 star", route("star/m/9"));
    assertEquals("video 7 clip", route("clip/x/v/7"));
    assertEquals("web https://x.y/z", route("web/https%3A%2F%2Fx.y%2Fz"));
    assertEquals("section 55", route("L1/55"));
  }

  @Test
  public void aLinkWithAPercentSignThatIsNoEscapeIsStillRouted() {
    // A trailing "%" with no hex digits after it is kept in the id as "123%", and the path is
    // still routed as news.
    assertEquals("news 123% null", route("com.example.deeplink://a/123%"));
  }

  @Test
  public void unknownOrEmptyPathOpensHome() {
    assertEquals("home", route("zz/1"));
    assertEquals("home", route(""));
  }
}
