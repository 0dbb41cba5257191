/*
 * Binds a list item's critic reviews into a card in which each review's agency is a tab, and
 * picking a tab swaps in that review's author line, linked HTML story and star rating. bindItem
 * hides the card when there are no reviews. Otherwise it rebuilds the tabs through updateTabs,
 * hands the data to the holder's TabSelectionListener and shows the first review. The adapter-wide
 * selectedTab field is read and written by updateTabs and by every holder's listener to decide
 * which tab is highlighted. A Boolean tag on the container marks binding as finished, and the
 * listener only rebinds a review while that tag is true.
 */
package com.ixvevel.etimes.feature.movieshow.views;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.graphics.Color;
import android.text.Html;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.URLSpan;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.Group;

import com.google.android.material.tabs.TabLayout;
import com.ixvevel.etimes.R;
import com.ixvevel.etimes.common.model.CommonListParams;
import com.ixvevel.etimes.common.model.ListItem;
import com.ixvevel.etimes.common.model.ReviewsData;
import com.ixvevel.etimes.common.utils.CommonUtils;
import com.ixvevel.etimes.common.views.BaseItemAdapter;
import com.ixvevel.etimes.feature.showpage.core.parser.BaseTagParser;
import com.ixvevel.etimes.feature.showpage.core.parser.NewsDetailBaseTagItem;

import interpolation.EasingInterpolator;
import links.LinkUtils;
import app.ui.section.ThemeHelper;
import viewholder.BaseViewHolder;

import java.util.ArrayList;

public class MovieCriticsAdapter extends BaseItemAdapter<MovieCriticsAdapter.ReviewViewHolder, ListItem> {

    /**
     * Position of the highlighted tab. There is one value for the whole adapter, not one per
     * holder: updateTabs resets it when it finds no tabs, and each holder's listener overwrites it
     * on every selection change.
     */
    private int selectedTab = 0;

    public MovieCriticsAdapter(Context mContext) {
        super(mContext);
    }

    @Override
    public ReviewViewHolder createViewHolder(ViewGroup parent, int viewType) {
        return new ReviewViewHolder(inflater.inflate(2131624173, parent, false));
    }

    @Override
    public void bindItem(ReviewViewHolder holder, ListItem item, boolean isBindHolder) {
        super.bindItem(holder, item, isBindHolder);

        // Tab selections are ignored until binding has finished
        holder.getContainer().setTag(2132017442, Boolean.FALSE);
        // The icon starts hidden and is shown again only for the short-review template below.
        holder.getIcon().setVisibility(View.GONE);

        if (item != null && item.getReviewsDataList() != null && item.getReviewsDataList().size() > 0) {
            holder.getContainer().setVisibility(View.VISIBLE);
            // Because all tabs are removed here, updateTabs always finds a tab count of zero on
            // this path and resets selectedTab to 0.
            holder.getTabLayout().removeAllTabs();
            // onClick reads this tag back as the ListItem, so it must be set before any click can
            // arrive.
            holder.itemView.setTag(item);

            // The short-review template gets a story cut to four lines with an ellipsis, plus the
            // icon and an optional title. Every other template hides the title and shows the whole
            // story.
            if (item.getTemplateName().equalsIgnoreCase("movieCriticsShortReview")) {
                holder.getStory().setMaxLines(4);
                holder.getIcon().setVisibility(View.VISIBLE);
                holder.getStory().setEllipsize(TextUtils.TruncateAt.END);
                if (!TextUtils.isEmpty(item.getTitle())) {
                    holder.title.setVisibility(View.VISIBLE);
                    holder.title.setText(item.getTitle());
                } else {
                    holder.title.setVisibility(View.GONE);
                }
            } else {
                holder.title.setVisibility(View.GONE);
                holder.getStory().setMaxLines(Integer.MAX_VALUE);
                holder.getStory().setEllipsize(null);
            }
            ArrayList reviews = item.getReviewsDataList();
            updateTabs(reviews, holder);
            // setData runs after updateTabs, so tab events fired while the tabs are being added
            // still see the listener's previous data. The false container tag keeps those events
            // from rebinding.
            holder.tabListener.setData(reviews, holder, item);
            // The first bind always shows review 0 with isSelected false, so the rating appears
            // straight away and there is no slide-in.
            bindReview(holder, reviews, 0, false, item.getResizemode());

        } else {
            holder.getContainer().setVisibility(View.GONE);
        }

        // From here on, tab taps by the user rebind the review through the listener.
        holder.getContainer().setTag(2132017442, Boolean.TRUE);
    }

    /**
     * Existing tabs, up to their current count, are reused by rewriting their custom TextView, and
     * new tabs are inflated for the rest. i counts only reused tabs, while j counts every review
     * so it can be compared with selectedTab.
     */
    private void updateTabs(ArrayList<ReviewsData> reviews, ReviewViewHolder holder) {
        if (reviews != null) {
            holder.getTabLayout().setVisibility(View.VISIBLE);
            int size = holder.getTabLayout().getTabCount();
            if (size == 0) {
                selectedTab = 0;
            }
            int i = 0;
            int j = 0;
            for (ReviewsData item : reviews) {
                TabLayout.Tab tab;
                TextView view;
                if (i < size) {
                    tab = holder.getTabLayout().getTabAt(i++);
                    view = (TextView) tab.getCustomView();
                    view.setText(item.getAgency());
                    view.requestLayout();
                } else {
                    tab = holder.getTabLayout().newTab();
                    view = (TextView) inflater.inflate(2131624431, null);
                    view.setText(item.getAgency());
                    tab.setCustomView(view);
                    holder.getTabLayout().addTab(tab);
                }
                // The tab at selectedTab gets white or black text depending on whether
                // ThemeHelper.currentTheme() equals that theme id. The other tabs get one of two
                // colour resources chosen by the same test.
                if (j == selectedTab) {
                    if (ThemeHelper.currentTheme() == 2132083072) {
                        view.setTextColor(Color.WHITE);
                    } else {
                        view.setTextColor(Color.BLACK);
                    }
                } else {
                    if (ThemeHelper.currentTheme() == 2132083072) {
                        view.setTextColor(CommonUtils.getColorCompat(context, 2131100718));
                    } else {
                        view.setTextColor(CommonUtils.getColorCompat(context, 2131100719));
                    }
                }
                j++;
            }

            // Drop tabs left over from a previous, longer list
            for (int k = size - 1; k >= i; k--) {
                if (holder.getTabLayout().getTabAt(k) == null) {
                    break;
                }
                holder.getTabLayout().removeTabAt(k);
            }
        } else {
            holder.getTabLayout().setVisibility(View.GONE);
        }
    }

    /**
     * isSelected is true only when the listener calls this after a tab tap. In that case the
     * rating is cleared here and filled in later by the slide-in animation. Otherwise it is shown
     * at once.
     */
    private void bindReview(ReviewViewHolder holder, ArrayList<ReviewsData> reviews, int index, boolean isSelected,String resizeMode) {
        ReviewsData data = reviews.get(index);
        // Builds "author,agency, Updated: date". With no author, the author text is cleared.
        if (!TextUtils.isEmpty(data.getAuthor())) {
            String authorString = data.getAuthor();
            if (!TextUtils.isEmpty(data.getMediaAgency())) {
                    authorString = authorString + "," + data.getMediaAgency();
            }
            if (!TextUtils.isEmpty(data.getArticleDate())) {
                authorString = authorString + ", Updated: " + data.getArticleDate();
            }
            holder.getAuthor().setText(authorString);
        } else {
            holder.getAuthor().setText("");
        }
        String rating = data.getCriticsRating();
        if (!isSelected) {
            showRating(holder, rating);
        } else {
            CommonUtils.setRatingValue(holder.getRatingBar(), "0");
            holder.rating.setText("");
        }

        // A review without a story shows an empty story.
        String storyText = TextUtils.isEmpty(data.getStory()) ? "" : data.getStory();

        // LinkMovementMethod is needed for the URL spans in the story to respond to taps.
        holder.getStory().setMovementMethod(LinkMovementMethod.getInstance());
        // Html.fromHtml folds newlines into spaces, so they become <br /> first.
        Spanned sequence = Html.fromHtml(storyText.replaceAll("\n", "<br />"));
        SpannableStringBuilder strBuilder = new SpannableStringBuilder(sequence);
        NewsDetailBaseTagItem newsDetailBaseTagItem = new NewsDetailBaseTagItem();
        newsDetailBaseTagItem.setCharsequence(sequence);
        newsDetailBaseTagItem.setResizemode(resizeMode);
        // The URLSpans found in the parsed text, together with the href and dlhref attributes of
        // the a tags from the same br-substituted markup, go into the item passed to
        // LinkUtils.applyLinks. applyLinks receives strBuilder, the same builder that is then set
        // as the story text.
        newsDetailBaseTagItem.setUrls(strBuilder.getSpans(0, sequence.length(), URLSpan.class));
        newsDetailBaseTagItem.setAttrHashMap(BaseTagParser.extractTagAttributes(storyText.replaceAll("\n", "<br />"), "a", "href", "dlhref"));
        newsDetailBaseTagItem.setCharsequence(sequence);
        LinkUtils.LinkCallback linkCallBack = new LinkUtils.LinkCallback() {
            @Override
            public void onComplete() {

            }
        };
        LinkUtils.applyLinks(context, newsDetailBaseTagItem, strBuilder, linkCallBack);
        holder.getStory().setText(strBuilder);

        if (isSelected) {
            // animateRatingIn runs before the tab-layout tag is updated below, so it still reads
            // the previously shown index and can work out the slide direction.
            animateRatingIn(holder, index, rating);
        }


        // The shown index is recorded on the tab layout for the next call to animateRatingIn.
        holder.getTabLayout().setTag(index);

        CommonUtils.applyTabFont(context, holder.getTabLayout());
    }

    /**
     * The tag is null only if bindReview has never finished on this holder, and then no animation
     * is attached. Example: if review 2 was shown and tab 0 is picked, 2 > 0 makes isLtr true for
     * makeInAnimation.
     */
    private void animateRatingIn(final ReviewViewHolder holder, int selectedIndex, final String rating) {
        Object currentIndex = holder.getTabLayout().getTag();
        if (currentIndex == null) {
            return;
        }
        Animation animation;
        // Slide in from the side of the previously shown tab
        boolean isLtr = ((Integer) currentIndex) > selectedIndex;
        animation = AnimationUtils.makeInAnimation(context, isLtr);
        animation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // The rating is revealed only once the footer's slide-in animation has ended.
                showRating(holder, rating);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
        // The animation is attached to the footer view.
        holder.getFooter().setAnimation(animation);
    }


    private void showRating(final ReviewViewHolder holder, final String rating) {
        // When CommonUtils.isNonZeroFloat accepts the rating, the bar is reset to 0 and the text
        // is cleared. The bar's "rating" property is then animated from 0 to the parsed value over
        // 300 ms, and the text shows, for example, "3.5/5" when the animation ends or is
        // cancelled. Any other rating hides the rating group.
        if (CommonUtils.isNonZeroFloat(rating)) {
            CommonUtils.setRatingValue(holder.getRatingBar(), "0");
            holder.rating.setText("");
            try {
                ObjectAnimator anim = ObjectAnimator.ofFloat(holder.getRatingBar(), "rating", 0, Float.valueOf(rating));
                anim.setInterpolator(new EasingInterpolator());
                anim.addListener(new Animator.AnimatorListener() {
                    @Override
                    public void onAnimationStart(Animator animation) {

                    }

                    @Override
                    public void onAnimationEnd(Animator animation) {
                        String rat = rating + "/5";
                        holder.rating.setText(rat);
                    }

                    @Override
                    public void onAnimationCancel(Animator animation) {
                        // A cancelled animation still leaves the bar at its final value.
                        CommonUtils.setRatingValue(holder.getRatingBar(), rating);
                        String rat = rating + "/5";
                        holder.rating.setText(rat);
                    }

                    @Override
                    public void onAnimationRepeat(Animator animation) {

                    }
                });

                anim.setDuration(300);
                anim.start();
            } catch (Exception ex) {
                // If the rating fails to parse or the animation fails to set up, the bar stays at
                // 0 but the rating text is still shown.
                CommonUtils.setRatingValue(holder.getRatingBar(), "0");
                String rat = rating + "/5";
                holder.rating.setText(rat);
            }
            holder.getGroup().setVisibility(View.VISIBLE);
        } else {
            holder.getGroup().setVisibility(View.GONE);
        }
    }

    class ReviewViewHolder extends BaseViewHolder {

        private ViewGroup container;
        public TextView title;
        private TabLayout tabLayout;
        private ImageView icon;
        private TextView author;
        private TextView story;
        private View ratingBar;
        /**
         * Each holder has one listener, created in the constructor; bindItem refreshes its data on
         * every bind.
         */
        TabSelectionListener tabListener;
        public TextView rating;
        private View footer;
        private Group group;

        public ReviewViewHolder(View itemView) {
            super(itemView);
            container = itemView.findViewById(R.id.root);
            title = itemView.findViewById(R.id.criticsTitle);
            tabLayout = itemView.findViewById(R.id.tab_layout);
            icon = itemView.findViewById(R.id.icon);
            author = itemView.findViewById(R.id.criticsAuthor);
            story = itemView.findViewById(R.id.criticsStory);
            ratingBar = itemView.findViewById(R.id.criticsRatingStar);
            tabLayout.addOnTabSelectedListener(tabListener = new TabSelectionListener());
            rating = itemView.findViewById(R.id.criticsRating);
            footer = itemView.findViewById(R.id.container);
            group = itemView.findViewById(R.id.group);
            story.setOnClickListener(this);
            itemView.setOnClickListener(this);
        }

        @Override
        public void onClick(View view) {
            super.onClick(view);

            // Taps on the story are redirected to itemView, whose tag holds the bound ListItem.
            if (view.getId() == R.id.criticsStory) {
                itemView.performClick();
                return;
            }
            CommonListParams currentItem = (ListItem) view.getTag();
            // Clicks are forwarded to the item click listener only for the short-review template.
            if (itemClickListener != null && currentItem.getTemplateName().equalsIgnoreCase("movieCriticsShortReview")) {
                itemClickListener.onItemClick(view, currentItem);
            }
        }

        public ViewGroup getContainer() {
            return container;
        }

        public ImageView getIcon() {
            return icon;
        }

        public TextView getStory() {
            return story;
        }

        public TextView getAuthor() {
            return author;
        }

        public View getRatingBar() {
            return ratingBar;
        }

        public View getFooter() {
            return footer;
        }

        public TabLayout getTabLayout() {
            return tabLayout;
        }

        public Group getGroup(){
            return group;
        }
    }


    /**
     * Keeps the reviews, holder and item of the latest bind so that a tab tap can recolour the
     * tabs and rebind the chosen review.
     */
    private class TabSelectionListener implements TabLayout.OnTabSelectedListener {
        private ArrayList<ReviewsData> reviews;
        private ReviewViewHolder holder;
        private  ListItem item;
        void setData(ArrayList<ReviewsData> reviews, ReviewViewHolder holder, ListItem item) {
            this.reviews = reviews;
            this.holder = holder;
            this.item = item;
        }

        @Override
        public void onTabSelected(TabLayout.Tab tab) {
            // selectedTab is shared across holders; onTabUnselected first sets it to this holder's
            // previously selected tab.
            if (selectedTab == tab.getPosition()) {
                return;
            }

            // Dims the tab that was highlighted before, if it still exists at that position.
            TabLayout.Tab tabAt = holder.getTabLayout().getTabAt(selectedTab);
            if (tabAt != null) {
                TextView selectedView = (TextView) tabAt.getCustomView();

                if (ThemeHelper.currentTheme() == 2132083072) {
                    selectedView.setTextColor(CommonUtils.getColorCompat(context, 2131100718));
                } else {
                    selectedView.setTextColor(CommonUtils.getColorCompat(context, 2131100719));
                }
            }
            TextView textView = (TextView) tab.getCustomView();

            if (ThemeHelper.currentTheme() == 2132083072) {
                textView.setTextColor(Color.WHITE);
            } else {
                textView.setTextColor(Color.BLACK);
            }

            selectedTab = tab.getPosition();

            // The tag is false while bindItem is still adding tabs, which stops selections fired
            // during binding from rebinding the review.
            Object tag = holder.getContainer().getTag(2132017442);
            if (tag != null && (boolean) tag) {
                bindReview(holder, reviews, tab.getPosition(), true,item.getResizemode());
            }

        }

        @Override
        public void onTabUnselected(TabLayout.Tab tab) {
            // Records the tab being left. onTabSelected relies on this being called first, so that
            // it can dim that tab by its position.
            selectedTab = tab.getPosition();
        }

        @Override
        public void onTabReselected(TabLayout.Tab tab) {
        }
    }

}
