package resources.fonts

import app.fonts2.FontCountProvider
import io.reactivex.Observable

class TextStyleResourceProvider:
        FontCountProvider {

    override fun getFontCount(): Observable<Int> {
        // Emits the font map's raw resource id once, then completes.
        return Observable.just(R.raw.font_mapping)
    }
}
