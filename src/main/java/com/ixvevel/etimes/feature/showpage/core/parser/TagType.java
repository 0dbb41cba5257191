/*
 * Kinds of parsed content items, each paired with a lowercase tag string held in the
 * package-visible tagValue field.
 */
package com.ixvevel.etimes.feature.showpage.core.parser;

public enum TagType {
    IMG("img"), AD("ad"), VIDEO("video"), SLIDESHOW("slideshow"), IFRAME(
            "iframe"), TWITTER("twitter"), TABLE("table"), OTHER(""), READALSO(
            "readalso"), EMBED("embed"), DFP_MREC_AD("dfp_mrec_ad"), POLL(
            "poll"), CTN_MREC_AD("ctn_mrec_ad");

    String tagValue;

    private TagType(final String tagValue) {
        this.tagValue = tagValue;
    }
}
