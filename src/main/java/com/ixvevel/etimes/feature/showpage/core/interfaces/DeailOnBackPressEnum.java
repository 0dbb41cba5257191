/*
 * Two back-press behaviours, each paired with a fixed int that getValue returns, 0 and 1.
 */
package com.ixvevel.etimes.feature.showpage.core.interfaces;

public enum DeailOnBackPressEnum {
    DEFAULT(0),
    LAUNCH_HOME(1);

    private final int value;

    DeailOnBackPressEnum(final int newValue) {
        value = newValue;
    }

    public int getValue() {
        return value;
    }
}
