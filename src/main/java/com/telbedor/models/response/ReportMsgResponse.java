/*
 * Response carrying a status code, a res string and an account-activated flag.
 */
package com.telbedor.models.response;

public class ReportMsgResponse {
    String statusCode;
    String res;
    /**
     * The accessors use the boolean is-prefix form, so the getter is isAccountActivated and the
     * setter is setAccountActivated. The field defaults to false.
     */
    boolean isAccountActivated;


    public boolean isAccountActivated() {
        return isAccountActivated;
    }

    public void setAccountActivated(boolean accountActivated) {
        isAccountActivated = accountActivated;
    }

    public String getStatusCode() {
        return statusCode;
    }

    public void setStatusCode(String statusCode) {
        this.statusCode = statusCode;
    }

    public String getRes() {
        return res;
    }

    public void setRes(String res) {
        this.res = res;
    }
}
