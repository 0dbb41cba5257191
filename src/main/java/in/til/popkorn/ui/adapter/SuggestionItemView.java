package in.til.popkorn.ui.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import in.til.popkorn.R;
import in.til.popkorn.model.suggestion.Suggestion;
import in.til.popkorn.ui.enuminterface.RowViewType;

/**
 * Wraps one Suggestion as a row for a list that works through ItemViewType. It always reports the
 * LIST_ITEM view type. getView inflates a row once and keeps its child views in a tagged
 * SuggestionHolder, then fills in the suggestion text, its data type and an optional icon. Two
 * wrappers are equal when their suggestions are equal.
 */
public class SuggestionItemView implements ItemViewType<Suggestion> {
    int imageRes = -1;
    private Suggestion suggestion;

    public SuggestionItemView(Suggestion suggestion, int imageRes) {
        this.suggestion = suggestion;
        this.imageRes = imageRes;
    }

    @Override
    public int getViewType() {
        // Every instance reports the same type, so any recycled row passed in as convertView is
        // expected to hold a SuggestionHolder tag.
        return RowViewType.LIST_ITEM.ordinal();
    }

    @Override
    public View getView(final LayoutInflater inflater, View convertView) {

        View view = convertView;
        SuggestionHolder suggestionHolder;
        try {
            if (convertView == null) {
                // A new row is inflated without a parent, and its child views are found once and
                // stored in the tag for later reuse.
                view = inflater.inflate(R.layout.item_suggestion_recent, null);
                suggestionHolder = new SuggestionHolder();
                suggestionHolder.suggestionView = (TextView) view.findViewById(R.id.tv_suggestion);
                suggestionHolder.suggestionTypeView = (TextView) view.findViewById(R.id.tv_suggestion_type);
                suggestionHolder.imageView = (ImageView) view.findViewById(R.id.im_search_recent);
                view.setTag(suggestionHolder);
            } else {
                // A recycled row reuses the holder saved when it was first inflated, which skips
                // the findViewById lookups.
                suggestionHolder = (SuggestionHolder) view.getTag();
            }
            suggestionHolder.suggestionView.setText(suggestion.getSuggestion());
            suggestionHolder.suggestionTypeView.setText(suggestion.getDataType());

            // imageRes defaults to -1, and only a positive id sets the icon; otherwise the icon
            // is cleared so that a recycled view does not keep its previous icon.
            if (imageRes > 0) {
                suggestionHolder.imageView.setImageResource(imageRes);
            } else {
                suggestionHolder.imageView.setImageDrawable(null);
            }
        } catch (Exception e) {
            // On an error the trace is printed and the view is still returned, possibly only
            // partly filled in.
            e.printStackTrace();
        }

        return view;
    }

    public Suggestion getItem() {
        return suggestion;
    }

    @Override
    public String toString() {
        // Text output comes straight from the wrapped suggestion.
        return suggestion.toString();
    }

    @Override
    public boolean equals(Object o) {
        // Equality follows the wrapped Suggestion; anything other than a SuggestionItemView is unequal.
        if (!(o instanceof SuggestionItemView)) {
            return false;
        }
        SuggestionItemView another = (SuggestionItemView) o;
        return suggestion.equals(another.getItem());
    }

    /**
     * Holds a row's three child views, stored as the view's tag.
     */
    public static class SuggestionHolder {
        TextView suggestionView;
        TextView suggestionTypeView;
        ImageView imageView;
    }
}
