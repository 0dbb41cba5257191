/*
 * Holds the page section, page template section and msid for analytics.
 */
package `in`.slike.player.v3.analytics

import androidx.annotation.NonNull

data class TrackingAttributes(
    @NonNull var pageSection: String, @NonNull var pageTemplateSection: String,
    @NonNull var msid: String
)
