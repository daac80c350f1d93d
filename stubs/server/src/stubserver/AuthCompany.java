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
            case "MyAdmin": return adminInfo(who, true);
            case "myAdminInfo": return adminInfo(who, false);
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

    /**
     * Company states kept: 0 not submitted, 1 under review, 2 passed, 3 rejected. The screen reads them as
     * "0", "1", "6" (passed: the first tap unlocks a change) and "2" (rejected: the first tap unlocks a retry).
     */
    private Resp companyCheck(JSONObject who) {
        JSONObject c = company(who);
        int st = c.getIntValue("status");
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
        JSONObject post = row("post", "担任职务", s(c, "post"), "请选择");
        JSONArray jobs = new JSONArray();
        for (String[] job : new String[][]{{"0", "总经理"}, {"0", "销售经理"}, {"0", "调度员"}, {"1", "其他职位"}}) {
            JSONObject j = new JSONObject(true);
            j.put("c", job[0]);
            j.put("t", job[1]);
            jobs.add(j);
        }
        post.put("v_fill2", jobs);
        g2.add(post);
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
        String[] headers = {"请填写真实的公司信息，提交后将由工作人员审核", "公司认证审核中，请耐心等待", "您已通过所属公司认证", "公司认证未通过"};
        String[] footers = {"提交认证", "", "变更所属公司", "重新认证"};
        l.put("header", headers[st]);
        l.put("footer", footers[st]);
        l.put("footer1", st >= 2 ? "提交认证" : "");
        l.put("enable", st == 0 ? "1" : "0");
        l.put("status", st == 2 ? "6" : st == 3 ? "2" : String.valueOf(st));
        l.put("reject", st == 3 ? s(c, "reason") : "");
        JSONObject manager = new JSONObject(true);
        int admin = Store.obj(Store.obj(who, "auth"), "admin").getIntValue("status");
        manager.put("managerStatus", admin == 2 ? "1" : admin == 1 ? "3" : "0");
        manager.put("msg", admin == 2 ? "您是公司管理员，不能变更所属公司" : admin == 1 ? "您的管理员申请正在审核，变更所属公司请联系客服" : "");
        manager.put("telephone", store.cfg("servicePhone", ""));
        l.put("manager", manager);
        return AuthSdkApi.ok(l, "");
    }

    private Resp companyEdit(JSONObject who, JSONObject p) {
        JSONObject c = company(who);
        if (c.getIntValue("status") == 1) {
            return AuthSdkApi.refuse("资料审核中，请勿重复提交");
        }
        String name = s(p, "name").trim();
        if (name.length() < 2 || name.length() > 50) {
            return AuthSdkApi.refuse("请填写营业执照公司全称");
        }
        if (s(p, "address").trim().length() < 2 || s(p, "provinceCode").isEmpty()) {
            return AuthSdkApi.refuse("请选择公司地址");
        }
        if (s(p, "business_photo").isEmpty()) {
            return AuthSdkApi.refuse("请上传营业执照照片");
        }
        JSONObject known = Store.find(store.arr("companies"), "company", name);
        JSONObject l = new JSONObject(true);
        l.put("phone", store.cfg("servicePhone", ""));
        l.put("isAdmin", "0");
        l.put("header", "");
        l.put("text1", "");
        l.put("text2", "");
        l.put("text3", "");
        if (known != null && known.getString("admin") != null && !known.getString("admin").equals(s(who, "name"))
                && !"1".equals(s(p, "is_confirm"))) {
            // Joining a company that has an administrator: the driver confirms first (is_confirm 1).
            l.put("state", "0");
            l.put("need_confirm", "1");
            l.put("msg", "");
            l.put("header", "变更公司说明");
            l.put("text1", "您申请加入的公司" + name + "已有管理员");
            l.put("text2", "提交后需由管理员" + known.getString("admin") + "确认");
            l.put("text3", "确认后您将成为该公司的员工");
            return AuthSdkApi.ok(l, "");
        }
        for (String k : new String[]{"name", "address", "post", "business_photo", "provinceCode",
                "cityCode", "regionCode", "address_detail", "latlng"}) {
            c.put(k, s(p, k));
        }
        if (known == null) {
            known = new JSONObject(true);
            known.put("id", "CO" + store.nextId());
            known.put("company", name);
            store.arr("companies").add(known);
        }
        c.put("companyId", known.getString("id"));
        c.put("reason", "");
        c.put("status", store.config().getBooleanValue("autoConfirm") ? 2 : 1);
        l.put("state", "0");
        l.put("need_confirm", "0");
        l.put("msg", c.getIntValue("status") == 2 ? "所属公司认证已通过" : "提交成功，我们将尽快完成审核");
        return AuthSdkApi.ok(l, "");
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

    private static JSONObject detail(String k, String t, String v) {
        JSONObject d = new JSONObject(true);
        d.put("k", k);
        d.put("t", t);
        d.put("v", v);
        d.put("v1", "");
        d.put("v_big", "");
        d.put("path", "");
        return d;
    }

    /** The administrator of the driver's company when it is somebody else, or null. */
    private JSONObject otherAdmin(JSONObject who) {
        JSONObject known = Store.find(store.arr("companies"), "id", company(who).getString("companyId"));
        return known != null && known.getString("admin") != null && !known.getString("admin").equals(s(who, "name"))
                ? known : null;
    }

    /**
     * MyAdmin (the application form, form true) and myAdminInfo (the company's administrator page).
     * Answer status: 0 may apply, 1 under review, 2 rejected (may apply again), 3 is the administrator,
     * 4 the company already has another administrator.
     */
    private Resp adminInfo(JSONObject who, boolean form) {
        JSONObject admin = Store.obj(Store.obj(who, "auth"), "admin");
        JSONObject c = company(who);
        int st = admin.getIntValue("status");
        JSONObject other = otherAdmin(who);
        int status = other != null && st != 2 ? 4 : st == 1 ? 1 : st == 3 ? 2 : st == 2 ? 3 : 0;
        JSONObject l = new JSONObject(true);
        l.put("status", status);
        l.put("serviceTel", store.cfg("servicePhone", ""));
        String[] headers = {"申请成为公司管理员后，可审核同事加入公司", "管理员申请审核中，请耐心等待", "管理员申请未通过",
                "您已是公司管理员", "您的公司已有管理员"};
        l.put("header", headers[status]);
        l.put("reject", status == 2 ? s(admin, "reason") : "");
        l.put("footer", status == 0 ? "提交申请" : status == 2 ? "重新提交" : "");
        l.put("footer_tips", status == 3 ? "如需变更管理员，请联系客服：" : "");
        l.put("alter", "");
        JSONObject a = new JSONObject(true);
        a.put("name", other != null ? other.getString("admin") : s(who, "name"));
        a.put("avatar", store.fileUrl(other != null ? "static/avatar-admin.png" : s(who, "avatar")));
        l.put("admin", a);
        JSONArray detail = new JSONArray();
        detail.add(detail("name", "公司名称", s(c, "name")));
        detail.add(detail("address", "公司地址", s(c, "address")));
        detail.add(detail("position", "担任职务", s(c, "post")));
        detail.add(detail("username", "申请人", s(who, "name")));
        if (form && status != 4) {
            String[][] photos = {{"auth_photo", "管理员授权书", "mangerPower"}, {"business_photo", "营业执照", "companyLicense"}};
            for (String[] ph : photos) {
                JSONObject d = detail(ph[0], ph[1], store.fileUrl(s(admin, ph[2])));
                d.put("v_big", store.fileUrl(s(admin, ph[2])));
                d.put("path", s(admin, ph[2]));
                detail.add(d);
            }
        }
        l.put("detail", detail);
        return AuthSdkApi.ok(l, "");
    }

    private Resp applyAdmin(JSONObject who, JSONObject p) {
        JSONObject admin = Store.obj(Store.obj(who, "auth"), "admin");
        if (admin.getIntValue("status") == 1 || admin.getIntValue("status") == 2) {
            return AuthSdkApi.refuse(admin.getIntValue("status") == 1 ? "申请审核中，请勿重复提交" : "您已是管理员");
        }
        JSONObject c = company(who);
        if (c.getIntValue("status") != 2) {
            return AuthSdkApi.refuse("请先完成所属公司认证");
        }
        if (otherAdmin(who) != null) {
            return AuthSdkApi.refuse("您的公司已有管理员");
        }
        if (s(p, "mangerPower").isEmpty()) {
            return AuthSdkApi.refuse("请上传管理员授权书照片");
        }
        admin.put("mangerPower", s(p, "mangerPower"));
        admin.put("companyLicense", s(p, "companyLicense"));
        admin.put("reason", "");
        boolean pass = store.config().getBooleanValue("autoConfirm");
        admin.put("status", pass ? 2 : 1);
        JSONObject known = Store.find(store.arr("companies"), "id", c.getString("companyId"));
        if (known != null && pass) {
            known.put("admin", s(who, "name"));
        }
        return AuthSdkApi.ok("", pass ? "申请已通过，您已成为公司管理员" : "申请已提交，我们会尽快审核");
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
