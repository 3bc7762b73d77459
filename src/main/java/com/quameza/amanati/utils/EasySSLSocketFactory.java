package com.quameza.amanati.utils;

/**
 * Only its class literal is used, by equals and hashCode of the socket factory SOAPRequest.call()
 * installs.
 */
public class EasySSLSocketFactory {
}
