// Stand-in for the app's backend (stub server for the tests and the README's run command):
// logistics transport orders and their check-car tasks, staff management, quotes (hot orders)
// and messages. An order moves 5 待派单 → (assign/allot) 1 待验车 → (every car checked) 2 待运输
// → (submit/confirmDeliver) 3 待送达 → (submit/confirmArrived) 4 待交车 → (submit/delivery) 6 已完成.
// A manager (manager 1) sees and dispatches the company's orders; staff see the orders given to them.
package stubserver;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

final class LogisticsOrders {

    static final Set<String> PATHS = new HashSet<>(Arrays.asList(
            "order/notify", "order/index", "order/latestChecking", "submit/confirmRead", "order/detail",
            "checkPhoto/index", "checkPhoto/checkCars", "submit/prepareCheckCar", "submit/checkCarClear",
            "submit/checkCar", "submit/reviewCheckCar", "delivery/prepare", "submit/confirmDeliver",
            "delivery/position", "submit/confirmArrived", "submit/reviewDeliver", "submit/delivery",
            "assign/users", "assign/order", "assign/allot", "manage/users", "manage/user",
            "manage/userCreate", "manage/userModify", "manage/userDelete", "quotePrice/list",
            "quotePrice/detail", "quotePrice/create", "quotePrice/edit", "quotePrice/cancel", "message/list"));

    static final int PAGE = 10;
    static final int WAIT_ASSIGN = 5;
    static final int WAIT_CHECK = 1;
    static final int WAIT_TRANSPORT = 2;
    static final int WAIT_RECEIVE = 3;
    static final int WAIT_SUBMIT = 4;
    static final int DONE = 6;

    private final Store store;
    private final JSONObject me;

    LogisticsOrders(Store store, JSONObject me) {
        this.store = store;
        this.me = me;
    }

    private static Resp ok(Object data) {
        return RetrofitApi.ok(data);
    }

    private static Resp refuse(String msg) {
        return RetrofitApi.refuse(msg);
    }

    private boolean manager() {
        return me.getIntValue("manager") == 1;
    }

    private String myId() {
        return me.getString("id");
    }

    Resp handle(Req r) {
        switch (r.path) {
            case "order/notify": return notifyCounts();
            case "order/index": return index(r);
            case "order/latestChecking": return latestChecking();
            case "submit/confirmRead": return confirmRead();
            case "order/detail": return detail(r);
            case "checkPhoto/index": return checkPhotos(r);
            case "checkPhoto/checkCars": return checkCars(r);
            case "submit/prepareCheckCar": return prepareCheckCar(r);
            case "submit/checkCarClear": return checkCarClear(r);
            case "submit/checkCar": return checkCar(r);
            case "submit/reviewCheckCar": return reviewCheckCar(r);
            case "delivery/prepare": return deliveryPrepare(r);
            case "submit/confirmDeliver": return confirmDeliver(r);
            case "delivery/position": return positions(r);
            case "submit/confirmArrived": return confirmArrived(r);
            case "submit/reviewDeliver": return reviewDeliver(r);
            case "submit/delivery": return delivery(r);
            case "assign/users": return assignUsers(r);
            case "assign/order": return assign(r, false);
            case "assign/allot": return assign(r, true);
            case "manage/users": return workers(r);
            case "manage/user": return worker(r);
            case "manage/userCreate": return saveWorker(r, null);
            case "manage/userModify": return saveWorker(r, r.get("id", ""));
            case "manage/userDelete": return deleteWorker(r);
            case "quotePrice/list": return quoteList(r);
            case "quotePrice/detail": return quoteDetail(r);
            case "quotePrice/create": return quoteSave(r, false);
            case "quotePrice/edit": return quoteSave(r, true);
            case "quotePrice/cancel": return quoteCancel(r);
            case "message/list": return messages(r);
            default: return RetrofitApi.fail(404, "接口不存在：" + r.path);
        }
    }

    // ------------------------------------------------------------------ orders

    static String statusInfo(int status) {
        switch (status) {
            case WAIT_ASSIGN: return "待派单";
            case WAIT_CHECK: return "待验车";
            case WAIT_TRANSPORT: return "待运输";
            case WAIT_RECEIVE: return "运输中，待送达";
            case WAIT_SUBMIT: return "已送达，待交车";
            case DONE: return "已完成";
            default: return "";
        }
    }

    /** The orders this account sees: the whole company's for a manager, its own otherwise. */
    private List<JSONObject> myOrders() {
        List<JSONObject> out = new ArrayList<>();
        for (Object x : store.arr("transportOrders")) {
            JSONObject o = (JSONObject) x;
            if (!me.getString("companyId").equals(o.getString("companyId"))) {
                continue;
            }
            if (manager() || myId().equals(o.getString("assignee"))) {
                out.add(o);
            }
        }
        return out;
    }

    private JSONObject order(String orderSn) {
        JSONObject o = store.find("transportOrders", "orderSn", orderSn);
        if (o == null || !me.getString("companyId").equals(o.getString("companyId"))) {
            return null;
        }
        return manager() || myId().equals(o.getString("assignee")) ? o : null;
    }

    /** The order if this account is the one working on it. */
    private JSONObject working(String orderSn) {
        JSONObject o = order(orderSn);
        return o != null && myId().equals(o.getString("assignee")) ? o : null;
    }

    private JSONObject orderByOid(String oId) {
        JSONObject o = store.find("transportOrders", "oId", oId);
        return o == null ? null : order(o.getString("orderSn"));
    }

    private static JSONArray cars(JSONObject o) {
        return Store.arr(o, "cars");
    }

    private static JSONObject car(JSONObject o, String carId) {
        JSONArray cars = cars(o);
        if (carId == null || carId.isEmpty()) {
            return cars.isEmpty() ? null : cars.getJSONObject(0);
        }
        return Store.find(cars, "carId", carId);
    }

    private static boolean checked(JSONObject car) {
        return car.getJSONObject("check") != null;
    }

    private static int countChecked(JSONObject o) {
        int n = 0;
        for (Object c : cars(o)) {
            if (checked((JSONObject) c)) {
                n++;
            }
        }
        return n;
    }

    private static int carCount(JSONObject o) {
        int n = 0;
        for (Object c : cars(o)) {
            n += Math.max(1, ((JSONObject) c).getIntValue("carCount"));
        }
        return n;
    }

    private JSONObject operation(JSONObject o) {
        JSONObject op = new JSONObject(true);
        int code = 0;
        String intro = "";
        String role = null;
        if (!manager() && myId().equals(o.getString("assignee"))) {
            switch (o.getIntValue("status")) {
                case WAIT_CHECK:
                    code = countChecked(o) > 0 ? 2 : 1;
                    intro = code == 1 ? "开始验车" : "继续验车";
                    role = "role_yc";
                    break;
                case WAIT_TRANSPORT:
                    code = 3;
                    intro = "开始运输";
                    role = "role_sj";
                    break;
                case WAIT_RECEIVE:
                    code = 4;
                    intro = "车辆到达";
                    role = "role_sj";
                    break;
                case WAIT_SUBMIT:
                    code = 5;
                    intro = "确认交车";
                    role = "role_jf";
                    break;
                default:
                    break;
            }
        }
        boolean may = role == null || me.getIntValue(role) == 1;
        op.put("opCode", code);
        op.put("intro", intro);
        op.put("proceed", may ? 1 : 0);
        op.put("tips", may ? "" : "您没有该操作的权限，请联系管理员");
        return op;
    }

    private JSONObject process(JSONObject o) {
        JSONObject p = new JSONObject(true);
        JSONObject who = store.find("accounts", "id", o.getString("assignee"));
        String role;
        switch (o.getIntValue("status")) {
            case WAIT_CHECK: role = "验车员"; break;
            case WAIT_TRANSPORT:
            case WAIT_RECEIVE: role = "司机"; break;
            case WAIT_SUBMIT: role = "交车员"; break;
            default: role = "负责人"; break;
        }
        p.put("role", who == null ? "" : role);
        p.put("name", who == null ? "" : who.getString("name"));
        p.put("phone", who == null ? "" : who.getString("phone"));
        p.put("extra", who == null ? "" : who.getString("phone"));
        return p;
    }

    private boolean reassignable(JSONObject o) {
        int st = o.getIntValue("status");
        return st == WAIT_ASSIGN || st == WAIT_CHECK || st == WAIT_TRANSPORT;
    }

    private JSONObject listItem(JSONObject o) {
        JSONObject e = new JSONObject(true);
        JSONObject first = car(o, null);
        int st = o.getIntValue("status");
        e.put("oId", o.getString("oId"));
        e.put("orderSn", o.getString("orderSn"));
        e.put("from", o.getString("from"));
        e.put("to", o.getString("to"));
        e.put("model", first == null ? "" : first.getString("carModel"));
        e.put("price", first == null ? "" : first.getString("carPrice"));
        e.put("statusCode", String.valueOf(st));
        e.put("statusInfo", statusInfo(st));
        e.put("orderType", String.valueOf(o.getIntValue("orderType")));
        e.put("operation", operation(o));
        boolean canAssign = reassignable(o) && (manager() || myId().equals(o.getString("assignee")));
        e.put("assignText", st == WAIT_ASSIGN ? "分配" : "重新分配");
        e.put("assignBtnShow", canAssign ? 1 : 0);
        e.put("process", process(o));
        e.put("carNums", carCount(o));
        JSONArray carList = new JSONArray();
        if (o.getIntValue("orderType") == 6 || o.getIntValue("orderType") == 2) {
            for (Object c : cars(o)) {
                JSONObject cc = new JSONObject(true);
                cc.put("model", ((JSONObject) c).getString("carModel"));
                cc.put("count", String.valueOf(Math.max(1, ((JSONObject) c).getIntValue("carCount"))));
                carList.add(cc);
            }
        }
        e.put("carList", carList);
        return e;
    }

    private int[] counts() {
        int[] n = new int[7];
        for (JSONObject o : myOrders()) {
            n[o.getIntValue("status")]++;
            n[0]++;
        }
        return n;
    }

    private Resp notifyCounts() {
        int[] n = counts();
        JSONObject d = new JSONObject(true);
        d.put("all", n[0]);
        d.put("waitCheck", n[WAIT_CHECK]);
        d.put("waitTransport", n[WAIT_TRANSPORT]);
        d.put("waitReceive", n[WAIT_RECEIVE]);
        d.put("waitSubmit", n[WAIT_SUBMIT]);
        d.put("waitAssign", manager() ? n[WAIT_ASSIGN] : 0);
        return ok(d);
    }

    private Resp index(Req r) {
        int type = r.getInt("type", 0);
        int page = r.getInt("page", 1);
        String kw = r.get("name", "").trim();
        if (type == WAIT_ASSIGN && !manager()) {
            return refuse("只有管理员可以派单");
        }
        List<JSONObject> found = new ArrayList<>();
        for (JSONObject o : myOrders()) {
            if (type != 0 && o.getIntValue("status") != type) {
                continue;
            }
            if (!kw.isEmpty() && !matches(o, kw)) {
                continue;
            }
            found.add(o);
        }
        found.sort(Comparator.comparing((JSONObject o) -> o.getString("addTime")).reversed());
        JSONArray all = new JSONArray();
        all.addAll(found);
        JSONArray list = new JSONArray();
        for (Object x : Store.slice(all, page, PAGE)) {
            list.add(listItem((JSONObject) x));
        }
        JSONObject pg = new JSONObject(true);
        pg.put("current", Math.max(1, page));
        pg.put("total", Store.pages(all, PAGE));
        pg.put("nextPage", Store.nextPage(all, page, PAGE));
        int[] n = counts();
        JSONObject badge = new JSONObject(true);
        badge.put("waitAssign", String.valueOf(manager() ? n[WAIT_ASSIGN] : 0));
        badge.put("waitCheck", String.valueOf(n[WAIT_CHECK]));
        badge.put("waitTransport", String.valueOf(n[WAIT_TRANSPORT]));
        badge.put("waitReceive", String.valueOf(n[WAIT_RECEIVE]));
        badge.put("waitSubmit", String.valueOf(n[WAIT_SUBMIT]));
        JSONObject d = new JSONObject(true);
        d.put("manager", me.getIntValue("manager"));
        d.put("page", pg);
        d.put("badge", badge);
        d.put("list", list);
        return ok(d);
    }

    private static boolean matches(JSONObject o, String kw) {
        if (o.getString("orderSn").contains(kw) || o.getString("from").contains(kw) || o.getString("to").contains(kw)) {
            return true;
        }
        for (Object c : cars(o)) {
            if (((JSONObject) c).getString("carModel").contains(kw)) {
                return true;
            }
        }
        return false;
    }

    /** The newest check task given to this account that it has not yet seen. */
    private JSONObject latestUnread() {
        JSONObject best = null;
        for (Object x : store.arr("transportOrders")) {
            JSONObject o = (JSONObject) x;
            if (o.getIntValue("status") != WAIT_CHECK || !myId().equals(o.getString("assignee"))
                    || Store.arr(o, "readBy").contains(myId())) {
                continue;
            }
            if (best == null || o.getString("addTime").compareTo(best.getString("addTime")) > 0) {
                best = o;
            }
        }
        return best;
    }

    private Resp latestChecking() {
        JSONObject o = latestUnread();
        JSONObject d = new JSONObject(true);
        if (o == null) {
            d.put("orderSn", "");
            d.put("carList", new JSONArray());
            return ok(d);
        }
        JSONObject first = car(o, null);
        d.put("orderSn", o.getString("orderSn"));
        d.put("from", o.getString("from"));
        d.put("to", o.getString("to"));
        d.put("model", first == null ? "" : first.getString("carModel"));
        d.put("time", o.getString("addTime"));
        d.put("price", first == null ? "" : first.getString("carPrice"));
        JSONArray carList = new JSONArray();
        for (Object c : cars(o)) {
            JSONObject cc = new JSONObject(true);
            cc.put("model", ((JSONObject) c).getString("carModel"));
            cc.put("count", String.valueOf(Math.max(1, ((JSONObject) c).getIntValue("carCount"))));
            carList.add(cc);
        }
        d.put("carList", carList);
        return ok(d);
    }

    private Resp confirmRead() {
        JSONObject o = latestUnread();
        if (o != null) {
            Store.arr(o, "readBy").add(myId());
        }
        return ok(null);
    }

    private int step(JSONObject o) {
        int st = o.getIntValue("status");
        int base;
        switch (st) {
            case WAIT_ASSIGN: base = 0; break;
            case WAIT_CHECK: base = 1; break;
            case WAIT_TRANSPORT: base = 2; break;
            case WAIT_RECEIVE: base = 3; break;
            case WAIT_SUBMIT: base = 4; break;
            default: base = 5; break;
        }
        // staff see the steps from 待验车 on
        return manager() ? base : Math.max(0, base - 1);
    }

    private Resp detail(Req r) {
        JSONObject o = order(r.get("orderSn"));
        if (o == null) {
            return refuse("订单不存在");
        }
        JSONObject first = car(o, null);
        JSONObject d = new JSONObject(true);
        String[] copy = {"addTime", "carBirthday", "carProcedure", "invoiceType", "invoiceName", "invoiceCell",
                "invoiceID", "invoicePrice", "invoiceProcedure", "invoiceSUC", "invoiceCompanyName", "oId",
                "fetchCarDate", "remark", "orderSn", "upAddress", "upContacts", "upContactCell", "toAddress",
                "toContacts", "toContactCell", "toContactIDCard", "orderType"};
        for (String k : copy) {
            d.put(k, o.get(k));
        }
        d.put("carModel", first == null ? "" : first.getString("carModel"));
        d.put("carPrice", first == null ? "" : first.getString("carPrice"));
        d.put("color", first == null ? "" : first.getString("carColor"));
        d.put("deliveryPosition", o.getString("deliveryPosition") == null ? "" : o.getString("deliveryPosition"));
        d.put("process", process(o));
        d.put("isCheckCarUploaded", countChecked(o) > 0 ? 1 : 0);
        d.put("isCarPaiedUploaded", Store.arr(o, "voucherImgs").isEmpty() ? 0 : 1);
        d.put("isDeliveryUploaded", o.getJSONObject("handover") == null ? 0 : 1);
        d.put("operation", operation(o));
        JSONObject fc = first == null ? null : first.getJSONObject("check");
        d.put("checkCarRemark", fc == null ? "" : fc.getString("remark"));
        d.put("step", step(o));
        d.put("statusInfo", statusInfo(o.getIntValue("status")));
        d.put("manager", me.getIntValue("manager"));
        d.put("carNums", String.valueOf(carCount(o)));
        JSONArray carList = new JSONArray();
        for (Object x : cars(o)) {
            JSONObject c = (JSONObject) x;
            JSONObject cc = new JSONObject(true);
            cc.put("carId", c.getString("carId"));
            cc.put("carModel", c.getString("carModel"));
            cc.put("carPrice", c.getString("carPrice"));
            cc.put("carColor", c.getString("carColor"));
            cc.put("carCount", String.valueOf(Math.max(1, c.getIntValue("carCount"))));
            cc.put("carBirthday", c.getString("carBirthday"));
            cc.put("carProcedure", c.getString("carProcedure"));
            carList.add(cc);
        }
        d.put("carList", carList);
        return ok(d);
    }

    private Resp checkPhotos(Req r) {
        JSONObject o = order(r.get("orderSn"));
        JSONArray urls = new JSONArray();
        if (o != null) {
            int type = r.getInt("type", 0);
            JSONArray names = type == 2 ? Store.arr(o, "voucherImgs") : type == 4 ? Store.arr(o, "idcardImgs")
                    : new JSONArray();
            for (Object b : names) {
                urls.add(store.fileUrl(String.valueOf(b)));
            }
        }
        JSONObject d = new JSONObject(true);
        d.put("imgs", urls);
        return ok(d);
    }

    private Resp checkCars(Req r) {
        JSONObject o = orderByOid(r.get("orderId"));
        if (o == null) {
            return refuse("订单不存在");
        }
        JSONArray list = new JSONArray();
        for (Object x : cars(o)) {
            JSONObject c = (JSONObject) x;
            JSONObject check = c.getJSONObject("check");
            JSONObject e = new JSONObject(true);
            e.put("carId", c.getString("carId"));
            e.put("carStatus", check == null ? "" : check.getIntValue("status") == 0 ? "车况正常" : "车况异常");
            e.put("modelName", c.getString("carModel"));
            String cs = check != null ? "1" : c.getBooleanValue("cleared") ? "2" : "0";
            e.put("checkCarStatus", cs);
            e.put("guidePrice", c.getString("carPrice"));
            e.put("carColor", c.getString("carColor"));
            e.put("carButton", "1".equals(cs) ? "查看" : "2".equals(cs) ? "重新验车" : "去验车");
            list.add(e);
        }
        int ok = countChecked(o);
        JSONObject d = new JSONObject(true);
        d.put("okCheckCount", ok);
        d.put("noCheckCount", cars(o).size() - ok);
        d.put("list", list);
        return ok(d);
    }

    private JSONArray checkSlots() {
        return Store.arr(store.config(), "checkCarSlots");
    }

    private JSONArray checkProfiles() {
        return Store.arr(store.config(), "checkCarProfiles");
    }

    private Resp prepareCheckCar(Req r) {
        JSONObject o = working(r.get("orderSn"));
        if (o == null) {
            return refuse("订单不存在");
        }
        JSONObject c = car(o, r.get("carId"));
        if (c == null) {
            return refuse("车辆不存在");
        }
        JSONObject check = c.getJSONObject("check");
        JSONObject imgMap = check == null ? new JSONObject() : check.getJSONObject("imgs");
        JSONArray imgs = new JSONArray();
        JSONArray slots = checkSlots();
        for (int i = 0; i < slots.size(); i++) {
            JSONObject s = slots.getJSONObject(i);
            String b = imgMap.getString(s.getString("code"));
            JSONObject e = new JSONObject(true);
            e.put("code", s.getString("code"));
            e.put("intro", s.getString("intro"));
            e.put("urlSmall", b == null ? "" : store.fileUrl(b));
            e.put("urlLarge", b == null ? "" : store.fileUrl(b));
            e.put("urlBase", b == null ? "" : b);
            imgs.add(e);
        }
        JSONArray profiles = selections(checkProfiles(), check == null ? new JSONObject() : check.getJSONObject("profiles"));
        JSONArray addition = pictures(check == null ? new JSONArray() : Store.arr(check, "imgAddition"));
        JSONObject d = new JSONObject(true);
        d.put("carModel", c.getString("carModel"));
        d.put("carPrice", c.getString("carPrice"));
        d.put("color", c.getString("carColor"));
        d.put("status", check == null ? "" : String.valueOf(check.getIntValue("status")));
        d.put("remark", check == null ? "" : check.getString("remark"));
        d.put("imgs", imgs);
        d.put("profiles", profiles);
        d.put("imgAddition", addition);
        return ok(d);
    }

    private Resp checkCarClear(Req r) {
        JSONObject o = working(r.get("orderSn"));
        if (o == null) {
            return refuse("订单不存在");
        }
        if (o.getIntValue("status") != WAIT_CHECK && o.getIntValue("status") != WAIT_TRANSPORT) {
            return refuse("车辆已开始运输，不能更换");
        }
        JSONObject c = car(o, r.get("carId"));
        if (c == null) {
            return refuse("车辆不存在");
        }
        c.remove("check");
        c.put("cleared", true);
        o.put("status", WAIT_CHECK);
        return ok(null);
    }

    private Resp checkCar(Req r) {
        JSONObject o = working(r.get("orderSn"));
        if (o == null) {
            return refuse("订单不存在");
        }
        if (me.getIntValue("role_yc") != 1) {
            return refuse("您没有验车权限");
        }
        if (o.getIntValue("status") != WAIT_CHECK && o.getIntValue("status") != WAIT_TRANSPORT) {
            return refuse("当前订单不能验车");
        }
        JSONObject c = car(o, r.get("carId"));
        if (c == null) {
            return refuse("车辆不存在");
        }
        JSONObject imgs;
        JSONArray addition;
        JSONObject profiles;
        try {
            imgs = JSON.parseObject(r.get("imgs", ""));
            addition = r.has("imgAddition") ? JSON.parseArray(r.get("imgAddition")) : new JSONArray();
            profiles = JSON.parseObject(r.get("profiles", ""));
        } catch (RuntimeException e) {
            return refuse("验车数据格式错误");
        }
        if (imgs == null || imgs.size() < checkSlots().size()) {
            return refuse("请上传至少" + checkSlots().size() + "张验车照片后提交");
        }
        if (profiles == null || !profiles.containsValue(1)) {
            return refuse("请选择随车资料及附件");
        }
        int status = r.getInt("status", -1);
        if (status != 0 && status != 1) {
            return refuse("请选择验车结果");
        }
        JSONObject check = new JSONObject(true);
        check.put("imgs", imgs);
        check.put("imgAddition", addition == null ? new JSONArray() : addition);
        check.put("profiles", profiles);
        check.put("status", status);
        check.put("remark", r.get("remark", ""));
        check.put("by", myId());
        check.put("time", Store.now());
        c.put("check", check);
        c.remove("cleared");
        if (countChecked(o) == cars(o).size() && o.getIntValue("status") == WAIT_CHECK) {
            o.put("status", WAIT_TRANSPORT);
            notifyManagers(o, "验车完成", "订单" + o.getString("orderSn") + "已完成验车，待运输");
        }
        return ok(null);
    }

    private Resp reviewCheckCar(Req r) {
        JSONObject o = order(r.get("orderSn"));
        if (o == null) {
            return refuse("订单不存在");
        }
        JSONObject c = car(o, r.get("carId"));
        if (c == null) {
            return refuse("车辆不存在");
        }
        JSONObject check = c.getJSONObject("check");
        JSONObject d = new JSONObject(true);
        d.put("carModel", c.getString("carModel"));
        d.put("carPrice", c.getString("carPrice"));
        d.put("color", c.getString("carColor"));
        JSONArray imgs = new JSONArray();
        JSONArray addition = new JSONArray();
        JSONArray profiles = new JSONArray();
        if (check != null) {
            JSONObject map = check.getJSONObject("imgs");
            for (Object x : checkSlots()) {
                JSONObject s = (JSONObject) x;
                String b = map.getString(s.getString("code"));
                if (b != null) {
                    JSONObject e = new JSONObject(true);
                    e.put("intro", s.getString("intro"));
                    e.put("urlSmall", store.fileUrl(b));
                    e.put("urlLarge", store.fileUrl(b));
                    imgs.add(e);
                }
            }
            for (Object b : Store.arr(check, "imgAddition")) {
                JSONObject e = new JSONObject(true);
                e.put("small", store.fileUrl(String.valueOf(b)));
                e.put("large", store.fileUrl(String.valueOf(b)));
                addition.add(e);
            }
            JSONObject sel = check.getJSONObject("profiles");
            for (Object x : checkProfiles()) {
                JSONObject p = (JSONObject) x;
                if (sel.getIntValue(p.getString("code")) == 1) {
                    profiles.add(p.getString("intro"));
                }
            }
        }
        d.put("imgs", imgs);
        d.put("imgAddition", addition);
        d.put("profiles", profiles);
        int st = check == null ? 0 : check.getIntValue("status") == 0 ? 1 : 2;
        d.put("status", st);
        d.put("statusTip", st == 0 ? "未验车" : st == 1 ? "车况正常" : "车况异常");
        d.put("remark", check == null ? "" : check.getString("remark"));
        return ok(d);
    }

    private Resp deliveryPrepare(Req r) {
        JSONObject o = working(r.get("orderSn"));
        if (o == null) {
            return refuse("订单不存在");
        }
        JSONObject transport = o.getJSONObject("transport");
        return ok(selections(Store.arr(store.config(), "transportProfiles"),
                transport == null ? new JSONObject() : transport.getJSONObject("profiles")));
    }

    /** Each profile (code, intro) with whether the saved selection ticks it. */
    private static JSONArray selections(JSONArray list, JSONObject selected) {
        JSONArray a = new JSONArray();
        for (Object x : list) {
            JSONObject p = (JSONObject) x;
            JSONObject e = new JSONObject(true);
            e.put("code", p.getString("code"));
            e.put("intro", p.getString("intro"));
            e.put("selected", selected.getIntValue(p.getString("code")));
            a.add(e);
        }
        return a;
    }

    /** Stored pictures as the app lists them: the stored name and its served address, small and large. */
    private JSONArray pictures(JSONArray names) {
        JSONArray a = new JSONArray();
        for (Object b : names) {
            JSONObject e = new JSONObject(true);
            e.put("base", String.valueOf(b));
            e.put("small", store.fileUrl(String.valueOf(b)));
            e.put("large", store.fileUrl(String.valueOf(b)));
            a.add(e);
        }
        return a;
    }

    private Resp confirmDeliver(Req r) {
        JSONObject o = working(r.get("orderSn"));
        if (o == null) {
            return refuse("订单不存在");
        }
        if (o.getIntValue("status") != WAIT_TRANSPORT) {
            return refuse("当前订单不能开始运输");
        }
        if (me.getIntValue("role_sj") != 1) {
            return refuse("您没有运输权限");
        }
        JSONObject profiles;
        JSONArray imgs;
        try {
            profiles = r.has("profiles") ? JSON.parseObject(r.get("profiles")) : new JSONObject();
            imgs = JSON.parseArray(r.get("imgs", "[]"));
        } catch (RuntimeException e) {
            return refuse("数据格式错误");
        }
        if (imgs == null || imgs.isEmpty()) {
            return refuse("请上传承运单照片");
        }
        JSONObject t = new JSONObject(true);
        t.put("profiles", profiles == null ? new JSONObject() : profiles);
        t.put("imgs", imgs);
        t.put("time", Store.now());
        o.put("transport", t);
        o.put("status", WAIT_RECEIVE);
        notifyManagers(o, "开始运输", "订单" + o.getString("orderSn") + "已开始运输");
        return ok(null);
    }

    private JSONArray positionList(JSONObject o) {
        JSONArray p = o.getJSONArray("positions");
        if (p == null || p.isEmpty()) {
            p = new JSONArray();
            JSONObject a = new JSONObject(true);
            a.put("id", "1");
            a.put("addr", o.getString("toAddress"));
            p.add(a);
            JSONObject b = new JSONObject(true);
            b.put("id", "2");
            b.put("addr", o.getString("to") + "市区（收车人指定地点）");
            p.add(b);
            o.put("positions", p);
        }
        return p;
    }

    private Resp positions(Req r) {
        JSONObject o = working(r.get("orderSn"));
        if (o == null) {
            return refuse("订单不存在");
        }
        return ok(positionList(o));
    }

    private Resp confirmArrived(Req r) {
        JSONObject o = working(r.get("orderSn"));
        if (o == null) {
            return refuse("订单不存在");
        }
        if (o.getIntValue("status") != WAIT_RECEIVE) {
            return refuse("当前订单不能确认送达");
        }
        JSONObject pos = Store.find(positionList(o), "id", r.get("deliveryPosition"));
        if (pos == null) {
            return refuse("请选择送达位置");
        }
        o.put("deliveryPosition", pos.getString("addr"));
        o.put("status", WAIT_SUBMIT);
        notifyManagers(o, "车辆已送达", "订单" + o.getString("orderSn") + "已送达" + pos.getString("addr"));
        return ok(null);
    }

    private Resp reviewDeliver(Req r) {
        JSONObject o = order(r.get("orderSn"));
        if (o == null) {
            return refuse("订单不存在");
        }
        JSONObject d = new JSONObject(true);
        d.put("toContacts", o.getString("toContacts"));
        d.put("toContactCell", o.getString("toContactCell"));
        d.put("toContactIDCard", o.getString("toContactIDCard"));
        JSONObject h = o.getJSONObject("handover");
        d.put("imgs", pictures(h == null ? new JSONArray() : Store.arr(h, "imgs")));
        return ok(d);
    }

    private Resp delivery(Req r) {
        JSONObject o = working(r.get("orderSn"));
        if (o == null) {
            return refuse("订单不存在");
        }
        if (o.getIntValue("status") != WAIT_SUBMIT) {
            return refuse("当前订单不能交车");
        }
        if (me.getIntValue("role_jf") != 1) {
            return refuse("您没有交车权限");
        }
        JSONArray imgs;
        try {
            imgs = JSON.parseArray(r.get("imgs", "[]"));
        } catch (RuntimeException e) {
            return refuse("数据格式错误");
        }
        if (imgs == null || imgs.isEmpty()) {
            return refuse("请上传交车照片");
        }
        JSONObject h = new JSONObject(true);
        h.put("imgs", imgs);
        h.put("time", Store.now());
        o.put("handover", h);
        o.put("status", DONE);
        notifyManagers(o, "订单已完成", "订单" + o.getString("orderSn") + "已交车完成");
        return ok(null);
    }

    // ------------------------------------------------------------------ assignment

    private List<JSONObject> colleagues(boolean includeMe) {
        List<JSONObject> out = new ArrayList<>();
        for (Object x : store.arr("accounts")) {
            JSONObject a = (JSONObject) x;
            if (a.getBooleanValue("deleted") || a.getBooleanValue("tourist")
                    || !me.getString("companyId").equals(a.getString("companyId"))) {
                continue;
            }
            if (!includeMe && myId().equals(a.getString("id"))) {
                continue;
            }
            out.add(a);
        }
        return out;
    }

    private Resp assignUsers(Req r) {
        JSONObject o = order(r.get("orderSn"));
        if (o == null) {
            return refuse("订单不存在");
        }
        JSONArray a = new JSONArray();
        for (JSONObject w : colleagues(false)) {
            if (w.getIntValue("manager") == 1) {
                continue;
            }
            JSONObject e = new JSONObject(true);
            e.put("id", w.getIntValue("id"));
            e.put("name", w.getString("name"));
            e.put("phone", w.getString("phone"));
            e.put("idcard", w.getString("idcard"));
            e.put("role_yc", w.getIntValue("role_yc"));
            e.put("role_sj", w.getIntValue("role_sj"));
            e.put("role_jf", w.getIntValue("role_jf"));
            e.put("selected", w.getString("id").equals(o.getString("assignee")) ? 1 : 0);
            a.add(e);
        }
        return ok(a);
    }

    private Resp assign(Req r, boolean allot) {
        JSONObject o = order(r.get("orderSn"));
        if (o == null) {
            return refuse("订单不存在");
        }
        if (allot != manager()) {
            return refuse(allot ? "只有管理员可以分配订单" : "管理员请使用分配");
        }
        if (!allot && !myId().equals(o.getString("assignee"))) {
            return refuse("只能转出自己的订单");
        }
        if (!reassignable(o)) {
            return refuse("订单已开始运输，不能再分配");
        }
        JSONObject to = null;
        for (JSONObject w : colleagues(false)) {
            if (w.getString("id").equals(r.get("toUser")) && w.getIntValue("manager") == 0) {
                to = w;
            }
        }
        if (to == null) {
            return refuse("请选择接单人员");
        }
        o.put("assignee", to.getString("id"));
        Store.arr(o, "readBy").remove(to.getString("id"));
        if (o.getIntValue("status") == WAIT_ASSIGN) {
            o.put("status", countChecked(o) == cars(o).size() && !cars(o).isEmpty() ? WAIT_TRANSPORT : WAIT_CHECK);
        }
        message(to.getString("id"), 0, o.getString("orderSn"), "新的验车任务",
                "您有新的订单" + o.getString("orderSn") + "（" + o.getString("from") + "→" + o.getString("to") + "）待处理");
        return ok(null);
    }

    // ------------------------------------------------------------------ staff

    private JSONObject workerBean(JSONObject a) {
        JSONObject e = new JSONObject(true);
        e.put("id", a.getString("id"));
        e.put("name", a.getString("name"));
        e.put("phone", a.getString("phone"));
        e.put("idcard", a.getString("idcard") == null ? "" : a.getString("idcard"));
        String ia = a.getString("idcardA") == null ? "" : a.getString("idcardA");
        String ib = a.getString("idcardB") == null ? "" : a.getString("idcardB");
        e.put("idcardA", ia);
        e.put("idcardAS", store.fileUrl(ia));
        e.put("idcardAL", store.fileUrl(ia));
        e.put("idcardB", ib);
        e.put("idcardBS", store.fileUrl(ib));
        e.put("idcardBL", store.fileUrl(ib));
        e.put("role_yc", a.getIntValue("role_yc"));
        e.put("role_sj", a.getIntValue("role_sj"));
        e.put("role_jf", a.getIntValue("role_jf"));
        return e;
    }

    private Resp workers(Req r) {
        if (!manager()) {
            return refuse("只有管理员可以管理员工");
        }
        String kw = r.get("keyword", "").trim();
        int page = r.getInt("page", 1);
        JSONArray all = new JSONArray();
        for (JSONObject w : colleagues(false)) {
            if (kw.isEmpty() || w.getString("name").contains(kw) || w.getString("phone").contains(kw)) {
                all.add(w);
            }
        }
        JSONArray list = new JSONArray();
        for (Object x : Store.slice(all, page, PAGE)) {
            list.add(workerBean((JSONObject) x));
        }
        JSONObject pg = new JSONObject(true);
        pg.put("current", Math.max(1, page));
        pg.put("total", Store.pages(all, PAGE));
        pg.put("nextPage", Store.nextPage(all, page, PAGE));
        JSONObject d = new JSONObject(true);
        d.put("page", pg);
        d.put("list", list);
        return ok(d);
    }

    private JSONObject colleague(String id) {
        for (JSONObject w : colleagues(true)) {
            if (w.getString("id").equals(id)) {
                return w;
            }
        }
        return null;
    }

    private Resp worker(Req r) {
        if (!manager()) {
            return refuse("只有管理员可以管理员工");
        }
        JSONObject w = colleague(r.get("id"));
        return w == null ? refuse("员工不存在") : ok(workerBean(w));
    }

    private Resp saveWorker(Req r, String id) {
        if (!manager()) {
            return refuse("只有管理员可以管理员工");
        }
        String name = r.get("name", "").trim();
        String phone = r.get("phone", "").trim();
        if (name.isEmpty()) {
            return refuse("请输入姓名");
        }
        if (!RetrofitApi.isPhone(phone)) {
            return refuse("请输入正确的手机号");
        }
        JSONObject other = store.find("accounts", "phone", phone);
        JSONObject w;
        if (id == null) {
            if (other != null && !other.getBooleanValue("deleted")) {
                return refuse("该手机号已被使用");
            }
            w = new JSONObject(true);
            w.put("id", String.valueOf(store.nextId()));
            w.put("companyId", me.getString("companyId"));
            w.put("manager", 0);
            w.put("member", me.getIntValue("member"));
            store.arr("accounts").add(w);
        } else {
            w = colleague(id);
            if (w == null) {
                return refuse("员工不存在");
            }
            if (other != null && other != w && !other.getBooleanValue("deleted")) {
                return refuse("该手机号已被使用");
            }
        }
        w.put("name", name);
        w.put("phone", phone);
        w.put("role_yc", r.getInt("role_yc", 0));
        w.put("role_sj", r.getInt("role_sj", 0));
        w.put("role_jf", r.getInt("role_jf", 0));
        w.put("idcard", r.get("idcard", ""));
        w.put("idcardA", r.get("idcardA", ""));
        w.put("idcardB", r.get("idcardB", ""));
        return ok(null);
    }

    private Resp deleteWorker(Req r) {
        if (!manager()) {
            return refuse("只有管理员可以管理员工");
        }
        JSONObject w = colleague(r.get("id"));
        if (w == null || w == me) {
            return refuse("员工不存在");
        }
        w.put("deleted", true);
        // Orders not yet on the road go back to dispatch.
        for (Object x : store.arr("transportOrders")) {
            JSONObject o = (JSONObject) x;
            if (w.getString("id").equals(o.getString("assignee")) && reassignable(o)) {
                o.put("assignee", null);
                o.put("status", WAIT_ASSIGN);
            }
        }
        return ok(null);
    }

    // ------------------------------------------------------------------ quotes

    private JSONObject myOffer(JSONObject q) {
        for (Object x : Store.arr(q, "offers")) {
            JSONObject f = (JSONObject) x;
            if (me.getString("companyId").equals(f.getString("companyId"))) {
                return f;
            }
        }
        return null;
    }

    /** 4 待报价, 1 已报价, 2 报价成功 (as this company sees it); -1 = closed without its offer. */
    private int quoteStatus(JSONObject q) {
        JSONObject f = myOffer(q);
        if (f == null) {
            return q.getBooleanValue("closed") ? -1 : 4;
        }
        return f.getBooleanValue("won") ? 2 : 1;
    }

    private static String quoteStatusMsg(int st) {
        switch (st) {
            case 4: return "待报价";
            case 1: return "已报价";
            case 2: return "报价成功";
            default: return "已结束";
        }
    }

    private Resp quoteList(Req r) {
        int page = r.getInt("page", 1);
        int status = r.getInt("status", 0);
        String kw = r.get("keyword", "").trim();
        JSONArray all = new JSONArray();
        int waiting = 0;
        for (Object x : store.arr("quotes")) {
            JSONObject q = (JSONObject) x;
            int st = quoteStatus(q);
            if (st == 4) {
                waiting++;
            }
            if (st < 0 || (status != 0 && st != status)) {
                continue;
            }
            if (!kw.isEmpty() && !(q.getString("modelName").contains(kw) || q.getString("startCity").contains(kw)
                    || q.getString("destinationCity").contains(kw))) {
                continue;
            }
            all.add(q);
        }
        JSONArray list = new JSONArray();
        for (Object x : Store.slice(all, page, PAGE)) {
            JSONObject q = (JSONObject) x;
            int st = quoteStatus(q);
            JSONObject e = new JSONObject(true);
            for (String k : new String[]{"lid", "startProvince", "startCity", "destinationProvince",
                    "destinationCity", "modelName", "carNum"}) {
                e.put(k, q.getString(k));
            }
            e.put("statusMsg", quoteStatusMsg(st));
            e.put("buttonMsg", st == 4 ? "立即报价" : st == 1 ? "修改报价" : "查看详情");
            e.put("status", st);
            list.add(e);
        }
        JSONObject d = new JSONObject(true);
        d.put("nowPage", Math.max(1, page));
        d.put("nextPage", Store.nextPage(all, page, PAGE));
        d.put("waitQuoteNum", waiting);
        d.put("list", list);
        return ok(d);
    }

    private Resp quoteDetail(Req r) {
        JSONObject q = store.find("quotes", "lid", r.get("lid"));
        if (q == null) {
            return refuse("询价单不存在");
        }
        int st = quoteStatus(q);
        JSONObject d = new JSONObject(true);
        for (String k : new String[]{"lid", "modelName", "carNum", "putCarTime", "departureAddress",
                "destinationAddress", "remark", "phone", "startCityId", "destinationCityId"}) {
            d.put(k, q.getString(k));
        }
        d.put("status", st);
        d.put("statusMsg", quoteStatusMsg(st));
        JSONObject f = myOffer(q);
        String orderSn = st == 2 ? q.getString("orderSn") : "";
        d.put("orderSn", orderSn == null ? "" : orderSn);
        JSONObject linked = orderSn == null || orderSn.isEmpty() ? null : store.find("transportOrders", "orderSn", orderSn);
        d.put("opCode", linked != null && linked.getIntValue("status") == WAIT_RECEIVE ? 4 : 0);
        if (f == null) {
            d.put("my", null);
        } else {
            JSONObject my = new JSONObject(true);
            my.put("id", f.getString("id"));
            my.put("per_price", f.getString("per_price"));
            my.put("total_price", f.getString("total_price"));
            my.put("penny", f.getString("penny"));
            my.put("price_remark", f.getString("price_remark"));
            d.put("my", my);
        }
        return ok(d);
    }

    private Resp quoteSave(Req r, boolean edit) {
        if (me.getIntValue("member") != 1) {
            return refuse("开通会员后才能报价");
        }
        JSONObject q;
        JSONObject f;
        if (edit) {
            q = null;
            f = null;
            for (Object x : store.arr("quotes")) {
                JSONObject qq = (JSONObject) x;
                JSONObject mine = myOffer(qq);
                if (mine != null && mine.getString("id").equals(r.get("id"))) {
                    q = qq;
                    f = mine;
                }
            }
            if (f == null) {
                return refuse("报价不存在");
            }
        } else {
            q = store.find("quotes", "lid", r.get("lid"));
            if (q == null) {
                return refuse("询价单不存在");
            }
            if (myOffer(q) != null) {
                return refuse("您已报过价，请修改报价");
            }
            f = new JSONObject(true);
            f.put("id", String.valueOf(store.nextId()));
            f.put("companyId", me.getString("companyId"));
        }
        if (q.getBooleanValue("closed")) {
            return refuse("询价已结束");
        }
        double per = Store.num(r.get("perPrice"));
        double total = Store.num(r.get("totalPrice"));
        if (per <= 0 || total <= 0) {
            return refuse("请输入正确的报价");
        }
        f.put("per_price", r.get("perPrice"));
        f.put("total_price", r.get("totalPrice"));
        f.put("penny", r.get("penny", ""));
        f.put("price_remark", r.get("remark", ""));
        f.put("by", myId());
        f.put("time", Store.now());
        if (r.getInt("updRoute", 0) == 1) {
            // the route of the quote is corrected to the chosen cities
            if (r.has("startCityId")) {
                q.put("startCityId", r.get("startCityId"));
            }
            if (r.has("destinationCityId")) {
                q.put("destinationCityId", r.get("destinationCityId"));
            }
        }
        if (!edit) {
            Store.arr(q, "offers").add(f);
        }
        return ok(null);
    }

    private Resp quoteCancel(Req r) {
        JSONObject q = store.find("quotes", "lid", r.get("lid"));
        JSONObject f = q == null ? null : myOffer(q);
        if (f == null || !f.getString("id").equals(r.get("id"))) {
            return refuse("报价不存在");
        }
        if (f.getBooleanValue("won")) {
            return refuse("报价已成功，不能撤销");
        }
        Store.arr(q, "offers").remove(f);
        return ok(null);
    }

    /** The shipper picks an offer: the quote closes and the winner's company gets a new order. */
    static String award(Store store, String lid, String offerId) {
        JSONObject q = store.find("quotes", "lid", lid);
        if (q == null || q.getBooleanValue("closed")) {
            return null;
        }
        JSONObject f = Store.find(Store.arr(q, "offers"), "id", offerId);
        if (f == null) {
            return null;
        }
        f.put("won", true);
        q.put("closed", true);
        JSONObject o = new JSONObject(true);
        long n = store.nextId();
        o.put("oId", String.valueOf(n));
        o.put("orderSn", "LG" + n);
        q.put("orderSn", o.getString("orderSn"));
        o.put("companyId", f.getString("companyId"));
        o.put("assignee", null);
        o.put("status", WAIT_ASSIGN);
        int num = Math.max(1, (int) Store.num(q.get("carNum")));
        o.put("orderType", num > 1 ? 6 : 1);
        o.put("from", q.getString("startCity"));
        o.put("to", q.getString("destinationCity"));
        o.put("addTime", Store.now());
        o.put("fetchCarDate", q.getString("putCarTime"));
        o.put("remark", q.getString("remark"));
        o.put("upAddress", q.getString("departureAddress"));
        o.put("upContacts", "发车联系人");
        o.put("upContactCell", q.getString("phone"));
        o.put("toAddress", q.getString("destinationAddress"));
        o.put("toContacts", "收车联系人");
        o.put("toContactCell", q.getString("phone"));
        o.put("toContactIDCard", "");
        o.put("invoiceType", 0);
        JSONArray cars = new JSONArray();
        JSONObject c = new JSONObject(true);
        c.put("carId", "c" + store.nextId());
        c.put("carModel", q.getString("modelName"));
        c.put("carPrice", "");
        c.put("carColor", "");
        c.put("carCount", num);
        cars.add(c);
        o.put("cars", cars);
        store.arr("transportOrders").add(o);
        for (Object x : store.arr("accounts")) {
            JSONObject a = (JSONObject) x;
            if (a.getIntValue("manager") == 1 && f.getString("companyId").equals(a.getString("companyId"))) {
                addMessage(store, a.getString("id"), 1, lid, "报价成功",
                        "您对" + q.getString("startCity") + "→" + q.getString("destinationCity") + "的报价已成功，订单待派单");
            }
        }
        return o.getString("orderSn");
    }

    // ------------------------------------------------------------------ messages

    private void notifyManagers(JSONObject o, String title, String content) {
        for (Object x : store.arr("accounts")) {
            JSONObject a = (JSONObject) x;
            if (a.getIntValue("manager") == 1 && !a.getBooleanValue("deleted")
                    && o.getString("companyId").equals(a.getString("companyId")) && a != me) {
                message(a.getString("id"), 0, o.getString("orderSn"), title, content);
            }
        }
    }

    private void message(String accountId, int type, String orderId, String title, String content) {
        addMessage(store, accountId, type, orderId, title, content);
    }

    static void addMessage(Store store, String accountId, int type, String orderId, String title, String content) {
        JSONObject m = new JSONObject(true);
        m.put("accountId", accountId);
        m.put("type", type);
        m.put("order_id", orderId);
        m.put("title", title);
        m.put("createTime", Store.now());
        m.put("content", content);
        store.arr("accountMessages").add(m);
    }

    private Resp messages(Req r) {
        int page = r.getInt("page", 1);
        List<JSONObject> mine = new ArrayList<>();
        for (Object x : store.arr("accountMessages")) {
            JSONObject m = (JSONObject) x;
            if (myId().equals(m.getString("accountId"))) {
                mine.add(m);
            }
        }
        mine.sort(Comparator.comparing((JSONObject m) -> m.getString("createTime")).reversed());
        JSONArray all = new JSONArray();
        all.addAll(mine);
        JSONArray list = new JSONArray();
        for (Object x : Store.slice(all, page, PAGE)) {
            JSONObject m = Store.copy((JSONObject) x);
            m.remove("accountId");
            list.add(m);
        }
        JSONObject d = new JSONObject(true);
        d.put("nowPage", Math.max(1, page));
        d.put("nextPage", Store.nextPage(all, page, PAGE));
        d.put("list", list);
        return ok(d);
    }
}
