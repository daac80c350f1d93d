// Stand-in for the app's backend (stub server for the tests and the README's run command):
// the in-memory state. It is seeded from one data file (stubs/server/seed.json) and then changed
// by the calls; it also keeps the login tokens, the SMS codes issued per phone and the uploads.
package stubserver;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.parser.Feature;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.SecureRandom;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

final class Store {

    /** Who a token belongs to: a driver ("driver") or a logistics account ("account"). */
    static final class Session {
        final String kind;
        final String id;
        final String token;

        Session(String kind, String id, String token) {
            this.kind = kind;
            this.id = id;
            this.token = token;
        }

        boolean isDriver() {
            return "driver".equals(kind);
        }

        boolean isAccount() {
            return "account".equals(kind);
        }

        String key() {
            return kind + ":" + id;
        }
    }

    /** An SMS code issued to a phone. */
    static final class SmsCode {
        final String code;
        final long issuedAt;
        int errors;

        SmsCode(String code, long issuedAt) {
            this.code = code;
            this.issuedAt = issuedAt;
        }
    }

    static final long SMS_TTL_MS = 10 * 60 * 1000L;

    final JSONObject data;
    final SecureRandom rnd = new SecureRandom();
    final Map<String, Session> sessions = new HashMap<>();
    final Map<String, SmsCode> sms = new HashMap<>();
    /** Slide-check tickets handed out per phone (driver) or login name (logistics). */
    final Map<String, String> slideTokens = new HashMap<>();
    final Map<String, String> uploadTypes = new HashMap<>();
    final File uploadDir;
    String baseUrl = "http://127.0.0.1/";
    private long seq = 1000;

    Store(File seedFile) throws IOException {
        String text = new String(Files.readAllBytes(seedFile.toPath()), StandardCharsets.UTF_8);
        data = JSON.parseObject(text, Feature.OrderedField);
        uploadDir = Files.createTempDirectory("stubserver-uploads").toFile();
        uploadDir.deleteOnExit();
    }

    JSONObject config() {
        return obj(data, "config");
    }

    String cfg(String key, String def) {
        String v = config().getString(key);
        return v == null ? def : v;
    }

    /** The array under key, created when the seed has none. */
    JSONArray arr(String key) {
        return arr(data, key);
    }

    static JSONArray arr(JSONObject o, String key) {
        JSONArray a = o.getJSONArray(key);
        if (a == null) {
            a = new JSONArray();
            o.put(key, a);
        }
        return a;
    }

    static JSONObject obj(JSONObject o, String key) {
        JSONObject v = o.getJSONObject(key);
        if (v == null) {
            v = new JSONObject(true);
            o.put(key, v);
        }
        return v;
    }

    /** The first element of the array under key whose field equals value (compared as text). */
    JSONObject find(String key, String field, Object value) {
        return find(arr(key), field, value);
    }

    static JSONObject find(JSONArray list, String field, Object value) {
        if (value == null || list == null) {
            return null;
        }
        String v = String.valueOf(value);
        for (int i = 0; i < list.size(); i++) {
            JSONObject o = list.getJSONObject(i);
            if (o != null && v.equals(o.getString(field))) {
                return o;
            }
        }
        return null;
    }

    synchronized long nextId() {
        return ++seq;
    }

    String randomHex(int bytes) {
        byte[] b = new byte[bytes];
        rnd.nextBytes(b);
        StringBuilder sb = new StringBuilder();
        for (byte x : b) {
            sb.append(String.format("%02x", x & 0xff));
        }
        return sb.toString();
    }

    // ---- tokens ----

    Session login(String kind, String id) {
        String token = randomHex(16);
        Session s = new Session(kind, id, token);
        sessions.put(token, s);
        return s;
    }

    Session session(String token) {
        if (token == null || token.isEmpty()) {
            return null;
        }
        return sessions.get(token);
    }

    void logout(String token) {
        if (token != null) {
            sessions.remove(token);
        }
    }

    // ---- SMS codes ----

    /** Issues a new random code for phone (length from config "smsCodeLength", 4 by default). */
    String issueSms(String phone) {
        int len = Math.max(4, Math.min(6, config().getIntValue("smsCodeLength") == 0 ? 4
                : config().getIntValue("smsCodeLength")));
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < len; i++) {
            sb.append(rnd.nextInt(10));
        }
        String code = sb.toString();
        sms.put(phone, new SmsCode(code, System.currentTimeMillis()));
        System.out.println("[stubserver] SMS code for " + phone + ": " + code);
        return code;
    }

    /** The code for phone, if one is live. */
    SmsCode smsFor(String phone) {
        SmsCode c = phone == null ? null : sms.get(phone);
        if (c != null && System.currentTimeMillis() - c.issuedAt > SMS_TTL_MS) {
            sms.remove(phone);
            return null;
        }
        return c;
    }

    // ---- uploads ----

    /** Keeps the file and returns its stored name (the "basename" the app sends back later). */
    String keepUpload(Req.Part part) throws IOException {
        String ext = ".jpg";
        if (part.filename != null) {
            int dot = part.filename.lastIndexOf('.');
            if (dot >= 0 && part.filename.length() - dot <= 6) {
                ext = part.filename.substring(dot).toLowerCase(Locale.ROOT);
            }
        }
        String name = randomHex(8) + ext;
        Files.write(new File(uploadDir, name).toPath(), part.data);
        uploadTypes.put(name, part.contentType);
        new File(uploadDir, name).deleteOnExit();
        return name;
    }

    File uploaded(String name) {
        if (name == null || name.contains("/") || name.contains("\\") || name.startsWith(".")) {
            return null;
        }
        File f = new File(uploadDir, name);
        return f.isFile() ? f : null;
    }

    /** The URL an upload (or a seeded picture named by its basename) is served at. */
    String fileUrl(String basename) {
        if (basename == null || basename.isEmpty()) {
            return "";
        }
        if (basename.startsWith("http://") || basename.startsWith("https://")) {
            return basename;
        }
        if (basename.contains("/")) {
            // a path on this server, e.g. "static/car.png"
            return baseUrl + (basename.startsWith("/") ? basename.substring(1) : basename);
        }
        return baseUrl + "files/" + basename;
    }

    // ---- helpers ----

    static String now() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA).format(new Date());
    }

    static String today() {
        return new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA).format(new Date());
    }

    /** Items of list for a 1-based page of the given size. */
    static JSONArray slice(JSONArray list, int page, int size) {
        JSONArray out = new JSONArray();
        if (page < 1) {
            page = 1;
        }
        int from = (page - 1) * size;
        for (int i = from; i < list.size() && i < from + size; i++) {
            out.add(list.get(i));
        }
        return out;
    }

    /** Number of pages of the given size (0 for an empty list). */
    static int pages(JSONArray list, int size) {
        return (list.size() + size - 1) / size;
    }

    /** The next page number after page, or 0 when page is the last. */
    static int nextPage(JSONArray list, int page, int size) {
        if (page < 1) {
            page = 1;
        }
        return page * size < list.size() ? page + 1 : 0;
    }

    static JSONObject copy(JSONObject o) {
        return o == null ? null : JSON.parseObject(o.toJSONString(), Feature.OrderedField);
    }

    static String money(double v) {
        return String.format(Locale.ROOT, "%.2f", v);
    }

    static double num(Object o) {
        if (o == null) {
            return 0;
        }
        try {
            return Double.parseDouble(String.valueOf(o).trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }
}
