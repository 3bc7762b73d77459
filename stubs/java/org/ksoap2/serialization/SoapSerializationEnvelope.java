package org.ksoap2.serialization;

import org.ksoap2.SoapEnvelope;
import org.ksoap2.SoapFault;
import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;
import org.xmlpull.v1.XmlSerializer;

import java.io.IOException;

/**
 * Stand-in for ksoap2's SoapSerializationEnvelope: writes bodyOut, a SoapObject, as the request
 * element with one child element per property, and reads the reply's body element into bodyIn as
 * a SoapObject / SoapPrimitive tree (or a SoapFault). No xsi types, ids or root attributes are
 * ever written, so implicitTypes and the adornments setting change nothing on the wire.
 */
public class SoapSerializationEnvelope extends SoapEnvelope
{
    /**
     * When true the request's child elements are in the request's namespace (the form ASMX
     * services read); when false they are in no namespace.
     */
    public boolean dotNet;
    public boolean implicitTypes;

    public SoapSerializationEnvelope(int version)
    {
        super(version);
    }

    public void setAddAdornments(boolean addAdornments)
    {
        // Nothing to turn off: this envelope writes no id or root attributes.
    }

    public void setOutputSoapObject(Object soapObject)
    {
        bodyOut = soapObject;
    }

    /**
     * The first property of the reply's body element (the OpResult), or null when it has none.
     * Throws the reply's SoapFault when the reply was a fault.
     */
    public Object getResponse() throws SoapFault
    {
        if (bodyIn instanceof SoapFault)
            throw (SoapFault) bodyIn;
        if (bodyIn instanceof SoapObject && ((SoapObject) bodyIn).getPropertyCount() > 0)
            return ((SoapObject) bodyIn).getProperty(0);
        return null;
    }

    @Override
    protected void writeBody(XmlSerializer writer) throws IOException
    {
        SoapObject request = (SoapObject) bodyOut;
        writeObject(writer, request, request.getNamespace(), request.getName());
    }

    private void writeObject(XmlSerializer writer, SoapObject soapObject, String namespace, String name) throws IOException
    {
        if (dotNet && !"".equals(writer.getPrefix(namespace, false)))
            writer.setPrefix("", namespace);
        writer.startTag(namespace, name);

        String childNamespace = dotNet ? soapObject.getNamespace() : "";
        for (int i = 0; i < soapObject.getPropertyCount(); i++)
        {
            PropertyInfo propertyInfo = new PropertyInfo();
            soapObject.getPropertyInfo(i, propertyInfo);
            if (propertyInfo.value instanceof SoapObject)
            {
                writeObject(writer, (SoapObject) propertyInfo.value, childNamespace, propertyInfo.name);
            }
            else
            {
                writer.startTag(childNamespace, propertyInfo.name);
                if (propertyInfo.value != null)
                    writer.text(propertyInfo.value.toString());
                writer.endTag(childNamespace, propertyInfo.name);
            }
        }

        writer.endTag(namespace, name);
    }

    @Override
    protected Object parseBody(XmlPullParser parser) throws IOException, XmlPullParserException
    {
        return readValue(parser);
    }

    /**
     * Reads the element the parser stands on: a SoapObject of its child elements in order when it
     * has any, else a SoapPrimitive of its text.
     */
    private Object readValue(XmlPullParser parser) throws IOException, XmlPullParserException
    {
        String namespace = parser.getNamespace();
        String name = parser.getName();
        SoapObject soapObject = null;
        StringBuilder text = new StringBuilder();

        while (true)
        {
            int event = parser.next();
            if (event == XmlPullParser.START_TAG)
            {
                if (soapObject == null)
                    soapObject = new SoapObject(namespace, name);
                String childName = parser.getName();
                soapObject.addProperty(childName, readValue(parser));
            }
            else if (event == XmlPullParser.TEXT)
            {
                text.append(parser.getText());
            }
            else if (event == XmlPullParser.END_TAG)
            {
                if (soapObject != null)
                    return soapObject;
                return new SoapPrimitive(text.toString());
            }
        }
    }
}
