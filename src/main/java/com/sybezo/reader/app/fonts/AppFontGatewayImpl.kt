/*
 * Serves fonts to `FontGateway` callers: named fonts come from `FontLoader`, while asset fonts
 * resolve to a placeholder object emitted on the IO scheduler.
 */
package com.sybezo.reader.app.fonts

import android.content.Context
import g4.FontObject
import io.reactivex.Observable
import io.reactivex.schedulers.Schedulers
import j4.FontGateway
import resources.fonts.FontLoader

class AppFontGatewayImpl(private val context: Context) : FontGateway {
    override fun loadFont(fontName: String): Observable<FontObject> {
        return FontLoader.loadFont(fontName)
    }

    override fun loadAssetFont(fontName: String): Observable<FontObject> {
        // Callers always receive the placeholder from `createEmptyFont`, delivered asynchronously.
        return fetchFontFromAssets2(fontName)
    }

    // Emits a placeholder font object that is marked as not available
    private fun createEmptyFont(fontName: String): Observable<FontObject> {
        return Observable.just(FontObject("", null, false))
    }

    private fun fetchFontFromAssets2(fontName: String): Observable<FontObject> {
        // The `flatMap` re-emits the same object unchanged, and `subscribeOn(Schedulers.io())`
        // moves the subscription and emission onto an IO thread.
        return createEmptyFont(fontName).flatMap { fontObject -> Observable.fromCallable { fontObject } }
            .subscribeOn(Schedulers.io())
    }

    private fun requestFont(
        fontName: String
    ): Observable<FontObject> = fetchFontFromAssets2(fontName).flatMap {
        // An available font triggers a second asset fetch, while an unavailable one is passed
        // through as is.
        if (it.isAvailable) {
            fetchFontFromAssets2(fontName)
        } else {
            Observable.fromCallable { it }
        }
    }
}
