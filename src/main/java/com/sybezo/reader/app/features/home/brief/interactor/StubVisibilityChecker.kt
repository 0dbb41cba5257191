/*
 * Sign-in visibility check that prints a message and always reports hidden.
 */
package com.sybezo.reader.app.features.home.brief.interactor

import signin.SignInVisibilityModifier

class StubVisibilityChecker : SignInVisibilityModifier {
    override fun isVisible(): Boolean {
        println("Visibility called...")
        return false
    }

}
