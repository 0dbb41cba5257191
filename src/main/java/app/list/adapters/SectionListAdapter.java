/*
 * Binds ListItem section tiles with theme-dependent background and divider colors, a headline, an
 * optional critic rating, a thumbnail and a blurred backdrop built from the item's image id. Every
 * holder clips its image and card containers to 4 dp rounded corners through one shared outline
 * provider. A tap sends an analytics click labelled with the adapter position and then opens the
 * item's page.
 */
package app.list.adapters;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Outline;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewOutlineProvider;
import android.widget.TextView;

import analytics2.AnalyticsManager;
import app.config.AppConfig;
import app.home.section.ListNavigator;
import app.home.section.PlaceholderUtils;
import app.ui.section.ThemeHelper;
import com.ixvevel.etimes.R;
import com.ixvevel.etimes.common.taltatec.TaltaTecUrls;
import com.ixvevel.etimes.common.model.ListItem;
import com.ixvevel.etimes.common.utils.CommonUtils;
import com.ixvevel.etimes.common.utils.ImageLoadUtil;
import com.ixvevel.etimes.common.utils.ImageUrlUtils;
import com.ixvevel.etimes.common.views.BaseItemAdapter;
import com.sybezo.imageloader.imageview.TOIImageView;
import viewholder.BaseViewHolder;

public class SectionListAdapter extends BaseItemAdapter<SectionListAdapter.SectionViewHolder, ListItem> {
    /**
     * One instance is shared by every holder. It reads each view's current size, so the 4 dp
     * rounded rectangle fits whatever size the view has when the outline is requested.
     */
    private ViewOutlineProvider outlineProvider = new ViewOutlineProvider() {
        @Override
        public void getOutline(View view, Outline outline) {
            int radius = CommonUtils.dpToPx(4, context);
            outline.setRoundRect(0, 0, view.getWidth(), view.getHeight(), radius);
        }
    };

    public SectionListAdapter(Context context) {
        super(context);
    }

    @Override
    public void bindItem(SectionViewHolder holder, ListItem item, boolean isSelected) {
        super.bindItem(holder, item, isSelected);
        if (item != null) {
            holder.itemView.setTag(item);
            // Section pager items get a transparent background, plus a divider color under the
            // default theme. Other items get theme-dependent background colors.
            if (item.isSectionPagerItem()) {
                holder.itemView.setBackgroundColor(Color.TRANSPARENT);
                if (ThemeHelper.currentTheme() == R.style.AppTheme_Default) {
                    holder.lowerDivider.setBackgroundColor(CommonUtils.getColorCompat(context, R.color.nightgreen_divider));
                }
            } else {
                // Under the default theme both the background and the divider are colored; under
                // other themes only the background is.
                if (ThemeHelper.currentTheme() == R.style.AppTheme_Default) {
                    holder.itemView.setBackgroundColor(CommonUtils.getColorCompat(context, R.color.nightTransparentColor));
                    holder.lowerDivider.setBackgroundColor(CommonUtils.getColorCompat(context, R.color.nightDividerColor));
                } else {
                    holder.itemView.setBackgroundColor(CommonUtils.getColorCompat(context, R.color.newsBackground));
                }
            }
            if (item.getLowerDivider()) {
                holder.lowerDivider.setVisibility(View.VISIBLE);
            } else {
                // INVISIBLE rather than GONE keeps the divider's space, so row height does not
                // depend on the flag.
                holder.lowerDivider.setVisibility(View.INVISIBLE);
            }
            holder.headlineView.setText(item.getHeadline());
            // Only an empty rating or the exact string "0" hides the three rating views. "4" shows
            // as "4.0", and that same normalized string sets the rating icon.
            if (!TextUtils.isEmpty(item.getCritic_rating()) && !item.getCritic_rating().equalsIgnoreCase("0")) {
                holder.ratingContainer.setVisibility(View.VISIBLE);
                holder.ratingText.setVisibility(View.VISIBLE);
                holder.ratingText.setText(Float.valueOf(item.getCritic_rating()).toString());
                holder.ratingLabel.setVisibility(View.VISIBLE);
                CommonUtils.setRatingValue(holder.ratingContainer, Float.valueOf(item.getCritic_rating()).toString());
            } else {
                holder.ratingContainer.setVisibility(View.GONE);
                holder.ratingText.setVisibility(View.GONE);
                holder.ratingLabel.setVisibility(View.GONE);
            }
            ImageLoadUtil.loadListItemImage(item, holder.imageView, AppConfig.thumbnailMinSize, AppConfig.thumbnailMaxSize);
            // The backdrop fill color, chosen by theme and passed to the blur call.
            int color = 0;
            if (ThemeHelper.currentTheme() == R.style.AppTheme_Default) {
                color = CommonUtils.getColorCompat(context, R.color.section_image_background);
            } else {
                color = CommonUtils.getColorCompat(context, R.color.nightBackground);
            }
            // The item's image id replaces the "<photoid>" placeholder in the photo URL template.
            // The URL is then scaled to the portrait width and height in pixels with the item's
            // resize mode, and blurred into imageContainer.
            String photoUrl = PlaceholderUtils.replaceUrlParam(TaltaTecUrls.photoUrl, "<photoid>", item.getImageId());
            ImageLoadUtil.blurImageWithSize(context.getResources(), holder.imageContainer, ImageUrlUtils.buildScaledUrl(1.0f, CommonUtils.dpToPx(AppConfig.portraitImageWidth, context), CommonUtils.dpToPx(AppConfig.portraitImageHeight, context), photoUrl, item.getResizemode()), color);
        }
    }

    @Override
    public SectionViewHolder createViewHolder(ViewGroup viewGroup, int viewType) {
        return new SectionViewHolder(inflater.inflate(R.layout.tile_section_item, viewGroup, false));
    }

    class SectionViewHolder extends BaseViewHolder {
        private View lowerDivider;
        private View ratingContainer;
        private TextView ratingText;
        private TextView headlineView;
        private TOIImageView imageView;
        private View imageContainer;
        private TextView ratingLabel;
        private View cardContainer;

        public SectionViewHolder(View itemView) {
            super(itemView);
            ratingContainer = itemView.findViewById(R.id.ic_critic_rating);
            ratingText = itemView.findViewById(R.id.tv_critic_rating);
            headlineView = itemView.findViewById(R.id.tv_section_headline);
            imageView = itemView.findViewById(R.id.iv_story);
            ratingLabel = itemView.findViewById(R.id.tv_lblRatingPref);
            lowerDivider = itemView.findViewById(R.id.lowerDivider);
            imageContainer = itemView.findViewById(R.id.image_container);
            cardContainer = itemView.findViewById(R.id.cardFrame);
            // setClipToOutline makes the view's drawing follow the rounded outline; the outline by
            // itself would only shape shadows.
            imageContainer.setOutlineProvider(outlineProvider);
            imageContainer.setClipToOutline(true);
            cardContainer.setOutlineProvider(outlineProvider);
            cardContainer.setClipToOutline(true);
            itemView.setOnClickListener(this);
        }

        @Override
        public void onClick(View view) {
            super.onClick(view);

            ListItem item = (ListItem) view.getTag();

            if (item == null) {
                return;
            }

            // The event path comes from the item's parent, and the label is the adapter position
            // as text, for example "3" for the fourth row. The event is sent before navigation.
            AnalyticsManager.sendEvent(AnalyticsManager.buildPath(item.getmParent()), "click", "" + getAdapterPosition());
            ListNavigator.openPage(context, item, null);
        }
    }
}
