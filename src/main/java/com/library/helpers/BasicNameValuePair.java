package com.library.helpers;

/**
 * A name and value, as sent in request headers and form bodies.
 */
public class BasicNameValuePair implements NameValuePair {

    private final String name;
    private final String value;

    public BasicNameValuePair(String name, String value) {
        this.name = name;
        this.value = value;
    }

    @Override
    public String getName() {
        return name;
    }

    @Override
    public String getValue() {
        return value;
    }

    @Override
    public String toString() {
        return name + "=" + value;
    }
}
