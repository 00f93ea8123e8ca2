/*
 * Stand-in for the zzgrid back end, which can't be had here. A loopback HTTP server on the JDK's
 * com.sun.net.httpserver with its state in memory, loaded at start from seed.json beside this
 * folder. Every endpoint does its real work on that state and answers {code, msg, data}; a request
 * without a known session gets code 11. Uploaded and seeded files are served back under /files/.
 * SMS codes and location reports are printed to its output.
 * Start it alone: see README.md.
 */
package standin;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import org.codehaus.jackson.map.ObjectMapper;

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
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.function.Function;

public class StandInServer {
    /** The port the app's server list names (res/values/servers.xml). */
    public static final int DEFAULT_PORT = 18080;
    static final ObjectMapper JSON = new ObjectMapper();

    /** One request: its form, query, multipart or JSON parameters, uploaded parts and session user. */
    public static class Req {
        public final Map<String, String> params = new HashMap<>();
        public Map<String, Object> json = new HashMap<>();
        public final Map<String, byte[]> files = new LinkedHashMap<>();
        public Map<String, Object> user;
        /** The message answered with code 0. */
        public String msg = "操作成功";

        public String p(String key) {
            String v = params.get(key);
            return v == null || v.isEmpty() || "null".equals(v) ? null : v;
        }
    }

    /** A failure answered as {code, msg}. */
    public static class Fail extends RuntimeException {
        final int code;

        public Fail(int code, String msg) {
            super(msg);
            this.code = code;
        }
    }

    private final HttpServer server;
    private final File seed;
    private final File filesDir;
    private final File uploadDir;
    private final Map<String, Function<Req, Object>> routes = new HashMap<>();
    /** Routes that need no session. */
    private final List<String> open = new ArrayList<>();
    private final Map<String, Map<String, Object>> sessions = new HashMap<>();
    /** The state, as loaded from the seed and changed by requests. */
    public Map<String, Object> db;
    /** Requests being answered now. */
    public final java.util.concurrent.atomic.AtomicInteger inFlight = new java.util.concurrent.atomic.AtomicInteger();
    /** Each location report: userId, lat, lng, time. */
    public final List<Map<String, Object>> locations = new ArrayList<>();

    public StandInServer(int port, File seed) throws IOException {
        this.seed = seed;
        this.filesDir = new File(seed.getParentFile(), "files");
        this.uploadDir = Files.createTempDirectory("standin-uploads").toFile();
        reset();
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 50);
        server.createContext("/", this::handle);
        server.setExecutor(java.util.concurrent.Executors.newFixedThreadPool(4));
        routes();
    }

    public static void main(String[] args) throws IOException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : DEFAULT_PORT;
        File seed = new File(args.length > 1 ? args[1] : "stubs/server/seed.json");
        new StandInServer(port, seed).start();
        System.out.println("stand-in server on http://127.0.0.1:" + port);
    }

    public void start() {
        server.start();
    }

    public void stop() {
        server.stop(0);
    }

    /** Loads the seed again and forgets every session. */
    @SuppressWarnings("unchecked")
    public synchronized void reset() throws IOException {
        db = JSON.readValue(seed, Map.class);
        sessions.clear();
        locations.clear();
    }

    /** Restarts as a real back end does: the sessions it holds in memory are gone, its data stays. */
    public synchronized void restart() {
        sessions.clear();
    }

    // ------------------------------------------------------------------ endpoints

    void route(String path, Function<Req, Object> handler) {
        routes.put(path, handler);
    }

    /** A route that needs no session. */
    void openRoute(String path, Function<Req, Object> handler) {
        open.add(path);
        route(path, handler);
    }

    private void routes() {
        openRoute("/api/login", r -> {
            Map<String, Object> user = find(list("users"), "mobile", r.p("username"));
            if (user == null || r.p("password") == null || !r.p("password").equalsIgnoreCase((String) user.get("password"))) {
                throw new Fail(1, "用户名或密码错误");
            }
            String sid = UUID.randomUUID().toString().replace("-", "");
            sessions.put(sid, user);
            r.params.put("__sid", sid);
            return profile(user);
        });
        route("/api/home/mainInfo", r -> {
            String uid = (String) r.user.get("userId");
            String today = today();
            int wait = 0, todayReport = 0, todayDone = 0, hisDone = 0;
            for (Map<String, Object> e : list("events")) {
                Map<String, Object> open = EventRoutes.openRow(e);
                if (open != null && uid.equals(open.get("USER_ID"))) wait++;
                if (uid.equals(e.get("USER_ID")) && String.valueOf(e.get("CREATE_TIME")).startsWith(today)) todayReport++;
                boolean done = false;
                for (Map<String, Object> row : listOf(e, "rows")) {
                    if (uid.equals(row.get("USER_ID")) && "1".equals(row.get("DEAL_STATUS")) && !EventRoutes.REPORT_TASK.equals(row.get("TASK_ID"))) {
                        done = true;
                        if (String.valueOf(row.get("DEAL_TIME")).startsWith(today)) todayDone++;
                    }
                }
                if (done) hisDone++;
            }
            Map<String, Object> home = new LinkedHashMap<>();
            home.put("gridArea", r.user.get("gridArea"));
            home.put("waitEventCount", wait);
            home.put("todayReportCount", todayReport);
            home.put("todayDoneCount", todayDone);
            home.put("hisDoneCount", hisDone);
            return home;
        });
        route("/api/location/status", r -> Integer.parseInt(String.valueOf(r.user.get("locationStatus"))));
        route("/api/location/updateStatus", r -> {
            String status = r.p("status");
            if (!"0".equals(status) && !"1".equals(status)) throw new Fail(1, "状态错误");
            r.user.put("locationStatus", status);
            return null;
        });
        route("/api/location/report", r -> {
            if (r.p("lat") == null || r.p("lng") == null) throw new Fail(1, "缺少位置");
            Map<String, Object> loc = new LinkedHashMap<>();
            loc.put("userId", r.user.get("userId"));
            loc.put("lat", Double.parseDouble(r.p("lat")));
            loc.put("lng", Double.parseDouble(r.p("lng")));
            loc.put("time", now());
            locations.add(loc);
            System.out.println("stand-in location report from " + r.user.get("mobile") + ": " + loc.get("lat") + "," + loc.get("lng"));
            return null;
        });
        route("/api/upload", r -> {
            if (r.files.isEmpty()) throw new Fail(1, "没有文件");
            List<Object> urls = new ArrayList<>();
            for (Map.Entry<String, byte[]> f : r.files.entrySet()) {
                String name = UUID.randomUUID().toString().substring(0, 8) + "_" + f.getKey().replaceAll("[^\\w.-]", "_");
                try {
                    Files.write(new File(uploadDir, name).toPath(), f.getValue());
                } catch (IOException e) {
                    throw new Fail(1, "保存失败");
                }
                urls.add(map("fileUrl", "/files/uploads/" + name));
            }
            return urls;
        });
        EventRoutes.register(this);
        PeopleRoutes.register(this);
        AccountRoutes.register(this);
    }

    /** The bytes of an uploaded or seeded file, by the path the server answered; null if none. */
    public byte[] file(String path) throws IOException {
        File f = path.startsWith("/files/uploads/") ? new File(uploadDir, path.substring(15)) : new File(filesDir, path.substring(7));
        return f.isFile() ? Files.readAllBytes(f.toPath()) : null;
    }

    // ------------------------------------------------------------------ state helpers

    @SuppressWarnings("unchecked")
    public List<Map<String, Object>> list(String name) {
        return (List<Map<String, Object>>) db.computeIfAbsent(name, k -> new ArrayList<>());
    }

    @SuppressWarnings("unchecked")
    static List<Map<String, Object>> listOf(Map<String, Object> m, String key) {
        return (List<Map<String, Object>>) m.computeIfAbsent(key, k -> new ArrayList<>());
    }

    public static Map<String, Object> find(List<Map<String, Object>> rows, String key, Object value) {
        for (Map<String, Object> row : rows) {
            if (value != null && value.toString().equals(String.valueOf(row.get(key)))) return row;
        }
        return null;
    }

    static Map<String, Object> map(Object... kv) {
        Map<String, Object> m = new LinkedHashMap<>();
        for (int i = 0; i < kv.length; i += 2) m.put((String) kv[i], kv[i + 1]);
        return m;
    }

    /** One page of rows, by the request's pageNo (from 1) and pageSize (15 by default), with the total. */
    static Map<String, Object> page(List<?> all, Req r) {
        int size = Integer.parseInt(r.p("pageSize") == null ? "15" : r.p("pageSize"));
        int from = (Integer.parseInt(r.p("pageNo") == null ? "1" : r.p("pageNo")) - 1) * size;
        return map("total", all.size(), "rows", all.subList(Math.min(from, all.size()), Math.min(from + size, all.size())));
    }

    static Map<String, Object> profile(Map<String, Object> user) {
        Map<String, Object> p = new LinkedHashMap<>();
        for (String k : new String[]{"userId", "userName", "userImg", "mobile", "sex", "birthday", "address", "isShowEventReport"}) {
            p.put(k, user.get(k));
        }
        return p;
    }

    static String today() {
        return new SimpleDateFormat("yyyy-MM-dd").format(new Date());
    }

    static String now() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date());
    }

    // ------------------------------------------------------------------ transport

    private void handle(HttpExchange ex) throws IOException {
        inFlight.incrementAndGet();
        try {
            String path = ex.getRequestURI().getPath();
            if (path.startsWith("/files/")) {
                serveFile(ex, path.substring("/files/".length()));
                return;
            }
            Function<Req, Object> handler = routes.get(path);
            if (handler == null) {
                send(ex, 404, "text/plain", "no such endpoint".getBytes(StandardCharsets.UTF_8));
                return;
            }
            Req req = parse(ex);
            Map<String, Object> reply = new LinkedHashMap<>();
            synchronized (this) {
                req.user = sessions.get(sessionId(ex));
                try {
                    if (req.user == null && !open.contains(path)) throw new Fail(11, "登录已失效，请重新登录");
                    Object data = handler.apply(req);
                    reply.put("code", 0);
                    reply.put("msg", req.msg);
                    reply.put("data", data);
                } catch (Fail f) {
                    reply.put("code", f.code);
                    reply.put("msg", f.getMessage());
                }
            }
            if (req.params.containsKey("__sid")) {
                ex.getResponseHeaders().add("Set-Cookie", "JSESSIONID=" + req.params.get("__sid") + "; Path=/");
            }
            send(ex, 200, "application/json;charset=UTF-8", JSON.writeValueAsBytes(reply));
        } catch (Exception e) {
            e.printStackTrace();
            send(ex, 500, "text/plain", String.valueOf(e).getBytes(StandardCharsets.UTF_8));
        } finally {
            inFlight.decrementAndGet();
        }
    }

    /** The session id from any cookie of any Cookie header whose value is a known session. */
    private String sessionId(HttpExchange ex) {
        List<String> headers = ex.getRequestHeaders().get("Cookie");
        if (headers == null) return null;
        for (String header : headers) {
            for (String cookie : header.split(";")) {
                int eq = cookie.indexOf('=');
                String value = eq < 0 ? "" : cookie.substring(eq + 1).trim();
                if (sessions.containsKey(value)) return value;
            }
        }
        return null;
    }

    private void serveFile(HttpExchange ex, String rel) throws IOException {
        Map<String, Object> notice = rel.startsWith("notices/") ? find(list("notices"), "id", rel.substring(8).replace(".html", "")) : null;
        if (notice != null) {
            send(ex, 200, "text/html;charset=UTF-8", String.valueOf(notice.get("content")).getBytes(StandardCharsets.UTF_8));
            return;
        }
        File file = rel.startsWith("uploads/") ? new File(uploadDir, rel.substring(8)) : new File(filesDir, rel);
        if (rel.contains("..") || !file.isFile()) {
            send(ex, 404, "text/plain", "not found".getBytes(StandardCharsets.UTF_8));
            return;
        }
        String type = Files.probeContentType(file.toPath());
        send(ex, 200, type == null ? "application/octet-stream" : type, Files.readAllBytes(file.toPath()));
    }

    private static void send(HttpExchange ex, int status, String type, byte[] body) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(status, body.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(body);
        }
    }

    @SuppressWarnings("unchecked")
    private static Req parse(HttpExchange ex) throws IOException {
        Req req = new Req();
        decodeForm(ex.getRequestURI().getRawQuery(), req.params);
        byte[] body = readAll(ex.getRequestBody());
        String type = String.valueOf(ex.getRequestHeaders().getFirst("Content-Type"));
        if (type.startsWith("multipart/form-data")) {
            parseMultipart(body, type.substring(type.indexOf("boundary=") + 9).replace("\"", ""), req);
        } else if (type.contains("json") || (body.length > 0 && body[0] == '{')) {
            if (body.length > 0) req.json = JSON.readValue(body, Map.class);
            for (Map.Entry<String, Object> e : req.json.entrySet()) {
                if (e.getValue() == null || e.getValue() instanceof String) req.params.put(e.getKey(), (String) e.getValue());
            }
        } else {
            decodeForm(new String(body, StandardCharsets.UTF_8), req.params);
        }
        return req;
    }

    private static void decodeForm(String form, Map<String, String> into) throws IOException {
        if (form == null || form.isEmpty()) return;
        for (String pair : form.split("&")) {
            int eq = pair.indexOf('=');
            if (eq < 0) continue;
            into.put(URLDecoder.decode(pair.substring(0, eq), "UTF-8"), URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
        }
    }

    private static void parseMultipart(byte[] body, String boundary, Req req) {
        byte[] delim = ("--" + boundary).getBytes(StandardCharsets.ISO_8859_1);
        int pos = indexOf(body, delim, 0);
        while (pos >= 0) {
            int start = pos + delim.length + 2;
            int headerEnd = indexOf(body, "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1), start);
            int next = indexOf(body, delim, start);
            if (headerEnd < 0 || next < 0) break;
            String headers = new String(body, start, headerEnd - start, StandardCharsets.UTF_8);
            byte[] content = java.util.Arrays.copyOfRange(body, headerEnd + 4, next - 2);
            String name = attr(headers, "name"), filename = attr(headers, "filename");
            if (filename != null) {
                req.files.put(filename.isEmpty() ? name : filename, content);
            } else if (name != null) {
                req.params.put(name, new String(content, StandardCharsets.UTF_8));
            }
            pos = next;
        }
    }

    private static String attr(String headers, String key) {
        java.util.regex.Matcher m = java.util.regex.Pattern.compile("[; ]" + key + "=\"([^\"]*)\"").matcher(headers);
        return m.find() ? m.group(1) : null;
    }

    private static int indexOf(byte[] data, byte[] pattern, int from) {
        outer:
        for (int i = Math.max(0, from); i <= data.length - pattern.length; i++) {
            for (int j = 0; j < pattern.length; j++) {
                if (data[i + j] != pattern[j]) continue outer;
            }
            return i;
        }
        return -1;
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        int n;
        while ((n = in.read(buf)) > 0) out.write(buf, 0, n);
        return out.toByteArray();
    }
}
