package com.quameza.amanati.model;

/**
 * The answer to ValidateOTP: the service's result code and the token from the reply header. Both
 * keep their defaults (0 and null) when the call failed.
 */
public class ValidateOTPResult {

    private int result;
    private String token;

    public int getResult() {
        return result;
    }

    public void setResult(int result) {
        this.result = result;
    }

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }
}
