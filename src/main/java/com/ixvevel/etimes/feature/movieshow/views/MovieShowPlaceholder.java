/*
 * Declares an empty final class that has no fields or methods.
 */
package com.ixvevel.etimes.feature.movieshow.views;

public final class MovieShowPlaceholder {
}
