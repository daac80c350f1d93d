// Stand-in for the app's backend (stub server for the tests and the README's run command):
// the wallet's calls. Every call is POST a_wallet_sdk.php with one form field "data" = JSON
// holding c, m, U, fromType and the call's parameters; answers are {s,c,l,t} (s 2 ok, 1 refused
// with message c, 0 expired token). Each login (driver or logistics account) has one wallet:
// balance, deposit ("bail"), reward, frozen items, bank cards (personal and public), withdrawals,
// payment orders and the pay-password state. A call that spends money carries safePwd (the bank
// password control's signature) and pwdOrderId, which must be an unused order issued by
// user.GetSafePwdDetail (step "check"); the password must have been set through wallet.setPwd.
package stubserver;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

final class WalletApi {

    private final Store store;
    /** Wallet SMS codes sent per phone: from the second one on, a new code needs the slide check. */
    private final java.util.Map<String, Integer> smsSent = new java.util.HashMap<>();

    WalletApi(Store store) {
        this.store = store;
    }

    // ------------------------------------------------------------------ state

    /** The wallet of an owner ("driver:ID" / "account:ID"), created empty when missing. */
    static JSONObject walletOf(Store store, String owner) {
        JSONObject wallets = Store.obj(store.data, "wallets");
        JSONObject w = wallets.getJSONObject(owner);
        if (w == null) {
            w = new JSONObject(true);
            w.put("balance", 0);
            w.put("bail", 0);
            w.put("reward", 0);
            w.put("pwdSet", false);
            wallets.put(owner, w);
        }
        return w;
    }

    /** Adds money to the owner's balance and records it in the money list. */
    static void credit(Store store, String owner, double money, String title, String remark) {
        JSONObject w = walletOf(store, owner);
        w.put("balance", round(w.getDoubleValue("balance") + money));
        record(store, w, money >= 0 ? INCOME : SPENDING, title, money, remark);
    }

    /** Record types of the bill list (its filter values): 1 withdrawal, 2 income, 3 spending. */
    static final String WITHDRAWAL = "1";
    static final String INCOME = "2";
    static final String SPENDING = "3";

    static double round(double v) {
        return Math.round(v * 100) / 100.0;
    }

    /**
     * A bill record. The app puts "+" before an amount without a sign, so income goes unsigned and
     * outgoing money with "-". "t" 0: the row opens nothing.
     */
    static void record(Store store, JSONObject w, String type, String title, double money, String remark) {
        JSONObject r = new JSONObject(true);
        r.put("t", "0");
        r.put("id", "r" + store.nextId());
        r.put("oid", "");
        r.put("code", "");
        r.put("title", title);
        r.put("money", Store.money(money));
        r.put("pdate", Store.now());
        r.put("remark", remark == null ? "" : remark);
        r.put("remark_car", "");
        r.put("type", type);
        r.put("url", "");
        Store.arr(w, "records").add(0, r);
    }

    // ------------------------------------------------------------------ envelopes

    private static Resp ok(Object l, String c) {
        return AuthSdkApi.ok(l, c);
    }

    /** s 2 with extra top-level fields. */
    private static Resp okTop(JSONObject top, Object l, String c) {
        JSONObject o = new JSONObject(true);
        o.put("s", 2);
        o.put("c", c == null ? "" : c);
        o.putAll(top);
        o.put("l", l == null ? "" : l);
        o.put("t", 0);
        return Resp.json(o);
    }

    private static Resp refuse(String c) {
        return AuthSdkApi.refuse(c);
    }

    // ------------------------------------------------------------------ calls

    /** One call's context: its parameters, the caller and the caller's wallet. */
    private final class Call {
        final JSONObject p;
        final JSONObject who;
        final JSONObject w;

        Call(JSONObject p, JSONObject who, JSONObject w) {
            this.p = p;
            this.who = who;
            this.w = w;
        }

        String s(String k) {
            String v = p.getString(k);
            return v == null ? "" : v.trim();
        }
    }

    Resp post(Req r) {
        JSONObject p = AuthSdkApi.params(r);
        String token = p.getString("U");
        JSONObject who = AuthSdkApi.owner(store, token);
        if (who == null) {
            return AuthSdkApi.expired();
        }
        JSONObject w = walletOf(store, AuthSdkApi.ownerKey(store, token));
        Call c = new Call(p, who, w);
        String cm = p.getString("c") + "." + p.getString("m");
        switch (cm) {
            case "my.myMoney": return myMoney(c);
            case "my.updateWalletTip": return walletTip(c);
            case "my.myMoneyOutAddBailAlert": return ok("", "");
            case "my.myMoneyList": return moneyList(c);
            case "my.myMoneyListParams": return moneyListParams();
            case "my.myFreeze": return freeze(c);
            case "my.myMoneyOutList": return withdrawals(c);
            case "my.payOutList": return payOutList(c);
            case "my.payOutInfoByPay": return payOut(c);
            case "my.myMoneyOut": return withdrawInfo(c);
            case "my.myMoneyOutAdd": return withdraw(c, "balance", "余额提现");
            case "my.myMoneyOutAddBail": return withdraw(c, "bail", "保证金提现");
            case "my.MyRewardOutAdd": return withdraw(c, "reward", "奖励金提现");
            case "my.GetAllBankCardInfo": return allBankCardInfo(c);
            case "my.GetMyBankCardList": return ok(cards(c, "2"), "");
            case "my.GetAllBankList": return allBankList(c);
            case "my.GetSupportBankList": return supportBanks();
            case "my.getSupportBankList": return supportBanksGrouped();
            case "my.GetBankCardInfo": return bankCardInfo(c);
            case "my.bankCardAdd": return bankCardAdd(c);
            case "my.AddBankCardVerify": return bankCardResend(c, true);
            case "my.AddBankCardVerifyVoice": return bankCardResend(c, false);
            case "my.verifyBankCardInfo": return bankCardVerify(c);
            case "my.CheckChangePubBankCard": return checkChangeCard(c);
            case "my.BankCardDel":
            case "my.bankCardDel": return bankCardDel(c);
            case "my.GetShopWalletInfo": return shopWalletInfo(c);
            case "my.SetShopWallet": return setShopWallet(c);
            case "my.SetDefaultBankCard": return setDefaultCard(c);
            case "my.pubBankCardList": return pubBankCardList(c);
            case "my.getAddPubCardPage": return addPubCardPage(c);
            case "my.AddPubBankCard": return addPubBankCard(c);
            case "my.getCheckPubCardPage": return checkPubCardPage(c);
            case "my.pubCardCheckCode": return pubCardCheckCode(c);
            case "my.checkPubBankCard": return checkPubBankCard(c);
            case "my.bankToATM": return bankToATM(c);
            case "user.GetSafePwdDetail": return safePwdDetail(c);
            case "wallet.setPwd": return setPwd(c);
            case "login.GetNewVerify": return newVerify(c);
            case "info.doVerify": return doVerify(c);
            case "my.ForgetSafePwdVerify":
            case "my.ForgetSafePwdVerifyVoice": return forgetSendCode(c);
            case "my.ForgetSafePwdCheckVerify": return forgetCheckCode(c);
            case "my.ForgetSafePwdCheckCardNum": return checkCardNum(c);
            case "my.EditSafePwdCheckPwd": return c.w.getBooleanValue("pwdSet") && !c.s("safePwd").isEmpty()
                    ? ok("", "") : refuse("支付密码错误");
            case "my.bailTipShow": return ok("", "");
            case "info.bailAgree": return bailAgree(c, true);
            case "info.bailDisagree": return bailAgree(c, false);
            default:
                return pay(c, p.getString("c"), p.getString("m"));
        }
    }

    // ------------------------------------------------------------------ identity

    private JSONObject person(Call c) {
        JSONObject auth = c.who.getJSONObject("auth");
        return auth == null ? null : auth.getJSONObject("person");
    }

    private boolean verified(Call c) {
        JSONObject p = person(c);
        return p != null && p.getIntValue("status") == 2;
    }

    private String realName(Call c) {
        JSONObject p = person(c);
        return p == null || p.getString("name") == null ? "" : p.getString("name");
    }

    private String idNumber(Call c) {
        JSONObject p = person(c);
        return p == null || p.getString("number") == null ? "" : p.getString("number");
    }

    private String isMember(Call c) {
        return String.valueOf(c.who.getIntValue("member"));
    }

    // ------------------------------------------------------------------ home and lists

    private static JSONObject item(int itemType, String icon, String title, String money, int click, int type,
                                   int bound) {
        JSONObject o = new JSONObject(true);
        o.put("itemType", itemType);
        o.put("icon", icon);
        o.put("title", title);
        o.put("money", money);
        o.put("click", click);
        o.put("type", type);
        o.put("isBindBankCard", bound);
        return o;
    }

    private double frozen(JSONObject w) {
        double f = 0;
        for (Object x : Store.arr(w, "freeze")) {
            f += Store.num(((JSONObject) x).get("money"));
        }
        return f;
    }

    private Resp myMoney(Call c) {
        JSONObject w = c.w;
        int bound = cards(c, null).isEmpty() ? 0 : 1;
        double total = w.getDoubleValue("balance") + w.getDoubleValue("bail") + w.getDoubleValue("reward") + frozen(w);
        JSONObject l = new JSONObject(true);
        int unpaid = 0;
        for (Object x : Store.arr(w, "payOuts")) {
            unpaid += ((JSONObject) x).getBooleanValue("paid") ? 0 : 1;
        }
        l.put("transferTip", unpaid > 0 ? "您有" + unpaid + "笔待转账的款项" : "");
        l.put("isCArd", verified(c) ? 1 : 0);
        l.put("showBailWarn", "");
        l.put("money", Store.money(total));
        l.put("walletTip", (!w.getBooleanValue("pwdSet") || bound == 0) && !w.getBooleanValue("tipSeen") ? "1" : "0");
        // Two groups (money, then account settings); the app puts a gap before each later group.
        JSONArray groups = new JSONArray();
        JSONArray g1 = new JSONArray();
        g1.add(item(0, store.fileUrl("static/icon-balance.png"), "可提现余额", Store.money(w.getDoubleValue("balance")), 1, 1, bound));
        if (w.getDoubleValue("reward") > 0) {
            g1.add(item(0, store.fileUrl("static/icon-reward.png"), "奖励金", Store.money(w.getDoubleValue("reward")), 1, 2, bound));
        }
        g1.add(item(0, store.fileUrl("static/icon-bail.png"), "车源保证金", Store.money(w.getDoubleValue("bail")), 1, 3, bound));
        g1.add(item(0, store.fileUrl("static/icon-freeze.png"), "冻结金额", Store.money(frozen(w)), 1, 4, bound));
        groups.add(g1);
        JSONArray g2 = new JSONArray();
        g2.add(item(0, store.fileUrl("static/icon-card.png"), "银行卡", cards(c, null).size() + "张", 1, 5, bound));
        g2.add(item(0, store.fileUrl("static/icon-safe.png"), "安全设置", w.getBooleanValue("pwdSet") ? "已设置支付密码" : "未设置支付密码", 1, 6, bound));
        groups.add(g2);
        l.put("list", groups);
        JSONObject id = new JSONObject(true);
        id.put("userName", realName(c));
        id.put("isMember", isMember(c));
        id.put("idCardNumber", idNumber(c));
        id.put("isSetSafePwd", w.getBooleanValue("pwdSet") ? "1" : "0");
        l.put("l", id);
        return ok(l, "");
    }

    private Resp walletTip(Call c) {
        c.w.put("tipSeen", true);
        JSONObject l = new JSONObject(true);
        l.put("title", "钱包安全提示");
        l.put("sub_title", "为了您的资金安全");
        l.put("content", "请绑定本人银行卡并设置支付密码，提现和付款时需要验证支付密码");
        l.put("bank_card", cards(c, null).isEmpty() ? "0" : "1");
        l.put("pwd_set", c.w.getBooleanValue("pwdSet") ? "1" : "0");
        l.put("userName", realName(c));
        l.put("isMember", isMember(c));
        l.put("idCardNumber", idNumber(c));
        return ok(l, "");
    }

    static final int PAGE = 10;

    private Resp moneyList(Call c) {
        int page = Math.max(1, (int) Store.num(c.p.get("page")));
        int type = (int) Store.num(c.p.get("type"));
        JSONArray all = new JSONArray();
        for (Object x : Store.arr(c.w, "records")) {
            JSONObject r = (JSONObject) x;
            if (type == 0 || String.valueOf(type).equals(r.getString("type"))) {
                all.add(r);
            }
        }
        JSONObject l = new JSONObject(true);
        l.put("page", Store.nextPage(all, page, PAGE));
        l.put("l", Store.slice(all, page, PAGE));
        return ok(l, "");
    }

    private Resp moneyListParams() {
        JSONArray opts = new JSONArray();
        // The values are the record types (0 all); the app checks the option of the current filter.
        String[] names = {"全部", "提现", "收入", "支出"};
        for (int i = 0; i < names.length; i++) {
            JSONObject o = new JSONObject(true);
            o.put("t", names[i]);
            o.put("v", i);
            o.put("checked", 0);
            opts.add(o);
        }
        JSONObject g = new JSONObject(true);
        g.put("t", "交易类型");
        g.put("l", opts);
        JSONArray groups = new JSONArray();
        groups.add(g);
        JSONObject l = new JSONObject(true);
        l.put("l", groups);
        return ok(l, "");
    }

    private Resp freeze(Call c) {
        JSONObject top = new JSONObject(true);
        top.put("money", Store.money(frozen(c.w)));
        return okTop(top, Store.arr(c.w, "freeze"), "");
    }

    private Resp withdrawals(Call c) {
        String type = c.s("type").isEmpty() ? "0" : c.s("type");
        JSONArray out = new JSONArray();
        for (Object x : Store.arr(c.w, "withdrawals")) {
            JSONObject o = (JSONObject) x;
            if (type.equals(o.getString("kind"))) {
                JSONObject e = Store.copy(o);
                e.remove("kind");
                out.add(e);
            }
        }
        return ok(out, "");
    }

    private Resp payOutList(Call c) {
        int page = Math.max(1, (int) Store.num(c.p.get("page")));
        JSONArray all = new JSONArray();
        for (Object x : Store.arr(c.w, "payOuts")) {
            JSONObject o = (JSONObject) x;
            JSONObject e = Store.copy(o);
            boolean paid = o.getBooleanValue("paid");
            e.remove("paid");
            e.put("statusDesc", paid ? "已支付" : "待支付");
            e.put("avatar", store.fileUrl(o.getString("avatar")));
            JSONArray buttons = new JSONArray();
            if (!paid) {
                JSONObject b = new JSONObject(true);
                b.put("name", "去支付");
                b.put("code", "pay");
                buttons.add(b);
            }
            e.put("button", buttons);
            all.add(e);
        }
        JSONObject l = new JSONObject(true);
        l.put("page", Store.nextPage(all, page, PAGE));
        l.put("list", Store.slice(all, page, PAGE));
        return ok(l, "");
    }

    // ------------------------------------------------------------------ password

    private static String sixDigits(Store store) {
        return String.valueOf(100000 + store.rnd.nextInt(900000));
    }

    /**
     * Issues a wallet SMS code for phone. Wallet codes have six digits (the app's code view has six
     * boxes), whatever length the config gives the login codes.
     */
    private String walletSms(String phone) {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < 6; i++) {
            sb.append(store.rnd.nextInt(10));
        }
        store.sms.put(phone, new Store.SmsCode(sb.toString(), System.currentTimeMillis()));
        smsSent.merge(phone, 1, Integer::sum);
        System.out.println("[stubserver] SMS code for " + phone + ": " + sb);
        return sb.toString();
    }

    private Resp safePwdDetail(Call c) {
        String step = c.s("step");
        if (step.isEmpty()) {
            // Only the state of the pay password (a screen reading it); no password order.
            JSONObject l = new JSONObject(true);
            l.put("isSetSafePwd", c.w.getBooleanValue("pwdSet") ? "1" : "0");
            l.put("mobile", c.who.getString("phone"));
            return ok(l, "");
        }
        if ("check".equals(step) && !c.w.getBooleanValue("pwdSet")) {
            return refuse("请先设置支付密码");
        }
        if ("set".equals(step) && c.w.getBooleanValue("pwdSet")) {
            return refuse("您已设置过支付密码");
        }
        String orderId = "PWD" + store.nextId() + sixDigits(store);
        String requestNo = "REQ" + store.nextId();
        JSONObject order = new JSONObject(true);
        order.put("step", step);
        order.put("type", c.s("type"));
        order.put("requestNo", requestNo);
        order.put("used", false);
        Store.obj(c.w, "pwdOrders").put(orderId, order);
        JSONObject l = new JSONObject(true);
        l.put("orderid", orderId);
        l.put("P2PCode", "STUBP2P");
        l.put("thirdCustId", c.who.getString("id"));
        l.put("custAccId", "ACC" + c.who.getString("id"));
        l.put("mobile", c.who.getString("phone"));
        l.put("orig", "set".equals(step) ? "1" : "2");
        l.put("requestNo", requestNo);
        return ok(l, "");
    }

    /** A password order of the given step that is still unused (by orderid or requestNo). */
    private JSONObject pwdOrder(Call c, String key, String field, String... steps) {
        JSONObject orders = Store.obj(c.w, "pwdOrders");
        for (String id : orders.keySet()) {
            JSONObject o = orders.getJSONObject(id);
            boolean match = "orderid".equals(field) ? id.equals(key) : key.equals(o.getString(field));
            if (match && !o.getBooleanValue("used")) {
                for (String s : steps) {
                    if (s.equals(o.getString("step"))) {
                        return o;
                    }
                }
            }
        }
        return null;
    }

    /** Checks and spends the password proof of a paying call; null when it is good. */
    private Resp spendPassword(Call c, String pwdField) {
        if (!c.w.getBooleanValue("pwdSet")) {
            return refuse("请先设置支付密码");
        }
        if (c.s(pwdField).isEmpty()) {
            return refuse("请输入支付密码");
        }
        JSONObject order = pwdOrder(c, c.s("pwdOrderId"), "orderid", "check");
        if (order == null) {
            return refuse("支付密码校验已失效，请重新输入");
        }
        order.put("used", true);
        return null;
    }

    private Resp setPwd(Call c) {
        if (c.s("data").isEmpty()) {
            return refuse("支付密码设置失败");
        }
        JSONObject order = c.s("requestNo").isEmpty() ? null
                : pwdOrder(c, c.s("requestNo"), "requestNo", "set", "forget", "modify");
        if (order == null) {
            return refuse("设置请求已失效，请重试");
        }
        order.put("used", true);
        c.w.put("pwdSet", true);
        return ok("", "支付密码设置成功");
    }

    private Resp newVerify(Call c) {
        JSONObject l = new JSONObject(true);
        int t = store.config().getIntValue("walletSlideCheck") == 1 || smsSent.getOrDefault(c.s("name"), 0) >= 2 ? 1 : 0;
        l.put("t", t);
        l.put("url", store.baseUrl + "__stub/slide.html");
        l.put("appkey", "stub");
        l.put("scene", "wallet");
        l.put("token", store.randomHex(8));
        return ok(l, "");
    }

    private Resp doVerify(Call c) {
        if (c.s("sig").isEmpty()) {
            return refuse("请完成滑动验证");
        }
        return ok("", "");
    }

    private Resp forgetSendCode(Call c) {
        walletSms(c.who.getString("phone"));
        JSONObject l = new JSONObject(true);
        l.put("rest_time", 60);
        return ok(l, "验证码已发送至" + mask(c.who.getString("phone")));
    }

    private Resp forgetCheckCode(Call c) {
        String phone = c.who.getString("phone");
        Store.SmsCode code = store.smsFor(phone);
        if (code == null || !code.code.equals(c.s("verify"))) {
            return refuse("验证码错误");
        }
        store.sms.remove(phone);
        c.w.put("forgetVerified", true);
        return ok("", "");
    }

    private Resp checkCardNum(Call c) {
        return c.s("cardNumber").equalsIgnoreCase(idNumber(c)) && !idNumber(c).isEmpty()
                ? ok("", "") : refuse("身份证号不正确");
    }

    private static String mask(String phone) {
        return phone == null || phone.length() < 11 ? "" : phone.substring(0, 3) + "****" + phone.substring(7);
    }

    // ------------------------------------------------------------------ withdrawals

    private JSONObject defaultCard(Call c) {
        JSONArray all = Store.arr(c.w, "cards");
        for (Object x : all) {
            if (((JSONObject) x).getBooleanValue("isDefault")) {
                return (JSONObject) x;
            }
        }
        return all.isEmpty() ? null : all.getJSONObject(0);
    }

    private JSONObject cardView(JSONObject card) {
        JSONObject e = new JSONObject(true);
        e.put("id", card.getString("id"));
        e.put("bankName", card.getString("bankName"));
        e.put("iconUrl", store.fileUrl(card.getString("iconUrl")));
        e.put("bankCard", maskCard(card.getString("bankCard")));
        e.put("cardType", card.getString("cardType"));
        e.put("isDeep", card.getString("isDeep") == null ? "0" : card.getString("isDeep"));
        e.put("type", card.getString("type"));
        e.put("userName", card.getString("userName"));
        e.put("bankBranchName", card.getString("bankBranchName") == null ? "" : card.getString("bankBranchName"));
        e.put("isDel", 1);
        return e;
    }

    static String maskCard(String card) {
        if (card == null || card.length() < 8) {
            return card == null ? "" : card;
        }
        return card.substring(0, 4) + " **** **** " + card.substring(card.length() - 4);
    }

    /** Cards of the wallet, of one type ("1" public, "2" personal) or all. */
    private JSONArray cards(Call c, String type) {
        JSONArray out = new JSONArray();
        for (Object x : Store.arr(c.w, "cards")) {
            JSONObject card = (JSONObject) x;
            if (type == null || type.equals(card.getString("type"))) {
                out.add(cardView(card));
            }
        }
        return out;
    }

    private Resp withdrawInfo(Call c) {
        String type = c.s("type");
        JSONObject l = new JSONObject(true);
        String field = "1".equals(type) ? "bail" : "2".equals(type) ? "reward" : "balance";
        l.put(field, Store.money(c.w.getDoubleValue(field)));
        l.put("showBailWarn", "1".equals(type) ? "提现后车源保证金将退回到您的银行卡，保证金不足时无法承接需缴纳保证金的运单" : "");
        l.put("showOutRecord", Store.arr(c.w, "withdrawals").isEmpty() ? 0 : 1);
        JSONObject card = defaultCard(c);
        l.put("bankCardList", card == null ? new JSONObject() : cardView(card));
        l.put("isBailBackReturn", "0");
        l.put("bailBackReturnMsg1", "");
        l.put("bailBackReturnMsg2", "");
        l.put("bailBackReturnMsgTel", store.cfg("servicePhone", ""));
        return ok(l, "");
    }

    private JSONObject ownCard(Call c, String id) {
        return Store.find(Store.arr(c.w, "cards"), "id", id);
    }

    private Resp withdraw(Call c, String field, String title) {
        double money = Store.num(c.p.get("money"));
        if (money <= 0) {
            return refuse("请输入提现金额");
        }
        if (money > c.w.getDoubleValue(field)) {
            return refuse("可提现金额不足");
        }
        JSONObject card = ownCard(c, c.s("bank_id"));
        if (card == null) {
            return refuse("请选择提现银行卡");
        }
        Resp bad = spendPassword(c, "safePwd");
        if (bad != null) {
            return bad;
        }
        c.w.put(field, round(c.w.getDoubleValue(field) - money));
        String now = Store.now();
        String arrive = new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.CHINA)
                .format(new Date(System.currentTimeMillis() + 24L * 3600 * 1000));
        boolean done = store.config().getBooleanValue("autoConfirm");
        JSONObject wd = new JSONObject(true);
        wd.put("kind", "bail".equals(field) ? "1" : "reward".equals(field) ? "2" : "0");
        wd.put("money", Store.money(money));
        wd.put("pdate", now);
        wd.put("bankUser", card.getString("userName"));
        wd.put("bankCard", maskCard(card.getString("bankCard")));
        wd.put("statuscolor", done ? "#22AA55" : "#FF8800");
        wd.put("status", done ? "已到账" : "处理中");
        wd.put("title", title + "-" + card.getString("bankName"));
        wd.put("arrivalTime", "预计" + arrive + "前到账");
        Store.arr(c.w, "withdrawals").add(0, wd);
        record(store, c.w, WITHDRAWAL, title, -money, card.getString("bankName") + "(" + last4(card) + ")"
                + (c.s("msg").isEmpty() ? "" : " " + c.s("msg")));
        JSONObject top = new JSONObject(true);
        top.put("money", Store.money(money));
        top.put("time1", now);
        top.put("time2", arrive);
        return okTop(top, "", "提现申请已提交");
    }

    private static String last4(JSONObject card) {
        String n = card.getString("bankCard");
        return n == null || n.length() < 4 ? "" : n.substring(n.length() - 4);
    }

    private Resp payOut(Call c) {
        JSONObject o = Store.find(Store.arr(c.w, "payOuts"), "id", c.s("id"));
        if (o == null || o.getBooleanValue("paid")) {
            return refuse("订单不存在或已支付");
        }
        double money = Store.num(o.get("money"));
        if (money > c.w.getDoubleValue("balance")) {
            return refuse("余额不足");
        }
        Resp bad = spendPassword(c, "safePwd");
        if (bad != null) {
            return bad;
        }
        c.w.put("balance", round(c.w.getDoubleValue("balance") - money));
        o.put("paid", true);
        record(store, c.w, SPENDING, o.getString("typeDesc"), -money, o.getString("remark"));
        return ok("", "支付成功");
    }

    // ------------------------------------------------------------------ bank cards

    private Resp allBankCardInfo(Call c) {
        JSONObject l = new JSONObject(true);
        l.put("info_url", store.baseUrl + "vstatic/html/bankcard/index.html");
        JSONArray list = new JSONArray();
        JSONObject personal = new JSONObject(true);
        personal.put("title", "个人账户");
        personal.put("subTitle", cards(c, "2").size() + "张");
        personal.put("type", "2");
        personal.put("status", cards(c, "2").isEmpty() ? "0" : "1");
        list.add(personal);
        // A public account's row opens by its state: 2 none yet (add one), 3 waiting for the test
        // deposit's check, 4 accounts to list.
        JSONObject pub = new JSONObject(true);
        pub.put("title", "对公账户");
        pub.put("subTitle", cards(c, "1").size() + "张");
        pub.put("type", "1");
        pub.put("status", c.w.getJSONObject("pubPending") != null ? "3" : cards(c, "1").isEmpty() ? "2" : "4");
        list.add(pub);
        JSONObject auto = new JSONObject(true);
        auto.put("title", "资金自动到卡");
        auto.put("subTitle", "收入自动转到默认银行卡");
        auto.put("type", "3");
        auto.put("status", c.w.getIntValue("setAutoStatus") == 1 ? "1" : "0");
        list.add(auto);
        l.put("list", list);
        return ok(l, "");
    }

    private Resp allBankList(Call c) {
        JSONObject l = new JSONObject(true);
        l.put("userName", realName(c));
        l.put("isMember", isMember(c));
        l.put("idCardNumber", idNumber(c));
        l.put("list1", cards(c, "1"));
        l.put("list2", cards(c, "2"));
        return ok(l, "");
    }

    private JSONArray banks() {
        return store.arr("banks");
    }

    private JSONObject bankBean(JSONObject b) {
        JSONObject e = new JSONObject(true);
        e.put("bankId", b.getString("bankId"));
        e.put("bankNo", b.getString("bankNo"));
        e.put("bankName", b.getString("bankName"));
        e.put("iconUrl", store.fileUrl(b.getString("iconUrl")));
        return e;
    }

    private Resp supportBanks() {
        JSONArray out = new JSONArray();
        for (Object x : banks()) {
            JSONObject b = (JSONObject) x;
            JSONObject e = new JSONObject(true);
            e.put("id", b.getString("bankId"));
            e.put("bankName", b.getString("bankName"));
            e.put("iconUrl", store.fileUrl(b.getString("iconUrl")));
            e.put("desc", "单笔限额" + b.getString("limit"));
            e.put("isDeep", "0");
            out.add(e);
        }
        return ok(out, "");
    }

    private Resp supportBanksGrouped() {
        JSONArray hot = new JSONArray();
        JSONArray all = new JSONArray();
        for (Object x : banks()) {
            JSONObject b = (JSONObject) x;
            if (b.getBooleanValue("hot")) {
                hot.add(bankBean(b));
            }
            all.add(bankBean(b));
        }
        JSONObject group = new JSONObject(true);
        group.put("list", all);
        JSONArray list = new JSONArray();
        list.add(group);
        JSONObject l = new JSONObject(true);
        l.put("hot", hot);
        l.put("list", list);
        return ok(l, "");
    }

    /** The bank a card number belongs to, by its first digits (or by the given name). */
    private JSONObject bankOf(String card, String name) {
        for (Object x : banks()) {
            JSONObject b = (JSONObject) x;
            for (Object pre : Store.arr(b, "bins")) {
                if (card.startsWith(String.valueOf(pre))) {
                    return b;
                }
            }
        }
        return name == null || name.isEmpty() ? null : Store.find(banks(), "bankName", name);
    }

    private static String digits(String s) {
        return s == null ? "" : s.replaceAll("\\s", "");
    }

    private Resp bankCardInfo(Call c) {
        String card = digits(c.s("bank_card"));
        if (!card.matches("\\d{12,19}")) {
            return refuse("请输入正确的银行卡号");
        }
        JSONObject bank = bankOf(card, c.s("bank_name"));
        if (bank == null) {
            return refuse("暂不支持该银行，请选择开户银行");
        }
        JSONObject l = new JSONObject(true);
        l.put("bankName", bank.getString("bankName"));
        l.put("cardType", "储蓄卡");
        l.put("agreement", "我已阅读并同意<a href=\"" + store.baseUrl + "vstatic/html/agreement/index.html\">《快捷支付服务协议》</a>");
        return ok(l, "");
    }

    private Resp bankCardAdd(Call c) {
        if (!verified(c)) {
            return refuse("请先完成实名认证");
        }
        String card = digits(c.s("bank_card"));
        if (!card.matches("\\d{12,19}")) {
            return refuse("请输入正确的银行卡号");
        }
        if (!c.s("owner_name").equals(realName(c))) {
            return refuse("持卡人须与实名认证姓名一致");
        }
        String tel = c.s("bank_tel");
        if (!RetrofitApi.isPhone(tel)) {
            return refuse("请输入银行预留手机号");
        }
        for (Object x : Store.arr(c.w, "cards")) {
            if (card.equals(((JSONObject) x).getString("bankCard"))) {
                return refuse("该银行卡已绑定");
            }
        }
        JSONObject bank = bankOf(card, c.s("bank_name"));
        String bindCardId = "BC" + store.nextId();
        JSONObject pending = new JSONObject(true);
        pending.put("bankCard", card);
        pending.put("bankName", bank == null ? c.s("bank_name") : bank.getString("bankName"));
        pending.put("iconUrl", bank == null ? "" : bank.getString("iconUrl"));
        pending.put("tel", tel);
        Store.obj(c.w, "pendingCards").put(bindCardId, pending);
        walletSms(tel);
        JSONObject l = new JSONObject(true);
        l.put("bindCardId", bindCardId);
        l.put("rest_time", 60);
        return ok(l, "验证码已发送");
    }

    private Resp bankCardResend(Call c, boolean nested) {
        JSONObject pending = Store.obj(c.w, "pendingCards").getJSONObject(c.s("bindCardId"));
        String tel = pending != null ? pending.getString("tel") : c.s("phone");
        if (!RetrofitApi.isPhone(tel)) {
            return refuse("绑卡信息已失效，请重新添加");
        }
        walletSms(tel);
        JSONObject inner = new JSONObject(true);
        inner.put("rest_time", 60);
        if (!nested) {
            return ok(inner, "验证码已发送");
        }
        JSONObject l = new JSONObject(true);
        l.put("l", inner);
        return ok(l, "验证码已发送");
    }

    private Resp bankCardVerify(Call c) {
        JSONObject pendings = Store.obj(c.w, "pendingCards");
        JSONObject pending = pendings.getJSONObject(c.s("bindCardId"));
        if (pending == null) {
            return refuse("绑卡信息已失效，请重新添加");
        }
        Store.SmsCode code = store.smsFor(pending.getString("tel"));
        if (code == null || !code.code.equals(c.s("checkCode"))) {
            return refuse("验证码错误");
        }
        store.sms.remove(pending.getString("tel"));
        pendings.remove(c.s("bindCardId"));
        JSONObject card = new JSONObject(true);
        card.put("id", "card" + store.nextId());
        card.put("bankName", pending.getString("bankName"));
        card.put("iconUrl", pending.getString("iconUrl"));
        card.put("bankCard", pending.getString("bankCard"));
        card.put("cardType", "储蓄卡");
        card.put("isDeep", "0");
        card.put("type", "2");
        card.put("userName", realName(c));
        card.put("isDefault", Store.arr(c.w, "cards").isEmpty());
        Store.arr(c.w, "cards").add(card);
        return ok("", "绑定成功");
    }

    private Resp checkChangeCard(Call c) {
        JSONObject card = ownCard(c, c.s("bank_id"));
        JSONObject l = new JSONObject(true);
        if (card == null) {
            l.put("success", "0");
            l.put("error_msg", "银行卡不存在");
        } else if (card.getBooleanValue("isDefault") && c.w.getIntValue("setAutoStatus") == 1) {
            l.put("success", "0");
            l.put("error_msg", "该卡是自动到账银行卡，请先更换到账银行卡");
        } else {
            l.put("success", "1");
            l.put("error_msg", "");
        }
        return ok(l, "");
    }

    private Resp bankCardDel(Call c) {
        JSONObject card = ownCard(c, c.s("id"));
        if (card == null) {
            return refuse("银行卡不存在");
        }
        Resp bad = spendPassword(c, "safe_password");
        if (bad != null) {
            return bad;
        }
        Store.arr(c.w, "cards").remove(card);
        if (card.getBooleanValue("isDefault") && !Store.arr(c.w, "cards").isEmpty()) {
            Store.arr(c.w, "cards").getJSONObject(0).put("isDefault", true);
        }
        return ok("", "解绑成功");
    }

    private Resp shopWalletInfo(Call c) {
        JSONObject l = new JSONObject(true);
        JSONObject pwd = new JSONObject(true);
        pwd.put("isSetSafePwd", c.w.getBooleanValue("pwdSet") ? "1" : "0");
        l.put("pwd", pwd);
        l.put("info_url", store.baseUrl + "vstatic/html/autosettle/index.html");
        l.put("setAutoStatus", c.w.getIntValue("setAutoStatus"));
        JSONObject card = defaultCard(c);
        l.put("card", card == null ? new JSONArray() : cardView(card));
        return ok(l, "");
    }

    private Resp setShopWallet(Call c) {
        int status = (int) Store.num(c.p.get("status"));
        if (status == 1 && defaultCard(c) == null) {
            return refuse("请先绑定银行卡");
        }
        c.w.put("setAutoStatus", status == 1 ? 1 : 0);
        return ok("", status == 1 ? "已开启自动到账" : "已关闭自动到账");
    }

    private Resp setDefaultCard(Call c) {
        JSONObject card = ownCard(c, c.s("id"));
        if (card == null) {
            return refuse("银行卡不存在");
        }
        if (!c.s("pwdOrderId").isEmpty()) {
            Resp bad = spendPassword(c, "safePwd");
            if (bad != null) {
                return bad;
            }
        }
        for (Object x : Store.arr(c.w, "cards")) {
            ((JSONObject) x).put("isDefault", x == card);
        }
        return ok("", "设置成功");
    }

    private Resp pubBankCardList(Call c) {
        JSONObject l = new JSONObject(true);
        l.put("list", cards(c, "1"));
        JSONObject button = new JSONObject(true);
        boolean pending = c.w.getJSONObject("pubPending") != null;
        button.put("code", pending ? "2" : "1");
        button.put("msg", pending ? "继续验证对公账户" : "添加对公账户");
        l.put("button_info", button);
        return ok(l, "");
    }

    private Resp addPubCardPage(Call c) {
        JSONObject l = new JSONObject(true);
        l.put("tip_pic", store.fileUrl("static/pub-card-tip.png"));
        l.put("shopName", c.who.getString("companyName") == null ? "" : c.who.getString("companyName"));
        l.put("registID", "");
        l.put("registPeople", realName(c));
        l.put("idCard", idNumber(c));
        l.put("userName", realName(c));
        l.put("agentName", "");
        l.put("agentIdCard", "");
        l.put("tip", "对公账户须与营业执照上的公司名称一致，提交后平台将向该账户打入一笔验证金额");
        return ok(l, "");
    }

    private Resp addPubBankCard(Call c) {
        String card = digits(c.s("bankCard"));
        if (c.s("shopName").isEmpty()) {
            return refuse("请输入公司名称");
        }
        if (c.s("registId").isEmpty()) {
            return refuse("请输入统一社会信用代码");
        }
        if (!card.matches("\\d{8,30}")) {
            return refuse("请输入正确的对公账号");
        }
        if (c.s("bankName").isEmpty()) {
            return refuse("请选择开户银行");
        }
        if ("2".equals(c.s("type")) && (c.s("agentName").isEmpty() || c.s("agentIdCard").isEmpty())) {
            return refuse("请填写经办人信息");
        }
        JSONObject pending = new JSONObject(true);
        pending.put("shopName", c.s("shopName"));
        pending.put("bankCard", card);
        pending.put("bankName", c.s("bankName"));
        pending.put("bankNo", c.s("bankNo"));
        pending.put("userName", c.s("shopName"));
        // The small test amount the platform pays into the account; the user reads it off the
        // statement and types it back.
        String amount = "0." + (10 + store.rnd.nextInt(89));
        pending.put("amount", amount);
        c.w.put("pubPending", pending);
        System.out.println("[stubserver] test deposit to public account " + card + ": " + amount);
        return ok("", "提交成功，请查收验证金额");
    }

    private Resp checkPubCardPage(Call c) {
        JSONObject pending = c.w.getJSONObject("pubPending");
        if (pending == null) {
            return refuse("没有待验证的对公账户");
        }
        JSONObject l = new JSONObject(true);
        l.put("tip_pic", store.fileUrl("static/pub-card-check.png"));
        JSONObject list = new JSONObject(true);
        list.put("userName", pending.getString("userName"));
        list.put("bankCard", maskCard(pending.getString("bankCard")));
        list.put("bankName", pending.getString("bankName"));
        l.put("list", list);
        l.put("rest_time", 0);
        l.put("phone_tip", "验证码将发送至" + mask(c.who.getString("phone")));
        l.put("content1", "平台已向该对公账户打入一笔验证金额，请查询到账金额后填写");
        String tel = store.cfg("servicePhone", "");
        l.put("content2", "如有疑问，请联系客服<a href='" + tel + "'>" + tel + "</a>");
        return ok(l, "");
    }

    private Resp pubCardCheckCode(Call c) {
        walletSms(c.who.getString("phone"));
        JSONObject l = new JSONObject(true);
        l.put("rest_time", 60);
        return ok(l, "验证码已发送");
    }

    private Resp checkPubBankCard(Call c) {
        JSONObject pending = c.w.getJSONObject("pubPending");
        JSONObject l = new JSONObject(true);
        if (pending == null) {
            l.put("success", "0");
            l.put("error_msg", "没有待验证的对公账户");
            return ok(l, "");
        }
        String phone = c.who.getString("phone");
        Store.SmsCode code = store.smsFor(phone);
        if (code == null || !code.code.equals(c.s("code"))) {
            l.put("success", "0");
            l.put("error_msg", "验证码错误");
            return ok(l, "");
        }
        if (Math.abs(Store.num(c.s("amount")) - Store.num(pending.getString("amount"))) > 0.001) {
            l.put("success", "0");
            l.put("error_msg", "验证金额不正确");
            return ok(l, "");
        }
        store.sms.remove(phone);
        c.w.remove("pubPending");
        JSONObject card = new JSONObject(true);
        card.put("id", "card" + store.nextId());
        card.put("bankName", pending.getString("bankName"));
        card.put("iconUrl", "");
        card.put("bankCard", pending.getString("bankCard"));
        card.put("cardType", "对公账户");
        card.put("isDeep", "0");
        card.put("type", "1");
        card.put("userName", pending.getString("userName"));
        card.put("isDefault", Store.arr(c.w, "cards").isEmpty());
        Store.arr(c.w, "cards").add(card);
        l.put("success", "1");
        l.put("error_msg", "");
        return ok(l, "");
    }

    private Resp bankToATM(Call c) {
        JSONObject l = new JSONObject(true);
        l.put("topTip", "线下转账充值");
        l.put("topMsg", "请使用本人银行卡向以下账户转账，到账后自动充入余额");
        l.put("tip", "转账时请备注您的手机号");
        JSONObject in = new JSONObject(true);
        in.put("userName", "平台资金监管账户");
        in.put("bankCard", "6222 0000 0000 0001");
        in.put("bankName", "中国工商银行");
        l.put("inBank", in);
        JSONArray out = new JSONArray();
        for (Object x : cards(c, null)) {
            JSONObject card = (JSONObject) x;
            JSONObject e = new JSONObject(true);
            e.put("userName", card.getString("userName"));
            e.put("bankCard", card.getString("bankCard"));
            e.put("bankName", card.getString("bankName"));
            out.add(e);
        }
        l.put("outBank", out);
        return ok(l, "");
    }

    // ------------------------------------------------------------------ deposit and payments

    private Resp bailAgree(Call c, boolean agree) {
        c.w.put("bailAgreed", agree);
        return ok("", agree ? "已同意" : "已拒绝");
    }

    /** What a payment of c.m is for: the amount due and where the money goes. */
    private double due(Call c, String cm) {
        if (cm.startsWith("my.myRechargeBail")) {
            double need = store.config().getDoubleValue("bailAmount") - c.w.getDoubleValue("bail");
            return Math.max(0, round(need));
        }
        JSONObject prices = Store.obj(store.config(), "payAmounts");
        String base = cm.replaceAll("(PayBalance|PayApp|PayWx|Pay)$", "");
        for (String key : prices.keySet()) {
            // the car purchase's info call is spelt MyNormalBuyInfo…, its other calls myNormalBuyInfo…
            if (key.equalsIgnoreCase(base)) {
                return prices.getDoubleValue(key);
            }
        }
        return 0;
    }

    private Resp pay(Call c, String cls, String m) {
        if (cls == null || m == null) {
            return refuse("未知接口");
        }
        String cm = cls + "." + m;
        double amount = due(c, cm);
        if (m.endsWith("PayBalance")) {
            JSONObject top = new JSONObject(true);
            // Amounts as money text ("2000.00").
            top.put("pay", Store.money(amount));
            top.put("balance", Store.money(c.w.getDoubleValue("balance")));
            top.put("alipay", "1");
            top.put("wxpay", "1");
            top.put("bank", "0");
            JSONObject l = new JSONObject(true);
            l.put("isSetSafePwd", c.w.getBooleanValue("pwdSet") ? "1" : "0");
            return okTop(top, l, "");
        }
        if (m.endsWith("PayApp")) {
            JSONObject l = new JSONObject(true);
            // order_info here is a plain query string with no sign, charset or method parameters,
            // and biz_content holds the call name rather than JSON, unlike the signed order string
            // that Alipay's app payment takes.
            l.put("order_info", "app_id=stub&biz_content=" + cm + "&total_amount=" + Store.money(amount)
                    + "&out_trade_no=" + store.nextId());
            return ok(l, "");
        }
        if (m.endsWith("PayWx")) {
            JSONObject l = new JSONObject(true);
            // prepayid, partnerid and sign are made up here, and sign is random hex rather than a
            // signature over appid, partnerid, prepayid, package, noncestr and timestamp as WeChat
            // Pay's app payment requires, so WeChat Pay would not accept them.
            l.put("prepayid", "wx" + store.randomHex(8));
            l.put("appid", "wxstub");
            l.put("partnerid", "1000000000");
            l.put("noncestr", store.randomHex(8));
            l.put("sign", store.randomHex(16));
            l.put("package", "Sign=WXPay");
            l.put("timestamp", String.valueOf(System.currentTimeMillis() / 1000));
            return ok(l, "");
        }
        if (m.endsWith("Pay")) {
            double money = Store.num(c.p.get("money"));
            if (money <= 0) {
                money = amount;
            }
            if (money <= 0) {
                return refuse("无需支付");
            }
            if (money > c.w.getDoubleValue("balance")) {
                return refuse("余额不足，请选择其他支付方式");
            }
            Resp bad = spendPassword(c, "safePwd");
            if (bad != null) {
                return bad;
            }
            c.w.put("balance", round(c.w.getDoubleValue("balance") - money));
            String title = cm.startsWith("my.myRechargeBail") ? "充值车源保证金" : "余额支付";
            if (cm.startsWith("my.myRechargeBail")) {
                c.w.put("bail", round(c.w.getDoubleValue("bail") + money));
            }
            record(store, c.w, SPENDING, title, -money, "");
            JSONObject l = new JSONObject(true);
            l.put("money", Store.money(money));
            return ok(l, "支付成功");
        }
        return refuse("未知接口：" + cm);
    }
}
