/*
 * Checks string rules of the feeds through the app's static helpers. PlaceholderUtils fills a
 * URL's domain and msid from the list in TaltaTecUrls.domainItems and fills or drops a query
 * parameter. SectionOrderUtils moves the section named after the city stored in preferences. The
 * domain test overwrites the static list, and reorder writes the preference, so each sets its own
 * state before calling the helper.
 */
package app.home.section;

import static org.junit.Assert.assertEquals;

import com.google.gson.Gson;
import com.ixvevel.etimes.common.application.ETimesApplication;
import com.ixvevel.etimes.common.model.DomainItem;
import com.ixvevel.etimes.common.model.ListSectionItem;
import com.ixvevel.etimes.common.taltatec.TaltaTecUrls;
import com.ixvevel.etimes.common.utils.PreferenceUtil;
import com.ixvevel.etimes.common.utils.SectionOrderUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.annotation.Config;

import app.start.BackendRunner;
import app.start.HostApplication;

/**
 * The rules the feeds' URLs and the section order rest on: a detail URL takes the domain its key
 * names from the master feed's domain list (the default one for an unknown or no key), an empty
 * page parameter leaves the URL with its key, and the section matching the stored city moves
 * ahead (after "Featured" when that leads).
 */
@RunWith(BackendRunner.class)
@Config(application = HostApplication.class)
public class UrlAndSectionRulesTest {

    /**
     * Builds a DomainItem from JSON so its fields are read by Gson under the short keys k, v and
     * d.
     */
    private static DomainItem domain(String key, String value, boolean isDefault) {
        return new Gson().fromJson("{\"k\":\"" + key + "\",\"v\":\"" + value + "\",\"d\":" + isDefault + "}", DomainItem.class);
    }

    @Test
    public void detailUrlsTakeTheDomainOfTheirKeyOrTheDefault() {
        TaltaTecUrls.domainItems = new ArrayList<>(Arrays.asList(
                domain("et", "https://et.example/", true), domain("mt", "https://mt.example/", false)));

        // "mt" picks its own domain. "zz" and the empty key both fall back to the entry marked
        // default, et.example. In all three cases <msid> is replaced by the id.
        assertEquals("https://mt.example/feeds/article/42.json",
                PlaceholderUtils.replaceDomainPlaceholders("feeds/article/<msid>.json", "42", "mt"));
        assertEquals("https://et.example/feeds/article/42.json",
                PlaceholderUtils.replaceDomainPlaceholders("feeds/article/<msid>.json", "42", "zz"));
        assertEquals("https://et.example/feeds/video/7.json",
                PlaceholderUtils.replaceDomainPlaceholders("feeds/video/<msid>.json", "7", ""));
        // The key lookup ignores case: "MT" finds the "mt" entry.
        assertEquals("https://mt.example/", PlaceholderUtils.findDomainByKey("MT").getDomainValue());
    }

    @Test
    public void anEmptyPageParameterLeavesNoKeyBehind() {
        // With an empty value the whole "&page=<page>" pair is dropped rather than leaving "page="
        // behind. With "3", only the placeholder is replaced.
        assertEquals("a?x=1&y=2", PlaceholderUtils.replaceUrlParam("a?x=1&page=<page>&y=2", "<page>", ""));
        assertEquals("a?x=1&page=3&y=2", PlaceholderUtils.replaceUrlParam("a?x=1&page=<page>&y=2", "<page>", "3"));
    }

    private static List<String> reorder(String city, String... names) {
        PreferenceUtil.putString(ETimesApplication.getAppContext(), "location_city_name_key", city);
        ArrayList<ListSectionItem> sections = new ArrayList<>();
        for (String name : names) {
            ListSectionItem section = new ListSectionItem();
            section.setName(name);
            sections.add(section);
        }
        ArrayList<ListSectionItem> ordered = new ArrayList<>();
        // Fills ordered from sections and returns the index of the city's section. "cityname" is
        // passed through unchanged.
        int selected = SectionOrderUtils.reorderSectionsByLocation(ordered, sections, "cityname");
        List<String> result = new ArrayList<>();
        for (ListSectionItem section : ordered) {
            result.add(section.getName());
        }
        result.add("selected " + selected);
        return result;
    }

    @Test
    public void theStoredCitysSectionMovesAhead() {
        // Mumbai moves to just after a leading Featured, giving index 1. Pune moves to the front,
        // giving index 0. Chennai matches no section, so the order is kept and 0 is returned.
        assertEquals(Arrays.asList("Featured", "Mumbai", "Delhi", "Pune", "selected 1"),
                reorder("Mumbai", "Featured", "Delhi", "Mumbai", "Pune"));
        assertEquals(Arrays.asList("Pune", "Delhi", "Mumbai", "selected 0"),
                reorder("Pune", "Delhi", "Mumbai", "Pune"));
        assertEquals(Arrays.asList("Delhi", "Mumbai", "selected 0"),
                reorder("Chennai", "Delhi", "Mumbai"));
    }
}
