/*
 * Calls SectionActionDependency.showSectionItems directly on a bare activity with items built in
 * code, and reads each started intent in turn from the activity's shadow. The section holds an
 * article, a content-consumed card, a photo story and a video. Tapping the article or the photo
 * story must start ShowPageActivity with that item as NewsItem, and tapping the video must start
 * VideoDetailActivity. The newsitems list must keep section order, leave out the content-consumed
 * card, and carry each entry's id and template name.
 */
package sectionaction;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import adinfo.AdInfo;
import app.brief.PublicationInfo;
import app.brief.item.ArticleItem;
import app.brief.item.BriefItem;
import app.brief.item.ContentConsumedItem;
import app.brief.item.PhotostoryItem;
import app.brief.item.VideoItem;
import app.start.BackendRunner;
import app.start.HostApplication;
import brief.ads.FooterAdItems;
import brief.navigation.BriefRefreshPublisher;
import com.ixvevel.etimes.common.model.ListItem;
import com.ixvevel.etimes.feature.showpage.core.ShowPageActivity;
import com.ixvevel.etimes.feature.videoview.VideoDetailActivity;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.annotation.Config;
import translations.EmptyItemTranslations;
import translations.OopsTranslations;
import translations.PhotoStoryTranslations;
import translations.TopNewsTranslations;

/**
 * A tapped brief card opens its detail screen by its type (article and photo story: the article
 * pager over the section's cards; video: the video page); cards without a detail page stay out
 * of the pager.
 */
@RunWith(BackendRunner.class)
@Config(application = HostApplication.class)
public class SectionActionDependencyTest {

    /**
     * Used only as constructor input; no assertion reads these values.
     */
    private static PublicationInfo publication() {
        return new PublicationInfo("Times", "Times", 1, "", "toi", 1, false, "", "");
    }

    /**
     * The id appears in the headline and URL, and the pager is expected to list this item with
     * template name news.
     */
    private static ArticleItem article(long id) {
        return new ArticleItem(id, "t", null, "Headline " + id, "Story", "http://127.0.0.1/a/" + id, "Share", 1,
                new FooterAdItems(new AdInfo[0]), new EmptyItemTranslations(), "news",
                "http://127.0.0.1/news", 0, "agency", "live", publication());
    }

    @Test
    public void aTappedCardOpensTheDetailScreenOfItsType() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        SectionActionDependency router = new SectionActionDependency(activity, new BriefRefreshPublisher());
        ArticleItem article = article(11);
        // The photo story has id 13 but wraps article 12; the pager lists 13, so the story's own
        // id is what must be used.
        PhotostoryItem story = new PhotostoryItem(13, "ps", article(12), "http://127.0.0.1/ps/13",
                new FooterAdItems(new AdInfo[0]), 0, new PhotoStoryTranslations("Slideshow"), 8);
        VideoItem video = new VideoItem(14, "v", article(14), "http://127.0.0.1/v/14", new FooterAdItems(new AdInfo[0]),
                new OopsTranslations("Oops"), 0, publication(), "x1y2", "yt14");
        // The content-consumed card, id 15, sits second in the section and must be missing from
        // the pager's list.
        List<BriefItem> section = Arrays.asList(article, new ContentConsumedItem(15, "No more stories",
                new TopNewsTranslations("Top news", "Great", "Read all"), "news", new FooterAdItems(new AdInfo[0]),
                publication(), 0), story, video);

        router.showSectionItems(article, section);
        // getNextStartedActivity removes the intent it returns, so each later call reads the
        // intent from the next tap.
        Intent page = shadowOf(activity).getNextStartedActivity();
        assertEquals(ShowPageActivity.class.getName(), page.getComponent().getClassName());
        assertEquals("11", ((ListItem) page.getParcelableExtra("NewsItem")).getId());
        List<String> pages = new ArrayList<>();
        for (Object item : page.getParcelableArrayListExtra("newsitems")) {
            pages.add(((ListItem) item).getId() + " " + ((ListItem) item).getTemplateName());
        }
        // The check covers both order and membership: the items go 11, 13, 14, with 15 left out.
        assertEquals(Arrays.asList("11 news", "13 photostory", "14 video"), pages);

        router.showSectionItems(story, section);
        Intent storyPage = shadowOf(activity).getNextStartedActivity();
        assertEquals(ShowPageActivity.class.getName(), storyPage.getComponent().getClassName());
        assertEquals("13", ((ListItem) storyPage.getParcelableExtra("NewsItem")).getId());

        router.showSectionItems(video, section);
        Intent videoPage = shadowOf(activity).getNextStartedActivity();
        assertEquals(VideoDetailActivity.class.getName(), videoPage.getComponent().getClassName());
    }
}
