package com.melrodor.library.models;

import java.io.Serializable;

/**
 * Failure report of an SSO request: the sign-in service's code and message, and the manager's
 * own code for the request that failed (-4001 offline, -40xx per request type).
 */
public class SSOResponse implements Serializable {

    private static final long serialVersionUID = 1L;

    private int serverErrorCode;
    private int ssoManagerErrorCode;
    private String errorMsg;

    public int getServerErrorCode() {
        return serverErrorCode;
    }

    public void setServerErrorCode(int serverErrorCode) {
        this.serverErrorCode = serverErrorCode;
    }

    public int getSSOManagerErrorCode() {
        return ssoManagerErrorCode;
    }

    public void setSSOManagerErrorCode(int ssoManagerErrorCode) {
        this.ssoManagerErrorCode = ssoManagerErrorCode;
    }

    public String getErrorMsg() {
        return errorMsg;
    }

    public void setErrorMsg(String errorMsg) {
        this.errorMsg = errorMsg;
    }

    @Override
    public String toString() {
        return "SSOResponse{serverErrorCode=" + serverErrorCode + ", ssoManagerErrorCode=" + ssoManagerErrorCode
                + ", errorMsg=" + errorMsg + "}";
    }
}
