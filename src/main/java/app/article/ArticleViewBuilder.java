/*
 * Turns parsed article tags into an ordered list of item/adapter pairs for a recycler, appending
 * to returnItems in tag order. Image tags share one ArticlePhotoAdapter and text tags share one
 * DictionaryLinkAdapter, both kept in fields. Across calls on the same builder, those adapters,
 * the gathered image list, the running text position and the word count all carry over. Each ad
 * tag expands into three entries: a null-item StoryListAdapter spacer, an ad item built through
 * the AdListItemFactory given to the constructor, and another spacer.
 */
package app.article;

import app.ads.list.AdListItemFactory;
import app.ads.list2.ListItemAdapter;
import app.embed.FacebookEmbedAdapter;
import app.embed.InstagramEmbedAdapter;
import app.recycler.RecycleAdapterParams;

import android.content.Context;

import com.ixvevel.etimes.common.model.ListItem;
import com.ixvevel.etimes.feature.ads.entity.AdListItem;
import com.ixvevel.etimes.feature.showpage.article.ArticlePhotoAdapter;
import com.ixvevel.etimes.feature.showpage.article.VideoThumbnailAdapter;
import com.ixvevel.etimes.feature.showpage.article.TextItemAdapter;
import com.ixvevel.etimes.feature.showpage.article.TableAdapter;
import com.ixvevel.etimes.feature.showpage.article.DictionaryLinkAdapter;
import com.ixvevel.etimes.feature.showpage.article.TweetAdapter;
import com.ixvevel.etimes.feature.showpage.article.VideoAdapter;
import com.ixvevel.etimes.feature.showpage.article.StoryListAdapter;
import com.ixvevel.etimes.feature.showpage.article.PollItemRenderer;
import com.ixvevel.etimes.feature.showpage.core.parser.NewsDetailBaseTagItem;

import java.util.ArrayList;

public class ArticleViewBuilder {
    private DictionaryLinkAdapter textItemHelper;
    private ArticlePhotoAdapter imageHelper;
    private RecycleAdapterParams currentItem;
    /**
     * Image tags gathered across every buildViews call; the whole list is handed to the photo
     * adapter at the end.
     */
    private ArrayList imageItems;

    /**
     * 0-based ordinal of OTHER tags only, not their index in items.
     */
    private int otherPosition;
    /**
     * Sum of word counts of all earlier OTHER tags. Paragraphs of 10, 20 and 5 words get positions
     * 0, 1, 2 and previous lengths 0, 10, 30.
     */
    private int wordCountTotal;
    private AdListItemFactory adCallback;
    /**
     * Set by the caller and copied onto every ad item created here.
     */
    public String sectionId;

    public void buildViews(Context context, ArrayList<NewsDetailBaseTagItem> items, ArrayList<RecycleAdapterParams> returnItems) {
        // A null items list adds nothing, but the photo adapter is still refreshed if it was
        // created earlier.
        for (int i = 0; items != null && i < items.size(); i++) {
            NewsDetailBaseTagItem scrollItem = items.get(i);
            switch (scrollItem.getTagtype()) {
                case IMG:
                    if (imageHelper == null) {
                        imageHelper = new ArticlePhotoAdapter(context);
                    }
                    if (imageItems == null) {
                        imageItems = new ArrayList<>();
                    }
                    imageItems.add(scrollItem);
                    // currentItem only holds the last pair added and is overwritten by each tag.
                    currentItem = new RecycleAdapterParams(scrollItem, imageHelper);
                    returnItems.add(currentItem);
                    break;
                case OTHER:
                    scrollItem.setPosition(otherPosition);
                    scrollItem.setPreviousParaLength(wordCountTotal);
                    wordCountTotal += scrollItem.getWordCount();
                    if (textItemHelper == null) {
                        textItemHelper = new DictionaryLinkAdapter(context);
                    }
                    currentItem = new RecycleAdapterParams(scrollItem, textItemHelper);
                    returnItems.add(currentItem);
                    otherPosition++;
                    break;
                case VIDEO:
                    currentItem = new RecycleAdapterParams(scrollItem, new VideoAdapter(context));
                    returnItems.add(currentItem);
                    break;
                case IFRAME:
                    currentItem = new RecycleAdapterParams(scrollItem, new VideoThumbnailAdapter(context));
                    returnItems.add(currentItem);
                    break;
                case TWITTER:
                    currentItem = new RecycleAdapterParams(scrollItem, new TweetAdapter(context));
                    returnItems.add(currentItem);
                    break;
                case TABLE:
                    currentItem = new RecycleAdapterParams(scrollItem, new TableAdapter(context));
                    returnItems.add(currentItem);
                    break;
                // Needs a non-null adCallback, which the no-argument constructor does not set, so
                // builders made that way must not receive ad tags.
                case DFP_MREC_AD:
                    returnItems.add(new RecycleAdapterParams(null,new StoryListAdapter(context)));

                    ListItem li = new ListItem();
                    li.setTemplateName("dfpmrec");
                    li.setAdCode(scrollItem.getAdId());
                    li.setCtnBackFillAdCode(scrollItem.getCtnBackFillAdCode());
                    AdListItem scrollAdListItem = adCallback.createAdItem(li);
                    scrollAdListItem.setSectionId(sectionId);
                    // Receives i, the tag's index in items, not its index in returnItems; the two
                    // differ once earlier ad tags have added spacer entries.
                    scrollAdListItem.updateAdapterPosition(i);
                    returnItems.add(new RecycleAdapterParams(scrollAdListItem, new ListItemAdapter(context)));

                    returnItems.add(new RecycleAdapterParams(null,new StoryListAdapter(context)));
                    break;
                // Same three-entry layout as the DFP case, with template "listctnmrec" and no
                // backfill ad code.
                case CTN_MREC_AD:
                    returnItems.add(new RecycleAdapterParams(null,new StoryListAdapter(context)));

                    ListItem ctnItem = new ListItem();
                    ctnItem.setTemplateName("listctnmrec");
                    ctnItem.setAdCode(scrollItem.getAdId());
                    AdListItem scrollAdListItemCtn = adCallback.createAdItem(ctnItem);
                    scrollAdListItemCtn.setSectionId(sectionId);
                    scrollAdListItemCtn.updateAdapterPosition(i);
                    returnItems.add(new RecycleAdapterParams(scrollAdListItemCtn, new ListItemAdapter(context)));

                    returnItems.add(new RecycleAdapterParams(null,new StoryListAdapter(context)));
                    break;
                case READALSO:
                    currentItem = new RecycleAdapterParams(scrollItem, new TextItemAdapter(context));
                    returnItems.add(currentItem);
                    break;
                // Only "fb" and "instagram" types, compared case-insensitively, produce an entry;
                // any other embed type is skipped.
                case EMBED:
                    if ("fb".equalsIgnoreCase(scrollItem.getType())) {
                        currentItem = new RecycleAdapterParams(scrollItem, new FacebookEmbedAdapter(context));
                        returnItems.add(currentItem);
                    }
                    if ("instagram".equalsIgnoreCase(scrollItem.getType())) {
                        currentItem = new RecycleAdapterParams(scrollItem, new InstagramEmbedAdapter(context));
                        returnItems.add(currentItem);
                    }
                    break;
                case POLL:
                    currentItem = new RecycleAdapterParams(scrollItem, new PollItemRenderer(context));
                    returnItems.add(currentItem);
                    break;
                default:
                    break;
            }
        }
        // setItems gets the full accumulated list, including images from earlier calls.
        if (imageHelper != null) {
            imageHelper.setItems(imageItems);
        }
    }

    public ArticleViewBuilder(AdListItemFactory adCallback) {
        this.adCallback = adCallback;
    }

    /**
     * Leaves adCallback null.
     */
    public ArticleViewBuilder() {
    }
}
