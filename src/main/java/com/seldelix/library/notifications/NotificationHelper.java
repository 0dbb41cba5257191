/*
 * Final class with no fields, constructors or methods, so it adds nothing.
 */
package com.seldelix.library.notifications;

public final class NotificationHelper {
}
