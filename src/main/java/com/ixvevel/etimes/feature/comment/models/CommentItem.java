/*
 * Models one comment or reply. Gson fills it from short JSON keys, and it also carries local UI
 * state: vote flags, adapter positions, reply expansion and reply-loading progress. Counts and
 * ratings are kept as strings and parsed on demand; vote counts fall back to -1, the reply count
 * to 0 and ratings to -1. Identity rests on the id alone. The Parcelable code writes fields in a
 * fixed order that the Parcel constructor reads back in the same order, so the two must change
 * together.
 */
package com.ixvevel.etimes.feature.comment.models;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.google.gson.annotations.SerializedName;
import com.library.basemodels.BusinessObject;

import java.util.ArrayList;

@SuppressWarnings("serial")
public class CommentItem extends BusinessObject implements Parcelable {

    /**
     * Defaults to "0", so an item whose data lacks this key counts as not down-voted and
     * increments to "1".
     */
    @SerializedName("AC_D_C")
    private String downVoteCount = "0";

    @SerializedName("_id")
    private String id;

    @SerializedName("Mine")
    private boolean isMine;
    @SerializedName("CITY")
    private String city;
    @SerializedName("profile")
    private String profilePicUrl;
    @SerializedName("A_U_I")
    private String objectId;
    @SerializedName("AC_A_C")
    private String upVoteCount = "0";
    @SerializedName("AC_R_C_O_P")
    private String replyCount;
    @SerializedName("C_T")
    private String comment;
    @SerializedName("A_DT")
    private String commentPostedTime;
    @SerializedName("FL_N")
    private String name;
    @SerializedName("Agreed")
    private String agreed;
    @SerializedName("Disagreed")
    private String disagreed;
    @SerializedName("U_R")
    private String userRating;
    @SerializedName("C_M_RA")
    private String criticsRating;

    private CommentItems replies;
    private boolean downVoted;
    private boolean upVoted;
    /**
     * -1 means no position has been assigned. decrementAdapterPosition only lowers positive
     * values, so 0 and -1 stay as they are.
     */
    private int adapterPosition = -1;

    private int parentAdapterPosition = -1;
    private boolean animateDownvote;
    private boolean animateUpVote;
    private boolean repliesExpanded;
    private boolean isAReply;
    private boolean isLive = true;
    private boolean isListingInReplies =  false;
    private boolean isMovieReview = false;
    private boolean isThanksClosed = false;
    private boolean isPostCommentDisabled = false;
    private boolean isToShowSeparator = true;
    private String parentCommentId;
    /**
     * Starts as NOT_STARTED, but a parcel round trip can restore null.
     */
    private ReplyLoadingState replyLoadingState = ReplyLoadingState.NOT_STARTED;

    /**
     * For example, 3 becomes 2, while 0 and the unset -1 are left alone.
     */
    public void decrementAdapterPosition() {
        if (adapterPosition > 0)
            adapterPosition--;

    }

    /**
     * Counts that cannot be parsed are left unchanged: "12" becomes "11", while "abc" stays "abc".
     * A count of "0" stays "0", so the count never goes negative.
     */
    public void decrementDownVote() {
        int downVote = getInt(downVoteCount);
        String downVoteString;
        // getInt yields -1 for text that does not parse, so this single test keeps both "0" and
        // unparsable counts unchanged.
        if (downVote <= 0)
            downVoteString = downVoteCount;
        else
            downVoteString = (downVote - 1) + "";
        this.downVoteCount = downVoteString;
    }

    public void decrementReplyCount() {
        // getReplyCount turns a null or non-numeric count into 0, and there is no floor here. So
        // "0", or a missing count, becomes "-1", and "4" becomes "3".
        replyCount = (getReplyCount() - 1) + "";
    }

    /**
     * Same rules as decrementDownVote: "5" becomes "4", while "0" and unparsable text stay as they
     * are.
     */
    public void decrementUpVote() {
        int upVote = getInt(upVoteCount);
        String upVoteString;
        if (upVote <= 0)
            upVoteString = upVoteCount;
        else
            upVoteString = (upVote - 1) + "";
        this.upVoteCount = upVoteString;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public boolean equals(Object item) {

        // A bare String is compared with this item's id. Another CommentItem matches only when its
        // id is non-null and equal to this one's.
        if (item instanceof String)
            return item.equals(id);

        if (!(item instanceof CommentItem)) {
            return false;
        }

        CommentItem commentItem = (CommentItem) item;
        if (commentItem.getId() == null)
            return false;
        return commentItem.getId().equals(id);
    }

    public int getAdapterPosition() {
        return adapterPosition;
    }

    public String getCity() {
        return city;
    }

    public String getComment() {
        return comment;
    }

    public String getCommentPostedTime() {
        return commentPostedTime;
    }

    public float getCriticsRating() {
        // Missing or unparsable ratings come back as -1 from getFloat.
        return getFloat(criticsRating);
    }

    public String getDownVoteCount() {
        return downVoteCount;
    }

    @Override
    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getObjectId() {
        return objectId;
    }

    public int getParentAdapterPosition() {
        return parentAdapterPosition;
    }

    public String getParentCommentId() {
        return parentCommentId;
    }

    public String getProfilePicUrl() {
        return profilePicUrl;
    }

    public CommentItems getReplies() {
        return replies;
    }

    public int getReplyCount() {
        // Integer.parseInt throws on null or non-numeric text, and both cases are reported as 0.
        try {
            return Integer.parseInt(replyCount);
        } catch (Exception e) {
            return 0;
        }
    }

    public ReplyLoadingState getReplyLoadingState() {
        return replyLoadingState;
    }

    public String getUpVoteCount() {
        return upVoteCount;
    }

    public float getUserRating() {
        return getFloat(userRating);
    }

    public boolean hasNotDownVoted() {
        // Compares the raw text, so only exactly "0" counts as no votes; "00" or unparsable text
        // counts as voted.
        return getDownVoteCount().equals("0");
    }

    public boolean hasNotUpVoted() {
        return getUpVoteCount().equals("0");
    }

    public boolean hasReview() {
        // A missing or unparsable user rating becomes -1 and gives false. A rating such as "4.5"
        // gives true.
        return getUserRating() != -1;
    }

    @Override
    public int hashCode() {
        // Built from the id alone, matching equals; items without an id all hash to 0.
        if (id == null)
            return 0;
        return id.hashCode();
    }

    public void incrementDownVote() {
        int downVote = getInt(downVoteCount);
        String downVoteString;

        // -1 here means the text did not parse (or was literally "-1"), and the count is then kept
        // as is. For example, "2" becomes "3".
        if (downVote == -1)
            downVoteString = downVoteCount;
        else
            downVoteString = (downVote + 1) + "";

        this.downVoteCount = downVoteString;
    }

    public void incrementReplyCount() {
        // A null count parses as 0 and becomes "1".
        replyCount = (getReplyCount() + 1) + "";
    }

    public void incrementUpVote() {
        int upVote = getInt(upVoteCount);
        String upVoteString;
        if (upVote == -1)
            upVoteString = upVoteCount;
        else
            upVoteString = (upVote + 1) + "";

        this.upVoteCount = upVoteString;
    }

    /**
     * Creates the replies container and its list on first use, then puts the new reply at index 0
     * so it comes first.
     */
    public void insertReplyAtTop(CommentItem comment) {
        if (replies == null) {
            replies = new CommentItems();
        }

        if (replies.getArrlistItem() == null) {
            ArrayList<CommentItem> arrayList = new ArrayList<>();
            replies.setArrCommentItems(arrayList);
        }
        replies.getArrlistItem().add(0, comment);
    }

    public boolean isAReply() {
        return isAReply;
    }

    public boolean isAnimateDownvote() {
        return animateDownvote;
    }

    public boolean isAnimateUpVote() {
        return animateUpVote;
    }

    public boolean isDownVoted() {
        // True when set locally or when the loaded data has a non-empty disagreed value.
        // setDownVoted(false) cannot clear the loaded flag.
        return downVoted || !TextUtils.isEmpty(disagreed);
    }

    public boolean isListingInReplies() {
        return isListingInReplies;
    }

    public boolean isLive() {
        return isLive;
    }

    public boolean isMine() {
        return isMine;
    }

    public boolean isMovieReview() {
        return isMovieReview;
    }

    public boolean isPostCommentDisabled() {
        return isPostCommentDisabled;
    }

    public boolean isRepliesExpanded() {
        return repliesExpanded;
    }

    public boolean isThanksClosed() {
        return isThanksClosed;
    }

    public boolean isToShowSeparator() {
        // Expanded replies hide the separator whatever the stored flag says.
        return !repliesExpanded && isToShowSeparator;
    }


    /*
        Returns whether the item is upvoted
        <p>
        A item may be upvoted locally, or marked as agreed in the loaded data.
     */
    public boolean isUpVoted() {
        return upVoted || !TextUtils.isEmpty(agreed);
    }

    public void setAdapterPosition(int adapterPosition) {
        this.adapterPosition = adapterPosition;
    }

    public void setAnimateDownvote(boolean animateDownvote) {
        this.animateDownvote = animateDownvote;
    }

    public void setAnimateUpVote(boolean animateUpVote) {
        this.animateUpVote = animateUpVote;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public void setComment(String comment) {
        this.comment = comment;
    }

    public void setCommentPostedTime(String commentPostedTime) {
        this.commentPostedTime = commentPostedTime;
    }

    public void setCriticsRating(String criticsRating) {
        this.criticsRating = criticsRating;
    }

    public void setDownVoteCount(String downVoteCount) {
        this.downVoteCount = downVoteCount;
    }

    public void setDownVoted(boolean downVoted) {
        this.downVoted = downVoted;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setIsAReply(boolean isAReply) {
        this.isAReply = isAReply;
    }

    public void setIsListingInReplies(boolean isListingInReplies) {
        this.isListingInReplies = isListingInReplies;
    }

    public void setIsLive(boolean isLive) {
        this.isLive = isLive;
    }

    public void setIsMine(boolean isMine) {
        this.isMine = isMine;
    }

    public void setIsMovieReview(boolean isMovieReview) {
        this.isMovieReview = isMovieReview;
    }

    public void setIsThanksClosed(boolean isThanksClosed) {
        this.isThanksClosed = isThanksClosed;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setParentAdapterPosition(int parentAdapterPosition) {
        this.parentAdapterPosition = parentAdapterPosition;
    }

    public void setParentCommentId(String parentCommentId) {
        this.parentCommentId = parentCommentId;
    }

    public void setPostCommentDisabled(boolean postCommentDisabled) {
        isPostCommentDisabled = postCommentDisabled;
    }

    public void setProfilePicUrl(String profilePicUrl) {
        this.profilePicUrl = profilePicUrl;
    }

    public void setReplies(CommentItems replies) {
        // The container is tagged with this comment's id before it is stored, so the id should be
        // set first. A null argument throws here.
        replies.setIsForReplies(true, false, getId());
        this.replies = replies;
    }

    public void setRepliesExpanded(boolean repliesExpanded) {
        this.repliesExpanded = repliesExpanded;
    }

    public void setReplyCount(String replyCount) {
        this.replyCount = replyCount;
    }

    public void setReplyLoadingState(ReplyLoadingState replyLoadingState) {
        this.replyLoadingState = replyLoadingState;
    }

    public void setToShowSeparator(boolean toShowSeparator) {
        isToShowSeparator = toShowSeparator;
    }

    public void setUpVoteCount(String upVoteCount) {
        this.upVoteCount = upVoteCount;
    }

    public void setUpVoted(boolean upVoted) {
        this.upVoted = upVoted;
    }

    public void setUserRating(String userRating) {
        this.userRating = userRating;
    }

    @Override
    public String toString() {
        return "CommentItem{" +
                "id='" + id + '\'' +
                ", isMine=" + isMine +
                ", comment='" + comment + '\'' +
                ", name='" + name + '\'' +
                ", isLive=" + isLive +
                '}';
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.id);
        dest.writeString(this.downVoteCount);
        dest.writeByte(this.isMine ? (byte) 1 : (byte) 0);
        dest.writeString(this.city);
        dest.writeString(this.profilePicUrl);
        dest.writeString(this.objectId);
        dest.writeString(this.upVoteCount);
        dest.writeString(this.replyCount);
        dest.writeString(this.comment);
        dest.writeString(this.commentPostedTime);
        dest.writeString(this.name);
        dest.writeString(this.agreed);
        dest.writeString(this.disagreed);
        dest.writeString(this.userRating);
        dest.writeString(this.criticsRating);
        // Sent through Java serialization, so CommentItems and everything it holds must be
        // Serializable.
        dest.writeSerializable(this.replies);
        dest.writeByte(this.downVoted ? (byte) 1 : (byte) 0);
        dest.writeByte(this.upVoted ? (byte) 1 : (byte) 0);
        dest.writeInt(this.adapterPosition);
        dest.writeInt(this.parentAdapterPosition);
        dest.writeString(this.parentCommentId);
        dest.writeByte(this.animateDownvote ? (byte) 1 : (byte) 0);
        dest.writeByte(this.animateUpVote ? (byte) 1 : (byte) 0);
        dest.writeInt(this.replyLoadingState == null ? -1 : this.replyLoadingState.ordinal());
        dest.writeByte(this.repliesExpanded ? (byte) 1 : (byte) 0);
        dest.writeByte(this.isAReply ? (byte) 1 : (byte) 0);
        dest.writeByte(this.isLive ? (byte) 1 : (byte) 0);
        dest.writeByte(this.isMovieReview ? (byte) 1 : (byte) 0);
        dest.writeByte(this.isThanksClosed ? (byte) 1 : (byte) 0);
        dest.writeByte(this.isPostCommentDisabled ? (byte) 1 : (byte) 0);
        dest.writeByte(this.isToShowSeparator ? (byte) 1 : (byte) 0);
    }

    /**
     * The no-arg constructor keeps the field defaults, such as the "0" vote counts and isLive
     * true.
     */
    public CommentItem() {
    }

    /**
     * Reads fields in exactly the order writeToParcel writes them; adding a field means adding it
     * at the same spot in both.
     */
    protected CommentItem(Parcel in) {
        this.id = in.readString();
        this.downVoteCount = in.readString();
        this.isMine = in.readByte() != 0;
        this.city = in.readString();
        this.profilePicUrl = in.readString();
        this.objectId = in.readString();
        this.upVoteCount = in.readString();
        this.replyCount = in.readString();
        this.comment = in.readString();
        this.commentPostedTime = in.readString();
        this.name = in.readString();
        this.agreed = in.readString();
        this.disagreed = in.readString();
        this.userRating = in.readString();
        this.criticsRating = in.readString();
        this.replies = (CommentItems) in.readSerializable();
        this.downVoted = in.readByte() != 0;
        this.upVoted = in.readByte() != 0;
        this.adapterPosition = in.readInt();
        this.parentAdapterPosition = in.readInt();
        this.parentCommentId = in.readString();
        this.animateDownvote = in.readByte() != 0;
        this.animateUpVote = in.readByte() != 0;
        int tmpReplyLoadingState = in.readInt();
        // Maps -1 back to null and any other value to the enum constant at that ordinal.
        // Reordering ReplyLoadingState therefore changes the meaning of values already written to
        // a parcel.
        this.replyLoadingState = tmpReplyLoadingState == -1 ? null : ReplyLoadingState.values()[tmpReplyLoadingState];
        this.repliesExpanded = in.readByte() != 0;
        this.isAReply = in.readByte() != 0;
        this.isLive = in.readByte() != 0;
        this.isMovieReview = in.readByte() != 0;
        this.isThanksClosed = in.readByte() != 0;
        this.isPostCommentDisabled = in.readByte() != 0;
        this.isToShowSeparator = in.readByte() != 0;
    }

    /**
     * Parcelable requires this static CREATOR so the platform can rebuild items and arrays from a
     * Parcel.
     */
    public static final Creator<CommentItem> CREATOR = new Creator<CommentItem>() {
        @Override
        public CommentItem createFromParcel(Parcel source) {
            return new CommentItem(source);
        }

        @Override
        public CommentItem[] newArray(int size) {
            return new CommentItem[size];
        }
    };

    /**
     * Returns -1 for null or non-numeric text after printing the stack trace. The vote methods
     * treat -1 as a signal to leave the count untouched.
     */
    private int getInt(String votes) {
        try {
            return Integer.parseInt(votes);
        } catch (Exception e) {
            e.printStackTrace();
            return -1;
        }
    }

    /**
     * Float.parseFloat throws on null as well as bad text, and both cases return -1, which
     * hasReview reads as no review.
     */
    private float getFloat(String number) {
        try {
            return Float.parseFloat(number);
        } catch (Exception e) {
            return -1;
        }
    }

    /**
     * Ordinals of these constants are what writeToParcel stores, so their order is part of the
     * parcel format.
     */
    public enum ReplyLoadingState {
        LOADING,
        LOADED,
        TEMP_ADDED,
        FAILED,
        NOT_STARTED
    }
}
