/*
 * Serializable base for model objects, holding a public forceId and three divider flags that start
 * as true. getId and getArrlistItem return null unless overridden. Only isLowerDivider is
 * serialized; the transient upper and full flags come back false after deserialization, because
 * initializers of a Serializable class do not run then.
 */
package com.library.basemodels;

import java.io.Serializable;
import java.util.ArrayList;

public abstract class BusinessObject implements Serializable {

    private static final long serialVersionUID = 1L;
    public String forceId;
    private transient boolean isUpperDivider = true;
    private boolean isLowerDivider = true;
    private transient boolean isFullDivider = true;

    public ArrayList< ? > getArrlistItem() {
        return null;
    }

    public String getForceId() {
        return forceId;
    }

    public String getId() {
        return null;
    }

    public boolean getLowerDivider() {
        return isLowerDivider;
    }

    public boolean getUpperDivider() {
        return isUpperDivider;
    }

    public boolean isFullDivider() {
        return isFullDivider;
    }

    public void setFullDivider( boolean fullDivider ) {
        isFullDivider = fullDivider;
    }

    public void setLowerDivider( boolean lowerDivider ) {
        isLowerDivider = lowerDivider;
    }

    public void setUpperDivider( boolean upperDivider ) {
        isUpperDivider = upperDivider;
    }
}
