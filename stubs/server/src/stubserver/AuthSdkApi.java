// Stand-in for the app's backend (stub server for the tests and the README's run command):
// the certification SDK's calls. POST a_auth_sdk_v1.php carries one form field "data" = JSON with
// c, m, U and the call's parameters; answers are {s,c,l,t} (s 2 ok, 1 refused, 0 expired token).
// Multipart uploads go to a_auth_sdk.php with plain fields c, m, U and the file part "filedata".
// The /shopAuth/... paths (field "dataCrypt", answers {"dataCrypt":"{error,msg,data}"}) are in
// GuanJia. Certification states: 0 not submitted, 1 under review, 2 passed, 3 rejected.
// A driver whose record says auth.review "manual" waits for /__stub/auth/review even when
// config.autoConfirm is on; auth.idCard is what the ID-card recognition reads on that driver's card
// (else config.ocrSample).
package stubserver;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.io.IOException;

final class AuthSdkApi {

    static final String[] CAR_PICS = {"carPicFrontend", "carPicWithMan", "vehicleLicense", "driverLicense",
            "liabilityInsurance", "compulsoryInsurance"};

    private final Store store;
    private final AuthCompany company;
    private final GuanJia guanJia;

    AuthSdkApi(Store store) {
        this.store = store;
        this.company = new AuthCompany(store);
        this.guanJia = new GuanJia(store);
    }

    static boolean isGuanJia(String path) {
        return path.startsWith("shopAuth/") || path.startsWith("joinShopApply/") || path.startsWith("publish/");
    }

    // ---------------------------------------------------------------- envelopes

    static Resp ok(Object l, String c) {
        JSONObject o = new JSONObject(true);
        o.put("s", 2);
        o.put("c", c == null ? "" : c);
        o.put("l", l == null ? "" : l);
        o.put("t", 0);
        return Resp.json(o);
    }

    static Resp refuse(String c) {
        JSONObject o = new JSONObject(true);
        o.put("s", 1);
        o.put("c", c);
        o.put("l", "");
        o.put("t", 0);
        return Resp.json(o);
    }

    static Resp expired() {
        JSONObject o = new JSONObject(true);
        o.put("s", 0);
        o.put("c", "登录已过期，请重新登录");
        return Resp.json(o);
    }

    /** The parameters of a call: the JSON in "data" (or "dataCrypt"), else the plain fields. */
    static JSONObject params(Req r) {
        String data = r.get("data");
        if (data == null) {
            data = r.get("dataCrypt");
        }
        if (data != null) {
            try {
                JSONObject o = JSON.parseObject(data);
                if (o != null) {
                    return o;
                }
            } catch (RuntimeException ignored) {
                // fall through to the plain fields
            }
        }
        JSONObject o = new JSONObject(true);
        o.putAll(r.params);
        return o;
    }

    /** The record a token belongs to (a driver or a logistics account), or null. */
    static JSONObject owner(Store store, String token) {
        Store.Session s = store.session(token);
        if (s == null) {
            return null;
        }
        JSONObject who = s.isDriver() ? store.find("drivers", "id", s.id) : store.find("accounts", "id", s.id);
        return who == null || who.getBooleanValue("deleted") ? null : who;
    }

    static String ownerKey(Store store, String token) {
        Store.Session s = store.session(token);
        return s == null ? null : s.key();
    }

    private JSONObject part(JSONObject who, String name) {
        JSONObject auth = Store.obj(who, "auth");
        JSONObject p = auth.getJSONObject(name);
        if (p == null) {
            p = new JSONObject(true);
            p.put("status", 0);
            p.put("reason", "");
            auth.put(name, p);
        }
        return p;
    }

    // ---------------------------------------------------------------- calls

    Resp post(Req r) {
        JSONObject p = params(r);
        JSONObject who = owner(store, p.getString("U"));
        if (who == null) {
            return expired();
        }
        String c = p.getString("c");
        String m = p.getString("m");
        if (!"my".equals(c)) {
            return refuse("未知接口：" + c + "." + m);
        }
        switch (m == null ? "" : m) {
            case "driverAuthInfo": return driverAuthInfo(who);
            case "myCard": return myCard(who);
            case "MyCardFace": return saveCard(who, p, true);
            case "myCardEdit": return saveCard(who, p, false);
            case "MyCardInfo": return cardInfo(who, p);
            case "carAuthInfo": return carAuthInfo(who);
            case "carAuthEdit": return carAuthEdit(who, p);
            default: {
                Resp res = company.handle(who, m, p);
                return res != null ? res : refuse("未知接口：" + c + "." + m);
            }
        }
    }

    Resp upload(Req r) throws IOException {
        JSONObject who = owner(store, r.get("U"));
        if (who == null) {
            JSONObject o = new JSONObject(true);
            o.put("s", "0");
            o.put("c", "登录已过期，请重新登录");
            return Resp.json(o);
        }
        Req.Part file = r.files.get("filedata");
        if (file == null || file.data.length == 0) {
            JSONObject o = new JSONObject(true);
            o.put("s", "1");
            o.put("c", "请选择图片");
            return Resp.json(o);
        }
        String name = store.keepUpload(file);
        if ("cardUpload".equals(r.get("m"))) {
            JSONObject l = new JSONObject(true);
            l.put("url", store.fileUrl(name));
            l.put("url_big", store.fileUrl(name));
            l.put("path", name);
            JSONObject ocr = idCard(who);
            l.put("name", ocr.getString("name") == null ? "" : ocr.getString("name"));
            l.put("number", ocr.getString("number") == null ? "" : ocr.getString("number"));
            return ok(l, "");
        }
        JSONObject o = new JSONObject(true);
        o.put("s", "2");
        o.put("c", "");
        o.put("url", store.fileUrl(name));
        o.put("url_big", store.fileUrl(name));
        o.put("path", name);
        return Resp.json(o);
    }

    Resp guanJia(Req r) throws IOException {
        return guanJia.handle(r);
    }

    // ---------------------------------------------------------------- driver certification

    private static String desc(JSONObject part, String what) {
        switch (part.getIntValue("status")) {
            case 1: return "资料审核中，请耐心等待";
            case 2: return "已通过" + what;
            case 3: return "审核未通过：" + part.getString("reason");
            default: return "未认证，请提交" + what + "资料";
        }
    }

    private Resp driverAuthInfo(JSONObject who) {
        JSONObject person = part(who, "person");
        JSONObject car = part(who, "car");
        JSONObject l = new JSONObject(true);
        JSONObject p = new JSONObject(true);
        p.put("title", "实名认证");
        p.put("desc", desc(person, "实名认证"));
        p.put("enable", "1");
        p.put("status", person.getIntValue("status"));
        p.put("reason", person.getString("reason") == null ? "" : person.getString("reason"));
        l.put("person", p);
        JSONObject c = new JSONObject(true);
        c.put("title", "车辆认证");
        c.put("desc", desc(car, "车辆认证"));
        c.put("enable", "1");
        c.put("status", car.getIntValue("status"));
        c.put("reason", car.getString("reason") == null ? "" : car.getString("reason"));
        l.put("car", c);
        return ok(l, "");
    }

    private static boolean editable(JSONObject part) {
        int st = part.getIntValue("status");
        return st == 0 || st == 3;
    }

    private static String header(JSONObject part, String what) {
        switch (part.getIntValue("status")) {
            case 1: return "您的资料正在审核中，请耐心等待";
            case 2: return "您已通过" + what;
            case 3: return what + "未通过：" + part.getString("reason") + "，请修改后重新提交";
            default: return "";
        }
    }

    private JSONObject row(String k, String t, String v, String enable) {
        JSONObject o = new JSONObject(true);
        o.put("k", k);
        o.put("t", t);
        o.put("v", v == null ? "" : v);
        o.put("v2", "");
        o.put("enable", enable);
        o.put("v_big", "");
        o.put("v2_big", "");
        o.put("path", "");
        o.put("path2", "");
        return o;
    }

    private Resp myCard(JSONObject who) {
        JSONObject person = part(who, "person");
        String enable = editable(person) ? "1" : "0";
        JSONArray group = new JSONArray();
        group.add(row("cardName", "真实姓名", person.getString("name"), enable));
        group.add(row("cardNumber", "身份证号", person.getString("number"), enable));
        JSONObject pic = row("cardPic", "身份证照片", store.fileUrl(person.getString("front")), enable);
        pic.put("v2", store.fileUrl(person.getString("back")));
        pic.put("v_big", store.fileUrl(person.getString("front")));
        pic.put("v2_big", store.fileUrl(person.getString("back")));
        pic.put("path", person.getString("front") == null ? "" : person.getString("front"));
        pic.put("path2", person.getString("back") == null ? "" : person.getString("back"));
        group.add(pic);
        JSONArray groups = new JSONArray();
        groups.add(group);
        JSONObject l = new JSONObject(true);
        l.put("header", header(person, "实名认证"));
        l.put("reject", person.getIntValue("status") == 3 ? person.getString("reason") : "");
        l.put("footer", editable(person) ? "提交认证" : "");
        l.put("l", groups);
        return ok(l, "");
    }

    /** A mainland ID number: 17 digits and a check character that fits them. */
    static boolean validIdNumber(String n) {
        if (n == null || !n.matches("\\d{17}[\\dXx]")) {
            return false;
        }
        int[] w = {7, 9, 10, 5, 8, 4, 2, 1, 6, 3, 7, 9, 10, 5, 8, 4, 2};
        String checks = "10X98765432";
        int sum = 0;
        for (int i = 0; i < 17; i++) {
            sum += (n.charAt(i) - '0') * w[i];
        }
        return Character.toUpperCase(n.charAt(17)) == checks.charAt(sum % 11);
    }

    private boolean picture(String path) {
        return path != null && !path.isEmpty() && (store.uploaded(path) != null || path.startsWith("seed-"));
    }

    private Resp saveCard(JSONObject who, JSONObject p, boolean face) {
        JSONObject person = part(who, "person");
        if (!editable(person)) {
            return refuse(person.getIntValue("status") == 2 ? "您已通过实名认证" : "资料审核中，请勿重复提交");
        }
        String name = p.getString("name") == null ? "" : p.getString("name").trim();
        String number = p.getString("number") == null ? "" : p.getString("number").trim();
        if (name.length() < 2) {
            return refuse("请输入真实姓名");
        }
        if (!picture(p.getString("img1"))) {
            return refuse("请上传身份证正面照片");
        }
        if (!picture(p.getString("img2"))) {
            return refuse("请上传身份证反面照片");
        }
        if (!validIdNumber(number)) {
            return refuse(face ? "身份信息校验未通过，请核对姓名和身份证号" : "请输入正确的身份证号");
        }
        person.put("name", name);
        person.put("number", number);
        person.put("front", p.getString("img1"));
        person.put("back", p.getString("img2"));
        person.put("status", 1);
        person.put("reason", "");
        if (who.getString("phone") != null && who.containsKey("auth")) {
            who.put("name", name);
        }
        autoReview(who, "person");
        return ok("", face ? "实名认证信息校验通过，已提交审核" : "提交成功，请等待审核");
    }

    /**
     * The text recognised on the card the driver photographs: the driver's own card when the seed
     * names one (auth.idCard, possibly misread), else the sample card of the config.
     */
    private JSONObject idCard(JSONObject who) {
        JSONObject card = Store.obj(who, "auth").getJSONObject("idCard");
        return card != null ? card : Store.obj(store.config(), "ocrSample");
    }

    private Resp cardInfo(JSONObject who, JSONObject p) {
        if (!picture(p.getString("img1"))) {
            return refuse("请上传身份证正面照片");
        }
        JSONObject ocr = idCard(who);
        JSONObject o = new JSONObject(true);
        o.put("s", 2);
        o.put("c", "");
        o.put("name", ocr.getString("name"));
        o.put("number", ocr.getString("number"));
        return Resp.json(o);
    }

    private JSONObject photo(String path) {
        JSONObject o = new JSONObject(true);
        o.put("small", path == null || path.isEmpty() ? "" : store.fileUrl(path));
        o.put("big", path == null || path.isEmpty() ? "" : store.fileUrl(path));
        o.put("path", path == null ? "" : path);
        return o;
    }

    private Resp carAuthInfo(JSONObject who) {
        JSONObject car = part(who, "car");
        JSONObject l = new JSONObject(true);
        l.put("status", car.getIntValue("status"));
        l.put("header", header(car, "车辆认证"));
        l.put("carType", car.getString("carType") == null ? "" : car.getString("carType"));
        l.put("carNumber", car.getString("carNumber") == null ? "" : car.getString("carNumber"));
        l.put("carTypeList", Store.arr(store.config(), "carTypes"));
        JSONObject demos = new JSONObject(true);
        String[] titles = {"车头照片", "人车合影", "行驶证", "驾驶证", "第三者责任险", "交强险"};
        JSONObject pics = Store.obj(car, "pics");
        for (int i = 0; i < CAR_PICS.length; i++) {
            JSONObject d = new JSONObject(true);
            d.put("url", store.fileUrl("static/demo-" + CAR_PICS[i] + ".png"));
            d.put("title", titles[i]);
            d.put("desc", "请上传清晰完整的" + titles[i]);
            demos.put(CAR_PICS[i], d);
            l.put(CAR_PICS[i], photo(pics.getString(CAR_PICS[i])));
        }
        l.put("demoPics", demos);
        return ok(l, "");
    }

    private Resp carAuthEdit(JSONObject who, JSONObject p) {
        JSONObject car = part(who, "car");
        if (!editable(car)) {
            return refuse(car.getIntValue("status") == 2 ? "您已通过车辆认证" : "资料审核中，请勿重复提交");
        }
        String type = p.getString("carType");
        if (type == null || Store.find(Store.arr(store.config(), "carTypes"), "type", type) == null) {
            return refuse("请选择车辆类型");
        }
        String number = p.getString("carNumber") == null ? "" : p.getString("carNumber").trim().toUpperCase();
        if (!number.matches("[\\u4e00-\\u9fa5][A-Z][A-Z0-9]{5,6}")) {
            return refuse("请输入正确的车牌号");
        }
        JSONObject pics = new JSONObject(true);
        for (String k : CAR_PICS) {
            if (!picture(p.getString(k))) {
                return refuse("请上传全部车辆照片和证件照片");
            }
            pics.put(k, p.getString(k));
        }
        car.put("carType", type);
        car.put("carNumber", number);
        car.put("pics", pics);
        car.put("status", 1);
        car.put("reason", "");
        autoReview(who, "car");
        JSONObject l = new JSONObject(true);
        l.put("subtitle", "我们将在1个工作日内完成审核，请留意消息通知");
        return ok(l, "提交成功");
    }

    /**
     * With config.autoConfirm the review passes at once, unless the driver's record asks for a
     * review by hand (auth.review "manual"); then /__stub/auth/review decides.
     */
    private void autoReview(JSONObject who, String part) {
        if (store.config().getBooleanValue("autoConfirm") && !"manual".equals(Store.obj(who, "auth").getString("review"))) {
            review(store, who, part, true, null);
        }
    }

    static void review(Store store, JSONObject who, String partName, boolean pass, String reason) {
        JSONObject part = Store.obj(Store.obj(who, "auth"), partName);
        part.put("status", pass ? 2 : 3);
        part.put("reason", pass ? "" : reason == null ? "资料不清晰" : reason);
        String what = "person".equals(partName) ? "实名认证" : "车辆认证";
        if (store.arr("drivers").contains(who)) {
            DriverApi.message(store, who.getString("id"), 2, null, pass ? what + "已通过" : what + "未通过",
                    pass ? "您的" + what + "已审核通过" : "您的" + what + "未通过审核：" + part.getString("reason"));
        }
    }
}
