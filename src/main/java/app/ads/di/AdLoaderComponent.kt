/*
 * Exposes an AdPresenter and a factory that takes an optional activity before building the
 * component.
 */
package app.ads.di

import ads.cursor.AdPresenter
import androidx.appcompat.app.AppCompatActivity

interface AdLoaderComponent {

    val adLoader: AdPresenter

    interface Factory {

        fun bindActivity(activity: AppCompatActivity?): Factory

        fun build(): AdLoaderComponent

    }

}
