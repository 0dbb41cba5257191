package resources.fonts

import app.fonts2.FontCountProvider
import io.reactivex.Observable

class TextStyleResourceProvider:
        FontCountProvider {

    override fun getFontCount(): Observable<Int> {
        // Emits the TitleFont_Roboto_Medium_S6 style resource id once, then completes.
        return Observable.just(R.style.TitleFont_Roboto_Medium_S6)
    }
}
