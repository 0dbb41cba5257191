/*
 * Renders list markup as indented bullet, numbered and lettered paragraphs through Html.fromHtml.
 * escapeListTags must run on the HTML first, so that the renamed ul, ol and li tags reach
 * handleTag as unknown tags. An opening li drops a zero-length SPAN_MARK_MARK marker at the end of
 * the output. The closing li then uses applySpanFromMark to find that marker and span the item
 * text with a leading margin plus a bullet or label span. The instance stacks track list nesting
 * and the next number or letter of each open ordered list.
 */
package com.ixvevel.etimes.feature.showpage.core.parser;

import android.text.Editable;
import android.text.Html;
import android.text.Spannable;
import android.text.TextPaint;
import android.text.style.BulletSpan;
import android.text.style.LeadingMarginSpan;
import android.util.Log;

import androidx.annotation.NonNull;

import com.ixvevel.etimes.common.application.ETimesApplication;
import com.ixvevel.etimes.common.utils.CommonUtils;

import java.lang.reflect.Field;
import java.util.Stack;

import org.xml.sax.XMLReader;

public class ListTagHandler implements Html.TagHandler {
    /**
     * Computed once, when the class loads, from the application context, so that context must
     * exist by then; doubleIndent is twice this value.
     */
    private static final int indentWidth = CommonUtils.dpToPx(8, ETimesApplication.getAppContext());
    private static final int doubleIndent = indentWidth * 2;
    // Data structures and marker classes need to manage ordering and indentation of nested list items
    Stack<String> tagStack = new Stack<String>();
    /**
     * The top holds the number for the next item of the innermost numeric list; a closing li
     * labels its item with the top minus one.
     */
    Stack<Integer> numberStack = new Stack<Integer>();
    /**
     * Same scheme with letters: a list of type "a" starts at 'a', and each opened item advances
     * it, so the first item gets 'b' - 1 = 'a'.
     */
    Stack<Character> letterStack = new Stack<Character>();
    /**
     * Used only to read its leading margin.
     */
    private static final BulletSpan bulletSpan = new BulletSpan(indentWidth);
    /**
     * Static, so every handler instance shares it; it holds the last ol type attribute read, or
     * "0" when the attribute is absent.
     */
    private static String listType = "";
    private final TextPaint paint;

    public ListTagHandler(TextPaint paint) {
        super();
        this.paint = paint;
    }

    /**
     * Replaces the latest marker of markerKind with the given spans, covering the text from the
     * marker to the current end. If the marker sits at the very end (an empty item), it is only
     * removed and no span is set; insertNewline appends "\n" first so the spans include it.
     */
    private void applySpanFromMark(Editable text, Class markerKind,
                                   boolean insertNewline, Object... replaces) {
        Object obj = findMarkerSpan(text, markerKind);

        int where = text.getSpanStart(obj);
        int len = text.length();

        // Remove marker span
        text.removeSpan(obj);

        // Insert the trailing newline character
        if (where != len) {
            if (insertNewline) {
                text.append("\n");
                len++;
            }

            for (Object replace : replaces) {
                text.setSpan(replace, where, len, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
        }
    }

    /**
     * handleTag receives no attributes, so this reads the attributes of the element being parsed
     * from the reader's private fields, by name, through reflection. The attribute data is a flat
     * array with five slots per attribute: the second holds the local name and the fifth the
     * value. Any exception, such as a field not present on this reader class, is logged and
     * defaultValue is returned.
     */
    private static String getReaderAttribute(@NonNull String attrName, @NonNull XMLReader reader, String defaultValue) {
        try {
            Field elementField = reader.getClass().getDeclaredField("theNewElement");
            elementField.setAccessible(true);
            Object element = elementField.get(reader);
            Field attsField = element.getClass().getDeclaredField("theAtts");
            attsField.setAccessible(true);
            Object atts = attsField.get(element);
            Field dataField = atts.getClass().getDeclaredField("data");
            dataField.setAccessible(true);
            String[] data = (String[]) dataField.get(atts);
            Field lengthField = atts.getClass().getDeclaredField("length");
            lengthField.setAccessible(true);
            int len = (Integer) lengthField.get(atts);

            for (int i = 0; i < len; i++) {
                if (attrName.equals(data[i * 5 + 1])) {
                    return data[i * 5 + 4];
                }
            }
        } catch (Exception e) {
            Log.e("HtmlTagHandler", "handleTag: ", e);
        }
        return defaultValue;
    }

    /**
     * Scans the returned spans from last to first and returns the first one flagged
     * SPAN_MARK_MARK, or null if there is none.
     */
    private static Object findMarkerSpan(Editable text, Class kind) {
        Object[] objs = text.getSpans(0, text.length(), kind);

        if (objs.length == 0) {
            return null;
        } else {
            for (int i = objs.length; i > 0; i--) {
                if (text.getSpanFlags(objs[i - 1]) == Spannable.SPAN_MARK_MARK) {
                    return objs[i - 1];
                }
            }
            return null;
        }
    }

    /**
     * Renames opening and closing ul, ol and li tags to names Html.fromHtml does not know, so they
     * are passed to handleTag; null stays null. Opening forms are matched by prefix, so attributes
     * such as type survive the rename.
     */
    String escapeListTags(String html) {
        if (html == null) {
            return null;
        }

        html = html.replace("<ul", "<HTML_TEXTVIEW_ESCAPED_UL_TAG");
        html = html.replace("</ul>", "</HTML_TEXTVIEW_ESCAPED_UL_TAG>");
        html = html.replace("<ol", "<HTML_TEXTVIEW_ESCAPED_OL_TAG");
        html = html.replace("</ol>", "</HTML_TEXTVIEW_ESCAPED_OL_TAG>");
        html = html.replace("<li", "<HTML_TEXTVIEW_ESCAPED_LI_TAG");
        html = html.replace("</li>", "</HTML_TEXTVIEW_ESCAPED_LI_TAG>");
        return html;
    }

    @Override
    public void handleTag(boolean opening, String tag, Editable output, XMLReader xmlReader) {
        final String TAG_UL = "HTML_TEXTVIEW_ESCAPED_UL_TAG";
        final String TAG_OL = "HTML_TEXTVIEW_ESCAPED_OL_TAG";
        final String TAG_LI = "HTML_TEXTVIEW_ESCAPED_LI_TAG";
        // escapeListTags never produces this name; it is pushed only for an ordered list of type
        // "a", whose closing tag still arrives as TAG_OL.
        final String TAG_OLA = "HTML_TEXTVIEW_ESCAPED_OLA_TAG";
        if (opening) {
            if (tag.equalsIgnoreCase(TAG_UL)) {
                tagStack.push(TAG_UL);
            } else if (tag.equalsIgnoreCase(TAG_OL)) {
                // type "a" in any case selects letters; any other value, or none, gives numbers
                // starting at 1.
                listType = getReaderAttribute("type", xmlReader, "0");
                if (listType.equalsIgnoreCase("a")) {
                    tagStack.push(TAG_OLA);
                    char a = 'a';
                    letterStack.push(a);
                } else {
                    tagStack.push(TAG_OL);
                    numberStack.push(1);
                }
            } else if (tag.equalsIgnoreCase(TAG_LI)) {
                // Starts each item on a fresh line, so its marker sits at a line start.
                if (output.length() > 0 && (output.charAt(output.length() - 1)) != '\n') {
                    output.append("\n");
                }
                if (!tagStack.isEmpty()) {
                    String parentList = tagStack.peek();
                    if (parentList.equalsIgnoreCase(TAG_OL)) {
                        appendMarkerSpan(output, new OrderedListMarker());
                        // Example: after ol opens, the top is 1; the first li pops it and pushes
                        // 2, and its closing li labels it 2 - 1 = 1.
                        numberStack.push(popInteger(numberStack) + 1);
                    } else if (parentList.equalsIgnoreCase(TAG_OLA)) {
                        appendMarkerSpan(output, new AlphabeticListMarker());
                        letterStack.push((char) (popCharacter(letterStack) + 1));
                    } else if (parentList.equalsIgnoreCase(TAG_UL)) {
                        appendMarkerSpan(output, new BulletListMarker());
                    }
                } else {
                    appendMarkerSpan(output, new BulletListMarker());
                    numberStack.push(popInteger(numberStack) + 1);
                }
            }
        } else {
            if (tag.equalsIgnoreCase(TAG_UL)) {
                popTag(tagStack);
            } else if (tag.equalsIgnoreCase(TAG_OL)) {
                // A lettered list also closes as TAG_OL, so the top of tagStack decides which
                // counter stack to pop.
                if (tagStack.peek().equalsIgnoreCase(TAG_OLA)) {
                    popCharacter(letterStack);
                } else {
                    popInteger(numberStack);
                }
                popTag(tagStack);
            } else if (tag.equalsIgnoreCase(TAG_LI)) {
                if (!tagStack.isEmpty()) {
                    if (tagStack.peek().equalsIgnoreCase(TAG_UL)) {
                        if (output.length() > 0 && output.charAt(output.length() - 1) != '\n') {
                            output.append("\n");
                        }
                        // With d = tagStack.size() and I = indentWidth: d = 1 or 2 gives I, d = 3
                        // gives 2I - 2I = 0, and deeper levels go negative and are clamped to 0.
                        // The LeadingMarginSpan separately indents by 2I per level beyond the
                        // first.
                        int indentationLevel = indentWidth;
                        if (tagStack.size() > 1) {
                            indentationLevel *= (tagStack.size() - 1);
                            if (tagStack.size() > 2) {
                                indentationLevel -= (tagStack.size() - 2) * doubleIndent;
                                indentationLevel = Math.max(indentationLevel, 0);
                            }
                        }
                        Class<BulletListMarker> markerType = BulletListMarker.class;
                        BulletMarginSpan span = new BulletMarginSpan(CommonUtils.dpToPx(3, ETimesApplication.getAppContext()), indentationLevel);
                        applySpanFromMark(output, markerType, false, new LeadingMarginSpan.Standard(doubleIndent * (tagStack.size() - 1)), span);
                    } else if (tagStack.peek().equalsIgnoreCase(TAG_OL)) {
                        if (output.length() > 0 && output.charAt(output.length() - 1) != '\n') {
                            output.append("\n");
                        }
                        // This always comes to 2I: d = 2 gives 2I, d = 3 gives 4I - 2I, d = 4
                        // gives 6I - 4I.
                        int indentationLevel = doubleIndent;
                        if (tagStack.size() > 1) {
                            indentationLevel *= (tagStack.size() - 1);
                            if (tagStack.size() > 2) {
                                indentationLevel -= (tagStack.size() - 2) * doubleIndent;
                            }
                        }
                        Class<OrderedListMarker> markerType = OrderedListMarker.class;
                        // The opening li already advanced the top of numberStack, so one less is
                        // this item's number.
                        OrderedListMarginSpan span = new OrderedListMarginSpan(paint, numberStack.lastElement() - 1, indentationLevel);
                        applySpanFromMark(output, markerType, false, new LeadingMarginSpan.Standard(doubleIndent * (tagStack.size() - 1)), span);
                    } else if (tagStack.peek().equalsIgnoreCase(TAG_OLA)) {
                        if (output.length() > 0 && output.charAt(output.length() - 1) != '\n') {
                            output.append("\n");
                        }
                        int indentationLevel = doubleIndent;
                        if (tagStack.size() > 1) {
                            indentationLevel *= (tagStack.size() - 1);
                            if (tagStack.size() > 2) {
                                indentationLevel -= (tagStack.size() - 2) * doubleIndent;
                            }
                        }
                        Class<AlphabeticListMarker> markerType = AlphabeticListMarker.class;
                        // The opening li already advanced the top of letterStack, so one less is
                        // this item's letter.
                        NumberedMarginSpan span = new NumberedMarginSpan(paint, (char) (letterStack.peek() - 1), indentationLevel);
                        applySpanFromMark(output, markerType, false, new LeadingMarginSpan.Standard(doubleIndent * (tagStack.size() - 1)), span);

                    }
                } else {
                    // An li outside any list gets a bullet; tagStack is empty here, so
                    // indentationLevel stays indentWidth.
                    if (output.length() > 0 && output.charAt(output.length() - 1) != '\n') {
                        output.append("\n");
                    }
                    int indentationLevel = indentWidth;
                    if (tagStack.size() > 1) {
                        indentationLevel -= bulletSpan.getLeadingMargin(true);
                        if (tagStack.size() > 2) {
                            indentationLevel -= (tagStack.size() - 2) * doubleIndent;
                        }
                    }
                    Class<BulletListMarker> markerType = BulletListMarker.class;
                    BulletMarginSpan span = new BulletMarginSpan(CommonUtils.dpToPx(3, ETimesApplication.getAppContext()), indentationLevel);
                    applySpanFromMark(output, markerType, false, new LeadingMarginSpan.Standard(doubleIndent * (tagStack.size() - 1)), span);
                }
            }
        }
    }

    private void popTag(Stack<String> stack) {
        if (!stack.isEmpty()) {
            stack.pop();
        }
    }

    /**
     * Returns 0 on an empty stack, so the caller's increment yields 1.
     */
    private Integer popInteger(Stack<Integer> integerStack) {
        if (!integerStack.isEmpty()) {
            return integerStack.pop();
        }
        return 0;
    }

    /**
     * Returns 'a' on an empty stack.
     */
    private Character popCharacter(Stack<Character> integerStack) {
        if (!integerStack.isEmpty()) {
            return integerStack.pop();
        }
        return 'a';
    }

    /**
     * Text appended later goes after this zero-length SPAN_MARK_MARK span, so its start stays at
     * the item's first character for applySpanFromMark to read.
     */
    private void appendMarkerSpan(Editable output, Object marker) {
        int len = output.length();
        output.setSpan(marker, len, len, Spannable.SPAN_MARK_MARK);
    }

    /**
     * These empty classes serve only as span types, so each list kind's marker can be looked up by
     * class.
     */
    private static class OrderedListMarker {
    }

    private static class AlphabeticListMarker {
    }

    private static class BulletListMarker {
    }
}
