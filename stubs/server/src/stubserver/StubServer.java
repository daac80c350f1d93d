// Stand-in for the app's backend (stub server for the tests and the README's run command).
// A small working replacement of the server the app talks to, listening on 127.0.0.1 only:
// the Retrofit paths of the driver and logistics Api interfaces ({code,msg,data}), the
// certification SDK's a_auth_sdk_v1.php / a_auth_sdk.php and its /shopAuth/... paths, the
// wallet's a_wallet_sdk.php, file uploads served back under files/, and the simple pages that
// the app's WebViews load. State lives in memory, seeded from stubs/server/seed.json (or the
// file named by the system property stubserver.seed).
//
// Calls of its own (for tests and runs):
//   GET /__stub/sms?phone=P     → {"phone":P,"code":"1234"} (the live SMS code; also logged)
//   GET /__stub/state?key=K     → the current state under K of the data (e.g. driverOrders)
//   GET /__stub/slide.html      → the slide-check page (calls the setYzForApp bridge handler)
//   GET /__stub/driver/confirmCheck?id=T&pass=1|0&reason=R  → the shipper's answer to check photos
//       (only needed when config.autoConfirm is false; otherwise the answer is immediate)
//   GET /__stub/driver/confirmDelivery?id=T                 → the recipient confirms the hand-over
//   GET /__stub/auth/review?who=d2&part=person|car&pass=1|0&reason=R → decides a certification
//       under review (only needed when config.autoConfirm is false)
//   GET /__stub/quote/award?lid=L&id=OFFER                  → the shipper picks an offer; the
//       winning company gets a new order waiting for dispatch
package stubserver;

import com.alibaba.fastjson.JSONObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class StubServer {

    private final HttpServer http;
    private final ExecutorService pool;
    final Store store;
    private final DriverApi driver;
    private final LogisticsApi logistics;
    private final AuthSdkApi auth;
    private final WalletApi wallet;
    private final Pages pages;

    private StubServer(int port, File seed) throws IOException {
        store = new Store(seed);
        http = HttpServer.create(new InetSocketAddress(InetAddress.getByName("127.0.0.1"), port), 0);
        store.baseUrl = "http://127.0.0.1:" + http.getAddress().getPort() + "/";
        driver = new DriverApi(store);
        logistics = new LogisticsApi(store);
        auth = new AuthSdkApi(store);
        wallet = new WalletApi(store);
        pages = new Pages(store);
        http.createContext("/", this::handle);
        pool = Executors.newCachedThreadPool(r -> {
            Thread t = new Thread(r, "stubserver");
            t.setDaemon(true);
            return t;
        });
        http.setExecutor(pool);
    }

    /** Starts the server on 127.0.0.1 (port 0 = a free port). */
    public static StubServer start(int port) {
        String seed = System.getProperty("stubserver.seed", "stubs/server/seed.json");
        try {
            StubServer s = new StubServer(port, new File(seed));
            s.http.start();
            return s;
        } catch (IOException e) {
            throw new IllegalStateException("stub server failed to start (seed " + seed + ")", e);
        }
    }

    /** "http://127.0.0.1:PORT/" */
    public String url() {
        return store.baseUrl;
    }

    public void stop() {
        http.stop(0);
        pool.shutdownNow();
    }

    public static void main(String[] args) throws InterruptedException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 0;
        StubServer s = start(port);
        System.out.println(s.url());
        System.out.flush();
        Thread.currentThread().join();
    }

    private void handle(HttpExchange ex) throws IOException {
        Resp resp;
        try {
            Req req = Req.read(ex);
            resp = route(req);
            if (resp == null) {
                resp = Resp.text(404, "not found: " + req.path);
            }
            log(req, resp);
        } catch (Throwable t) {
            t.printStackTrace();
            resp = Resp.json("{\"code\":500,\"msg\":\"服务器内部错误\",\"s\":1,\"c\":\"服务器内部错误\"}");
        }
        ex.getResponseHeaders().set("Content-Type", resp.type);
        ex.sendResponseHeaders(resp.status, resp.body.length == 0 ? -1 : resp.body.length);
        if (resp.body.length > 0) {
            try (OutputStream out = ex.getResponseBody()) {
                out.write(resp.body);
            }
        }
        ex.close();
    }

    private static void log(Req req, Resp resp) {
        StringBuilder sb = new StringBuilder("[stubserver] ").append(req.method).append(' ').append(req.path);
        String c = req.get("c");
        String m = req.get("m");
        String data = req.get("data");
        if (data != null && data.startsWith("{")) {
            try {
                JSONObject o = JSONObject.parseObject(data);
                c = o.getString("c");
                m = o.getString("m");
            } catch (RuntimeException ignored) {
                // logged without c/m
            }
        }
        if (c != null) {
            sb.append(" c=").append(c).append(" m=").append(m);
        }
        sb.append(" -> ").append(resp.status);
        System.out.println(sb);
    }

    private Resp route(Req r) throws IOException {
        String p = r.path;
        if (p.startsWith("__stub/")) {
            return own(r, p.substring(7));
        }
        if (p.startsWith("files/")) {
            File f = store.uploaded(p.substring(6));
            if (f == null) {
                return pages.handle(r);
            }
            String type = store.uploadTypes.get(f.getName());
            if (type == null || type.contains("*")) {
                type = Files.probeContentType(f.toPath());
            }
            return new Resp(200, type == null ? "application/octet-stream" : type, Files.readAllBytes(f.toPath()));
        }
        synchronized (store) {
            switch (p) {
                case "a_auth_sdk_v1.php":
                    return auth.post(r);
                case "a_auth_sdk.php":
                    return auth.upload(r);
                case "a_wallet_sdk.php":
                    return wallet.post(r);
                default:
                    break;
            }
            if (AuthSdkApi.isGuanJia(p)) {
                return auth.guanJia(r);
            }
            Resp resp = driver.handle(r);
            if (resp == null) {
                resp = logistics.handle(r);
            }
            if (resp == null) {
                resp = pages.handle(r);
            }
            return resp;
        }
    }

    private Resp own(Req r, String what) {
        switch (what) {
            case "sms": {
                synchronized (store) {
                    String phone = r.get("phone");
                    Store.SmsCode code = store.smsFor(phone);
                    JSONObject o = new JSONObject(true);
                    o.put("phone", phone);
                    o.put("code", code == null ? null : code.code);
                    return Resp.json(o);
                }
            }
            case "state": {
                synchronized (store) {
                    String key = r.get("key");
                    return Resp.json(key == null ? store.data : store.data.get(key));
                }
            }
            case "slide.html":
                return pages.slide(r);
            case "driver/confirmCheck":
            case "driver/confirmDelivery": {
                synchronized (store) {
                    JSONObject o = store.find("driverOrders", "id", r.get("id"));
                    JSONObject res = new JSONObject(true);
                    boolean done = false;
                    if (o != null && what.endsWith("confirmCheck") && o.getIntValue("status") == 7030
                            && o.getIntValue("upload_check_car") == 1) {
                        driver.confirmCheck(o, !"0".equals(r.get("pass")), r.get("reason"));
                        done = true;
                    } else if (o != null && what.endsWith("confirmDelivery") && o.getIntValue("status") == 7060) {
                        driver.confirmDelivery(o);
                        done = true;
                    }
                    res.put("ok", done);
                    res.put("status", o == null ? null : o.get("status"));
                    return Resp.json(res);
                }
            }
            case "auth/review": {
                synchronized (store) {
                    // who = a driver id (d1) or a logistics account id (101); part = person | car
                    String id = r.get("who", "");
                    JSONObject who = store.find("drivers", "id", id);
                    if (who == null) {
                        who = store.find("accounts", "id", id);
                    }
                    String part = r.get("part", "person");
                    JSONObject res = new JSONObject(true);
                    JSONObject auth = who == null ? null : who.getJSONObject("auth");
                    JSONObject pa = auth == null ? null : auth.getJSONObject(part);
                    boolean done = pa != null && pa.getIntValue("status") == 1;
                    if (done) {
                        AuthSdkApi.review(store, who, part, !"0".equals(r.get("pass")), r.get("reason"));
                    }
                    res.put("ok", done);
                    return Resp.json(res);
                }
            }
            case "quote/award": {
                synchronized (store) {
                    JSONObject res = new JSONObject(true);
                    String orderSn = LogisticsOrders.award(store, r.get("lid"), r.get("id"));
                    res.put("ok", orderSn != null);
                    res.put("orderSn", orderSn);
                    return Resp.json(res);
                }
            }
            default:
                return null;
        }
    }
}
