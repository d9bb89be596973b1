// Stands in for the conference's REST server (attendee.ashx, APIV5.ashx, callback.aspx, eval.aspx, selfie.aspx, install):
// serves the JSON of the folder stubs/server-data/ (on the test classpath as server-data/) on 127.0.0.1 and keeps what the app posts in memory.
package conference.server;

import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import javax.imageio.ImageIO;

public final class ConferenceServer {
    private static final Map<String, String> VISIT_KEYS = new LinkedHashMap<>();
    static {
        VISIT_KEYS.put("session", "Sessions");
        VISIT_KEYS.put("exhibitor", "Exhibitors");
        VISIT_KEYS.put("faculty", "Faculties");
        VISIT_KEYS.put("abstract", null);
    }

    private final HttpServer http;
    private final Path uploads;
    private final String base;
    private final Map<String, JsonElement> data = new HashMap<>();
    /** signHash -> group -> item id -> [bookmarked ("1" or null), note] */
    private final Map<String, Map<String, Map<String, String[]>>> visits = new ConcurrentHashMap<>();
    private final Map<String, List<Map<String, String>>> posted = new ConcurrentHashMap<>();

    /** Binds 127.0.0.1:port (0 picks a free port), loads the data and starts serving; selfies go to uploads. */
    public ConferenceServer(int port, Path uploads) throws IOException {
        this.uploads = Files.createDirectories(uploads);
        http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        base = "http://127.0.0.1:" + http.getAddress().getPort();
        for (String name : new String[]{"settings", "refs", "splash", "sessions", "speakers", "exhibitors", "abstracts",
                "documents", "push", "attendees"}) {
            try (InputStream in = ConferenceServer.class.getResourceAsStream("/server-data/" + name + ".json")) {
                String text = new String(in.readAllBytes(), StandardCharsets.UTF_8).replace("${base}", base);
                data.put(name, new JsonParser().parse(text));
            }
        }
        http.createContext("/", this::handle);
        http.start();
    }

    public String baseUrl() {
        return base;
    }

    public void stop() {
        http.stop(0);
    }

    /** What the app posted, by kind: install, question, feedback, pageview, selfie, bookmark, note. */
    public List<Map<String, String>> posted(String kind) {
        return posted.computeIfAbsent(kind, k -> Collections.synchronizedList(new ArrayList<>()));
    }

    private void handle(HttpExchange x) throws IOException {
        try {
            String path = x.getRequestURI().getPath();
            String name = path.substring(path.lastIndexOf('/') + 1);
            Map<String, String> p = new HashMap<>();
            Map<String, byte[]> files = new HashMap<>();
            form(x.getRequestURI().getRawQuery(), p);
            byte[] body = x.getRequestBody().readAllBytes();
            String type = String.valueOf(x.getRequestHeaders().getFirst("Content-Type"));
            if (type.startsWith("multipart/")) multipart(body, type, p, files);
            else if (type.startsWith("application/x-www-form-urlencoded")) form(new String(body, StandardCharsets.UTF_8), p);
            String hash = p.get("mobilehash");
            switch (name) {
                case "attendee.ashx":
                    if (p.containsKey("signhash")) {
                        JsonObject a = attendee("SignHash", p.get("signhash"));
                        if (a == null) { error(x, 403, "Unknown attendee"); return; }
                        JsonArray docs = new JsonArray();
                        for (JsonElement d : data.get("documents").getAsJsonArray())
                            if (a.getAsJsonArray("Files").contains(d.getAsJsonObject().get("ID"))) docs.add(d);
                        JsonObject r = new JsonObject();
                        r.add("Files", docs);
                        json(x, 200, r);
                    } else {
                        JsonObject a = p.containsKey("login") ? attendee("Email", p.get("login")) : attendee("Code", p.get("code"));
                        boolean ok = a != null && (p.containsKey("login") ? a.get("Password").getAsString().equals(p.get("pwd"))
                                : digits(p.get("phone")).isEmpty() || digits(p.get("phone")).equals(digits(a.get("Phone").getAsString())));
                        if (!ok) { error(x, 200, p.containsKey("login") ? "Wrong login or password" : "Invalid code"); return; }
                        JsonObject r = a.deepCopy();
                        for (String k : new String[]{"Code", "Phone", "Password", "Files"}) r.remove(k);
                        r.addProperty("MSG", "OK");
                        json(x, 200, r);
                    }
                    return;
                case "APIV5.ashx":
                    String file = String.valueOf(p.get("file"));
                    if (file.equals("myvisits")) {
                        if (attendee("SignHash", hash) == null) { error(x, 403, "Unknown attendee"); return; }
                        json(x, 200, myVisits(hash));
                        return;
                    }
                    String source = file.isEmpty() ? "refs" : file.equals("faculties") ? "speakers" : file.equals("interventions")
                            ? "sessions" : file.equals("abstractslist") ? "abstracts" : file;
                    JsonElement e = data.get(source);
                    if (e == null || source.equals("attendees") || source.equals("documents")) { error(x, 404, "Unknown file"); return; }
                    json(x, 200, file.equals("interventions") ? e.getAsJsonObject().get("Intervention") : e);
                    return;
                case "callback.aspx":
                    if (p.containsKey("page")) { record("pageview", p); ok(x); return; }
                    if (attendee("SignHash", hash) == null) { error(x, 403, "Unknown attendee"); return; }
                    if (p.containsKey("type")) p.put(p.get("type"), p.get("id"));
                    if (p.containsKey("0")) p.put("note", p.get("0"));
                    for (String group : VISIT_KEYS.keySet()) {
                        if (!p.containsKey(group)) continue;
                        String[] v = visits.computeIfAbsent(hash, h -> new ConcurrentHashMap<>())
                                .computeIfAbsent(group, g -> Collections.synchronizedMap(new LinkedHashMap<>()))
                                .computeIfAbsent(p.get(group), i -> new String[2]);
                        if (p.containsKey("note")) v[1] = p.get("note");
                        else v[0] = p.containsKey("false") ? null : "1";
                        record(p.containsKey("note") ? "note" : "bookmark", p);
                    }
                    ok(x);
                    return;
                case "eval.aspx":
                    if ("question".equals(p.get("type"))) { record("question", p); ok(x); return; }
                    if (attendee("SignHash", hash) == null) { error(x, 403, "Unknown attendee"); return; }
                    record("feedback", p);
                    ok(x);
                    return;
                case "selfie.aspx":
                    if (files.isEmpty()) { error(x, 400, "No picture"); return; }
                    for (Map.Entry<String, byte[]> f : files.entrySet()) {
                        Path saved = uploads.resolve(System.nanoTime() + "-" + Paths.get(f.getKey()).getFileName());
                        Files.write(saved, f.getValue());
                        Map<String, String> r = new HashMap<>(p);
                        r.put("path", saved.toString());
                        record("selfie", r);
                    }
                    ok(x);
                    return;
                default:
                    if ("install".equals(p.get("action"))) { record("install", p); ok(x); return; }
                    if (name.matches(".*\\.(png|jpe?g)") || name.equals("mobile") && p.containsKey("file")) image(x, name + p.get("file"));
                    else if (name.endsWith(".pdf")) send(x, 200, "application/pdf", pdf(name));
                    else if (name.endsWith(".html")) send(x, 200, "text/html; charset=utf-8",
                            ("<html><body><h1>" + name + "</h1></body></html>").getBytes(StandardCharsets.UTF_8));
                    else error(x, 404, "Not found");
            }
        } catch (RuntimeException e) {
            error(x, 500, String.valueOf(e));
        } finally {
            x.close();
        }
    }

    private JsonObject attendee(String key, String value) {
        for (JsonElement a : data.get("attendees").getAsJsonArray())
            if (a.getAsJsonObject().get(key).getAsString().equalsIgnoreCase(value)) return a.getAsJsonObject();
        return null;
    }

    private JsonObject myVisits(String hash) {
        JsonObject r = new JsonObject();
        Map<String, Map<String, String[]>> mine = visits.getOrDefault(hash, Collections.emptyMap());
        for (Map.Entry<String, String> k : VISIT_KEYS.entrySet()) {
            if (k.getValue() == null) continue;
            JsonArray list = new JsonArray();
            for (Map.Entry<String, String[]> v : mine.getOrDefault(k.getKey(), Collections.emptyMap()).entrySet()) {
                if (v.getValue()[0] == null && (v.getValue()[1] == null || v.getValue()[1].isEmpty())) continue;
                JsonObject o = new JsonObject();
                o.addProperty("Locked", false);
                o.addProperty("Id", v.getKey());
                o.addProperty("Notes", v.getValue()[1]);
                list.add(o);
            }
            r.add(k.getValue(), list);
        }
        return r;
    }

    private void record(String kind, Map<String, String> p) {
        posted(kind).add(new HashMap<>(p));
    }

    private static String digits(String s) {
        return s == null ? "" : s.replaceAll("\\D", "");
    }

    private static void form(String raw, Map<String, String> into) {
        if (raw == null || raw.isEmpty()) return;
        for (String pair : raw.split("&")) {
            int eq = pair.indexOf('=');
            into.put(URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), StandardCharsets.UTF_8),
                    eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
        }
    }

    /** Text parts go to into, parts with a file name to files (file name -> bytes). */
    private static void multipart(byte[] body, String type, Map<String, String> into, Map<String, byte[]> files) {
        Matcher b = Pattern.compile("boundary=\"?([^\";]+)").matcher(type);
        if (!b.find()) return;
        for (String part : new String(body, StandardCharsets.ISO_8859_1).split(Pattern.quote("--" + b.group(1)))) {
            int h = part.indexOf("\r\n\r\n");
            if (h < 0) continue;
            String head = part.substring(0, h);
            byte[] value = part.substring(h + 4, Math.max(h + 4, part.length() - 2)).getBytes(StandardCharsets.ISO_8859_1);
            Matcher n = Pattern.compile("; name=\"([^\"]*)\"").matcher(head), f = Pattern.compile("filename=\"([^\"]*)\"").matcher(head);
            if (f.find()) files.put(f.group(1), value);
            else if (n.find()) into.put(n.group(1), new String(value, StandardCharsets.UTF_8));
        }
    }

    private static void image(HttpExchange x, String name) throws IOException {
        BufferedImage img = new BufferedImage(96, 96, BufferedImage.TYPE_INT_RGB);
        for (int i = 0; i < 96 * 96; i++) img.setRGB(i % 96, i / 96, 0x404040 | name.hashCode() & 0xBFBFBF);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(img, "png", out);
        send(x, 200, "image/png", out.toByteArray());
    }

    /** A one-page PDF that shows the file name. */
    private static byte[] pdf(String title) {
        String text = "BT /F1 18 Tf 30 100 Td (" + title.replaceAll("[()\\\\]", "") + ") Tj ET";
        String[] objects = {"<</Type/Catalog/Pages 2 0 R>>", "<</Type/Pages/Kids[3 0 R]/Count 1>>",
                "<</Type/Page/Parent 2 0 R/MediaBox[0 0 300 200]/Contents 4 0 R/Resources<</Font<</F1 5 0 R>>>>>>",
                "<</Length " + text.length() + ">>stream\n" + text + "\nendstream", "<</Type/Font/Subtype/Type1/BaseFont/Helvetica>>"};
        StringBuilder s = new StringBuilder("%PDF-1.4\n"), xref = new StringBuilder("xref\n0 6\n0000000000 65535 f \n");
        for (int i = 0; i < objects.length; i++) {
            xref.append(String.format("%010d 00000 n \n", s.length()));
            s.append(i + 1).append(" 0 obj\n").append(objects[i]).append("\nendobj\n");
        }
        int start = s.length();
        s.append(xref).append("trailer\n<</Size 6/Root 1 0 R>>\nstartxref\n").append(start).append("\n%%EOF\n");
        return s.toString().getBytes(StandardCharsets.ISO_8859_1);
    }

    private static void ok(HttpExchange x) throws IOException {
        json(x, 200, new JsonObject());
    }

    private static void error(HttpExchange x, int code, String message) throws IOException {
        JsonObject r = new JsonObject();
        r.addProperty("ERRORMSG", message);
        json(x, code, r);
    }

    private static void json(HttpExchange x, int code, JsonElement e) throws IOException {
        byte[] bytes = new GsonBuilder().disableHtmlEscaping().create().toJson(e).getBytes(StandardCharsets.UTF_8);
        send(x, code, "application/json; charset=utf-8", bytes);
    }

    private static void send(HttpExchange x, int code, String type, byte[] bytes) throws IOException {
        x.getResponseHeaders().set("Content-Type", type);
        x.sendResponseHeaders(code, bytes.length);
        try (OutputStream out = x.getResponseBody()) {
            out.write(bytes);
        }
    }

    /** Starts the server: args [port (default 0)] [selfie folder (default a temporary one)]; prints the base URL. */
    public static void main(String[] args) throws IOException {
        ConferenceServer server = new ConferenceServer(args.length > 0 ? Integer.parseInt(args[0]) : 0,
                args.length > 1 ? Paths.get(args[1]) : Files.createTempDirectory("selfies"));
        System.out.println(server.baseUrl());
    }
}
