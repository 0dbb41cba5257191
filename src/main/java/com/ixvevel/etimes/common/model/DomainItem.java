/*
 * Maps one domain entry from JSON with short keys: "ak" app key, "k" domain key, "v" domain value
 * and "d" default flag. It has getters and no setters.
 */
package com.ixvevel.etimes.common.model;

import com.google.gson.annotations.SerializedName;
import com.library.basemodels.BusinessObject;

public class DomainItem extends BusinessObject {

    private static final long serialVersionUID = 1L;
    @SerializedName("ak")
    private String appKey;
    @SerializedName("k")
    private String domainKey;
    @SerializedName("v")
    private String domainValue;
    /**
     * A missing "d" leaves it false.
     */
    @SerializedName("d")
    private boolean isDefault;

    public String getAppKey() {
        return this.appKey;
    }

    public String getDomainKey() {
        return this.domainKey;
    }

    public String getDomainValue() {
        return this.domainValue;
    }

    public boolean isDefault() {
        return this.isDefault;
    }
}
