/*
 * A final class that declares no fields, constructors or methods.
 */
package com.ixvevel.etimes.feature.photo.showcase;

public final class ShowCaseDefaults {
}
