/*
 * Binds theatre cards in a list. Each card has a headline, address, distance, divider and
 * favourite heart, and the card at position 0 can also show a favourite hint. Tapping the heart
 * flips the icon at once and starts a FavoriteController request. That controller is kept in
 * favouriteHelpers under the numeric item id and registered with the hosting CallbackActivity
 * until its result reaches onFavouriteChanged. The preference "hide_favorite_cue" links the parts:
 * a heart tap, the hint's close button, or binding an item that is already a favourite sets it,
 * and from then on the hint stays hidden.
 */
package com.ixvevel.etimes.feature.theatre.views;

import android.content.Context;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ImageSpan;
import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import analytics2.AnalyticsManager;
import app.favorite.FavoriteController;
import app.item.ItemActionListener;
import app.home.section.ListNavigator;
import viewholder.BaseViewHolder;
import com.ixvevel.etimes.R;
import com.ixvevel.etimes.common.activities.CallbackActivity;
import com.ixvevel.etimes.common.model.ListItem;
import com.ixvevel.etimes.common.utils.PreferenceUtil;
import com.ixvevel.etimes.common.views.BaseItemAdapter;

public class TheatreFavoriteAdapter extends BaseItemAdapter<TheatreFavoriteAdapter.TheatreViewHolder, ListItem> {
    /**
     * Holds pending favourite requests by item id. A newer tap on the same id replaces the older
     * entry, and 16 is only the initial capacity.
     */
    private SparseArray<FavoriteController> favouriteHelpers;

    public TheatreFavoriteAdapter(Context context) {
        super(context);
        this.context = context;
        favouriteHelpers = new SparseArray<>(16);
    }

    /**
     * Handles the result of one request. It unhooks the controller from the activity and removes
     * the map entry only if no later request for the same id has replaced it. It updates the icon
     * only if the holder still shows this item, because a recycled holder may now show another;
     * the item's flag is updated either way. For the "theatre_fav" template, the action listener
     * stored on the card is then told about the change.
     */
    private void onFavouriteChanged(int id, FavoriteController helper, TheatreViewHolder holder, ListItem item, boolean result) {
        ((CallbackActivity) context).removeActivityResultCallback(helper);
        if (favouriteHelpers.get(id) == helper) favouriteHelpers.remove(id);
        if (holder.itemView.getTag() == item) {
            TheatreViewHolder.getFavouriteIcon(holder).setSelected(result);
        }
        item.setIsfavourite(result);
        ItemActionListener itemActionListener = (ItemActionListener) holder.itemView.getTag(R.id.media_item_action_listener);
        if (item.getTemplateName().equalsIgnoreCase("theatre_fav")) {
            if (itemActionListener != null) {
                itemActionListener.onItemClick(TheatreViewHolder.getFavouriteIcon(holder), item);
            }
        }
    }

    private void toggleFavourite(TheatreViewHolder holder, ListItem item) {
        // The item id must be a decimal integer string, otherwise parseInt throws before anything
        // changes.
        int id = Integer.parseInt(item.getId());
        // selected is the state before the tap. The icon shows the new state at once, while the
        // controller receives this earlier value.
        boolean selected = TheatreViewHolder.getFavouriteIcon(holder).isSelected();
        TheatreViewHolder.getFavouriteIcon(holder).setSelected(!selected);
        // A one-slot array lets the lambda refer to the controller built in the same statement, so
        // onFavouriteChanged can compare it with the map entry.
        FavoriteController[] self = new FavoriteController[1];
        FavoriteController favouriteHelper = new FavoriteController(context, result -> onFavouriteChanged(id, self[0], holder, item, result));
        self[0] = favouriteHelper;
        favouriteHelpers.put(id, favouriteHelper);
        ((CallbackActivity) context).addActivityResultCallback(favouriteHelper);
        favouriteHelper.onFavoriteClicked(selected, item, item, "showtimes");
    }

    private void updateFavoriteCue(TheatreViewHolder holder, ListItem item) {
        // The hint stays hidden once the preference is set, or whenever the heart itself is not
        // visible. The item argument is not read, which is why callers can pass null.
        boolean hide = PreferenceUtil.getBoolean(context, "hide_favorite_cue", false) || TheatreViewHolder.getFavouriteIcon(holder).getVisibility() != View.VISIBLE;
        if (!hide) {
            TheatreViewHolder.getCueContainer(holder).setVisibility(View.VISIBLE);
            TheatreViewHolder.getCueBadgeView(holder).setVisibility(View.VISIBLE);
            ImageSpan span = new ImageSpan(context, R.drawable.cue_fav);
            String text = context.getString(R.string.fav_cue);
            SpannableString spannableString = new SpannableString(text);
            // the character at index 6 is shown as the favourite icon
            spannableString.setSpan(span, 6, 7, 0);
            TheatreViewHolder.getCueTextView(holder).setText(spannableString);
        } else {
            TheatreViewHolder.getCueContainer(holder).setVisibility(View.GONE);
            TheatreViewHolder.getCueBadgeView(holder).setVisibility(View.GONE);
        }
    }

    /**
     * Binding a card that is already a favourite also sets the preference, so after such a card is
     * bound the hint never shows again.
     */
    private void setFavouriteSelected(TheatreViewHolder holder, boolean selected) {
        TheatreViewHolder.getFavouriteIcon(holder).setSelected(selected);
        if (selected) {
            PreferenceUtil.putBooleanSync(context, "hide_favorite_cue", true);
        }
    }

    @Override
    public void bindItem(TheatreViewHolder holder, ListItem item, boolean isFirst) {
        super.bindItem(holder, item, isFirst);
        if (item != null) {
            // Both the card and the heart carry the item as their tag. onClick reads it from
            // whichever view was tapped, and onFavouriteChanged compares the card tag to detect
            // recycling.
            holder.itemView.setTag(item);
            TheatreViewHolder.getFavouriteIcon(holder).setTag(item);
            bindTheatreItem(holder, item);
        }
    }

    @Override
    public TheatreViewHolder createViewHolder(ViewGroup parent, int viewType) {
        View view = inflater.inflate(R.layout.card_theatre_item, parent, false);
        return new TheatreViewHolder(view);
    }

    protected void bindTheatreItem(TheatreViewHolder holder, ListItem item) {
        // Only the holder at adapter position 0 may show the hint. Every other position hides it
        // explicitly, because holders are reused across positions.
        if (holder.getAdapterPosition() == 0) {
            updateFavoriteCue(holder, item);
        } else {
            TheatreViewHolder.getCueContainer(holder).setVisibility(View.GONE);
            TheatreViewHolder.getCueBadgeView(holder).setVisibility(View.GONE);
        }
        setFavouriteSelected(holder, item.isfavourite());
        TheatreViewHolder.getHeadlineView(holder).setText(item.getHeadline());
        if (!TextUtils.isEmpty(item.getAddress())) {
            TheatreViewHolder.getAddressView(holder).setText(item.getAddress());
        } else {
            TheatreViewHolder.getAddressView(holder).setText("");
        }
        if (!TextUtils.isEmpty(String.valueOf(item.getDistance()))){
            TheatreViewHolder.getDistanceView(holder).setText(item.getDistance());

        }
        // INVISIBLE instead of GONE keeps the divider's space in the layout when an item has no
        // lower divider.
        if (item.getLowerDivider()) {
            TheatreViewHolder.getDividerView(holder).setVisibility(View.VISIBLE);
        } else {
            TheatreViewHolder.getDividerView(holder).setVisibility(View.INVISIBLE);
        }
    }

    /**
     * An inner, non-static class, so its click handler can reach the adapter's context and
     * methods. The static getters give the adapter access to its private views.
     */
    class TheatreViewHolder extends BaseViewHolder {
        private ImageView favouriteIcon;
        private TextView distanceView;
        private TextView addressView;
        private TextView headlineView;
        private View dividerView;
        private View cueContainer;
        private View cueBadge;
        private TextView cueText;
        private TextView closeButton;

        public TheatreViewHolder(View itemView) {
            super(itemView);
            favouriteIcon = itemView.findViewById(R.id.fav_icon);
            distanceView = itemView.findViewById(R.id.distance);
            addressView = itemView.findViewById(R.id.address);
            headlineView = itemView.findViewById(R.id.headline);
            dividerView = itemView.findViewById(R.id.divider);
            cueContainer = itemView.findViewById(R.id.cue_container);
            cueBadge = itemView.findViewById(R.id.cue_badge);
            cueText = itemView.findViewById(R.id.cue_text);
            closeButton = itemView.findViewById(R.id.close_btn);
            // The card, the heart and the hint's close button share one handler, which tells them
            // apart by view id.
            itemView.setOnClickListener(this);
            favouriteIcon.setOnClickListener(this);
            closeButton.setOnClickListener(this);
        }

        static TextView getAddressView(TheatreViewHolder holder) {
            return holder.addressView;
        }

        static View getDividerView(TheatreViewHolder holder) {
            return holder.dividerView;
        }

        static View getCueBadgeView(TheatreViewHolder holder) {
            return holder.cueBadge;
        }

        static View getCueContainer(TheatreViewHolder holder) {
            return holder.cueContainer;
        }

        static TextView getCueTextView(TheatreViewHolder holder) {
            return holder.cueText;
        }

        static ImageView getFavouriteIcon(TheatreViewHolder holder) {
            return holder.favouriteIcon;
        }

        static TextView getHeadlineView(TheatreViewHolder holder) {
            return holder.headlineView;
        }

        static TextView getDistanceView(TheatreViewHolder holder) {
            return holder.distanceView;
        }

        @Override
        public void onClick(View v) {
            super.onClick(v);
            // The card and heart are tagged with the item during binding; the close button gets no
            // tag here, so item can be null for it.
            ListItem item = (ListItem) v.getTag();
            if (v.getId() == R.id.fav_icon) {
                // The preference is written before updateFavoriteCue so that the hint on the first
                // card hides at once.
                PreferenceUtil.putBooleanSync(context, "hide_favorite_cue", true);
                if (getAdapterPosition() == 0) {
                    updateFavoriteCue(this, null);
                }
                toggleFavourite(this, item);
            } else if (v.getId() == R.id.close_btn) {
                AnalyticsManager.sendEvent("coachmark", "cross", "");
                PreferenceUtil.putBooleanSync(context, "hide_favorite_cue", true);
                updateFavoriteCue(this, null);
            } else if (item != null) {
                ListNavigator.openPage(context, item, null);
            }
        }
    }
}
