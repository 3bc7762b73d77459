/*
 * Stand-in for the app's back end, which cannot be had: the three ASMX SOAP services
 * (ManageIncidents.asmx, Contractor.asmx, General.asmx) and the REST GetLocationInfo service, all
 * on one port. It holds its own seed data and keeps incidents, activation codes, tokens and
 * uploaded files in memory; every answer is computed from what it holds and from the request.
 * An activation code is "sent by SMS" by printing it on standard output.
 *
 * Run: java stubs/server/AmanatiServer.java 8089   (then start the app with
 * -Damanati.server=http://127.0.0.1:8089). Tests start it in-process with start(0).
 * JDK only. It is in package "stubs" (not the default package) so that tests, which live in
 * packages, can import it.
 */

package stubs;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Random;
import java.util.UUID;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import javax.imageio.ImageIO;
import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;

public class AmanatiServer implements HttpHandler
{
    private static final String NS = "http://tempuri.org/";
    private static final String DATE_FORMAT = "yyyy-MM-dd'T'HH:mm:ss";
    private static final String FILES_PATH = "/Uploads/";

    /** One incident as the server holds it; read by tests through incidents(). */
    public static class Incident
    {
        public int id;
        public String ticketNumber;
        public Date ticketDateTime;
        public char status;
        public int classificationId;
        public int locationId;
        public double latitude;
        public double longitude;
        public String callerName;
        public String callerMobile;
        public String comments;
        public String address;
        public char callType;
        public String feedback;
        public String feedbackOperation;
        public String feedbackEvaluation;
        public Date approvedDateTime;
        public Date closedDate;
    }

    /** One stored file; ticketNumber is null until the file is saved against a ticket. */
    public static class StoredFile
    {
        public String filename;
        public String fileType;
        public byte[] content;
        public String ticketNumber;
        public boolean fromContractorSide;
        public String createdBy;
        public Date createdDate;
    }

    /** A node of the location tree (a place with its area) or of the classification tree. */
    private static class Place
    {
        int id;
        int parentId;
        String nameEn;
        String nameAr;
        double latitude;
        double longitude;
        double radiusMeters;
    }

    private static class User
    {
        int id;
        String userName;
        String password;
        String fullName;
        String permission;
        StoredFile photo;
        List<Integer> districts = new ArrayList<>();
    }

    private static class Fault extends Exception
    {
        final String code;

        Fault(String code, String message)
        {
            super(message);
            this.code = code;
        }
    }

    private final HttpServer server;
    private final ExecutorService executor;

    private final List<Place> places = new ArrayList<>();
    private final List<Place> classifications = new ArrayList<>();
    private final List<User> users = new ArrayList<>();
    private final List<Incident> incidents = new ArrayList<>();
    private final Map<String, StoredFile> files = new LinkedHashMap<>();
    private final Map<String, String> activationCodes = new HashMap<>();
    private final Map<String, String> tokens = new HashMap<>();
    private final Map<String, String> mobileNames = new HashMap<>();
    private final Random random = new Random();
    private int nextIncidentId = 1;
    private int nextFileId = 1;

    private AmanatiServer(int port) throws IOException
    {
        seed();
        server = HttpServer.create(new InetSocketAddress(port), 0);
        server.createContext("/", this);
        executor = Executors.newFixedThreadPool(4);
        server.setExecutor(executor);
        server.start();
    }

    /** Starts a server on the given port (0 picks a free one). */
    public static AmanatiServer start(int port) throws IOException
    {
        return new AmanatiServer(port);
    }

    public int port()
    {
        return server.getAddress().getPort();
    }

    public void stop()
    {
        server.stop(0);
        executor.shutdownNow();
    }

    /** The activation code last sent to this mobile and not yet used, or null. */
    public synchronized String lastCode(String mobile)
    {
        return activationCodes.get(mobile);
    }

    public synchronized List<Incident> incidents()
    {
        return Collections.unmodifiableList(new ArrayList<>(incidents));
    }

    public synchronized List<StoredFile> files()
    {
        return Collections.unmodifiableList(new ArrayList<>(files.values()));
    }

    public static void main(String[] args) throws IOException
    {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 8089;
        AmanatiServer s = start(port);
        System.out.println("Amanati stand-in server listening on http://127.0.0.1:" + s.port()
                + "/  (run the app with -Damanati.server=http://127.0.0.1:" + s.port() + ")");
    }

    // ------------------------------------------------------------------ seed data

    private void seed()
    {
        addPlace(100, 0, "Central District", "الحي المركزي", 0, 0, 0);
        addPlace(101, 100, "Market Square", "ساحة السوق", 24.4672, 39.6111, 1500);
        addPlace(102, 100, "Central Park", "الحديقة المركزية", 24.4800, 39.5950, 1000);
        addPlace(200, 0, "North District", "الحي الشمالي", 0, 0, 0);
        addPlace(201, 200, "University Road", "طريق الجامعة", 24.5200, 39.5800, 1200);
        addPlace(202, 200, "Industrial Area", "المنطقة الصناعية", 24.5400, 39.6300, 2000);

        addClassification(10, 0, "Cleanliness", "النظافة");
        addClassification(11, 10, "Waste accumulation", "تراكم النفايات");
        addClassification(12, 10, "Dirty street", "شارع متسخ");
        addClassification(20, 0, "Roads and lighting", "الطرق والإنارة");
        addClassification(21, 20, "Pothole", "حفرة في الطريق");
        addClassification(22, 20, "Broken street light", "إنارة معطلة");

        addUser(1, "observer", "observer123", "Khalid Observer", "OB");
        addUser(2, "contractor", "contractor123", "Faisal Contracting", "CO", 100);
        addUser(3, "supervisor", "supervisor123", "Nasser Supervisor", "SU", 100, 200);
        for (User u : users)
            u.photo = storeFile("Image", "png", png(Color.getHSBColor(u.id / 5f, 0.5f, 0.8f)));

        mobileNames.put("0512345678", "Ahmed Ali");
        mobileNames.put("0555555555", "Sara Hassan");

        addSeedIncident('A', 11, 101, "0512345678", "Garbage bins overflowing", "2019-10-01T09:15:00");
        addSeedIncident('A', 21, 201, "0512345678", "Deep pothole in the right lane", "2019-10-02T10:30:00");
        addSeedIncident('P', 22, 102, "0512345678", "Street light off at night", "2019-10-03T20:05:00");
        addSeedIncident('P', 12, 202, "0512345678", "Sand on the road", "2019-10-04T08:40:00");
        addSeedIncident('B', 21, 101, "0512345678", "Pothole near the market gate", "2019-10-05T11:00:00");
        addSeedIncident('B', 11, 201, "0512345678", "Waste left after the weekend", "2019-10-06T16:20:00");
        addSeedIncident('C', 12, 102, "0512345678", "Leaves blocking the footpath", "2019-10-07T07:55:00");
        addSeedIncident('C', 22, 202, "0512345678", "Flickering street light", "2019-10-08T21:10:00");
        addSeedIncident('A', 11, 102, "0555555555", "Full container by the park", "2019-10-09T13:25:00");
        addSeedIncident('P', 21, 101, "0555555555", "Broken asphalt", "2019-10-10T09:00:00");
        addSeedIncident('B', 22, 102, "0555555555", "Lamp post leaning", "2019-10-11T18:45:00");
        addSeedIncident('C', 12, 101, "0555555555", "Oil stain on the square", "2019-10-12T12:30:00");

        addSeedImage(incidents.get(0), false, new Color(0x2E7D32));
        addSeedImage(incidents.get(2), false, new Color(0x1565C0));
        addSeedImage(incidents.get(4), false, new Color(0xC62828));
        addSeedImage(incidents.get(4), true, new Color(0xF9A825));
    }

    private void addPlace(int id, int parentId, String en, String ar, double lat, double lon, double radius)
    {
        Place p = node(id, parentId, en, ar);
        p.latitude = lat;
        p.longitude = lon;
        p.radiusMeters = radius;
        places.add(p);
    }

    private void addClassification(int id, int parentId, String en, String ar)
    {
        classifications.add(node(id, parentId, en, ar));
    }

    private static Place node(int id, int parentId, String en, String ar)
    {
        Place p = new Place();
        p.id = id;
        p.parentId = parentId;
        p.nameEn = en;
        p.nameAr = ar;
        return p;
    }

    private void addUser(int id, String userName, String password, String fullName, String permission, int... districts)
    {
        User u = new User();
        u.id = id;
        u.userName = userName;
        u.password = password;
        u.fullName = fullName;
        u.permission = permission;
        for (int d : districts)
            u.districts.add(d);
        users.add(u);
    }

    private void addSeedIncident(char status, int classificationId, int locationId, String mobile, String comments, String date)
    {
        Place p = find(places, locationId);
        Incident i = newIncident();
        i.ticketDateTime = parseDate(date);
        i.status = status;
        i.classificationId = classificationId;
        i.locationId = locationId;
        i.latitude = Math.round(p.latitude * 10000 + 10 * (i.id % 3)) / 10000.0;
        i.longitude = Math.round(p.longitude * 10000 - 10 * (i.id % 2)) / 10000.0;
        i.callerName = mobileNames.get(mobile);
        i.callerMobile = mobile;
        i.comments = comments;
        i.address = "Street " + (10 + i.id) + ", " + p.nameEn;
        i.callType = 'M';
        if (status != 'A')
            i.approvedDateTime = new Date(i.ticketDateTime.getTime() + 2 * 3600 * 1000L);
        if (status == 'B' || status == 'C')
            i.feedbackOperation = i.feedback = "Fixed by the maintenance team";
        if (status == 'C')
        {
            i.feedbackEvaluation = i.feedback = "Checked and closed";
            i.closedDate = new Date(i.ticketDateTime.getTime() + 24 * 3600 * 1000L);
        }
    }

    private void addSeedImage(Incident incident, boolean contractorSide, Color color)
    {
        StoredFile f = storeFile("Image", "png", png(color));
        attachToTicket(f, incident, contractorSide, contractorSide ? userFor(incident, "CO").fullName : incident.callerName);
        f.createdDate = incident.ticketDateTime;
    }

    /** A small checkered picture, so seeded attachments and user photos have real content. */
    private static byte[] png(Color color)
    {
        BufferedImage image = new BufferedImage(64, 64, BufferedImage.TYPE_INT_RGB);
        for (int x = 0; x < 64; x++)
            for (int y = 0; y < 64; y++)
                image.setRGB(x, y, (x / 8 + y / 8) % 2 == 0 ? color.getRGB() : Color.WHITE.getRGB());
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try
        {
            ImageIO.write(image, "png", out);
        }
        catch (IOException e)
        {
            throw new IllegalStateException(e);
        }
        return out.toByteArray();
    }

    // ------------------------------------------------------------------ HTTP

    @Override
    public void handle(HttpExchange exchange) throws IOException
    {
        try
        {
            String path = exchange.getRequestURI().getPath();
            String lower = path.toLowerCase(Locale.ROOT);
            String method = exchange.getRequestMethod();

            if ("GET".equals(method) && lower.endsWith("/getlocationinfo"))
                send(exchange, 200, "application/json; charset=utf-8", locationInfo(exchange.getRequestURI().getRawQuery()).getBytes(StandardCharsets.UTF_8));
            else if ("GET".equals(method) && path.startsWith(FILES_PATH))
                serveFile(exchange, path.substring(FILES_PATH.length()));
            else if ("POST".equals(method) && (lower.endsWith("/manageincidents.asmx") || lower.endsWith("/contractor.asmx") || lower.endsWith("/general.asmx")))
                soap(exchange, lower.substring(lower.lastIndexOf('/') + 1));
            else
                send(exchange, 404, "text/plain; charset=utf-8", "Not found".getBytes(StandardCharsets.UTF_8));
        }
        catch (Exception e)
        {
            e.printStackTrace();
            send(exchange, 500, "text/plain; charset=utf-8", String.valueOf(e).getBytes(StandardCharsets.UTF_8));
        }
        finally
        {
            exchange.close();
        }
    }

    private static void send(HttpExchange exchange, int code, String contentType, byte[] body) throws IOException
    {
        exchange.getResponseHeaders().set("Content-Type", contentType);
        exchange.sendResponseHeaders(code, body.length == 0 ? -1 : body.length);
        if (body.length > 0)
        {
            OutputStream out = exchange.getResponseBody();
            out.write(body);
            out.close();
        }
    }

    private void serveFile(HttpExchange exchange, String name) throws IOException
    {
        StoredFile f;
        synchronized (this)
        {
            f = files.get(name);
        }
        if (f == null)
            send(exchange, 404, "text/plain; charset=utf-8", "No such file".getBytes(StandardCharsets.UTF_8));
        else
            send(exchange, 200, contentType(name), f.content);
    }

    private static String contentType(String name)
    {
        String ext = name.substring(name.lastIndexOf('.') + 1).toLowerCase(Locale.ROOT);
        switch (ext)
        {
            case "png": return "image/png";
            case "jpg":
            case "jpeg": return "image/jpeg";
            case "mp4": return "video/mp4";
            case "3gp": return "video/3gpp";
            default: return "application/octet-stream";
        }
    }

    private synchronized String locationInfo(String rawQuery)
    {
        Map<String, String> query = new HashMap<>();
        if (rawQuery != null)
        {
            for (String pair : rawQuery.split("&"))
            {
                int eq = pair.indexOf('=');
                if (eq > 0)
                    query.put(URLDecoder.decode(pair.substring(0, eq), StandardCharsets.UTF_8), URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
            }
        }
        double lat, lon;
        try
        {
            lat = Double.parseDouble(query.get("Latitude"));
            lon = Double.parseDouble(query.get("Longitude"));
        }
        catch (RuntimeException e)
        {
            return "{\"MARKAZ_CODE\":\"\",\"ErrorCode\":2}";
        }
        Place best = null;
        double bestDistance = Double.MAX_VALUE;
        for (Place p : places)
        {
            if (p.radiusMeters <= 0)
                continue;
            double d = distanceMeters(lat, lon, p.latitude, p.longitude);
            if (d <= p.radiusMeters && d < bestDistance)
            {
                best = p;
                bestDistance = d;
            }
        }
        if (best == null)
            return "{\"MARKAZ_CODE\":\"\",\"ErrorCode\":1}";
        return "{\"MARKAZ_CODE\":\"" + best.id + "\",\"ErrorCode\":0}";
    }

    private static double distanceMeters(double lat1, double lon1, double lat2, double lon2)
    {
        double dLat = Math.toRadians(lat2 - lat1);
        double dLon = Math.toRadians(lon2 - lon1);
        double a = Math.sin(dLat / 2) * Math.sin(dLat / 2)
                + Math.cos(Math.toRadians(lat1)) * Math.cos(Math.toRadians(lat2)) * Math.sin(dLon / 2) * Math.sin(dLon / 2);
        return 2 * 6371000 * Math.asin(Math.sqrt(a));
    }

    // ------------------------------------------------------------------ SOAP

    /** The parsed request: its operation element, header token and the Host to build URLs with. */
    private static class Request
    {
        String op;
        Element body;
        String token;
        String baseUrl;

        String text(String name)
        {
            Element e = child(body, name);
            return e == null ? "" : e.getTextContent().trim();
        }

        int number(String name)
        {
            try
            {
                return Integer.parseInt(text(name));
            }
            catch (NumberFormatException e)
            {
                return 0;
            }
        }
    }

    private void soap(HttpExchange exchange, String service) throws IOException
    {
        byte[] in = readAll(exchange.getRequestBody());
        Request request = new Request();
        String host = exchange.getRequestHeaders().getFirst("Host");
        request.baseUrl = "http://" + (host != null ? host : "127.0.0.1:" + port());

        String reply;
        int code = 200;
        try
        {
            parse(in, request);
            synchronized (this)
            {
                reply = dispatch(service, request);
            }
        }
        catch (RuntimeException e)
        {
            e.printStackTrace();
            code = 500;
            reply = "<soap:Body><soap:Fault><faultcode>soap:Server</faultcode><faultstring>"
                    + esc(String.valueOf(e)) + "</faultstring></soap:Fault></soap:Body>";
        }
        catch (Fault f)
        {
            code = 500;
            reply = "<soap:Body><soap:Fault><faultcode>soap:" + f.code + "</faultcode><faultstring>"
                    + esc(f.getMessage()) + "</faultstring></soap:Fault></soap:Body>";
        }
        String envelope = "<?xml version=\"1.0\" encoding=\"utf-8\"?>"
                + "<soap:Envelope xmlns:soap=\"http://schemas.xmlsoap.org/soap/envelope/\">" + reply + "</soap:Envelope>";
        send(exchange, code, "text/xml; charset=utf-8", envelope.getBytes(StandardCharsets.UTF_8));
    }

    private static byte[] readAll(InputStream in) throws IOException
    {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        int n;
        while ((n = in.read(buffer)) > 0)
            out.write(buffer, 0, n);
        return out.toByteArray();
    }

    private static void parse(byte[] in, Request request) throws Fault
    {
        Document doc;
        try
        {
            DocumentBuilderFactory factory = DocumentBuilderFactory.newDefaultInstance();
            factory.setNamespaceAware(true);
            doc = factory.newDocumentBuilder().parse(new ByteArrayInputStream(in));
        }
        catch (Exception e)
        {
            throw new Fault("Client", "Malformed request: " + e.getMessage());
        }
        Element envelope = doc.getDocumentElement();
        Element header = child(envelope, "Header");
        if (header != null)
        {
            Element identity = child(header, "UserIdentity");
            Element token = identity == null ? null : child(identity, "Token");
            if (token != null)
                request.token = token.getTextContent().trim();
        }
        Element body = child(envelope, "Body");
        request.body = body == null ? null : firstElement(body);
        if (request.body == null)
            throw new Fault("Client", "Empty SOAP body");
        request.op = request.body.getLocalName();
    }

    private static Element child(Element parent, String localName)
    {
        for (Node n = parent.getFirstChild(); n != null; n = n.getNextSibling())
            if (n instanceof Element && localName.equals(n.getLocalName()))
                return (Element) n;
        return null;
    }

    private static Element firstElement(Element parent)
    {
        for (Node n = parent.getFirstChild(); n != null; n = n.getNextSibling())
            if (n instanceof Element)
                return (Element) n;
        return null;
    }

    private static List<Element> elements(Element parent)
    {
        List<Element> list = new ArrayList<>();
        if (parent != null)
            for (Node n = parent.getFirstChild(); n != null; n = n.getNextSibling())
                if (n instanceof Element)
                    list.add((Element) n);
        return list;
    }

    private static String textOf(Element parent, String name)
    {
        Element e = child(parent, name);
        return e == null ? "" : e.getTextContent().trim();
    }

    private String dispatch(String service, Request r) throws Fault
    {
        switch (service + "/" + r.op)
        {
            case "manageincidents.asmx/AuthenticateMobileUser": return authenticateMobileUser(r);
            case "manageincidents.asmx/ValidateOTP": return validateOtp(r);
            case "manageincidents.asmx/InsertAndroidUserComplaints": return insertUserComplaint(r);
            case "manageincidents.asmx/InsertAndroidIncidents": return insertIncident(r);
            case "manageincidents.asmx/GetEPM940MobileIncidents_V1": return mobileIncidents(r);
            case "manageincidents.asmx/UploadIncidentAttachment": return uploadTicketAttachments(r);
            case "manageincidents.asmx/CloseIncident": return closeIncident(r);
            case "manageincidents.asmx/ReopenIncident": return reopenIncident(r);
            case "manageincidents.asmx/GetLocationForMobile": return locations(r);
            case "manageincidents.asmx/GetClassificationForMobile": return classificationList(r);
            case "contractor.asmx/GetContractorIncidentList":
            case "contractor.asmx/GetSupervisorIncidentList": return incidentList(r);
            case "contractor.asmx/GetContractorIncidentCount":
            case "contractor.asmx/GetSupervisorIncidentCount": return incidentCount(r);
            case "contractor.asmx/CloseContractorIncident": return closeByUser(r, "CO", 'B');
            case "contractor.asmx/CloseSupervisorIncident": return closeByUser(r, "SU", 'C');
            case "contractor.asmx/InsertContractorAttachments": return insertContractorAttachments(r);
            case "general.asmx/AuthenticateUser": return authenticateUser(r);
            case "general.asmx/GetMobileApplicationPermissions": return permissions(r);
            case "general.asmx/UploadIncidentAttachment": return uploadFile(r);
            case "general.asmx/SaveIncidentAttachment": return saveFiles(r);
            case "general.asmx/GetIncidentAttachment": return attachmentList(r);
            default: throw new Fault("Client", "Unknown operation " + r.op + " on " + service);
        }
    }

    // ------------------------------------------------------------------ ManageIncidents.asmx

    private String authenticateMobileUser(Request r) throws Fault
    {
        String mobile = r.text("ContactNo");
        if (!mobile.matches("05\\d{8}"))
            return result(r, "false");
        String code = String.valueOf(1000 + random.nextInt(9000));
        activationCodes.put(mobile, code);
        if (!r.text("Name").isEmpty())
            mobileNames.put(mobile, r.text("Name"));
        System.out.println("SMS to " + mobile + ": your activation code is " + code);
        return result(r, "true");
    }

    private String validateOtp(Request r)
    {
        String mobile = r.text("mobileNo");
        String code = activationCodes.get(mobile);
        if (code == null || !code.equals(r.text("activationCode")))
            return result(r, "0");
        activationCodes.remove(mobile);
        String token = UUID.randomUUID().toString();
        tokens.put(token, mobile);
        return "<soap:Header><UserIdentity xmlns=\"" + NS + "\"><Token>" + esc(token) + "</Token></UserIdentity></soap:Header>"
                + result(r, "1");
    }

    /** The mobile a token stands for: one ValidateOTP issued, or the code still outstanding for callerMobile. */
    private String tokenMobile(Request r, String callerMobile) throws Fault
    {
        if (r.token == null || r.token.isEmpty())
            throw new Fault("Client", "Missing UserIdentity token");
        String mobile = tokens.get(r.token);
        if (mobile != null)
            return mobile;
        if (callerMobile != null && r.token.equals(activationCodes.get(callerMobile)))
            return callerMobile;
        throw new Fault("Client", "Invalid token");
    }

    private String insertUserComplaint(Request r) throws Fault
    {
        String mobile = r.text("CallerMobile");
        tokenMobile(r, mobile);
        byte[] audio = decode(r.text("Message"));
        if (audio.length == 0)
            throw new Fault("Client", "Empty recording");
        Incident i = newIncident();
        i.ticketDateTime = new Date();
        i.status = 'A';
        i.callerMobile = mobile;
        i.callerName = mobileNames.get(mobile);
        i.comments = r.text("Comments");
        i.callType = 'M';
        attachToTicket(storeFile("Audio", "3gp", audio), i, false, i.callerName);
        return result(r, String.valueOf(i.id));
    }

    private String insertIncident(Request r) throws Fault
    {
        String mobile = r.text("CallerMobile");
        tokenMobile(r, mobile);
        Place c = find(classifications, r.number("ClassificationID"));
        Place p = find(places, r.number("LocationID"));
        if (c == null)
            throw new Fault("Client", "Unknown classification " + r.text("ClassificationID"));
        if (p == null)
            throw new Fault("Client", "Unknown location " + r.text("LocationID"));
        Incident i = newIncident();
        i.ticketDateTime = new Date();
        i.status = 'A';
        i.classificationId = c.id;
        i.locationId = p.id;
        i.latitude = parseDouble(r.text("Latitude"));
        i.longitude = parseDouble(r.text("Longitude"));
        i.callerName = r.text("CallerName");
        i.callerMobile = mobile;
        i.comments = r.text("Comments");
        i.address = r.text("Location");
        i.callType = 'M';
        if (!i.callerName.isEmpty())
            mobileNames.put(mobile, i.callerName);
        if (!r.text("Attachment").isEmpty())
        {
            String type = r.text("AttachmentType").isEmpty() ? "Audio" : r.text("AttachmentType");
            attachToTicket(storeFile(type, extensionFor(type, ""), decode(r.text("Attachment"))), i, false, i.callerName);
        }
        return result(r, i.ticketNumber);
    }

    private String mobileIncidents(Request r) throws Fault
    {
        String mobile = tokenMobile(r, r.text("CallerMobile"));
        String status = r.text("IncidentStatus");
        List<Incident> selected = new ArrayList<>();
        for (Incident i : newestFirst())
            if (mobile.equals(i.callerMobile) && matchesStatus(i, status))
                selected.add(i);
        StringBuilder rows = new StringBuilder();
        for (Incident i : page(selected, r.number("StartIndex"), r.number("MaxRows")))
        {
            rows.append("<MobileIncident>");
            field(rows, "TicketNumber", i.ticketNumber);
            field(rows, "TicketDateTime", format(i.ticketDateTime));
            field(rows, "IncidentStatus", String.valueOf((int) i.status));
            field(rows, "IncidentStatusName", statusLabel(i.status, false));
            field(rows, "LocationID", String.valueOf(i.locationId));
            field(rows, "Location", name(places, i.locationId, false));
            field(rows, "LocationArea", i.address);
            field(rows, "Latitude", String.valueOf(i.latitude));
            field(rows, "Longitude", String.valueOf(i.longitude));
            field(rows, "ClassificationID", String.valueOf(i.classificationId));
            field(rows, "Classification", name(classifications, i.classificationId, false));
            field(rows, "Comments", i.comments);
            field(rows, "CallerMobile", i.callerMobile);
            field(rows, "CallType", String.valueOf((int) i.callType));
            field(rows, "FeedBack", i.feedback);
            rows.append("</MobileIncident>");
        }
        return result(r, rows.toString());
    }

    private String uploadTicketAttachments(Request r) throws Fault
    {
        String mobile = tokenMobile(r, null);
        Incident i = incident(r.text("ticketNo"));
        if (i == null)
            return result(r, "false");
        for (Element a : elements(child(r.body, "attachments")))
        {
            String type = textOf(a, "FileType");
            StoredFile f = storeFile(type, extensionFor(type, textOf(a, "FileExtension")), decode(textOf(a, "Base64String")));
            attachToTicket(f, i, true, mobileNames.containsKey(mobile) ? mobileNames.get(mobile) : mobile);
        }
        return result(r, "true");
    }

    private String closeIncident(Request r) throws Fault
    {
        tokenMobile(r, null);
        Incident i = incident(r.text("ticketNo"));
        if (i == null || i.status == 'C')
            return result(r, "false");
        i.status = 'C';
        i.closedDate = new Date();
        i.feedback = r.text("feedback");
        return result(r, "true");
    }

    private String reopenIncident(Request r) throws Fault
    {
        tokenMobile(r, null);
        Incident i = incident(r.text("ticketNo"));
        if (i == null || (i.status != 'B' && i.status != 'C'))
            return result(r, "false");
        i.status = 'A';
        i.closedDate = null;
        i.feedback = r.text("feedback");
        return result(r, "true");
    }

    private String locations(Request r)
    {
        boolean arabic = isArabic(r.text("Language"));
        boolean all = "true".equalsIgnoreCase(r.text("NeedSubLocation"));
        StringBuilder rows = new StringBuilder();
        for (Place p : places)
        {
            if (!all && p.parentId != 0)
                continue;
            rows.append("<Location>");
            field(rows, "LocationID", String.valueOf(p.id));
            field(rows, "LocationName", arabic ? p.nameAr : p.nameEn);
            field(rows, "ParentLocationID", String.valueOf(p.parentId));
            if (p.parentId != 0)
                field(rows, "ParentLocation", name(places, p.parentId, arabic));
            rows.append("</Location>");
        }
        return result(r, rows.toString());
    }

    private String classificationList(Request r)
    {
        boolean arabic = isArabic(r.text("Language"));
        boolean all = "true".equalsIgnoreCase(r.text("NeedSubClassification"));
        StringBuilder rows = new StringBuilder();
        for (Place c : classifications)
        {
            if (!all && c.parentId != 0)
                continue;
            rows.append("<Classification>");
            field(rows, "ClassificationID", String.valueOf(c.id));
            field(rows, "ClassificationDesc", arabic ? c.nameAr : c.nameEn);
            // top-level classifications come with an empty parent id, top-level places with 0
            if (c.parentId == 0)
                rows.append("<ParentClassificationID/>");
            else
                field(rows, "ParentClassificationID", String.valueOf(c.parentId));
            if (c.parentId != 0)
                field(rows, "ParentClassification", name(classifications, c.parentId, arabic));
            rows.append("</Classification>");
        }
        return result(r, rows.toString());
    }

    // ------------------------------------------------------------------ Contractor.asmx

    private String incidentList(Request r)
    {
        User u = user(r.number("UserID"));
        boolean arabic = isArabic(r.text("Language"));
        String status = r.text("IncidentStatus");
        String ticket = r.text("TicketNumber").toLowerCase(Locale.ROOT);
        List<Incident> selected = new ArrayList<>();
        if (u != null)
            for (Incident i : newestFirst())
                if (visibleTo(u, i) && matchesStatus(i, status) && i.ticketNumber.toLowerCase(Locale.ROOT).contains(ticket))
                    selected.add(i);
        int start = Math.max(0, r.number("StartIndex"));
        int rowNo = start;
        StringBuilder rows = new StringBuilder();
        for (Incident i : page(selected, start, r.number("MaxRows")))
        {
            Place p = find(places, i.locationId);
            rows.append("<IncidentListItem>");
            field(rows, "RowNo", String.valueOf(++rowNo));
            field(rows, "AttachmentCount", String.valueOf(attachmentCount(i, false)));
            field(rows, "COAttachmentCount", String.valueOf(attachmentCount(i, true)));
            field(rows, "TicketNumber", i.ticketNumber);
            field(rows, "TicketDateTime", format(i.ticketDateTime));
            field(rows, "IncidentStatus", String.valueOf(i.status));
            field(rows, "IncidentStatusLabel", statusLabel(i.status, arabic));
            field(rows, "CallType", String.valueOf(i.callType));
            field(rows, "ClassificationID", String.valueOf(i.classificationId));
            field(rows, "Classification", name(classifications, i.classificationId, arabic));
            field(rows, "CallerName", i.callerName);
            field(rows, "CallerID", i.callerMobile);
            field(rows, "LocationHay", p == null ? null : name(places, p.parentId, arabic));
            field(rows, "LocationArea", i.address);
            field(rows, "Longitude", String.valueOf(i.longitude));
            field(rows, "Latitude", String.valueOf(i.latitude));
            field(rows, "LocationID", String.valueOf(i.locationId));
            field(rows, "Location", name(places, i.locationId, arabic));
            field(rows, "Comments", i.comments);
            field(rows, "ApprovedDateTime", i.approvedDateTime == null ? null : format(i.approvedDateTime));
            field(rows, "ClosedDate", i.closedDate == null ? null : format(i.closedDate));
            field(rows, "FeedBackOperation", i.feedbackOperation);
            field(rows, "FeedBack", i.feedback);
            field(rows, "FeedBackEvaluation", i.feedbackEvaluation);
            rows.append("</IncidentListItem>");
        }
        return result(r, rows.toString());
    }

    private String incidentCount(Request r)
    {
        User u = user(r.number("UserID"));
        int[] counts = new int[4];
        if (u != null)
            for (Incident i : incidents)
                if (visibleTo(u, i))
                    counts["APBC".indexOf(i.status)]++;
        return result(r, "<IncidentCount><New>" + counts[0] + "</New><Approved>" + counts[1] + "</Approved><ReadyToClose>"
                + counts[2] + "</ReadyToClose><Closed>" + counts[3] + "</Closed></IncidentCount>");
    }

    private String closeByUser(Request r, String permission, char newStatus)
    {
        User u = user(r.number("ClosedUserID"));
        Incident i = incident(r.text("TicketNumber"));
        if (u == null || !permission.equals(u.permission) || i == null || !visibleTo(u, i) || i.status == 'C')
            return result(r, "0");
        i.status = newStatus;
        i.feedback = r.text("Comments");
        if (newStatus == 'B')
            i.feedbackOperation = i.feedback;
        else
        {
            i.feedbackEvaluation = i.feedback;
            i.closedDate = new Date();
        }
        return result(r, String.valueOf(i.id));
    }

    private String insertContractorAttachments(Request r) throws Fault
    {
        Incident i = incident(r.text("TicketNumber"));
        if (i == null)
            return result(r, "false");
        User contractor = userFor(i, "CO");
        for (Element a : elements(child(r.body, "Attachments")))
        {
            String type = textOf(a, "Type");
            StoredFile f = storeFile(type, extensionFor(type, textOf(a, "Extension")), decode(textOf(a, "Attachment")));
            attachToTicket(f, i, true, contractor == null ? null : contractor.fullName);
        }
        return result(r, "true");
    }

    // ------------------------------------------------------------------ General.asmx

    private String authenticateUser(Request r)
    {
        for (User u : users)
            if (u.userName.equalsIgnoreCase(r.text("Username")) && u.password.equals(r.text("Password")))
                return result(r, "<UserID>" + u.id + "</UserID><UserName>" + esc(u.fullName) + "</UserName><Photo>"
                        + esc(r.baseUrl + FILES_PATH + u.photo.filename) + "</Photo>");
        return result(r, "<UserID>0</UserID><UserName></UserName><Photo></Photo>");
    }

    private String permissions(Request r)
    {
        User u = user(r.number("UserID"));
        StringBuilder rows = new StringBuilder();
        String[] names = {"OB", "CO", "SU"};
        if (u != null)
        {
            for (int n = 0; n < names.length; n++)
            {
                rows.append("<MobileApplicationPermission>");
                field(rows, "PermissionID", String.valueOf(n + 1));
                field(rows, "Permission", names[n]);
                field(rows, "HasPermission", String.valueOf(names[n].equals(u.permission)));
                rows.append("</MobileApplicationPermission>");
            }
        }
        return result(r, rows.toString());
    }

    private String uploadFile(Request r) throws Fault
    {
        String type = r.text("fileType");
        byte[] content = decode(r.text("fileContent"));
        if (content.length == 0)
            throw new Fault("Client", "Empty file");
        StoredFile f = storeFile(type, extensionFor(type, ""), content);
        return result(r, "<Filename>" + esc(f.filename) + "</Filename><FileURL>" + esc(r.baseUrl + FILES_PATH + f.filename) + "</FileURL>");
    }

    private String saveFiles(Request r)
    {
        Incident i = incident(r.text("ticketNumber"));
        User u = user(r.number("userID"));
        List<StoredFile> toSave = new ArrayList<>();
        for (Element a : elements(child(r.body, "files")))
        {
            StoredFile f = files.get(textOf(a, "Filename"));
            if (f == null || (f.ticketNumber != null && i != null && !f.ticketNumber.equals(i.ticketNumber)))
                return result(r, "false");
            toSave.add(f);
        }
        if (i == null || toSave.isEmpty())
            return result(r, "false");
        for (StoredFile f : toSave)
            attachToTicket(f, i, false, u != null ? u.fullName : i.callerName);
        return result(r, "true");
    }

    private String attachmentList(Request r)
    {
        String ticket = r.text("ticketNumber");
        StringBuilder rows = new StringBuilder();
        for (StoredFile f : files.values())
        {
            if (!ticket.equals(f.ticketNumber))
                continue;
            rows.append("<IncidentAttachment>");
            field(rows, "Filename", f.filename);
            field(rows, "FileURL", r.baseUrl + FILES_PATH + f.filename);
            field(rows, "CreatedBy", f.createdBy);
            field(rows, "CreatedDate", format(f.createdDate));
            field(rows, "Description", f.fileType);
            rows.append("</IncidentAttachment>");
        }
        return result(r, rows.toString());
    }

    // ------------------------------------------------------------------ helpers

    private static String result(Request r, String inner)
    {
        return "<soap:Body><" + r.op + "Response xmlns=\"" + NS + "\"><" + r.op + "Result>" + inner
                + "</" + r.op + "Result></" + r.op + "Response></soap:Body>";
    }

    /** Appends a field element; null or empty values are left out. */
    private static void field(StringBuilder sb, String name, String value)
    {
        if (value == null || value.isEmpty())
            return;
        sb.append('<').append(name).append('>').append(esc(value)).append("</").append(name).append('>');
    }

    private static String esc(String s)
    {
        StringBuilder sb = new StringBuilder(s.length());
        for (int n = 0; n < s.length(); n++)
        {
            char c = s.charAt(n);
            switch (c)
            {
                case '&': sb.append("&amp;"); break;
                case '<': sb.append("&lt;"); break;
                case '>': sb.append("&gt;"); break;
                case '"': sb.append("&quot;"); break;
                case '\'': sb.append("&apos;"); break;
                default: sb.append(c);
            }
        }
        return sb.toString();
    }

    private static String format(Date date)
    {
        return new SimpleDateFormat(DATE_FORMAT, Locale.US).format(date);
    }

    private static Date parseDate(String text)
    {
        try
        {
            return new SimpleDateFormat(DATE_FORMAT, Locale.US).parse(text);
        }
        catch (java.text.ParseException e)
        {
            throw new IllegalArgumentException(e);
        }
    }

    private static double parseDouble(String text)
    {
        try
        {
            return Double.parseDouble(text);
        }
        catch (NumberFormatException e)
        {
            return 0;
        }
    }

    private static byte[] decode(String base64) throws Fault
    {
        try
        {
            return Base64.getMimeDecoder().decode(base64);
        }
        catch (IllegalArgumentException e)
        {
            throw new Fault("Client", "File content is not Base64");
        }
    }

    /** Arabic for anything that is not an English culture code ("A", "ar-sa"). */
    private static boolean isArabic(String language)
    {
        return !language.isEmpty() && !language.toLowerCase(Locale.ROOT).startsWith("en");
    }

    private static String statusLabel(char status, boolean arabic)
    {
        switch (status)
        {
            case 'A': return arabic ? "مفتوح" : "Opened";
            case 'P': return arabic ? "معتمد" : "Approved";
            case 'B': return arabic ? "جاهز للإغلاق" : "Ready to close";
            case 'C': return arabic ? "مغلق" : "Closed";
            default: return String.valueOf(status);
        }
    }

    private static boolean matchesStatus(Incident i, String status)
    {
        return status.isEmpty() || "F".equals(status) || status.charAt(0) == i.status;
    }

    private static <T> List<T> page(List<T> list, int startIndex, int maxRows)
    {
        int from = Math.min(Math.max(0, startIndex), list.size());
        int to = maxRows > 0 ? Math.min(list.size(), from + maxRows) : list.size();
        return list.subList(from, to);
    }

    private List<Incident> newestFirst()
    {
        List<Incident> list = new ArrayList<>(incidents);
        Collections.reverse(list);
        return list;
    }

    private Incident newIncident()
    {
        Incident i = new Incident();
        i.id = nextIncidentId++;
        i.ticketNumber = String.valueOf(19100000 + i.id);
        incidents.add(i);
        return i;
    }

    private Incident incident(String ticketNumber)
    {
        for (Incident i : incidents)
            if (i.ticketNumber.equals(ticketNumber))
                return i;
        return null;
    }

    private static Place find(List<Place> tree, int id)
    {
        for (Place p : tree)
            if (p.id == id)
                return p;
        return null;
    }

    private static String name(List<Place> tree, int id, boolean arabic)
    {
        Place p = find(tree, id);
        return p == null ? null : arabic ? p.nameAr : p.nameEn;
    }

    private User user(int id)
    {
        for (User u : users)
            if (u.id == id)
                return u;
        return null;
    }

    /** A contractor or supervisor sees the incidents in the districts of their area. */
    private boolean visibleTo(User u, Incident i)
    {
        Place p = find(places, i.locationId);
        if (p == null)
            return false;
        return u.districts.contains(p.id) || u.districts.contains(p.parentId);
    }

    private User userFor(Incident i, String permission)
    {
        for (User u : users)
            if (permission.equals(u.permission) && visibleTo(u, i))
                return u;
        return null;
    }

    private int attachmentCount(Incident i, boolean contractorSide)
    {
        int count = 0;
        for (StoredFile f : files.values())
            if (i.ticketNumber.equals(f.ticketNumber) && f.fromContractorSide == contractorSide)
                count++;
        return count;
    }

    private static String extensionFor(String fileType, String extension)
    {
        if (extension != null && !extension.isEmpty())
            return extension.startsWith(".") ? extension.substring(1) : extension;
        switch (fileType)
        {
            case "Image": return "jpg";
            case "Video": return "mp4";
            case "Audio": return "3gp";
            default: return "bin";
        }
    }

    private StoredFile storeFile(String fileType, String extension, byte[] content)
    {
        StoredFile f = new StoredFile();
        f.filename = "file" + (nextFileId++) + "." + extension;
        f.fileType = fileType;
        f.content = content;
        f.createdDate = new Date();
        files.put(f.filename, f);
        return f;
    }

    private void attachToTicket(StoredFile f, Incident i, boolean contractorSide, String createdBy)
    {
        f.ticketNumber = i.ticketNumber;
        f.fromContractorSide = contractorSide;
        f.createdBy = createdBy;
    }
}
