/*
 * Serializable row for the settings info list, where type marks a header (0) or an item (1) and
 * version is set only through the four-argument constructor.
 */
package com.ixvevel.etimes.feature.settings.info;

import java.io.Serializable;

public class DebugInfo implements Serializable {
    public static final int TYPE_HEADER = 0;
    public static final int TYPE_ITEM = 1;
    public String label;
    public String value;
    public String version;
    public int type;

    public DebugInfo(String label, String value, final int type) {
        this.label = label;
        this.value = value;
        this.type = type;
    }

    public DebugInfo(final String label, final String value, final int type, String version) {
        this(label, value, type);
        this.version = version;
    }
}
