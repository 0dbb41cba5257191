/*
 * RecyclerView adapter that shows search suggestions, choosing one of three row layouts from each
 * SuggestionData's type. onCreateViewHolder maps the type to a binding and holder class, and
 * onBindViewHolder dispatches on that holder class to fill the row. Last-search and headline rows
 * forward taps to the ResultCallback with their data. Headline rows also colour every
 * case-insensitive occurrence of the current query string. Every read goes to the Suggestions
 * object held at the time of binding.
 */
package app.search.suggest;

import app.filterui.ResultCallback;
import app.login.binding.ImageTextItemBinding;
import app.login.binding.SubtitleTextBinding;
import app.login.binding.TitleTextBinding;
import app.ui.section.ThemeHelper;

import android.content.Context;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.ixvevel.etimes.R;
import com.ixvevel.etimes.common.model.SuggestionData;
import com.ixvevel.etimes.common.model.Suggestions;
import com.ixvevel.etimes.common.utils.CommonUtils;

public class SuggestionAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private Context context;
    private Suggestions suggestions;
    private ResultCallback listener;
    private LayoutInflater inflater;

    public SuggestionAdapter(Context context, Suggestions suggestions, ResultCallback listener) {
        this.context = context;
        this.suggestions = suggestions;
        this.listener = listener;
        // The inflater is fetched once from the constructor's context and reused for every row.
        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    /**
     * Set suggestions.
     *
     * @param suggestions suggestions object
     */
    public void setSuggestions(Suggestions suggestions) {
        // Only swaps the reference; this method sends no change notification itself, so the
        // displayed rows stay as they are until the adapter is notified.
        this.suggestions = suggestions;
    }

    @Override
    public int getItemCount() {
        // The row count and every position lookup come from the same suggestion list, so positions
        // line up across getItemViewType and onBindViewHolder.
        return suggestions.getSuggestionData().size();
    }

    @Override
    public int getItemViewType(int position) {
        // The item's own type is used as the view type, which onCreateViewHolder then maps to a
        // layout.
        SuggestionData data = (SuggestionData) suggestions.getSuggestionData().get(position);
        return data.getType();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Dispatches on holder class; since each class comes from exactly one view-type branch,
        // the item at this position is bound by the holder created for its type.
        if (holder instanceof LastSearchViewHolder) {
            ((LastSearchViewHolder) holder).bind((SuggestionData) suggestions.getSuggestionData().get(position), listener);
        } else if (holder instanceof SuggestionViewHolder) {
            ((SuggestionViewHolder) holder).bind((SuggestionData) suggestions.getSuggestionData().get(position), listener);
        } else if (holder instanceof HeadlineViewHolder) {
            ((HeadlineViewHolder) holder).bind((SuggestionData) suggestions.getSuggestionData().get(position), listener);
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // L_S_ITEM and S_HEADER get their own layouts; every other type value falls through to the
        // headline layout.
        if (viewType == SuggestionData.L_S_ITEM) {
            ImageTextItemBinding binding = ImageTextItemBinding.inflate(inflater, parent, false);
            return new LastSearchViewHolder(binding);
        } else if (viewType == SuggestionData.S_HEADER) {
            TitleTextBinding binding = TitleTextBinding.inflate(inflater, parent, false);
            // The header type uses SuggestionViewHolder, which shows a title only.
            return new SuggestionViewHolder(binding);
        } else {
            SubtitleTextBinding binding = SubtitleTextBinding.inflate(inflater, parent, false);
            return new HeadlineViewHolder(binding);
        }
    }

    /**
     * Holder to show list view of suggestion.
     */
    class LastSearchViewHolder extends RecyclerView.ViewHolder {

        public ImageTextItemBinding binding;

        public LastSearchViewHolder(ImageTextItemBinding binding) {
            super(binding.getRootLayout());
            this.binding = binding;
        }

        /**
         * Bind views and events.
         *
         * @param data      data
         * @param listener: Click result callback
         */
        public void bind(final SuggestionData data, final ResultCallback listener) {
            String str = data.getLastSearchedText();
            // INVISIBLE rather than GONE keeps the icon's space, so rows with and without text
            // stay aligned.
            if (TextUtils.isEmpty(str)) {
                binding.iconImage.setVisibility(View.INVISIBLE);
            } else {
                binding.iconImage.setVisibility(View.VISIBLE);
            }
            binding.labelText.setText(str);
            // A new listener is set on each bind, so a recycled row always reports the data it
            // currently shows.
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    listener.onResult(data);
                }
            });
        }
    }

    /**
     * Holder to show list view of suggestion.
     */
    class SuggestionViewHolder extends RecyclerView.ViewHolder {

        public TitleTextBinding binding;

        public SuggestionViewHolder(TitleTextBinding binding) {
            super(binding.getRootLayout());
            this.binding = binding;
        }

        /**
         * Bind views and events.
         *
         * @param data      data
         * @param listener: Click result callback
         */
        public void bind(final SuggestionData data, final ResultCallback listener) {
            // The listener parameter is unused: header rows set no click handler.
            binding.titleText.setText(data.getTitle());
        }
    }

    /**
     * Holder to show list view of suggestion.
     */
    class HeadlineViewHolder extends RecyclerView.ViewHolder {

        public SubtitleTextBinding binding;

        public HeadlineViewHolder(SubtitleTextBinding binding) {
            super(binding.getRootLayout());
            this.binding = binding;
        }

        public void bind(final SuggestionData data, final ResultCallback listener) {
            String title = data.getHeadline();
            // The query comes from the adapter's current Suggestions, not from the row's data.
            String highlighted = suggestions.getQueryString();
            // A null title or query becomes an empty string, so the span logic below has no null
            // to handle.
            if (title == null) {
                title = "";
            }
            if (highlighted == null) {
                highlighted = "";
            }
            SpannableString spanString = new SpannableString(title);
            // Matching runs on lower-cased copies while spans go on the original title, so matches
            // ignore case but the displayed text keeps its case.
            String checkable = title.toLowerCase();
            highlighted = highlighted.toLowerCase();
            // indexOf moves index to the next match; after the span is set, the loop adds one and
            // searches again, so overlapping matches are also found. Example: title "Cat cat" with
            // query "cat" gives spans 0–3 and 4–7, then index 5 exceeds 7 - 3 and the loop ends.
            for (int index = 0; index >= 0 && index <= checkable.length() - highlighted.length(); index++) {
                index = checkable.indexOf(highlighted, index);
                if (index < 0) {
                    break;
                }
                // The colour resource depends on whether the current theme is AppTheme; any other
                // theme gets light_line_color.
                int color = 0;
                // current theme resource id
                if (ThemeHelper.currentTheme() == R.style.AppTheme) {
                    color = R.color.border_color;
                } else {
                    color = R.color.light_line_color;
                }
                // Each match gets a new span object, because setting the same span object again on
                // a Spannable moves it instead of adding a second one.
                spanString.setSpan(new ForegroundColorSpan(
                        CommonUtils.getColorCompat(context, color)), index, index + highlighted.length(), 0);
            }
            binding.subtitleText.setText(spanString);
            // Taps report the whole SuggestionData, the same as last-search rows.
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    listener.onResult(data);
                }
            });
        }
    }
}
