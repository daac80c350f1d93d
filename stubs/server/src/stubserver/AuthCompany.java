// Stand-in for the app's backend (stub server for the tests and the README's run command):
// the certification SDK's company and administrator calls (c=my: MyCompanyCheck, myCompanyEdit,
// searchCompany, myCompanySearchOpt, MyAdmin, myAdminInfo, applyAdmin, AdminAuthBook).
// Company states: 0 not submitted, 1 under review, 2 passed, 3 rejected.
package stubserver;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

final class AuthCompany {

    private final Store store;

    AuthCompany(Store store) {
        this.store = store;
    }

    Resp handle(JSONObject who, String m, JSONObject p) {
        switch (m == null ? "" : m) {
            case "MyCompanyCheck": return companyCheck(who);
            case "myCompanyEdit": return companyEdit(who, p);
            case "searchCompany": return searchCompany(p);
            case "myCompanySearchOpt": return companySearchOpt(who, p);
            case "MyAdmin":
            case "myAdminInfo": return adminInfo(who);
            case "applyAdmin": return applyAdmin(who, p);
            case "AdminAuthBook": return adminAuthBook();
            default: return null;
        }
    }

    private JSONObject company(JSONObject who) {
        JSONObject auth = Store.obj(who, "auth");
        JSONObject c = auth.getJSONObject("company");
        if (c == null) {
            c = new JSONObject(true);
            c.put("status", 0);
            auth.put("company", c);
        }
        return c;
    }

    private static String s(JSONObject o, String k) {
        String v = o.getString(k);
        return v == null ? "" : v;
    }

    private JSONObject row(String k, String t, String v, String fill) {
        JSONObject r = new JSONObject(true);
        r.put("k", k);
        r.put("t", t);
        r.put("v", v);
        r.put("v_big", "");
        r.put("path", "");
        r.put("v_fill", fill);
        r.put("v_fill2", new JSONArray());
        return r;
    }

    private Resp companyCheck(JSONObject who) {
        JSONObject c = company(who);
        int st = c.getIntValue("status");
        boolean editable = st == 0 || st == 3;
        JSONArray g1 = new JSONArray();
        g1.add(row("name", "公司全称", s(c, "name"), "请填写营业执照上的公司全称"));
        JSONObject addr = row("address", "公司地址", s(c, "address"), "请选择公司地址");
        addr.put("provinceCode", s(c, "provinceCode"));
        addr.put("cityCode", s(c, "cityCode"));
        addr.put("regionCode", s(c, "regionCode"));
        addr.put("latlng", s(c, "latlng"));
        g1.add(addr);
        g1.add(row("address_detail", "详细地址", s(c, "address_detail"), "请填写门牌号等详细地址"));
        JSONArray g2 = new JSONArray();
        g2.add(row("post", "担任职务", s(c, "post"), "请填写您在公司的职务"));
        JSONArray g3 = new JSONArray();
        JSONObject photo = row("business_photo", "营业执照", store.fileUrl(s(c, "business_photo")), "请上传营业执照照片");
        photo.put("v_big", store.fileUrl(s(c, "business_photo")));
        photo.put("path", s(c, "business_photo"));
        g3.add(photo);
        JSONArray detail = new JSONArray();
        detail.add(g1);
        detail.add(g2);
        detail.add(g3);
        JSONObject l = new JSONObject(true);
        l.put("detail", detail);
        l.put("header", st == 1 ? "公司认证审核中，请耐心等待" : st == 2 ? "您已通过公司认证" : st == 3 ? "公司认证未通过" : "");
        l.put("footer", editable ? "提交认证" : "");
        l.put("footer1", st == 2 ? "修改认证信息" : "");
        l.put("enable", editable ? "1" : "0");
        l.put("status", String.valueOf(st));
        l.put("reject", st == 3 ? s(c, "reason") : "");
        JSONObject manager = new JSONObject(true);
        JSONObject admin = Store.obj(Store.obj(who, "auth"), "admin");
        manager.put("managerStatus", String.valueOf(admin.getIntValue("status")));
        manager.put("msg", admin.getIntValue("status") == 2 ? "您是公司管理员" : "您还不是公司管理员");
        manager.put("telephone", store.cfg("servicePhone", ""));
        l.put("manager", manager);
        return AuthSdkApi.ok(l, "");
    }

    private Resp companyEdit(JSONObject who, JSONObject p) {
        JSONObject c = company(who);
        int st = c.getIntValue("status");
        if (st == 1) {
            return AuthSdkApi.refuse("资料审核中，请勿重复提交");
        }
        String name = s(p, "name").trim();
        if (name.length() < 2 || name.length() > 50) {
            return AuthSdkApi.refuse("请填写营业执照公司全称");
        }
        if (s(p, "address").trim().length() < 2) {
            return AuthSdkApi.refuse("请填写公司详细地址");
        }
        for (String k : new String[]{"name", "companyId", "address", "post", "business_photo", "provinceCode",
                "cityCode", "regionCode", "address_detail", "latlng"}) {
            c.put(k, s(p, k));
        }
        c.put("status", 1);
        c.put("reason", "");
        JSONObject known = Store.find(store.arr("companies"), "company", name);
        if (known == null) {
            known = new JSONObject(true);
            known.put("id", "CO" + store.nextId());
            known.put("company", name);
            store.arr("companies").add(known);
        }
        c.put("companyId", known.getString("id"));
        if (store.config().getBooleanValue("autoConfirm")) {
            c.put("status", 2);
        }
        JSONObject l = new JSONObject(true);
        l.put("state", "0");
        l.put("need_confirm", "0");
        l.put("isAdmin", "0");
        l.put("msg", "提交成功，我们将尽快完成审核");
        l.put("phone", store.cfg("servicePhone", ""));
        return AuthSdkApi.ok(l, "提交成功");
    }

    private Resp searchCompany(JSONObject p) {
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
        return AuthSdkApi.ok(out, "");
    }

    private Resp companySearchOpt(JSONObject who, JSONObject p) {
        String name = s(p, "companyName").trim();
        JSONObject known = Store.find(store.arr("companies"), "company", name);
        JSONObject l = new JSONObject(true);
        l.put("phone", store.cfg("servicePhone", ""));
        l.put("isAdmin", "0");
        if (known != null && known.getString("admin") != null) {
            // A company that already has an administrator: joining it needs confirmation.
            l.put("state", "0");
            l.put("need_confirm", "1");
            l.put("msg", "");
            l.put("header", "该公司已有管理员，提交后需管理员确认");
            l.put("text1", "公司：" + name);
            l.put("text2", "管理员：" + known.getString("admin"));
            l.put("text3", "确认后您将加入该公司");
        } else {
            l.put("state", "0");
            l.put("need_confirm", "0");
            l.put("msg", "可以提交认证");
            l.put("header", "");
            l.put("text1", "");
            l.put("text2", "");
            l.put("text3", "");
        }
        return AuthSdkApi.ok(l, "");
    }

    private Resp adminInfo(JSONObject who) {
        JSONObject admin = Store.obj(Store.obj(who, "auth"), "admin");
        int st = admin.getIntValue("status");
        JSONObject l = new JSONObject(true);
        l.put("status", st);
        l.put("serviceTel", store.cfg("servicePhone", ""));
        l.put("header", st == 1 ? "管理员申请审核中" : st == 2 ? "您已是公司管理员" : st == 3 ? "申请未通过" : "");
        l.put("reject", st == 3 ? s(admin, "reason") : "");
        l.put("footer", st == 0 || st == 3 ? "提交申请" : "");
        l.put("footer_tips", "请上传加盖公章的管理员授权书");
        l.put("alter", "");
        JSONObject a = new JSONObject(true);
        a.put("name", s(who, "name"));
        a.put("avatar", store.fileUrl(s(who, "avatar")));
        l.put("admin", a);
        JSONArray detail = new JSONArray();
        JSONObject d1 = new JSONObject(true);
        d1.put("k", "mangerPower");
        d1.put("t", "管理员授权书");
        d1.put("v", store.fileUrl(s(admin, "mangerPower")));
        d1.put("v1", "");
        d1.put("v_big", store.fileUrl(s(admin, "mangerPower")));
        d1.put("path", s(admin, "mangerPower"));
        detail.add(d1);
        JSONObject d2 = new JSONObject(true);
        d2.put("k", "companyLicense");
        d2.put("t", "营业执照");
        d2.put("v", store.fileUrl(s(admin, "companyLicense")));
        d2.put("v1", "");
        d2.put("v_big", store.fileUrl(s(admin, "companyLicense")));
        d2.put("path", s(admin, "companyLicense"));
        detail.add(d2);
        l.put("detail", detail);
        return AuthSdkApi.ok(l, "");
    }

    private Resp applyAdmin(JSONObject who, JSONObject p) {
        JSONObject admin = Store.obj(Store.obj(who, "auth"), "admin");
        if (admin.getIntValue("status") == 1 || admin.getIntValue("status") == 2) {
            return AuthSdkApi.refuse(admin.getIntValue("status") == 1 ? "申请审核中，请勿重复提交" : "您已是管理员");
        }
        if (s(p, "mangerPower").isEmpty() || s(p, "companyLicense").isEmpty()) {
            return AuthSdkApi.refuse("请上传管理员授权书和营业执照");
        }
        admin.put("mangerPower", s(p, "mangerPower"));
        admin.put("companyLicense", s(p, "companyLicense"));
        admin.put("status", store.config().getBooleanValue("autoConfirm") ? 2 : 1);
        JSONObject c = company(who);
        JSONObject known = Store.find(store.arr("companies"), "id", c.getString("companyId"));
        if (known != null && admin.getIntValue("status") == 2) {
            known.put("admin", s(who, "name"));
        }
        return AuthSdkApi.ok("", "申请已提交");
    }

    private Resp adminAuthBook() {
        JSONArray list = new JSONArray();
        String[] titles = {"管理员授权书模板（第1页）", "管理员授权书模板（第2页）"};
        for (int i = 0; i < titles.length; i++) {
            JSONObject e = new JSONObject(true);
            e.put("t", titles[i]);
            e.put("v", store.fileUrl("static/authbook-" + (i + 1) + ".png"));
            e.put("v_big", store.fileUrl("static/authbook-" + (i + 1) + ".png"));
            list.add(e);
        }
        JSONObject l = new JSONObject(true);
        l.put("l", list);
        return AuthSdkApi.ok(l, "");
    }
}
