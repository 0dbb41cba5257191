/*
 * Declares a component that exposes rich push configuration and a notification displayer, built
 * from the RichPushConfigOptions given to its builder.
 */
package app.di

import com.seldelix.library.notifications.NotificationDisplayer
import config.RichPushConfigOptions

interface LoggingComponent {
    fun getConfiguration(): RichPushConfigOptions
    fun getNotificationDisplayer(): NotificationDisplayer


    interface LoggingComponentBuilder {
        fun setConfiguration(configuration: RichPushConfigOptions): LoggingComponentBuilder
        fun build(): LoggingComponent
    }
}
