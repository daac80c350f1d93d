// Stand-in for the app's backend (stub server for the tests and the README's run command):
// the paths of com.wellevio.driver.net.Api (driver/login/..., driver/user/..., driver/transList/...),
// plus file/upload and push/register which both apps send through the driver client.
// Driver orders move 7020 待接单 → 7030 待验车 → 7040 待装车 → 7050 运输途中 (arrive) →
// 7060 待交车 → 7070 待收款 → 7080 已完成 (7090 已取消) on the calls that move them.
package stubserver;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

final class DriverApi extends RetrofitApi {

    static final int PAGE = 10;

    DriverApi(Store store) {
        super(store);
    }

    @Override
    Resp handle(Req r) throws IOException {
        switch (r.path) {
            case "file/upload":
                return upload(r);
            case "push/register":
                return pushRegister(r);
            case "driver/login/slideUrl":
                return slideUrl(r);
            case "driver/login/sendSms":
                return sendSms(r);
            case "driver/login/doLogin":
                return doLogin(r);
            case "driver/versions/check":
                return versionCheck(r, pilot(r) ? "driverPilot" : "driver");
            default:
                break;
        }
        if (!r.path.startsWith("driver/")) {
            return null;
        }
        Store.Session s = session(r);
        if (s != null && s.isAccount() && r.path.equals("driver/transList/location")) {
            // The location timer runs under whichever login the client carries.
            JSONObject acc = store.find("accounts", "id", s.id);
            return acc == null ? expired() : location(r, acc);
        }
        if (s == null || !s.isDriver()) {
            return expired();
        }
        JSONObject me = store.find("drivers", "id", s.id);
        if (me == null) {
            return expired();
        }
        switch (r.path) {
            case "driver/user/info":
                return userInfo(me);
            case "driver/user/msgList":
                return msgList(r, me);
            case "driver/user/msgSetRead":
                return msgSetRead(r, me);
            case "driver/user/serviceCustom":
                return serviceCustom();
            case "driver/user/feedback":
                return feedback(r, me);
            case "driver/transList/isAuth":
                return authCheck(me);
            case "driver/transList/list":
                return transList(r, me);
            case "driver/transList/checkOrder":
                return checkOrder(r, me);
            case "driver/transList/detail":
                return detail(r, me);
            case "driver/transList/getOrder":
                return getOrder(r, me);
            case "driver/transList/myOrder":
                return myOrder(r, me);
            case "driver/transList/getProvince":
                return provinces();
            case "driver/transList/getCity":
                return cities(r);
            case "driver/transList/location":
                return location(r, me);
            case "driver/transList/viewCheckImg":
                return viewCheckImg(r, me);
            case "driver/transList/checkImg":
                return checkImg(r, me);
            case "driver/transList/viewLoadImg":
                return viewPhotos(r, me, "load");
            case "driver/transList/loadImg":
                return loadImg(r, me);
            case "driver/transList/viewDeliveryImg":
                return viewPhotos(r, me, "delivery");
            case "driver/transList/deliveryImg":
                return deliveryImg(r, me);
            case "driver/transList/arrive":
                return arrive(r, me);
            case "driver/transList/confirmOrder":
                return confirmOrder(r, me);
            default:
                return fail(404, "接口不存在：" + r.path);
        }
    }

    // ---------------------------------------------------------------- login

    /** Drivers on the pilot list (versions.driverPilot.phones) are offered the pilot release first. */
    private boolean pilot(Req r) {
        Store.Session s = session(r);
        JSONObject me = s != null && s.isDriver() ? store.find("drivers", "id", s.id) : null;
        JSONObject pilot = Store.obj(Store.obj(store.config(), "versions"), "driverPilot");
        return me != null && Store.arr(pilot, "phones").contains(me.getString("phone"));
    }

    private Resp slideUrl(Req r) {
        String phone = r.get("phone");
        if (!isPhone(phone)) {
            return refuse("请输入正确的手机号");
        }
        int show = store.config().getIntValue("driverSlideCheck");
        // Phones on the risk list always pass the slide check first.
        if (Store.arr(store.config(), "driverSlideCheckPhones").contains(phone)) {
            show = 1;
        }
        String token = store.randomHex(8);
        if (show == 1) {
            store.slideTokens.put("driver:" + phone, token);
        } else {
            store.slideTokens.remove("driver:" + phone);
        }
        JSONObject data = new JSONObject(true);
        data.put("isShow", show);
        data.put("slideUrl", store.baseUrl + "__stub/slide.html");
        data.put("appkey", "stub");
        data.put("scene", "driver_login");
        data.put("token", token);
        return ok(data);
    }

    private Resp sendSms(Req r) {
        String phone = r.get("phone");
        if (!isPhone(phone)) {
            return refuse("请输入正确的手机号");
        }
        // A phone that was told to pass the slide check must bring the check's signature and
        // the ticket that was handed out with the check.
        String ticket = store.slideTokens.get("driver:" + phone);
        if (ticket != null && !(r.has("sig") && ticket.equals(r.get("token")))) {
            return refuse("请先完成滑动验证");
        }
        store.slideTokens.remove("driver:" + phone);
        store.issueSms(phone);
        return ok(null);
    }

    private Resp doLogin(Req r) {
        String phone = r.get("phone");
        String code = r.get("code", "");
        if (!isPhone(phone)) {
            return refuse("请输入正确的手机号");
        }
        Store.SmsCode sms = store.smsFor(phone);
        if (sms == null) {
            return refuse("验证码已失效，请重新获取");
        }
        if (!sms.code.equals(code.trim())) {
            sms.errors++;
            int max = Math.max(1, store.config().getIntValue("maxCodeErrors"));
            if (sms.errors >= max) {
                // Too many wrong codes: the code is dropped and the app is given the number to call.
                store.sms.remove(phone);
                JSONObject data = new JSONObject(true);
                data.put("U", "");
                data.put("uid", "");
                data.put("phone", store.cfg("servicePhone", ""));
                return ok(data);
            }
            return refuse("验证码错误");
        }
        store.sms.remove(phone);
        JSONObject driver = store.find("drivers", "phone", phone);
        if (driver == null) {
            driver = new JSONObject(true);
            driver.put("id", "d" + store.nextId());
            driver.put("phone", phone);
            driver.put("name", "司机" + phone.substring(7));
            driver.put("avatar", "");
            store.arr("drivers").add(driver);
        }
        driver.put("deviceIdentify", r.get("deviceIdentify", ""));
        Store.Session s = store.login("driver", driver.getString("id"));
        JSONObject data = new JSONObject(true);
        data.put("U", s.token);
        data.put("uid", driver.getString("id"));
        data.put("phone", "");
        JSONObject o = new JSONObject(true);
        o.put("code", OK);
        o.put("msg", "登录成功");
        o.put("data", data);
        if (driver.getString("shopCode") != null) {
            JSONObject dsc = new JSONObject(true);
            dsc.put("shopCode", driver.getString("shopCode"));
            o.put("dsc_token", dsc);
        }
        return Resp.json(o);
    }

    // ---------------------------------------------------------------- user

    /** 1 when both the person and the car certification are passed (status 2). */
    static int isAuth(JSONObject driver) {
        JSONObject auth = driver.getJSONObject("auth");
        if (auth == null) {
            return 0;
        }
        JSONObject person = auth.getJSONObject("person");
        JSONObject car = auth.getJSONObject("car");
        return person != null && car != null && person.getIntValue("status") == 2
                && car.getIntValue("status") == 2 ? 1 : 0;
    }

    private Resp userInfo(JSONObject me) {
        JSONObject data = new JSONObject(true);
        data.put("serviceTel", store.cfg("servicePhone", ""));
        data.put("avatar", store.fileUrl(me.getString("avatar")));
        data.put("name", me.getString("name"));
        data.put("phone", me.getString("phone"));
        int auth = isAuth(me);
        data.put("isAuth", auth);
        data.put("remind", auth == 1 ? "" : "完成司机认证后才能接单");
        JSONObject wallet = WalletApi.walletOf(store, "driver:" + me.getString("id"));
        data.put("withdrawBalance", Store.money(wallet.getDoubleValue("balance")));
        data.put("msgUnread", unread(me));
        return ok(data);
    }

    private int unread(JSONObject me) {
        int n = 0;
        for (Object o : store.arr("driverMessages")) {
            JSONObject m = (JSONObject) o;
            if (me.getString("id").equals(m.getString("driverId")) && m.getIntValue("isRead") == 0) {
                n++;
            }
        }
        return n;
    }

    private Resp msgList(Req r, JSONObject me) {
        JSONArray mine = new JSONArray();
        for (Object o : store.arr("driverMessages")) {
            JSONObject m = (JSONObject) o;
            if (me.getString("id").equals(m.getString("driverId"))) {
                mine.add(m);
            }
        }
        mine.sort(Comparator.comparing((Object o) -> ((JSONObject) o).getString("createTime")).reversed());
        int page = r.getInt("page", 1);
        JSONArray list = new JSONArray();
        for (Object o : Store.slice(mine, page, PAGE)) {
            JSONObject m = Store.copy((JSONObject) o);
            m.remove("driverId");
            list.add(m);
        }
        JSONObject data = new JSONObject(true);
        data.put("list", list);
        data.put("nextPage", Store.nextPage(mine, page, PAGE));
        return ok(data);
    }

    private Resp msgSetRead(Req r, JSONObject me) {
        JSONObject m = store.find("driverMessages", "msgId", r.get("msgId"));
        if (m == null || !me.getString("id").equals(m.getString("driverId"))) {
            return refuse("消息不存在");
        }
        m.put("isRead", 1);
        return ok(null);
    }

    private Resp serviceCustom() {
        JSONObject data = new JSONObject(true);
        data.put("serviceTel", store.cfg("servicePhone", ""));
        data.put("questions", store.arr("serviceQuestions"));
        return ok(data);
    }

    private Resp feedback(Req r, JSONObject me) {
        String content = r.get("content", "").trim();
        if (content.isEmpty()) {
            return refuse("请输入反馈内容");
        }
        if (content.length() > 3000) {
            // The screen's field takes at most 3000 characters.
            return refuse("反馈内容不能超过3000字");
        }
        JSONObject f = new JSONObject(true);
        f.put("from", "driver:" + me.getString("id"));
        f.put("content", content);
        f.put("time", Store.now());
        store.arr("feedback").add(f);
        return ok(null);
    }

    /** Adds a message for a driver (type 1 order, 2 certification). */
    static void message(Store store, String driverId, int type, JSONObject order, String title, String content) {
        JSONObject m = new JSONObject(true);
        m.put("msgId", "m" + store.nextId());
        m.put("driverId", driverId);
        m.put("type", type);
        m.put("orderId", order == null ? "" : order.getString("id"));
        m.put("orderStatus", order == null ? 0 : order.getIntValue("status"));
        m.put("isRead", 0);
        m.put("title", title);
        m.put("createTime", Store.now());
        m.put("content", content);
        store.arr("driverMessages").add(m);
    }

    // ---------------------------------------------------------------- regions

    private Resp provinces() {
        // Groups by the provinces' letters; "全国" (id 0) comes first on its own.
        JSONArray groups = new JSONArray();
        JSONObject all = new JSONObject(true);
        JSONArray allL = new JSONArray();
        JSONObject nation = new JSONObject(true);
        nation.put("provinceid", "0");
        nation.put("province", "全国");
        allL.add(nation);
        all.put("l", allL);
        groups.add(all);
        String letter = null;
        JSONArray cur = null;
        List<JSONObject> provs = new ArrayList<>();
        for (Object o : store.arr("regions")) {
            provs.add((JSONObject) o);
        }
        provs.sort(Comparator.comparing(p -> p.getString("letter")));
        for (JSONObject p : provs) {
            if (!p.getString("letter").equals(letter)) {
                letter = p.getString("letter");
                JSONObject g = new JSONObject(true);
                cur = new JSONArray();
                g.put("l", cur);
                groups.add(g);
            }
            JSONObject e = new JSONObject(true);
            e.put("provinceid", p.getString("provinceid"));
            e.put("province", p.getString("province"));
            cur.add(e);
        }
        return ok(groups);
    }

    private Resp cities(Req r) {
        JSONObject p = store.find("regions", "provinceid", r.get("provinceid"));
        JSONArray groups = new JSONArray();
        if (p != null) {
            List<JSONObject> cities = new ArrayList<>();
            for (Object o : Store.arr(p, "cities")) {
                cities.add((JSONObject) o);
            }
            cities.sort(Comparator.comparing(c -> c.getString("letter")));
            JSONObject g = null;
            for (JSONObject c : cities) {
                if (g == null || !g.getString("letter").equals(c.getString("letter"))) {
                    g = new JSONObject(true);
                    g.put("letter", c.getString("letter"));
                    g.put("l", new JSONArray());
                    groups.add(g);
                }
                JSONObject e = new JSONObject(true);
                e.put("cityid", c.getString("cityid"));
                e.put("name", c.getString("name"));
                g.getJSONArray("l").add(e);
            }
        }
        JSONObject data = new JSONObject(true);
        data.put("l", groups);
        return ok(data);
    }

    // ---------------------------------------------------------------- orders

    static String statusText(int status) {
        switch (status) {
            case 7020: return "待接单";
            case 7030: return "待验车";
            case 7040: return "待装车";
            case 7050: return "运输途中";
            case 7060: return "待交车";
            case 7070: return "待收款";
            case 7080: return "已完成";
            case 7090: return "已取消";
            default: return "";
        }
    }

    private JSONObject order(String id) {
        return store.find("driverOrders", "id", id);
    }

    /** The order if the driver may see it: still open in the hall, or taken by this driver. */
    private JSONObject visible(String id, JSONObject me) {
        JSONObject o = order(id);
        if (o == null) {
            return null;
        }
        if (o.getIntValue("status") == 7020 && o.getString("driverId") == null) {
            return o;
        }
        return me.getString("id").equals(o.getString("driverId")) ? o : null;
    }

    private JSONObject mine(String id, JSONObject me) {
        JSONObject o = order(id);
        return o != null && me.getString("id").equals(o.getString("driverId")) ? o : null;
    }

    private void history(JSONObject o, String text) {
        JSONObject h = new JSONObject(true);
        h.put("text", text);
        h.put("date", Store.now());
        Store.arr(o, "history").add(0, h);
    }

    private static double[] point(String lngLat) {
        if (lngLat == null) {
            return null;
        }
        String[] p = lngLat.split(",");
        if (p.length != 2) {
            return null;
        }
        try {
            return new double[]{Double.parseDouble(p[0].trim()), Double.parseDouble(p[1].trim())};
        } catch (NumberFormatException e) {
            return null;
        }
    }

    /** Great-circle distance in km between two "lng,lat" points, or -1. */
    static double km(String a, String b) {
        double[] p = point(a);
        double[] q = point(b);
        if (p == null || q == null) {
            return -1;
        }
        double lat1 = Math.toRadians(p[1]);
        double lat2 = Math.toRadians(q[1]);
        double dLat = lat2 - lat1;
        double dLng = Math.toRadians(q[0] - p[0]);
        double h = Math.sin(dLat / 2) * Math.sin(dLat / 2)
                + Math.cos(lat1) * Math.cos(lat2) * Math.sin(dLng / 2) * Math.sin(dLng / 2);
        return 6371.0 * 2 * Math.asin(Math.min(1, Math.sqrt(h)));
    }

    private Resp authCheck(JSONObject me) {
        int auth = isAuth(me);
        JSONObject data = new JSONObject(true);
        data.put("is_show", auth == 1 ? 0 : 1);
        data.put("text", auth == 1 ? "" : "您还未完成司机认证，认证通过后才能接单");
        return ok(data);
    }

    private Resp transList(Req r, JSONObject me) {
        String sp = r.get("start_province_id", "");
        String sc = r.get("start_city_id", "");
        String ep = r.get("end_province_id", "");
        String ec = r.get("end_city_id", "");
        int sort = r.getInt("sort", 0);
        int page = r.getInt("page", 1);
        String here = me.getString("location");
        List<JSONObject> open = new ArrayList<>();
        for (Object x : store.arr("driverOrders")) {
            JSONObject o = (JSONObject) x;
            if (o.getIntValue("status") != 7020 || o.getString("driverId") != null) {
                continue;
            }
            if (!matches(sp, o.getString("start_province_id")) || !matches(sc, o.getString("start_city_id"))
                    || !matches(ep, o.getString("end_province_id")) || !matches(ec, o.getString("end_city_id"))) {
                continue;
            }
            open.add(o);
        }
        Comparator<JSONObject> cmp;
        switch (sort) {
            case 1:
                cmp = Comparator.comparingDouble((JSONObject o) -> Store.num(o.get("money"))).reversed();
                break;
            case 2:
                cmp = Comparator.comparingDouble((JSONObject o) -> {
                    double d = km(here, o.getString("start_position"));
                    return d < 0 ? Double.MAX_VALUE : d;
                });
                break;
            case 3:
                cmp = Comparator.comparing((JSONObject o) -> o.getString("load_time"));
                break;
            default:
                cmp = Comparator.comparing((JSONObject o) -> o.getString("publish_time")).reversed();
                break;
        }
        open.sort(cmp);
        JSONArray all = new JSONArray();
        all.addAll(open);
        JSONArray list = new JSONArray();
        for (Object x : Store.slice(all, page, PAGE)) {
            JSONObject o = (JSONObject) x;
            JSONObject e = new JSONObject(true);
            e.put("id", o.getString("id"));
            e.put("load_time", o.getString("load_time"));
            double d = km(here, o.getString("start_position"));
            e.put("distance_from", d < 0 ? "" : String.format("距您%.1f公里", d));
            e.put("start_province", o.getString("start_province"));
            e.put("start_city", o.getString("start_city"));
            e.put("end_province", o.getString("end_province"));
            e.put("end_city", o.getString("end_city"));
            e.put("distance", o.getString("distance"));
            e.put("money", o.getString("money"));
            e.put("goods_type", o.getString("goods_type"));
            e.put("goods", o.getString("goods"));
            e.put("remark", o.getString("remark"));
            list.add(e);
        }
        JSONObject data = new JSONObject(true);
        data.put("service_tel", store.cfg("servicePhone", ""));
        int auth = isAuth(me);
        data.put("auth", auth);
        data.put("authText", auth == 1 ? "" : "完成司机认证后才能接单，去认证 >");
        data.put("list", list);
        JSONObject pageInfo = new JSONObject(true);
        pageInfo.put("nextPage", Store.nextPage(all, page, PAGE));
        data.put("pageInfo", pageInfo);
        JSONArray sortInfo = new JSONArray();
        String[] names = {"默认排序", "运费最高", "距离最近", "装车时间最早"};
        for (int i = 0; i < names.length; i++) {
            JSONObject si = new JSONObject(true);
            si.put("text", names[i]);
            si.put("value", i);
            sortInfo.add(si);
        }
        data.put("sortInfo", sortInfo);
        return ok(data);
    }

    private static boolean matches(String wanted, String have) {
        return wanted == null || wanted.isEmpty() || "0".equals(wanted) || wanted.equals(have);
    }

    private Resp checkOrder(Req r, JSONObject me) {
        JSONObject o = visible(r.get("id"), me);
        if (o == null) {
            return refuse("该运单已被其他司机接走");
        }
        return ok(null);
    }

    private JSONArray process(int status) {
        String[] steps = {"接单", "验车", "装车", "运输", "交车", "收款"};
        // index of the step in progress for each status
        int cur;
        switch (status) {
            case 7030: cur = 1; break;
            case 7040: cur = 2; break;
            case 7050: cur = 3; break;
            case 7060: cur = 4; break;
            case 7070: cur = 5; break;
            case 7080: cur = steps.length; break;
            default: cur = 0; break;
        }
        JSONArray a = new JSONArray();
        for (int i = 0; i < steps.length; i++) {
            JSONObject p = new JSONObject(true);
            p.put("text", steps[i]);
            p.put("select", i < cur ? 2 : i == cur ? 1 : 0);
            a.add(p);
        }
        return a;
    }

    private String tips(JSONObject o) {
        switch (o.getIntValue("status")) {
            case 7020: return "接单后请按时到达起点验车";
            case 7030: return "请到达起点后上传验车照片";
            case 7040: return "请装车后上传装车照片";
            case 7050: return o.getIntValue("is_arrive") == 1 ? "请上传交车照片" : "到达目的地后请点击到达目的地";
            case 7060: return "等待收车人确认交车";
            case 7070: return "收车人已确认，请确认交付并收款";
            default: return "";
        }
    }

    private String tips2(JSONObject o) {
        if (o.getIntValue("status") == 7030) {
            int u = o.getIntValue("upload_check_car");
            if (u == 1) {
                return "验车照片已提交，等待发单人确认";
            }
            if (u == 2) {
                return "发单人要求重新验车：" + o.getString("checkReject");
            }
        }
        return "";
    }

    private Resp detail(Req r, JSONObject me) {
        JSONObject o = visible(r.get("id"), me);
        if (o == null) {
            return refuse("运单不存在或已被其他司机接走");
        }
        JSONObject d = new JSONObject(true);
        String[] copy = {"id", "status", "money", "sender", "sender_phone", "recipient", "recipient_phone",
                "order_user", "order_phone", "load_time", "start_province", "start_city", "start_address",
                "end_province", "end_city", "end_address", "distance", "goods_type", "goods", "truck_type",
                "remark", "publish_time", "order_num", "start_position", "end_position",
                "upload_check_car", "is_arrive"};
        for (String k : copy) {
            d.put(k, o.get(k));
        }
        int status = o.getIntValue("status");
        d.put("statusText", statusText(status));
        d.put("tips", tips(o));
        d.put("tips2", tips2(o));
        d.put("range", "");
        d.put("processText", status == 7020 ? "" : "运单进度");
        d.put("location", me.getString("location"));
        d.put("process", process(status));
        d.put("processDetail", o.getJSONArray("history") == null ? new JSONArray() : o.getJSONArray("history"));
        if (status == 7020) {
            // contacts stay hidden until the order is taken
            d.put("sender_phone", "");
            d.put("recipient_phone", "");
        }
        return ok(d);
    }

    private Resp getOrder(Req r, JSONObject me) {
        JSONObject o = order(r.get("id"));
        if (o == null) {
            return refuse("运单不存在");
        }
        if (isAuth(me) != 1) {
            return refuse("请先完成司机认证");
        }
        if (o.getIntValue("status") != 7020 || o.getString("driverId") != null) {
            return refuse("手慢了，该运单已被其他司机接走");
        }
        o.put("driverId", me.getString("id"));
        o.put("status", 7030);
        o.put("upload_check_car", 0);
        o.put("is_arrive", 0);
        history(o, "司机" + me.getString("name") + "已接单");
        message(store, me.getString("id"), 1, o, "接单成功",
                "您已接下运单" + o.getString("order_num") + "，请于" + o.getString("load_time") + "前到达起点验车");
        return ok("请于" + o.getString("load_time") + "前到达" + o.getString("start_city") + "验车装车");
    }

    private Resp myOrder(Req r, JSONObject me) {
        int type = r.getInt("type", 0);
        int page = r.getInt("page", 1);
        List<JSONObject> mine = new ArrayList<>();
        for (Object x : store.arr("driverOrders")) {
            JSONObject o = (JSONObject) x;
            if (!me.getString("id").equals(o.getString("driverId"))) {
                continue;
            }
            int st = o.getIntValue("status");
            boolean in;
            switch (type) {
                case 1: in = st >= 7030 && st <= 7070; break;
                case 2: in = st == 7080; break;
                case 3: in = st == 7090; break;
                default: in = true; break;
            }
            if (in) {
                mine.add(o);
            }
        }
        mine.sort(Comparator.comparing((JSONObject o) -> o.getString("load_time")).reversed());
        JSONArray all = new JSONArray();
        all.addAll(mine);
        JSONArray list = new JSONArray();
        for (Object x : Store.slice(all, page, PAGE)) {
            JSONObject o = (JSONObject) x;
            int st = o.getIntValue("status");
            JSONObject e = new JSONObject(true);
            e.put("id", o.getString("id"));
            e.put("status", st);
            e.put("timeText", "装车时间：" + o.getString("load_time"));
            e.put("statusText", statusText(st));
            for (String k : new String[]{"start_province", "start_city", "end_province", "end_city", "money",
                    "goods_type", "goods", "remark"}) {
                e.put(k, o.get(k));
            }
            boolean active = st >= 7030 && st <= 7070;
            e.put("buttonText", active ? "联系发单人" : "");
            e.put("buttonPhone", active ? o.getString("order_phone") : "");
            list.add(e);
        }
        JSONObject data = new JSONObject(true);
        data.put("list", list);
        JSONObject pageInfo = new JSONObject(true);
        pageInfo.put("nextPage", Store.nextPage(all, page, PAGE));
        data.put("pageInfo", pageInfo);
        return ok(data);
    }

    private Resp location(Req r, JSONObject me) {
        String loc = r.get("location", "");
        if (point(loc) == null) {
            return refuse("位置格式错误");
        }
        me.put("location", loc);
        return ok(null);
    }

    private JSONObject image(String basename) {
        JSONObject i = new JSONObject(true);
        i.put("basename", basename);
        i.put("img", store.fileUrl(basename));
        i.put("img2", store.fileUrl(basename));
        return i;
    }

    private Resp viewCheckImg(Req r, JSONObject me) {
        JSONObject o = mine(r.get("id"), me);
        if (o == null) {
            return refuse("运单不存在");
        }
        JSONObject check = Store.obj(o, "check");
        JSONObject imgs = check.getJSONObject("imgs") == null ? new JSONObject() : check.getJSONObject("imgs");
        JSONArray types = new JSONArray();
        JSONArray have = new JSONArray();
        for (Object x : Store.arr(store.config(), "checkImgTypes")) {
            JSONObject t = (JSONObject) x;
            JSONObject slot = new JSONObject(true);
            slot.put("key", t.getString("key"));
            slot.put("text", t.getString("text"));
            slot.put("examples", store.fileUrl(t.getString("examples")));
            types.add(slot);
            String b = imgs.getString(t.getString("key"));
            if (b != null && !b.isEmpty()) {
                JSONObject i = image(b);
                i.put("key", t.getString("key"));
                i.put("text", t.getString("text"));
                have.add(i);
            }
        }
        JSONArray other = new JSONArray();
        for (Object b : Store.arr(check, "other")) {
            other.add(image(String.valueOf(b)));
        }
        JSONArray tags = Store.arr(check, "tag");
        JSONArray tagInfo = new JSONArray();
        for (Object t : Store.arr(store.config(), "checkTags")) {
            JSONObject ti = new JSONObject(true);
            ti.put("text", t);
            ti.put("select", tags.contains(t) ? 1 : 0);
            tagInfo.add(ti);
        }
        JSONObject d = new JSONObject(true);
        d.put("goods_type", o.getString("goods_type"));
        d.put("goods", o.getString("goods"));
        d.put("imgType", types);
        d.put("imgs", have);
        d.put("other", other);
        d.put("tag", tags);
        d.put("tagInfo", tagInfo);
        d.put("check_car", check.getIntValue("check_car"));
        d.put("remark", check.getString("remark") == null ? "" : check.getString("remark"));
        return ok(d);
    }

    private static JSONArray jsonArray(String text) {
        if (text == null || text.trim().isEmpty()) {
            return new JSONArray();
        }
        try {
            JSONArray a = JSON.parseArray(text);
            return a == null ? new JSONArray() : a;
        } catch (RuntimeException e) {
            return null;
        }
    }

    private Resp checkImg(Req r, JSONObject me) {
        JSONObject o = mine(r.get("id"), me);
        if (o == null) {
            return refuse("运单不存在");
        }
        if (o.getIntValue("status") != 7030 || o.getIntValue("upload_check_car") == 1) {
            return refuse("当前状态不能上传验车照片");
        }
        JSONObject imgs;
        try {
            imgs = JSON.parseObject(r.get("imgs", ""));
        } catch (RuntimeException e) {
            imgs = null;
        }
        if (imgs == null || imgs.isEmpty()) {
            return refuse("请至少上传1张验车照片");
        }
        JSONArray other = jsonArray(r.get("other"));
        JSONArray tag = jsonArray(r.get("tag"));
        int checkCar = r.getInt("check_car", 0);
        if (other == null || tag == null || (checkCar != 1 && checkCar != 2)) {
            return refuse("验车信息不完整");
        }
        JSONObject check = new JSONObject(true);
        check.put("imgs", imgs);
        check.put("other", other);
        check.put("tag", tag);
        check.put("check_car", checkCar);
        check.put("remark", r.get("remark", ""));
        o.put("check", check);
        o.put("upload_check_car", 1);
        history(o, "司机已上传验车照片");
        if (store.config().getBooleanValue("autoConfirm")) {
            confirmCheck(o, true, null);
        }
        return ok(null);
    }

    /** The shipper's answer to the check photos: pass → 7040, else a re-check (upload_check_car 2). */
    void confirmCheck(JSONObject o, boolean pass, String reason) {
        if (pass) {
            o.put("status", 7040);
            history(o, "发单人已确认验车");
            message(store, o.getString("driverId"), 1, o, "验车已确认",
                    "运单" + o.getString("order_num") + "验车已确认，请装车后上传装车照片");
        } else {
            o.put("upload_check_car", 2);
            o.put("checkReject", reason == null ? "照片不清晰" : reason);
            history(o, "发单人要求重新验车");
            message(store, o.getString("driverId"), 1, o, "请重新验车",
                    "运单" + o.getString("order_num") + "需要重新上传验车照片");
        }
    }

    /** The recipient's confirmation of the hand-over: 7060 → 7070. */
    void confirmDelivery(JSONObject o) {
        o.put("status", 7070);
        history(o, "收车人已确认交车");
        message(store, o.getString("driverId"), 1, o, "交车已确认",
                "运单" + o.getString("order_num") + "收车人已确认交车，请确认交付并收款");
    }

    private Resp viewPhotos(Req r, JSONObject me, String which) {
        JSONObject o = mine(r.get("id"), me);
        if (o == null) {
            return refuse("运单不存在");
        }
        JSONObject ph = Store.obj(o, which);
        JSONArray imgs = new JSONArray();
        for (Object b : Store.arr(ph, "imgs")) {
            imgs.add(image(String.valueOf(b)));
        }
        JSONObject d = new JSONObject(true);
        d.put("imgs", imgs);
        d.put("recipient", o.getString("recipient"));
        d.put("recipient_phone", o.getString("recipient_phone"));
        d.put("remark", ph.getString("remark") == null ? "" : ph.getString("remark"));
        return ok(d);
    }

    private Resp loadImg(Req r, JSONObject me) {
        JSONObject o = mine(r.get("id"), me);
        if (o == null) {
            return refuse("运单不存在");
        }
        if (o.getIntValue("status") != 7040) {
            return refuse("当前状态不能上传装车照片");
        }
        JSONArray imgs = jsonArray(r.get("imgs"));
        if (imgs == null || imgs.isEmpty()) {
            return refuse("请至少上传1张装车照片");
        }
        JSONObject load = new JSONObject(true);
        load.put("imgs", imgs);
        load.put("remark", "");
        o.put("load", load);
        o.put("status", 7050);
        o.put("is_arrive", 0);
        history(o, "司机已装车，开始运输");
        return ok(null);
    }

    private Resp arrive(Req r, JSONObject me) {
        JSONObject o = mine(r.get("id"), me);
        if (o == null) {
            return refuse("运单不存在");
        }
        if (o.getIntValue("status") != 7050 || o.getIntValue("is_arrive") == 1) {
            return refuse("当前状态不能确认到达");
        }
        o.put("is_arrive", 1);
        history(o, "司机已到达目的地");
        return ok(null);
    }

    private Resp deliveryImg(Req r, JSONObject me) {
        JSONObject o = mine(r.get("id"), me);
        if (o == null) {
            return refuse("运单不存在");
        }
        if (o.getIntValue("status") != 7050 || o.getIntValue("is_arrive") != 1) {
            return refuse("当前状态不能上传交车照片");
        }
        JSONArray imgs = jsonArray(r.get("imgs"));
        if (imgs == null || imgs.isEmpty()) {
            return refuse("请至少上传1张交车照片");
        }
        JSONObject d = new JSONObject(true);
        d.put("imgs", imgs);
        d.put("remark", r.get("remark", ""));
        o.put("delivery", d);
        o.put("status", 7060);
        history(o, "司机已上传交车照片，等待收车人确认");
        if (store.config().getBooleanValue("autoConfirm")) {
            confirmDelivery(o);
        }
        return ok(null);
    }

    private Resp confirmOrder(Req r, JSONObject me) {
        JSONObject o = mine(r.get("id"), me);
        if (o == null) {
            return refuse("运单不存在");
        }
        if (o.getIntValue("status") != 7070) {
            return refuse("当前状态不能确认收款");
        }
        o.put("status", 7080);
        history(o, "司机已确认交付并收款，运单完成");
        // The freight goes to the driver's wallet.
        double money = Store.num(o.get("money"));
        WalletApi.credit(store, "driver:" + me.getString("id"), money, "运费收入", "运单" + o.getString("order_num"));
        message(store, me.getString("id"), 1, o, "运单已完成",
                "运单" + o.getString("order_num") + "已完成，运费" + Store.money(money) + "元已到账");
        return ok(null);
    }
}
