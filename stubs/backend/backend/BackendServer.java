/*
 * Stand-in for the app's backend server (and, through it, for the SMS/e-mail gateway, the store's
 * billing check and the face-check service), which can't be had. A small in-memory HTTP server on
 * loopback that does the work the client's calls (app/locale/ApiClient) imply and answers in the
 * JSON that app/format/ResponseParser reads. Codes that it "sends" by SMS or e-mail are printed and
 * kept in `messages`. The billing check answers unpaid unless a test adds a token to `paidPurchases`;
 * a profile is on the new system unless a test adds its identification number to `oldSystem`.
 * Run: java -cp <test classpath> backend.BackendServer <port>
 */
package backend;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.math.BigInteger;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.SecureRandom;
import java.security.Signature;
import java.util.ArrayList;
import java.time.LocalDate;
import java.time.format.DateTimeFormatter;
import java.util.Base64;
import java.util.HashMap;
import java.util.HashSet;
import java.util.HexFormat;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeSet;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;
import javax.imageio.ImageIO;

public final class BackendServer {

    // the server's own settings
    public volatile boolean maintenance;
    public volatile String androidVersion = "492";
    public volatile int minimumUploadSpeed = 200;
    /** Purchase tokens that the store's billing check reports as paid; none unless a test adds one. */
    public final Set<String> paidPurchases = new HashSet<>();
    /**
     * Identification numbers of profiles still on the old system, for which adding a device and
     * recovering the PIN answer 453; none unless a test adds one.
     */
    public final Set<String> oldSystem = new HashSet<>();
    /** Every SMS and e-mail sent: "to: text". */
    public final List<String> messages = new ArrayList<>();

    static final int WRONG_PINS = 3, OTP_WINDOW = 10, CODE_TRIES = 3, RESENDS = 3;
    static final long CODE_TTL = 10 * 60 * 1000L;
    static final String[] PERSON = {"firstName", "middleName", "lastName", "firstNameLatin", "middleNameLatin",
            "lastNameLatin", "identificationNumber", "country", "nationality", "nationalityCode", "address", "district",
            "municipality", "settlement", "location", "buildingNumber", "entrance", "floor", "apartment", "sex",
            "placeOfBirth", "dateOfBirth", "documentType", "documentNumber", "documentIssueDate",
            "documentExpirationDate", "issuingAuthority", "sourceProfilePicture"};
    /** planID: {planType, signCount, costPeriod}; 1 is free, 2-3 business, 4-5 unlimited (monthly, yearly). */
    static final int[][] PLANS = {{1, 1, 5, 0}, {2, 2, 50, 1}, {3, 2, 600, 12}, {4, 3, 0, 1}, {5, 3, 0, 12}};
    /** countryID, then the flags: ID card, passport, identification number, middle name, company. */
    static final int[][] COUNTRIES = {{1, 1, 1, 1, 1, 1}, {2, 1, 1, 1, 0, 0}, {6, 0, 1, 1, 0, 0}, {59, 0, 1, 0, 0, 0},
            {85, 0, 1, 1, 0, 0}, {94, 1, 1, 1, 1, 0}};
    static final int[] LANGUAGES = {1, 2, 3};
    static final Map<String, Integer> COUNTRY_CODES = Map.of("BGR", 1, "ROU", 2, "ALB", 6, "DEU", 59, "KEN", 85,
            "MKD", 94);
    /** The person's text fields and the document reader's field types that they are read from. */
    static final String[][] SCANNED = {{"firstName", "9"}, {"lastName", "8"}, {"firstNameLatin", "9"},
            {"lastNameLatin", "8"}, {"nationality", "11"}, {"placeOfBirth", "6"}, {"nationalityCode", "26"},
            {"address", "17"}, {"issuingAuthority", "24"}, {"identificationNumber", "7"}, {"documentNumber", "2"}};

    static final class User {
        int id, failedPins, language = 1, planId = 1, leftSignCount = 5, paymentSource = 2;
        String salt, ah, ph, faceRef;
        boolean blocked, deactivated, deleteRequested, supervised, initialCertificate, faceEnrolled;
        long planPaid, signAdded;
        Json person = new Json();
        final List<Contact> phones = new ArrayList<>(), emails = new ArrayList<>();
        final Map<Integer, Integer> files = new HashMap<>();
    }

    static final class Contact {
        String value, code;
        boolean identified, primary;
        int tries, resends;
        long sentAt;
    }

    static final class Device {
        String id, name, token, secret;
        User user;
        long counter;
        boolean revoked;
    }

    static final class Certificate {
        int id, category, type, status = 2, countryId, coverage, rauthId;
        User user;
        String reason = "";
        boolean hidden, serverSign, numberIncluded;
        long created, validFrom, expires, serverSignExpire;
        BigInteger serial;
        KeyPair keys;
    }

    static final class Doc {
        int id, status = 1, serviceType = 1, purpose = 1, payer = 1, coverage, certificateId;
        User from, to;
        int vendorId = -1;
        Group group;
        String description, fileName, mimeType, container, transactionId, rejectReason;
        byte[] file, signature;
        boolean previewed, biometric, optional;
        long created, expires, statusAt;
    }

    static final class Group {
        int id, status = 1, payer = 2, coverage, certificateId;
        int vendorId;
        User to;
        String subject, transactionId, rejectReason;
        boolean biometric;
        long created, expires, statusAt;
        final List<Doc> docs = new ArrayList<>();
    }

    static final class FaceCheck {
        User user;
        String kind;
        boolean verified;
    }

    /** A JSONObject whose put throws nothing: Android's org.json declares a checked exception. */
    static final class Json extends JSONObject {
        Json() { }

        Json(String text) throws JSONException {
            super(text);
        }

        static Json parse(String text) {
            try {
                return new Json(text.isEmpty() ? "{}" : text);
            } catch (JSONException e) {
                throw new Refused(400);
            }
        }

        @Override
        public Json put(String name, Object value) {
            try {
                super.put(name, value);
            } catch (JSONException e) {
                throw new IllegalArgumentException(e);
            }
            return this;
        }

        @Override
        public Json put(String name, int value) {
            return put(name, (Object) value);
        }

        @Override
        public Json put(String name, long value) {
            return put(name, (Object) value);
        }

        @Override
        public Json put(String name, boolean value) {
            return put(name, (Object) value);
        }
    }

    /** An error answer: the HTTP status is the code where it fits, and the body says the code. */
    static final class Refused extends RuntimeException {
        final int code;

        Refused(int code) {
            super(null, null, false, false);
            this.code = code;
        }
    }

    /** One request: its body, headers, the device it came from, and the one-time-code counter it reached. */
    static final class Request {
        final Json body;
        final HttpExchange exchange;
        Device device;
        long otpCounter = -1;

        Request(HttpExchange exchange) throws IOException {
            this.exchange = exchange;
            String text = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
            body = Json.parse(text);
        }

        String header(String name) {
            String value = exchange.getRequestHeaders().getFirst(name);
            return value == null ? "" : value;
        }
    }

    /** An answer: JSON, bytes with their type and name, or nothing (204). */
    record Answer(int status, byte[] body, String type, String fileName) {
        static Answer json(Json json) {
            return new Answer(200, json.toString().getBytes(StandardCharsets.UTF_8), "application/json", null);
        }

        static final Answer NONE = new Answer(204, null, null, null);
    }

    private final HttpServer server;
    private final SecureRandom random = new SecureRandom();
    private final String faceToken = hex(16);
    private final Map<Integer, User> users = new HashMap<>();
    private final Map<String, Device> devices = new HashMap<>();
    private final Map<Integer, Certificate> certificates = new HashMap<>();
    private final Map<Integer, Doc> docs = new HashMap<>();
    private final Map<Integer, Group> groups = new HashMap<>();
    private final Map<Integer, FaceCheck> faceChecks = new HashMap<>();
    private final Map<Integer, byte[]> fileStore = new HashMap<>();
    private final Map<String, byte[]> portal = new HashMap<>();
    private final List<Json> vendors = new ArrayList<>();
    private final List<Json> rauths = new ArrayList<>();
    private final List<Json> scanReports = new ArrayList<>();
    private int nextId = 1;

    public BackendServer(int port) throws IOException {
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/", this::handle);
        String[][] partners = {{"Partner Bank", "Main street 1"}, {"City Utilities", "Station square 4"}};
        for (int i = 0; i < partners.length; i++) {
            vendors.add(new Json().put("vendorID", i + 1).put("type", 1).put("name", partners[i][0])
                    .put("address", partners[i][1]).put("image", "vendors/" + (i + 1) + ".png")
                    .put("phone", "+3592000000" + i).put("email", "office" + (i + 1) + "@partner.test")
                    .put("webSite", "partner" + (i + 1) + ".test").put("description", partners[i][0] + ", a partner"));
            portal.put("vendors/" + (i + 1) + ".png", png(new Color(40, 90 + 80 * i, 160)));
        }
        String[] authorities = {"Central registration office", "Regional registration office"};
        for (int i = 0; i < authorities.length; i++) {
            rauths.add(new Json().put("rauthID", i + 1).put("name", authorities[i])
                    .put("image", "rauths/" + (i + 1) + ".png").put("description", authorities[i] + " of the provider")
                    .put("contract", "Contract for a certificate issued through the " + authorities[i] + "."));
            portal.put("rauths/" + (i + 1) + ".png", png(new Color(150, 60 + 90 * i, 40)));
        }
    }

    public static void main(String[] args) throws IOException {
        BackendServer backend = new BackendServer(args.length > 0 ? Integer.parseInt(args[0]) : 8080);
        backend.start();
        System.out.println("Backend stand-in listening on " + backend.getUrl());
    }

    public void start() {
        server.start();
    }

    public void stop() {
        server.stop(0);
    }

    public String getUrl() {
        return "http://localhost:" + server.getAddress().getPort();
    }

    private void handle(HttpExchange exchange) throws IOException {
        Answer answer;
        synchronized (this) {
            try {
                Request request = new Request(exchange);
                answer = route(exchange.getRequestURI().getPath(), request);
                if (request.otpCounter >= 0) {
                    request.device.counter = request.otpCounter;
                }
            } catch (Refused refused) {
                answer = new Answer(refused.code < 600 ? refused.code : 400,
                        new Json().put("code", refused.code).toString().getBytes(StandardCharsets.UTF_8),
                        "application/json", null);
            } catch (RuntimeException e) {
                e.printStackTrace();
                answer = new Answer(500, new byte[0], "text/plain", null);
            }
        }
        if (answer.type() != null) {
            exchange.getResponseHeaders().set("Content-Type", answer.type());
        }
        if (answer.fileName() != null) {
            exchange.getResponseHeaders().set("Content-Disposition", "attachment; filename=\"" + answer.fileName() + "\"");
        }
        exchange.sendResponseHeaders(answer.status(), answer.body() == null ? -1 : answer.body().length);
        try (OutputStream out = exchange.getResponseBody()) {
            if (answer.body() != null) {
                out.write(answer.body());
            }
        }
    }

    private Answer route(String path, Request r) {
        Json b = r.body;
        if (path.startsWith("/portal/")) {
            byte[] image = portal.get(path.substring("/portal/".length()));
            if (image == null) {
                throw new Refused(404);
            }
            return new Answer(200, image, "image/png", null);
        }
        return switch (path) {
            case "/app/status" -> Answer.json(status().put("minimumUploadSpeed", minimumUploadSpeed));
            case "/catalog/countries" -> Answer.json(catalog(new Json()));
            case "/vendors" -> Answer.json(new Json().put("vendors", new JSONArray(vendors)));
            case "/user/check" -> checkUser(identify(b));
            case "/user/check-pin" -> checkPin(identify(b), b);
            case "/face/ref" -> faceRef(b.has("type") ? identify(b) : auth(r).user);
            case "/face/user", "/face/auth", "/face/device", "/face/pin", "/face/document", "/face/group" ->
                    faceSession(path.substring("/face/".length()), b);
            case "/device/add" -> bindDevice(r, identify(b), "device", b.optString("AH"), b.optString("PH"));
            case "/user/recover-pin" -> bindDevice(r, identify(b), "pin", b.optString("NAH"), b.optString("NPH"));
            case "/face/authenticate" -> {
                useFaceCheck(auth(r).user, "auth", b.optInt("attempt"), 457);
                yield Answer.json(new Json().put("success", 1));
            }
            case "/user/login" -> login(r);
            case "/user/verify" -> {
                auth(r);
                yield Answer.NONE;
            }
            case "/user/pin" -> {
                User user = spend(r, 2).user;
                user.ah = b.optString("NAH");
                user.ph = b.optString("NPH");
                yield Answer.NONE;
            }
            case "/user/language" -> {
                auth(r).user.language = b.optInt("language");
                yield Answer.NONE;
            }
            case "/user/deactivate" -> {
                User user = spend(r, 1).user;
                user.deactivated = true;
                devices.values().stream().filter(d -> d.user == user).forEach(d -> d.revoked = true);
                yield Answer.NONE;
            }
            case "/user/delete-request" -> deleteRequest(b);
            case "/devices" -> listDevices(auth(r).user);
            case "/devices/remove" -> removeDevice(spend(r, 1).user, b.optString("devID"));
            case "/user" -> Answer.json(userJson(auth(r).user));
            case "/files" -> file(auth(r).user, b.optInt("fileID"));
            case "/user/update" -> updateUser(auth(r).user, b);
            case "/contacts" -> {
                User user = auth(r).user;
                addContact(user, true, b.optString("phone"), 435);
                addContact(user, false, b.optString("email"), 434).primary = true;
                yield Answer.NONE;
            }
            case "/contacts/phone" -> {
                User user = auth(r).user;
                addContact(user, true, b.optString("phone"), 435);
                yield Answer.NONE;
            }
            case "/contacts/email" -> {
                User user = auth(r).user;
                addContact(user, false, b.optString("email"), 434).primary = user.emails.size() == 1;
                yield Answer.NONE;
            }
            case "/contacts/phone/activate" -> {
                activate(auth(r).user.phones, b.optString("phone"), b.optString("code"), 437);
                yield Answer.NONE;
            }
            case "/contacts/email/activate" -> Answer.json(new Json().put("primary",
                    activate(auth(r).user.emails, b.optString("email"), b.optString("code"), 436).primary));
            case "/contacts/phone/resend" -> resend(auth(r).user.phones, b.optString("phone"), 437);
            case "/contacts/email/resend" -> resend(auth(r).user.emails, b.optString("email"), 436);
            case "/registration/scan" -> scan(b);
            case "/registration" -> register(r, b);
            case "/registration/scan-result" -> {
                scanReports.add(b);
                yield Answer.NONE;
            }
            case "/plan" -> Answer.json(plan(auth(r).user, new Json()));
            case "/plan/update" -> updatePlan(auth(r).user, b);
            case "/certificates" -> Answer.json(new Json().put("certificates", certificatesJson(auth(r).user)));
            case "/certificates/initial" -> {
                User user = auth(r).user;
                if (!user.initialCertificate && !user.supervised) {
                    issue(user, 2, 1, 1, user.person.optInt("country"), 500, false);
                    user.initialCertificate = true;
                }
                yield Answer.NONE;
            }
            case "/rauths" -> Answer.json(new Json().put("rauths", new JSONArray(rauths)));
            case "/rauths/contract" -> new Answer(200, rauth(b.optInt("rauthID")).optString("contract")
                    .getBytes(StandardCharsets.UTF_8), "text/plain; charset=utf-8", null);
            case "/certificates/issue" -> issueCertificate(spend(r, 1).user, b);
            case "/certificates/hidden" -> {
                certificate(auth(r).user, b.optInt("certificateID")).hidden = b.optBoolean("isHiddenPublicRegister");
                yield Answer.NONE;
            }
            case "/certificates/server-sign" -> {
                Certificate certificate = certificate(spend(r, 1).user, b.optInt("certificateID"));
                if (certificate.status != 2) {
                    throw new Refused(468);
                }
                certificate.serverSign = b.optBoolean("serverSignTurnOn");
                certificate.serverSignExpire = b.optLong("serverSignDateExpire");
                yield Answer.NONE;
            }
            case "/certificates/status" -> certificateStatus(spend(r, 1).user, b);
            case "/documents/pending" -> Answer.json(new Json().put("documents", pending(auth(r).user)));
            case "/documents/history" -> history(auth(r).user, b);
            case "/documents/sent" -> sent(auth(r).user, b);
            case "/documents/file" -> download(auth(r).user, b);
            case "/documents/sign" -> signDocument(r, b);
            case "/documents/ready" -> {
                User user = auth(r).user;
                Doc doc = pendingDoc(user, b.optInt("documentID"));
                if (doc.purpose != 2 && doc.serviceType != 3) {
                    throw new Refused(443);
                }
                checkBiometric(user, doc.biometric, b, "document");
                settle(doc, 2, null);
                yield Answer.NONE;
            }
            case "/documents/reject" -> {
                settle(pendingDoc(auth(r).user, b.optInt("documentID")), 3, b.optString("reason"));
                yield Answer.NONE;
            }
            case "/groups/sign" -> signGroup(r, b);
            case "/groups/reject" -> {
                Group group = pendingGroup(auth(r).user, b.optInt("documentGroupID"));
                group.docs.forEach(doc -> settle(doc, 3, b.optString("comment")));
                settle(group, 3, b.optString("comment"));
                yield Answer.NONE;
            }
            case "/documents/generate" -> generate(auth(r).user, b);
            case "/documents/upload" -> upload(auth(r).user, b);
            default -> throw new Refused(404);
        };
    }

    // status and catalogs

    private Json status() {
        return new Json().put("isInMaintenance", maintenance ? 1 : 0)
                .put("version", new Json().put("android", androidVersion));
    }

    private Json catalog(Json json) {
        JSONArray countries = new JSONArray();
        for (int[] c : COUNTRIES) {
            countries.put(new Json().put("countryID", c[0]).put("isActiveUserIDCard", c[1])
                    .put("isActiveUserPassport", c[2]).put("haveIdentificationNumber", c[3])
                    .put("haveMiddleName", c[4]).put("isActiveCompany", c[5]));
        }
        JSONArray languages = new JSONArray();
        for (int language : LANGUAGES) {
            languages.put(new Json().put("languageID", language));
        }
        return json.put("countries", countries).put("languages", languages);
    }

    private Json env() {
        return new Json().put("zoomToken", faceToken).put("zoomPublicKey", "").put("zoomProductionKey", "")
                .put("qbAppId", "").put("qbAuthKey", "").put("qbAuthSecret", "").put("qbAccountKey", "")
                .put("qbApiEndpoint", "").put("qbChatEndpoint", "");
    }

    // who is asking

    /** The user that a signed-out request names: by country and identification number, phone or e-mail. */
    private User identify(Json b) {
        for (User user : users.values()) {
            boolean match = switch (b.optString("type")) {
                case "IDENTIFICATION_NUMBER" -> user.person.optInt("country") == b.optInt("country")
                        && user.person.optString("identificationNumber").equals(b.optString("identificationNumber"));
                case "PHONE" -> findContact(user.phones, b.optString("phone"), true) != null;
                default -> findContact(user.emails, b.optString("email"), true) != null;
            };
            if (match && !user.deactivated) {
                if (user.blocked) {
                    throw new Refused(447);
                }
                return user;
            }
        }
        throw new Refused(438);
    }

    /** The device whose auth token the request carries: 401 unknown, 439 revoked, 438 gone, 447 blocked. */
    private Device auth(Request r) {
        Device device = devices.get(r.header("authToken"));
        if (device == null || !String.valueOf(device.user.id).equals(r.header("userID"))) {
            throw new Refused(401);
        }
        if (device.revoked) {
            throw new Refused(439);
        }
        if (device.user.deactivated) {
            throw new Refused(438);
        }
        if (device.user.blocked) {
            throw new Refused(447);
        }
        r.device = device;
        return device;
    }

    /**
     * Checks the request's one-time codes: `count` consecutive HOTP values starting within the
     * look-ahead window of the device's counter; the counter moves past them only when the request
     * succeeds. 1102 when they don't match.
     */
    private Device spend(Request r, int count) {
        Device device = auth(r);
        String[] codes = r.header("OTP").split(",");
        if (codes.length != count) {
            throw new Refused(1102);
        }
        for (long start = device.counter; start < device.counter + OTP_WINDOW; start++) {
            int matched = 0;
            while (matched < count && hotp(device.secret, start + matched).equals(codes[matched])) {
                matched++;
            }
            if (matched == count) {
                r.otpCounter = start + count;
                return device;
            }
        }
        throw new Refused(1102);
    }

    static String hotp(String secret, long counter) {
        try {
            Mac mac = Mac.getInstance("HmacSHA1");
            mac.init(new SecretKeySpec(HexFormat.of().parseHex(secret), "RAW"));
            byte[] hash = mac.doFinal(ByteBuffer.allocate(8).putLong(counter).array());
            int offset = hash[hash.length - 1] & 0x0F;
            int binary = ((hash[offset] & 0x7F) << 24) | ((hash[offset + 1] & 0xFF) << 16)
                    | ((hash[offset + 2] & 0xFF) << 8) | (hash[offset + 3] & 0xFF);
            return String.format("%08d", binary % 100_000_000);
        } catch (Exception e) {
            throw new Refused(1102);
        }
    }

    // PIN, devices, face checks

    private Answer checkUser(User user) {
        return Answer.json(new Json().put("AG", user.salt).put("requiresPH", user.ph == null ? 1 : 0));
    }

    private Answer checkPin(User user, Json b) {
        if (!b.optString("PH").equals(user.ph)) {
            wrongPin(user, 438);
        }
        user.failedPins = 0;
        return Answer.NONE;
    }

    private void wrongPin(User user, int code) {
        if (++user.failedPins >= WRONG_PINS) {
            user.blocked = true;
            throw new Refused(447);
        }
        throw new Refused(code);
    }

    /** Binds the requesting device to the user after a face check; a PIN recovery also sets the new PIN. */
    private Answer bindDevice(Request r, User user, String kind, String ah, String ph) {
        if (kind.equals("device") && !(ah.equals(user.ah) && ph.equals(user.ph))) {
            wrongPin(user, 438);
        }
        if (oldSystem.contains(user.person.optString("identificationNumber"))) {
            throw new Refused(453);
        }
        useFaceCheck(user, kind, r.body.optInt("attempt"), 482);
        user.ah = ah;
        user.ph = ph;
        user.failedPins = 0;
        Device device = newDevice(r, user, r.body.optString("requestId"));
        return Answer.json(new Json().put("userID", user.id).put("authToken", device.token));
    }

    private Device newDevice(Request r, User user, String secret) {
        devices.values().removeIf(d -> d.id.equals(r.header("deviceID")));
        Device device = new Device();
        device.id = r.header("deviceID");
        device.name = r.header("deviceName");
        device.user = user;
        device.token = hex(32);
        device.secret = secret;
        devices.put(device.token, device);
        return device;
    }

    private Answer faceRef(User user) {
        if (user.faceRef == null) {
            user.faceRef = hex(16);
        }
        FaceCheck check = new FaceCheck();
        check.user = user;
        int id = nextId++;
        faceChecks.put(id, check);
        return Answer.json(new Json().put("externalDatabaseRefID", user.faceRef).put("jalvoLiaToken", faceToken)
                .put("hasExternalDatabaseRefID", String.valueOf(user.faceEnrolled))
                .put("jalvoliaVerifiedID", String.valueOf(id)));
    }

    /**
     * One request of the face SDK: initialization must carry the token handed out, an enrollment
     * (stage 2) records the user's face, a match (stage 3) needs one; either verifies the check.
     */
    private Answer faceSession(String kind, Json b) {
        User user = users.values().stream().filter(u -> b.optString("sessionId").equals(u.faceRef)).findFirst()
                .orElseThrow(() -> new Refused(438));
        Json request = Json.parse(b.optString("data"));
        int stage = b.optInt("stage");
        if (request.optString("request").equals("init")) {
            if (stage != 1 || !faceToken.equals(request.optString("token"))) {
                throw new Refused(473);
            }
        } else if (stage == 2 && request.optString("sessionType").equals("Liveness")) {
            user.faceEnrolled = true;
        } else if (stage != 3 || !request.optString("sessionType").equals("Match3D3D") || !user.faceEnrolled) {
            throw new Refused(457);
        }
        FaceCheck check = faceChecks.get(b.optInt("attempt"));
        if (stage > 1 && check != null && check.user == user) {
            check.kind = kind;
            check.verified = true;
        }
        return Answer.json(new Json().put("responseBlob",
                new Json().put("stage", stage).put("result", stage == 1 ? "initialized" : "verified").toString()));
    }

    private void useFaceCheck(User user, String kind, int id, int refusal) {
        FaceCheck check = faceChecks.get(id);
        if (check == null || check.user != user || !check.verified || !kind.equals(check.kind)) {
            throw new Refused(refusal);
        }
        faceChecks.remove(id);
    }

    private Answer login(Request r) {
        if (maintenance || Integer.parseInt(androidVersion) > 492) {
            return Answer.json(status());
        }
        User user = users.values().stream().filter(u -> String.valueOf(u.id).equals(r.header("userID"))).findFirst()
                .orElseThrow(() -> new Refused(401));
        if (user.blocked) {
            throw new Refused(447);
        }
        Device device = devices.get(r.header("authToken"));
        if (device == null || device.user != user
                || !(r.body.optString("AH").equals(user.ah) && r.body.optString("PH").equals(user.ph))) {
            wrongPin(user, 401);
        }
        auth(r);
        user.failedPins = 0;
        JSONArray plans = new JSONArray();
        for (int[] plan : PLANS) {
            plans.put(new Json().put("planID", plan[0]).put("planType", plan[1]).put("signCount", plan[2])
                    .put("signCountPeriod", plan[3] == 12 ? "year" : "month").put("costPeriod", plan[3])
                    .put("googlePurchaseID", "plan_" + plan[0]));
        }
        return Answer.json(catalog(status()).put("user", userJson(user).put("documents", pending(user))
                        .put("certificates", certificatesJson(user)))
                .put("plans", plans).put("minimumUploadSpeed", minimumUploadSpeed).put("env", env()));
    }

    private Answer listDevices(User user) {
        JSONArray list = new JSONArray();
        devices.values().stream().filter(d -> d.user == user && !d.revoked)
                .forEach(d -> list.put(new Json().put("devID", d.id).put("name", d.name)));
        return Answer.json(new Json().put("devices", list));
    }

    private Answer removeDevice(User user, String id) {
        Device device = devices.values().stream().filter(d -> d.user == user && !d.revoked && d.id.equals(id))
                .findFirst().orElseThrow(() -> new Refused(1102));
        device.revoked = true;
        return Answer.NONE;
    }

    private Answer deleteRequest(Json b) {
        for (User user : users.values()) {
            if (findContact(user.emails, b.optString("email"), true) != null
                    && findContact(user.phones, b.optString("phone"), true) != null) {
                user.deleteRequested = true;
                return Answer.NONE;
            }
        }
        throw new Refused(438);
    }

    // registration and profile

    private Answer register(Request r, Json b) {
        for (User other : users.values()) {
            if (other.person.optInt("country") == b.optInt("country")
                    && other.person.optString("identificationNumber").equals(b.optString("identificationNumber"))) {
                throw new Refused(433);
            }
        }
        long now = System.currentTimeMillis() / 1000;
        if (b.optLong("dateOfBirth") > now - 18L * 365 * 24 * 3600) {
            throw new Refused(479);
        }
        long expires = b.optLong("documentExpirationDate");
        if (expires != 0 && expires < now) {
            return Answer.json(new Json().put("code", 449).put("registerCheckResult", 6)
                    .put("registerCheckResultStatus", "The document has expired"));
        }
        if (!b.optBoolean("manual") && !b.has("userPicture")) {
            throw new Refused(456);
        }
        User user = new User();
        user.id = nextId++;
        user.salt = b.optString("AG");
        user.ah = b.optString("AH");
        user.ph = b.optString("PH");
        user.supervised = b.optBoolean("manual");
        user.signAdded = now;
        users.put(user.id, user);
        setPerson(user, b);
        Device device = newDevice(r, user, b.optString("sessionId"));
        Json answer = new Json().put("userID", user.id).put("authToken", device.token)
                .put("addressSettlement", b.optString("settlement")).put("env", env());
        for (String key : new String[] {"firstName", "middleName", "lastName", "firstNameLatin", "middleNameLatin",
                "lastNameLatin", "userPicture"}) {
            answer.put(key, b.opt(key));
        }
        return Answer.json(answer);
    }

    /**
     * Turns what the document reader read into the person's data and images: 476 for a country
     * not served, 449 when the names, number, birth date, front page or portrait are missing.
     */
    private Answer scan(Json b) {
        Map<Integer, String> texts = new HashMap<>();
        JSONArray list = b.optJSONArray("texts");
        for (int i = 0; list != null && i < list.length(); i++) {
            texts.put(list.optJSONObject(i).optInt("fieldType"), list.optJSONObject(i).optString("value"));
        }
        Map<String, String> images = new HashMap<>();
        JSONObject graphics = b.optJSONObject("images");
        JSONArray pages = graphics == null ? null : graphics.optJSONArray("fieldList");
        for (int i = 0; pages != null && i < pages.length(); i++) {
            JSONArray values = pages.optJSONObject(i).optJSONArray("valueList");
            for (int j = 0; values != null && j < values.length(); j++) {
                JSONObject image = values.optJSONObject(j);
                images.put(image.optInt("fieldType") + "/" + image.optInt("pageIndex"), image.optString("value"));
            }
        }
        Integer country = COUNTRY_CODES.get(texts.getOrDefault(1, ""));
        if (country == null) {
            throw new Refused(476);
        }
        String front = images.get("207/0"), back = images.get("207/1"), portrait = images.get("201/0");
        if (front == null || portrait == null || date(texts.get(5), 0) == 0) {
            throw new Refused(449);
        }
        boolean chip = b.optBoolean("hasChip");
        Json user = new Json(), sources = new Json();
        for (String[] field : SCANNED) {
            String value = texts.getOrDefault(Integer.parseInt(field[1]), "");
            if (value.isEmpty() && !field[0].equals("address") && !field[0].equals("placeOfBirth")) {
                throw new Refused(449);
            }
            user.put(field[0], value);
        }
        String sex = texts.getOrDefault(12, "");
        user.put("country", country).put("sex", sex.startsWith("F") ? 2 : sex.startsWith("M") ? 1 : 0)
                .put("dateOfBirth", date(texts.get(5), 0)).put("documentIssueDate", date(texts.get(4), -1))
                .put("documentExpirationDate", date(texts.get(3), 0)).put("documentType", back == null ? 201 : 101)
                .put("sourceProfilePicture", chip ? 4 : 2).put("userIDFront", front).put("userIDFrontUncropped", front)
                .put("userPicture", portrait);
        if (back != null) {
            user.put("userIDBack", back).put("userIDBackUncropped", back);
        }
        if (images.containsKey("204/0")) {
            user.put("userSpecimen", images.get("204/0"));
        }
        for (Iterator<String> keys = user.keys(); keys.hasNext(); ) {
            sources.put(keys.next(), chip ? 4 : 2);
        }
        return Answer.json(new Json().put("user", user).put("sourceUserData", sources).put("hasChip", chip ? 1 : 0)
                .put("MRZstring", b.optString("MRZ")));
    }

    /** A date as the reader writes it (2001-02-03 or 03.02.2001), in seconds; `none` when there is none. */
    static long date(String text, long none) {
        for (String pattern : new String[] {"yyyy-MM-dd", "dd.MM.yyyy", "dd/MM/yyyy"}) {
            try {
                return LocalDate.parse(text, DateTimeFormatter.ofPattern(pattern)).toEpochDay() * 86400;
            } catch (RuntimeException e) {
                // another pattern, or no date
            }
        }
        return none;
    }

    private void setPerson(User user, Json b) {
        for (String key : PERSON) {
            user.person.put(key, b.opt(key));
        }
        String[] images = {"userIDFront", "userIDBack", "userPicture"};
        for (int side = 1; side <= 3; side++) {
            if (b.has(images[side - 1])) {
                int id = nextId++;
                fileStore.put(id, Base64.getDecoder().decode(b.optString(images[side - 1])));
                user.files.put(side, id);
            }
        }
    }

    private Answer updateUser(User user, Json b) {
        for (User other : users.values()) {
            if (other != user && other.person.optInt("country") == b.optInt("country")
                    && other.person.optString("identificationNumber").equals(b.optString("identificationNumber"))) {
                throw new Refused(449);
            }
        }
        setPerson(user, b);
        user.supervised |= b.optBoolean("manual");
        return Answer.json(userJson(user));
    }

    private Json userJson(User user) {
        Json json = Json.parse(user.person.toString());
        JSONArray emails = new JSONArray(), phones = new JSONArray(), files = new JSONArray();
        user.emails.forEach(c -> emails.put(new Json().put("email", c.value).put("isIdentified", c.identified ? 1 : 0)
                .put("isPrimary", c.primary ? 1 : 0)));
        user.phones.forEach(c -> phones.put(new Json().put("phone", c.value).put("isIdentified", c.identified ? 1 : 0)));
        user.files.forEach((type, id) -> files.put(new Json().put("fileID", id).put("fileType", type)));
        return plan(user, json).put("AG", user.salt).put("language", user.language).put("isIdentified", user.supervised ? 0 : 1)
                .put("isSupervised", user.supervised ? 1 : 0).put("initialCertificateIssue", user.initialCertificate ? 1 : 0)
                .put("isReadyToSign", user.supervised ? 0 : 1).put("emails", emails).put("phones", phones)
                .put("files", files);
    }

    private Answer file(User user, int id) {
        if (!user.files.containsValue(id)) {
            throw new Refused(404);
        }
        return new Answer(200, fileStore.get(id), "image/jpeg", null);
    }

    // contacts: codes go out by the SMS/e-mail stand-in, which prints them

    private Contact findContact(List<Contact> list, String value, boolean identifiedOnly) {
        return list.stream().filter(c -> c.value.equals(value) && (c.identified || !identifiedOnly)).findFirst()
                .orElse(null);
    }

    /**
     * A phone or e-mail that no one else has verified and the user hasn't verified yet, with a code sent to
     * it (a new one, when the user gives again one not verified).
     */
    private Contact addContact(User user, boolean phone, String value, int taken) {
        (phone ? user.phones : user.emails).removeIf(c -> c.value.equals(value) && !c.identified);
        for (User other : users.values()) {
            if (findContact(phone ? other.phones : other.emails, value, other != user) != null) {
                throw new Refused(taken);
            }
        }
        Contact contact = new Contact();
        contact.value = value;
        (phone ? user.phones : user.emails).add(contact);
        sendCode(contact);
        return contact;
    }

    private void sendCode(Contact contact) {
        contact.code = String.format("%06d", random.nextInt(1_000_000));
        contact.sentAt = System.currentTimeMillis();
        contact.tries = 0;
        String message = contact.value + ": your verification code is " + contact.code;
        messages.add(message);
        System.out.println((contact.value.contains("@") ? "E-mail to " : "SMS to ") + message);
    }

    private Contact activate(List<Contact> list, String value, String code, int refused) {
        Contact contact = findContact(list, value, false);
        if (contact == null) {
            throw new Refused(refused);
        }
        if (System.currentTimeMillis() - contact.sentAt > CODE_TTL) {
            throw new Refused(448);
        }
        if (!contact.code.equals(code)) {
            if (++contact.tries >= CODE_TRIES) {
                list.remove(contact);
                throw new Refused(refused);
            }
            throw new Refused(432);
        }
        contact.identified = true;
        return contact;
    }

    private Answer resend(List<Contact> list, String value, int refused) {
        Contact contact = findContact(list, value, false);
        if (contact == null || contact.identified) {
            throw new Refused(refused);
        }
        if (++contact.resends > RESENDS) {
            throw new Refused(477);
        }
        sendCode(contact);
        return Answer.NONE;
    }

    // plans: a purchase counts once the store's billing check says it is paid

    private Json plan(User user, Json json) {
        return json.put("planID", user.planId).put("paymentSource", user.paymentSource)
                .put("planDateLastPayment", user.planPaid).put("dateSignAdded", user.signAdded)
                .put("leftSignCount", user.leftSignCount);
    }

    private Answer updatePlan(User user, Json b) {
        int planId = b.optInt("planID");
        if (planId < 1 || planId > PLANS.length) {
            throw new Refused(404);
        }
        if (!paidPurchases.contains(b.optString("purchaseToken"))) {
            throw new Refused(452);
        }
        user.planId = planId;
        user.paymentSource = 2;
        user.planPaid = user.signAdded = System.currentTimeMillis() / 1000;
        user.leftSignCount = PLANS[planId - 1][2];
        return Answer.NONE;
    }

    // certificates

    private Json rauth(int id) {
        return rauths.stream().filter(r -> r.optInt("rauthID") == id).findFirst().orElseThrow(() -> new Refused(404));
    }

    private Certificate certificate(User user, int id) {
        Certificate certificate = certificates.get(id);
        if (certificate == null || certificate.user != user) {
            throw new Refused(468);
        }
        return certificate;
    }

    private Answer issueCertificate(User user, Json b) {
        rauth(b.optInt("rauthID"));
        if (user.supervised) {
            throw new Refused(453);
        }
        int category = b.optInt("category");
        if (category == 1 && certificates.values().stream()
                .anyMatch(c -> c.user == user && c.category == 1 && c.status <= 3)) {
            throw new Refused(455);
        }
        Certificate certificate = issue(user, category, b.optInt("type", 1), b.optInt("rauthID"), b.optInt("countryID"),
                b.optInt("coverage"), b.optBoolean("isIdentificationNumberIncluded"));
        return Answer.json(new Json().put("certificateID", certificate.id));
    }

    private Certificate issue(User user, int category, int type, int rauthId, int countryId, int coverage,
            boolean numberIncluded) {
        Certificate certificate = new Certificate();
        certificate.id = nextId++;
        certificate.user = user;
        certificate.category = category;
        certificate.type = type;
        certificate.rauthId = rauthId;
        certificate.countryId = countryId;
        certificate.coverage = coverage;
        certificate.numberIncluded = numberIncluded;
        certificate.created = certificate.validFrom = System.currentTimeMillis() / 1000;
        certificate.expires = certificate.validFrom + 365L * 24 * 3600;
        certificate.serial = new BigInteger(64, random);
        try {
            KeyPairGenerator generator = KeyPairGenerator.getInstance("RSA");
            generator.initialize(2048);
            certificate.keys = generator.generateKeyPair();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
        certificates.put(certificate.id, certificate);
        return certificate;
    }

    /** Block (from active), activate (from blocked) or revoke (for good). */
    private Answer certificateStatus(User user, Json b) {
        Certificate certificate = certificate(user, b.optInt("certificateID"));
        int status = b.optInt("status");
        boolean allowed = switch (status) {
            case 2 -> certificate.status == 3;
            case 3 -> certificate.status == 2;
            case 4 -> certificate.status == 2 || certificate.status == 3;
            default -> false;
        };
        if (!allowed) {
            throw new Refused(455);
        }
        certificate.status = status;
        certificate.reason = b.optString("reason");
        return Answer.NONE;
    }

    private JSONArray certificatesJson(User user) {
        JSONArray list = new JSONArray();
        for (Certificate c : certificates.values()) {
            if (c.user != user) {
                continue;
            }
            String name = user.person.optString("firstNameLatin") + " " + user.person.optString("lastNameLatin");
            list.put(new Json().put("certificateID", c.id).put("commonName", name).put("category", c.category)
                    .put("type", c.type).put("isProcessing", 0).put("status", c.status).put("reason", c.reason)
                    .put("rauthName", rauth(c.rauthId).optString("name")).put("dateCreated", c.created)
                    .put("dateValidFrom", c.validFrom).put("dateExpire", c.expires)
                    .put("certificate", "-----BEGIN PUBLIC KEY-----\n"
                            + Base64.getMimeEncoder().encodeToString(c.keys.getPublic().getEncoded())
                            + "\n-----END PUBLIC KEY-----")
                    .put("countryID", c.countryId).put("serialNumber", c.serial.toString())
                    .put("serialNumberHex", c.serial.toString(16)).put("isHiddenPublicRegister", c.hidden ? 1 : 0)
                    .put("serverSignEnable", 1).put("serverSignTurnOn", c.serverSign ? 1 : 0)
                    .put("serverSignIsProcessing", 0).put("serverSignDateExpire", c.serverSignExpire)
                    .put("coverage", c.coverage).put("isIdentificationNumberIncluded", c.numberIncluded ? 1 : 0));
        }
        return list;
    }

    // documents and envelopes

    /** A partner sends an envelope of files to the holder of an identification number. */
    public synchronized int sendEnvelope(int vendorId, String identificationNumber, String subject,
            Map<String, byte[]> files) {
        Group group = new Group();
        group.id = nextId++;
        group.vendorId = vendorId;
        group.to = holder(identificationNumber);
        group.subject = subject;
        group.transactionId = hex(8);
        group.created = System.currentTimeMillis() / 1000;
        group.expires = group.created + 7 * 24 * 3600;
        files.forEach((name, bytes) -> {
            Doc doc = newDoc(null, group.to, name, bytes, name.endsWith(".pdf") ? "application/pdf" : "text/xml",
                    group.expires - group.created);
            doc.group = group;
            doc.vendorId = vendorId;
            doc.payer = 2;
            group.docs.add(doc);
        });
        groups.put(group.id, group);
        return group.id;
    }

    /**
     * A partner sends one document to the holder of an identification number, for the operation
     * of this service type (8: a DOPK declaration, whose form the holder fills and previews first).
     */
    public synchronized int sendDocument(int vendorId, String identificationNumber, String fileName, byte[] file,
            int serviceType) {
        Doc doc = newDoc(null, holder(identificationNumber), fileName, file, "application/pdf", 7 * 24 * 3600);
        doc.vendorId = vendorId;
        doc.payer = 2;
        doc.serviceType = serviceType;
        return doc.id;
    }

    private User holder(String identificationNumber) {
        return users.values().stream()
                .filter(u -> u.person.optString("identificationNumber").equals(identificationNumber)).findFirst()
                .orElseThrow();
    }

    private Doc newDoc(User from, User to, String fileName, byte[] file, String mimeType, long validity) {
        Doc doc = new Doc();
        doc.id = nextId++;
        doc.from = from;
        doc.to = to;
        doc.fileName = fileName;
        doc.description = fileName;
        doc.file = file;
        doc.mimeType = mimeType;
        doc.container = mimeType.equals("application/pdf") ? "PDF2" : "XML1";
        doc.transactionId = hex(8);
        doc.created = System.currentTimeMillis() / 1000;
        doc.expires = doc.created + validity;
        docs.put(doc.id, doc);
        return doc;
    }

    private Answer upload(User user, Json b) {
        if (user.supervised) {
            throw new Refused(453);
        }
        String recipient = b.optString("recipient");
        User to = users.values().stream().filter(u -> switch (b.optString("recipientType")) {
            case "IDENTIFICATION_NUMBER" -> u.person.optString("identificationNumber").equals(recipient);
            case "EMAIL" -> findContact(u.emails, recipient, true) != null;
            default -> findContact(u.phones, recipient, true) != null;
        }).findFirst().orElseThrow(() -> new Refused(438));
        Doc doc = newDoc(user, to, b.optString("fileName"), Base64.getDecoder().decode(b.optString("file")),
                b.optString("mimeType"), b.optLong("validity"));
        doc.container = b.optString("container");
        if (!b.optString("message").isEmpty()) {
            doc.description = b.optString("message");
        }
        return Answer.json(new Json().put("documentID", doc.id));
    }

    private Json vendor(int vendorId, User from) {
        if (from == null) {
            Json v = vendors.get(vendorId - 1);
            return new Json().put("vendorID", vendorId).put("name", v.optString("name"))
                    .put("image", v.optString("image")).put("type", v.optInt("type"));
        }
        return new Json().put("vendorID", 0).put("type", 0).put("image", "")
                .put("name", from.person.optString("firstName") + " " + from.person.optString("lastName"));
    }

    private Json docJson(Doc d) {
        String extension = d.mimeType.equals("application/pdf") ? "pdf" : d.mimeType.contains("xml") ? "xml" : "";
        Json json = new Json().put("documentID", d.id).put("description", d.description)
                .put("transactionID", d.transactionId).put("status", d.status).put("isProcessing", 0)
                .put("dateCreated", d.created).put("dateExpired", d.expires).put("dateStatus", d.statusAt)
                .put("coverage", d.coverage).put("fileExtension", extension).put("certificateID", d.certificateId)
                .put("serviceType", d.serviceType).put("signinfoType", d.container).put("purpose", d.purpose)
                .put("payer", d.payer).put("requiresPreview", d.serviceType == 8 ? 1 : 0).put("filePreviewed", d.previewed ? 1 : 0)
                .put("isReview", 0).put("BIOrequired", d.biometric ? 1 : 0).put("isOptional", d.optional ? 1 : 0)
                .put("isEmployee", 0).put("vendor", vendor(d.vendorId, d.from));
        return d.rejectReason == null ? json : json.put("rejectReason", d.rejectReason);
    }

    private Json groupJson(Group g) {
        JSONArray list = new JSONArray();
        g.docs.forEach(d -> list.put(docJson(d)));
        Json json = new Json().put("documentGroupID", g.id).put("description", g.subject)
                .put("transactionID", g.transactionId).put("status", g.status).put("isProcessing", 0)
                .put("dateCreated", g.created).put("dateExpired", g.expires).put("dateStatus", g.statusAt)
                .put("vendor", vendor(g.vendorId, null)).put("certificateID", g.certificateId).put("payer", g.payer)
                .put("coverage", g.coverage).put("BIOrequired", g.biometric ? 1 : 0).put("documents", list);
        return g.rejectReason == null ? json : json.put("rejectReason", g.rejectReason);
    }

    /** The user's documents and envelopes, newest first, that the filter picks. */
    private List<Json> items(User user, boolean sent, boolean pending) {
        List<Object[]> found = new ArrayList<>();
        for (Doc d : docs.values()) {
            if (d.group == null && (sent ? d.from == user : d.to == user && (d.status == 1) == pending)) {
                found.add(new Object[] {d.created, d.id, new Json().put("singleDocument", docJson(d))});
            }
        }
        for (Group g : groups.values()) {
            if (!sent && g.to == user && (g.status == 1) == pending) {
                found.add(new Object[] {g.created, g.id, new Json().put("groupDocument", groupJson(g))});
            }
        }
        found.sort((a, c) -> Long.compare((long) c[0] * 1_000_000 + (int) c[1], (long) a[0] * 1_000_000 + (int) a[1]));
        List<Json> list = new ArrayList<>();
        found.forEach(item -> list.add((Json) item[2]));
        return list;
    }

    private JSONArray pending(User user) {
        return new JSONArray(items(user, false, true));
    }

    private Answer history(User user, Json b) {
        List<Json> list = items(user, false, false);
        String filter = b.optString("filter").toLowerCase();
        list.removeIf(item -> !item.toString().toLowerCase().contains(filter));
        return page(list, b);
    }

    private Answer sent(User user, Json b) {
        return page(items(user, true, false), b);
    }

    private Answer page(List<Json> list, Json b) {
        int from = Math.min(b.optInt("offset"), list.size());
        return Answer.json(new Json().put("documents",
                new JSONArray(list.subList(from, Math.min(from + b.optInt("limit"), list.size())))));
    }

    private Answer download(User user, Json b) {
        Doc doc = docs.get(b.optInt("documentID"));
        if (doc == null || (doc.to != user && doc.from != user)) {
            throw new Refused(443);
        }
        if (doc.to == user) {
            doc.previewed = true;
        }
        byte[] file = doc.file;
        if (b.optInt("mode") == 2 && doc.signature != null) {
            byte[] mark = ("\n%Signature " + Base64.getEncoder().encodeToString(doc.signature) + "\n")
                    .getBytes(StandardCharsets.US_ASCII);
            file = ByteBuffer.allocate(doc.file.length + mark.length).put(doc.file).put(mark).array();
        }
        return new Answer(200, file, doc.mimeType, doc.fileName);
    }

    private Doc pendingDoc(User user, int id) {
        Doc doc = docs.get(id);
        if (doc == null || doc.to != user || doc.status != 1) {
            throw new Refused(443);
        }
        return doc;
    }

    private Group pendingGroup(User user, int id) {
        Group group = groups.get(id);
        if (group == null || group.to != user || group.status != 1) {
            throw new Refused(443);
        }
        return group;
    }

    private void checkBiometric(User user, boolean required, Json b, String kind) {
        if (required && !b.optBoolean(kind.equals("group") ? "faceCheck" : "biometric")) {
            throw new Refused(482);
        }
        if (required) {
            useFaceCheck(user, kind, b.optInt("jalvoliaVerifiedID"), 482);
        }
    }

    /** A certificate that can sign for the user: active (450) and covering the amount (483). */
    private Certificate signingCertificate(User user, int id, int coverage) {
        Certificate certificate = certificates.get(id);
        if (certificate == null || certificate.user != user || certificate.status != 2) {
            throw new Refused(450);
        }
        if (certificate.coverage != 0 && certificate.coverage < coverage) {
            throw new Refused(483);
        }
        return certificate;
    }

    /** Takes one signature from the user's plan: 452 when none is left (unlimited plans have no count). */
    private void chargeSignature(User user) {
        if (PLANS[user.planId - 1][1] != 3) {
            if (user.leftSignCount <= 0) {
                throw new Refused(452);
            }
            user.leftSignCount--;
        }
    }

    private void sign(Doc doc, Certificate certificate) {
        try {
            Signature signature = Signature.getInstance("SHA256withRSA");
            signature.initSign(certificate.keys.getPrivate());
            signature.update(doc.file);
            doc.signature = signature.sign();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
        doc.certificateId = certificate.id;
        settle(doc, 2, null);
    }

    private void settle(Doc doc, int status, String reason) {
        doc.status = status;
        doc.rejectReason = reason;
        doc.statusAt = System.currentTimeMillis() / 1000;
    }

    private void settle(Group group, int status, String reason) {
        group.status = status;
        group.rejectReason = reason;
        group.statusAt = System.currentTimeMillis() / 1000;
    }

    private Answer signDocument(Request r, Json b) {
        Doc known = docs.get(b.optInt("documentID"));
        User user = spend(r, known != null && known.serviceType == 5 ? 2 : 1).user;
        Doc doc = pendingDoc(user, b.optInt("documentID"));
        Certificate certificate = signingCertificate(user, b.optInt("certificateID"), doc.coverage);
        checkBiometric(user, doc.biometric, b, "document");
        if (doc.payer == 1) {
            chargeSignature(user);
        }
        sign(doc, certificate);
        return Answer.NONE;
    }

    private Answer signGroup(Request r, Json b) {
        JSONArray ids = b.optJSONArray("documentIDs");
        int codes = 0;
        for (int i = 0; i < ids.length(); i++) {
            Doc doc = docs.get(ids.optInt(i));
            codes += doc != null && doc.serviceType == 5 ? 2 : 1;
        }
        User user = spend(r, codes).user;
        Group group = pendingGroup(user, b.optInt("documentGroupID"));
        Certificate certificate = signingCertificate(user, b.optInt("certificateID"), group.coverage);
        checkBiometric(user, group.biometric, b, "group");
        List<Doc> chosen = new ArrayList<>();
        for (int i = 0; i < ids.length(); i++) {
            Doc doc = docs.get(ids.optInt(i));
            if (doc == null || doc.group != group) {
                throw new Refused(443);
            }
            chosen.add(doc);
        }
        if (group.payer == 1) {
            chargeSignature(user);
        }
        for (Doc doc : group.docs) {
            if (chosen.contains(doc)) {
                sign(doc, certificate);
            } else {
                settle(doc, 3, b.optString("reason"));
            }
        }
        group.certificateId = certificate.id;
        settle(group, 2, null);
        return Answer.NONE;
    }

    /** Fills the user's declaration document with the form's fields, as a PDF. */
    private Answer generate(User user, Json b) {
        Doc doc = pendingDoc(user, b.optInt("documentID"));
        List<String> lines = new ArrayList<>();
        lines.add(doc.description);
        JSONObject form = b.optJSONObject("form");
        TreeSet<String> keys = new TreeSet<>();
        for (Iterator<String> it = form == null ? keys.iterator() : form.keys(); it.hasNext(); ) {
            keys.add(it.next());
        }
        for (String key : keys) {
            lines.add(key + ": " + form.opt(key));
        }
        doc.file = pdf(lines);
        doc.mimeType = "application/pdf";
        doc.fileName = "declaration-" + doc.id + ".pdf";
        return new Answer(200, doc.file, doc.mimeType, doc.fileName);
    }

    // files the server makes

    /** A PDF of these pages, each listing its lines in Helvetica. */
    @SafeVarargs
    public static byte[] pdf(List<String>... pages) {
        List<String> objects = new ArrayList<>(List.of("<< /Type /Catalog /Pages 2 0 R >>", "",
                "<< /Type /Font /Subtype /Type1 /BaseFont /Helvetica >>"));
        StringBuilder kids = new StringBuilder();
        for (List<String> lines : pages) {
            StringBuilder text = new StringBuilder("BT /F1 10 Tf 40 800 Td 14 TL\n");
            for (String line : lines) {
                text.append('(').append(line.replaceAll("[^\\x20-\\x7E]", "?").replaceAll("([()\\\\])", "\\\\$1"))
                        .append(") '\n");
            }
            text.append("ET");
            kids.append(objects.size() + 1).append(" 0 R ");
            objects.add("<< /Type /Page /Parent 2 0 R /MediaBox [0 0 595 842] /Contents " + (objects.size() + 2)
                    + " 0 R /Resources << /Font << /F1 3 0 R >> >> >>");
            objects.add("<< /Length " + text.length() + " >>\nstream\n" + text + "\nendstream");
        }
        objects.set(1, "<< /Type /Pages /Kids [" + kids + "] /Count " + pages.length + " >>");
        StringBuilder pdf = new StringBuilder("%PDF-1.4\n");
        StringBuilder xref = new StringBuilder("xref\n0 " + (objects.size() + 1) + "\n0000000000 65535 f \n");
        for (int i = 0; i < objects.size(); i++) {
            xref.append(String.format("%010d 00000 n \n", pdf.length()));
            pdf.append(i + 1).append(" 0 obj\n").append(objects.get(i)).append("\nendobj\n");
        }
        int start = pdf.length();
        pdf.append(xref).append("trailer\n<< /Size ").append(objects.size() + 1)
                .append(" /Root 1 0 R >>\nstartxref\n").append(start).append("\n%%EOF\n");
        return pdf.toString().getBytes(StandardCharsets.US_ASCII);
    }

    /** A plain square of one colour, the placeholder art of partners and authorities. */
    static byte[] png(Color color) {
        try {
            BufferedImage image = new BufferedImage(64, 64, BufferedImage.TYPE_INT_RGB);
            java.awt.Graphics graphics = image.getGraphics();
            graphics.setColor(color);
            graphics.fillRect(0, 0, 64, 64);
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            ImageIO.write(image, "png", out);
            return out.toByteArray();
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    private String hex(int bytes) {
        byte[] data = new byte[bytes];
        random.nextBytes(data);
        return HexFormat.of().formatHex(data);
    }
}
