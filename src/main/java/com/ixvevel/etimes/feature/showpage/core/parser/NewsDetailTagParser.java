/*
 * Turns article HTML into an ordered list of NewsDetailBaseTagItem objects. parseItems uses
 * splitAroundTag to cut the text at the earliest of the given tag names, converts the text before
 * it and the tag itself with parseTagItem, and recurses on the remainder. parseTagItem classifies
 * a chunk by substring checks and fills in attributes read through jsoup. Chunks matching no
 * special tag become styled text via Html.fromHtml and ListTagHandler, while tables and polls have
 * their own helpers. No state is kept between calls.
 */
package com.ixvevel.etimes.feature.showpage.core.parser;

import android.text.Html;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.style.URLSpan;

import com.ixvevel.etimes.feature.showpage.article.model.Option;

import java.util.ArrayList;

import org.jetbrains.annotations.NotNull;
import org.jsoup.Jsoup;
import org.jsoup.select.Elements;

import app.config.AppConfig;

public class NewsDetailTagParser extends BaseTagParser {

    /**
     * Returns null for null or empty input, otherwise the items in document order, leaving out
     * chunks for which parseTagItem returns null. Recursion happens only on a non-empty remainder,
     * so addAll never receives null, and each matched tag adds one level of recursion.
     */
    public static ArrayList<NewsDetailBaseTagItem> parseItems(String htmlText, String... strings) {
        if (TextUtils.isEmpty(htmlText)) {
            return null;
        }
        NewsDetailBaseTagItem tagItem = null;

        ArrayList<NewsDetailBaseTagItem> tagItems = new ArrayList<NewsDetailBaseTagItem>();

        ArrayList<String> pieces = splitAroundTag(htmlText, strings);
        String before = pieces.get(0);
        String tag = pieces.get(1);
        String after = pieces.get(2);
        // No tag found: the whole text becomes one item, with its newlines left unchanged.
        if (tag == null) {
            if (!TextUtils.isEmpty(before)) {
                tagItem = NewsDetailTagParser.parseTagItem(before);
                if (tagItem != null)
                    tagItems.add(tagItem);
            }

        } else {
            if (!TextUtils.isEmpty(before)) {
                // Newlines in the text before a tag become <br /> so Html.fromHtml keeps them as
                // line breaks.
                before = before.replaceAll("\n", "<br />");
                tagItem = NewsDetailTagParser.parseTagItem(before);
                if (tagItem != null)
                    tagItems.add(tagItem);
            }

            tagItem = NewsDetailTagParser.parseTagItem(tag);
            if (tagItem != null) {
                tag.replaceAll("\n", "");
                tagItems.add(tagItem);
            }

            if (!TextUtils.isEmpty(after)) {
                tagItems.addAll(NewsDetailTagParser.parseItems(after, strings));
            }

        }


        return tagItems;
    }

    /**
     * Branches are tried in order and the first substring hit wins, so a chunk containing both
     * "<img" and "<video" becomes IMG. Attribute values are empty strings when absent. Returns
     * null only for a youtube video without an id or an iframe without a src.
     */
    public static NewsDetailBaseTagItem parseTagItem(String tag) {
        if (tag.contains("<img") && tag.contains("src")) {
            NewsDetailBaseTagItem bTagItem = null;
            bTagItem = new NewsDetailBaseTagItem();
            bTagItem.setSrc(NewsDetailTagParser.getLastElementAttr(tag, "src"));
            String height = NewsDetailTagParser.getLastElementAttr(tag, "height");
            String width = NewsDetailTagParser.getLastElementAttr(tag, "width");
            bTagItem.setImgH(height);
            bTagItem.setImgW(width);
            bTagItem.setImageid(NewsDetailTagParser.getLastElementAttr(tag, "imageid"));
            bTagItem.setTagtype(TagType.IMG);
            return bTagItem;
        } else if (tag.contains("<ad") && tag.contains("mrec")) {
            NewsDetailBaseTagItem bTagItem = null;
            bTagItem = new NewsDetailBaseTagItem();
            bTagItem.setTagtype(TagType.AD);
            return bTagItem;
        } else if (tag.contains("<video")) {
            NewsDetailBaseTagItem bTagItem = null;
            bTagItem = new NewsDetailBaseTagItem();
            bTagItem.setTagtype(TagType.VIDEO);
            String type = NewsDetailTagParser.getLastElementAttr(tag, "type");
            bTagItem.setType(type);
            bTagItem.setId(NewsDetailTagParser.getLastElementAttr(tag, "id"));
            // A youtube video with no id is dropped by returning null.
            if ("youtube".equalsIgnoreCase(bTagItem.getType()) && TextUtils.isEmpty(bTagItem.getId())) {
                return null;
            }
            bTagItem.setImageid(NewsDetailTagParser.getLastElementAttr(tag, "imageid"));
            bTagItem.setSrc(NewsDetailTagParser.getLastElementAttr(tag, "src"));
            bTagItem.setSu(NewsDetailTagParser.getLastElementAttr(tag, "su"));
            bTagItem.setDm(NewsDetailTagParser.getLastElementAttr(tag, "dm"));
            bTagItem.setThumburl(NewsDetailTagParser.getLastElementAttr(tag, "thumburl"));
            bTagItem.setResizemode(AppConfig.secondaryTabId);
            return bTagItem;
        } else if (tag.contains("<iframe")) {
            NewsDetailBaseTagItem bTagItem = null;
            bTagItem = new NewsDetailBaseTagItem();
            bTagItem.setTagtype(TagType.IFRAME);

            bTagItem.setId(NewsDetailTagParser.getLastElementAttr(tag, "id"));
            String type = NewsDetailTagParser.getLastElementAttr(tag, "type");
            bTagItem.setType(type);
            bTagItem.setSrc(NewsDetailTagParser.getLastElementAttr(tag, "src"));
            bTagItem.setSu(NewsDetailTagParser.getLastElementAttr(tag, "su"));

            // Returns null when src is empty, so parseItems drops the iframe.
            if (TextUtils.isEmpty(bTagItem.getSrc())) {
                return null;
            }

            return bTagItem;
        } else if (tag.contains("<twitter")) {
            NewsDetailBaseTagItem bTagItem = null;
            bTagItem = new NewsDetailBaseTagItem();
            bTagItem.setTagtype(TagType.TWITTER);
            bTagItem.setId(NewsDetailTagParser.getLastElementAttr(tag, "id"));
            return bTagItem;
        } else if (tag.contains("<table")) {
            NewsDetailBaseTagItem bTagItem = null;
            bTagItem = new NewsDetailBaseTagItem();
            bTagItem.setTagtype(TagType.TABLE);
            // parseTable returns an empty TableItem when the table markup is unbalanced.
            TableItem tableItem = NewsDetailTagParser.parseTable(tag);
            bTagItem.setTableItem(tableItem);
            return bTagItem;
        } else if (tag.contains("<slideshow")) {
            NewsDetailBaseTagItem bTagItem = null;
            bTagItem = new NewsDetailBaseTagItem();
            bTagItem.setTagtype(TagType.SLIDESHOW);
            bTagItem.setId(NewsDetailTagParser.getLastElementAttr(tag, "id"));
            bTagItem.setDm(NewsDetailTagParser.getLastElementAttr(tag, "dm"));
            bTagItem.setImageid(NewsDetailTagParser.getLastElementAttr(tag, "imageid"));
            return bTagItem;
        } else if (tag.contains("<readalso")) {
            NewsDetailBaseTagItem bTagItem = null;
            bTagItem = new NewsDetailBaseTagItem();
            bTagItem.setTagtype(TagType.READALSO);
            bTagItem.setId(NewsDetailTagParser.getLastElementAttr(tag, "id"));
            bTagItem.setUrl(NewsDetailTagParser.getLastElementAttr(tag, "url"));
            bTagItem.setDm(NewsDetailTagParser.getLastElementAttr(tag, "dm"));
            bTagItem.setTn(NewsDetailTagParser.getLastElementAttr(tag, "tn"));
            bTagItem.setText(NewsDetailTagParser.getLastElementAttr(tag, "text"));
            return bTagItem;
        } else if (tag.contains("<embed")) {
            final NewsDetailBaseTagItem item = new NewsDetailBaseTagItem();
            String type = NewsDetailTagParser.getLastElementAttr(tag, "type");
            String adId = NewsDetailTagParser.getLastElementAttr(tag, "id");
            // type is "" when the attribute is missing, which falls through to parseEmbed. The
            // dfpmrec path accepts an empty id, while ctnmrec needs one.
            if (type.equalsIgnoreCase("dfpmrec")) {
                String ctnBackFill = NewsDetailTagParser.getLastElementAttr(tag, "ctnbackfill");
                item.setTagtype(TagType.DFP_MREC_AD);
                item.setAdId(adId);
                item.setCtnBackFillAdCode(ctnBackFill);
            } else if (type.equalsIgnoreCase("ctnmrec") && !TextUtils.isEmpty(adId)) {
                item.setTagtype(TagType.CTN_MREC_AD);
                item.setAdId(adId);
            } else {
                return NewsDetailTagParser.parseEmbed(tag);
            }
            return item;
        } else if (tag.contains("<poll")) {
            return parsePoll(tag);
        } else {
            NewsDetailBaseTagItem bTagItem = null;
            bTagItem = new NewsDetailBaseTagItem();
            bTagItem.setTagtype(TagType.OTHER);
            // Uses a fresh ListTagHandler per chunk, with a default TextPaint to measure list
            // labels.
            ListTagHandler listTagHandler = new ListTagHandler(new TextPaint());
            String htmlText = listTagHandler.escapeListTags(tag);
            Spanned charSequence = Html.fromHtml(htmlText, null, listTagHandler);

            bTagItem.setCharsequence(charSequence);
            SpannableStringBuilder strBuilder = new SpannableStringBuilder(charSequence);
            URLSpan[] urls = strBuilder.getSpans(0, charSequence.length(), URLSpan.class);
            bTagItem.setUrls(urls);

            // Maps each anchor's href to its dlhref value.
            bTagItem.setAttrHashMap(extractTagAttributes(tag, "a", "href", "dlhref"));
            return bTagItem;
        }
    }

    /**
     * The poll fields use findLastNonEmptyAttr, so they are found on the outer element even when
     * option elements come after it.
     */
    private static NewsDetailBaseTagItem parsePoll(String tag) {
        NewsDetailBaseTagItem bTagItem = new NewsDetailBaseTagItem();
        bTagItem.setTagtype(TagType.POLL);
        bTagItem.setTn(findLastNonEmptyAttr(tag, "tn"));
        bTagItem.setId(findLastNonEmptyAttr(tag, "id"));
        bTagItem.setHeadline(findLastNonEmptyAttr(tag, "hl"));
        ArrayList<Option> options = parsePollOptions(tag);
        bTagItem.setPollOptions(options);
        return bTagItem;
    }

    /**
     * True only if each of the exact strings "<table>", "<tr>" and "<td>" appears at least once
     * and as often as its closing tag; a tag carrying attributes, such as <td class="x">, is not
     * counted. Example: <table><tr><td>a</td><td>b</td></tr></table> counts 1/1, 1/1 and 2/2 and
     * passes.
     */
    private static boolean isTableBalanced(String tag) {
        String[] startingTags = {"<table>", "<tr>", "<td>"};
        String[] closingTags = {"</table>", "</tr>", "</td>"};
        for (int i = 0; i < 3; i++) {
            int startingOccurrences = countOccurrences(tag, startingTags[i]);
            int closingOccurrences = countOccurrences(tag, closingTags[i]);
            if (startingOccurrences <= 0 || closingOccurrences <= 0 || startingOccurrences != closingOccurrences)
                return false;
        }
        return true;
    }

    /**
     * Counts non-overlapping occurrences by resuming the search just past each hit.
     */
    private static int countOccurrences(String tag, String s) {
        int lastIndex = 0;
        int count = 0;
        while (lastIndex != -1) {
            lastIndex = tag.indexOf(s, lastIndex);

            if (lastIndex != -1) {
                count++;
                lastIndex += s.length();
            }
        }
        return count;
    }

    @NotNull
    private static NewsDetailBaseTagItem parseEmbed(String tag) {
        NewsDetailBaseTagItem bTagItem = new NewsDetailBaseTagItem();
        bTagItem.setTagtype(TagType.EMBED);
        String type = getLastElementAttr(tag, "type");
        bTagItem.setType(type);
        bTagItem.setHeadline(getLastElementAttr(tag, "hl"));
        bTagItem.setSrc(NewsDetailTagParser.getLastElementAttr(tag, "src"));

        bTagItem.setUrl(NewsDetailTagParser.getLastElementAttr(tag, "dlhref"));
        bTagItem.setImageid(NewsDetailTagParser.getLastElementAttr(tag, "imageid"));
        bTagItem.setImgcnt(NewsDetailTagParser.getLastElementAttr(tag, "ttlcnt"));
        return bTagItem;
    }

    /**
     * jsoup wraps the fragment in html, head and body, so the last element in document order is
     * the fragment's last tag, which for a single tag is that tag. attr returns "" when the
     * attribute is missing.
     */
    private static String getLastElementAttr(Object tag, String attribute) {
        Elements elements = Jsoup.parse((String) tag).getAllElements();
        return elements.get(elements.size() - 1).attr(attribute);
    }

    /**
     * Walks the elements from last to first and returns the first non-empty value, or "" when no
     * element has one.
     */
    private static String findLastNonEmptyAttr(String htmlString, String attr) {
        Elements elements = Jsoup.parse(htmlString).getAllElements();

        for (int i = elements.size() - 1; i >= 0; i--) {
            if (!TextUtils.isEmpty(elements.get(i).attr(attr))) {
                return elements.get(i).attr(attr);
            }
        }
        return "";

    }

    /**
     * Collects options from the end of the document backwards and stops at the first element
     * without a name. So only a trailing run of named elements counts, and options o1, o2 come out
     * as [o2, o1].
     */
    private static ArrayList<Option> parsePollOptions(String htmlString) {
        Elements elements = Jsoup.parse(htmlString).getAllElements();
        ArrayList<Option> options = new ArrayList<Option>();
        Option option;
        for (int i = elements.size() - 1; i >= 0; i--) {
            if (TextUtils.isEmpty(elements.get(i).attr("name"))) {
                break;
            } else {
                option = new Option();
                option.setName(elements.get(i).attr("name"));
                option.setValue(elements.get(i).attr("value"));
                options.add(option);
            }
        }
        return options;
    }

    /**
     * Unbalanced markup yields a TableItem with no row list set. Otherwise the wrappers are
     * stripped and the text is cut on "</tr>" and then "</td>". For <tr><td>a</td><td>b</td></tr>,
     * the row splits into "<td>a" and "<td>b" (split drops the trailing empty piece), giving cells
     * "a" and "b".
     */
    private static TableItem parseTable(String tag) {
        if (!isTableBalanced(tag))
            return new TableItem();
        tag = tag.replace("<table>", "");
        tag = tag.replace("</table>", "");
        tag = tag.replace("<tbody>", "");
        tag = tag.replace("</tbody>", "");
        tag = tag.trim();

        TableItem tableItem = new TableItem();
        ArrayList<TableItem.RowItem> rowItems = new ArrayList<TableItem.RowItem>();
        tableItem.setRowItems(rowItems);

        String[] rows = tag.split("</tr>");
        for (int i = 0; i < rows.length; i++) {
            String row = rows[i].replaceAll("<tr>", "").trim();
            // Segments left blank after "<tr>" is removed are skipped.
            if (row.trim().length() > 0) {
                TableItem.RowItem rowItem = tableItem.new RowItem();
                String[] cells = row.split("</td>");
                ArrayList<TableItem.RowItem.ColumnItem> coloumnItems = new ArrayList<TableItem.RowItem.ColumnItem>();
                rowItem.setColoumnItems(coloumnItems);
                for (int j = 0; j < cells.length; j++) {
                    String cell = cells[j].replace("<td>", "").trim();
                    TableItem.RowItem.ColumnItem columnItem = rowItem.new ColumnItem();
                    columnItem.setColVal(cell);
                    coloumnItems.add(columnItem);
                }

                rowItems.add(rowItem);
            }
        }
        return tableItem;
    }
}
