/*
 * Holds a nested enum of three connection kinds.
 */
package com.library.constants;

public class Enums {

    public enum ConnectionType {
        WIFI,
        H_SPEED,
        L_SPEED
    }
}
