/*
 * Exception for a failed brief response that keeps the translations alongside the message and
 * cause.
 */
package com.sybezo.brief.entity

import briefs.BriefTranslations

data class BriefResponseException(
    override val message: String?,
    val exception: java.lang.Exception?,
    val translations: BriefTranslations
) : Exception(message, exception)
