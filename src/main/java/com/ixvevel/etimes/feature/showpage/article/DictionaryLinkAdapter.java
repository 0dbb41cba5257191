/*
 * Renders an article text item as a TextView whose text carries clickable spans added by
 * LinkUtils.applyLinks. Each bind builds fresh spannable text from the item, applies the links,
 * sets the text and tags the view with the item under the structured_char_sequence_tag key.
 */
package com.ixvevel.etimes.feature.showpage.article;

import android.content.Context;
import android.text.SpannableStringBuilder;
import android.text.method.LinkMovementMethod;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.ixvevel.etimes.R;
import com.ixvevel.etimes.common.views.BaseItemAdapter;
import com.ixvevel.etimes.common.views.FontableTextView;
import com.ixvevel.etimes.feature.showpage.core.parser.NewsDetailBaseTagItem;

import links.LinkUtils;

public class DictionaryLinkAdapter extends BaseItemAdapter<DictionaryLinkAdapter.LinkTextViewHolder, NewsDetailBaseTagItem> {
    private String dictionaryUrl;

    public DictionaryLinkAdapter(Context context) {
        super(context);
        dictionaryUrl = "http://www.dictionary.com/browse/";
    }

    @Override
    public void bindItem(LinkTextViewHolder holder, NewsDetailBaseTagItem item, boolean hasSamePrefix) {
        super.bindItem(holder, item, hasSamePrefix);
        // Without LinkMovementMethod the TextView does not pass taps to clickable spans, so links
        // would show but not respond.
        holder.text.setMovementMethod(LinkMovementMethod.getInstance());

        // Spans go onto a new builder made from the item's char sequence rather than onto the
        // item's own text.
        SpannableStringBuilder finalText = new SpannableStringBuilder(item.getCharsequence());
        LinkUtils.applyLinks(context, item, finalText, new LinkUtils.LinkCallback() {
            @Override
            public void onLinkClicked() {
            }
        });

        holder.text.setText(finalText);
        holder.text.setTag(R.id.structured_char_sequence_tag,item);
    }


    @Override
    public LinkTextViewHolder createViewHolder(ViewGroup parent, int viewType) {
        View view = inflater.inflate(R.layout.item_newsdetail_text, parent, false);
        return new LinkTextViewHolder(view);
    }


    class LinkTextViewHolder extends RecyclerView.ViewHolder {
        FontableTextView text;

        public LinkTextViewHolder(View itemView) {
            super(itemView);
            text = (FontableTextView) itemView.findViewById(2131427975);
        }
    }
}
