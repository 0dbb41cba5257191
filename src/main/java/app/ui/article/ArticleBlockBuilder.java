/*
 * Turns article content into rows for a recycler list, where each row is a RecycleAdapterParams
 * pairing a data item with the adapter that renders it. One method parses tagged HTML into rows
 * through ArticleViewBuilder, and the other writes a headline row followed by numbered text rows.
 * Both append to the caller's paramsList and never clear it, so each call adds rows after whatever
 * is already there.
 */
package app.ui.article;

import app.article.ArticleViewBuilder;
import app.recycler.RecycleAdapterParams;

import android.content.Context;

import com.ixvevel.etimes.common.model.CommonListParams;
import com.ixvevel.etimes.common.model.ListItem;
import com.ixvevel.etimes.feature.showpage.article.DictionaryLinkAdapter;
import com.ixvevel.etimes.feature.showpage.article.model.HeadlineAdapter;
import com.ixvevel.etimes.feature.showpage.core.parser.NewsDetailBaseTagItem;
import com.ixvevel.etimes.feature.showpage.core.parser.NewsDetailTagParser;

import java.util.ArrayList;

public class ArticleBlockBuilder {
    public static void addTaggedBlocks(Context context, String html, ArrayList<RecycleAdapterParams> paramsList) {
        // Only these eight tag names are extracted from the HTML. The parsed items then go to
        // ArticleViewBuilder, which adds the resulting rows to paramsList.
        ArrayList<NewsDetailBaseTagItem> tagItems = NewsDetailTagParser.parseItems(html, "img", "ad", "video",
                "slideshow", "iframe", "twitter", "table", "readalso");
        ArticleViewBuilder articleViewBuilder = new ArticleViewBuilder();
        articleViewBuilder.buildViews(context, tagItems, paramsList);
    }

    public static void buildItemList(Context context, String headline, ArrayList<ListItem> items, ArrayList<RecycleAdapterParams> paramsList) {
        // The headline row is added first so the numbered rows follow it in the list. It uses a
        // bare ListItem with only its headline set.
        CommonListParams headlineItem = new ListItem<>();
        headlineItem.setHeadline(headline);
        paramsList.add(new RecycleAdapterParams(headlineItem, new HeadlineAdapter(context)));
        // Each item becomes a numbered line ("1. value")
        int i = 0;
        // With an empty items list, only the headline row is added.
        while (i < items.size()) {
            ListItem listItem = items.get(i);
            // Positions are 1-based. For items whose values are "a" and "b", i goes 0 then 1,
            // giving the texts "1. a<br />" and "2. b<br />".
            int position = i + 1;
            String number = String.valueOf(position);
            String val = listItem.getVal();
            // Each row gets its own DictionaryLinkAdapter. Its line goes through the same tag
            // parser as article HTML, with a trailing line break.
            DictionaryLinkAdapter dictionaryLinkAdapter = new DictionaryLinkAdapter(context);
            paramsList.add(new RecycleAdapterParams(NewsDetailTagParser.parseTagItem(number + ". " + val + "<br />"), dictionaryLinkAdapter));
            // Setting i to position is the same as i + 1, so the loop visits every index exactly
            // once.
            i = position;
        }
    }
}
