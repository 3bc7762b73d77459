package org.ksoap2;

import org.kxml2.kdom.Element;
import org.kxml2.kdom.Node;
import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;
import org.xmlpull.v1.XmlSerializer;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for ksoap2's SoapEnvelope: a SOAP 1.1 envelope. It writes soap:Header (the kdom
 * elements in headerOut) and soap:Body, and reads a reply back into headerIn (kdom elements) and
 * bodyIn. What goes inside the body is left to the subclass.
 */
public class SoapEnvelope
{
    public static final int VER11 = 110;

    public static final String ENV = "http://schemas.xmlsoap.org/soap/envelope/";

    public Element[] headerIn;
    public Element[] headerOut;
    public Object bodyIn;
    public Object bodyOut;

    /**
     * The version is ignored, so the envelope is always SOAP 1.1, unlike ksoap2, whose namespaces
     * follow the version given.
     */
    public SoapEnvelope(int version)
    {
    }

    /**
     * Writes the whole envelope; the transport calls it.
     */
    public void write(XmlSerializer writer) throws IOException
    {
        // Only the soap prefix is bound here; ksoap2 also binds prefixes for the xsi, xsd and
        // encoding namespaces.
        writer.setPrefix("soap", ENV);
        writer.startTag(ENV, "Envelope");
        // With headerOut null no Header element is written at all, whereas ksoap2 always writes
        // one, empty if need be.
        if (headerOut != null)
        {
            writer.startTag(ENV, "Header");
            for (Element element : headerOut)
                writeElement(writer, element);
            writer.endTag(ENV, "Header");
        }
        writer.startTag(ENV, "Body");
        writeBody(writer);
        writer.endTag(ENV, "Body");
        writer.endTag(ENV, "Envelope");
    }

    protected void writeBody(XmlSerializer writer) throws IOException
    {
    }

    /**
     * Reads a reply envelope, the parser standing before its first event; the transport calls it.
     */
    public void parse(XmlPullParser parser) throws IOException, XmlPullParserException
    {
        parser.nextTag();
        parser.require(XmlPullParser.START_TAG, ENV, "Envelope");
        parser.nextTag();

        headerIn = null;
        // Header is matched by its name alone, and the closing Body and Envelope tags are never
        // checked, unlike ksoap2, which requires both.
        if (parser.getName().equals("Header"))
        {
            List<Element> headers = new ArrayList<>();
            while (parser.nextTag() == XmlPullParser.START_TAG)
                headers.add(readElement(parser));
            headerIn = headers.toArray(new Element[0]);
            parser.nextTag();
        }

        parser.require(XmlPullParser.START_TAG, ENV, "Body");
        bodyIn = null;
        if (parser.nextTag() == XmlPullParser.START_TAG)
        {
            if (parser.getName().equals("Fault") && ENV.equals(parser.getNamespace()))
                bodyIn = readFault(parser);
            else
                bodyIn = parseBody(parser);
        }
    }

    /**
     * Reads the body's first element, the parser standing on its start tag.
     */
    protected Object parseBody(XmlPullParser parser) throws IOException, XmlPullParserException
    {
        return readElement(parser);
    }

    private SoapFault readFault(XmlPullParser parser) throws IOException, XmlPullParserException
    {
        String code = "";
        String text = "";
        while (parser.nextTag() == XmlPullParser.START_TAG)
        {
            Element part = readElement(parser);
            if (part.getName().equals("faultcode"))
                code = textOf(part);
            else if (part.getName().equals("faultstring"))
                text = textOf(part);
        }
        return new SoapFault(code, text);
    }

    private static String textOf(Element element)
    {
        StringBuilder text = new StringBuilder();
        for (int i = 0; i < element.getChildCount(); i++)
        {
            if (element.isText(i))
                text.append(element.getText(i));
        }
        return text.toString();
    }

    /**
     * Reads one element and everything in it as kdom nodes. Whitespace between child elements is
     * dropped, so an element's child 0 is its first element or its text.
     */
    private static Element readElement(XmlPullParser parser) throws IOException, XmlPullParserException
    {
        Element element = new Element();
        element.setNamespace(parser.getNamespace());
        element.setName(parser.getName());
        for (int i = 0; i < parser.getAttributeCount(); i++)
            element.setAttribute(parser.getAttributeNamespace(i), parser.getAttributeName(i), parser.getAttributeValue(i));

        StringBuilder text = new StringBuilder();
        while (true)
        {
            int event = parser.next();
            if (event == XmlPullParser.START_TAG)
            {
                addText(element, text, false);
                element.addChild(Node.ELEMENT, readElement(parser));
            }
            else if (event == XmlPullParser.TEXT)
            {
                text.append(parser.getText());
            }
            else if (event == XmlPullParser.END_TAG)
            {
                addText(element, text, element.getChildCount() == 0);
                return element;
            }
        }
    }

    private static void addText(Element element, StringBuilder text, boolean keepWhitespace)
    {
        if (text.length() > 0 && (keepWhitespace || text.toString().trim().length() > 0))
            element.addChild(Node.TEXT, text.toString());
        text.setLength(0);
    }

    private static void writeElement(XmlSerializer writer, Element element) throws IOException
    {
        String namespace = element.getNamespace();
        if (!"".equals(namespace) && !"".equals(writer.getPrefix(namespace, false)))
            writer.setPrefix("", namespace);
        writer.startTag(namespace, element.getName());
        for (int i = 0; i < element.getAttributeCount(); i++)
            writer.attribute(element.getAttributeNamespace(i), element.getAttributeName(i), element.getAttributeValue(i));
        for (int i = 0; i < element.getChildCount(); i++)
        {
            if (element.getType(i) == Node.ELEMENT)
                writeElement(writer, element.getElement(i));
            else if (element.isText(i))
                writer.text(element.getText(i));
        }
        writer.endTag(namespace, element.getName());
    }
}
