/*
 * Binds comment rows for a RecyclerView and sends taps on them to a CommentActionListener. Each
 * clickable view carries its CommentItem as a tag, and onClick picks the callback from the view
 * id. Replies are drawn inside their parent row: bindReplies builds holders with createViewHolder
 * and binds them through bindItem, so a reply gets the same binding and listeners as a top-level
 * comment. Flags set elsewhere, such as the vote animation flags and the reply loading state, are
 * read at bind time, and the animation flags are cleared once played.
 */
package com.ixvevel.etimes.feature.comment.views;

import app.login.binding.RatingCardBinding;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.text.Html;
import android.text.TextUtils;
import android.util.SparseBooleanArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.ixvevel.etimes.R;
import com.ixvevel.etimes.common.utils.CommonUtils;
import com.ixvevel.etimes.common.utils.ReadMoreOption;
import com.ixvevel.etimes.common.utils.StatusViewUtils;
import com.ixvevel.etimes.common.utils.ViewAnimationUtil;
import com.ixvevel.etimes.common.views.BaseItemAdapter;
import com.ixvevel.etimes.feature.comment.models.CommentItem;
import comments.CommentNavigation;
import viewholder.BaseViewHolder;

public class CommentListAdapter extends BaseItemAdapter
        implements View.OnLongClickListener, View.OnClickListener {
    /**
     * May be null; every notify method and onRepliesShown check it before calling.
     */
    private CommentActionListener listener;
    private final SparseBooleanArray expandedState = new SparseBooleanArray();

    public CommentListAdapter(Context context, CommentActionListener listener) {
        super(context);
        this.listener = listener;

    }

    /**
     * Writes counts, selection states, text and visibility from the item; the comment HTML is
     * reduced to plain text before the read-more truncation.
     */
    private void bindComment(CommentViewHolder holder, final CommentItem item) {
        holder.binding.titleText.setText("" + item.getDownVoteCount());
        holder.binding.titleText.setSelected(item.isDownVoted());
        holder.binding.imageView1.setSelected(item.isDownVoted());
        holder.binding.textView2.setText("" + item.getUpVoteCount());
        holder.binding.textView2.setSelected(item.isUpVoted());
        holder.binding.imageView2.setSelected(item.isUpVoted());
        String s = !TextUtils.isEmpty(item.getComment()) ? Html.fromHtml(item.getComment()).toString() : "";
        setReadMoreText(holder.binding.textView1, s);
        // A null name shows the anonymous label.
        if (item.getName() != null) holder.binding.textView6.setText(item.getName());
        else holder.binding.textView6.setText(context.getString(R.string.anonymous));
        holder.binding.avatarImage.setImageUrl(item.getProfilePicUrl());
        // Own comments show textView7 and hide imageView5; movie reviews hide the time view, and
        // replies hide imageView6.
        holder.binding.textView7.setVisibility(item.isMine() ? View.VISIBLE : View.GONE);
        holder.binding.textView5.setVisibility(item.isMovieReview() ? View.GONE : View.VISIBLE);
        holder.binding.ratingBar.setVisibility(item.hasReview() ? View.VISIBLE : View.GONE);
        holder.binding.imageView5.setVisibility(item.isMine() ? View.GONE : View.VISIBLE);
        holder.binding.divider.setVisibility(item.isToShowSeparator() ? View.VISIBLE : View.GONE);
        holder.binding.imageView6.setVisibility(item.isAReply() ? View.GONE : View.VISIBLE);
        // The stored rating is halved for the bar, so a user rating of 7 shows as 3.5.
        holder.binding.ratingBar.setRating(item.hasReview() ? item.getUserRating() / 2.0F : 0.0F);
        // mutate gives this row its own drawable state, so the tint does not reach other rows
        // loaded from the same resource.
        Drawable progress = holder.binding.ratingBar.getProgressDrawable().mutate();
        if (item.isMine())
            progress.setTint(CommonUtils.getColorCompat(context, R.color.orange));
        else
            progress.setTint(CommonUtils.getColorCompat(context, R.color.purple));
        holder.binding.ratingBar.setProgressDrawable(progress);
        // The reply group is hidden for replies themselves and for comments with no replies.
        holder.binding.groupTwo.setVisibility(item.isAReply() || item.getReplyCount() == 0 ? View.GONE : View.VISIBLE);
        // Exactly one reply uses the singular label; counts such as 0 or 3 use the plural one.
        holder.binding.textView4.setText(item.getReplyCount() == 1 ? item.getReplyCount() + " " + context.getString(R.string.label_reply) : item.getReplyCount() + " " + context.getString(R.string.label_replies));
        holder.binding.progressBar.setVisibility(item.getReplyLoadingState() == CommentItem.ReplyLoadingState.LOADING ? View.VISIBLE : View.GONE);
        // A comment that is not live gets an unclickable imageView4 and a half-transparent row.
        holder.binding.imageView4.setClickable(item.isLive());
        holder.binding.imageView4.setVisibility(item.isMovieReview() && item.isMine() ? View.GONE : View.VISIBLE);
        holder.itemView.setAlpha(item.isLive() ? 1f : .5f);
        // The inline replies are rebuilt only when they are loaded or locally added and the item
        // is expanded; animateReplies then opens or closes the layout by comparing its visibility
        // with the expanded flag.
        if ((item.getReplyLoadingState() == CommentItem.ReplyLoadingState.LOADED
                || item.getReplyLoadingState() == CommentItem.ReplyLoadingState.TEMP_ADDED)
                && item.isRepliesExpanded()) {
            bindReplies(holder.binding.linearLayout, item);
        }
        animateReplies(holder.binding.linearLayout, item, holder.binding.imageView3);

        // Replies drawn inline in a parent get a transparent background and a 20dp left, 16dp top
        // inset.
        if (item.isAReply() && !item.isListingInReplies()) {
            holder.itemView.setBackgroundColor(Color.TRANSPARENT);
            holder.itemView.setPadding(CommonUtils.dpToPx(20, context), CommonUtils.dpToPx(16, context), 0, 0);
        }

        if (!item.isMovieReview())
            setFormattedTime(holder.binding.textView5, item.getCommentPostedTime(), false);
    }

    /**
     * Expands only a hidden layout of an expanded item and collapses only a visible layout of a
     * collapsed one; when visibility already matches the flag, nothing runs.
     */
    private void animateReplies(final LinearLayout replyLayout, final CommentItem item, View imageView3) {
        if (replyLayout.getVisibility() == View.GONE && item.isRepliesExpanded())
            ViewAnimationUtil.expand(replyLayout, new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {

                }

                @Override
                public void onAnimationEnd(Animation animation) {
                    // After expanding, the listener's onUserClicked receives the item so its row
                    // redraws.
                    onRepliesShown(item);
                }

                @Override
                public void onAnimationRepeat(Animation animation) {

                }
            });
        else if (replyLayout.getVisibility() == View.VISIBLE && !item.isRepliesExpanded())
            ViewAnimationUtil.collapse(replyLayout);
    }

    private void onRepliesShown(CommentItem item) {
        if (listener != null) listener.onUserClicked(item);
    }

    private void bindReplies(LinearLayout linearLayout, CommentItem item) {
        // Clearing first keeps a rebind from adding the same reply views twice.
        linearLayout.removeAllViews();
        int count = 0;
        for (int i = 0; i < item.getReplies().getArrlistItem().size(); i++) {
            CommentItem currentItem = item.getReplies().getArrlistItem().get(i);
            // Each reply takes its index in the list, its parent's position and the parent's
            // movie-review flag; setClickListeners keeps this index because these holders are
            // added to a LinearLayout rather than by the RecyclerView, so they report position -1.
            currentItem.setAdapterPosition(i);
            currentItem.setToShowSeparator(i != 1);
            currentItem.setParentAdapterPosition(item.getAdapterPosition());
            currentItem.setIsMovieReview(item.isMovieReview());

            CommentViewHolder holder = (CommentViewHolder) createViewHolder(linearLayout, i);
            // Binding through bindItem means a reply with loaded, expanded replies of its own
            // draws them too.
            bindItem(holder, currentItem, false);
            linearLayout.addView(holder.itemView);
            count++;

            // only the first two replies are shown inline
            if (count == 2) {
                break;
            }
        }

        // The show-all link appears when more than two replies are loaded, or when a reply was
        // just added locally and the count is above three. It is appended below the inline
        // replies, of which there are at most two.
        if (item.getReplies().getArrlistItem().size() > 2 ||
                (item.getReplyLoadingState() == CommentItem.ReplyLoadingState.TEMP_ADDED && item.getReplyCount() > 3)) {
            // Inflating with attach set to true appends the link, so it is the last child; its
            // textView4 is tagged with the parent and falls into onClick's textView4 case, which
            // calls onReplyClicked.
            inflater.inflate(R.layout.show_all_replies, linearLayout, true);
            View textView4 = linearLayout.getChildAt(linearLayout.getChildCount() - 1).findViewById(R.id.textView4);
            textView4.setOnClickListener(this);
            textView4.setTag(item);
        }
    }

    /**
     * Text beyond 110 characters is cut, with a grey Read more label that toggles to Read less.
     */
    private void setReadMoreText(final TextView textView, String text) {
        ReadMoreOption option = new ReadMoreOption.Builder(context)
                .textLength(110)
                .moreLabel("Read more")
                .lessLabel("Read less")
                .moreLabelColor(Color.parseColor("#ababab"))
                .lessLabelColor(Color.parseColor("#ababab"))
                .labelUnderline(false)
                .build();
        option.addReadMoreTo(textView, text);
    }

    private void setClickListeners(CommentViewHolder holder, CommentItem item) {
        // Position -1 means the holder has no adapter position, so the item keeps the one it
        // already has.
        if (holder.getAdapterPosition() != -1)
            item.setAdapterPosition(holder.getAdapterPosition());

        holder.binding.imageView4.setOnClickListener(this);
        // Set after setOnClickListener because that call makes the view clickable again; a comment
        // that is not live stays unclickable.
        holder.binding.imageView4.setClickable(item.isLive());
        holder.binding.imageView4.setTag(item);
        holder.binding.textView1.setTag(item);
        holder.binding.textView4.setOnClickListener(this);
        holder.binding.textView4.setTag(item);
        holder.binding.imageView3.setOnClickListener(this);
        holder.binding.imageView3.setTag(item);
        holder.binding.titleText.setOnClickListener(this);
        holder.binding.titleText.setTag(item);
        holder.binding.imageView1.setTag(item);
        holder.binding.imageView1.setOnClickListener(this);
        holder.binding.textView2.setOnClickListener(this);
        holder.binding.textView2.setTag(item);
        holder.binding.imageView2.setTag(item);
        holder.binding.imageView2.setOnClickListener(this);
        holder.binding.imageView6.setOnClickListener(this);
        holder.binding.imageView6.setTag(item);
        holder.binding.imageView5.setOnClickListener(this);
        holder.binding.imageView5.setTag(item);
        // The row itself copies the comment on long press.
        holder.itemView.setOnLongClickListener(this);
        holder.itemView.setTag(item);
        // The empty listener makes the row clickable while a tap does nothing.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });
    }

    /**
     * Besides the view clicks dispatched by onClick, onUserClicked also serves as the redraw call
     * after reply expansion and in BaseCommentView after local state changes.
     */
    public interface CommentActionListener {
        void onReplyClicked(CommentItem item);

        void onShareClicked(CommentItem item);

        void onVoteUpClicked(CommentItem item);

        void onUserClicked(CommentItem item);

        void onReportClicked(CommentItem item);

        void onViewMoreReplies(CommentItem item);

        void onMenuClicked(CommentItem item);
    }

    /**
     * Order matters: the row is bound, then listeners are attached, then pending vote animations
     * are played on the bound views.
     */
    @Override
    public void bindItem(final RecyclerView.ViewHolder holder, Object object, boolean adapterToviewMap) {
        final CommentItem item = (CommentItem) object;
        final CommentViewHolder commentHolder = (CommentViewHolder) holder;
        bindComment(commentHolder, item);
        setClickListeners(commentHolder, item);
        animateVotes(commentHolder, item);
    }

    /**
     * Each flag plays its animation once and is then cleared, so later rebinds do not replay it;
     * BaseCommentView.upVote sets the up flag just before its redraw.
     */
    private void animateVotes(CommentViewHolder holder, CommentItem item) {
        if (item.isAnimateDownvote()) {
            animateView(holder.binding.groupOne);
            item.setAnimateDownvote(false);
        }

        if (item.isAnimateUpVote()) {
            animateView(holder.binding.groupThree);
            item.setAnimateUpVote(false);
        }
    }

    private void animateView(View view) {
        view.startAnimation(AnimationUtils.loadAnimation(context, R.anim.tada));
    }

    private void setFormattedTime(TextView itemView, String timeStamp, boolean relative) {

        String pattern = CommentNavigation.formatTimestampSuffix(timeStamp, relative);
        // An empty formatted value hides the time view instead of showing blank text.
        if (!TextUtils.isEmpty(pattern)) {
            itemView.setVisibility(View.VISIBLE);
            itemView.setText(pattern);
        } else {
            itemView.setVisibility(View.GONE);
        }
    }

    /**
     * viewType is not used, so comments and replies share the same layout.
     */
    @Override
    public RecyclerView.ViewHolder createViewHolder(ViewGroup parent, int viewType) {
        RatingCardBinding binding = RatingCardBinding.inflate((LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE), parent, false);
        return new CommentViewHolder(binding);
    }

    @Override
    public void onClick(View view) {
        // textView4 serves both the reply count and the show-all link and leads to onReplyClicked;
        // the other cases compare fixed numeric ids, with two ids each for report, share and
        // vote-up.
        switch (view.getId()) {
            case R.id.textView4:
                notifyReplyClicked((CommentItem) view.getTag());
                break;
            case 2131428061:
            case 2131428834:
                notifyReportClicked((CommentItem) view.getTag());
                break;
            case 2131428063:
            case 2131428841:
                notifyShareClicked((CommentItem) view.getTag());
                break;
            case 2131428064:
            case 2131428932:
                notifyVoteUpClicked((CommentItem) view.getTag());
                break;
            case 2131428835:
                notifyMenuClicked((CommentItem) view.getTag());
                break;
            case 2131428839:
                notifyViewMoreReplies((CommentItem) view.getTag());
                break;
            default:
                break;
        }
    }

    @Override
    public boolean onLongClick(View v) {
        CommentItem item = (CommentItem) v.getTag();
        // A view without an item tag copies nothing, yet returning true still consumes the long
        // press.
        if (item != null) copyCommentToClipboard(item, v);
        return true;
    }

    private void copyCommentToClipboard(final CommentItem item, View view) {
        ClipboardManager clipboard = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
        // The comment is copied as plain text with HTML removed, and the snackbar wording differs
        // for replies.
        ClipData clip = ClipData.newPlainText(context.getString(R.string.copied_comment), CommonUtils.fromHtmlCompat(item.getComment()).toString());
        clipboard.setPrimaryClip(clip);

        StatusViewUtils.showSnackbar(view, context.getString(item.isAReply() ? R.string.copied_reply : R.string.comment_copied));
    }

    private void notifyMenuClicked(CommentItem comment) {
        if (listener != null) listener.onMenuClicked(comment);
    }

    private void notifyShareClicked(CommentItem comment) {
        if (listener != null) listener.onShareClicked(comment);
    }

    private void notifyVoteUpClicked(CommentItem comment) {
        if (listener != null) listener.onVoteUpClicked(comment);
    }

    private void notifyReportClicked(CommentItem comment) {
        if (listener != null) listener.onReportClicked(comment);
    }

    private void notifyReplyClicked(CommentItem comment) {
        if (listener != null) listener.onReplyClicked(comment);
    }

    private void notifyViewMoreReplies(CommentItem comment) {
        if (listener != null) listener.onViewMoreReplies(comment);
    }

    public class CommentViewHolder extends BaseViewHolder {

        public RatingCardBinding binding;

        public CommentViewHolder(RatingCardBinding itemView) {
            // The binding's root view becomes the item view, and the binding is kept for later
            // binds.
            super(itemView.getRootView());
            binding = itemView;
        }

        /**
         * Forwards clicks to the adapter's onClick so the same id dispatch applies.
         */
        @Override
        public void onClick(View v) {
            CommentListAdapter.this.onClick(v);
        }
    }
}
