/*
 * Splits HTML strings around the first occurrence of a chosen tag, and reads attribute pairs from
 * tags using jsoup. splitAroundTag finds each requested tag name with plain string search. It then
 * uses findEarliestMatch to pick the match nearest the start, and works out where that tag ends
 * from a self-closing "/>", its closing tag, or the end of its opening tag. TagMatch carries the
 * position and the closing-tag string between these steps. All methods are static and keep no
 * state.
 */
package com.ixvevel.etimes.feature.showpage.core.parser;

import android.text.TextUtils;
import android.util.Log;

import java.util.ArrayList;
import java.util.HashMap;

import org.jsoup.Jsoup;
import org.jsoup.nodes.Element;
import org.jsoup.select.Elements;

public class BaseTagParser {
    private static TagMatch newTagMatch(int index, String closingTag) {
        return new TagMatch(index, closingTag);
    }

    /*
     * This function returns the minimum positive value of the inputed values
     */
    private static int minPositive(int... values) {
        // -1 means nothing was found. Zero and negative values, including indexOf misses, are
        // skipped, so minPositive(-1, 16) gives 16 and minPositive(-1, -1) gives -1.
        int minimum = -1;
        for (int a : values) {
            if (a > 0) {
                if (minimum == -1)
                    minimum = a;
                if (minimum > a)
                    minimum = a;
            }

        }
        return minimum;
    }

    /**
     * Maps the keyAttrName value of each element named tagName to its valueAttrName value. jsoup's
     * attr gives an empty string for a missing attribute, and when two elements share a key the
     * later one wins. Null or empty input gives an empty map.
     */
    public static HashMap<String, String> extractTagAttributes(String
                                                                       htmlString, String tagName, String keyAttrName, String valueAttrName) {
        Log.d("jdoe", "getNodeValues: ");
        HashMap<String, String> map = new HashMap<String, String>();
        if (!TextUtils.isEmpty(htmlString)) {
            Element doc = Jsoup.parse(htmlString);
            if (doc != null) {
                Elements elements = doc.getElementsByTag(tagName);
                if (elements != null) {
                    for (int i = 0; i < elements.size(); i++) {
                        map.put(elements.get(i).attr(keyAttrName), elements.get(i).attr(valueAttrName));
                    }
                }
            }
        }
        return map;
    }

    /**
     * Always returns three entries: the text before the matched tag, the tag itself, and the text
     * after it. With no match, the entries are the whole input and two nulls. The search is
     * indexOf on "<" plus the name, so a name also matches longer tag names that begin with it.
     */
    public static ArrayList<String> splitAroundTag(String htmlString, String... tags) {
        ArrayList<String> strings = new ArrayList<String>();

        TagMatch[] tagMatches = new TagMatch[tags.length];
        for (int i = 0; i < tags.length; i++) {
            tagMatches[i] = newTagMatch(htmlString.indexOf("<" + tags[i]), "</" + tags[i] + ">");
        }

        TagMatch earliestMatch = findEarliestMatch(tagMatches);
        if (earliestMatch.getIndex() >= 0) {
            int tagEndIndex;

            // Example: in x<iframe src="s"></iframe>y the match is at 1, "/>" is absent (-1) and
            // the closing tag is 16 characters in. minPositive picks 16, and the end is 16 + 9 + 1
            // = 26.
            if (htmlString.substring(earliestMatch.getIndex()).contains(earliestMatch.getClosingTag())) {
                // the tag ends at whichever comes first: a self-closing "/>" or the closing tag
                int[] x = {htmlString.substring(earliestMatch.getIndex()).indexOf("/>"),
                        htmlString.substring(earliestMatch.getIndex()).indexOf(earliestMatch.getClosingTag())};
                int tagEndGreaterThan = minPositive(x);
                if (tagEndGreaterThan == x[1]) {
                    tagEndIndex = tagEndGreaterThan + earliestMatch.getClosingTag().length() + earliestMatch.getIndex();
                } else {
                    tagEndIndex = tagEndGreaterThan + earliestMatch.getIndex() + 2;
                }
            } else {
                //find If Tag is self closed if yes then add 2 to include the "/>"
                int selfCloseIndex = htmlString.substring(earliestMatch.getIndex()).indexOf("/>");
                if (selfCloseIndex >= 0) {
                    // Example: in ab<img src="x"/>cd the match is at 2 and "/>" is 12 characters
                    // in, so the end is 12 + 2 + 2 = 16 and the pieces are "ab", <img src="x"/>
                    // and "cd".
                    tagEndIndex = selfCloseIndex + earliestMatch.getIndex() + 2;
                } else {
                    // otherwise the tag is only its opening tag, up to and including ">"
                    int openEndIndex = htmlString.indexOf(">", earliestMatch.getIndex());
                    // With no ">" at all, the tag runs to the end of the string.
                    tagEndIndex = openEndIndex >= 0 ? openEndIndex + 1 : htmlString.length();
                }
            }

            String before = htmlString.substring(0, earliestMatch.getIndex());
            String tag = htmlString.substring(earliestMatch.getIndex(), tagEndIndex);
            String after = htmlString.substring(tagEndIndex);
            strings.add(before);
            strings.add(tag);
            strings.add(after);
        } else {
            strings.add(htmlString);
            strings.add(null);
            strings.add(null);
        }
        return strings;
    }

    /**
     * Returns a new TagMatch with index -1 and a null closing tag when nothing matched. Otherwise
     * the smallest index wins, and on a tie the earlier argument is kept.
     */
    private static TagMatch findEarliestMatch(TagMatch... tagMatches) {
        TagMatch earliestMatch = newTagMatch(-1, null);
        for (TagMatch match : tagMatches) {

            if (match.getIndex() >= 0) {
                if (earliestMatch.getIndex() == -1) {
                    earliestMatch.setIndex(match.getIndex());
                    earliestMatch.setClosingTag(match.getClosingTag());
                }
                if (earliestMatch.getIndex() > match.getIndex()) {
                    earliestMatch.setIndex(match.getIndex());
                    earliestMatch.setClosingTag(match.getClosingTag());
                }
            }
        }
        return earliestMatch;

    }

    /**
     * Mutable pair of a match position and the closing tag to look for, such as "</img>" for
     * "img".
     */
    private static class TagMatch {
        private int index;
        private String closingTag;

        public TagMatch(int index, String closingTag) {
            this.index = index;
            this.closingTag = closingTag;
        }

        public int getIndex() {
            return index;
        }

        public String getClosingTag() {
            return closingTag;
        }

        public void setIndex(int index) {
            this.index = index;
        }

        public void setClosingTag(String closingTag) {
            this.closingTag = closingTag;
        }
    }
}
