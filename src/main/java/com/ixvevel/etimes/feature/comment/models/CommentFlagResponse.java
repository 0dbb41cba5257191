/*
 * Gson model that maps the JSON keys errortype, errormessage and error to three strings, with
 * plain getters and setters. A field stays null when its key is absent from the response.
 */
package com.ixvevel.etimes.feature.comment.models;

import com.google.gson.annotations.SerializedName;
import com.library.basemodels.BusinessObject;

public class CommentFlagResponse extends BusinessObject {
    @SerializedName("errortype")
    private String errortype;
    @SerializedName("errormessage")
    private String errormessage;
    @SerializedName("error")
    private String error;

    public String getError() {
        return error;
    }

    public String getErrormessage() {
        return errormessage;
    }

    public String getErrortype() {
        return errortype;
    }

    public void setError(String error) {
        this.error = error;
    }

    public void setErrormessage(String errormessage) {
        this.errormessage = errormessage;
    }

    public void setErrortype(String errortype) {
        this.errortype = errortype;
    }
}
