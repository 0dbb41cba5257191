/*
 * Collects six view resource ids as static final constants, one per looked-up view; the private
 * constructor keeps other code from making instances, so the class only holds these ids.
 */
package app.theme;

import com.ixvevel.etimes.R;

/**
 * The view ids NotificationPermissionDialog looks up in its layouts.
 */
public final class EventInQueueInteractor {
    public static final int allowButton = R.id.permission_allow_button;
    public static final int laterButton = R.id.permission_later_button;
    public static final int titleText = R.id.permission_title_text;
    public static final int messageText = R.id.permission_message_text;
    public static final int notificationIconImage = R.id.permission_notification_icon;
    public static final int container = R.id.permission_container;

    private EventInQueueInteractor() {
    }
}
