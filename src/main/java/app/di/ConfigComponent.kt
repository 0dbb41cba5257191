/*
 * Declares a component that exposes push configuration options and a notification displayer; its
 * builder takes the configuration before build.
 */
package app.di

import app.push.NotificationDisplayer
import app.push.options.PushConfigOptions

interface ConfigComponent {
    fun getConfiguration() : PushConfigOptions
    fun getNotificationDisplayer(): NotificationDisplayer
    interface ConfigComponentBuilder {
        fun setConfiguration(configuration: PushConfigOptions): ConfigComponentBuilder
        fun build(): ConfigComponent
    }
}
