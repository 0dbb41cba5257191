/*
 * A mutable model for one parsed piece of article content, tagged with a TagType and carrying the
 * fields such a piece can use: text, source markup, image size, poll options, table data, linked
 * items and ad codes. Nearly all members are plain accessors. setImgH and setImgW parse strings
 * and fall back to a 16 by 9 default. setSrc also derives a word count and a plain-text display
 * string from the markup.
 */
package com.ixvevel.etimes.feature.showpage.core.parser;

import android.text.Html;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.URLSpan;

import com.library.basemodels.BusinessObject;
import com.ixvevel.etimes.common.utils.CommonUtils;
import com.ixvevel.etimes.feature.showpage.article.model.BoItems;
import com.ixvevel.etimes.feature.showpage.article.model.Option;

import java.util.ArrayList;
import java.util.HashMap;

public class NewsDetailBaseTagItem extends BusinessObject {
    /**
     * Fallbacks used when a parsed image dimension is below 1; together they give a 16 by 9 shape.
     */
    private static final int DEFAULT_IMAGE_HEIGHT = 9;
    private static final int DEFAULT_IMAGE_WIDTH = 16;
    private static final long serialVersionUID = 1L;
    ArrayList<BoItems.BoItem> mBoItems;
    private String adId;
    private HashMap<String, String> attrHashMap;
    private Spanned charsequence;
    private String ctnBackFillAdCode;
    private String dm;
    private String displayString;
    private String id;
    /**
     * Until setImgH or setImgW runs these stay 0; afterwards each holds a positive parsed value or
     * its default.
     */
    private int imgH;
    private String imgcnt;
    private int imgW;
    private String imageid;
    private String mHeadline;
    private TableItem mTableItem;
    private ArrayList<Option> pollOptions;
    private boolean pollSubmitted;
    private int position;
    private int previousParaLength;
    private String resizemode;
    private String su;
    private String src;
    private TagType tagtype;
    private String tn;
    private String text;
    private String thumburl;
    private String type;
    private String url;
    private URLSpan[] urls;
    /**
     * Set only by setSrc, from the raw markup via CommonUtils.countWords.
     */
    private int wordCount;

    public String getAdId() {
        return adId;
    }

    public HashMap<String, String> getAttrHashMap() {
        return attrHashMap;
    }

    public ArrayList<BoItems.BoItem> getBoItems() {
        return mBoItems;
    }

    public Spanned getCharsequence() {
        return charsequence;
    }

    public String getCtnBackFillAdCode() {
        return ctnBackFillAdCode;
    }

    public String getDisplayString() {
        return displayString;
    }

    public String getDm() {
        return dm;
    }

    public String getHeadline() {
        return mHeadline;
    }

    @Override
    public String getId() {
        return id;
    }

    public String getImageid() {
        return imageid;
    }

    public int getImgH() {
        return imgH;
    }

    public int getImgW() {
        return imgW;
    }

    public String getImgcnt() {
        return imgcnt;
    }

    public ArrayList<Option> getPollOptions() {
        return pollOptions;
    }

    public int getPosition() {
        return position;
    }

    public int getPreviousParaLength() {
        return previousParaLength;
    }

    public String getResizemode() {
        return resizemode;
    }

    public String getSrc() {
        return src;
    }

    public String getSu() {
        return su;
    }

    public TableItem getTableItem() {
        return mTableItem;
    }

    public TagType getTagtype() {
        return tagtype;
    }

    public String getText() {
        return text;
    }

    public String getThumburl() {
        return thumburl;
    }

    public String getTn() {
        return tn;
    }

    public String getType() {
        return type;
    }

    public String getUrl() {
        return url;
    }

    public URLSpan[] getUrls() {
        return urls;
    }

    public int getWordCount() {
        return wordCount;
    }

    public boolean isPollSubmitted() {
        return pollSubmitted;
    }

    public void setAdId(final String adId) {
        this.adId = adId;
    }

    public void setAttrHashMap(final HashMap<String, String> attrHashMap) {
        this.attrHashMap = attrHashMap;
    }

    public void setBoItems(final ArrayList<BoItems.BoItem> mBoItems) {
        this.mBoItems = mBoItems;
    }

    public void setCharsequence(final Spanned charsequence) {
        this.charsequence = charsequence;
    }

    public void setCtnBackFillAdCode(final String ctnBackFillAdCode) {
        this.ctnBackFillAdCode = ctnBackFillAdCode;
    }

    public void setDm(final String dm) {
        this.dm = dm;
    }

    public void setHeadline(final String headline) {
        mHeadline = headline;
    }

    public void setId(final String id) {
        this.id = id;
    }

    public void setImageid(final String imageid) {
        this.imageid = imageid;
    }

    /**
     * Empty input or a value that fails to parse leaves the previous height in place, and any
     * result below 1 then becomes 9. Example: "abc" on a fresh item leaves 0 and yields 9, "-5"
     * yields 9, and "300" keeps 300.
     */
    public void setImgH(final String imgH) {
        if (!TextUtils.isEmpty(imgH)) {
            try {
                this.imgH = Integer.parseInt(imgH);
            } catch (final NumberFormatException e) {
            }
        }

        if (this.imgH < 1) {
            this.imgH = DEFAULT_IMAGE_HEIGHT;
        }
    }

    /**
     * Same rule as setImgH with a default of 16: "0" becomes 16, "640" stays 640, and an
     * unparseable value keeps the last width, or 16 on a fresh item.
     */
    public void setImgW(final String imgW) {
        if (!TextUtils.isEmpty(imgW)) {
            try {
                this.imgW = Integer.parseInt(imgW);
            } catch (final NumberFormatException e) {
            }
        }

        if (this.imgW < 1) {
            this.imgW = DEFAULT_IMAGE_WIDTH;
        }
    }

    public void setImgcnt(final String imgcnt) {
        this.imgcnt = imgcnt;
    }

    public void setPollOptions(final ArrayList<Option> pollOptions) {
        this.pollOptions = pollOptions;
    }

    public void setPollSubmitted(final boolean pollSubmitted) {
        this.pollSubmitted = pollSubmitted;
    }

    public void setPosition(final int position) {
        this.position = position;
    }

    public void setPreviousParaLength(final int nextParaLength) {
        previousParaLength = nextParaLength;
    }

    public void setResizemode(final String resizemode) {
        this.resizemode = resizemode;
    }

    /**
     * Stores the raw markup, then derives wordCount from it and displayString as its HTML-stripped
     * text via Html.fromHtml. An exception in that conversion leaves displayString at its previous
     * value while src and wordCount are already updated.
     */
    public void setSrc(final String src) {
        this.src = src;
        wordCount = CommonUtils.countWords(src);
        try {
            displayString = Html.fromHtml(getSrc()).toString();
        } catch (final Exception e) {
        }
    }

    public void setSu(final String su) {
        this.su = su;
    }

    public void setTableItem(final TableItem tableItem) {
        mTableItem = tableItem;
    }

    public void setTagtype(final TagType tagtype) {
        this.tagtype = tagtype;
    }

    public void setText(final String text) {
        this.text = text;
    }

    public void setThumburl(final String thumburl) {
        this.thumburl = thumburl;
    }

    public void setTn(final String tn) {
        this.tn = tn;
    }

    public void setType(final String type) {
        this.type = type;
    }

    public void setUrl(final String url) {
        this.url = url;
    }

    public void setUrls(final URLSpan[] urls) {
        this.urls = urls;
    }

}
