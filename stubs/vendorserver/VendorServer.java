// Stand-in for the maker's servers, which can't be had here: the REST API the app calls under its
// server root (<root>VendorAndroidAppApi/..., Retrofit AccountApi/SerialUpdateApi, the webservicev2
// actions, HttpClientManager), the upload and VIN-decode addresses, and the file downloads it
// hands out. Written from the app's callers only, on the JDK's HTTP server. It keeps its own data:
// users it registers, captcha codes it makes (printed on its console, as the mail or SMS would
// carry them), log-in tokens it issues and expires, feedback, uploaded files, e-mails to forward,
// the VINs it was asked about (maker from the WMI, year from the tenth character), a country list,
// and software and app packages read from a folder of files:
//   <files>/<SOFT_TYPE>/<SOFT_ID>/<VERSION>.<ext>   vehicle software, firmware, apps (CAR, FIRMWARE, APP...)
//   <files>/apk/<versionName>/<version>.apk          the app's own packages (soft/upgrade_info), with
//                                                    what is new in <version>.txt beside it
// Uploads are kept in <files>/uploads. Its other data, kept in the files folder too, one entry a line:
//   <files>/locks.txt       serial numbers the server holds locked (banCounty; every other serial is
//                           not locked; a device's own deviceLock request adds its serial)
//   <files>/wms.txt         the workshop management systems reports can go to, "name,method" (id = line)
//   <files>/helpdesk.txt    the support people on duty the help robot calls (none: requests wait)
// The legacy service: the SOAP actions of webs/WebService.asmx (UserComplaint; any other action is a
// SOAP fault) and the file upload function/upload.ashx.
// Licence, activation and subscription paths always refuse (code -1403, "no order for the SN"),
// and no list it serves carries a subscription.
// Start: java -cp target/classes vendorserver.VendorServer [port] [files folder]; then run the app
// with -Dfoxscan.server=http://127.0.0.1:<port>/ (the app's one server setting).
package vendorserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.MessageDigest;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.TreeMap;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicLong;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.stream.Collectors;

import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Element;
import org.w3c.dom.Node;

public class VendorServer {
    /** Code the app reads as "no order for this serial number": every licence path answers it. */
    public static final int REFUSED = -1403;
    /** The message of a forwarded e-mail's success, which the app shows the user. */
    public static final String EMAIL_SENT = "The e-mail has been sent";
    private static final List<String> LICENCE_PATHS = Arrays.asList("user/serial_active",
            "serial/search_serial_info", "user/serial_vehicleFunc", "DiagAPI/security", "tools/replaceEmptyCarBySoftware",
            "ossStsApi/getAliOssStsToken", "ossStsApi/getAliOssStsTokenNoVerify", "aliOss/prefix_search");
    private static final List<String> SIGNED_IN_PATHS = Arrays.asList("user/deleteAccount", "user/get_info",
            "user/info", "user/update_pwd", "feedback/addone", "tools/upload_imgs", "tools/upload_imgs_second",
            "tools/uploadFile_au", "tools/email_forward", "data_acquisition/addone", "serial/get_wms_information",
            "serial/send_wms_report", "banCounty/deviceLock");

    private static final List<String> SIGNED_OUT_PATHS = Arrays.asList("user/login", "user/register",
            "user/check_name", "user/forget_pwd", "tools/send_yzm", "DiagnosisApi/getDataByVin", "DiagnosisApi/getDataByVinShortCode");

    public static class User {
        public long id;
        public String name, email, passwordMd5;
        public int countryId;
    }

    private final HttpServer http;
    private final File files;
    private final File uploads;
    private final SecureRandom random = new SecureRandom();
    public final Map<String, User> users = new ConcurrentHashMap<>();
    public final Map<String, String> captchas = new ConcurrentHashMap<>();
    /** token -> {user id, expiry in seconds}. */
    public final Map<String, long[]> tokens = new ConcurrentHashMap<>();
    public final List<Map<String, String>> feedback = new CopyOnWriteArrayList<>();
    public final List<Map<String, String>> emails = new CopyOnWriteArrayList<>();
    public final List<Map<String, String>> records = new CopyOnWriteArrayList<>();
    public final Map<String, Map<String, Object>> vins = new ConcurrentHashMap<>();
    /** What reached the legacy service (complaints, uploaded complaint files), reports sent to a WMS, help requests. */
    public final List<Map<String, String>> complaints = new CopyOnWriteArrayList<>();
    public final List<Map<String, String>> wmsReports = new CopyOnWriteArrayList<>();
    public final List<Map<String, String>> helpRequests = new CopyOnWriteArrayList<>();
    private final AtomicLong nextId = new AtomicLong(1000);
    public volatile long tokenLifeSeconds = 7 * 24 * 3600;

    public VendorServer(InetSocketAddress address, File files) throws IOException {
        this.files = files;
        this.uploads = new File(files, "uploads");
        http = HttpServer.create(address, 0);
        http.createContext("/", this::handle);
        http.setExecutor(Executors.newCachedThreadPool());
    }

    public static void main(String[] args) throws IOException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 8080;
        File dir = new File(args.length > 1 ? args[1] : "server-files");
        VendorServer server = new VendorServer(new InetSocketAddress(port), dir);
        server.start();
        System.out.println("[vendorserver] serving " + dir.getAbsolutePath() + " on " + server.root());
    }

    public VendorServer start() {
        http.start();
        return this;
    }

    public void stop() {
        http.stop(0);
    }

    public HttpServer http() {
        return http;
    }

    public String root() {
        InetAddress bound = http.getAddress().getAddress();
        return "http://" + (bound.isAnyLocalAddress() ? "127.0.0.1" : bound.getHostAddress()) + ":" + http.getAddress().getPort() + "/";
    }

    /** A new user, as registering makes one; the password as the app sends it (itself, or its MD5). */
    public synchronized User addUser(String name, String email, String password) {
        User u = new User();
        u.id = nextId.getAndIncrement();
        u.name = name;
        u.email = email;
        u.passwordMd5 = md5(password);
        users.put(name, u);
        return u;
    }

    /** Ends every session: each token it issued is out of time from now on. */
    public void expireTokens() {
        tokens.values().forEach(t -> t[1] = 0);
    }

    private void handle(HttpExchange ex) throws IOException {
        try {
            String path = ex.getRequestURI().getPath();
            System.out.println("[vendorserver] " + ex.getRequestMethod() + " " + path);
            if (path.startsWith("/files/")) {
                download(ex, new File(files, URLDecoder.decode(path.substring(7), "UTF-8")));
                return;
            }
            if (path.endsWith("/webs/WebService.asmx")) {
                String[] reply = soap(readAll(ex.getRequestBody()));
                ex.getResponseHeaders().set("Content-Type", "application/soap+xml; charset=utf-8");
                send(ex, reply[0] == null ? 500 : 200, reply[1]);
                return;
            }
            Map<String, String> p = new LinkedHashMap<>();
            Map<String, byte[]> sentFiles = new LinkedHashMap<>();
            byte[] body = readAll(ex.getRequestBody());
            parseForm(ex.getRequestURI().getRawQuery(), p);
            String type = String.valueOf(ex.getRequestHeaders().getFirst("Content-Type"));
            if (type.startsWith("application/x-www-form-urlencoded")) {
                parseForm(new String(body, StandardCharsets.UTF_8), p);
            } else if (type.startsWith("multipart/form-data")) {
                parseMultipart(body, type.substring(type.indexOf("boundary=") + 9), p, sentFiles);
            } else if (type.startsWith("application/json")) {
                parseJson(new String(body, StandardCharsets.UTF_8), p);
            }
            String base = "http://" + ex.getRequestHeaders().getFirst("Host") + "/";
            Object reply = answer(path, p, sentFiles, base);
            int status = reply instanceof Refusal ? 403 : reply == null ? 404 : 200;
            send(ex, status, json(reply instanceof Refusal ? result(REFUSED, "refused", null) : reply));
        } catch (RuntimeException e) {
            e.printStackTrace();
            send(ex, 500, json(result(-1000, String.valueOf(e), null)));
        }
    }

    private static final class Refusal {
    }

    private Object answer(String path, Map<String, String> p, Map<String, byte[]> sentFiles, String base) throws IOException {
        if (path.contains("/api/vehicles/DecodeVinExtended/")) {
            return decodeVinExtended(path.substring(path.lastIndexOf('/') + 1));
        }
        if (path.endsWith("/function/upload.ashx")) {
            // the legacy upload: a file under Filedata, named by the serial query value
            if (!sentFiles.containsKey("Filedata") || p.getOrDefault("serial", "").isEmpty()) {
                return map("state", false, "error", "no file or serial", "path", "");
            }
            String stored = store(p.get("Filedata"), sentFiles.get("Filedata"));
            complaints.add(map2("serial", p.get("serial"), "file", stored));
            return map("state", true, "error", "", "path", base + "files/uploads/" + stored);
        }
        String action = path.replaceFirst("^.*?/((user|tools|soft|serial|feedback|DiagnosisApi|DiagAPI|banCounty|data_acquisition|aliOss|ossStsApi|obdevexApp)/.*)$", "$1");
        // a token sent is checked on every path but the ones used before signing in; the paths of
        // the user's own data want one
        User user = null;
        String token = p.getOrDefault("token", "");
        if (!SIGNED_OUT_PATHS.contains(action) && (!token.isEmpty() || SIGNED_IN_PATHS.contains(action))) {
            long[] t = tokens.get(token);
            if (t == null) {
                return result(-100, "token error", null);
            }
            if (t[1] < System.currentTimeMillis() / 1000) {
                return result(-101, "token out of time", null);
            }
            user = users.values().stream().filter(u -> u.id == t[0]).findFirst().orElse(null);
            if (user == null) {
                return result(-1310, "user does not exist", null);
            }
        }
        for (String licence : LICENCE_PATHS) {
            if (action.startsWith(licence)) {
                return licence.equals("DiagAPI/security") ? new Refusal() : result(REFUSED, "no order for this serial number", null);
            }
        }
        switch (action) {
            case "tools/send_yzm": {
                String account = p.getOrDefault("telephone", "").isEmpty() ? p.getOrDefault("email", "") : p.get("telephone");
                if (account.isEmpty()) {
                    return result(-1001, "no telephone or e-mail", null);
                }
                String code = String.format(Locale.ROOT, "%04d", random.nextInt(10000));
                captchas.put(account, code);
                System.out.println("[vendorserver] verification code for " + account + ": " + code);
                return result(1, "sent", null);
            }
            case "user/check_name":
                return result(1, "", users.containsKey(p.getOrDefault("user_name", "")));
            case "user/register": {
                String name = p.getOrDefault("user_name", "");
                if (users.containsKey(name)) {
                    return result(-1302, "user exists", null);
                }
                if (!takeCaptcha(name, p.get("yzm"))) {
                    return result(-1220, "wrong verification code", null);
                }
                addUser(name, p.getOrDefault("email", name), p.getOrDefault("password", "")).countryId =
                        Integer.parseInt(p.getOrDefault("country_id", "0"));
                return result(1, "registered", null);
            }
            case "user/forget_pwd": {
                User u = users.get(p.getOrDefault("user_name", ""));
                if (u == null || !takeCaptcha(u.name, p.get("yzm"))) {
                    return result(-1320, "reset refused", null);
                }
                u.passwordMd5 = md5(p.getOrDefault("password", ""));
                return result(1, "password reset", null);
            }
            case "user/login": {
                User u = users.get(p.getOrDefault("user_name", ""));
                if (u == null) {
                    return result(-1310, "user does not exist", null);
                }
                if (!u.passwordMd5.equalsIgnoreCase(p.getOrDefault("password", ""))) {
                    return result(-1311, "wrong password", null);
                }
                String issued = Long.toHexString(random.nextLong()) + Long.toHexString(random.nextLong());
                long outTime = System.currentTimeMillis() / 1000 + tokenLifeSeconds;
                tokens.put(issued, new long[]{u.id, outTime});
                return result(1, "", map("user_id", u.id, "user_name", u.name, "token", issued,
                        "token_outtime", outTime, "sys_users_type", "1", "type", 1));
            }
            case "user/get_info":
                return result(1, "", map("user_name", user.name, "email", user.email, "country_id", user.countryId));
            case "user/update_pwd":
                if (!user.passwordMd5.equalsIgnoreCase(md5(p.getOrDefault("old_password", "")))) {
                    return result(-1330, "wrong old password", null);
                }
                user.passwordMd5 = md5(p.getOrDefault("password", ""));
                return result(1, "", null);
            case "user/deleteAccount": {
                User gone = user;
                users.values().remove(gone);
                tokens.values().removeIf(t -> t[0] == gone.id);
                return result(1, "account closed", null);
            }
            case "user/pro_search":
                return result(1, "", map("lists", new ArrayList<>(), "page_index", 1, "page_nums", 0));
            case "tools/country_lists": {
                Locale language = Locale.forLanguageTag(p.getOrDefault("language_code", "en").replace('_', '-'));
                List<Object> countries = new ArrayList<>();
                String[] codes = Locale.getISOCountries();
                for (int i = 0; i < codes.length; i++) {
                    countries.add(map("id", i + 1, "country_code", codes[i], "country_name", new Locale("", codes[i]).getDisplayCountry(language)));
                }
                return result(1, "", countries);
            }
            case "tools/upload_imgs":
            case "tools/upload_imgs_second":
            case "tools/uploadFile_au":
                if (!sentFiles.containsKey("file")) {
                    return result(-1001, "no file", null);
                }
                return result(1, "", map("url", base + "files/uploads/" + store(p.get("file"), sentFiles.get("file"))));
            case "feedback/addone":
            case "tools/email_forward":
            case "data_acquisition/addone":
            case "soft/download_feedback":
            case "DiagnosisApi/addVinExternalDomesticDataInfo":
            case "DiagnosisApi/addMiddleExternalDomesticData": {
                Map<String, String> kept = new LinkedHashMap<>(p);
                kept.remove("token");
                if (sentFiles.containsKey("file")) {
                    kept.put("file", store(p.get("file"), sentFiles.get("file")));
                }
                kept.put("path", action);
                (action.equals("feedback/addone") ? feedback : action.equals("tools/email_forward") ? emails : records).add(kept);
                System.out.println("[vendorserver] " + action + " kept: " + kept);
                return result(1, action.equals("tools/email_forward") ? EMAIL_SENT : "", action.equals("feedback/addone") ? String.valueOf(feedback.size()) : null);
            }
            case "user/soft_search":
            case "user/soft_search_v2":
                return result(1, "", packages(p.get("moduleIdList"), p.get("lang_code"), base));
            case "user/soft_search_app":
                return result(1, "", packages(p.getOrDefault("softIdList", ""), p.get("lang_code"), base));
            case "user/module_soft_search":
                return result(1, "", map("moduleList", packages(p.getOrDefault("moduleIdList", ""), p.get("lang_code"), base)));
            case "soft/download_batch": {
                List<Object> list = new ArrayList<>();
                List<File> all = packageFiles();
                Matcher m = Pattern.compile("\\d+").matcher(p.getOrDefault("idLists", ""));
                while (m.find()) {
                    int id = Integer.parseInt(m.group());
                    if (id >= 1 && id <= all.size()) {
                        File f = all.get(id - 1);
                        list.add(map("id", id, "serverPath", base + "files/" + relative(f), "software", f.getParentFile().getName()));
                    }
                }
                return result(1, "", map("license", "", "out_time", "", "softWareList", list));
            }
            case "soft/download": {
                List<File> all = packageFiles();
                int id = p.getOrDefault("id", "").matches("\\d{1,9}") ? Integer.parseInt(p.get("id")) : 0;
                return id >= 1 && id <= all.size() ? result(1, "", map("url", base + "files/" + relative(all.get(id - 1)), "license", "", "out_time", 0))
                        : result(-1, "no such package", null);
            }
            case "soft/upgrade_info": {
                File[] apks = new File(files, "apk/" + p.getOrDefault("versionName", "")).listFiles(f -> f.getName().endsWith(".apk"));
                File latest = apks == null ? null : Arrays.stream(apks).max((a, b) -> version(a).compareTo(version(b))).orElse(null);
                if (latest == null) {
                    return result(1, "", map("version", p.get("version"), "downloadUrl", ""));
                }
                return result(1, "", map("id", 1, "version", version(latest), "versionId", p.get("versionId"),
                        "versionName", p.get("versionName"), "downloadUrl", base + "files/" + relative(latest),
                        "upgradeSize", latest.length(), "upgradeDescribe", notes(latest), "createTime", String.valueOf(latest.lastModified()), "type", 1));
            }
            case "DiagnosisApi/getDataByVin": {
                Map<String, Object> vehicle = vehicleOf(p.getOrDefault("vin", ""));
                return vehicle == null ? result(-1, "not a VIN", null) : result(1, "", vehicle);
            }
            case "DiagnosisApi/getDataByVinShortCode": {
                String shortCode = p.getOrDefault("vinShortCode", "").toUpperCase(Locale.ROOT);
                return vins.entrySet().stream().filter(e -> !shortCode.isEmpty() && e.getKey().endsWith(shortCode))
                        .findFirst().map(e -> result(1, "", (Object) e.getValue())).orElse(result(-1, "unknown VIN", null));
            }
            case "banCounty/getLockStatus": {
                String serial = p.getOrDefault("serialNumber", "");
                return result(1, "", map("serialNumber", serial, "lockStatus", lines("locks.txt").contains(serial) && !serial.isEmpty() ? 1 : 0));
            }
            case "banCounty/deviceLock": {
                String serial = p.getOrDefault("serialNumber", "");
                if (serial.isEmpty()) {
                    return result(-1001, "no serial number", null);
                }
                if (!lines("locks.txt").contains(serial)) {
                    Files.write(new File(files, "locks.txt").toPath(), (serial + "\n").getBytes(StandardCharsets.UTF_8),
                            java.nio.file.StandardOpenOption.CREATE, java.nio.file.StandardOpenOption.APPEND);
                }
                return result(1, "", map("serialNumber", serial, "lockStatus", 1));
            }
            case "serial/get_wms_information": {
                List<String> systems = lines("wms.txt");
                List<Object> list = new ArrayList<>();
                for (int i = 0; i < systems.size(); i++) {
                    String[] cells = systems.get(i).split(",", 2);
                    list.add(map("id", i + 1, "name", cells[0].trim(), "methodName", cells.length > 1 ? cells[1].trim() : ""));
                }
                return result(1, "", map("wmsLists", list));
            }
            case "serial/send_wms_report": {
                int wms = Integer.parseInt(p.getOrDefault("wms_id", "0"));
                if (wms < 1 || wms > lines("wms.txt").size()) {
                    return result(-1001, "unknown workshop management system", null);
                }
                if (p.getOrDefault("workshop_id", "").isEmpty() || p.getOrDefault("secret_code", "").isEmpty()) {
                    return result(-1001, "workshop id and secret code are required", null);
                }
                if (!sentFiles.containsKey("file")) {
                    return result(-1001, "no report file", null);
                }
                Map<String, String> kept = new LinkedHashMap<>(p);
                kept.remove("token");
                kept.put("file", store(p.get("file"), sentFiles.get("file")));
                wmsReports.add(kept);
                System.out.println("[vendorserver] report for workshop " + kept.get("workshop_id") + " sent to " + lines("wms.txt").get(wms - 1));
                return result(1, "report sent", null);
            }
            case "obdevexApp/robotInfo/robotSendMessage": {
                for (String field : new String[]{"identificationCode", "telephone", "problemDescription", "serialNumber"}) {
                    if (p.getOrDefault(field, "").isEmpty()) {
                        return result(-1001, field + " is required", null);
                    }
                }
                Map<String, String> kept = new LinkedHashMap<>(p);
                helpRequests.add(kept);
                // someone on duty is called and the app waits for the session (5002); with no one on
                // duty the request waits for the next one (5001)
                List<String> onDuty = lines("helpdesk.txt");
                String called = onDuty.isEmpty() ? null : onDuty.get((helpRequests.size() - 1) % onDuty.size());
                System.out.println("[vendorserver] help request " + kept + (called == null ? " kept, no one on duty" : " -> " + called));
                return result(1, "", map("robotInfoCode", called == null ? 5001 : 5002,
                        "robotInfoMessage", called == null ? "No one is on duty; your request is kept" : called + " will connect to you"));
            }
            default:
                return null;
        }
    }

    /** The non-empty lines of a data file of the files folder (none when it is missing). */
    private List<String> lines(String name) throws IOException {
        File f = new File(files, name);
        return !f.isFile() ? new ArrayList<>() : Files.readAllLines(f.toPath(), StandardCharsets.UTF_8).stream()
                .map(String::trim).filter(l -> !l.isEmpty()).collect(Collectors.toList());
    }

    // ---- the legacy SOAP service: one call a request, its JSON argument in, a JSON result out ----
    private static final String SOAP_NS = "http://tempuri.org/";

    /** {status line or null for a fault, the reply envelope}. */
    private String[] soap(byte[] xml) {
        String method;
        Map<String, String> args = new LinkedHashMap<>();
        try {
            DocumentBuilderFactory f = DocumentBuilderFactory.newInstance();
            f.setNamespaceAware(true);
            Element body = child(f.newDocumentBuilder().parse(new ByteArrayInputStream(xml)).getDocumentElement(), "Body");
            Element call = body == null ? null : child(body, null);
            if (call == null) {
                return soapFault("no call in the body");
            }
            method = call.getLocalName();
            for (Node n = call.getFirstChild(); n != null; n = n.getNextSibling()) {
                if (n instanceof Element) {
                    args.put(n.getLocalName(), n.getTextContent());
                }
            }
        } catch (Exception e) {
            return soapFault("not a SOAP request");
        }
        System.out.println("[vendorserver] SOAP " + method);
        if (!method.equals("UserComplaint")) {
            return soapFault("unknown method " + method);
        }
        Map<String, String> complaint = new LinkedHashMap<>();
        parseJson(args.getOrDefault("contents", ""), complaint);
        String error = complaint.getOrDefault("vin", "").isEmpty() ? "Vin can not be empty!"
                : complaint.getOrDefault("software_name", "").isEmpty() ? "Software name can not be empty!"
                : complaint.getOrDefault("version", "").isEmpty() ? "Software version can not be empty!" : null;
        if (error == null) {
            complaints.add(complaint);
        }
        String result = error != null ? json(map("STATE", false, "ERROR", error))
                : json(map("STATE", true, "MSG_CODE", 1, "MSG_INFO", "We have received your complaint, it will solve your problem as soon as possible!"));
        return new String[]{"ok", soapEnvelope("<" + method + "Response xmlns=\"" + SOAP_NS + "\"><" + method + "Result>"
                + xmlText(result) + "</" + method + "Result></" + method + "Response>")};
    }

    private static String[] soapFault(String reason) {
        return new String[]{null, soapEnvelope("<soap:Fault><soap:Code><soap:Value>soap:Sender</soap:Value></soap:Code><soap:Reason><soap:Text>"
                + xmlText(reason) + "</soap:Text></soap:Reason></soap:Fault>")};
    }

    private static String soapEnvelope(String body) {
        return "<?xml version=\"1.0\" encoding=\"utf-8\"?><soap:Envelope xmlns:soap=\"http://www.w3.org/2003/05/soap-envelope\"><soap:Body>"
                + body + "</soap:Body></soap:Envelope>";
    }

    private static String xmlText(String s) {
        return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
    }

    private static Element child(Element parent, String localName) {
        for (Node n = parent.getFirstChild(); n != null; n = n.getNextSibling()) {
            if (n instanceof Element && (localName == null || localName.equals(n.getLocalName()))) {
                return (Element) n;
            }
        }
        return null;
    }

    /** Keeps a sent file in the uploads folder; returns the name it is kept under. */
    private String store(String name, byte[] bytes) throws IOException {
        uploads.mkdirs();
        String stored = System.currentTimeMillis() + "_" + new File(name).getName();
        Files.write(new File(uploads, stored).toPath(), bytes);
        System.out.println("[vendorserver] stored upload " + stored);
        return stored;
    }

    private boolean takeCaptcha(String account, String code) {
        return code != null && captchas.remove(account, code);
    }

    /** All packages of the files folder (not the app's own), in a fixed order; a package's id is its place + 1. */
    private List<File> packageFiles() {
        List<File> out = new ArrayList<>();
        File[] types = files.listFiles(f -> f.isDirectory() && !f.getName().equals("apk") && !f.getName().equals("uploads"));
        for (File type : types == null ? new File[0] : types) {
            File[] ids = type.listFiles(File::isDirectory);
            for (File id : ids == null ? new File[0] : ids) {
                File[] versions = id.listFiles(File::isFile);
                out.addAll(Arrays.asList(versions == null ? new File[0] : versions));
            }
        }
        out.sort((a, b) -> relative(a).compareTo(relative(b)));
        return out;
    }

    /** One row per software id, its newest version, older ones in version_history; only the ids asked for if any are named. */
    private List<Object> packages(String idList, String lang, String base) {
        List<String> wanted = idList == null || idList.isEmpty() ? null : Arrays.asList(idList.split("\\s*,\\s*"));
        List<File> all = packageFiles();
        Map<String, List<Map<String, Object>>> bySoft = new TreeMap<>();
        for (int i = 0; i < all.size(); i++) {
            File f = all.get(i);
            String softId = f.getParentFile().getName();
            if (wanted != null && !wanted.contains(softId)) {
                continue;
            }
            bySoft.computeIfAbsent(softId, k -> new ArrayList<>()).add(map("id", i + 1, "soft_id", softId, "soft_name", softId,
                    "soft_type", f.getParentFile().getParentFile().getName(), "package_type", "MAIN", "version", version(f),
                    "soft_size", f.length(), "release_date", f.lastModified(), "lang_code", lang == null ? "en" : lang,
                    "languages", List.of(lang == null ? "en" : lang), "is_subscrip", false, "status", 0, "update_tips", ""));
        }
        List<Object> rows = new ArrayList<>();
        for (List<Map<String, Object>> versions : bySoft.values()) {
            versions.sort((a, b) -> String.valueOf(a.get("version")).compareTo(String.valueOf(b.get("version"))));
            Map<String, Object> newest = versions.remove(versions.size() - 1);
            newest.put("version_history", versions);
            rows.add(newest);
        }
        return rows;
    }

    /** What is new in a package: the text file of the same name beside it, if any. */
    private static String notes(File pkg) throws IOException {
        File text = new File(pkg.getParentFile(), version(pkg) + ".txt");
        return text.isFile() ? new String(Files.readAllBytes(text.toPath()), StandardCharsets.UTF_8).trim() : "";
    }

    private static String version(File f) {
        String n = f.getName();
        return n.contains(".") && n.lastIndexOf('.') > 0 && !n.matches(".*\\.\\d+$") ? n.substring(0, n.lastIndexOf('.')) : n;
    }

    private String relative(File f) {
        return files.toPath().relativize(f.toPath()).toString().replace(File.separatorChar, '/');
    }

    // ---- VINs: maker from the world manufacturer identifier, year from the tenth character ----
    private static final Map<String, String> WMI = new LinkedHashMap<>();
    static {
        String[] rows = {"WDB,WDD,WDC,W1K,W1N,Mercedes-Benz", "WBA,WBS,WBY,BMW", "WVW,WV1,WV2,3VW,Volkswagen", "WAU,WUA,Audi",
                "WP0,WP1,Porsche", "1FA,1FT,1FM,1FD,2FA,3FA,Ford", "1G1,1GC,2G1,3G1,Chevrolet", "1GT,GMC", "1C4,1C3,2C3,Chrysler",
                "JHM,1HG,2HG,Honda", "JT,4T1,4T3,5TD,2T1,Toyota", "JN1,1N4,3N1,Nissan", "JM1,Mazda", "JF1,JF2,Subaru",
                "KMH,5NP,Hyundai", "KNA,KND,5XY,Kia", "VF1,Renault", "VF3,Peugeot", "VF7,Citroen", "ZFA,Fiat", "ZAR,Alfa Romeo",
                "SAL,Land Rover", "SAJ,Jaguar", "YV1,YV4,Volvo", "TMB,Skoda", "VSS,SEAT", "LSV,SAIC Volkswagen", "LFV,FAW-Volkswagen",
                "LBV,BMW Brilliance", "5YJ,7SA,Tesla"};
        for (String row : rows) {
            String[] cells = row.split(",");
            for (int i = 0; i < cells.length - 1; i++) {
                WMI.put(cells[i], cells[cells.length - 1]);
            }
        }
    }
    private static final String YEAR_CODES = "ABCDEFGHJKLMNPRSTVWXY123456789";

    /** The vehicle a VIN names, kept in the VIN table; null when it is not a 17-character VIN. */
    public Map<String, Object> vehicleOf(String rawVin) {
        String vin = rawVin.trim().toUpperCase(Locale.ROOT);
        if (!vin.matches("[A-HJ-NPR-Z0-9]{17}")) {
            return null;
        }
        String maker = WMI.getOrDefault(vin.substring(0, 3), WMI.getOrDefault(vin.substring(0, 2), "Unknown"));
        int index = YEAR_CODES.indexOf(vin.charAt(9));
        Integer year = null;
        if (index >= 0) {
            year = 1980 + index;
            // the letters come round again from 2010 (A = 1980 or 2010); a letter in place 7 marks the later round
            if (Character.isLetter(vin.charAt(9)) && Character.isLetter(vin.charAt(6))) {
                year += 30;
            }
        }
        Map<String, Object> vehicle = map("vin", vin, "wmi", vin.substring(0, 3), "make", maker,
                "country", country(vin.charAt(0)), "year", year == null ? "" : String.valueOf(year));
        vins.put(vin, vehicle);
        return vehicle;
    }

    private static String country(char c) {
        if ("12345".indexOf(c) >= 0) return c == '2' ? "Canada" : c == '3' ? "Mexico" : "United States";
        switch (c) {
            case 'J': return "Japan";
            case 'K': return "South Korea";
            case 'L': return "China";
            case 'S': return "United Kingdom";
            case 'T': return "Czech Republic";
            case 'V': return "France";
            case 'W': return "Germany";
            case 'Y': return "Sweden";
            case 'Z': return "Italy";
            default: return "";
        }
    }

    private Object decodeVinExtended(String vin) {
        Map<String, Object> v = vehicleOf(vin);
        List<Object> rows = new ArrayList<>();
        if (v != null) {
            rows.add(map("Variable", "Make", "Value", v.get("make")));
            rows.add(map("Variable", "Model Year", "Value", v.get("year")));
            rows.add(map("Variable", "Plant Country", "Value", v.get("country")));
            rows.add(map("Variable", "WMI", "Value", v.get("wmi")));
        }
        return map("Count", rows.size(), "Message", v == null ? "Not a VIN" : "Results returned successfully", "Results", rows);
    }

    // ---- plumbing ----
    private static Map<String, Object> result(int code, String message, Object data) {
        return map("code", code, "success", code == 1, "message", message, "data", data);
    }

    private static Map<String, String> map2(String... kv) {
        Map<String, String> m = new LinkedHashMap<>();
        for (int i = 0; i < kv.length; i += 2) {
            m.put(kv[i], kv[i + 1]);
        }
        return m;
    }

    private static Map<String, Object> map(Object... kv) {
        Map<String, Object> m = new LinkedHashMap<>();
        for (int i = 0; i < kv.length; i += 2) {
            m.put((String) kv[i], kv[i + 1]);
        }
        return m;
    }

    static String json(Object o) {
        if (o == null) return "null";
        if (o instanceof Number || o instanceof Boolean) return o.toString();
        if (o instanceof Map) {
            return ((Map<?, ?>) o).entrySet().stream().map(e -> json(String.valueOf(e.getKey())) + ":" + json(e.getValue()))
                    .collect(Collectors.joining(",", "{", "}"));
        }
        if (o instanceof List) {
            return ((List<?>) o).stream().map(VendorServer::json).collect(Collectors.joining(",", "[", "]"));
        }
        StringBuilder sb = new StringBuilder("\"");
        for (char c : o.toString().toCharArray()) {
            if (c == '"' || c == '\\') sb.append('\\').append(c);
            else if (c < 0x20) sb.append(String.format("\\u%04x", (int) c));
            else sb.append(c);
        }
        return sb.append('"').toString();
    }

    static String md5(String s) {
        if (s.matches("(?i)[0-9a-f]{32}")) {
            return s;  // the app sends an MD5 hex already in log-in; register sends the password itself
        }
        try {
            StringBuilder hex = new StringBuilder();
            for (byte b : MessageDigest.getInstance("MD5").digest(s.getBytes(StandardCharsets.UTF_8))) {
                hex.append(String.format("%02x", b));
            }
            return hex.toString();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    private static void parseForm(String form, Map<String, String> into) {
        if (form == null || form.isEmpty()) return;
        for (String pair : form.split("&")) {
            int eq = pair.indexOf('=');
            try {
                into.put(URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), "UTF-8"),
                        eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
            } catch (IOException e) {
                throw new IllegalStateException(e);
            }
        }
    }

    /** The fields of a flat JSON object (strings, numbers, true, false) into the map; nulls are left out. */
    static void parseJson(String json, Map<String, String> into) {
        Matcher m = Pattern.compile("\"((?:\\\\.|[^\"\\\\])*)\"\\s*:\\s*(?:\"((?:\\\\.|[^\"\\\\])*)\"|([^,}\\s]+))").matcher(json);
        while (m.find()) {
            if (m.group(2) != null) {
                into.put(unescape(m.group(1)), unescape(m.group(2)));
            } else if (!m.group(3).equals("null")) {
                into.put(unescape(m.group(1)), m.group(3));
            }
        }
    }

    private static String unescape(String s) {
        StringBuilder out = new StringBuilder();
        for (int i = 0; i < s.length(); i++) {
            char c = s.charAt(i);
            if (c != '\\' || i + 1 == s.length()) {
                out.append(c);
                continue;
            }
            char e = s.charAt(++i);
            switch (e) {
                case 'n': out.append('\n'); break;
                case 't': out.append('\t'); break;
                case 'r': out.append('\r'); break;
                case 'u': out.append((char) Integer.parseInt(s.substring(i + 1, i + 5), 16)); i += 4; break;
                default: out.append(e);
            }
        }
        return out.toString();
    }

    /** Fields go into the map; a file part's name goes under its field's name, its bytes into sentFiles. */
    private static void parseMultipart(byte[] body, String boundary, Map<String, String> into, Map<String, byte[]> sentFiles) {
        String text = new String(body, StandardCharsets.ISO_8859_1);
        for (String part : text.split("--" + Pattern.quote(boundary.replace("\"", "")))) {
            int end = part.indexOf("\r\n\r\n");
            if (end < 0) continue;
            String head = part.substring(0, end);
            String content = part.substring(end + 4, Math.max(end + 4, part.length() - 2));
            Matcher name = Pattern.compile("name=\"([^\"]*)\"").matcher(head);
            Matcher file = Pattern.compile("filename=\"([^\"]*)\"").matcher(head);
            if (!name.find()) continue;
            if (file.find()) {
                into.put(name.group(1), file.group(1));
                sentFiles.put(name.group(1), content.getBytes(StandardCharsets.ISO_8859_1));
            } else {
                into.put(name.group(1), new String(content.getBytes(StandardCharsets.ISO_8859_1), StandardCharsets.UTF_8));
            }
        }
    }

    private void download(HttpExchange ex, File f) throws IOException {
        if (!f.isFile() || !f.getCanonicalPath().startsWith(files.getCanonicalPath())) {
            send(ex, 404, "not found");
            return;
        }
        ex.sendResponseHeaders(200, f.length());
        try (OutputStream out = ex.getResponseBody()) {
            if (!"HEAD".equals(ex.getRequestMethod())) Files.copy(f.toPath(), out);
        }
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        in.transferTo(out);
        return out.toByteArray();
    }

    private static void send(HttpExchange ex, int status, String text) throws IOException {
        byte[] out = text.getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().putIfAbsent("Content-Type", List.of("application/json; charset=utf-8"));
        ex.sendResponseHeaders(status, out.length);
        try (OutputStream os = ex.getResponseBody()) {
            os.write(out);
        }
    }
}
