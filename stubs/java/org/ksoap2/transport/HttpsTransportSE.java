package org.ksoap2.transport;

/**
 * Stand-in for ksoap2's HttpsTransportSE: HttpTransportSE aimed at https://host:port/file with
 * the given connect and read timeout in milliseconds. host is a bare host name and file the path
 * from its leading slash.
 */
public class HttpsTransportSE extends HttpTransportSE
{
    public HttpsTransportSE(String host, int port, String file, int timeout)
    {
        super("https://" + host + ":" + port + file, timeout);
    }
}
