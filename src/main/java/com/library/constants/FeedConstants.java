/*
 * Holds one shared static Boolean flag, which is set to false.
 */
package com.library.constants;

public class FeedConstants {
    public static final Boolean DBG_LEVEL = false;

}
