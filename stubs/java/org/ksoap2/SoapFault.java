package org.ksoap2;

import java.io.IOException;

/**
 * Stand-in for ksoap2's SoapFault: the soap:Fault of a reply, as an IOException whose message
 * carries the faultcode and faultstring. SoapSerializationEnvelope.getResponse() throws it.
 */
public class SoapFault extends IOException
{
    public SoapFault(String faultcode, String faultstring)
    {
        super(faultcode + ": " + faultstring);
    }
}
