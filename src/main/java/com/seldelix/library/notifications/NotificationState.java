package com.seldelix.library.notifications;

/**
 * Whether an audio notification has been posted yet; later posts of a created one are silent.
 */
enum NotificationState {
    NOT_CREATED,
    CREATED
}
