/*
 * Wraps each remote SOAP operation the app uses in one method: the method builds a SoapObject
 * request from named, typed properties, puts it in a SOAP 1.1 envelope in .NET mode, sends it to
 * one of three service base URLs with "?op=" and the operation name appended, and maps the reply
 * into model objects or a single primitive result. Operations that need a session attach a
 * UserIdentity/Token header built by buildAuthHeader, and validateOTP is where such a token is
 * read back from a reply header. Almost every method catches its own exceptions and prints them,
 * so the caller usually gets a default value (false, -1, 0, null, or an empty or partly filled
 * list) instead of an exception. The only mutable state shared between methods is isResultVector,
 * which call() reads to choose between the single response value and the whole response body.
 */
package com.quameza.amanati.utils;

import android.util.Log;

import com.quameza.amanati.model.AllClassifications;
import com.quameza.amanati.model.AllLocations;
import com.quameza.amanati.model.AuthenticateUserResult;
import com.quameza.amanati.model.Classification;
import com.quameza.amanati.model.GetContractorIncidentAttachmentsResult;
import com.quameza.amanati.model.GetContractorIncidentListResult;
import com.quameza.amanati.model.GetIncidentCountResult;
import com.quameza.amanati.model.IncidentAttachment;
import com.quameza.amanati.model.IncidentAttachments;
import com.quameza.amanati.model.Location;
import com.quameza.amanati.model.MobileApplicationPermissionsResult;
import com.quameza.amanati.model.MobileIncidents;
import com.quameza.amanati.model.ValidateOTPResult;

import java.io.IOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.net.UnknownHostException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Objects;

import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocket;
import javax.net.ssl.SSLSocketFactory;

import org.apache.http.conn.ConnectTimeoutException;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;
import org.ksoap2.SoapEnvelope;
import org.ksoap2.serialization.PropertyInfo;
import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapPrimitive;
import org.ksoap2.serialization.SoapSerializationEnvelope;
import org.ksoap2.transport.HttpTransportSE;
import org.ksoap2.transport.HttpsTransportSE;
import org.kxml2.kdom.Element;
import org.kxml2.kdom.Node;

/**
 * One instance can serve many requests in turn, because each method builds its own request,
 * envelope and transport. The only thing carried from one request to the next is the
 * isResultVector field, a plain field that several methods write, so call() reads whatever value
 * was last written on this instance.
 */
public class SOAPRequest
{
    /**
     * The simple class name; call() appends "RESULT:" to it to form the log tag for the reply it
     * logs.
     */
    private static final String TAG = SOAPRequest.class.getSimpleName();

    /**
     * Namespace given to every request element, to every nested collection element and to the
     * authentication header. Most methods build their SOAPAction as this string followed by the
     * operation name, so changing it changes both the XML and the action header.
     */
    private final String NAMESPACE = "http://tempuri.org/";
    /**
     * Endpoint used only by postRequest. Its base is read from the system property amanati.server,
     * with a fixed fallback, when the instance is created, so changing that property later does
     * not affect an existing instance. The op query names a different operation from the
     * SOAP_ACTION and METHOD_NAME sent with it.
     */
    private final String URL = System.getProperty("amanati.server", "https://portal.example") + "/AmanatiService/20190918/ManageIncidents.asmx?op=InsertAndroidUserComplaints";
    /**
     * SOAPAction header value that postRequest sends; several other methods declare a local
     * SOAP_ACTION that hides this field inside their bodies.
     */
    private final String SOAP_ACTION = "http://tempuri.org/InsertIncident_v1";
    /**
     * Request element name used by postRequest; methods that declare a local METHOD_NAME use their
     * local value instead, so this field affects postRequest only.
     */
    private final String METHOD_NAME = "InsertIncident_v1";

    /**
     * Host name only, with no scheme and no path; call() passes it to HttpsTransportSE together
     * with port 443 and SERVICE, so it is the host every call() request goes to.
     */
    private static final String httpsURL = "portal.example";
    /**
     * Path on httpsURL that call() posts to; none of the other methods read it, because they build
     * full URLs from the base URL fields.
     */
    private static final String SERVICE = "/MadinaMobileService/ManageIncidents.asmx";
    /**
     * Base URL for the citizen-facing incident operations. Methods append "?op=" and the operation
     * name, so for GetLocations the request goes to SERVICE_URL + "?op=GetLocations".
     */
    private final String SERVICE_URL = System.getProperty("amanati.server", "https://portal.example") + "/AmanatiService/20190918/ManageIncidents.asmx";
    /**
     * Base URL for the contractor and supervisor operations: incident lists, counts, attachments
     * and closing. Like the other bases, it is read from amanati.server when the instance is
     * created.
     */
    private final String INSPECTION_SERVICE_URL = System.getProperty("amanati.server", "https://portal.example") + "/InspectionService/20190227/Contractor.asmx";
    /**
     * Base URL for user authentication, permission lookup and the SaveIncidentAttachment,
     * UploadIncidentAttachment and GetIncidentAttachment operations.
     */
    private final String GENERAL_SERVICE_URL = System.getProperty("amanati.server", "https://portal.example") + "/InspectionService/20190227/General.asmx";

    /**
     * Read only by call(): false makes call() return envelope.getResponse(), which is the single
     * result value, and true makes it return envelope.bodyIn, the whole response element, for
     * replies that hold collections. GetClassifications sets it to true just before its call() and
     * back to false just after.
     */
    private boolean isResultVector = false;

    /**
     * All fields are set by their initializers, so building an instance is where the
     * amanati.server property is read for every base URL.
     */
    public SOAPRequest()
    {

    }

    /**
     * Sends an already built envelope to the fixed host httpsURL on port 443 at path SERVICE, with
     * a 2000 ms timeout, and returns what isResultVector selects. It returns null whenever the
     * transport, the reply parsing or the reading of the result throws an Exception. Before
     * sending, it also installs a process-wide default SSL socket factory for HttpsURLConnection.
     */
    protected Object call(String soapAction, SoapSerializationEnvelope envelope)
    {
        // The constructor arguments are host, port, path and timeout in milliseconds, so a server
        // slower than two seconds makes the request fail and call() return null.
        HttpsTransportSE androidHttpTransport = new HttpsTransportSE(httpsURL, 443, SERVICE, 2000);

        // HttpsURLConnection.setDefaultSSLSocketFactory is a static setter, so this replaces the
        // default factory for every HttpsURLConnection opened later anywhere in the process, not
        // only for this request. Each call() installs a new anonymous factory whose cached
        // SSLContext starts empty.
        HttpsURLConnection.setDefaultSSLSocketFactory(new SSLSocketFactory()
        {
            // Cached context for this factory instance; it stays null until the first socket is
            // requested and is then reused for every later socket from the same factory.
            private SSLContext sslContext = null;

            // Builds a TLS SSLContext for the sockets this factory creates. Any exception from
            // getInstance or init is rethrown as an IOException carrying only the original
            // message, so the socket methods report setup failures as I/O errors.
            private SSLContext createEasySSLContext() throws IOException
            {
                try
                {
                    // The "TLS" context comes from the default security provider, so the protocol
                    // versions actually negotiated are chosen by the platform.
                    SSLContext context = SSLContext.getInstance("TLS");
                    // Platform default trust managers validate the server certificate
                    context.init(null, null, null);
                    return context;
                }
                catch (Exception e)
                {
                    throw new IOException(e.getMessage());
                }
            }

            // Creates the context on the first request and returns the cached one afterwards, so
            // the cost of building it is paid once per factory instance.
            private SSLContext getSSLContext() throws IOException
            {
                if (sslContext == null) sslContext = createEasySSLContext();
                return sslContext;
            }

            // Connects a TLS socket using the connect and read timeouts taken from the HTTP
            // parameters. It reuses sock when one is given and otherwise makes a new unconnected
            // socket. It binds to a local address or port only when the caller asks for one, then
            // connects and applies the read timeout.
            public Socket connectSocket(Socket sock, String host, int port, InetAddress localAddress, int localPort, HttpParams params) throws IOException, UnknownHostException, ConnectTimeoutException
            {
                // Connect timeout in milliseconds; Socket.connect treats 0 as waiting with no
                // limit.
                int connTimeout = HttpConnectionParams.getConnectionTimeout(params);
                // Read timeout in milliseconds, applied only after the connection is made.
                int soTimeout = HttpConnectionParams.getSoTimeout(params);

                InetSocketAddress remoteAddress = new InetSocketAddress(host, port);
                // Sockets from createSocket() come from an SSLContext factory and are therefore
                // SSLSockets; a caller-supplied sock must be an SSLSocket too, or the cast throws
                // ClassCastException.
                SSLSocket sslsock = (SSLSocket) ((sock != null) ? sock : createSocket());

                // Binding happens when either a local address or a positive local port is given.
                // For example, a null address with port 8080 binds the wildcard address on port
                // 8080, and a given address with port 0 binds that address on a port the system
                // picks.
                if ((localAddress != null) || (localPort > 0))
                {
                    // InetSocketAddress rejects ports outside 0 to 65535, so a negative port is
                    // mapped to 0. The system then chooses an ephemeral port: a given address with
                    // localPort -1 binds that address on any free port.
                    if (localPort < 0)
                        localPort = 0;

                    InetSocketAddress isa = new InetSocketAddress(localAddress, localPort);

                    sslsock.bind(isa);
                }

                // The connect happens after any bind, because a socket cannot be bound once it is
                // connected.
                sslsock.connect(remoteAddress, connTimeout);
                // setSoTimeout limits how long each later read blocks; a value of 0 from the
                // parameters means reads wait with no limit.
                sslsock.setSoTimeout(soTimeout);
                return sslsock;
            }

            @Override
            public Socket createSocket() throws IOException
            {
                // Unconnected TLS socket from the cached context; connectSocket uses it when no
                // existing socket is passed in.
                return getSSLContext().getSocketFactory().createSocket();
            }

            @Override
            public Socket createSocket(Socket socket, String host, int port, boolean autoClose) throws IOException, UnknownHostException
            {
                // Layers TLS over an existing connected socket to host:port. When autoClose is
                // true, closing the TLS socket also closes the underlying socket.
                return getSSLContext().getSocketFactory().createSocket(socket, host, port, autoClose);
            }

            @Override
            public Socket createSocket(InetAddress address, int port, InetAddress localAddress, int localPort) throws IOException
            {
                return null;
            }

            @Override
            public Socket createSocket(InetAddress host, int port) throws IOException
            {
                return null;
            }

            @Override
            public Socket createSocket(String host, int port, InetAddress localHost, int localPort) throws IOException, UnknownHostException
            {
                return null;
            }

            @Override
            public Socket createSocket(String host, int port) throws IOException, UnknownHostException
            {
                return null;
            }

            @Override
            public String[] getDefaultCipherSuites()
            {
                return null;
            }

            @Override
            public String[] getSupportedCipherSuites()
            {
                return null;
            }

            // Reports true for every socket it is given, including sockets this factory did not
            // create.
            public boolean isSecure(Socket socket) throws IllegalArgumentException
            {
                return true;
            }

            public boolean equals(Objects obj) {
                return ((obj != null) && obj.getClass().equals(EasySSLSocketFactory.class)) ? true
                        : false;
            }

            @Override
            public int hashCode() {
                // Returns the hash of EasySSLSocketFactory's Class object, so every instance of
                // this anonymous factory has the same hash code.
                return EasySSLSocketFactory.class.hashCode();
            }
        });


        // With debug off, the transport does not keep copies of the request and reply text.
        androidHttpTransport.debug = false;
        Object object = null;

        try
        {
            // Throws on connection, timeout and HTTP errors and on unparseable XML. A SOAP fault
            // in the reply is stored as the envelope body, and getResponse then throws it on the
            // next line.
            androidHttpTransport.call(soapAction, envelope);

            if(!isResultVector)
            {
                // getResponse returns the first value inside the response element, the "...Result"
                // value of a .NET reply. If it is null, the toString in the log call throws
                // NullPointerException; that is caught below, so the value is still returned, and
                // a null value is null in any case.
                object = envelope.getResponse();
                Log.e(TAG + "RESULT:", object.toString());
            }
            else
            {
                // The whole response element; callers iterate its children to reach result
                // collections, as GetClassifications does.
                object = envelope.bodyIn;
                Log.e(TAG + "RESULT:", envelope.bodyIn.toString());
            }
        }
        catch (IOException ioe)
        {
            // Both catch blocks only print the stack trace. The caller gets null after a transport
            // failure and cannot tell it apart from a reply whose value was null.
            ioe.printStackTrace();
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }

        return object;
    }

    /**
     * Sends InsertIncident_v1 without an authentication header and returns the reply value as
     * text, or null when the request or the reading of its value fails. The properties go into the
     * XML in the order they are added, so Longitude comes before Latitude in the request even
     * though the parameters list Latitude first.
     */
    public String postRequest(int ClassificationID, String CallerName, String CallerEmail,
                              String CallerMobile, String Latitude, String Longitude, int LocationID, String Desc, String AttachmentType, String attachment, String locationAddress)
    {
        // Create SOAP request
        SoapObject request = new SoapObject(NAMESPACE, METHOD_NAME);
        // The request keeps each PropertyInfo object it is given, so a new one is created for
        // every property rather than one object being refilled.
        PropertyInfo propertyInfo;

        // Setup property information for sending form information
        propertyInfo = new PropertyInfo();
        propertyInfo.setName("TicketClassificationID");
        // The int parameter is stored as its Integer box and serialized as the number's decimal
        // text.
        propertyInfo.setValue(ClassificationID);
        propertyInfo.setType(int.class);
        request.addProperty(propertyInfo);

        propertyInfo = new PropertyInfo();
        propertyInfo.setName("CallerName");
        propertyInfo.setValue(CallerName);
        propertyInfo.setType(String.class);
        request.addProperty(propertyInfo);

        propertyInfo = new PropertyInfo();
        propertyInfo.setName("CallerEmail");
        propertyInfo.setValue(CallerEmail);
        propertyInfo.setType(String.class);
        request.addProperty(propertyInfo);

        propertyInfo = new PropertyInfo();
        propertyInfo.setName("CallerMobile");
        propertyInfo.setValue(CallerMobile);
        propertyInfo.setType(String.class);
        request.addProperty(propertyInfo);

        propertyInfo = new PropertyInfo();
        propertyInfo.setName("Longitude");
        propertyInfo.setValue(Longitude);
        propertyInfo.setType(String.class);
        request.addProperty(propertyInfo);

        propertyInfo = new PropertyInfo();
        propertyInfo.setName("Latitude");
        propertyInfo.setValue(Latitude);
        propertyInfo.setType(String.class);
        request.addProperty(propertyInfo);

        propertyInfo = new PropertyInfo();
        propertyInfo.setName("LocationID");
        propertyInfo.setValue(LocationID);
        propertyInfo.setType(int.class);
        request.addProperty(propertyInfo);

        propertyInfo = new PropertyInfo();
        propertyInfo.setName("Desc");
        propertyInfo.setValue(Desc);
        propertyInfo.setType(String.class);
        request.addProperty(propertyInfo);

        propertyInfo = new PropertyInfo();
        propertyInfo.setName("AttachmentType");
        propertyInfo.setValue(AttachmentType);
        propertyInfo.setType(String.class);
        request.addProperty(propertyInfo);

        propertyInfo = new PropertyInfo();
        propertyInfo.setName("attachment");
        propertyInfo.setValue(attachment);
        propertyInfo.setType(String.class);
        request.addProperty(propertyInfo);

        propertyInfo = new PropertyInfo();
        propertyInfo.setName("locationAddress");
        propertyInfo.setValue(locationAddress);
        propertyInfo.setType(String.class);
        request.addProperty(propertyInfo);

        // Create SOAP envelope
        SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
        // setOutputSoapObject makes the request the body of the outgoing envelope; it must be
        // called before the transport call serializes the envelope.
        envelope.setOutputSoapObject(request);

        // dotNet mode makes ksoap2 write the document/literal layout that ASP.NET services expect,
        // with the parameters placed in the request element's namespace.
        envelope.dotNet = true;
        // A plain transport built from the full URL; this method sends directly and does not go
        // through call(), so the call() host, port and timeout do not apply.
        HttpTransportSE androidHttpTransport = new HttpTransportSE(URL);

        SoapPrimitive resultString = null;
        try
        {
            androidHttpTransport.call(SOAP_ACTION, envelope);
            // Get the response
            resultString = (SoapPrimitive) envelope.getResponse();
            // If getResponse returns null, this toString throws NullPointerException, which is
            // caught below, so the method returns null.
            Log.d("Post form response:", resultString.toString());
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }

        return resultString == null ? null : resultString.toString();
    }

    /**
     * Sends Name, ContactNo and a fixed Language of "en-US" to AuthenticateMobileUser, with no
     * token header. It returns true only when the reply text is "true" in any letter case; for
     * example "1", "false" or an empty reply give false. Any exception also gives false, so the
     * result is never null.
     */
    public Boolean GetActivationCode(String EMP101Name, String EMP101ContactNo)
    {
        // These locals hide the fields of the same names; NAMESPACE has the same value as the
        // field, and METHOD_NAME selects this method's own operation.
        final String NAMESPACE = "http://tempuri.org/";
        final String METHOD_NAME = "AuthenticateMobileUser";

        SoapObject request = new SoapObject(NAMESPACE, METHOD_NAME);
        PropertyInfo propertyInfo;

        propertyInfo = new PropertyInfo();
        propertyInfo.setName("Name");
        propertyInfo.setValue(EMP101Name);
        propertyInfo.setType(String.class);
        request.addProperty(propertyInfo);

        propertyInfo = new PropertyInfo();
        propertyInfo.setName("ContactNo");
        propertyInfo.setValue(EMP101ContactNo);
        propertyInfo.setType(String.class);
        request.addProperty(propertyInfo);

        propertyInfo = new PropertyInfo();
        propertyInfo.setName("Language");
        propertyInfo.setValue("en-US");
        propertyInfo.setType(String.class);
        request.addProperty(propertyInfo);


        SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
        envelope.setOutputSoapObject(request);

        envelope.dotNet = true;
        // The operation name is appended as the op query, so the request goes to SERVICE_URL +
        // "?op=AuthenticateMobileUser".
        String url = SERVICE_URL + "?" + "op=" + METHOD_NAME;
        // The SOAPAction is the namespace followed directly by the operation name, with no
        // separator between them.
        String SOAP_ACTION = NAMESPACE + METHOD_NAME;

        HttpTransportSE androidHttpTransport = new HttpTransportSE(url);
        // With debug on, ksoap2 keeps the request and reply text on the transport object; nothing
        // in this method reads them.
        androidHttpTransport.debug = true;


        // Starts at false so that any exception before the parse leaves a definite false instead
        // of null.
        Boolean success = false;

        try
        {
            isResultVector = false;
            androidHttpTransport.call(SOAP_ACTION, envelope);
            // Get the response
            SoapPrimitive resultObj = (SoapPrimitive) envelope.getResponse();

            // Boolean.parseBoolean ignores case and treats any text other than "true" as false.
            success = Boolean.parseBoolean(resultObj.toString());
            Log.d("Post form response:", resultObj.toString());
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }

        return success;
    }

    /**
     * Sends mobileNo and activationCode to ValidateOTP. The reply body holds an integer result and
     * the reply's first header carries the session token that the token-protected methods later
     * send through buildAuthHeader. The returned object is never null; after a failure its fields
     * keep whatever the ValidateOTPResult constructor gave them.
     */
    public ValidateOTPResult validateOTP(String mobileNo, String activationCode)
    {
        final String METHOD_NAME = "ValidateOTP";
        ValidateOTPResult validateOTPResult = new ValidateOTPResult();
        // Create SOAP request
        SoapObject request = new SoapObject(NAMESPACE, METHOD_NAME);
        PropertyInfo propertyInfo;

        // Setup property information for sending form information
        propertyInfo = new PropertyInfo();
        propertyInfo.setName("mobileNo");
        propertyInfo.setValue(mobileNo);
        propertyInfo.setType(String.class);
        request.addProperty(propertyInfo);

        propertyInfo = new PropertyInfo();
        propertyInfo.setName("activationCode");
        propertyInfo.setValue(activationCode);
        propertyInfo.setType(String.class);
        request.addProperty(propertyInfo);

        // Each method builds its own envelope, because headerIn, bodyIn and headerOut are filled
        // per request and cannot be shared between requests.
        SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
        envelope.setOutputSoapObject(request);

        envelope.dotNet = true;
        String url = SERVICE_URL + "?" + "op=" + METHOD_NAME;
        String SOAP_ACTION = NAMESPACE + METHOD_NAME;

        HttpTransportSE androidHttpTransport = new HttpTransportSE(url);
        androidHttpTransport.debug = true;

        try
        {
            isResultVector = false;
            androidHttpTransport.call(SOAP_ACTION, envelope);
            // Get the result
            Element[] resultHeaders = envelope.headerIn;

            SoapPrimitive resultObj = (SoapPrimitive) envelope.getResponse();
            // Takes the first header element only; any further header elements are ignored. With
            // no header, this indexing throws, and the catch leaves both fields of the result
            // unset.
            Element headerElement = resultHeaders[0];
            // Goes two levels down: the header's first child must be an Element, and that
            // element's first child must be the token text. A header laid out differently throws
            // ClassCastException or an index exception, which the catch handles.
            String token = (String) ((Element) headerElement.getChild(0)).getChild(0);

            // The result is set before the token, so a non-numeric result throws here and neither
            // field is set; a numeric result with a malformed header is already impossible,
            // because the header is read first.
            validateOTPResult.setResult(Integer.parseInt(resultObj.toString()));
            validateOTPResult.setToken(token);

            Log.d("validateOTPResult:", "response.toString() " + resultObj.toString() + " token " + token);
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }

        return validateOTPResult;
    }

    /**
     * Sends InsertAndroidUserComplaints with the caller's mobile number, the message and the
     * comments, and the token in a UserIdentity header. It returns the reply parsed as an integer,
     * or -1 when no reply value was obtained.
     */
    public int InsertAndroidUserComplaints(String token, String CallerMobile, String IncidentMessage, String IncidentComments)
    {
        final String NAMESPACE = "http://tempuri.org/";
        final String METHOD_NAME = "InsertAndroidUserComplaints";
        // -1 is what the caller sees when the transport fails or getResponse throws, because
        // resultObj then stays null.
        int resultInteger = -1;

        SoapObject request = new SoapObject(NAMESPACE, METHOD_NAME);
        PropertyInfo propertyInfo;

        propertyInfo = new PropertyInfo();
        propertyInfo.setName("CallerMobile");
        propertyInfo.setValue(CallerMobile);
        propertyInfo.setType(String.class);
        request.addProperty(propertyInfo);

        propertyInfo = new PropertyInfo();
        // The IncidentMessage parameter is sent under the name Message and IncidentComments under
        // Comments; the service reads the element names, not the Java parameter names.
        propertyInfo.setName("Message");
        propertyInfo.setValue(IncidentMessage);
        propertyInfo.setType(String.class);
        request.addProperty(propertyInfo);

        propertyInfo = new PropertyInfo();
        propertyInfo.setName("Comments");
        propertyInfo.setValue(IncidentComments);
        propertyInfo.setType(String.class);
        request.addProperty(propertyInfo);


        SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
        envelope.setOutputSoapObject(request);

        envelope.dotNet = true;
        String url = SERVICE_URL + "?" + "op=" + METHOD_NAME;
        String SOAP_ACTION = NAMESPACE + METHOD_NAME;

        HttpTransportSE androidHttpTransport = new HttpTransportSE(url);

        // headerOut holds the elements written into the request's SOAP Header; a one-element array
        // carries just the authentication header.
        envelope.headerOut = new Element[1];
        // buildAuthHeader wraps the token as UserIdentity/Token, so this request is authenticated
        // by the token from validateOTP.
        envelope.headerOut[0] = buildAuthHeader(token);

        SoapPrimitive resultObj = null;
        try
        {
            androidHttpTransport.call(SOAP_ACTION, envelope);
            isResultVector = false;
            isResultVector = false;
            // Get the response
            resultObj = (SoapPrimitive) envelope.getResponse();
            // A null reply value makes this toString throw NullPointerException inside the try, so
            // resultObj stays null only when getResponse failed; when getResponse returns null,
            // resultObj is null as well.
            Log.d("Post form response:", resultObj.toString());
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }

        // This parse is outside the try, so a non-numeric reply such as "abc" throws
        // NumberFormatException to the caller; only a missing value is turned into -1.
        if(resultObj != null)
            resultInteger = Integer.parseInt(resultObj.toString());

        return resultInteger;
    }

    /**
     * Asks GetLocations for the children of ParentLocationId and returns one Location per row,
     * each with its LocationID and LocationName. An empty list means no rows or a failure; if
     * parsing stops partway, the rows already read are kept.
     */
    public List<Location> GetLocation(int ParentLocationId)
    {
        List<Location> locationList = new ArrayList<>();

        final String NAMESPACE = "http://tempuri.org/";
        final String METHOD_NAME = "GetLocations";

        SoapObject request = new SoapObject(NAMESPACE, METHOD_NAME);
        PropertyInfo propertyInfo;

        propertyInfo = new PropertyInfo();
        propertyInfo.setName("LocationID");
        propertyInfo.setValue(ParentLocationId);
        // Integer.class as the type makes ksoap2 serialize the value as an XML integer.
        propertyInfo.setType(Integer.class);
        request.addProperty(propertyInfo);

        SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
        envelope.setOutputSoapObject(request);

        envelope.dotNet = true;
        String url = SERVICE_URL + "?" + "op=" + METHOD_NAME;
        String SOAP_ACTION = NAMESPACE + METHOD_NAME;

        HttpTransportSE androidHttpTransport = new HttpTransportSE(url);
        androidHttpTransport.debug = true;

        try
        {
            androidHttpTransport.call(SOAP_ACTION, envelope);
            isResultVector = true;
            isResultVector = false;

            // bodyIn is the response element; a SOAP fault is not a SoapObject, so after a fault
            // this cast throws ClassCastException, the catch prints it and the list stays empty.
            SoapObject soapObjectCollection = (SoapObject) envelope.bodyIn;
            // Two nested levels: j walks the children of the response element, normally the single
            // result element, and i walks the rows inside each one. For example, one result
            // element with three rows gives three Location objects.
            for (int j = 0; j < soapObjectCollection.getPropertyCount(); j++)
            {
                SoapObject soapObject = (SoapObject) soapObjectCollection.getProperty(j);
                for (int i = 0; i < soapObject.getPropertyCount(); i++)
                {
                    SoapObject soapObjectInfo = (SoapObject) soapObject.getProperty(i);

                    Location location = new Location();
                    // getProperty by name finds the row's LocationID value; a missing or
                    // non-numeric value throws, which ends the whole loop, so later rows are not
                    // read.
                    location.setLocationId(Integer.parseInt(soapObjectInfo.getProperty("LocationID").toString()));
                    location.setLocationName(soapObjectInfo.getProperty("LocationName").toString());

                    locationList.add(location);
                }
            }
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }

        return locationList;
    }

    /**
     * Asks GetClassifications for the children of ParentClassificationId and returns one
     * Classification per row, with its ID and description. This is the only method that sends
     * through call(), so the endpoint, port and 2000 ms timeout are those set in call(), and the
     * SSL default factory is replaced as a side effect.
     */
    public List<Classification> GetClassifications(int ParentClassificationId)
    {
        List<Classification> classificationList = new ArrayList<>();

        final String NAMESPACE = "http://tempuri.org/";
        final String METHOD_NAME = "GetClassifications";

        SoapObject request = new SoapObject(NAMESPACE, METHOD_NAME);
        PropertyInfo propertyInfo;

        propertyInfo = new PropertyInfo();
        propertyInfo.setName("ClassificationID");
        propertyInfo.setValue(ParentClassificationId);
        propertyInfo.setType(Integer.class);
        request.addProperty(propertyInfo);

        SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
        envelope.setOutputSoapObject(request);

        envelope.dotNet = true;
        String url = SERVICE_URL + "?" + "op=" + METHOD_NAME;
        // This action is what call() sends as the SOAPAction header.
        String SOAP_ACTION = NAMESPACE + METHOD_NAME;

        try
        {
            // Set to true so that call() returns the whole response body, which holds the row
            // collection, instead of only the first value.
            isResultVector = true;
            Object result = call(SOAP_ACTION, envelope);
            // call() catches every Exception itself, so this reset runs after a failed request as
            // well, unless an Error escapes.
            isResultVector = false;
            // A failed call() returns null, and the getPropertyCount below then throws
            // NullPointerException, which is caught, leaving the list empty.
            SoapObject soapObjectCollection = (SoapObject) result;

            for (int j = 0; j < soapObjectCollection.getPropertyCount(); j++)
            {
                SoapObject soapObject = (SoapObject) soapObjectCollection.getProperty(j);
                for (int i = 0; i < soapObject.getPropertyCount(); i++)
                {
                    SoapObject soapObjectInfo = (SoapObject) soapObject.getProperty(i);

                    Classification classification = new Classification();
                    classification.setId(Integer.parseInt(soapObjectInfo.getProperty("ClassificationID").toString()));
                    // The description comes from the row property named Classification, while the
                    // ID comes from ClassificationID.
                    classification.setDescription(soapObjectInfo.getProperty("Classification").toString());

                    classificationList.add(classification);
                }
            }
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }

        return classificationList;
    }

    /**
     * Builds a SOAP 1.1 envelope in .NET mode around the request; these are the same three steps
     * the public methods write out inline.
     */
    private SoapSerializationEnvelope GetEnvelope(SoapObject request)
    {
        SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
        envelope.setOutputSoapObject(request);
        envelope.dotNet = true;

        return envelope;
    }

    /**
     * Sends InsertAndroidIncidents with the incident details, the attachment text and its type,
     * the location text and the mobile user ID, with the token in the header. It returns the reply
     * value as text, or null when no value was obtained.
     */
    public String InsertAndroidIncidents(String token, int ClassificationID, String CallerName, String CallerMobile, String Longitude, String Latitude, int LocationID, String Comments, String Attachment, String AttachmentType, String Location, int MobileUserID)
    {
        final String NAMESPACE = "http://tempuri.org/";
        final String METHOD_NAME = "InsertAndroidIncidents";
        String resultString = null;

        SoapObject request = new SoapObject(NAMESPACE, METHOD_NAME);
        PropertyInfo propertyInfo;

        propertyInfo = new PropertyInfo();
        propertyInfo.setName("ClassificationID");
        propertyInfo.setValue(ClassificationID);
        propertyInfo.setType(int.class);
        request.addProperty(propertyInfo);

        propertyInfo = new PropertyInfo();
        propertyInfo.setName("CallerName");
        propertyInfo.setValue(CallerName);
        propertyInfo.setType(String.class);
        request.addProperty(propertyInfo);

        propertyInfo = new PropertyInfo();
        propertyInfo.setName("CallerMobile");
        propertyInfo.setValue(CallerMobile);
        propertyInfo.setType(String.class);
        request.addProperty(propertyInfo);

        propertyInfo = new PropertyInfo();
        propertyInfo.setName("Longitude");
        propertyInfo.setValue(Longitude);
        propertyInfo.setType(String.class);
        request.addProperty(propertyInfo);

        propertyInfo = new PropertyInfo();
        propertyInfo.setName("Latitude");
        propertyInfo.setValue(Latitude);
        propertyInfo.setType(String.class);
        request.addProperty(propertyInfo);

        propertyInfo = new PropertyInfo();
        propertyInfo.setName("LocationID");
        propertyInfo.setValue(LocationID);
        propertyInfo.setType(int.class);
        request.addProperty(propertyInfo);

        propertyInfo = new PropertyInfo();
        propertyInfo.setName("Comments");
        propertyInfo.setValue(Comments);
        propertyInfo.setType(String.class);
        request.addProperty(propertyInfo);

        propertyInfo = new PropertyInfo();
        propertyInfo.setName("AttachmentType");
        propertyInfo.setValue(AttachmentType);
        propertyInfo.setType(String.class);
        request.addProperty(propertyInfo);

        propertyInfo = new PropertyInfo();
        propertyInfo.setName("Attachment");
        propertyInfo.setValue(Attachment);
        propertyInfo.setType(String.class);
        request.addProperty(propertyInfo);

        propertyInfo = new PropertyInfo();
        propertyInfo.setName("Location");
        propertyInfo.setValue(Location);
        propertyInfo.setType(String.class);
        request.addProperty(propertyInfo);

        propertyInfo = new PropertyInfo();
        // This element name starts with a lower-case letter, unlike the others; element names must
        // match the service's parameter names exactly.
        propertyInfo.setName("mobileUserID");
        propertyInfo.setValue(MobileUserID);
        propertyInfo.setType(Integer.class);
        request.addProperty(propertyInfo);


        // The URL and action are built from the local METHOD_NAME, so this request goes to the
        // InsertAndroidIncidents operation, not the one in the field.
        String url = SERVICE_URL + "?" + "op=" + METHOD_NAME;
        String SOAP_ACTION = NAMESPACE + METHOD_NAME;

        SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
        envelope.setOutputSoapObject(request);

        envelope.dotNet = true;
        HttpTransportSE androidHttpTransport = new HttpTransportSE(url);
        androidHttpTransport.debug = true;

        envelope.headerOut = new Element[1];
        // The token travels only in this header, never as a body property.
        envelope.headerOut[0] = buildAuthHeader(token);

        SoapPrimitive resultObj = null;
        try
        {
            androidHttpTransport.call(SOAP_ACTION, envelope);
            isResultVector = false;
            isResultVector = false;
            // Get the response
            resultObj = (SoapPrimitive) envelope.getResponse();
            Log.d("Post form response:", resultObj.toString());
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }

        // Only a missing value is turned into null; any reply value is returned as its text.
        if(resultObj != null)
            resultString = resultObj.toString();

        return resultString;
    }

    /**
     * Requests one page of the caller's incidents from GetEPM940MobileIncidents_V1, filtered by
     * status, starting at startIndex and returning at most maxRows rows, with the token in the
     * header. Each row becomes a MobileIncidents object holding only the fields present in the
     * reply.
     */
    public ArrayList<MobileIncidents> GetMobileIncidents(String token, String CallerMobile, String incidentStatus, int startIndex,int maxRows)
    {
        ArrayList<MobileIncidents> mobileIncidentsList = new ArrayList<>();

        // Create request
        SoapObject request = new SoapObject(NAMESPACE, "GetEPM940MobileIncidents_V1");
        PropertyInfo propertyInfo;

        propertyInfo = new PropertyInfo();
        propertyInfo.setName("StartIndex");
        propertyInfo.setValue(startIndex);
        propertyInfo.setType(Integer.class);
        request.addProperty(propertyInfo);

        propertyInfo = new PropertyInfo();
        propertyInfo.setName("MaxRows");
        propertyInfo.setValue(maxRows);
        propertyInfo.setType(Integer.class);
        request.addProperty(propertyInfo);

        propertyInfo = new PropertyInfo();
        propertyInfo.setName("StartDate");
        // StartDate and EndDate are always sent as empty strings; callers have no way to set them.
        propertyInfo.setValue("");
        propertyInfo.setType(String.class);
        request.addProperty(propertyInfo);

        propertyInfo = new PropertyInfo();
        propertyInfo.setName("EndDate");
        propertyInfo.setValue("");
        propertyInfo.setType(String.class);
        request.addProperty(propertyInfo);

        propertyInfo = new PropertyInfo();
        propertyInfo.setName("CallerMobile");
        propertyInfo.setValue(CallerMobile);
        propertyInfo.setType(String.class);
        request.addProperty(propertyInfo);

        propertyInfo = new PropertyInfo();
        propertyInfo.setName("IncidentStatus");
        propertyInfo.setValue(incidentStatus);
        propertyInfo.setType(String.class);
        request.addProperty(propertyInfo);


        // Create envelope
        SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
        envelope.setOutputSoapObject(request);

        envelope.dotNet = true;
        String url = SERVICE_URL + "?" + "op=" + "GetEPM940MobileIncidents_V1";
        String SOAP_ACTION = NAMESPACE + "GetEPM940MobileIncidents_V1";

        // Make HTTP request
        HttpTransportSE androidHttpTransport = new HttpTransportSE(url);
        androidHttpTransport.debug = true;

        envelope.headerOut = new Element[1];
        envelope.headerOut[0] = buildAuthHeader(token);

        try
        {
            androidHttpTransport.call(SOAP_ACTION, envelope);
            isResultVector = true;
            isResultVector = false;
            // Get the response
            SoapObject soapObjectCollection = (SoapObject) envelope.bodyIn;

            for (int j = 0; j < soapObjectCollection.getPropertyCount(); j++)
            {
                SoapObject soapObjectResult = (SoapObject) soapObjectCollection.getProperty(j);

                for (int i = 0; i < soapObjectResult.getPropertyCount(); i++)
                {
                    SoapObject soapObject = (SoapObject) soapObjectResult.getProperty(i);

                    MobileIncidents mobileIncidents = new MobileIncidents();

                    // hasProperty guards let a row omit any field; a field that is missing keeps
                    // the value MobileIncidents' constructor gave it.
                    if(soapObject.hasProperty("TicketNumber"))
                    {
                        String ticketNumber = soapObject.getPrimitiveProperty("TicketNumber").toString();
                        mobileIncidents.set_ticketNumber(ticketNumber);
                    }
                    if(soapObject.hasProperty("TicketDateTime"))
                    {
                        String eDate = soapObject.getPrimitiveProperty("TicketDateTime").toString();
                        // Reads the reply in year-month-day, 'T', time order and rewrites it in
                        // day-month-year, space, time order. Both formats use the default time
                        // zone, so the clock time is unchanged. DateFormat.parse reads only as far
                        // as the pattern needs, so text after the seconds, such as fractions or a
                        // zone, is ignored.
                        Date formattedDate = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss").parse(eDate);
                        String newFormat = new SimpleDateFormat("dd-MM-yyyy HH:mm:ss").format(formattedDate);

                        mobileIncidents.set_ticketDateTime(newFormat);
                    }
                    if(soapObject.hasProperty("IncidentStatus"))
                    {
                        int incidentStatusCode = Integer.parseInt(soapObject.getPrimitiveProperty("IncidentStatus").toString());
                        // The integer is cast to a char by code point: "65" gives 'A', while "1"
                        // gives the character with code 1, not the digit '1'.
                        mobileIncidents.set_incidentStatus((char) incidentStatusCode);
                    }
                    if(soapObject.hasProperty("IncidentStatusName"))
                    {
                        String incidentStatusName = soapObject.getPrimitiveProperty("IncidentStatusName").toString();
                        mobileIncidents.set_incidentStatusName(incidentStatusName);
                    }
                    if(soapObject.hasProperty("LocationID"))
                    {
                        int locationId = Integer.parseInt(soapObject.getPrimitiveProperty("LocationID").toString());
                        mobileIncidents.set_locationID(locationId);
                    }
                    if(soapObject.hasProperty("Location"))
                    {
                        String location = soapObject.getPrimitiveProperty("Location").toString();
                        mobileIncidents.set_location(location);
                    }
                    if(soapObject.hasProperty("LocationArea"))
                    {
                        String locationArea = soapObject.getPrimitiveProperty("LocationArea").toString();
                        mobileIncidents.set_locationArea(locationArea);
                    }
                    if(soapObject.hasProperty("Latitude"))
                    {
                        // Double.parseDouble always uses a period as the decimal separator,
                        // whatever the device locale.
                        double latitude = Double.parseDouble(soapObject.getPrimitiveProperty("Latitude").toString());
                        mobileIncidents.set_latitude(latitude);
                    }
                    if(soapObject.hasProperty("Longitude"))
                    {
                        double longitude = Double.parseDouble(soapObject.getPrimitiveProperty("Longitude").toString());
                        mobileIncidents.set_longitude(longitude);
                    }
                    if(soapObject.hasProperty("ClassificationID"))
                    {
                        int classificationId = Integer.parseInt(soapObject.getPrimitiveProperty("ClassificationID").toString());
                        mobileIncidents.set_classificationID(classificationId);
                    }
                    if(soapObject.hasProperty("Classification"))
                    {
                        String classification = soapObject.getPrimitiveProperty("Classification").toString();
                        mobileIncidents.set_classification(classification);
                    }
                    if(soapObject.hasProperty("Comments"))
                    {
                        String comments = soapObject.getPrimitiveProperty("Comments").toString();
                        mobileIncidents.set_comments(comments);
                    }
                    if(soapObject.hasProperty("CallerMobile"))
                    {
                        String callerMobile = soapObject.getPrimitiveProperty("CallerMobile").toString();
                        mobileIncidents.set_CallerMobile(callerMobile);
                    }
                    if(soapObject.hasProperty("CallType"))
                    {
                        int callType = Integer.parseInt(soapObject.getPrimitiveProperty("CallType").toString());
                        // Same code-point cast as IncidentStatus: the number becomes the character
                        // with that code.
                        mobileIncidents.set_callType((char) callType);
                    }
                    if(soapObject.hasProperty("FeedBack"))
                    {
                        String feedback = soapObject.getPrimitiveProperty("FeedBack").toString();
                        mobileIncidents.setFeedback(feedback);
                    }

                    // The row is added only after all its fields are parsed. A parse failure in
                    // any field throws before this point, so that row and all later ones are lost,
                    // while earlier rows stay in the list.
                    mobileIncidentsList.add(mobileIncidents);
                }
            }
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }

        return mobileIncidentsList;
    }

    /**
     * Sends UpdateEPM940ContactInfo with ContactNo and Name, taken from the parameters in reverse
     * order, plus the token header. It returns the reply parsed as an integer, or 0 when the
     * request, the reply or the parse fails.
     */
    public int UpdateEPM940ContactInfo(String token, String EMP101ContactNo, String EMP101Name)
    {

        final String NAMESPACE = "http://tempuri.org/";
        final String METHOD_NAME = "UpdateEPM940ContactInfo";
        int resultInteger = -1;

        SoapObject request = new SoapObject(NAMESPACE, METHOD_NAME);
        PropertyInfo propertyInfo;

        propertyInfo = new PropertyInfo();
        propertyInfo.setName("ContactNo");
        propertyInfo.setValue(EMP101ContactNo);
        propertyInfo.setType(String.class);
        request.addProperty(propertyInfo);

        propertyInfo = new PropertyInfo();
        propertyInfo.setName("Name");
        propertyInfo.setValue(EMP101Name);
        propertyInfo.setType(String.class);
        request.addProperty(propertyInfo);


        // URL and action are derived from the local METHOD_NAME, UpdateEPM940ContactInfo.
        String url = SERVICE_URL + "?" + "op=" + METHOD_NAME;
        String SOAP_ACTION = NAMESPACE + METHOD_NAME;

        SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
        envelope.setOutputSoapObject(request);

        envelope.dotNet = true;
        HttpTransportSE androidHttpTransport = new HttpTransportSE(url);

        envelope.headerOut = new Element[1];
        envelope.headerOut[0] = buildAuthHeader(token);

        try
        {
            androidHttpTransport.call(SOAP_ACTION, envelope);
            isResultVector = false;
            isResultVector = false;
            // Get the response
            SoapPrimitive resultObj = (SoapPrimitive) envelope.getResponse();
            Log.d("Post form response:", resultObj.toString());
            // The parse is inside the try, unlike in InsertAndroidUserComplaints, so a non-numeric
            // reply is turned into 0 by the catch rather than thrown.
            resultInteger = Integer.parseInt(resultObj.toString());
        }
        catch (Exception e)
        {
            e.printStackTrace();
            // Every path assigns the result, so the initial -1 is never returned unless the server
            // itself sends -1.
            resultInteger = 0;
        }

        return resultInteger;
    }

    /**
     * Fetches GetLocationForMobile for a language with NeedSubLocation sent as the text "true",
     * and returns one AllLocations per row. Each row is filled by walking its property names, so
     * fields absent from a row keep their default values and unknown names are ignored.
     */
    public List<AllLocations> GetAllLocations(String language)
    {
        // isResultVector is set here, but this method sends directly through its own transport,
        // and call() is the only reader of the flag.
        isResultVector = true;
        List<AllLocations> allLocationList = new ArrayList<>();

        final String NAMESPACE = "http://tempuri.org/";
        final String METHOD_NAME = "GetLocationForMobile";

        SoapObject request = new SoapObject(NAMESPACE, METHOD_NAME);
        PropertyInfo propertyInfo;

        propertyInfo = new PropertyInfo();
        propertyInfo.setName("Language");
        propertyInfo.setValue(language);
        propertyInfo.setType(String.class);
        request.addProperty(propertyInfo);

        propertyInfo = new PropertyInfo();
        propertyInfo.setName("NeedSubLocation");
        // Sent as the string "true", not a boolean, because the property type is String.
        propertyInfo.setValue("true");
        propertyInfo.setType(String.class);
        request.addProperty(propertyInfo);

        SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
        envelope.setOutputSoapObject(request);

        envelope.dotNet = true;
        String url = SERVICE_URL + "?" + "op=" + METHOD_NAME;
        String SOAP_ACTION = NAMESPACE + METHOD_NAME;

        HttpTransportSE androidHttpTransport = new HttpTransportSE(url);
        androidHttpTransport.debug = true;

        try
        {
            androidHttpTransport.call(SOAP_ACTION, envelope);
            isResultVector = false;
            allLocationList = new ArrayList<>();

            SoapObject soapObjectCollection = (SoapObject) envelope.bodyIn;

            for (int j = 0; j < soapObjectCollection.getPropertyCount(); j++)
            {
                SoapObject soapObject = (SoapObject) soapObjectCollection.getProperty(j);
                for (int i = 0; i < soapObject.getPropertyCount(); i++)
                {
                    SoapObject soapObjectInfo = (SoapObject) soapObject.getProperty(i);

                    AllLocations allLocations = new AllLocations();

                    // Iterating the row's own property names means only fields the server sent
                    // trigger a setter; each case then looks the value up again by name, which
                    // returns the first property with that name.
                    for (int n = 0; n < soapObjectInfo.getPropertyCount(); n++)
                    {
                        PropertyInfo info = new PropertyInfo();
                        soapObjectInfo.getPropertyInfo(n, info);
                        String name = info.getName();

                        switch (name)
                        {
                            case "LocationID":
                                if(soapObjectInfo.getPrimitiveProperty("LocationID") != null)
                                    allLocations.setLocationID(Integer.parseInt(soapObjectInfo.getPrimitiveProperty("LocationID").toString()));
                                break;

                            case "LocationName":
                                if(soapObjectInfo.getPrimitiveProperty("LocationName") != null)
                                    allLocations.setLocationName(soapObjectInfo.getPrimitiveProperty("LocationName").toString());
                                break;

                            case "ParentLocationID":
                                // An empty ParentLocationID becomes 0: a top-level row with ""
                                // gives 0, and "12" gives 12.
                                if(soapObjectInfo.getPrimitiveProperty("ParentLocationID") != null)
                                    allLocations.setParentLocationID(soapObjectInfo.getPrimitiveProperty("ParentLocationID").toString().equals("") ? 0 : Integer.parseInt(soapObjectInfo.getPrimitiveProperty("ParentLocationID").toString()));
                                break;

                            case "ParentLocation":
                                if(soapObjectInfo.getPrimitiveProperty("ParentLocation") != null)
                                    allLocations.setParentLocation(soapObjectInfo.getPrimitiveProperty("ParentLocation").toString());
                                break;
                        }
                    }

                    allLocationList.add(allLocations);
                }
            }
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }

        return allLocationList;
    }

    /**
     * Fetches GetClassificationForMobile for a language with NeedSubClassification sent as "true",
     * and returns one AllClassifications per row, built by name-driven switching just like
     * GetAllLocations.
     */
    public ArrayList<AllClassifications> GetAllClassifications(String language)
    {
        ArrayList<AllClassifications> allClassificationsList = new ArrayList<>();

        // Create request
        String NAMESPACE = "http://tempuri.org/";
        String METHOD_NAME = "GetClassificationForMobile";

        SoapObject request = new SoapObject(NAMESPACE, METHOD_NAME);
        PropertyInfo propertyInfo;

        propertyInfo = new PropertyInfo();
        propertyInfo.setName("Language");
        propertyInfo.setValue(language);
        propertyInfo.setType(String.class);
        request.addProperty(propertyInfo);

        propertyInfo = new PropertyInfo();
        propertyInfo.setName("NeedSubClassification");
        propertyInfo.setValue("true");
        propertyInfo.setType(String.class);
        request.addProperty(propertyInfo);

        // Create envelope
        SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
        envelope.setOutputSoapObject(request);

        envelope.dotNet = true;
        // The transport below has no debug flag set, so the request and reply text are not kept.
        String url = SERVICE_URL + "?" + "op=" + METHOD_NAME;
        String SOAP_ACTION = NAMESPACE + METHOD_NAME;

        // Make HTTP request
        HttpTransportSE androidHttpTransport = new HttpTransportSE(url);

        try
        {
            androidHttpTransport.call(SOAP_ACTION, envelope);
            isResultVector = true;
            isResultVector = false;
            allClassificationsList = new ArrayList<>();

            SoapObject soapObjectCollection = (SoapObject) envelope.bodyIn;

            for (int j = 0; j < soapObjectCollection.getPropertyCount(); j++)
            {
                SoapObject soapObject = (SoapObject) soapObjectCollection.getProperty(j);
                for (int i = 0; i < soapObject.getPropertyCount(); i++)
                {
                    SoapObject soapObjectInfo = (SoapObject) soapObject.getProperty(i);

                   AllClassifications allClassifications = new AllClassifications();

                    for (int n = 0; n < soapObjectInfo.getPropertyCount(); n++)
                    {
                        PropertyInfo info = new PropertyInfo();
                        soapObjectInfo.getPropertyInfo(n, info);
                        String name = info.getName();

                        switch (name)
                        {
                            case "ClassificationID":
                                if(soapObjectInfo.getPrimitiveProperty("ClassificationID") != null)
                                    allClassifications.setClassificationID(Integer.parseInt(soapObjectInfo.getPrimitiveProperty("ClassificationID").toString()));
                                break;

                            case "ClassificationDesc":
                                if(soapObjectInfo.getPrimitiveProperty("ClassificationDesc") != null)
                                    allClassifications.setClassificationDesc(soapObjectInfo.getPrimitiveProperty("ClassificationDesc").toString());
                                break;

                            case "ParentClassificationID":
                                // An empty ParentClassificationID becomes 0, so top-level
                                // classifications get parent 0 instead of causing a parse error.
                                if(soapObjectInfo.getPrimitiveProperty("ParentClassificationID") != null)
                                    allClassifications.setParentClassificationID(soapObjectInfo.getPrimitiveProperty("ParentClassificationID").toString().equals("") ? 0 : Integer.parseInt(soapObjectInfo.getPrimitiveProperty("ParentClassificationID").toString()));
                                break;

                            case "ParentClassification":
                                if(soapObjectInfo.getPrimitiveProperty("ParentClassification") != null)
                                    allClassifications.setParentClassification(soapObjectInfo.getPrimitiveProperty("ParentClassification").toString());
                                break;
                        }
                    }

                    allClassificationsList.add(allClassifications);
                }
            }
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }

        return allClassificationsList;
    }

    /**
     * Sends every attachment for a ticket in one UploadIncidentAttachment request to SERVICE_URL,
     * with the token header. Each list entry becomes a FileAttachment element carrying FileType,
     * Base64String and FileExtension. The method returns true only when the reply text is "true".
     */
    public boolean InsertContractorAttachments(String TicketNumber, String token, List<IncidentAttachments> incidentAttachmentsList)
    {
        SoapObject request = new SoapObject(NAMESPACE, "UploadIncidentAttachment");
        PropertyInfo propertyInfo;

        propertyInfo = new PropertyInfo();
        propertyInfo.setName("ticketNo");
        propertyInfo.setValue(TicketNumber);
        propertyInfo.setType(String.class);
        request.addProperty(propertyInfo);

        // The collection is itself a SoapObject whose children are the FileAttachment objects; it
        // is attached to the request after the loop.
        SoapObject soapObjectCollection = new SoapObject(NAMESPACE, "attachments");

        // The loop runs outside the try, so a null list throws NullPointerException to the caller,
        // while an empty list sends an empty attachments element.
        for(IncidentAttachments attachments: incidentAttachmentsList)
        {
            SoapObject soapObject = new SoapObject(NAMESPACE, "FileAttachment");

            propertyInfo = new PropertyInfo();
            propertyInfo.setName("FileType");
            propertyInfo.setValue(attachments.get_Type());
            propertyInfo.setType(String.class);
            soapObject.addProperty(propertyInfo);

            propertyInfo = new PropertyInfo();
            propertyInfo.setName("Base64String");
            // The attachment text is sent under Base64String; this method does not encode it, so
            // callers must pass content that is already encoded.
            propertyInfo.setValue(attachments.get_Attachment());
            propertyInfo.setType(String.class);
            soapObject.addProperty(propertyInfo);

            propertyInfo = new PropertyInfo();
            propertyInfo.setName("FileExtension");
            propertyInfo.setValue(attachments.get_Extension());
            propertyInfo.setType(String.class);
            soapObject.addProperty(propertyInfo);

            // addSoapObject names each child after the SoapObject's own name, so the children
            // appear as FileAttachment elements, in list order.
            soapObjectCollection.addSoapObject(soapObject);
        }

        // Added under the name "attachments", which must match the service's parameter name for
        // the collection.
        request.addProperty("attachments", soapObjectCollection);

        SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
        envelope.setOutputSoapObject(request);

        envelope.dotNet = true;
        String url = SERVICE_URL + "?" + "op=" + "UploadIncidentAttachment";
        String SOAP_ACTION = NAMESPACE + "UploadIncidentAttachment";

        HttpTransportSE androidHttpTransport = new HttpTransportSE(url);
        androidHttpTransport.debug = true;

        envelope.headerOut = new Element[1];
        envelope.headerOut[0] = buildAuthHeader(token);

        boolean isAttachmentSaved = false;
        try
        {
            androidHttpTransport.call(SOAP_ACTION, envelope);
            // Get the response
            SoapPrimitive resultObj = (SoapPrimitive) envelope.getResponse();
            isAttachmentSaved = Boolean.parseBoolean(resultObj.toString());
            Log.d("Attachment Response:", resultObj.toString());
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }

        return isAttachmentSaved;
    }

    /**
     * Sends CloseIncident with ticketNo and feedback and the token header. It returns true only
     * when the reply text is "true" in any case; any other reply or any exception gives false.
     */
    public boolean CloseIncident(String TicketNumber, String token, String feedback)
    {
        // Create request
        SoapObject request = new SoapObject(NAMESPACE, "CloseIncident");
        PropertyInfo propertyInfo;

        propertyInfo = new PropertyInfo();
        propertyInfo.setName("ticketNo");
        propertyInfo.setValue(TicketNumber);
        propertyInfo.setType(String.class);
        request.addProperty(propertyInfo);

        propertyInfo = new PropertyInfo();
        propertyInfo.setName("feedback");
        propertyInfo.setValue(feedback);
        propertyInfo.setType(String.class);
        request.addProperty(propertyInfo);

        // Create envelope
        SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
        envelope.setOutputSoapObject(request);
        envelope.dotNet = true;

        // The operation name is written into both the URL and the action directly, with no local
        // METHOD_NAME.
        String url = SERVICE_URL + "?" + "op=" + "CloseIncident";

        String SOAP_ACTION = NAMESPACE + "CloseIncident";

        // Make HTTP request
        HttpTransportSE androidHttpTransport = new HttpTransportSE(url);
        androidHttpTransport.debug = true;

        envelope.headerOut = new Element[1];
        envelope.headerOut[0] = buildAuthHeader(token);

        boolean isIncidentClosed = false;

        try
        {
            androidHttpTransport.call(SOAP_ACTION, envelope);
            // Get the response
            SoapPrimitive resultObj = (SoapPrimitive) envelope.getResponse();

            isIncidentClosed = Boolean.parseBoolean(resultObj.toString());
            Log.d("Incident Response:", resultObj.toString());
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }

        return isIncidentClosed;
    }

    /**
     * Sends ReopenIncident with the same ticketNo, feedback and token header as CloseIncident, and
     * interprets the reply the same way: only "true" gives true.
     */
    public boolean ReopenIncident(String TicketNumber, String token, String feedback)
    {
        // Create request
        SoapObject request = new SoapObject(NAMESPACE, "ReopenIncident");
        PropertyInfo propertyInfo;

        propertyInfo = new PropertyInfo();
        propertyInfo.setName("ticketNo");
        propertyInfo.setValue(TicketNumber);
        propertyInfo.setType(String.class);
        request.addProperty(propertyInfo);

        propertyInfo = new PropertyInfo();
        propertyInfo.setName("feedback");
        propertyInfo.setValue(feedback);
        propertyInfo.setType(String.class);
        request.addProperty(propertyInfo);

        // Create envelope
        SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
        envelope.setOutputSoapObject(request);
        envelope.dotNet = true;

        String url = SERVICE_URL + "?" + "op=" + "ReopenIncident";

        String SOAP_ACTION = NAMESPACE + "ReopenIncident";

        // Make HTTP request
        HttpTransportSE androidHttpTransport = new HttpTransportSE(url);
        androidHttpTransport.debug = true;

        envelope.headerOut = new Element[1];
        envelope.headerOut[0] = buildAuthHeader(token);

        boolean isIncidentReopened = false;

        try
        {
            androidHttpTransport.call(SOAP_ACTION, envelope);
            // Get the response
            SoapPrimitive resultObj = (SoapPrimitive) envelope.getResponse();

            isIncidentReopened = Boolean.parseBoolean(resultObj.toString());
            Log.d("Incident Response:", resultObj.toString());
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }

        return isIncidentReopened;
    }

    /**
     * Requests one page of incidents for a contractor user from the inspection service, filtered
     * by status and ticket number, in the given language. Each row is turned into a
     * GetContractorIncidentListResult by switching on its property names; dates are reformatted
     * and some numeric fields tolerate empty values. No token header is sent.
     */
    public List<GetContractorIncidentListResult> GetContractorIncidentList(int contractorUserID, String incidentStatus, String ticketNumber, int startIndex, int maxRows, String language)
    {
        List<GetContractorIncidentListResult> contractorIncidentList = new ArrayList<>();

        // Create request
        SoapObject request = new SoapObject(NAMESPACE, "GetContractorIncidentList");
        PropertyInfo propertyInfo;

        propertyInfo = new PropertyInfo();
        propertyInfo.setName("UserID");
        propertyInfo.setValue(contractorUserID);
        propertyInfo.setType(Integer.class);
        request.addProperty(propertyInfo);

        propertyInfo = new PropertyInfo();
        propertyInfo.setName("TicketNumber");
        propertyInfo.setValue(ticketNumber);
        propertyInfo.setType(String.class);
        request.addProperty(propertyInfo);

        propertyInfo = new PropertyInfo();
        propertyInfo.setName("IncidentStatus");
        propertyInfo.setValue(incidentStatus);
        propertyInfo.setType(String.class);
        request.addProperty(propertyInfo);

        propertyInfo = new PropertyInfo();
        propertyInfo.setName("StartIndex");
        propertyInfo.setValue(startIndex);
        propertyInfo.setType(Integer.class);
        request.addProperty(propertyInfo);

        propertyInfo = new PropertyInfo();
        propertyInfo.setName("MaxRows");
        propertyInfo.setValue(maxRows);
        propertyInfo.setType(Integer.class);
        request.addProperty(propertyInfo);

        propertyInfo = new PropertyInfo();
        propertyInfo.setName("Language");
        propertyInfo.setValue(language);
        propertyInfo.setType(String.class);
        request.addProperty(propertyInfo);

        // Create envelope
        SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
        // Turning adornments off leaves out ksoap2's id and root attributes, and implicitTypes
        // leaves out xsi:type attributes, so the request carries plain elements only.
        envelope.setAddAdornments(false);
        envelope.implicitTypes=true;
        envelope.setOutputSoapObject(request);
        envelope.dotNet = true;

        String url = INSPECTION_SERVICE_URL + "?" + "op=" + "GetContractorIncidentList";
        String SOAP_ACTION = NAMESPACE + "GetContractorIncidentList";

        HttpTransportSE androidHttpTransport = new HttpTransportSE(url);
        androidHttpTransport.debug = true;

        try
        {
            androidHttpTransport.call(SOAP_ACTION, envelope);

            SoapObject soapObjectCollection = (SoapObject) envelope.bodyIn;

            for (int j = 0; j < soapObjectCollection.getPropertyCount(); j++)
            {
                SoapObject soapObjectResult = (SoapObject) soapObjectCollection.getProperty(j);

                for (int i = 0; i < soapObjectResult.getPropertyCount(); i++)
                {
                    SoapObject soapObject = (SoapObject) soapObjectResult.getProperty(i);

                    GetContractorIncidentListResult contractorIncidentListResult = new GetContractorIncidentListResult();

                    for (int n = 0; n < soapObject.getPropertyCount(); n++)
                    {
                        PropertyInfo info = new PropertyInfo();
                        soapObject.getPropertyInfo(n, info);
                        info.getName();

                        // Each property name present in the row selects one setter; names not
                        // listed are ignored, so new server fields do not break parsing.
                        switch (info.getName())
                        {
                            case "RowNo":
                                // RowNo, AttachmentCount, COAttachmentCount, ClassificationID and
                                // LocationID are parsed without an empty check; an empty value
                                // throws and stops the rest of the list.
                                if (soapObject.getPrimitiveProperty("RowNo") != null)
                                    contractorIncidentListResult.set_RowNo(Integer.parseInt(soapObject.getPrimitiveProperty("RowNo").toString()));
                                break;

                            case "AttachmentCount":
                                if (soapObject.getPrimitiveProperty("AttachmentCount") != null)
                                    contractorIncidentListResult.set_AttachmentCount(Integer.parseInt(soapObject.getPrimitiveProperty("AttachmentCount").toString()));
                                break;

                            case "COAttachmentCount":
                                if (soapObject.getPrimitiveProperty("COAttachmentCount") != null)
                                    contractorIncidentListResult.set_COAttachmentCount(Integer.parseInt(soapObject.getPrimitiveProperty("COAttachmentCount").toString()));
                                break;

                            case "TicketNumber":
                                if (soapObject.getPrimitiveProperty("TicketNumber") != null)
                                    contractorIncidentListResult.set_TicketNumber(soapObject.getPrimitiveProperty("TicketNumber").toString());
                                break;

                            // The date is reformatted from year-month-day 'T' time to
                            // day-month-year time; an empty value makes parse throw
                            // ParseException, which ends the parsing of the list.
                            case "TicketDateTime":
                                if (soapObject.getPrimitiveProperty("TicketDateTime") != null)
                                {
                                    String eDate = soapObject.getPrimitiveProperty("TicketDateTime").toString();
                                    Date formattedTicketDate = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss").parse(eDate);
                                    String newTicketDateFormat = new SimpleDateFormat("dd-MM-yyyy HH:mm:ss").format(formattedTicketDate);

                                    contractorIncidentListResult.set_TicketDateTime(newTicketDateFormat);
                                }
                                break;

                            case "IncidentStatus":
                                // In this list the status is kept as text, whereas
                                // GetMobileIncidents turns its status code into a char.
                                if (soapObject.getPrimitiveProperty("IncidentStatus") != null)
                                    contractorIncidentListResult.set_IncidentStatus(soapObject.getPrimitiveProperty("IncidentStatus").toString());
                                break;

                            case "IncidentStatusLabel":
                                if (soapObject.getPrimitiveProperty("IncidentStatusLabel") != null)
                                    contractorIncidentListResult.set_IncidentStatusLabel(soapObject.getPrimitiveProperty("IncidentStatusLabel").toString());
                                break;

                            case "CallType":
                                if (soapObject.getPrimitiveProperty("CallType") != null)
                                    contractorIncidentListResult.set_CallType(soapObject.getPrimitiveProperty("CallType").toString());
                                break;

                            case "CriticalityID":
                                // An empty CriticalityID is skipped, so the setter is not called
                                // and the model keeps its default value.
                                if (soapObject.getPrimitiveProperty("CriticalityID") != null && !soapObject.getPrimitiveProperty("CriticalityID").toString().equals(""))
                                    contractorIncidentListResult.set_CriticalityID(Integer.parseInt(soapObject.getPrimitiveProperty("CriticalityID").toString()));
                                break;

                            case "Criticality":
                                if (soapObject.getPrimitiveProperty("Criticality") != null)
                                    contractorIncidentListResult.set_Criticality(soapObject.getPrimitiveProperty("Criticality").toString());
                                break;

                            case "ClassificationID":
                                if (soapObject.getPrimitiveProperty("ClassificationID") != null)
                                    contractorIncidentListResult.set_ClassificationID(Integer.parseInt(soapObject.getPrimitiveProperty("ClassificationID").toString()));
                                break;

                            case "Classification":
                                if (soapObject.getPrimitiveProperty("Classification") != null)
                                    contractorIncidentListResult.set_Classification(soapObject.getPrimitiveProperty("Classification").toString());
                                break;

                            case "CallerName":
                                if (soapObject.getPrimitiveProperty("CallerName") != null)
                                    contractorIncidentListResult.set_CallerName(soapObject.getPrimitiveProperty("CallerName").toString());
                                break;

                            case "CallerID":
                                if (soapObject.getPrimitiveProperty("CallerID") != null)
                                    contractorIncidentListResult.set_CallerID(soapObject.getPrimitiveProperty("CallerID").toString());
                                break;

                            case "NationalityID":
                                // NationalityID is treated like CriticalityID: an empty value
                                // leaves the field at its default.
                                if (soapObject.getPrimitiveProperty("NationalityID") != null && !soapObject.getPrimitiveProperty("NationalityID").toString().isEmpty())
                                    contractorIncidentListResult.set_NationalityID(Integer.parseInt(soapObject.getPrimitiveProperty("NationalityID").toString()));
                                break;

                            case "Nationality":
                                if (soapObject.getPrimitiveProperty("Nationality") != null)
                                    contractorIncidentListResult.set_Nationality(soapObject.getPrimitiveProperty("Nationality").toString());
                                break;

                            case "LocationHay":
                                if (soapObject.getPrimitiveProperty("LocationHay") != null)
                                    contractorIncidentListResult.set_LocationHay(soapObject.getPrimitiveProperty("LocationHay").toString());
                                break;

                            case "LocationStreet":
                                if (soapObject.getPrimitiveProperty("LocationStreet") != null)
                                    contractorIncidentListResult.set_LocationStreet(soapObject.getPrimitiveProperty("LocationStreet").toString());
                                break;

                            case "LocationJunction":
                                if (soapObject.getPrimitiveProperty("LocationJunction") != null)
                                    contractorIncidentListResult.set_LocationJunction(soapObject.getPrimitiveProperty("LocationJunction").toString());
                                break;

                            case "LocationServiceType":
                                if (soapObject.getPrimitiveProperty("LocationServiceType") != null)
                                    contractorIncidentListResult.set_LocationServiceType(soapObject.getPrimitiveProperty("LocationServiceType").toString());
                                break;

                            case "LocationServiceName":
                                if (soapObject.getPrimitiveProperty("LocationServiceName") != null)
                                    contractorIncidentListResult.set_LocationServiceName(soapObject.getPrimitiveProperty("LocationServiceName").toString());
                                break;

                            case "LocationArea":
                                if (soapObject.getPrimitiveProperty("LocationArea") != null)
                                    contractorIncidentListResult.set_LocationArea(soapObject.getPrimitiveProperty("LocationArea").toString());
                                break;

                            case "Longitude":
                                // Longitude and Latitude are parsed with a period as the decimal
                                // separator; an empty value throws and ends the list.
                                if (soapObject.getPrimitiveProperty("Longitude") != null)
                                    contractorIncidentListResult.set_Longitude(Double.parseDouble(soapObject.getPrimitiveProperty("Longitude").toString()));
                                break;

                            case "Latitude":
                                if (soapObject.getPrimitiveProperty("Latitude") != null)
                                    contractorIncidentListResult.set_Latitude(Double.parseDouble(soapObject.getPrimitiveProperty("Latitude").toString()));
                                break;

                            case "LocationID":
                                if (soapObject.getPrimitiveProperty("LocationID") != null)
                                    contractorIncidentListResult.set_LocationID(Integer.parseInt(soapObject.getPrimitiveProperty("LocationID").toString()));
                                break;

                            case "Location":
                                if (soapObject.getPrimitiveProperty("Location") != null)
                                    contractorIncidentListResult.set_Location(soapObject.getPrimitiveProperty("Location").toString());
                                break;

                            case "CredibilityID":
                                if(soapObject.getPrimitiveProperty("CredibilityID") != null)
                                {
                                    // A present but empty CredibilityID is stored as 0, while an
                                    // absent one leaves the setter uncalled.
                                    if (!soapObject.getPrimitiveProperty("CredibilityID").toString().isEmpty() && !soapObject.getPrimitiveProperty("CredibilityID").toString().equals(null))
                                        contractorIncidentListResult.set_CredibilityID(Integer.parseInt(soapObject.getPrimitiveProperty("CredibilityID").toString()));
                                    else
                                        contractorIncidentListResult.set_CredibilityID(0);
                                }
                                break;

                            case "Credibility":
                                if(soapObject.getPrimitiveProperty("Credibility") != null)
                                    contractorIncidentListResult.set_Credibility(soapObject.getPrimitiveProperty("Credibility").toString());
                                break;

                            case "CommentOnCaller":
                                if(soapObject.getPrimitiveProperty("CommentOnCaller") != null)
                                    contractorIncidentListResult.set_CommentOnCaller(soapObject.getPrimitiveProperty("CommentOnCaller").toString());
                                break;

                            case "Comments":
                                if(soapObject.getPrimitiveProperty("Comments") != null)
                                    contractorIncidentListResult.set_Comments(soapObject.getPrimitiveProperty("Comments").toString());
                                break;

                            // ApprovedDateTime has no empty check in this method, so an empty
                            // value throws ParseException here, which ends the list; rows already
                            // added are kept.
                            case "ApprovedDateTime":
                                if(soapObject.getPrimitiveProperty("ApprovedDateTime") != null)
                                {
                                    String eDate = soapObject.getPrimitiveProperty("ApprovedDateTime").toString();
                                    Date formattedTicketDate = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss").parse(eDate);
                                    String newTicketDateFormat = new SimpleDateFormat("dd-MM-yyyy HH:mm:ss").format(formattedTicketDate);

                                    contractorIncidentListResult.set_ApprovedDateTime(newTicketDateFormat);
                                }
                                break;

                            case "ClosedDate":
                                if(soapObject.getPrimitiveProperty("ClosedDate") != null)
                                {
                                    // An empty ClosedDate, as for an incident that is still open,
                                    // is stored as "" instead of being parsed.
                                    if(!soapObject.getPrimitiveProperty("ClosedDate").toString().equals("") && !soapObject.getPrimitiveProperty("ClosedDate").toString().equals(null))
                                    {
                                        String eDate = soapObject.getPrimitiveProperty("ClosedDate").toString();
                                        Date formattedTicketDate = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss").parse(eDate);
                                        String newTicketDateFormat = new SimpleDateFormat("dd-MM-yyyy HH:mm:ss").format(formattedTicketDate);

                                        contractorIncidentListResult.set_ClosedDate(newTicketDateFormat);
                                    }
                                    else
                                        contractorIncidentListResult.set_ClosedDate("");
                                }
                                break;

                            case "FeedBackOperation":
                                if(soapObject.getPrimitiveProperty("FeedBackOperation") != null)
                                    contractorIncidentListResult.set_FeedBackOperation(soapObject.getPrimitiveProperty("FeedBackOperation").toString());
                                break;
                            case "FeedBack":
                                if(soapObject.getPrimitiveProperty("FeedBack") != null)
                                    contractorIncidentListResult.set_FeedBack(soapObject.getPrimitiveProperty("FeedBack").toString());
                                break;

                            case "FeedBackEvaluation":
                                if(soapObject.getPrimitiveProperty("FeedBackEvaluation") != null)
                                    contractorIncidentListResult.set_FeedBackEvaluation(soapObject.getPrimitiveProperty("FeedBackEvaluation").toString());
                                break;
                        }
                    }

                    contractorIncidentList.add(contractorIncidentListResult);
                }
            }
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }

        return contractorIncidentList;
    }

    /**
     * Fetches the attachments of one ticket from the inspection service, without a token, and maps
     * each row to a GetContractorIncidentAttachmentsResult by switching on its property names. An
     * empty list means no rows or a failure.
     */
    public List<GetContractorIncidentAttachmentsResult> GetContractorIncidentAttachments(String ticketNumber)
    {
        List<GetContractorIncidentAttachmentsResult> contractorIncidentAttachmentsList = new ArrayList<>();

        // Create request
        SoapObject request = new SoapObject(NAMESPACE, "GetContractorIncidentAttachments");
        PropertyInfo propertyInfo;

        propertyInfo = new PropertyInfo();
        propertyInfo.setName("TicketNumber");
        propertyInfo.setValue(ticketNumber);
        propertyInfo.setType(String.class);
        request.addProperty(propertyInfo);

        // Create envelope
        SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
        // Same plain-element settings as the list requests: no id/root adornments and no xsi:type
        // attributes.
        envelope.setAddAdornments(false);
        envelope.implicitTypes=true;
        envelope.setOutputSoapObject(request);
        envelope.dotNet = true;

        String url = INSPECTION_SERVICE_URL + "?" + "op=" + "GetContractorIncidentAttachments";
        String SOAP_ACTION = NAMESPACE + "GetContractorIncidentAttachments";

        // Make HTTP request
        HttpTransportSE androidHttpTransport = new HttpTransportSE(url);

        try
        {
            androidHttpTransport.call(SOAP_ACTION, envelope);

            SoapObject soapObjectCollection = (SoapObject) envelope.bodyIn;

            for (int j = 0; j < soapObjectCollection.getPropertyCount(); j++)
            {
                SoapObject soapObjectCollectionResult = (SoapObject) soapObjectCollection.getProperty(j);

                for (int i = 0; i < soapObjectCollectionResult.getPropertyCount(); i++)
                {
                    SoapObject soapObject = (SoapObject) soapObjectCollectionResult.getProperty(i);

                    GetContractorIncidentAttachmentsResult contractorIncidentAttachmentsResult = new GetContractorIncidentAttachmentsResult();

                    for (int n = 0; n < soapObject.getPropertyCount(); n++)
                    {
                        PropertyInfo info = new PropertyInfo();
                        soapObject.getPropertyInfo(n, info);

                        switch (info.getName())
                        {
                            case "UploadFileID":
                                // UploadFileID is the only numeric field here; a non-numeric or
                                // empty value throws and stops the rows that follow.
                                if(soapObject.getPrimitiveProperty("UploadFileID") != null)
                                    contractorIncidentAttachmentsResult.set_UploadFileID(Integer.parseInt(soapObject.getPrimitiveProperty("UploadFileID").toString()));
                                break;

                            case "UploadFileName":
                                if(soapObject.getPrimitiveProperty("UploadFileName") != null)
                                    contractorIncidentAttachmentsResult.set_UploadFileName(soapObject.getPrimitiveProperty("UploadFileName").toString());
                                break;

                            case "FileURL":
                                if(soapObject.getPrimitiveProperty("FileURL") != null)
                                    contractorIncidentAttachmentsResult.set_FileURL(soapObject.getPrimitiveProperty("FileURL").toString());
                                break;

                            case "ID":
                                // ID is kept as text, unlike UploadFileID, which is parsed as a
                                // number.
                                if(soapObject.getPrimitiveProperty("ID") != null)
                                    contractorIncidentAttachmentsResult.set_ID(soapObject.getPrimitiveProperty("ID").toString());
                                break;

                            case "Type":
                                if(soapObject.getPrimitiveProperty("Type") != null)
                                    contractorIncidentAttachmentsResult.set_Type(soapObject.getPrimitiveProperty("Type").toString());
                                break;

                            case "Description":
                                if(soapObject.getPrimitiveProperty("Description") != null)
                                    contractorIncidentAttachmentsResult.set_Description(soapObject.getPrimitiveProperty("Description").toString());
                                break;

                            case "FileSource":
                                if(soapObject.getPrimitiveProperty("FileSource") != null)
                                    contractorIncidentAttachmentsResult.set_FileSource(soapObject.getPrimitiveProperty("FileSource").toString());
                                break;

                            case "FileType":
                                if(soapObject.getPrimitiveProperty("FileType") != null)
                                    contractorIncidentAttachmentsResult.set_FileType(soapObject.getPrimitiveProperty("FileType").toString());
                                break;
                        }
                    }

                    contractorIncidentAttachmentsList.add(contractorIncidentAttachmentsResult);
                }
            }
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }

        return contractorIncidentAttachmentsList;
    }

    /**
     * Sends Username and Password to AuthenticateUser on the general service and reads UserID,
     * UserName and Photo from the single complex reply value. A null reply gives ID 0 and empty
     * strings; an exception leaves whatever the AuthenticateUserResult constructor set.
     */
    public AuthenticateUserResult AuthenticateUser(String userName, String password)
    {
        AuthenticateUserResult authenticateUserResult = new AuthenticateUserResult();

        // Create request
        SoapObject request = new SoapObject(NAMESPACE, "AuthenticateUser");
        PropertyInfo propertyInfo;

        propertyInfo = new PropertyInfo();
        propertyInfo.setName("Username");
        propertyInfo.setValue(userName);
        propertyInfo.setType(String.class);
        request.addProperty(propertyInfo);

        propertyInfo = new PropertyInfo();
        propertyInfo.setName("Password");
        propertyInfo.setValue(password);
        propertyInfo.setType(String.class);
        request.addProperty(propertyInfo);

        // Create envelope
        SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
        envelope.setOutputSoapObject(request);
        envelope.dotNet = true;

        String url = GENERAL_SERVICE_URL + "?" + "op=" + "AuthenticateUser";
        String SOAP_ACTION = NAMESPACE + "AuthenticateUser";

        // Make HTTP request
        HttpTransportSE androidHttpTransport = new HttpTransportSE(url);
        androidHttpTransport.debug = true;

        try
        {
            androidHttpTransport.call(SOAP_ACTION, envelope);

            // The reply value must be a complex object; a primitive reply makes this cast throw
            // ClassCastException, which is caught, leaving the result at its constructor defaults.
            SoapObject soapObjectResult = (SoapObject) envelope.getResponse();
            if(soapObjectResult != null)
            {
                // getProperty by name reads each field; a reply without a numeric UserID throws
                // before any field is set.
                authenticateUserResult.set_UserID(Integer.parseInt(soapObjectResult.getProperty("UserID").toString()));
                authenticateUserResult.set_UserName(soapObjectResult.getProperty("UserName").toString());
                authenticateUserResult.set_Photo(soapObjectResult.getProperty("Photo").toString());
                Log.d("Authenticate response:", soapObjectResult.toString());
            }
            else
            {
                // The explicit zero and empty values let the caller treat UserID 0 as a failed
                // login when the service returns no user.
                authenticateUserResult.set_UserID(0);
                authenticateUserResult.set_UserName("");
                authenticateUserResult.set_Photo("");
            }
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }

        return authenticateUserResult;
    }

    /**
     * Reads the permission rows of a user from GetMobileApplicationPermissions; each row gives a
     * permission ID, which is kept as text, a permission name, and a flag that is true only when
     * the reply text is "true".
     */
    public List<MobileApplicationPermissionsResult> GetMobileApplicationPermissions(int userID)
    {
        List<MobileApplicationPermissionsResult> mobileApplicationPermissionsResultList = new ArrayList<>();

        // Create request
        SoapObject request = new SoapObject(NAMESPACE, "GetMobileApplicationPermissions");
        PropertyInfo propertyInfo;

        propertyInfo = new PropertyInfo();
        propertyInfo.setName("UserID");
        propertyInfo.setValue(userID);
        propertyInfo.setType(Integer.class);
        request.addProperty(propertyInfo);

        // Create envelope
        SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
        envelope.setOutputSoapObject(request);
        envelope.dotNet = true;

        String url = GENERAL_SERVICE_URL + "?" + "op=" + "GetMobileApplicationPermissions";
        String SOAP_ACTION = NAMESPACE + "GetMobileApplicationPermissions";

        // Make HTTP request
        HttpTransportSE androidHttpTransport = new HttpTransportSE(url);
        androidHttpTransport.debug = true;

        try
        {
            androidHttpTransport.call(SOAP_ACTION, envelope);

            SoapObject soapObjectCollection = (SoapObject) envelope.bodyIn;

            for (int j = 0; j < soapObjectCollection.getPropertyCount(); j++)
            {
                SoapObject soapObjectCollectionResult = (SoapObject) soapObjectCollection.getProperty(j);

                for (int i = 0; i < soapObjectCollectionResult.getPropertyCount(); i++)
                {
                    SoapObject soapObject = (SoapObject) soapObjectCollectionResult.getProperty(i);

                    MobileApplicationPermissionsResult mobileApplicationPermissionsResult = new MobileApplicationPermissionsResult();
                    mobileApplicationPermissionsResult.set_PermissionID(soapObject.getProperty("PermissionID").toString());
                    mobileApplicationPermissionsResult.set_Permission(soapObject.getProperty("Permission").toString());
                    // HasPermission goes through Boolean.parseBoolean, so "True" or "true" grant
                    // the permission and "1" does not.
                    mobileApplicationPermissionsResult.set_HasPermission(Boolean.parseBoolean(soapObject.getProperty("HasPermission").toString()));

                    mobileApplicationPermissionsResultList.add(mobileApplicationPermissionsResult);
                }
            }
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }

        return mobileApplicationPermissionsResultList;
    }

    /**
     * Sends CloseContractorIncident with the ticket, the closing user's ID and the comments, and
     * treats a positive integer reply as success. For example, "5" gives true, "0" or "-3" give
     * false, and "abc" throws, which the catch turns into false.
     */
    public boolean CloseContractorIncident(String ticketNumber, int closedUserId, String comments)
    {
        // The initial true never reaches the caller, because both the success path and the catch
        // assign the result.
        boolean isIncidentClosed = true;

        // Create request
        SoapObject request = new SoapObject(NAMESPACE, "CloseContractorIncident");
        PropertyInfo propertyInfo;

        propertyInfo = new PropertyInfo();
        propertyInfo.setName("TicketNumber");
        propertyInfo.setValue(ticketNumber);
        propertyInfo.setType(String.class);
        request.addProperty(propertyInfo);

        propertyInfo = new PropertyInfo();
        propertyInfo.setName("ClosedUserID");
        propertyInfo.setValue(closedUserId);
        propertyInfo.setType(Integer.class);
        request.addProperty(propertyInfo);

        propertyInfo = new PropertyInfo();
        propertyInfo.setName("Comments");
        propertyInfo.setValue(comments);
        propertyInfo.setType(String.class);
        request.addProperty(propertyInfo);

        // Create envelope
        SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
        envelope.setOutputSoapObject(request);

        envelope.dotNet = true;
        String url = INSPECTION_SERVICE_URL + "?" + "op=" + "CloseContractorIncident";
        String SOAP_ACTION = NAMESPACE + "CloseContractorIncident";

        // Make HTTP request
        HttpTransportSE androidHttpTransport = new HttpTransportSE(url);

        try
        {
            androidHttpTransport.call(SOAP_ACTION, envelope);
            // Get the response
            SoapPrimitive resultObj = (SoapPrimitive) envelope.getResponse();
            Log.d("response from Close:", resultObj.toString());
            // The reply is read as the count or ID the service returns, so only values above zero
            // count as closed.
            isIncidentClosed = (Integer.parseInt(resultObj.toString()) <= 0) ? false : true;
        }
        catch (Exception e)
        {
            e.printStackTrace();
            isIncidentClosed = false;
        }

        return isIncidentClosed;
    }

    /**
     * Sends attachments to InsertContractorAttachments on the inspection service, without a token,
     * as an Attachments collection of IncidentAttachments elements, each holding Type, Attachment
     * and Extension. It carries the same data as the token overload under different element names,
     * and returns true only when the reply text is "true".
     */
    public boolean InsertContractorAttachments(String ticketNumber, List<IncidentAttachments> incidentAttachmentsList)
    {
        boolean isIncidentAttachmentInserted = false;

        SoapObject request = new SoapObject(NAMESPACE, "InsertContractorAttachments");
        PropertyInfo propertyInfo;

        propertyInfo = new PropertyInfo();
        propertyInfo.setName("TicketNumber");
        propertyInfo.setValue(ticketNumber);
        propertyInfo.setType(String.class);
        request.addProperty(propertyInfo);

        SoapObject soapObjectCollection = new SoapObject(NAMESPACE, "Attachments");

        // This loop is outside the try too, so a null list throws NullPointerException to the
        // caller, and an empty list sends an empty collection.
        for(IncidentAttachments incidentAttachments: incidentAttachmentsList)
        {
            SoapObject soapObject = new SoapObject(NAMESPACE, "IncidentAttachments");

            propertyInfo = new PropertyInfo();
            propertyInfo.setName("Type");
            propertyInfo.setValue(incidentAttachments.get_Type());
            propertyInfo.setType(String.class);
            soapObject.addProperty(propertyInfo);

            propertyInfo = new PropertyInfo();
            propertyInfo.setName("Attachment");
            propertyInfo.setValue(incidentAttachments.get_Attachment());
            propertyInfo.setType(String.class);
            soapObject.addProperty(propertyInfo);

            propertyInfo = new PropertyInfo();
            propertyInfo.setName("Extension");
            propertyInfo.setValue(incidentAttachments.get_Extension());
            propertyInfo.setType(String.class);
            soapObject.addProperty(propertyInfo);

            soapObjectCollection.addSoapObject(soapObject);
        }

        // The collection name "Attachments" starts with a capital letter here, unlike
        // "attachments" in the other overload; each must match its own service.
        request.addProperty("Attachments", soapObjectCollection);

        SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
        envelope.setOutputSoapObject(request);

        envelope.dotNet = true;

        String url = INSPECTION_SERVICE_URL + "?" + "op=" + "InsertContractorAttachments";
        String SOAP_ACTION = NAMESPACE + "InsertContractorAttachments";

        HttpTransportSE androidHttpTransport = new HttpTransportSE(url);
        androidHttpTransport.debug = true;

        try
        {
            androidHttpTransport.call(SOAP_ACTION, envelope);
            // Get the response
            SoapPrimitive resultObj = (SoapPrimitive) envelope.getResponse();
            Log.d("Attachment Response:", resultObj.toString());
            isIncidentAttachmentInserted = Boolean.parseBoolean(resultObj.toString());
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }

        return isIncidentAttachmentInserted;
    }

    /**
     * Same request and row mapping as GetContractorIncidentList, but sent to
     * GetSupervisorIncidentList and read into the same result type. The one difference in parsing
     * is that an empty ApprovedDateTime is stored as "" instead of being parsed.
     */
    public List<GetContractorIncidentListResult> GetSupervisorIncidentList(int contractorUserID, String incidentStatus, String ticketNumber, int startIndex, int maxRows, String language)
    {
        List<GetContractorIncidentListResult> contractorIncidentList = new ArrayList<>();

        // Create request
        SoapObject request = new SoapObject(NAMESPACE, "GetSupervisorIncidentList");
        PropertyInfo propertyInfo;

        propertyInfo = new PropertyInfo();
        propertyInfo.setName("UserID");
        propertyInfo.setValue(contractorUserID);
        propertyInfo.setType(Integer.class);
        request.addProperty(propertyInfo);

        propertyInfo = new PropertyInfo();
        propertyInfo.setName("TicketNumber");
        propertyInfo.setValue(ticketNumber);
        propertyInfo.setType(String.class);
        request.addProperty(propertyInfo);

        propertyInfo = new PropertyInfo();
        propertyInfo.setName("IncidentStatus");
        propertyInfo.setValue(incidentStatus);
        propertyInfo.setType(String.class);
        request.addProperty(propertyInfo);

        propertyInfo = new PropertyInfo();
        propertyInfo.setName("StartIndex");
        propertyInfo.setValue(startIndex);
        propertyInfo.setType(Integer.class);
        request.addProperty(propertyInfo);

        propertyInfo = new PropertyInfo();
        propertyInfo.setName("MaxRows");
        propertyInfo.setValue(maxRows);
        propertyInfo.setType(Integer.class);
        request.addProperty(propertyInfo);

        propertyInfo = new PropertyInfo();
        propertyInfo.setName("Language");
        propertyInfo.setValue(language);
        propertyInfo.setType(String.class);
        request.addProperty(propertyInfo);

        // Create envelope
        SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
        envelope.setAddAdornments(false);
        envelope.implicitTypes=true;
        envelope.setOutputSoapObject(request);
        envelope.dotNet = true;

        // Same inspection service base as the contractor list; only the operation name in the URL
        // and action differs.
        String url = INSPECTION_SERVICE_URL + "?" + "op=" + "GetSupervisorIncidentList";
        String SOAP_ACTION = NAMESPACE + "GetSupervisorIncidentList";

        HttpTransportSE androidHttpTransport = new HttpTransportSE(url);
        androidHttpTransport.debug = true;

        try
        {
            androidHttpTransport.call(SOAP_ACTION, envelope);

            SoapObject soapObjectCollection = (SoapObject) envelope.bodyIn;

            for (int j = 0; j < soapObjectCollection.getPropertyCount(); j++)
            {
                SoapObject soapObjectResult = (SoapObject) soapObjectCollection.getProperty(j);

                for (int i = 0; i < soapObjectResult.getPropertyCount(); i++)
                {
                    SoapObject soapObject = (SoapObject) soapObjectResult.getProperty(i);

                    GetContractorIncidentListResult contractorIncidentListResult = new GetContractorIncidentListResult();

                    for (int n = 0; n < soapObject.getPropertyCount(); n++)
                    {
                        PropertyInfo info = new PropertyInfo();
                        soapObject.getPropertyInfo(n, info);
                        info.getName();

                        // Unknown property names fall through the switch unchanged, so only the
                        // listed fields are filled.
                        switch (info.getName())
                        {
                            case "RowNo":
                                if (soapObject.getPrimitiveProperty("RowNo") != null)
                                    contractorIncidentListResult.set_RowNo(Integer.parseInt(soapObject.getPrimitiveProperty("RowNo").toString()));
                                break;

                            case "AttachmentCount":
                                if (soapObject.getPrimitiveProperty("AttachmentCount") != null)
                                    contractorIncidentListResult.set_AttachmentCount(Integer.parseInt(soapObject.getPrimitiveProperty("AttachmentCount").toString()));
                                break;

                            case "COAttachmentCount":
                                if (soapObject.getPrimitiveProperty("COAttachmentCount") != null)
                                    contractorIncidentListResult.set_COAttachmentCount(Integer.parseInt(soapObject.getPrimitiveProperty("COAttachmentCount").toString()));
                                break;

                            case "TicketNumber":
                                if (soapObject.getPrimitiveProperty("TicketNumber") != null)
                                    contractorIncidentListResult.set_TicketNumber(soapObject.getPrimitiveProperty("TicketNumber").toString());
                                break;

                            case "TicketDateTime":
                                if (soapObject.getPrimitiveProperty("TicketDateTime") != null)
                                {
                                    String eDate = soapObject.getPrimitiveProperty("TicketDateTime").toString();
                                    Date formattedTicketDate = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss").parse(eDate);
                                    String newTicketDateFormat = new SimpleDateFormat("dd-MM-yyyy HH:mm:ss").format(formattedTicketDate);

                                    contractorIncidentListResult.set_TicketDateTime(newTicketDateFormat);
                                }
                                break;

                            case "IncidentStatus":
                                if (soapObject.getPrimitiveProperty("IncidentStatus") != null)
                                    contractorIncidentListResult.set_IncidentStatus(soapObject.getPrimitiveProperty("IncidentStatus").toString());
                                break;

                            case "IncidentStatusLabel":
                                if (soapObject.getPrimitiveProperty("IncidentStatusLabel") != null)
                                    contractorIncidentListResult.set_IncidentStatusLabel(soapObject.getPrimitiveProperty("IncidentStatusLabel").toString());
                                break;

                            case "CallType":
                                if (soapObject.getPrimitiveProperty("CallType") != null)
                                    contractorIncidentListResult.set_CallType(soapObject.getPrimitiveProperty("CallType").toString());
                                break;

                            case "CriticalityID":
                                if (soapObject.getPrimitiveProperty("CriticalityID") != null && !soapObject.getPrimitiveProperty("CriticalityID").toString().equals(""))
                                    contractorIncidentListResult.set_CriticalityID(Integer.parseInt(soapObject.getPrimitiveProperty("CriticalityID").toString()));
                                break;

                            case "Criticality":
                                if (soapObject.getPrimitiveProperty("Criticality") != null)
                                    contractorIncidentListResult.set_Criticality(soapObject.getPrimitiveProperty("Criticality").toString());
                                break;

                            case "ClassificationID":
                                if (soapObject.getPrimitiveProperty("ClassificationID") != null)
                                    contractorIncidentListResult.set_ClassificationID(Integer.parseInt(soapObject.getPrimitiveProperty("ClassificationID").toString()));
                                break;

                            case "Classification":
                                if (soapObject.getPrimitiveProperty("Classification") != null)
                                    contractorIncidentListResult.set_Classification(soapObject.getPrimitiveProperty("Classification").toString());
                                break;

                            case "CallerName":
                                if (soapObject.getPrimitiveProperty("CallerName") != null)
                                    contractorIncidentListResult.set_CallerName(soapObject.getPrimitiveProperty("CallerName").toString());
                                break;

                            case "CallerID":
                                if (soapObject.getPrimitiveProperty("CallerID") != null)
                                    contractorIncidentListResult.set_CallerID(soapObject.getPrimitiveProperty("CallerID").toString());
                                break;

                            case "NationalityID":
                                if (soapObject.getPrimitiveProperty("NationalityID") != null && !soapObject.getPrimitiveProperty("NationalityID").toString().isEmpty())
                                    contractorIncidentListResult.set_NationalityID(Integer.parseInt(soapObject.getPrimitiveProperty("NationalityID").toString()));
                                break;

                            case "Nationality":
                                if (soapObject.getPrimitiveProperty("Nationality") != null)
                                    contractorIncidentListResult.set_Nationality(soapObject.getPrimitiveProperty("Nationality").toString());
                                break;

                            case "LocationHay":
                                if (soapObject.getPrimitiveProperty("LocationHay") != null)
                                    contractorIncidentListResult.set_LocationHay(soapObject.getPrimitiveProperty("LocationHay").toString());
                                break;

                            case "LocationStreet":
                                if (soapObject.getPrimitiveProperty("LocationStreet") != null)
                                    contractorIncidentListResult.set_LocationStreet(soapObject.getPrimitiveProperty("LocationStreet").toString());
                                break;

                            case "LocationJunction":
                                if (soapObject.getPrimitiveProperty("LocationJunction") != null)
                                    contractorIncidentListResult.set_LocationJunction(soapObject.getPrimitiveProperty("LocationJunction").toString());
                                break;

                            case "LocationServiceType":
                                if (soapObject.getPrimitiveProperty("LocationServiceType") != null)
                                    contractorIncidentListResult.set_LocationServiceType(soapObject.getPrimitiveProperty("LocationServiceType").toString());
                                break;

                            case "LocationServiceName":
                                if (soapObject.getPrimitiveProperty("LocationServiceName") != null)
                                    contractorIncidentListResult.set_LocationServiceName(soapObject.getPrimitiveProperty("LocationServiceName").toString());
                                break;

                            case "LocationArea":
                                if (soapObject.getPrimitiveProperty("LocationArea") != null)
                                    contractorIncidentListResult.set_LocationArea(soapObject.getPrimitiveProperty("LocationArea").toString());
                                break;

                            case "Longitude":
                                if (soapObject.getPrimitiveProperty("Longitude") != null)
                                    contractorIncidentListResult.set_Longitude(Double.parseDouble(soapObject.getPrimitiveProperty("Longitude").toString()));
                                break;

                            case "Latitude":
                                if (soapObject.getPrimitiveProperty("Latitude") != null)
                                    contractorIncidentListResult.set_Latitude(Double.parseDouble(soapObject.getPrimitiveProperty("Latitude").toString()));
                                break;

                            case "LocationID":
                                if (soapObject.getPrimitiveProperty("LocationID") != null)
                                    contractorIncidentListResult.set_LocationID(Integer.parseInt(soapObject.getPrimitiveProperty("LocationID").toString()));
                                break;

                            case "Location":
                                if (soapObject.getPrimitiveProperty("Location") != null)
                                    contractorIncidentListResult.set_Location(soapObject.getPrimitiveProperty("Location").toString());
                                break;

                            case "CredibilityID":
                                if(soapObject.getPrimitiveProperty("CredibilityID") != null)
                                {
                                    // An empty CredibilityID becomes 0, as in the contractor list.
                                    if (!soapObject.getPrimitiveProperty("CredibilityID").toString().isEmpty() && !soapObject.getPrimitiveProperty("CredibilityID").toString().equals(null))
                                        contractorIncidentListResult.set_CredibilityID(Integer.parseInt(soapObject.getPrimitiveProperty("CredibilityID").toString()));
                                    else
                                        contractorIncidentListResult.set_CredibilityID(0);
                                }
                                break;

                            case "Credibility":
                                if(soapObject.getPrimitiveProperty("Credibility") != null)
                                    contractorIncidentListResult.set_Credibility(soapObject.getPrimitiveProperty("Credibility").toString());
                                break;

                            case "CommentOnCaller":
                                if(soapObject.getPrimitiveProperty("CommentOnCaller") != null)
                                    contractorIncidentListResult.set_CommentOnCaller(soapObject.getPrimitiveProperty("CommentOnCaller").toString());
                                break;

                            case "Comments":
                                if(soapObject.getPrimitiveProperty("Comments") != null)
                                    contractorIncidentListResult.set_Comments(soapObject.getPrimitiveProperty("Comments").toString());
                                break;

                            case "ApprovedDateTime":
                                if(soapObject.getPrimitiveProperty("ApprovedDateTime") != null)
                                {
                                    // An empty ApprovedDateTime is stored as "", so incidents
                                    // without an approval time do not stop parsing.
                                    if(!soapObject.getPrimitiveProperty("ApprovedDateTime").toString().equals("") && !soapObject.getPrimitiveProperty("ApprovedDateTime").toString().equals(null))
                                    {
                                        String eDate = soapObject.getPrimitiveProperty("ApprovedDateTime").toString();
                                        Date formattedTicketDate = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss").parse(eDate);
                                        String newTicketDateFormat = new SimpleDateFormat("dd-MM-yyyy HH:mm:ss").format(formattedTicketDate);

                                        contractorIncidentListResult.set_ApprovedDateTime(newTicketDateFormat);
                                    }
                                    else
                                        contractorIncidentListResult.set_ApprovedDateTime("");
                                }
                                break;

                            case "ClosedDate":
                                if(soapObject.getPrimitiveProperty("ClosedDate") != null)
                                {
                                    // An empty ClosedDate is stored as "" rather than parsed.
                                    if(!soapObject.getPrimitiveProperty("ClosedDate").toString().equals("") && !soapObject.getPrimitiveProperty("ClosedDate").toString().equals(null))
                                    {
                                        String eDate = soapObject.getPrimitiveProperty("ClosedDate").toString();
                                        Date formattedTicketDate = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss").parse(eDate);
                                        String newTicketDateFormat = new SimpleDateFormat("dd-MM-yyyy HH:mm:ss").format(formattedTicketDate);

                                        contractorIncidentListResult.set_ClosedDate(newTicketDateFormat);
                                    }
                                    else
                                        contractorIncidentListResult.set_ClosedDate("");
                                }
                                break;

                            case "FeedBackOperation":
                                if(soapObject.getPrimitiveProperty("FeedBackOperation") != null)
                                    contractorIncidentListResult.set_FeedBackOperation(soapObject.getPrimitiveProperty("FeedBackOperation").toString());
                                break;
                            case "FeedBack":
                                if(soapObject.getPrimitiveProperty("FeedBack") != null)
                                    contractorIncidentListResult.set_FeedBack(soapObject.getPrimitiveProperty("FeedBack").toString());
                                break;

                            case "FeedBackEvaluation":
                                if(soapObject.getPrimitiveProperty("FeedBackEvaluation") != null)
                                    contractorIncidentListResult.set_FeedBackEvaluation(soapObject.getPrimitiveProperty("FeedBackEvaluation").toString());
                                break;
                        }
                    }

                    contractorIncidentList.add(contractorIncidentListResult);
                }
            }
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }

        return contractorIncidentList;
    }

    /**
     * Sends CloseSupervisorIncident with the same three properties as CloseContractorIncident and
     * uses the same rule: a reply above zero gives true, and zero, a negative value, a non-numeric
     * reply or any exception give false.
     */
    public boolean CloseSupervisorIncident(String ticketNumber, int closedUserId, String comments)
    {
        boolean isIncidentClosed = true;

        // Create request
        SoapObject request = new SoapObject(NAMESPACE, "CloseSupervisorIncident");
        PropertyInfo propertyInfo;

        propertyInfo = new PropertyInfo();
        propertyInfo.setName("TicketNumber");
        propertyInfo.setValue(ticketNumber);
        propertyInfo.setType(String.class);
        request.addProperty(propertyInfo);

        propertyInfo = new PropertyInfo();
        propertyInfo.setName("ClosedUserID");
        propertyInfo.setValue(closedUserId);
        propertyInfo.setType(Integer.class);
        request.addProperty(propertyInfo);

        propertyInfo = new PropertyInfo();
        propertyInfo.setName("Comments");
        propertyInfo.setValue(comments);
        propertyInfo.setType(String.class);
        request.addProperty(propertyInfo);

        // Create envelope
        SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
        envelope.setOutputSoapObject(request);

        envelope.dotNet = true;
        String url = INSPECTION_SERVICE_URL + "?" + "op=" + "CloseSupervisorIncident";
        String SOAP_ACTION = NAMESPACE + "CloseSupervisorIncident";

        // Make HTTP request
        HttpTransportSE androidHttpTransport = new HttpTransportSE(url);

        try
        {
            androidHttpTransport.call(SOAP_ACTION, envelope);
            // Get the response
            SoapPrimitive resultObj = (SoapPrimitive) envelope.getResponse();
            Log.d("response from Close:", resultObj.toString());
            // For example, a reply of "1" gives true and "0" gives false.
            isIncidentClosed = (Integer.parseInt(resultObj.toString()) <= 0) ? false : true;
        }
        catch (Exception e)
        {
            e.printStackTrace();
            isIncidentClosed = false;
        }

        return isIncidentClosed;
    }

    /**
     * Reads the counts of a supervisor's incidents by state from GetSupervisorIncidentCount. Each
     * row becomes a GetIncidentCountResult whose New, Approved, ReadyToClose and Closed fields are
     * filled when present; a non-numeric count throws and ends parsing.
     */
    public List<GetIncidentCountResult> GetSupervisorIncidentCount(int userID)
    {
        List<GetIncidentCountResult> incidentCountResults = new ArrayList<>();

        // Create request
        SoapObject request = new SoapObject(NAMESPACE, "GetSupervisorIncidentCount");
        PropertyInfo propertyInfo;

        propertyInfo = new PropertyInfo();
        propertyInfo.setName("UserID");
        propertyInfo.setValue(userID);
        propertyInfo.setType(Integer.class);
        request.addProperty(propertyInfo);

        // Create envelope
        SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
        envelope.setAddAdornments(false);
        envelope.implicitTypes=true;
        envelope.setOutputSoapObject(request);
        envelope.dotNet = true;

        String url = INSPECTION_SERVICE_URL + "?" + "op=" + "GetSupervisorIncidentCount";
        String SOAP_ACTION = NAMESPACE + "GetSupervisorIncidentCount";

        HttpTransportSE androidHttpTransport = new HttpTransportSE(url);

        try
        {
            androidHttpTransport.call(SOAP_ACTION, envelope);

            SoapObject soapObjectCollection = (SoapObject) envelope.bodyIn;

            for (int j = 0; j < soapObjectCollection.getPropertyCount(); j++)
            {
                SoapObject soapObjectResult = (SoapObject) soapObjectCollection.getProperty(j);
                for (int i = 0; i < soapObjectResult.getPropertyCount(); i++)
                {
                    SoapObject soapObject = (SoapObject) soapObjectResult.getProperty(i);
                    GetIncidentCountResult incidentCountResult = new GetIncidentCountResult();

                    for (int n = 0; n < soapObject.getPropertyCount(); n++)
                    {
                        PropertyInfo info = new PropertyInfo();
                        soapObject.getPropertyInfo(n, info);
                        String name = info.getName();

                        switch (name)
                        {
                            // Each case name must match the reply's element name exactly,
                            // including case.
                            case "New":
                                if(soapObject.getPrimitiveProperty("New") != null)
                                    incidentCountResult.set_New(Integer.parseInt(soapObject.getPrimitiveProperty("New").toString()));
                                break;
                            case "Approved":
                                if(soapObject.getPrimitiveProperty("Approved") != null)
                                    incidentCountResult.set_Approved(Integer.parseInt(soapObject.getPrimitiveProperty("Approved").toString()));
                                break;
                            case "ReadyToClose":
                                if(soapObject.getPrimitiveProperty("ReadyToClose") != null)
                                    incidentCountResult.set_ReadyToClose(Integer.parseInt(soapObject.getPrimitiveProperty("ReadyToClose").toString()));
                                break;
                            case "Closed":
                                if(soapObject.getPrimitiveProperty("Closed") != null)
                                    incidentCountResult.set_Closed(Integer.parseInt(soapObject.getPrimitiveProperty("Closed").toString()));
                                break;
                        }
                    }

                    incidentCountResults.add(incidentCountResult);
                }
            }
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }

        return incidentCountResults;
    }

    /**
     * Same request shape and row mapping as GetSupervisorIncidentCount, sent to
     * GetContractorIncidentCount on the inspection service.
     */
    public List<GetIncidentCountResult> GetContractorIncidentCount(int userId)
    {
        List<GetIncidentCountResult> incidentCountResults = new ArrayList<>();

        // Create request
        SoapObject request = new SoapObject(NAMESPACE, "GetContractorIncidentCount");
        PropertyInfo propertyInfo;

        propertyInfo = new PropertyInfo();
        propertyInfo.setName("UserID");
        propertyInfo.setValue(userId);
        propertyInfo.setType(Integer.class);
        request.addProperty(propertyInfo);

        // Create envelope
        SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
        envelope.setAddAdornments(false);
        envelope.implicitTypes=true;
        envelope.setOutputSoapObject(request);
        envelope.dotNet = true;

        String url = INSPECTION_SERVICE_URL + "?" + "op=" + "GetContractorIncidentCount";
        String SOAP_ACTION = NAMESPACE + "GetContractorIncidentCount";

        HttpTransportSE androidHttpTransport = new HttpTransportSE(url);

        try
        {
            androidHttpTransport.call(SOAP_ACTION, envelope);

            SoapObject soapObjectCollection = (SoapObject) envelope.bodyIn;

            for (int j = 0; j < soapObjectCollection.getPropertyCount(); j++)
            {
                SoapObject soapObjectResult = (SoapObject) soapObjectCollection.getProperty(j);
                for (int i = 0; i < soapObjectResult.getPropertyCount(); i++)
                {
                    SoapObject soapObject = (SoapObject) soapObjectResult.getProperty(i);
                    GetIncidentCountResult incidentCountResult = new GetIncidentCountResult();

                    for (int n = 0; n < soapObject.getPropertyCount(); n++)
                    {
                        PropertyInfo info = new PropertyInfo();
                        soapObject.getPropertyInfo(n, info);
                        String name = info.getName();

                        switch (name)
                        {
                            case "New":
                                if(soapObject.getPrimitiveProperty("New") != null)
                                    incidentCountResult.set_New(Integer.parseInt(soapObject.getPrimitiveProperty("New").toString()));
                                break;
                            case "Approved":
                                if(soapObject.getPrimitiveProperty("Approved") != null)
                                    incidentCountResult.set_Approved(Integer.parseInt(soapObject.getPrimitiveProperty("Approved").toString()));
                                break;
                            case "ReadyToClose":
                                if(soapObject.getPrimitiveProperty("ReadyToClose") != null)
                                    incidentCountResult.set_ReadyToClose(Integer.parseInt(soapObject.getPrimitiveProperty("ReadyToClose").toString()));
                                break;
                            case "Closed":
                                if(soapObject.getPrimitiveProperty("Closed") != null)
                                    incidentCountResult.set_Closed(Integer.parseInt(soapObject.getPrimitiveProperty("Closed").toString()));
                                break;
                        }
                    }

                    // A row is added even when none of the four names appeared, in which case it
                    // holds only constructor defaults.
                    incidentCountResults.add(incidentCountResult);
                }
            }
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }

        return incidentCountResults;
    }

    /**
     * Links previously uploaded files to a ticket through SaveIncidentAttachment on the general
     * service, by sending the ticket number, the user ID and a files collection of FileAttachment
     * elements that each carry only a Filename. It returns true only when the reply text is
     * "true".
     */
    public boolean saveIncidentAttachment(String ticketNumber, int userID, List<IncidentAttachment> incidentAttachmentList)
    {
        boolean isIncidentAttachmentInserted = false;

        // Create request
        SoapObject request = new SoapObject(NAMESPACE, "SaveIncidentAttachment");
        PropertyInfo propertyInfo;

        propertyInfo = new PropertyInfo();
        propertyInfo.setName("ticketNumber");
        propertyInfo.setValue(ticketNumber);
        propertyInfo.setType(String.class);
        request.addProperty(propertyInfo);

        propertyInfo = new PropertyInfo();
        propertyInfo.setName("userID");
        propertyInfo.setValue(userID);
        propertyInfo.setType(Integer.class);
        request.addProperty(propertyInfo);

        // The loop that fills this collection is outside the try, so a null list throws
        // NullPointerException to the caller.
        SoapObject soapObjectCollection = new SoapObject(NAMESPACE, "files");

        for(IncidentAttachment attachment: incidentAttachmentList)
        {
            SoapObject soapObject = new SoapObject(NAMESPACE, "FileAttachment");

            propertyInfo = new PropertyInfo();
            propertyInfo.setName("Filename");
            // Only the file name is sent, so the files must already be on the server, for example
            // through uploadIncidentAttachment, whose result carries that name.
            propertyInfo.setValue(attachment.getFilename());
            propertyInfo.setType(String.class);
            soapObject.addProperty(propertyInfo);

            soapObjectCollection.addSoapObject(soapObject);
        }

        request.addProperty("files", soapObjectCollection);

        // Create envelope
        SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
        envelope.setOutputSoapObject(request);
        envelope.dotNet = true;

        String url = GENERAL_SERVICE_URL + "?" + "op=" + "SaveIncidentAttachment";
        String SOAP_ACTION = NAMESPACE + "SaveIncidentAttachment";

        // Make HTTP request
        HttpTransportSE androidHttpTransport = new HttpTransportSE(url);
        androidHttpTransport.debug = true;

        try
        {
            androidHttpTransport.call(SOAP_ACTION, envelope);
            // Get the response
            SoapPrimitive resultObj = (SoapPrimitive) envelope.getResponse();
            Log.d("Attachment Response:", resultObj.toString());
            isIncidentAttachmentInserted = Boolean.parseBoolean(resultObj.toString());
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }

        return isIncidentAttachmentInserted;
    }

    /**
     * Uploads one file's content of the given type to UploadIncidentAttachment on the general
     * service and returns an IncidentAttachment with the Filename and FileURL found in the reply.
     * It returns null when the reply has no children or the request fails before the first one is
     * read.
     */
    public IncidentAttachment uploadIncidentAttachment(String fileType, String fileContent)
    {
        // Create request
        SoapObject request = new SoapObject(NAMESPACE, "UploadIncidentAttachment");
        PropertyInfo propertyInfo;

        propertyInfo = new PropertyInfo();
        propertyInfo.setName("fileType");
        // No type is set on these properties; with implicitTypes turned on below, no xsi:type
        // attribute is written for them.
        propertyInfo.setValue(fileType);
        request.addProperty(propertyInfo);

        propertyInfo = new PropertyInfo();
        propertyInfo.setName("fileContent");
        propertyInfo.setValue(fileContent);
        request.addProperty(propertyInfo);

        // Create envelope
        SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
        envelope.setOutputSoapObject(request);
        envelope.dotNet = true;

        envelope.implicitTypes=true;
        envelope.setAddAdornments(false);

        String url = GENERAL_SERVICE_URL + "?" + "op=" + "UploadIncidentAttachment";
        String SOAP_ACTION = NAMESPACE + "UploadIncidentAttachment";

        // Make HTTP request
        HttpTransportSE androidHttpTransport = new HttpTransportSE(url);
        androidHttpTransport.debug = true;

        IncidentAttachment incidentAttachment = null;

        try
        {
            androidHttpTransport.call(SOAP_ACTION, envelope);

            SoapObject soapObjectResult = (SoapObject) envelope.bodyIn;
            // Each child of the response creates a new object, so only the last child's values are
            // returned. If an exception occurs partway through, the partly filled object from the
            // current child is returned.
            for (int i = 0; i < soapObjectResult.getPropertyCount(); i++)
            {
                incidentAttachment = new IncidentAttachment();

                SoapObject soapObject = (SoapObject) soapObjectResult.getProperty(i);
                for (int n = 0; n < soapObject.getPropertyCount(); n++)
                {
                    PropertyInfo info = new PropertyInfo();
                    soapObject.getPropertyInfo(n, info);
                    String name = info.getName();

                    switch (name)
                    {
                        case "Filename":
                            // getPropertyAsString reads the same value as text by name, after the
                            // null check on the primitive property.
                            if(soapObject.getPrimitiveProperty(name) != null)
                                incidentAttachment.setFilename(soapObject.getPropertyAsString(name));
                            break;
                        case "FileURL":
                            if(soapObject.getPrimitiveProperty(name) != null)
                                incidentAttachment.setFileURL(soapObject.getPropertyAsString(name));
                            break;
                    }
                }
            }
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }

        return incidentAttachment;
    }

    /**
     * Lists the files linked to a ticket for a user from GetIncidentAttachment on the general
     * service. It maps Filename, FileURL, CreatedBy, CreatedDate and Description for each row;
     * CreatedDate is kept as sent, without reformatting.
     */
    public List<IncidentAttachment> getIncidentAttachments(int userID, String ticketNumber)
    {
        List<IncidentAttachment> incidentAttachmentList = new ArrayList<>();

        // Create request
        SoapObject request = new SoapObject(NAMESPACE, "GetIncidentAttachment");
        PropertyInfo propertyInfo;

        propertyInfo = new PropertyInfo();
        propertyInfo.setName("ticketNumber");
        propertyInfo.setValue(ticketNumber);
        propertyInfo.setType(String.class);
        request.addProperty(propertyInfo);

        propertyInfo = new PropertyInfo();
        propertyInfo.setName("userID");
        propertyInfo.setValue(userID);
        propertyInfo.setType(Integer.class);
        request.addProperty(propertyInfo);

        // Create envelope
        SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
        envelope.setAddAdornments(false);
        envelope.implicitTypes=true;
        envelope.setOutputSoapObject(request);
        envelope.dotNet = true;

        String url = GENERAL_SERVICE_URL + "?" + "op=" + "GetIncidentAttachment";
        String SOAP_ACTION = NAMESPACE + "GetIncidentAttachment";

        // Make HTTP request
        HttpTransportSE androidHttpTransport = new HttpTransportSE(url);
        androidHttpTransport.debug = true;

        try
        {
            androidHttpTransport.call(SOAP_ACTION, envelope);

            SoapObject soapObjectCollection = (SoapObject) envelope.bodyIn;

            for (int j = 0; j < soapObjectCollection.getPropertyCount(); j++)
            {
                SoapObject soapObjectResult = (SoapObject) soapObjectCollection.getProperty(j);
                for (int i = 0; i < soapObjectResult.getPropertyCount(); i++)
                {
                    SoapObject soapObject = (SoapObject) soapObjectResult.getProperty(i);

                    IncidentAttachment incidentAttachment = new IncidentAttachment();

                    for (int n = 0; n < soapObject.getPropertyCount(); n++)
                    {
                        PropertyInfo info = new PropertyInfo();
                        soapObject.getPropertyInfo(n, info);

                        switch (info.getName())
                        {
                            case "Filename":
                                if(soapObject.getPrimitiveProperty("Filename") != null)
                                    incidentAttachment.setFilename(soapObject.getPrimitivePropertyAsString("Filename"));
                                break;

                            case "FileURL":
                                if(soapObject.getPrimitiveProperty("FileURL") != null)
                                    incidentAttachment.setFileURL(soapObject.getPrimitiveProperty("FileURL").toString());
                                break;

                            case "CreatedBy":
                                if(soapObject.getPrimitiveProperty("CreatedBy") != null)
                                    incidentAttachment.setCreatedBy(soapObject.getPrimitiveProperty("CreatedBy").toString());
                                break;

                            case "CreatedDate":
                                if(soapObject.getPrimitiveProperty("CreatedDate") != null)
                                    incidentAttachment.setCreatedDate(soapObject.getPrimitiveProperty("CreatedDate").toString());
                                break;

                            case "Description":
                                if(soapObject.getPrimitiveProperty("Description") != null)
                                    incidentAttachment.setDescription(soapObject.getPrimitiveProperty("Description").toString());
                                break;
                        }
                    }

                    // Every row fetched here is marked with setFileUrl(true), whether or not the
                    // reply included a FileURL.
                    incidentAttachment.setFileUrl(true);

                    incidentAttachmentList.add(incidentAttachment);
                }
            }
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }

        return incidentAttachmentList;
    }

    /**
     * Builds the authentication header element: a UserIdentity element in NAMESPACE containing a
     * Token element whose only child is the token text. Methods place it in headerOut[0], so each
     * token-protected request carries exactly this one header.
     */
    private Element buildAuthHeader(String token)
    {
        // new Element().createElement returns a new detached element with the given namespace and
        // name; the empty Element only serves as a way to call it.
        Element h = new Element().createElement(NAMESPACE, "UserIdentity");
        Element h2 = new Element().createElement(NAMESPACE, "Token");
        // The token is added as a text node, so it is written as the element's content and not as
        // an attribute.
        h2.addChild(Node.TEXT, token);
        // Node.ELEMENT marks h2 as a child element, which nests Token inside UserIdentity.
        h.addChild(Node.ELEMENT, h2);
        return h;
    }
}
