package org.ksoap2.transport;

/**
 * Stand-in for ksoap2's HttpsTransportSE: HttpTransportSE aimed at https://host:port/file with
 * the given connect and read timeout in milliseconds. A host that already names its scheme
 * keeps it.
 */
public class HttpsTransportSE extends HttpTransportSE
{
    public HttpsTransportSE(String host, int port, String file, int timeout)
    {
        super((host.contains("://") ? host : "https://" + host) + ":" + port
                + (file.startsWith("/") ? file : "/" + file), timeout);
    }
}
