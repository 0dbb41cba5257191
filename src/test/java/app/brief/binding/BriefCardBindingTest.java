/*
 * Inflates three generated data-binding classes against the host application, sets their variables
 * to article or photo items, and reads the bound text back from nested views. Each test calls
 * executePendingBindings. Otherwise data binding applies variable changes later, on the next
 * frame, and the text views would still be empty when read. The article helper rebuilds the same
 * item the first test builds inline, so all three tests check the same headline.
 */
package app.brief.binding;

import static org.junit.Assert.assertEquals;

import android.content.Context;
import android.view.LayoutInflater;

import adinfo.AdInfo;
import app.brief.PublicationInfo;
import app.brief.item.ArticleItem;
import app.brief.item.PhotoItem;
import app.start.BackendRunner;
import app.start.HostApplication;
import brief.BR;
import brief.ads.FooterAdItems;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import translations.EmptyItemTranslations;
import translations.PhotoItemTranslations;

/**
 * An article card inflates through the app's data-binding mappers and shows its item: the
 * headline and story land in the card's text views (the font views the application sets up) once
 * the bindings run.
 */
@RunWith(BackendRunner.class)
@Config(application = HostApplication.class)
public class BriefCardBindingTest {

    @Test
    public void articleCardShowsItsHeadlineAndStory() {
        Context context = RuntimeEnvironment.getApplication();
        // The headline and story strings passed here are the ones the assertions read back; the
        // other arguments only fill the constructor.
        ArticleItem article = new ArticleItem(41, "t", null, "Star signs film", "Shooting starts in May.",
                "http://127.0.0.1/a/41", "Share", 1, new FooterAdItems(new AdInfo[0]), new EmptyItemTranslations(),
                "news", "http://127.0.0.1/news", 1, "agency", null,
                new PublicationInfo("Times", "Times", 1, "", "etimes", 1, false, "", ""));

        BriefEtimesItemBinding card = BriefEtimesItemBinding.inflate(LayoutInflater.from(context), null, false);
        // setHandler only assigns the item, and the views change once executePendingBindings runs
        // the bindings.
        card.setHandler(article);
        card.executePendingBindings();

        // The headline is expected in thirdLabel and the story in secondLabel of the nested
        // text-item binding.
        assertEquals("Star signs film", card.textItemBinding.thirdLabel.getText().toString());
        assertEquals("Shooting starts in May.", card.textItemBinding.secondLabel.getText().toString());
    }

    @Test
    public void articleBriefShowsTheBriefItIsGiven() {
        BriefBaseBinding card = BriefBaseBinding.inflate(LayoutInflater.from(RuntimeEnvironment.getApplication()), null, false);
        // The variable is set by its generated BR id; setVariable returns false and binds nothing
        // if the layout declares no variable with that id.
        card.setVariable(BR.brief, article());
        card.executePendingBindings();

        assertEquals("Star signs film", card.descriptionContent.summaryView.getText().toString());
    }

    @Test
    public void photoBriefShowsItsArticleAndSlideshowCaption() {
        BriefItemBinding card = BriefItemBinding.inflate(LayoutInflater.from(RuntimeEnvironment.getApplication()), null, false);
        PhotoItemTranslations caption = new PhotoItemTranslations("Slideshow");
        // The photo item wraps the article, and the summary is expected to show the article's
        // headline; the same caption object is also bound on its own as captionModel before the
        // bindings run.
        card.setVariable(BR.item, new PhotoItem(42, "t", article(), "http://127.0.0.1/s/42",
                new FooterAdItems(new AdInfo[0]), 1, caption, 12));
        card.setVariable(BR.captionModel, caption);
        card.executePendingBindings();

        assertEquals("Star signs film", card.descriptionContent.summaryView.getText().toString());
        assertEquals("Slideshow", card.slideShowIcon.label.getText().toString());
    }

    private static ArticleItem article() {
        return new ArticleItem(41, "t", null, "Star signs film", "Shooting starts in May.",
                "http://127.0.0.1/a/41", "Share", 1, new FooterAdItems(new AdInfo[0]), new EmptyItemTranslations(),
                "news", "http://127.0.0.1/news", 1, "agency", null,
                new PublicationInfo("Times", "Times", 1, "", "etimes", 1, false, "", ""));
    }
}
