/*
 * Checks that BriefView treats a view type as the ordinal of a BriefTemplate and builds the holder
 * through the factory mapped to that template. Each test factory tags the holder it builds with
 * the template it was registered under, so the test can read back which factory ran. A template
 * with no mapped factory must raise IllegalArgumentException.
 */
package app.brief.di;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import org.robolectric.RuntimeEnvironment;

import com.sybezo.brief.entity.item.BriefTemplate;
import com.sybezo.segment.manager.SegmentViewHolder;
import com.sybezo.segment.manager.SegmentViewHolderFactory;

import java.util.EnumMap;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** Each brief card's view type is its template, and the template picks the view holder. */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class BriefViewTest {

    /**
     * Holder that only remembers the template its factory was made for. Its lifecycle hooks do
     * nothing, so creating one has no effect beyond building an empty FrameLayout as its view.
     */
    static final class TemplateHolder extends SegmentViewHolder {
        final BriefTemplate template;
        TemplateHolder(Context context, LayoutInflater inflater, ViewGroup parent, BriefTemplate template) {
            super(context, inflater, parent);
            this.template = template;
        }
        @Override protected View createView(LayoutInflater inflater, ViewGroup parentView) {
            return new FrameLayout(inflater.getContext());
        }
        @Override protected void onControllerReady() { }
        @Override protected void onDestroyed() { }
    }

    /**
     * Each call captures its own template in the lambda, so the Article and Video entries produce
     * holders with different tags.
     */
    private static SegmentViewHolderFactory factoryOf(BriefTemplate template) {
        return (context, inflater, parent) -> new TemplateHolder(context, inflater, parent, template);
    }

    @Test
    public void viewTypeSelectsTheTemplatesViewHolderAndAnUnmappedTemplateFails() {
        Context context = RuntimeEnvironment.getApplication();
        // Only Article and Video are mapped, which leaves Photo without a factory for the failure
        // case below.
        Map<BriefTemplate, SegmentViewHolderFactory> factories = new EnumMap<>(BriefTemplate.class);
        factories.put(BriefTemplate.Article, factoryOf(BriefTemplate.Article));
        factories.put(BriefTemplate.Video, factoryOf(BriefTemplate.Video));
        BriefView view = new BriefView(context, LayoutInflater.from(context), factories);

        // The parent is passed as null, and the holder's view is a FrameLayout built from the
        // inflater's context. Video is created before Article, which shows that the lookup follows
        // the view type rather than the order of the puts.
        TemplateHolder video = (TemplateHolder) view.createViewHolder(null, BriefTemplate.Video.ordinal());
        TemplateHolder article = (TemplateHolder) view.createViewHolder(null, BriefTemplate.Article.ordinal());

        assertEquals(BriefTemplate.Video, video.template);
        assertEquals(BriefTemplate.Article, article.template);
        assertThrows(IllegalArgumentException.class,
                () -> view.createViewHolder(null, BriefTemplate.Photo.ordinal()));
    }
}
