/*
 * Turns a deep-link path into screen navigation: start stores the context, then hands the path to
 * a DeepLinkParser with this object as listener, and during parse the parser synchronously calls
 * exactly one of the open methods. Each callback either starts HomeActivity directly or builds a
 * ListItem carrying the id, short name and a template name and passes it to ListNavigator,
 * labelling the source as "Notification".
 */
package app.deeplink;

import android.content.Context;
import android.content.Intent;

import app.home.section.ListNavigator;
import com.ixvevel.etimes.common.activities.HomeActivity;
import com.ixvevel.etimes.common.model.ListItem;

import java.util.ArrayList;

public class DeepLinkNavigator implements DeepLinkParser.DeepLinkListener {
    /**
     * Set by start before the parser is created; every callback reads it, and callbacks only run
     * from inside that same start call.
     */
    private Context context;
    /**
     * The context is stored before parse runs because the parser invokes the callbacks while
     * parsing, not afterwards.
     */
    public void start(Context context, String path) {
        this.context = context;
        DeepLinkParser parser = new DeepLinkParser(path, this);
        parser.parse();
    }

    @Override
    public void openPhotoStory(String id, String shortName) {
        openTemplate(id, shortName, "photostory");
    }

    @Override
    public void openSection(String id) {
        openSectionInHome(id);
    }

    @Override
    public void openHsPhoto(String id, String shortName) {
        openVerticalPhoto(id, shortName);
    }

    @Override
    public void openVideo(String id, String shortName) {
        openVideoDetail(id, shortName);
    }

    @Override
    public void openMovieReview(String id, String shortName) {
        openTemplate(id, shortName, "movie review");
    }

    @Override
    public void openHome() {
        // No flags or extras are set, unlike openSectionInHome, so HomeActivity starts in its
        // default state.
        Intent intent = new Intent(context, HomeActivity.class);
        context.startActivity(intent);
    }

    @Override
    public void openNews(String id, String shortName) {
        openTemplate(id, shortName, "news");
    }

    @Override
    public void openTheatre(String id, String shortName) {
        openTemplate(id, shortName, "theatre");
    }
    @Override
    public void openWebUrl(String url) {
        // The URL travels in the item's wu field, and hasvideo is set to the same "Notification"
        // label that is passed as the source.
        ListItem item = new ListItem();
        item.setHasvideo("Notification");
        item.setWu(url);
        ListNavigator.openWebView(context, item, "Notification");
    }

    @Override
    public void openNotification(String id, String shortName) {
        openArticle(id, shortName);
    }

    private void openArticle(String id, String shortName) {
        // Brief links go straight to ListNavigator.fetchBriefs with the id and short name, without
        // building a ListItem.
        ListNavigator.fetchBriefs(context, id, shortName, "Notification");
    }

    private void openVerticalPhoto(String id, String shortName) {
        ListItem item = new ListItem();
        item.setId(id);
        item.setDomain(shortName);
        item.setTemplateName("hsPhoto");
        ArrayList<ListItem> items = new ArrayList<>();
        items.add(item);
        ListNavigator.openPhotoVertical(context, item, null, true, "Notification");
    }
    /**
     * Shared by news, photo story, movie review and theatre links, which differ only in the
     * template name; for example a path "xy/a/123" arrives here as id "123", short name "xy",
     * template "news".
     */
    private void openTemplate(String id, String shortName, String template) {
        ListItem item = new ListItem();
        item.setId(id);
        item.setDomain(shortName);
        item.setTemplateName(template);
        ListNavigator.openShowPage(context, item, null, "Notification", "Notification");
    }

    private void openSectionInHome(String id) {
        Intent intent = new Intent(context, HomeActivity.class);
        // With FLAG_ACTIVITY_CLEAR_TOP, if HomeActivity is already in the task the activities
        // above it are closed instead of a new copy being stacked on top; the section id rides in
        // the left_menu_section_id extra.
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.putExtra("left_menu_section_id", id);
        context.startActivity(intent);
    }
    /**
     * Video links use ListNavigator.openVideoDetail with template "video" rather than the show
     * page used by openTemplate.
     */
    private void openVideoDetail(String id, String shortName) {
        ListItem item = new ListItem();
        item.setId(id);
        item.setDomain(shortName);
        item.setTemplateName("video");
        ListNavigator.openVideoDetail(context, item, "Notification");
    }
}
