/*
 * Declares one resolve method that takes two strings and returns a string.
 */
package com.ixvevel.etimes.feature.photo.showcase;

public interface StringResolver {
    String resolve(String servername, String knownUrl);
}
