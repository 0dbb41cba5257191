package links;

import android.content.Context;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ClickableSpan;
import android.text.style.URLSpan;
import android.view.View;

import com.ixvevel.etimes.common.utils.CommonUtils;
import com.ixvevel.etimes.feature.showpage.core.parser.NewsDetailBaseTagItem;

import java.util.HashMap;

import app.deeplink.DeepLinkNavigator;

/**
 * Makes the links of a parsed text fragment open inside the app. A link whose href has a dlhref in
 * the item's attribute map opens that deep link; any other link opens its url in the browser.
 */
public class LinkUtils {

    /**
     * Told when a link is tapped and when all links of a text have been applied.
     */
    public interface LinkCallback {
        default void onLinkClicked() {
        }

        default void onComplete() {
        }
    }

    /**
     * Swaps each of the item's URLSpans found in builder for a span that opens the link, then
     * calls onComplete.
     */
    public static void applyLinks(final Context context, NewsDetailBaseTagItem item,
                                  SpannableStringBuilder builder, final LinkCallback callback) {
        URLSpan[] urls = item.getUrls();
        final HashMap<String, String> attrs = item.getAttrHashMap();
        if (urls != null) {
            for (final URLSpan urlSpan : urls) {
                int start = builder.getSpanStart(urlSpan);
                int end = builder.getSpanEnd(urlSpan);
                if (start < 0) {
                    continue;
                }
                int flags = builder.getSpanFlags(urlSpan);
                builder.removeSpan(urlSpan);
                builder.setSpan(new ClickableSpan() {
                    @Override
                    public void onClick(View widget) {
                        callback.onLinkClicked();
                        String url = urlSpan.getURL();
                        String deepLink = attrs != null ? attrs.get(url) : null;
                        if (!TextUtils.isEmpty(deepLink)) {
                            new DeepLinkNavigator().start(context, deepLink);
                        } else {
                            CommonUtils.openUrlInBrowser(context, url, "");
                        }
                    }
                }, start, end, flags == 0 ? Spanned.SPAN_EXCLUSIVE_EXCLUSIVE : flags);
            }
        }
        callback.onComplete();
    }
}
