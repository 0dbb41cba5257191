/*
 * Adapter for a vertical list of showcase photos. Each row shows a record counter, a resizable
 * photo, an agency credit, a collapsible caption and a see-more list of linked headlines. The row
 * starts at screen width by three quarters of it. Once a drawable loads, its aspect ratio scales
 * the height to screen width, and the result is cached in imageSizes by URL and animated into
 * place, so later binds of the same URL start at the right size. Row clicks share the item or open
 * the full showcase, and see-more spans open a photo-grid section.
 */
package com.ixvevel.etimes.feature.photo.showcase;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Point;
import android.graphics.drawable.Drawable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.ixvevel.etimes.R;
import com.ixvevel.etimes.common.model.DomainItem;
import com.ixvevel.etimes.common.model.ListItem;
import com.ixvevel.etimes.common.model.ListSectionItem;
import com.ixvevel.etimes.common.utils.ReadMoreOption;
import com.ixvevel.etimes.common.utils.ShareUtil;
import com.ixvevel.etimes.common.utils.CommonUtils;
import com.ixvevel.etimes.common.utils.ViewAnimationUtil;
import com.ixvevel.etimes.common.views.BaseItemAdapter;
import com.sybezo.imageloader.ImageLoader;
import com.sybezo.imageloader.imageview.TOIImageView;
import com.ixvevel.etimes.common.taltatec.TaltaTecUrls;
import app.config.AppConfig;
import app.home.section.ListNavigator;
import app.home.section.PlaceholderUtils;
import app.ui.section.SectionNavigator;
import analytics2.AnalyticsManager;
import cache.ContentCache;

import viewholder.BaseViewHolder;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class ShowCaseVerticalAdapter extends BaseItemAdapter<ShowCaseVerticalAdapter.ShowCaseVerticalViewHolder, ListItem> {

    /**
     * Screen width captured at construction; every row's photo uses it as its width.
     */
    private final int screenWidth;
    private final int defaultHeight;
    /**
     * Query suffix appended to every photo URL: screen width, AppConfig.secondaryTabId as
     * resizemode, and quality=100.
     */
    private final String imageUrlSuffix;
    private PositionListener positionListener;
    private String sectionName;
    /**
     * Maps each photo URL to its measured width and height. Entries are added in the load callback
     * and never removed in this class.
     */
    private Map<String, Point> imageSizes;

    public ShowCaseVerticalAdapter(Context context) {
        super(context);
        this.screenWidth = CommonUtils.getScreenWidth(context);
        // Placeholder height at a 4:3 ratio, for example a screen width of 1080 gives 810.
        this.defaultHeight = 3 * screenWidth / 4;
        this.imageUrlSuffix = "&width=" + CommonUtils.getScreenWidth(context) + "&resizemode=" + AppConfig.secondaryTabId + "&quality=100";
        imageSizes = new HashMap<>(16);
    }

    /**
     * With the one-argument constructor the listener and section name stay null. bindItem
     * null-checks the listener, but a null section name appears as "null" in the analytics screen
     * path.
     */
    public ShowCaseVerticalAdapter(Context context, PositionListener listener, String sectionName) {
        this(context);
        this.positionListener = listener;
        this.sectionName = sectionName;
    }

    @Override
    public ShowCaseVerticalViewHolder createViewHolder(ViewGroup parent,
                                                       int viewType) {
        View v = inflater.inflate(R.layout.listitem_showcase_vertical, parent, false);
        return new ShowCaseVerticalViewHolder(v);
    }

    @Override
    public void bindItem(ShowCaseVerticalViewHolder holder,
                         ListItem item, boolean isActive) {
        super.bindItem(holder, item, isActive);
        // The holder's onClick reads the bound item back from this tag, so the tag must be set on
        // every bind.
        holder.itemView.setTag(item);
        holder.setSectionName(holder, sectionName);
        if (positionListener != null) {
            // Fires on every bind, including a rebind of the same row, with the holder's current
            // adapter position.
            positionListener.onPositionChanged(holder.getAdapterPosition());
        }
        holder.getCurrentRecordText(holder).setText(item.getCurrentRecord());
        // Ten parent records show as "/10", placed after the current record text.
        holder.getTotalRecordsText(holder).setText(String.format("/%s", item.getParentTotalRecords()));
        bindImage(holder, item);
        bindAgency(holder, item);

        // A null or empty caption hides the view; any other caption goes through showReadMore to
        // be collapsed.
        if (TextUtils.isEmpty(item.getCaption())) {
            holder.getCaptionText(holder).setVisibility(View.GONE);
        } else {
            holder.getCaptionText(holder).setVisibility(View.VISIBLE);
            showReadMore(holder.getCaptionText(holder), item.getCaption());
        }
        bindSeeMore(holder, item);
    }

    private void bindImage(ShowCaseVerticalViewHolder holder, ListItem item) {
        String imgUrl = PlaceholderUtils.replaceUrlParam(
                TaltaTecUrls.PHOTO_URL, "<photoid>", item.getId()) + imageUrlSuffix;
        ConstraintLayout.LayoutParams params = (ConstraintLayout.LayoutParams) holder.getPhotoImage(holder).getLayoutParams();
        // A size cached from an earlier load of the same URL is applied before loading, so that
        // row needs no resize later. Otherwise the row starts at screenWidth by defaultHeight.
        Point sizePoint = imageSizes.get(imgUrl);
        if (sizePoint != null && sizePoint.x > 0 && sizePoint.y > 0) {
            params.width = sizePoint.x;
            params.height = sizePoint.y;
        } else {
            params.width = screenWidth;
            params.height = defaultHeight;
        }
        holder.getPhotoImage(holder).setLayoutParams(params);
        holder.getPhotoImage(holder).loadUrlWithCallback(imgUrl, new ImageLoader.ImageLoadCallback() {
            @Override
            public void onSuccess(Drawable drawable) {
                // The height set before this load; it is the start value for the height animation.
                int origHeight = ((ConstraintLayout.LayoutParams) holder.getPhotoImage(holder).getLayoutParams()).height;
                Point sizePoint = imageSizes.get(imgUrl);
                // Sends a screen view on every successful load, on the path
                // photogallery/section/id/position.
                AnalyticsManager.sendScreenView("photogallery/" + getSectionName(ShowCaseVerticalAdapter.this) + "/" + item.getId() + "/" + holder.getAdapterPosition());
                // With a cached size the drawable is set right away, and the height is animated
                // only when the current height differs from the cached one.
                if (sizePoint != null && sizePoint.x > 0 && sizePoint.y > 0) {
                    holder.getPhotoImage(holder).setImageDrawable(drawable);
                    if (origHeight != sizePoint.y) {
                        holder.getPhotoImage(holder).getLayoutParams().width = sizePoint.x;
                        holder.getPhotoImage(holder).getLayoutParams().height = sizePoint.y;
                        ViewAnimationUtil.animateHeight(holder.getPhotoImage(holder), origHeight, sizePoint.y, 50);
                    }
                    Log.d("ShowCaseVerticalItem", "ShowCaseVerticalItemView, onImageLoaded return, " +
                            "image_width : " + sizePoint.x + ", image_height : " + sizePoint.y + ", url : " +
                            imgUrl);
                    return;
                }
                // Without a cached size, the drawable's intrinsic size gives the aspect ratio; a
                // width or height of zero or less falls back to screenWidth by defaultHeight.
                int origWidth = drawable.getIntrinsicWidth();
                int origHeight2 = drawable.getIntrinsicHeight();
                if (origWidth <= 0 || origHeight2 <= 0) {
                    origWidth = getScreenWidth(ShowCaseVerticalAdapter.this);
                    origHeight2 = getDefaultHeight(ShowCaseVerticalAdapter.this);
                }
                int image_width = getScreenWidth(ShowCaseVerticalAdapter.this);
                // The height scales with the width: an 800x600 drawable on a 1080 screen gives
                // 600*1080/800 = 810. Integer division drops any remainder.
                int image_height = (origHeight2 * image_width) / origWidth;
                Log.d("ShowCaseVerticalItem", "ShowCaseVerticalItemView, onImageLoaded, image_width : " +
                        image_width + ", image_height : " + image_height + ", url : " + imgUrl);
                // Caching the size here lets a later bind of this URL size the row in bindImage
                // before the load starts.
                getImageSizes(ShowCaseVerticalAdapter.this).put(imgUrl, new Point(image_width, image_height));
                holder.getPhotoImage(holder).setImageDrawable(drawable);
                holder.getPhotoImage(holder).getLayoutParams().width = image_width;
                holder.getPhotoImage(holder).getLayoutParams().height = image_height;
                ViewAnimationUtil.animateHeight(holder.getPhotoImage(holder), origHeight, image_height, 50);
            }

            // A failed load leaves the row at the size bindImage set.
            @Override
            public void onError() {
            }
        });
    }

    /**
     * Turns the headline list into clickable text, with one SeeMoreSpan for each included
     * headline. startIndex and endIndex walk the string from comma to comma, in step with the
     * items that buildHeadlineList kept. The last headline has no comma after it, so its end falls
     * back to the string length. Example: headlines A and BB give "A, BB". The first span covers 0
     * to 1; startIndex then becomes 3, and the search from 4 finds no comma (-1), so the second
     * span ends at length 5.
     */
    private SpannableString buildSeeMoreText(ListItem seeMoreItem) {
        ArrayList<ListItem> arrListItems = seeMoreItem.getArrListItems();
        StringBuilder headlineList = buildHeadlineList(seeMoreItem);
        int startIndex = 0;
        int endIndex = headlineList.indexOf(",");
        SpannableString spannableString = new SpannableString(headlineList.toString());
        for (ListItem item : arrListItems) {
            // Items left out of the headline text get no span.
            if (item == null || TextUtils.isEmpty(item.getHeadline())) {
                continue;
            }
            SeeMoreSpan span = new SeeMoreSpan(context, item);
            if (endIndex < startIndex) {
                endIndex = headlineList.length();
            }
            spannableString.setSpan(span, startIndex, endIndex, Spanned.SPAN_INCLUSIVE_INCLUSIVE);
            // Headlines are joined with ", ", so the next one starts two characters after the comma.
            startIndex = endIndex + 2;
            // Searching from endIndex + 3 skips the comma, the space and the first character of
            // the next headline.
            endIndex = headlineList.indexOf(",", endIndex + 3);
        }
        return spannableString;
    }

    /**
     * Joins non-null, non-empty headlines with ", ". The separator test uses each item's index in
     * the whole list, so a skipped null or empty item at the end leaves a trailing separator: [A,
     * empty] gives "A, ".
     */
    private StringBuilder buildHeadlineList(ListItem seeMoreItem) {
        ArrayList<ListItem> arrListItems = seeMoreItem.getArrListItems();
        StringBuilder builder = new StringBuilder();
        int index = 0;
        for (ListItem listItem : arrListItems) {
            if (listItem != null && !TextUtils.isEmpty(listItem.getHeadline())) {
                builder.append(listItem.getHeadline());
                if (index < arrListItems.size() - 1) {
                    builder.append(", ");
                }
            }
            index++;
        }
        return builder;
    }

    /**
     * Collapses the caption to AppConfig.batchSize characters, with "Read more" and "Read less"
     * toggles.
     */
    private void showReadMore(TextView textView, String caption) {
        // Builds a new ReadMoreOption on every bind.
        ReadMoreOption readMoreOption = new ReadMoreOption.Builder(context)
                .textLength(AppConfig.batchSize)
                .moreLabel("Read more")
                .lessLabel("Read less")
                .moreLabelColor(Color.parseColor("#99ffffff"))
                .lessLabelColor(Color.parseColor("#99ffffff"))
                .labelUnderline(false)
                .build();
        readMoreOption.addReadMoreTo(textView, caption);
    }

    /**
     * Sets the see-more item's title followed by a space; String.format turns a null title into
     * "null ".
     */
    private void bindTitle(ShowCaseVerticalViewHolder holder, ListItem item) {

        String title = item.getTitle();
        holder.getTitleText(holder).setText(String.format("%s ", title));
    }

    /**
     * Hides both the title and the see-more text unless the item has a see-more item with a
     * non-empty list. Otherwise it shows both, filled from the see-more item.
     */
    private void bindSeeMore(ShowCaseVerticalViewHolder holder, ListItem item) {
        if (item == null ||
                item.getSeeMoreItem() == null ||
                item.getSeeMoreItem().getArrListItems() == null ||
                item.getSeeMoreItem().getArrListItems().isEmpty()) {
            holder.getTitleText(holder).setVisibility(View.GONE);
            holder.getSeeMoreText(holder).setVisibility(View.GONE);
            return;
        }
        holder.getTitleText(holder).setVisibility(View.VISIBLE);
        holder.getSeeMoreText(holder).setVisibility(View.VISIBLE);
        // From this line on, item refers to the see-more item, not the row's own item.
        item = item.getSeeMoreItem();
        bindTitle(holder, item);

        holder.getSeeMoreText(holder).setText(buildSeeMoreText(item));
        // LinkMovementMethod is what lets the ClickableSpans in this text receive clicks.
        holder.getSeeMoreText(holder).setMovementMethod(LinkMovementMethod.getInstance());
    }

    /**
     * Uses the same rule as ShowCasePhotoView.updateAgency: a non-empty agency X shows as "© X",
     * and otherwise the view is hidden.
     */
    public void bindAgency(ShowCaseVerticalViewHolder holder, ListItem item) {
        String agency;
        if (!TextUtils.isEmpty(item.getAgency())) {
            agency = "© " + item.getAgency();
            holder.getAgencyText(holder).setVisibility(View.VISIBLE);
            holder.getAgencyText(holder).setText(agency);
        } else {
            holder.getAgencyText(holder).setVisibility(View.GONE);
        }
    }

    /**
     * Finds its views once and registers itself as the click listener for the share button and the
     * photo. onClick reads the bound ListItem from the itemView tag set in bindItem.
     */
    static class ShowCaseVerticalViewHolder extends BaseViewHolder {
        private String sectionName;
        private TextView currentRecordText, totalRecordsText, agencyText;
        private TextView detailText, captionText;
        private TOIImageView photoImage;
        private ImageButton shareButton;
        private TextView titleText, seeMoreText;

        public ShowCaseVerticalViewHolder(View itemView) {
            super(itemView);

            currentRecordText = (TextView) itemView.findViewById(R.id.tv_current_photo);
            totalRecordsText = (TextView) itemView.findViewById(R.id.tv_total_photo);
            agencyText = (TextView) itemView.findViewById(R.id.tv_showcase_agency);
            detailText = (TextView) itemView.findViewById(R.id.tv_detail);
            captionText = (TextView) itemView.findViewById(R.id.tv_caption);
            photoImage = (TOIImageView) itemView.findViewById(R.id.iv_photo);
            shareButton = (ImageButton) itemView.findViewById(R.id.button_share);

            titleText = (TextView) itemView.findViewById(R.id.tv_title);
            seeMoreText = (TextView) itemView.findViewById(R.id.tv_see_more);
            shareButton.setOnClickListener(this);
            photoImage.setOnClickListener(this);

        }

        private TOIImageView getPhotoImage(ShowCaseVerticalViewHolder holder) {
            return photoImage;
        }

        private TextView getAgencyText(ShowCaseVerticalViewHolder holder) {
            return agencyText;
        }

        private TextView getCurrentRecordText(ShowCaseVerticalViewHolder holder) {
            return currentRecordText;
        }

        private TextView getTotalRecordsText(ShowCaseVerticalViewHolder holder) {
            return totalRecordsText;
        }

        private TextView getCaptionText(ShowCaseVerticalViewHolder holder) {
            return captionText;
        }

        private TextView getSeeMoreText(ShowCaseVerticalViewHolder holder) {
            return seeMoreText;
        }

        private TextView getTitleText(ShowCaseVerticalViewHolder holder) {
            return titleText;
        }

        /**
         * The adapter copies the section name in on every bind, because this static holder cannot
         * read the adapter's field; shareItem passes it to ShareUtil.
         */
        private void setSectionName(ShowCaseVerticalViewHolder holder, String sectionName) {
            this.sectionName = sectionName;
        }

        /**
         * Shares getWu as the URL, the headline as the title and getSu as the message, then logs a
         * share event keyed by template name.
         */
        private void shareItem(ListItem item) {

            String url = item.getWu();
            String title = item.getHeadline();
            String message = item.getSu();
            ShareUtil.share(itemView.getContext(), sectionName, title, message, url, "detail");
            AnalyticsManager.sendEvent("share", item.getTemplateName(), item.getTemplateName() + "/" + item.getHeadline());

        }

        @Override
        public void onClick(View v) {
            // super.onClick runs first on every click, before the share or open action.
            super.onClick(v);
            ListItem item = (ListItem) itemView.getTag();
            switch (v.getId()) {
                case R.id.button_share:
                    shareItem(item);
                    break;
                // Logs a click event with the adapter position, then opens the full showcase from
                // the cached showcase data with ads filtered out, starting at the clicked item.
                case R.id.iv_photo:
                    AnalyticsManager.sendEvent("photogallery/" + item.getId(), "click", getAdapterPosition() + "");
                    ArrayList<ListItem> items = CommonUtils.filterOutAds(ContentCache.getInstance().getData(AppConfig.showcaseDataKey));
                    ListNavigator.openShowCaseFrom(itemView.getContext(), items, item, false,
                            "photogallery");

                default:
                    break;
            }
        }
    }

    /**
     * Clickable headline in the see-more text. A click opens a photo-grid section named "Photos of
     * " plus the headline, using the item's redirect URL as both its see-all and default URL.
     */
    private static class SeeMoreSpan extends ClickableSpan {
        private Context context;
        private ListItem item;

        public SeeMoreSpan(Context context, ListItem item) {
            this.context = context;
            this.item = item;
        }

        @Override
        public void onClick(@NonNull View widget) {
            String redirectUrl = item.getRedirectURL();
            String domain = item.getDomain();
            String headline = item.getHeadline();

            // With no redirect URL the click does nothing, and no analytics event is sent either.
            if (TextUtils.isEmpty(redirectUrl)) {
                return;
            }
            // A URL that contains "http" anywhere counts as absolute; any other URL goes through
            // applyDomain.
            if (!redirectUrl.contains("http")) {
                redirectUrl = applyDomain(redirectUrl, domain);
            }

            AnalyticsManager.sendEvent("See_more_of", "click", headline);

            ListSectionItem section = new ListSectionItem();
            section.setSeeAllUrl(redirectUrl);
            section.setDefaultUrl(redirectUrl);
            section.setName("Photos of " + headline);
            section.setTemplateName("photo-grid");

            SectionNavigator.openSection(context, section);

        }

        @Override
        public void updateDrawState(TextPaint paramTextPaint) {
            super.updateDrawState(paramTextPaint);
            paramTextPaint.setUnderlineText(true);
            paramTextPaint.setColor(Color.parseColor("#ffffff"));
        }

        /**
         * Prepends the value of the first entry in TaltaTecUrls.domainItems whose key equals the
         * item's domain; for example, a value base and the URL /x give base/x. The URL comes back
         * unchanged when the domain is empty or no key matches.
         */
        private String applyDomain(String url, String domain) {
            if (!TextUtils.isEmpty(domain)) {
                for (DomainItem domainItem : TaltaTecUrls.domainItems) {
                    if (domainItem.getDomainKey().equals(item.getDomain())) {
                        url = domainItem.getDomainValue() + url;
                        break;
                    }
                }
            }
            return url;
        }
    }

    /**
     * Static accessors that the load callback in bindImage uses to read this adapter's fields.
     */
    static int getDefaultHeight(ShowCaseVerticalAdapter adapter) {
        return adapter.defaultHeight;
    }

    static int getScreenWidth(ShowCaseVerticalAdapter adapter) {
        return adapter.screenWidth;
    }

    static String getSectionName(ShowCaseVerticalAdapter adapter) {
        return adapter.sectionName;
    }

    static Map getImageSizes(ShowCaseVerticalAdapter adapter) {
        return adapter.imageSizes;
    }
}
