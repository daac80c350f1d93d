// Stand-in for the app's backend (stub server for the tests and the README's run command):
// the paths of com.wellevio.logistics.net.Api (logistics accounts, their transport orders and
// check-car tasks, staff, quotes, messages).
package stubserver;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.io.IOException;

final class LogisticsApi extends RetrofitApi {

    static final int PAGE = 10;

    LogisticsApi(Store store) {
        super(store);
    }

    @Override
    Resp handle(Req r) throws IOException {
        switch (r.path) {
            case "verify/slideUrl":
                return slideUrl(r);
            case "tips/index":
                return tips();
            case "user/valid":
                return userValid(r);
            case "sms/sendLoginCode":
                return sendLoginCode(r);
            case "accounts/login":
                return login(r);
            case "versions/check":
                return versionCheck(r, "logistics");
            default:
                break;
        }
        if (!LogisticsOrders.PATHS.contains(r.path) && !r.path.startsWith("accounts/")
                && !r.path.equals("trace/location") && !r.path.equals("test/data")) {
            return null;
        }
        Store.Session s = session(r);
        if (s == null || !s.isAccount()) {
            return expired();
        }
        JSONObject me = store.find("accounts", "id", s.id);
        if (me == null || me.getBooleanValue("deleted")) {
            return expired();
        }
        switch (r.path) {
            case "accounts/logout":
                me.put("pushId", "");
                store.logout(s.token);
                return ok(null);
            case "accounts/role": {
                JSONObject d = new JSONObject(true);
                d.put("manager", me.getIntValue("manager"));
                d.put("member", me.getIntValue("member"));
                return ok(d);
            }
            case "trace/location": {
                me.put("location", r.get("longitude", "") + "," + r.get("latitude", ""));
                return ok(null);
            }
            case "test/data":
                return ok(null);
            default:
                return new LogisticsOrders(store, me).handle(r);
        }
    }

    private Resp slideUrl(Req r) {
        JSONObject data = new JSONObject(true);
        String token = store.randomHex(8);
        data.put("slideUrl", store.baseUrl + "__stub/slide.html");
        data.put("appkey", "stub");
        data.put("scene", "logistics_login");
        data.put("token", token);
        data.put("isShow", 1);
        return ok(data);
    }

    private Resp tips() {
        JSONArray a = new JSONArray();
        a.add(tip(1, store.cfg("safeCodeTips", "")));
        a.add(tip(2, store.cfg("servicePhone", "")));
        a.add(tip(4, store.cfg("visitorLogin", "0")));
        return ok(a);
    }

    private static JSONObject tip(int type, String text) {
        JSONObject t = new JSONObject(true);
        t.put("type", type);
        t.put("text", text);
        return t;
    }

    private JSONObject account(String phone) {
        JSONObject a = store.find("accounts", "phone", phone);
        return a == null || a.getBooleanValue("deleted") || a.getBooleanValue("tourist") ? null : a;
    }

    private Resp userValid(Req r) {
        String phone = r.get("name");
        if (!isPhone(phone)) {
            return refuse("请输入正确的手机号");
        }
        return ok(account(phone) == null ? 0 : 1);
    }

    private Resp sendLoginCode(Req r) {
        String phone = r.get("name");
        if (!isPhone(phone)) {
            return refuse("请输入正确的手机号");
        }
        if (account(phone) == null) {
            return refuse("该手机号尚未注册，可联系客服进行注册");
        }
        // The code is always requested from the slide-check page, which signs it.
        if (!r.has("sig")) {
            return refuse("请先完成滑动验证");
        }
        String code = store.issueSms(phone);
        if ("2".equals(r.get("type"))) {
            System.out.println("[stubserver] voice call to " + phone + " reads the code " + code);
        }
        return ok(null);
    }

    private Resp login(Req r) {
        JSONObject acc;
        if ("1".equals(r.get("tourist"))) {
            if (!"1".equals(store.cfg("visitorLogin", "0"))) {
                return refuse("暂不支持游客登录");
            }
            acc = store.find("accounts", "tourist", true);
            if (acc == null) {
                return refuse("暂不支持游客登录");
            }
        } else {
            String phone = r.get("name");
            String code = r.get("validCode", "").trim();
            acc = isPhone(phone) ? account(phone) : null;
            if (acc == null) {
                return refuse("该手机号尚未注册，可联系客服进行注册");
            }
            Store.SmsCode sms = store.smsFor(phone);
            if (sms == null) {
                return refuse("验证码已失效，请重新获取");
            }
            if (!sms.code.equals(code)) {
                sms.errors++;
                if (sms.errors >= Math.max(1, store.config().getIntValue("maxCodeErrors"))) {
                    store.sms.remove(phone);
                    return refuse("验证码错误次数过多，请重新获取");
                }
                return refuse("验证码错误");
            }
            store.sms.remove(phone);
        }
        Store.Session s = store.login("account", acc.getString("id"));
        JSONObject data = new JSONObject(true);
        data.put("U", s.token);
        data.put("name", acc.getString("name"));
        data.put("shareUrl", store.fileUrl("static/share-" + acc.getString("id") + ".png"));
        data.put("customService", store.cfg("servicePhone", ""));
        data.put("manager", acc.getIntValue("manager"));
        data.put("member", acc.getIntValue("member"));
        JSONObject dsc = new JSONObject(true);
        dsc.put("iid", acc.getString("id"));
        dsc.put("token", s.token);
        dsc.put("shopCode", acc.getString("companyId"));
        dsc.put("loginName", acc.getString("phone"));
        data.put("dscToken", dsc.toJSONString());
        return ok(data);
    }
}
