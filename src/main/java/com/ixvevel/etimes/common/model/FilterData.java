/*
 * Extends ListItem with a filter option's selection state: a confirmed isChecked, a pending
 * isTempChecked and an isDefaultKey flag, plus its own key and template name. Parcelling writes
 * the ListItem part first, then these five values in a fixed order.
 */
package com.ixvevel.etimes.common.model;

import android.os.Parcel;
import android.os.Parcelable;

public class FilterData extends ListItem {
    /**
     * getKey and getTemplateName are overridden below to use these fields, not ListItem's. The key
     * is the filter group's (set when the filter is shown), not read from the feed: protected keeps
     * it out of the feed parser's mapping, where it would clash with ListItem's "key".
     */
    private String templateName;
    protected String key;
    private boolean isChecked;
    private boolean isTempChecked;
    private boolean isDefaultKey;

    public FilterData() {
    }

    /**
     * super(in) must come first because writeToParcel writes ListItem's data before these fields,
     * and the reads below follow that order exactly.
     */
    protected FilterData(Parcel in) {
        super(in);
        templateName = in.readString();
        key = in.readString();
        // Each boolean is stored as one byte, 1 or 0, and any non-zero byte reads back as true.
        isChecked = in.readByte() != 0;
        isTempChecked = in.readByte() != 0;
        isDefaultKey = in.readByte() != 0;
    }
    /**
     * Rebuilds a FilterData rather than a plain ListItem from a parcel, so the selection state and
     * own key survive.
     */
    public static final Parcelable.Creator<FilterData> CREATOR = new Parcelable.Creator<FilterData>() {
        @Override
        public FilterData createFromParcel(Parcel in) {
            return new FilterData(in);
        }

        @Override
        public FilterData[] newArray(int size) {
            return new FilterData[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public String getKey() {
        return key;
    }

    @Override
    public void setKey(String key) {
        this.key = key;
    }

    public boolean isChecked() {
        return isChecked;
    }

    public void setChecked(boolean checked) {
        isChecked = checked;
    }

    /**
     * Reports this class's own flag, set by setDefaultKey or read from a parcel, rather than
     * ListItem's value.
     */
    @Override
    public boolean isDefaultKey() {
        return isDefaultKey;
    }

    public void setDefaultKey(boolean defaultKey) {
        isDefaultKey = defaultKey;
    }

    public boolean isTempChecked() {
        return isTempChecked;
    }

    public void setTempChecked(boolean tempChecked) {
        isTempChecked = tempChecked;
    }

    @Override
    public String getTemplateName() {
        return templateName;
    }

    @Override
    public void setTemplateName(String templateName) {
        this.templateName = templateName;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeString(templateName);
        dest.writeString(key);
        dest.writeByte((byte) (isChecked ? 1 : 0));
        dest.writeByte((byte) (isTempChecked ? 1 : 0));
        dest.writeByte((byte) (isDefaultKey ? 1 : 0));
    }
}
