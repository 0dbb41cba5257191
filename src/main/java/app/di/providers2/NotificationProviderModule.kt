/*
 * Exposes the two notification builders under the interfaces callers inject.
 * DefaultNotificationBuilder becomes the fully qualified NotificationBuilder and
 * RichNotificationBuilder becomes PushEventFactory, each returned unchanged.
 */
package app.di.providers2

import com.seldelix.library.notifications.DefaultNotificationBuilder
import com.seldelix.library.notifications.PushEventFactory
import com.seldelix.library.notifications.RichNotificationBuilder

class NotificationProviderModule {

    fun provideNotificationBuilder(notificationProviderImpl: DefaultNotificationBuilder): com.seldelix.library.notifications.NotificationBuilder {
        return notificationProviderImpl
    }

    fun provideRichNotificationBuilder(notificationProviderImpl: RichNotificationBuilder): PushEventFactory {
        return notificationProviderImpl
    }

}
