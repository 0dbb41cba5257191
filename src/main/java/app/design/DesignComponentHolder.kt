/*
 * Process-wide holder for one CustomFontApplier; installDesignComponent must run before
 * getDesignComponent.
 */
package app.design

import app.di.providers.CustomFontApplier

object DesignComponentHolder {
    private var designComponent: CustomFontApplier? = null

    @Synchronized
    fun getDesignComponent(): CustomFontApplier {
        // Throws a NullPointerException if nothing has been installed yet.
        return designComponent!!
    }

    fun installDesignComponent(npDesignComponent: CustomFontApplier) {
        setDesignComponent(npDesignComponent)
    }

    private fun setDesignComponent(npDesignComponent: CustomFontApplier) {
        designComponent = npDesignComponent
    }
}
