package in.til.popkorn.eventbus;

/**
 * This Class is used for Showing/Hiding Overlay(Activity)
 */
public class CancelReviewPostingEvent {
}
