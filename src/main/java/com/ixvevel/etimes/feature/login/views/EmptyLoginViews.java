/*
 * Declares an empty, final class with no members.
 */
package com.ixvevel.etimes.feature.login.views;

public final class EmptyLoginViews {

}
