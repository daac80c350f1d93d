// Stand-in for the app's backend (stub server for the tests and the README's run command):
// what the driver and logistics Retrofit paths share — the {code,msg,data} envelope (200 ok,
// 100 expired token), the token check on U, file/upload and push/register.
package stubserver;

import com.alibaba.fastjson.JSONObject;

import java.io.IOException;

abstract class RetrofitApi {

    static final int OK = 200;
    static final int EXPIRED = 100;
    /** Refusals the screens show as a toast (codes up to 500 are toasts, above are dialogs). */
    static final int REFUSED = 400;

    final Store store;

    RetrofitApi(Store store) {
        this.store = store;
    }

    static Resp ok(Object data) {
        JSONObject o = new JSONObject(true);
        o.put("code", OK);
        o.put("msg", "success");
        o.put("data", data);
        return Resp.json(o);
    }

    static Resp fail(int code, String msg) {
        JSONObject o = new JSONObject(true);
        o.put("code", code);
        o.put("msg", msg);
        o.put("data", null);
        return Resp.json(o);
    }

    static Resp refuse(String msg) {
        return fail(REFUSED, msg);
    }

    static Resp expired() {
        return fail(EXPIRED, "登录已过期，请重新登录");
    }

    Store.Session session(Req r) {
        return store.session(r.get("U"));
    }

    /** file/upload: multipart part "filedata"; no token. */
    Resp upload(Req r) throws IOException {
        Req.Part part = r.files.get("filedata");
        if (part == null && !r.files.isEmpty()) {
            part = r.files.values().iterator().next();
        }
        if (part == null || part.data.length == 0) {
            return refuse("图片上传失败！");
        }
        String name = store.keepUpload(part);
        JSONObject data = new JSONObject(true);
        data.put("basename", name);
        data.put("url", store.fileUrl(name));
        data.put("url2", store.fileUrl(name));
        return ok(data);
    }

    /** push/register: keeps the push id on the caller's record. */
    Resp pushRegister(Req r) {
        Store.Session s = session(r);
        if (s == null) {
            return expired();
        }
        JSONObject who = s.isDriver() ? store.find("drivers", "id", s.id) : store.find("accounts", "id", s.id);
        if (who != null) {
            who.put("pushId", r.get("pushId", ""));
        }
        return ok(null);
    }

    /** versions/check: compares appversion with the configured latest version of that app. */
    Resp versionCheck(Req r, String app) {
        JSONObject v = Store.obj(Store.obj(store.config(), "versions"), app);
        String latest = v.getString("latest");
        String have = r.get("appversion", "");
        JSONObject data = new JSONObject(true);
        int code = 0;
        if (latest != null && compareVersions(have, latest) < 0) {
            code = v.getIntValue("force") == 1 ? 2 : 1;
        }
        data.put("code", code);
        data.put("intro", code == 0 ? "" : v.getString("intro"));
        data.put("url", code == 0 ? "" : store.fileUrl(v.getString("url")));
        return ok(data);
    }

    static int compareVersions(String a, String b) {
        String[] x = a.split("\\.");
        String[] y = b.split("\\.");
        for (int i = 0; i < Math.max(x.length, y.length); i++) {
            long p = i < x.length ? parse(x[i]) : 0;
            long q = i < y.length ? parse(y[i]) : 0;
            if (p != q) {
                return p < q ? -1 : 1;
            }
        }
        return 0;
    }

    private static long parse(String s) {
        try {
            return Long.parseLong(s.trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    static boolean isPhone(String phone) {
        return phone != null && phone.matches("1\\d{10}");
    }

    abstract Resp handle(Req r) throws IOException;
}
