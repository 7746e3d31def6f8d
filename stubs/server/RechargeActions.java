/*
 * The operator servers' stand-in (see OperatorServer), recharge part: the operator record, package offers and
 * their orders, recharge cards, the account's packages, and the pay-cost hub's traffic, phone-credit and cloud-bean
 * orders. Offers, cards, traffic packages, phone-credit faces and the WeChat app keys come from data.json; orders,
 * used cards and packages are state. Nothing marks an order paid: every order stays "00C".
 */

import com.evmelio.android.wowifi.util.crypto.TripleDesCipher;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Predicate;

final class RechargeActions {

    private static final DateTimeFormatter WHEN = DateTimeFormatter.ofPattern("y-M-d H:m:s");

    private final Store s;
    /** Every order, oldest first: Wi-Fi and video packages, traffic (B05), phone credit (B04) and cloud beans. */
    private final List<JsonObject> orders = new ArrayList<>();
    /** The cards of the data file by number, with what redeeming them recorded. */
    private final Map<String, JsonObject> cards = new HashMap<>();
    private int lastOrder;

    private RechargeActions(Store s) {
        this.s = s;
        for (JsonElement c : Store.array(s.data, "cards")) cards.put(Store.str(c.getAsJsonObject(), "cardNo"), c.getAsJsonObject().deepCopy());
    }

    static void install(Store s) {
        RechargeActions a = new RechargeActions(s);
        s.actions.put("qryVnoInfo", a::vnoInfo);
        s.actions.put("qryOrderOffers", a::offers);
        s.actions.put("createOrder", a::createOrder);
        s.actions.put("qryWifiOrder", a::wifiOrders);
        s.actions.put("qryCardInfo", a::cardInfo);
        s.actions.put("cardRech", a::redeem);
        s.actions.put("qryUsedCards", a::usedCards);
        s.apis.put("queryProductOfferInstanceByCustId", a::packages);
        s.apis.put("queryFlowShelvesApp", a::trafficShelf);
        s.apis.put("qryLianlianMobileShelf", a::phoneShelf);
        s.apis.put("createRechargeOrder", a::rechargeOrder);
        s.apis.put("integralOrder", a::beanOrder);
        s.apis.put("qryWvdepLorderLog", a::rechargeOrders);
        s.apis.put("qryUserAlipayOrderForIntegral", a::beanOrders);
        s.apis.put("queryintegralCust", a::beans);
    }

    private JsonObject vnoInfo(JsonObject head, JsonObject body, OperatorServer.Request r) {
        JsonObject vno = s.vno(Store.str(body, "vnoCode"));
        return vno == null ? Store.reply("WBOSS-00-0040", "运营商不存在", null) : Store.ok("查询成功", vno.deepCopy());
    }

    /** The offers of the caller's operator of one type ("60A" Wi-Fi, "60B" video). */
    private List<JsonObject> offersOf(String vnoCode, String offerType) {
        List<JsonObject> out = new ArrayList<>();
        JsonObject all = s.data.getAsJsonObject("offers");
        if (!all.has(vnoCode)) return out;
        for (JsonElement o : all.getAsJsonArray(vnoCode)) {
            if (offerType == null || Store.str(o.getAsJsonObject(), "offerType").equals(offerType)) out.add(o.getAsJsonObject());
        }
        return out;
    }

    private JsonObject offers(JsonObject head, JsonObject body, OperatorServer.Request r) {
        if (s.account(Store.str(body, "rechargecode")) == null) return Store.reply("WBOSS-00-0021", "充值号码不存在", null);
        JsonArray data = new JsonArray();
        for (JsonObject o : offersOf(Store.str(head, "vnoCode"), Store.str(body, "offertype"))) {
            data.add(pick(o, "offerId", "offerCode", "offerName", "offerAlias", "isOfferPack", "price", "lifecycleValue", "lifecycleUnit"));
        }
        return Store.ok("查询成功", data("data", data));
    }

    /** A new unpaid order of the offer for the number, priced from the offer. */
    private JsonObject createOrder(JsonObject head, JsonObject body, OperatorServer.Request r) {
        String custCode = Store.str(body, "custCode"), number = Store.str(body, "rechargeCode");
        if (s.account(custCode) == null) return Store.reply("WBOSS-00-0021", "账号不存在", null);
        if (s.account(number) == null) return Store.reply("WBOSS-00-0021", "充值号码不存在", null);
        JsonObject offer = null;
        for (JsonObject o : offersOf(Store.str(head, "vnoCode"), null)) if (Store.str(o, "offerId").equals(Store.str(body, "offerId"))) offer = o;
        if (offer == null) return Store.reply("WBOSS-00-0041", "套餐不存在", null);
        int count = Math.max(1, parseInt(Store.str(body, "orderNum")));
        JsonObject order = newOrder(custCode, number, Store.str(body, "orderType"));
        order.addProperty("offerType", Store.str(offer, "offerType"));
        order.addProperty("offerId", Store.str(offer, "offerId"));
        order.addProperty("offerName", Store.str(offer, "offerName"));
        order.addProperty("amount", String.valueOf(parseInt(Store.str(offer, "price")) * count));
        JsonObject out = pick(order, "orderNum", "custCode", "outTradeNo", "prepayid");
        out.addProperty("totalPrice", Store.str(order, "amount"));
        out.addProperty("subject", Store.str(offer, "offerName"));
        out.addProperty("param", wechatKeys());
        return Store.ok("下单成功", out);
    }

    /** The caller's orders of one offer type, newest first, filtered by status and dates, a page at a time. */
    private JsonObject wifiOrders(JsonObject head, JsonObject body, OperatorServer.Request r) {
        String offerType = Store.str(body, "offerType");
        List<JsonObject> found = find(body, "custCode", "status", o -> offerType.equals(Store.str(o, "offerType")));
        int size = Math.max(1, parseInt(Store.str(body, "pagesize"))), page = Math.max(1, parseInt(Store.str(body, "page")));
        JsonArray data = new JsonArray();
        for (int i = (page - 1) * size; i < Math.min(found.size(), page * size); i++) {
            data.add(pick(found.get(i), "createDate", "productOfferInstanceId", "mobilePhone", "mobilePhoneB", "offerName", "offerId",
                    "status", "amount", "thdType", "orderNum"));
        }
        return Store.ok("查询成功", data("data", data));
    }

    /** The card's state as the app names it: a usable card past its valid time has expired. */
    private static String state(JsonObject card) {
        String state = Store.str(card, "state");
        return "可用".equals(state) && LocalDate.parse(Store.str(card, "validTime")).isBefore(LocalDate.now()) ? "已过期" : state;
    }

    /** The card of the number whose PIN (3DES text) is right; else the refusal (a reply, with its head). */
    private JsonObject card(JsonObject body) {
        JsonObject card = cards.get(Store.str(body, "cardNo"));
        if (card == null) return Store.reply("WBOSS-00-0060", "卡号不存在", null);
        if (!TripleDesCipher.encrypt(Store.str(card, "pin")).equals(Store.str(body, "pinCode"))) {
            return Store.reply("WBOSS-00-0061", "充值卡密码错误", null);
        }
        return card;
    }

    private JsonObject cardInfo(JsonObject head, JsonObject body, OperatorServer.Request r) {
        JsonObject card = card(body);
        if (card.has("head")) return card;
        JsonObject out = pick(card, "faceValue");
        out.addProperty("status", state(card));
        out.addProperty("useMonth", months(card));
        return Store.ok("查询成功", out);
    }

    /**
     * Redeems a usable card once: its months go to the Wi-Fi package of the number given. The user must have
     * been activated on an operator's Wi-Fi (vnoCode no longer "APP").
     */
    private JsonObject redeem(JsonObject head, JsonObject body, OperatorServer.Request r) {
        Store.Account user = s.account(Store.str(body, "custCode")), target = s.account(Store.str(body, "mobilePhoneB"));
        if (user == null) return Store.reply("WBOSS-00-0021", "账号不存在", null);
        JsonObject card = card(body);
        if (card.has("head")) return card;
        String state = state(card);
        if (!"可用".equals(state)) return Store.reply("WBOSS-00-0062", "卡号" + state, null);
        if (target == null) return Store.reply("WBOSS-00-0021", "充值号码不存在", null);
        if ("APP".equals(user.vnoCode)) return Store.reply("WBOSS-00-0058", "账号未激活，请先使用app上网激活账号", null);
        Store.Plan plan = Store.extend(target, "60A", Store.str(card, "offerName"), Store.str(card, "faceValue"), card.get("months").getAsInt());
        card.addProperty("state", "已使用");
        card.addProperty("usedBy", user.custCode);
        card.addProperty("mobilePhoneB", target.custCode);
        card.addProperty("createDate", Store.now());
        card.addProperty("validTime", plan.expDate + " 23:59:59");
        s.log("card " + Store.str(card, "cardNo") + " redeemed by " + user.custCode + " for " + target.custCode + " until " + plan.expDate);
        return Store.ok("充值成功", null);
    }

    private JsonObject usedCards(JsonObject head, JsonObject body, OperatorServer.Request r) {
        JsonArray data = new JsonArray();
        for (JsonObject card : cards.values()) {
            if (!Store.str(card, "usedBy").equals(Store.str(body, "custCode"))) continue;
            JsonObject out = pick(card, "cardNo", "createDate", "mobilePhoneB", "faceValue", "offerName", "validTime");
            out.addProperty("useMonth", months(card));
            data.add(out);
        }
        return Store.ok("查询成功", data("data", data));
    }

    /** My packages: the account's packages of the type, newest first. */
    private JsonObject packages(JsonObject head, JsonObject body, OperatorServer.Request r) {
        Store.Account a = s.account(Store.str(body, "custCode"));
        if (a == null) return Store.result("1", "用户不存在", null);
        JsonArray res = new JsonArray();
        LocalDate today = LocalDate.now();
        for (int i = a.plans.size() - 1; i >= 0; i--) {
            Store.Plan p = a.plans.get(i);
            if (!p.offerType.equals(Store.str(body, "offerType"))) continue;
            JsonObject out = new JsonObject();
            out.addProperty("offerName", p.offerName);
            out.addProperty("createDate", p.createDate);
            out.addProperty("expDate", p.expDate + " 23:59:59");
            out.addProperty("status", p.expDate.isBefore(today) ? "0" : "1");
            out.addProperty("price", p.price);
            res.add(out);
        }
        return Store.result("0", "查询成功", res);
    }

    /** The carrier of a mobile number, by its first three digits (null if none). */
    private JsonObject carrier(String number) {
        if (!number.matches("1\\d{10}")) return null;
        for (JsonElement c : Store.array(s.data, "carriers")) {
            for (JsonElement p : c.getAsJsonObject().getAsJsonArray("prefixes")) {
                if (number.startsWith(p.getAsString())) return c.getAsJsonObject();
            }
        }
        return null;
    }

    private JsonObject trafficShelf(JsonObject head, JsonObject body, OperatorServer.Request r) {
        JsonObject carrier = carrier(Store.str(body, "custCode"));
        return carrier == null ? Store.result("1", "暂不支持该号码充值", null) : Store.result("0", "查询成功", carrier.getAsJsonArray("traffic").deepCopy());
    }

    private JsonObject phoneShelf(JsonObject head, JsonObject body, OperatorServer.Request r) {
        return carrier(Store.str(body, "accountNo")) == null ? Store.result("1", "暂不支持该号码充值", null)
                : Store.result("0", "查询成功", Store.array(s.data, "phoneFaces").deepCopy());
    }

    /**
     * A traffic (B05: the package by its id, else by its name) or phone-credit (B04: the face) order for a
     * number, priced from the data file. Amounts of these orders are kept in thousandths of a yuan.
     */
    private JsonObject rechargeOrder(JsonObject head, JsonObject body, OperatorServer.Request r) {
        String custCode = Store.str(body, "mobilePhone"), number = Store.str(body, "mobilePhoneB"), type = Store.str(body, "businessType");
        if (s.account(custCode) == null) return Store.result("1", "账号不存在", null);
        JsonObject carrier = carrier(number), kept = new JsonObject();
        if (carrier == null) return Store.result("1", "暂不支持该号码充值", null);
        String subject = null, price = null;
        if ("B05".equals(type)) {
            String id = Store.str(body, "packageId");
            for (JsonElement e : carrier.getAsJsonArray("traffic")) {
                JsonObject p = e.getAsJsonObject();
                if (id.isEmpty() ? Store.str(p, "Name").equals(Store.str(body, "dataPackage")) : Store.str(p, "Package").equals(id)) {
                    subject = "充值" + Store.str(p, "Name") + "流量";
                    price = Store.str(p, "Price");
                    kept.addProperty("dataPackage", Store.str(p, "Name"));
                    kept.addProperty("dataRange", Store.str(body, "dataRange"));
                }
            }
        } else if ("B04".equals(type)) {
            for (JsonElement e : Store.array(s.data, "phoneFaces")) {
                JsonObject f = e.getAsJsonObject();
                if (same(Store.str(f, "face_price"), Store.str(body, "voiceAmount"))) {
                    subject = "充值" + Store.str(f, "face_price") + "元话费";
                    price = Store.str(f, "sale_price");
                    kept.addProperty("voiceAmount", thousandths(Store.str(f, "face_price")));
                }
            }
        }
        if (price == null) return Store.result("1", "充值产品不存在", null);
        JsonObject order = newOrder(custCode, number, "WX");
        for (String k : kept.keySet()) order.add(k, kept.get(k));
        order.addProperty("businessType", type);
        order.addProperty("amount", thousandths(price));
        JsonObject out = pick(order, "outTradeNo", "prepayid");
        out.addProperty("subject", subject);
        out.addProperty("totalPrice", String.valueOf(Math.round(Double.parseDouble(price) * 100)));
        out.addProperty("param", wechatKeys());
        return Store.result("0", "下单成功", out);
    }

    /** A cloud-bean order: the beans asked for, at the price sent (fen). */
    private JsonObject beanOrder(JsonObject head, JsonObject body, OperatorServer.Request r) {
        String custCode = Store.str(body, "custCode");
        if (s.account(custCode) == null) return Store.result("1", "账号不存在", null);
        if (parseInt(Store.str(body, "price")) <= 0 || parseInt(Store.str(body, "integral")) <= 0) return Store.result("1", "充值金额不正确", null);
        JsonObject order = newOrder(custCode, custCode, "WX");
        order.addProperty("businessType", "integral");
        order.addProperty("amount", Store.str(body, "price"));
        order.addProperty("addIntegralAmount", Store.str(body, "integral"));
        JsonObject out = pick(order, "custCode", "prepayid");
        out.addProperty("subject", "充值" + Store.str(body, "integral") + "云豆");
        out.addProperty("wxparam", wechatKeys());
        return Store.result("0", "下单成功", out);
    }

    /** The caller's traffic or phone-credit orders, filtered by number, status and dates. */
    private JsonObject rechargeOrders(JsonObject head, JsonObject body, OperatorServer.Request r) {
        String type = Store.str(body, "businessType"), number = Store.str(body, "mobilePhoneB");
        JsonArray res = new JsonArray();
        for (JsonObject o : find(body, "mobilePhone", "status", o -> type.equals(Store.str(o, "businessType"))
                && (number.isEmpty() || number.equals(Store.str(o, "mobilePhoneB"))))) {
            res.add("B05".equals(type) ? pick(o, "amount", "mobilePhoneB", "businessType", "createDate", "dataRange", "status", "thdType", "dataPackage")
                    : pick(o, "amount", "mobilePhoneB", "createDate", "status", "thdType", "voiceAmount"));
        }
        return Store.result("0", "查询成功", res);
    }

    private JsonObject beanOrders(JsonObject head, JsonObject body, OperatorServer.Request r) {
        JsonArray res = new JsonArray();
        for (JsonObject o : find(body, "custCode", "status", o -> "integral".equals(Store.str(o, "businessType")))) {
            JsonObject out = pick(o, "amount", "addIntegralAmount", "createDate", "status", "thdType");
            out.addProperty("mobilePhone", Store.str(o, "mobilePhone"));
            res.add(out);
        }
        return Store.result("0", "查询成功", res);
    }

    /** The account's cloud beans: the data file's balance; nothing paid adds to it. */
    private JsonObject beans(JsonObject head, JsonObject body, OperatorServer.Request r) {
        String custCode = Store.str(body, "custCode");
        if (s.account(custCode) == null) return Store.result("1", "用户不存在", null);
        JsonObject out = new JsonObject();
        String amount = s.data.has("beans") ? Store.str(s.data.getAsJsonObject("beans"), custCode) : "";
        out.addProperty("amount", amount.isEmpty() ? "0" : amount);
        return Store.result("0", "查询成功", out);
    }

    /** A new unpaid order of the account (custCode) for a number, with its trade number. */
    private JsonObject newOrder(String custCode, String number, String payType) {
        JsonObject o = new JsonObject();
        String seq = String.format("%06d", ++lastOrder);
        o.addProperty("custCode", custCode);
        o.addProperty("mobilePhone", custCode);
        o.addProperty("mobilePhoneB", number);
        o.addProperty("status", "00C");
        o.addProperty("thdType", "ALI".equals(payType) ? "ALI" : "WX");
        o.addProperty("createDate", Store.now());
        o.addProperty("orderNum", "o1016" + seq);
        o.addProperty("productOfferInstanceId", seq);
        o.addProperty("outTradeNo", LocalDateTime.now().format(DateTimeFormatter.ofPattern("yyyyMMddHHmmss")) + seq);
        o.addProperty("prepayid", "wx" + Long.toHexString(s.random.nextLong()));
        orders.add(o);
        s.log("order " + seq + " of " + custCode + " for " + number + " (unpaid)");
        return o;
    }

    /** The orders whose owner field equals the body's, newest first, filtered by status and the body's dates. */
    private List<JsonObject> find(JsonObject body, String owner, String status, Predicate<JsonObject> also) {
        List<JsonObject> out = new ArrayList<>();
        LocalDateTime from = when(Store.str(body, "beginDate")), to = when(Store.str(body, "endDate"));
        for (int i = orders.size() - 1; i >= 0; i--) {
            JsonObject o = orders.get(i);
            LocalDateTime created = when(Store.str(o, "createDate"));
            if (Store.str(o, "mobilePhone").equals(Store.str(body, owner)) && also.test(o)
                    && (Store.str(body, status).isEmpty() || Store.str(body, status).equals(Store.str(o, "status")))
                    && (from == null || !created.isBefore(from)) && (to == null || !created.isAfter(to))) {
                out.add(o);
            }
        }
        return out;
    }

    /** The app's dates ("2026-12-5 00:00:00", month and day unpadded); null if none. */
    private static LocalDateTime when(String text) {
        return text.isEmpty() ? null : LocalDateTime.parse(text, WHEN);
    }

    /** The WeChat app's keys as the app decrypts them (util.crypto.TripleDesCipher). */
    private String wechatKeys() {
        return TripleDesCipher.encrypt(pick(s.data.getAsJsonObject("wechat"), "appid", "appkey", "mchid").toString());
    }

    private static String months(JsonObject card) {
        return card.get("months").getAsInt() + "个月";
    }

    private static JsonObject pick(JsonObject from, String... names) {
        JsonObject out = new JsonObject();
        for (String n : names) if (from.has(n)) out.add(n, from.get(n));
        return out;
    }

    private static JsonObject data(String name, JsonArray rows) {
        JsonObject out = new JsonObject();
        out.add(name, rows);
        return out;
    }

    private static int parseInt(String text) {
        try {
            return Integer.parseInt(text.trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    private static boolean same(String a, String b) {
        try {
            return Double.parseDouble(a) == Double.parseDouble(b);
        } catch (NumberFormatException e) {
            return false;
        }
    }

    private static String thousandths(String yuan) {
        return String.valueOf(Math.round(Double.parseDouble(yuan) * 1000));
    }
}
