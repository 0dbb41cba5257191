/*
 * Gson model of a full story feed entry that extends ListItem. It adds highlights, image, video
 * and gallery media lists, several alert strings, a disclaimer, a brand byline and an ad code,
 * each mapped from a short JSON key. All media lists share the inner StoryFeedImageItems type. Any
 * key missing from the response leaves its field null, so callers must check lists and strings
 * before use. htmlview is the only field converted, into a boolean.
 */
package com.ixvevel.etimes.feature.showpage.article.model;

import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;
import com.library.basemodels.BusinessObject;
import com.ixvevel.etimes.common.model.ListItem;

import java.util.ArrayList;

public class StoryFeedItem extends ListItem implements Parcelable {
    private static final long serialVersionUID = 1L;

    @SerializedName(value = "hlts")
    private ArrayList<String> highlights;

    @SerializedName("vdo")
    private ArrayList<StoryFeedImageItems> videoItems;

    @SerializedName("image")
    private ArrayList<StoryFeedImageItems> image;

    @SerializedName("gallery")
    private ArrayList<StoryFeedImageItems> galleryItems;

    @SerializedName("disclaimer")
    private String disclaimer;

    @SerializedName("stn")
    private String newsType;

    @SerializedName("mtalert")
    private String mtAlert;

    @SerializedName("scalert")
    private String scalert;
    @SerializedName("rml")
    private String storyDeleted;

    @SerializedName("psalert")
    private String plotSpiler;

    @SerializedName("bwbl")
    private String brandwireByline;

    /**
     * Kept as the raw string from JSON and read only through getHtmlView.
     */
    @SerializedName("htmlview")
    private String htmlView;

    @SerializedName("dfpad")
    private String dfpadCode;

    public ArrayList<String> getHighlights() {
        return highlights;
    }

    public ArrayList<StoryFeedImageItems> getGalleryItemsArray() {
        return galleryItems;
    }

    public String getDisclaimer() {
        return disclaimer;
    }

    public String getScAlert() {
        return scalert;
    }

    public String getStoryDeleted() {
        return storyDeleted;
    }

    public ArrayList<StoryFeedImageItems> getImagesArray() {
        return image;
    }

    public ArrayList<StoryFeedImageItems> getVideosArray() {
        return videoItems;
    }

    public String getNewsType() {
        return newsType;
    }

    public String getMtAlert() {
        return mtAlert;
    }

    public String getPlotSpiler() {
        return plotSpiler;
    }

    public String getBrandwireByline() {
        return brandwireByline;
    }

    /**
     * Only the exact string "true" gives true; "TRUE", "1" or null all give false.
     */
    public boolean getHtmlView() {
        return "true".equals(htmlView);
    }

    public String getDfpadCode() {
        return dfpadCode;
    }

    /**
     * Element type for the image, video and gallery lists. The id field has no SerializedName, so
     * Gson binds it to the JSON key "id" by field name.
     */
    public class StoryFeedImageItems extends BusinessObject {

        private static final long serialVersionUID = 1L;

        @SerializedName("hl")
        private String headLine;

        @SerializedName("dm")
        private String domain;

        @SerializedName("imageid")
        private String imageId;

        @SerializedName("tn")
        private String template;

        @SerializedName("cap")
        private String caption;

        private String id;

        public String getHeadLine() {
            return headLine;
        }

        public String getDomain() {
            return domain;
        }

        public String getImageId() {
            return imageId;
        }

        public String getTemplate() {
            return template;
        }

        public void setTemplate(String template) {
            this.template = template;
        }

        public String getCaption() {
            return caption;
        }

        /**
         * Overrides the BusinessObject id with this element's own id field.
         */
        @Override
        public String getId() {
            return id;
        }
    }
}
