/*
 * Callback that hands a received message string to its implementer.
 */
package com.quameza.amanati.interfaces;

public interface SMSVerificationInterface {
    void onMessageReceive(String message);
}
