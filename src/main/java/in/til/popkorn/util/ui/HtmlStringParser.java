/*
 * Turns an HTML string into a list of views. Plain HTML segments become styled text views, and the
 * earliest occurrence of any listed tag goes to a caller callback that may supply its own view.
 * getHtmlView has getSplitStrings cut the input into the text before that tag, the tag's markup
 * and the rest, then recurses on the rest. The context field is set on each getHtmlView call and
 * read by getTextViewForString, so text views can only be built during that call.
 */
package in.til.popkorn.util.ui;

import android.content.Context;
import android.text.Html;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import in.til.popkorn.R;
import in.til.popkorn.ui.widget.RegularTextView;

import java.util.ArrayList;

public final class HtmlStringParser {
    private Context context;

    /**
     * Receives the raw markup of a matched element, from its opening '<' to its end, and returns a
     * view for it or null to leave it out.
     */
    public interface OnTagEncountered {
        View getView(String tag);
    }

    public ArrayList<View> getHtmlView(Context mContext, String input, OnTagEncountered listener, String... tags) {
        ArrayList<View>  returnViews = null;
        // Null or empty input yields null rather than an empty list, which is why the recursion
        // below runs only on a non-empty remainder.
        if (TextUtils.isEmpty(input)) return  returnViews;
        context = mContext;
        returnViews = new ArrayList<>();
        ArrayList<String> splitArray = getSplitStrings(input, mContext, tags);
        // A null middle item means none of the tags occur, so the whole input becomes one text
        // view.
        if (splitArray.get(1) == null) {
            returnViews.add(getTextViewForString(splitArray.get(
                    0)));
        } else {
            // The leading text view is added even when its text is empty, as when the input starts
            // with a tag.
            returnViews.add(getTextViewForString(splitArray.get(
                    0)));
            if (listener.getView(splitArray.get(1)) != null) {
                View view = listener.getView(splitArray.get(1));
                if (view != null)
                    returnViews.add(view);
            }

            if (!TextUtils.isEmpty(splitArray.get(2))) {
                // Each pass consumes one element, so the recursion depth grows with the number of
                // matched elements.
                returnViews.addAll(getHtmlView(mContext, splitArray.get(2), listener, tags));
            }
        }

        return returnViews;
    }

    private View getTextViewForString(String value) {
        RegularTextView newstTextView;
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // Margins are in pixels: 15 above each text view.
        params.setMargins(0, 15, 0, 0);
        newstTextView = new RegularTextView(context);
        newstTextView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16.0f);

        newstTextView.setTextColor(context.getResources().getColor(R.color.pure_white));
        newstTextView.setMovementMethod(LinkMovementMethod.getInstance());
        newstTextView.setLinkTextColor(context.getResources().getColor(R.color
                .text_white));
        // Trimming drops whitespace left at the cut points before the HTML is rendered. The
        // LinkMovementMethod set above makes the rendered links tappable.
        newstTextView.setText(Html.fromHtml(value.trim()));
        // Adds 1 pixel of extra spacing plus a 1.2 line-height multiplier.
        newstTextView.setLineSpacing(1, 1.2f);
        newstTextView.setLayoutParams(params);
        return newstTextView;
    }

    /**
     * Returns three items: the text before the earliest tag, the tag's markup, and the text after
     * it. If no tag is found, it returns the input followed by two nulls. For example,
     * "a<p>hi</p>b" with tag p has start 1 and "</p>" at offset 5, with no "/>", so endPos is
     * 5+4+1=10, giving "a", "<p>hi</p>" and "b".
     */
    private static ArrayList<String> getSplitStrings(String htmlString, Context mContext, String... tags) {
        ArrayList<String> splitItems = new ArrayList<>();
        TagPosition[] taggedPositionsArray = new TagPosition[tags.length];
        int endPos = 0;
        for (int i = 0; i < tags.length; i++) {
            // "<" + tag finds the first opening that starts with the tag text, and the closing
            // form is kept for the end search.
            taggedPositionsArray[i] = TagPosition(htmlString.indexOf("<" + tags[i]), "</" + tags[i] + ">");
        }
        TagPosition start = getTagMin(taggedPositionsArray);
        if (start.getPosition() >= 0) {
            if (htmlString.substring(start.getPosition()).contains(start.getValue())) {
                int index = htmlString.substring(start.getPosition()).indexOf(start.getValue());
                int slot = htmlString.substring(start.getPosition()).indexOf("/>");
                // The element ends at its closing tag or at a self-closing "/>", whichever comes
                // first. Offsets are relative to the substring starting at the tag, so the tag
                // position is added back.
                int pos = getMin(slot, index);
                if (pos == index) {
                    endPos = pos + start.getValue().length() + start.getPosition();
                } else {
                    endPos = start.getPosition() + pos + 2;
                }
            } else {
                int pos = htmlString.substring(start.getPosition()).indexOf("/>");
                if (pos < 0) {
                    // With no closing tag and no "/>", the element ends after the next '>', or at
                    // the string end. For "x<br>y" with tag br, '>' is at index 4, so endPos is 5,
                    // giving "x", "<br>" and "y".
                    int gt = htmlString.indexOf('>', start.getPosition());
                    endPos = gt < 0 ? htmlString.length() : gt + 1;
                } else {
                    endPos = pos + start.getPosition() + 2;
                }
            }
            splitItems.add(htmlString.substring(0, start.getPosition()));
            splitItems.add(htmlString.substring(start.getPosition(), endPos));
            splitItems.add(htmlString.substring(endPos));

        } else {
            splitItems.add(htmlString);
            splitItems.add(null);
            splitItems.add(null);
        }

        return splitItems;
    }

    /**
     * Returns the smallest strictly positive argument, or -1 if there is none. Negative inputs
     * mean "not found". Zero never arises here, because offset 0 holds the tag's '<'.
     */
    private static int getMin(int... items) {
        int output = -1;
        for (int item : items) {
            if (item > 0) {
                if (output == -1) {
                    output = item;
                }
                if (output > item) {
                    output = item;
                }
            }
        }
        return output;
    }

    /**
     * Returns a fresh holder for the earliest found tag, or position -1 with a null value. On a
     * tie the tag listed first wins, because only a strictly smaller position replaces it.
     */
    private static TagPosition getTagMin(TagPosition... items) {
        TagPosition output = TagPosition(-1, null);
        for (TagPosition item : items) {
            if (item.getPosition() >= 0) {
                if (output.getPosition() == -1) {
                    output.setPosition(item.getPosition());
                    output.setValue(item.getValue());
                }
                if (output.getPosition() > item.getPosition()) {
                    output.setPosition(item.getPosition());
                    output.setValue(item.getValue());
                }
            }
        }
        return output;
    }

    /**
     * A factory method named like the class, so the unqualified calls above resolve to it rather
     * than to a constructor.
     */
    private static TagPosition TagPosition(int i, String object) {
        return new TagPosition(i, object);
    }

    /**
     * A mutable pair of a start index and a closing-tag string. getTagMin changes only its own new
     * instance, never the inputs.
     */
    private static class TagPosition {
        private int position;
        private String value;

        public TagPosition(int position, String vlaue) {
            this.position = position;
            this.value = vlaue;
        }


        public int getPosition() {
            return position;
        }

        public void setPosition(int position) {
            this.position = position;
        }

        public String getValue() {
            return value;
        }

        public void setValue(String value) {
            this.value = value;
        }
    }
}
