/*
 * Gson target for the GetLocationInfo reply, holding the MARKAZ_CODE string and an ErrorCode
 * integer.
 */
package com.quameza.amanati.communication;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class GetLocationInfoResponse {

    @SerializedName("MARKAZ_CODE")
    @Expose
    private String mARKAZCODE;
    /**
     * Integer rather than int, so a reply without ErrorCode leaves it null instead of 0.
     */
    @SerializedName("ErrorCode")
    @Expose
    private Integer errorCode;

    public Integer getErrorCode() {
        return errorCode;
    }

    public void setErrorCode(Integer errorCode) {
        this.errorCode = errorCode;
    }

    public String getMARKAZCODE() {
        return mARKAZCODE;
    }

    public void setMARKAZCODE(String mARKAZCODE) {
        this.mARKAZCODE = mARKAZCODE;
    }

}
