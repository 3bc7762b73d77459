package org.ksoap2.serialization;

/**
 * Stand-in for ksoap2's SoapPrimitive: a reply element holding only text (or nothing, then "").
 * toString() gives the text.
 */
public class SoapPrimitive
{
    private final String value;

    public SoapPrimitive(String value)
    {
        this.value = value;
    }

    @Override
    public String toString()
    {
        return value;
    }
}
