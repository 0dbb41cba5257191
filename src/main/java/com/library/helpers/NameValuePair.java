package com.library.helpers;

/**
 * Interface for holding NameValuePair
 */
public interface NameValuePair {

    String getName();

    String getValue();

}
