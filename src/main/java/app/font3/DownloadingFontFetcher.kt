/*
 * Fetches a font through the request manager, subscribing and delivering results on the given
 * background scheduler, so downstream operators also run on that scheduler.
 */
package app.font3

import app.font2.FontObject
import app.fonts2.FetchFontFromFontService
import font2.FontRequestManager
import io.reactivex.Observable
import io.reactivex.Scheduler

class DownloadingFontFetcher(
        private val fontDownloadManager: FontRequestManager, private val backgroundThreadScheduler: Scheduler) : FetchFontFromFontService {

    override fun getFont(fontName: String): Observable<FontObject> {
        return fontDownloadManager.observeFont(fontName)
                .subscribeOn(backgroundThreadScheduler)
                .observeOn(backgroundThreadScheduler)
    }

}
