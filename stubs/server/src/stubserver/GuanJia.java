// Stand-in for the app's backend (stub server for the tests and the README's run command):
// the certification SDK's shop ("门店") calls under /shopAuth/..., /joinShopApply/... (form field
// dataCrypt = JSON; answers {"dataCrypt":"{error,msg,data}"}, error 0 ok, 1 expired token) and its
// upload publish/uploadch168 (multipart filedata; answers {error,msg,data:{basename,url,url2}}).
// A double slash after the host ("//shopAuth/...") reaches the same calls.
package stubserver;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.io.IOException;

final class GuanJia {

    private final Store store;

    GuanJia(Store store) {
        this.store = store;
    }

    private static Resp wrap(int error, String msg, Object data) {
        JSONObject inner = new JSONObject(true);
        inner.put("error", error);
        inner.put("msg", msg);
        inner.put("data", data == null ? "" : data);
        JSONObject o = new JSONObject(true);
        o.put("dataCrypt", JSON.toJSONString(inner));
        return Resp.json(o);
    }

    Resp handle(Req r) throws IOException {
        if (r.path.equals("publish/uploadch168")) {
            return upload(r);
        }
        JSONObject p = AuthSdkApi.params(r);
        JSONObject who = AuthSdkApi.owner(store, p.getString("U"));
        if (who == null) {
            return wrap(1, "登录已过期，请重新登录", null);
        }
        JSONObject shop = Store.obj(Store.obj(who, "auth"), "shop");
        switch (r.path) {
            case "shopAuth/authDetail": return detail(shop);
            case "shopAuth/getShopTypeList": return wrap(0, "", Store.arr(store.config(), "shopTypes"));
            case "shopAuth/companySearch": return search(p);
            case "shopAuth/submitAuthentication": return submit(who, shop, p);
            case "joinShopApply/userJoinShopApply": return join(who, p);
            default: return wrap(2, "未知接口：" + r.path, null);
        }
    }

    private static String s(JSONObject o, String k) {
        String v = o.getString(k);
        return v == null ? "" : v;
    }

    private Resp detail(JSONObject shop) {
        int st = shop.getIntValue("status");
        JSONObject d = new JSONObject(true);
        JSONObject as = new JSONObject(true);
        // The screen reads "1" under review, "2" passed, "3" only the doorway photo missing (not kept
        // here), anything else a form to fill in; a rejection is a form again, with its reason.
        as.put("status", st == 3 ? "0" : String.valueOf(st));
        as.put("msg", st == 1 ? "门店认证审核中" : st == 2 ? "门店认证已通过" : st == 3 ? "认证未通过：" + s(shop, "reason") : "");
        d.put("authStatus", as);
        JSONObject info = new JSONObject(true);
        info.put("companyId", s(shop, "companyId"));
        info.put("companyName", s(shop, "companyName"));
        info.put("microShopName", s(shop, "microShopName"));
        info.put("address", s(shop, "address"));
        JSONObject type = Store.find(Store.arr(store.config(), "shopTypes"), "key", s(shop, "companyType"));
        info.put("type", type == null ? "" : type.getString("value"));
        JSONArray doorway = new JSONArray();
        for (Object b : Store.arr(shop, "doorway")) {
            JSONObject e = new JSONObject(true);
            e.put("path", String.valueOf(b));
            e.put("url", store.fileUrl(String.valueOf(b)));
            e.put("url2", store.fileUrl(String.valueOf(b)));
            doorway.add(e);
        }
        info.put("doorway", doorway);
        info.put("businessPhoto", s(shop, "businessPhoto"));
        info.put("businessPhotoUrl", store.fileUrl(s(shop, "businessPhoto")));
        d.put("info", info);
        JSONObject ex = new JSONObject(true);
        ex.put("doorway", store.fileUrl("static/example-doorway.png"));
        ex.put("business", store.fileUrl("static/example-business.png"));
        d.put("exampleImage", ex);
        return wrap(0, "", d);
    }

    private Resp search(JSONObject p) {
        String kw = s(p, "keyword").trim();
        JSONArray out = new JSONArray();
        for (Object x : store.arr("companies")) {
            JSONObject c = (JSONObject) x;
            if (!kw.isEmpty() && c.getString("company").contains(kw)) {
                JSONObject e = new JSONObject(true);
                e.put("id", c.getString("id"));
                e.put("company", c.getString("company"));
                out.add(e);
            }
        }
        return wrap(0, "", out);
    }

    private Resp submit(JSONObject who, JSONObject shop, JSONObject p) {
        if (shop.getIntValue("status") == 1) {
            return wrap(2, "资料审核中，请勿重复提交", null);
        }
        String name = s(p, "companyName").trim();
        if (name.isEmpty() || s(p, "address").trim().isEmpty()) {
            return wrap(2, "请填写公司名称和门店地址", null);
        }
        JSONObject existing = Store.find(store.arr("shops"), "companyName", name);
        JSONObject d = new JSONObject(true);
        d.put("contact", store.cfg("servicePhone", ""));
        if (existing != null && !s(existing, "owner").equals(s(who, "phone"))) {
            // The shop is already certified by someone else: offer to join it.
            d.put("status", "3");
            d.put("tips", "该门店已完成认证，您可以申请加入");
            JSONObject inf = new JSONObject(true);
            inf.put("name", "管理员：" + s(existing, "adminName"));
            inf.put("phone", "电话：" + s(existing, "adminPhone"));
            inf.put("shopCode", s(existing, "shopCode"));
            d.put("information", inf);
            return wrap(0, "", d);
        }
        for (String k : new String[]{"companyName", "address", "companyType", "microShopName", "businessPhoto",
                "provincecode", "citycode", "adcode", "latlng"}) {
            shop.put(k, s(p, k));
        }
        JSONArray doorway;
        try {
            doorway = JSON.parseArray(s(p, "doorway").isEmpty() ? "[]" : s(p, "doorway"));
        } catch (RuntimeException e) {
            doorway = new JSONArray();
        }
        shop.put("doorway", doorway);
        shop.put("status", store.config().getBooleanValue("autoConfirm") ? 2 : 1);
        if (existing == null) {
            JSONObject ns = new JSONObject(true);
            ns.put("shopCode", "S" + store.nextId());
            ns.put("companyName", name);
            ns.put("owner", s(who, "phone"));
            ns.put("adminName", s(who, "name"));
            ns.put("adminPhone", s(who, "phone"));
            store.arr("shops").add(ns);
        }
        d.put("status", "0");
        d.put("tips", "提交成功，我们将在1个工作日内完成审核");
        return wrap(0, "", d);
    }

    private Resp join(JSONObject who, JSONObject p) {
        JSONObject shop = Store.find(store.arr("shops"), "shopCode", s(p, "shopCode"));
        JSONObject d = new JSONObject(true);
        if (shop == null) {
            d.put("status", "1");
            d.put("msg", "门店不存在");
            return wrap(0, "", d);
        }
        Store.arr(shop, "applicants").add(s(who, "phone"));
        d.put("status", "0");
        d.put("msg", "申请已提交，等待门店管理员审核");
        return wrap(0, "", d);
    }

    private Resp upload(Req r) throws IOException {
        JSONObject o = new JSONObject(true);
        if (AuthSdkApi.owner(store, r.get("U")) == null) {
            o.put("error", 1);
            o.put("msg", "登录已过期，请重新登录");
            return Resp.json(o);
        }
        Req.Part part = r.files.get("filedata");
        if (part == null || part.data.length == 0) {
            o.put("error", 2);
            o.put("msg", "请选择图片");
            return Resp.json(o);
        }
        String name = store.keepUpload(part);
        JSONObject d = new JSONObject(true);
        d.put("basename", name);
        d.put("url", store.fileUrl(name));
        d.put("url2", store.fileUrl(name));
        o.put("error", 0);
        o.put("msg", "");
        o.put("data", d);
        return Resp.json(o);
    }
}
