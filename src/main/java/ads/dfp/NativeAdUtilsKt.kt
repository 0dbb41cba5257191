/*
 * Classifies custom-format ads: image ads need an asset named Image, and video ads need media
 * content that reports video.
 */
package ads.dfp

import com.google.android.gms.ads.nativead.NativeCustomFormatAd

fun NativeCustomFormatAd.isCustomImageAd() = hasImage()

fun NativeCustomFormatAd.isCustomVideoAd() = hasVideoContent()

private fun NativeCustomFormatAd.hasImage() = getImage("Image") != null

private fun NativeCustomFormatAd.hasVideoContent() =
    mediaContent != null && mediaContent?.hasVideoContent() == true
